/*
 * Robolectric tests check the rules that admit or refuse a check-in. setUp stores the limits a
 * signed-in user would carry: the limit switched on, a 200 m radius around the distributor's
 * position and a shift covering the whole day. Each test then sets a GPS position, builds the
 * check-in screen and taps the button. A check-in that is admitted writes "checkin" as "true", an
 * attendance timestamp and a matching attendance row, then starts the location service and the
 * home screen. A refused one leaves none of these.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.AttendanceModel;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;

import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    private CheckInActivity activity;

    /** The limits sign-in stored: within 200 m of the distributor, during the shift. */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prefs().edit().putString("uid", "2").putString("name", "Bilal Ahmed").putString("bdo_id", "0")
                .putString("isCheckInEnable", "1").putString("checkin_radius", "200")
                .putString("distributor_loc", "31.5204,74.3587").putString("is_checkinlocked", "1").commit();
        shift("00:00", "23:59");
    }

    private static void shift(String start, String end) {
        prefs().edit().putString("shiftStartTime", start).putString("shiftEndTime", end).commit();
    }

    /**
     * The position becomes the enabled GPS provider's last known location, stamped with the
     * current time, so the screen can read it without waiting for updates.
     */
    private static void gpsFix(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private void checkIn() {
        // The screen is built only after the preferences and the position are set, so it sees both
        // when the button is tapped.
        activity = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        activity.findViewById(R.id.check_in_btn).performClick();
    }

    private String banner() {
        return ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString();
    }

    /**
     * A refusal must leave three things untouched: no attendance row, no "checkin" preference and
     * no next screen.
     */
    private void assertNotCheckedIn() {
        assertTrue(new DatabaseHandler(activity).getAllAttendanceRecord().isEmpty());
        assertFalse(prefs().contains("checkin"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checkInAtTheDistributorDuringTheShiftIsRecordedAndOpensHome() {
        // This is 0.0006 degrees of latitude north of the distributor at the same longitude, about
        // 67 m, which is inside the 200 m radius.
        gpsFix(31.5210, 74.3587);
        checkIn();
        String attendance = prefs().getString("attendanceDateTime", "");
        assertEquals("true", prefs().getString("checkin", ""));
        assertTrue(attendance.startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
        ArrayList<AttendanceModel> rows = new DatabaseHandler(activity).getAllAttendanceRecord();
        assertEquals(1, rows.size());
        assertEquals("checkin", rows.get(0).getAttendance_status());
        assertEquals(attendance, rows.get(0).getAttendance_timestamp());
        // The stored position 31.5210 reads back as "31.521" because doubles print without
        // trailing zeros.
        assertEquals("31.521,74.3587", rows.get(0).getAttendance_emp_loc());
        assertEquals(LocationUpdateServiceNew.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fixOutsideTheRadiusIsRefused() {
        // This is 0.0100 degrees north of the distributor, about 1.11 km, which the banner pattern
        // "1.1\d km" accepts.
        gpsFix(31.5304, 74.3587);
        checkIn();
        assertTrue(banner(), banner().matches("You are 1\\.1\\d km away from distributor's location\\..*"));
        assertNotCheckedIn();
    }

    @Test
    public void radiusIsNotAppliedWhenCheckInLimitIsOff() {
        // With the limit switched to "0", the same position 1.1 km away is admitted.
        prefs().edit().putString("isCheckInEnable", "0").commit();
        gpsFix(31.5304, 74.3587);
        checkIn();
        assertEquals("true", prefs().getString("checkin", ""));
    }

    @Test
    public void checkInOutsideTheShiftIsRefused() {
        // The half of the day that is not now.
        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        // Before noon the shift becomes 12:00 to 23:59, otherwise 00:00 to 11:59, so the current
        // time always falls outside it.
        shift(morning ? "12:00" : "00:00", morning ? "23:59" : "11:59");
        gpsFix(31.5210, 74.3587);
        checkIn();
        assertTrue(banner(), banner().startsWith("You can check in only during your shift"));
        assertNotCheckedIn();
    }

    @Test
    public void aShiftOverMidnightAdmitsCheckInWithinIt() {
        // From 23:59 to 23:58 the next day: every minute lies within it.
        shift("23:59", "23:58");
        gpsFix(31.5210, 74.3587);
        checkIn();
        assertEquals("true", prefs().getString("checkin", ""));
    }

    @Test
    public void withoutLocationTheSettingsAreOffered() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers disabled, the screen shows a "GPS settings"
        // alert and records nothing.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        checkIn();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("GPS settings", shadowOf(dialog).getTitle().toString());
        assertNotCheckedIn();
    }
}
