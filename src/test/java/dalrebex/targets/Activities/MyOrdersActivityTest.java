/*
 * Tests of the employee's order list and its detail screen. setUp starts a backend, signs in with
 * a data download and posts three orders dated today through OrderFixtures. One test waits for the
 * three rows and checks that today's date and two customer names appear. It then opens a row's
 * detail and checks the item names and a total. The other test picks a date with no orders through
 * the date dialog and checks the empty message, the empty list and the date sent in the last
 * request.
 */
package dalrebex.targets.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.nextScreen;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        // Each order is dated today, so all three show under the list's default date.
        OrderFixtures.post(server, OrderFixtures.order("501", "1", "NEW", "m1_od", new Date()).toString());
        OrderFixtures.post(server, OrderFixtures.order("502", "1", "NEW", "m2_od", new Date()).toString());
        OrderFixtures.post(server, OrderFixtures.order("503", "2", "NEW", "m3_od", new Date()).toString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<View> rows(MyOrdersActivity activity) {
        // Views are built straight from the adapter rather than read from the on-screen children,
        // so every row counts even if it is not laid out.
        ListView list = activity.findViewById(R.id.orders_list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Returns an empty list while no adapter is set, so waitFor can keep polling until the
        // orders load.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    @Test
    public void todaysOrdersOfThisEmployeeListAndOpenWithTheirTotals() {
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        waitFor(() -> rows(activity).size() == 3);
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            names.addAll(OrderFixtures.texts(row));
        }
        // The date heading uses the pattern dd MMM yyyy with the default locale.
        assertTrue(names.contains(new SimpleDateFormat("dd MMM yyyy").format(new Date())));
        assertTrue(names.contains("Al-Madina General Store"));
        assertTrue(names.contains("City Pharmacy"));

        // Clicking the row's view is expected to start MyOrdersDetailActivity, which is built
        // below from that same intent.
        rows(activity).get(1).performClick();
        Intent detail = nextScreen(activity);
        assertEquals(MyOrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
        MyOrdersDetailActivity screen = Robolectric.buildActivity(MyOrdersDetailActivity.class, detail).setup().get();
        List<String> shown = OrderFixtures.texts(screen.getWindow().getDecorView());
        assertTrue(shown.contains("Choco Cream Biscuit"));
        assertTrue(shown.contains("Mango Juice 1L"));
        // "340.00" is the total shown for that order, written with two decimals.
        assertTrue(shown.contains("340.00"));
    }

    @Test
    public void aDateWithoutOrdersSaysSo() {
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        waitFor(() -> rows(activity).size() == 3);
        activity.findViewById(R.id.date_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2020, 0, 15);
        dialog.findViewById(R.id.date_time_set).performClick();
        waitFor(() -> banner(activity).equals("No orders found in selected date."));
        assertEquals(0, rows(activity).size());
        // The newest request the server recorded is the one made for the chosen date.
        assertTrue(server.getRequests().get(server.getRequests().size() - 1).toString().contains("2020-1-15"));
    }
}
