package dalrebex.targets.FCM;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dalrebex.targets.Activities.MainActivity;
import dalrebex.targets.Utils.NotificationUtils;

import org.json.JSONObject;

/**
 * Handles incoming FCM messages. The notification part and the data part are checked separately,
 * so one message carrying both runs both paths.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();


    private NotificationUtils notificationUtils;

    @Override
    public void onNewToken(String token) {
        // Sign-in sends the token from here (ah_firebase / regId) so that the server can reach
        // this device.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Returns early so that neither the notification part nor the data part is read from a
        // null message.
        if (remoteMessage == null)
            return;

        if (remoteMessage.getNotification() != null)
            handleNotification(remoteMessage.getNotification().getBody());

        // The data map is parsed only when it has entries. Any exception from parsing or handling
        // is caught here, logged, and the message is dropped.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage(), e);
            }
        }
    }

    private void handleNotification(String message) {
        // Acts only while the app is in the foreground; in the background this method does
        // nothing.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {

            // Receivers must register for this exact action string; handleDataMessage broadcasts
            // the same action.
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    private void handleDataMessage(JSONObject json) {

        try {
            // Every field read below is required. A missing "data" object or field throws
            // JSONException, which is caught at the end, so nothing is broadcast or shown.
            JSONObject data = new JSONObject(json.getString("data"));

            String title = data.getString("title");
            String message = data.getString("message");
            // read only to require the field; the value is not used
            data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            // read only to require the field; the value is not used
            data.getJSONObject("payload");


            // Foreground gets an in-app broadcast plus a sound. Background gets a tray
            // notification that opens MainActivity with the message attached.
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();

            } else {
                // app is in background, show the notification in notification tray
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                resultIntent.putExtra("message", message);

                // check for image attachment
                if (TextUtils.isEmpty(imageUrl)) {
                    // An empty or null image value falls back to the text-only notification.
                    showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, imageUrl);
                }
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        // Overwrites the shared field on every call, so it holds only the most recent helper.
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from a service context. CLEAR_TASK replaces any
        // existing task, so MainActivity opens on a fresh stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        // Same flags as the text-only path, so both notification kinds open MainActivity the same
        // way.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }
}
