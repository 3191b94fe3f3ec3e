/*
 * Tests of the narration screen for customer 502, run on the backend with the master data loaded
 * by the invoice tests' helper. With no reason chosen, continuing shows a banner and posts
 * nothing. With a reason and notes, submitting posts one NARRATION visit carrying the reason as
 * its order comment and the notes in its summary. That run also marks the customer visited in the
 * local database and raises today_visits to "1". Offline, the visit is saved in the database as
 * one pending order and the server gets nothing.
 */
package dalrebex.targets.Activities;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.OrderFixtures.choose;
import static dalrebex.targets.Activities.InvoiceActivityTest.signedInWithMasterData;
import static dalrebex.targets.Activities.InvoiceActivityTest.str;
import static dalrebex.targets.Activities.InvoiceActivityTest.submit;
import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A visit without an order: the reason is required, then the visit is posted. */
@RunWith(RobolectricTestRunner.class)
public class NarrationActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signedInWithMasterData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as the customer screen's narration row does. */
    private NarrationActivity narration() {
        // The "id" preference chooses the customer; 502 comes back below as the visit's
        // customer_id and as the customer marked visited.
        prefs().edit().putString("id", "502").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NarrationActivity.class);
        intent.putExtra("selectedCompanyId", "1");
        intent.putExtra("orderDeliveryStatus", "NARRATION");
        // The fixed check-in time and location only fill the extras the screen reads on start.
        intent.putExtra("checkInTime", "2026-12-17 09:00:00");
        intent.putExtra("checkInLocation", "31.5220,74.3600");
        NarrationActivity activity = Robolectric.buildActivity(NarrationActivity.class, intent).setup().get();
        // The screen ignores a tap within 1.3 s of the device's start (its double-tap guard).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void aReasonIsRequired() {
        NarrationActivity activity = narration();
        // Continuing with no reason chosen is refused before anything is sent.
        activity.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Empty order cannot be posted. Please select comment.", banner(activity));
        assertTrue(server.getOrders().isEmpty());
    }

    @Test
    public void withAReasonTheVisitIsPostedAndTheCustomerMarkedVisited() {
        NarrationActivity activity = narration();
        // The chosen reason's text becomes the order_comment of the posted visit.
        choose(activity, R.id.add_comments_exp_listview, "Shop Closed.");
        ((EditText) activity.findViewById(R.id.notes_et)).setText("Back on Monday");
        submit(activity);

        // The result message is read from the custom_toast_message preference, where the screen
        // leaves it.
        assertEquals("Order has been posted successfully.", prefs().getString("custom_toast_message", ""));
        // The only order on the server is this visit.
        JsonObject visit = server.getOrders().get(0);
        assertEquals("NARRATION", str(visit, "order_status"));
        assertEquals("502", str(visit, "customer_id"));
        assertEquals("Shop Closed.", str(visit.getAsJsonObject("order"), "order_comment"));
        assertEquals("Back on Monday", str(visit.getAsJsonObject("summary"), "notes"));
        // The visited flag is stored as the string "1", not as a boolean.
        assertEquals("1", new DatabaseHandler(RuntimeEnvironment.getApplication()).getCustomerVisited("502"));
        // One posted visit leaves the day's visit count at "1".
        assertEquals("1", prefs().getString("today_visits", ""));
    }

    @Test
    public void offlineTheVisitIsKeptAsPending() {
        NarrationActivity activity = narration();
        // Connectivity is cut only after the screen is set up, so the screen opens online and only
        // the submit finds no network.
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        choose(activity, R.id.add_comments_exp_listview, "No Order.");
        submit(activity);
        assertEquals("Your order is saved in offline mode, please connect to the internet to post the order online.",
                prefs().getString("custom_toast_message", ""));
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        assertEquals(1, db.getPendingOrders().size());
        // The pending order keeps the NARRATION status, so it can be posted later as the same kind
        // of visit.
        assertEquals("NARRATION", db.getPendingOrders().get(0).getOrder_deliverystatus());
        assertTrue(server.getOrders().isEmpty());
    }
}
