/*
 * Checks how the connectivity receiver affects the status flag and a running order sync. The test
 * queues two pending orders and starts Utils.SyncOrders against the local backend. It then drops
 * the active network and sends CONNECTIVITY_ACTION: status must turn OFFLINE, the orderSync pref
 * must read "end", and answers arriving later must leave at least one order pending. Restoring the
 * network with online() and sending the broadcast again must turn status ONLINE.
 */
package dalrebex.targets.Receivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Utils;

import static dalrebex.targets.TestSupport.online;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The system's connectivity broadcast, which the app registers for at run time. */
    private void networkChanges() {
        // The receiver runs on the main looper, so it has not acted until this idle.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One order's JSON; all fields but tempId are fixed, so the two queued orders differ only in
     * tempId.
     */
    private static String order(String tempId) {
        return "{\"tempId\":\"" + tempId + "\",\"order_status\":\"NEW\",\"orderSummaryArray\":"
                + "[{\"emp_id\":\"1\",\"customer_id\":\"5\",\"company_id\":\"1\"}],\"itemsOrderArr\":[]}";
    }

    @Test
    public void networkLostCancelsTheOrderSyncAndNetworkBackGoesOnline() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        db.addOrder("5", order("t1"), "pending", "NEW", "2026-12-17");
        db.addOrder("5", order("t2"), "pending", "NEW", "2026-12-17");
        // As the orders screen's sync button starts it.
        prefs().edit().putString("orderSync", "start").apply();
        // The sync's answers come back later, so the loop below keeps idling to let them be
        // handled.
        Utils.SyncOrders(db.getPendingOrders(), true, db);

        // A null active network is what the receiver sees as no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        networkChanges();
        assertEquals("OFFLINE", LocationUpdateServiceNew.status);
        assertEquals("end", prefs().getString("orderSync", ""));

        // Answers still on their way are dropped: not every order leaves the pending list.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of a 20 ms sleep and an idle give the backend about a second to answer
            // and the main looper a chance to handle each answer.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(db.getPendingOrders().isEmpty());

        online();
        networkChanges();
        assertEquals("ONLINE", LocationUpdateServiceNew.status);
    }
}
