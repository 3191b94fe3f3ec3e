/*
 * Shows one pending invoice with its customer and totals, and lets the assigned employee record
 * its delivery with a cash, credit or cheque payment, which is then sent to the server. onCreate
 * reads the intent extras and the stored customer record, fills the views and wires every
 * listener. The payment buttons, bank list and date dialog write the shared fields paymentMode,
 * selectedBank and chequeDate. The confirm button reads those fields, validates them and builds
 * the update URL. It then starts confirmOrderTimer before calling updateOrder, and the Volley
 * reply, the error listener or the timer's onFinish ends the wait.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.Adapters.BankNamesCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingInvoiceDetailActivity extends Activity{

    TextView invoiceTxt,invoiceValueTxt,amountPaidTxt,amountPaidValueTxt,paymentTxt,chequeTxt,depositDateTxt,
            selectDateTxt,summaryDateTxt,summaryTimeTxt,creditTxt,paymentZeroTxt,businessAddressTxt,
            receivableTxt,cashTxt,bankTxt, businessNameTxt, backTxt,toastTxt, receivableValueTxt;

    Typeface helvetica25Face,helvetica65Face,helvetica45Face,RobotoCondensed,RobotoLight,helveticaLt;

    ScrollView summaryScrollView;

    RelativeLayout paymentLayout,bankLayout,chequeLayout,depositDateLayout,buttonsLayout,deliverOrderIndicator,toastLayout;

    EditText paymentValueET,chequeNumberValueET;

    Button confirmOrderBtn;

    FrameLayout cashBtn,creditBtn,chequeBtn,depositDateBtn;

    LinearLayout backBtn;

    SharedPreferences pref;
    /**
     * Preferences file opened in private mode (0); it supplies the customer "id", the user "uid"
     * and the "custom_toast_message" entry cleared by the toast close button.
     */
    String prefName = "IVY_Traders";
    DatabaseHandler db;
    /**
     * Replaced in onCreate by the database lookup; only its first element is ever read, for the
     * business name and address.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();
    /**
     * Empty until a payment button is pressed, then "cash", "credit" or "cheque"; confirm refuses
     * to proceed while it is empty.
     */
    String paymentMode = "";
    String orderDate = "";

    /**
     * Built from a single header entry whose text is also the key of its child list in
     * listDataChild, so both must use the same string.
     */
    BankNamesCustomExpAdapter bankNamesListAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    ExpandableListView bankNamesExpList;

    AnimationDrawable deliverOrderFrameAnimation;

    ImageView deliverOrderAnimImg;

    SharedPreferences.Editor editor;

    ImageButton toastCloseBtn;

    /**
     * Rebuilt on every confirm that passes validation and finds a network, then passed to
     * updateOrder.
     */
    String updateOrderURL = "";

    /**
     * Tag put on the Volley request so cancelPendingRequests can drop it when the wait ends.
     */
    public static final String CONFIRM_ORDER_TAG = "confirmOrderTag";

    CountDownTimer confirmOrderTimer;

    /**
     * Set from the date dialog as year-month-day with month and day not zero-padded; this raw text
     * is what is sent as depositdate, while the label shows the reformatted date.
     */
    String chequeDate = "";

    /**
     * Text of the last tapped bank row; empty means no bank has been picked, which blocks a cheque
     * confirm.
     */
    String selectedBank = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden when the screen opens even though edit fields are
        // present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_pending_invoice_detail);

        pref = getSharedPreferences(prefName,0);
        db = new DatabaseHandler(this);
        recordArr = new ArrayList<CustomerModel>();
        // Looks up the customer by the stored "id"; an empty result makes the later get(0) calls
        // throw IndexOutOfBoundsException.
        recordArr = db.getCustomerRecord(pref.getString("id",""));

        // Loads the typefaces from the app assets; helvetica45Face and helveticaLt read the same
        // file.
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        backTxt = (TextView)findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);

        invoiceTxt = (TextView)findViewById(R.id.invoice_total_txt);
        invoiceTxt.setTypeface(helvetica45Face);

        invoiceValueTxt = (TextView)findViewById(R.id.invoice_total_amount_txt);
        invoiceValueTxt.setTypeface(helvetica45Face);
        // The total is shown exactly as passed in; the cash check later parses it back from this
        // view, so it must stay a plain number.
        invoiceValueTxt.setText(getIntent().getStringExtra("invoiceTotal"));

        paymentLayout = (RelativeLayout)findViewById(R.id.payment_layout);
        bankLayout = (RelativeLayout)findViewById(R.id.bank_layout);
        chequeLayout = (RelativeLayout)findViewById(R.id.cheque_layout);
        depositDateLayout = (RelativeLayout)findViewById(R.id.deposit_date_layout);
        buttonsLayout = (RelativeLayout)findViewById(R.id.buttons_layout);

        // Every input section starts hidden; a payment button decides which ones appear.
        paymentLayout.setVisibility(View.GONE);
        bankLayout.setVisibility(View.GONE);
        chequeLayout.setVisibility(View.GONE);
        depositDateLayout.setVisibility(View.GONE);

        amountPaidTxt = (TextView)findViewById(R.id.amount_paid_txt);
        amountPaidTxt.setTypeface(helvetica65Face);

        amountPaidValueTxt = (TextView)findViewById(R.id.amount_paid_value_txt);
        amountPaidValueTxt.setTypeface(helvetica65Face);
        amountPaidValueTxt.setText(getIntent().getStringExtra("amountPaid"));

        receivableTxt = (TextView)findViewById(R.id.receivable_txt);
        receivableTxt.setTypeface(helvetica65Face);

        receivableValueTxt = (TextView)findViewById(R.id.receivable_value_txt);
        receivableValueTxt.setTypeface(helvetica65Face);
        // Receivable is total minus paid, printed as a double: "1500" and "400" give "1100.0". A
        // missing extra throws NullPointerException and non-numeric text throws
        // NumberFormatException, both ending onCreate.
        receivableValueTxt.setText(String.valueOf(Double.parseDouble(getIntent().getStringExtra("invoiceTotal")) -
                Double.parseDouble(getIntent().getStringExtra("amountPaid"))));

        paymentTxt = (TextView)findViewById(R.id.payment_txt);
        paymentTxt.setTypeface(helvetica65Face);

        paymentZeroTxt = (TextView)findViewById(R.id.payment_zero_txt);
        paymentZeroTxt.setTypeface(helvetica65Face);

        paymentValueET = (EditText)findViewById(R.id.payment_value_et);
        paymentValueET.setTypeface(helvetica65Face);

        bankTxt = (TextView)findViewById(R.id.bank_txt);
        bankTxt.setTypeface(helvetica65Face);

        bankNamesExpList = (ExpandableListView)findViewById(R.id.banks_name_exp_list);

        // Must run before the adapter is built, because it creates listDataHeader and
        // listDataChild.
        prepareBankNamesList();

        bankNamesListAdapter = new BankNamesCustomExpAdapter(this, listDataHeader, listDataChild);

        bankNamesExpList.setAdapter(bankNamesListAdapter);

        bankNamesExpList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {

                // Marks the tapped row with its tick and the highlight colour; rows tapped earlier
                // are not reset here.
                ImageView tickImg = (ImageView)v.findViewById(R.id.child_tick_img);
                tickImg.setVisibility(View.VISIBLE);

                TextView zoneTxt = (TextView)v.findViewById(R.id.child_zone_txt);
                zoneTxt.setTextColor(Color.parseColor("#72B669"));

                // The row's visible text is the value later sent as chequebankname.
                selectedBank = zoneTxt.getText().toString();

                // Writes the choice into the adapter's static header text view so the collapsed
                // list shows the chosen bank.
                BankNamesCustomExpAdapter.headerZoneTxt.setText(selectedBank);

                parent.collapseGroup(groupPosition);

                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        bankNamesExpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Before a collapsed group opens, its height is recomputed so the list can show
                // every row; returning false keeps the default click handling.
                if(parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);

                }
                else {
                    setListViewHeight(parent, groupPosition);
                }
                return false;
            }
        });

        // Turns 135 by 28 dp into pixels, rounding to nearest: at density 2.0, 135*2+0.5 is 270.5
        // and becomes 270, and 28*2+0.5 is 56.5 and becomes 56.
        final float scale = getResources().getDisplayMetrics().density;
        final int width = (int) (135 * scale + 0.5f);
        final int height = (int) (28 * scale + 0.5f);

        // On collapse the list goes back to its compact, right-aligned size, undoing the height
        // set by setListViewHeight.
        bankNamesExpList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        height);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins(0,0,0,0);
                bankNamesExpList.setLayoutParams(params);
            }
        });

        chequeTxt = (TextView)findViewById(R.id.cheque_txt);
        chequeTxt.setTypeface(helvetica65Face);

        chequeNumberValueET = (EditText)findViewById(R.id.cheque_number_value_et);
        chequeNumberValueET.setTypeface(helvetica65Face);

        depositDateTxt = (TextView)findViewById(R.id.deposit_date_txt);
        depositDateTxt.setTypeface(helvetica65Face);

        selectDateTxt = (TextView)findViewById(R.id.select_date_txt);
        selectDateTxt.setTypeface(helvetica65Face);

        depositDateBtn = (FrameLayout)findViewById(R.id.deposit_date_btn);
        depositDateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap inflates a fresh picker dialog; only its set button stores a date, so
                // dismissing it any other way keeps the previous chequeDate.
                final View dialogView = View.inflate(PendingInvoiceDetailActivity.this,
                        R.layout.my_orders_date_time_picker, null);

                final AlertDialog alertDialog = new AlertDialog.Builder(
                        PendingInvoiceDetailActivity.this).create();

                dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

                        String year = Integer.toString(datePicker.getYear());
                        // DatePicker months count from 0, so 1 is added to get the calendar month.
                        String month = Integer.toString(datePicker.getMonth()+1);
                        String day = Integer.toString(datePicker.getDayOfMonth());
                        String date = year+"-"+month+"-"+day;

                        chequeDate = date;

                        selectDateTxt.setText(changeDatePattern(chequeDate));

                        alertDialog.dismiss();
                    }
                });

                alertDialog.setView(dialogView);
                alertDialog.show();
            }
        });

        backBtn = (LinearLayout)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        // Only the first matching customer record is shown.
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt = (TextView)findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);

        toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);

        toastTxt = (TextView)findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = (ImageButton)findViewById(R.id.toast_close_btn);
        // Closing the toast also clears the stored toast message and finishes the activity, so
        // dismissing any visible message leaves this screen.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);

                    pref.edit().putString("custom_toast_message","").apply();

                    finish();
                }
            }
        });

        summaryScrollView = (ScrollView)findViewById(R.id.summary_scroll_view);

        summaryDateTxt = (TextView)findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);

        summaryTimeTxt = (TextView)findViewById(R.id.summary_time_txt);
        summaryTimeTxt.setTypeface(helvetica45Face);

        // invoiceDate must hold a date and a time separated by a space; without the space,
        // dateArr[1] throws ArrayIndexOutOfBoundsException.
        String dateArr[] = getIntent().getStringExtra("invoiceDate").split(" ");

        summaryTimeTxt.setText(dateArr[1]);
        summaryDateTxt.setText(changeDatePattern(dateArr[0]));

        cashBtn = (FrameLayout)findViewById(R.id.cash_btn);
        // All three payment buttons start unfilled, which matches the empty paymentMode.
        cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);

        cashTxt = (TextView)findViewById(R.id.cash_txt);
        cashTxt.setTypeface(helvetica65Face);

        creditBtn = (FrameLayout)findViewById(R.id.credit_btn);
        creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);

        creditTxt = (TextView)findViewById(R.id.credit_txt);
        creditTxt.setTypeface(helvetica65Face);

        chequeBtn = (FrameLayout)findViewById(R.id.cheque_btn);
        chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);

        chequeTxt = (TextView)findViewById(R.id.cheque_txt);
        chequeTxt.setTypeface(helvetica65Face);

        // Cash shows only the amount field. Bank, cheque number and date keep any values entered
        // earlier and are still included in the URL.
        cashBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cashBtn.setBackgroundResource(R.drawable.payment_method_filled);
                creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);

                paymentMode = "cash";

                paymentLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.GONE);
                chequeLayout.setVisibility(View.GONE);
                depositDateLayout.setVisibility(View.GONE);

                paymentValueET.setVisibility(View.VISIBLE);
                paymentZeroTxt.setVisibility(View.GONE);
            }
        });

        // Credit hides the amount field and shows the fixed zero text; the URL then sends
        // amountpaid as 0 regardless of what was typed.
        creditBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                creditBtn.setBackgroundResource(R.drawable.payment_method_filled);
                chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);

                paymentMode = "credit";

                paymentLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.GONE);
                chequeLayout.setVisibility(View.GONE);
                depositDateLayout.setVisibility(View.GONE);

                paymentValueET.setVisibility(View.GONE);
                paymentZeroTxt.setVisibility(View.VISIBLE);
            }
        });

        // Cheque shows every section, and confirm will require the amount, bank, cheque number and
        // date in that order.
        chequeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                chequeBtn.setBackgroundResource(R.drawable.payment_method_filled);

                paymentMode = "cheque";

                paymentLayout.setVisibility(View.VISIBLE);
                bankLayout.setVisibility(View.VISIBLE);
                chequeLayout.setVisibility(View.VISIBLE);
                depositDateLayout.setVisibility(View.VISIBLE);

                paymentValueET.setVisibility(View.VISIBLE);
                paymentZeroTxt.setVisibility(View.GONE);

            }
        });

        confirmOrderBtn = (Button)findViewById(R.id.confirm_order_btn);
        confirmOrderBtn.setTypeface(helvetica65Face);

        // Only the employee whose stored "uid" equals the order's assignedEmpId extra can confirm
        // delivery; a missing extra throws NullPointerException here.
        if(getIntent().getStringExtra("assignedEmpId").equals(pref.getString("uid",""))) {
            buttonsLayout.setVisibility(View.VISIBLE);
            confirmOrderBtn.setVisibility(View.VISIBLE);
        }
        else {
            buttonsLayout.setVisibility(View.GONE);
            confirmOrderBtn.setVisibility(View.GONE);
        }

        deliverOrderIndicator = (RelativeLayout)findViewById(R.id.deliver_order_indicator_layout);
        deliverOrderIndicator.setVisibility(View.GONE);

        deliverOrderAnimImg = (ImageView)findViewById(R.id.deliver_order_anim_img);
        // The frame animation comes from the image background and is started and stopped together
        // with the indicator's visibility.
        deliverOrderAnimImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        deliverOrderFrameAnimation = (AnimationDrawable)deliverOrderAnimImg.getBackground();

        // Overall deadline for the delivery request: 13000 ms, ticking every 1000 ms with nothing
        // done per tick. It is started just before updateOrder. It is cancelled from onResponse
        // when the body has a "message" key; otherwise onFinish, also run by the error listener,
        // hides the progress animation and shows the failure toast for 1500 ms. The activity stays
        // open so the user can try again.
        confirmOrderTimer = new CountDownTimer(13000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {

                // Cancelling by tag keeps a late reply from being delivered after the failure is
                // shown.
                AppController.getInstance().cancelPendingRequests(CONFIRM_ORDER_TAG);
                // Needed because the error listener calls onFinish directly while the timer is
                // still running; without it the timer would fire onFinish again later.
                confirmOrderTimer.cancel();

                deliverOrderIndicator.setVisibility(View.GONE);
                deliverOrderFrameAnimation.stop();
                confirmOrderBtn.setEnabled(true);

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Unable to deliver order. Please try again.");

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        };

        confirmOrderBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabled first so taps are ignored while this runs; the last line of the handler
                // decides whether it comes back on.
                confirmOrderBtn.setEnabled(false);

                // Checks stop at the first failure, each showing its own message for 1500 ms:
                // payment mode, then the cash amount and limit, then the cheque fields.
                if(paymentMode.equals("")) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Please select payment method.");

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
                else if(paymentMode.equals("cash") && paymentValueET.getText().toString().replace(".", "").length() == 0) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Please enter received amount.");

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
                else if(paymentMode.equals("cash") &&
                        Double.parseDouble(paymentValueET.getText().toString()) >
                                Double.parseDouble(invoiceValueTxt.getText().toString())) {
                    // Puts the error marker on the field in addition to the toast.
                    paymentValueET.setError("Incorrect amount.");

                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Received amount cannot be greater than invoice total.");

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
                else if(paymentMode.equals("cheque")) {

                    if(paymentValueET.getText().toString().replace(".", "").length() == 0) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please enter received amount.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                    else if(selectedBank.equals("")) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select bank name.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);

                    }
                    else if(chequeNumberValueET.getText().toString().length() == 0) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please enter cheque number.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                    else if(chequeDate.equals("")) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select cheque date.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                    else {

                        // Connectivity is checked only after every field is valid, so an offline
                        // user still sees the validation messages first.
                        if(isNetworkAvailable()) {

                            if(paymentMode.equals("credit")) {
                                try {
                                    updateOrderURL = Utils.baseURL+"updateOrder.php?orderid="+
                                            getIntent().getStringExtra("orderId") +
                                            "&orderstatus=DELIVERED&amountpaid="+
                                            0 + "&paymentmethod="+
                                            paymentMode+"&chequebankname="+
                                            URLEncoder.encode(selectedBank, "utf-8") + "&chequenumber="+
                                            URLEncoder.encode(chequeNumberValueET.getText().toString(), "utf-8") +
                                            "&depositdate="+
                                            URLEncoder.encode(chequeDate, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                confirmOrderTimer.start();
                                updateOrder(updateOrderURL);
                            }
                            else {
                                // Sends the typed amount. Bank, cheque number and date are
                                // URL-encoded, while the order id and amount are appended as they
                                // are. UTF-8 is always supported, so the catch is not reached in
                                // practice.
                                try {
                                    updateOrderURL = Utils.baseURL+"updateOrder.php?orderid="+
                                            getIntent().getStringExtra("orderId") +
                                            "&orderstatus=DELIVERED&amountpaid="+
                                            paymentValueET.getText().toString() + "&paymentmethod="+
                                            paymentMode+"&chequebankname="+
                                            URLEncoder.encode(selectedBank, "utf-8") + "&chequenumber="+
                                            URLEncoder.encode(chequeNumberValueET.getText().toString(), "utf-8") +
                                            "&depositdate="+
                                            URLEncoder.encode(chequeDate, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // Starting the timer before queuing the request makes the 13 s
                                // deadline cover queue time as well.
                                confirmOrderTimer.start();
                                updateOrder(updateOrderURL);
                            }

                            // The indicator is shown after the request is queued; the final
                            // setEnabled call reads this visibility.
                            deliverOrderIndicator.setVisibility(View.VISIBLE);
                            deliverOrderFrameAnimation.start();
                        }
                        else {
                            // No request is made and the button is enabled again by the handler's
                            // last line.
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("You are not connected to internet. Please check your internet and try again.");

                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }
                }
                else {
                    // Reached for cash that passed both checks and for credit, which has no field
                    // checks at all.
                    if(isNetworkAvailable()) {

                        if(paymentMode.equals("credit")) {
                            try {
                                // Credit always sends amountpaid=0, but the bank, cheque number
                                // and date fields are still appended with their current values,
                                // possibly empty.
                                updateOrderURL = Utils.baseURL+"updateOrder.php?orderid="+
                                        getIntent().getStringExtra("orderId") +
                                        "&orderstatus=DELIVERED&amountpaid="+
                                        0 + "&paymentmethod="+
                                        paymentMode+"&chequebankname="+
                                        URLEncoder.encode(selectedBank, "utf-8") + "&chequenumber="+
                                        URLEncoder.encode(chequeNumberValueET.getText().toString(), "utf-8")+
                                        "&depositdate="+
                                        URLEncoder.encode(chequeDate, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            confirmOrderTimer.start();
                            updateOrder(updateOrderURL);
                        }
                        else {
                            try {
                                // Cash sends the amount text exactly as typed, for example
                                // "250.50", without encoding.
                                updateOrderURL = Utils.baseURL+"updateOrder.php?orderid="+
                                        getIntent().getStringExtra("orderId") +
                                        "&orderstatus=DELIVERED&amountpaid="+
                                        paymentValueET.getText().toString() + "&paymentmethod="+
                                        paymentMode+"&chequebankname="+
                                        URLEncoder.encode(selectedBank, "utf-8") + "&chequenumber="+
                                        URLEncoder.encode(chequeNumberValueET.getText().toString(), "utf-8")+
                                        "&depositdate="+
                                        URLEncoder.encode(chequeDate, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            confirmOrderTimer.start();
                            updateOrder(updateOrderURL);
                        }

                        deliverOrderIndicator.setVisibility(View.VISIBLE);
                        deliverOrderFrameAnimation.start();
                    }
                    else {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("You are not connected to internet. Please check your internet and try again.");

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }

                // Stays disabled while a delivery request is in flight; onFinish enables it again.
                confirmOrderBtn.setEnabled(deliverOrderIndicator.getVisibility() != View.VISIBLE);
            }
        });
    }

    /**
     * Sends the delivery and payment update as a GET to the given URL and handles the JSON reply.
     * An error ends the wait as the timer does.
     */
    public void updateOrder(String updateOrderURL) {

        // GET with no body; Volley delivers both listeners on the main thread, so they may touch
        // the views directly.
        JsonObjectRequest orderUpdateReq = new JsonObjectRequest(Request.Method.GET, updateOrderURL, null,

                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Logs every reply at error level under the tag "response".
                        Log.e("response",""+response);

                        try {
                            // getString throws JSONException when "message" is absent; that is
                            // only printed, so the timer keeps running and its onFinish reports
                            // the failure after 13 s.
                            if(response.getString("message").equals("data updated")) {

                                // Cancelling the timer stops onFinish from showing the failure
                                // message over the success message.
                                AppController.getInstance().cancelPendingRequests(CONFIRM_ORDER_TAG);
                                confirmOrderTimer.cancel();

                                deliverOrderIndicator.setVisibility(View.GONE);
                                deliverOrderFrameAnimation.stop();

                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Payment updated successfully.");

                                // The success message stays up for 800 ms, then the activity
                                // finishes.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                        finish();
                                    }
                                }, 800);
                            }
                            else {

                                // Any other message also stops the timer, hides the indicator and
                                // shows the failure text. The activity finishes after 800 ms,
                                // before the 1500 ms hide runs.
                                AppController.getInstance().cancelPendingRequests(CONFIRM_ORDER_TAG);
                                confirmOrderTimer.cancel();

                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Unable to update payment. Please try again later.");

                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                        finish();
                                    }
                                }, 800);

                                deliverOrderIndicator.setVisibility(View.GONE);
                                deliverOrderFrameAnimation.stop();

                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Unable to update payment. Please try again later.");

                                final Handler handler2 = new Handler();
                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            }
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed update is not sent again: it ends the wait at once, as the 13 s timer
                // would, and the user may confirm again.
                confirmOrderTimer.onFinish();
            }
        });

        // Initial timeout 0 ms, one retry, backoff multiplier 1.0, so a retry keeps the same
        // timeout.
        orderUpdateReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1.0f));

        // The tag lets both onFinish and onResponse cancel this request through AppController.
        orderUpdateReq.setTag(CONFIRM_ORDER_TAG);

        // The shared queue from AppController sends the request asynchronously; this method
        // returns at once.
        AppController.getInstance().addToRequestQueue(orderUpdateReq);
    }

    /**
     * Builds the only header, "Select Bank", and maps it to a fixed list of 36 bank names. Entries
     * are kept exactly as written, including a leading space in one name, because the tapped text
     * is sent to the server unchanged.
     */
    private void prepareBankNamesList() {

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Select Bank");

        List<String> banknames = new ArrayList<String>();
        banknames.add("Bank Al Falah");
        banknames.add("Allied Bank Limited");
        banknames.add("Al Baraka Bank (Pakistan) Limited.");
        banknames.add("Askari Bank Limited");
        banknames.add("Bank Alfalah Limited");
        banknames.add("BankIslami Pakistan Limited.");
        banknames.add("Bank of Azad Jammu & Kashmir");
        banknames.add("Bank Al Habib Limited");
        banknames.add("Citi Bank");
        banknames.add("Deutsche Bank A.G.");
        banknames.add("Dubai Islamic Bank Pakistan Limited.");
        banknames.add("Emirates Global Islamic Bank Limited");
        banknames.add("First Women Bank Limited");
        banknames.add("Faysal Bank Limited");
        banknames.add("Habib Bank Limited");
        banknames.add("Habib Metropolitan Bank Limited");
        banknames.add("Industrial Development Bank");
        banknames.add("JS Bank Limited");
        banknames.add("KASB Bank Limited");
        banknames.add(" Meezan Bank Limited");
        banknames.add("MCB Bank Limited");
        banknames.add("National Bank of Pakistan.");
        banknames.add("NIB Bank Limited");
        banknames.add("State Bank Of Pakistan");
        banknames.add("S.M.E. Bank Limited.");
        banknames.add("SAMBA Bank Limited");
        banknames.add("SILKBANK Limited");
        banknames.add("Sindh Bank Limited.");
        banknames.add("Soneri Bank Limited");
        banknames.add("Standard Chartered Bank (Pakistan) Limited");
        banknames.add("Summit Bank Limited");
        banknames.add("The Bank of Khyber");
        banknames.add("The Punjab Provincial Cooperative Bank Limited.");
        banknames.add("The Bank of Punjab");
        banknames.add("United Bank Limited");
        banknames.add("Zarai Taraqiati Bank Limited");

        listDataChild.put(listDataHeader.get(0), banknames);
    }

    /**
     * Computes the list height the clicked group's toggle will need. It measures every group
     * header at the list's current width, plus the children of each group that will be open
     * afterwards: those already open other than the clicked one, or the clicked one if it is now
     * closed.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // This is the "open after the click" test: an open group other than the clicked one,
            // or the clicked group while it is still closed.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of groups. With a 50 px header, 36 children of 40 px
        // and one group, the height is 50 + 1440 + 0 = 1490.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10 px, for example when nothing could be measured yet, falls back to 200
        // px.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Converts "yyyy-MM-dd" text to "dd MMM yyyy" in the default locale, so a day-5, month-3 input
     * shows as "05 Mar" followed by the year. It returns null when parsing fails, and that null is
     * then set as the label text.
     */
    public String changeDatePattern(String todayDateStr) {

        String serverDate = null;

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy");
        Date todayDate = null;
        try {
            todayDate = df.parse(todayDateStr);
            serverDate = df2.format(todayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return serverDate;
    }

    /**
     * Formats the current local time as "yyyy-MM-dd HH:mm:ss", returning null if formatting
     * throws.
     */
    public static String getCurrentTimeStamp(){
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; this does not prove
     * the server can be reached, which the request timer covers.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
