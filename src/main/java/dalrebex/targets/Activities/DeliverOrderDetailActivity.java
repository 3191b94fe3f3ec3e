/*
 * Loads one stored order with its item lines and shows them in a list, with one delivered-quantity
 * field per line. Every edit re-runs updateTotals, which scales the order's discounted total by
 * the share of line value being delivered. deliverOrder validates the quantities and the payment,
 * builds the delivery JSON, and stores it. When online, it starts a 20-second timer and either
 * postUpdatedOrder (which chains into updateOrder on success) or updateOrder directly.
 * deliveredQtyEds and orderItems must stay index-aligned. deliveryString, deliveryStatus and
 * updateOrderURL are set in deliverOrder before any request reads them. Every outcome ends in
 * finishWithMessage, which closes the screen.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delivers one server order (extra "orderId", read from the order_summary tables that the customer
 * screen or the deliver-orders screen filled) and records the payment taken for it. With
 * "edit_scheme_on_delivery" "1" the delivered quantities may be lowered (never raised); the
 * delivered total then shrinks in proportion to the lines. Extras "arrearsValue" (added to what
 * may be received), "checkInTime" and "checkInLocation" are optional.
 *
 * Every delivery is first stored in the deliveries table (post status "pending"; status "UPDATE"
 * when quantities changed, else "DELIVERED"; the delivery string is the order JSON of
 * postArrOrder.php). Online, a changed order is re-posted to postArrOrder.php with order_status
 * UPDATE (row becomes "sent"/"UPDATE"), then updateOrder.php marks it DELIVERED with the payment
 * (row becomes "sent"/"DELIVERED"). Offline, or when the server does not confirm, the row stays
 * pending for a later sync.
 */
public class DeliverOrderDetailActivity extends Activity {

    SharedPreferences pref;
    String prefName = "IVY_Traders";
    DatabaseHandler db;
    GPSTracker gpsTracker;

    Typeface helvetica25Face, helvetica45Face, helvetica65Face;

    LinearLayout backBtn, itemsContainer, chequeLayout;
    TextView backTxt, businessNameTxt, businessAddressTxt, orderIdTxt, summaryDateTxt,
            orderTotalValueTxt, deliveredTotalValueTxt, arrearsValueTxt, receivableValueTxt,
            depositDateValueTxt, toastTxt;
    EditText paymentValueET, bankNameET, chequeNumberET;
    Button cashBtn, creditBtn, chequeBtn, deliverBtn;
    ProgressBar deliverProgress;
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;

    /**
     * Null when the launching intent has no "orderId" extra.
     */
    String orderId = "";
    OrderSummaryModel orderSummary;
    ArrayList<OrderSummaryItemModel> orderItems;
    /**
     * Holds one field per entry of orderItems, in the same order; deliveredShare(i) pairs them by
     * index.
     */
    ArrayList<EditText> deliveredQtyEds = new ArrayList<>();

    /**
     * orderTotal is the order's discounted amount. deliveredTotal is recomputed by updateTotals
     * after every quantity edit and is the value validated and posted.
     */
    double orderTotal = 0, arrears = 0, deliveredTotal = 0;
    /**
     * Empty until a payment button is tapped; it then holds "cash", "credit" or "cheque", which
     * are sent as-is in the update URL.
     */
    String paymentMode = "";
    /**
     * Stays empty until a date is picked; cheque payments are refused while it is empty.
     */
    String depositDate = "";
    /**
     * Set by deliverOrder and then read by the request callbacks, which store the same string when
     * marking the row sent.
     */
    String deliveryString = "";
    String deliveryStatus = "";
    /**
     * Built once per delivery with the payment already URL-encoded; updateOrder only reads it.
     */
    String updateOrderURL = "";

    /**
     * Both requests carry this tag, so the timer and failDelivery can cancel whichever one is in
     * flight.
     */
    public static final String DELIVER_ORDER_TAG = "deliverOrderTag";

    /**
     * One timer covers the whole chain of requests, not each request on its own.
     */
    CountDownTimer deliverTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the keyboard closed on entry even though the screen has editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_deliver_order_detail);

        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);
        Utils.createPrefs(this);

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        orderId = getIntent().getStringExtra("orderId");
        orderSummary = db.getOrderSummary(orderId);
        orderItems = db.getOrderSummaryItem(orderId);

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastLayout.setVisibility(View.GONE);
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);
        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setTypeface(helvetica45Face);
        orderIdTxt = (TextView) findViewById(R.id.order_id_txt);
        orderIdTxt.setTypeface(helvetica45Face);
        summaryDateTxt = (TextView) findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);

        orderTotalValueTxt = (TextView) findViewById(R.id.order_total_value_txt);
        deliveredTotalValueTxt = (TextView) findViewById(R.id.delivered_total_value_txt);
        arrearsValueTxt = (TextView) findViewById(R.id.arrears_value_txt);
        receivableValueTxt = (TextView) findViewById(R.id.receivable_value_txt);

        itemsContainer = (LinearLayout) findViewById(R.id.deliver_items_container);
        chequeLayout = (LinearLayout) findViewById(R.id.cheque_details_layout);
        chequeLayout.setVisibility(View.GONE);

        paymentValueET = (EditText) findViewById(R.id.payment_value_et);
        bankNameET = (EditText) findViewById(R.id.bank_name_et);
        chequeNumberET = (EditText) findViewById(R.id.cheque_number_value_et);

        depositDateValueTxt = (TextView) findViewById(R.id.deposit_date_value_txt);
        depositDateValueTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(DeliverOrderDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Sent as yyyy-M-d, the form the pending-invoice screen sends.
                        depositDate = year + "-" + (month + 1) + "-" + day;
                        depositDateValueTxt.setText(depositDate);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        cashBtn = (Button) findViewById(R.id.pay_cash_btn);
        creditBtn = (Button) findViewById(R.id.pay_credit_btn);
        chequeBtn = (Button) findViewById(R.id.pay_cheque_btn);
        View.OnClickListener paymentModeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any view other than the cash or credit button counts as cheque.
                selectPaymentMode(view == cashBtn ? "cash" : view == creditBtn ? "credit" : "cheque");
            }
        };
        cashBtn.setOnClickListener(paymentModeListener);
        creditBtn.setOnClickListener(paymentModeListener);
        chequeBtn.setOnClickListener(paymentModeListener);

        deliverProgress = (ProgressBar) findViewById(R.id.deliver_progress);
        deliverProgress.setVisibility(View.GONE);

        deliverBtn = (Button) findViewById(R.id.deliver_order_btn);
        deliverBtn.setTypeface(helvetica65Face);
        deliverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverOrder();
            }
        });

        // A failed or slow confirmation leaves the stored delivery pending for the next sync.
        deliverTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AppController.getInstance().cancelPendingRequests(DELIVER_ORDER_TAG);
                finishWithMessage("Slow internet connection. Delivery saved, please sync to post it online.");
            }
        };

        // Server orders come with an item list; an id that is not stored has none.
        if (orderItems.size() == 0) {
            deliverBtn.setEnabled(false);
            showToast("Order not found.");
            return;
        }

        businessNameTxt.setText(orderSummary.getOrderSummary_customerName());
        businessAddressTxt.setText(orderSummary.getOrderSummary_customerAddress());
        orderIdTxt.setText("Order ID:" + orderId);
        summaryDateTxt.setText(orderSummary.getOrderSummary_saledate());

        // The stored discounted amount is used when it parses; otherwise the sum of the line
        // values is used, so order-level discounts are then lost.
        orderTotal = parseAmount(orderSummary.getOrderSummary_amountafterdisc(), orderedLinesValue());
        // A missing extra gives null, which parseAmount turns into 0 arrears.
        arrears = parseAmount(getIntent().getStringExtra("arrearsValue"), 0);
        orderTotalValueTxt.setText(format(orderTotal));
        arrearsValueTxt.setText(format(arrears));

        // With the flag off, the fields are disabled and keep the ordered quantity, so every share
        // is 1 and the status is always DELIVERED.
        boolean quantitiesEditable = pref.getString("edit_scheme_on_delivery", "0").equals("1");
        TextWatcher totalsWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                updateTotals();
            }
        };
        for (OrderSummaryItemModel item : orderItems) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, 8, 0, 8);

            TextView itemTxt = new TextView(this);
            itemTxt.setTypeface(helvetica45Face);
            itemTxt.setText(item.getOrderSummaryItem_name() + "\n" + item.getOrderSummaryItem_qty()
                    + " x " + item.getOrderSummaryItem_unitprice());
            row.addView(itemTxt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            EditText deliveredQtyET = new EditText(this);
            deliveredQtyET.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each field is prefilled with the ordered quantity, so an untouched order is a full
            // delivery.
            deliveredQtyET.setText(item.getOrderSummaryItem_qty());
            deliveredQtyET.setEnabled(quantitiesEditable);
            // One shared watcher recomputes all totals after any field changes.
            deliveredQtyET.addTextChangedListener(totalsWatcher);
            row.addView(deliveredQtyET, new LinearLayout.LayoutParams(200, LinearLayout.LayoutParams.WRAP_CONTENT));

            deliveredQtyEds.add(deliveredQtyET);
            itemsContainer.addView(row);
        }
        // Sets the delivered and receivable totals before the user edits anything, because the
        // watcher only fires on changes.
        updateTotals();
    }

    private void selectPaymentMode(String mode) {
        paymentMode = mode;
        cashBtn.setSelected(mode.equals("cash"));
        creditBtn.setSelected(mode.equals("credit"));
        chequeBtn.setSelected(mode.equals("cheque"));
        // Credit takes no amount; amountpaid is sent as 0.
        paymentValueET.setVisibility(mode.equals("credit") ? View.GONE : View.VISIBLE);
        chequeLayout.setVisibility(mode.equals("cheque") ? View.VISIBLE : View.GONE);
    }

    // A line's value is its price after discount, or quantity times unit price when that is empty.
    private double lineValue(OrderSummaryItemModel item) {
        // For example, a discounted price of "1,200.50" gives 1200.5, while an empty one with qty
        // 3 and unit price 50 gives 150.
        return parseAmount(item.getOrderSummaryItem_purchasedpriceafterdiscount(),
                parseAmount(item.getOrderSummaryItem_qty(), 0) * parseAmount(item.getOrderSummaryItem_unitprice(), 0));
    }

    private double orderedLinesValue() {
        double value = 0;
        for (OrderSummaryItemModel item : orderItems) {
            value += lineValue(item);
        }
        return value;
    }

    // Share of each line that is delivered, or -1 when a quantity is empty, unreadable or above the
    // ordered one.
    private double deliveredShare(int i) {
        // An unreadable ordered quantity counts as 0, so any delivered quantity above 0 is
        // rejected. Delivered 0 then gives a share of 0.
        double ordered = parseAmount(orderItems.get(i).getOrderSummaryItem_qty(), 0);
        double delivered = parseAmount(deliveredQtyEds.get(i).getText().toString(), -1);
        if (delivered < 0 || delivered > ordered) {
            return -1;
        }
        // Ordered 10 with 4 typed gives 0.4, 12 typed gives -1, and an empty field gives -1.
        return ordered == 0 ? 0 : delivered / ordered;
    }

    // The order's own total shrinks by the share of line value that is not delivered, so the
    // order-level discounts keep their proportion.
    private void updateTotals() {
        double ordered = orderedLinesValue();
        double delivered = 0;
        for (int i = 0; i < orderItems.size(); i++) {
            // While a field is invalid its line counts as 0 here; deliverOrder rejects the same
            // value later.
            delivered += lineValue(orderItems.get(i)) * Math.max(deliveredShare(i), 0);
        }
        // Example: lines worth 600 and 400 with a discounted order total of 900. Delivering half
        // of the first line gives 300 + 400 = 700, so the delivered total is 900 × 700 / 1000 =
        // 630. If the lines have no value, the order total is kept as it is.
        deliveredTotal = ordered == 0 ? orderTotal : orderTotal * delivered / ordered;
        deliveredTotalValueTxt.setText(format(deliveredTotal));
        receivableValueTxt.setText(format(deliveredTotal + arrears));
    }

    private void deliverOrder() {
        boolean changed = false;
        // Checks run line by line and stop at the first bad field. An empty field gets its own
        // message before the range check.
        for (int i = 0; i < orderItems.size(); i++) {
            if (deliveredQtyEds.get(i).getText().toString().length() == 0) {
                showToast("Please enter delivered quantity.");
                return;
            }
            double share = deliveredShare(i);
            if (share < 0) {
                showToast("Delivered quantity cannot be greater than ordered quantity.");
                return;
            }
            // Any partial line, including a line delivered as 0, turns the delivery into an order
            // update.
            if (share != 1) {
                changed = true;
            }
        }

        // Credit sends "0", so the amount checks below always pass for it.
        String amount = paymentMode.equals("credit") ? "0" : paymentValueET.getText().toString().trim();
        if (paymentMode.equals("")) {
            showToast("Please select payment method.");
            return;
        }
        if (amount.length() == 0) {
            showToast("Please enter received amount.");
            return;
        }
        // A negative or unreadable amount is refused. Grouping commas are stripped first, so
        // "1,000" is read as 1000.
        if (parseAmount(amount, -1) < 0) {
            showToast("Incorrect amount.");
            return;
        }
        // The limit is the receivable total rounded to two decimals. For a receivable of 630.004,
        // 630.00 passes and 630.01 is refused.
        if (parseAmount(amount, 0) > Double.parseDouble(plain(deliveredTotal + arrears))) {
            showToast("Received amount cannot be greater than invoice total.");
            return;
        }
        // Cheque payments need all three details; other modes send them empty.
        if (paymentMode.equals("cheque")) {
            if (bankNameET.getText().toString().trim().length() == 0) {
                showToast("Please enter bank name.");
                return;
            }
            if (chequeNumberET.getText().toString().trim().length() == 0) {
                showToast("Please enter cheque number.");
                return;
            }
            if (depositDate.equals("")) {
                showToast("Please select deposit date.");
                return;
            }
        }

        deliveryStatus = changed ? "UPDATE" : "DELIVERED";
        String bankName = paymentMode.equals("cheque") ? bankNameET.getText().toString().trim() : "";
        String chequeNumber = paymentMode.equals("cheque") ? chequeNumberET.getText().toString().trim() : "";
        String chequeDate = paymentMode.equals("cheque") ? depositDate : "";
        // One timestamp serves as the order time, the check-out time and the check-in fallback.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        try {
            // The JSON is built before the row is stored, so the database keeps exactly the string
            // that is later posted.
            deliveryString = buildDeliveryJSON(now).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("Error: " + e.getMessage());
            return;
        }

        // The delivery date is the section title of the deliveries list (DeliveriesListAdapter).
        db.addDelivery(orderId, orderSummary.getOrderSummary_customerId(), deliveryString, "pending", deliveryStatus,
                new SimpleDateFormat("EEEE - dd/MM/yyyy").format(new Date()), amount, paymentMode, bankName,
                chequeNumber, chequeDate);

        // Offline the row stays "pending". Disabling the button stops a second tap from storing
        // another row during the 800 ms before the screen closes.
        if (!isNetworkAvailable()) {
            deliverBtn.setEnabled(false);
            finishWithMessage("Delivery saved in offline mode, please connect to the internet to post it online.");
            return;
        }

        try {
            // Amount and cheque fields are URL-encoded; the payment mode is one of three fixed
            // words and goes in unencoded.
            updateOrderURL = Utils.baseURL + "updateOrder.php?orderid=" + orderId
                    + "&orderstatus=DELIVERED&amountpaid=" + URLEncoder.encode(amount, "utf-8")
                    + "&paymentmethod=" + paymentMode
                    + "&chequebankname=" + URLEncoder.encode(bankName, "utf-8")
                    + "&chequenumber=" + URLEncoder.encode(chequeNumber, "utf-8")
                    + "&depositdate=" + URLEncoder.encode(chequeDate, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The button is disabled before any request so that a second tap cannot store a duplicate
        // delivery.
        deliverBtn.setEnabled(false);
        deliverProgress.setVisibility(View.VISIBLE);
        deliverTimer.start();
        // Changed quantities go to the server as an order update before the order is closed.
        if (changed) {
            // updateOrder only runs after the server accepts the changed order, so a rejected
            // update never closes the order.
            postUpdatedOrder();
        } else {
            updateOrder();
        }
    }

    /**
     * The delivered order in the shape of postArrOrder.php's "arrPoints" (order_status UPDATE with
     * order_id updates the stored order), which DeliveryDetailActivity also reads back. It carries
     * no payment: the payment goes once, with updateOrder.php.
     */
    private JSONObject buildDeliveryJSON(String now) throws JSONException {
        double ordered = orderedLinesValue();
        double delivered = 0;
        JSONArray itemsOrderArr = new JSONArray();
        for (int i = 0; i < orderItems.size(); i++) {
            OrderSummaryItemModel item = orderItems.get(i);
            // Every share here is between 0 and 1, because deliverOrder has already rejected
            // invalid quantities.
            double share = deliveredShare(i);
            delivered += lineValue(item) * share;
            JSONObject line = new JSONObject();
            line.put("item_id", item.getOrderSummaryItem_id());
            line.put("quantity_purchased", deliveredQtyEds.get(i).getText().toString());
            line.put("quantity_ordered", item.getOrderSummaryItem_qty());
            line.put("unit_price", item.getOrderSummaryItem_unitprice());
            line.put("discount_type", item.getOrderSummaryItem_discounttype());
            line.put("discount_value", item.getOrderSummaryItem_discountvalue());
            // Each price is scaled by the share. For example, a purchased price of 500 with 4 of
            // 10 delivered is posted as "200.00".
            line.put("item_purchased_price", plain(parseAmount(item.getOrderSummaryItem_purchasedprice(), 0) * share));
            line.put("purchased_price_after_discount", plain(lineValue(item) * share));
            line.put("is_gst", item.getOrderSummaryItem_isgst());
            line.put("customer_id", orderSummary.getOrderSummary_customerId());
            itemsOrderArr.put(line);
        }
        // The pre-discount amount is scaled by the same value ratio; the discounted amount is
        // taken from deliveredTotal.
        double ratio = ordered == 0 ? 1 : delivered / ordered;

        JSONObject summary = new JSONObject();
        summary.put("order_id", orderId);
        // The company id is looked up locally from the order's company name.
        summary.put("company_id", db.getCompanyIDFromCompanyName(orderSummary.getOrderSummary_companyname()));
        summary.put("customer_id", orderSummary.getOrderSummary_customerId());
        summary.put("customer_tempid", orderSummary.getOrderSummary_customerTempId());
        summary.put("emp_id", orderSummary.getOrderSummary_empid());
        // The uid of the user on this device is recorded as the last editor.
        summary.put("last_updated_by", pref.getString("uid", ""));
        summary.put("amount_without_discount", plain(parseAmount(orderSummary.getOrderSummary_amountwithoutdisc(), 0) * ratio));
        summary.put("amount_after_discount", plain(deliveredTotal));
        summary.put("discount_percentage", orderSummary.getOrderSummary_discpercentage());
        summary.put("discount_type", orderSummary.getOrderSummary_disctype());
        summary.put("sum_discount_type", orderSummary.getOrderSummary_sumDiscType());
        summary.put("sum_discount_value", orderSummary.getOrderSummary_sumDiscValue());
        summary.put("sum_discount_total", orderSummary.getOrderSummary_sumDiscTotal());
        summary.put("gst_val", orderSummary.getOrderSummary_gstval());
        summary.put("notes", orderSummary.getOrderSummary_salenotes());

        // A fresh fix supplies the employee and check-out location, and the check-in location when
        // no extra gives one.
        gpsTracker = new GPSTracker(this);
        String location = gpsTracker.getLatitude() + "," + gpsTracker.getLongitude();

        JSONObject order = new JSONObject();
        order.put("orderSummaryArray", new JSONArray().put(summary));
        order.put("itemsOrderArr", itemsOrderArr);
        order.put("orderDate", orderSummary.getOrderSummary_saledate());
        order.put("orderDateTime", now);
        order.put("order_status", deliveryStatus);
        order.put("order_id", orderId);
        order.put("tempId", orderSummary.getOrderSummary_tempId());
        order.put("employee_loc", location);
        order.put("order_type", "MOBILE");
        // Without check-in extras, the delivery time and location are used for the check-in too.
        order.put("checkInTime", getIntent().hasExtra("checkInTime") ? getIntent().getStringExtra("checkInTime") : now);
        order.put("checkInLocation", getIntent().hasExtra("checkInLocation") ? getIntent().getStringExtra("checkInLocation") : location);
        order.put("checkOutTime", now);
        order.put("checkOutLocation", location);
        return order;
    }

    /**
     * Sends the stored delivery JSON as form field "arrPoints". Success is a JSON reply whose
     * "type" is "1"; the row is then marked sent/UPDATE and updateOrder follows. Anything else,
     * including a reply that is not JSON, a different type or a network error, ends in
     * failDelivery.
     */
    public void postUpdatedOrder() {
        StringRequest postReq = new StringRequest(Request.Method.POST, Utils.baseURL + "postArrOrder.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("postArrOrder response", response);
                        try {
                            if (new JSONObject(response).getString("type").equals("1")) {
                                db.updateDelivery(orderId, orderSummary.getOrderSummary_customerId(), deliveryString, "sent", "UPDATE");
                                updateOrder();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        failDelivery();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failDelivery();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("arrPoints", deliveryString);
                return params;
            }
        };
        // Zero initial timeout, one retry and a backoff of 1.0; the 20-second timer still cancels
        // the tag on its own.
        postReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        postReq.setTag(DELIVER_ORDER_TAG);
        AppController.getInstance().addToRequestQueue(postReq);
    }

    public void updateOrder() {
        // A GET to the URL built in deliverOrder, so it must only run after deliverOrder has set
        // updateOrderURL.
        JsonObjectRequest updateReq = new JsonObjectRequest(Request.Method.GET, updateOrderURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("updateOrder response", "" + response);
                        // Only the exact message "data updated" counts as success; any other reply
                        // leaves the row as it was.
                        if (response.optString("message").equals("data updated")) {
                            db.updateDelivery(orderId, orderSummary.getOrderSummary_customerId(), deliveryString, "sent", "DELIVERED");
                            // Cancelling the timer here stops its onFinish from showing a second
                            // message and closing the screen again.
                            deliverTimer.cancel();
                            finishWithMessage("Order delivered successfully.");
                        } else {
                            failDelivery();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failDelivery();
            }
        });
        updateReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        updateReq.setTag(DELIVER_ORDER_TAG);
        AppController.getInstance().addToRequestQueue(updateReq);
    }

    /**
     * The timer is cancelled first so that it cannot fire after this message. The row is left as
     * last stored: "pending", or sent/UPDATE if the order post already succeeded.
     */
    private void failDelivery() {
        deliverTimer.cancel();
        AppController.getInstance().cancelPendingRequests(DELIVER_ORDER_TAG);
        finishWithMessage("Unable to deliver order. Delivery saved, please sync to post it online.");
    }

    // The message stays visible briefly before the screen closes.
    private void finishWithMessage(String message) {
        // The progress bar is hidden, and after 800 ms the message is hidden and the screen
        // closes.
        deliverProgress.setVisibility(View.GONE);
        toastLayout.setVisibility(View.VISIBLE);
        toastTxt.setText(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastLayout.setVisibility(View.GONE);
                finish();
            }
        }, 800);
    }

    /**
     * The message hides itself after 1.5 seconds and the screen stays open.
     */
    private void showToast(String message) {
        toastLayout.setVisibility(View.VISIBLE);
        toastTxt.setText(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastLayout.setVisibility(View.GONE);
            }
        }, 1500);
    }

    // Amounts may carry grouping commas; anything unreadable gives the fallback.
    private static double parseAmount(String value, double fallback) {
        // A missing intent extra arrives here as null. A value such as "1,250.00" gives 1250.0.
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String format(double value) {
        // Used only for the amounts shown on screen, never for posted values.
        return new DecimalFormat(Utils.totalDecimalFormatPattern).format(value);
    }

    // Two decimals without grouping, as amounts are posted.
    private static String plain(double value) {
        // Locale.US keeps a dot as the decimal separator, so 630.0 becomes "630.00" whatever the
        // device locale is.
        return String.format(Locale.US, "%.2f", value);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks for a connected active network, not whether the server can be reached; an
        // unreachable server is handled by failDelivery or the timer.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
