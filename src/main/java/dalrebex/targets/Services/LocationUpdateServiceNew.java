package dalrebex.targets.Services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;

import dalrebex.targets.Receivers.LocationUpdatesBroadcastReceiver;
import dalrebex.targets.Utils.Utils;

/**
 * Tracks the device during the checked-in day: every fix from the GPS and network providers is
 * delivered to LocationUpdatesBroadcastReceiver, which stores it as a location row. The static
 * fields are the shared tracking state that the receivers and screens read and write.
 */
public class LocationUpdateServiceNew extends Service {

    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 10;

    // "ONLINE" / "OFFLINE" (NetworkChangeReceiver), "1" / "0" for GPS on / off (GpsChangeReceiver).
    public static String status = "OFFLINE";
    public static String gpsStatus = "0";
    // Kilometres covered today.
    public static double distanceCovered = 0;

    private LocationManager locationManager;

    // The location manager fills in the fix, so the intent is mutable where the platform asks.
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(this, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getBroadcast(this, 0, intent, flags);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String network = Utils.getNetworkClass(this);
        status = network.equalsIgnoreCase("wifi") || network.equalsIgnoreCase("3G") || network.equalsIgnoreCase("4G") ? "ONLINE" : "OFFLINE";
        if (locationManager == null) {
            return;
        }
        gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    private void requestUpdates(String provider) {
        try {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, getPendingIntent());
            }
        } catch (SecurityException e) {
            // Without the location permission there is nothing to record.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a restart of the app the day's distance continues from the stored one. A stored
        // value below the running one is a reset (check-in, date change) that the next fix applies.
        try {
            double stored = Double.parseDouble(getSharedPreferences("IVY_Traders", MODE_PRIVATE).getString("distanceCovered", "0"));
            if (stored > distanceCovered) {
                distanceCovered = stored;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            locationManager.removeUpdates(getPendingIntent());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
