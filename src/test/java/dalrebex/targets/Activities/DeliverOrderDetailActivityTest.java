/*
 * Robolectric tests of the screen where a BDO closes out a delivered order. Each test starts a
 * fresh backend server, signs in and downloads, posts one order and reads back the uid the server
 * gave it. open() then reaches the delivery screen as a user would, by choosing the distributor in
 * DeliverOrdersActivity and tapping the order's row. The tests pay, edit quantities or go offline,
 * then check three things: the banner, the delivery record that DatabaseHandler keeps, and the
 * order as the server holds it. tearDown stops the server so the next test gets a new one.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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

import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;
import dalrebex.targets.TestSupport;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliverOrderDetailActivityTest {

    private BackendServer server;
    /**
     * Opens the same app database that the screens write to, so delivery records can be read
     * directly and not through the UI.
     */
    private DatabaseHandler db;
    /**
     * The server-assigned uid of the posted order. The list screen also uses it as the view id of
     * the order's row, so it must parse as an int.
     */
    private String orderId;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("bdo@ivy.test", "bdo123");
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        OrderFixtures.post(server, OrderFixtures.order("501", "2", "NEW", "d1_od", new Date()).toString());
        // Takes the first order the server lists as the one just posted.
        orderId = server.getOrders().get(0).get("uid").getAsString();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The BDO picks Bilal's order in DeliverOrdersActivity; its delivery screen opens. */
    private DeliverOrderDetailActivity open() {
        DeliverOrdersActivity list = Robolectric.buildActivity(DeliverOrdersActivity.class).setup().get();
        LinearLayout rows = list.findViewById(R.id.deliver_orders_container);
        OrderFixtures.choose(list, R.id.distributor_filter_exp_listview, "Bilal Ahmed");
        // The rows fill only after the list's fetch completes, so the click waits until exactly
        // one row is present.
        waitFor(() -> rows.getChildCount() == 1);
        // Finding the row by the order uid ties the click to this order and not to its position in
        // the list.
        rows.findViewById(Integer.parseInt(orderId)).performClick();
        // nextScreen returns the intent the row click started. Building the detail activity from
        // it hands over whatever extras the list put in.
        return Robolectric.buildActivity(DeliverOrderDetailActivity.class, nextScreen(list)).setup().get();
    }

    private static EditText quantity(DeliverOrderDetailActivity activity, int line) {
        // Each child of the items container is one order line, in order.
        LinearLayout row = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.deliver_items_container)).getChildAt(line);
        // Child 1 of a line is the quantity field, so this breaks if the row layout reorders its
        // views.
        return (EditText) row.getChildAt(1);
    }

    private static void payCash(DeliverOrderDetailActivity activity, String amount) {
        // The payment method is chosen before the amount is typed. Pressing deliver without a
        // method gives the "select payment method" banner instead.
        activity.findViewById(R.id.pay_cash_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText(amount);
        activity.findViewById(R.id.deliver_order_btn).performClick();
    }

    private static void offline() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, any code that checks ConnectivityManager sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void deliveringWithCashClosesTheOrderAtTheStandIn() {
        DeliverOrderDetailActivity activity = open();
        assertEquals("340.00", ((TextView) activity.findViewById(R.id.order_total_value_txt)).getText().toString());
        payCash(activity, "300");
        waitFor(() -> banner(activity).equals("Order delivered successfully."));
        JsonObject order = server.getOrder(orderId);
        assertEquals("DELIVERED", order.get("order_status").getAsString());
        // The paid amount (300) is kept even though it is below the 340 total, and the order is
        // still marked DELIVERED.
        assertEquals(300.0, order.get("amountpaid").getAsDouble(), 0.001);
        // "sent" is the record's post status once the server has accepted the delivery.
        assertEquals("sent", db.getDeliveryRecord(orderId).getDelivery_poststatus());
        assertEquals("DELIVERED", db.getDeliveryRecord(orderId).getDelivery_deliverystatus());
    }

    @Test
    public void offlineTheDeliveryWaitsListsOpensAndIsSentByTheOrderSync() throws Exception {
        DeliverOrderDetailActivity activity = open();
        offline();
        payCash(activity, "340");
        assertEquals("Delivery saved in offline mode, please connect to the internet to post it online.", banner(activity));
        // The record stays "pending" and the server order is untouched, which is the state the
        // later order sync picks up.
        assertEquals("pending", db.getDeliveryRecord(orderId).getDelivery_poststatus());
        assertEquals("NEW", server.getOrder(orderId).get("order_status").getAsString());

        // The drawer's "Unsynced deliveries" screen lists it with the warning icon and opens it.
        DeliverOrdersActivity deliveries = Robolectric.buildActivity(DeliverOrdersActivity.class).setup().get();
        ListView list = deliveries.findViewById(R.id.deliveries_list);
        ListAdapter adapter = list.getAdapter();
        // The adapter holds two rows. The row at index 1 is the offline delivery.
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals("Al-Madina General Store", ((TextView) row.findViewById(R.id.orders_merchant_name_txt)).getText().toString());
        // Compares the drawable resource the icon was built from, not the drawable object itself.
        assertEquals(R.drawable.order_warning_icon, shadowOf(((ImageView) row.findViewById(R.id.orders_item_status_icon))
                .getDrawable()).getCreatedFromResId());
        row.performClick();
        Intent detail = nextScreen(deliveries);
        assertEquals(DeliveryDetailActivity.class.getName(), detail.getComponent().getClassName());
        List<String> shown = OrderFixtures.texts(Robolectric.buildActivity(DeliveryDetailActivity.class, detail)
                .setup().get().getWindow().getDecorView());
        assertTrue(shown.contains("Choco Cream Biscuit"));
        assertTrue(shown.contains("340.00"));

        // Back online, the order sync sends it (OrdersActivity's button shows with only a delivery pending).
        TestSupport.online();
        View sync = Robolectric.buildActivity(OrdersActivity.class).setup().get().findViewById(R.id.sync_btn);
        assertEquals(View.VISIBLE, sync.getVisibility());
        sync.performClick();
        // The pending list empties only after the sync has posted the delivery, so the server
        // checks below run after it.
        waitFor(() -> db.getPendingDeliveries().isEmpty());
        JsonObject order = server.getOrder(orderId);
        assertEquals("DELIVERED", order.get("order_status").getAsString());
        assertEquals(340.0, order.get("amountpaid").getAsDouble(), 0.001);
        // The method recorded on the server follows the pay_cash_btn choice made while offline.
        assertEquals("cash", order.get("paymentmethod").getAsString());
    }

    @Test
    public void lowerQuantitiesUpdateTheOrderBeforeItIsClosed() {
        DeliverOrderDetailActivity activity = open();
        quantity(activity, 1).setText("1"); // 1 of 2 mango juices: 340 - 120
        // The delivered total is a separate field from the order total (still 340.00) and follows
        // the edited quantity.
        assertEquals("220.00", ((TextView) activity.findViewById(R.id.delivered_total_value_txt)).getText().toString());
        payCash(activity, "220");
        waitFor(() -> banner(activity).equals("Order delivered successfully."));
        JsonObject order = server.getOrder(orderId);
        assertEquals("DELIVERED", order.get("order_status").getAsString());
        assertEquals("220.00", order.getAsJsonObject("summary").get("amount_after_discount").getAsString());
        // Item index 1 is the line whose quantity was edited. Its new quantity reaches the server
        // with the update.
        assertEquals("1", order.getAsJsonArray("items").get(1).getAsJsonObject().get("quantity_purchased").getAsString());
        assertEquals(220.0, order.get("amountpaid").getAsDouble(), 0.001);
        // The first updateOrder.php request must come after the last postArrOrder.php request. If
        // updateOrder.php was never sent, indexOf gives -1 and the check fails.
        assertTrue(server.getRequestPaths().indexOf("updateOrder.php") > server.getRequestPaths().lastIndexOf("postArrOrder.php"));
    }

    @Test
    public void quantitiesFollowEditSchemeOnDelivery() {
        DeliverOrderDetailActivity activity = open();
        quantity(activity, 0).setText("3");
        payCash(activity, "100");
        assertEquals("Delivered quantity cannot be greater than ordered quantity.", banner(activity));

        // The setting is read when the screen opens, so a second screen is opened after it is
        // changed.
        prefs().edit().putString("edit_scheme_on_delivery", "0").commit();
        DeliverOrderDetailActivity locked = open();
        assertFalse(quantity(locked, 0).isEnabled());
        assertFalse(quantity(locked, 1).isEnabled());
    }

    @Test
    public void paymentChecks() {
        DeliverOrderDetailActivity activity = open();
        activity.findViewById(R.id.deliver_order_btn).performClick();
        assertEquals("Please select payment method.", banner(activity));
        // 400 is above the 340 invoice total.
        payCash(activity, "400");
        assertEquals("Received amount cannot be greater than invoice total.", banner(activity));
        // Switching to cheque with an amount but no bank name is refused on the bank name.
        activity.findViewById(R.id.pay_cheque_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("100");
        activity.findViewById(R.id.deliver_order_btn).performClick();
        assertEquals("Please enter bank name.", banner(activity));
        // None of the refused attempts stored a delivery locally.
        assertTrue(db.getDeliveries().isEmpty());
    }
}
