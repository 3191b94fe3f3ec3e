package dalrebex.targets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import dalrebex.targets.Activities.MainActivity;
import dalrebex.targets.Activities.SignInActivity;
import dalrebex.targets.Utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the device's network as the screens read it, the stand-in backend that the
 * app talks to, waiting for its answers on the main looper, and signing in through the sign-in screen.
 */
public final class TestSupport {

    public static final String PREFS = "IVY_Traders";

    private TestSupport() {
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Starts the stand-in backend on a free port and stores its address as the licence screen
     * would have (tests begin behind the licence check), then lets the app read it.
     */
    public static BackendServer startBackend() throws IOException {
        BackendServer server = new BackendServer(0);
        prefs().edit().putString("versionCode", "150").putString("license_number", "7")
                .putString("base_url", server.getBaseUrl()).commit();
        Utils.createPrefs(RuntimeEnvironment.getApplication());
        online();
        return server;
    }

    /** Runs the main looper until the condition holds, for the app's HTTP answers to arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another screen and returns that screen's intent. */
    public static Intent nextScreen(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the screen's message banner (toast_txt). */
    public static String banner(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString();
    }

    /** Signs in through SignInActivity and returns the intent of the screen it starts. */
    public static Intent signIn(String email, String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.username_et)).setText(email);
        ((EditText) signIn.findViewById(R.id.password_et)).setText(password);
        signIn.findViewById(R.id.sign_in_btn).performClick();
        return nextScreen(signIn);
    }

    /** Signs in, opens the home screen and waits until its master-data download has ended. */
    public static ActivityController<MainActivity> signInAndDownload(String email, String password) {
        signIn(email, password);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> home.get().findViewById(R.id.sync_progress).getVisibility() == View.GONE);
        return home;
    }

    /** Puts the device on a connected wifi network, with mobile data off. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = networkInfo(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                networkInfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static NetworkInfo networkInfo(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /**
     * Touches the item's quantity field on a keypad screen and presses the keypad's keys (codes of
     * xml/discount_keyboard), then Done.
     */
    public static void typeOnKeypad(Activity screen, int itemId, int... keys) {
        EditText field = (EditText) screen.findViewById(itemId);
        field.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 0, 0, 0));
        KeyboardView keypad = (KeyboardView) screen.findViewById(R.id.keyboard_view);
        assertEquals(View.VISIBLE, keypad.getVisibility());
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
        for (int key : keys) {
            listener.onKey(key, null);
        }
        listener.onKey(-3, null); // Done closes the keypad
    }
}
