/*
 * Checks that TodaysSaleActivity shows the day's counters stored as strings in preferences. The
 * sale value is shown with a grouping separator and two decimals.
 */
package dalrebex.targets.Activities;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dalrebex.targets.R;

import static dalrebex.targets.TestSupport.prefs;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TodaysSaleActivityTest {

    private static String text(TodaysSaleActivity sale, int id) {
        return ((TextView) sale.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCountsAndTotalTheInvoiceStepStored() {
        // The counters as InvoiceActivity keeps them after two orders on three visits.
        prefs().edit().putString("today_visits", "3").putString("today_orders", "2")
                .putString("today_qty", "46").putString("today_sale", "12500.5").commit();
        TodaysSaleActivity sale = Robolectric.buildActivity(TodaysSaleActivity.class).setup().get();
        assertEquals("3", text(sale, R.id.today_visits_value_txt));
        assertEquals("2", text(sale, R.id.today_orders_value_txt));
        assertEquals("46", text(sale, R.id.today_qty_value_txt));
        // "12500.5" is shown as "12,500.50".
        assertEquals("12,500.50", text(sale, R.id.today_sale_value_txt));
    }
}
