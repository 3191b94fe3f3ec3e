/*
 * Shows the discount step of an order: one row per selected company, built from parallel lists
 * passed in the launching Intent, where a discount is typed on a custom keyboard and the
 * after-discount amount with GST is recomputed on each keystroke. Continue turns the rows, the
 * per-item lists and the free-of-charge map into one JSON object (mainObj), then posts it with
 * Volley, or stores it as a pending order when offline, when the reply is not type "1", or when a
 * 13 s timer runs out first. A customer whose id ends in "_ct" is first registered through
 * addMerchant, whose reply rewrites the order's customer_id before posting.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.Adapters.AddCommentsCustomExpAdapter;
import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.Adapters.OrderSection;
import dalrebex.targets.Adapters.OrdersListAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;
import dalrebex.targets.Views.LockableScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is registered as an item click listener for an orders list; the handler below only
 * looks up the tapped entry in items by position.
 */
public class DiscountActivityOld extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Holds the same literal that PlaceOrderArray sets as the request tag and that both cancel
     * calls pass to cancelPendingRequests, so a new tag has to change all of those places
     * together.
     */
    public static final String PLACE_ORDER_TAG = "orderTag";
    public static final String TAG = "placeOrderTag";

    /**
     * Name of the SharedPreferences file this screen reads the customer id, employee uid, license,
     * GST settings and feature flags from, and writes discountType, prevOrder and
     * custom_toast_message into for the next screen.
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    String signOutURL = "";
    DatabaseHandler db;
    ArrayList<OrderModel> ordersStringArr;
    /**
     * Rows for the orders list adapter: OrderSection headers and OrderItem entries, rebuilt from
     * the database by mMessageReceiver each time an order_posted broadcast arrives.
     */
    ArrayList<Item> items = new ArrayList<>();
    ListView listview;
    OrdersListAdapter adapter;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ItemModel> allItemArr;
    ImageView animImg;
    AnimationDrawable frameAnimation;

    Typeface helvetica65Face, helvetica25Face, RobotoCondensed, helvetica55Face, RobotoLight, helvetica45Face, helveticaLt;

    // Toast View Objects
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;

    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    // View Declarations
    ScrollView discountScrollView;
    TextView businessNameTxt, businessAddressTxt;
    LinearLayout discountContainer, selectedBusinessLayout, dateBtn;
    TextView discountDateTxt;
    RelativeLayout indicatorLayout;

    RelativeLayout settingsBtn;
    TextView settingsTxt;
    RelativeLayout userGuideBtn;
    TextView userGuideTxt;
    RelativeLayout contactDeveloperBtn;
    TextView contactDeveloperTxt;
    Button signoutBtn;
    /**
     * The order payload. The Continue handler fills it, and the two timers, addMerchant and the
     * offline path save or send its toString() text, so every key must be in place before the
     * request and its timer start.
     */
    JSONObject mainObj = new JSONObject();
    /**
     * One summary object per company row, or on the notes-only path one per company found among
     * the free-of-charge items; placed in mainObj under orderSummaryArray.
     */
    JSONArray orderSummaryArray = new JSONArray();
    /**
     * One object per item with a non-zero quantity, then one per free-of-charge entry; placed in
     * mainObj under itemsOrderArr.
     */
    JSONArray itemsOrderArr = new JSONArray();
    String updateURL = "";
    /**
     * Recreated in onResume and onWindowFocusChanged; Continue reads employee_loc and the location
     * check from whichever instance is current at that moment.
     */
    GPSTracker gpsTracker;
    /**
     * Filled only when the customer has no usable stored location; the pair is sent in the update
     * request or written into the local customer record.
     */
    String currentLat = "", currentLon = "";
    RelativeLayout unsyncedOrdersBtn;
    TextView unsyncedOrdersTxt, unsyncedDeliveriesTxt;
    RelativeLayout unsyncedDeliveriesBtn;
    RelativeLayout todaysSaleBtn;
    TextView todaysSaleTxt;
    RelativeLayout myOrdersBtn;
    TextView myOrdersTxt;
    RelativeLayout myPerformanceBtn;
    TextView myPerformanceTxt;
    RelativeLayout assignedAreasBtn;
    TextView assignedAreasTxt;
    RelativeLayout myProfileBtn;
    TextView myProfileTxt;
    int count = 0;
    /**
     * Read once from preferences and appended to request URLs without URL encoding, unlike the
     * customer fields.
     */
    String licenseId = "";
    TextView drawerEmpNameTxt;
    String empId = "";
    RelativeLayout customDialogLayout;
    TextView customDialogTxt;
    ImageButton dialogCrossBtn;
    ImageButton dialogTickBtn;
    ImageView homeBtn;
    /**
     * Per company row, in the order of allSelectedCompanyIDs: the amount-before and amount-after
     * views. Continue copies their texts, with thousands commas removed, into
     * amount_without_discount and amount_after_discount.
     */
    List<TextView> amountWithoutTxt;
    List<TextView> amountAfterTxt;
    Button addPicturesBtn;
    /**
     * Per company row: the discount field and its unit label. The key and touch handlers find a
     * row by comparing each field's id with the touched or focused view's id, so these lists must
     * stay in row order.
     */
    List<EditText> allEds;
    List<TextView> allTxts;
    EditText notesET;
    TextView notesTxt;
    Button orderContinueBtn;
    ImageView dateEditImg;
    /**
     * Company-indexed lists from the Intent: allSelectedCompanyIDs, totalPriceArr, quantityArr,
     * allSchemeQtyArr, grossValArr; item-indexed: allItemIDs, qtyArr, discountReturnArr,
     * offerReturnArr, isGstArr. summaryDiscTypeArr is built locally, one entry per company row.
     */
    ArrayList<String> allSelectedCompanyIDs, totalPriceArr, quantityArr, allSchemeQtyArr, allItemIDs, qtyArr, discountReturnArr, offerReturnArr, isGstArr, grossValArr, summaryDiscTypeArr;
    /**
     * gstVal is a percentage string from the Intent; every amount calculation runs it through
     * Double.parseDouble, so a non-numeric value throws there.
     */
    String gstVal = "", totalOfItemPurchasedPrice = "";
    /**
     * Per company, a comma-separated "type,value,total" string; part 2 is the amount shown before
     * the discount and part 0 and 1 are sent as sum_discount_type and sum_discount_value.
     */
    ArrayList<String> sumDiscountReturnArr;
    /**
     * The same view as discountScrollView, cast to the lockable type so the comment list's
     * collapse listener can turn scrolling back on.
     */
    LockableScrollView parentScroll;
    /**
     * Numeric keyboard shown in place of the system keyboard for discount fields; key index 6 on
     * its layout is the unit key whose label flips between "%" and "Rs".
     */
    private CustomKeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    ExpandableListView addCommentsExpListview;
    AddCommentsCustomExpAdapter addCommentListAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Item id to free-of-charge quantity; each entry becomes an item object whose
     * quantity_purchased and discount_value both carry that quantity, with discount_type "FOC".
     */
    HashMap<String, String> focHashMap;
    /**
     * Played on each key event the discount fields receive; released in onDestroy.
     */
    MediaPlayer tickSound = null;
    /**
     * Both run 13 s. Whichever one was started alongside a request cancels that request on finish
     * and saves mainObj as a pending order, unless a successful response cancelled the timer
     * first.
     */
    CountDownTimer placeOrderTimer, addCustomertimer;
    /**
     * Text of the preset comment last tapped in the comment list; sent as order_comment, and empty
     * when none was picked.
     */
    String selectedComment = "";
    ImageButton dateImg;
    /**
     * Order date and time picked in the dialog; when still empty, Continue sends the current
     * timestamp as orderDateTime instead.
     */
    String dateTime = "";
    String hour = "";
    String minute = "";
    String customer_tempid = "";
    //Select Photo Section
    Bitmap decodedByte;
    ImageView selectPhotoOne, selectPhotoTwo, selectPhotoThree, selectPhotoFour;
    byte[] decodedString;
    /**
     * Slot key "img1" to "img4" of the photo being taken. It is read again after the permission
     * prompt and after the camera returns, so it must be set before selectPhotoClicked runs.
     */
    String imageClicked = "";
    /**
     * FileProvider URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the captured
     * image back from it.
     */
    Uri imageUri;
    /**
     * Request code matched in onRequestPermissionsResult to resume the photo capture after the
     * user answers.
     */
    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;
    /**
     * elapsedRealtime of the last accepted Continue tap; 0 lets the next tap through immediately.
     */
    long mLastClickTime = 0;
    /**
     * Identifies this order attempt: photo file names and photo rows are keyed on it, it is sent
     * as tempId, and Utils.isDuplicateOrder is checked against it.
     */
    String orderTempId = "", businessCategoryId = "";

    /**
     * Reads the customer and the Intent lists, builds the drawer, dialogs and one row per company,
     * then wires the comment list, keyboard, date picker and Continue; the row loop fills the
     * per-row lists the key handlers and Continue index by position.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_discount);
        pref = getSharedPreferences(prefName, MODE_PRIVATE);
        tickSound = MediaPlayer.create(this, R.raw.tick_sound);
        db = new DatabaseHandler(this);
        gpsTracker = new GPSTracker(this);
        // Seconds since the epoch, the employee uid, six random characters and "_od": for example
        // seconds S, uid "12" and random "A1B2C3" give "S12A1B2C3_od".
        orderTempId = ((System.currentTimeMillis()) / 1000) + "" + pref.getString("uid", "") + getRandomString() + "_od";
        Log.e("orderTempId", orderTempId);
        recordArr = new ArrayList<>();
        // The customer is the one whose id is stored under "id"; recordArr.get(0) is read
        // throughout this screen, so the lookup must return at least one record.
        recordArr = db.getCustomerRecord(pref.getString("id", ""));
        // Sent with the order as business_category_id; the same lookup is repeated for each item
        // name below.
        businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");
        // These fresh lists are replaced by the Intent lists a few lines down, except the row view
        // lists and summaryDiscTypeArr, which are filled while the rows are built.
        allCompanyArr = new ArrayList<>();
        allItemArr = new ArrayList<>();
        allSelectedCompanyIDs = new ArrayList<>();
        totalPriceArr = new ArrayList<>();
        quantityArr = new ArrayList<>();
        allSchemeQtyArr = new ArrayList<>();
        amountWithoutTxt = new ArrayList<>();
        amountAfterTxt = new ArrayList<>();
        allEds = new ArrayList<>();
        allTxts = new ArrayList<>();
        discountReturnArr = new ArrayList<>();
        sumDiscountReturnArr = new ArrayList<>();
        offerReturnArr = new ArrayList<>();
        isGstArr = new ArrayList<>();
        grossValArr = new ArrayList<>();
        summaryDiscTypeArr = new ArrayList<>();
        // getStringArrayListExtra gives null for a missing key; the loops below call size() on
        // allSelectedCompanyIDs and allEdIDs, so the launching screen must supply both.
        allSelectedCompanyIDs = getIntent().getStringArrayListExtra("allSelectedCompanyIDs");
        totalPriceArr = getIntent().getStringArrayListExtra("totalPriceArr");
        quantityArr = getIntent().getStringArrayListExtra("quantityArr");
        allSchemeQtyArr = getIntent().getStringArrayListExtra("allSchemeQtyArr");
        allItemIDs = getIntent().getStringArrayListExtra("allEdIDs");
        qtyArr = getIntent().getStringArrayListExtra("qtyArr");
        discountReturnArr = getIntent().getStringArrayListExtra("discountReturnArr");
        sumDiscountReturnArr = getIntent().getStringArrayListExtra("sumDiscountReturnArr");
        offerReturnArr = getIntent().getStringArrayListExtra("offerReturnArr");
        isGstArr = getIntent().getStringArrayListExtra("isGstArr");
        grossValArr = getIntent().getStringArrayListExtra("grossValArr");
        gstVal = getIntent().getStringExtra("gstVal");
        totalOfItemPurchasedPrice = getIntent().getStringExtra("totalOfItemPurchasedPrice");
        focHashMap = (HashMap<String, String>) getIntent().getSerializableExtra("focMap");
        // allCompanyArr ends up parallel to allSelectedCompanyIDs, so one row index picks both the
        // id and the display name.
        for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
            allCompanyArr.add(db.getCompanyName(allSelectedCompanyIDs.get(i)));
        }
        // allItemArr ends up parallel to allItemIDs, qtyArr, discountReturnArr, offerReturnArr and
        // isGstArr; Continue reads all of them with the same index j.
        for (int i = 0; i < allItemIDs.size(); i++) {
            allItemArr.add(db.getItemName(allItemIDs.get(i), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
        }
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        //Right Drawer xml Id's
        drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(pref.getString("name", ""));

        unsyncedOrdersBtn = (RelativeLayout) findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = (TextView) findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent secondScreen = new Intent(DiscountActivityOld.this, OrdersActivity.class);
                startActivity(secondScreen);
            }
        });
        // Tints the row's background while pressed and clears it on release or cancel; returning
        // false leaves the event to the click listener, which is what opens the screen. The other
        // drawer rows repeat this pattern.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent secondScreen = new Intent(DiscountActivityOld.this, DeliverOrdersActivity.class);
                startActivity(secondScreen);
            }
        });
        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent secondScreen = new Intent(DiscountActivityOld.this, TodaysSaleActivity.class);
                startActivity(secondScreen);
            }
        });
        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent secondScreen = new Intent(DiscountActivityOld.this, MyOrdersActivity.class);
                startActivity(secondScreen);
            }
        });
        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent secondScreen = new Intent(DiscountActivityOld.this, MyProfileActivity.class);
                startActivity(secondScreen);
            }
        });
        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent secondScreen = new Intent(DiscountActivityOld.this, SettingsActivity.class);
                startActivity(secondScreen);
            }
        });
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
        // Opens a mail chooser addressed to the support address, with a fixed subject and a body
        // listing the employee name and id, license number, app version details and device
        // manufacturer, model and SDK level.
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String to = "developer@mail.example";
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", to, null));
                email.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                email.putExtra(Intent.EXTRA_TEXT, "Employee Name: " + pref.getString("name", "")
                        + "\nEmployee ID: " + pref.getString("uid", "")
                        + "\n License ID: " + pref.getString("license_number", "")
                        + "\n Version number: " + pref.getString("versionName", "")
                        + "\n Version date: " + pref.getString("versionDate", "")
                        + "\n Device name:" + android.os.Build.MANUFACTURER
                        + "\n Device model:" + android.os.Build.MODEL
                        + "\n Device OS:" + android.os.Build.VERSION.SDK_INT
                        + "\n\n"
                );
                startActivity(Intent.createChooser(email, "Send email"));
            }
        });
        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        // Toast

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        // Closes the in-layout toast banner early; otherwise the banner is hidden by its own 3 s
        // timer.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        // In-layout confirm panel for leaving the order; the home button and the back key both
        // show it.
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
        // Confirming drops every photo stored for this order's temp id, then starts MainActivity
        // in a new, cleared task so this screen and those beneath it are gone.
        dialogTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				db.deleteCurrentPhoto(orderTempId);
                Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(secondScreen);
            }
        });

        homeBtn = (ImageView) findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.VISIBLE);
            }
        });

        selectedBusinessLayout = (LinearLayout) findViewById(R.id.selected_business_layout);
        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);
        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);

        // Each visit starts in percent mode; the keyboard's unit key switches this single flag,
        // which onTextChanged and the touch handler read for every row alike.
        pref.edit().putString("discountType", "percent").apply();

        // Progress overlay with a frame animation, shown only while a request and its 13 s timer
        // are running.
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(View.GONE);
        animImg = (ImageView) findViewById(R.id.anim_img);
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        // TextView
        discountScrollView = (ScrollView) findViewById(R.id.discount_scroll_view);
        discountDateTxt = (TextView) findViewById(R.id.discount_date_txt);
        discountDateTxt.setTypeface(helvetica45Face);
        // Day name, day, short month and year; Continue sends this text as orderDate and the
        // offline save uses it as the order's date.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE - dd MMM yyyy");
        Date date = new Date();
        discountDateTxt.setText(simpleDateformat.format(date));

        discountContainer = (LinearLayout) findViewById(R.id.discount_container);

        // Builds one row per selected company; row i uses entry i of every company-indexed list,
        // so those lists must be at least as long as allSelectedCompanyIDs.
        for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
            View component = getLayoutInflater().inflate(R.layout.discount_main_row, discountContainer, false);
            // Row id is the company id plus 10 and the discount field id is the company id itself,
            // so onTextChanged can match them; company 5 gives row 15 and field 5.
            component.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)) + 10);
            TextView headerTxt = (TextView) component.findViewById(R.id.discount_company_name_txt);
            headerTxt.setTypeface(helvetica65Face);
            headerTxt.setText(allCompanyArr.get(i).getCompany_name());
            LinearLayout edit = (LinearLayout) component.findViewById(R.id.discount_edit_layout);
            edit.setVisibility(View.VISIBLE);
            // The edit link deletes this order's photos and finishes, returning to the screen that
            // launched this one so quantities can be changed.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    killActivity();
                }
            });

            TextView amountTxt = (TextView) component.findViewById(R.id.discount_total_txt);
            amountTxt.setTypeface(helvetica65Face);

            //Total Quantity
            TextView totalQty = (TextView) component.findViewById(R.id.discount_total_quantity);
            totalQty.setTypeface(helvetica65Face);
            totalQty.setText(quantityArr.get(i));

            TextView totalSchemeQty = (TextView) component.findViewById(R.id.discount_total_scheme_quantity);
            totalSchemeQty.setTypeface(helvetica65Face);
            // A scheme quantity of "0" is left blank; "3" is shown as "+3".
            if (allSchemeQtyArr.get(i).equals("0")) {
                totalSchemeQty.setText("");
            } else {
                totalSchemeQty.setText("+" + allSchemeQtyArr.get(i));
            }

            //Total Amount
            TextView totalAmount = (TextView) component.findViewById(R.id.discount_total_price);
            totalAmount.setTypeface(helvetica65Face);
            DecimalFormat totalPriceDcmf = new DecimalFormat();
            totalPriceDcmf.applyPattern(Utils.totalDecimalFormatPattern);
            // Splits this company's "type,value,total"; part 2 is formatted with the shared total
            // pattern and becomes the amount before discount.
            total = new String[3];
            total = sumDiscountReturnArr.get(i).split(",");
            totalAmount.setText(totalPriceDcmf.format(Double.parseDouble(total[2])));
            amountWithoutTxt.add(totalAmount);

            //Discount Txt
            TextView discountTxt = (TextView) component.findViewById(R.id.discount_discount_txt);
            discountTxt.setTypeface(helvetica65Face);
            final EditText discountET = (EditText) component.findViewById(R.id.discount_percent_et);
            discountET.setTypeface(helvetica65Face);
            // The field's id is the company id, which every key and touch handler uses to find its
            // row in allEds.
            discountET.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)));
            // Discount basis for this company from the database; "NET" makes the percentage apply
            // to the shown amount, anything else to the gross value.
            summaryDiscTypeArr.add(db.getSummaryDiscType(allSelectedCompanyIDs.get(i)));
            allEds.add(discountET);
            discountET.setHint("0");
            discountET.setEnabled(true);

            // Recomputes the after-discount amount for this row on each change with text; clearing
            // the field does not run the calculation, so the key handlers reset the amount
            // themselves.
            discountET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Percent mode. Example with NET basis, shown amount "1,000.00", typed 10 and
                    // gstVal 17: discount 100, price 900, after GST 900 + 153 = 1053, formatted
                    // with the total pattern.
                    if(pref.getString("discountType", "").equals("percent")) {
                        if (s.length() != 0) {
                            // j, the matching row's position in discountContainer, also indexes
                            // summaryDiscTypeArr and grossValArr, as rows are appended in company
                            // order.
                            for (int j = 0; j < discountContainer.getChildCount(); j++) {
                                if ((discountContainer.getChildAt(j).getId() - 10) == discountET.getId()) {
                                    TextView amountWithoutDiscountTxt = (TextView) component.findViewById(R.id.discount_total_price);
                                    TextView amountAfterDiscountTxt = (TextView) component.findViewById(R.id.total_after_discount_amount);
                                    amountAfterDiscountTxt.setTypeface(helvetica65Face);


                                    Log.e("summaryDiscType", summaryDiscTypeArr.get(j));
                                    double discountPrice = 0.0;
                                    if (summaryDiscTypeArr.get(j).equalsIgnoreCase("NET")) {
                                        discountPrice = Double.parseDouble(amountWithoutDiscountTxt.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100);
                                        double price = Double.parseDouble(amountWithoutDiscountTxt.getText().toString().replace(",", "")) - discountPrice;
                                        double gst = price + (price * (Double.parseDouble(gstVal) / 100));
                                        DecimalFormat discountedPriceDcmf = new DecimalFormat();
                                        discountedPriceDcmf.applyPattern(Utils.totalDecimalFormatPattern);
                                        amountAfterDiscountTxt.setText(discountedPriceDcmf.format(gst));
                                    } else {
                                        discountPrice = Double.parseDouble(grossValArr.get(j).replace(",", "")) * (Double.parseDouble(s.toString()) / 100);
                                        double price = Double.parseDouble(amountWithoutDiscountTxt.getText().toString().replace(",", "")) - discountPrice;
                                        double gst = price + (price * (Double.parseDouble(gstVal) / 100));
                                        DecimalFormat discountedPriceDcmf = new DecimalFormat();
                                        discountedPriceDcmf.applyPattern(Utils.totalDecimalFormatPattern);
                                        amountAfterDiscountTxt.setText(discountedPriceDcmf.format(gst));
                                    }


                                }
                            }
                        }
                    }else{
                        // Value mode: the typed number is rupees off the shown amount, so 1000
                        // with 50 typed gives 950, then 1111.5 with gstVal 17.
                        if (s.length() != 0) {
                            for (int j = 0; j < discountContainer.getChildCount(); j++) {
                                if ((discountContainer.getChildAt(j).getId() - 10) == discountET.getId()) {
                                    TextView amountWithoutDiscountTxt = (TextView) component.findViewById(R.id.discount_total_price);
                                    TextView amountAfterDiscountTxt = (TextView) component.findViewById(R.id.total_after_discount_amount);
                                    amountAfterDiscountTxt.setTypeface(helvetica65Face);
                                    double discountPrice = Double.parseDouble(amountWithoutDiscountTxt.getText().toString().replace(",", "")) - Double.parseDouble(s.toString());
                                    double gst = discountPrice + (discountPrice * (Double.parseDouble(gstVal) / 100));
                                    DecimalFormat discountedPriceDcmf = new DecimalFormat();
                                    discountedPriceDcmf.applyPattern(Utils.totalDecimalFormatPattern);
                                    amountAfterDiscountTxt.setText(discountedPriceDcmf.format(gst));
                                }
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Handles keys from the custom keyboard for this field. Branches that return true
            // consume the key; the digit branches fall through to return false, so the field
            // inserts the digit itself.
            discountET.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // The back key is swallowed here, so pressing it while a discount field has
                    // focus does not open the leave dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) return true;

                    // Plays for every key event that gets this far, including key-up events.
                    tickSound.start();

                    // Decimal point key: shows a short preview, then appends "." only when the
                    // field has text and no point yet; "12" becomes "12.", while "" and "12.5"
                    // stay as they are.
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("56")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText(".");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        // Cancels the preview toast after 20 ms so it acts as a brief flash rather
                        // than a full-length toast.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                        int id = v.getId();
                        for (int i = 0; i < allEds.size(); i++) {
                            if (allEds.get(i).getId() == id) {
                                if(allEds.get(i).getText().length() == 0) {
                                } else if (allEds.get(i).getText().toString().contains(".")) {
                                } else {
                                    allEds.get(i).setText(allEds.get(i).getText().toString() + ".");
                                    allEds.get(i).setSelection(allEds.get(i).getText().length());
                                }
                            }
                        }

                        return true;

                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("60")) {
                        List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();

                        // search for the key you want to update
                        if (keys.get(6).label.equals("%")) {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = "Rs";
                            int id = v.getId();
                            for (int i = 0; i < allEds.size(); i++) {
                                if (allEds.get(i).getId() == id) {
                                    allTxts.get(i).setText("Rupees");
                                    if (allEds.get(i).getText().toString().length() > 0) {
                                        allEds.get(i).setText("");
                                        // Clearing the field skips onTextChanged, so the after
                                        // amount is reset here to amount plus GST, unformatted:
                                        // 1000 with gstVal 17 shows "1170.0".
                                        double gst = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) + (Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) * (Double.parseDouble(gstVal) / 100));

                                        amountAfterTxt.get(i).setText(String.valueOf(gst));
                                    }
                                }
                            }
                            pref.edit().putString("discountType", "value").apply();
                        } else {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = "%";
                            int id = v.getId();
                            for (int i = 0; i < allEds.size(); i++) {
                                if (allEds.get(i).getId() == id) {
                                    allTxts.get(i).setText("%");
                                    if (allEds.get(i).getText().toString().length() > 0) {
                                        allEds.get(i).setText("");
                                        double gst = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) + (Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) * (Double.parseDouble(gstVal) / 100));
                                        amountAfterTxt.get(i).setText(String.valueOf(gst));
                                    }
                                }
                            }
                            pref.edit().putString("discountType", "percent").apply();
                        }
                        return true;
                    } else if (keyCode == Keyboard.KEYCODE_CANCEL) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_deactive);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("8")) {
                        // Digit keys from here on only flash the digit as a preview toast ("1" to
                        // "9", then "0" last); the digit itself is inserted by the field after
                        // onKey returns false.
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("1");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("9")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("2");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("10")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("3");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("11")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("4");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("12")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("5");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("13")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("6");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("14")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("7");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("15")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("8");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("16")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("9");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.keyCodeFromString("7")) {
                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_bg);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("0");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete clears the whole field rather than one character, and resets the
                        // after amount to amount plus GST because an empty field triggers no
                        // recalculation.
                        int id = v.getId();
                        for (int i = 0; i < allEds.size(); i++) {
                            if (allEds.get(i).getId() == id) {
                                if (allEds.get(i).getText().toString().length() > 0) {
                                    allEds.get(i).setText("");
                                    double gst = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) + (Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", "")) * (Double.parseDouble(gstVal) / 100));
                                    amountAfterTxt.get(i).setText(String.valueOf(gst));
                                }
                            }
                        }

                        LayoutInflater globalInflater = getLayoutInflater();
                        View layout = globalInflater.inflate(R.layout.toast,
                                null);
                        //adding a container to add background drawable
                        RelativeLayout toast_root_layout = (RelativeLayout) layout.findViewById(R.id.toast_root_layout);
                        toast_root_layout.setBackgroundResource(R.drawable.toast_delete);
                        TextView valueTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        valueTxt.setTypeface(helvetica65Face);
                        valueTxt.setText("");

                        final Toast toast = new Toast(DiscountActivityOld.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();

                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);

                    }
                    return false;

                }
            });

            // Touching a discount field highlights it, dims the other fields, sets its unit label
            // from the stored mode and swaps the system keyboard for the custom one.
            discountET.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    for (int i = 0; i < allEds.size(); i++) {
                        if (v.getId() == allEds.get(i).getId()) {
                            allEds.get(i).setHint("");
                            allEds.get(i).setCursorVisible(true);
                            allEds.get(i).setBackgroundColor(Color.parseColor("#EFBD6F"));
                            if(pref.getString("discountType","").equals("value")){
                                allTxts.get(i).setText("Rupees");
                            }else{
                                allTxts.get(i).setText("%");
                            }
                        } else {
                            allEds.get(i).setBackgroundColor(Color.parseColor("#00AF83"));
                        }

                    }

                    // The system keyboard is hidden first so both keyboards never show together;
                    // Continue is made INVISIBLE rather than GONE so the layout does not shift.
                    if (mKeyboardView.getVisibility() == View.GONE) {
                        //If the keyboard  is already open.
                        if (v != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        mKeyboardView.setVisibility(View.VISIBLE);
                        orderContinueBtn.setVisibility(View.INVISIBLE);
                    }
                    // Consuming the touch keeps the default EditText handling from opening the
                    // system keyboard again.
                    return true;
                }
            });


            //Discount Value
            TextView discountValueTxt = (TextView) component.findViewById(R.id.discount_percent_txt);
            discountValueTxt.setTypeface(helvetica65Face);
            // Added in the same loop pass as the field, so allTxts.get(i) and allEds.get(i) belong
            // to the same company.
            allTxts.add(discountValueTxt);

            // The GST layout is hidden in both cases; when gst_net is "1" its labels are still
            // filled with gstVal.
            LinearLayout gstLayout = (LinearLayout) component.findViewById(R.id.gst_layout);
            if(pref.getString("gst_net", "0").equalsIgnoreCase("1")){
                gstLayout.setVisibility(View.GONE);
                TextView tv = (TextView) component.findViewById(R.id.gst_txt);
                tv.setTypeface(helvetica65Face);

                TextView val = (TextView) component.findViewById(R.id.gst_value_txt);
                val.setTypeface(helvetica65Face);
                val.setText(gstVal);
            }else{
                gstLayout.setVisibility(View.GONE);
            }

            //Total After Discount
            TextView amountAfterDiscountTxt = (TextView) component.findViewById(R.id.total_after_discount_txt);
            amountAfterDiscountTxt.setTypeface(helvetica65Face);

            //Total Quantity After Discount
            TextView quantityAfterDiscountTxt = (TextView) component.findViewById(R.id.total_after_discount_quantity);
            quantityAfterDiscountTxt.setTypeface(helvetica65Face);
            quantityAfterDiscountTxt.setText(quantityArr.get(i));

            //Total Scheme Quantity After Discount
            TextView schemeAfterDiscountTxt = (TextView) component.findViewById(R.id.total_after_discount_scheme_quantity);
            schemeAfterDiscountTxt.setTypeface(helvetica65Face);
            if (allSchemeQtyArr.get(i).equals("0")) {
                schemeAfterDiscountTxt.setText("");
            } else {
                schemeAfterDiscountTxt.setText("+" + allSchemeQtyArr.get(i));
            }

            // Initial after-discount amount is the pre-discount total plus GST: total 1000 with
            // gstVal 17 shows 1,170 in the total pattern's format.
            final TextView totalAmountAfterDiscount = (TextView) component.findViewById(R.id.total_after_discount_amount);
            totalAmountAfterDiscount.setTypeface(helvetica65Face);
            DecimalFormat priceAfterDiscountDcmf = new DecimalFormat();
            priceAfterDiscountDcmf.applyPattern(Utils.totalDecimalFormatPattern);
            Double amountAfterDiscount = Double.parseDouble(total[2]) + (Double.parseDouble(total[2]) * (Double.parseDouble(gstVal) / 100));
            totalAmountAfterDiscount.setText(priceAfterDiscountDcmf.format(amountAfterDiscount));
            amountAfterTxt.add(totalAmountAfterDiscount);
            // The row is attached only after all its per-row lists have their entry, keeping child
            // position and list index equal.
            discountContainer.addView(component);
        }


        addPicturesBtn = (Button) findViewById(R.id.add_pictures_btn);
        // Pictures are offered only to a merchant user placing an order whose delivery status is
        // "MERCHANT", compared without case.
        if(pref.getString("ismerchant","").equals("1")){
            if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT")){
                addPicturesBtn.setVisibility(View.VISIBLE);
            }else{
                addPicturesBtn.setVisibility(View.GONE);
            }
        }else{
            addPicturesBtn.setVisibility(View.GONE);
        }
        addPicturesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh picker dialog each time; the four slot views are assigned to
                // fields so onImageResultBack can update whichever dialog is open.
                final Dialog dialog = new Dialog(DiscountActivityOld.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.photo_picker_custom_dialog);

                selectPhotoOne = (ImageView) dialog.findViewById(R.id.select_photo_one);
                selectPhotoTwo = (ImageView) dialog.findViewById(R.id.select_photo_two);
                selectPhotoThree = (ImageView) dialog.findViewById(R.id.select_photo_three);
                selectPhotoFour = (ImageView) dialog.findViewById(R.id.select_photo_four);
                ArrayList<OrderImagesModel> arrayList = new ArrayList<>();
                arrayList = db.getCurrentPhotos(orderTempId);
                // Shows up to four stored photos for this order, in list order, as 120 by 120
                // thumbnails in slots one to four; an empty list leaves all slots blank.
                if (arrayList.size() != 0) {
                    if(arrayList.size() == 1){
                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    }else if(arrayList.size() == 2){
                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));



                    }else if(arrayList.size() == 3){
                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(2).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    }else if(arrayList.size() == 4){
                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(2).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(arrayList.get(3).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                    }
                } else {
                    int imageSize = arrayList.size();

                }

                // Each slot records its key before starting the capture; taking a photo for a
                // filled slot replaces that slot's stored photo.
                selectPhotoOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClicked = "img1";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClicked = "img2";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClicked = "img3";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageClicked = "img4";
                        selectPhotoClicked(imageClicked);
                    }
                });
                Button doneBtn = (Button) dialog.findViewById(R.id.done_btn);
                // Recounts stored photos on close: 1 gives "1 picture attached", 3 gives "3
                // pictures attached", 0 gives "Add pictures".
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ArrayList<OrderImagesModel> arrayList = db.getCurrentPhotos(orderTempId);
                        if(arrayList.size() == 1){
                            addPicturesBtn.setText(arrayList.size()  + " picture attached");
                        }else if(arrayList.size() > 1) {
                            addPicturesBtn.setText(arrayList.size() + " pictures attached");
                        }else{
                            addPicturesBtn.setText("Add pictures");
                        }
                    }
                });

                dialog.show();
            }
        });

        notesTxt = (TextView) findViewById(R.id.notes_txt);
        notesTxt.setTypeface(helvetica65Face);

        notesET = (EditText) findViewById(R.id.notes_et);
        notesET.setTypeface(helvetica45Face);

        // The notes field works the other way from the discount fields: it opens the system
        // keyboard and closes the custom one if it is showing.
        notesET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                if(mKeyboardView.getVisibility() == View.VISIBLE) {
                    mKeyboardView.setVisibility(View.GONE);
                    orderContinueBtn.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        //Comments Section Setup
        parentScroll = (LockableScrollView) findViewById(R.id.discount_scroll_view);

        addCommentsExpListview = (ExpandableListView) findViewById(R.id.add_comments_exp_listview);
        // Must run before the adapter is built, which takes listDataHeader and listDataChild.
        prepareAddCommentsList();
        addCommentListAdapter = new AddCommentsCustomExpAdapter(this, listDataHeader, listDataChild);
        addCommentsExpListview.setAdapter(addCommentListAdapter);

        // Tapping a preset comment ticks it, colors it, stores it and writes it into the adapter's
        // static header text, then collapses the group after 300 ms.
        addCommentsExpListview
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,View v, int groupPosition,
                                                int childPosition, long id) {
                        ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                        tickImg.setVisibility(View.VISIBLE);
                        TextView zoneTxt = (TextView) v.findViewById(R.id.child_zone_txt);
                        zoneTxt.setTextColor(Color.parseColor("#72B669"));
                        selectedComment = "";
                        selectedComment = zoneTxt.getText().toString();
                        // The header text is written again after the delayed collapse, since
                        // redrawing the group on collapse can replace what was written here.
                        AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parent.collapseGroup(groupPosition);
                                AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                            }
                        }, 300);
                        // Returning false lets the list carry on with its default child-click
                        // handling.
                        return false;
                    }
                });

        // Collapsing is delayed 300 ms and restores the header text; expanding first sizes the
        // list to its expanded height, then returns false so the list expands.
        addCommentsExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parent.collapseGroup(groupPosition);
                            AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                        }
                    }, 300);
                } else {
                    // The list sits inside a scroll view, so its height must be set by hand to
                    // show all children once expanded.
                    setListViewHeight(parent, groupPosition);
                }

                return false;
            }
        });

        addCommentsExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                hideSoftKeyboard();
            }
        });

        // After a collapse, scrolling is turned back on and the list returns to wrap-content size
        // with 15 px margins on the left, top and right.
        addCommentsExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                parentScroll.setScrollingEnabled(true);
                parentScroll.setScrollingEnabled(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(15, 15, 15, 0);
                addCommentsExpListview.setLayoutParams(params);
            }
        });

        // Keys are defined in the discount keyboard XML; key index 6 is read as the unit toggle by
        // the key handler.
        mKeyboard = new Keyboard(this, R.xml.discount_keyboard);
        mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

        dateBtn = (LinearLayout) findViewById(R.id.select_date_layout);
        dateImg = (ImageButton) findViewById(R.id.date_time_btn);
        dateEditImg = (ImageView) findViewById(R.id.date_edit_img);
        // The date icons are hidden when bdo is "0"; the picker below opens only when bdo is "1".
        if(pref.getString("bdo","").equals("0")){
            dateImg.setVisibility(View.GONE);
            dateEditImg.setVisibility(View.GONE);
        }
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker writes dateTime, which becomes orderDateTime, and reformats the
                // displayed date, which is sent as orderDate.
                if(pref.getString("bdo","").equals("1")) {
                    final View dialogView = View.inflate(DiscountActivityOld.this, R.layout.date_time_picker, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(DiscountActivityOld.this).create();

                    dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                            TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);
                            String year = Integer.toString(datePicker.getYear());
                            // DatePicker months start at 0, hence the plus one.
                            String month = Integer.toString(datePicker.getMonth() + 1);
                            String day = Integer.toString(datePicker.getDayOfMonth());


                            // getHour and getMinute exist from SDK 23; older devices use the older
                            // getters.
                            if (Build.VERSION.SDK_INT >= 23) {
                                hour = Integer.toString(timePicker.getHour());
                                minute = Integer.toString(timePicker.getMinute());
                            } else {
                                hour = Integer.toString(timePicker.getCurrentHour());
                                minute = Integer.toString(timePicker.getCurrentMinute());
                            }

                            // Fields are not zero-padded: month 3, day 5, hour 9, minute 7 give
                            // "<year>-3-5 9:7:00".
                            dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";

                            String dispDate = year + "-" + month + "-" + day;
                            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat postFormater = new SimpleDateFormat("EEEE - dd MMM yyyy");
                            Date dateObj = null;
                            try {
                                // The unpadded date is parsed back so the display matches the
                                // default "day name - dd MMM yyyy" form; a parse failure leaves
                                // the old text.
                                dateObj = curFormater.parse(dispDate);
                                discountDateTxt.setText(postFormater.format(dateObj));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            alertDialog.dismiss();

                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                }
            }
        });

        orderContinueBtn = (Button) findViewById(R.id.order_continue_btn);
        orderContinueBtn.setTypeface(helvetica65Face);

        // Started just before an order post; if no successful response cancels it within 13 s, the
        // request is dropped and the order is saved as pending.
        placeOrderTimer = new CountDownTimer(13000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AppController.getInstance().cancelPendingRequests("orderTag");
                placeOrderTimer.cancel();
                // Saves the order as pending with the current delivery status and displayed date,
                // then returns home with a message for the next screen.
                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",getIntent().getStringExtra("orderDeliveryStatus") ,discountDateTxt.getText().toString());
                pref.edit().putString("custom_toast_message","Slow internet connection. Order Saved").apply();
                pref.edit().putString("prevOrder", mainObj.toString()).apply();
                Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(secondScreen);
            }
        };

        // Started just before a new customer is registered; on timeout the request is dropped and
        // the order is saved pending, still under the local "_ct" customer id.
        addCustomertimer = new CountDownTimer(13000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AppController.getInstance().cancelPendingRequests("addCustomerTag");
                addCustomertimer.cancel();
                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",getIntent().getStringExtra("orderDeliveryStatus") ,discountDateTxt.getText().toString());
                pref.edit().putString("custom_toast_message","Slow internet connection. Customer and order Saved").apply();
                pref.edit().putString("prevOrder", mainObj.toString()).apply();
                Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(secondScreen);
            }
        };

        // Continue validates the location, checks for a duplicate, builds mainObj and then posts
        // it, registers the customer first, or stores it offline.
        orderContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue is disabled at once. The empty-order path, a rejected repeat and the
                // location alert below enable it again.
                orderContinueBtn.setEnabled(false);
                orderContinueBtn.setClickable(false);
                // mis-clicking prevention, using threshold of 13000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 13000) {
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                    return;
                }
                // Stamped only once the threshold has passed, so early taps that were rejected do
                // not extend the wait.
                mLastClickTime = SystemClock.elapsedRealtime();

                // GPS Enabled Check
                if (gpsTracker.canGetLocation()) {
                    // A customer with no usable location ("0,0", "" or "0.0,0.0") is given the
                    // device's current position before the order goes out.
                    if(recordArr.get(0).getCustomer_location().equals("0,0") || recordArr.get(0).getCustomer_location().equals("") || recordArr.get(0).getCustomer_location().equals("0.0,0.0")){
                        GPSTracker gpsTracker = new GPSTracker(DiscountActivityOld.this);
                        currentLat = Double.toString(gpsTracker.getLatitude());
                        currentLon = Double.toString(gpsTracker.getLongitude());
                        // Online, the full customer record is sent again with the new location;
                        // the response is not needed for the order to proceed.
                        if (isNetworkAvailable()) {
                            try {
                                updateURL = Utils.baseURL + "updateCustomerData.php?businessname=" + URLEncoder.encode(recordArr.get(0).getCustomer_businessname(), "utf-8")
                                        + "&customername=" + URLEncoder.encode(recordArr.get(0).getCustomer_customername(), "utf-8")
                                        + "&email=" + URLEncoder.encode(recordArr.get(0).getCustomer_email(), "utf-8")
                                        + "&address=" + URLEncoder.encode(recordArr.get(0).getCustomer_address(), "utf-8")
                                        + "&subaddress=" + URLEncoder.encode(recordArr.get(0).getCustomer_subaddress(), "utf-8")
                                        + "&mobile=" + URLEncoder.encode(recordArr.get(0).getCustomer_mobile(), "utf-8")
                                        + "&cnic=" + URLEncoder.encode(recordArr.get(0).getCustomer_cnic(), "utf-8")
                                        + "&zoneid=" + URLEncoder.encode(recordArr.get(0).getCustomer_zoneid(), "utf-8")
                                        + "&location=" + URLEncoder.encode(currentLat + "," + currentLon, "utf-8")
                                        + "&typeid=" + URLEncoder.encode(recordArr.get(0).getCustomer_typeid(), "utf-8")
                                        + "&gst_no=" + URLEncoder.encode(recordArr.get(0).getCustomer_gstnumber(), "utf-8")
                                        + "&ntn_no=" + URLEncoder.encode(recordArr.get(0).getCustomer_ntnnumber(), "utf-8")
                                        + "&uid=" + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8")
                                        + "&license_id=" + licenseId
                                        + "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(),"utf-8");
                                updateMerchant(updateURL);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            //update local db with current location
                            if(!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {
                                db.updateCustomerData(new CustomerModel(recordArr.get(0).getCustomer_id(), recordArr.get(0).getCustomer_businessname(),
                                        recordArr.get(0).getCustomer_customername(), recordArr.get(0).getCustomer_email(),
                                        recordArr.get(0).getCustomer_address(), recordArr.get(0).getCustomer_subaddress(), recordArr.get(0).getCustomer_mobile(), recordArr.get(0).getCustomer_cnic(),
                                        recordArr.get(0).getCustomer_zoneid(), currentLat + "," + currentLon,
                                        recordArr.get(0).getCustomer_typeid(), recordArr.get(0).getCustomer_gstnumber(), recordArr.get(0).getCustomer_ntnnumber(),
                                        "", 0.0, "offline",
                                        recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(),
                                        recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(),
                                        recordArr.get(0).getCustomer_tempid(),recordArr.get(0).getCustomer_gst_reg_value(),recordArr.get(0).getCustomer_gst_non_reg_value(),recordArr.get(0).getCustomer_advance_tax_filer_value(),recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status()));
                            }
                        }

                    }
                    // Utils.isDuplicateOrder is checked against orderTempId; a true result skips
                    // building and returns home with the duplicate message.
                    if(!Utils.isDuplicateOrder(DiscountActivityOld.this,orderTempId)){
                        // No company rows means nothing was bought; only notes plus free-of-charge
                        // items can form an order then.
                        if(allSelectedCompanyIDs.size() == 0){
                            // Without notes the order is refused and Continue is re-enabled; with
                            // notes it is built from focHashMap alone, even when that map is
                            // empty.
                            if(notesET.getText().toString().length() != 0) {
                                JSONObject summaryObject;
                                JSONObject itemObject;
                                // A summary object with empty amounts is added for the first key
                                // and again whenever a key's company differs from the previous
                                // key's; keys of companies A, A, B give summaries A and B.
                                if(focHashMap.size() != 0){
                                    int i = 0;
                                    String temp2 = "";
                                    for (String key : focHashMap.keySet()) {
                                        if(i == 0) {
                                            temp2 = db.getCompanyIDFromItemID(key);
                                            summaryObject = new JSONObject();
                                            try {
                                                summaryObject.put("company_id", temp2);
                                                summaryObject.put("customer_id", pref.getString("id", ""));
                                                summaryObject.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                                summaryObject.put("emp_id", pref.getString("uid", ""));
                                                summaryObject.put("amount_without_discount", "");
                                                summaryObject.put("amount_after_discount", "");
                                                summaryObject.put("gst_net", "");
                                                summaryObject.put("gst_val", "");
                                                summaryObject.put("scheme_quantity", "");
                                                summaryObject.put("discount_percentage", "");
                                                summaryObject.put("discount_type", "");
                                                summaryObject.put("sum_discount_type", "");
                                                summaryObject.put("sum_discount_value", "");
                                                summaryObject.put("sum_discount_total", "");
                                                summaryObject.put("totalOfItemPurchasedPrice", "");
                                                summaryObject.put("notes", notesET.getText().toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            orderSummaryArray.put(summaryObject);
                                            i++;
                                        }else{
                                            if(temp2.equals(db.getCompanyIDFromItemID(key))){

                                            }else{
                                                temp2 = db.getCompanyIDFromItemID(key);
                                                summaryObject = new JSONObject();
                                                try {
                                                    summaryObject.put("company_id", temp2);
                                                    summaryObject.put("customer_id", pref.getString("id", ""));
                                                    summaryObject.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                                    summaryObject.put("emp_id", pref.getString("uid", ""));
                                                    summaryObject.put("amount_without_discount", "");
                                                    summaryObject.put("amount_after_discount", "");
                                                    summaryObject.put("gst_net", "");
                                                    summaryObject.put("gst_val", "");
                                                    summaryObject.put("scheme_quantity", "");
                                                    summaryObject.put("discount_percentage", "");
                                                    summaryObject.put("discount_type", "");
                                                    summaryObject.put("sum_discount_type", "");
                                                    summaryObject.put("sum_discount_value", "");
                                                    summaryObject.put("sum_discount_total", "");
                                                    summaryObject.put("totalOfItemPurchasedPrice", "");
                                                    summaryObject.put("notes", notesET.getText().toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                orderSummaryArray.put(summaryObject);
                                            }
                                        }
                                        // Every free-of-charge entry becomes an item with empty
                                        // prices and isfoc "1", its quantity repeated as
                                        // discount_value.
                                        itemObject = new JSONObject();
                                        try {
                                            itemObject.put("item_id", key);
                                            itemObject.put("quantity_purchased", focHashMap.get(key));
                                            itemObject.put("unit_price", "");
                                            itemObject.put("group_id", "");
                                            itemObject.put("customer_id", pref.getString("id", ""));
                                            itemObject.put("item_purchased_price", "");
                                            itemObject.put("discount_value", focHashMap.get(key));
                                            itemObject.put("discount_type", "FOC");
                                            itemObject.put("purchased_price_after_discount", "");
                                            itemObject.put("discount_on_offer", "");
                                            itemObject.put("multiply", "");
                                            itemObject.put("isOffer", "");
                                            itemObject.put("offer_value", "");
                                            itemObject.put("offer_type", "");
                                            itemObject.put("is_gst", "");
                                            itemObject.put("gst", "");
                                            itemObject.put("add_gst", "");
                                            itemObject.put("isfoc", "1");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemsOrderArr.put(itemObject);
                                    }
                                }
                                try {
                                    mainObj.put("orderSummaryArray", orderSummaryArray);
                                    mainObj.put("itemsOrderArr", itemsOrderArr);
                                    mainObj.put("orderDate", discountDateTxt.getText().toString());
                                    // An empty dateTime means no date was picked, so the current
                                    // time is sent instead.
                                    if(dateTime.equals("")){
                                        mainObj.put("orderDateTime", getCurrentTimeStamp());
                                    }else{
                                        mainObj.put("orderDateTime", dateTime);
                                    }
                                    mainObj.put("order_comment", selectedComment);
                                    mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                    mainObj.put("tempId", orderTempId);
                                    mainObj.put("business_category_id", businessCategoryId);
                                    // Employee location is read from the field tracker, which
                                    // onResume and onWindowFocusChanged recreate.
                                    mainObj.put("employee_loc", String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude()));
                                    mainObj.put("order_type", "MOBILE");
                                    // This path uses a plain connectivity check; the company path
                                    // below also treats 2G as offline.
                                    if(isNetworkAvailable()){
                                        indicatorLayout.setVisibility(View.VISIBLE);
                                        frameAnimation.start();
                                        selectedBusinessLayout.setEnabled(false);
                                        // A locally created customer must be registered first;
                                        // addMerchant then swaps the server id into the order and
                                        // posts it.
                                        if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                            ArrayList<CustomerModel> record = new ArrayList<>();
                                            record = db.getCustomerRecord(recordArr.get(0).getCustomer_id());
                                            try {
                                                String url = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(record.get(0).getCustomer_businessname(), "utf-8")
                                                        + "&customername=" + URLEncoder.encode(record.get(0).getCustomer_customername(), "utf-8")
                                                        + "&email=" + URLEncoder.encode(record.get(0).getCustomer_email(), "utf-8")
                                                        + "&address=" + URLEncoder.encode(record.get(0).getCustomer_address(), "utf-8")
                                                        + "&subaddress=" + URLEncoder.encode(record.get(0).getCustomer_subaddress(), "utf-8")
                                                        + "&mobile=" + URLEncoder.encode(record.get(0).getCustomer_mobile(), "utf-8")
                                                        + "&cnic=" + URLEncoder.encode(record.get(0).getCustomer_cnic(), "utf-8")
                                                        + "&zoneid=" + URLEncoder.encode(record.get(0).getCustomer_zoneid(), "utf-8")
                                                        + "&location=" + URLEncoder.encode(record.get(0).getCustomer_location(), "utf-8")
                                                        + "&typeid=" + URLEncoder.encode(record.get(0).getCustomer_typeid(), "utf-8")
                                                        + "&gst_no=" + URLEncoder.encode(record.get(0).getCustomer_gstnumber(), "utf-8")
                                                        + "&ntn_no=" + URLEncoder.encode(record.get(0).getCustomer_ntnnumber(), "utf-8")
                                                        + "&license_id=" + licenseId
                                                        + "&customer_tempid=" + URLEncoder.encode(record.get(0).getCustomer_tempid(),"utf-8");
                                                // The timer is started before the request, so a
                                                // response that arrives later than 13 s is still
                                                // raced by the pending save.
                                                addCustomertimer.start();
                                                addMerchant(url);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Utils.createPrefs and Utils.syncImages run before
                                            // the duplicate check, as on the company path and in
                                            // addMerchant.
                                            Utils.createPrefs(DiscountActivityOld.this);
                                            Utils.syncImages(db);
                                            // Utils.isDuplicateOrderDateTime is checked against
                                            // the complete payload text; a true result returns
                                            // home instead of posting.
                                            if (!Utils.isDuplicateOrderDateTime(DiscountActivityOld.this, mainObj.toString())) {
                                                placeOrderTimer.start();
                                                PlaceOrderArray(mainObj.toString());
                                            } else {
                                                pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                                Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                                                secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                                startActivity(secondScreen);
                                            }
                                        }
                                    }else{
                                        // No connection: the order is stored as pending and also
                                        // kept as prevOrder, and the home screen shows the offline
                                        // message.
                                        db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",getIntent().getStringExtra("orderDeliveryStatus"),discountDateTxt.getText().toString());
                                        pref.edit().putString("custom_toast_message","Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                        pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                        Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                                        secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                        startActivity(secondScreen);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Shows the in-layout banner for 3 s and re-enables Continue so
                                // the user can add notes and try again.
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Empty order cannot be posted.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);
                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                            }
                        }else{
                            // The extra pass at i equal to the size stores orderSummaryArray in
                            // mainObj only after every row's summary has been added.
                            for (int i = 0; i <= allSelectedCompanyIDs.size(); i++) {
                                if (i == allSelectedCompanyIDs.size()) {
                                    try {
                                        mainObj.put("orderSummaryArray", orderSummaryArray);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    JSONObject object = new JSONObject();

                                    try {
                                        // Splits the row's "type,value,total" again for the
                                        // sum_discount fields; the discount field's text is sent
                                        // as typed, empty when untouched.
                                        String[] total = sumDiscountReturnArr.get(i).split(",");
                                        object.put("company_id", allSelectedCompanyIDs.get(i));
                                        object.put("customer_id", pref.getString("id", ""));
                                        object.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                        object.put("emp_id", pref.getString("uid", ""));
                                        // Amounts are the displayed texts with thousands commas
                                        // removed, so the server receives what the user last saw
                                        // on screen.
                                        object.put("amount_without_discount", amountWithoutTxt.get(i).getText().toString().replace(",", ""));
                                        object.put("amount_after_discount", amountAfterTxt.get(i).getText().toString().replace(",", ""));
                                        object.put("gst_net", pref.getString("gst_net","0"));
                                        object.put("gst_val",gstVal);
                                        object.put("scheme_quantity", allSchemeQtyArr.get(i));
                                        object.put("discount_percentage", allEds.get(i).getText().toString());
                                        object.put("discount_type", allTxts.get(i).getText().toString());
                                        object.put("sum_discount_type", total[0]);
                                        object.put("sum_discount_value", total[1]);
                                        object.put("sum_discount_total", total[2]);
                                        object.put("totalOfItemPurchasedPrice", totalOfItemPurchasedPrice);
                                        object.put("notes", notesET.getText().toString());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    orderSummaryArray.put(object);
                                }
                            }

                            // The extra pass at j equal to the size appends the free-of-charge
                            // items, completes mainObj and sends or stores it; earlier passes add
                            // the purchased items.
                            for (int j = 0; j <= allItemArr.size(); j++) {
                                JSONObject itemObject = new JSONObject();
                                if (j == allItemArr.size()) {

                                    if(focHashMap.size() != 0){
                                        for (String key : focHashMap.keySet()) {
                                            itemObject = new JSONObject();
                                            try {

                                                itemObject.put("item_id", key);
                                                itemObject.put("quantity_purchased", focHashMap.get(key));
                                                itemObject.put("unit_price", "");
                                                itemObject.put("group_id", "");
                                                itemObject.put("customer_id", pref.getString("id", ""));
                                                itemObject.put("item_purchased_price", "");
                                                itemObject.put("discount_value",focHashMap.get(key));
                                                itemObject.put("discount_type", "FOC");
                                                itemObject.put("purchased_price_after_discount", "");
                                                itemObject.put("discount_on_offer", "");
                                                itemObject.put("multiply", "");
                                                itemObject.put("isOffer", "");
                                                itemObject.put("offer_value", "");
                                                itemObject.put("offer_type", "");
                                                itemObject.put("is_gst", "");
                                                itemObject.put("gst", "");
                                                itemObject.put("add_gst", "");
                                                itemObject.put("isfoc", "1");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            itemsOrderArr.put(itemObject);
                                        }
                                    }

                                    try {
                                        mainObj.put("itemsOrderArr", itemsOrderArr);
                                        mainObj.put("orderDate", discountDateTxt.getText().toString());
                                        if(dateTime.equals("")){
                                            mainObj.put("orderDateTime", getCurrentTimeStamp());
                                        }else{
                                            mainObj.put("orderDateTime", dateTime);
                                        }
                                        mainObj.put("order_comment", selectedComment);
                                        mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                        mainObj.put("tempId", orderTempId);
                                        mainObj.put("business_category_id", businessCategoryId);
                                        mainObj.put("employee_loc",new StringBuilder().append(String.valueOf(gpsTracker.getLatitude())).append(",").append(String.valueOf(gpsTracker.getLongitude())).toString());
                                        mainObj.put("order_type", "MOBILE");
                                        // Only a connection class other than "Not Connected", "2G"
                                        // or "Not Found" counts as online here; anything else
                                        // stores the order offline.
                                        if(!Utils.getNetworkClass(DiscountActivityOld.this).equals("Not Connected") && !Utils.getNetworkClass(DiscountActivityOld.this).equals("2G") && !Utils.getNetworkClass(DiscountActivityOld.this).equals("Not Found")){
                                            indicatorLayout.setVisibility(View.VISIBLE);
                                            frameAnimation.start();
                                            selectedBusinessLayout.setEnabled(false);
                                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                                ArrayList<CustomerModel> record = new ArrayList<>();
                                                record = db.getCustomerRecord(recordArr.get(0).getCustomer_id());
                                                try {
                                                    String url = new StringBuilder().append(Utils.baseURL).
                                                            append("addCustomerData.php?businessname=").
                                                            append(URLEncoder.encode(record.get(0).getCustomer_businessname(), "utf-8")).
                                                            append("&customername=").append(URLEncoder.encode(record.get(0).getCustomer_customername(), "utf-8")).
                                                            append("&email=").append(URLEncoder.encode(record.get(0).getCustomer_email(), "utf-8")).
                                                            append("&address=").append(URLEncoder.encode(record.get(0).getCustomer_address(), "utf-8")).
                                                            append("&subaddress=").append(URLEncoder.encode(record.get(0).getCustomer_subaddress(), "utf-8")).
                                                            append("&mobile=").append(URLEncoder.encode(record.get(0).getCustomer_mobile(), "utf-8")).
                                                            append("&cnic=").append(URLEncoder.encode(record.get(0).getCustomer_cnic(), "utf-8")).
                                                            append("&zoneid=").append(URLEncoder.encode(record.get(0).getCustomer_zoneid(), "utf-8")).
                                                            append("&location=").append(URLEncoder.encode(record.get(0).getCustomer_location(), "utf-8")).
                                                            append("&typeid=").append(URLEncoder.encode(record.get(0).getCustomer_typeid(), "utf-8")).
                                                            append("&gst_no=").append(URLEncoder.encode(record.get(0).getCustomer_gstnumber(), "utf-8")).
                                                            append("&ntn_no=").append(URLEncoder.encode(record.get(0).getCustomer_ntnnumber(), "utf-8")).
                                                            append("&license_id=").append(licenseId).
                                                            append("&customer_tempid=").append(URLEncoder.encode(record.get(0).getCustomer_tempid(),"utf-8")).toString();
                                                    addCustomertimer.start();
                                                    addMerchant(url);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }

                                            }else {
                                                Utils.createPrefs(DiscountActivityOld.this);
                                                Utils.syncImages(db);
                                                if(!Utils.isDuplicateOrderDateTime(DiscountActivityOld.this, mainObj.toString())) {
                                                    placeOrderTimer.start();
                                                    PlaceOrderArray(mainObj.toString());
                                                }else{
                                                    pref.edit().putString("custom_toast_message","Unable to post duplicate order.").apply();
                                                    Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                                                    secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                                    startActivity(secondScreen);
                                                }
                                            }
                                        }else {
                                            // Offline storage keeps the current delivery status
                                            // and the displayed date beside the payload text.
                                            db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending",getIntent().getStringExtra("orderDeliveryStatus"),discountDateTxt.getText().toString());
                                            pref.edit().putString("custom_toast_message","Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                            pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                            Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                                            secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                            startActivity(secondScreen);


                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    Log.e("discountReturnArr.size()", "" + discountReturnArr.size());
                                    Log.e("offerReturnArr.size()", "" + offerReturnArr.size());
                                    Log.e("qtyArr.size()", "" + qtyArr.size());
                                    Log.e("allItemArr.size()", "" + allItemArr.size());
                                    // Items with quantity "0" are skipped, so itemsOrderArr
                                    // carries only items actually ordered.
                                    if (!qtyArr.get(j).equalsIgnoreCase("0")) {
                                        try {
                                            Log.e("discountReturnArr.get(j)", "" + discountReturnArr.get(j));
                                            // discountReturnArr entry j is "purchased price,
                                            // discount value, discount type, price after discount,
                                            // discount on offer, multiply"; offerReturnArr entry j
                                            // is "isOffer, offer value, offer type".
                                            String[] temp = discountReturnArr.get(j).split(",");
                                            String[] temp2 = offerReturnArr.get(j).split(",");
                                            itemObject.put("item_id", allItemArr.get(j).getItem_id());
                                            Log.e("temp[2]", "" + temp[2]);
                                            // A "Qt" discount is extra units, so they are added to
                                            // the quantity: qty "10" with discount value "2" sends
                                            // "12".
                                            if (temp[2].equalsIgnoreCase("Qt")) {
                                                itemObject.put("quantity_purchased", String.valueOf(Integer.parseInt(qtyArr.get(j)) + Integer.parseInt(temp[1])));
                                            } else {
                                                Log.e("qtyArr.get(j)", qtyArr.get(j));
                                                itemObject.put("quantity_purchased", qtyArr.get(j));
                                            }

                                            itemObject.put("unit_price", allItemArr.get(j).getItem_unit_price());
                                            itemObject.put("group_id", allItemArr.get(j).getItem_groupId());
                                            itemObject.put("customer_id", pref.getString("id", ""));
                                            itemObject.put("item_purchased_price", temp[0]);
                                            itemObject.put("discount_value", temp[1]);
                                            itemObject.put("discount_type", temp[2]);
                                            itemObject.put("purchased_price_after_discount", temp[3]);
                                            itemObject.put("discount_on_offer", temp[4]);
                                            itemObject.put("multiply", temp[5]);

                                            itemObject.put("isOffer", temp2[0]);
                                            // An offer entry with fewer than two parts sends "0"
                                            // for both offer value and offer type.
                                            if(temp2.length < 2){
                                                itemObject.put("offer_value", "0");
                                                itemObject.put("offer_type", "0");
                                            }else {
                                                itemObject.put("offer_value", temp2[1]);
                                                itemObject.put("offer_type", temp2[2]);
                                            }

                                            //for GST
                                            itemObject.put("is_gst", isGstArr.get(j));
                                            if(isGstArr.get(j).equals("0")){
                                                itemObject.put("gst", "");
                                                itemObject.put("add_gst", "");
                                            }else {
                                                itemObject.put("gst", pref.getString("gst_reg", ""));
                                                if (recordArr.get(0).getCustomer_gstnumber().equals("0") || recordArr.get(0).getCustomer_gstnumber().equals("") || recordArr.get(0).getCustomer_gstnumber().equals(" ")) {
                                                    itemObject.put("add_gst", pref.getString("gst_non_reg", ""));
                                                } else {
                                                    itemObject.put("add_gst", "");
                                                }
                                            }
                                            itemObject.put("isfoc", allItemArr.get(j).getItem_is_foc());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        itemsOrderArr.put(itemObject);
                                    }

                                }

                            }
                        }
                    }else{
                        // A duplicate temp id never builds or sends anything; the message is
                        // passed to the home screen through preferences.
                        pref.edit().putString("custom_toast_message","Unable to post duplicate order.").apply();
                        Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                        secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                        startActivity(secondScreen);
                    }
                } else {
                    // Location is off: the settings prompt is shown and the click stamp cleared,
                    // so the next tap is accepted at once.
                    gpsTracker.showSettingsAlert();
                    mLastClickTime = 0;
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                }
            }
        });

        LocalBroadcastManager.getInstance(this).
                registerReceiver(mMessageReceiver, new IntentFilter("order_posted"));
    }

    /**
     * Registers a locally created customer, then sends the order under the id the server returns.
     * An unsuccessful reply only cancels the tagged request; an error does nothing, leaving
     * addCustomertimer to save the order.
     */
    private void addMerchant(final String url) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only type "1" counts as success; its data field is the new customer
                            // id.
                            if (response.getString("type").equals("1")) {
                                Log.e("addMerchant response", response.toString());
                                addCustomertimer.cancel();
                                String merchantId = response.getString("data");
                                // The new id replaces the local one in preferences, so later
                                // orders and offline saves use the server id.
                                pref.edit().putString("id", merchantId).apply();
                                // Text replace on the payload: "customer_id":"17_ct" becomes
                                // "customer_id":"842" wherever it appears; customer_tempid keys
                                // are a different key and stay unchanged.
                                String arr = mainObj.toString().replace("\"customer_id\":\"" + recordArr.get(0).getCustomer_id() + "\"", "\"customer_id\":\"" + merchantId + "\"");
                                // The local customer row is dropped; the refresh below brings back
                                // the server copy.
                                db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                                try {
                                    // Asks for customers changed since the newest stored
                                    // timestamp, for this license, employee and today's date.
                                    String url = Utils.baseURL + "getCustomerDataByDate.php?timestamp="
                                            + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId
                                            + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                                    Log.e("customerDataUrl", url);
                                    RefreshCustomerData(url);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Utils.createPrefs(DiscountActivityOld.this);
                                Utils.syncImages(db);
                                // The duplicate check and post use the rewritten text, not
                                // mainObj, which still holds the local id.
                                if (!Utils.isDuplicateOrderDateTime(DiscountActivityOld.this, arr)) {
                                    placeOrderTimer.start();
                                    PlaceOrderArray(arr);
                                } else {
                                    pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                    Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                                    secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(secondScreen);
                                }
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
        req.setTag("addCustomerTag");
        // Initial timeout of 0 with the default retry count and backoff; the 13 s addCustomertimer
        // is what bounds the wait.
        req.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Fetches changed customers and hands a non-empty data array to RefreshCustomerDB to store off
     * the main thread; without a connection nothing is requested.
     */
    public void RefreshCustomerData(final String url) {
        Log.e("in RefreshCustomerData", url);
        if (isNetworkAvailable()) {
            JsonObjectRequest customerReq = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                if (response.getJSONArray("data").length() != 0) {
                                    // Async task to save customer record in DB
                                    new RefreshCustomerDB().execute(response);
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
            AppController.getInstance().addToRequestQueue(customerReq, "json_obj_req");
        }
    }


    //set actually height of main listview in Comments CustomList Adapter
    private void setListViewHeight(ExpandableListView listView, int group) {
        // Sums the measured heights of all group rows, plus the child rows of each group that will
        // be open after this click, so the list can sit unscrolled inside the scroll view.
        ExpandableListAdapter listAdapter = listView
                .getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // The clicked group is about to toggle, so its children are counted when it is
            // collapsed now, and other groups' children when they are expanded now.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers add (groups - 1) times the divider height; one 60 px group with seven 40 px
        // children gives 60 + 280 + 0 = 340.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A result below 10 px, as when nothing could be measured, falls back to 200 px.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Builds the single "Comments" group with seven preset reasons; the adapter shows them as
     * children of that group.
     */
    private void prepareAddCommentsList() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Comments");

        ArrayList<String> comments = new ArrayList<String>();
        comments.add("Shop Closed.");
        comments.add("No Order.");
        comments.add("Payment issue.");
        comments.add("Next week.");
        comments.add("Previous order delivery pending.");
        comments.add("Shop permanently closed.");
        comments.add("Shop moved to new location.");

        listDataChild.put(listDataHeader.get(0), comments);
    }


    /**
     * Unregisters the broadcast receiver and stops both timers, so neither timer can save an order
     * or start MainActivity after this screen is gone.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        placeOrderTimer.cancel();
        addCustomertimer.cancel();
        if (tickSound != null) {
            tickSound.release();
        }
    }


    /**
     * Only casts the tapped entry; items holds OrderItem and OrderSection objects, so tapping a
     * section position would fail this cast.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        OrderItem item = (OrderItem) items.get(position);
    }

    /**
     * Hides any system keyboard left open and takes a new tracker so location is read afresh on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
        gpsTracker = new GPSTracker(this);

    }

    /**
     * Recreates the tracker on every focus change, gaining or losing, which includes returning
     * from the location settings prompt.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gpsTracker = new GPSTracker(this);

    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Holds the current row's split "type,value,total" while the rows are built in onCreate; the
     * initial after-discount amount reads part 2 from it.
     */
    String[] total;

    /**
     * Posts the payload as the form field arrPoints. A type "1" reply stores prevOrder and reports
     * success; any other reply, including text that is not JSON, stores the order as pending. Both
     * mark the customer as visited and return home.
     */
    private void PlaceOrderArray(final String orderArr) {
        // A one-element array, because the anonymous listener can only write to captured final
        // variables.
        final String[] orderType = {""};
        String url = Utils.baseURL + "postArrOrder.php";
        Log.e("orderArr", orderArr);
        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppController.getInstance().cancelPendingRequests("orderTag");
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // If parsing fails, orderType stays "" and the order takes the pending-save
                    // branch.
                    orderType[0] = jsonObject.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs for every response, before the outcome is checked.
                Utils.createPrefs(DiscountActivityOld.this);
                Utils.UpdateLocationArr(db);
                if (orderType[0].equals("1")) {
                    pref.edit().putString("prevOrder", orderArr.toString()).apply();
                    AppController.getInstance().cancelPendingRequests("orderTag");

                    placeOrderTimer.cancel();
                    // Local customers ("_ct") are flagged in the offline customer table, synced
                    // ones in the main table.
                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                        db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    } else {
                        db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    }
                    pref.edit().putString("custom_toast_message","Order has been posted successfully.").apply();

                    Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                    secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(secondScreen);
                } else {
                    // A non-success reply also stops the timer, so the pending save happens here
                    // and not a second time when the timer finishes.
                    AppController.getInstance().cancelPendingRequests("orderTag");

                    placeOrderTimer.cancel();
                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                        db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    } else {
                        db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    }

                    db.addOrder(pref.getString("id", ""), orderArr.toString(), "pending",getIntent().getStringExtra("orderDeliveryStatus"),discountDateTxt.getText().toString());
                    pref.edit().putString("custom_toast_message","Order has been saved, please sync to post the order online.").apply();
                    pref.edit().putString("prevOrder", orderArr.toString()).apply();
                    Intent secondScreen = new Intent(DiscountActivityOld.this, MainActivity.class);
                    secondScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    secondScreen.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(secondScreen);
                }
            }
        },
                new Response.ErrorListener() {
                    // Errors are left to placeOrderTimer, which saves the order as pending when it
                    // finishes.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            // Volley form-encodes this map as the POST body; the whole order travels in the
            // arrPoints field.
            @Override
            protected Map<String, String> getParams()    //add parameters using Map because POST
            {
                Map<String, String> stringMap = new HashMap<String, String>();
                stringMap.put("arrPoints", orderArr);
                return stringMap;
            }
        };
        // Timeout 0 with default retries and backoff; placeOrderTimer bounds how long the user
        // waits.
        request.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag("orderTag");
        AppController.getInstance().addToRequestQueue(request);
    }

    // Region Service Calls


    public void empSignOut(final String signOutURL) {
        // Sends a sign-out GET; the response's type is read but not acted on.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, signOutURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            response.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error it queues the request again, reading the URL from the signOutURL
                // field rather than from the parameter, with no limit on attempts.
                empSignOut(DiscountActivityOld.this.signOutURL);
            }
        });
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * A success is ignored.
     */
    private void updateMerchant(final String updateURL) {
        // Sends the customer update built in the Continue handler; the order goes ahead without
        // waiting for it.
        JsonObjectRequest req1 = new JsonObjectRequest(Request.Method.GET, updateURL, null,
                new Response.Listener<JSONObject>() {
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
        AppController.getInstance().addToRequestQueue(req1);

    }

    // End Region Service calls
    // Broadcast receiver to refresh the orders list
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // On an order_posted broadcast, reloads stored orders newest first and groups them under
        // date headers for the orders list.
        @Override
        public void onReceive(Context context, Intent intent) {
            ordersStringArr = new ArrayList<>();
            items = new ArrayList<>();

            ordersStringArr = db.getOrders();
            // db.getOrders order is reversed so the newest orders come first.
            Collections.reverse(ordersStringArr);
            // The extra pass at i equal to the size builds the adapter once all rows are in items,
            // and sets it only when listview exists.
            for (int i = 0; i <= ordersStringArr.size(); i++) {
                if (i == ordersStringArr.size()) {
                    //Set Adapter of listview over here
                    adapter = new OrdersListAdapter(DiscountActivityOld.this, items, ordersStringArr);
                    if (listview != null) {
                        listview.setAdapter(adapter);
                    }

                } else {
                    // The first order always opens a section; later orders open one only when
                    // their date differs from the previous order's. Dates A, A, B give: section A,
                    // item, item, section B, item.
                    if (i == 0) {
                        items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                        items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(), ordersStringArr.get(0).getOrder_poststatus(), ordersStringArr.get(0).getOrder_id()));

                    }
                    if (i > 0) {
                        if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i - 1).getOrder_date())) {
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(), ordersStringArr.get(i).getOrder_id()));
                        } else {
                            items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(), ordersStringArr.get(i).getOrder_id()));

                        }
                    }
                }

            }
        }
    };

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss"; used as orderDateTime when no date was picked and as
     * the photo timestamp.
     */
    public static String getCurrentTimeStamp() {
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            String strDate = dateFormat.format(now);
            return strDate;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Local date as "yyyy-MM-dd", sent as assignedorderdate when refreshing customers.
     */
    public static String getCurrentDate() {
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            String strDate = dateFormat.format(now);
            return strDate;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Six characters drawn from 36 upper-case letters and digits; part of orderTempId.
     */
    public static String getRandomString() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder token = new StringBuilder();
        Random rnd = new Random();

        // Build token

        while (token.length() < 6) { // length of the token.
            // nextFloat is below 1, so the index runs from 0 to 35 and never passes the last
            // character.
            int index = (int) (rnd.nextFloat() * chars.length());
            token.append(chars.charAt(index));
        }
        return token.toString();

    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Back shows the leave-confirmation panel instead of closing the screen, so the photos are
     * only dropped through its tick button.
     */
    @Override
    public void onBackPressed() {
        customDialogLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Drops this order's photos before finishing, so photos taken here are not left behind under
     * an abandoned temp id.
     */
    private void killActivity() {
		db.deleteCurrentPhoto(orderTempId);
        finish();
    }


    /**
     * True only when write access to external storage is already granted.
     */
    private boolean isExternalStorageAllowed() {
        // Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED) return true;
        // If permission is not granted returning false
        return false;
    }

    /**
     * Asks for write access; the answer arrives in onRequestPermissionsResult with
     * WRITE_EXTERNAL_PERMISSION_CODE.
     */
    private void requestExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        }
        // Asking request Permissions
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_CODE);
    }

    /**
     * A grant resumes the capture for the slot in imageClicked; a refusal shows a toast and leaves
     * the slot as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handling Permission result
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION_CODE:
                // If permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPhotoClicked(imageClicked);
                } else {
                    //Displaying another toast if permission is not granted
                    Toast.makeText(this, "You denied the permission.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            // Request code 0 is the camera capture started in selectPhotoClicked; any other code
            // is ignored.
            case 0:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap;

                    try {
                        // The camera wrote the full image to imageUri; try-with-resources closes
                        // the stream even if decoding throws.
                        try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        }
                        if (bitmap != null) {
                            onImageResultBack(imageClicked, bitmap);
                            // The file is deleted only after onImageResultBack, which on newer
                            // SDKs reads the same file again and its EXIF data.
                            File imgFile = new File(Environment.getExternalStorageDirectory() + "/" + orderTempId + "_" + imageClicked + ".png");
                            boolean d = imgFile.delete();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Shows a 120 by 120 thumbnail in the matching slot and stores a JPEG of the rotated image as
     * Base64 under the name orderTempId_key.png, with the customer id and current time.
     */
    public void onImageResultBack(String key, Bitmap bitmap) {
        String fileName = orderTempId + "_" + key + ".png";
        Bitmap compressedImage = null;
        // A 128 by 128 copy that ignores the aspect ratio; only the older-SDK branch uses it.
        compressedImage = getThumbnailBitmap(bitmap, 128);
        // From SDK 24 the image and its orientation are read back from the external-storage file
        // by path; earlier SDKs take the orientation from imageUri's path.
        if (Build.VERSION.SDK_INT >= 24) {
            String stringPath = Environment.getExternalStorageDirectory() + "/" + fileName;
            File f = new File(stringPath);
            Bitmap fileBitmap = null;
            try {
                fileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(f));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fileBitmap != null) {
                if (key.equalsIgnoreCase("img1")) {
                    selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(stringPath, fileBitmap), 120, 120, false));
                } else if (key.equalsIgnoreCase("img2")) {
                    selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(stringPath, fileBitmap), 120, 120, false));
                } else if (key.equalsIgnoreCase("img3")) {
                    selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(stringPath, fileBitmap), 120, 120, false));
                } else if (key.equalsIgnoreCase("img4")) {
                    selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(stringPath, fileBitmap), 120, 120, false));
                }
            }
            // The stored image is the full camera bitmap rotated to match its EXIF orientation,
            // not the thumbnail.
            db.addPhoto(fileName, getStringImage(getRotatedBitmap(stringPath, bitmap)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        } else {
            compressedImage = getRotatedBitmap(imageUri.getPath(), compressedImage);
            if (key.equalsIgnoreCase("img1")) {
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(compressedImage, 120, 120, false));
            } else if (key.equalsIgnoreCase("img2")) {
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(compressedImage, 120, 120, false));
            } else if (key.equalsIgnoreCase("img3")) {
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(compressedImage, 120, 120, false));
            } else if (key.equalsIgnoreCase("img4")) {
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(compressedImage, 120, 120, false));
            }
            db.addPhoto(fileName, getStringImage(getRotatedBitmap(imageUri.getPath(), bitmap)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }
    }





    /**
     * Removes any stored photo for this slot, then starts the camera with its output set to a file
     * named after orderTempId and the slot, asking for permission first on SDK 23 and up.
     */
    public void selectPhotoClicked(String key) {
        // Removing first means a retake replaces the slot's photo instead of adding a second one.
        if (db.CheckIsPhotoAlreadyInPhotoDBorNot(orderTempId + "_" + key + ".png")) {
            db.deleteCurrentPhoto(orderTempId + "_" + key + ".png");
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Check if we have read or write permission
            if (isExternalStorageAllowed()) {
                String fileName = orderTempId + "_" + key + ".png";
                String stringPath = Environment.getExternalStorageDirectory() + "/" + fileName;
                // The URI authority must match the FileProvider declared for the app, or
                // getUriForFile throws.
                imageUri = FileProvider.getUriForFile(DiscountActivityOld.this, "dalrebex.targets", new File(stringPath));

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 0);
            } else {
                requestExternalStoragePermission();
            }
        } else {
            String fileName = orderTempId + "_" + key + ".png";
            String stringPath = Environment.getExternalStorageDirectory() + "/" + fileName;
            imageUri = FileProvider.getUriForFile(DiscountActivityOld.this, "dalrebex.targets", new File(stringPath));

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Rotates the bitmap by the EXIF orientation of the file at the given path: 90, 180 or 270
     * degrees, or unchanged for normal and other values.
     */
    public static Bitmap getRotatedBitmap(String mCurrentPhotoPath, Bitmap bitmap) {
        Bitmap rotatedBitmap = null;
        try {
            ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(bitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(bitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(bitmap, 270);
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotatedBitmap = bitmap;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If reading EXIF throws, rotatedBitmap is still null and null is returned.
        return rotatedBitmap;

    }

    /**
     * Returns a new bitmap rotated about its origin; createBitmap sizes the result to fit, so a 90
     * degree turn of 400 by 300 gives 300 by 400.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    /**
     * Scales to size by size regardless of aspect ratio; any exception is swallowed, so the result
     * is null when scaling itself failed.
     */
    private Bitmap getThumbnailBitmap(Bitmap mBitmap, int size) {
        Bitmap bfinal = null;
        try {
            bfinal = Bitmap.createScaledBitmap(mBitmap, size, size, false);
            ByteArrayOutputStream bytearroutstr = new ByteArrayOutputStream();
            bfinal.compress(Bitmap.CompressFormat.JPEG, 100, bytearroutstr);
        } catch (Exception e) {
        }
        return bfinal;
    }

    /**
     * Encodes the image as JPEG at quality 50, then Base64 with the DEFAULT flag, which breaks
     * lines; any other exception returns null.
     */
    public String getStringImage(Bitmap img1) {
        String temp1;
        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        img1.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
        byte[] b1 = baos1.toByteArray();
        try {
            System.gc();
            temp1 = Base64.encodeToString(b1, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            temp1 = null;
        } catch (OutOfMemoryError e) {
            // After running out of memory, it compresses and encodes once more without a catch, so
            // a second failure propagates.
            baos1 = new ByteArrayOutputStream();
            img1.compress(Bitmap.CompressFormat.JPEG, 50, baos1);
            b1 = baos1.toByteArray();
            temp1 = Base64.encodeToString(b1, Base64.DEFAULT);
        }
        return temp1;
    }


    //region Async Task to save customer record in DB
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String>

    {
        /**
         * Stores each customer from a refresh response: updates an existing uid, or moves pending
         * orders off a matching offline customer and then adds the customer with a new serial.
         */
        JSONObject dataArrObj;
        JSONArray dataArr;

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a background thread; a JSONException stops the loop, and customers already
         * stored stay stored.
         */
        @Override
        protected String doInBackground(JSONObject... params) {
            if (params.length > 0) {
                try {
                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i < dataArr.length(); i++) {
                        dataArrObj = dataArr.getJSONObject(i);
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                            // Server fields overwrite the stored record, while order flag, visited
                            // flag, order timestamp and serial are kept from the local row.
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
                                    0.0, "",
                                    dataArrObj.getString("publishtype"),
                                    db.getCustomerHaveOrder(dataArrObj.getString("uid")),
                                    db.getCustomerVisited(dataArrObj.getString("uid")),
                                    db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")),
                                    db.getCustomerSerial(dataArrObj.getString("uid")),
                                    dataArrObj.getString("customer_tempid"),
                                    dataArrObj.getString("gst_value"),
                                    dataArrObj.getString("gst_nonfiler"),
                                    dataArrObj.getString("advance_tax"),
                                    dataArrObj.getString("advance_tax_nonfiler"),
                                    dataArrObj.getString("gst_status"),
                                    dataArrObj.getString("ntn_status")));

                        } else {
                            // A new uid whose temp id matches an offline customer: that customer's
                            // pending orders are pointed at the server uid, and the extra pass at
                            // j equal to the count deletes it.
                            if(db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))){
                                ArrayList<OrderModel> order = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));
                                for (int j = 0; j <= order.size(); j++) {
                                    if(j == order.size()){
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                    }else {
                                        db.updatePendingOrders(order.get(j).getOrder_id(), dataArrObj.getString("uid"));
                                    }
                                }
                            }
                            // The add is skipped when a non-empty temp id is already in the
                            // customer table, so a customer arriving twice is stored once.
                            if (!dataArrObj.getString("customer_tempid").isEmpty() && db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {
                            } else {
                                // An empty table gets serial i + 1 from the array position;
                                // otherwise the new serial is the current maximum plus one, so
                                // "40" gives "41".
                                if (db.getMaxCustomerSerial() == null) {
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
                                            "", dataArrObj.getString("publishtype"), "0", "0", "", String.valueOf(i + 1),
                                            dataArrObj.getString("customer_tempid"),
                                            dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"),
                                            dataArrObj.getString("advance_tax"),
                                            dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"),
                                            dataArrObj.getString("ntn_status")));

                                } else {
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
                                            "", dataArrObj.getString("publishtype"), "0", "0", "", String.valueOf(Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                            dataArrObj.getString("customer_tempid"),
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

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The result string is not read; onPostExecute does nothing with it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
