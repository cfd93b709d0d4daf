/*
 * Drives a home-screen widget that shows one verse picked at random from the bundled asset
 * "ayat.json", with buttons to shuffle, copy and share it. Each refresh or shuffle writes the
 * chosen verse as JSON under "temp_ayat" in the PREF_WIDGET preferences. The copy and share
 * actions read that saved verse back, not the cached fields, so they act on whatever was last
 * shown. The buttons send broadcasts back to this class, and onReceive dispatches on the intent
 * action.
 */
package free.mozes.AyatEmas;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AyatEmasAlkitabWidgetProvider extends AppWidgetProvider {
    private static final String ACTION_SHARE_FB = "share_fb";
    private static final String ACTION_SHUFFLE = "shuffle_ayat";
    private static final String ACTION_SHARE_OTHERS = "share";
    private static final String ACTION_COPY = "copy_ayat";

    /**
     * Loaded lazily from the asset and cached only for the life of this receiver instance.
     */
    JSONObject jsonObjectAyat;
    JSONArray jsonAyatEmas;
    int index = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (ACTION_SHUFFLE.equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            ComponentName ayatWidget = new ComponentName(context, AyatEmasAlkitabWidgetProvider.class);

            // Loads the verse array only if this instance has not loaded it yet.
            if (jsonAyatEmas == null) jsonAyatEmas = initJsonAyat(context);
            try {
                jsonObjectAyat = jsonAyatEmas.getJSONObject(randInt(0, jsonAyatEmas.length()-1));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                remoteViews.setTextViewText(R.id.txtWidgetVerse, jsonObjectAyat.getString("isi_ayat"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                remoteViews.setTextViewText(R.id.txtWidgetVerseLocation, jsonObjectAyat.getString("kitab") + " " + jsonObjectAyat.getString("pasal") + " : " + jsonObjectAyat.getString("ayat"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Must run before the copy or share buttons are used, since those branches read the
            // verse from preferences.
            saveToPrefs(context, jsonObjectAyat.toString());
            remoteViews.setOnClickPendingIntent(R.id.btnWidgetShuffle, getPendingSelfIntent(context, ACTION_SHUFFLE, null));
            remoteViews.setOnClickPendingIntent(R.id.btnWidgetShareFB, getPendingSelfIntent(context, ACTION_SHARE_FB, null));
            remoteViews.setOnClickPendingIntent(R.id.btnWidgetShareOthers, getPendingSelfIntent(context, ACTION_SHARE_OTHERS, null));
            remoteViews.setOnClickPendingIntent(R.id.btnWidgetCopy, getPendingSelfIntent(context, ACTION_COPY, jsonObjectAyat));

            // Updating by ComponentName applies the new views to every widget of this provider,
            // not just the one tapped.
            appWidgetManager.updateAppWidget(ayatWidget, remoteViews);
        }
        else if (ACTION_COPY.equals(intent.getAction())) {
            try {
                // Builds the text from the saved verse; if nothing was saved, the default "kosong"
                // fails to parse and the JSONException is only printed.
                copyToClipBoard(context, getAyatFromPrefs(context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (ACTION_SHARE_OTHERS.equals(intent.getAction()) || ACTION_SHARE_FB.equals(intent.getAction())) {
            try {
                // Shares the saved verse, as the copy branch does.
                JSONObject jsonAyat = new JSONObject(getAyatFromPrefs(context));
                // The Facebook button uses MainActivity's Facebook intent, while the other share
                // button wraps the plain share intent, with the app name as subject, in a chooser.
                Intent share = ACTION_SHARE_FB.equals(intent.getAction()) ? MainActivity.facebookIntent(jsonAyat)
                    : Intent.createChooser(MainActivity.shareIntent(jsonAyat).putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)),
                                           context.getString(R.string.bagikan_ke));
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than an activity.
                context.startActivity(share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        final int N = appWidgetIds.length;

        if (jsonAyatEmas == null) jsonAyatEmas = initJsonAyat(context);

        // One random verse is chosen for the whole update, so every widget id in this batch shows
        // the same verse.
        index = randInt(0, jsonAyatEmas.length()-1);

        try {
            jsonObjectAyat = jsonAyatEmas.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveToPrefs(context, jsonObjectAyat.toString());
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];

            // edit view to fill in quote and reference from json
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            views.setOnClickPendingIntent(R.id.btnWidgetShuffle, pendingIntent);

            try {
                views.setTextViewText(R.id.txtWidgetVerse, jsonObjectAyat.getString("isi_ayat"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                views.setTextViewText(R.id.txtWidgetVerseLocation, jsonObjectAyat.getString("kitab") + " " + jsonObjectAyat.getString("pasal") + " : " + jsonObjectAyat.getString("ayat"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            views.setOnClickPendingIntent(R.id.btnWidgetShuffle, getPendingSelfIntent(context, ACTION_SHUFFLE, null));
            views.setOnClickPendingIntent(R.id.btnWidgetShareFB, getPendingSelfIntent(context, ACTION_SHARE_FB, null));
            views.setOnClickPendingIntent(R.id.btnWidgetShareOthers, getPendingSelfIntent(context, ACTION_SHARE_OTHERS, null));
            views.setOnClickPendingIntent(R.id.btnWidgetCopy, getPendingSelfIntent(context, ACTION_COPY, jsonObjectAyat));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    protected PendingIntent getPendingSelfIntent(Context context, String action, JSONObject jsonAyat) {
        // Targets this same provider class, so the broadcast returns to onReceive with the given
        // action.
        Intent intent = new Intent(context, getClass());

        if (jsonAyat != null) {
            intent.putExtra("ayat", jsonAyat.toString());
            Log.i("jsoa", jsonAyat.toString());
        }
        intent.setAction(action);
        // Request code and flags are 0 for all four buttons, so only the action tells their
        // PendingIntents apart; extras are not part of PendingIntent matching.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (jsonAyatEmas == null) jsonAyatEmas = initJsonAyat(context);

    }
    @Override
    public void onDisabled(Context context) {
        // dipanggil ketika widget ini dihapus
        super.onDisabled(context);
    }

    public JSONArray initJsonAyat(Context ctx) {
        JSONArray jArray = null;
        InputStream is = null;
        try {


            is = ctx.getResources().getAssets().open("ayat.json");

        }
        catch (IOException e1) {
            e1.printStackTrace();
            Log.e("log_tag", "Error converting result " + e1.toString());
        }
        String result = "";
        try {
            // Decodes the asset as ISO-8859-1 in line-sized chunks, appending "\n" after each line
            // before parsing.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            result=sb.toString();
        }
        catch (Exception e) {
            Log.e("log_tag", "Error converting result " + e.toString());
        }

        try {
            // If the text does not parse as a JSON array, the error is logged and null is
            // returned.
            jArray = new JSONArray(result);

        }
        catch (JSONException e) {
            Log.e("log_tag", "Error parsing data " + e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        return jArray;
    }

    public static int randInt(int min, int max) {

        // Usually this should be a field rather than a method variable so
        // that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    private void copyToClipBoard(Context ctx, String stringAyat) throws JSONException {
        JSONObject jsonAyat = new JSONObject(stringAyat);
        // Produces "isi_ayat - kitab pasal : ayat"; a missing key contributes "".
        String textToCopy = jsonAyat.optString("isi_ayat") + " - " +jsonAyat.optString("kitab") + " " +jsonAyat.optString("pasal") + " : " + jsonAyat.optString("ayat");

        // Below Honeycomb only the text-based clipboard API exists; newer versions take a ClipData
        // labelled "Copied Text".
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(textToCopy);

        }
        else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", textToCopy);
            clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(ctx, ctx.getString(R.string.text_copied), Toast.LENGTH_LONG).show();
    }

    private void  saveToPrefs (Context ctx, String ayat) {
        // simpan ayat di sharedprefs untuk widget
        SharedPreferences favoritePrefs = ctx.getSharedPreferences(Constants.PREF_WIDGET, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the verse is stored before the widget views that
        // expose copy and share are pushed.
        favoritePrefs.edit().putString("temp_ayat", ayat).commit();
    }

    private String getAyatFromPrefs(Context ctx) {
        // Returns "kosong" when no verse has been saved yet.
        String ayat = ctx.getSharedPreferences(Constants.PREF_WIDGET, Context.MODE_PRIVATE).getString("temp_ayat", "kosong");

        return ayat;

    }

}
