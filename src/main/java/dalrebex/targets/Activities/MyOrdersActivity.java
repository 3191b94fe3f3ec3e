/*
 * Shows an employee's orders for one day, grouped under date headings, and lets the user pick
 * another day or narrow the list by a status filter. On start and after each date pick, it empties
 * two local tables and sends a GET request built from the stored employee id and the chosen date.
 * It then writes each returned order and its product lines into those tables and reads the orders
 * back to build the list. The status filter works only on what is already stored, querying the
 * local table again without a new request. The fields myOrdersSummaryModelArr and items are
 * replaced on every rebuild and feed both the list adapter and the item click handler.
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
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.Adapters.MyOrdersListAdapter;
import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.Adapters.OrderSection;
import dalrebex.targets.Adapters.OrdersFilterCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.MyOrdersSummaryModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the item click listener for ordersList, and it is attached again each
 * time a new adapter is set.
 */
public class MyOrdersActivity extends Activity implements AdapterView.OnItemClickListener {

    String prefName = "IVY_Traders";
    /**
     * Opened in onCreate and supplies uid and license_id. Missing keys give empty strings, so an
     * absent uid produces a request with an empty empid.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    LinearLayout backBtn;
    TextView businessNameTxt;
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;

    /**
     * frameAnimation is the background of animImg, cast in onCreate. It is started when a request
     * begins and stopped in each response path.
     */
    ImageView animImg;
    AnimationDrawable frameAnimation;

    Button dateBtn;
    ExpandableListView ordersFilterExpListview;
    /**
     * The single filter header and its child labels, built by prepareOrdersFilterList and handed
     * to the expandable adapter.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    OrdersFilterCustomExpAdapter ordersFilterListAdapter;

    ListView ordersList;
    /**
     * Text of the last tapped filter child. "All" selects every stored order, and any other value
     * is passed to the filtered query.
     */
    String selectedFilter = "";

    /**
     * Orders read back from the local table, in the order the query returns them. The grouping
     * loops compare only neighbouring rows, so same-day orders share a heading only when they are
     * adjacent.
     */
    ArrayList<MyOrdersSummaryModel> myOrdersSummaryModelArr;

    MyOrdersListAdapter myOrdersListAdapter;

    /**
     * Flat list of OrderSection headers and OrderItem rows given to the adapter. onItemClick
     * indexes it by list position.
     */
    ArrayList<Item> items;

    /**
     * Created in onCreate and used by the load, the filter handler and every list rebuild. The
     * list is always built from its tables, never directly from a response.
     */
    DatabaseHandler db;

    /**
     * Rebuilt before each load from Utils.baseURL, the employee id and a date. The start and end
     * parameters are fixed at 0 and 2000.
     */
    String myOrdersURL = "";
    String licenseId = "";
    String empId = "";

    Typeface RobotoCondensed, RobotoLight, helvetica25Face, helvetica65Face, helvetica45Face, helveticaLt;

    /**
     * Date chosen in the picker, as year-month-day with no zero padding. A month of 3 and a day of
     * 5 give year-3-5.
     */
    String dateTime = "";

    /**
     * requestWindowFeature must run before setContentView adds content, so the window is
     * configured first. The method then wires the views and starts the first load for the current
     * date.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_my_orders);

        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);

        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        // Fonts are loaded from assets before any view is styled. helvetica45Face and helveticaLt
        // load the same file.
        helvetica25Face = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd-UltLt.otf");

        helvetica65Face = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd-Md.otf");

        helvetica45Face = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd-Lt.otf");

        RobotoCondensed = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Condensed.ttf");

        RobotoLight = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");


        helveticaLt = Typeface.createFromAsset(getAssets(),
                "fonts/HelveticaNeueLTStd-Lt.otf");

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);

        // The toast strip starts hidden. Each message below shows it, and a Handler hides it again
        // after 1500 ms.
        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);

        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only acts while the message is showing. It clears the stored
                // custom_toast_message and hides the message, leaving this screen open.
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        animImg = (ImageView) findViewById(R.id.anim_img);
        animImg.setVisibility(View.GONE);
        // The drawable resource is set as the background before getBackground is read, because the
        // cast to AnimationDrawable depends on that resource being a frame animation.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        ordersList = (ListView) findViewById(R.id.orders_list);

        myOrdersSummaryModelArr = new ArrayList<>();
        items = new ArrayList<>();

        dateBtn = (Button) findViewById(R.id.date_btn);
        dateBtn.setTypeface(helveticaLt);
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh picker view is inflated on every press, so no picker state carries over
                // from one opening to the next.
                final View dialogView = View.inflate(MyOrdersActivity.this, R.layout.my_orders_date_time_picker, null);

                final AlertDialog alertDialog1 = new AlertDialog.Builder(MyOrdersActivity.this).create();

                ((View) dialogView.findViewById(R.id.date_time_set)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                        TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                        String year = Integer.toString(datePicker.getYear());
                        // DatePicker months count from zero, so one is added to get the calendar
                        // month. None of the parts are zero-padded, so a month index of 2 and a
                        // day of 5 give year-3-5.
                        String month = Integer.toString(datePicker.getMonth() + 1);
                        String day = Integer.toString(datePicker.getDayOfMonth());

                        dateTime = year + "-" + month + "-" + day;

                        // changeDatePattern parses the unpadded value and shows it on the button
                        // as day, short month name and year.
                        dateBtn.setText(changeDatePattern(dateTime));

                        if (isNetworkAvailable()) {
                            // This is the same query as the first load, but with the picked date.
                            // Here the date is unpadded, while getCurrentDate pads month and day.
                            myOrdersURL = Utils.baseURL + "get_order_employee.php?empid=" + empId + "&start=0&end=2000&order_date=" + dateTime;
                            // Both tables are emptied before the request, so the response rows
                            // replace the previous day's orders instead of adding to them.
                            db.clearMyOrdersSummaryTable();
                            db.clearMyOrdersSummaryItemTable();

                            getMyOrders(myOrdersURL);
                        } else {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("No internet connection. Please connect to internet and try again.");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }

                        // The dialog is dismissed on both branches, after the request is queued or
                        // the offline message is shown.
                        alertDialog1.dismiss();
                    }
                });

                alertDialog1.setView(dialogView);

                alertDialog1.show();
            }
        });

        ordersFilterExpListview = (ExpandableListView) findViewById(R.id.orders_filter_exp_listview);
        // Must run before the adapter is built, because it creates the header and child lists the
        // adapter receives.
        prepareOrdersFilterList();

        ordersFilterListAdapter = new OrdersFilterCustomExpAdapter(MyOrdersActivity.this, listDataHeader, listDataChild);
        ordersFilterExpListview.setAdapter(ordersFilterListAdapter);

        ordersFilterExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                ((ImageView) v.findViewById(R.id.child_tick_img)).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.child_zone_txt)).setTextColor(Color.parseColor("#72B669"));

                // The tapped child's own text decides the filter. It is also copied into the
                // header through the adapter's static headerZoneTxt view.
                selectedFilter = ((TextView) v.findViewById(R.id.child_zone_txt)).getText().toString();
                OrdersFilterCustomExpAdapter.headerZoneTxt.setText(selectedFilter);

                // "All" rereads every stored order. Any other label queries the stored orders with
                // that text, and neither case contacts the server.
                if (selectedFilter.equals("All")) {
                    myOrdersSummaryModelArr = new ArrayList<>();
                    items = new ArrayList<>();

                    myOrdersSummaryModelArr = db.getAllMyOrdersSummary();
                    // The loop builds items in one pass. Row 0 opens a section with its full
                    // saledate. Later rows compare only the part before the first space with the
                    // previous row, and open a new section when it differs. The extra pass at h
                    // equal to size attaches the adapter, and with an empty result it runs at
                    // once, so get(0) is never reached. Example: saledates on days A, A, B give
                    // Section A, Item, Item, Section B, Item.
                    for (int h = 0; h <= myOrdersSummaryModelArr.size(); h++) {
                        if (h == myOrdersSummaryModelArr.size()) {
                            myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                            ordersList.setAdapter(myOrdersListAdapter);
                            ordersList.setOnItemClickListener(MyOrdersActivity.this);
                        } else {
                            if (h == 0) {
                                items.add(new OrderSection(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_saledate()));
                                items.add(new OrderItem(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_id()));
                            }
                            if (h > 0) {
                                String currentDate = myOrdersSummaryModelArr.get(h).getMyOrdersSummary_saledate().split(" ")[0];
                                String previousDate = myOrdersSummaryModelArr.get(h - 1).getMyOrdersSummary_saledate().split(" ")[0];
                                if (currentDate.equals(previousDate)) {
                                    items.add(new OrderItem(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_id()));
                                } else {
                                    items.add(new OrderSection(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_saledate()));
                                    items.add(new OrderItem(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_id()));
                                }
                            }
                        }
                    }
                    // Collapsing the filter group fires onGroupCollapse, which resets the group's
                    // size.
                    parent.collapseGroup(groupPosition);
                } else {
                    myOrdersSummaryModelArr = new ArrayList<>();
                    items = new ArrayList<>();

                    myOrdersSummaryModelArr = db.getMyOrdersSummaryFilter(selectedFilter);
                    // Same grouping as the All branch, applied to the filtered rows.
                    for (int f = 0; f <= myOrdersSummaryModelArr.size(); f++) {
                        if (f == myOrdersSummaryModelArr.size()) {
                            myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                            ordersList.setAdapter(myOrdersListAdapter);
                            ordersList.setOnItemClickListener(MyOrdersActivity.this);
                        } else {
                            if (f == 0) {
                                items.add(new OrderSection(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_saledate()));
                                items.add(new OrderItem(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_id()));
                            }
                            if (f > 0) {
                                String currentDate = myOrdersSummaryModelArr.get(f).getMyOrdersSummary_saledate().split(" ")[0];
                                String previousDate = myOrdersSummaryModelArr.get(f - 1).getMyOrdersSummary_saledate().split(" ")[0];
                                if (currentDate.equals(previousDate)) {
                                    items.add(new OrderItem(myOrdersSummaryModelArr.get(f).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(f).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(f).getMyOrdersSummary_id()));
                                } else {
                                    items.add(new OrderSection(myOrdersSummaryModelArr.get(f).getMyOrdersSummary_saledate()));
                                    items.add(new OrderItem(myOrdersSummaryModelArr.get(f).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(f).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(f).getMyOrdersSummary_id()));
                                }
                            }
                        }
                    }
                    parent.collapseGroup(groupPosition);
                }

                // Returning false leaves the click unconsumed, so the list's default child
                // handling still runs.
                return false;
            }
        });

        ordersFilterExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // An open group is collapsed here. A closed one is first resized to fit its
                // children, then expanded by the default handling, which runs because false is
                // returned.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    setListViewHeight(parent, groupPosition);
                }

                return false;
            }
        });

        ordersFilterExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        ordersFilterExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

                // Restores wrap-content size below the date button, undoing the fixed height set
                // by setListViewHeight. The margins are in pixels.
                RelativeLayout.LayoutParams resizelayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                resizelayoutParams.addRule(RelativeLayout.BELOW, R.id.date_btn);
                resizelayoutParams.setMargins(38, 30, 38, 0);

                ordersFilterExpListview.setLayoutParams(resizelayoutParams);

            }
        });

        //check internet connectivity
        if (isNetworkAvailable() == true) {

            // The first load uses today's date from getCurrentDate, zero-padded as yyyy-MM-dd.
            myOrdersURL = Utils.baseURL + "get_order_employee.php?empid=" + empId + "&start=0&end=2000&order_date=" + getCurrentDate();
            db.clearMyOrdersSummaryTable();
            db.clearMyOrdersSummaryItemTable();

            getMyOrders(myOrdersURL);
        } else {
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("No internet connection. Please connect to internet and try again.");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastLayout.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    /**
     * Converts a year-month-day string into day, short month name and year in the default locale.
     * SimpleDateFormat parsing accepts unpadded numbers, so year-3-5 parses. It returns null when
     * parsing fails.
     */
    public String changeDatePattern(String inputDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        String formattedDate = null;
        try {
            date = dateFormat.parse(inputDate);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Returns today's date on the device clock, in the default time zone, as zero-padded
     * yyyy-MM-dd.
     */
    public static String getCurrentDate() {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = null;
        try {
            Date date = new Date();
            formattedDate = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading animation, then queues a GET on the shared queue from AppController.
     * Volley delivers the listener calls on the main thread, so they update views directly.
     * Callers clear both order tables first, because the success path only appends rows and then
     * reads back everything stored.
     */
    public void getMyOrders(String url) {

        Log.e("myOrdersURL", url);

        animImg.setVisibility(View.VISIBLE);
        frameAnimation.start();

        JsonObjectRequest getPaymentsRecord = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray orderSummaryArr = null;
                            JSONObject orderSummaryObj = null;

                            // A missing orderSummaryArray key throws JSONException and lands in
                            // the catch, which shows the exception text.
                            orderSummaryArr = response.getJSONArray("orderSummaryArray");
                            Log.e("orderSummaryArr.length()", String.valueOf(orderSummaryArr.length()));
                            // An empty array and an array holding one empty string are both
                            // treated as no orders. Either way the list gets an empty adapter and
                            // a message is shown.
                            if (orderSummaryArr.length() == 0) {
                                animImg.setVisibility(View.GONE);
                                frameAnimation.stop();

                                myOrdersSummaryModelArr = new ArrayList<>();
                                items = new ArrayList<>();
                                myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                                ordersList.setAdapter(myOrdersListAdapter);
                                ordersList.setOnItemClickListener(MyOrdersActivity.this);

                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("No orders found in selected date.");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else if (orderSummaryArr.length() == 1 && orderSummaryArr.get(0).equals("")) {
                                Log.e("if(orderSummaryArr.length() == 1 && orderSummaryArr.get(0).equals())", "true");
                                animImg.setVisibility(View.GONE);
                                frameAnimation.stop();

                                myOrdersSummaryModelArr = new ArrayList<>();
                                items = new ArrayList<>();
                                myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                                ordersList.setAdapter(myOrdersListAdapter);
                                ordersList.setOnItemClickListener(MyOrdersActivity.this);

                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("No orders found in selected date.");

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else {
                                // The loop runs one step past the last element. Steps below length
                                // store an order. The final step stops the animation and rebuilds
                                // the list with getAllMyOrdersSummary, so every stored order is
                                // shown whatever filter text was chosen earlier.
                                for (int i = 0; i <= orderSummaryArr.length(); i++) {
                                    if (i == orderSummaryArr.length()) {
                                        animImg.setVisibility(View.GONE);
                                        frameAnimation.stop();

                                        myOrdersSummaryModelArr = new ArrayList<>();
                                        items = new ArrayList<>();
                                        myOrdersSummaryModelArr = db.getAllMyOrdersSummary();
                                        Log.e("myOrdersSummaryModelArr.size()", String.valueOf(myOrdersSummaryModelArr.size()));
                                        for (int h = 0; h <= myOrdersSummaryModelArr.size(); h++) {
                                            if (h == myOrdersSummaryModelArr.size()) {
                                                myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                                                ordersList.setAdapter(myOrdersListAdapter);
                                                ordersList.setOnItemClickListener(MyOrdersActivity.this);
                                            } else {
                                                if (h == 0) {
                                                    items.add(new OrderSection(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_saledate()));
                                                    items.add(new OrderItem(myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(0).getMyOrdersSummary_id()));
                                                }
                                                if (h > 0) {
                                                    String currentDate = myOrdersSummaryModelArr.get(h).getMyOrdersSummary_saledate().split(" ")[0];
                                                    String previousDate = myOrdersSummaryModelArr.get(h - 1).getMyOrdersSummary_saledate().split(" ")[0];

                                                    if (currentDate.equals(previousDate)) {
                                                        items.add(new OrderItem(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_id()));
                                                    } else {
                                                        items.add(new OrderSection(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_saledate()));
                                                        items.add(new OrderItem(myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customername(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_customeraddress(), myOrdersSummaryModelArr.get(h).getMyOrdersSummary_id()));
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        orderSummaryObj = orderSummaryArr.getJSONObject(i);
                                        // getString throws when a key is missing. That ends the
                                        // loop in the catch, with the orders of earlier steps
                                        // already written.
                                        db.addMyOrdersSummary(new MyOrdersSummaryModel(
                                                orderSummaryObj.getString("uid"),
                                                orderSummaryObj.getString("companyname"),
                                                orderSummaryObj.getString("saledate"),
                                                orderSummaryObj.getString("amount_without_discount"),
                                                orderSummaryObj.getString("amount_after_discount"),
                                                orderSummaryObj.getString("sum_discount_type"),
                                                orderSummaryObj.getString("sum_discount_value"),
                                                orderSummaryObj.getString("sum_discount_total"),
                                                orderSummaryObj.getString("discount_percentage"),
                                                orderSummaryObj.getString("discount_type"),
                                                orderSummaryObj.getString("salenotes"),
                                                orderSummaryObj.getString("gstVal"),
                                                orderSummaryObj.getString("customername"),
                                                orderSummaryObj.getString("customeraddress"),
                                                orderSummaryObj.getString("order_status"),
                                                orderSummaryObj.getString("tempId")));

                                        // arrProd is an object whose keys each hold an array of
                                        // product lines. Its length is checked first because
                                        // names() returns null for an empty object.
                                        if (orderSummaryObj.getJSONObject("arrProd").length() != 0) {
                                            JSONObject productListObj = null;
                                            JSONArray productListObjArrays = null;
                                            JSONObject productSingleItemObj = null;

                                            productListObj = orderSummaryObj.getJSONObject("arrProd");
                                            JSONArray productNames = productListObj.names();

                                            for (int j = 0; j < productNames.length(); j++) {
                                                // Every key's array is walked in full, and each line
                                                // is stored under the parent order's uid.
                                                productListObjArrays = productListObj.getJSONArray(productNames.getString(j));

                                                for (int j2 = 0; j2 < productListObjArrays.length(); j2++) {
                                                    productSingleItemObj = productListObjArrays.getJSONObject(j2);
                                                    String issuedStock = null, deliveredStock = null;

                                                    // An empty value, or the text null (which getString
                                                    // also returns for a JSON null), is stored as 0.
                                                    if (productSingleItemObj.getString("stock_issued").isEmpty() || productSingleItemObj.getString("stock_issued") == null || productSingleItemObj.getString("stock_issued").equalsIgnoreCase("null")) {
                                                        issuedStock = "0";
                                                    } else {
                                                        issuedStock = productSingleItemObj.getString("stock_issued");
                                                    }

                                                    if (productSingleItemObj.getString("stock_delivered").isEmpty() || productSingleItemObj.getString("stock_delivered") == null || productSingleItemObj.getString("stock_delivered").equalsIgnoreCase("null")) {
                                                        deliveredStock = "0";
                                                    } else {
                                                        deliveredStock = productSingleItemObj.getString("stock_delivered");
                                                    }

                                                    db.addMyOrdersSummaryItem(new OrderSummaryItemModel(
                                                            orderSummaryObj.getString("uid"),
                                                            productSingleItemObj.getString("name"),
                                                            productSingleItemObj.getString("discount_value"),
                                                            productSingleItemObj.getString("discount_type"),
                                                            productSingleItemObj.getString("item_purchased_price"),
                                                            productSingleItemObj.getString("purchased_price_after_discount"),
                                                            productSingleItemObj.getString("isoffer_on_item"),
                                                            productSingleItemObj.getString("offer_value"),
                                                            productSingleItemObj.getString("offer_type"),
                                                            productSingleItemObj.getString("discount_on_offer"),
                                                            productSingleItemObj.getString("isoffer"),
                                                            productSingleItemObj.getString("unitprice"),
                                                            productSingleItemObj.getString("saledate"),
                                                            productSingleItemObj.getString("qty"),
                                                            productSingleItemObj.getString("gst"),
                                                            productSingleItemObj.getString("add_gst"),
                                                            productSingleItemObj.getString("itemid"),
                                                            productSingleItemObj.getString("productid"),
                                                            productSingleItemObj.getString("productname"),
                                                            productSingleItemObj.getString("multiply"),
                                                            productSingleItemObj.getString("is_gst"),
                                                            productSingleItemObj.getString("is_advance_tax"),
                                                            productSingleItemObj.getString("gst_percent"),
                                                            productSingleItemObj.getString("gst_val"),
                                                            productSingleItemObj.getString("advance_tax_percent"),
                                                            productSingleItemObj.getString("advance_tax_val"),
                                                            productSingleItemObj.getString("tax_price"),
                                                            productSingleItemObj.getString("purchased_price_after_tax"),
                                                            issuedStock,
                                                            deliveredStock,
                                                            productSingleItemObj.getString("discount_value_offer"),
                                                            productSingleItemObj.getString("discount_type_offer"),
                                                            productSingleItemObj.getString("purchased_price_after_discount_offer"),
                                                            productSingleItemObj.getString("discount_value_activ"),
                                                            productSingleItemObj.getString("discount_type_activ"),
                                                            productSingleItemObj.getString("purchased_price_after_discount_activ"),
                                                            productSingleItemObj.getString("discount_value_activ_plus"),
                                                            productSingleItemObj.getString("discount_type_activ_plus"),
                                                            productSingleItemObj.getString("purchased_price_after_discount_activ_plus")
                                                    ));
                                                }
                                            }
                                        }
                                    }
                                }

                            }

                        } catch (JSONException e) {
                            // Any parse failure empties the list and shows the exception message.
                            // Rows stored before the failure stay in the tables until the next
                            // load clears them.
                            e.printStackTrace();

                            animImg.setVisibility(View.GONE);
                            frameAnimation.stop();

                            myOrdersSummaryModelArr = new ArrayList<>();
                            items = new ArrayList<>();
                            myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                            ordersList.setAdapter(myOrdersListAdapter);
                            ordersList.setOnItemClickListener(MyOrdersActivity.this);

                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText(e.getLocalizedMessage());

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the list is emptied to match the tables, which
                // were already cleared before the request was sent.
                animImg.setVisibility(View.GONE);
                frameAnimation.stop();

                myOrdersSummaryModelArr = new ArrayList<>();
                items = new ArrayList<>();
                myOrdersListAdapter = new MyOrdersListAdapter(MyOrdersActivity.this, items, myOrdersSummaryModelArr);
                ordersList.setAdapter(myOrdersListAdapter);
                ordersList.setOnItemClickListener(MyOrdersActivity.this);

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Unable to load orders. Please try again later.");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });

        //set the retry policy of volley request
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // The initial timeout is Volley's default. Retries use Volley's default retry count and
        // backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        getPaymentsRecord.setRetryPolicy(policy);

        //make the request to server
        AppController.getInstance().addToRequestQueue(getPaymentsRecord);
    }

    /**
     * position indexes items, which holds the headers and rows the adapter received at the last
     * rebuild.
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {

        // section headers are not orders
        if (!(items.get(position) instanceof OrderItem)) {
            return;
        }
        OrderItem item = (OrderItem) items.get(position);
    }

    /**
     * Builds one header, "Filter Orders", with six filter labels as children. The child click
     * handler treats the first child, "All", apart from the others.
     */
    private void prepareOrdersFilterList() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Filter Orders");

        // Adding child data
        List<String> ordersFilterStrs = new ArrayList<>();
        ordersFilterStrs.add("All");
        ordersFilterStrs.add("New");
        ordersFilterStrs.add("Update");
        ordersFilterStrs.add("Damaged");
        ordersFilterStrs.add("Expired");
        ordersFilterStrs.add("Return");


        listDataChild.put(listDataHeader.get(0), ordersFilterStrs); // Header, Child data
    }

    /**
     * Gives the expandable list a fixed height equal to its content as it will be after the
     * pending click. Each view is measured at the list's width with unbounded height. The
     * condition counts the children of other groups that are already open, plus the clicked group
     * if it is about to open. Example: with the single filter group closed and clicked, the height
     * is the header plus its six children, and the divider term is zero because there is one
     * group.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10 pixels falls back to a height of 200.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    //check network connection
    private boolean isNetworkAvailable() {
        // Checks only that an active network reports itself connected, not that the server can be
        // reached. getActiveNetworkInfo returns null when no network is active.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
