/*
 * Checks that the settings screen's auto-sync box reflects and writes the "auto_sync" pref, which
 * is stored as the strings "true" and "false".
 */
package dalrebex.targets.Activities;

import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Builds a new screen on each call, so the box is read again from the stored pref.
     */
    private static CheckBox autoSync() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.auto_sync_cb);
    }

    @Test
    public void togglesAutoSync() {
        prefs().edit().putString("auto_sync", "false").commit(); // as the splash stores it
        CheckBox box = autoSync();
        assertFalse(box.isChecked());
        // Each click stores the new state at once; no save step is needed.
        box.performClick();
        assertEquals("true", prefs().getString("auto_sync", ""));

        CheckBox again = autoSync();
        assertTrue(again.isChecked());
        again.performClick();
        assertEquals("false", prefs().getString("auto_sync", ""));
    }
}
