/*
 * Feeds batches of fixes to LocationUpdatesBroadcastReceiver as an explicit broadcast and checks
 * the rows it writes. setUp marks the network online and seeds a checked-in user whose distance is
 * zero. Each delivered fix becomes one row with a "lat,lng" detail, the employee id, the status
 * and a running distance in kilometres. That distance goes on from the last stored fix and is
 * saved into the "distanceCovered" pref and into LocationUpdateServiceNew.distanceCovered; setting
 * the pref back to "0" restarts the count. Another action, or uid "0", writes nothing.
 */
package dalrebex.targets.Receivers;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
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

import static dalrebex.targets.TestSupport.online;
import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesBroadcastReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        online();
        // Checked in: the day's distance starts at 0.
        prefs().edit().putString("uid", "1").putString("checkin", "true").putString("distanceCovered", "0").commit();
    }

    /**
     * Builds a GPS fix with only coordinates and a time set.
     */
    private static Location fix(double lat, double lng, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        return location;
    }

    /** What a location PendingIntent delivers: the receiver named explicitly, the batch of fixes. */
    private void deliver(Location... fixes) {
        Intent intent = new Intent(app, LocationUpdatesBroadcastReceiver.class)
                .setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES)
                .putExtra("locations", fixes);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBatchOfFixesIsStoredWithTheRunningDistance() {
        // A fixed start time, so the fixes follow each other in one-minute steps.
        long t = 1797500000000L;
        // 0.01 degrees of latitude are about 1.11 km.
        deliver(fix(31.50, 74.30, t), fix(31.51, 74.30, t + 60000), fix(31.52, 74.30, t + 120000));

        List<LocationModel> rows = new DatabaseHandler(app).getLocationData();
        assertEquals(3, rows.size());
        assertEquals("31.5,74.3", rows.get(0).getLocationLocDetail());
        assertEquals("1", rows.get(0).getLocationEmpID());
        assertEquals("ONLINE", rows.get(0).getLocationStatus());
        // The first fix adds nothing, so its row holds 0 km.
        assertEquals(0, Double.parseDouble(rows.get(0).getLocationDistCovered()), 0.001);
        // 0.01 degrees of latitude are about 1.11 km, so the second row holds 1.11 and the third
        // 1.11 + 1.11 = 2.22.
        assertEquals(1.11, Double.parseDouble(rows.get(1).getLocationDistCovered()), 0.01);
        assertEquals(2.22, Double.parseDouble(rows.get(2).getLocationDistCovered()), 0.01);
        // The pref holds the same string as the last row.
        assertEquals(rows.get(2).getLocationDistCovered(), prefs().getString("distanceCovered", ""));
        assertEquals(2.22, LocationUpdateServiceNew.distanceCovered, 0.01);

        // The next delivery goes on from the last fix.
        deliver(fix(31.53, 74.30, t + 180000));
        // 2.22 + 1.11 = 3.33: the count went on from the last stored row and the pref.
        assertEquals(3.33, Double.parseDouble(new DatabaseHandler(app).getLastLocationData().getLocationDistCovered()), 0.01);
    }

    @Test
    public void aNewDayMeasuresFromItsOwnFirstFix() {
        long t = 1797500000000L;
        deliver(fix(31.50, 74.30, t), fix(31.51, 74.30, t + 60000));
        // The date change (or the next check-in) puts the day's distance back to 0.
        prefs().edit().putString("distanceCovered", "0").commit();
        // With the pref back at "0", the 0.10-degree jump (about 11 km) from the earlier last fix
        // is not counted: row 2 holds 0 and row 3 holds 1.11.
        deliver(fix(31.60, 74.30, t + 86400000), fix(31.61, 74.30, t + 86460000));

        List<LocationModel> rows = new DatabaseHandler(app).getLocationData();
        assertEquals(0, Double.parseDouble(rows.get(2).getLocationDistCovered()), 0.001);
        assertEquals(1.11, Double.parseDouble(rows.get(3).getLocationDistCovered()), 0.01);
    }

    @Test
    public void otherActionsAndUidZeroStoreNothing() {
        // Wrong action: this fix must be ignored.
        app.sendBroadcast(new Intent(app, LocationUpdatesBroadcastReceiver.class).setAction("other")
                .putExtra("locations", new Location[]{fix(31.5, 74.3, 1L)}));
        // With uid "0", even the right action must store nothing.
        prefs().edit().putString("uid", "0").commit();
        deliver(fix(31.5, 74.3, 1L));
        // The first broadcast is only handled by the idle inside deliver, so this one check covers
        // both cases.
        assertTrue(new DatabaseHandler(app).getLocationData().isEmpty());
    }
}
