/*
 * Sets the static status in LocationUpdateServiceNew to ONLINE or OFFLINE from the network class
 * Utils reports; GpsChangeReceiver copies that status into the location rows it stores. Going
 * offline also calls Utils.createPrefs and Utils.cancelOrderSync.
 */
package dalrebex.targets.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Utils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    Context mContext;
    SharedPreferences pref;
    DatabaseHandler db;
    String prefName = "IVY_Traders";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        pref = mContext.getSharedPreferences(prefName, mContext.MODE_PRIVATE);
        db = new DatabaseHandler(context);

        // Only wifi, 3G or 4G, compared case-insensitively, count as online; any other class
        // counts as offline, and getNetworkClass may run up to three times.
        if (Utils.getNetworkClass(context).equalsIgnoreCase("wifi") || Utils.getNetworkClass(context).equalsIgnoreCase("3G")|| Utils.getNetworkClass(context).equalsIgnoreCase("4G")) {
            LocationUpdateServiceNew.status = "ONLINE";
        } else  {

            LocationUpdateServiceNew.status = "OFFLINE";
            Utils.createPrefs(context);
            Utils.cancelOrderSync();
        }
    }

}
