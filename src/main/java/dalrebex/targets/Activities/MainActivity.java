/*
 * Runs the home screen's lifecycle. onCreate wires the views and the drawer, registers the
 * date-change callback with Session, and starts the download when a network is up. onResume
 * re-reads the permission flags, rebuilds today's customer list and listens for push broadcasts
 * until onPause. A download sends one Volley request per master-data endpoint plus the customer
 * request, and the van-load request for a spot seller. A shared pendingDownloads counter and the
 * downloadFailed flag let the last answer hide the progress bar, refresh the list and report any
 * failure. Today's area and type choice is read through daySelection, which drops it once the
 * stored day is not today.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Interfaces.GlobalReceiverCallBack;
import dalrebex.targets.Models.CategoryModel;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.DiscountModel;
import dalrebex.targets.Models.DiscountOfferActivModel;
import dalrebex.targets.Models.DiscountOfferActivPlusModel;
import dalrebex.targets.Models.DiscountOfferModel;
import dalrebex.targets.Models.FormsModel;
import dalrebex.targets.Models.GroupDiscountModel;
import dalrebex.targets.Models.GroupDiscountOfferActivModel;
import dalrebex.targets.Models.GroupDiscountOfferActivPlusModel;
import dalrebex.targets.Models.GroupDiscountOfferModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ItemPricesModel;
import dalrebex.targets.Models.OfferModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.Models.SumDiscountModel;
import dalrebex.targets.Models.TypeModel;
import dalrebex.targets.Models.ZoneModel;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Session;
import dalrebex.targets.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen. On start (when online) it downloads the master data and the customers of the day;
 * it lets the user choose today's areas and types ("DayZoneID", "DayTypeID" string sets of ids,
 * "DayTimestamp" yyyy-MM-dd), lists the customers of that choice (a tap stores pref "id" and opens
 * CustomerActivity), and offers the screens that start from here, each only where the signed-in
 * user's flags allow it. Extras: "selectedCompanyId" (passed on to the customer screen) and
 * "message" (a push notification's text, shown in the banner, as is a push message that arrives
 * while the screen is in front).
 *
 * Master data: one GET per table, Utils.baseURL + endpoint +
 * "?timestamp=&lt;table's max timestamp, URL-encoded, or 2010 when empty&gt;&amp;license_id=&amp;empid=".
 * Answer: {"type":"1","data":[row, ...]} with the rows whose timestamp is newer than the one sent
 * ("type" "0" or an empty array: nothing new). Each row is a JSON object of strings carrying its
 * table's columns by name (ids are integer strings):
 * getZoneData.php            zone: uid, name, timestamp
 * getTypeData.php            business_type: uid, name, categoryid, publishtype, timestamp
 * getCategoryData.php        business_category: uid, name, publishtype, timestamp
 * getCompanyData.php         company: uid, name, summary_discount_type, timestamp, publishtype
 * getProductData.php         product: uid, companyid, name, timestamp, status
 * getItemsData.php           item: uid, productid, name, image, unitprice, ctn_size, stock, isoffer,
 *                            discountonoffer, gid, gid_discount_offer, status, discount_slab,
 *                            offer_slab, is_gst, is_advance_tax, tax_price, comment, isfoc,
 *                            timestamp, offer_activ_slab, gid_discount_offer_active,
 *                            gid_discount_offer_active_plus, gid_discount_itemwise,
 *                            offer_activ_plus_slab, box_size, sku_code
 * getItemPricesData.php      items_prices: uid, item_id, price, bussiness_cat_id, distributor_id,
 *                            timestamp
 * getDiscountData.php        discount: uid, categoryid, itemid, slabstart, slabend, discount,
 *                            discounttype, startdate, enddate, publishtype, multiply, timestamp,
 *                            customer_id, is_factor
 * getDiscountOfferData.php, getDiscountOfferActivData.php, getDiscountOfferActivPlusData.php
 *                            discount_offer, discount_offer_active, discount_offer_active_plus:
 *                            the discount columns plus is_disc_on_tp
 * getOfferData.php           offer: uid, categoryid, itemid, slabstart, slabend, offer, offertype,
 *                            startdate, enddate, publishtype, timestamp
 * getGroupDiscountData.php, getGroupDiscountOfferData.php, getGroupDiscountOfferActivData.php,
 * getGroupDiscountOfferActivPlusData.php
 *                            group_discount, group_discount_offer, group_discount_offer_active,
 *                            group_discount_offer_active_plus: uid, name, primary_item_id,
 *                            offer_item_id, timestamp
 * getSumDiscountData.php     sum_discount: uid, customerid, startvalue, endvalue, discount,
 *                            discounttype, startdate, enddate, publishtype, timestamp
 * getFormsData.php           forms: uid, form_id, form_title, buttonid, title, value, order_no,
 *                            type, is_web, publishtype, timestamp
 * A row whose uid is already stored updates it, any other row is added.
 * Customers come from getCustomerDataByDate.php as the customer screens ask for them, merged the
 * same way.
 * A spot seller's van is loaded once a day: until today's load is stored, getSpotSaleStockData.php
 * ("?saledate=yyyy-MM-dd&amp;license_id=&amp;empid=") is asked for it, answering rows of
 * spotsale_stock: order_id (the order that loaded the van), itemid, qty_issued. A load of another
 * order (an earlier day's) is cleared first.
 */
public class MainActivity extends Activity {

    /**
     * Requests are sent in this order. Each name also selects, in maxTimeStamp and saveRow, the
     * table that is read and written. Any name without a case there falls to the forms table, so a
     * new endpoint needs a case in both methods.
     */
    static final String[] MASTER_DATA_ENDPOINTS = {
            "getZoneData.php", "getTypeData.php", "getCategoryData.php", "getCompanyData.php",
            "getProductData.php", "getItemsData.php", "getItemPricesData.php", "getDiscountData.php",
            "getDiscountOfferData.php", "getDiscountOfferActivData.php", "getDiscountOfferActivPlusData.php",
            "getOfferData.php", "getGroupDiscountData.php", "getGroupDiscountOfferData.php",
            "getGroupDiscountOfferActivData.php", "getGroupDiscountOfferActivPlusData.php",
            "getSumDiscountData.php", "getFormsData.php"};

    /**
     * Set as the tag on every sync request, so onDestroy can cancel the requests still queued when
     * the screen goes away.
     */
    public static final String MAIN_SYNC_TAG = "mainSyncTag";

    SharedPreferences pref;
    /**
     * Preferences file holding the signed-in user's data and permission flags, today's choice, and
     * the banner message left by other screens.
     */
    String prefName = "IVY_Traders";
    DatabaseHandler db;

    Typeface helvetica45Face, helvetica55Face, helvetica65Face;

    ImageButton menuBtn, toastCloseBtn;
    View drawerLayout;
    RelativeLayout toastLayout;
    TextView toastTxt, empNameTxt, todayDateTxt, drawerEmpNameTxt;
    Button selectAreaBtn, selectTypeBtn, addCustomerBtn, pjpBtn, primaryOrderBtn, stockEntryBtn;
    RelativeLayout unsyncedDeliveriesBtn;
    ListView customersList;
    ProgressBar syncProgress;

    /**
     * Stays empty unless the starting intent carries the extra. It is only passed on to
     * CustomerActivity.
     */
    String selectedCompanyId = "";
    /**
     * Rows of the list in display order. The click handler indexes this list by position, so
     * refreshDayCustomers replaces it together with the adapter to keep the two in step.
     */
    ArrayList<CustomerModel> dayCustomers = new ArrayList<>();

    /**
     * Answers still awaited in the current download. Each answer, success or error, decrements it
     * once in downloadDone. Example: 18 endpoints plus the customer request gives 19, and 20 for a
     * spot seller who has no load stored for today.
     */
    int pendingDownloads = 0;
    /**
     * Set by any failed or unparsable answer and read only when the counter reaches zero, so one
     * download shows at most one failure message.
     */
    boolean downloadFailed = false;

    /**
     * Kept in a field so that onDestroy unregisters the same instance from Session.
     */
    GlobalReceiverCallBack dateChangeCallBack;

    // A push message that arrives while the app is in front (MyFirebaseMessagingService's local
    // "pushNotification" broadcast) shows in the banner.
    BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showToast(intent.getStringExtra("message"));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main);

        // Mode 0 is MODE_PRIVATE.
        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);
        Utils.createPrefs(this);

        if (getIntent().getStringExtra("selectedCompanyId") != null) {
            selectedCompanyId = getIntent().getStringExtra("selectedCompanyId");
        }

        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also clears the stored message, so the next onResume does not show it
                // again.
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        empNameTxt = (TextView) findViewById(R.id.emp_name_txt);
        empNameTxt.setTypeface(helvetica65Face);
        empNameTxt.setText(pref.getString("name", ""));

        todayDateTxt = (TextView) findViewById(R.id.today_date_txt);
        todayDateTxt.setTypeface(helvetica45Face);
        todayDateTxt.setText(new SimpleDateFormat("EEEE - dd MMM yyyy").format(new Date()));

        syncProgress = (ProgressBar) findViewById(R.id.sync_progress);
        syncProgress.setVisibility(View.GONE);

        // Side drawer, opened and closed by the menu button.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setVisibility(View.GONE);
        menuBtn = (ImageButton) findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setVisibility(drawerLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(pref.getString("name", ""));

        // Each row closes the drawer and opens its screen. Only the deliveries row is kept,
        // because onResume hides it for users without a bdo_id.
        drawerRow(R.id.unsynced_orders_btn, R.id.unsynced_orders_txt, OrdersActivity.class);
        unsyncedDeliveriesBtn = drawerRow(R.id.unsynced_deliveries_btn, R.id.unsynced_deliveries_txt, DeliverOrdersActivity.class);
        drawerRow(R.id.todays_sale_btn, R.id.todays_sale_txt, TodaysSaleActivity.class);
        drawerRow(R.id.stock_btn, R.id.stock_txt, StockReportActivity.class);
        drawerRow(R.id.my_orders_btn, R.id.my_orders_txt, MyOrdersActivity.class);
        drawerRow(R.id.my_profile_btn, R.id.my_profile_txt, MyProfileActivity.class);
        drawerRow(R.id.settings_btn, R.id.settings_txt, SettingsActivity.class);

        RelativeLayout contactDeveloperBtn = (RelativeLayout) findViewById(R.id.contact_developer_btn);
        ((TextView) findViewById(R.id.contact_developer_txt)).setTypeface(helvetica55Face);
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI is answered only by email apps. The body carries
                // the user's ids and version from preferences and the device details from Build.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "developer@appmaker.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                email.putExtra(Intent.EXTRA_TEXT, "Employee Name: " + pref.getString("name", "") + "\n" + "Employee ID: " + pref.getString("uid", "") + "\n"
                        + " License ID: " + pref.getString("license_number", "") + "\n" + " Version number: " + pref.getString("versionName", "") + "\n"
                        + " Version date: " + pref.getString("versionDate", "") + "\n" + " Device name:" + Build.MANUFACTURER
                        + "\n" + " Device model:" + Build.MODEL + "\n" + " Device OS:" + Build.VERSION.SDK_INT
                        + "\n\n");
                startActivity(Intent.createChooser(email, "Send email"));
            }
        });

        selectAreaBtn = (Button) findViewById(R.id.select_area_btn);
        selectAreaBtn.setTypeface(helvetica55Face);
        selectAreaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAreas();
            }
        });

        selectTypeBtn = (Button) findViewById(R.id.select_type_btn);
        selectTypeBtn.setTypeface(helvetica55Face);
        selectTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypes();
            }
        });

        addCustomerBtn = (Button) findViewById(R.id.add_customer_btn);
        addCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form offers only today's areas and types.
                if (daySelection("DayZoneID").size() == 0 || daySelection("DayTypeID").size() == 0) {
                    showToast("Please select today's area and type first.");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, AddActivity.class);
                // The mode extra reflects connectivity at the moment of the tap, not when the
                // screen was created.
                intent.putExtra("mode", isNetworkAvailable() ? "online" : "offline");
                startActivity(intent);
            }
        });

        pjpBtn = (Button) findViewById(R.id.pjp_btn);
        pjpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in stores the distributor list only for a BDO; anyone else has none, which
                // the journey plan shows as the user's own plan.
                if (!pref.contains("distributor_arr")) {
                    pref.edit().putStringSet("distributor_arr", new HashSet<String>()).apply();
                }
                startActivity(new Intent(MainActivity.this, PJPActivity.class));
            }
        });

        primaryOrderBtn = (Button) findViewById(R.id.primary_order_btn);
        primaryOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PrimaryOrderActivity.class));
            }
        });

        stockEntryBtn = (Button) findViewById(R.id.stock_entry_btn);
        stockEntryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, FOCActivity.class);
                intent.putExtra("Activity", "Stock");
                startActivity(intent);
            }
        });

        customersList = (ListView) findViewById(R.id.customers_list);
        customersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pref.edit().putString("id", dayCustomers.get(position).getCustomer_id()).apply();
                Intent intent = new Intent(MainActivity.this, CustomerActivity.class);
                intent.putExtra("selectedCompanyId", selectedCompanyId);
                startActivity(intent);
            }
        });

        // A date change ends the working day: today's choice and counters go, and the user checks
        // in again (a BDO picks a distributor first). The receiver then resets check-in and the
        // customer tables.
        dateChangeCallBack = new GlobalReceiverCallBack() {
            @Override
            public void onCallBackReceived(Context context, Intent intent) {
                pref.edit().remove("DayTimestamp").remove("DayZoneID").remove("DayTypeID")
                        .remove("today_visits").remove("today_orders").remove("today_qty").remove("today_sale").apply();
                Intent next = new Intent(MainActivity.this,
                        pref.getString("bdo_id", "0").equalsIgnoreCase("0") ? CheckInActivity.class : SelectUserActivity.class);
                // NEW_TASK with CLEAR_TASK drops every screen of the old day from the back stack,
                // and finish() ends this one, so Back cannot return to the previous day's state.
                next.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(next);
                finish();
            }
        };
        Session.register(dateChangeCallBack);

        if (getIntent().getStringExtra("message") != null) {
            showToast(getIntent().getStringExtra("message"));
        }

        // After a restart of the app the checked-in day's location tracking goes on.
        if (pref.getString("checkin", "").equalsIgnoreCase("true")) {
            startService(new Intent(this, LocationUpdateServiceNew.class));
        }

        // Offline, the screen works from the local tables alone and no progress bar appears.
        if (isNetworkAvailable()) {
            downloadData();
        }
    }

    /**
     * Sets the label font, opens target on a tap after hiding the drawer, and returns the row for
     * callers that change its visibility later.
     */
    private RelativeLayout drawerRow(int btnId, int txtId, final Class<?> target) {
        RelativeLayout row = (RelativeLayout) findViewById(btnId);
        ((TextView) findViewById(txtId)).setTypeface(helvetica55Face);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.setVisibility(View.GONE);
                startActivity(new Intent(MainActivity.this, target));
            }
        });
        return row;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flags can change while another screen is open (stock entry clears enter_stock).
        addCustomerBtn.setVisibility(pref.getString("add_customer", "0").equals("1") ? View.VISIBLE : View.GONE);
        // A flag shows its button only when it is exactly "1"; a missing flag reads as "0" and
        // hides it.
        primaryOrderBtn.setVisibility(pref.getString("is_primaryOrder", "0").equals("1") ? View.VISIBLE : View.GONE);
        stockEntryBtn.setVisibility(pref.getString("enter_stock", "0").equals("1") ? View.VISIBLE : View.GONE);
        // The deliveries row is shown only to BDOs; it is hidden when bdo_id is "0" or missing.
        unsyncedDeliveriesBtn.setVisibility(pref.getString("bdo_id", "0").equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);

        // Rebuilt on every return, so the list and the button labels follow the current stored
        // choice and the tables.
        refreshDayCustomers();
        // Registered here and unregistered in onPause, so push messages reach the banner only
        // while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));

        // A message left by the screen that sent the user here shows for 3 seconds, then is cleared.
        if (pref.getString("custom_toast_message", "").length() != 0) {
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText(pref.getString("custom_toast_message", ""));
            // Unlike showToast, this timer also clears the stored message, so that message is
            // shown once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }, 3000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Session.unregister(dateChangeCallBack);
        // The application singleton is checked for null before use. Cancelling by tag stops
        // answers that would otherwise update this destroyed screen.
        if (AppController.getInstance() != null) {
            AppController.getInstance().cancelPendingRequests(MAIN_SYNC_TAG);
        }
    }

    // Today's choice counts only on the day it was made.
    private Set<String> daySelection(String key) {
        // Example: ids {3, 7} saved with yesterday's DayTimestamp give an empty set, the same as
        // never having chosen.
        Set<String> ids = pref.getStringSet(key, null);
        if (ids == null || !getCurrentDate().equals(pref.getString("DayTimestamp", ""))) {
            return new HashSet<>();
        }
        return ids;
    }

    private void saveDaySelection(String key, Set<String> ids) {
        String today = getCurrentDate();
        SharedPreferences.Editor editor = pref.edit();
        // A choice from another day is dropped before saving. Choosing today's areas therefore
        // does not keep yesterday's types.
        if (!today.equals(pref.getString("DayTimestamp", ""))) {
            editor.remove("DayZoneID").remove("DayTypeID");
        }
        // DayTimestamp is written with every save, which marks the whole choice as today's.
        editor.putStringSet(key, ids).putString("DayTimestamp", today).apply();
        refreshDayCustomers();
    }

    private void chooseAreas() {
        ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> ids = new ArrayList<>();
        // Zones are listed by name and each name's id is looked up. A name seen twice is listed
        // once, with the id getZoneID gives for it.
        for (String name : db.getAllZoneNames()) {
            if (!names.contains(name)) {
                names.add(name);
                ids.add(db.getZoneID(name));
            }
        }
        showChoiceDialog("Select area", names, ids, "DayZoneID");
    }

    private void chooseTypes() {
        ArrayList<String> names = new ArrayList<>();
        final ArrayList<String> ids = new ArrayList<>();
        for (String name : db.getAllTypeNames()) {
            // Unpublished types have no id and are not offered.
            String typeId = db.getTypeID(name);
            // names and ids grow together, so entry i of the dialog matches ids.get(i).
            if (typeId.length() != 0 && !names.contains(name)) {
                names.add(name);
                ids.add(typeId);
            }
        }
        showChoiceDialog("Select type", names, ids, "DayTypeID");
    }

    private void showChoiceDialog(String title, ArrayList<String> names, final ArrayList<String> ids, final String key) {
        // Empty tables mean no download has filled them yet, so there is nothing to choose.
        if (names.size() == 0) {
            showToast("No data found. Please connect to the internet and open the app again.");
            return;
        }
        Set<String> chosen = daySelection(key);
        // Pre-checked from today's stored ids. The array is shared with the listener and updated
        // in place as boxes change.
        final boolean[] checked = new boolean[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            checked[i] = chosen.contains(ids.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored set is rebuilt from the boxes. Unchecking everything saves an
                        // empty set, and the button falls back to its "Select" label.
                        Set<String> selection = new HashSet<>();
                        for (int i = 0; i < ids.size(); i++) {
                            if (checked[i]) {
                                selection.add(ids.get(i));
                            }
                        }
                        saveDaySelection(key, selection);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    // Lists the customers of today's areas and types and names the choice on the two buttons.
    private void refreshDayCustomers() {
        // Copied into lists for the name lookups and the database query. A stale choice arrives
        // here empty.
        ArrayList<String> zoneIds = new ArrayList<>(daySelection("DayZoneID"));
        ArrayList<String> typeIds = new ArrayList<>(daySelection("DayTypeID"));

        ArrayList<String> zoneNames = new ArrayList<>();
        for (String zoneId : zoneIds) {
            zoneNames.add(db.getZoneName(zoneId));
        }
        ArrayList<String> typeNames = new ArrayList<>();
        for (String typeId : typeIds) {
            typeNames.add(db.getTypeName(typeId));
        }
        selectAreaBtn.setText(zoneNames.size() == 0 ? "Select area" : "Area: " + join(zoneNames));
        selectTypeBtn.setText(typeNames.size() == 0 ? "Select type" : "Type: " + join(typeNames));

        dayCustomers = db.getCustomerDayRecords(zoneIds, typeIds);
        ArrayList<String> rows = new ArrayList<>();
        for (CustomerModel customer : dayCustomers) {
            // Each row shows the business name and the address on two lines.
            rows.add(customer.getCustomer_businessname() + "\n" + customer.getCustomer_address());
        }
        customersList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    private static String join(ArrayList<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            // The separator goes before every part but the first, so ["North", "East"] gives
            // "North, East".
            joined.append(joined.length() == 0 ? "" : ", ").append(part);
        }
        return joined.toString();
    }

    /**
     * Asks every master-data endpoint and the customer endpoint for what is newer than the local
     * tables hold, and a spot seller's van load; the list is refreshed when the last answer is in.
     */
    private void downloadData() {
        syncProgress.setVisibility(View.VISIBLE);
        downloadFailed = false;
        // The +1 is the customer request; the van-load request adds its own count below.
        pendingDownloads = MASTER_DATA_ENDPOINTS.length + 1;
        // Shared tail of every URL. The preference values are appended as stored, without
        // URL-encoding.
        String query = "&license_id=" + pref.getString("license_id", "") + "&empid=" + pref.getString("uid", "");
        for (final String endpoint : MASTER_DATA_ENDPOINTS) {
            // Each table sends its own newest timestamp, so the server returns only rows newer
            // than that.
            request(Utils.baseURL + endpoint + "?timestamp=" + encodedTimestamp(maxTimeStamp(endpoint)) + query, endpoint);
        }
        request(Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + encodedTimestamp(db.getCustomerMaxTimeStamp())
                + query + "&assignedorderdate=" + getCurrentDate(), "getCustomerDataByDate.php");
        // The van load is requested only for a spot seller (isSpotSeller "1") who has no load
        // stored for today.
        if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && db.checkIfSpotSaleStockTodayDataExist(getCurrentDate()) == 0) {
            // Counted before the request is queued, so downloadDone waits for this answer too.
            pendingDownloads++;
            request(Utils.baseURL + "getSpotSaleStockData.php?saledate=" + getCurrentDate() + query, "getSpotSaleStockData.php");
        }
    }

    private static String encodedTimestamp(String timestamp) {
        if (timestamp == null) {
            // A null timestamp, which maxTimeStamp can return, is sent as "2010".
            return "2010";
        }
        try {
            // Encoded so that characters such as spaces are valid in the query string.
            return URLEncoder.encode(timestamp, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback that sends the raw value does not
            // run in practice.
            return timestamp;
        }
    }

    private void request(String url, final String endpoint) {
        Log.e("MainActivity sync url", url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "type" counts as "1", and only "0" skips the rows. A
                            // missing "data" array throws and counts as a failure.
                            if (!response.optString("type", "1").equals("0")) {
                                JSONArray data = response.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    // The endpoint name fixed when the request was made routes
                                    // each row to its store.
                                    if (endpoint.equals("getCustomerDataByDate.php")) {
                                        saveCustomer(data.getJSONObject(i), i);
                                    } else if (endpoint.equals("getSpotSaleStockData.php")) {
                                        saveVanLoad(data.getJSONObject(i));
                                    } else {
                                        saveRow(endpoint, data.getJSONObject(i));
                                    }
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            downloadFailed = true;
                        }
                        // Reached after both the success path and the caught-failure path, so each
                        // such answer counts once.
                        downloadDone();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                downloadFailed = true;
                downloadDone();
            }
        });
        // Each request waits 20 seconds and is retried once. The backoff multiplier of 1 doubles
        // the timeout, so the retry waits 40 seconds.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        jsonObjReq.setTag(MAIN_SYNC_TAG);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void downloadDone() {
        pendingDownloads--;
        // Only the last answer hides the progress bar and refreshes the list, so the list is
        // redrawn once per download.
        if (pendingDownloads == 0) {
            syncProgress.setVisibility(View.GONE);
            refreshDayCustomers();
            if (downloadFailed) {
                showToast("Unable to download all data. Please check your internet connection.");
            }
        }
    }

    private String maxTimeStamp(String endpoint) {
        // Returns the newest stored timestamp of the endpoint's table. The default branch serves
        // getFormsData.php.
        switch (endpoint) {
            case "getZoneData.php": return db.getZoneMaxTimeStamp();
            case "getTypeData.php": return db.getTypeMaxTimeStamp();
            case "getCategoryData.php": return db.getCategoryMaxTimeStamp();
            case "getCompanyData.php": return db.getCompanyMaxTimeStamp();
            case "getProductData.php": return db.getProductMaxTimeStamp();
            case "getItemsData.php": return db.getItemMaxTimeStamp();
            case "getItemPricesData.php": return db.getItemPricesMaxTimeStamp();
            case "getDiscountData.php": return db.getDiscountMaxTimeStamp();
            case "getDiscountOfferData.php": return db.getDiscountOfferMaxTimeStamp();
            case "getDiscountOfferActivData.php": return db.getDiscountOfferActivMaxTimeStamp();
            case "getDiscountOfferActivPlusData.php": return db.getDiscountOfferActivPlusMaxTimeStamp();
            case "getOfferData.php": return db.getOfferMaxTimeStamp();
            case "getGroupDiscountData.php": return db.getGroupDiscountMaxTimeStamp();
            case "getGroupDiscountOfferData.php": return db.getGroupDiscountOfferMaxTimeStamp();
            case "getGroupDiscountOfferActivData.php": return db.getGroupDiscountOfferActivMaxTimeStamp();
            case "getGroupDiscountOfferActivPlusData.php": return db.getGroupDiscountOfferActivPlusMaxTimeStamp();
            case "getSumDiscountData.php": return db.getSumDiscountMaxTimeStamp();
            default: return db.getFormsMaxTimeStamp();
        }
    }

    // Stores one master-data row: an update when its uid is already there, else an insert.
    private void saveRow(String endpoint, JSONObject o) throws JSONException {
        // Parsed before anything is written, so a non-integer uid stores nothing. The existence
        // checks take the int, and the models take the string.
        int uid = Integer.parseInt(o.getString("uid"));
        switch (endpoint) {
            case "getZoneData.php": {
                ZoneModel m = new ZoneModel(o.getString("uid"), o.getString("name"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInZoneDBorNot(uid)) db.updateZoneData(m); else db.addZoneData(m);
                break;
            }
            case "getTypeData.php": {
                TypeModel m = new TypeModel(o.getString("uid"), o.getString("name"), o.getString("categoryid"),
                        o.getString("publishtype"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInTypeDBorNot(uid)) db.updateTypeData(m); else db.addTypeData(m);
                break;
            }
            case "getCategoryData.php": {
                CategoryModel m = new CategoryModel(o.getString("uid"), o.getString("name"), o.getString("publishtype"),
                        o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInCategoryDBorNot(uid)) db.updateCategoryData(m); else db.addCategoryData(m);
                break;
            }
            case "getCompanyData.php": {
                CompanyModel m = new CompanyModel(o.getString("uid"), o.getString("name"), o.getString("summary_discount_type"),
                        o.getString("timestamp"), o.getString("publishtype"));
                if (db.CheckIsDataAlreadyInCompanyDBorNot(uid)) db.updateCompanyData(m); else db.addCompanyData(m);
                break;
            }
            case "getProductData.php": {
                ProductModel m = new ProductModel(o.getString("uid"), o.getString("companyid"), o.getString("name"),
                        o.getString("timestamp"), o.getString("status"));
                if (db.CheckIsDataAlreadyInProductDBorNot(uid)) db.updateProductData(m); else db.addProductData(m);
                break;
            }
            case "getItemsData.php": {
                ItemModel m = new ItemModel(o.getString("uid"), o.getString("productid"), o.getString("name"),
                        o.getString("image"), o.getString("unitprice"), o.getString("ctn_size"), o.getString("stock"),
                        o.getString("isoffer"), o.getString("discountonoffer"), o.getString("gid"),
                        o.getString("gid_discount_offer"), o.getString("status"), o.getString("discount_slab"),
                        o.getString("offer_slab"), o.getString("is_gst"), o.getString("is_advance_tax"),
                        o.getString("tax_price"), o.getString("comment"), o.getString("isfoc"), o.getString("timestamp"),
                        o.getString("offer_activ_slab"), o.getString("gid_discount_offer_active"),
                        o.getString("gid_discount_offer_active_plus"), o.getString("gid_discount_itemwise"),
                        o.getString("offer_activ_plus_slab"), o.getString("box_size"), o.getString("sku_code"));
                if (db.CheckIsDataAlreadyInItemDBorNot(uid)) db.updateItemData(m); else db.addItemData(m);
                break;
            }
            case "getItemPricesData.php": {
                ItemPricesModel m = new ItemPricesModel(o.getString("uid"), o.getString("item_id"), o.getString("price"),
                        o.getString("bussiness_cat_id"), o.getString("distributor_id"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInItemPricesDBorNot(uid)) db.updateItemPricesData(m); else db.addItemPricesData(m);
                break;
            }
            case "getDiscountData.php": {
                DiscountModel m = new DiscountModel(o.getString("uid"), o.getString("categoryid"), o.getString("itemid"),
                        o.getString("slabstart"), o.getString("slabend"), o.getString("discount"), o.getString("discounttype"),
                        o.getString("startdate"), o.getString("enddate"), o.getString("publishtype"), o.getString("multiply"),
                        o.getString("timestamp"), o.getString("customer_id"), o.getString("is_factor"));
                if (db.CheckIsDataAlreadyInDiscountDBorNot(uid)) db.updateDiscountData(m); else db.addDiscountData(m);
                break;
            }
            case "getDiscountOfferData.php": {
                DiscountOfferModel m = new DiscountOfferModel(o.getString("uid"), o.getString("categoryid"), o.getString("itemid"),
                        o.getString("slabstart"), o.getString("slabend"), o.getString("discount"), o.getString("discounttype"),
                        o.getString("startdate"), o.getString("enddate"), o.getString("publishtype"), o.getString("multiply"),
                        o.getString("timestamp"), o.getString("is_disc_on_tp"), o.getString("customer_id"), o.getString("is_factor"));
                if (db.CheckIsDataAlreadyInDiscountOfferDBorNot(uid)) db.updateDiscountOfferData(m); else db.addDiscountOfferData(m);
                break;
            }
            case "getDiscountOfferActivData.php": {
                DiscountOfferActivModel m = new DiscountOfferActivModel(o.getString("uid"), o.getString("categoryid"), o.getString("itemid"),
                        o.getString("slabstart"), o.getString("slabend"), o.getString("discount"), o.getString("discounttype"),
                        o.getString("startdate"), o.getString("enddate"), o.getString("publishtype"), o.getString("multiply"),
                        o.getString("timestamp"), o.getString("is_disc_on_tp"), o.getString("customer_id"), o.getString("is_factor"));
                if (db.CheckIsDataAlreadyInDiscountOfferActivDBorNot(uid)) db.updateDiscountOfferActivData(m); else db.addDiscountOfferActivData(m);
                break;
            }
            case "getDiscountOfferActivPlusData.php": {
                DiscountOfferActivPlusModel m = new DiscountOfferActivPlusModel(o.getString("uid"), o.getString("categoryid"), o.getString("itemid"),
                        o.getString("slabstart"), o.getString("slabend"), o.getString("discount"), o.getString("discounttype"),
                        o.getString("startdate"), o.getString("enddate"), o.getString("publishtype"), o.getString("multiply"),
                        o.getString("timestamp"), o.getString("is_disc_on_tp"), o.getString("customer_id"), o.getString("is_factor"));
                if (db.CheckIsDataAlreadyInDiscountOfferActivPlusDBorNot(uid)) db.updateDiscountOfferActivPlusData(m); else db.addDiscountOfferActivPlusData(m);
                break;
            }
            case "getOfferData.php": {
                OfferModel m = new OfferModel(o.getString("uid"), o.getString("categoryid"), o.getString("itemid"),
                        o.getString("slabstart"), o.getString("slabend"), o.getString("offer"), o.getString("offertype"),
                        o.getString("startdate"), o.getString("enddate"), o.getString("publishtype"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInOfferDBorNot(uid)) db.updateOfferData(m); else db.addOfferData(m);
                break;
            }
            case "getGroupDiscountData.php": {
                GroupDiscountModel m = new GroupDiscountModel(o.getString("uid"), o.getString("name"),
                        o.getString("primary_item_id"), o.getString("offer_item_id"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInGroupDiscountDBorNot(uid)) db.updateGroupDiscountData(m); else db.addGroupDiscountData(m);
                break;
            }
            case "getGroupDiscountOfferData.php": {
                GroupDiscountOfferModel m = new GroupDiscountOfferModel(o.getString("uid"), o.getString("name"),
                        o.getString("primary_item_id"), o.getString("offer_item_id"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInGroupDiscountOfferDBorNot(uid)) db.updateGroupDiscountOfferData(m); else db.addGroupDiscountOfferData(m);
                break;
            }
            case "getGroupDiscountOfferActivData.php": {
                GroupDiscountOfferActivModel m = new GroupDiscountOfferActivModel(o.getString("uid"), o.getString("name"),
                        o.getString("primary_item_id"), o.getString("offer_item_id"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInGroupDiscountOfferActivDBorNot(uid)) db.updateGroupDiscountOfferActivData(m); else db.addGroupDiscountOfferActivData(m);
                break;
            }
            case "getGroupDiscountOfferActivPlusData.php": {
                GroupDiscountOfferActivPlusModel m = new GroupDiscountOfferActivPlusModel(o.getString("uid"), o.getString("name"),
                        o.getString("primary_item_id"), o.getString("offer_item_id"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInGroupDiscountOfferActivPlusDBorNot(uid)) db.updateGroupDiscountOfferActivPlusData(m); else db.addGroupDiscountOfferActivPlusData(m);
                break;
            }
            case "getSumDiscountData.php": {
                SumDiscountModel m = new SumDiscountModel(o.getString("uid"), o.getString("customerid"), o.getString("startvalue"),
                        o.getString("endvalue"), o.getString("discount"), o.getString("discounttype"), o.getString("startdate"),
                        o.getString("enddate"), o.getString("publishtype"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInSumDiscountDBorNot(uid)) db.updateSumDiscountData(m); else db.addSumDiscountData(m);
                break;
            }
            // Reached by getFormsData.php, and by any name that has no case above.
            default: {
                FormsModel m = new FormsModel(o.getString("uid"), o.getString("form_id"), o.getString("form_title"),
                        o.getString("buttonid"), o.getString("title"), o.getString("value"), o.getString("order_no"),
                        o.getString("type"), o.getString("is_web"), o.getString("publishtype"), o.getString("timestamp"));
                if (db.CheckIsDataAlreadyInFormsDBorNot(uid)) db.updateFormsData(m); else db.addFormsData(m);
                break;
            }
        }
    }

    /**
     * Merges one customer record as the customer screens do: a known uid is updated keeping the
     * local order and visit state; a record whose temp id belongs to an offline customer takes over
     * that customer's pending orders; a new one is added with the next serial.
     */
    private void saveCustomer(JSONObject o, int position) throws JSONException {
        String uid = o.getString("uid");
        // A known customer keeps its local order flag, visit flag, order time and serial; only the
        // fields from the answer are replaced.
        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(uid))) {
            db.updateCustomerData(customerFrom(o, db.getCustomerHaveOrder(uid), db.getCustomerVisited(uid),
                    db.getCustomerHaveOrderTimestamp(uid), db.getCustomerSerial(uid)));
            return;
        }
        String tempId = o.getString("customer_tempid");
        // When an offline customer holds this temp id, the record is that customer now on the
        // server. Its pending orders move to the server uid, and the offline entry is removed.
        if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(tempId)) {
            for (OrderModel order : db.getPendignOrderOfOfflineCustomer(tempId)) {
                db.updatePendingOrders(order.getOrder_id(), uid);
            }
            db.deleteOfflineCustomerOnTempIdBasis(tempId);
        }
        // An empty temp id, or one that no stored customer has, adds the record. A temp id already
        // in the customer table is skipped, which prevents a second copy.
        if (tempId.isEmpty() || !db.CheckIsTempIdAlreadyInCustomerDBorNot(tempId)) {
            // The serial follows the highest stored one. With an empty table the first row gets
            // position + 1 = 1, and later rows get 2, 3 from the stored maximum.
            String serial = db.getMaxCustomerSerial() == null ? String.valueOf(position + 1)
                    : String.valueOf(Integer.parseInt(db.getMaxCustomerSerial()) + 1);
            db.addCustomerData(customerFrom(o, "0", "0", "", serial));
        }
    }

    // One item of today's van load, stored once.
    private void saveVanLoad(JSONObject o) throws JSONException {
        String orderId = o.getString("order_id");
        // A row from a different order than the stored load means a new load, so the old one is
        // cleared first. Rows of the same order keep adding up.
        if (!db.getVanLoadOrderID().equals(orderId)) {
            db.clearSpotSaleStockTable();
        }
        // A repeated answer for the same item, order and day is skipped, so a resent answer does
        // not double the stock.
        if (!db.itemExistInSpotSaleData(o.getString("itemid"), orderId, getCurrentDate())) {
            db.addSpotSaleStockData(orderId, o.getString("itemid"), o.getString("qty_issued"), getCurrentDate());
        }
    }

    private CustomerModel customerFrom(JSONObject o, String haveOrder, String visited, String haveOrderTimestamp,
                                       String serial) throws JSONException {
        // Every field is read by name, so a missing one throws JSONException and stores nothing.
        // Two positions are filled with 0.0 and "" instead of values from the answer.
        return new CustomerModel(o.getString("uid"), o.getString("businessname"), o.getString("customername"),
                o.getString("email"), o.getString("address"), o.getString("subaddress"), o.getString("mobile"),
                o.getString("idcard"), o.getString("zoneid"), o.getString("location"), o.getString("typeid"),
                o.getString("gst_no"), o.getString("ntn_no"), o.getString("timestamp"), 0.0, "",
                o.getString("publishtype"), haveOrder, visited, haveOrderTimestamp, serial,
                o.getString("customer_tempid"), o.getString("gst_value"), o.getString("gst_nonfiler"),
                o.getString("advance_tax"), o.getString("advance_tax_nonfiler"), o.getString("gst_status"),
                o.getString("ntn_status"));
    }

    private void showToast(String message) {
        // Nothing is stored, so the text is gone after the 3 seconds or when the screen is left.
        toastLayout.setVisibility(View.VISIBLE);
        toastTxt.setText(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }

    public static String getCurrentDate() {
        // Local date as yyyy-MM-dd, the form stored in DayTimestamp and sent as assignedorderdate
        // and saledate. Comparing these strings decides whether a choice is today's.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only a network that is connected now counts; one that is still connecting counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
