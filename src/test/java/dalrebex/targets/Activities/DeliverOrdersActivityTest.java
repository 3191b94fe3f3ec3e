/*
 * Robolectric tests of the list where a BDO picks a distributor and sees that distributor's
 * orders. setUp starts the backend server, signs in and downloads, then posts one order. Choosing
 * a distributor in the filter list fetches its orders from the server and adds one row per order.
 * Tapping a row starts DeliverOrderDetailActivity for that order. The server is stopped after each
 * test.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliverOrdersActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("bdo@ivy.test", "bdo123");
        // Bilal (a distributor under this BDO) booked an order; Danish booked none.
        OrderFixtures.post(server, OrderFixtures.order("501", "2", "NEW", "d1_od", new Date()).toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDistributorsOrdersListAndOpenTheirDeliveryScreen() {
        DeliverOrdersActivity activity = Robolectric.buildActivity(DeliverOrdersActivity.class).setup().get();
        LinearLayout rows = activity.findViewById(R.id.deliver_orders_container);
        OrderFixtures.choose(activity, R.id.distributor_filter_exp_listview, "Bilal Ahmed");
        // Rows appear only after the fetch completes, hence the wait before reading them.
        waitFor(() -> rows.getChildCount() == 1);
        String orderId = server.getOrders().get(0).get("uid").getAsString();
        List<String> shown = OrderFixtures.texts(rows);
        assertTrue(shown.contains("Al-Madina General Store"));
        // Each row shows its order uid after the "Order ID:" label.
        assertTrue(shown.contains("Order ID:" + orderId));

        // The row's view id is the order uid parsed as an int.
        rows.findViewById(Integer.parseInt(orderId)).performClick();
        Intent next = nextScreen(activity);
        assertEquals(DeliverOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the uid in the "orderId" extra.
        assertEquals(orderId, next.getStringExtra("orderId"));

        // Switching to a distributor with no orders clears the previous rows and shows the
        // empty-list message.
        OrderFixtures.choose(activity, R.id.distributor_filter_exp_listview, "Danish Raza");
        waitFor(() -> ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString().equals("No previous orders found."));
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void withoutNetworkNothingIsFetched() {
        DeliverOrdersActivity activity = Robolectric.buildActivity(DeliverOrdersActivity.class).setup().get();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Null network info makes the app see no connection before the distributor is chosen.
        shadowOf(cm).setActiveNetworkInfo(null);
        OrderFixtures.choose(activity, R.id.distributor_filter_exp_listview, "Bilal Ahmed");
        // Offline, the banner reads "No orders found.", which is different from the message for an
        // empty result.
        assertEquals("No orders found.", ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString());
        // The server's request log shows the orders endpoint was never called.
        assertTrue(!server.getRequestPaths().contains("get_order_emp.php"));
    }
}
