/*
 * Starts the app the way a launcher would, under Robolectric. The start test prints the widget's
 * text and then the renungan screen after loading. The static helpers are shared with the other
 * tests: placeWidget binds and updates a widget id, launch resolves the manifest's launcher
 * activity, and idleUntil alternates sleeping and idling the main looper until a condition holds.
 * print walks a view tree and prints visible non-empty text.
 */
package free.mozes.AyatEmas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric, run by name (see the README): places the widget as the
 * launcher does and prints its verse, then opens the app through the launcher intent and prints
 * what the renungan screen shows once the posts have loaded or failed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("== Widget");
        print(placeWidget(1));

        System.out.println("== Renungan screen");
        MainActivity activity = launch().get();
        // The first dialog shown is "Loading..."; the error may already have come during launch.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        idleUntil(() -> !loading.isShowing());
        print(activity.getWindow().getDecorView());
        // After loading, the latest dialog is the Error alert when the posts failed and Loading
        // when they arrived, so printing only a showing dialog prints the alert only on failure.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
    }

    /** Binds a widget id to the provider and sends the update broadcast, as a launcher does. */
    static View placeWidget(int appWidgetId) {
        Context context = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName provider = new ComponentName(context, AyatEmasAlkitabWidgetProvider.class);
        // The shadow records the binding without a permission prompt.
        shadowOf(manager).bindAppWidgetId(appWidgetId, provider);
        // The explicit component sends the broadcast only to this provider, with the bound id as a
        // launcher would list it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast is delivered on the main looper, so the view exists only after the idle
        // above.
        return shadowOf(manager).getViewFor(appWidgetId);
    }

    /** Starts the activity that the manifest's launcher intent names. */
    static ActivityController<? extends MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher activity is not a
        // MainActivity, so the tests fail at once rather than testing another screen.
        Class<? extends MainActivity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup runs create, start, postCreate, resume and makes the window visible, so the
        // fragment is attached and its load has begun.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Runs the main looper, where Volley delivers its answers, until done or ten seconds pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the ten seconds. Sleeping lets Volley's network thread work,
        // and idling runs whatever it has posted back. It returns silently on timeout, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            // Returning before the recursion also skips every child of a hidden group.
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // Texts come out depth-first in child order, which is top-to-bottom for vertical
            // layouts.
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
