/*
 * Drives the passcode-creation screen that follows sign-in, against a local backend that is
 * started before each test and stopped after it. signIn goes through TestSupport's sign-in, checks
 * that it leads to PasscodeActivity, and builds that screen from the returned intent. type then
 * presses keypad buttons one digit at a time and drains the main looper, so the screen's reactions
 * are in place before the checks run. The tests cover a matching pair of entries, a mismatch, a
 * missing network and the delete key. They also cover the next screen for each role and the
 * passcode coming back from the server on a later sign-in.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import dalrebex.targets.R;
import dalrebex.targets.TestSupport;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    /**
     * Indexed by digit value, so KEYS[d] is the button for digit d; type depends on this order.
     */
    private static final int[] KEYS = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
            R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};

    /**
     * A new server for each test; setUp starts it and tearDown stops it, so no server state
     * carries over between tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PasscodeActivity signIn(String email, String password) {
        Intent next = TestSupport.signIn(email, password);
        // Fails early if sign-in routes somewhere else, for example to EnterPasscode once a
        // passcode has been created.
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PasscodeActivity.class, next).setup().get();
    }

    /**
     * Only the characters '0' to '9' are valid; any other char gives an index outside KEYS.
     */
    static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // For the character '5', '5' - '0' is 5, which picks R.id.five_btn.
            activity.findViewById(KEYS[digit - '0']).performClick();
        }
        // Clicks may post work to the main looper; idling runs that work so the text views and
        // started intents are current.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void samePasscodeTwiceIsStoredAndOpensCheckIn() {
        PasscodeActivity activity = signIn("booker@ivy.test", "booker123");
        type(activity, "5678");
        // The first four digits are only held; the screen asks for them again instead of saving
        // them.
        assertEquals("Please re enter the 4 digit passcode.",
                ((TextView) activity.findViewById(R.id.passcode_txt)).getText().toString());
        type(activity, "5678");
        Intent next = nextScreen(activity);
        assertEquals(CheckInActivity.class.getName(), next.getComponent().getClassName());
        // Both the server's employee record and the local prefs must carry the new passcode.
        assertEquals("5678", server.getEmployee("booker@ivy.test").get("passcode").getAsString());
        assertEquals("true", prefs().getString("create_passcode", ""));
        assertEquals("5678", prefs().getString("passcode", ""));
    }

    @Test
    public void laterSignInBringsTheNewPasscodeBackAndItUnlocks() {
        PasscodeActivity activity = signIn("booker@ivy.test", "booker123");
        type(activity, "5678");
        type(activity, "5678");
        nextScreen(activity);
        // Dropping the local copy shows that the next sign-in restores it from the server.
        prefs().edit().remove("passcode").commit();

        Intent next = TestSupport.signIn("booker@ivy.test", "booker123");
        // Once a passcode has been created, sign-in routes to the unlock screen instead of to
        // creation.
        assertEquals(EnterPasscode.class.getName(), next.getComponent().getClassName());
        assertEquals("5678", prefs().getString("passcode", ""));
        EnterPasscode unlock = Robolectric.buildActivity(EnterPasscode.class, next).setup().get();
        type(unlock, "5678");
        assertEquals(CheckInActivity.class.getName(), nextScreen(unlock).getComponent().getClassName());
    }

    @Test
    public void bdoGoesOnToTheDistributorPick() {
        PasscodeActivity activity = signIn("bdo@ivy.test", "bdo123");
        type(activity, "2468");
        type(activity, "2468");
        Intent next = nextScreen(activity);
        // The bdo account goes on to the distributor pick instead of to check-in.
        assertEquals(SelectUserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2468", server.getEmployee("bdo@ivy.test").get("passcode").getAsString());
    }

    @Test
    public void differentSecondEntryIsRefusedAndNothingIsSent() {
        PasscodeActivity activity = signIn("booker@ivy.test", "booker123");
        type(activity, "5678");
        type(activity, "5679");
        // A mismatch must leave no trace: the fields are cleared, no update request is sent, no
        // create_passcode flag is set and no next screen starts.
        assertEquals("Invalid Passcode. Re-enter Passcode.", banner(activity));
        assertEquals("", ((TextView) activity.findViewById(R.id.pass_four)).getText().toString());
        assertFalse(server.getRequestPaths().contains("updateEmployeePasscode.php"));
        assertFalse(prefs().contains("create_passcode"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutInternetThePasscodeIsNotCreated() {
        PasscodeActivity activity = signIn("booker@ivy.test", "booker123");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers Wi-Fi as disconnected so the screen's connectivity check sees no network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Sets the type name by reflection so that code reading the network's type name sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        type(activity, "5678");
        type(activity, "5678");
        assertEquals("Internet unavailable. Please make sure that you have a valid internet connection and try again.",
                banner(activity));
        // The server still holds the employee's earlier passcode, so nothing was sent.
        assertEquals("1234", server.getEmployee("booker@ivy.test").get("passcode").getAsString());
        assertFalse(prefs().contains("create_passcode"));
    }

    @Test
    public void deleteTakesBackTheLastDigit() {
        PasscodeActivity activity = signIn("booker@ivy.test", "booker123");
        type(activity, "12");
        // Delete clears the second slot, so the next digits fill slots two and three: "3" lands in
        // pass_two and "4" in pass_three.
        activity.findViewById(R.id.del_btn).performClick();
        type(activity, "34");
        assertEquals("3", ((TextView) activity.findViewById(R.id.pass_two)).getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.pass_three)).getText().toString());
    }
}
