/*
 * Covers the screen where a BDO picks the distributor to work as. setUp signs the BDO in, which
 * stores her distributors. list builds a fresh screen from the stored state and keeps it in
 * activity. pick clicks one row and returns the class of the screen that opens.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectUserActivityTest {

    private BackendServer server;
    /**
     * Set by list, so it always refers to the most recent screen; pick reads its started intent
     * from it.
     */
    private SelectUserActivity activity;

    /** The BDO signs in; the sign-in stores her distributors. */
    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signIn("bdo@ivy.test", "bdo123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListView list() {
        activity = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        return (ListView) activity.findViewById(R.id.distributor_list);
    }

    private String pick(int position) {
        ListView list = list();
        // getView renders the row; the position is passed both as the position and as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void listShowsTheDistributorsAndThePickBecomesTheWorkingUser() {
        ListAdapter adapter = list().getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Bilal Ahmed", adapter.getItem(0));
        assertEquals("Danish Raza", adapter.getItem(1));
        // The header shows the signed-in BDO, not the distributor that was picked.
        assertEquals("Sara Malik", ((TextView) activity.findViewById(R.id.emp_name_txt)).getText().toString());

        assertEquals(CheckInActivity.class.getName(), pick(1));
        // After the pick, uid, name and license_id hold the picked distributor's values, and
        // actual_empid is set too.
        assertEquals("3", prefs().getString("uid", ""));
        assertEquals("Danish Raza", prefs().getString("name", ""));
        assertEquals("8", prefs().getString("license_id", ""));
        assertEquals("10", prefs().getString("actual_empid", ""));
    }

    @Test
    public void pickAfterTodaysCheckInOpensHome() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // A check-in stored with today's date sends the pick straight to the home screen.
        prefs().edit().putString("checkin", "true").putString("attendanceDateTime", today + " 09:00:00").commit();
        assertEquals(MainActivity.class.getName(), pick(0));
        assertEquals("2", prefs().getString("uid", ""));
    }

    @Test
    public void pickingAnotherDistributorDropsTheDayOfThePreviousOne() {
        // A day was started for uid 2; picking a different uid must drop its zone.
        prefs().edit().putString("uid", "2").putString("DayTimestamp", "2020-01-01").putString("DayZoneID", "1").commit();
        pick(1);
        assertEquals("3", prefs().getString("uid", ""));
        // DayZoneID is removed, not just emptied, so the null default is returned.
        assertNull(prefs().getString("DayZoneID", null));
    }

    @Test
    public void withoutDistributorsItSaysSo() {
        // Without distributor_arr, the list is empty and the message shows in toast_txt.
        prefs().edit().remove("distributor_arr").commit();
        assertEquals(0, list().getAdapter().getCount());
        assertEquals("No distributor is assigned to you.",
                ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString());
    }
}
