/*
 * Checks that DiscountActivity and DiscountActivityOld each post an order correctly when started
 * directly with the extras the summary produces. Each test starts the local backend and signs in
 * with master data. postedFrom then builds the summary intent and passes it through the real
 * summary screen. It adds a GST extra, launches the chosen screen, optionally types a bill
 * discount and submits. Before returning the posted order for the test's own total checks, it
 * verifies the fields both screens share.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.Activities.InvoiceActivityTest.continueFromSummary;
import static dalrebex.targets.Activities.InvoiceActivityTest.line;
import static dalrebex.targets.Activities.InvoiceActivityTest.signedInWithMasterData;
import static dalrebex.targets.Activities.InvoiceActivityTest.str;
import static dalrebex.targets.Activities.InvoiceActivityTest.submit;
import static dalrebex.targets.Activities.InvoiceActivityTest.summaryIntent;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.startBackend;
import static org.junit.Assert.assertEquals;

/**
 * The two older versions of the invoice step, which nothing starts: given what the summary sends
 * on, each posts the order.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signedInWithMasterData();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts one order through the given screen for customer 501: 12 of item 101 at 50 and 6 of
     * item 103 at 120. An empty billDiscount leaves the discount field untouched.
     */
    private JsonObject postedFrom(Class<? extends Activity> screen, String billDiscount) {
        Intent extras = continueFromSummary(summaryIntent("NEW", "501", "101", "12", "50", "103", "6", "120"));
        // The one extra these screens read that the current summary no longer sends: the GST rate.
        extras.putExtra("gstVal", "17");
        // setClass points the summary's outgoing intent at the screen under test and keeps its
        // extras, so both screens read the same input.
        Activity activity = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        // Submitting waits 14 s, as InvoiceActivityTest's helper does, so the click falls after
        // the submit guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(14));
        if (!billDiscount.isEmpty()) {
            ((EditText) activity.findViewById(1)).setText(billDiscount);  // the field takes the company id
        }
        submit(activity);
        // submit has already checked that home opened; the success message is read from the prefs,
        // where the screen leaves it for home.
        assertEquals("Order has been posted successfully.", prefs().getString("custom_toast_message", ""));
        assertEquals(1, server.getOrders().size());
        JsonObject order = server.getOrders().get(0);
        assertEquals("NEW", str(order, "order_status"));
        assertEquals("501", str(order, "customer_id"));
        assertEquals("12", str(line(order, "101"), "quantity_purchased"));
        assertEquals("6", str(line(order, "103"), "quantity_purchased"));
        return order;
    }

    @Test
    public void discountActivityOldPostsTheSummarysOrder() {
        // Traced: 570 + 698.40 = 1268.40, less 2 % gives 1243.03, and plus 17 % GST gives 1454.35
        // after rounding to two places.
        JsonObject summary = postedFrom(DiscountActivityOld.class, "").getAsJsonObject("summary");
        // The company total after the customer's 2 % sum discount (570 + 698.40), plus 17 % GST.
        assertEquals("1454.35", str(summary, "amount_after_discount"));
    }

    @Test
    public void aPercentBillDiscountOnANetCompanyComesOffTheTotalBeforeGst() {
        JsonObject summary = postedFrom(DiscountActivity.class, "10").getAsJsonObject("summary");
        // (1243.03 - 10 %) + 17 % GST.
        assertEquals("10", str(summary, "discount_percentage"));
        // Traced: 1243.03 less 10 % is 1118.73, and 1118.73 × 1.17 = 1308.91.
        assertEquals("1308.91", str(summary, "amount_after_discount"));
    }
}
