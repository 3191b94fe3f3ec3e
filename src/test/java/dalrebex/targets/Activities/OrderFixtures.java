package dalrebex.targets.Activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

/**
 * What the order tests share: orders in the JSON shape InvoiceActivity builds (stored pending, or
 * posted to the stand-in's postArrOrder.php), choosing in a one-group list, and the texts a screen shows.
 */
final class OrderFixtures {

    private OrderFixtures() {
    }

    /**
     * An order of company 1 (2 x item 101 at 50, 2 x item 103 at 120 = 340) as InvoiceActivity
     * builds it, booked by employee empId at dateTime (yyyy-MM-dd HH:mm:ss).
     */
    static JSONObject order(String customerId, String empId, String status, String tempId, Date dateTime)
            throws JSONException {
        JSONObject summary = new JSONObject().put("company_id", "1").put("customer_id", customerId)
                .put("customer_tempid", "").put("emp_id", empId).put("amount_without_discount", "340.00")
                .put("amount_after_discount", "340.00").put("gst_net", "0").put("gst_val", "0")
                .put("scheme_quantity", "0").put("discount_percentage", "0").put("discount_type", "%")
                .put("sum_discount_type", "").put("sum_discount_value", "0").put("sum_discount_total", "0")
                .put("notes", "deliver before noon").put("amountpaid", "0").put("paymentmethod", "");
        JSONArray lines = new JSONArray().put(line("101", "2", "50", customerId)).put(line("103", "2", "120", customerId));
        return new JSONObject().put("orderSummaryArray", new JSONArray().put(summary))
                .put("itemsOrderArr", lines).put("orderDate", new SimpleDateFormat("EEEE - dd MMM yyyy").format(dateTime))
                .put("orderDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateTime))
                .put("order_comment", "").put("order_status", status).put("tempId", tempId)
                .put("business_category_id", "1").put("employee_loc", "31.52,74.35").put("order_type", "MOBILE");
    }

    private static JSONObject line(String item, String qty, String price, String customerId) throws JSONException {
        String total = String.format("%.2f", Double.parseDouble(qty) * Double.parseDouble(price));
        return new JSONObject().put("item_id", item).put("quantity_purchased", qty).put("unit_price", price)
                .put("group_id", "").put("customer_id", customerId).put("item_purchased_price", total)
                .put("discount_value", "0").put("discount_type", "").put("purchased_price_after_discount", total)
                .put("is_gst", "1").put("isfoc", "0");
    }

    /** Stores the order pending, as InvoiceActivity does when it cannot post it. */
    static void storePending(DatabaseHandler db, String customerId, String status, String tempId) throws JSONException {
        JSONObject order = order(customerId, "1", status, tempId, new Date());
        db.addOrder(customerId, order.toString(), "pending", status, order.getString("orderDate"));
    }

    /** Posts the order (its JSON text) to the stand-in's postArrOrder.php, as a booker's device would. */
    static void post(BackendServer server, String order) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "postArrOrder.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("arrPoints=" + URLEncoder.encode(order, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("postArrOrder answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }

    /** Taps the child'th entry of a one-group filter list, as a finger on the opened list would. */
    static void choose(ExpandableListView list, int child) {
        list.expandGroup(0);
        // The header row as drawn on screen (the adapters keep it to show the choice).
        list.getExpandableListAdapter().getGroupView(0, true, null, list);
        View view = list.getExpandableListAdapter().getChildView(0, child, false, null, list);
        list.performItemClick(view, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
    }

    /** Taps the entry showing the label in the activity's one-group list (comments, banks, distributors). */
    static void choose(Activity activity, int listId, String label) {
        ExpandableListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
            View child = list.getExpandableListAdapter().getChildView(0, i, false, null, list);
            if (((TextView) child.findViewById(R.id.child_zone_txt)).getText().toString().equals(label)) {
                choose(list, i);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** The texts of the visible TextViews under view, top to bottom. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
