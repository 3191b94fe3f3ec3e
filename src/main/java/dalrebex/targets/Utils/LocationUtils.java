package dalrebex.targets.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Services.LocationUpdateServiceNew;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Turns location fixes into rows of the location table: each row carries the employee, the fix,
 * its speed, the network and GPS state, the battery level and the running distance of the day
 * (LocationUpdateServiceNew.distanceCovered, in km, kept in pref distanceCovered).
 */
public class LocationUtils {

    private static final String TAG = "LocationUtils";
    private static final String PREF_NAME = "IVY_Traders";
    // LocationManager.KEY_LOCATIONS (API 31): a batch of fixes in one PendingIntent delivery.
    private static final String KEY_LOCATIONS = "locations";

    // The previous fix that the running distance was measured from.
    private static Location lastFix;

    /**
     * Keeps the time of the last delivery of location updates.
     */
    public static void setLocationUpdatesResult(Context context, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("location_updates_result", value).apply();
    }

    /**
     * Stores the fixes that a LocationManager PendingIntent delivered: the batch under
     * KEY_LOCATIONS, or the single fix under KEY_LOCATION_CHANGED. A provider switch delivered the
     * same way only updates the GPS status.
     */
    public static void getLocationUpdates(Context context, Intent intent, String action) {
        if (intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED)) {
            // The extra does not name its provider (the network one comes the same way): ask for GPS.
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            LocationUpdateServiceNew.gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
        }
        ArrayList<Location> fixes = new ArrayList<>();
        Parcelable[] batch = intent.getParcelableArrayExtra(KEY_LOCATIONS);
        if (batch != null) {
            for (Parcelable fix : batch) {
                if (fix instanceof Location) {
                    fixes.add((Location) fix);
                }
            }
        } else if (intent.getParcelableArrayListExtra(KEY_LOCATIONS) != null) {
            ArrayList<Parcelable> list = intent.getParcelableArrayListExtra(KEY_LOCATIONS);
            for (Parcelable fix : list) {
                if (fix instanceof Location) {
                    fixes.add((Location) fix);
                }
            }
        }
        Parcelable single = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (fixes.isEmpty() && single instanceof Location) {
            fixes.add((Location) single);
        }
        Log.d(TAG, action + ": " + fixes.size() + " location(s)");
        for (Location fix : fixes) {
            recordLocation(context, fix);
        }
    }

    /**
     * Adds one location row for the fix and moves the running distance on by the way from the
     * previous fix. A uid of "0" stores nothing, as in GpsChangeReceiver.
     */
    public static void recordLocation(Context context, Location location) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (location == null || pref.getString("uid", "").equalsIgnoreCase("0")) {
            return;
        }

        double stored;
        try {
            stored = Double.parseDouble(pref.getString("distanceCovered", "0"));
        } catch (NumberFormatException e) {
            stored = 0;
        }
        // Check-in and the date change put the pref back to "0": the day starts again here.
        if (stored < LocationUpdateServiceNew.distanceCovered) {
            lastFix = null;
        }
        double distance = stored;
        if (lastFix != null) {
            distance += lastFix.distanceTo(location) / 1000.0;
        }
        distance = Math.round(distance * 1000) / 1000.0;
        lastFix = location;
        LocationUpdateServiceNew.distanceCovered = distance;
        pref.edit().putString("distanceCovered", String.valueOf(distance)).apply();

        String network = Utils.getNetworkClass(context);
        LocationUpdateServiceNew.status = network.equalsIgnoreCase("wifi") || network.equalsIgnoreCase("3G")
                || network.equalsIgnoreCase("4G") ? "ONLINE" : "OFFLINE";
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            LocationUpdateServiceNew.gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
        }

        int batLevel = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                // An unknown level comes back as Integer.MIN_VALUE.
                batLevel = Math.max(0, bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
            }
        }

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationEmpID(pref.getString("uid", ""));
        locationModel.setLocationLocDetail(location.getLatitude() + "," + location.getLongitude());
        locationModel.setLocationSpeed(location.hasSpeed() ? String.valueOf(location.getSpeed()) : "0");
        locationModel.setLocationStatus(LocationUpdateServiceNew.status);
        locationModel.setGpsStatus(LocationUpdateServiceNew.gpsStatus);
        locationModel.setLocationBattery(batLevel + "%");
        locationModel.setLocationDistCovered(String.valueOf(distance));
        long time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        locationModel.setLocationTimestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
        new DatabaseHandler(context).addLocation(locationModel);
    }
}
