/*
 * Supplies ViewPager pages, each showing one verse from a JSON array as the "isi_ayat" text and a
 * "- kitab pasal : ayat" reference. A fresh view is inflated and added to the container on every
 * instantiateItem, and destroyItem removes it. The inflated view itself is the page key, so
 * isViewFromObject compares by identity.
 */
package free.mozes.AyatEmas;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomPagerAdapter extends PagerAdapter {

    Context ctx;
    Button click;
    /**
     * These view fields are overwritten by each instantiateItem, so they point at the most
     * recently created page, not the current one.
     */
    View layout;
    int size;

    TextView txtAyat, txtLokasiAyat;

    JSONArray jsonArrayAyat;
    JSONObject jsonObjectAyat;

    public CustomPagerAdapter(Context context, int noofsize, JSONArray json) {
        size = noofsize;
        ctx = context;
        jsonArrayAyat = json;

    }

    @Override
    public int getCount() {
        // The page count comes from the caller, not the array; a position past the array's end
        // throws JSONException, which is printed, leaving that page's texts unset.
        return size;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout = inflater.inflate(R.layout.pager_view, null);

        txtAyat = (TextView) layout.findViewById(R.id.txtAyat);
        txtLokasiAyat = (TextView)layout.findViewById(R.id.txtLokasiAyat);

        try {
            jsonObjectAyat = jsonArrayAyat.getJSONObject(position);
            txtAyat.setText(jsonObjectAyat.optString("isi_ayat"));
            txtLokasiAyat.setText("- " + jsonObjectAyat.optString("kitab") + " " +jsonObjectAyat.optString("pasal") + " : " + jsonObjectAyat.optString("ayat"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((ViewPager) container).addView(layout, 0);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across configuration changes.
        return null;
    }

    public JSONObject getJsonAyat(int position) {
        // Returns null for a position outside the array or a non-object entry.
        return jsonArrayAyat.optJSONObject(position);
    }
}
