/*
 * Builds the app's other screen parts outside their screens. It covers the Facebook share from
 * MainActivity and the verse rows of ListAdapterAyat and CustomPagerAdapter, all built from one
 * verse JSON. It also covers ClearableEditText, inflated from fragment_list_ayat and touched at
 * set x positions after a fixed layout.
 */
package free.mozes.AyatEmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parts made for the app's other screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPartsTest {
    /**
     * Gives the share text "Kasih - Yohanes 3 : 16" and the row location "- Yohanes 3 : 16".
     */
    private static final String VERSE = "{\"isi_ayat\": \"Kasih\", \"kitab\": \"Yohanes\", \"pasal\": \"3\", \"ayat\": \"16\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void facebookAuthorizeSharesTheVerseToFacebook() throws Exception {
        // Only created, since facebookAuthorize needs no visible view.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        activity.facebookAuthorize(new JSONObject(VERSE));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("com.facebook.katana", share.getPackage());
        // The four fields joined as "isi_ayat - kitab pasal : ayat".
        assertEquals("Kasih - Yohanes 3 : 16", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void listAdapterAyatShowsVersesAndGivesTheirObjects() throws Exception {
        // The second element is a plain string, so getItem(1) must give null rather than fail.
        JSONArray verses = new JSONArray("[" + VERSE + ", \"not an object\"]");
        ListView list = new ListView(app);
        ListAdapterAyat adapter = new ListAdapterAyat(app, verses);
        list.setAdapter(adapter);

        View row = adapter.getView(0, null, list);
        assertEquals("Kasih", text(row, R.id.txtIsiAyat));
        assertEquals("- Yohanes 3 : 16", text(row, R.id.txtLokasiAyat));
        // assertSame requires the adapter to return the array's own object, not a copy.
        assertSame(verses.get(0), adapter.getItem(0));
        assertNull(adapter.getItem(1));
    }

    @Test
    public void customPagerAdapterShowsOnePagePerVerse() throws Exception {
        JSONArray verses = new JSONArray("[" + VERSE + "]");
        ViewPager pager = new ViewPager(app);
        // The count is passed separately from the array and here equals its length, 1.
        CustomPagerAdapter adapter = new CustomPagerAdapter(app, verses.length(), verses);
        pager.setAdapter(adapter);

        View page = (View) adapter.instantiateItem(pager, 0);
        // instantiateItem must add the page to the pager itself, as child 0.
        assertSame(page, pager.getChildAt(0));
        assertEquals("Kasih", text(page, R.id.txtAyat));
        assertEquals("- Yohanes 3 : 16", text(page, R.id.txtLokasiAyat));
        assertSame(verses.get(0), adapter.getJsonAyat(0));
        // Index 1 is past the one-verse array and must give null.
        assertNull(adapter.getJsonAyat(1));
    }

    private static void touch(View view, int action, float x) {
        // The MotionEvent.obtain arguments are downTime, eventTime, action, x, y and metaState. y
        // is the middle of the view, so only x decides whether the touch hits the icon.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2, 0));
    }

    @Test
    public void clearableEditTextClearsWithItsControl() {
        // Inflating the layout runs the XML constructor, the only one ClearableEditText has.
        View screen = LayoutInflater.from(app).inflate(R.layout.fragment_list_ayat, null);
        ClearableEditText edit = screen.findViewById(R.id.editSearchAyat);
        // The constructor hides the icon, so a new field shows none.
        assertNull(edit.getCompoundDrawables()[2]);

        edit.setText("kasih");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Fixing the width at 400 places the icon zone at x > 400 minus right padding minus icon
        // width.
        edit.layout(0, 0, 400, 80);
        // x = 10 lies far left of the icon zone, so the touch is not consumed and the text stays.
        touch(edit, MotionEvent.ACTION_UP, 10);
        assertEquals("kasih", edit.getText().toString());
        touch(edit, MotionEvent.ACTION_DOWN, 395);
        // x = 395 is inside the zone; the DOWN is consumed and the UP clears the text.
        touch(edit, MotionEvent.ACTION_UP, 395);
        assertEquals("", edit.getText().toString());
        // Clearing the text hides the icon through onTextChanged.
        assertNull(edit.getCompoundDrawables()[2]);
    }
}
