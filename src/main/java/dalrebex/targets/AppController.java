package dalrebex.targets;

import android.app.Application;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import dalrebex.targets.Receivers.GpsChangeReceiver;
import dalrebex.targets.Receivers.NetworkChangeReceiver;
import dalrebex.targets.Utils.Utils;

/**
 * The application. It owns the one Volley request queue that every screen posts to, keeps a flag
 * telling whether a screen that reports its visibility is in front, and registers the network and
 * GPS receivers.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private static boolean activityVisible;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // A restarted app gets its backend address back from the prefs the licence screen wrote.
        Utils.createPrefs(this);
        // Connectivity and GPS switches reach manifest receivers no more (Android 7 and 8), so the
        // app listens for them as long as it runs.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(new GpsChangeReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * The queue is created on first use, with the application context so no screen is leaked.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Queues the request with the given tag; an empty tag falls back to the default one.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Queues the request. A tag the caller set beforehand (req.setTag) is kept, so that
     * cancelPendingRequests can find it; an untagged request gets the default tag.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        if (req.getTag() == null) {
            req.setTag(TAG);
        }
        getRequestQueue().add(req);
    }

    /**
     * Cancels every queued or running request carrying this tag. Nothing is created when no request
     * was ever queued.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null && tag != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
