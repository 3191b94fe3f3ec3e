/*
 * Tests of the order screen, which lists items under category headings and sends the entered
 * quantities to SummaryActivity as parallel string lists. setUp signs in with a download and
 * selects customer 501. openOrder gives every test the same check-in extras and waits until each
 * adapter item has a laid-out row. The class-wide h1000dp screen is tall enough for that. The
 * tests cover a normal order, refusal with no quantity, a zero or an empty unit price, a
 * floor-stock count above stock and a spot sale without issued stock. They also cover keypad
 * entry, where a duplicated row's view ids go, and quantities kept after a row scrolls away on a
 * short screen.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.typeOnKeypad;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderActivityTest {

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

    /** Opens the order screen as the customer screen does and waits until all its rows show. */
    static OrderActivity openOrder(Intent intent) {
        // setClass replaces any component, so callers can pass a bare intent that holds only the
        // extras under test.
        intent.setClass(RuntimeEnvironment.getApplication(), OrderActivity.class);
        if (!intent.hasExtra("selectedCompanyId")) {
            // as the customer screen passes it on from home: the first company
            intent.putExtra("selectedCompanyId", "");
        }
        // The check-in location reappears unchanged in the summary intent, which the first test
        // checks.
        intent.putExtra("checkInTime", "2026-12-17 09:00:00").putExtra("checkInLocation", "31.521,74.359");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        RecyclerView list = order.findViewById(R.id.items_recycler_view);
        // Waits until the adapter exists and every item has a child view; on a short screen this
        // never holds, so the scrolling test opens the screen itself.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return order;
    }

    static OrderActivity openOrder(String status) {
        // Shortcut for the common case where only the delivery status differs.
        return openOrder(new Intent().putExtra("orderDeliveryStatus", status));
    }

    static void type(OrderActivity order, int itemId, String quantity) {
        ((EditText) order.findViewById(itemId)).setText(quantity);
    }

    private static List<String> rows(OrderActivity order) {
        RecyclerView list = order.findViewById(R.id.items_recycler_view);
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are read, and headings such as "Biscuits" are included
        // alongside the item names.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return rows;
    }

    private static String priceOf(OrderActivity order, int itemId) {
        // The quantity field's parent is its row, and the unit price field is a sibling inside
        // that row.
        View row = (View) order.findViewById(itemId).getParent();
        return ((TextView) row.findViewById(R.id.item_unit_price_et)).getText().toString();
    }

    @Test
    public void quantitiesOfTwoItemsOpenTheSummaryWithThoseItems() {
        OrderActivity order = openOrder("NEW");
        assertEquals(Arrays.asList("Biscuits", "Choco Cream Biscuit", "Salted Crackers",
                "Juices", "Mango Juice 1L", "Orange Juice 1L"), rows(order));
        assertEquals("50", priceOf(order, 101));
        type(order, 101, "20");
        type(order, 103, "12");
        order.findViewById(R.id.order_continue_btn).performClick();
        Intent summary = nextScreen(order);
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        // Only items with a quantity are sent, in row order, and the three lists match by index:
        // 101 gets 20 at 50 and 103 gets 12 at 120.
        assertEquals(Arrays.asList("101", "103"), summary.getStringArrayListExtra("allEdIDs"));
        assertEquals(Arrays.asList("20", "12"), summary.getStringArrayListExtra("allEdsData"));
        assertEquals(Arrays.asList("50", "120"), summary.getStringArrayListExtra("allEdsUnitPrices"));
        assertEquals("NEW", summary.getStringExtra("orderDeliveryStatus"));
        // The empty company id given by openOrder is passed on as it is.
        assertEquals("", summary.getStringExtra("selectedCompanyId"));
        assertEquals("31.521,74.359", summary.getStringExtra("checkInLocation"));
        assertNull(summary.getStringExtra("Activity"));
    }

    @Test
    public void withoutAQuantityNothingGoesOn() {
        OrderActivity order = openOrder("NEW");
        order.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Please select at least one item.", banner(order));
        // a 0 counts as no quantity
        type(order, 101, "0");
        order.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Please select at least one item.", banner(order));
        // No screen was started, so neither click got past the check.
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void anItemWithoutUnitPriceIsRefused() {
        OrderActivity order = openOrder("NEW");
        type(order, 102, "5");
        View row = (View) order.findViewById(102).getParent();
        ((EditText) row.findViewById(R.id.item_unit_price_et)).setText("");
        order.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Unit price of Salted Crackers is empty. Please enter unit price.", banner(order));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void floorStockIsCheckedAgainstTheStockAndSendsWhatIsLeft() {
        OrderActivity order = openOrder(new Intent().putExtra("orderDeliveryStatus", "NEW")
                .putExtra("isStockOrder", "true"));
        assertEquals("Book Floor Stock", ((TextView) order.findViewById(R.id.order_continue_btn)).getText().toString());
        // 600 is more than the stock of item 101, so the first try is refused.
        type(order, 101, "600");
        order.findViewById(R.id.order_continue_btn).performClick();
        assertEquals("Unable to proceed.\nAvailable stock of Choco Cream Biscuit is less than entered quantity.",
                banner(order));
        assertNull(shadowOf(order).getNextStartedActivity());

        // In a floor-stock order a 0 is still sent. The quantity sent is the stock minus the count
        // entered: 497 for 3 entered and 300 for 0 entered imply stocks of 500 and 300.
        type(order, 101, "3");
        type(order, 102, "0");
        order.findViewById(R.id.order_continue_btn).performClick();
        Intent summary = nextScreen(order);
        assertEquals(Arrays.asList("101", "102"), summary.getStringArrayListExtra("allEdIDs"));
        assertEquals(Arrays.asList("497", "300"), summary.getStringArrayListExtra("allEdsData"));
    }

    @Test
    public void aSpotSaleNeedsIssuedStock() {
        OrderActivity order = openOrder(new Intent().putExtra("orderDeliveryStatus", "SPOTSALE")
                .putExtra("isSpotSale", "true"));
        type(order, 103, "2");
        order.findViewById(R.id.order_continue_btn).performClick();
        // A spot sale checks the stock issued for it, which is 0 for item 103, so even 2 is
        // refused.
        assertEquals("Unable to proceed.\nAvailable stock of Mango Juice 1L is 0.", banner(order));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void quantitiesAreTypedOnTheKeypad() {
        OrderActivity order = openOrder("NEW");
        // Keys 1 then 5 give "15". The keypad is then hidden and the continue button is visible.
        typeOnKeypad(order, 103, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5);
        assertEquals("15", ((TextView) order.findViewById(103)).getText().toString());
        assertEquals(View.GONE, order.findViewById(R.id.keyboard_view).getVisibility());
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_continue_btn).getVisibility());
    }

    @Test
    public void aDuplicatedRowLeavesTheItemsFieldsInTheItemsFirstRow() {
        OrderActivity order = openOrder("NEW");
        RecyclerView list = order.findViewById(R.id.items_recycler_view);
        // Finds the row that holds quantity view 101 so that its duplicate button can be tapped.
        View row = list.findContainingItemView(order.findViewById(101));
        String name = ((TextView) row.findViewById(R.id.tv_text)).getText().toString();
        row.findViewById(R.id.ibtn_duplicate).performClick();
        // Waits until the new row is laid out and the item's name appears twice.
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount() && Collections.frequency(rows(order), name) == 2);
        View first = list.getChildAt(rows(order).indexOf(name));
        // View id 101 stays with the item's first row; the duplicate does not take it over.
        assertEquals(first, list.findContainingItemView(order.findViewById(101)));
    }

    @Test
    @Config(qualifiers = "h320dp")
    public void whatIsTypedStaysWhenItsRowScrollsAway() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("orderDeliveryStatus", "NEW").putExtra("selectedCompanyId", "1");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        waitFor(() -> order.findViewById(101) != null);
        type(order, 101, "20");
        RecyclerView list = order.findViewById(R.id.items_recycler_view);
        list.scrollToPosition(5);
        // Waiting until 104 is shown and 101 is gone proves the first row has left the screen.
        waitFor(() -> order.findViewById(104) != null && order.findViewById(101) == null);
        type(order, 104, "2");
        order.findViewById(R.id.order_continue_btn).performClick();
        Intent summary = nextScreen(order);
        // The 20 typed before the scroll is still sent, so quantities are kept outside the row
        // views.
        assertEquals(Arrays.asList("101", "104"), summary.getStringArrayListExtra("allEdIDs"));
        assertEquals(Arrays.asList("20", "2"), summary.getStringArrayListExtra("allEdsData"));
    }
}
