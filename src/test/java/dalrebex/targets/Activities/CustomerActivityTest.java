/*
 * Robolectric tests cover the customer screen against a fake backend started for each test. Each
 * open signs a user in, starts the day, places the device, writes the customer id to preferences
 * and builds the screen for company "1". Orders posted to the server beforehand decide the account
 * figures and the order, delivery and pending-invoice rows the screen builds from them. The tests
 * cover the account fetch and when it is skipped, the visit rows and the intents they start, and
 * how user flags and location enforcement hide or disable rows. They also cover cash payments, the
 * contact dialog and the drawer. The enforcement tests sign in a different user from the rest.
 */
package dalrebex.targets.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.CustomerFixture.deviceAt;
import static dalrebex.targets.Activities.CustomerFixture.fix;
import static dalrebex.targets.Activities.CustomerFixture.startDay;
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
public class CustomerActivityTest {

    /** Customer 501's stored location is 31.5210,74.3590. */
    private static final double AT_501_LAT = 31.5211, AT_501_LNG = 74.3591;

    private BackendServer server;
    private CustomerActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in, starts the day, stands at (lat,lng) and opens customer 501 as the home screen does. */
    private void open(String email, String password, double lat, double lng) {
        open(email, password, "501", lat, lng);
    }

    /**
     * The customer id goes into the "id" preference before the screen is built. The
     * "selectedCompanyId" extra reappears on the order screens the rows start.
     */
    private void open(String email, String password, String customerId, double lat, double lng) {
        signIn(email, password);
        startDay(server);
        deviceAt(lat, lng);
        prefs().edit().putString("id", customerId).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerActivity.class)
                .putExtra("selectedCompanyId", "1");
        activity = Robolectric.buildActivity(CustomerActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String banner() {
        return text(R.id.toast_txt);
    }

    @Test
    public void accountShowsTheBillOpenOrdersDeliveriesAndPendingInvoices() throws Exception {
        // Three orders for customer 501: a new one booked by employee 2, a new one assigned to
        // employee 1 for delivery, and a delivered one of 1000 with 200 paid. The server numbers
        // them 1001, 1002 and 1003, and the rows below are found by these numbers.
        OrderFixtures.post(server, "{\"tempId\":\"a1\",\"order_status\":\"NEW\",\"orderDateTime\":\"2026-12-15 10:00:00\","
                + "\"orderSummaryArray\":[{\"customer_id\":\"501\",\"company_id\":\"1\",\"emp_id\":\"2\","
                + "\"amount_without_discount\":\"500\",\"amount_after_discount\":\"500\"}],"
                + "\"itemsOrderArr\":[{\"item_id\":\"101\",\"quantity_purchased\":\"10\",\"unit_price\":\"50\"}]}");
        OrderFixtures.post(server, "{\"tempId\":\"a2\",\"order_status\":\"NEW\",\"orderDateTime\":\"2026-12-15 11:00:00\","
                + "\"orderSummaryArray\":[{\"customer_id\":\"501\",\"company_id\":\"1\",\"emp_id\":\"2\","
                + "\"assigned_empid\":\"1\",\"amount_without_discount\":\"400\",\"amount_after_discount\":\"400\"}],"
                + "\"itemsOrderArr\":[{\"item_id\":\"102\",\"quantity_purchased\":\"10\",\"unit_price\":\"40\"}]}");
        OrderFixtures.post(server, "{\"tempId\":\"a3\",\"order_status\":\"DELIVERED\",\"orderDateTime\":\"2026-12-16 09:00:00\","
                + "\"orderSummaryArray\":[{\"customer_id\":\"501\",\"company_id\":\"1\",\"emp_id\":\"1\","
                + "\"amount_without_discount\":\"1000\",\"amount_after_discount\":\"1000\",\"amountpaid\":\"200\"}],"
                + "\"itemsOrderArr\":[{\"item_id\":\"101\",\"quantity_purchased\":\"20\",\"unit_price\":\"50\"}]}");

        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);
        // The arrears text shows "--" until the account fetch has answered, so the test waits for
        // it to change.
        waitFor(() -> !text(R.id.arrears_value_txt).equals("--"));

        assertEquals("Al-Madina General Store", text(R.id.selected_business_name));
        assertEquals("50000.00", text(R.id.allow_credit_value_txt));
        assertEquals("2000.00", text(R.id.arrears_value_txt)); // 1200 opening + 800 still owed
        // The remaining credit is the 50000 limit minus the 2000 arrears, giving 48000; the last
        // order value is the delivered order's 1000.
        assertEquals("48000.00", text(R.id.remaining_credit_value_txt));
        assertEquals("1000.00", text(R.id.last_order_value_txt));
        assertEquals("3000.00", text(R.id.balance_value_txt));
        assertEquals("16 Dec 2026", text(R.id.last_visit_value_txt));

        LinearLayout orders = activity.findViewById(R.id.order_buttons_container);
        LinearLayout deliveries = activity.findViewById(R.id.deliver_buttons_container);
        LinearLayout invoices = activity.findViewById(R.id.invoice_buttons_container);
        // Each order lands in exactly one list: the booked one under orders, the assigned one
        // under deliveries, and the delivered one as a pending invoice labelled "ORD" plus its
        // number.
        assertEquals(1, orders.getChildCount());
        assertEquals("Order #: 1001", ((TextView) orders.getChildAt(0).findViewById(R.id.deliver_order_id_txt)).getText().toString());
        assertEquals("Booked By: Bilal Ahmed", ((TextView) orders.getChildAt(0).findViewById(R.id.deliver_order_txt)).getText().toString());
        assertEquals(1, deliveries.getChildCount());
        assertEquals("Order #: 1002", ((TextView) deliveries.getChildAt(0).findViewById(R.id.deliver_order_id_txt)).getText().toString());
        assertEquals(1, invoices.getChildCount());
        assertEquals("ORD1003", ((TextView) invoices.getChildAt(0).findViewById(R.id.pending_invoice_id_txt)).getText().toString());

        activity.findViewById(R.id.previous_orders_btn).performClick();
        Intent previous = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviousOrdersActivity.class.getName(), previous.getComponent().getClassName());
        assertEquals("501", previous.getStringExtra("customer_id"));

        // Invoice and delivery rows use their order number as view id. The invoice screen receives
        // the total and the paid amount as strings, and the delivery screen receives the order id
        // and the arrears as shown.
        invoices.findViewById(1003).performClick();
        Intent invoice = nextScreen(activity);
        assertEquals(PendingInvoiceDetailActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("1000", invoice.getStringExtra("invoiceTotal"));
        assertEquals("200", invoice.getStringExtra("amountPaid"));

        deliveries.findViewById(1002).performClick();
        Intent delivery = nextScreen(activity);
        assertEquals(DeliverOrderDetailActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("1002", delivery.getStringExtra("orderId"));
        assertEquals("2000.00", delivery.getStringExtra("arrearsValue"));
    }

    @Test
    public void aCustomerWithoutOrdersSaysSo() {
        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);
        // With no posted orders, the banner reports none, the arrears are only the opening 1200
        // and the order container is hidden.
        waitFor(() -> banner().equals("No previous orders found."));
        waitFor(() -> text(R.id.arrears_value_txt).equals("1200.00"));
        assertEquals(View.GONE, activity.findViewById(R.id.order_buttons_container).getVisibility());
    }

    @Test
    public void offlineTheAccountIsNotFetched() {
        signIn("booker@ivy.test", "booker123");
        startDay(server);
        deviceAt(AT_501_LAT, AT_501_LNG);
        prefs().edit().putString("id", "501").commit();
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Requests made during sign-in and day start are dropped here, so the check covers only
        // what the offline screen itself sends.
        server.clearRequests();
        activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        assertEquals("You are not connected to internet.", banner());
        assertFalse(server.getRequestPaths().contains("get_order.php"));
    }

    /** Taps a row and returns the screen it starts (after the row's 200 ms delay). */
    private Intent tap(int row) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return nextScreen(activity);
    }

    @Test
    public void visitActionsStartTheOrderScreenWithTheirStatus() {
        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);
        // Each triple holds the expected status, then an optional extra name and its value. The
        // picture row opens the order screen as "MERCHANT", stock order is a "NEW" order flagged
        // isStockOrder, and spot sale uses "SPOTSALE" with isSpotSale.
        String[][] rows = {{"NEW", null, null}, {"MERCHANT", null, null}, {"RETURN", null, null},
                {"DAMAGED", null, null}, {"EXPIRED", null, null}, {"NEW", "isStockOrder", "true"},
                {"SPOTSALE", "isSpotSale", "true"}};
        int[] ids = {R.id.new_order_btn, R.id.take_picture_btn, R.id.return_order_btn, R.id.damage_order_btn,
                R.id.expire_order_btn, R.id.stock_order_btn, R.id.spot_sale_btn};
        for (int i = 0; i < ids.length; i++) {
            Intent order = tap(ids[i]);
            assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(rows[i][0], order.getStringExtra("orderDeliveryStatus"));
            assertEquals("1", order.getStringExtra("selectedCompanyId"));
            // The check-in location is the device position 31.5211,74.3591, passed to every order
            // screen.
            assertEquals("31.5211,74.3591", order.getStringExtra("checkInLocation"));
            if (rows[i][1] != null) {
                assertEquals(rows[i][2], order.getStringExtra(rows[i][1]));
            }
        }
        Intent narration = tap(R.id.narration_order_btn);
        assertEquals(NarrationActivity.class.getName(), narration.getComponent().getClassName());
        assertEquals("NARRATION", narration.getStringExtra("orderDeliveryStatus"));
        assertEquals("1", narration.getStringExtra("selectedCompanyId"));

        Intent survey = tap(R.id.survey_form_btn);
        assertEquals(FormsListActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("501", survey.getStringExtra("id"));

        assertEquals(View.GONE, activity.findViewById(R.id.tertiary_sale_btn).getVisibility());
        // each tap first records where the device was
        assertEquals(9, new dalrebex.targets.DB.DatabaseHandler(activity).getLocationData().size());
    }

    @Test
    public void rowsFollowTheUsersFlags() {
        // Another user on customer 504 has flags that hide the picture, stock, spot sale, survey
        // and tertiary rows, while new order stays visible.
        open("danish@ivy.test", "danish123", "504", AT_501_LAT, AT_501_LNG);
        for (int row : new int[]{R.id.take_picture_btn, R.id.stock_order_btn, R.id.spot_sale_btn,
                R.id.survey_form_btn, R.id.tertiary_sale_btn}) {
            assertEquals(View.GONE, activity.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_order_btn).getVisibility());
    }

    @Test
    public void aBrandAmbassadorBooksTertiarySalesAndSeesNoAccount() {
        signIn("booker@ivy.test", "booker123");
        // The brand-ambassador flag is set after sign-in and before the screen is built. With it,
        // no account is fetched, previous orders are hidden, and the tertiary row opens a
        // "TERTIARYSALE" order with isSpotSale "false".
        prefs().edit().putString("is_brandAmbassador", "1").commit();
        startDay(server);
        deviceAt(AT_501_LAT, AT_501_LNG);
        prefs().edit().putString("id", "501").commit();
        server.clearRequests();
        activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        assertFalse(server.getRequestPaths().contains("get_order.php"));
        assertEquals(View.GONE, activity.findViewById(R.id.previous_orders_btn).getVisibility());
        Intent order = tap(R.id.tertiary_sale_btn);
        assertEquals("TERTIARYSALE", order.getStringExtra("orderDeliveryStatus"));
        assertEquals("false", order.getStringExtra("isSpotSale"));
    }

    @Test
    public void withCheckInEnforcedAFarCustomerKeepsTheRowsDisabledUntilTheDeviceArrives() throws Exception {
        OrderFixtures.post(server, "{\"tempId\":\"b1\",\"order_status\":\"NEW\",\"orderDateTime\":\"2026-12-15 10:00:00\","
                + "\"orderSummaryArray\":[{\"customer_id\":\"501\",\"company_id\":\"1\",\"emp_id\":\"1\","
                + "\"amount_without_discount\":\"500\",\"amount_after_discount\":\"500\"}],"
                + "\"itemsOrderArr\":[{\"item_id\":\"101\",\"quantity_purchased\":\"10\",\"unit_price\":\"50\"}]}");
        // 31.5300 minus 31.5210 is 0.0090 degrees of latitude, about 1.00 km, the distance the
        // banner below reports.
        open("bilal@ivy.test", "bilal123", 31.5300, 74.3590); // about 1 km north of customer 501
        LinearLayout orders = activity.findViewById(R.id.order_buttons_container);
        waitFor(() -> orders.getChildCount() == 1);
        assertFalse(orders.findViewById(1001).isEnabled());
        int[] gated = {R.id.new_order_btn, R.id.take_picture_btn, R.id.return_order_btn, R.id.damage_order_btn,
                R.id.expire_order_btn, R.id.narration_order_btn, R.id.spot_sale_btn};
        for (int row : gated) {
            assertFalse(activity.findViewById(row).isEnabled());
        }
        // The stock order row is the only one left enabled outside the distance gate; the booked
        // order row 1001 is disabled like the rest.
        assertTrue(activity.findViewById(R.id.stock_order_btn).isEnabled());
        assertEquals(View.VISIBLE, activity.mapFragment.getView().getVisibility());
        assertEquals("You are 1.00 km away from customer's location. Please move to the exact location in order to proceed.",
                banner());

        LocationManager lm = (LocationManager) activity.getSystemService(android.content.Context.LOCATION_SERVICE);
        // A simulated location at the customer reaches the screen's location listener. Once new
        // order turns enabled, every gated row is enabled and the banner layout is hidden.
        shadowOf(lm).simulateLocation(fix(AT_501_LAT, AT_501_LNG));
        waitFor(() -> activity.findViewById(R.id.new_order_btn).isEnabled());
        for (int row : gated) {
            assertTrue(activity.findViewById(row).isEnabled());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.toast_layout).getVisibility());
    }

    @Test
    public void withCheckInEnforcedACustomerWithoutAKnownLocationIsOpen() {
        // A stored location of "0,0" counts as unknown: the rows open and the map stays hidden
        // even with the device 1 km away.
        server.setField("customer", "501", "location", "0,0");
        open("bilal@ivy.test", "bilal123", 31.5300, 74.3590);
        assertTrue(activity.findViewById(R.id.new_order_btn).isEnabled());
        assertEquals(View.GONE, activity.mapFragment.getView().getVisibility());
    }

    @Test
    public void aCustomerWithoutAStoredLocationOpens() {
        // An empty stored location is treated the same way as "0,0".
        server.setField("customer", "501", "location", "");
        open("bilal@ivy.test", "bilal123", 31.5300, 74.3590);
        assertTrue(activity.findViewById(R.id.new_order_btn).isEnabled());
        assertEquals(View.GONE, activity.mapFragment.getView().getVisibility());
    }

    @Test
    public void aCashPaymentReachesTheServerAndLowersTheArrears() {
        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);
        waitFor(() -> text(R.id.arrears_value_txt).equals("1200.00"));

        // Confirm checks the amount first and the payment method second; a cash payment of 500
        // then lowers the 1200 arrears to 700.
        activity.findViewById(R.id.confirm_payment_btn).performClick();
        assertEquals("Please enter received amount.", banner());

        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("500");
        activity.findViewById(R.id.confirm_payment_btn).performClick();
        assertEquals("Please select payment method.", banner());

        activity.findViewById(R.id.cash_btn).performClick();
        activity.findViewById(R.id.confirm_payment_btn).performClick();
        waitFor(() -> banner().equals("Payment confirmed successfully."));
        waitFor(() -> text(R.id.arrears_value_txt).equals("700.00"));

        // The server must record the payment with its kind, the customer, the amount as entered
        // and "cash" as the method.
        JsonObject payment = server.getPayments().get(0);
        assertEquals("confirmpayment", payment.get("kind").getAsString());
        assertEquals("501", payment.get("customer_id").getAsString());
        assertEquals("500", payment.get("amount").getAsString());
        assertEquals("cash", payment.get("method").getAsString());
    }

    private void contact(int button) {
        activity.findViewById(R.id.customer_navigation_btn).performClick();
        // The button is looked up in the dialog the navigation button has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    @Test
    public void theContactDialogStartsTheIntentsItBuilds() {
        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);

        contact(R.id.call_btn);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Call uses ACTION_DIAL with a tel uri of the customer's number, SMS uses ACTION_VIEW with
        // an sms uri, and navigate is a maps url from the device position to the customer's stored
        // position.
        assertEquals(Uri.parse("tel:03211234501"), call.getData());

        contact(R.id.sms_btn);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:03211234501", sms.getData().toString());

        contact(R.id.navigate_btn);
        Intent navigate = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?saddr=31.5211,74.3591&daddr=31.5210,74.3590",
                navigate.getData().toString());

        contact(R.id.whatsapp_btn);
        // At first nothing handles the WhatsApp intent, so only the toast appears. Once a
        // ResolveInfo is registered for that exact intent, the same button starts it, with the
        // leading 0 of the number replaced by +92.
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());
        Intent whatsapp = new Intent(Intent.ACTION_VIEW).setPackage("com.whatsapp")
                .setData(Uri.parse("https://api.whatsapp.com/send?phone=+923211234501&text="));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Conversation";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(whatsapp, info);
        contact(R.id.whatsapp_btn);
        assertEquals(whatsapp.getData(), shadowOf(activity).getNextStartedActivity().getData());

        contact(R.id.edit_btn);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Edit opens UpdateActivity with "Customer" in the "Activity" extra.
        assertEquals(UpdateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Customer", edit.getStringExtra("Activity"));
    }

    @Test
    public void theDrawerHomeAndBackLeadToTheirScreens() {
        open("booker@ivy.test", "booker123", AT_501_LAT, AT_501_LNG);
        // Each drawer entry is paired by index with the screen it is expected to start.
        int[] entries = {R.id.unsynced_orders_btn, R.id.unsynced_deliveries_btn, R.id.todays_sale_btn, R.id.stock_btn,
                R.id.my_orders_btn, R.id.my_profile_btn, R.id.settings_btn};
        Class<?>[] screens = {OrdersActivity.class, DeliverOrdersActivity.class, TodaysSaleActivity.class,
                StockReportActivity.class, MyOrdersActivity.class, MyProfileActivity.class, SettingsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        activity.findViewById(R.id.contact_developer_btn).performClick();
        // The contact entry starts a chooser, and the e-mail intent sits in its EXTRA_INTENT; the
        // body names the signed-in employee.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("developer@appmaker.example", email.getData().getSchemeSpecificPart());
        assertEquals("Targets Live Application", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("Employee Name: Ahmed Khan"));

        // Back starts the home screen as a new, cleared task and finishes the customer screen.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }
}
