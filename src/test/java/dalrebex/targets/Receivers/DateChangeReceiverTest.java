/*
 * Checks that ACTION_DATE_CHANGED ends a checked-in day. The test signs in, checks in, opens the
 * home screen and waits for its sync to finish, so three customer records are stored. It then
 * sends the broadcast and idles the main looper. Afterwards the check-in flag, attendance time and
 * distance prefs must be reset, the customer table emptied, today's zone choice dropped, and the
 * home screen finishing after it starts CheckInActivity.
 */
package dalrebex.targets.Receivers;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.BackendServer;
import dalrebex.targets.Activities.CheckInActivity;
import dalrebex.targets.Activities.MainActivity;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DateChangeReceiverTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dateChangeEndsTheCheckedInDay() {
        signIn("booker@ivy.test", "booker123");
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        checkIn.findViewById(R.id.check_in_btn).performClick();
        // nextScreen passes on the intent CheckInActivity started, so the home screen opens as it
        // would after the click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextScreen(checkIn)).setup().get();
        // A hidden progress bar means the customer download finished; asserting earlier would race
        // it.
        waitFor(() -> home.findViewById(R.id.sync_progress).getVisibility() == View.GONE);
        // A zone choice is stored so that its removal can be seen later.
        prefs().edit().putStringSet("DayZoneID", Collections.singleton("1")).commit();
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertEquals(3, db.getAllCustomerRecord().size());
        assertEquals("true", prefs().getString("checkin", ""));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // The receiver runs on the main looper; this idle delivers the broadcast and whatever it
        // posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("false", prefs().getString("checkin", ""));
        // The default "x" tells an empty stored value apart from a missing key.
        assertEquals("", prefs().getString("attendanceDateTime", "x"));
        assertEquals("0", prefs().getString("distanceCovered", ""));
        assertEquals(0, db.getAllCustomerRecord().size());
        // The home screen, told through Session, drops today's choice and asks for a new check-in.
        assertFalse(prefs().contains("DayZoneID"));
        assertEquals(CheckInActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
