/*
 * Creates Volley's RequestQueue lazily on the first getInstance call and hands the same queue to
 * every later caller.
 */
package free.mozes.AyatEmas;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one app-wide Volley RequestQueue.
 */
public class VolleySingleton {
    private static VolleySingleton sInstance = null;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        // newRequestQueue also starts the queue's worker threads, and it needs
        // AyatEmasApplication.onCreate to have run first.
        mRequestQueue = Volley.newRequestQueue(AyatEmasApplication.getAppContext());
    }

    /**
     * Has no locking, so the first call should come from one thread, such as the main thread.
     */
    public static VolleySingleton getInstance() {
        if (sInstance == null) {
            sInstance = new VolleySingleton();
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
