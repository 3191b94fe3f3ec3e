/*
 * Shows the order just assembled for one customer as a summary row per chosen company, lets the
 * user type a discount for each row on an in-app keyboard, and on continue turns everything into a
 * JSON order. That order is posted, posted after first registering a customer that exists only on
 * the device, or saved locally as pending. Input arrives as index-aligned string lists in the
 * launching intent, and the views of each row are collected into parallel lists in the same
 * company order, so the submit handler can read them back by index. The shared preference
 * discountType holds the percent or value mode, and the text watcher, key handler and touch
 * handler all consult it. Two countdown timers bound each network call: when one runs out it
 * cancels the request, saves the order as pending and returns to the main screen.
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
 * Screen for the last step of taking an order. onCreate wires every view and handler, and the
 * continue button drives the whole submit flow through addMerchant, PlaceOrderArray and the two
 * fallback timers. The class also implements the list item click callback, and it owns an orders
 * list that the local broadcast receiver can rebuild.
 */
public class DiscountActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Name of the preferences file opened in onCreate. It holds the session values used
     * throughout: id (the selected customer), uid (the employee), license_id, name, gst_net,
     * gst_reg, gst_non_reg, bdo, ismerchant, and the discountType mode written by this screen.
     */
    String prefName = "IVY_Traders";
    //logout
    Button signoutBtn;
    /**
     * Drawer entries: each text view is restyled in onCreate, and each relative layout is the
     * tappable area that carries the click and tint listeners.
     */
    TextView drawerEmpNameTxt;
    TextView unsyncedOrdersTxt;
    RelativeLayout unsyncedOrdersBtn;
    TextView unsyncedDeliveriesTxt;
    RelativeLayout unsyncedDeliveriesBtn;
    TextView todaysSaleTxt;
    RelativeLayout todaysSaleBtn;
    TextView stockReportTxt;
    RelativeLayout stockReportBtn;
    TextView myOrdersTxt;
    RelativeLayout myOrdersBtn;
    TextView myPerformanceTxt;
    RelativeLayout myPerformanceBtn;
    TextView assignedAreasTxt;
    RelativeLayout assignedAreasBtn;
    TextView myProfileTxt;
    RelativeLayout myProfileBtn;
    TextView settingsTxt;
    RelativeLayout settingsBtn;
    TextView userGuideTxt;
    RelativeLayout userGuideBtn;
    TextView contactDeveloperTxt;
    RelativeLayout contactDeveloperBtn;
    /**
     * Opened once in onCreate and read by nearly every handler. Values are written back through
     * pref.edit().apply() calls, so writes are not waited for.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Target that empSignOut's error handler sends its next request to. It starts as an empty
     * string.
     */
    String signOutURL = "";
    //font
    Typeface RobotoCondensed;
    Typeface RobotoLight;
    Typeface helveticaLt;
    Typeface helvetica55Face;
    Typeface helvetica25Face;
    Typeface helvetica65Face;
    Typeface helvetica45Face;
    //toast
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    //custom dialog
    RelativeLayout customDialogLayout;
    TextView customDialogTxt;
    ImageButton dialogTickBtn;
    ImageButton dialogCrossBtn;
    ImageView homeBtn;
    //obj
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    /**
     * Company models looked up in the same order as allSelectedCompanyIDs, so index i names the
     * company shown in summary row i.
     */
    ArrayList<CompanyModel> allCompanyArr;
    /**
     * Item models looked up in the same order as allItemIDs. Index j lines up with qtyArr,
     * discountReturnArr, offerReturnArr and isGstArr when the item entries of the order are built.
     */
    ArrayList<ItemModel> allItemArr;
    /**
     * Discount fields, one per company row, in row order. The submit loop reads field i for
     * company i, while the key and touch handlers find a field by comparing view ids, which equal
     * the company id.
     */
    List<EditText> allEds;
    /**
     * Total-before-discount text of each row, in row order. Its formatted text, with commas
     * stripped, feeds the after-discount reset and the amount_without_discount value.
     */
    List<TextView> amountWithoutTxt;
    /**
     * After-discount total text of each row, in row order. The key handler rewrites it when a
     * field is cleared or the mode is toggled, and the submit loop sends it as
     * amount_after_discount.
     */
    List<TextView> amountAfterTxt;
    /**
     * Unit label beside each discount field, set to % or Rupees by the touch and toggle handlers.
     * Its text is sent as the row's discount_type.
     */
    List<TextView> allTxts;
    /**
     * Company ids chosen on the previous screen. Their order fixes the order of the rows and of
     * every company-indexed list, and each id must parse as an int because view ids are built from
     * it.
     */
    ArrayList<String> allSelectedCompanyIDs;
    ArrayList<String> allSchemeQtyArr;
    /**
     * Free-of-charge quantities keyed by item id, from the intent extra focMap. Each entry becomes
     * an extra item with discount_type FOC, and it is the only source of items when no company is
     * selected.
     */
    HashMap<String, String> focHashMap;
    /**
     * Item ids from the extra allEdIDs, one per entry of qtyArr and the other item-indexed lists.
     */
    ArrayList<String> allItemIDs;
    /**
     * Quantity bought per item as text. An entry of 0 keeps that item out of the order, and a Qt
     * discount adds free units to it.
     */
    ArrayList<String> qtyArr;
    /**
     * One comma-separated string per item. The submit loop splits it and reads fields 0 to 5 as
     * purchased price, discount value, discount type, price after discount, discount on offer and
     * multiply.
     */
    ArrayList<String> discountReturnArr;
    /**
     * One comma-separated string per company, whose fields 0, 1 and 2 are sent as
     * sum_discount_type, sum_discount_value and sum_discount_total. Field 2 is also the total
     * shown on the row and the base for its first net price.
     */
    ArrayList<String> sumDiscountReturnArr;
    /**
     * One comma-separated string per item. Field 0 is isOffer, and fields 1 and 2, when present,
     * are the offer value and offer type.
     */
    ArrayList<String> offerReturnArr;
    /**
     * Per-item GST flag as text. Any value other than 0 makes the item carry the GST rates from
     * preferences.
     */
    ArrayList<String> isGstArr;
    /**
     * Gross value per company. A percent discount on a row whose summary type is not NET is taken
     * from this value, not from the shown total.
     */
    ArrayList<String> grossValArr;
    /**
     * Orders read back from the database each time the order_posted broadcast arrives, reversed
     * before the list is built.
     */
    ArrayList<OrderModel> ordersStringArr;
    /**
     * Order payload built by the continue handler. The timeout timers and the offline branches
     * save it as is, and the registration response rewrites its serialized text before posting.
     */
    JSONObject mainObj = new JSONObject();
    /**
     * Company summary objects, attached to mainObj under orderSummaryArray.
     */
    JSONArray orderSummaryArray = new JSONArray();
    /**
     * Item objects, including FOC entries, attached to mainObj under itemsOrderArr.
     */
    JSONArray itemsOrderArr = new JSONArray();
    //adapter
    OrdersListAdapter adapter;
    //List
    ListView listview;
    /**
     * Sections and orders for the orders list, rebuilt by the broadcast receiver. onItemClick
     * reads this list by position.
     */
    ArrayList<Item> items = new ArrayList<>();
    //animation and imageview
    ImageView animImg;
    /**
     * Overlay with the frame animation, shown while a network submit is running.
     */
    RelativeLayout indicatorLayout;
    AnimationDrawable frameAnimation;
    ScrollView discountScrollView;
    TextView discountDateTxt;
    LinearLayout discountContainer;
    TextView businessNameTxt;
    TextView businessAddressTxt;
    /**
     * Split of the current row's sum-discount string. It is reassigned for each row of the
     * onCreate loop, and index 2 gives both the shown total and the base for the first net price.
     */
    String totalTemp[];
    Button addPicturesBtn;
    /**
     * Continue button. It is hidden while the in-app keyboard shows and is assigned late in
     * onCreate, after the row handlers that toggle it, which only run on later user input.
     */
    Button orderContinueBtn;
    LinearLayout selectedBusinessLayout;
    ImageButton dateImg;
    ImageView dateEditImg;
    /**
     * Click sound played for every key event a discount field receives except back, on both press
     * and release. It is released in onDestroy.
     */
    MediaPlayer tickSound = null;
    String updateURL = "";
    /**
     * Coordinates from a fresh GPS reading, taken only when the customer's stored location is
     * missing. They are sent with the customer update or written to the local record.
     */
    String currentLat = "";
    String currentLon = "";
    /**
     * Location source. It is recreated in onResume and on every window focus change, and asked for
     * coordinates when the order is built.
     */
    GPSTracker gpsTracker;
    LinearLayout drawerCloseBtn;
    /**
     * Counter field. The FOC grouping loop in the continue handler declares its own local count,
     * which is what that loop uses.
     */
    int count = 0;
    /**
     * License and employee ids from preferences, added unencoded to the customer add, update and
     * refresh URLs.
     */
    String licenseId = "";
    String empId = "";
    LinearLayout dateBtn;
    /**
     * GST percentage as text from the launching intent. Every after-discount amount adds this
     * percentage on top, so it must parse as a number.
     */
    String gstVal = "";
    /**
     * Sent unchanged in every company summary as totalOfItemPurchasedPrice.
     */
    String totalOfItemPurchasedPrice = "";
    /**
     * Comment chosen from the expandable list. It is sent as order_comment and stays empty when
     * nothing was picked.
     */
    String selectedComment = "";
    TextView notesTxt;
    EditText notesET;
    ExpandableListView addCommentsExpListview;
    /**
     * Scroll view around the whole form. Its scrolling is switched back on each time the comment
     * group collapses.
     */
    LockableScrollView parentScroll;
    AddCommentsCustomExpAdapter addCommentListAdapter;
    /**
     * Comment options keyed by header text, built by prepareAddCommentsList before the adapter is
     * created.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    /**
     * Date and time chosen in the picker, as year-month-day hour:minute:00. While it is empty, the
     * current timestamp is sent as orderDateTime.
     */
    String dateTime = "";
    String hour = "";
    String minute = "";
    String customer_tempid = "";
    /**
     * Key of the last tapped photo slot, img1 to img4. It is kept in a field so the permission
     * result and the camera result know which slot to fill.
     */
    String imageClicked = "";

    /**
     * Temporary order id built in onCreate. It names this order's photo files and photo rows, is
     * sent as tempId, and is what the duplicate check keys on.
     */
    String orderTempId;
    ImageView selectPhotoOne;
    ImageView selectPhotoTwo;
    ImageView selectPhotoThree;
    ImageView selectPhotoFour;
    /**
     * Scratch buffers reused for each stored photo decoded into the picker dialog's thumbnails.
     */
    Bitmap decodedByte;
    byte[] decodedString;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;
    /**
     * Number pad loaded from the discount_keyboard XML. Its key at index 6 carries the % or Rs
     * label that the toggle key flips.
     */
    private Keyboard mKeyboard;
    private CustomKeyboardView mKeyboardView;

    /**
     * 20 second fallback for the order post, started just before each post. If it runs out, the
     * post is cancelled and the order is saved locally as pending.
     */
    CountDownTimer placeOrderTimer;
    /**
     * 13 second fallback for registering a device-only customer before its order is posted.
     */
    CountDownTimer addCustomertimer;
    /**
     * Elapsed-realtime of the last accepted continue press. A missing location fix resets it to 0
     * so the next press is not blocked.
     */
    long mLastClickTime = 0;

    /**
     * Business category of the customer's type, read from the database and sent as
     * business_category_id.
     */
    String businessCategoryId = "";
    DatabaseHandler db;

    /**
     * Volley tag for the order post. The response and the timer both cancel requests carrying this
     * tag.
     */
    public static final String PLACE_ORDER_TAG = "orderTag";
    /**
     * Volley tag for the customer registration call, cancelled by its response and by the 13
     * second timer.
     */
    private static final String ADD_CUSTOMER_TAG = "addCustomerTag";
    public static final String TAG = "placeOrderTag";

    /**
     * Builds the screen and all of its handlers. The intent lists must be read before the company
     * and item lookups, and the fonts must be loaded before any view is styled. Handlers created
     * in the row loop use mKeyboardView and orderContinueBtn, which are assigned further down, so
     * they work only because they run later on user input.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and runs full screen; requestWindowFeature has to come before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Panning keeps a focused field visible when a soft keyboard opens, without resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_discount);

        pref = getSharedPreferences(prefName, 0);

        // Created once and replayed for every key event on a discount field.
        tickSound = MediaPlayer.create(DiscountActivity.this, R.raw.tick_sound);
        db = new DatabaseHandler(DiscountActivity.this);
        gpsTracker = new GPSTracker(DiscountActivity.this);
        // Temporary order id made of epoch seconds, employee uid, six random characters and the
        // suffix _od. For example, seconds 123456789, uid 42 and random AB12CD give
        // 12345678942AB12CD_od. The random part keeps two screens opened in the same second for
        // the same employee apart.
        orderTempId = String.valueOf((System.currentTimeMillis() / 1000L)) + pref.getString("uid", "") + getRandomString() + "_od";
        recordArr = new ArrayList<>();
        // Loads the selected customer. The recordArr.get(0) calls that follow fail if the id in
        // preferences has no row.
        recordArr = db.getCustomerRecord(pref.getString("id", ""));
        // Category for the customer's type id. It is also passed to every item name lookup below.
        businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        // Empty lists so these fields are never null. Most are replaced straight after by the
        // intent extras, while the view lists are filled in the row loop.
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

        // Parallel lists from the previous screen. Company lists (ids, totals, quantities, scheme
        // quantities, sum discounts, gross values) need one entry per company, and item lists
        // (allEdIDs, qtyArr, the discount, offer and GST lists) one entry per item in the same
        // order, because later code reads them by shared index.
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
        // Free quantities per item id, cast from the serializable extra. It must be present,
        // because its size is checked on submit.
        focHashMap = (HashMap<String, String>) getIntent().getSerializableExtra("focMap");

        // Company names fetched in the order of allSelectedCompanyIDs, so row i shows company i.
        for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
            allCompanyArr.add(db.getCompanyName(allSelectedCompanyIDs.get(i)));
        }
        // Item models fetched per id with the customer's business category. Entry j lines up with
        // qtyArr entry j when the items are sent.
        for (int i = 0; i < allItemIDs.size(); i++) {
            allItemArr.add(db.getItemName(allItemIDs.get(i), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
        }

        // Fonts loaded once here and shared by every view and toast built later.
        helvetica55Face = Typeface.createFromAsset(getAssets(),

                "fonts/HelveticaNeueLTStd-Roman.otf");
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
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        // Navigation drawer: each entry opens another screen, and its touch listener only tints
        // the background.
        signoutBtn = findViewById(R.id.sign_out_btn);
        signoutBtn.setTypeface(helvetica65Face);
        drawerEmpNameTxt = findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(pref.getString("name", ""));
        unsyncedOrdersBtn = findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, OrdersActivity.class);
                startActivity(i);
            }
        });
        // Tints the pressed entry while the finger is down and clears the tint on up or cancel.
        // Returning false lets the click listener still fire. The same pattern repeats for each
        // drawer entry below.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        unsyncedDeliveriesBtn = findViewById(R.id.unsynced_deliveries_btn);
        unsyncedDeliveriesTxt = findViewById(R.id.unsynced_deliveries_txt);
        unsyncedDeliveriesTxt.setTypeface(helvetica55Face);
        unsyncedDeliveriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, DeliverOrdersActivity.class);
                startActivity(i);
            }
        });
        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        todaysSaleBtn = findViewById(R.id.todays_sale_btn);
        todaysSaleTxt = findViewById(R.id.todays_sale_txt);
        todaysSaleTxt.setTypeface(helvetica55Face);
        todaysSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, TodaysSaleActivity.class);
                startActivity(i);
            }
        });
        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        stockReportBtn = findViewById(R.id.stock_btn);
        stockReportTxt = findViewById(R.id.stock_txt);
        stockReportTxt.setTypeface(helvetica55Face);
        stockReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, StockReportActivity.class);
                startActivity(i);
            }
        });
        stockReportBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        myOrdersBtn = findViewById(R.id.my_orders_btn);
        myOrdersTxt = findViewById(R.id.my_orders_txt);
        myOrdersTxt.setTypeface(helvetica55Face);
        myOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, MyOrdersActivity.class);
                startActivity(i);
            }
        });
        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        myPerformanceBtn = findViewById(R.id.my_performance_btn);
        myPerformanceTxt = findViewById(R.id.my_performance_txt);
        myPerformanceTxt.setTypeface(helvetica55Face);
        assignedAreasBtn = findViewById(R.id.assigned_areas_btn);
        assignedAreasTxt = findViewById(R.id.assigned_areas_txt);
        assignedAreasTxt.setTypeface(helvetica55Face);
        myProfileBtn = findViewById(R.id.my_profile_btn);
        myProfileTxt = findViewById(R.id.my_profile_txt);
        myProfileTxt.setTypeface(helvetica55Face);
        myProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, MyProfileActivity.class);
                startActivity(i);
            }
        });
        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        settingsBtn = findViewById(R.id.settings_btn);
        settingsTxt = findViewById(R.id.settings_txt);
        settingsTxt.setTypeface(helvetica55Face);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DiscountActivity.this, SettingsActivity.class);
                startActivity(i);
            }
        });
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        userGuideBtn = findViewById(R.id.user_guide_btn);
        userGuideTxt = findViewById(R.id.user_guide_txt);
        userGuideTxt.setTypeface(helvetica55Face);
        contactDeveloperBtn = findViewById(R.id.contact_developer_btn);
        contactDeveloperTxt = findViewById(R.id.contact_developer_txt);
        contactDeveloperTxt.setTypeface(helvetica55Face);
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an email chooser prefilled with the employee name and id, the license
                // number, the app version values from preferences, and the device maker, model and
                // SDK level.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@company.example", null));
                i.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                i.putExtra(Intent.EXTRA_TEXT, "Employee Name: " + pref.getString("name", "")
                        + "\nEmployee ID: " + pref.getString("uid", "")
                        + "\n License ID: " + pref.getString("license_number", "")
                        + "\n Version number: " + pref.getString("versionName", "")
                        + "\n Version date: " + pref.getString("versionDate", "")
                        + "\n Device name:" + Build.MANUFACTURER
                        + "\n Device model:" + Build.MODEL
                        + "\n Device OS:" + Build.VERSION.SDK_INT
                        + "\n\n");

                startActivity(Intent.createChooser(i, "Send email"));
            }
        });
        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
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
        // Inline toast panel used for the empty-order message. It stays hidden until needed, and
        // its close button hides it again.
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
                }
            }
        });
        // Leave confirmation panel, shown by the home button and by back. The cross hides it
        // again.
        customDialogLayout = findViewById(R.id.custom_dialog_layout);
        customDialogLayout.setVisibility(View.GONE);
        customDialogTxt = findViewById(R.id.dialog_txt);
        customDialogTxt.setTypeface(helvetica45Face);
        dialogTickBtn = findViewById(R.id.dialog_tick_btn);
        dialogCrossBtn = findViewById(R.id.dialog_cross_btn);
        dialogCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogLayout.setVisibility(View.GONE);
            }
        });
        // Confirming the leave deletes the photos stored for this order, then restarts the main
        // screen in a cleared task, carrying on the selected company id.
        dialogTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db.deleteCurrentPhoto(orderTempId);
                Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);
            }
        });
        homeBtn = findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialogLayout.setVisibility(View.VISIBLE);
            }
        });

        selectedBusinessLayout = findViewById(R.id.selected_business_layout);
        businessNameTxt = findViewById(R.id.selected_business_name);
        // Header shows the business name and address of customer record 0.
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);
        businessAddressTxt = findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);

        // Each visit starts in percent mode. The toggle key writes value or percent here, and the
        // watcher, key and touch handlers read it back.
        pref.edit().putString("discountType", "percent").apply();
        indicatorLayout = findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(View.GONE);
        animImg = findViewById(R.id.anim_img);
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // Frame animation behind the progress overlay, started when a network submit begins.
        frameAnimation = (AnimationDrawable) animImg.getBackground();
        discountScrollView = findViewById(R.id.discount_scroll_view);
        discountDateTxt = findViewById(R.id.discount_date_txt);
        discountDateTxt.setTypeface(helvetica45Face);
        // Shows today as weekday, dash, two-digit day, short month and four-digit year. Picking a
        // date produces the same format, and this text is sent as orderDate and saved with pending
        // orders.
        SimpleDateFormat inputSdf = new SimpleDateFormat("EEEE - dd MMM yyyy");
        Date date = new Date();
        discountDateTxt.setText(inputSdf.format(date));
        discountContainer = findViewById(R.id.discount_container);
        // One summary row per selected company. The row view gets the company id plus 10 and the
        // discount field gets the company id, so company 7 gives row 17 and field 7. The watcher
        // finds its row as the one whose id minus 10 equals the field id.
        for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
            View vi = getLayoutInflater().inflate(R.layout.discount_main_row, discountContainer, false);
            vi.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)) + 10);
            TextView company_name = (TextView) vi.findViewById(R.id.discount_company_name_txt);
            company_name.setTypeface(helvetica65Face);
            company_name.setText(allCompanyArr.get(i).getCompany_name());
            LinearLayout editLayout = (LinearLayout) vi.findViewById(R.id.discount_edit_layout);
            editLayout.setVisibility(View.VISIBLE);
            // Edit goes back to the previous screen after deleting this order's photos.
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    killActivity();
                }
            });
            TextView totalTxt = (TextView) vi.findViewById(R.id.discount_total_txt);
            totalTxt.setTypeface(helvetica65Face);
            TextView total_quantity = (TextView) vi.findViewById(R.id.discount_total_quantity);
            total_quantity.setTypeface(helvetica65Face);
            // Bought quantity for this company, shown again on the after-discount line.
            total_quantity.setText(quantityArr.get(i));
            TextView total_scheme_quantity = (TextView) vi.findViewById(R.id.discount_total_scheme_quantity);
            total_scheme_quantity.setTypeface(helvetica65Face);
            // A scheme quantity of 0 shows nothing, and any other value shows with a leading plus,
            // so 3 shows +3.
            if (allSchemeQtyArr.get(i).equals("0")) {
                total_scheme_quantity.setText("");
            } else {
                total_scheme_quantity.setText("+" + allSchemeQtyArr.get(i));
            }
            final TextView total_price = (TextView) vi.findViewById(R.id.discount_total_price);
            total_price.setTypeface(helvetica65Face);

            totalTemp = new String[3];
            // Row total is field 2 of the sum-discount string: "a,b,1000" shows 1000 in the shared
            // total format.
            totalTemp = sumDiscountReturnArr.get(i).split(",");
            DecimalFormat formatter = new DecimalFormat(Utils.totalDecimalFormatPattern);
            total_price.setText(formatter.format(Double.parseDouble(totalTemp[2])));
            // Kept so the submit loop and the reset code can read this row's pre-discount total by
            // index.
            amountWithoutTxt.add(total_price);

            TextView discountTxt = (TextView) vi.findViewById(R.id.discount_discount_txt);
            discountTxt.setTypeface(helvetica65Face);
            final EditText discount_et = (EditText) vi.findViewById(R.id.discount_percent_et);
            discount_et.setTypeface(helvetica65Face);
            // Field id equals the company id; the key and touch handlers rely on it to find this
            // field in allEds.
            discount_et.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)));
            // Summary discount type per company, in row order. The watcher picks its formula from
            // it.
            summaryDiscTypeArr.add(db.getSummaryDiscType(allSelectedCompanyIDs.get(i)));
            allEds.add(discount_et);
            discount_et.setHint("0");
            discount_et.setEnabled(true);
            // Recomputes this row's after-discount total on each keystroke. An empty field leaves
            // the previous total in place.
            discount_et.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {

                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Percent mode. On NET rows the percentage applies to the shown total: 1,000
                    // at 10% takes 100 off, leaving 900, and GST 17 adds 153 for 1,053. Other rows
                    // take the percentage of the gross value but subtract it from the shown total:
                    // gross 1,200 at 10% takes 120 off 1,000, leaving 880, which is 1,029.6 with
                    // GST.
                    if (pref.getString("discountType", "").equals("percent")) {
                        if (s.length() != 0) {
                            // Scans the container for this field's row. Index j also reads
                            // summaryDiscTypeArr and grossValArr, so the container must hold only
                            // these rows, in company order.
                            for (int j = 0; j < discountContainer.getChildCount(); j++) {
                                if (discountContainer.getChildAt(j).getId() - 10 == discount_et.getId()) {
                                    TextView total_price = (TextView) vi.findViewById(R.id.discount_total_price);
                                    TextView amntAfterDiscTxt = (TextView) vi.findViewById(R.id.total_after_discount_amount);
                                    amntAfterDiscTxt.setTypeface(helvetica65Face);
                                    Log.e("summaryDiscType", summaryDiscTypeArr.get(j));
                                    if (summaryDiscTypeArr.get(j).equalsIgnoreCase("NET")) {
                                        // The shown total is formatted, so its commas are removed
                                        // before parsing; the typed text is parsed as is and must
                                        // be numeric.
                                        double discountVal = Double.parseDouble(total_price.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100);
                                        double valAfterDiscount = Double.parseDouble(total_price.getText().toString().replace(",", "")) - discountVal;
                                        double totalPrice = (Double.parseDouble(gstVal) / 100) * valAfterDiscount;
                                        totalPrice = valAfterDiscount + totalPrice;
                                        DecimalFormat formatter = new DecimalFormat(Utils.totalDecimalFormatPattern);
                                        amntAfterDiscTxt.setText(formatter.format((totalPrice)));
                                    } else {
                                        double discountVal = Double.parseDouble(grossValArr.get(j).replace(",", "")) * (Double.parseDouble(s.toString()) / 100);
                                        double valAfterDiscount = Double.parseDouble(total_price.getText().toString().replace(",", "")) - discountVal;
                                        double totalPrice = (Double.parseDouble(gstVal) / 100) * valAfterDiscount;
                                        totalPrice = valAfterDiscount + totalPrice;
                                        DecimalFormat formatter = new DecimalFormat(Utils.totalDecimalFormatPattern);
                                        amntAfterDiscTxt.setText(formatter.format(totalPrice));
                                    }
                                }

                            }
                        }

                    } else {
                        // Value mode subtracts the typed amount directly: a total of 1,000 minus
                        // 50 leaves 950, and GST 17 adds 161.5 for 1,111.5.
                        if (s.length() != 0) {
                            for (int j = 0; j < discountContainer.getChildCount(); j++) {
                                if (discountContainer.getChildAt(j).getId() - 10 == discount_et.getId()) {
                                    TextView total_price = (TextView) vi.findViewById(R.id.discount_total_price);
                                    TextView amntAfterDiscTxt = (TextView) vi.findViewById(R.id.total_after_discount_amount);
                                    amntAfterDiscTxt.setTypeface(helvetica65Face);
                                    double discountVal = Double.parseDouble(total_price.getText().toString().replace(",", "")) - Double.parseDouble(s.toString());
                                    double valAfterDiscount = (Double.parseDouble(gstVal) / 100) * discountVal;
                                    valAfterDiscount = discountVal + valAfterDiscount;

                                    DecimalFormat formatter = new DecimalFormat(Utils.totalDecimalFormatPattern);
                                    amntAfterDiscTxt.setText(formatter.format(valAfterDiscount));
                                }
                            }
                        }
                    }
                }
            });

            // Handles key events that reach a discount field. Back is consumed, and every other
            // event, both press and release, plays the tick. Key codes are given as numeric
            // strings through keyCodeFromString.
            discount_et.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    tickSound.start();
                    // Code 56 appends one decimal point, and only when the field already has
                    // digits and no point yet. The cursor moves to the end and the event is
                    // consumed.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("56"))) {

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText(".");
                        // Each handled key shows a centred toast echo, which is cancelled 20 ms
                        // later.
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);

                        // The field is found by the id of the view that received the key, which is
                        // the company id.
                        int barcodeId = v.getId();
                        for (int i = 0; i < allEds.size(); i++) {
                            if (allEds.get(i).getId() == barcodeId) {
                                if (allEds.get(i).getText().length() != 0) {
                                    if (!allEds.get(i).getText().toString().contains(".")) {
                                        allEds.get(i).setText(allEds.get(i).getText().toString() + ".");
                                        allEds.get(i).setSelection(allEds.get(i).getText().length());
                                    }

                                }
                            }
                        }
                        return true;
                    }
                    else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("60"))) {
                        // Labels live on the shared keyboard, so the flip changes the mode for
                        // every row, though only the touched row is cleared.
                        final List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                        if (keys.get(6).label.equals("%")) {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = ("Rs");
                            int barcodeId = v.getId();
                            for (int i = 0; i < allEds.size(); i++) {
                                if (allEds.get(i).getId() == barcodeId) {
                                    allTxts.get(i).setText("Rupees");
                                    if (allEds.get(i).getText().toString().length() > 0) {
                                        allEds.get(i).setText("");
                                        double dis = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", ""));
                                        double total = dis + (dis * (Double.parseDouble(gstVal) / 100));
                                        amountAfterTxt.get(i).setText(String.valueOf(total));
                                    }
                                }
                            }
                            pref.edit().putString("discountType", "value").apply();
                        } else {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = ("%");
                            int barcodeId = v.getId();
                            for (int i = 0; i < allEds.size(); i++) {
                                if (allEds.get(i).getId() == barcodeId) {
                                    allTxts.get(i).setText("%");
                                    if (allEds.get(i).getText().toString().length() > 0) {
                                        allEds.get(i).setText("");
                                        double dis = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", ""));
                                        double total = dis + (dis * (Double.parseDouble(gstVal) / 100));
                                        amountAfterTxt.get(i).setText(String.valueOf(total));
                                    }
                                }
                            }
                            pref.edit().putString("discountType", "percent").apply();
                        }
                        return true;
                    } else if (keyCode == Keyboard.KEYCODE_CANCEL) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_deactive);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                        return true;
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("8"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("1");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("9"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("2");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("10"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("3");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("11"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("4");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("12"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("5");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("13"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("6");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("14"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("7");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("15"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("8");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("16"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("9");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("7"))) {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_bg);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("0");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    } else if ((event.getAction() == KeyEvent.ACTION_DOWN)
                            && (keyCode == KeyEvent.keyCodeFromString("67"))) {
                        int barcodeId = v.getId();
                        for (int i = 0; i < allEds.size(); i++) {
                            if (allEds.get(i).getId() == barcodeId) {
                                if (allEds.get(i).getText().toString().length() > 0) {
                                    allEds.get(i).setText("");
                                    double dis = Double.parseDouble(amountWithoutTxt.get(i).getText().toString().replace(",", ""));
                                    double total = dis + (dis * (Double.parseDouble(gstVal) / 100));
                                    amountAfterTxt.get(i).setText(String.valueOf(total));
                                }
                            }
                        }

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toast, null);
                        RelativeLayout rootlayout = (RelativeLayout) layout
                                .findViewById(R.id.toast_root_layout);
                        rootlayout.setBackgroundResource(R.drawable.toast_delete);
                        TextView toastTxt = (TextView) layout.findViewById(R.id.toast_txt);
                        toastTxt.setTypeface(helvetica65Face);
                        toastTxt.setText("");
                        final Toast toast = new Toast(DiscountActivity.this);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toast.cancel();
                            }
                        }, 20);
                    }
                    // Events not consumed above are passed on.
                    return false;
                }
            });

            // Touching a field focuses it, highlights it and resets every other field's
            // background, and restores the unit label for the current mode. It also swaps the
            // system keyboard for the in-app one and hides the continue button while that keyboard
            // shows. Returning true consumes the touch.
            discount_et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    view.requestFocus();
                    for (int i = 0; i < allEds.size(); i++) {
                        if (view.getId() == allEds.get(i).getId()) {

                            allEds.get(i).setHint("");
                            allEds.get(i).setCursorVisible(true);
                            allEds.get(i).setBackgroundColor(Color.parseColor("#EFBD6F"));

                            if (pref.getString("discountType", "").equals("value")) {
                                allTxts.get(i).setText("Rupees");
                            } else {
                                allTxts.get(i).setText("%");
                            }
                        } else {

                            allEds.get(i).setBackgroundColor(Color.parseColor("#00AF83"));
                        }
                    }
                    // The swap happens only when the in-app keyboard is hidden; touching another
                    // field while it shows just moves focus and the highlight.
                    if (mKeyboardView.getVisibility() == View.GONE) {
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) DiscountActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        mKeyboardView.setVisibility(View.VISIBLE);
                        orderContinueBtn.setVisibility(View.INVISIBLE);
                    }
                    return true;
                }
            });


            TextView percentTxt = (TextView) vi.findViewById(R.id.discount_percent_txt);
            percentTxt.setTypeface(helvetica65Face);
            // Label list in row order, read for discount_type on submit.
            allTxts.add(percentTxt);

            LinearLayout gstLayout = (LinearLayout) vi.findViewById(R.id.gst_layout);
            // The GST line shows only when preference gst_net is 1. GST is still added to every
            // amount either way.
            if (pref.getString("gst_net", "0").equalsIgnoreCase("1")) {
                gstLayout.setVisibility(View.VISIBLE);
                TextView gstTxt = (TextView) vi.findViewById(R.id.gst_txt);
                gstTxt.setTypeface(helvetica65Face);
                TextView gstValTxt = (TextView) vi.findViewById(R.id.gst_value_txt);
                gstValTxt.setTypeface(helvetica65Face);
                gstValTxt.setText(gstVal);
            } else {
                gstLayout.setVisibility(View.GONE);
            }

            TextView amountAfterDiscount = (TextView) vi.findViewById(R.id.total_after_discount_txt);
            amountAfterDiscount.setTypeface(helvetica65Face);
            TextView total_after_discount_quantity = (TextView) vi.findViewById(R.id.total_after_discount_quantity);
            total_after_discount_quantity.setTypeface(helvetica65Face);
            total_after_discount_quantity.setText(quantityArr.get(i));
            TextView total_after_discount_scheme_quantity = (TextView) vi.findViewById(R.id.total_after_discount_scheme_quantity);
            total_after_discount_scheme_quantity.setTypeface(helvetica65Face);
            if (allSchemeQtyArr.get(i).equals("0")) {
                total_after_discount_scheme_quantity.setText("");
            } else {
                total_after_discount_scheme_quantity.setText("+" + allSchemeQtyArr.get(i));
            }
            final TextView total_after_discount_amount = (TextView) vi.findViewById(R.id.total_after_discount_amount);
            total_after_discount_amount.setTypeface(helvetica65Face);

            // First after-discount total is the row total plus GST: 1,000 with GST 17 gives 1,170.
            double net_price = Double.parseDouble(totalTemp[2]) + (Double.parseDouble(totalTemp[2]) * (Double.parseDouble(gstVal) / 100));
            formatter = new DecimalFormat(Utils.totalDecimalFormatPattern);
            total_after_discount_amount.setText(formatter.format((net_price)));
            amountAfterTxt.add(total_after_discount_amount);

            // Rows are added in loop order, so child j of the container is company j, as the
            // watcher assumes.
            discountContainer.addView(vi);
        }

        addPicturesBtn = findViewById(R.id.add_pictures_btn);
        // Photos are offered only when the employee is a merchant and the order status extra is
        // MERCHANT. That extra must be present, since equalsIgnoreCase is called on it.
        if (pref.getString("ismerchant", "").equals("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT")) {
            addPicturesBtn.setVisibility(View.VISIBLE);
        } else {
            addPicturesBtn.setVisibility(View.GONE);
        }
        addPicturesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo picker dialog. It shows up to four stored photos for this order as 120 by
                // 120 thumbnails in slot order, and each slot starts a camera capture for itself.
                final Dialog dialog = new Dialog(DiscountActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setContentView(R.layout.photo_picker_custom_dialog);
                selectPhotoOne = (ImageView) dialog.findViewById(R.id.select_photo_one);
                selectPhotoTwo = (ImageView) dialog.findViewById(R.id.select_photo_two);
                selectPhotoThree = (ImageView) dialog.findViewById(R.id.select_photo_three);
                selectPhotoFour = (ImageView) dialog.findViewById(R.id.select_photo_four);

                ArrayList<OrderImagesModel> photoArr = new ArrayList<>();

                // Stored photos are looked up by temporary order id, so only photos taken on this
                // screen appear.
                photoArr = db.getCurrentPhotos(orderTempId);

                // Counts 1 to 4 fill that many slots from the stored Base64 strings. A count of 0
                // leaves every slot empty, as does any count above 4.
                if (photoArr.size() != 0) {
                    if (photoArr.size() == 1) {
                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    } else if (photoArr.size() == 2) {
                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    } else if (photoArr.size() == 3) {
                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(2).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    } else if (photoArr.size() == 4) {
                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(0).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(1).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(2).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                        decodedString = null;
                        decodedString = Base64.decode(photoArr.get(3).getOrderImageString(), Base64.DEFAULT);
                        decodedByte = null;
                        decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
                    }

                } else {
                    photoArr.size();
                }

                // The slot key is kept in imageClicked before capture, so the camera and
                // permission results can find it.
                selectPhotoOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClicked = "img1";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClicked = "img2";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClicked = "img3";
                        selectPhotoClicked(imageClicked);
                    }
                });
                selectPhotoFour.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClicked = "img4";
                        selectPhotoClicked(imageClicked);
                    }
                });
                Button doneBtn = (Button) dialog.findViewById(R.id.done_btn);
                // Done closes the dialog and labels the button with the stored photo count: 1
                // gives "1 picture attached", 3 gives "3 pictures attached", and 0 restores "Add
                // pictures".
                doneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        int pictureCount = db.getCurrentPhotos(orderTempId).size();
                        if (pictureCount == 1) {
                            addPicturesBtn.setText(pictureCount + " picture attached");
                        } else if (pictureCount > 1) {
                            addPicturesBtn.setText(pictureCount + " pictures attached");
                        } else {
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
        // Notes use the system keyboard. Touching them opens it and hides the in-app keyboard,
        // bringing back the continue button.
        notesET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                if (mKeyboardView.getVisibility() == View.VISIBLE) {
                    mKeyboardView.setVisibility(View.GONE);
                    orderContinueBtn.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        //add comments
        parentScroll = (LockableScrollView) findViewById(R.id.discount_scroll_view);
        // Comment picker inside the scroll view. Its height is set by hand before a group expands
        // and reset when it collapses.
        addCommentsExpListview = (ExpandableListView) findViewById(R.id.add_comments_exp_listview);
        // Must run before the adapter is built, because it fills the header and child lists the
        // adapter receives.
        prepareAddCommentsList();

        addCommentListAdapter = new AddCommentsCustomExpAdapter(DiscountActivity.this, listDataHeader, listDataChild);
        addCommentsExpListview.setAdapter(addCommentListAdapter);

        // Picking a comment shows its tick, colours its text, stores it in selectedComment and
        // writes it to the adapter's static header text. After 300 ms the group collapses and the
        // header text is written again.
        addCommentsExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v, int groupPosition, int childPosition, long id) {

                ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                tickImg.setVisibility(View.VISIBLE);
                TextView childZone = (TextView) v.findViewById(R.id.child_zone_txt);
                childZone.setTextColor(Color.parseColor("#72B669"));
                selectedComment = "";
                selectedComment = childZone.getText().toString();
                AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                final ExpandableListView mainExpListview = parent;
                final int grpPosition = groupPosition;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mainExpListview.collapseGroup(grpPosition);
                        AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                    }
                }, 300);
                return false;
            }
        });

        // Tapping an open group collapses it after 300 ms. Tapping a closed one first sizes the
        // list to its expanded height, because the list sits inside a scroll view and is sized by
        // hand. Returning false lets the list toggle the group itself.
        addCommentsExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    final ExpandableListView mainExpListview = parent;
                    final int grpPosition = groupPosition;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainExpListview.collapseGroup(grpPosition);
                            AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                        }
                    }, 300);

                } else {
                    setListViewHeight(parent, groupPosition);

                }

                return false;
            }
        });

        addCommentsExpListview
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // Opening the comments hides any soft keyboard.
                        hideSoftKeyboard();
                    }
                });

        // Collapsing switches scrolling back on and returns the list to wrap-content with 15 px
        // margins on the left, top and right, undoing the fixed height from setListViewHeight.
        addCommentsExpListview
                .setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {
                        parentScroll.setScrollingEnabled(true);
                        parentScroll.setScrollingEnabled(true);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(15, 15, 15, 0);
                        addCommentsExpListview.setLayoutParams(lp);
                    }
                });

        // The discount field key listener reads this view's keyboard to flip the label of key 6,
        // so mKeyboardView must be set before any key event reaches a field.
        mKeyboard = new Keyboard(this, R.xml.discount_keyboard);
        mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

        dateBtn = (LinearLayout) findViewById(R.id.select_date_layout);
        dateImg = findViewById(R.id.date_time_btn);
        dateEditImg = findViewById(R.id.date_edit_img);
        // Preference bdo gates choosing another order date: 0 hides the date icons, and a tap
        // opens the picker only when it is 1.
        if (pref.getString("bdo", "").equals("0")) {
            dateImg.setVisibility(View.GONE);
            dateEditImg.setVisibility(View.GONE);
        }
        dateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pref.getString("bdo", "").equals("1")) {
                    View dateTimeView = View.inflate(DiscountActivity.this, R.layout.date_time_picker, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(DiscountActivity.this).create();
                    // Set builds dateTime from the pickers without zero padding, so month 3, day 7
                    // and 9:05 give "-3-7 9:5:00" after the year. It then shows the chosen day in
                    // the header format by parsing year-month-day.
                    dateTimeView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatePicker datePicker = (DatePicker) dateTimeView.findViewById(R.id.date_picker);
                            TimePicker timePicker = (TimePicker) dateTimeView
                                    .findViewById(R.id.time_picker);
                            String year = Integer.toString(datePicker.getYear());
                            String month = Integer.toString(datePicker.getMonth() + 1);
                            String day = Integer.toString(datePicker.getDayOfMonth());

                            // getHour and getMinute need API 23; older devices use the earlier
                            // getters.
                            if (Build.VERSION.SDK_INT >= 23) {
                                hour = Integer.toString(timePicker.getHour());
                                minute = Integer.toString(timePicker.getMinute());
                            } else {
                                hour = Integer.toString(timePicker.getCurrentHour());
                                minute = Integer.toString(timePicker.getCurrentMinute());
                            }
                            dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + "00";
                            String InputString = year + "-" + month + "-" + day;

                            SimpleDateFormat inputSdf = new SimpleDateFormat("yyyy-MM-dd");
                            SimpleDateFormat outputSdf = new SimpleDateFormat("EEEE - dd MMM yyyy");
                            try {
                                Date date = inputSdf.parse(InputString);
                                discountDateTxt.setText(outputSdf.format(date));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            alertDialog.dismiss();
                        }
                    });

                    alertDialog.setView(dateTimeView);
                    alertDialog.show();
                }
            }
        });

        orderContinueBtn = (Button) findViewById(R.id.order_continue_btn);
        orderContinueBtn.setTypeface(helvetica65Face);

        // Order post fallback. After 20 s it cancels the request, saves mainObj as a pending order
        // with the header date, stores it as prevOrder, leaves a message for the main screen and
        // restarts it. Every answer from the server cancels it first.
        placeOrderTimer = new CountDownTimer(20000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                placeOrderTimer.cancel();
                db.addOrder(pref.getString("id", ""), mainObj.toString(),
                        "pending", getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                pref.edit().putString("custom_toast_message", "Slow internet connection. Order Saved").apply();
                pref.edit().putString("prevOrder", mainObj.toString()).apply();
                Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);

            }
        };

        // Same fallback for the customer registration call, after 13 s. It saves mainObj, which
        // still carries the temporary customer id.
        addCustomertimer = new CountDownTimer(13000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);
                addCustomertimer.cancel();
                db.addOrder(pref.getString("id", ""), mainObj.toString(),
                        "pending", getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                pref.edit().putString("prevOrder", mainObj.toString()).apply();

                pref.edit().putString("custom_toast_message", "Slow internet connection. Customer and order Saved").apply();
                Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(i);

            }
        };
        // Submit flow: ignore repeated presses, require a location fix, fill in a missing customer
        // location, refuse a reused temporary order id, build mainObj, then register the customer
        // and post, post directly, or save as pending.
        orderContinueBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.e("status", getIntent().getStringExtra("orderDeliveryStatus"));
                // The button is disabled before the 13 s guard. A press rejected by the guard
                // enables it again.
                orderContinueBtn.setEnabled(false);
                orderContinueBtn.setClickable(false);

                if (SystemClock.elapsedRealtime() - mLastClickTime < 13000) {
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                    return;
                }

                // Accepted press: the next one is refused until 13 s of elapsed realtime pass, so
                // a tap 5 s later returns at once.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Without a usable location the settings prompt opens, and the press timer is
                // reset so the user can try again right away.
                if (gpsTracker.canGetLocation()) {
                    // A stored location of "0,0", "0.0,0.0" or empty counts as missing. A new
                    // tracker reads the current position, which is sent to the server when online
                    // or written to the local record when offline.
                    if (recordArr.get(0).getCustomer_location().equals("0,0") || recordArr.get(0).getCustomer_location().equals("") || recordArr.get(0).getCustomer_location().equals("0.0,0.0")) {
                        GPSTracker gpsTracker = new GPSTracker(DiscountActivity.this);
                        currentLat = Double.toString(gpsTracker.getLatitude());
                        currentLon = Double.toString(gpsTracker.getLongitude());
                        if (isNetworkAvailable()) {
                            try {
                                // Every customer field is URL-encoded as UTF-8. license_id is
                                // appended as is.
                                updateURL = Utils.baseURL + "updateCustomerData.php?businessname="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_businessname(), "utf-8") + "&customername="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_customername(), "utf-8") + "&email="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_email(), "utf-8") + "&address="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_address(), "utf-8") + "&subaddress="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_subaddress(), "utf-8") + "&mobile="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_mobile(), "utf-8") + "&cnic="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_cnic(), "utf-8") + "&zoneid="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_zoneid(), "utf-8") + "&location="
                                        + URLEncoder.encode(currentLat + "," + currentLon, "utf-8") + "&typeid="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_typeid(), "utf-8") + "&gst_no="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_gstnumber(), "utf-8") + "&ntn_no="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_ntnnumber(), "utf-8") + "&uid="
                                        + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8") +
                                        "&license_id=" + licenseId +
                                        "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(), "utf-8");

                                // The update request runs on its own; its answer does not change
                                // the order flow.
                                updateMerchant(updateURL);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Offline, only customers known to the server are updated: ids without
                            // the _ct suffix that already have a customer row. The id must be
                            // numeric, since it is parsed as an int. The record is rewritten with
                            // the new location, an empty timestamp and the status offline.
                            if (!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {
                                db.updateCustomerData(new CustomerModel(recordArr.get(0).getCustomer_id(), recordArr.get(0).getCustomer_businessname(),
                                        recordArr.get(0).getCustomer_customername(), recordArr.get(0).getCustomer_email(),
                                        recordArr.get(0).getCustomer_address(), recordArr.get(0).getCustomer_subaddress(),
                                        recordArr.get(0).getCustomer_mobile(), recordArr.get(0).getCustomer_cnic(),
                                        recordArr.get(0).getCustomer_zoneid(), currentLat + "," + currentLon,
                                        recordArr.get(0).getCustomer_typeid(), recordArr.get(0).getCustomer_gstnumber(),
                                        recordArr.get(0).getCustomer_ntnnumber(), "", 0, "offline",
                                        recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(),
                                        recordArr.get(0).getCustomer_visited(), recordArr.get(0).getCustomer_haveOrderTimestamp(),
                                        recordArr.get(0).getCustomer_serial(),
                                        recordArr.get(0).getCustomer_tempid(),
                                        recordArr.get(0).getCustomer_gst_reg_value(),
                                        recordArr.get(0).getCustomer_gst_non_reg_value(),
                                        recordArr.get(0).getCustomer_advance_tax_filer_value(),
                                        recordArr.get(0).getCustomer_advance_tax_non_filer_value(),
                                        recordArr.get(0).getCustomer_gst_status(),
                                        recordArr.get(0).getCustomer_ntn_status()));
                            }
                        }
                    }

                    // An order whose temporary id Utils reports as already used is refused, and
                    // the user goes back to the main screen with a message.
                    if (!Utils.isDuplicateOrder(DiscountActivity.this, orderTempId)) {
                        // With no company selected, a note is required, and only FOC items from
                        // focHashMap become items.
                        if (allSelectedCompanyIDs.size() == 0) {//empty order
                            if (notesET.getText().toString().length() != 0) {//note exists
                                // Company summaries for FOC items come from walking the keys and
                                // adding a new summary whenever a key's company differs from the
                                // previous key's. Amounts and discount fields stay empty, and the
                                // note is attached.
                                if (focHashMap.size() != 0) {
                                    String comparingStr = "";
                                    int count = 0;
                                    for (String key : focHashMap.keySet()) {
                                        if (count == 0) {
                                            comparingStr = db.getCompanyIDFromItemID(key);
                                            JSONObject orderSummaryObj = new JSONObject();
                                            try {
                                                orderSummaryObj.put("company_id", comparingStr);
                                                orderSummaryObj.put("customer_id", pref.getString("id", ""));
                                                orderSummaryObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                                orderSummaryObj.put("emp_id", pref.getString("uid", ""));
                                                orderSummaryObj.put("amount_without_discount", "");
                                                orderSummaryObj.put("amount_after_discount", "");
                                                orderSummaryObj.put("gst_net", "");
                                                orderSummaryObj.put("gst_val", "");
                                                orderSummaryObj.put("scheme_quantity", "");
                                                orderSummaryObj.put("discount_percentage", "");
                                                orderSummaryObj.put("discount_type", "");
                                                orderSummaryObj.put("sum_discount_type", "");
                                                orderSummaryObj.put("sum_discount_value", "");
                                                orderSummaryObj.put("sum_discount_total", "");
                                                orderSummaryObj.put("totalOfItemPurchasedPrice", "");
                                                orderSummaryObj.put("notes", notesET.getText().toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            orderSummaryArray.put(orderSummaryObj);
                                            count++;
                                        } else {
                                            if (!comparingStr.equals(db.getCompanyIDFromItemID(key))) {
                                                comparingStr = db.getCompanyIDFromItemID(key);
                                                JSONObject orderSummaryObj = new JSONObject();
                                                try {
                                                    orderSummaryObj.put("company_id", comparingStr);
                                                    orderSummaryObj.put("customer_id", pref.getString("id", ""));
                                                    orderSummaryObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                                    orderSummaryObj.put("emp_id", pref.getString("uid", ""));
                                                    orderSummaryObj.put("amount_without_discount", "");
                                                    orderSummaryObj.put("amount_after_discount", "");
                                                    orderSummaryObj.put("gst_net", "");
                                                    orderSummaryObj.put("gst_val", "");
                                                    orderSummaryObj.put("scheme_quantity", "");
                                                    orderSummaryObj.put("discount_percentage", "");
                                                    orderSummaryObj.put("discount_type", "");
                                                    orderSummaryObj.put("sum_discount_type", "");
                                                    orderSummaryObj.put("sum_discount_value", "");
                                                    orderSummaryObj.put("sum_discount_total", "");
                                                    orderSummaryObj.put("totalOfItemPurchasedPrice", "");
                                                    orderSummaryObj.put("notes", notesET.getText().toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                orderSummaryArray.put(orderSummaryObj);
                                            }
                                        }
                                        // Each FOC key becomes an item whose purchased quantity
                                        // and discount value are both the free quantity, with type
                                        // FOC and isfoc 1; prices are left empty.
                                        JSONObject items_Array_Object = new JSONObject();
                                        try {
                                            items_Array_Object.put("item_id", key);
                                            items_Array_Object.put("quantity_purchased", focHashMap.get(key));
                                            items_Array_Object.put("unit_price", "");
                                            items_Array_Object.put("group_id", "");
                                            items_Array_Object.put("customer_id", pref.getString("id", ""));
                                            items_Array_Object.put("item_purchased_price", "");
                                            items_Array_Object.put("discount_value", focHashMap.get(key));
                                            items_Array_Object.put("discount_type", "FOC");
                                            items_Array_Object.put("purchased_price_after_discount", "");
                                            items_Array_Object.put("discount_on_offer", "");
                                            items_Array_Object.put("multiply", "");
                                            items_Array_Object.put("isOffer", "");
                                            items_Array_Object.put("offer_value", "");
                                            items_Array_Object.put("offer_type", "");
                                            items_Array_Object.put("is_gst", "");
                                            items_Array_Object.put("gst", "");
                                            items_Array_Object.put("add_gst", "");
                                            items_Array_Object.put("isfoc", "1");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        itemsOrderArr.put(items_Array_Object);
                                    }
                                }

                                // Order header fields, the same on both paths: summaries, items,
                                // shown date, date-time, comment, status from the intent,
                                // temporary id, business category, employee location as lat,lon,
                                // and the MOBILE order type.
                                try {
                                    mainObj.put("orderSummaryArray", orderSummaryArray);
                                    mainObj.put("itemsOrderArr", itemsOrderArr);
                                    mainObj.put("orderDate", discountDateTxt.getText().toString());
                                    if (dateTime.equals("")) {
                                        mainObj.put("orderDateTime", getCurrentTimeStamp());
                                    } else {
                                        mainObj.put("orderDateTime", dateTime);
                                    }
                                    mainObj.put("order_comment", selectedComment);
                                    mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                    mainObj.put("tempId", orderTempId);
                                    mainObj.put("business_category_id", businessCategoryId);
                                    mainObj.put("employee_loc", (String.valueOf(String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude()))));
                                    mainObj.put("order_type", "MOBILE");
                                    // This path decides between online and offline with
                                    // isNetworkAvailable, while the company path uses the network
                                    // class.
                                    if (isNetworkAvailable()) {
                                        indicatorLayout.setVisibility(View.VISIBLE);
                                        frameAnimation.start();
                                        selectedBusinessLayout.setEnabled(false);

                                        // A _ct suffix marks a customer stored only on the device.
                                        // It is registered first, and the order is posted from
                                        // that call's response.
                                        if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                            ArrayList<CustomerModel> offlineRecord = new ArrayList<>();
                                            // The record is read again by its own id, so the
                                            // registration sends what is stored now.
                                            offlineRecord = db.getCustomerRecord(recordArr.get(0).getCustomer_id());
                                            try {
                                                String addCustomerURL = Utils.baseURL + "addCustomerData.php?businessname="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_businessname(), "utf-8") + "&customername="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_customername(), "utf-8") + "&email="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_email(), "utf-8") + "&address="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_address(), "utf-8") + "&subaddress="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_subaddress(), "utf-8") + "&mobile="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_mobile(), "utf-8") + "&cnic="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_cnic(), "utf-8") + "&zoneid="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_zoneid(), "utf-8") + "&location="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_location(), "utf-8") + "&typeid="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_typeid(), "utf-8") + "&gst_no="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_gstnumber(), "utf-8") + "&ntn_no="
                                                        + URLEncoder.encode(offlineRecord.get(0).getCustomer_ntnnumber(), "utf-8") +
                                                        "&gst_value=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                        + "&gst_nonfiler=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                        + "&advance_tax=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                        + "&advance_tax_nonfiler=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                        + "&gst_status=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_status(), "utf-8")
                                                        + "&ntn_status=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_ntn_status(), "utf-8") +
                                                        "&license_id=" + licenseId + "&customer_tempid=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_tempid(), "utf-8");

                                                // Timer is started before the request is queued, so
                                                // a call that never answers still ends in a pending
                                                // save.
                                                addCustomertimer.start();
                                                addMerchant(addCustomerURL);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Known customer: Utils.createPrefs and
                                            // Utils.syncImages run first. Then, unless Utils
                                            // reports the same order date-time already used, the
                                            // timer starts and the order is posted.
                                            Utils.createPrefs(DiscountActivity.this);
                                            Utils.syncImages(db);
                                            if (!Utils.isDuplicateOrderDateTime(DiscountActivity.this, mainObj.toString())) {
                                                placeOrderTimer.start();
                                                PlaceOrderArray(mainObj.toString());
                                            } else {
                                                pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                                Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                                startActivity(i);
                                            }
                                        }
                                    } else {
                                        // Offline: the order is saved as pending with the header
                                        // date, and the same string is kept as prevOrder.
                                        db.addOrder(pref.getString("id", ""), mainObj.toString(),
                                                "pending", getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                                        pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                        pref.edit().putString("prevOrder", mainObj.toString()).apply();

                                        Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                        startActivity(i);
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }

                            } else {//empty order
                                // Blocked empty order: the inline toast hides itself after 3 s.
                                // This branch and the location alert enable the continue button again.
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Empty order cannot be posted.");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 3000);

                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                            }

                        } else {
                            // Runs one past the last company. Indexes 0 to n-1 add a summary per
                            // company from its row views, and index n attaches the finished array
                            // to mainObj.
                            for (int i = 0; i <= allSelectedCompanyIDs.size(); i++) {
                                if (i == allSelectedCompanyIDs.size()) {
                                    try {
                                        mainObj.put("orderSummaryArray", orderSummaryArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    JSONObject orderSummaryObj = new JSONObject();
                                    try {
                                        // Fields 0 to 2 of the company's sum-discount string
                                        // become the three sum_discount values.
                                        String summaryDiscTypeValText[] = sumDiscountReturnArr.get(i).split(",");

                                        orderSummaryObj.put("company_id", allSelectedCompanyIDs.get(i));
                                        orderSummaryObj.put("customer_id", pref.getString("id", ""));
                                        orderSummaryObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                        orderSummaryObj.put("emp_id", pref.getString("uid", ""));
                                        // Formatted amounts lose their thousands commas, so
                                        // 1,053.00 is sent as 1053.00.
                                        orderSummaryObj.put("amount_without_discount", amountWithoutTxt.get(i).getText().toString().replace(",", ""));
                                        orderSummaryObj.put("amount_after_discount", amountAfterTxt.get(i).getText().toString().replace(",", ""));
                                        orderSummaryObj.put("gst_net", pref.getString("gst_net", "0"));
                                        orderSummaryObj.put("gst_val", gstVal);
                                        orderSummaryObj.put("scheme_quantity", allSchemeQtyArr.get(i));
                                        // Raw typed discount, empty if the field was never filled;
                                        // its unit comes from the row label.
                                        orderSummaryObj.put("discount_percentage", allEds.get(i).getText().toString());
                                        orderSummaryObj.put("discount_type", allTxts.get(i).getText().toString());
                                        orderSummaryObj.put("sum_discount_type", summaryDiscTypeValText[0]);
                                        orderSummaryObj.put("sum_discount_value", summaryDiscTypeValText[1]);
                                        orderSummaryObj.put("sum_discount_total", summaryDiscTypeValText[2]);
                                        orderSummaryObj.put("totalOfItemPurchasedPrice", totalOfItemPurchasedPrice);
                                        orderSummaryObj.put("notes", notesET.getText().toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    orderSummaryArray.put(orderSummaryObj);
                                }
                            }

                            // Runs one past the last item. Indexes 0 to n-1 add item entries, and
                            // only at index n are FOC items appended, mainObj completed and the
                            // order sent, so every item is in place before anything leaves the
                            // device.
                            for (int j = 0; j <= allItemArr.size(); j++) {
                                if (j == allItemArr.size()) {
                                    if (focHashMap.size() != 0) {
                                        for (String key : focHashMap.keySet()) {
                                            JSONObject items_Array_Object = new JSONObject();
                                            try {
                                                items_Array_Object.put("item_id", key);
                                                items_Array_Object.put("quantity_purchased", focHashMap.get(key));
                                                items_Array_Object.put("unit_price", "");
                                                items_Array_Object.put("group_id", "");
                                                items_Array_Object.put("customer_id", pref.getString("id", ""));
                                                items_Array_Object.put("item_purchased_price", "");
                                                items_Array_Object.put("discount_value", focHashMap.get(key));
                                                items_Array_Object.put("discount_type", "FOC");
                                                items_Array_Object.put("purchased_price_after_discount", "");
                                                items_Array_Object.put("discount_on_offer", "");
                                                items_Array_Object.put("multiply", "");
                                                items_Array_Object.put("isOffer", "");
                                                items_Array_Object.put("offer_value", "");
                                                items_Array_Object.put("offer_type", "");
                                                items_Array_Object.put("is_gst", "");
                                                items_Array_Object.put("gst", "");
                                                items_Array_Object.put("add_gst", "");
                                                items_Array_Object.put("isfoc", "1");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            itemsOrderArr.put(items_Array_Object);
                                        }
                                    }
                                    try {
                                        mainObj.put("itemsOrderArr", itemsOrderArr);

                                        mainObj.put("orderDate", discountDateTxt.getText().toString());
                                        if (dateTime.equals("")) {
                                            mainObj.put("orderDateTime", getCurrentTimeStamp());
                                        } else {
                                            mainObj.put("orderDateTime", dateTime);
                                        }
                                        mainObj.put("order_comment", selectedComment);
                                        mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                        mainObj.put("tempId", orderTempId);
                                        mainObj.put("business_category_id", businessCategoryId);
                                        mainObj.put("employee_loc", (String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude())));
                                        mainObj.put("order_type", "MOBILE");

                                        // Connections that Utils reports as Not Connected, 2G or
                                        // Not Found are treated as offline, and the order is saved
                                        // as pending.
                                        if (Utils.getNetworkClass(DiscountActivity.this).equals("Not Connected") || Utils.getNetworkClass(DiscountActivity.this).equals("2G") || Utils.getNetworkClass(DiscountActivity.this).equals("Not Found")) {
                                            db.addOrder(pref.getString("id", ""), mainObj.toString(),
                                                    "pending", getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());
                                            pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                            pref.edit().putString("prevOrder", mainObj.toString()).apply();

                                            Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                            startActivity(i);
                                        } else {
                                            // Online: the progress overlay shows and the business
                                            // header is disabled while the request runs.
                                            indicatorLayout.setVisibility(View.VISIBLE);
                                            frameAnimation.start();
                                            selectedBusinessLayout.setEnabled(false);

                                            // Same registration branch as the empty-order path:
                                            // register the device-only customer first, then post
                                            // from its response.
                                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                                ArrayList<CustomerModel> offlineRecord = new ArrayList<>();
                                                offlineRecord = db.getCustomerRecord(recordArr.get(0).getCustomer_id());
                                                try {
                                                    String addCustomerURL = Utils.baseURL + "addCustomerData.php?businessname="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_businessname(), "utf-8") + "&customername="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_customername(), "utf-8") + "&email="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_email(), "utf-8") + "&address="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_address(), "utf-8") + "&subaddress="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_subaddress(), "utf-8") + "&mobile="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_mobile(), "utf-8") + "&cnic="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_cnic(), "utf-8") + "&zoneid="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_zoneid(), "utf-8") + "&location="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_location(), "utf-8") + "&typeid="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_typeid(), "utf-8") + "&gst_no="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_gstnumber(), "utf-8") + "&ntn_no="
                                                            + URLEncoder.encode(offlineRecord.get(0).getCustomer_ntnnumber(), "utf-8") +
                                                            "&gst_value=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                            + "&gst_nonfiler=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                            + "&advance_tax=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                            + "&advance_tax_nonfiler=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                            + "&gst_status=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_gst_status(), "utf-8")
                                                            + "&ntn_status=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_ntn_status(), "utf-8") +
                                                            "&license_id=" + licenseId + "&customer_tempid=" + URLEncoder.encode(offlineRecord.get(0).getCustomer_tempid(), "utf-8");

                                                    addCustomertimer.start();
                                                    addMerchant(addCustomerURL);
                                                } catch (UnsupportedEncodingException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Same steps as the empty-order path for a known
                                                // customer: Utils calls, date-time duplicate check,
                                                // timer, post.
                                                Utils.createPrefs(DiscountActivity.this);
                                                Utils.syncImages(db);
                                                if (!Utils.isDuplicateOrderDateTime(DiscountActivity.this, mainObj.toString())) {
                                                    placeOrderTimer.start();
                                                    PlaceOrderArray(mainObj.toString());
                                                } else {
                                                    pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                                    Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                                    startActivity(i);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {

                                    Log.e("discountReturnArr.size()", "" + discountReturnArr.size());
                                    Log.e("offerReturnArr.size()", "" + offerReturnArr.size());
                                    Log.e("qtyArr.size()", "" + qtyArr.size());
                                    Log.e("allItemArr.size()", "" + allItemArr.size());

                                    // Items with a quantity of 0 are left out.
                                    if (!qtyArr.get(j).equalsIgnoreCase("0")) {
                                        JSONObject items_Array_Object = new JSONObject();
                                        try {
                                            Log.e("discountReturnArr.get(j)", "" + discountReturnArr.get(j));
                                            // temp holds the item's discount fields and offerTemp
                                            // its offer fields; temp needs six fields, since
                                            // indexes up to 5 are read.
                                            String temp[] = discountReturnArr.get(j).split(",");
                                            String offerTemp[] = offerReturnArr.get(j).split(",");

                                            items_Array_Object.put("item_id", allItemArr.get(j).getItem_id());
                                            Log.e("temp[2]", "" + temp[2]);
                                            // For a Qt discount, the free units are added to the
                                            // purchased quantity: 10 bought with a discount value
                                            // of 2 sends 12 and records 12 in spot-sale stock.
                                            // Other types send and record the bought quantity.
                                            if (temp[2].equalsIgnoreCase("Qt")) {//enter free stock only in case of quantity based discount
                                                items_Array_Object.put("quantity_purchased", String.valueOf(Integer.parseInt(qtyArr.get(j)) + Integer.parseInt(temp[1])));
                                                db.updateSpotSaleStockData(allItemArr.get(j).getItem_id(), String.valueOf(Integer.parseInt(qtyArr.get(j)) + Integer.parseInt(temp[1])));
                                            } else {
                                                Log.e("qtyArr.get(j)", qtyArr.get(j));
                                                items_Array_Object.put("quantity_purchased", qtyArr.get(j));
                                                db.updateSpotSaleStockData(allItemArr.get(j).getItem_id(), qtyArr.get(j));
                                            }
                                            // Unit price and group come from the item model, not
                                            // from the intent lists.
                                            items_Array_Object.put("unit_price", allItemArr.get(j).getItem_unit_price());
                                            items_Array_Object.put("group_id", allItemArr.get(j).getItem_groupId());
                                            items_Array_Object.put("customer_id", pref.getString("id", ""));
                                            items_Array_Object.put("item_purchased_price", temp[0]);
                                            items_Array_Object.put("discount_value", temp[1]);
                                            items_Array_Object.put("discount_type", temp[2]);
                                            items_Array_Object.put("purchased_price_after_discount", temp[3]);
                                            items_Array_Object.put("discount_on_offer", temp[4]);
                                            items_Array_Object.put("multiply", temp[5]);
                                            items_Array_Object.put("isOffer", offerTemp[0]);
                                            // A bare isOffer with no value and type sends 0 for
                                            // both.
                                            if (offerTemp.length < 2) {
                                                items_Array_Object.put("offer_value", "0");
                                                items_Array_Object.put("offer_type", "0");
                                            } else {
                                                items_Array_Object.put("offer_value", offerTemp[1]);
                                                items_Array_Object.put("offer_type", offerTemp[2]);
                                            }
                                            items_Array_Object.put("is_gst", isGstArr.get(j));
                                            // GST items carry the registered rate from gst_reg.
                                            // The extra non-registered rate gst_non_reg is added
                                            // only when the customer's GST number is 0, empty or a
                                            // single space.
                                            if (!isGstArr.get(j).equals("0")) {
                                                items_Array_Object.put("gst", pref.getString("gst_reg", ""));
                                                if (!recordArr.get(0).getCustomer_gstnumber().equals("0") && !recordArr.get(0).getCustomer_gstnumber().equals("") && !recordArr.get(0).getCustomer_gstnumber().equals(" ")) {
                                                    items_Array_Object.put("add_gst", "");
                                                } else {
                                                    items_Array_Object.put("add_gst", pref.getString("gst_non_reg", ""));
                                                }
                                            } else {
                                                items_Array_Object.put("gst", "");
                                                items_Array_Object.put("add_gst", "");
                                            }
                                            try {
                                                // isfoc comes from the item model.
                                                items_Array_Object.put("isfoc", allItemArr.get(j).getItem_is_foc());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Added even when a field read failed, in which case the
                                        // object is sent with the keys set before the failure.
                                        itemsOrderArr.put(items_Array_Object);
                                    }
                                }
                            }
                        }
                    } else {
                        pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                        Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                        startActivity(i);
                    }

                } else {
                    // The settings prompt lets the user switch location on before pressing again.
                    gpsTracker.showSettingsAlert();
                    mLastClickTime = 0;
                    orderContinueBtn.setEnabled(true);
                    orderContinueBtn.setClickable(true);
                }
            }
        });


        // Listens for local order_posted broadcasts to rebuild the orders list; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("order_posted"));
    }
    //end of oncreate

    private void addMerchant(String addCustomerURL) {
        // Registers a customer stored only on the device. On type 1, the returned server id
        // replaces the temporary id in preferences and in the serialized order, the local record
        // is deleted, customers are refreshed and the order is posted. Any other type cancels the
        // tagged request and leaves the 13 s timer to save the order as pending. Errors do
        // nothing, so that timer is again the fallback.
        final JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.GET, addCustomerURL, null,
                // The third parameter Listener overrides the method onResponse() and passes
                //JSONObject as a parameter
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Handle response
                        try {
                            if (response.getString("type").equals("1")) {
                                Log.e("addMerchant response", response.toString());
                                addCustomertimer.cancel();
                                String merchantId = response.getString("data");
                                // The new id becomes the selected customer id, which later pending
                                // saves read.
                                pref.edit().putString("id", merchantId).apply();

                                // Rewrites every customer_id pair holding the old id in the JSON
                                // text: with old id 5_ct and new id 812, "customer_id":"5_ct"
                                // becomes "customer_id":"812". mainObj itself keeps the old id.
                                String customerIdReplaced = "\"customer_id\":\"" + recordArr.get(0).getCustomer_id() + "\"";
                                String orderString = mainObj.toString().replace(customerIdReplaced, "\"customer_id\":\"" + merchantId + "\"");

                                // Removing the device-only record before the refresh lets the
                                // server copy be added by RefreshCustomerDB.
                                db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                                String mCustomerTimestamp = "";
                                try {
                                    // Asks for customers changed since the newest local timestamp,
                                    // for this license and employee and today's date, so the new
                                    // record arrives with its server id.
                                    mCustomerTimestamp = db.getCustomerMaxTimeStamp();
                                    String customerURL = Utils.baseURL + "getCustomerDataByDate.php?"
                                            + "timestamp=" + URLEncoder.encode(mCustomerTimestamp, "utf-8")
                                            + "&license_id=" + licenseId
                                            + "&empid=" + empId
                                            + "&assignedorderdate=" + getCurrentDate();
                                    Log.e("customerDataUrl", customerURL);
                                    RefreshCustomerData(customerURL);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Utils.createPrefs(DiscountActivity.this);
                                Utils.syncImages(db);
                                // Same date-time duplicate check as the direct post, applied to
                                // the rewritten string.
                                if (!Utils.isDuplicateOrderDateTime(DiscountActivity.this, orderString)) {
                                    placeOrderTimer.start();
                                    PlaceOrderArray(orderString);
                                } else {
                                    pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                    Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(i);
                                }
                                // Cancels any request still queued under the registration tag once
                                // this answer is handled.
                                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);
                            } else {
                                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                // The final parameter overrides the method onErrorResponse() and passes VolleyError
                //as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        // The tag lets the timer and the response cancel this call. The retry policy has an
        // initial timeout of 0, and the 13 s timer is what bounds the wait here.
        postReq.setTag(ADD_CUSTOMER_TAG);
        //define retry policy
        postReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Fetches changed customers and hands a non-empty data array to RefreshCustomerDB on a
     * background thread. Nothing is sent when offline.
     */
    public void RefreshCustomerData(final String customerUrl) {
        Log.e("in RefreshCustomerData", customerUrl);
        // Tag used to cancel the request
        String tag_json_obj = "json_obj_req";
        if (isNetworkAvailable()) {
            final JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, customerUrl, null,
                    // The third parameter Listener overrides the method onResponse()
                    //and passes JSONObject as a parameter
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // An empty data array means nothing changed, so no task is
                                // started.
                                if (response.getJSONArray("data").length() != 0) {
                                    RefreshCustomerDB refreshCustomers = new RefreshCustomerDB();
                                    refreshCustomers.execute(response);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    // The final parameter overrides the method onErrorResponse() and passes
                    //VolleyError as a parameter
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed refresh is not sent again: the next refresh asks from the
                            // same newest timestamp.
                        }
                    }
            );

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(myReq, tag_json_obj);
        }
    }

    /**
     * Merges server customer rows into the local database off the main thread. Known ids are
     * updated while keeping the local visit and order flags and the serial. Device-only customers
     * matched by temporary id have their pending orders moved to the server id and are then
     * deleted. Rows not yet stored are added with the next serial.
     */
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {

        JSONArray dataArr;
        JSONObject dataArrobj;

        protected void onPreExecute() {
        }

        protected String doInBackground(JSONObject... jsonObjs) {

            if (jsonObjs.length > 0) {
                try {
                    dataArr = jsonObjs[0].getJSONArray("data");
                    // Every field is read with getString, so a row missing any key ends the whole
                    // merge at the JSONException catch.
                    for (int i = 0; i < dataArr.length(); i++) {
                        dataArrobj = dataArr.getJSONObject(i);
                        // Customer already stored by server id: its fields are overwritten, but
                        // the local have-order, visited, have-order timestamp and serial values
                        // are kept.
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrobj.getString("uid")))) {
                            db.updateCustomerData(new CustomerModel(dataArrobj.getString("uid"), dataArrobj.getString("businessname"),
                                    dataArrobj.getString("customername"), dataArrobj.getString("email"),
                                    dataArrobj.getString("address"), dataArrobj.getString("subaddress"),
                                    dataArrobj.getString("mobile"), dataArrobj.getString("idcard"), dataArrobj.getString("zoneid"),
                                    dataArrobj.getString("location"), dataArrobj.getString("typeid"), dataArrobj.getString("gst_no"),
                                    dataArrobj.getString("ntn_no"), dataArrobj.getString("timestamp"), 0, "",
                                    dataArrobj.getString("publishtype"), db.getCustomerHaveOrder(dataArrobj.getString("uid")),
                                    db.getCustomerVisited(dataArrobj.getString("uid")), db.getCustomerHaveOrderTimestamp(dataArrobj.getString("uid")),
                                    db.getCustomerSerial(dataArrobj.getString("uid")), dataArrobj.getString("customer_tempid"),
                                    dataArrobj.getString("gst_value"),
                                    dataArrobj.getString("gst_nonfiler"),
                                    dataArrobj.getString("advance_tax"),
                                    dataArrobj.getString("advance_tax_nonfiler"),
                                    dataArrobj.getString("gst_status"),
                                    dataArrobj.getString("ntn_status")));

                        } else {
                            //offline customer
                            if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrobj.getString("customer_tempid"))) {
                                //embed customer id with recently posted orders of this customer
                                ArrayList<OrderModel> pendingOrderArr = db.getPendignOrderOfOfflineCustomer(dataArrobj.getString("customer_tempid"));

                                // Runs one past the last pending order. Each index moves one order
                                // to the server uid, and the extra index deletes the device-only
                                // record, so the deletion follows every move.
                                for (int j = 0; j <= pendingOrderArr.size(); j++) {
                                    if (j == pendingOrderArr.size()) {
                                        //delete customer
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrobj.getString("customer_tempid"));
                                    } else {
                                        db.updatePendingOrders(pendingOrderArr.get(j).getOrder_id(), dataArrobj.getString("uid"));
                                    }
                                }

                            }
                            // Adds the row when it has no temporary id or its temporary id is not
                            // yet in the customer table, which keeps the same customer from being
                            // stored twice.
                            if (dataArrobj.getString("customer_tempid").isEmpty() || !db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrobj.getString("customer_tempid"))) {
                                // Serial is one above the stored maximum, so 40 gives 41. With no
                                // stored serial, the row's position in the response plus one is
                                // used instead.
                                if (db.getMaxCustomerSerial() == null) {
                                    db.addCustomerData(new CustomerModel(dataArrobj.getString("uid"), dataArrobj.getString("businessname"),
                                            dataArrobj.getString("customername"), dataArrobj.getString("email"),
                                            dataArrobj.getString("address"), dataArrobj.getString("subaddress"),
                                            dataArrobj.getString("mobile"), dataArrobj.getString("idcard"), dataArrobj.getString("zoneid"),
                                            dataArrobj.getString("location"), dataArrobj.getString("typeid"), dataArrobj.getString("gst_no"),
                                            dataArrobj.getString("ntn_no"), dataArrobj.getString("timestamp"), 0, "",
                                            dataArrobj.getString("publishtype"), "0", "0", "", String.valueOf(i + 1), dataArrobj.getString("customer_tempid"),
                                            dataArrobj.getString("gst_value"),
                                            dataArrobj.getString("gst_nonfiler"),
                                            dataArrobj.getString("advance_tax"),
                                            dataArrobj.getString("advance_tax_nonfiler"),
                                            dataArrobj.getString("gst_status"),
                                            dataArrobj.getString("ntn_status")));
                                } else {
                                    db.addCustomerData(new CustomerModel(dataArrobj.getString("uid"), dataArrobj.getString("businessname"),
                                            dataArrobj.getString("customername"), dataArrobj.getString("email"),
                                            dataArrobj.getString("address"), dataArrobj.getString("subaddress"),
                                            dataArrobj.getString("mobile"), dataArrobj.getString("idcard"), dataArrobj.getString("zoneid"),
                                            dataArrobj.getString("location"), dataArrobj.getString("typeid"), dataArrobj.getString("gst_no"),
                                            dataArrobj.getString("ntn_no"), dataArrobj.getString("timestamp"), 0, "",
                                            dataArrobj.getString("publishtype"), "0", "0", "", String.valueOf(Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                            dataArrobj.getString("customer_tempid"),
                                            dataArrobj.getString("gst_value"),
                                            dataArrobj.getString("gst_nonfiler"),
                                            dataArrobj.getString("advance_tax"),
                                            dataArrobj.getString("advance_tax_nonfiler"),
                                            dataArrobj.getString("gst_status"),
                                            dataArrobj.getString("ntn_status")));
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            return "Executed";
        }

        protected void onPostExecute(String result) {

        }

    }

    /**
     * Sets the comment list's height to what it will be once the tapped group opens. Each group
     * header is measured at the list's width, and children are added for groups that are already
     * open and for the tapped group if it is closed. One closed group with seven children gives
     * the header height plus seven child heights, with no divider, because there is a single
     * group.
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
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A height under 10 falls back to 200 px, which covers a list that has not been laid out
        // yet.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Builds the single Comments group with its seven ready-made reasons. The child map is keyed
     * by the header text.
     */
    private void prepareAddCommentsList() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Comments");

        List<String> childPart1 = new ArrayList<String>();
        childPart1.add("Shop Closed.");
        childPart1.add("No Order.");
        childPart1.add("Payment issue.");
        childPart1.add("Next week.");
        childPart1.add("Previous order delivery pending.");
        childPart1.add("Shop permanently closed.");
        childPart1.add("Shop moved to new location.");

        listDataChild.put(listDataHeader.get(0), childPart1);
    }

    /**
     * Unregisters the receiver and stops both timers, so neither can save an order or start the
     * main screen after this screen is gone; also releases the tick sound.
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

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        OrderItem item = (OrderItem) items.get(pos);

    }

    //Broadcast
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // On order_posted, rebuilds the list from stored orders, reversed, adding a date section
        // whenever an order's date differs from the previous one. Dates A, A, B give section A,
        // two items, section B, one item. The adapter is built at the extra loop index and set
        // only if listview exists.
        @Override
        public void onReceive(Context context, Intent intent) {
            ordersStringArr = new ArrayList<>();
            items = new ArrayList<>();

            //assign local data
            ordersStringArr = db.getOrders();
            Collections.reverse(ordersStringArr);

            for (int i = 0; i <= ordersStringArr.size(); i++) {
                if (i == ordersStringArr.size()) {
                    adapter = new OrdersListAdapter(DiscountActivity.this, items, ordersStringArr);
                    if (listview != null) {
                        listview.setAdapter(adapter);
                    }
                } else {
                    if (i == 0) {
                        items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                        items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(), ordersStringArr.get(0).getOrder_poststatus(), ordersStringArr.get(0).getOrder_id()));
                    }

                    //for more than one
                    if (i > 0) {
                        if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i - 1).getOrder_date())) {
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(), ordersStringArr.get(i).getOrder_id()));
                        } else {
                            items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));//section
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(), ordersStringArr.get(i).getOrder_id()));

                        }
                    }
                }
            }
        }
    };
    //end of Broadcast

    @Override
    protected void onResume() {
        // Hides any soft keyboard and takes a new location tracker each time the screen comes
        // back.
        super.onResume();
        hideSoftKeyboard();
        gpsTracker = new GPSTracker(DiscountActivity.this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Creates a new tracker on every window focus change as well.
        gpsTracker = new GPSTracker(DiscountActivity.this);
    }

    /**
     * Needs a focused view for its window token; with nothing focused it does nothing.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the order JSON as form field arrPoints. Type 1 means posted: prevOrder is stored, the
     * customer is marked visited and a success message is left. Any other type, including a
     * response that is not JSON, marks the customer visited and saves the order as pending. Either
     * answer cancels the timer and restarts the main screen. Errors are only logged, so the 20 s
     * timer saves the order.
     */
    private void PlaceOrderArray(final String orderArr) {
        // One-element array, so the response listener can write the type into a local that is
        // final.
        final String[] msg = {""};

        String postUrl = Utils.baseURL + "postArrOrder.php";
        Log.e("orderArr", orderArr);
        StringRequest postReq = new StringRequest(Request.Method.POST, postUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Handle response
                Log.e("postArrOrder response", response);
                AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // A response without type, or with text that is not JSON, leaves msg empty and
                    // so takes the pending branch.
                    msg[0] = obj.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Called on every answer, before the type is checked.
                Utils.createPrefs(DiscountActivity.this);
                Utils.UpdateLocationArr(db);

                if (msg[0].equals("1")) {//successful
                    pref.edit().putString("prevOrder", orderArr.toString()).apply();
                    AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                    placeOrderTimer.cancel();
                    // The visited flag goes to the device-only customer table or the server
                    // customer table, depending on the _ct suffix of record 0's id.
                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                        db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    } else {
                        db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    }
                    pref.edit().putString("custom_toast_message", "Order has been posted successfully.").apply();

                    Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(i);

                } else {//pending
                    AppController.getInstance().cancelPendingRequests(PLACE_ORDER_TAG);
                    placeOrderTimer.cancel();
                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                        db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    } else {
                        db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                    }
                    // Pending orders are stored under the current preference id and the header
                    // date, like the other offline saves.
                    db.addOrder(pref.getString("id", ""), orderArr,
                            "pending", getIntent().getStringExtra("orderDeliveryStatus"), discountDateTxt.getText().toString());

                    pref.edit().putString("custom_toast_message", "Order has been saved, please sync to post the order online.").apply();
                    pref.edit().putString("prevOrder", orderArr.toString()).apply();


                    Intent i = new Intent(DiscountActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(i);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("postArrOrder error", String.valueOf(error.getMessage()));
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("arrPoints", orderArr);
                return params;
            }
        };
        // Timeout 0 with the default retries; the 20 s timer bounds the wait.
        postReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        postReq.setTag(PLACE_ORDER_TAG);
        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Sends a GET to the given sign-out URL and reads only the type field. Every error sends
     * another request to signOutURL rather than url, with no limit on attempts.
     */
    public void empSignOut(final String url) {
        final JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, url, null,
                // The third parameter Listener overrides the method onResponse() and passes
                //JSONObject as a parameter
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            response.getString("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                // The final parameter overrides the method onErrorResponse() and passes VolleyError
                //as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //resend request
                        empSignOut(signOutURL);
                    }
                }
        );

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Sends the customer update as a GET; the answer is ignored.
     */
    private void updateMerchant(final String updateURL) {
        final JsonObjectRequest myReq = new JsonObjectRequest(Request.Method.GET, updateURL, null,
                // The third parameter Listener overrides the method onResponse() and passes
                //JSONObject as a parameter
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                },
                // The final parameter overrides the method onErrorResponse() and passes VolleyError
                //as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed update is not sent again: the customer keeps no stored location,
                        // so its next order sends it again.
                    }
                }
        );

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Current local time as yyyy-MM-dd HH:mm:ss. It is used as orderDateTime when no date was
     * picked and as the photo timestamp, and it is null if formatting throws.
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
     * Current local date as yyyy-MM-dd, sent as assignedorderdate in the customer refresh.
     */
    public static String getCurrentDate() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStamp = dateFormat.format(new Date()); // Find todays date

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Totals and quantities per company from the intent; quantityArr fills both quantity texts on
     * each row.
     */
    ArrayList<String> totalPriceArr;
    ArrayList<String> quantityArr;
    /**
     * Summary discount type per company, in row order, from the database.
     */
    ArrayList<String> summaryDiscTypeArr;

    /**
     * Six characters drawn evenly from 26 letters and 10 digits. nextFloat lies in [0, 1), so
     * times 36 gives an index from 0 to 35; for example, 0.5 gives 18, the letter S.
     */
    public static String getRandomString() {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        while (builder.length() < 6) {
            int index = (int) (random.nextFloat() * 36);
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890".charAt(index));
        }
        return builder.toString();
    }

    /**
     * True only when an active network reports itself connected; the kind of network is not
     * checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Back shows the leave confirmation instead of closing the screen.
     */
    public void onBackPressed() {
        customDialogLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drops this order's photos before going back, because a reopened screen makes a new temporary
     * id and would no longer find them.
     */
    private void killActivity() {
        db.deleteCurrentPhoto(orderTempId);
        finish();
    }

    /**
     * Whether write access to external storage is granted; checked before each capture on API 23
     * and above.
     */
    private boolean isExternalStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    /**
     * Asks for storage access, and the answer arrives in onRequestPermissionsResult with code 25.
     * The result of the rationale check is not read.
     */
    private void requestExternalStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_CODE);
    }

    /**
     * A denied request shows a long toast and starts no capture; the user has to tap the slot
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION_CODE:
                // Once granted, capture starts for the slot that was tapped before the prompt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //proceed further
                    selectPhotoClicked(imageClicked);
                } else {
                    Toast.makeText(DiscountActivity.this, "You denied the permission.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }

    /**
     * Request code for the camera capture, and the content URI the camera writes to. The URI is
     * set in selectPhotoClicked and read back in onActivityResult and, below API 24, in
     * onImageResultBack.
     */
    int CAMERA_CAPTURE = 0;
    Uri imageUri;

    /**
     * After a successful capture, decodes the full image from imageUri and passes it to
     * onImageResultBack for the slot in imageClicked, then deletes the capture file. A cancelled
     * capture or an image that cannot be decoded leaves the slot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == RESULT_OK) {
                try {
                    Bitmap cameraimage;
                    // try-with-resources closes the stream once the image is decoded.
                    try (InputStream cameraStream = getContentResolver().openInputStream(imageUri)) {
                        cameraimage = BitmapFactory.decodeStream(cameraStream);
                    }
                    if (cameraimage != null) {
                        onImageResultBack(imageClicked, cameraimage);
                        // Deleted only after onImageResultBack, which reads this file and its EXIF
                        // data.
                        File fdelete = new File(Environment.getExternalStorageDirectory() + "/" + orderTempId + "_" + imageClicked + ".png");
                        fdelete.delete();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // KEY can be img1, img2, img3, img4
    public void onImageResultBack(String key, Bitmap bitmap) {
        // Stores a captured photo for a slot key. The file name is the temporary id, an
        // underscore, the key and .png, the same name selectPhotoClicked wrote to. From API 24 the
        // file is read again from external storage, rotated by its EXIF tag and shown as a 120 by
        // 120 thumbnail, and the rotated full image is stored Base64-encoded with the customer id
        // and the time. Earlier devices read EXIF through the URI path instead.
        String fileName = orderTempId + "_" + key + ".png";
        Bitmap thumbNail = getThumbnailBitmap(bitmap, 128);

        if (Build.VERSION.SDK_INT >= 24) {
            String outputPath = Environment.getExternalStorageDirectory()
                    + "/" + fileName;
            File file = new File(outputPath);
            Bitmap myBitmap = null;

            try {
                myBitmap = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), Uri.fromFile(file));
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (myBitmap != null) {

                if (key.equalsIgnoreCase("img1")) {
                    myBitmap = getRotatedBitmap(outputPath, myBitmap);
                    selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
                } else if (key.equalsIgnoreCase("img2")) {
                    myBitmap = getRotatedBitmap(outputPath, myBitmap);
                    selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
                } else if (key.equalsIgnoreCase("img3")) {
                    myBitmap = getRotatedBitmap(outputPath, myBitmap);
                    selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
                } else if (key.equalsIgnoreCase("img4")) {
                    myBitmap = getRotatedBitmap(outputPath, myBitmap);
                    selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
                }

            }

            // Stored under the file name, so retaking the slot can find and delete it.
            db.addPhoto(fileName, getStringImage(getRotatedBitmap(outputPath, bitmap)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        } else {
            // Below API 24 the slot shows the 128 px thumbnail rotated and scaled down to 120 px.
            Bitmap myBitmap = getRotatedBitmap(imageUri.getPath(), thumbNail);

            if (key.equalsIgnoreCase("img1")) {
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
            } else if (key.equalsIgnoreCase("img2")) {
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
            } else if (key.equalsIgnoreCase("img3")) {
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
            } else if (key.equalsIgnoreCase("img4")) {
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(myBitmap, 120, 120, false));
            }

            db.addPhoto(fileName, getStringImage(getRotatedBitmap(imageUri.getPath(), bitmap)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }
    }

    // KEY can be img1, img2, img3, img4
    public void selectPhotoClicked(String key) {
        // Retaking a slot first deletes its stored photo. From API 23, storage permission is
        // needed; without it a request is made, and capture resumes from the permission result.
        // The camera writes to a FileProvider URI for the slot's file, with read access granted.
        if (db.CheckIsPhotoAlreadyInPhotoDBorNot(orderTempId + "_" + key + ".png")) {
            db.deleteCurrentPhoto(orderTempId + "_" + key + ".png");
        }
        if (Build.VERSION.SDK_INT >= 23) {
            //getPermission for saving photo
            if (isExternalStorageAllowed()) {
                String fileName = orderTempId + "_" + key + ".png";
                String outputPath = Environment.getExternalStorageDirectory()
                        + "/" + fileName;
                // The authority string must match a FileProvider declared with it, or
                // getUriForFile throws.
                imageUri = FileProvider.getUriForFile(this,
                        "dalrebex.targets",
                        new File(outputPath));
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //we will handle the returned data in onActivityResult
                startActivityForResult(captureIntent, CAMERA_CAPTURE);
            } else {
                requestExternalStoragePermission();
                return;
            }
        } else {
            String fileName = orderTempId + "_" + key + ".png";
            String outputPath = Environment.getExternalStorageDirectory()
                    + "/" + fileName;
            imageUri = FileProvider.getUriForFile(this,
                    "dalrebex.targets",
                    new File(outputPath));
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //we will handle the returned data in onActivityResult
            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        }
    }

    /**
     * Rotates by the EXIF orientation tag for 90, 180 or 270 degrees. Any other tag, or any error
     * reading the file, returns the input bitmap unchanged.
     */
    public static Bitmap getRotatedBitmap(String path, Bitmap bitmap) {
        // unrotated images are returned as they are
        Bitmap rotatedBitmap = bitmap;

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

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
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Copies the bitmap through a rotation matrix with filtering; width and height swap for 90 and
     * 270.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Scales to a reqWidth square, ignoring the aspect ratio. A null input gives null, and a
     * failure while scaling also returns null.
     */
    private Bitmap getThumbnailBitmap(Bitmap bitmap, int reqWidth) {
        if (bitmap != null) {
            Bitmap thumbnail = null;
            try {
                thumbnail = Bitmap.createScaledBitmap(bitmap, reqWidth, reqWidth,
                        false);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            } catch (Exception e) {
            }
            return thumbnail;
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 50, then encodes Base64 with the DEFAULT flag, which breaks
     * the output into lines. On OutOfMemoryError it compresses and encodes once more; other
     * exceptions return null.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = null;
        try {
            System.gc();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

            baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        }

        return encodedImage;
    }
}
