/*
 * Checks the reaction to GPS being switched off and on. switchGps flips the shadow
 * LocationManager's GPS provider and idles, so the provider-change broadcast is handled. The tests
 * then read the stored location rows and the static gpsStatus on LocationUpdateServiceNew. Turning
 * GPS off with a real user id stores one placeholder row; with uid "0" it only updates gpsStatus;
 * turning GPS back on adds no row.
 */
package dalrebex.targets.Receivers;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Services.LocationUpdateServiceNew;

import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GpsChangeReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // status is static and shared across tests; setting it fixes the value copied into the
        // row's status column.
        LocationUpdateServiceNew.status = "ONLINE";
    }

    /** The user switches GPS; the system announces it with PROVIDERS_CHANGED. */
    private void switchGps(boolean on) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The broadcast is handled on the main looper, so rows exist only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsOffStoresAnEmptyLocationAndGpsOnIsNoted() {
        prefs().edit().putString("uid", "1").commit();
        switchGps(false);
        List<LocationModel> rows = new DatabaseHandler(app).getLocationData();
        assertEquals(1, rows.size());
        LocationModel row = rows.get(0);
        assertEquals("1", row.getLocationEmpID());
        // The placeholder row holds "0,0" as latitude and longitude, with GPS status "0" and
        // distance "0".
        assertEquals("0,0", row.getLocationLocDetail());
        assertEquals("0", row.getGpsStatus());
        assertEquals("ONLINE", row.getLocationStatus());
        assertEquals("0", row.getLocationDistCovered());
        assertEquals("0", LocationUpdateServiceNew.gpsStatus);

        switchGps(true);
        assertEquals("1", LocationUpdateServiceNew.gpsStatus);
        // Still one row: switching GPS on only updates gpsStatus.
        assertEquals(1, new DatabaseHandler(app).getLocationData().size());
    }

    @Test
    public void gpsOffWithUidZeroStoresNothing() {
        prefs().edit().putString("uid", "0").commit();
        // Preset to "1" so that the change to "0" proves the receiver ran even though nothing was
        // stored.
        LocationUpdateServiceNew.gpsStatus = "1";
        switchGps(false);
        assertEquals("0", LocationUpdateServiceNew.gpsStatus);
        assertTrue(new DatabaseHandler(app).getLocationData().isEmpty());
    }
}
