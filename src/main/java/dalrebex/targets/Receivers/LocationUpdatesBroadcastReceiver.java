/*
 * Handles broadcasts carrying ACTION_PROCESS_UPDATES: it stores the current date-time through
 * LocationUtils, then passes the intent to LocationUtils to process the updates it carries. Null
 * intents and other actions are ignored.
 */
package dalrebex.targets.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dalrebex.targets.Utils.LocationUtils;

import java.text.DateFormat;
import java.util.Date;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG ="LUBroadcastReceiver";

    public static final String ACTION_PROCESS_UPDATES =
            "dalrebex.targets.action.PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // The time is formatted in the default locale's style and saved before the updates
                // are read.
                LocationUtils.setLocationUpdatesResult(context, DateFormat.getDateTimeInstance().format(new Date()));
                LocationUtils.getLocationUpdates(context,intent, "PROCESS_UPDATES");
            }
        }
    }
}
