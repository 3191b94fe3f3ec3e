/*
 * Tracks GPS provider changes. It keeps the static gpsStatus flag shared with
 * LocationUpdateServiceNew up to date and, when GPS is off, stores a placeholder location row for
 * the user in preferences. Each call reloads the preferences and a new DatabaseHandler into
 * instance fields. getCurrentTimeStamp supplies the time string for that row.
 */
package dalrebex.targets.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Services.LocationUpdateServiceNew;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsChangeReceiver extends BroadcastReceiver {

    Context mContext;
    SharedPreferences pref;
    DatabaseHandler db;
    String prefName = "IVY_Traders";
    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        pref = mContext.getSharedPreferences(prefName, mContext.MODE_PRIVATE);
        db = new DatabaseHandler(context);

        // Get Location Manager and check whether GPS is enabled
        if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
            LocationManager manager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            // When GPS is off, record an empty location for the current user
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                LocationUpdateServiceNew.gpsStatus = "0";
                LocationModel locationModel = new LocationModel();
                locationModel.setLocationEmpID(pref.getString("uid", ""));
                // The off state is recorded as coordinates "0,0" with zero speed, battery and
                // distance, so readers of the table can tell it from a real fix.
                locationModel.setLocationLocDetail("0,0");
                locationModel.setLocationSpeed("0");
                // This is the ONLINE or OFFLINE value that NetworkChangeReceiver writes into the
                // same static field.
                locationModel.setLocationStatus(LocationUpdateServiceNew.status);
                locationModel.setGpsStatus("0");
                locationModel.setLocationBattery("0");
                locationModel.setLocationDistCovered("0");
                locationModel.setLocationTimestamp(getCurrentTimeStamp());


                String spuid = pref.getString("uid", "");
                // Only a uid equal to "0" (case-insensitive) skips the insert; every other stored
                // uid gets the row.
                if(!spuid.equalsIgnoreCase("0")){
                    db.addLocation(locationModel);
                }

            } else {
                // Turning GPS back on only flips the flag; no row is written for that case.
                LocationUpdateServiceNew.gpsStatus = "1";

            }
        }
    }

    /**
     * Returns local time in the default time zone as a 24-hour "yyyy-MM-dd HH:mm:ss" string, or
     * null if formatting throws.
     */
    public static String getCurrentTimeStamp() {
        String dateTime;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            dateTime = dateFormat.format(date); // Current date and time
            return dateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
