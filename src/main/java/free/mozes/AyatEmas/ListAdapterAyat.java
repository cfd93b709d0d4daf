/*
 * Binds a JSON array of verse objects to list rows. Each row shows the verse text and a "- kitab
 * pasal : ayat" reference. Inflated rows are reused through a ViewHolder stored as the view tag,
 * and each bound row slides in vertically. getItem returns the JSONObject at a position, or null
 * when that entry can't be read as one.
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

public class ListAdapterAyat extends BaseAdapter {
    
    Context ctx;
    
    private LayoutInflater mInflater = null;
    
    /**
     * Starts at -1, so the first row bound counts as moving down the list.
     */
    private int lastPosition = -1;

    JSONObject jsonObjectAyat;
    JSONArray jsonArrayAyat;
    
    public ListAdapterAyat(final Context ctx, JSONArray jsonEventList) {
        
        this.ctx = ctx;
        this.jsonArrayAyat = jsonEventList;
        
        mInflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
        
	@Override
	public int getCount() {
	    // The array must be non-null; it is used as given, without a copy.
	    return jsonArrayAyat.length();
	}

	@Override
	public Object getItem(int i) {
        JSONObject jsonItem = null;
        try {
            // getJSONObject throws when the index is out of range or the entry is not an object.
            // The exception is logged and null is returned.
            jsonItem = jsonArrayAyat.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonItem = null;
        }
        
        return jsonItem;
	}

	@Override
	public long getItemId(int i) {

		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup vg) {

        
        //cek jika pos tidak melebihi data length
        if (pos <= jsonArrayAyat.length()) {
            ViewHolder holder;
            
            if (view == null) {

                // Inflated without a parent, so the cell's root layout parameters are not applied
                // from the list.
                view = mInflater.inflate(R.layout.listview_cell_ayat, null);
                holder = new ViewHolder();
                holder.isiAyat = (TextView) view.findViewById(R.id.txtIsiAyat);
                holder.lokasiAyat = (TextView) view.findViewById(R.id.txtLokasiAyat);

                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();

            }

            try {
                // Kept in a field and overwritten on every bind, so it only reflects the row bound
                // last.
                jsonObjectAyat = jsonArrayAyat.getJSONObject(pos);

                holder.isiAyat.setText(jsonObjectAyat.optString("isi_ayat"));
                holder.lokasiAyat.setText("- " + jsonObjectAyat.optString("kitab") + " " + jsonObjectAyat.optString("pasal") + " : " + jsonObjectAyat.optString("ayat"));
                
                
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (view != null) {
                // The row slides 100 px into place: from below when pos exceeds lastPosition, from
                // above otherwise. With lastPosition 4, binding row 5 starts 100 px lower and
                // settles at 0 over 400 ms.
                Animation animation = new TranslateAnimation(0, 0, (pos > lastPosition) ? 100 : -100 , 0);
                animation.setDuration(400);

                view.startAnimation(animation);
            }
            lastPosition = pos;

            return view;
        }
        
        return null;
        
	}

	public static class ViewHolder {
		public TextView isiAyat;
		public TextView lokasiAyat;
	}

}
