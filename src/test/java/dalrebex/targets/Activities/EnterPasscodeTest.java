/*
 * Drives the passcode screen that the splash opens for a user who has already created a passcode,
 * and checks where each entry leads. setUp leaves an order booker's sign-in state in the prefs,
 * including the passcode 5678. nextStart runs the splash, checks that it hands over to
 * EnterPasscode and launches that screen with the splash's own intent. Each test then types a code
 * and reads which screen started next and what the prefs hold.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import dalrebex.targets.R;

import static dalrebex.targets.Activities.PasscodeActivityTest.type;
import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterPasscodeTest {

    /**
     * Fixed when the class loads, in the format of the date part of attendanceDateTime; prefixing
     * it to a time makes a check-in count as today's.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /** What sign-in and passcode creation left behind for an order booker. */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs().edit().putString("versionCode", "150").putString("license_number", "7").putString("uid", "1")
                .putString("license_id", "7").putString("bdo_id", "0").putString("create_passcode", "true")
                .putString("passcode", "5678").commit();
    }

    /** Starts the app as the launcher does and opens the screen the splash goes on to. */
    private EnterPasscode nextStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper 3 s lets the splash's delayed hand-off run, so its started
        // intent can be read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnterPasscode.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EnterPasscode.class, next).setup().get();
    }

    private static String nextScreen(EnterPasscode activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, which the wrong-passcode test relies on.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void rightPasscodeAfterYesterdaysCheckInOpensCheckInAndClearsTheDay() {
        // The check-in is dated before today. After the right passcode the user goes to check in
        // again and the day's records are cleared. attendanceDateTime is set to empty rather than
        // removed, hence the "x" default in the check below.
        prefs().edit().putString("checkin", "true").putString("attendanceDateTime", "2020-01-01 09:00:00")
                .putString("DayTimestamp", "2020-01-01").putString("today_visits", "4").commit();
        EnterPasscode activity = nextStart();
        type(activity, "5678");
        assertEquals(CheckInActivity.class.getName(), nextScreen(activity));
        assertEquals("false", prefs().getString("checkin", ""));
        assertEquals("", prefs().getString("attendanceDateTime", "x"));
        assertFalse(prefs().contains("DayTimestamp"));
        assertFalse(prefs().contains("today_visits"));
    }

    @Test
    public void rightPasscodeAfterTodaysCheckInOpensHome() {
        // With a check-in dated today, the right passcode goes straight home and the check-in flag
        // stays "true".
        prefs().edit().putString("checkin", "true").putString("attendanceDateTime", TODAY + " 09:00:00").commit();
        EnterPasscode activity = nextStart();
        type(activity, "5678");
        assertEquals(MainActivity.class.getName(), nextScreen(activity));
        assertEquals("true", prefs().getString("checkin", ""));
    }

    @Test
    public void bdoNotCheckedInTodayPicksADistributor() {
        // A non-zero bdo_id with no check-in leads to choosing a distributor instead of checking
        // in.
        prefs().edit().putString("bdo_id", "10").commit();
        EnterPasscode activity = nextStart();
        type(activity, "5678");
        assertEquals(SelectUserActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void wrongPasscodeIsRefusedAndTheBoxesEmptied() {
        EnterPasscode activity = nextStart();
        // The digits reversed are refused: the toast shows the message, the first box is emptied
        // and no screen starts. The next correct entry goes to check-in, because setUp stores no
        // check-in.
        type(activity, "8765");
        assertEquals("Invalid Passcode.", ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.pass_one)).getText().toString());
        assertNull(nextScreen(activity));
        type(activity, "5678");
        assertEquals(CheckInActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void forgotPasscodeReturnsToTheLicenceScreen() {
        EnterPasscode activity = nextStart();
        // Besides opening the licence screen, the forgot link removes the create_passcode flag.
        activity.findViewById(R.id.forgot_txt).performClick();
        assertEquals(LicenseActivity.class.getName(), nextScreen(activity));
        assertFalse(prefs().contains("create_passcode"));
    }
}
