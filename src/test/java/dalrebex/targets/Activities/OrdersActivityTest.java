package dalrebex.targets.Activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;
import dalrebex.targets.Views.ScrollDisabledListView;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersActivityTest {

    /**
     * Started fresh for every test. Besides answering the app, it records each request, so tests
     * read back the posted orders, customers, uploads and the order of request paths.
     */
    private BackendServer server;
    /**
     * Tests seed orders, photos and offline customers through this handle and later check that
     * sync has removed them.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        // Built on the Robolectric application context, the context the activities also run under.
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private OrdersActivity open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // list is filled before the test reads it.
        return Robolectric.buildActivity(OrdersActivity.class).setup().get();
    }

    /** The rows the list shows: section dates and business names, top to bottom. */
    private static List<View> rows(OrdersActivity activity) {
        // The rows are read from the adapter, not from the on-screen children. Each row is built
        // with a null convertView, so every row is a fresh view that does not depend on what is
        // laid out. The count includes the date section headers.
        ScrollDisabledListView list = activity.findViewById(R.id.orders_list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    private static List<String> names(OrdersActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            // A row without a merchant-name view is a section header. It is labelled "section
            // <date>" so headers and customers can be checked in one list, e.g. "section 05 Mar
            // 2024".
            TextView name = row.findViewById(R.id.orders_merchant_name_txt);
            names.add(name != null ? name.getText().toString()
                    : "section " + ((TextView) row.findViewById(R.id.order_section_date_txt)).getText());
        }
        return names;
    }

    @Test
    public void pendingOrdersListUnderTheirDateAndTheFilterNarrowsThem() throws Exception {
        // Both orders are stored with today's date. 502 (City Pharmacy) is stored as UPDATE and is
        // expected with a leading star. 501 (Al-Madina General Store) is stored as NEW and is
        // expected without one.
        OrderFixtures.storePending(db, "501", "NEW", "t1_od");
        OrderFixtures.storePending(db, "502", "UPDATE", "t2_od");
        OrdersActivity activity = open();
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals(List.of("section " + today, "*City Pharmacy", "Al-Madina General Store"), names(activity));

        // Child 1 is the New filter. It keeps only the NEW order (501), and the date header stays
        // above it.
        OrderFixtures.choose(activity.findViewById(R.id.orders_filter_exp_listview), 1); // New
        assertEquals(List.of("section " + today, "Al-Madina General Store"), names(activity));
        OrderFixtures.choose(activity.findViewById(R.id.orders_filter_exp_listview), 0); // All
        // All brings both orders back under their header: 1 + 2 = 3 rows.
        assertEquals(3, names(activity).size());
    }

    @Test
    public void syncPostsEveryPendingOrderAndEmptiesTheList() throws Exception {
        OrderFixtures.storePending(db, "501", "NEW", "t1_od");
        OrderFixtures.storePending(db, "502", "NEW", "t2_od");
        OrdersActivity activity = open();
        ScrollDisabledListView list = activity.findViewById(R.id.orders_list);
        activity.findViewById(R.id.sync_btn).performClick();

        // Both conditions must hold before the checks run: an empty table alone may come before
        // the orderSync flag is set back to "end".
        waitFor(() -> db.getOrders().isEmpty() && "end".equals(prefs().getString("orderSync", "")));
        assertEquals(0, list.getAdapter().getCount());
        List<JsonObject> posted = server.getOrders();
        assertEquals(2, posted.size());
        assertEquals("501", posted.get(0).get("customer_id").getAsString());
        assertEquals("502", posted.get(1).get("customer_id").getAsString());
    }

    @Test
    public void anOfflineCustomerIsPostedFirstAndItsOrderRepointed() throws Exception {
        // The same temp id serves as the offline customer's id and as the order's customer_id. The
        // order therefore points at a customer that exists only on the device.
        String tempId = "1700000000" + "1" + "K3Q9ZA_ct";
        db.addOfflineCustomerData(new CustomerModel(tempId, "New Corner Shop", "Sara", "", "Canal Road", "Lahore",
                "03001112223", "35202-1111111-1", "1", "31.5,74.3", "1", "", "", "", 0.0, "offline", "PUBLISHED",
                "0", "0", "", "1", tempId, "17", "3", "0.5", "1", "0", "0"), "", "");
        OrderFixtures.storePending(db, tempId, "NEW", "t3_od");
        OrdersActivity activity = open();
        // Index 1, because index 0 is the date header.
        assertEquals("New Corner Shop", names(activity).get(1));

        activity.findViewById(R.id.sync_btn).performClick();
        waitFor(() -> db.getOrders().isEmpty());
        JsonObject customer = null;
        // The posted customer is found by its customer_tempid. If none matches, customer stays
        // null and the next line fails the test with a NullPointerException.
        for (JsonObject c : server.getCustomers()) {
            if (c.get("customer_tempid").getAsString().equals(tempId)) {
                customer = c;
            }
        }
        assertEquals("New Corner Shop", customer.get("businessname").getAsString());
        JsonObject order = server.getOrders().get(0);
        // The order reaches the server repointed: its customer_id is the uid the server gave the
        // new customer, not the temp id.
        assertEquals(customer.get("uid").getAsString(), order.get("customer_id").getAsString());
        assertTrue(server.getRequestPaths().indexOf("addCustomerData.php") < server.getRequestPaths().indexOf("postArrOrder.php"));
        // Once synced, the offline customer record is gone from the device.
        assertTrue(db.getCustomerRecord(tempId).isEmpty());
    }

    @Test
    public void syncImagesUploadsThePhotosAndStopsTheSpinner() {
        // The photo's name starts with the order temp id t1_od. The upload is expected to carry
        // that prefix as order_tempid.
        db.addPhoto("t1_od_img1.png", "aGVsbG8=", "501", "1700000000");
        OrdersActivity activity = open();
        View spinner = activity.findViewById(R.id.sync_indicator_layout);
        activity.findViewById(R.id.sync_images_btn).performClick();
        // Checked right after the click and before any waiting, so the spinner must show as soon
        // as the tap is handled.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The wait ends only on GONE; INVISIBLE would not satisfy it.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertTrue(db.getPhoto().isEmpty());
        assertEquals("t1_od", server.getUploads().get(0).get("order_tempid").getAsString());
    }

    @Test
    public void leavingTheScreenStopsTheSyncAndKeepsTheOrdersPending() throws Exception {
        OrderFixtures.storePending(db, "501", "NEW", "t1_od");
        OrderFixtures.storePending(db, "502", "NEW", "t2_od");
        ActivityController<OrdersActivity> screen = Robolectric.buildActivity(OrdersActivity.class).setup();
        screen.get().findViewById(R.id.sync_btn).performClick();
        // The click sets orderSync to "start" at once, and destroying the screen sets it to "end".
        assertEquals("start", prefs().getString("orderSync", ""));
        screen.pause().stop().destroy();
        assertEquals("end", prefs().getString("orderSync", ""));
        // An answer to the post already sent is dropped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, db.getPendingOrders().size());
    }

    @Test
    public void syncWithoutNetworkOrWithoutPendingOrdersIsRefused() throws Exception {
        OrderFixtures.storePending(db, "501", "NEW", "t1_od");
        OrdersActivity activity = open();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.sync_btn).performClick();
        assertEquals("Internet unavailable. Unable to sync orders. Please check your internet connection and try again.",
                banner(activity));
        assertEquals(1, db.getPendingOrders().size());

        // The network is still off here. The second tap therefore shows that an empty queue is
        // reported instead of the no-network message.
        db.deleteOrder(db.getOrders().get(0).getOrder_id());
        activity.findViewById(R.id.sync_btn).performClick();
        assertEquals("No pending orders to sync.", banner(activity));
    }

    @Test
    public void tappingAnOrderShowsItsLinesAndTotals() throws Exception {
        OrderFixtures.storePending(db, "501", "NEW", "t1_od");
        OrdersActivity activity = open();
        // Row 1 is the order; row 0 is its date header.
        rows(activity).get(1).performClick();
        Intent detail = nextScreen(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        // texts walks only the visible TextViews of the whole window, top to bottom.
        List<String> shown = OrderFixtures.texts(screen.getWindow().getDecorView());
        assertTrue(shown.contains("Al-Madina General Store"));
        assertTrue(shown.contains("Choco Cream Biscuit"));
        assertTrue(shown.contains("Mango Juice 1L"));
        // The fixture order's total: 2 x 50 + 2 x 120 = 340.00.
        assertTrue(shown.contains("340.00"));
        assertTrue(shown.contains("deliver before noon"));
    }
}
