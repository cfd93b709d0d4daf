/*
 * Stores the Application object in a static field during onCreate, so getAppContext serves callers
 * without a Context, such as VolleySingleton, once the application exists.
 */
package free.mozes.AyatEmas;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application so VolleySingleton can build its queue from the application context.
 */
public class AyatEmasApplication extends Application {
    private static AyatEmasApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        // sInstance is null until onCreate has run, so a call made earlier throws
        // NullPointerException.
        return sInstance.getApplicationContext();
    }
}
