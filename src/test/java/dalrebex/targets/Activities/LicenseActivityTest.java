/*
 * Robolectric tests drive the licence screen much as a user would: type an ID, press continue, let
 * the main looper run, then read the in-app banner. One case sends an empty ID, one sends an ID
 * containing a hyphen, and one sends a well-formed ID that the registry lookup rejects. For that
 * last case the test also checks that the field and button stay usable, that no licence number is
 * stored in preferences and that no other screen is started.
 */
package dalrebex.targets.Activities;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dalrebex.targets.R;
import dalrebex.targets.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    private LicenseActivity activity;

    @Before
    public void setUp() {
        // Called before the activity is built, so whatever it configures is in place when the
        // activity is created.
        TestSupport.online();
        activity = Robolectric.buildActivity(LicenseActivity.class).setup().get();
    }

    private String submit(String licence) {
        ((EditText) activity.findViewById(R.id.license_et)).setText(licence);
        activity.findViewById(R.id.continue_btn).performClick();
        // The banner may be set from work posted to the main looper, so the looper is drained
        // before the banner is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Checking visibility first ensures the returned text is a message that is actually
        // showing, not leftover text in a hidden view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toast_layout).getVisibility());
        return ((TextView) activity.findViewById(R.id.toast_txt)).getText().toString();
    }

    @Test
    public void emptyIdIsRefused() {
        assertEquals("License ID cannot be empty!", submit(""));
    }

    @Test
    public void idWithOtherCharactersIsRefused() {
        assertEquals("Invalid license id.", submit("AB-12"));
    }

    @Test
    public void wellFormedIdIsLookedUpAndRefusedByTheRegistry() {
        assertEquals("Invalid license id.", submit("AB12"));
        // A rejected lookup must leave the input and button enabled so the user can try another
        // ID.
        assertTrue(activity.findViewById(R.id.continue_btn).isEnabled());
        assertTrue(activity.findViewById(R.id.license_et).isEnabled());
        assertFalse(activity.getSharedPreferences("IVY_Traders", Context.MODE_PRIVATE).contains("license_number"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
