/*
 * Shows the locally stored orders in a list grouped under date headers, lets the user filter that
 * list by order type, and starts uploads of pending orders and stored photos. The list is rebuilt
 * from the DatabaseHandler on creation, on each filter choice, on each 'orderSyncing' local
 * broadcast and after each order the upload chain sends, each time by the same date-grouping loop
 * into the shared items list. A SharedPreferences flag 'orderSync' marks a running sync: while it
 * reads 'start', both back actions are refused, drag moves are swallowed, and onResume shows the
 * busy indicator. The sync button hands pending orders to Utils.SyncOrders. A separate request
 * chain in PlaceOrderArray and addMerchant walks ordersArr by the shared count index, registering
 * offline customers first, with a 30-second timer that cancels stalled requests. When that chain
 * ends it pulls customer records, which RefreshofflineCustomerDB writes to the database off the
 * main thread.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.Adapters.OrderSection;
import dalrebex.targets.Adapters.OrdersFilterCustomExpAdapter;
import dalrebex.targets.Adapters.OrdersListAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.ScrollDisabledListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the order list can report row taps back to this activity;
 * every rebuild of the list sets this activity as the listener again.
 */
public class OrdersActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Order list whose scrolling is turned off with setScrollingEnabled(false) while a sync runs
     * and turned back on when the sync ends or is refused.
     */
    ScrollDisabledListView ordersList;
    OrdersFilterCustomExpAdapter ordersFilterListAdapter;
    OrdersListAdapter ordersListAdapter;
    ExpandableListView ordersFilterExpListview;
    /**
     * Filter menu data built by prepareOrdersFilterList: each header title is mapped to the list
     * of its child labels.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    DatabaseHandler db;
    /**
     * Label of the last tapped filter child; 'All' loads every order, and any other label is
     * passed to db.getOrdersFilter as it stands.
     */
    String selectedFilter = "";
    /**
     * Tag put on each place-order request so that the timeout timer can cancel all of them at once
     * through AppController.
     */
    public static final String TAG = "placeOrderTag";
    /**
     * Index into ordersArr of the order the upload chain is sending; it is advanced after each
     * accepted order and compared with ordersArr.size() to end the chain.
     */
    int count = 0;
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Typeface helveticaLt, helvetica45Face, helvetica65Face, helvetica25Face, RobotoCondensed, RobotoLight;
    LinearLayout backBtn;
    TextView businessNameTxt, toastTxt, noOrdersTxt;
    /**
     * addURL holds the last customer-registration URL; tempID and tempString hold the server id
     * returned for an offline customer and the order JSON rewritten to use that id.
     */
    String addURL = "", licenseId = "", empId = "", tempID = "", tempString = "";
    /**
     * Rows shown by ordersListAdapter: an OrderSection each time the date changes, followed by the
     * OrderItem rows for that date; onItemClick indexes it by list position.
     */
    ArrayList<Item> items;
    /**
     * Orders still waiting for upload, as db.getPendingOrders returns them; the upload chain walks
     * this list by count.
     */
    ArrayList<OrderModel> ordersArr;
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;
    /**
     * Thirty-second timeout for a single upload request; it is created in onCreate and restarted
     * before each request of the chain.
     */
    CountDownTimer timer;
    Button syncBtn, syncImagesBtn;
    /**
     * Orders behind the visible list, kept in the reverse of the order in which the database
     * returns them.
     */
    ArrayList<OrderModel> ordersStringArr;
    ImageView syncAnimImg;
    /**
     * Frame animation read from syncAnimImg's background; it is started and stopped together with
     * the sync indicator.
     */
    AnimationDrawable syncFrameAnimation;
    RelativeLayout syncIndicator;

    // rebuilds the orders list whenever the order sync reports progress
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Runs for each local broadcast with action 'orderSyncing'. It reloads all orders without
        // the menu filter and rebuilds the grouped list. An empty order table is taken as the end
        // of the sync, so the button, indicator, animation and scrolling are restored; the
        // 'orderSync' preference is left unchanged.
        @Override
        public void onReceive(Context context, Intent intent) {
            items = new ArrayList<>();
            ordersStringArr = new ArrayList<OrderModel>();
            ordersStringArr = db.getOrders();
            Collections.reverse(ordersStringArr);
            if (ordersStringArr.size() == 0) {
                syncBtn.setEnabled(true);
                syncIndicator.setVisibility(View.GONE);
                syncFrameAnimation.stop();
                ordersList.setScrollingEnabled(true);
            }

            // The loop runs one step past the last order: steps below size add rows, and the final
            // step, where i equals size, attaches a new adapter built from items. With no orders
            // only that final step runs, so an empty adapter is set.
            for (int i = 0; i<= ordersStringArr.size(); i++){
                if (i == ordersStringArr.size()){
                    ordersListAdapter = new OrdersListAdapter(OrdersActivity.this,items,ordersStringArr);
                    ordersList.setAdapter(ordersListAdapter);
                    ordersList.setOnItemClickListener(OrdersActivity.this);
                }
                else {
                    //checking for section name
                    if (i == 0){
                        items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                        // Each OrderItem gets the business id, the post status and delivery status
                        // joined by a comma, and the order id.
                        items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(),ordersStringArr.get(0).getOrder_poststatus()+","+ordersStringArr.get(0).getOrder_deliverystatus(),ordersStringArr.get(0).getOrder_id()));
                    }
                    if (i > 0){
                        if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i-1).getOrder_date())){
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                        }
                        else {
                            items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                        }
                    }
                }
            }
        }
    };


    /**
     * Builds the whole screen. It reads the license and user ids, wires the buttons and the filter
     * menu, fills the order list, creates the timeout timer and decides which sync buttons to
     * show. The broadcast receiver is registered last, after every view it touches has been
     * assigned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar of activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar of activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // hide system keyboard
        setContentView(R.layout.activity_orders);

        // initializing global variables
        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);
        // Both ids fall back to empty strings when missing; they are later placed in the customer
        // refresh URL.
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");
        //setting fonts
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        backBtn = (LinearLayout)findViewById(R.id.back_btn);
        // The on-screen back control follows the same rule as onBackPressed: leaving is refused
        // with a toast while 'orderSync' reads 'start'.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getString("orderSync","").equals("start")){
                    Toast.makeText(OrdersActivity.this, "Please wait while orders are syncing.", Toast.LENGTH_LONG).show();
                }
                else {
                    finish();
                }
            }
        });
        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);
        toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView)findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton)findViewById(R.id.toast_close_btn);
        // Closing the in-screen toast also clears the stored 'custom_toast_message' and finishes
        // the activity; the visibility check keeps a tap on a hidden toast from doing anything.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastLayout.getVisibility() == View.VISIBLE){
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message","").apply();
                    finish();
                }
            }
        });

        // orders filter zone expandable list view
        ordersFilterExpListview = (ExpandableListView)findViewById(R.id.orders_filter_exp_listview);
        // Must run before the adapter is built, because it creates listDataHeader and
        // listDataChild.
        prepareOrdersFilterList();
        ordersFilterListAdapter = new OrdersFilterCustomExpAdapter(OrdersActivity.this,listDataHeader,listDataChild);
        ordersFilterExpListview.setAdapter(ordersFilterListAdapter);
        // Handles a tap on a filter label. It marks that child with a tick and green text, copies
        // the label into the adapter's static header text, reloads orders for the label, rebuilds
        // the grouped list and then collapses the menu group. Returning false reports the click as
        // not handled.
        ordersFilterExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                ((ImageView)view.findViewById(R.id.child_tick_img)).setVisibility(View.VISIBLE);
                TextView zoneTxt = (TextView)view.findViewById(R.id.child_zone_txt);
                zoneTxt.setTextColor(Color.parseColor("#72B669"));
                selectedFilter = zoneTxt.getText().toString();
                OrdersFilterCustomExpAdapter.headerZoneTxt.setText(selectedFilter);
                // 'All' is matched literally against the child label from prepareOrdersFilterList;
                // every other label goes to db.getOrdersFilter unchanged.
                if (selectedFilter.equals("All")){
                    ordersStringArr = new ArrayList<OrderModel>();
                    items = new ArrayList<>();
                    ordersStringArr = db.getOrders();
                    Log.e("ordersStringArr.size()",""+ordersStringArr.size());
                    Collections.reverse(ordersStringArr);

                    // Same one-past-the-end grouping loop as in onCreate: rows for each order,
                    // then the adapter on the final step.
                    for (int j = 0; j<= ordersStringArr.size(); j++){
                        if (j == ordersStringArr.size()){
                            ordersListAdapter = new OrdersListAdapter(OrdersActivity.this,items,ordersStringArr);
                            ordersList.setAdapter(ordersListAdapter);
                            ordersList.setOnItemClickListener(OrdersActivity.this);
                        }
                        else {
                            Log.e("ordersStringArr.get(i).getOrder_business_id()",ordersStringArr.get(j).getOrder_business_id());
                            //checking for section name
                            if (j == 0){
                                items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                                items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(),ordersStringArr.get(0).getOrder_poststatus()+","+ordersStringArr.get(0).getOrder_deliverystatus(),ordersStringArr.get(j).getOrder_id()));
                            }
                            if (j > 0){
                                if (ordersStringArr.get(j).getOrder_date().equals(ordersStringArr.get(j-1).getOrder_date())){
                                    items.add(new OrderItem(ordersStringArr.get(j).getOrder_business_id(),ordersStringArr.get(j).getOrder_poststatus()+","+ordersStringArr.get(j).getOrder_deliverystatus(),ordersStringArr.get(j).getOrder_id()));
                                }
                                else {
                                    items.add(new OrderSection(ordersStringArr.get(j).getOrder_date()));
                                    items.add(new OrderItem(ordersStringArr.get(j).getOrder_business_id(),ordersStringArr.get(j).getOrder_poststatus()+","+ordersStringArr.get(j).getOrder_deliverystatus(),ordersStringArr.get(j).getOrder_id()));
                                }
                            }
                        }
                    }
                }else {
                    ordersStringArr = new ArrayList<OrderModel>();
                    items = new ArrayList<>();
                    ordersStringArr = db.getOrdersFilter(selectedFilter);
                    Log.e("ordersStringArr.size()",""+ordersStringArr.size());
                    Collections.reverse(ordersStringArr);

                    // Same grouping loop over the filtered orders; an empty result sets an empty
                    // adapter, which replaces the previous list.
                    for (int j = 0; j<= ordersStringArr.size(); j++){
                        if (j == ordersStringArr.size()){
                            ordersListAdapter = new OrdersListAdapter(OrdersActivity.this,items,ordersStringArr);
                            ordersList.setAdapter(ordersListAdapter);
                            ordersList.setOnItemClickListener(OrdersActivity.this);
                        }
                        else {
                            Log.e("ordersStringArr.get(i).getOrder_business_id()",ordersStringArr.get(j).getOrder_business_id());
                            //checking for section name
                            if (j == 0){
                                items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                                items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(),ordersStringArr.get(0).getOrder_poststatus()+","+ordersStringArr.get(0).getOrder_deliverystatus(),ordersStringArr.get(0).getOrder_id()));
                            }
                            if (j > 0){
                                if (ordersStringArr.get(j).getOrder_date().equals(ordersStringArr.get(j-1).getOrder_date())){
                                    items.add(new OrderItem(ordersStringArr.get(j).getOrder_business_id(),ordersStringArr.get(j).getOrder_poststatus()+","+ordersStringArr.get(j).getOrder_deliverystatus(),ordersStringArr.get(j).getOrder_id()));
                                }
                                else {
                                    items.add(new OrderSection(ordersStringArr.get(j).getOrder_date()));
                                    items.add(new OrderItem(ordersStringArr.get(j).getOrder_business_id(),ordersStringArr.get(j).getOrder_poststatus()+","+ordersStringArr.get(j).getOrder_deliverystatus(),ordersStringArr.get(j).getOrder_id()));
                                }
                            }
                        }
                    }
                }
                // Collapsing fires the collapse listener below, which returns the menu to
                // wrap-content height.
                expandableListView.collapseGroup(i);
                return false;
            }
        });
        // expandable list view on height changed again & again so that we can manage the height of expandable list view
        ordersFilterExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                if (expandableListView.isGroupExpanded(i))
                    expandableListView.collapseGroup(i);
                else
                    setListViewHeight(expandableListView, i);

                return false;
            }
        });
        ordersFilterExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
            }
        });
        ordersFilterExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // Replaces the fixed height set by setListViewHeight with wrap-content, placed
                // below top_layout with 38 px side margins and a 30 px top margin.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, R.id.top_layout);
                lp.setMargins(38,30,38,0);
                ordersFilterExpListview.setLayoutParams(lp);
            }
        });
        //ending height bug methods of expandable list view

        //orders list view
        ordersList = (ScrollDisabledListView)findViewById(R.id.orders_list);
        // Initial fill with all orders, unfiltered, grouped by the same loop that the receiver and
        // the filter handler use.
        ordersStringArr = new ArrayList<OrderModel>();
        items = new ArrayList<>();
        ordersStringArr = db.getOrders();
        Collections.reverse(ordersStringArr);

        for (int i = 0; i<= ordersStringArr.size(); i++){
            if (i == ordersStringArr.size()){
                ordersListAdapter = new OrdersListAdapter(OrdersActivity.this,items,ordersStringArr);
                ordersList.setAdapter(ordersListAdapter);
                ordersList.setOnItemClickListener(OrdersActivity.this);
            }
            else {
                Log.e("ordersStringArr.get(i).getOrder_business_id()",ordersStringArr.get(i).getOrder_business_id());
                //checking for section name
                if (i == 0){
                    items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                    items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(),ordersStringArr.get(0).getOrder_poststatus()+","+ordersStringArr.get(0).getOrder_deliverystatus(),ordersStringArr.get(0).getOrder_id()));
                }
                if (i > 0){
                    if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i-1).getOrder_date())){
                        items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                    }
                    else {
                        items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));
                        items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                    }
                }
            }
        }

        // Counts down 30 000 ms in 1 000 ms ticks, and the ticks do nothing. If a place-order
        // response does not cancel it first, onFinish drops the request, shows a slow-connection
        // message for 5 seconds and clears the busy indicator.
        timer = new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                timer.cancel();
                // Drops every queued or running request tagged TAG, which covers the place-order
                // requests but not the customer-registration or refresh ones.
                AppController.getInstance().cancelPendingRequests(TAG);
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Slow internet connection. Unable to sync order.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 5000);
                pref.edit().putString("sync", "end").apply();
                syncFrameAnimation.stop();
                syncIndicator.setVisibility(View.GONE);
                syncBtn.setEnabled(true);
            }
        };
        noOrdersTxt = (TextView)findViewById(R.id.no_orders_txt);
        noOrdersTxt.setTypeface(helvetica45Face);
        syncIndicator = (RelativeLayout)findViewById(R.id.sync_indicator_layout);
        syncIndicator.setVisibility(View.GONE);

        syncAnimImg = (ImageView)findViewById(R.id.sync_anim_img);
        syncAnimImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // The drawable is read back from the background just assigned, so this line must follow
        // setBackgroundResource.
        syncFrameAnimation = (AnimationDrawable)syncAnimImg.getBackground();

        syncBtn = (Button)findViewById(R.id.sync_btn);
        syncBtn.setTypeface(helvetica65Face);
        // A missing 'auto_sync' key defaults to "true", so the button is shown when nothing has
        // been stored.
        if (pref.getString("auto_sync", "true").equals("")) {
            syncBtn.setVisibility(View.GONE); //hide when auto_sync = ''
        } else {
            syncBtn.setVisibility(View.VISIBLE);//show otherwise
        }
        ordersArr = new ArrayList<OrderModel>();
        ordersArr = db.getPendingOrders();// geting pending orders...
        // With no pending orders or deliveries the sync button is hidden even if auto_sync would show it.
        if (ordersArr.size() == 0 && db.getPendingDeliveries().size() == 0)
        {
            syncBtn.setVisibility(View.GONE);
            noOrdersTxt.setVisibility(View.VISIBLE);
        }


        // Starts an order sync. With pending orders or deliveries it first puts the screen in its
        // busy state. It then either rolls that state back with a message when the network is
        // missing or too weak, or sets 'orderSync' to 'start' and passes the pending orders to
        // Utils.SyncOrders; progress then arrives through the 'orderSyncing' broadcast.
        syncBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ordersArr = new ArrayList<OrderModel>();
                ordersArr = db.getPendingOrders();

                Utils.createPrefs(OrdersActivity.this);
                Utils.UpdateLocationArr(db);// Upadating Location Array on Sync button click
                // Pending orders and deliveries are read again on each click, so ones added since
                // onCreate are included.
                if (ordersArr.size() > 0 || db.getPendingDeliveries().size() > 0) {
                    syncBtn.setEnabled(false);
                    syncIndicator.setVisibility(View.VISIBLE);
                    syncFrameAnimation.start();
                    ordersList.setScrollingEnabled(false);
                    if (isNetworkAvailable()) {
                        // The network classes 'Not Connected', '2G' and 'Not Found' from
                        // Utils.getNetworkClass count as unusable even when a network reports
                        // connected. In each of these cases the busy state set above is undone.
                        if (Utils.getNetworkClass(OrdersActivity.this).equals("Not Connected") || Utils.getNetworkClass(OrdersActivity.this).equals("2G") || Utils.getNetworkClass(OrdersActivity.this).equals("Not Found")) {
                            syncFrameAnimation.stop();
                            syncIndicator.setVisibility(View.GONE);
                            syncBtn.setEnabled(true);
                            ordersList.setScrollingEnabled(true);
                            pref.edit().putString("orderSync", "end").apply();
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Internet unavailable. Unable to sync orders. Please check your internet connection and try again.");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 5000);
                        } else {
                            // 'orderSync' is written before SyncOrders is called, so onResume, the
                            // back handlers and the touch filter all see the sync as running.
                            if (ordersArr.size() != 0 || db.getPendingDeliveries().size() != 0) {
                                Utils.createPrefs(OrdersActivity.this);
                                pref.edit().putString("orderSync","start").apply();
                                Utils.SyncOrders(db.getPendingOrders(), isNetworkAvailable(), db);
                            }
                        }
                    } else {
                        syncFrameAnimation.stop();
                        syncIndicator.setVisibility(View.GONE);
                        syncBtn.setEnabled(true);
                        ordersList.setScrollingEnabled(true);
                        pref.edit().putString("orderSync", "end").apply();
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Internet unavailable. Unable to sync orders. Please check your internet connection and try again.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 5000);
                    }
                } else {
                    // With nothing pending the busy state was never set, so only the indicator,
                    // button and flag are reset and a notice is shown for 5 seconds.
                    syncFrameAnimation.stop();
                    syncIndicator.setVisibility(View.GONE);
                    syncBtn.setEnabled(true);
                    pref.edit().putString("orderSync", "end").apply();
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("No pending orders to sync.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        });
        // code for sync image button
        syncImagesBtn = (Button)findViewById(R.id.sync_images_btn);
        syncImagesBtn.setTypeface(helvetica65Face);
        // The photo button is shown only when db.getPhoto has entries. If the order sync button is
        // hidden, the photo button is re-anchored to its parent's bottom right corner with a 20 px
        // bottom margin.
        if (db.getPhoto().size()>0){
            syncImagesBtn.setVisibility(View.VISIBLE);
            if (syncBtn.getVisibility() == View.GONE || syncBtn.getVisibility() == View.INVISIBLE){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.bottomMargin = 20;
                syncImagesBtn.setLayoutParams(lp);
            }
        }else {
            syncImagesBtn.setVisibility(View.GONE);
        }
        // Uploads stored photos through Utils.syncImages, using the same network checks as the
        // order sync. On a usable network it disables itself and shows the busy indicator;
        // otherwise it shows a 5-second message. It never touches the 'orderSync' flag.
        syncImagesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    if (Utils.getNetworkClass(OrdersActivity.this).equals("Not Connected") || Utils.getNetworkClass(OrdersActivity.this).equals("2G") || Utils.getNetworkClass(OrdersActivity.this).equals("Not Found")) {
                        syncFrameAnimation.stop();
                        syncIndicator.setVisibility(View.GONE);
                        syncImagesBtn.setEnabled(true);
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Internet unavailable. Unable to sync pictures. Please check your internet connection and try again.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 5000);
                    } else {
                        syncImagesBtn.setEnabled(false);
                        syncIndicator.setVisibility(View.VISIBLE);
                        syncFrameAnimation.start();
                        Utils.createPrefs(OrdersActivity.this);
                        Utils.syncImages(db);
                    }
                }
                else {
                    syncFrameAnimation.stop();
                    syncIndicator.setVisibility(View.GONE);
                    syncImagesBtn.setEnabled(true);
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Internet unavailable. Unable to sync pictures. Please check your internet connection and try again.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 5000);
                }
            }
        });

        // Registered last so that every field the receiver uses is already set; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("orderSyncing"));
    }

    /**
     * While 'orderSync' reads 'start', every ACTION_MOVE event is consumed here before any view
     * sees it, which blocks drags and scrolls. Down and up events still reach the views, so taps
     * keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && pref.getString("orderSync","").equals("start")) {
            return true;
        }
        return super.dispatchTouchEvent( ev );
    }
    /**
     * Restores the busy or idle look from the 'orderSync' flag, since a sync can start or end
     * while the screen is not in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pref.getString("orderSync","").equals("start")){
            syncBtn.setEnabled(false);
            syncIndicator.setVisibility(View.VISIBLE);
            syncFrameAnimation.start();
            ordersList.setScrollingEnabled(false);
        }
        else {
            syncBtn.setEnabled(true);
            syncIndicator.setVisibility(View.GONE);
            syncFrameAnimation.stop();
            ordersList.setScrollingEnabled(true);
        }
        AppController.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppController.activityPaused();
    }

    /**
     * Reports the pause to AppController, calls Utils.cancelOrderSync, and only then unregisters
     * the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppController.activityPaused();
        Utils.cancelOrderSync();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Refuses to close while the flag reads 'start'; any other value, including a missing key,
     * lets finish run.
     */
    @Override
    public void onBackPressed() {
        if (pref.getString("orderSync","").equals("start")){
            Toast.makeText(this, "Please wait while orders are syncing.", Toast.LENGTH_LONG).show();
        }
        else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OrderItem currentItem = (OrderItem) items.get(i);
    }




    /**
     * Builds the filter menu data: one header titled 'Filter Orders' holding six labels, the first
     * of which, 'All', onChildClick treats as no filter.
     */
    private void prepareOrdersFilterList() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        // Adding child data
        listDataHeader.add("Filter Orders");
        List<String> orders = new ArrayList<String>();
        orders.add("All");
        orders.add("New");
        orders.add("Update");
        orders.add("Damaged");
        orders.add("Expired");
        orders.add("Return");
        listDataChild.put(listDataHeader.get(0), orders); // Header, Child data
    }

    /**
     * Gives the menu an explicit height equal to what it will need after group is toggled. Every
     * group header is measured at the list's exact width, and children are counted for open groups
     * other than group, and for group itself when it is currently closed. Divider heights between
     * headers are added, and any total under 10 px becomes 200 px. Example: one 60 px header, six
     * closed children of 50 px and a 2 px divider give 60 + 300 + 2 × 0 = 360 px.
     */
    private void setListViewHeight(ExpandableListView expandableList, int group) {
        ExpandableListAdapter listAdapter = expandableList.getExpandableListAdapter();
        int totalHeight = 0;
        // Views are measured with an exact width and an unspecified height, so each one reports
        // its natural height for that width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(expandableList.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, expandableList);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if ((expandableList.isGroupExpanded(i) && i != group) || (!expandableList.isGroupExpanded(i) && i == group)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, expandableList);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = expandableList.getLayoutParams();
        int height = totalHeight + (expandableList.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        if (height < 10)
            height = 200;
        params.height = height;
        expandableList.setLayoutParams(params);
        expandableList.requestLayout();
    }

    // adding customer if only he is offline(If the customer_id contains _ct means offline customer)
    private void addMerchant(String url) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("type").equals("1")) {
                        db.deleteOfflineCustomer(ordersArr.get(count).getOrder_business_id());
                        tempID = response.getString("data");
                        // The replace needs the exact text "customer_id":"<old id>" with no
                        // spaces; JSON stored in any other form is sent with the old id. Example:
                        // "customer_id":"7_ct" with data 512 becomes "customer_id":"512".
                        tempString = ordersArr.get(count).getOrder_string().replace("\"customer_id\":\"" + ordersArr.get(count).getOrder_business_id() + "\"", "\"customer_id\":\"" + tempID + "\"");
                        timer.start();
                        PlaceOrderArray(ordersArr.get(count).getOrder_id(), tempID, tempString, ordersArr.get(count).getOrder_poststatus(),ordersArr.get(count).getOrder_date());
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    } else {
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The tag 'addCustomerTag' lets these requests be cancelled separately from the
        // place-order ones, which the timeout cancels by TAG.
        req.setTag("addCustomerTag");
        req.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    // Place order method
    private void PlaceOrderArray(final String orderid, final String orderbusinessid, final String orderString, final String orderPostStatus,final String orderDate) {
        // A one-element array, so the anonymous listener can assign the message. It stays empty if
        // the response is not JSON with a 'message' key, and that case counts as a failure.
        final String[] message = {""};
        String PLACE_ORDER_URL = Utils.baseURL + "postArrOrder.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                PLACE_ORDER_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    message[0] = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (message[0].equals("inserted Data")) {
                    timer.cancel();
                    db.deleteOrder(orderid);
                    // The rebuilt list shows all orders and does not keep a filter chosen in the
                    // menu.
                    items = new ArrayList<>();
                    ordersStringArr = new ArrayList<OrderModel>();
                    ordersStringArr = db.getOrders();
                    Log.e("ordersStringArr.size()",""+ordersStringArr.size());
                    Collections.reverse(ordersStringArr);

                    for (int i = 0; i<= ordersStringArr.size(); i++){
                        if (i == ordersStringArr.size()){
                            ordersListAdapter = new OrdersListAdapter(OrdersActivity.this,items,ordersStringArr);
                            ordersList.setAdapter(ordersListAdapter);
                            ordersList.setOnItemClickListener(OrdersActivity.this);
                        }
                        else {
                            Log.e("ordersStringArr.get(i).getOrder_business_id()",ordersStringArr.get(i).getOrder_business_id());
                            //checking for section name
                            if (i == 0){
                                items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                                items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(),ordersStringArr.get(0).getOrder_poststatus()+","+ordersStringArr.get(0).getOrder_deliverystatus(),ordersStringArr.get(0).getOrder_id()));
                            }
                            if (i > 0){
                                if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i-1).getOrder_date())){
                                    items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                                }
                                else {
                                    items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));
                                    items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(),ordersStringArr.get(i).getOrder_poststatus()+","+ordersStringArr.get(i).getOrder_deliverystatus(),ordersStringArr.get(i).getOrder_id()));
                                }
                            }
                        }
                    }
                    // Example: with three pending orders, count goes 0, 1, 2, 3, and the third
                    // success ends the chain because 3 >= 3.
                    count++;
                    if (count >= ordersArr.size()) { // when we complete placing orders
                        timer.cancel();
                        syncFrameAnimation.stop();
                        syncIndicator.setVisibility(View.GONE);
                        syncBtn.setEnabled(true);
                        pref.edit().putString("sync", "end").apply();// end the sync process
                        try {
                            // The server is asked with the newest local customer timestamp
                            // (URL-encoded), the license and employee ids, and today's date from
                            // getCurrentDate.
                            String CUSTOMER_DATA_URL = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshOfflineCustomerData(CUSTOMER_DATA_URL);// Refreshing data of all the customer Assigned
                            Log.e("customerDataUrl", CUSTOMER_DATA_URL);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (ordersArr.get(count).getOrder_business_id().endsWith("_ct")) { // next order belongs to an offline customer
                        // A business id ending in '_ct' marks an offline customer; its stored
                        // record is read so the customer can be registered on the server before
                        // its order goes out.
                        ArrayList<CustomerModel> customerRecord = db.getCustomerRecord(ordersArr.get(count).getOrder_business_id());
                        try {
                            // Every customer field is UTF-8 URL-encoded into the query string;
                            // customerRecord.get(0) requires that a stored record exists for that
                            // id.
                            addURL = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(customerRecord.get(0).getCustomer_businessname(), "utf-8") + "&customername=" + URLEncoder.encode(customerRecord.get(0).getCustomer_customername(), "utf-8") + "&email=" + URLEncoder.encode(customerRecord.get(0).getCustomer_email(), "utf-8") + "&address=" + URLEncoder.encode(customerRecord.get(0).getCustomer_address(), "utf-8") + "&subaddress=" + URLEncoder.encode(customerRecord.get(0).getCustomer_subaddress(), "utf-8") + "&mobile=" + URLEncoder.encode(customerRecord.get(0).getCustomer_mobile(), "utf-8") + "&cnic=" + URLEncoder.encode(customerRecord.get(0).getCustomer_cnic(), "utf-8") + "&zoneid=" + URLEncoder.encode(customerRecord.get(0).getCustomer_zoneid(), "utf-8") + "&location=" + URLEncoder.encode(customerRecord.get(0).getCustomer_location(), "utf-8") + "&typeid=" + URLEncoder.encode(customerRecord.get(0).getCustomer_typeid(), "utf-8") + "&gst_no=" + URLEncoder.encode(customerRecord.get(0).getCustomer_gstnumber(), "utf-8") + "&ntn_no=" + URLEncoder.encode(customerRecord.get(0).getCustomer_ntnnumber(), "utf-8") + "&gst_value=" + URLEncoder.encode(customerRecord.get(0).getCustomer_gst_reg_value(), "utf-8") + "&gst_nonfiler=" + URLEncoder.encode(customerRecord.get(0).getCustomer_gst_non_reg_value(), "utf-8") + "&advance_tax=" + URLEncoder.encode(customerRecord.get(0).getCustomer_advance_tax_filer_value(), "utf-8") + "&advance_tax_nonfiler=" + URLEncoder.encode(customerRecord.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8") + "&gst_status=" + URLEncoder.encode(customerRecord.get(0).getCustomer_gst_status(), "utf-8") + "&ntn_status=" + URLEncoder.encode(customerRecord.get(0).getCustomer_ntn_status(), "utf-8") + "&license_id=" + licenseId + "&customer_tempid=" + URLEncoder.encode(customerRecord.get(0).getCustomer_tempid(), "utf-8");
                            addMerchant(addURL);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        timer.start();
                        PlaceOrderArray(ordersArr.get(count).getOrder_id(),ordersArr.get(count).getOrder_business_id(),ordersArr.get(count).getOrder_string(),ordersArr.get(count).getOrder_poststatus(),ordersArr.get(count).getOrder_date());
                    }
                } else { // when failed to place order
                    // The timer is cancelled so no timeout message follows. The order is stored as
                    // 'pending' again and count is not advanced, so this call sends no further
                    // orders.
                    timer.cancel();
                    db.updateOrder(orderid, orderbusinessid, orderString, "pending",orderPostStatus);
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored here; if the timer is still running, its onFinish drops
            // the request and shows the slow-connection message.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post orders url
                Map<String, String> params = new HashMap<String, String>();
                params.put("arrPoints", orderString);
                return params;
            }
        };
        // Zero initial timeout, with the default retry count and backoff multiplier; the TAG set
        // below lets the timer's onFinish cancel this request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        strReq.setTag(TAG);
        AppController.getInstance().addToRequestQueue(strReq);

    }

    //Refreshing customer data after the all order is placed!
    public void RefreshOfflineCustomerData(String URL) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray dataArr = response.getJSONArray("data");
                            Log.e("in RefreshOfflineCustomerData", response.toString());
                            if (dataArr.length() != 0) {
                                new RefreshofflineCustomerDB().execute(response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed refresh is not sent again: the next refresh asks from the same newest
                // timestamp.
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(req, "json_obj_req");
    }

    /**
     * Formats the current time as year-month-day with four, two and two digits in the default time
     * zone; it returns null only if formatting throws.
     */
    public static String getCurrentDate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String st = sdf.format(date);
            return st;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // check network connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Asyntask class to update, add or delete for customers.
    public class RefreshofflineCustomerDB extends AsyncTask<JSONObject, Void, String> {
        /**
         * Current record and the full array, held as fields while the loop in doInBackground runs.
         */
        JSONObject dataArrObj;
        JSONArray dataArr;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(JSONObject... jsonArrays) {

            try {
                Log.e("RefreshofflineCustomerDB response", jsonArrays[0].toString());
                dataArr = jsonArrays[0].getJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    dataArrObj = dataArr.getJSONObject(i);
                    // uid is parsed as an int for the existence check. The update keeps the
                    // customer's local have-order flag, visited flag, order timestamp and serial,
                    // reading each back from the database; two further fields are passed as 0.0
                    // and an empty string.
                    if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                        db.updateCustomerData(new CustomerModel(dataArrObj.getString("uid"), dataArrObj.getString("businessname"), dataArrObj.getString("customername"), dataArrObj.getString("email"),
                                dataArrObj.getString("address"), dataArrObj.getString("subaddress"), dataArrObj.getString("mobile"), dataArrObj.getString("idcard"), dataArrObj.getString("zoneid"),
                                dataArrObj.getString("location"), dataArrObj.getString("typeid"), dataArrObj.getString("gst_no"), dataArrObj.getString("ntn_no"),
                                dataArrObj.getString("timestamp"),0.0,"",dataArrObj.getString("publishtype"),db.getCustomerHaveOrder(dataArrObj.getString("uid")),db.getCustomerVisited(dataArrObj.getString("uid")),db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")),db.getCustomerSerial(dataArrObj.getString("uid")),dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),dataArrObj.getString("gst_nonfiler"),dataArrObj.getString("advance_tax"),dataArrObj.getString("advance_tax_nonfiler"),dataArrObj.getString("gst_status"),dataArrObj.getString("ntn_status")));
                    } else {
                        // A matching temp id means this server record is a customer first created
                        // offline. Each of its pending orders is pointed at the server uid, and on
                        // the final loop step, after all orders are updated, the offline row is
                        // deleted.
                        if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))){
                            ArrayList<OrderModel> pendignOrderOfOfflineCustomer = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));
                            for (int j = 0; j <= pendignOrderOfOfflineCustomer.size(); j++){
                                if (j == pendignOrderOfOfflineCustomer.size()){
                                    db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                }
                                else {
                                    db.updatePendingOrders(pendignOrderOfOfflineCustomer.get(j).getOrder_id(),dataArrObj.getString("uid"));
                                }
                            }
                        }
                        // The record is added only when it has no temp id or no customer row
                        // already carries that temp id, so the same temp id is not added twice.
                        if (dataArrObj.getString("customer_tempid").isEmpty() || !db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrObj.getString("customer_tempid"))){
                            // Serial number: with no customers stored, the record's position plus
                            // one is used, so i = 2 gives '3'. Otherwise the stored maximum plus
                            // one is used, so '41' gives '42'. The maximum is read again for each
                            // record, so records added earlier in this loop raise it.
                            if (db.getMaxCustomerSerial() == null) {
                                db.addCustomerData(new CustomerModel(dataArrObj.getString("uid"), dataArrObj.getString("businessname"), dataArrObj.getString("customername"), dataArrObj.getString("email"), dataArrObj.getString("address"),
                                        dataArrObj.getString("subaddress"), dataArrObj.getString("mobile"), dataArrObj.getString("idcard"), dataArrObj.getString("zoneid"), dataArrObj.getString("location"),
                                        dataArrObj.getString("typeid"), dataArrObj.getString("gst_no"), dataArrObj.getString("ntn_no"), dataArrObj.getString("timestamp"),0.0,"",dataArrObj.getString("publishtype"),"0","0","",String.valueOf(i+1),dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),dataArrObj.getString("gst_nonfiler"),dataArrObj.getString("advance_tax"),dataArrObj.getString("advance_tax_nonfiler"),dataArrObj.getString("gst_status"),dataArrObj.getString("ntn_status")));
                            } else {
                                db.addCustomerData(new CustomerModel(dataArrObj.getString("uid"), dataArrObj.getString("businessname"), dataArrObj.getString("customername"), dataArrObj.getString("email"), dataArrObj.getString("address"),
                                        dataArrObj.getString("subaddress"), dataArrObj.getString("mobile"), dataArrObj.getString("idcard"), dataArrObj.getString("zoneid"), dataArrObj.getString("location"),
                                        dataArrObj.getString("typeid"), dataArrObj.getString("gst_no"), dataArrObj.getString("ntn_no"), dataArrObj.getString("timestamp"),0.0,"",dataArrObj.getString("publishtype"),"0","0","",String.valueOf(Integer.parseInt(db.getMaxCustomerSerial()) + 1),dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),dataArrObj.getString("gst_nonfiler"),dataArrObj.getString("advance_tax"),dataArrObj.getString("advance_tax_nonfiler"),dataArrObj.getString("gst_status"),dataArrObj.getString("ntn_status")));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop; records processed before it stay written.
                e.printStackTrace();
            }
            return "Executed";
        }


        @Override
        protected void onPostExecute(String s) {

        }

    }


}
