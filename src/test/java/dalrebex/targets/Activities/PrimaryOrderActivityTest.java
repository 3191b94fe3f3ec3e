/*
 * Tests the primary-order screen, which lists items by company with one quantity field per item
 * and sends the order to the backend. setUp signs in, downloads data, opens the screen from the
 * home button, and waits until done is enabled before any test runs. Quantities are typed with
 * TestSupport's keypad helper, and each field is addressed by using the item id as its view id.
 * The tests check the sent order and its sums, the grouping of fields by company, and that a
 * failed send keeps the screen and its input.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.typeOnKeypad;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrimaryOrderActivityTest {

    private BackendServer server;
    private PrimaryOrderActivity screen;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        // The keypad's tick sound: Robolectric's media player needs to know the file.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // get() takes the home screen out of what signInAndDownload returns.
        MainActivity home = signInAndDownload("booker@ivy.test", "booker123").get();

        home.findViewById(R.id.primary_order_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(PrimaryOrderActivity.class, intent).setup().get();
        // The tests must not touch the keypad until done has been enabled.
        waitFor(() -> screen.findViewById(R.id.done_btn).isEnabled());
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void keypadQuantitiesMakeAnOrderAtPrimaryPricesThatReachesTheStandIn() {
        assertEquals("Primary Order", ((TextView) screen.findViewById(R.id.select_foc_txt)).getText().toString());
        typeOnKeypad(screen, 101, 8, 9);     // "12" Choco Cream Biscuit
        typeOnKeypad(screen, 103, 12);       // "5" Mango Juice 1L
        assertEquals("12", ((EditText) screen.findViewById(101)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.done_btn).getVisibility());

        screen.findViewById(R.id.done_btn).performClick();
        // The screen finishes only after the order has been sent.
        waitFor(screen::isFinishing);
        assertEquals("Primary order placed successfully.", ShadowToast.getTextOfLatestToast());

        assertEquals(1, server.getPrimaryOrders().size());
        JsonObject order = server.getPrimaryOrders().get(0);
        JsonObject summary = order.getAsJsonObject("orderSummaryObj");
        assertEquals("7", summary.get("distributor_id").getAsString());
        // 12 × 42.0 = 504.00 for the biscuits, plus 5 × 100.0 = 500.00 for the juice, gives
        // 1004.00.
        assertEquals("1004.00", summary.get("amount_without_discount").getAsString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), summary.get("order_date").getAsString());
        JsonArray lines = order.getAsJsonArray("itemOrderArr");
        // Only the two items given a quantity are sent; item 105 was left blank.
        assertEquals(2, lines.size());
        JsonObject biscuits = lines.get(0).getAsJsonObject();
        assertEquals(101, biscuits.get("item_id").getAsInt());
        assertEquals("12", biscuits.get("qty").getAsString());
        assertEquals("42.0", biscuits.get("unitprice").getAsString());
        assertEquals("504.00", biscuits.get("total_before_discount").getAsString());
        assertEquals("100.0", lines.get(1).getAsJsonObject().get("unitprice").getAsString());
    }

    @Test
    public void eachItemHasOneQuantityFieldUnderItsOwnCompany() {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.foc_container);
        // The children of foc_container are company sections in order: Acme first, Bright Home
        // second.
        View acme = rows.getChildAt(0);
        View brightHome = rows.getChildAt(1);
        assertEquals("Bright Home", ((TextView) brightHome.findViewById(R.id.summary_company_name_txt)).getText().toString());
        assertNotNull(acme.findViewById(101));
        // findViewById on a section searches only its subtree, so a null here means the field is
        // not under that company.
        assertNull(brightHome.findViewById(101));   // Choco Cream Biscuit is Acme's
        assertNotNull(brightHome.findViewById(105));
        assertNull(acme.findViewById(105));         // Lemon Soap is Bright Home's
    }

    @Test
    public void whenTheOrderCannotBeSentTheScreenStaysWithTheQuantities() {
        typeOnKeypad(screen, 101, 8);
        // Stopping the backend makes the send fail.
        server.stop();
        screen.findViewById(R.id.done_btn).performClick();
        waitFor(() -> "Unable to place primary order. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The typed quantity survives the failure, and done is enabled again for a retry.
        assertEquals("1", ((EditText) screen.findViewById(101)).getText().toString());
        assertTrue(screen.findViewById(R.id.done_btn).isEnabled());
    }
}
