/*
 * Reads a one-time position from the system's cached fixes, once, in the constructor: GPS is asked
 * first and the network provider only when GPS gives nothing. The result goes into the public
 * latitude and longitude fields, which stay 0.0 when no fix is found. canGetLocation reports
 * whether a provider was enabled and could be read. showSettingsAlert sends the user to the system
 * location settings, through a confirm dialog when the context is an Activity.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known fix when it is created (GPS first, then network), so a fresh
 * tracker gives the current position at once. Without an enabled provider it cannot give a
 * location, and showSettingsAlert offers the location settings.
 */
public class GPSTracker {

    private final Context mContext;
    /**
     * Set once by getLocation. It is true when at least one provider is enabled, even if neither
     * has a cached fix, and goes back to false when the permission check throws.
     */
    private boolean canGetLocation = false;
    private Location location;

    /**
     * Written only when a fix is found, so 0.0, 0.0 can also mean that no fix was read.
     */
    public double latitude;
    public double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        // The position is read only here; the getters later return these stored values without
        // asking again.
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Without the location service the tracker keeps canGetLocation false and both coordinates
        // at 0.0.
        if (locationManager == null) {
            return;
        }
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            if (isGPSEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // The network fix is a fallback, read only when GPS is off or has no cached fix.
            if (location == null && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // No location permission: the position stays 0,0.
            canGetLocation = false;
            e.printStackTrace();
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to switch location on; "Settings" opens the location settings.
     */
    public void showSettingsAlert() {
        final Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // A dialog needs an Activity, so any other context opens the settings at once. Starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(settingsIntent);
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(settingsIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; location stays off and nothing is read
                        // again.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
