/*
 * Posts push messages on one notification channel and plays a raw sound resource. A message is
 * built and shown straight away as big text; when an image URL comes with it, a background thread
 * downloads the picture and posts a second build under the same notification id, so the picture
 * version replaces the text one. Callers can use isAppIsInBackground to choose between showing a
 * notification and handling the message in a visible screen. A MediaPlayer is created per sound
 * and releases itself when playback ends.
 */
package dalrebex.targets.Utils;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import dalrebex.targets.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows push messages in the notification tray and plays the app's tick sound. A tap on a
 * notification starts the intent it was built from.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push_messages";
    /**
     * Posting under an id that is already shown replaces that notification, so at most one plain
     * message and one image message are visible at a time.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    private final Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * True unless one of the app's processes runs in the foreground with this package in it.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only IMPORTANCE_FOREGROUND counts. A process that is merely visible or running a
            // service still leaves the app in the background.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void playNotificationSound() {
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.tick_sound);
        // create returns null when the sound cannot be prepared.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Shows the text at once; with an image URL the picture is fetched off the main thread and the
     * same notification is shown again with it.
     */
    public void showNotificationMessage(final String title, final String message, final String timeStamp,
                                        Intent intent, final String imageUrl) {
        // Null or empty message text posts nothing, whatever the title or image.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Every message uses request code 0, so CANCEL_CURRENT cancels the previous PendingIntent
        // and makes a new one carrying this intent. FLAG_IMMUTABLE only exists from API 23.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        final PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);
        // For example, an empty imageUrl gives id 100. A non-empty one gives 101, and the later
        // picture post reuses 101.
        final int id = TextUtils.isEmpty(imageUrl) ? NOTIFICATION_ID : NOTIFICATION_ID_BIG_IMAGE;
        postNotification(id, build(title, message, timeStamp, pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message)));

        if (!TextUtils.isEmpty(imageUrl)) {
            // The download runs on its own thread because network access is not allowed on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = getBitmapFromURL(imageUrl);
                    // If the download or decode fails, the text notification stays as first shown.
                    if (bitmap != null) {
                        postNotification(id, build(title, message, timeStamp, pendingIntent)
                                .setLargeIcon(bitmap)
                                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message)));
                    }
                }
            }).start();
        }
    }

    private NotificationCompat.Builder build(String title, String message, String timeStamp, PendingIntent pendingIntent) {
        // Falls back to a platform icon when the application declares none, because a notification
        // cannot be built without a small icon.
        int icon = mContext.getApplicationInfo().icon != 0 ? mContext.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        return new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(getTimeMilliSec(timeStamp))
                .setShowWhen(true);
    }

    private void postNotification(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later drop notifications that have no channel. Creating a channel
            // whose id already exists does not add a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }

    private static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // An HTTP error or a timeout after 15 s throws here and ends in the catch, which
            // returns null.
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not an image, which is handled the
                // same way as a failed download.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    // The message time (yyyy-MM-dd HH:mm:ss); now when it cannot be read.
    private static long getTimeMilliSec(String timeStamp) {
        try {
            // A null or malformed timestamp throws here, so the notification shows the current
            // time instead.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStamp);
            return date.getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
