/*
 * Records a customer visit that ends with a comment instead of an item order. The user picks one
 * of seven fixed comments, may type notes and, where the "bdo" preference allows, a custom date
 * and time. The continue handler builds mainObj and then takes one of three routes. It posts the
 * order, or it first registers an offline customer on the server and then posts, or it saves the
 * order as pending in the local database. Two CountDownTimers bound the network waits: if one
 * finishes first, it cancels the tagged Volley requests and saves the order as pending. Each
 * finishing path starts MainActivity with a cleared task.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.Adapters.AddCommentsCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.LockableScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners set up in onCreate, the Volley callbacks, the timers and the AsyncTask all share
 * this activity's fields. The customer in recordArr.get(0), the order in mainObj and the "id"
 * preference are the state they all read.
 */
public class NarrationActivity extends Activity {

    DatabaseHandler db;
    Typeface helvetica55Face, helvetica25Face, helvetica45Face, helvetica65Face, RobotoCondensed, RobotoLight,helveticaLt;
    TextView todaysSaleTxt, unsyncedOrdersTxt, unsyncedDeliveriesTxt, stockReportTxt,
            myOrdersTxt, myPerformanceTxt, assignedAreasTxt, myProfileTxt, settingsTxt,
            userGuideTxt, contactDeveloperTxt, toastTxt, drawerEmpNameTxt, customDialogTxt,businessNameTxt,businessAddressTxt,discountDateTxt,notesTxt;
    RelativeLayout todaysSaleBtn, unsyncedOrdersBtn, unsyncedDeliveriesBtn, stockReportBtn, myOrdersBtn,
            myPerformanceBtn, assignedAreasBtn, myProfileBtn, settingsBtn, userGuideBtn,
            contactDeveloperBtn, toastLayout,customDialogLayout, indicatorLayout;
    LinearLayout selectedBusinessLayout,dateBtn;
    EditText notesET;
    ScrollView discountScrollView;
    ListView listview;
    Button signoutBtn,orderContinueBtn,addPicturesBtn;
    /**
     * Volley tag on the order POST. placeOrderTimer and both branches of the order response cancel
     * any request still queued under this tag, so a late reply cannot run the success or save path
     * a second time.
     */
    public static final String PLACE_ORDER_TAG = "orderTag";
    public static final String TAG = "placeOrderTag";
    AnimationDrawable frameAnimation;
    ImageView animImg,homeBtn,dateEditImg;
    ImageButton dialogTickBtn,dialogCrossBtn,toastCloseBtn,dateImg;
    LockableScrollView parentScroll;

    ExpandableListView addCommentsExpListview;
    AddCommentsCustomExpAdapter addCommentListAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    GPSTracker gpsTracker;

    /**
     * Filled in onCreate from the customer id stored under the "id" preference. Only element 0 is
     * ever read, so that lookup must return at least one row or the first use throws.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    /**
     * The order payload, built on an accepted tap. The timers and the offline branch save
     * mainObj.toString() as it stands. The register-customer callbacks instead post a string copy
     * with the customer id replaced.
     */
    JSONObject mainObj = new JSONObject();
    /**
     * Each accepted tap appends one summary object and one item row with empty values. mainObj
     * holds these arrays by reference, so anything appended later also shows in its serialized
     * form.
     */
    JSONArray orderSummaryArray = new JSONArray(), itemsOrderArr = new JSONArray();
    String updateURL = "";
    String signOutURL = "";
    /**
     * Filled only when the stored customer location counts as missing. They then feed both the
     * server update URL and the offline local update, formatted as "lat,lon".
     */
    String currentLat = "",currentLon = "";
    /**
     * placeOrderTimer bounds the order POST at 13 s. addCustomertimer bounds registering an
     * offline customer plus the order that follows, at 40 s. onDestroy cancels both, so neither
     * can save or navigate after the screen is gone.
     */
    CountDownTimer placeOrderTimer,addCustomertimer;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String prefName = "IVY_Traders";
    String licenseId = "";
    String empId = "";
    /**
     * Empty until a comment child is clicked. The continue handler refuses to build an order while
     * this is empty, and its text becomes order_comment.
     */
    String selectedComment = "";
    /**
     * Stays empty unless the date picker dialog is confirmed. While empty, orderDateTime falls
     * back to the current timestamp.
     */
    String dateTime = "";
    String hour = "";
    String minute = "";
    String customer_tempid = "";
    /**
     * elapsedRealtime of the last accepted tap on the continue button. It is set only after a tap
     * passes the 1300 ms check.
     */
    long mLastClickTime = 0;
    /**
     * Built once per screen instance and sent as tempId. Every tap on this screen reuses the same
     * value, which is what the duplicate check is fed.
     */
    String orderTempId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content, so this order of
        // calls is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With ADJUST_PAN the keyboard shifts the window up instead of resizing it, which keeps
        // the notes field visible without relaying out the scroll view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_discount);

        //todo: initializing shared preference

        pref = this.getSharedPreferences(prefName, Activity.MODE_PRIVATE);

        //todo: initializing database

        db = new DatabaseHandler(this);

        //get current location

        gpsTracker = new GPSTracker(NarrationActivity.this);

        // Concatenates epoch seconds, the employee uid, six random characters and "_od". For
        // example, seconds S, uid "42" and random "K3Z9QA" give S followed by "42K3Z9QA_od". There
        // are no separators, so the parts cannot be split apart again.
        orderTempId = String.valueOf(System.currentTimeMillis() / 1000)+pref.getString("uid","")+getRandomString()+"_od";

        recordArr = new ArrayList<>();
        // The first assignment is replaced straight away by the database result. Everything after
        // this depends on that result being non-empty.
        recordArr = db.getCustomerRecord(pref.getString("id",""));
        licenseId = pref.getString("license_id","");
        empId = pref.getString("uid","");

        // initilazing fonts

        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        // configuring drawer menu.

        drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(pref.getString("name", ""));

        // initilazing and handling drawer menu listener events.

        unsyncedOrdersBtn = (RelativeLayout) findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = (TextView) findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);

        // Each menu row opens its screen on top of this one. This one stays on the back stack, so
        // returning resumes the visit in progress.
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(NarrationActivity.this, OrdersActivity.class);
                startActivity(i);
            }
        });

        // Tints the row's background while it is pressed and clears the tint on release or cancel.
        // Returning false leaves the event unconsumed, so the click listener still fires. The
        // other menu rows repeat this handler unchanged.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        unsyncedDeliveriesBtn = (RelativeLayout) findViewById(R.id.unsynced_deliveries_btn);
        unsyncedDeliveriesTxt = (TextView) findViewById(R.id.unsynced_deliveries_txt);
        unsyncedDeliveriesTxt.setTypeface(helvetica55Face);

        unsyncedDeliveriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(NarrationActivity.this, DeliverOrdersActivity.class);
                startActivity(i);
            }
        });

        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:

                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:

                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        todaysSaleBtn = (RelativeLayout) findViewById(R.id.todays_sale_btn);
        todaysSaleTxt = (TextView) findViewById(R.id.todays_sale_txt);
        todaysSaleTxt.setTypeface(helvetica55Face);

        todaysSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NarrationActivity.this, TodaysSaleActivity.class);
                startActivity(i);

            }
        });

        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();

                        break;
                }

                return false;
            }
        });

        stockReportBtn = (RelativeLayout) findViewById(R.id.stock_btn);
        stockReportTxt = (TextView) findViewById(R.id.stock_txt);
        stockReportTxt.setTypeface(helvetica55Face);

        stockReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(NarrationActivity.this, StockReportActivity.class);
                startActivity(i);
            }
        });

        stockReportBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        myOrdersBtn = (RelativeLayout) findViewById(R.id.my_orders_btn);
        myOrdersTxt = (TextView) findViewById(R.id.my_orders_txt);
        myOrdersTxt.setTypeface(helvetica55Face);

        myOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NarrationActivity.this, MyOrdersActivity.class);
                startActivity(i);
            }
        });

        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        myPerformanceBtn = (RelativeLayout) findViewById(R.id.my_performance_btn);
        myPerformanceTxt = (TextView) findViewById(R.id.my_performance_txt);
        myPerformanceTxt.setTypeface(helvetica55Face);
        assignedAreasBtn = (RelativeLayout) findViewById(R.id.assigned_areas_btn);
        assignedAreasTxt = (TextView) findViewById(R.id.assigned_areas_txt);
        assignedAreasTxt.setTypeface(helvetica55Face);

        myProfileBtn = (RelativeLayout) findViewById(R.id.my_profile_btn);
        myProfileTxt = (TextView) findViewById(R.id.my_profile_txt);
        myProfileTxt.setTypeface(helvetica55Face);

        myProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NarrationActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });

        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
                return false;
            }
        });

        settingsBtn = (RelativeLayout) findViewById(R.id.settings_btn);
        settingsTxt = (TextView) findViewById(R.id.settings_txt);
        settingsTxt.setTypeface(helvetica55Face);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(NarrationActivity.this, SettingsActivity.class);
                startActivity(i);
            }
        });

        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        userGuideBtn = (RelativeLayout) findViewById(R.id.user_guide_btn);
        userGuideTxt = (TextView) findViewById(R.id.user_guide_txt);
        userGuideTxt.setTypeface(helvetica55Face);

        contactDeveloperBtn = (RelativeLayout) findViewById(R.id.contact_developer_btn);
        contactDeveloperTxt = (TextView) findViewById(R.id.contact_developer_txt);
        contactDeveloperTxt.setTypeface(helvetica55Face);
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a chooser for a mailto intent. The body lists the employee name, uid,
                // license number and version fields from preferences, then the device maker, model
                // and SDK level, one per line. Missing preferences appear as empty text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "developer@company.example", null));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");

                intent.putExtra(Intent.EXTRA_TEXT, "Employee Name: " +
                        pref.getString("name", "") + "\n" + "Employee ID: " +
                        pref.getString("uid", "") + "\n" + " License ID: " +
                        pref.getString("license_number", "") + "\n" + " Version number: " +
                        pref.getString("versionName", "") + "\n" + " Version date: " +
                        pref.getString("versionDate", "") + "\n" + " Device name:" +
                        Build.MANUFACTURER + "\n" + " Device model:" + Build.MODEL + "\n" + " Device OS:" +
                        Build.VERSION.SDK_INT + "\n\n");

                startActivity(Intent.createChooser(intent, "Send email"));
            }
        });

        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        int color = 0xF317A26E;
                        v.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();

                        break;

                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }

                return false;
            }
        });

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button only hides the overlay. The empty-comment branch also hides it
                // on its own after 3 seconds.
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        customDialogLayout = (RelativeLayout) findViewById(R.id.custom_dialog_layout);
        customDialogLayout.setVisibility(View.GONE);
        customDialogTxt = (TextView) findViewById(R.id.dialog_txt);
        customDialogTxt.setTypeface(helvetica45Face);
        dialogTickBtn = (ImageButton) findViewById(R.id.dialog_tick_btn);
        dialogCrossBtn = (ImageButton) findViewById(R.id.dialog_cross_btn);
        dialogCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.GONE);
            }
        });

        // The tick confirms leaving the visit. NEW_TASK with CLEAR_TASK removes this screen and
        // everything beneath it. The company id received in this screen's intent is passed on, so
        // MainActivity opens for the same company.
        dialogTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);
            }
        });

        homeBtn = (ImageView) findViewById(R.id.home_btn);

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The home icon does not leave at once. It shows the same confirm overlay that
                // onBackPressed shows, and only the tick leaves.
                customDialogLayout.setVisibility(View.VISIBLE);

            }
        });

        // calling business detail name and address.

        selectedBusinessLayout = (LinearLayout)findViewById(R.id.selected_business_layout);
        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        // Reading index 0 here is the first place an empty customer lookup would throw, during
        // onCreate.
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);
        businessAddressTxt = (TextView)findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);

        // Writes "percent" under discountType each time this screen is created, whatever value the
        // preference held before.
        pref.edit().putString("discountType","percent").apply();

        //initializing animation view.

        indicatorLayout = (RelativeLayout)findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(View.GONE);
        animImg = (ImageView) findViewById(R.id.anim_img);
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // The frame animation comes from the background set on the line above. It starts only when
        // a request goes out, together with showing the indicator overlay.
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        // if has no order button
        addPicturesBtn = (Button)findViewById(R.id.add_pictures_btn);
        addPicturesBtn.setVisibility(View.GONE);

        discountScrollView = (ScrollView)findViewById(R.id.discount_scroll_view);
        discountDateTxt = (TextView)findViewById(R.id.discount_date_txt);
        discountDateTxt.setTypeface(helvetica45Face);
        // The initial order date is today, formatted as weekday name, " - ", two-digit day, short
        // month and four-digit year. The same text is later sent as orderDate and passed to
        // addOrder.
        SimpleDateFormat initialDate = new SimpleDateFormat("EEEE - dd MMM yyyy" );
        Date date = new Date();
        discountDateTxt.setText(initialDate.format(date));
        notesTxt = (TextView)findViewById(R.id.notes_txt);
        notesTxt.setTypeface(helvetica65Face);
        notesET = (EditText)findViewById(R.id.notes_et);
        notesET.setTypeface(helvetica45Face);
        // Consuming the touch (returning true) stops the EditText's own touch handling. Focus and
        // the keyboard are therefore requested by hand; flag 1 is the value of SHOW_IMPLICIT.
        notesET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 1);
                return true;
            }
        });

        // Looks up the same view id as discountScrollView, cast to the lockable subclass so that
        // onGroupCollapse can switch scrolling back on.
        parentScroll = (LockableScrollView)findViewById(R.id.discount_scroll_view);

        addCommentsExpListview = (ExpandableListView) findViewById(R.id.add_comments_exp_listview);

        // preparing list data
        prepareAddCommentsList();

        addCommentListAdapter = new AddCommentsCustomExpAdapter(NarrationActivity.this, listDataHeader, listDataChild);

        // setting list adapter
        addCommentsExpListview.setAdapter(addCommentListAdapter);

        // Marks the clicked row with a tick and green text, then copies its text into
        // selectedComment and the adapter's static header view. The field is cleared first, so it
        // only ever holds the latest choice.
        addCommentsExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {

                ImageView tickImg = (ImageView)v.findViewById(R.id.child_tick_img);
                tickImg.setVisibility(View.VISIBLE);
                TextView selectedComment = (TextView)v.findViewById(R.id.child_zone_txt);
                selectedComment.setTextColor(Color.parseColor("#72B669")); // soft green

                NarrationActivity.this.selectedComment="";
                NarrationActivity.this.selectedComment = selectedComment.getText().toString();
                AddCommentsCustomExpAdapter.headerZoneTxt.setText(NarrationActivity.this.selectedComment);

                // After 300 ms the group collapses and the header text is written again, so the
                // header shows the choice once the list has closed.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        parent.collapseGroup(groupPosition);
                        AddCommentsCustomExpAdapter.headerZoneTxt.setText(NarrationActivity.this.selectedComment);

                        }

                }, 300);

                return false;
            }
        });

        // Returning false lets the list run its own expand or collapse as well. For an expanded
        // group, the delayed collapse then mostly re-applies the header text. For a collapsed
        // group, the list's height is fixed first for the expanded state.
        addCommentsExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, View v, final int groupPosition, long id) {

                boolean isExpanded = parent.isGroupExpanded(groupPosition);

                if(isExpanded){

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            parent.collapseGroup(groupPosition);
                            AddCommentsCustomExpAdapter.headerZoneTxt.setText(NarrationActivity.this.selectedComment);
                        }

                    }, 300);
                }

                else {

                    // Called before the list expands the group, so the height is computed as if
                    // the clicked group were already open.
                    setListViewHeight(parent,groupPosition);

                }

                return false;
            }


        });

        addCommentsExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Hides the keyboard when the comment list opens, so it cannot cover the rows that
                // were just expanded.
                hideSoftKeyboard();

            }

        });

        // Listview Group collapsed listener
        addCommentsExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Undoes setListViewHeight. The list goes back to WRAP_CONTENT with 15 px margins
                // on left, top and right, and the outer scroll view may scroll again.
                parentScroll.setScrollingEnabled(true);
                LinearLayout.LayoutParams paramsListView = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                paramsListView.setMargins(15,15,15,0);
                addCommentsExpListview.setLayoutParams(paramsListView);
            }

        });

        dateBtn = (LinearLayout) findViewById(R.id.select_date_layout);
        dateImg = (ImageButton)findViewById(R.id.date_time_btn);
        dateEditImg = (ImageView)findViewById(R.id.date_edit_img);

        // A "bdo" value of "0" hides the date icons. Only "1" makes the date row open the picker;
        // any other value leaves the icons visible but the row inert.
        if(pref.getString("bdo","").equals("0")){

            dateImg.setVisibility(View.GONE);
            dateEditImg.setVisibility(View.GONE);

        }

        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created without buttons. Only the set control inside the inflated
                // view stores the choice and dismisses it; closing the dialog any other way keeps
                // the earlier date.
                if(pref.getString("bdo","").equals("1")){

                    View dialogView = View.inflate(NarrationActivity.this, R.layout.date_time_picker, null);
                    final AlertDialog dialog = new AlertDialog.Builder(NarrationActivity.this)
                            .create();

                    dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                            TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                            String year = Integer.toString(datePicker.getYear());
                            // DatePicker months count from 0, so index 2 becomes "3". No zero
                            // padding is added anywhere in this value.
                            String month = Integer.toString(datePicker.getMonth()+1);
                            String day = Integer.toString(datePicker.getDayOfMonth());

                            // getHour and getMinute exist from API 23; older devices use the
                            // getCurrent variants, which return the same 24-hour values.
                            if(Build.VERSION.SDK_INT>=23){
                                hour = Integer.toString(timePicker.getHour());
                                minute = Integer.toString(timePicker.getMinute());
                            }

                            else{
                                hour = Integer.toString(timePicker.getCurrentHour());
                                minute = Integer.toString(timePicker.getCurrentMinute());
                            }

                            // For example, month index 2, day 7, hour 9 and minute 5 give
                            // "<year>-3-7 9:5:00". Single digits stay unpadded because
                            // Integer.toString is used.
                            dateTime = year+"-"+month+"-"+day+" "+hour+":"+minute+":00";

                            String datePickerData = year+"-"+month+"-"+day;
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE - dd MMM yyyy");
                            Date date = null;

                            try {

                                // The unpadded date text is re-parsed so that the label takes the
                                // same weekday format as the initial date. If parsing fails, the
                                // label keeps its old text, but dateTime is already set.
                                date = originalFormat.parse(datePickerData);
                                String formattedDate1 = targetFormat.format(date);
                                discountDateTxt.setText(formattedDate1);

                            } catch (ParseException e) {

                                e.printStackTrace();
                            }


                            dialog.dismiss();

                        }
                    });

                    dialog.setView(dialogView);
                    dialog.show();

                }

            }
        });

        orderContinueBtn = (Button)findViewById(R.id.order_continue_btn);
        orderContinueBtn.setTypeface(helvetica65Face);

        // Ticks are ignored; only onFinish matters. If the order POST has not answered within 13
        // s, the timer cancels it and saves the order locally as pending.
        placeOrderTimer = new CountDownTimer(13000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                NarrationActivity.this.placeOrderTimer.cancel();
                // Marks the customer visited and stores mainObj with status "pending". The stored
                // customer id and the order date come from the "id" preference and the date label
                // at the moment the timer fires.
                db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",
                        getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                pref.edit().putString("custom_toast_message", "Slow internet connection. Order Saved").apply();
                pref.edit().putString("prevOrder", mainObj.toString()).apply();

                Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);

            }

            };

        // This timer is longer because it covers registering the offline customer, the customer
        // refresh and the order POST that follows. addMerchant and postMerchant cancel it only
        // when the server reports success.
        addCustomertimer = new CountDownTimer(40000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {

                AppController.getInstance().cancelPendingRequests("addCustomerTag");
                NarrationActivity.this.addCustomertimer.cancel();
                db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",
                        getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                pref.edit().putString("custom_toast_message", "Slow internet connection. Customer and order Saved").apply();
                pref.edit().putString("prevOrder", mainObj.toString()).apply();

                Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);

            }

        };


        orderContinueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // The button is turned off before any work is done. The empty-comment branch, a
                // repeated tap and missing location access turn it back on, so every path that
                // posts or saves leaves this screen with the button disabled.
                orderContinueBtn.setEnabled(false);
                orderContinueBtn.setClickable(false);

                 //preventing multiple clicks, using threshold of 1300 ms.

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1300){
                    // For example, a tap at 5000 ms that hit the empty-comment branch re-enables
                    // the button. A second tap at 5900 ms gives 900, which is below 1300, so it is
                    // dropped here.
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                    return;
                }

                mLastClickTime = SystemClock.elapsedRealtime();

                // Without location access nothing is built or saved. The settings prompt is shown
                // and the button is enabled again.
                if (gpsTracker.canGetLocation()) {
                    // A location of "", "0,0" or "0.0,0.0" counts as missing. A fresh fix is then
                    // taken and either sent to the server or written locally before the order is
                    // built.
                    if(recordArr.get(0).getCustomer_location().equals("0,0") || recordArr.get(0).getCustomer_location().equals("") ||  recordArr.get(0).getCustomer_location().equals("0.0,0.0")){
                        GPSTracker gps = new GPSTracker(NarrationActivity.this);
                        currentLat = Double.toString(gps.getLatitude());
                        currentLon = Double.toString(gps.getLongitude());

                        if (isNetworkAvailable()) {
                            try {

                                // Each customer field is URL-encoded into the GET query, with the
                                // new fix as "lat,lon" in location. licenseId is appended without
                                // encoding.
                                updateURL = Utils.baseURL+"updateCustomerData.php?businessname="+URLEncoder.encode(recordArr.get(0).getCustomer_businessname(), "utf-8")+"&customername="+URLEncoder.encode(recordArr.get(0).getCustomer_customername(), "utf-8")+"&email="+URLEncoder.encode(recordArr.get(0).getCustomer_email(), "utf-8")+"&address="+URLEncoder.encode(recordArr.get(0).getCustomer_address(), "utf-8")+"&subaddress="+URLEncoder.encode(recordArr.get(0).getCustomer_subaddress(), "utf-8")+"&mobile="+URLEncoder.encode(recordArr.get(0).getCustomer_mobile(), "utf-8")+"&cnic="+URLEncoder.encode(recordArr.get(0).getCustomer_cnic(), "utf-8")+"&zoneid="+URLEncoder.encode(recordArr.get(0).getCustomer_zoneid(), "utf-8")+"&location="+URLEncoder.encode(currentLat+","+currentLon, "utf-8")+"&typeid="+URLEncoder.encode(recordArr.get(0).getCustomer_typeid(), "utf-8")+"&gst_no="+URLEncoder.encode(recordArr.get(0).getCustomer_gstnumber(), "utf-8")+"&ntn_no="+URLEncoder.encode(recordArr.get(0).getCustomer_ntnnumber(), "utf-8")+"&uid="+URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8")+"&license_id="+licenseId+"&customer_tempid="+URLEncoder.encode(recordArr.get(0).getCustomer_tempid(),"utf-8");
                                updateMerchant(updateURL);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        } else {

                            // The "_ct" suffix test runs first, and && short-circuits. So
                            // Integer.parseInt never receives an offline id, and only customers
                            // already in the customer table are updated locally.
                            if (!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {
                                // Rewrites the local row with the new location, an empty
                                // timestamp, 0.0 and "offline" in the two sync fields. Every other
                                // field is copied unchanged from recordArr.
                                db.updateCustomerData(new CustomerModel(recordArr.get(0).getCustomer_id(),
                                        recordArr.get(0).getCustomer_businessname(),
                                        recordArr.get(0).getCustomer_customername(),
                                        recordArr.get(0).getCustomer_email(),
                                        recordArr.get(0).getCustomer_address(),
                                        recordArr.get(0).getCustomer_subaddress(),
                                        recordArr.get(0).getCustomer_mobile(),
                                        recordArr.get(0).getCustomer_cnic(),
                                        recordArr.get(0).getCustomer_zoneid(),
                                        currentLat+","+currentLon,
                                        recordArr.get(0).getCustomer_typeid(),
                                        recordArr.get(0).getCustomer_gstnumber(),
                                        recordArr.get(0).getCustomer_ntnnumber(),
                                        "",0.0,"offline",
                                        recordArr.get(0).getCustomer_publishtype(),
                                        recordArr.get(0).getCustomer_haveOrder(),
                                        recordArr.get(0).getCustomer_visited(),
                                        recordArr.get(0).getCustomer_haveOrderTimestamp(),
                                        recordArr.get(0).getCustomer_serial(),
                                        recordArr.get(0).getCustomer_tempid(), /*customer tempid*/
                                        recordArr.get(0).getCustomer_gst_reg_value(),
                                        recordArr.get(0).getCustomer_gst_non_reg_value(),
                                        recordArr.get(0).getCustomer_advance_tax_filer_value(),
                                        recordArr.get(0).getCustomer_advance_tax_non_filer_value(),
                                        recordArr.get(0).getCustomer_gst_status(),
                                        recordArr.get(0).getCustomer_ntn_status()
                                ));

                            }

                        }

                        }

                    // When Utils.isDuplicateOrder reports this screen's orderTempId, nothing is
                    // built or saved. The screen goes straight to MainActivity and the button
                    // stays disabled.
                    if(!Utils.isDuplicateOrder(NarrationActivity.this,orderTempId)){
                        if(selectedComment.length()!=0){
                            // today_visits goes up only on a customer's first visit, when the
                            // visited field reads "0". For example, "3" becomes "4".
                            if(db.getCustomerVisited(recordArr.get(0).getCustomer_id()).equalsIgnoreCase("0")){
                                pref.edit().putString("today_visits", String.valueOf(Integer.parseInt(pref.getString("today_visits","0"))+1)).apply();
                            }

                            // The summary carries only company, customer, employee and notes.
                            // Every amount and discount field is an empty string, because the
                            // visit has no items.
                            JSONObject statValuesObj = new JSONObject();

                            try {
                                statValuesObj.put("company_id",getIntent().getStringExtra("selectedCompanyId"));
                                statValuesObj.put("customer_id",pref.getString("id",""));
                                statValuesObj.put("customer_tempid",recordArr.get(0).getCustomer_tempid()); /*customer tempid*/
                                statValuesObj.put("emp_id",pref.getString("uid",""));
                                statValuesObj.put("amount_without_discount","");
                                statValuesObj.put("amount_after_discount","");
                                statValuesObj.put("scheme_quantity","");
                                statValuesObj.put("discount_percentage","");
                                statValuesObj.put("discount_type","");
                                statValuesObj.put("sum_discount_type","");
                                statValuesObj.put("sum_discount_value","");
                                statValuesObj.put("sum_discount_total","");
                                statValuesObj.put("totalOfItemPurchasedPrice","");
                                statValuesObj.put("notes",notesET.getText().toString());
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                            orderSummaryArray.put(statValuesObj);

                            // A single placeholder item row with empty values except customer_id.
                            // The server receives the same array shape as an item order.
                            JSONObject itemsObj = new JSONObject();

                            try {
                                itemsObj.put("item_id","");
                                itemsObj.put("quantity_purchased","");
                                itemsObj.put("unit_price","");
                                itemsObj.put("group_id", "");
                                itemsObj.put("customer_id",pref.getString("id",""));
                                itemsObj.put("van_order_id", "");
                                itemsObj.put("item_purchased_price","");
                                itemsObj.put("discount_value","");
                                itemsObj.put("discount_type","");
                                itemsObj.put("purchased_price_after_discount","");
                                itemsObj.put("discount_on_offer","");
                                itemsObj.put("multiply", "");
                                itemsObj.put("isOffer", "");
                                itemsObj.put("special_discount_type", "");
                                itemsObj.put("special_discount_value", "");
                                itemsObj.put("amount_after_special_discount", "");
                                itemsObj.put("purchased_price_after_total_disc", "");
                                itemsObj.put("offer_value", "");
                                itemsObj.put("offer_type", "");
                                itemsObj.put("is_gst","");
                                itemsObj.put("is_advance_tax","");
                                itemsObj.put("gst_percent","");
                                itemsObj.put("gst_val","");
                                itemsObj.put("advance_tax_percent","");
                                itemsObj.put("advance_tax_val","");
                                itemsObj.put("tax_price","");
                                itemsObj.put("purchased_price_after_tax","");
                                itemsObj.put("isfoc","");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            itemsOrderArr.put(itemsObj);

                            try {
                                // put replaces existing keys, so mainObj always describes the
                                // latest build. orderDate is the label text; orderDateTime is the
                                // picked dateTime or the current timestamp.
                                mainObj.put("orderSummaryArray", orderSummaryArray);
                                mainObj.put("itemsOrderArr", itemsOrderArr);
                                mainObj.put("orderDate",discountDateTxt.getText().toString());
                                if(dateTime.equals("")){
                                    mainObj.put("orderDateTime",getCurrentTimeStamp());
                                }

                                else{
                                    mainObj.put("orderDateTime", dateTime);
                                }

                                mainObj.put("order_comment",selectedComment);
                                mainObj.put("checkInTime",getIntent().getStringExtra("checkInTime"));
                                mainObj.put("checkInLocation",getIntent().getStringExtra("checkInLocation"));
                                mainObj.put("checkOutTime",getCurrentTimeStamp());
                                // The checkout location and employee_loc come from gpsTracker,
                                // which onResume and onWindowFocusChanged recreate, so they
                                // reflect a fairly recent tracker.
                                mainObj.put("checkOutLocation", String.valueOf(gpsTracker.getLatitude())+","+String.valueOf(gpsTracker.getLongitude()));
                                mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                mainObj.put("tempId",orderTempId);
                                mainObj.put("employee_loc",String.valueOf(gpsTracker.getLatitude())+","+String.valueOf(gpsTracker.getLongitude()));
                                mainObj.put("order_type","MOBILE");

                                if(isNetworkAvailable()){

                                    // The progress overlay stays up until the response or a timer
                                    // leads to MainActivity; none of the shown paths hides it
                                    // again.
                                    indicatorLayout.setVisibility(View.VISIBLE);
                                    frameAnimation.start();

                                    // disable place order button and layout, till completes process.

                                    selectedBusinessLayout.setEnabled(false);

                                    // offline customers have to be added on the server before posting the order

                                    if(recordArr.get(0).getCustomer_id().endsWith("_ct")){

                                        // Ids ending in "_ct" are customers that exist only
                                        // locally. Their full record is read again so that the
                                        // registration request carries every field.
                                        ArrayList<CustomerModel>  recordArrCt= new ArrayList<>();

                                        recordArrCt = db.getCustomerRecord(recordArr.get(0).getCustomer_id());

                                        // With a CNIC photo attached, the customer is sent as a
                                        // POST that includes the image. Without one, every field
                                        // goes in an encoded GET query.
                                        if(db.checkIfCNICPhotoAttached(recordArr.get(0).getCustomer_id())) {

                                            CustomerModel customer = new CustomerModel();
                                            customer.setCustomer_businessname(recordArrCt.get(0).getCustomer_businessname());
                                            customer.setCustomer_customername(recordArrCt.get(0).getCustomer_customername());
                                            customer.setCustomer_email(recordArrCt.get(0).getCustomer_email());
                                            customer.setCustomer_address(recordArrCt.get(0).getCustomer_address());
                                            customer.setCustomer_subaddress(recordArrCt.get(0).getCustomer_subaddress());
                                            customer.setCustomer_mobile(recordArrCt.get(0).getCustomer_mobile());
                                            customer.setCustomer_cnic(recordArrCt.get(0).getCustomer_cnic());
                                            customer.setCustomer_zoneid(recordArrCt.get(0).getCustomer_zoneid());
                                            customer.setCustomer_location(recordArrCt.get(0).getCustomer_location());
                                            customer.setCustomer_typeid(recordArrCt.get(0).getCustomer_typeid());
                                            customer.setCustomer_gstnumber(recordArrCt.get(0).getCustomer_gstnumber());
                                            customer.setCustomer_ntnnumber(recordArrCt.get(0).getCustomer_ntnnumber());
                                            customer.setCustomer_tempid(recordArrCt.get(0).getCustomer_tempid());

                                            // The stored image value is passed through as a form
                                            // field unchanged.
                                            String cnicImg = db.getCustomerCNICImage(recordArrCt.get(0).getCustomer_id());

                                            // call merhcant function with post

                                            addCustomertimer.start();
                                            postMerchant(customer,cnicImg);

                                        }

                                        else{

                                            try {

                                                // Every field except licenseId is URL-encoded. The
                                                // parameter names match those postMerchant sends as
                                                // form fields; the GET query has no cnic_front
                                                // field.
                                                String addOfflineCustomerURL = Utils.baseURL+ "addCustomerData.php?businessname="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_businessname(), "utf-8")+"&customername="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_customername(), "utf-8")+"&email="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_email(), "utf-8")+"&address="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_address(), "utf-8")+"&subaddress="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_subaddress(), "utf-8")+"&mobile="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_mobile(), "utf-8")+"&cnic="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_cnic(), "utf-8")+"&zoneid="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_zoneid(), "utf-8")+"&location="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_location(), "utf-8")+"&typeid="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_typeid(), "utf-8")+"&gst_no="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_gstnumber(), "utf-8")+"&ntn_no="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_ntnnumber(), "utf-8")+"&gst_value="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_gst_reg_value(), "utf-8")+"&gst_nonfiler="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_gst_non_reg_value(), "utf-8")+"&advance_tax="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_advance_tax_filer_value(), "utf-8")+"&advance_tax_nonfiler="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")+"&gst_status="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_gst_status(), "utf-8")+"&ntn_status="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_ntn_status(), "utf-8")+"&license_id="+
                                                        licenseId+"&customer_tempid="+
                                                        URLEncoder.encode(recordArrCt.get(0).getCustomer_tempid(), "utf-8");

                                                // call merchant without post
                                                addCustomertimer.start();
                                                addMerchant(addOfflineCustomerURL);

                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }

                                    else{

                                        // A server customer needs no registration. These two Utils
                                        // calls run, then the 13 s timer is started before the
                                        // POST, so it also bounds a request that never answers.
                                        Utils.createPrefs(NarrationActivity.this);
                                        Utils.syncImages(db);
                                        placeOrderTimer.start();
                                        PlaceOrderArray(mainObj.toString());

                                    }

                                }

                                else{

                                    // Offline route: the visit is marked and the order saved as
                                    // pending with the chosen delivery status and date label. The
                                    // message is left in custom_toast_message and the last order
                                    // in prevOrder before leaving.
                                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"),discountDateTxt.getText().toString());

                                    pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();

                                    pref.edit().putString("prevOrder", mainObj.toString()).apply();

                                    Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(i);

                                }

                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } // comments if

                        else{

                            // The overlay hides itself after 3000 ms. Nothing is saved, and the
                            // next tap must pass the 1300 ms check again.
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Empty order cannot be posted. Please select comment.");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    toastLayout.setVisibility(View.GONE);
                                }

                            }, 3000);

                            // Re-enabling here is what lets the user pick a comment and tap again.
                            orderContinueBtn.setEnabled(true);
                            orderContinueBtn.setClickable(true);

                        }

                        }

                    else{

                        Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                        startActivity(i);

                    } // duplicate order tempid check

                }

                else {

                    // showSettingsAlert lives in GPSTracker. Re-enabling the button allows another
                    // try once location is on.
                    gpsTracker.showSettingsAlert();
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                }

            } // on place order click
        });

        }

    /**
     * Registers an offline customer via GET. When the server accepts it, the server id is swapped
     * into the order, the offline row is deleted, customers are refreshed, and the order is
     * posted. Any other outcome leaves addCustomertimer running, and that timer later saves the
     * order as pending.
     */
    private void addMerchant(String url) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Only type "1" counts as success. A missing key throws JSONException, which
                    // is caught below without cancelling the timer.
                    if (response.getString("type").equals("1")) {

                        addCustomertimer.cancel();
                        String customerId = response.getString("data");
                        // From here on, the "id" preference holds the server id, so the
                        // pending-order fallback of placeOrderTimer files under it.
                        pref.edit().putString("id", customerId).apply();

                        // replace the offline customer id in the order with the id assigned by the server
                        String orderArr = mainObj.toString().replace("\"customer_id\":\"" + recordArr.get(0).getCustomer_id() + "\"",
                                "\"customer_id\":\"" + customerId + "\"");
                        // recordArr was not reloaded, so it still holds the offline id. That is
                        // what both the string replacement above and this delete need. For
                        // example, "customer_id":"17_ct" becomes "customer_id":"9051".
                        db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());

                        try {

                            // Asks for customer rows newer than the local maximum timestamp for
                            // today. The reply is written by RefreshCustomerDB in parallel with
                            // the order POST.
                            String refreshURL = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(refreshURL);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Utils.createPrefs(NarrationActivity.this);
                        Utils.syncImages(db);
                        // The 13 s order timer starts only after the customer timer has been
                        // cancelled, so the two windows do not overlap.
                        placeOrderTimer.start();
                        PlaceOrderArray(orderArr);
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");

                    } else {

                        // Cancels only the request; addCustomertimer keeps running and saves the
                        // order when it finishes.
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            // No handling here. A failed registration ends through addCustomertimer, which saves
            // the order as pending after 40 s.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        jsonObjReq.setTag("addCustomerTag");
        // Arguments: initial timeout 0, one retry, backoff multiplier 1. The timer, not this
        // policy, decides when the screen gives up.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * POST counterpart of addMerchant, used when a CNIC photo exists. The reply arrives as a
     * string and is parsed here. Text that is not JSON throws JSONException, which leaves
     * addCustomertimer to save the order later.
     */
    private void postMerchant(final CustomerModel customer, final String cnicImg) {

        String url = Utils.baseURL + "addCustomerData.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The success branch below mirrors addMerchant: cancel the timer,
                            // store the server id, swap it into the order string, delete the
                            // offline row, refresh, and post.
                            JSONObject jsonobj = new JSONObject(response);

                            if (jsonobj.getString("type").equals("1")) {

                                addCustomertimer.cancel();
                                String customerId = jsonobj.getString("data");
                                pref.edit().putString("id", customerId).apply();

                                // replace the offline customer id in the order with the id assigned by the server
                                String orderArr = mainObj.toString().replace("\"customer_id\":\"" + recordArr.get(0).getCustomer_id() + "\"",
                                        "\"customer_id\":\"" + customerId + "\"");
                                db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());

                                try {

                                    String refreshURL = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                                    RefreshCustomerData(refreshURL);

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                Utils.createPrefs(NarrationActivity.this);
                                Utils.syncImages(db);
                                placeOrderTimer.start();
                                PlaceOrderArray(orderArr);
                                AppController.getInstance().cancelPendingRequests("addCustomerTag");

                            } else {

                                AppController.getInstance().cancelPendingRequests("addCustomerTag");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting customer parameters along with the cnic image
                Map<String, String> params = new HashMap<>();
                params.put("businessname", customer.getCustomer_businessname());
                params.put("customername", customer.getCustomer_customername());
                params.put("email", customer.getCustomer_email());
                params.put("address", customer.getCustomer_address());
                params.put("subaddress", customer.getCustomer_subaddress());
                params.put("mobile", customer.getCustomer_mobile());
                params.put("cnic", customer.getCustomer_cnic());
                params.put("zoneid", customer.getCustomer_zoneid());
                params.put("location", customer.getCustomer_location());
                params.put("typeid", customer.getCustomer_typeid());
                params.put("gst_no", customer.getCustomer_gstnumber());
                params.put("ntn_no", customer.getCustomer_ntnnumber());
                params.put("gst_value", customer.getCustomer_gst_reg_value());
                params.put("gst_nonfiler", customer.getCustomer_gst_non_reg_value());
                params.put("advance_tax", customer.getCustomer_advance_tax_filer_value());
                params.put("advance_tax_nonfiler", customer.getCustomer_advance_tax_non_filer_value());
                params.put("gst_status", customer.getCustomer_gst_status());
                params.put("ntn_status", customer.getCustomer_ntn_status());
                params.put("license_id", licenseId);
                params.put("customer_tempid", customer.getCustomer_tempid());
                // The image value travels as one more form field next to the customer fields.
                params.put("cnic_front", cnicImg);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));

        // Adding request to request queue
        stringRequest.setTag("addCustomerTag");
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stops both timers so that their onFinish cannot save an order or start MainActivity after
     * this screen is destroyed.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        placeOrderTimer.cancel();
        addCustomertimer.cancel();

    }

    /**
     * A new tracker on each resume means a return from location settings is seen by the next tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
        gpsTracker = new GPSTracker(NarrationActivity.this);


    }

    /**
     * Recreated on every focus change, whether gained or lost, so the tracker reflects the latest
     * location-setting state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gpsTracker = new GPSTracker(NarrationActivity.this);

    }

    /**
     * Only acts when some view has focus, since its window token is needed to hide the keyboard.
     */
    public void hideSoftKeyboard() {

        if(getCurrentFocus()!=null) {

            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the order JSON as the arrPoints form field. A reply of type "1" counts as posted. Any
     * other reply, including one that is not JSON, saves the same string as a pending order. Both
     * branches mark the visit and open MainActivity.
     */
    private void PlaceOrderArray(final String orderArr) {

        // A one-element array, so that the listener can set a value it could not reassign as a
        // local. It starts as "", which is why a parse failure falls into the save branch.
        final String[] message = {""};
        String url = Utils.baseURL+"postArrOrder.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);

                        JSONObject jsonobj;

                        try {

                            jsonobj = new JSONObject(response);
                            message[0] = jsonobj.getString("type");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // On success nothing is added to the database. The order lives only on the
                        // server, with a copy kept in prevOrder.
                        if (message[0].equals("1")) {

                            pref.edit().putString("prevOrder", orderArr.toString()).apply();

                            AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                            placeOrderTimer.cancel();

                            // The suffix picks the table to mark. An id ending "_ct" is marked in
                            // the offline customer table, any other id in the customer table.
                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            pref.edit().putString("custom_toast_message", "Order has been posted successfully.").apply();

                            Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(i);

                        } else {

                            // The failure branch stops the timer the same way as success, so the
                            // order is saved only once.
                            AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                            placeOrderTimer.cancel();

                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            // Saves orderArr, the possibly id-replaced string, under the customer
                            // id currently in the "id" preference.
                            db.addOrder(pref.getString("id", ""), orderArr, "pending",
                                    getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());

                            pref.edit().putString("custom_toast_message",
                                    "Order has been saved, please sync to post the order online.").apply();
                            pref.edit().putString("prevOrder", orderArr.toString()).apply();

                            Intent i = new Intent(NarrationActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(i);
                        }
                    }

                },
                new Response.ErrorListener() {
                    // No handling; a network error ends through placeOrderTimer saving the order
                    // after 13 s.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to order url
                Map<String, String> params = new HashMap<>();
                // The whole order travels as one string in a single field.
                params.put("arrPoints", orderArr);
                return params;
            }


        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));

        // Adding request to request queue
        stringRequest.setTag(PLACE_ORDER_TAG);
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    public void empSignOut(final String url) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                JSONObject jsonobj;

                try {

                    jsonobj = new JSONObject(String.valueOf(response));
                    jsonobj.getString("type");

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                empSignOut(signOutURL);
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * The reply is ignored, and so is an error.
     */
    private void updateMerchant(final String updateURL) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, updateURL,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed update is not sent again: the customer keeps no stored location, so its
                // next order sends it again.
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * No active network gives null and counts as offline. The check only reports a connection and
     * does not test that the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Back never finishes this screen directly. It shows the confirm overlay, and only its tick
     * leaves.
     */
    @Override
    public void onBackPressed() {
        customDialogLayout.setVisibility(View.VISIBLE);
    }

    private void killActivity() {

        NarrationActivity.this.finish();

    }

    /**
     * 24-hour time in the device's default time zone. It returns null only if formatting throws.
     */
    public static String getCurrentTimeStamp(){

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());
            return currentTimeStamp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Date-only variant with the same fallback. Used as the assignedorderdate of the refresh
     * query.
     */
    public static String getCurrentDate(){

        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStamp = dateFormat.format(new Date());
            return currentTimeStamp;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a six-character string from 26 capital letters and 10 digits, drawing each character
     * on its own, so repeats are possible.
     */
    public static String getRandomString(){
        StringBuilder sb = new StringBuilder();
        String characterSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random random = new Random();

        while(sb.length()<6){ //length of the random string.
            // nextFloat lies in [0, 1); multiplied by 36 and truncated, it gives an index from 0
            // to 35.
            int index = (int) (random.nextFloat() * characterSet.length());
            sb.append(characterSet.charAt(index));
        }

        String randomString = sb.toString();

        return randomString;
    }

    /**
     * Does nothing when offline. A reply whose "data" array is empty never starts the AsyncTask; a
     * reply without "data" throws JSONException, which is caught.
     */
    public void RefreshCustomerData(String updateUrl) {

        if (isNetworkAvailable()) {

            JsonObjectRequest jsonobj = new JsonObjectRequest(
                    Request.Method.GET,
                    updateUrl,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // The database writes run off the main thread in
                                // RefreshCustomerDB; this callback only hands over the response.
                                if (response.getJSONArray("data").length() != 0) {
                                    RefreshCustomerDB refreshCustomerDB = new RefreshCustomerDB();
                                    refreshCustomerDB.execute(response);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // A failed refresh is not sent again: the next refresh asks from the same
                    // newest timestamp.
                }

            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonobj, "json_obj_req");

        }
    }

    /**
     * Writes each refreshed record into the local customer tables. Known uids are updated, keeping
     * local visit fields. Unknown uids take over any offline customer with the same temp id,
     * moving its pending orders, and are then added unless the temp id is already present.
     */
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {

        JSONArray dataArr;
        JSONObject dataArrObj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(JSONObject... params) {

            // The try covers the whole loop, so one bad record stops the loop; records written
            // before it stay in the database.
            if (params.length > 0) {
                try {

                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i < dataArr.length(); i++) {

                        dataArrObj = dataArr.getJSONObject(i);

                        // check that if updated customer data is already saved in database or not
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {

                            // Server fields replace the stored ones, but haveOrder, visited, the
                            // haveOrder timestamp and serial are read back from the database, so
                            // the local visit state survives the refresh.
                            db.updateCustomerData(new CustomerModel(dataArrObj.getString("uid"),
                                    dataArrObj.getString("businessname"),
                                    dataArrObj.getString("customername"),
                                    dataArrObj.getString("email"),
                                    dataArrObj.getString("address"),
                                    dataArrObj.getString("subaddress"),
                                    dataArrObj.getString("mobile"),
                                    dataArrObj.getString("idcard"),
                                    dataArrObj.getString("zoneid"),
                                    dataArrObj.getString("location"),
                                    dataArrObj.getString("typeid"),
                                    dataArrObj.getString("gst_no"),
                                    dataArrObj.getString("ntn_no"),
                                    dataArrObj.getString("timestamp"),
                                    0.0,
                                    "",
                                    dataArrObj.getString("publishtype"),
                                    db.getCustomerHaveOrder(dataArrObj.getString("uid")),
                                    db.getCustomerVisited(dataArrObj.getString("uid")),
                                    db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")),
                                    db.getCustomerSerial(dataArrObj.getString("uid")),
                                    dataArrObj.getString("customer_tempid"), /*customer temp id*/
                                    dataArrObj.getString("gst_value"),
                                    dataArrObj.getString("gst_nonfiler"),
                                    dataArrObj.getString("advance_tax"),
                                    dataArrObj.getString("advance_tax_nonfiler"),
                                    dataArrObj.getString("gst_status"),
                                    dataArrObj.getString("ntn_status")));
                        }

                        else {

                            // deleting the offline customer because we have uid after fetching merchants from the server
                            // two cases. check if temp id exists in offline customer db. means customer is saved offline.
                            // check if there is pending order for that customer. now delete that customer from offline pending customer db.
                            // in case there is no pending order just delete from offline merchant db.

                            if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {
                                // get the pending orders of offline customer

                                ArrayList<OrderModel> arrayList = new ArrayList<>();
                                arrayList = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));

                                // move the pending orders to the server uid, then delete the offline customer
                                for (int j = 0; j <= arrayList.size(); j++) {

                                    // The loop runs once past the last index. Indexes 0 to size-1
                                    // re-point pending orders to the server uid, and the final
                                    // pass deletes the offline customer. For example, two orders:
                                    // j=0 and j=1 move them, j=2 deletes. With no orders, only the
                                    // delete runs.
                                    if (j == arrayList.size()) {
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                    }

                                    else {
                                        db.updatePendingOrders(arrayList.get(j).getOrder_id(), dataArrObj.getString("uid"));
                                    }
                                }

                            }

                            // A non-empty temp id already in the customer table means the row
                            // exists, so nothing is added; the empty block is that skip.
                            if (!dataArrObj.getString("customer_tempid").isEmpty() && db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {
                            }

                            else {
                                // The serial continues from the stored maximum. For example, a
                                // maximum of "57" gives "58". When no maximum exists, the record's
                                // position in this batch plus one is used instead.
                                if(db.getMaxCustomerSerial() == null){
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid"),
                                            dataArrObj.getString("businessname"),
                                            dataArrObj.getString("customername"),
                                            dataArrObj.getString("email"),
                                            dataArrObj.getString("address"),
                                            dataArrObj.getString("subaddress"),
                                            dataArrObj.getString("mobile"),
                                            dataArrObj.getString("idcard"),
                                            dataArrObj.getString("zoneid"),
                                            dataArrObj.getString("location"),
                                            dataArrObj.getString("typeid"),
                                            dataArrObj.getString("gst_no"),
                                            dataArrObj.getString("ntn_no"),
                                            dataArrObj.getString("timestamp"),
                                            0.0,
                                            "",
                                            dataArrObj.getString("publishtype"),
                                            "0",
                                            "0",
                                            "",
                                            String.valueOf(i+1),
                                            dataArrObj.getString("customer_tempid"), /*customer temp id*/
                                            dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"),
                                            dataArrObj.getString("advance_tax"),
                                            dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"),
                                            dataArrObj.getString("ntn_status")));
                                }

                                else {

                                    // New rows start with haveOrder "0", visited "0" and an empty
                                    // haveOrder timestamp.
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid"),
                                            dataArrObj.getString("businessname"),
                                            dataArrObj.getString("customername"),
                                            dataArrObj.getString("email"),
                                            dataArrObj.getString("address"),
                                            dataArrObj.getString("subaddress"),
                                            dataArrObj.getString("mobile"),
                                            dataArrObj.getString("idcard"),
                                            dataArrObj.getString("zoneid"),
                                            dataArrObj.getString("location"),
                                            dataArrObj.getString("typeid"),
                                            dataArrObj.getString("gst_no"),
                                            dataArrObj.getString("ntn_no"),
                                            dataArrObj.getString("timestamp"),
                                            0.0,
                                            "",
                                            dataArrObj.getString("publishtype"),
                                            "0",
                                            "0",
                                            "",
                                            String.valueOf(Integer.parseInt(db.getMaxCustomerSerial())+1),
                                            dataArrObj.getString("customer_tempid"), /*customer temp id*/
                                            dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"),
                                            dataArrObj.getString("advance_tax"),
                                            dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"),
                                            dataArrObj.getString("ntn_status")));

                                }



                            }

                        }

                    }

                } catch (JSONException e1) {
                    // Catches only JSON errors, so a failed getString stops the batch at that
                    // record.
                    e1.printStackTrace();
                }
            }

            // The returned text is not used; onPostExecute ignores it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /**
     * Sums measured heights to give the list a fixed height, because an expandable list inside a
     * scroll view does not size itself to its rows.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(), MeasureSpec.EXACTLY);

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();

            // Children are counted for expanded groups other than the clicked one, and for the
            // clicked group only if it is collapsed now. That models the state after the click
            // toggles it.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || (!listView.isGroupExpanded(i) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are added between groups only. For example, one group with seven rows adds 0
        // divider height.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A sum under 10 px falls back to 200 px, so an unmeasured list still shows something.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Fills the adapter's data with one header, "Comments", and seven fixed choices. The text of
     * the clicked choice becomes order_comment.
     */
    private void prepareAddCommentsList() {

        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Comments");

        List<String> zone = new ArrayList<>();
        zone.add("Shop Closed.");
        zone.add("No Order.");
        zone.add("Payment issue.");
        zone.add("Next week.");
        zone.add("Previous order delivery pending.");
        zone.add("Shop permanently closed.");
        zone.add("Shop moved to new location.");

        listDataChild.put(listDataHeader.get(0), zone);
    }


}
