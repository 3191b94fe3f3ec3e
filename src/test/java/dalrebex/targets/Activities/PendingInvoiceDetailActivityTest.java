/*
 * Exercises the payment screen for an unpaid invoice against a local backend. setUp signs in,
 * downloads data, posts one SPOTSALE order for customer 501, and remembers the uid the server gave
 * that order. open then starts the screen with the extras a pending invoice carries, using an
 * invoice total of 340 and nothing paid. The tests pay in cash, walk through the cheque checks in
 * order, hit the amount limits, and point the app at a port with no listener.
 */
package dalrebex.targets.Activities;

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

import java.net.ServerSocket;
import java.util.Date;

import backend.BackendServer;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import static dalrebex.targets.TestSupport.banner;
import static dalrebex.targets.TestSupport.prefs;
import static dalrebex.targets.TestSupport.signInAndDownload;
import static dalrebex.targets.TestSupport.startBackend;
import static dalrebex.targets.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PendingInvoiceDetailActivityTest {

    private BackendServer server;
    private String orderId;

    @Before
    public void setUp() throws Exception {
        server = startBackend();
        signInAndDownload("booker@ivy.test", "booker123");
        // A spot sale left unpaid is a pending invoice of its customer.
        OrderFixtures.post(server, OrderFixtures.order("501", "1", "SPOTSALE", "p1_od", new Date()).toString());
        // The fixture order is the only one on the server, so index 0 is that order.
        orderId = server.getOrders().get(0).get("uid").getAsString();
        // Makes 501 the current customer, matching the customer of the posted order.
        prefs().edit().putString("id", "501").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen with the extras CustomerActivity sends for a pending invoice of get_order.php. */
    private PendingInvoiceDetailActivity open() {
        JsonObject invoice = server.getOrders().get(0);
        // The date and the assigned employee come from the stored order; the total and the amount
        // paid are fixed strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingInvoiceDetailActivity.class)
                .putExtra("orderId", orderId).putExtra("invoiceTotal", "340").putExtra("amountPaid", "0")
                .putExtra("invoiceDate", invoice.get("saledate").getAsString())
                .putExtra("assignedEmpId", invoice.get("assigned_empid").getAsString());
        return Robolectric.buildActivity(PendingInvoiceDetailActivity.class, intent).setup().get();
    }

    @Test
    public void cashMarksTheOrderDeliveredWithTheAmount() {
        PendingInvoiceDetailActivity activity = open();
        activity.findViewById(R.id.cash_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("200");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        // Confirm is disabled as soon as it is tapped, before the server answers, so a second tap
        // cannot send the payment twice.
        assertFalse(activity.findViewById(R.id.confirm_order_btn).isEnabled());
        // The update runs in the background; the success banner shows that the server has
        // answered.
        waitFor(() -> banner(activity).equals("Payment updated successfully."));
        JsonObject order = server.getOrder(orderId);
        assertEquals("DELIVERED", order.get("order_status").getAsString());
        assertEquals(200.0, order.get("amountpaid").getAsDouble(), 0.001);
        assertEquals("cash", order.get("paymentmethod").getAsString());
    }

    @Test
    public void aChequeNeedsItsBankNumberAndDate() {
        PendingInvoiceDetailActivity activity = open();
        activity.findViewById(R.id.cheque_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("100");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        // The checks run in the order bank name, cheque number, cheque date; each tap stops at the
        // first field that is missing.
        assertEquals("Please select bank name.", banner(activity));

        OrderFixtures.choose(activity.findViewById(R.id.banks_name_exp_list), 0);
        activity.findViewById(R.id.confirm_order_btn).performClick();
        assertEquals("Please enter cheque number.", banner(activity));

        ((EditText) activity.findViewById(R.id.cheque_number_value_et)).setText("123456");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        assertEquals("Please select cheque date.", banner(activity));
        // None of the refused taps reached the server: the status is still SPOTSALE and no
        // updateOrder.php request was logged.
        assertEquals("SPOTSALE", server.getOrder(orderId).get("order_status").getAsString());
        assertTrue(!server.getRequestPaths().contains("updateOrder.php"));
    }

    @Test
    public void cashAboveTheInvoiceTotalIsRefused() {
        PendingInvoiceDetailActivity activity = open();
        activity.findViewById(R.id.cash_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText(".");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        // A lone "." counts as no amount rather than as a number.
        assertEquals("Please enter received amount.", banner(activity));
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("500");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        // 500 exceeds the invoice total of 340 passed in open.
        assertEquals("Received amount cannot be greater than invoice total.", banner(activity));
    }

    @Test
    public void anUnreachableServerEndsTheDeliveryAtOnceAndConfirmCanBeTappedAgain() throws Exception {
        PendingInvoiceDetailActivity activity = open();
        // Port 0 takes a free port; closing the socket at the end of the try leaves that port with
        // no listener, so connections are refused at once instead of timing out.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Utils.baseURL is static, so every later request in this test goes to the closed
            // port.
            Utils.baseURL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        activity.findViewById(R.id.cash_btn).performClick();
        ((EditText) activity.findViewById(R.id.payment_value_et)).setText("200");
        activity.findViewById(R.id.confirm_order_btn).performClick();
        waitFor(() -> banner(activity).equals("Unable to deliver order. Please try again."));
        // After the failure, confirm is enabled again so the user can retry.
        assertTrue(activity.findViewById(R.id.confirm_order_btn).isEnabled());
    }
}
