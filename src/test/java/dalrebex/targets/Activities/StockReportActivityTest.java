/*
 * Drives the stock report against a local backend server. setUp starts the server, then signs in
 * and downloads data, which yields the home activity. openReport clicks the home screen's stock
 * button and builds the activity from the captured intent. It then waits until five rows exist.
 * The tests change server fields to check several things: the parameters sent to
 * getItemsStock.php, that fetched stock is written to the local database and shown (in red when
 * zero), that reopening fetches again, and that tapping a row opens StockActivity with its slab
 * lists. tearDown stops the server so the next test can start its own.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockReportActivityTest {

    /**
     * Records every request it receives, which lets tests inspect parameters and count calls.
     */
    private BackendServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        home = signInAndDownload("booker@ivy.test", "booker123").get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the stock report from the home screen's drawer and waits for its rows. */
    private StockReportActivity openReport() {
        home.findViewById(R.id.stock_btn).performClick();
        // Robolectric only records the started intent, so the test itself builds the report
        // activity from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        StockReportActivity report = Robolectric.buildActivity(StockReportActivity.class, intent).setup().get();
        LinearLayout rows = (LinearLayout) report.findViewById(R.id.stock_container);
        // openReport returns only once five rows are present, so each test's data must yield
        // exactly five items.
        waitFor(() -> rows.getChildCount() == 5);
        return report;
    }

    /**
     * Searches the rows linearly by displayed item name and returns the first match. It throws an
     * AssertionError naming the item when no row matches.
     */
    private static View row(StockReportActivity report, String itemName) {
        LinearLayout rows = (LinearLayout) report.findViewById(R.id.stock_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.stock_item_name_txt)).getText().toString().equals(itemName)) {
                return row;
            }
        }
        throw new AssertionError("no row " + itemName);
    }

    private static String qty(View row) {
        return ((TextView) row.findViewById(R.id.stock_qty_txt)).getText().toString();
    }

    private long stockRequests() {
        // Counts exact path matches, so each opening of the report is expected to add exactly one.
        return server.getRequestPaths().stream().filter(p -> p.equals("getItemsStock.php")).count();
    }

    @Test
    public void stockFromTheStandInUpdatesTheLocalItemsAndListsThemOutOfStockInRed() {
        // Sets item 101's stock to zero on the server before the report opens, so a zero can only
        // come from the fetch.
        server.setField("item", "101", "stock", "0");
        StockReportActivity report = openReport();
        // Takes the first recorded stock request and reads its params. They must carry the
        // signed-in user's empid and license_id.
        JsonObject asked = server.getRequests().stream().filter(r -> r.get("path").getAsString().equals("getItemsStock.php"))
                .findFirst().get().getAsJsonObject("params");
        assertEquals("1", asked.get("empid").getAsString());
        assertEquals("7", asked.get("license_id").getAsString());

        // Reading through a fresh DatabaseHandler shows the fetched stock was stored locally, not
        // only displayed.
        assertEquals("0", new DatabaseHandler(RuntimeEnvironment.getApplication()).getItemStock("101"));
        View soldOut = row(report, "Choco Cream Biscuit");
        assertEquals("0", qty(soldOut));
        // getCurrentTextColor returns a packed ARGB int, so the colour is compared after
        // Color.parseColor.
        assertEquals(Color.parseColor("#EB7664"), ((TextView) soldOut.findViewById(R.id.stock_qty_txt)).getCurrentTextColor());
        assertEquals("300", qty(row(report, "Salted Crackers")));
    }

    @Test
    public void aSecondRefreshAsksAgain() {
        openReport();
        // The stock changes between the two openings, so the second report shows 77 only if it
        // fetched again.
        server.setField("item", "102", "stock", "77");
        StockReportActivity again = openReport();
        assertEquals(2, stockRequests());
        assertEquals("77", qty(row(again, "Salted Crackers")));
    }

    @Test
    public void tappingAnItemShowsItsStockPriceDiscountsAndOffers() {
        // The customer last opened on the home screen: a retail one.
        prefs().edit().putString("id", "501").commit();
        StockReportActivity report = openReport();

        row(report, "Choco Cream Biscuit").performClick();
        StockActivity card = Robolectric.buildActivity(StockActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        assertEquals("Choco Cream Biscuit", text(card, R.id.stock_item_name_txt));
        // These values come from the downloaded item data, not from the stock report's fetch.
        assertEquals("500", text(card, R.id.stock_quantity_value_txt));
        assertEquals("50", text(card, R.id.stock_unit_price_value_txt));
        assertEquals("24", text(card, R.id.stock_ctn_size_value_txt));
        List<String> discounts = slabs(card, R.id.discount_slab_layout);
        assertEquals(2, discounts.size());
        // Each slab string is built by slabs(): the range text, a colon, then the value.
        assertEquals("10 to 49: 5%", discounts.get(0));
        assertEquals("50 to 100000: 10%", discounts.get(1));
        // The biscuit has discount slabs but no offer slabs, so its offer layout stays empty.
        assertEquals(0, slabs(card, R.id.offer_slab_layout).size());

        row(report, "Salted Crackers").performClick();
        StockActivity offers = Robolectric.buildActivity(StockActivity.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        // The crackers carry one offer slab: 2 at 12 to 100000. List.toString wraps it in
        // brackets.
        assertEquals("[12 to 100000: 2]", slabs(offers, R.id.offer_slab_layout).toString());
    }

    private static String text(StockActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /**
     * Both the discount and the offer layout are read with the same child ids, discount_slab_txt
     * and discount_slab_value_txt. Each slab row in either layout must therefore use those ids.
     */
    private static List<String> slabs(StockActivity card, int layoutId) {
        LinearLayout layout = (LinearLayout) card.findViewById(layoutId);
        List<String> slabs = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            slabs.add(((TextView) row.findViewById(R.id.discount_slab_txt)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.discount_slab_value_txt)).getText());
        }
        return slabs;
    }
}
