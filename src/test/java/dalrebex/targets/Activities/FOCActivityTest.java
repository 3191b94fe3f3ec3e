/*
 * Follows free-of-charge goods from the order summary through FOCActivity, back to the summary and
 * on to the posted invoice. setUp starts the backend, signs in and stores customer 501 as the
 * chosen customer. The single test opens the summary with 20 of item 101 and picks 3 of item 104
 * as free goods. It then checks three things: the summary lists them, the invoice intent carries
 * them in focMap, and the posted order has them as a free line.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every test here runs on a screen configuration 1000 dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FOCActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        prefs().edit().putString("id", "501").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void freeGoodsChosenFromTheSummaryGoWithTheOrder() {
        ActivityController<SummaryActivity> controller = SummaryActivityTest.summaryControllerOf(
                new Intent().putExtra("orderDeliveryStatus", "NEW"), "101", "20");
        SummaryActivity summary = controller.get();
        summary.findViewById(R.id.select_foc_btn).performClick();
        Intent focIntent = nextScreen(summary);
        // The summary is paused and stopped while FOCActivity is in front. Restarting and resuming
        // it below brings it back, so it shows the free goods just chosen.
        controller.pause().stop();

        FOCActivity foc = Robolectric.buildActivity(FOCActivity.class, focIntent).setup().get();
        waitFor(() -> foc.findViewById(R.id.done_btn).isEnabled());
        // Next, 3 is typed into the quantity box whose view id is the item id, 104.
        assertEquals("Select FOC", ((TextView) foc.findViewById(R.id.select_foc_txt)).getText().toString());
        ((EditText) foc.findViewById(104)).setText("3");
        foc.findViewById(R.id.done_btn).performClick();
        assertTrue(foc.isFinishing());

        controller.restart().resume();
        assertEquals("Orange Juice 1L | 3 Pc", SummaryActivityTest.texts(summary.findViewById(R.id.summary_foc_container)));
        summary.findViewById(R.id.order_continue_btn).performClick();
        Intent invoiceIntent = nextScreen(summary);
        Map<String, String> expected = new HashMap<>();
        expected.put("104", "3");
        // focMap maps each free item's id to its quantity, both as strings.
        assertEquals(expected, invoiceIntent.getSerializableExtra("focMap"));

        // The invoice posts them as free lines of the order.
        CustomerFixture.deviceAt(31.5210, 74.3590);
        // The device location is set first, because the invoice reads location on submit.
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, invoiceIntent).setup().get();
        waitFor(() -> invoice.findViewById(R.id.order_continue_btn).isEnabled());
        // Moves the clock past the invoice's submit guard before placing the order.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        InvoiceActivityTest.submit(invoice);
        JsonObject free = InvoiceActivityTest.line(server.getOrders().get(0), "104");
        assertEquals("3", InvoiceActivityTest.str(free, "quantity_purchased"));
        assertEquals("FOC", InvoiceActivityTest.str(free, "discount_type"));
        assertEquals("1", InvoiceActivityTest.str(free, "isfoc"));
    }
}
