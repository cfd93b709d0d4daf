/*
 * Runs the renungan screen against the local RenunganServer. serve writes the posts to a temp
 * file, starts the server on a free port and sets the JVM HTTP proxy properties, so the app's
 * plain-HTTP request reaches it whatever host it names. load launches through the manifest's
 * launcher intent and waits for the Loading dialog to close. tearDown stops the server, clears the
 * proxy and resets FragmentRenungan's static scroll position, since all three would otherwise
 * carry into the next test. The other tests use refused ports, silent sockets or recreation to
 * reach the error and restore paths.
 */
package free.mozes.AyatEmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.RenunganServer;

/** The renungan screen against the stand-in server, reached through the HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRenunganTest {
    /**
     * Two posts whose titles and sources the tests read from the second row, and whose url the row
     * tap must hand on.
     */
    private static final String POSTS = "[{\"title\": \"Kasih\", \"source\": \"Harian\", \"url\": \"http://127.0.0.1/kasih\"},"
        + " {\"title\": \"Iman\", \"source\": \"Pagi\", \"url\": \"http://127.0.0.1/iman\"}]";

    private HttpServer server;

    /** Serves the posts text and points the app's HTTP proxy at the server. */
    private void serve(String posts) throws Exception {
        File file = File.createTempFile("posts", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), posts.getBytes("UTF-8"));
        // Port 0 lets the system choose a free port, which the proxy setting then reads back from
        // the server address.
        server = RenunganServer.start(file.getPath(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // HttpURLConnection reads these properties for each plain-HTTP connection, so requests
        // made after this go through the server.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // mListViewScrollPos is static and so outlives a test; a position saved by the scroll test
        // would otherwise restore into later ones.
        ReflectionHelpers.setStaticField(FragmentRenungan.class, "mListViewScrollPos", null);
    }

    /** Launches the app and waits until the "Loading..." dialog is gone. */
    private ActivityController<? extends MainActivity> load() throws Exception {
        ActivityController<? extends MainActivity> screen = Start.launch();
        // The first dialog shown is the ProgressDialog, even if an error dialog followed it during
        // launch.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage());
        Start.idleUntil(() -> !loading.isShowing());
        // idleUntil returns silently after ten seconds, so this assertion is what fails a load
        // that never finishes.
        assertFalse(loading.isShowing());
        return screen;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensTheRenunganScreen() throws Exception {
        serve(POSTS);
        MainActivity activity = load().get();

        // MainActivity adds the fragment into android.R.id.content, which is where it is looked
        // up.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof FragmentRenungan);
        assertTrue(activity.findViewById(R.id.listViewAyat).isShown());
    }

    @Test
    public void postsFillTheList() throws Exception {
        serve(POSTS);
        ListView list = load().get().findViewById(R.id.listViewAyat);

        assertEquals(2, list.getAdapter().getCount());
        // The list starts at the top, so child 1 is position 1, the "Iman" post.
        View row = list.getChildAt(1);
        assertEquals("Iman", text(row, R.id.txtIsiAyat));
        // The row's location view shows the post's source after "Sumber : ".
        assertEquals("Sumber : Pagi", text(row, R.id.txtLokasiAyat));
    }

    private void assertErrorDialog() throws Exception {
        load();
        // load has already waited for Loading to close, so the latest dialog is the failure alert.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Error", shadowOf(dialog).getTitle());
        assertEquals("Gagal memuat konten, periksa koneksi internet anda", shadowOf(dialog).getMessage());
        // The positive button must dismiss the alert, which the looper idle lets take effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noServerShowsTheErrorDialog() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        // Closing the socket leaves a port that nothing listens on, so the proxied connection is
        // refused.
        closed.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        assertErrorDialog();
    }

    @Test
    public void answerThatIsNotJsonShowsTheErrorDialog() throws Exception {
        // The server wraps this text as {"posts": not json}, a body that is not valid JSON.
        serve("not json");
        assertErrorDialog();
    }

    @Test
    public void screenMadeAgainWhileLoadingLeavesNothingOfTheOldOne() throws Exception {
        // The socket is bound but never accepts or answers, so the request stays pending and
        // Loading stays up.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        ActivityController<? extends MainActivity> screen = Start.launch();
        Dialog loading = ShadowDialog.getLatestDialog();

        // Recreation destroys the first screen with its request still pending, and its Loading
        // dialog must close with it.
        screen.recreate();
        assertFalse(loading.isShowing());

        // Both requests fail now; only the new screen may answer with its Error dialog.
        silent.close();
        Dialog loadingAgain = ShadowDialog.getLatestDialog();
        Start.idleUntil(() -> !loadingAgain.isShowing());
        // idleUntil stops as soon as the new screen's Loading closes, and the old request's
        // failure may come later; the sleep and idle let it arrive.
        Thread.sleep(500); // time for the old request's failure to arrive
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one showing dialog means only the new screen answered with its Error alert.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void tappingARowOpensItsPost() throws Exception {
        serve(POSTS);
        MainActivity activity = load().get();
        ListView list = activity.findViewById(R.id.listViewAyat);

        // Position 1 is the "Iman" post, so the started intent must carry its url.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RenunganActivity.class.getName(), started.getComponent().getClassName());

        // Building the post activity from the very intent that was started checks that the url
        // extra reaches the WebView.
        RenunganActivity post = Robolectric.buildActivity(RenunganActivity.class, started).setup().get();
        WebView page = (WebView) ((ViewGroup) post.findViewById(android.R.id.content)).getChildAt(0);
        // Robolectric's WebView shadow records the address without fetching it.
        assertEquals("http://127.0.0.1/iman", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void scrollPositionKeptWhenTheScreenIsMadeAgain() throws Exception {
        StringBuilder posts = new StringBuilder("[");
        for (int i = 0; i < 40; i++) {
            // Forty posts with titles only, for example [{"title": "Post 0"},{"title": "Post
            // 1"},...], make enough rows to scroll to 20.
            posts.append(i == 0 ? "" : ",").append("{\"title\": \"Post ").append(i).append("\"}");
        }
        serve(posts.append("]").toString());
        ActivityController<? extends MainActivity> screen = load();
        ListView list = screen.get().findViewById(R.id.listViewAyat);
        list.setSelection(20);
        // setSelection takes effect on the next layout pass, which idling the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, list.getFirstVisiblePosition());

        screen.recreate();
        ListView again = screen.get().findViewById(R.id.listViewAyat);
        // The recreated screen fetches the posts again, and the adapter appears only once they
        // arrive; the position is checked after that.
        Start.idleUntil(() -> again.getAdapter() != null);
        assertEquals(20, again.getFirstVisiblePosition());
    }
}
