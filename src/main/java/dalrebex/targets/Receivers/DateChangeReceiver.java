/*
 * Resets per-day state on each broadcast it gets, with the class annotated for the date-changed
 * action. It reports the broadcast through Session, runs DatabaseHandler's visited updates and
 * customer-table clears, then blanks attendance, check-in and distance values in the IVY_Traders
 * preferences.
 */
package dalrebex.targets.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.broadcasts.annotations.BroadcastReceiverActions;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Utils.Session;

@BroadcastReceiverActions({
        "android.intent.action.DATE_CHANGED"
})
public class DateChangeReceiver extends BroadcastReceiver {

    Context mContext;
    SharedPreferences pref;
    DatabaseHandler db;
    String prefName = "IVY_Traders";
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is not checked, so every delivered intent runs the full reset below.
        Session.getGlobalReceiverCallBack(context,intent);
        mContext = context;
        pref = mContext.getSharedPreferences(prefName, mContext.MODE_PRIVATE);
        db = new DatabaseHandler(context);


        db.updateAllCustomerVisited();
        db.updateAllOfflineCustomerVisited();
        db.clearCustomerTable();
        db.clearAssignedCustomerTable();
        // Each value is written with its own apply(), which saves asynchronously; check-in and
        // distance are stored as the strings "false" and "0".
        pref.edit().putString("attendanceDateTime", "").apply();
        pref.edit().putString("checkin", "false").apply();
        pref.edit().putString("distanceCovered", "0").apply();
    }



}
