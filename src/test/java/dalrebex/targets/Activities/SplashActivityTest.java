/*
 * Checks which screen the splash activity opens once its delay has passed, depending on what the
 * app's private preferences hold. Each test seeds the preferences first, then calls
 * screenAfterSplash, which builds the activity, checks that nothing has started yet, runs three
 * seconds of the main looper and returns the class name of the activity that was started. With
 * nothing stored, the licence screen opens. A stored licence opens sign-in, and a created passcode
 * opens passcode entry. A stored version code below 133 wipes the preferences first.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SharedPreferences pref;

    @Before
    public void setUp() {
        // Fine location is granted before every test, so each navigation path is checked with that
        // permission present.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // This is the same preferences file the tests seed and read back. Robolectric gives each
        // test a fresh application, so every test starts from empty preferences.
        pref = RuntimeEnvironment.getApplication().getSharedPreferences("IVY_Traders", Context.MODE_PRIVATE);
    }

    private String screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started right after setup. This proves the navigation waits on a delayed
        // post rather than running during creation.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs the paused main looper three seconds ahead so the delayed navigation fires. A delay
        // longer than that would leave the next line with no started activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withNothingStoredOpensLicenceScreen() {
        assertEquals(LicenseActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void withLicenceStoredOpensSignIn() {
        // A version code of "150" is not below 133, so the stored licence survives and decides the
        // screen.
        pref.edit().putString("versionCode", "150").putString("license_number", "AB12").commit();
        assertEquals(SignInActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void withPasscodeCreatedOpensPasscodeEntry() {
        pref.edit().putString("versionCode", "150").putString("license_number", "AB12")
                .putString("create_passcode", "true").commit();
        assertEquals(EnterPasscode.class.getName(), screenAfterSplash());
    }

    @Test
    public void storedVersionBelow133WipesPrefs() {
        pref.edit().putString("versionCode", "132").putString("license_number", "AB12").commit();
        assertEquals(LicenseActivity.class.getName(), screenAfterSplash());
        assertFalse(pref.contains("license_number"));
        // After the wipe the version code is written again as "150", so the old "132" does not
        // trigger a second wipe.
        assertEquals("150", pref.getString("versionCode", ""));
    }
}
