/*
 * Tests how the order summary prices an order and passes it on. It covers slab discounts on lines,
 * free-piece offers, group discounts over bundled items, discount tiers chained one after another,
 * the customer's sum discount, the bill discount typed on the custom keypad with its percent and
 * rupee limits, and the extras handed to the invoice. setUp starts the backend, signs in,
 * downloads data and selects customer 501 in preferences. summaryControllerOf types quantities
 * into OrderActivity through OrderActivityTest's helpers and presses continue. It then builds
 * SummaryActivity from the next intent and waits until its continue button is enabled. Summary
 * rows are read as their visible texts joined by " | " and found by item name.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SummaryActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        // Sets the customer whose order the summary prices. The order and summary screens read
        // this "id" preference.
        prefs().edit().putString("id", "501").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Enters the order ("item id", "quantity", ...) for the company and opens its summary. */
    static ActivityController<SummaryActivity> summaryControllerOf(Intent orderIntent, String... itemsAndQuantities) {
        OrderActivity order = OrderActivityTest.openOrder(orderIntent);
        for (int i = 0; i < itemsAndQuantities.length; i += 2) {
            OrderActivityTest.type(order, Integer.parseInt(itemsAndQuantities[i]), itemsAndQuantities[i + 1]);
        }
        order.findViewById(R.id.order_continue_btn).performClick();
        ActivityController<SummaryActivity> summary = Robolectric.buildActivity(SummaryActivity.class, nextScreen(order)).setup();
        // The enabled continue button is taken as the sign that the summary has finished its
        // pricing. The controller is returned so callers can also drive the lifecycle.
        waitFor(() -> summary.get().findViewById(R.id.order_continue_btn).isEnabled());
        return summary;
    }

    static SummaryActivity summaryOf(Intent orderIntent, String... itemsAndQuantities) {
        return summaryControllerOf(orderIntent, itemsAndQuantities).get();
    }

    static SummaryActivity summaryOf(String companyId, String... itemsAndQuantities) {
        // Builds the intent the order screen expects for a new order of the given company.
        return summaryOf(new Intent().putExtra("orderDeliveryStatus", "NEW").putExtra("selectedCompanyId", companyId),
                itemsAndQuantities);
    }

    /** The visible texts of a row, joined with " | ". */
    static String texts(View view) {
        return String.join(" | ", OrderFixtures.texts(view));
    }

    /** The summary row of the item with this name. */
    private static String line(SummaryActivity summary, String itemName) {
        View row = summary.findViewById(R.id.summary_container);
        for (String rowTexts : rows((ViewGroup) row)) {
            // Matching the name followed by " |" finds a line even inside a group row. A group row
            // starts with the bundle's header texts, as the juice rows below show.
            if (rowTexts.contains(itemName + " |")) {
                return rowTexts;
            }
        }
        throw new AssertionError("no row " + itemName + " in " + rows((ViewGroup) row));
    }

    /**
     * Walks the view tree recursively in layout order. Each child of a summary_item_container view
     * becomes one row. Other view groups are searched deeper, and plain views are skipped.
     */
    private static List<String> rows(ViewGroup container) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getId() == R.id.summary_item_container) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    rows.add(texts(((ViewGroup) child).getChildAt(j)));
                }
            } else if (child instanceof ViewGroup) {
                rows.addAll(rows((ViewGroup) child));
            }
        }
        return rows;
    }

    private static String text(SummaryActivity summary, int id) {
        return ((TextView) summary.findViewById(id)).getText().toString();
    }

    @Test
    public void slabOfferGroupAndSumDiscountsApplyToTheLinesAndTheTotal() {
        SummaryActivity summary = summaryOf("1", "101", "20", "102", "12", "103", "4", "104", "3");
        // 20 x 50 in the 10-49 slab: 5 %
        assertEquals("Choco Cream Biscuit | 20 Pcs | 20 | 1000 | 950.00 |  | 5 | % | 950.00",
                line(summary, "Choco Cream Biscuit"));
        // 12 or more: 2 pieces free, shown with the quantity
        assertEquals("Salted Crackers | 12 Pcs | 14 | 480 | 480.00", line(summary, "Salted Crackers"));
        // the juice bundle (its group discount field heads it) counts 4 + 3 against its primary
        // item's 6+ slab: 3 % on both
        assertEquals("Juice Bundle |  | % | Mango Juice 1L | 4 Pcs | 4 | 480 | 465.60 |  | 3 | % | 465.60", line(summary, "Mango Juice 1L"));
        // Orange juice: 3 x 110 = 330, and 3 % off gives 320.10. Mango juice: 4 x 120 = 480, and 3
        // % off gives 465.60.
        assertEquals("Orange Juice 1L | 3 Pcs | 3 | 330 | 320.10 |  | 3 | % | 320.10", line(summary, "Orange Juice 1L"));
        // Quantity 41 = 20 + 14 + 4 + 3, which counts the 2 free crackers. Value 2215.70 = 950 +
        // 480 + 465.60 + 320.10.
        assertEquals("Total | 41 |  | 2215.70", texts((View) summary.findViewById(R.id.summary_total_txt).getParent()));
        // the customer's sum discount: 2 % from 1000 on
        assertEquals("2%", text(summary, R.id.summary_discount_value_txt));
        // 2215.70 x 0.98 = 2171.386, shown as 2171.39.
        assertEquals("2171.39", text(summary, R.id.summary_total_after_discount_price));
    }

    @Test
    public void theFourTiersApplyOneAfterTheOther() {
        // Each tier works on the unrounded result of the one before it. 1722.105 x 0.99 =
        // 1704.884, shown as 1704.88, whereas the rounded 1722.11 would give 1704.89.
        SummaryActivity summary = summaryOf("2", "105", "60");
        // 1800: Rs 25 off (value slab), then 2 %, 1 % (activ group) and 1 % (activ plus group)
        assertEquals("Lemon Soap | 60 Pcs | 60 | 1800 | 1704.88 |  | 25 | Rs- | 1775.00 |  | 2 | % | 1739.50"
                        + " |  | 1 | % | 1722.11 |  | 1 | % | 1704.88",
                line(summary, "Lemon Soap"));
        // Matches a further 2 % off the unrounded 1704.884, which is 1670.786.
        assertEquals("1670.79", text(summary, R.id.summary_total_after_discount_price));
    }

    @Test
    public void freePiecesOfAQuantityDiscountCountInTheSchemeTotal() {
        // the biscuits' 10-49 slab gives 5 free pieces instead of 5 %
        server.setField("discount", "1", "discounttype", "QTY");
        // The newer timestamp together with the second download brings the changed discount record
        // into the local database. The customer id is then set again, as in setUp.
        server.setTimestamp("discount", "1", "2024-02-01 09:00:00");
        signInAndDownload("booker@ivy.test", "booker123");
        prefs().edit().putString("id", "501").commit();
        SummaryActivity summary = summaryOf("1", "101", "20");
        // The 5 free pieces appear beside the 20 ordered, and the value stays the full 20 x 50
        // with nothing taken off.
        assertEquals("Total | 20 | +5 | 1000.00", texts((View) summary.findViewById(R.id.summary_total_txt).getParent()));
    }

    @Test
    public void itemsInOfferGroupsLeaveTheLinesAfterThemAsTheyAre() {
        // the biscuits and the crackers each in a group offer of their own (without slabs)
        for (String[] item : new String[][]{{"101", "1", "2"}, {"102", "2", "3"}}) {
            // Gives each item its own group offer id and active id, and bumps its timestamp so the
            // next download fetches it.
            server.setField("item", item[0], "gid_discount_offer", item[1]);
            server.setField("item", item[0], "gid_discount_offer_active", item[2]);
            server.setTimestamp("item", item[0], "2024-02-01 09:00:00");
        }
        signInAndDownload("booker@ivy.test", "booker123");
        prefs().edit().putString("id", "501").commit();
        SummaryActivity summary = summaryOf("1", "101", "20", "102", "12", "103", "4", "104", "3");
        assertEquals("Juice Bundle |  | % | Mango Juice 1L | 4 Pcs | 4 | 480 | 465.60 |  | 3 | % | 465.60", line(summary, "Mango Juice 1L"));
        assertEquals("Orange Juice 1L | 3 Pcs | 3 | 330 | 320.10 |  | 3 | % | 320.10", line(summary, "Orange Juice 1L"));
        // The juice lines and the total match the first test, so the crackers' and biscuits'
        // groups leave the juice bundle's discount unchanged.
        assertEquals("Total | 41 |  | 2215.70", texts((View) summary.findViewById(R.id.summary_total_txt).getParent()));
    }

    /** Taps the company's bill discount field, as a person does before typing on the keypad. */
    private static EditText billDiscount(SummaryActivity summary) {
        // The first row of the discount container is the company's bill discount. Its input is the
        // first EditText beside discount_discount_txt.
        ViewGroup row = (ViewGroup) ((ViewGroup) summary.findViewById(R.id.discount_container)).getChildAt(0);
        EditText field = firstEditText((ViewGroup) row.findViewById(R.id.discount_discount_txt).getParent());
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is sent, at (0, 0). That is enough here to make the keypad target
        // this field.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return field;
    }

    private static EditText firstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
        }
        throw new AssertionError("no field");
    }

    @Test
    public void aBillDiscountAboveTheLimitIsRefused() {
        SummaryActivity summary = summaryOf("1", "101", "20");
        EditText discount = billDiscount(summary);
        // 15 is above the 10 % limit, so a toast appears and the field is emptied.
        discount.setText("15");
        assertEquals("Maximum discount allowed is 10%.", text(summary, R.id.toast_txt));
        assertEquals("", discount.getText().toString());
        // 950 (below the sum discount's 1000); 10 % off leaves 855.00
        discount.setText("10");
        assertEquals("855.00", text(summary, R.id.total_after_discount_amount));
    }

    @Test
    public void aBillDiscountInRupeesHasItsOwnLimit() {
        // Gives Robolectric's MediaPlayer shadow data for any source (100 ms long, no preparation
        // delay). This test needs it once a keypad key is pressed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SummaryActivity summary = summaryOf("1", "101", "20");
        EditText discount = billDiscount(summary);
        // the keypad's % / Rs key
        summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 60));
        // The label switches to "Rs", and the limit below changes from 10 % to Rs 100.
        assertEquals("Rs", text(summary, R.id.discount_percent_txt));
        discount.setText("150");
        assertEquals("Maximum discount allowed is Rs.100.", text(summary, R.id.toast_txt));
        discount.setText("100");
        // 950 - 100 = 850.00.
        assertEquals("850.00", text(summary, R.id.total_after_discount_amount));
    }

    @Test
    public void aBillDiscountInRupeesMayHavePaise() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SummaryActivity summary = summaryOf("1", "101", "20");
        billDiscount(summary);
        // the % / Rs key, then 1 . 5 on the keypad
        for (int key : new int[] {60, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // 950 - 1.50 = 948.50, so the decimal point is accepted in rupee mode.
        assertEquals("948.50", text(summary, R.id.total_after_discount_amount));
    }

    @Test
    public void continueOpensTheInvoiceWithTheLinesAndTotals() {
        SummaryActivity summary = summaryOf("1", "101", "20", "102", "12");
        summary.findViewById(R.id.order_continue_btn).performClick();
        Intent invoice = nextScreen(summary);
        assertEquals(InvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("1", invoice.getStringExtra("selectedCompanyId"));
        assertEquals(Arrays.asList("1"), invoice.getStringArrayListExtra("allSelectedCompanyIDs"));
        assertEquals("NEW", invoice.getStringExtra("orderDeliveryStatus"));
        assertEquals("2026-12-17 09:00:00", invoice.getStringExtra("checkInTime"));
        assertEquals(Arrays.asList("101", "102"), invoice.getStringArrayListExtra("allEdIDs"));
        // Per-line quantities include free pieces: 12 crackers ordered plus 2 free gives 14.
        assertEquals(Arrays.asList("20", "14"), invoice.getStringArrayListExtra("qtyArr"));
        // Holds one entry per company: 20 + 14 = 34.
        assertEquals(Arrays.asList("34"), invoice.getStringArrayListExtra("quantityArr"));
        // 1430.00 = 950 + 480, the value after line discounts.
        assertEquals(Arrays.asList("1430.00"), invoice.getStringArrayListExtra("totalPriceArr"));
        // The sum discount travels as type, rate and net value: 1430 x 0.98 = 1401.40.
        assertEquals(Arrays.asList("PERCENT,2,1401.40"), invoice.getStringArrayListExtra("sumDiscountReturnArr"));
        // The biscuit line's entry is gross 1000.00, rate 5, type PERCENT and net 950.00, followed
        // by two zeros.
        assertEquals("1000.00,5,PERCENT,950.00,0,0", invoice.getStringArrayListExtra("discountReturnArr").get(0));
        // The crackers' offer entry is the second in offerReturnArr.
        assertEquals("1,2,QTY", invoice.getStringArrayListExtra("offerReturnArr").get(1));
    }


    @Test
    public void aLineDiscountInRupeesMayHavePaise() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SummaryActivity summary = summaryOf("1", "101", "20", "102", "12");
        // allEds holds the summary's line discount fields. Index 0 is the biscuit line.
        EditText discount = summary.allEds.get(0);
        long now = SystemClock.uptimeMillis();
        discount.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // the type key (% to Rs-), then 1 . 5 and Done on the keypad: 20 x 1.5 off 1000, plus 480
        for (int key : new int[] {60, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5, -3}) {
            summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // 1000 - 20 x 1.5 = 970, plus 480 gives 1450. After this line edit the total is shown with
        // a grouping separator, unlike the totals in the other tests.
        assertEquals("Total | 34 |  | 1,450.00", texts((View) summary.findViewById(R.id.summary_total_txt).getParent()));
        summary.findViewById(R.id.order_continue_btn).performClick();
        Intent invoice = nextScreen(summary);
        // In rupee mode the entry carries type VALUE with 0 in the rate position, and the net
        // 970.00.
        assertEquals("1000.00,0,VALUE,970.00,0,0", invoice.getStringArrayListExtra("discountReturnArr").get(0));
    }
}
