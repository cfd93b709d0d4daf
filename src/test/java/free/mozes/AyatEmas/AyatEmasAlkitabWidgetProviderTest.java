/*
 * Drives the widget provider under Robolectric. Start.placeWidget binds id 1 and sends the update
 * broadcast. Each test then reads the verse the provider saved under temp_ayat in the PREF_WIDGET
 * preferences and checks it against the bundled ayat.json and the widget's two text views. Tests
 * click buttons and run the main looper so the provider's handlers act. Copy, share and Facebook
 * must all use that saved verse in the same text format as MainActivity.shareIntent, and copying
 * with nothing saved must leave the clipboard and toasts untouched.
 */
package free.mozes.AyatEmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** The widget as placed by the launcher, its buttons clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AyatEmasAlkitabWidgetProviderTest.ShadowWidgetManager.class)
public class AyatEmasAlkitabWidgetProviderTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(Constants.PREF_WIDGET, Context.MODE_PRIVATE);

    /** Updates every widget of a provider, as Android does; Robolectric's leaves it out. */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds lists the ids bound with bindAppWidgetId, so an update addressed to
            // the provider redraws id 1 placed by Start.placeWidget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private static void click(View widget, int button) {
        widget.findViewById(button).performClick();
        // The click only queues work on the main looper; idling runs it before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The saved verse, checked to be one of ayat.json and to be what the widget shows. */
    private JSONObject shownVerse(View widget) throws Exception {
        // With nothing saved, getString returns null and the JSONObject constructor throws, so
        // this helper also asserts that a verse was saved.
        JSONObject saved = new JSONObject(prefs.getString("temp_ayat", null));
        // The asset is decoded as ISO-8859-1, so the string comparison below succeeds only if the
        // saved verse decodes the same bytes the same way.
        JSONArray verses = new JSONArray(new String(app.getAssets().open("ayat.json").readAllBytes(), "ISO-8859-1"));
        boolean found = false;
        for (int i = 0; i < verses.length(); i++) {
            // The serialized texts must match exactly, including key order. The loop keeps going
            // after a hit, but one match is enough.
            found |= verses.getJSONObject(i).toString().equals(saved.toString());
        }
        assertTrue(found);
        assertEquals(saved.getString("isi_ayat"), ((TextView) widget.findViewById(R.id.txtWidgetVerse)).getText().toString());
        // The location line has the form "kitab pasal : ayat", the same tail as the share text.
        assertEquals(saved.getString("kitab") + " " + saved.getString("pasal") + " : " + saved.getString("ayat"),
            ((TextView) widget.findViewById(R.id.txtWidgetVerseLocation)).getText().toString());
        return saved;
    }

    private static String text(JSONObject verse) throws Exception {
        // Mirrors MainActivity.shareIntent, but uses getString, so a verse missing a key fails
        // here instead of leaving a gap.
        return verse.getString("isi_ayat") + " - " + verse.getString("kitab") + " " + verse.getString("pasal") + " : " + verse.getString("ayat");
    }

    @Test
    public void updateShowsAndSavesAVerse() throws Exception {
        // The placing broadcast alone must save a verse and show it.
        shownVerse(Start.placeWidget(1));
    }

    @Test
    public void shuffleShowsAndSavesAVerse() throws Exception {
        View widget = Start.placeWidget(1);
        // Clearing the saved verse and blanking the shown text means only a fresh save and redraw
        // by the shuffle button can pass shownVerse.
        prefs.edit().clear().commit();
        ((TextView) widget.findViewById(R.id.txtWidgetVerse)).setText("");

        click(widget, R.id.btnWidgetShuffle);
        // The view is fetched again from the manager after the click, so the check reads whatever
        // the update left for id 1.
        shownVerse(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1));
    }

    @Test
    public void copyCopiesTheSavedVerse() throws Exception {
        View widget = Start.placeWidget(1);
        JSONObject verse = shownVerse(widget);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        click(widget, R.id.btnWidgetCopy);
        assertEquals(text(verse), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast confirms the copy with the app's text_copied string.
        assertEquals(app.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyWithNothingSavedCopiesNothing() throws Exception {
        View widget = Start.placeWidget(1);
        prefs.edit().clear().commit();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        click(widget, R.id.btnWidgetCopy);
        // Once the preferences are cleared, the copy button must set no clip and show no toast at
        // all.
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareOffersTheSavedVerseToOtherApps() throws Exception {
        View widget = Start.placeWidget(1);
        JSONObject verse = shownVerse(widget);

        click(widget, R.id.btnWidgetShareOthers);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Sharing goes through a chooser titled bagikan_ke, unlike the Facebook button, which
        // targets one package directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.bagikan_ke), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text(verse), share.getStringExtra(Intent.EXTRA_TEXT));
        // Only this path sets a subject, the app name.
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void facebookButtonHandsTheSavedVerseToFacebook() throws Exception {
        View widget = Start.placeWidget(1);
        JSONObject verse = shownVerse(widget);

        click(widget, R.id.btnWidgetShareFB);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The same package MainActivity.facebookIntent sets, so no other app may take the send.
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals(text(verse), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
