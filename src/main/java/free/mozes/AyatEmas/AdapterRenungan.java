/*
 * Binds a JSON array of entries to list rows, showing each entry's "title" and its "source"
 * prefixed with "Sumber : ". Rows are recycled through a ViewHolder kept in the view's tag. Each
 * row slides in vertically, and the direction depends on whether its position is above or below
 * the last row drawn.
 */
package free.mozes.AyatEmas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterRenungan extends BaseAdapter {
    /**
     * Starts at -1 so the first row drawn, position 0, counts as moving down and slides up from
     * below.
     */
    private int lastPosition = -1;
    private LayoutInflater mInflater = null;
    Context ctx;

    JSONArray jsonArrayAyat;
    JSONObject jsonObjectAyat;

    public AdapterRenungan(Context context, JSONArray json) {
        ctx = context;
        jsonArrayAyat = json;
        mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return jsonArrayAyat.length();
    }

    public Object getItem(int position) {
        // Returns the entry's "url" string, not the text shown in the row; optString gives "" when
        // the key is absent.
        return jsonArrayAyat.optJSONObject(position).optString("url");
    }

    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = null;
        ViewHolder holder;

        if (position <= jsonArrayAyat.length()) {

            // A fresh row is inflated once, and its two TextViews are looked up and stored in the
            // tag so reused rows skip findViewById.
            if (convertView == null) {
                vi = mInflater.inflate(R.layout.listview_cell_renungan, null);

                holder = new ViewHolder();


				holder.isiAyat = (TextView)vi.findViewById(R.id.txtIsiAyat);
                holder.lokasiAyat = (TextView)vi.findViewById(R.id.txtLokasiAyat);

                vi.setTag(holder);

            }

            else {
                vi = convertView;
                holder = (ViewHolder)vi.getTag();


            }
            try {
                jsonObjectAyat = jsonArrayAyat.getJSONObject(position);

                holder.isiAyat.setText(jsonObjectAyat.optString("title"));
                holder.lokasiAyat.setText("Sumber : " + jsonObjectAyat.optString("source"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (vi != null) {
                // Offsets are in pixels: after drawing row 4, row 5 starts 100 below its place and
                // slides up, while row 3 starts 100 above it and slides down.
                Animation animation = new TranslateAnimation(0, 0, ((position > lastPosition) ? 100: -100), 0);

                // bikin animasi selama 400ms
                animation.setDuration(400);
                vi.startAnimation(animation);
            }

            // Recorded after the animation is chosen so the next call compares against this row.
            lastPosition = position;

        }


        return vi;
    }

    public static class ViewHolder {
        public TextView lokasiAyat;
        public TextView isiAyat;
    }



}
