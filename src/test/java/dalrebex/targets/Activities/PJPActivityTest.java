package dalrebex.targets.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PJPActivityTest {

    /**
     * Its recorded requests (path plus params) show whether, and with what employee id, the plan
     * was asked for.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the journey plan from the home screen's entry and waits for it to be listed. */
    private PJPActivity openPlan() {
        // The plan is opened through the home button, so the intent carries whatever MainActivity
        // puts in it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.pjp_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PJPActivity.class.getName(), intent.getComponent().getClassName());
        PJPActivity plan = Robolectric.buildActivity(PJPActivity.class, intent).setup().get();
        // The wait ends when the list gets its adapter or when a dialog shows. The dialog is the
        // distributor chooser a BDO sees before any plan is listed.
        waitFor(() -> plan.pjpExpListview.getExpandableListAdapter() != null
                || ShadowDialog.getLatestDialog() != null);
        return plan;
    }

    private List<JsonObject> planRequests() {
        // Keeps only the plan requests; every recorded request has a "path" and a "params" member.
        return server.getRequests().stream().filter(r -> r.get("path").getAsString().equals("getPJPData.php"))
                .collect(Collectors.toList());
    }

    private static List<String> days(PJPActivity plan, int group) {
        ExpandableListAdapter adapter = plan.pjpExpListview.getExpandableListAdapter();
        ExpandableListView list = plan.pjpExpListview;
        List<String> rows = new ArrayList<>();
        // Each day row is built fresh and read from child_zone_txt, in the form "day: zone
        // (types)".
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            View row = adapter.getChildView(group, i, false, null, list);
            rows.add(((TextView) row.findViewById(R.id.child_zone_txt)).getText().toString());
        }
        return rows;
    }

    /** Taps the child row of the first week as a person would: open the week, tap the day. */
    private static Intent tapDay(PJPActivity plan, int day) {
        ExpandableListView list = plan.pjpExpListview;
        // The week is expanded first, so the day rows have flat positions. The week's header takes
        // flat position 0, so day d sits at 1 + d; day 1, for example, is at position 2.
        list.expandGroup(0);
        View row = list.getExpandableListAdapter().getChildView(0, day, false, null, list);
        list.performItemClick(row, 1 + day, day);
        return shadowOf(plan).getNextStartedActivity();
    }

    @Test
    public void planComesFromTheStandInAndShowsByDayWithItsZones() {
        signIn("booker@ivy.test", "booker123");
        PJPActivity plan = openPlan();
        // The booker's employee id is sent as empid.
        assertEquals("1", planRequests().get(0).getAsJsonObject("params").get("empid").getAsString());
        assertEquals("Assigned PJP", ((TextView) plan.findViewById(R.id.sector_name_txt)).getText().toString());
        // One group, one week, holding three day rows.
        assertEquals(1, plan.pjpExpListview.getExpandableListAdapter().getGroupCount());
        List<String> rows = days(plan, 0);
        assertEquals(3, rows.size());
        assertEquals("1: Gulberg (General Store,Pharmacy)", rows.get(0));
        assertEquals("2: Model Town (Wholesaler)", rows.get(1));

        // The plan is kept: the next opening lists it without asking again.
        server.clearRequests();
        // This opening has no intent and follows clearRequests. Three rows with no new getPJPData
        // request show the stored plan was used.
        PJPActivity again = Robolectric.buildActivity(PJPActivity.class).setup().get();
        assertEquals(3, days(again, 0).size());
        assertTrue(planRequests().isEmpty());
    }

    @Test
    public void tappingADayZoneListsItsCustomers() {
        signIn("booker@ivy.test", "booker123");
        Intent customers = tapDay(openPlan(), 0);
        assertEquals(PJPCustomerActivity.class.getName(), customers.getComponent().getClassName());
        // typeid carries the day's types as a comma-joined id list: two types on the row, two ids
        // here.
        assertEquals("1", customers.getStringExtra("zoneid"));
        assertEquals("Gulberg", customers.getStringExtra("zonename"));
        assertEquals("1,2", customers.getStringExtra("typeid"));
    }

    @Test
    public void withoutBookOaoTappingAZoneOpensNothing() {
        signIn("danish@ivy.test", "danish123");
        // For this account the tap starts no activity at all.
        assertNull(tapDay(openPlan(), 0));
    }

    @Test
    public void aBdoSwitchesDistributorAndTapsThatDistributorsZone() {
        signIn("bdo@ivy.test", "bdo123");
        SelectUserActivity pick = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        ListView distributors = (ListView) pick.findViewById(R.id.distributor_list);
        // The BDO picks the first distributor of the list; the view passed to the click is null.
        distributors.performItemClick(null, 0, 0); // Bilal Ahmed
        PJPActivity plan = openPlan();
        // The header asks for a distributor, and the chooser below is already showing.
        assertEquals("Select distributor", ((TextView) plan.findViewById(R.id.sector_name_txt)).getText().toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("View PJP of:", ((TextView) dialog.findViewById(R.id.select_distributor_txt)).getText().toString());
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.distributor_container);
        // One button for each distributor the BDO can view.
        assertEquals(2, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            TextView button = (TextView) buttons.getChildAt(i);
            // The button is picked by its label, so the order of the buttons does not matter.
            if (button.getText().toString().equals("Danish Raza")) {
                button.performClick();
            }
        }
        // After the pick, the header names the distributor and the list shows that distributor's
        // plan.
        assertEquals("Danish Raza", ((TextView) plan.findViewById(R.id.sector_name_txt)).getText().toString());
        assertEquals("2: Model Town (General Store)", days(plan, 0).get(1));

        // The type of the tapped day is that of the plan shown, not of the distributor picked at sign-in.
        Intent customers = tapDay(plan, 1);
        assertEquals("2", customers.getStringExtra("zoneid"));
        // "1" matches the single General Store type on the row shown.
        assertEquals("1", customers.getStringExtra("typeid"));
    }

    @Test
    public void offlineWithNoPlanTheEmptyChooserCanBeClosed() {
        signIn("booker@ivy.test", "booker123");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.pjp_btn).performClick();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed after the home click but before the plan screen is built, so the
        // screen starts offline and sends no request.
        shadowOf(cm).setActiveNetworkInfo(null);
        PJPActivity plan = Robolectric.buildActivity(PJPActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(planRequests().isEmpty());

        // Tapping the header opens the chooser even with no plan stored; it has no buttons.
        plan.findViewById(R.id.sector_name_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.distributor_container)).getChildCount());
        // Back closes the empty chooser.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leavingWithDoneBeforeThePlanArrivesOpensNoChooser() {
        signIn("bdo@ivy.test", "bdo123");
        SelectUserActivity pick = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
        ((ListView) pick.findViewById(R.id.distributor_list)).performItemClick(null, 0, 0);
        // The latest dialog before the screen opens; at the end it must still be the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        PJPActivity plan;
        synchronized (server) { // the stand-in answers only once Done is tapped
            plan = Robolectric.buildActivity(PJPActivity.class).setup().get();
            plan.findViewById(R.id.done_btn).performClick();
            // Blanked, so that the stored plan's "Select distributor" shows when the answer is handled.
            ((TextView) plan.findViewById(R.id.sector_name_txt)).setText("");
        }
        // The header is refilled when the answer is handled, which proves the answer arrived after
        // Done.
        waitFor(() -> ((TextView) plan.findViewById(R.id.sector_name_txt)).getText().toString().equals("Select distributor"));
        // The same dialog object is still the latest, so no chooser was opened for a screen
        // already left.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
