/*
 * Lets the user pick a distributor, then fetches that distributor's pending orders from the
 * server, stores them in the local order-summary tables and lists each order as a tappable row
 * that opens DeliverOrderDetailActivity. onCreate wires the views and builds the picker from the
 * "distributor_arr" preference set, each entry split on commas into an employee id at index 0 and
 * a display name at index 1. A child click matches the name back to its entry and calls GetOrders
 * with the id. GetOrders empties both order-summary tables and the row container, writes every
 * received order and its items into the database, then reads the summaries back to build the rows.
 * onResume redraws the locally stored deliveries list and repeats the fetch for the remembered
 * employee id, and onDestroy empties the order-summary tables again.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.Adapters.DeliveriesListAdapter;
import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.Adapters.OrderSection;
import dalrebex.targets.Adapters.OrdersFilterCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold state shared by the picker listeners, the Volley callbacks and the lifecycle
 * methods; Volley delivers responses on the main thread, so all of them touch these views from the
 * same thread.
 */
public class DeliverOrdersActivity extends Activity {
    /**
     * Name of the preferences file that supplies "distributor_arr" and receives the cleared
     * "custom_toast_message".
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    DatabaseHandler db;

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    OrdersFilterCustomExpAdapter distributorListAdapter;
    ArrayList<String> distributorArr;
    /**
     * selectedFilter is the display name of the last tapped child; selectedEmpId stays empty until
     * a matching distributor is picked while online, and onResume checks that emptiness to decide
     * whether to refetch.
     */
    String selectedFilter = "";
    String selectedEmpId = "";

    GPSTracker gpsTracker;

    LinearLayout backBtn;
    TextView businessNameTxt;
    ExpandableListView distributorExpListview;
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    RelativeLayout syncIndicator;
    ImageView syncAnimImg;
    LinearLayout deliverOrdersContainer;

    AnimationDrawable syncFrameAnimation;
    /**
     * Replaced by a fresh empty list at the start of each GetOrders call, then refilled from the
     * database once the whole response has been stored.
     */
    ArrayList<OrderSummaryModel> orderSummaryModelArr;
    /**
     * Incremented once per GetOrders call, and each request's callbacks keep the value it had at
     * send time; if requests 1 and 2 are both in flight, a late reply to request 1 sees 1 != 2 and
     * returns without touching the screen.
     */
    private int ordersRequestSeq = 0;

    Typeface helvetica25Face, helvetica65Face, helvetica45Face, helveticaLt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws, so these calls keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_deliveries);

        pref = getSharedPreferences(prefName, 0); // 0 - for private mode
        db = new DatabaseHandler(this);
        // Read only when an order row is tapped, to attach the current latitude and longitude as
        // the check-in location.
        gpsTracker = new GPSTracker(this);

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        // Finishing pops this screen; onDestroy then clears the order-summary tables.
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliverOrdersActivity.this.finish();
            }
        });

        businessNameTxt = findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);

        toastLayout = findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);

        toastTxt = findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                    // Closing the toast also clears the stored custom message; the screen stays
                    // open.
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        // getStringSet returns null when the key was never written, which leaves an empty list and
        // a picker header with no children. A set has no defined order, so the children appear in
        // whatever order the copy iterates.
        Set<String> set = pref.getStringSet("distributor_arr", null);
        if (set != null) {
            distributorArr = new ArrayList<String>(set);
        } else {
            distributorArr = new ArrayList<String>();
        }

        // prepareDistributorsList reads distributorArr and distributorExpListview, so both must be
        // assigned before this call.
        distributorExpListview = findViewById(R.id.distributor_filter_exp_listview);
        prepareDistributorsList();

        // The picker listeners use syncIndicator and syncFrameAnimation, which are assigned only
        // after prepareDistributorsList; this works because no child can be clicked until onCreate
        // has returned.
        syncIndicator = findViewById(R.id.sync_indicator_layout);
        syncIndicator.setVisibility(View.GONE);
        syncAnimImg = findViewById(R.id.sync_anim_img);
        syncAnimImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        syncFrameAnimation = (AnimationDrawable) syncAnimImg.getBackground();

        // Starts empty so the field is non-null before the first fetch.
        orderSummaryModelArr = new ArrayList<OrderSummaryModel>();
        deliverOrdersContainer = findViewById(R.id.deliver_orders_container);
    }

    /**
     * Builds a single group, "Select distributor", whose children are the distributor names. The
     * loop runs one step past the end: with three entries, i = 0, 1 and 2 collect names, and i = 3
     * creates the adapter and attaches the listeners. With no entries, only that final step runs.
     */
    private void prepareDistributorsList() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // This header string is also the map key under which the children are stored at the end of
        // the method.
        listDataHeader.add("Select distributor");

        List<String> childData = new ArrayList<String>();

        for (int i = 0; i <= distributorArr.size(); i++) {
            if (i == distributorArr.size()) {
                /*get the distributor listview adapter*/
                distributorListAdapter = new OrdersFilterCustomExpAdapter(this, listDataHeader, listDataChild);
                distributorExpListview.setAdapter(distributorListAdapter);
                distributorExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View childView, int groupPosition, int childPosition, long id) {
                        // Marks the tapped row with a tick and green text on that child view only;
                        // earlier marks are not reset here.
                        ImageView childTickImg = childView.findViewById(R.id.child_tick_img);
                        childTickImg.setVisibility(View.VISIBLE);

                        TextView childZoneTxt = childView.findViewById(R.id.child_zone_txt);
                        childZoneTxt.setTextColor(Color.parseColor("#72B669"));

                        // The displayed name is the only link back to an entry in distributorArr,
                        // so the lookup below compares against it.
                        selectedFilter = childZoneTxt.getText().toString();

                        // headerZoneTxt is a static field on the adapter class, so the chosen name
                        // is shown in the header through the class rather than through this
                        // adapter instance.
                        OrdersFilterCustomExpAdapter.headerZoneTxt.setText(selectedFilter);

                        parent.collapseGroup(groupPosition);

                        // Every entry whose name matches, ignoring case, starts a fetch. With two
                        // entries named alike, two requests go out, and the sequence counter keeps
                        // only the second one's response.
                        for (int i = 0; i < distributorArr.size(); i++) {
                            // Each entry needs at least one comma, because split(",")[1] is read
                            // as the name and [0] as the id; for "12,North Depot" the id is "12".
                            String empName = distributorArr.get(i).split(",")[1];
                            if (empName.equalsIgnoreCase(selectedFilter)) {
                                // When offline, no request is sent, the toast shows for 2000 ms,
                                // and selectedEmpId keeps its previous value.
                                if (isNetworkAvailable()) {
                                    syncIndicator.setVisibility(View.VISIBLE);
                                    syncFrameAnimation.start();
                                    selectedEmpId = distributorArr.get(i).split(",")[0];
                                    // The id is appended to the query string as it is, without
                                    // encoding.
                                    String url = Utils.baseURL + "get_order_emp.php?empid=" + distributorArr.get(i).split(",")[0];
                                    GetOrders(url);
                                } else {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("No orders found.");
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 2000);
                                }
                            }
                        }

                        // Returning false leaves the event unconsumed by this listener.
                        return false;
                    }
                });

                // The list toggles the group itself after this returns false, so on the expand
                // path setListViewHeight runs first and has to count this group's children as if
                // they were already shown.
                distributorExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View childView, int groupPosition, long id) {
                        if (parent.isGroupExpanded(groupPosition)) {
                            parent.collapseGroup(groupPosition);
                        } else {
                            setListViewHeight(parent, groupPosition);
                        }
                        return false;
                    }
                });

                distributorExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int groupPosition) {
                    }
                });

                // Replacing the layout params drops the fixed height that setListViewHeight set,
                // returning the list to wrap_content below top_layout. setMargins takes pixels.
                distributorExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.BELOW, R.id.top_layout);
                        params.setMargins(38, 30, 38, 0);
                        distributorExpListview.setLayoutParams(params);
                    }
                });
            } else {
                String distributor = distributorArr.get(i).split(",")[1];
                childData.add(distributor);
            }
        }

        // Adding distributor names as children of the header
        listDataChild.put(listDataHeader.get(0), childData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so deliveries saved on other screens show up when the user comes
        // back here.
        showDeliveries();
        // Refetches for the last chosen distributor, for example after returning from
        // DeliverOrderDetailActivity, so the rows match the server again; with nothing chosen yet,
        // no request is made.
        if (!selectedEmpId.isEmpty()) {
            syncIndicator.setVisibility(View.VISIBLE);
            syncFrameAnimation.start();
            String url = Utils.baseURL + "get_order_emp.php?empid=" + selectedEmpId;
            GetOrders(url);
        }
    }

    /**
     * Lists the deliveries stored on this device, newest first under their date (the "unsynced
     * deliveries" of the drawer); a row opens DeliveryDetailActivity.
     */
    private void showDeliveries() {
        // The list is reversed and a section header is added whenever a date differs from the
        // previous row's date. Dates A, A, B give section A, item, item, section B, item, so this
        // relies on equal dates already sitting next to each other.
        ArrayList<DeliveryModel> deliveries = db.getDeliveries();
        Collections.reverse(deliveries);
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < deliveries.size(); i++) {
            if (i == 0 || !deliveries.get(i).getDelivery_date().equals(deliveries.get(i - 1).getDelivery_date())) {
                items.add(new OrderSection(deliveries.get(i).getDelivery_date()));
            }
            // The second argument joins the post status and the delivery status strings with no
            // separator.
            items.add(new OrderItem(deliveries.get(i).getDelivery_business_id(), deliveries.get(i).getDelivery_poststatus()
                    + deliveries.get(i).getDelivery_deliverystatus(), deliveries.get(i).getDelivery_id()));
        }
        ((ListView) findViewById(R.id.deliveries_list)).setAdapter(new DeliveriesListAdapter(this, items, deliveries));
    }

    public void GetOrders(String getOrdersURL) {
        // Clearing first keeps the tables and the container holding only the current distributor's
        // orders; the old rows disappear as soon as a new fetch starts, even if it later fails.
        db.clearOrderSummaryTable();
        db.clearOrderSummaryItemTable();
        deliverOrdersContainer.removeAllViews();
        orderSummaryModelArr = new ArrayList<OrderSummaryModel>();
        // Only the response of the latest request is applied.
        final int requestSeq = ++ordersRequestSeq;
        Log.e("getPreviousOrders url", getOrdersURL);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, getOrdersURL,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject orderResponse) {
                // Responses from any request other than the latest are dropped before they can
                // stop the spinner or add rows.
                if (requestSeq != ordersRequestSeq) {
                    return;
                }
                Log.e("getPreviousOrders response", orderResponse + "");
                try {
                    int length = orderResponse.length();
                    // The empty case is a response with exactly one key whose "pendingInvoices"
                    // array is empty. If that single key is something else, getJSONArray throws,
                    // and the catch below shows the error text instead.
                    if (length == 1 && orderResponse.getJSONArray("pendingInvoices").length() == 0) {
                        syncIndicator.setVisibility(View.GONE);
                        syncFrameAnimation.stop();
                        // A toast that is already visible is left as it is rather than
                        // overwritten, so this message may not appear at all.
                        if (toastLayout.getVisibility() != View.VISIBLE) {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("No previous orders found.");
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    } else {
                        // Any other response must carry "orderSummaryArray"; without it a
                        // JSONException goes to the catch below.
                        JSONArray orderSummaryArray = orderResponse.getJSONArray("orderSummaryArray");
                        // Runs one step past the end: for two orders, i = 0 and 1 store them and i
                        // = 2 builds the rows. No row is built unless every order parsed, because
                        // a JSONException part way leaves stored data but no views.
                        for (int i = 0; i <= orderSummaryArray.length(); i++) {
                            if (i == orderSummaryArray.length()) {
                                // Rows are built from what the database returns, not from the
                                // JSON, so the database's ordering and contents decide what is
                                // shown.
                                orderSummaryModelArr = db.getAllOrderSummary();
                                // The same one-past-the-end pattern: the final step stops the
                                // spinner, which also happens when zero summaries come back.
                                for (int j = 0; j <= orderSummaryModelArr.size(); j++) {
                                    if (j == orderSummaryModelArr.size()) {
                                        syncIndicator.setVisibility(View.GONE);
                                        syncFrameAnimation.stop();
                                    } else {
                                        // Inflating against the container with attachToRoot false
                                        // gives the row the container's layout params; addView at
                                        // the end of this step attaches it.
                                        View deliveryBtnRow = getLayoutInflater().inflate(R.layout.delivery_btn_row, deliverOrdersContainer, false);

                                        RelativeLayout deliverOrderBtn = deliveryBtnRow.findViewById(R.id.deliver_order_btn);
                                        // The order id becomes the view id so the click handler
                                        // can read it back from v.getId(). It must be a decimal
                                        // integer within int range, since Integer.parseInt throws
                                        // otherwise.
                                        deliverOrderBtn.setId(Integer.parseInt(orderSummaryModelArr.get(j).getOrderSummary_id()));

                                        TextView deliverOrderIdTxt = deliveryBtnRow.findViewById(R.id.deliver_order_id_txt);
                                        TextView deliverOrderTxt = deliveryBtnRow.findViewById(R.id.deliver_order_txt);
                                        TextView deliverOrderDateTxt = deliveryBtnRow.findViewById(R.id.deliver_order_date_txt);

                                        deliverOrderIdTxt.setText(orderSummaryModelArr.get(j).getOrderSummary_customerName());
                                        deliverOrderTxt.setText("Order ID:" + orderSummaryModelArr.get(j).getOrderSummary_id());
                                        // changeDatePattern returns an empty string when the
                                        // stored date doesn't match its input pattern, which
                                        // leaves "Date: " with nothing after it.
                                        deliverOrderDateTxt.setText("Date: " + changeDatePattern(orderSummaryModelArr.get(j).getOrderSummary_saledate()));

                                        deliverOrderBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The check-in time and location are taken when the
                                                // row is tapped, not when the list was loaded; the
                                                // location is "latitude,longitude".
                                                Intent di = new Intent(DeliverOrdersActivity.this, DeliverOrderDetailActivity.class);
                                                di.putExtra("orderId", v.getId() + "");
                                                di.putExtra("checkInTime", getCurrentTimeStamp());
                                                di.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                                                startActivity(di);
                                            }
                                        });

                                        deliverOrderBtn.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                switch (event.getAction()) {
                                                    case MotionEvent.ACTION_DOWN: {
                                                        // Tints the background while pressed and clears it
                                                        // on release or cancel. Returning false lets the
                                                        // click listener still receive the tap.
                                                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                                                        v.invalidate();
                                                        break;
                                                    }
                                                    case MotionEvent.ACTION_UP:
                                                    case MotionEvent.ACTION_CANCEL: {
                                                        v.getBackground().clearColorFilter();
                                                        v.invalidate();
                                                        break;
                                                    }
                                                }
                                                return false;
                                            }
                                        });

                                        deliverOrdersContainer.addView(deliveryBtnRow);
                                    }
                                }
                            } else {
                                // Each order summary is stored before its items, and every item
                                // carries the order's "uid" so it can be matched back to the
                                // order.
                                JSONObject orderSummary = orderSummaryArray.getJSONObject(i);
                                // Adding order summary to db
                                db.addOrderSummary(new OrderSummaryModel(
                                        orderSummary.getString("uid"),
                                        orderSummary.getString("companyname"),
                                        orderSummary.getString("saledate"),
                                        orderSummary.getString("amount_without_discount"),
                                        orderSummary.getString("amount_after_discount"),
                                        orderSummary.getString("sum_discount_type"),
                                        orderSummary.getString("sum_discount_value"),
                                        orderSummary.getString("sum_discount_total"),
                                        orderSummary.getString("discount_percentage"),
                                        orderSummary.getString("discount_type"),
                                        orderSummary.getString("salenotes"),
                                        orderSummary.getString("gstVal"),
                                        orderSummary.getString("order_status"),
                                        orderSummary.getString("tempId"),
                                        orderSummary.getString("assigned_empid"),
                                        orderSummary.getString("order_booker_name"),
                                        orderSummary.getString("empid"),
                                        orderSummary.getString("customer_uid"),
                                        orderSummary.getString("business_name"),
                                        orderSummary.getString("customer_address"),
                                        orderSummary.getString("customer_typeid"),
                                        orderSummary.getString("customer_tempid")
                                ));
                                // "arrProd" must exist as an object, or getJSONObject throws. Its
                                // values are arrays of item objects under arbitrary keys, so
                                // names() lists those keys and each array is walked in turn.
                                if (orderSummary.getJSONObject("arrProd").length() != 0) {
                                    JSONObject arrProd = orderSummary.getJSONObject("arrProd");
                                    JSONArray arrPr = arrProd.names();
                                    for (int j = 0; j < arrPr.length(); j++) {
                                        JSONArray orderProduct = arrProd.getJSONArray(arrPr.getString(j));
                                        for (int p = 0; p < orderProduct.length(); p++) {
                                            JSONObject order_item = orderProduct.getJSONObject(p);
                                            // stock_issued and stock_delivered default to "0" when
                                            // the field is empty or is the text "null": "" and
                                            // "null" give "0", "5" gives "5". A missing field
                                            // still throws from getString.
                                            String stockIssued = "0";
                                            if (!order_item.getString("stock_issued").isEmpty() && order_item.getString("stock_issued") != null && !order_item.getString("stock_issued").equalsIgnoreCase("null")) {
                                                stockIssued = order_item.getString("stock_issued");
                                            }
                                            String stockDelivered = "0";
                                            if (!order_item.getString("stock_delivered").isEmpty() && order_item.getString("stock_delivered") != null && !order_item.getString("stock_delivered").equalsIgnoreCase("null")) {
                                                stockDelivered = order_item.getString("stock_delivered");
                                            }
                                            db.addOrderSummaryItem(new OrderSummaryItemModel(
                                                    orderSummary.getString("uid"),
                                                    order_item.getString("name"),
                                                    order_item.getString("discount_value"),
                                                    order_item.getString("discount_type"),
                                                    order_item.getString("item_purchased_price"),
                                                    order_item.getString("purchased_price_after_discount"),
                                                    order_item.getString("isoffer_on_item"),
                                                    order_item.getString("offer_value"),
                                                    order_item.getString("offer_type"),
                                                    order_item.getString("discount_on_offer"),
                                                    order_item.getString("isoffer"),
                                                    order_item.getString("unitprice"),
                                                    order_item.getString("saledate"),
                                                    order_item.getString("qty"),
                                                    order_item.getString("gst"),
                                                    order_item.getString("add_gst"),
                                                    order_item.getString("itemid"),
                                                    order_item.getString("productid"),
                                                    order_item.getString("productname"),
                                                    order_item.getString("multiply"),
                                                    order_item.getString("is_gst"),
                                                    order_item.getString("is_advance_tax"),
                                                    order_item.getString("gst_percent"),
                                                    order_item.getString("gst_val"),
                                                    order_item.getString("advance_tax_percent"),
                                                    order_item.getString("advance_tax_val"),
                                                    order_item.getString("tax_price"),
                                                    order_item.getString("purchased_price_after_tax"),
                                                    stockIssued,
                                                    stockDelivered,
                                                    order_item.getString("discount_value_offer"),
                                                    order_item.getString("discount_type_offer"),
                                                    order_item.getString("purchased_price_after_discount_offer"),
                                                    order_item.getString("discount_value_activ"),
                                                    order_item.getString("discount_type_activ"),
                                                    order_item.getString("purchased_price_after_discount_activ"),
                                                    order_item.getString("discount_value_activ_plus"),
                                                    order_item.getString("discount_type_activ_plus"),
                                                    order_item.getString("purchased_price_after_discount_activ_plus")
                                            ));
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException exp) {
                    // Parse failures stop the spinner and show the exception message for 1500 ms,
                    // unless a toast is already visible.
                    syncIndicator.setVisibility(View.GONE);
                    syncFrameAnimation.stop();
                    if (toastLayout.getVisibility() != View.VISIBLE) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Error: " + exp.getMessage());
                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stale failures are ignored like stale responses. Any network or server error is
                // reported as "No previous orders found."
                if (requestSeq != ordersRequestSeq) {
                    return;
                }
                syncIndicator.setVisibility(View.GONE);
                syncFrameAnimation.stop();
                if (toastLayout.getVisibility() != View.VISIBLE) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("No previous orders found.");
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }
        });

        // The timeout argument is Volley's default timeout, with at most one retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue; GetOrders returns at once and the listeners above
        // run later.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to day, short month name and year, with month names
     * from the device's default locale. On a parse failure the stack trace is printed and an empty
     * string is returned.
     */
    public String changeDatePattern(String date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
        String str = "";
        try {
            str = sdf2.format(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!str.isEmpty()) {
            str.trim();
        }

        return str;
    }

    /**
     * Sets the list's height to fit its content as it will look after the pending toggle. It adds
     * each group header's height, plus the children of groups that will be open: already expanded
     * groups other than the clicked one, and the clicked one if it is currently collapsed. It also
     * adds one divider between each pair of groups. One group with a 60 px header and four 50 px
     * children gives 60 + 200 + 0 = 260.
     */
    private void setListViewHeight(ExpandableListView parent, int groupPosition) {
        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        int totalHeight = 0;
        // An EXACTLY width spec measures rows at the list's real width so wrapped text gets its
        // true height; the height is left unspecified.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // A fresh view is created for every header and child, with a null convertView, only to
            // measure it; these views are never shown.
            View groupItem = adapter.getGroupView(i, false, null, parent);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((parent.isGroupExpanded(i)) && (i != groupPosition))
                    || ((!parent.isGroupExpanded(i)) && (i == groupPosition))) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View listItem = adapter.getChildView(i, j, false, null, parent);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = parent.getLayoutParams();
        int height = totalHeight
                + (parent.getDividerHeight() * (adapter.getGroupCount() - 1));
        // A total under 10 px, such as when nothing has been measured yet, falls back to a fixed
        // 200.
        if (height < 10)
            height = 200;
        params.height = height;
        parent.setLayoutParams(params);
        parent.requestLayout();
    }

    /**
     * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss"; it
     * returns null only if formatting throws.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counts the device as online only when there is an active network and it reports itself
     * connected; no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        // Clears the tables that GetOrders fills, so fetched orders are not kept after this screen
        // is destroyed.
        db.clearOrderSummaryTable();
        db.clearOrderSummaryItemTable();
        super.onDestroy();
    }
}
