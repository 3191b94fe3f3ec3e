/*
 * Tests the invoice screen end to end against the local backend and the app's database. Each test
 * signs in with a GPS fix and master data. Most tests then build the summary's intent with
 * summaryIntent, pass it through the real summary with continueFromSummary and open
 * InvoiceActivity from what the summary sends. invoice then moves the clock past the submit guard.
 * submit clicks place order and checks that home opens, while line and str read the posted JSON.
 * Other tests in this package call the static helpers, so changes to them reach those tests too.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import static dalrebex.targets.Activities.OrderFixtures.choose;
import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.online;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The invoice step, driven from the summary that the order screen opens: the order is posted to
 * the stand-in (or kept as pending), with payment, tax, comment, back date and photos.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    private BackendServer server;
    /**
     * Opened on the app context to read the tables the screens write: pending orders, visits,
     * locations, photos, offline customers and van stock.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signedInWithMasterData();
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * With a GPS fix at the test customer's shop, signs the order booker in and lets the home
     * screen download the master data.
     */
    static void signedInWithMasterData() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS enabled, with a last known fix at the
        // customer's shop, so screens that ask for a location get one at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5210);
        fix.setLongitude(74.3590);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // Signs in through the home screen, which downloads the customers, items and rates the
        // invoice tests read.
        signInAndDownload("booker@ivy.test", "booker123");
    }

    /** What OrderActivity's continue button sends: item ids, quantities and unit prices. */
    static Intent summaryIntent(String status, String customer, String... idQtyPrice) {
        // Stores the customer as the chosen one in the prefs, as the home screen does.
        prefs().edit().putString("id", customer).commit();
        ArrayList<String> ids = new ArrayList<>(), qtys = new ArrayList<>(), prices = new ArrayList<>();
        // idQtyPrice is read in triples of item id, quantity and unit price: ("101", "12", "50")
        // gives one line of 12 at 50. A length that is not a multiple of 3 runs past the array's
        // end.
        for (int i = 0; i < idQtyPrice.length; i += 3) {
            ids.add(idQtyPrice[i]);
            qtys.add(idQtyPrice[i + 1]);
            prices.add(idQtyPrice[i + 2]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class);
        intent.putStringArrayListExtra("allEdIDs", ids);
        intent.putStringArrayListExtra("allEdsData", qtys);
        intent.putStringArrayListExtra("allEdsUnitPrices", prices);
        // Company 1 plus a fixed check-in time and place, the extras the customer screen passes
        // along.
        intent.putExtra("selectedCompanyId", "1");
        intent.putExtra("orderDeliveryStatus", status);
        intent.putExtra("checkInTime", "2026-12-17 09:00:00");
        intent.putExtra("checkInLocation", "31.5210,74.3590");
        return intent;
    }

    /** Opens the summary, waits for its figures, continues and returns the intent it sends on. */
    static Intent continueFromSummary(Intent summaryIntent) {
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, summaryIntent).setup().get();
        // The continue button stays disabled until the summary has worked out its figures.
        waitFor(() -> summary.findViewById(R.id.order_continue_btn).isEnabled());
        summary.findViewById(R.id.order_continue_btn).performClick();
        // Returns the next started intent, normally the invoice's; the callers that need to check
        // the target do so.
        return nextScreen(summary);
    }

    private InvoiceActivity invoice(Intent summaryIntent) {
        Intent next = continueFromSummary(summaryIntent);
        assertEquals(InvoiceActivity.class.getName(), next.getComponent().getClassName());
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, next).setup().get();
        // Waits for the invoice's own figures before moving the clock.
        waitFor(() -> invoice.findViewById(R.id.order_continue_btn).isEnabled());
        // The screen ignores a submit within 13 s of the device's start (its double-tap guard).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        return invoice;
    }

    static Intent submit(Activity invoice) {
        invoice.findViewById(R.id.order_continue_btn).performClick();
        // Every submit is expected to end on home, whether the order was posted, stored offline or
        // refused as a duplicate.
        Intent home = nextScreen(invoice);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** The texts a row shows, its own and its children's. */
    private static List<String> texts(View view) {
        // Depth first: a TextView adds its text, a ViewGroup adds its children's texts in order,
        // and any other view adds nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static JsonObject line(JsonObject order, String itemId) {
        for (com.google.gson.JsonElement e : order.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        // An order without the item fails the test instead of returning null.
        throw new AssertionError("no line for " + itemId);
    }

    static String str(JsonObject o, String key) {
        // For a missing key, get returns null and the call fails with a NullPointerException.
        return o.get(key).getAsString();
    }

    @Test
    public void placesAnOrderEndToEnd() {
        // Home opens the customer it lists with its id in the prefs and its (empty) company choice.
        prefs().edit().putString("id", "501").commit();
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class).putExtra("selectedCompanyId", ""))
                .setup().get();
        customer.findViewById(R.id.new_order_btn).performClick();
        // Lets the customer screen's short delayed start run before reading which screen it
        // opened.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, nextScreen(customer)).setup().get();
        // The order screen gives each item's quantity row the item's id as view id. Waiting for
        // 101 and 102 covers its asynchronous load.
        waitFor(() -> order.findViewById(101) != null && order.findViewById(102) != null);
        OrderActivityTest.type(order, 101, "12");
        OrderActivityTest.type(order, 102, "12");
        order.findViewById(R.id.order_continue_btn).performClick();
        InvoiceActivity invoice = invoice(nextScreen(order));
        List<String> shown = texts(((android.view.ViewGroup) invoice.findViewById(R.id.invoice_container)).getChildAt(0));
        // The first invoice row must show the GST 178.50 and the total 1234.64; the list of texts
        // is the failure message.
        assertTrue(shown.toString(), shown.contains("178.50") && shown.contains("1234.64"));
        Intent home = submit(invoice);

        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Order has been posted successfully.", prefs().getString("custom_toast_message", ""));
        assertEquals(1, server.getOrders().size());
        JsonObject posted = server.getOrders().get(0);
        assertEquals("NEW", str(posted, "order_status"));
        assertEquals("501", str(posted, "customer_id"));
        // 12 x 50 with the 5 % slab of item 101; 12 x 40 of item 102 plus its 2 free pieces.
        JsonObject choco = line(posted, "101"), crackers = line(posted, "102");
        assertEquals("12", str(choco, "quantity_purchased"));
        // 12 × 50 = 600, less the 5 % slab, gives 570.00. Item 102 stays 12 × 40 = 480.00 while
        // its quantity rises to 14 with the free pieces.
        assertEquals("570.00", str(choco, "purchased_price_after_discount"));
        assertEquals("14", str(crackers, "quantity_purchased"));
        assertEquals("480.00", str(crackers, "purchased_price_after_discount"));
        JsonObject summary = posted.getAsJsonObject("summary");
        assertEquals("1050.00", str(summary, "amount_without_discount"));
        // 2 % sum discount of the customer on 1050.
        assertEquals("1029.00", str(summary, "sum_discount_total"));
        // GST 17 % (registered), then 0.5 % advance tax (filer) on the GST-inclusive amount.
        assertEquals("178.50", str(summary, "total_gst"));
        // Per line, GST is 17 % of the discounted price: 570 × 0.17 = 96.90. Advance tax is 0.5 %
        // of 570 + 96.90 = 666.90, which gives 3.33.
        assertEquals("96.90", str(choco, "gst_val"));
        assertEquals("3.33", str(choco, "advance_tax_val"));
        // Total GST is 1050 × 0.17 = 178.50, and the total is (1050 + 178.50) × 1.005 = 1234.64,
        // so the 2 % sum discount does not lower it.
        assertEquals("1234.64", str(summary, "amount_after_tax"));

        // Submitting marks customer 501 visited and adds to today's counters: one order, one
        // visit, the total as the sale, and 12 + 14 = 26 pieces with the free ones included.
        assertEquals("1", db.getCustomerVisited("501"));
        assertEquals("1", prefs().getString("today_orders", ""));
        assertEquals("1", prefs().getString("today_visits", ""));
        assertEquals(1234.64, Double.parseDouble(prefs().getString("today_sale", "")), 0.001);
        assertEquals("26", prefs().getString("today_qty", ""));
        assertTrue(db.getPendingOrders().isEmpty());
        // The location stored on submit went up (UpdateLocationArr) and left the local table.
        waitFor(() -> db.getLocationData().isEmpty());
        // The uploaded location row carries the signed-in user's id.
        assertEquals("1", str(server.getLocations().get(0), "empid"));
    }

    @Test
    public void theOrderOfACustomerAddedOfflineFollowsTheCustomerToTheServer() {
        // Offline, AddActivity keeps the new Pharmacy (category Retail) under an id ending "_ct".
        CustomerFixture.startDay(server);
        // The network is switched off before AddActivity opens, so the new customer is kept on the
        // device.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AddActivity add = Robolectric.buildActivity(AddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddActivity.class).putExtra("mode", "offline")).setup().get();
        ((EditText) add.findViewById(R.id.business_name_et)).setText("Faisal Kiryana");
        ((EditText) add.findViewById(R.id.business_address_et)).setText("22 Jail Road, Lahore");
        ((EditText) add.findViewById(R.id.contact_person_name_et)).setText("Faisal Iqbal");
        ((EditText) add.findViewById(R.id.contact_number_et)).setText("03331234567");
        CustomerFixture.pick(add, R.id.zone_exp_listview, "Model Town");
        CustomerFixture.pick(add, R.id.type_exp_listview, "Pharmacy");
        add.findViewById(R.id.add_btn).performClick();
        // The customer exists only locally, under this id, until it is sent.
        String offlineId = db.getOfflineCustomerRecord().get(0).getCustomer_id();
        assertTrue(offlineId, offlineId.endsWith("_ct"));

        // online() restores a network before the order is placed against the local id.
        online();
        submit(invoice(summaryIntent("NEW", offlineId, "101", "12", "50", "102", "12", "40")));

        // The last customer on the server is the one just sent. The order must name that
        // customer's server uid, not the local id.
        JsonObject customer = server.getCustomers().get(server.getCustomers().size() - 1);
        assertEquals("Faisal Kiryana", str(customer, "businessname"));
        JsonObject order = server.getOrders().get(0);
        assertEquals(str(customer, "uid"), str(order, "customer_id"));
        // The category's 5 % slab of item 101 and the 2 free pieces of item 102.
        assertEquals("570.00", str(line(order, "101"), "purchased_price_after_discount"));
        assertEquals("14", str(line(order, "102"), "quantity_purchased"));
        // Once the customer is sent, it leaves the offline table.
        assertTrue(db.getOfflineCustomerRecord().isEmpty());
    }

    @Test
    public void anOutOfAreaOrderNeedsTheInternet() {
        Intent pjp = summaryIntent("NEW", "501", "101", "12", "50");
        // The PJP mode with the customer record makes an out-of-area order. With no network the
        // screen refuses it with a banner, keeps the button enabled and stores nothing.
        pjp.putExtra("Activity", "PJP");
        pjp.putExtra("customer", db.getCustomerRecord("501").get(0));
        InvoiceActivity invoice = invoice(pjp);
        shadowOf((android.net.ConnectivityManager) invoice.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        invoice.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Internet unavailable. Stable internet is required for out of area order booking.", banner(invoice));
        assertTrue(invoice.findViewById(R.id.order_continue_btn).isEnabled());
        assertTrue(db.getPendingOrders().isEmpty());
    }

    @Test
    public void withoutLocationTheUserIsSentToTheGpsSettings() {
        InvoiceActivity invoice = invoice(summaryIntent("NEW", "501", "101", "12", "50"));
        LocationManager lm = (LocationManager) invoice.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, placing the order opens the GPS settings
        // dialog instead of posting.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        invoice.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("GPS settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The dialog's positive button starts the system location settings; idling delivers that
        // start.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(invoice).getNextStartedActivity().getAction());
        assertTrue(server.getOrders().isEmpty());
        assertTrue(db.getPendingOrders().isEmpty());
    }

    @Test
    public void aSecondOrderWithTheSameBackDateIsRefusedAsDuplicate() {
        // With bdo set to "1", the invoice lets a back date be picked.
        prefs().edit().putString("bdo", "1").commit();
        for (int round = 0; round < 2; round++) {
            InvoiceActivity invoice = invoice(summaryIntent("NEW", "501", "101", "12", "50"));
            invoice.findViewById(R.id.select_date_layout).performClick();
            Dialog picker = ShadowAlertDialog.getLatestDialog();
            ((android.widget.DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2026, 11, 10);
            ((android.widget.TimePicker) picker.findViewById(R.id.time_picker)).setHour(10);
            ((android.widget.TimePicker) picker.findViewById(R.id.time_picker)).setMinute(30);
            // DatePicker months count from zero, so month 11 is the twelfth month, which is what
            // the label checked below shows.
            picker.findViewById(R.id.date_time_set).performClick();
            assertEquals("Thursday - 10 Dec 2026", ((TextView) invoice.findViewById(R.id.invoice_date_txt)).getText().toString());
            // Both rounds submit the same customer, items and back-dated time; only the first
            // reaches the server.
            submit(invoice);
        }
        assertEquals("Unable to post duplicate order.", prefs().getString("custom_toast_message", ""));
        assertEquals(1, server.getOrders().size());
        // The chosen date and time are posted as orderDateTime, with seconds at zero.
        assertEquals("2026-12-10 10:30:00", str(server.getOrders().get(0).getAsJsonObject("order"), "orderDateTime"));
    }

    @Test
    public void offlineTheOrderIsKeptAsPending() {
        InvoiceActivity invoice = invoice(summaryIntent("NEW", "501", "101", "12", "50"));
        shadowOf((android.net.ConnectivityManager) invoice.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, the order is stored locally and home opens with the offline
        // message.
        submit(invoice);
        assertEquals("Your order is saved in offline mode, please connect to the internet to post the order online.",
                prefs().getString("custom_toast_message", ""));
        assertEquals(1, db.getPendingOrders().size());
        assertTrue(server.getOrders().isEmpty());
    }

    @Test
    public void whenTheServerDoesNotAnswerInTimeTheOrderIsKeptAsPending() throws Exception {
        // Port 0 picks a free port. Nothing ever reads from this socket, so requests sent to it
        // get no answer.
        try (ServerSocket silent = new ServerSocket(0)) {
            InvoiceActivity invoice = invoice(summaryIntent("NEW", "501", "101", "12", "50"));
            // The app is pointed at the silent port only after the invoice has loaded from the
            // real backend, and base_url in the prefs is changed as well.
            Utils.baseURL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            prefs().edit().putString("base_url", Utils.baseURL).commit();
            invoice.findViewById(R.id.order_continue_btn).performClick();
            // 13 s of looper time let the screen's wait for an answer run out.
            ShadowLooper.idleMainLooper(13, java.util.concurrent.TimeUnit.SECONDS);
            Intent home = nextScreen(invoice);
            assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        }
        // When the wait runs out, the order is stored as pending and home shows the
        // slow-connection message.
        assertEquals("Slow internet connection. Order Saved", prefs().getString("custom_toast_message", ""));
        assertEquals(1, db.getPendingOrders().size());
    }

    @Test
    public void aFailedLocationUpdateOfACustomerWithoutALocationIsNotSentAgain() throws Exception {
        // A location of "0,0" gives customer 501 no usable location.
        db.getWritableDatabase().execSQL("UPDATE customer SET location = ? WHERE uid = ?", new Object[]{"0,0", "501"});
        InvoiceActivity invoice = invoice(summaryIntent("NEW", "501", "101", "12", "50"));
        List<String> asked = new ArrayList<>();
        // A server on a free port that answers 500 to every path and records each path it was
        // asked for.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // The handler runs on the server's own thread, so writes and the final read share the
            // list's lock.
            synchronized (asked) {
                asked.add(exchange.getRequestURI().getPath());
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            Utils.baseURL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
            invoice.findViewById(R.id.order_continue_btn).performClick();
            // Twenty rounds of idling the main looper with 50 ms sleeps, about a second in all,
            // let background requests return and their callbacks run.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            failing.stop(0);
        }
        synchronized (asked) {
            // updateCustomerData.php is asked exactly once; the 500 answer does not lead to a
            // second request.
            assertEquals(1, asked.stream().filter(path -> path.endsWith("updateCustomerData.php")).count());
        }
    }

    @Test
    public void whenTheServerDoesNotAnswerANewCustomerInTimeItsOrderIsKeptAsPending() throws Exception {
        // A local customer id with the "_ct" ending that offline-added customers carry.
        String tempId = "17000000001K3Q9ZA_ct";
        // Stored as a customer not yet sent, so submitting has to send it before its order.
        db.addOfflineCustomerData(new CustomerModel(tempId, "New Corner Shop", "Sara", "", "Canal Road", "Lahore",
                "03001112223", "35202-1111111-1", "1", "31.5,74.3", "1", "", "", "", 0.0, "offline", "PUBLISHED",
                "0", "0", "", "1", tempId, "17", "3", "0.5", "1", "0", "0"), "", "");
        try (ServerSocket silent = new ServerSocket(0)) {
            InvoiceActivity invoice = invoice(summaryIntent("NEW", tempId, "101", "12", "50"));
            Utils.baseURL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            prefs().edit().putString("base_url", Utils.baseURL).commit();
            invoice.findViewById(R.id.order_continue_btn).performClick();
            // 40 s of looper time cover the waits for both the customer and the order.
            ShadowLooper.idleMainLooper(40, java.util.concurrent.TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), nextScreen(invoice).getComponent().getClassName());
        }
        assertEquals("Slow internet connection. Customer and order Saved", prefs().getString("custom_toast_message", ""));
        // The pending order keeps the local customer id.
        assertEquals(tempId, db.getPendingOrders().get(0).getOrder_business_id());
    }

    @Test
    public void spotSaleCashIsCheckedAndTheAmountReachesTheServer() {
        InvoiceActivity invoice = invoice(summaryIntent("SPOTSALE", "501", "101", "12", "50"));
        View place = invoice.findViewById(R.id.order_continue_btn);
        place.performClick();
        // Each click checks, in order, for a payment method, then a received amount, then that the
        // amount does not exceed the invoice total. Each failure shows a banner and posts nothing.
        assertEquals("Please select payment method.", banner(invoice));

        invoice.findViewById(R.id.cash_btn).performClick();
        EditText amount = invoice.findViewById(R.id.payment_value_et);
        amount.setText("");
        place.performClick();
        assertEquals("Please enter received amount.", banner(invoice));
        // A lone "." counts as no amount.
        amount.setText(".");
        place.performClick();
        assertEquals("Please enter received amount.", banner(invoice));
        // 100000 exceeds the total of 12 × 50 plus taxes.
        amount.setText("100000");
        place.performClick();
        assertEquals("Received amount cannot be greater than invoice total.", banner(invoice));
        amount.setText("500");
        submit(invoice);

        JsonObject order = server.getOrders().get(0);
        assertEquals("SPOTSALE", str(order, "order_status"));
        assertEquals("500", str(order.getAsJsonObject("summary"), "amountpaid"));
        assertEquals("cash", str(order.getAsJsonObject("summary"), "paymentmethod"));
        // The cash amount is posted both in the order summary and as a separate payment.
        assertEquals("500", str(server.getPayments().get(0), "amount"));
    }

    @Test
    public void aSpotSaleIsSoldFromTheDownloadedVanLoad() {
        // The home screen's download stored the seller's van load: order 901, 24 x 101, 24 x 102.
        prefs().edit().putString("id", "501").commit();
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class).putExtra("selectedCompanyId", ""))
                .setup().get();
        customer.findViewById(R.id.spot_sale_btn).performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, nextScreen(customer)).setup().get();
        waitFor(() -> order.findViewById(101) != null && order.findViewById(102) != null);
        // 30 exceeds the van's 24 of item 101, so continue is refused with a stock banner; 10 is
        // within the stock.
        OrderActivityTest.type(order, 101, "30");
        OrderActivityTest.type(order, 102, "5");
        order.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Unable to proceed.\nAvailable stock of Choco Cream Biscuit is less than entered quantity.",
                banner(order));
        OrderActivityTest.type(order, 101, "10");
        order.findViewById(R.id.order_continue_btn).performClick();
        InvoiceActivity invoice = invoice(nextScreen(order));
        invoice.findViewById(R.id.cash_btn).performClick();
        ((EditText) invoice.findViewById(R.id.payment_value_et)).setText("500");
        submit(invoice);

        JsonObject posted = server.getOrders().get(0);
        assertEquals("SPOTSALE", str(posted, "order_status"));
        // The order and each of its lines carry van order 901 from the download.
        assertEquals("901", str(posted.getAsJsonObject("order"), "van_order"));
        assertEquals("901", str(line(posted, "101"), "van_order_id"));
        assertEquals("901", str(line(posted, "102"), "van_order_id"));
        assertEquals("500", str(server.getPayments().get(0), "amount"));
        // Van stock drops by what was sold: 24 − 10 = 14 and 24 − 5 = 19.
        assertEquals("14", db.getSpotSaleItemStock("101"));
        assertEquals("19", db.getSpotSaleItemStock("102"));
    }

    @Test
    public void spotSaleChequeNeedsBankNumberAndDate() {
        InvoiceActivity invoice = invoice(summaryIntent("SPOTSALE", "501", "101", "12", "50"));
        View place = invoice.findViewById(R.id.order_continue_btn);
        invoice.findViewById(R.id.cheque_btn).performClick();
        // For a cheque, the checks run in order: bank name, then cheque number, then cheque date.
        place.performClick();
        assertEquals("Please select bank name.", banner(invoice));
        choose(invoice, R.id.banks_name_exp_list, "Habib Bank Limited");
        place.performClick();
        assertEquals("Please enter cheque number.", banner(invoice));
        ((EditText) invoice.findViewById(R.id.cheque_number_value_et)).setText("778899");
        place.performClick();
        assertEquals("Please select cheque date.", banner(invoice));
        invoice.findViewById(R.id.deposit_date_btn).performClick();
        // Month 11 is the twelfth month; the deposit date is posted with the time 00:00:00.
        Dialog picker = ShadowAlertDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2026, 11, 24);
        picker.findViewById(R.id.date_time_set).performClick();
        submit(invoice);

        JsonObject payment = server.getPayments().get(0);
        assertEquals("cheque", str(payment, "method"));
        assertEquals("Habib Bank Limited", str(payment, "chequebankname"));
        assertEquals("778899", str(payment, "chequenumber"));
        assertEquals("2026-12-24 00:00:00", str(payment, "depositdate"));
        // The whole invoice total is prefilled as the amount received.
        assertEquals(str(server.getOrders().get(0).getAsJsonObject("summary"), "amount_after_tax"),
                new java.text.DecimalFormat("0.00").format(Double.parseDouble(str(payment, "amount"))));
    }

    @Test
    public void spotSaleOnCreditPostsNoAmount() {
        InvoiceActivity invoice = invoice(summaryIntent("SPOTSALE", "501", "101", "12", "50"));
        // On credit, no amount paid is posted and no payment record is made.
        invoice.findViewById(R.id.credit_btn).performClick();
        submit(invoice);
        JsonObject summary = server.getOrders().get(0).getAsJsonObject("summary");
        assertEquals("credit", str(summary, "paymentmethod"));
        assertEquals("", str(summary, "amountpaid"));
        assertTrue(server.getPayments().isEmpty());
    }

    @Test
    public void anUpdateReplacesTheStoredOrder() throws Exception {
        submit(invoice(summaryIntent("NEW", "501", "101", "12", "50")));
        JsonObject first = server.getOrders().get(0);
        // A later change (the duplicate guard refuses a second order in the same second).
        Thread.sleep(1100);
        // The first order's uid, tempId and saleDate make the screen replace that order; the
        // quantity of item 101 changes from 12 to 20.
        Intent update = summaryIntent("UPDATE", "501", "101", "20", "50");
        update.putExtra("order_id", str(first, "uid"));
        update.putExtra("customer_tempid", "");
        update.putExtra("emp_id", "1");
        update.putExtra("last_updated_by", "1");
        update.putExtra("tempId", str(first, "tempId"));
        update.putExtra("saleDate", str(first, "saledate"));
        update.putExtra("disc_value", "");
        update.putExtra("disc_type", "%");
        submit(invoice(update));

        assertEquals("Order has been posted successfully.", prefs().getString("custom_toast_message", ""));
        // The server still holds one order under the same uid, now with status UPDATE and 20
        // pieces.
        assertEquals(1, server.getOrders().size());
        JsonObject updated = server.getOrders().get(0);
        assertEquals(str(first, "uid"), str(updated, "uid"));
        assertEquals("UPDATE", str(updated, "order_status"));
        assertEquals("1", str(updated, "last_updated_by"));
        assertEquals("20", str(line(updated, "101"), "quantity_purchased"));
        // Today's counters count new orders and spot sales only.
        assertEquals("1", prefs().getString("today_orders", ""));
    }

    @Test
    public void aCustomerWithoutGstAndNtnStatusPaysTheNonFilerRates() {
        InvoiceActivity invoice = invoice(summaryIntent("NEW", "502", "103", "2", "120"));
        submit(invoice);
        JsonObject juice = line(server.getOrders().get(0), "103");
        // 240 at the non-registered GST of 3 %, then the non-filer advance tax of 1 %.
        assertEquals("3.0", str(juice, "gst_percent"));
        // Traced: 2 × 120 = 240, and 240 × 3 % = 7.20; then (240 + 7.20) × 1 % = 2.47, and 240 +
        // 7.20 + 2.47 = 249.67.
        assertEquals("7.20", str(juice, "gst_val"));
        assertEquals("1.0", str(juice, "advance_tax_percent"));
        assertEquals("2.47", str(juice, "advance_tax_val"));
        assertEquals("249.67", str(juice, "purchased_price_after_tax"));
    }

    @Test
    public void commentNotesAndMerchantPhotosGoWithTheOrder() throws Exception {
        // The camera and storage permissions let the photo dialog start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InvoiceActivity invoice = invoice(summaryIntent("MERCHANT", "501", "101", "12", "50"));
        // choose picks a listed comment; the notes field below takes free text.
        choose(invoice, R.id.add_comments_exp_listview, "Next week.");
        ((EditText) invoice.findViewById(R.id.notes_et)).setText("Deliver before noon");

        invoice.findViewById(R.id.add_pictures_btn).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        photos.findViewById(R.id.select_photo_one).performClick();
        Intent camera = shadowOf(invoice).getNextStartedActivityForResult().intent;
        // The camera start is also queued as a plain start. Taking it out here keeps submit's
        // nextScreen from reading it instead of home.
        shadowOf(invoice).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file name is the last segment of the camera's output uri. A 40 × 30 PNG is written
        // under that name in external storage before the result arrives, so the screen finds a
        // file.
        String name = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString();
        name = name.substring(name.lastIndexOf('/') + 1);
        File shot = new File(Environment.getExternalStorageDirectory(), name);
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK for the camera request makes the screen record the photo; done then
        // closes the dialog.
        shadowOf(invoice).receiveResult(camera, Activity.RESULT_OK, new Intent());
        photos.findViewById(R.id.done_btn).performClick();
        assertEquals("1 picture attached", ((TextView) invoice.findViewById(R.id.add_pictures_btn)).getText().toString());
        // The photo is held in the local table until it is sent.
        assertEquals(1, db.getPhoto().size());

        submit(invoice);
        JsonObject order = server.getOrders().get(0);
        assertEquals("Next week.", str(order.getAsJsonObject("order"), "order_comment"));
        assertEquals("Deliver before noon", str(order.getAsJsonObject("summary"), "notes"));
        // syncImages sent the photo under the order's temp id and removed it from the local table.
        waitFor(() -> db.getPhoto().isEmpty());
        // The upload carries the order's temp id, the photo's file name and the customer's id.
        JsonObject upload = server.getUploads().get(0);
        assertEquals(str(order, "tempId"), str(upload, "order_tempid"));
        assertEquals(name, str(upload, "name"));
        assertEquals("501", str(upload, "customer_id"));
    }
}
