/*
 * Drives the sign-in form against a local backend: signIn fills both fields and taps the button,
 * and banner reads the message view. The tests cover a correct and a wrong password, empty fields,
 * and the remember-me box. The box's effect is checked by building a second sign-in screen and
 * reading what it prefilled.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private BackendServer server;
    private SignInActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        // Each test starts on a fresh sign-in screen with the backend running.
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.username_et)).setText(email);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.sign_in_btn).performClick();
    }

    private String banner() {
        return ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void rightPasswordStoresTheProfileAndOpensPasscodeCreation() {
        signIn("booker@ivy.test", "booker123");
        // A first sign-in with this account leads to passcode creation.
        Intent next = nextScreen(activity);
        assertEquals(PasscodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", prefs().getString("uid", ""));
        assertEquals("7", prefs().getString("license_id", ""));
        assertTrue(prefs().getString("name", "").length() > 0);
        assertEquals("1", prefs().getString("add_customer", ""));
        // The profile is stored in prefs, but the password is not.
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void wrongPasswordIsRefused() {
        signIn("booker@ivy.test", "nope");
        // A wrong password is only known after the server replies, so the test waits for the
        // message.
        waitFor(() -> banner().equals("Invalid username or password"));
    }

    @Test
    public void emptyFieldsAreRefused() {
        signIn("", "");
        // Empty fields are caught before any request is sent, so the message is there at once.
        assertEquals("Username and password cannot be empty!", banner());
    }

    @Test
    public void rememberMeRefillsTheFieldsNextTime() {
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(true);
        signIn("booker@ivy.test", "booker123");
        nextScreen(activity);
        // A new screen reads the saved credentials and prefills the username and the box.
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals("booker@ivy.test", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
    }

    @Test
    public void signingInWithRememberMeUntickedForgetsTheSavedCredentials() {
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(true);
        signIn("booker@ivy.test", "booker123");
        nextScreen(activity);
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(false);
        signIn("booker@ivy.test", "booker123");
        nextScreen(activity);
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertEquals("", ((EditText) again.findViewById(R.id.username_et)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
    }
}
