/*
 * Tests FOCActivity in its stock-entry mode, where it records opening stock per item, opened from
 * the home screen's stock-entry button. setUp starts the local backend, signs in through home and
 * clicks the button. It checks that the intent carries Activity "Stock" and waits until the
 * screen's done button is enabled. Quantities are typed on the screen's keypad; done posts one
 * entry per item. The enter_stock pref then decides whether home still offers the button.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.typeOnKeypad;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FOCActivity in its stock-entry mode (Activity = "Stock"), as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class FOCActivityStockTest {

    private BackendServer server;
    /**
     * Kept as a controller so the success test can pause and resume home and see the button
     * hidden.
     */
    private ActivityController<MainActivity> home;
    private FOCActivity screen;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        // The keypad's tick sound: Robolectric's media player needs to know the file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        home = signInAndDownload("booker@ivy.test", "booker123");

        View stockEntry = home.get().findViewById(R.id.stock_entry_btn);
        assertEquals(View.VISIBLE, stockEntry.getVisibility());
        stockEntry.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals("Stock", intent.getStringExtra("Activity"));
        screen = Robolectric.buildActivity(FOCActivity.class, intent).setup().get();
        // Input is typed only after the done button is enabled.
        waitFor(() -> screen.findViewById(R.id.done_btn).isEnabled());
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void openingStockIsPostedAndTheEntryIsNoLongerOffered() {
        assertEquals("Enter Stock", ((TextView) screen.findViewById(R.id.select_foc_txt)).getText().toString());
        typeOnKeypad(screen, 101, 9, 12, 7);  // "250" Choco Cream Biscuit
        typeOnKeypad(screen, 105, 15);        // "8" Lemon Soap
        screen.findViewById(R.id.done_btn).performClick();
        // waitFor polls until the screen finishes after its post.
        waitFor(screen::isFinishing);
        assertEquals("Stock updated successfully.", ShadowToast.getTextOfLatestToast());
        // enter_stock "0" records that opening stock was entered; home reads it when resumed
        // below.
        assertEquals("0", prefs().getString("enter_stock", ""));

        // Each typed item becomes one entry, in typing order, carrying the signed-in user's id and
        // the distributor id.
        List<JsonObject> stock = server.getStockEntries();
        assertEquals(2, stock.size());
        assertEquals("101", stock.get(0).get("item_id").getAsString());
        assertEquals("250", stock.get(0).get("stock").getAsString());
        assertEquals("1", stock.get(0).get("emp_id").getAsString());
        assertEquals("7", stock.get(0).get("distributor_id").getAsString());
        assertEquals("8", stock.get(1).get("stock").getAsString());

        home.pause().resume();
        assertEquals(View.GONE, home.get().findViewById(R.id.stock_entry_btn).getVisibility());
    }

    @Test
    public void whenTheStockCannotBeSentTheEntryStaysOffered() {
        typeOnKeypad(screen, 101, 8);
        // Stopping the backend after typing, while the screen is open, makes the post fail.
        server.stop();
        screen.findViewById(R.id.done_btn).performClick();
        waitFor(() -> "Unable to update stock. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The pref stays "1", so home keeps offering stock entry, and nothing reached the server.
        assertEquals("1", prefs().getString("enter_stock", ""));
        assertTrue(server.getStockEntries().isEmpty());
    }
}
