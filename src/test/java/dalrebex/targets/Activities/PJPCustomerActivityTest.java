package dalrebex.targets.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PJPCustomerActivityTest {

    private BackendServer server;
    /**
     * Kept so a test can switch providers off after the list has loaded.
     */
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");

        // The fine-location grant, the enabled GPS provider and the planted last fix are what the
        // tap reads for checkInLocation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5210);
        fix.setLongitude(74.3590);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the customers of a day's zone with the extras the journey plan sends. */
    private PJPCustomerActivity open(String zoneId, String zoneName, String typeIds) {
        // Extras under the same names PJPActivity puts on its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PJPCustomerActivity.class)
                .putExtra("zoneid", zoneId).putExtra("zonename", zoneName).putExtra("typeid", typeIds);
        return Robolectric.buildActivity(PJPCustomerActivity.class, intent).setup().get();
    }

    private static View tap(PJPCustomerActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.merchants_list);
        // The row is built fresh from the adapter, and its position doubles as the item id.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void listsTheZonesCustomersAndTappingOneStartsAPjpOrderForIt() {
        PJPCustomerActivity screen = open("1", "Gulberg", "1,2");
        ListView list = (ListView) screen.findViewById(R.id.merchants_list);
        // The customers arrive asynchronously, so reads start only once the adapter is set.
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // Zone 1 with types 1 and 2 holds two customers.
        assertEquals(2, rows.getCount());
        assertEquals("Al-Madina General Store", ((CustomerModel) rows.getItem(0)).getCustomer_businessname());
        assertEquals("City Pharmacy", ((CustomerModel) rows.getItem(1)).getCustomer_businessname());

        tap(screen, 1);
        // The tapped customer's id is stored in prefs under "id".
        assertEquals("502", prefs().getString("id", ""));
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("PJP", order.getStringExtra("Activity"));
        assertEquals("NEW", order.getStringExtra("orderDeliveryStatus"));
        assertEquals("1", order.getStringExtra("selectedCompanyId"));
        assertEquals("502", ((CustomerModel) order.getSerializableExtra("customer")).getCustomer_id());
        // The fix 31.5210,74.3590 comes out as "31.521,74.359": the trailing zeros are dropped and
        // a comma joins the two values.
        assertEquals("31.521,74.359", order.getStringExtra("checkInLocation"));
        assertNotNull(order.getStringExtra("checkInTime"));
    }

    @Test
    public void thePjpOrderStartedByTheTapIsPostedForThatCustomer() {
        PJPCustomerActivity screen = open("1", "Gulberg", "1,2");
        waitFor(() -> ((ListView) screen.findViewById(R.id.merchants_list)).getAdapter() != null);
        tap(screen, 1);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, nextScreen(screen)).setup().get();
        // The quantity field of item 103 has the item id as its view id. The wait lasts until the
        // item rows are built.
        waitFor(() -> order.findViewById(103) != null);
        OrderActivityTest.type(order, 103, "2");
        order.findViewById(R.id.order_continue_btn).performClick();
        Intent invoiceIntent = InvoiceActivityTest.continueFromSummary(nextScreen(order));
        // The PJP origin is still carried two screens later.
        assertEquals("PJP", invoiceIntent.getStringExtra("Activity"));
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, invoiceIntent).setup().get();
        waitFor(() -> invoice.findViewById(R.id.order_continue_btn).isEnabled());
        // The Robolectric clock is moved forward before the order is submitted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        InvoiceActivityTest.submit(invoice);

        // The success message is read from prefs, under custom_toast_message.
        assertEquals("Order has been posted successfully.", prefs().getString("custom_toast_message", ""));
        JsonObject posted = server.getOrders().get(0);
        assertEquals("502", InvoiceActivityTest.str(posted, "customer_id"));
        assertEquals("2", InvoiceActivityTest.str(InvoiceActivityTest.line(posted, "103"), "quantity_purchased"));
    }

    @Test
    public void aZoneWithoutCustomersSaysSo() {
        open("2", "Model Town", "1");
        // Zone 2 with type 1 has no customers. The toast shows once the answer is handled, hence
        // the wait.
        waitFor(() -> "Customers not found in this sector.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineNothingIsAskedAndTheUserIsTold() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Cleared so that only requests made by this opening count.
        server.clearRequests();
        open("1", "Gulberg", "1,2");
        // Read with no wait, so the offline toast shows while the screen is being set up.
        assertEquals("You are not connected to internet. Please check your internet and try again.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(server.getRequestPaths().contains("getCustomersData.php"));
    }

    @Test
    public void withLocationOffTheTapAsksForTheSettingsInstead() {
        PJPCustomerActivity screen = open("1", "Gulberg", "1,2");
        waitFor(() -> ((ListView) screen.findViewById(R.id.merchants_list)).getAdapter() != null);
        // Both providers are switched off only after the list has loaded, so the tap itself meets
        // the missing location.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(screen, 0);
        // No order screen starts; an alert dialog shows instead.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
