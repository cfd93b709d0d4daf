/*
 * The launcher activity. On first creation it places FragmentRenungan as the whole content. It
 * also builds plain-text share intents from a verse JSONObject. The Facebook intent is the generic
 * share intent restricted to the Facebook package, so both carry the same text.
 */
package free.mozes.AyatEmas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.json.JSONObject;

/**
 * The launcher's screen: shows the renungan list.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // android.R.id.content is the activity's root container, so the fragment fills the
            // screen with no layout file.
            getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FragmentRenungan.newInstance(null)).commit();
        }
    }

    /**
     * Hands the verse to the Facebook app.
     */
    public void facebookAuthorize(JSONObject jsonAyat) {
        // With the package fixed, startActivity throws ActivityNotFoundException when no activity
        // in that package accepts the send.
        startActivity(facebookIntent(jsonAyat));
    }

    static Intent facebookIntent(JSONObject jsonAyat) {
        // setPackage limits resolution to that package, so no chooser appears.
        return shareIntent(jsonAyat).setPackage("com.facebook.katana");
    }

    /**
     * Plain-text share of "isi_ayat - kitab pasal : ayat".
     */
    static Intent shareIntent(JSONObject jsonAyat) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        // optString gives "" for a missing key, so absent fields leave gaps rather than failing.
        // For example, isi_ayat "Kasih", kitab "Yohanes", pasal "3" and ayat "16" give "Kasih -
        // Yohanes 3 : 16".
        i.putExtra(Intent.EXTRA_TEXT, jsonAyat.optString("isi_ayat") + " - " + jsonAyat.optString("kitab")
            + " " + jsonAyat.optString("pasal") + " : " + jsonAyat.optString("ayat"));
        return i;
    }
}
