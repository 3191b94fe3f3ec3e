/*
 * Robolectric tests of the map screen that picks a customer's position and street address for the
 * add and edit forms. Each test starts a local backend, signs in and runs the fixture helpers
 * startDay and deviceAt with 31.5000,74.3400. It then stops the server afterwards. The shadow
 * geocoder builds a street line from the coordinates it receives, so every expected address can be
 * worked out from a camera target. The tests move the map's camera and wait for the address label
 * to follow. Tapping the bottom bar hands the chosen place back to the form that opened the map,
 * both in its address field and in the customerLatLng preference.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.gson.JsonObject;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.CustomerFixture.deviceAt;
import static dalrebex.targets.Activities.CustomerFixture.startDay;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapActivityTest.StreetGeocoder.class)
public class MapActivityTest {

    /**
     * The device's geocoder: it names the street at a point by its coordinates (Robolectric's own
     * ShadowGeocoder answers one fixed list per Geocoder object, and the screens make a new one
     * for each lookup).
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {

        /**
         * Reporting a geocoder as present lets code that checks Geocoder.isPresent() go on to call
         * getFromLocation instead of skipping the lookup.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // maxResults is ignored, and exactly one address is always returned.
            Address address = new Address(Locale.getDefault());
            // Locale.US keeps a dot as the decimal sign under any default locale, and %.4f fixes
            // four decimals. For example, 31.5123 and 74.3456 give "Street at 31.5123,74.3456,
            // Lahore".
            address.setAddressLine(0, String.format(Locale.US, "Street at %.4f,%.4f, Lahore", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    /**
     * A fresh server is started for each test in setUp and stopped in tearDown, so no test sees
     * another's customers.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signIn("booker@ivy.test", "booker123");
        // startDay is handed the running server, so the server has to be started before it.
        startDay(server);
        deviceAt(31.5000, 74.3400);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String address(MapActivity map) {
        // Reads the map screen's street address label, which the tests poll until the geocoded
        // line arrives.
        return ((TextView) map.findViewById(R.id.street_address)).getText().toString();
    }

    private static void moveCamera(MapActivity map, double lat, double lng) {
        // Zoom 17 is fixed; only the target matters to the assertions, because the shadow geocoder
        // uses just the coordinates.
        map.map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(17).build()));
    }

    @Test
    public void theAddFormPrefillsTheAddressOfTheDevicesPosition() {
        // Without any intent, the add form already shows the street at the device position set in
        // setUp.
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        assertEquals("Street at 31.5000,74.3400, Lahore",
                ((EditText) add.findViewById(R.id.business_address_et)).getText().toString());
    }

    @Test
    public void movingTheMapFillsTheAddressAndTheChosenOneReturnsToTheAddForm() {
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        add.findViewById(R.id.map_btn).performClick();
        // The map is built from the very intent the add form started, so it gets the same extras
        // that the form sends.
        Intent started = shadowOf(add).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        // The map object is filled in later, so the test waits for it before reading the label or
        // moving the camera.
        waitFor(() -> map.map != null);
        assertEquals("Street at 31.5000,74.3400, Lahore", address(map));

        moveCamera(map, 31.5123, 74.3456);
        // The address changes only after the lookup for the new camera target finishes, so the
        // test waits rather than asserting at once.
        waitFor(() -> address(map).equals("Street at 31.5123,74.3456, Lahore"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.bottom_bar).getVisibility());

        // Tapping the bar finishes the map, stores the target as "lat,lng" in preferences and
        // fills the add form's address field that is still open.
        map.findViewById(R.id.bottom_bar).performClick();
        assertTrue(map.isFinishing());
        assertEquals("31.5123,74.3456", prefs().getString("customerLatLng", ""));
        assertEquals("Street at 31.5123,74.3456, Lahore",
                ((EditText) add.findViewById(R.id.business_address_et)).getText().toString());

        // The customer added next is placed where the map was left.
        CustomerFixture.pick(add, R.id.zone_exp_listview, "Gulberg");
        // The form's other required fields are filled so that the add succeeds and the stored
        // customer can be checked.
        CustomerFixture.pick(add, R.id.type_exp_listview, "General Store");
        ((EditText) add.findViewById(R.id.business_name_et)).setText("Canal Bakers");
        ((EditText) add.findViewById(R.id.contact_person_name_et)).setText("Adeel");
        ((EditText) add.findViewById(R.id.contact_number_et)).setText("03001112223");
        add.findViewById(R.id.add_btn).performClick();
        waitFor(add::isFinishing);
        // The newest customer is the last one the server holds.
        JsonObject stored = server.getCustomers().get(server.getCustomers().size() - 1);
        assertEquals("Canal Bakers", stored.get("businessname").getAsString());
        // The stored location is the string the map saved, not the device position from setUp.
        assertEquals("31.5123,74.3456", stored.get("location").getAsString());
        assertEquals("Street at 31.5123,74.3456, Lahore", stored.get("address").getAsString());
    }

    @Test
    public void searchingForNothingSaysSo() {
        // The map is opened directly with the "Activity" extra set to "Add", without going through
        // the add form.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("Activity", "Add")).setup().get();
        ((TextView) map.findViewById(R.id.search_bar)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // Runs the main-looper tasks due within the next 3 seconds, so the posted toast text is
        // set before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("No Place is entered.", ((TextView) map.findViewById(R.id.toast_txt)).getText().toString());
    }

    @Test
    public void offlineTheMapAsksForAConnection() {
        // With no active network the device looks offline, and setting up the map then shows an
        // alert titled "No Internet Connection".
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("Activity", "Add")).setup();
        assertEquals("No Internet Connection",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theEditFormsMapStartsAtTheCustomerAndReturnsTheChosenAddress() {
        // Customer 501 is the one whose stored position, 31.5210,74.3590, the edit form's map
        // starts at.
        prefs().edit().putString("id", "501").commit();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class).putExtra("Activity", "Customer"))
                .setup().get();
        // The edit button is tapped before the map button, and the map intent is taken from what
        // that second tap starts.
        update.findViewById(R.id.update_edit_btn).performClick();
        update.findViewById(R.id.map_btn).performClick();
        Intent started = shadowOf(update).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        waitFor(() -> address(map).equals("Street at 31.5210,74.3590, Lahore"));

        moveCamera(map, 31.5220, 74.3600);
        waitFor(() -> address(map).equals("Street at 31.5220,74.3600, Lahore"));
        map.findViewById(R.id.bottom_bar).performClick();
        assertEquals("Street at 31.5220,74.3600, Lahore",
                ((EditText) update.findViewById(R.id.business_address_et)).getText().toString());
        // The saved value is not fixed to four decimals here: 31.5220 becomes "31.522" and 74.3600
        // becomes "74.36". This differs from the add-form case above, where 31.5123 keeps all its
        // digits.
        assertEquals("31.522,74.36", prefs().getString("customerLatLng", ""));
    }
}
