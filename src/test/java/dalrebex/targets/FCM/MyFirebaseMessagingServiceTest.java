/*
 * Drives MyFirebaseMessagingService.onMessageReceived and onNewToken under Robolectric and checks
 * where each message ends up. setUp registers a local receiver for the "pushNotification" action
 * that records each message extra into inApp, and hooks ShadowMediaPlayer so the shadow of every
 * player created lands in sounds. notifications() reads what the shadow NotificationManager holds.
 * With the app in front, a message must reach inApp with one started sound and no notification;
 * after appInBackground() it must become a system notification instead. Each test idles the main
 * looper after delivery, so posted broadcasts are counted before the asserts run.
 */
package dalrebex.targets.FCM;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.Activities.MainActivity;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signIn;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * A complete data payload in the JSON shape the service parses. Tests make broken copies by
     * cutting one field with String.replace, so the exact spelling of the payload and image fields
     * here must match those calls.
     */
    private static final String DATA = "{\"title\":\"Targets\",\"message\":\"New scheme on juices\","
            + "\"is_background\":false,\"image\":\"\",\"timestamp\":\"2026-12-17 09:30:00\",\"payload\":{}}";

    private Application app;
    private MyFirebaseMessagingService service;
    /**
     * Messages caught by the local receiver, in arrival order; an empty list means nothing was
     * broadcast in-app.
     */
    private final List<String> inApp = new ArrayList<>();
    /**
     * Shadows of each MediaPlayer created during a test, so its size is the number of sounds the
     * service made.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Built through the service controller so onCreate runs and the service has a context, as
        // it would on a device.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A screen listening for the in-app broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                inApp.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        // Lets MediaPlayer.create prepare the tick sound, and keeps each player made.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    @After
    public void tearDown() {
        // The media info provider and create listener are static and outlive a test; resetting
        // them keeps one test's listener from adding to a later test's list.
        ShadowMediaPlayer.resetStaticState();
    }

    private static RemoteMessage dataMessage(String data) {
        // Puts the JSON under the single key "data"; the sender string only fills the builder's
        // recipient argument.
        return new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", data).build();
    }

    private void appInBackground() {
        // An empty process list leaves no running foreground process for the service to find,
        // which is how these tests put the app in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());
    }

    private List<Notification> notifications() {
        // Every notification posted to the shadow manager, so an empty list proves none was shown.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void inFrontAMessageIsBroadcastInAppWithASound() {
        service.onMessageReceived(dataMessage(DATA));
        // LocalBroadcastManager delivers on the main looper, so the receiver has not run until
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("New scheme on juices"), inApp);
        assertEquals(1, sounds.size());
        // The player must have been started, not only created.
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aDataMessageWithAnotherFieldIsHandledToo() {
        // An extra key beside "data" must not stop the JSON from being read.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("data", DATA)
                .addData("sent_at", "2026-12-17 09:30:00").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("New scheme on juices"), inApp);
    }

    @Test
    public void inFrontTheNotificationPartIsBroadcastToo() {
        // These keys are the ones RemoteMessage reads to build its notification part: "gcm.n.e"
        // set to "1" marks it, and title and body come from the gcm.notification keys.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.notification.title", "Targets");
        bundle.putString("gcm.notification.body", "Stock arrived");
        service.onMessageReceived(new RemoteMessage(bundle));
        shadowOf(Looper.getMainLooper()).idle();
        // The body, not the title, is what reaches the in-app list.
        assertEquals(Collections.singletonList("Stock arrived"), inApp);
        assertEquals(1, sounds.size());
    }

    @Test
    public void inTheBackgroundANotificationOpensTheHomeScreen() throws Exception {
        // A local backend runs for this test and is stopped in finally, whatever the outcome.
        BackendServer server = startBackend();
        try {
            // Seeds the signed-in, checked-in state that MainActivity is built with below.
            prefs().edit().putString("uid", "1").putString("checkin", "true").commit();
            appInBackground();
            service.onMessageReceived(dataMessage(DATA));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(inApp.isEmpty());
            assertTrue(sounds.isEmpty());
            assertEquals(1, notifications().size());
            Notification notification = notifications().get(0);
            assertEquals("Targets", shadowOf(notification).getContentTitle().toString());
            assertEquals("New scheme on juices", shadowOf(notification).getContentText().toString());

            // Fires the notification's PendingIntent as a tap would; the shadow application
            // records the activity it starts.
            notification.contentIntent.send();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
            // The message text must arrive in the home screen's toast_txt view, carried by the
            // opened intent.
            assertEquals("New scheme on juices", ((TextView) home.findViewById(R.id.toast_txt)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDataMessageMissingAFieldIsDropped() {
        // The first copy lacks "payload" and arrives with the app in front; the second lacks
        // "image" and arrives in the background, so both paths must drop an incomplete message.
        service.onMessageReceived(dataMessage(DATA.replace(",\"payload\":{}", "")));
        appInBackground();
        service.onMessageReceived(dataMessage(DATA.replace("\"image\":\"\",", "")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inApp.isEmpty());
        assertTrue(sounds.isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void theDeviceTokenIsSentAtSignIn() throws Exception {
        BackendServer server = startBackend();
        try {
            // The token is handed over before sign-in; signing in must then send it to the
            // backend, which stores it as the employee's fcm_token.
            service.onNewToken("device-token-1");
            signIn("booker@ivy.test", "booker123");
            assertEquals("device-token-1", server.getEmployee("booker@ivy.test").get("fcm_token").getAsString());
        } finally {
            server.stop();
        }
    }
}
