/*
 * Robolectric tests for the home screen run against a local backend that is started before each
 * test and stopped after it. The helpers first sign in, pick a distributor when the account is a
 * BDO, and check in. They then open the home screen with the intent that check-in started and wait
 * until the sync progress view is gone. The tests inspect the local database, the requests the
 * backend recorded, shared preferences, picker dialogs, started intents and the banner. The
 * backend records each request as a JSON object with a "path" and its "params", which is how a
 * test can see what the app asked for.
 */
package dalrebex.targets.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs in as the given employee and checks in, and returns the home screen that check-in opens. */
    private MainActivity signInAndCheckIn(String email, String password) {
        return openHome(checkIn(email, password));
    }

    /** Signs in (a BDO picks the first distributor), checks in and returns the intent that opens home. */
    private Intent checkIn(String email, String password) {
        signIn(email, password);
        // A "bdo_id" other than "0" marks a BDO account, which must choose a distributor before
        // check-in. Row 0 is clicked, so a BDO always picks the first distributor.
        if (!prefs().getString("bdo_id", "0").equals("0")) {
            SelectUserActivity pick = Robolectric.buildActivity(SelectUserActivity.class).setup().get();
            ListView distributors = pick.findViewById(R.id.distributor_list);
            distributors.performItemClick(distributors.getChildAt(0), 0, 0);
            nextScreen(pick);
        }
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        checkIn.findViewById(R.id.check_in_btn).performClick();
        // The returned intent is the one check-in started, so the home screen receives the same
        // extras as in the real flow.
        return nextScreen(checkIn);
    }

    private MainActivity openHome(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The progress view is gone both after a full download and after a failed one; the test
        // with a stopped server depends on this to return at all.
        waitFor(() -> home.findViewById(R.id.sync_progress).getVisibility() == View.GONE);
        return home;
    }

    /**
     * All recorded requests are scanned and the last match is kept. If getItemsData.php was called
     * twice, the second request is returned; if it was never called, the result is null.
     */
    private JsonObject lastRequest(String path) {
        JsonObject last = null;
        for (JsonObject r : server.getRequests()) {
            if (r.get("path").getAsString().equals(path)) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void homeAfterCheckInDownloadsTheMasterDataAndLaterOnlyNewerRows() {
        MainActivity home = signInAndCheckIn("booker@ivy.test", "booker123");
        assertEquals(2, db.getAllCompanyRecord().size());
        assertEquals(3, db.getAllProductRecord().size());
        assertEquals(5, db.getAllItems().size());
        assertEquals(3, db.getAllZoneNames().size());
        assertEquals("42", db.getItemPrimaryPrice("101"));
        // Each table keeps the highest row timestamp it has seen, and that value becomes the
        // starting point of its next download.
        assertEquals("2024-01-03 09:00:00", db.getDiscountMaxTimeStamp());
        assertEquals("2024-01-03 09:00:00", db.getDiscountOfferActivPlusMaxTimeStamp());
        assertEquals("2024-01-03 09:00:00", db.getOfferMaxTimeStamp());
        assertEquals("2024-01-03 09:00:00", db.getGroupDiscountMaxTimeStamp());
        assertEquals("2024-01-03 09:00:00", db.getSumDiscountMaxTimeStamp());
        assertEquals("2024-01-04 09:00:00", db.getFormsMaxTimeStamp());
        assertEquals(3, db.getAllCustomerRecord().size());
        // The first home screen is finished before a second one is opened, so only the new screen
        // syncs.
        home.finish();

        // The stand-in changes two items, but only one of them gets a newer timestamp.
        server.setField("item", "103", "name", "Mango Juice 1.5L");
        server.setTimestamp("item", "103", "2024-02-01 09:00:00");
        server.setField("item", "104", "name", "Orange Juice 1.5L");
        // Clearing the log means lastRequest afterwards sees only the second screen's calls.
        server.clearRequests();
        openHome(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // The request carries the old item maximum, 2024-01-02 09:00:00. Item 103 now has
        // 2024-02-01 09:00:00 and is returned, while 104 keeps its old timestamp and is skipped.
        // That is why 104 still reads "Orange Juice 1L".
        assertEquals("2024-01-02 09:00:00",
                lastRequest("getItemsData.php").getAsJsonObject("params").get("timestamp").getAsString());
        assertEquals("Mango Juice 1.5L", db.getItemNameOnly("103"));
        assertEquals("Orange Juice 1L", db.getItemNameOnly("104"));
        // The stored maximum moves up to the newest row fetched.
        assertEquals("2024-02-01 09:00:00", db.getItemMaxTimeStamp());
    }

    /** Opens the picker behind the button, ticks the named rows and presses Done. */
    private void choose(MainActivity home, int buttonId, String... names) {
        // The picker is found as the most recently shown dialog.
        home.findViewById(buttonId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        for (String name : names) {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                // Rows are matched on their display text. A name that is absent ticks nothing, and
                // a name listed twice clicks its row twice.
                if (rows.getAdapter().getItem(i).toString().equals(name)) {
                    shadowOf(dialog).clickOnItem(i);
                }
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pressing Done may post work to the main looper, so the looper is drained before the
        // caller checks labels, preferences or the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> listedCustomers(MainActivity home) {
        ListView list = home.findViewById(R.id.customers_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the first line of each row is kept, so a row reading "City Pharmacy" followed
            // by more lines yields "City Pharmacy".
            rows.add(list.getAdapter().getItem(i).toString().split("\n")[0]);
        }
        return rows;
    }

    @Test
    public void todaysAreaAndTypeListThoseCustomersAndATapOpensTheCustomer() {
        MainActivity home = signInAndCheckIn("booker@ivy.test", "booker123");
        choose(home, R.id.select_area_btn, "Gulberg");
        choose(home, R.id.select_type_btn, "General Store", "Pharmacy");
        assertEquals("Area: Gulberg", ((TextView) home.findViewById(R.id.select_area_btn)).getText().toString());
        // The chosen area is stored by its ID ("1" for Gulberg), and each chosen type adds one
        // entry to DayTypeID, which gives two here.
        assertTrue(prefs().getStringSet("DayZoneID", null).contains("1"));
        assertEquals(2, prefs().getStringSet("DayTypeID", null).size());
        List<String> customers = listedCustomers(home);
        assertEquals(2, customers.size());
        assertTrue(customers.contains("City Pharmacy"));

        ListView list = home.findViewById(R.id.customers_list);
        int row = customers.indexOf("City Pharmacy");
        // The row view is taken from the list's children, so this relies on the row being laid
        // out.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent next = nextScreen(home);
        assertEquals(CustomerActivity.class.getName(), next.getComponent().getClassName());
        // The tapped customer's ID is written to preferences before the customer screen opens.
        assertEquals("502", prefs().getString("id", ""));
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class, next).setup().get();
        assertEquals("City Pharmacy", ((TextView) customer.findViewById(R.id.selected_business_name)).getText().toString());
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent tap(MainActivity home, int viewId) {
        home.findViewById(viewId).performClick();
        // The started intent is taken from the activity's queue, so each call returns the newest
        // start, or null when the tap started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static String banner(MainActivity home) {
        // A hidden banner counts as the empty string, so tests can assert that nothing is showing
        // with "".
        return home.findViewById(R.id.toast_layout).getVisibility() != View.VISIBLE ? ""
                : ((TextView) home.findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity home = signInAndCheckIn("booker@ivy.test", "booker123");
        assertEquals(PJPActivity.class.getName(), screenOf(tap(home, R.id.pjp_btn)));
        assertEquals(PrimaryOrderActivity.class.getName(), screenOf(tap(home, R.id.primary_order_btn)));
        Intent stock = tap(home, R.id.stock_entry_btn);
        assertEquals(FOCActivity.class.getName(), screenOf(stock));
        // Stock entry reuses FOCActivity and tells it which mode to run in through the "Activity"
        // extra.
        assertEquals("Stock", stock.getStringExtra("Activity"));

        // Adding a customer needs today's area and type, which the add form offers.
        assertNull(tap(home, R.id.add_customer_btn));
        assertEquals("Please select today's area and type first.", banner(home));
        choose(home, R.id.select_area_btn, "Gulberg");
        choose(home, R.id.select_type_btn, "General Store");
        Intent add = tap(home, R.id.add_customer_btn);
        assertEquals(AddActivity.class.getName(), screenOf(add));
        assertEquals("online", add.getStringExtra("mode"));

        // The menu button opens the drawer that holds the remaining entries.
        home.findViewById(R.id.menu_btn).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.drawer_layout).getVisibility());
        assertEquals(OrdersActivity.class.getName(), screenOf(tap(home, R.id.unsynced_orders_btn)));
        assertEquals(StockReportActivity.class.getName(), screenOf(tap(home, R.id.stock_btn)));
        assertEquals(MyOrdersActivity.class.getName(), screenOf(tap(home, R.id.my_orders_btn)));
        assertEquals(TodaysSaleActivity.class.getName(), screenOf(tap(home, R.id.todays_sale_btn)));
        assertEquals(MyProfileActivity.class.getName(), screenOf(tap(home, R.id.my_profile_btn)));
        assertEquals(SettingsActivity.class.getName(), screenOf(tap(home, R.id.settings_btn)));
        // Contacting the developer goes through a system chooser rather than a specific activity.
        assertEquals(Intent.ACTION_CHOOSER, tap(home, R.id.contact_developer_btn).getAction());
    }

    @Test
    public void entriesTheUsersFlagsForbidAreNotOffered() {
        // This account's flags hide the add-customer, primary-order, stock and deliveries entries
        // but keep the PJP entry visible.
        MainActivity home = signInAndCheckIn("danish@ivy.test", "danish123");
        assertEquals(View.GONE, home.findViewById(R.id.add_customer_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.primary_order_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.stock_entry_btn).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.unsynced_deliveries_btn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.pjp_btn).getVisibility());
    }

    @Test
    public void aBdoIsOfferedTheDeliveries() {
        MainActivity home = signInAndCheckIn("bdo@ivy.test", "bdo123");
        assertEquals(View.VISIBLE, home.findViewById(R.id.unsynced_deliveries_btn).getVisibility());
        assertEquals(DeliverOrdersActivity.class.getName(), screenOf(tap(home, R.id.unsynced_deliveries_btn)));
    }

    @Test
    public void withoutANetworkNothingIsAskedAndThePickerSaysThereIsNoData() {
        Intent intent = checkIn("booker@ivy.test", "booker123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info makes the device appear offline. This happens after
        // check-in, so only the home screen sees the missing network.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Check-in's requests are cleared so that the empty log proves the home screen sent none.
        server.clearRequests();
        MainActivity home = openHome(intent);
        assertTrue(server.getRequests().isEmpty());
        // With nothing downloaded, the area picker shows a banner instead of a list.
        home.findViewById(R.id.select_area_btn).performClick();
        assertEquals("No data found. Please connect to the internet and open the app again.", banner(home));
    }

    @Test
    public void aServerThatDoesNotAnswerIsReported() {
        Intent intent = checkIn("booker@ivy.test", "booker123");
        // The server is stopped only after check-in, so the failure hits the home screen's
        // download alone.
        server.stop();
        MainActivity home = openHome(intent);
        assertEquals("Unable to download all data. Please check your internet connection.", banner(home));
    }

    @Test
    public void aChoiceMadeOnAnotherDayDoesNotCount() {
        Intent intent = checkIn("booker@ivy.test", "booker123");
        // The selections are stamped with 2020-01-01, a day other than today, so the home screen
        // ignores them: the button keeps its default label and no customers are listed.
        prefs().edit().putStringSet("DayZoneID", Collections.singleton("1"))
                .putStringSet("DayTypeID", Collections.singleton("1")).putString("DayTimestamp", "2020-01-01").commit();
        MainActivity home = openHome(intent);
        assertEquals("Select area", ((TextView) home.findViewById(R.id.select_area_btn)).getText().toString());
        assertTrue(listedCustomers(home).isEmpty());
    }

    @Test
    public void messagesForTheHomeScreenShowInTheBanner() {
        Intent intent = checkIn("booker@ivy.test", "booker123");
        prefs().edit().putString("custom_toast_message", "Order posted successfully.").commit();
        MainActivity home = openHome(intent);
        assertEquals("Order posted successfully.", banner(home));
        // Advancing the clock by three seconds hides the banner.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", banner(home));
        // The default "x" distinguishes a removed key from one set to "", and the assertion shows
        // the message is overwritten with "" rather than removed.
        assertEquals("", prefs().getString("custom_toast_message", "x"));

        // A push message while the app is in front, and one whose notification was tapped.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("pushNotification").putExtra("message", "Meeting at 5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meeting at 5", banner(home));
        // A "message" extra on the opening intent is shown on arrival, as when a notification is
        // tapped.
        MainActivity tapped = openHome(new Intent(home, MainActivity.class).putExtra("message", "New scheme"));
        assertEquals("New scheme", banner(tapped));
    }
}
