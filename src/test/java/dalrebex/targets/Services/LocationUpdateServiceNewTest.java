/*
 * Follows check-in through to stored location rows. After granting location permissions, enabling
 * GPS and seeding a last known fix and a signed-in user, a click on check-in must start
 * LocationUpdateServiceNew. The test builds and starts that service itself, then simulates two
 * fixes a minute apart. The fixes reach LocationUpdatesBroadcastReceiver, which writes one row for
 * each with the running distance.
 */
package dalrebex.targets.Services;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.List;

import dalrebex.targets.Activities.CheckInActivity;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.online;
import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceNewTest {

    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void checkInStartsTrackingThatRecordsEachFix() {
        Application app = RuntimeEnvironment.getApplication();
        online();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A last known fix is there before the service starts.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.50, 74.30, System.currentTimeMillis()));
        prefs().edit().putString("uid", "1").putString("name", "Booker").commit();

        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        checkIn.findViewById(R.id.check_in_btn).performClick();
        // The shadow application records the service intent without running it, so the test builds
        // the service by hand next.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdateServiceNew.class.getName(), started.getComponent().getClassName());

        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as the system does for a
        // started service.
        Robolectric.buildService(LocationUpdateServiceNew.class, started).create().startCommand(0, 1);
        // GPS was enabled above, so the service sets gpsStatus to "1".
        assertEquals("1", LocationUpdateServiceNew.gpsStatus);
        long t = System.currentTimeMillis();
        locations.simulateLocation(fix(31.50, 74.30, t));
        // A minute later (the service asks for a fix at most every 30 s).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        locations.simulateLocation(fix(31.51, 74.30, t + 60000));
        shadowOf(Looper.getMainLooper()).idle();

        // The fixes came to LocationUpdatesBroadcastReceiver, which marks each delivery.
        assertNotEquals("", prefs().getString("location_updates_result", ""));
        List<LocationModel> rows = new DatabaseHandler(app).getLocationData();
        assertEquals(2, rows.size());
        assertEquals("31.51,74.3", rows.get(1).getLocationLocDetail());
        assertEquals("ONLINE", rows.get(1).getLocationStatus());
        assertEquals("1", rows.get(1).getGpsStatus());
        // The second fix lies 0.01 degrees of latitude north of the first, about 1.11 km.
        assertEquals(1.11, Double.parseDouble(rows.get(1).getLocationDistCovered()), 0.01);
    }
}
