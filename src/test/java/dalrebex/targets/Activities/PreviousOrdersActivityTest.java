/*
 * Checks the previous-orders list of one customer and the detail screen it opens. setUp posts
 * three NEW orders, two for customer 501 and one for 502. open makes 501 the current customer,
 * lets CustomerActivity download its orders into the local database, and follows its
 * previous-orders button. rows renders every adapter row to text so the tests can compare what the
 * list shows.
 */
package dalrebex.targets.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreviousOrdersActivityTest {

    private BackendServer server;
    /**
     * Reads the same local database the app writes; it is used to tell when the download has
     * finished.
     */
    private DatabaseHandler db;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        OrderFixtures.post(server, OrderFixtures.order("501", "1", "NEW", "v1_od", new Date()).toString());
        OrderFixtures.post(server, OrderFixtures.order("501", "1", "NEW", "v2_od", new Date()).toString());
        OrderFixtures.post(server, OrderFixtures.order("502", "1", "NEW", "v3_od", new Date()).toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The customer screen of Al-Madina loads its orders; its "previous orders" button opens the list. */
    private PreviousOrdersActivity open() {
        prefs().edit().putString("id", "501").commit();
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        // Only the two orders of customer 501 are fetched; waiting for both avoids reading the
        // list before the background download ends.
        waitFor(() -> db.getAllOrderSummary().size() == 2);
        customer.findViewById(R.id.previous_orders_btn).performClick();
        // Builds the list screen from the intent that the button started.
        return Robolectric.buildActivity(PreviousOrdersActivity.class, nextScreen(customer)).setup().get();
    }

    private static List<String> rows(PreviousOrdersActivity activity) {
        ListView list = activity.findViewById(R.id.previous_orders_list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a fresh row; its texts are joined with " |
            // " into one string per row.
            rows.add(String.join(" | ", OrderFixtures.texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    @Test
    public void theCustomersOrdersListFilterAndOpen() {
        PreviousOrdersActivity activity = open();
        List<String> rows = rows(activity);
        // The order of customer 502 is not listed.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("Total: 340.00   Status: NEW"));

        // Position 1 is the "New" filter; since both orders are NEW, the count stays at 2.
        OrderFixtures.choose(activity.findViewById(R.id.orders_filter_exp_listview), 1); // New
        assertEquals(2, rows(activity).size());

        ListView list = activity.findViewById(R.id.previous_orders_list);
        View row = list.getAdapter().getView(0, null, list);
        // Clicking row 0 must start the detail screen, whose views list the order's items and its
        // 340.00 total.
        list.performItemClick(row, 0, 0);
        Intent detail = nextScreen(activity);
        assertEquals(PreviousOrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
        List<String> shown = OrderFixtures.texts(Robolectric.buildActivity(PreviousOrdersDetailActivity.class, detail)
                .setup().get().getWindow().getDecorView());
        assertTrue(shown.contains("Choco Cream Biscuit"));
        assertTrue(shown.contains("Mango Juice 1L"));
        assertTrue(shown.contains("340.00"));
    }
}
