/*
 * Turns one customer's basket, passed in as parallel per-item lists in the launching intent, into
 * an invoice screen and then into an order payload. onCreate loads those lists and the customer
 * record, then starts three background tasks that must run in order: TraverseSumDisc seeds a price
 * per item, TraverseSecondDiscount applies invoice-level discounts to those prices, and CreateView
 * works out taxCalArr and inflates the rows while adding up the invoice totals in fields.
 * processOrder later reads the same lists and totals to build mainObj. The order is then posted
 * with Volley, after first registering a customer created offline when needed, or stored as a
 * pending row through DatabaseHandler. CountDownTimers bound each network wait and fall back to
 * the same local save.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dalrebex.targets.Adapters.AddCommentsCustomExpAdapter;
import dalrebex.targets.Adapters.BankNamesCustomExpAdapter;
import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.Adapters.OrderSection;
import dalrebex.targets.Adapters.OrdersListAdapter;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.Views.LockableScrollView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TimePicker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dalrebex.targets.AppController;
import dalrebex.targets.R;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.os.SystemClock;
import android.util.Log;
import dalrebex.targets.Utils.Utils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import org.json.JSONException;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.util.Base64;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import java.util.Map;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.android.volley.RetryPolicy;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import android.app.PendingIntent;
import android.os.AsyncTask;
import android.telephony.SmsManager;

////////////////////////////////////////BEGINS OF InvoiceActivity CLASS////////////////////////////////////////
/**
 * Final order screen. It shows the invoice for one customer, collects payment details for spot
 * sales, and submits the order or saves it locally when posting is slow.
 * <p>
 * Invoice screen that adds an offline customer on the server, swaps the customer's id into the
 * pending order, places the order, and works out per-item tax.
 * <p>
 * Builds the invoice tax rows, sends SMS with sent and delivered feedback, and refreshes the local
 * customer table from server JSON.
 * <p>
 * Shows the invoice as nested rows: one per company, with its products and their items, followed
 * by the invoice totals.
 */
public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Address that empSignOut's error path sends to again; it starts empty.
     */
    String signOutURL = "";
    TextView settingsTxt, unsyncedOrdersTxt, myProfileTxt, unsyncedDeliveriesTxt,userGuideTxt, contactDeveloperTxt,
            assignedAreasTxt, todaysSaleTxt, stockReportTxt;
    Button signoutBtn;

    LinearLayout invoiceContainer, selectedBusinessLayout, dateBtn;
    FrameLayout creditBtn, chequeBtn, depositDateBtn;

    // Interact with the keyboard
    private Keyboard mKeyboard;
    /**
     * On-screen keypad built from R.xml.discount_keyboard in onCreate. Tapping the notes field
     * hides it and brings the continue button back, so the two are not shown together.
     */
    private CustomKeyboardView mKeyboardView;


    //sidemenu
    RelativeLayout unsyncedOrdersBtn, unsyncedDeliveriesBtn,assignedAreasBtn,myProfileBtn, todaysSaleBtn, stockReportBtn, myPerformanceBtn, userGuideBtn, contactDeveloperBtn,
            settingsBtn;
    /**
     * Payment sections switched by the three payment buttons. Cash shows only paymentLayout with
     * the amount field; credit shows paymentLayout with the zero text in place of the field;
     * cheque shows bank, cheque number and deposit date as well. onCreate hides all of them until
     * a button is tapped.
     */
    RelativeLayout ccbuttonsLayout, paymentLayout, chequeLayout, depositDateLayout,
            customDialogLayout, bankLayout;

    FrameLayout cashBtn, activityLoaderLayout;
    TextView cashTxt, creditTxt, chequeTxt, depositDateTxt;

    /**
     * paymentZeroTxt takes the place of paymentValueET when credit is chosen; exactly one of the
     * two is visible once a payment button has been tapped.
     */
    TextView paymentTxt, paymentZeroTxt;

    /**
     * All three are read directly when the summary objects are built: notesET into "notes",
     * paymentValueET into "amountpaid", chequeNumberValueET into "chequenumber".
     */
    EditText notesET, paymentValueET, chequeNumberValueET;

    ExpandableListView bankNamesExpList;

    ListView listview;
    ScrollView invoiceScrollView;
    //Adapter
    BankNamesCustomExpAdapter bankNamesListAdapter;
    /**
     * Bank list data: one header, "Select Bank", mapped to its list of names. prepareBankNamesList
     * must fill these before BankNamesCustomExpAdapter is created from them.
     */
    List<String> bankListDataHeader;
    HashMap<String, List<String>> bankListDataChild;

    /**
     * Comment list data for addCommentsExpListview, filled by prepareAddCommentsList before its
     * adapter is built: one header, "Comments", mapped to the fixed choices.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    RelativeLayout indicatorLayout, toastLayout;
    TextView invoiceDateTxt, notesTxt, selectDateTxt, toastTxt, customDialogTxt;
    Button orderContinueBtn;
    ImageButton toastCloseBtn, dialogCrossBtn, dialogTickBtn, dateImg;

    ImageView activityLoader, dateEditImg;

    ExpandableListView addCommentsExpListview;
    AddCommentsCustomExpAdapter addCommentListAdapter;

    TextView drawerEmpNameTxt, businessNameTxt, businessAddressTxt, bankTxt;

    /**
     * Fallback timers. placeOrderTimer (13 s) and addCustomertimer (40 s) are started just before
     * the matching request is queued. The response handlers cancel them, and when one runs out it
     * saves mainObj as a pending order and returns to the main screen.
     */
    CountDownTimer addCustomertimer, placeOrderTimer;
    ImageView animImg;

    /**
     * Adapter for the orders list that mMessageReceiver rebuilds from the database.
     */
    OrdersListAdapter adapter;

    /**
     * frameAnimationOne animates indicatorLayout while an order is being posted; frameAnimation
     * animates the loader shown while the background task chain runs.
     */
    AnimationDrawable frameAnimationOne,frameAnimation;

    /**
     * Intent actions for SMS sent and delivered reports. SmsReceiver and sendSMS compare against
     * the same literal values "111" and "222".
     */
    private static final String ACTION_SMS_SENT = "111",
            ACTION_SMS_DELIVERED = "222";
    /**
     * The value of PLACE_ORDER_TAG, "orderTag", is the request tag that PlaceOrderArray sets and
     * that placeOrderTimer cancels, written there as a literal.
     */
    public static final String TAG = "placeOrderTag",
            PLACE_ORDER_TAG = "orderTag";

    /**
     * Scratch buffers reused by showPictureDialog for each stored photo it decodes from Base64.
     */
    byte[] decodedString;
    Bitmap decodedByte;

    /**
     * Name of the private preferences file. Keys read here include "id" (current customer id),
     * "uid" (employee), the dashboard counters and the message shown by MainActivity.
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Per-item comma-separated strings passed in the intent. Each list is indexed like allItemArr,
     * so entry x describes allItemArr.get(x). sumDiscountReturnArr and secondDiscountArr are read
     * per selected company in processOrder and are walked entry by entry by the discount tasks.
     */
    ArrayList<String> offerReturnArr,
            discountReturnArr,
            discountReturnArr1,
            secondDiscountReturnArr,
            sumDiscountReturnArr,
            secondDiscountArr,
            thirdDiscountReturnArr,
            fourthDiscountReturnArr;

    /**
     * {@code specialDiscTraversedArr}:
     * Rows are "type,amount,price", where price is field 3 of the matching fourthDiscountReturnArr
     * entry. Type and amount are "0" when no usable discount was found.
     * <p>
     * {@code totalDiscTraversedArr}:
     * Holds one price string per item, overwritten in place by TraverseSecondDiscount.
     */
    ArrayList<String> grossValArr,
            taxCalArr,
            totalPriceArr,
            quantityArr,
            qtyArr,
            allItemIDs,
            allSchemeQtyArr,
            totalDiscTraversedArr,
            specialDiscTraversedArr,
            invoiceDiscTypeArr,
            isGstArr,
            isAdvanceTaxArr;

    /**
     * Item records loaded in onCreate in the order of allItemIDs. Every per-item list, and every
     * regular entry of taxCalArr, is read at the same index.
     */
    ArrayList<ItemModel> allItemArr;

    /**
     * One company record per selected id, in the same order. CreateView and its row building skip
     * an entry whose name equals the name of the entry before it.
     */
    ArrayList<CompanyModel> allCompanyArr;

    /**
     * Local database used for customers, items, orders, photos and location rows.
     */
    DatabaseHandler db;
    /**
     * The current customer. Every use reads element 0, so onCreate must leave at least one record
     * here or the screen fails on its first read.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();

    /**
     * Products from the "BUNDLE" extra. Rows are grouped under a company by product_company_id and
     * items are matched to a product by item_productid.
     */
    ArrayList<ProductModel> allProductsArr;

    /**
     * Free-of-charge items from the intent, mapping item id to quantity string. Its keys are
     * walked three times: in CreateView's tax step, in the FOC rows and in processOrder. Each walk
     * sees the same order because the map is not changed in between.
     */
    HashMap<String, String> focHashMap;

    /**
     * Replaced in onResume, onWindowFocusChanged and updateLocation, so each read uses a tracker
     * built after the latest change of focus or state.
     */
    GPSTracker gpsTracker;

    /**
     * The order payload built by processOrder: orderSummaryArray, itemsOrderArr and the
     * order-level fields. Its toString() is what gets posted, saved as a pending order and checked
     * for duplicates.
     */
    JSONObject mainObj = new JSONObject();
    JSONArray orderinvoiceArray = new JSONArray();

    /**
     * One JSON object per ordered line, including free-of-charge lines.
     */
    JSONArray itemsOrderArr = new JSONArray();

    /**
     * Rows of the orders list rebuilt by mMessageReceiver: OrderSection date headers mixed with
     * OrderItem entries.
     */
    ArrayList<Item> items = new ArrayList<>();

    String[] totalTemp;

    /**
     * When empty, processOrder takes the comment-and-FOC-only path; otherwise it builds one
     * summary object per id.
     */
    ArrayList<String> allSelectedCompanyIDs;

    /**
     * Click sound created in onCreate and released in onDestroy.
     */
    MediaPlayer tickSound = null;

    /**
     * Set by processOrder only when the customer has no stored location; the URL carries the fresh
     * latitude and longitude pair.
     */
    String updateURL = "";
    String currentLat = "";
    String currentLon = "";
    int count = 0;

    /**
     * Taken from preferences in onCreate and added to the server URLs built here.
     */
    String licenseId = "", empId = "";

    ImageView homeBtn;

    /**
     * Orders read from the database by mMessageReceiver, reversed before the list is built.
     */
    ArrayList<OrderModel> ordersStringArr;

    RelativeLayout myOrdersBtn;
    TextView myOrdersTxt, myPerformanceTxt;
    Typeface RobotoLight, RobotoCondensed, helvetica25Face, helvetica45Face, helveticaLt, helvetica65Face, helvetica55Face;

    /**
     * The same view as invoiceScrollView, cast to LockableScrollView; scrolling is turned back on
     * whenever the comments group collapses.
     */
    LockableScrollView parentScroll;

    /**
     * Content Uri of the file the camera writes to. selectPhotoClicked sets it and
     * onActivityResult reads it, so only one capture can be pending at a time.
     */
    Uri imageUri;

    /**
     * String extra passed to Double.parseDouble in processOrder whenever companies are selected,
     * so it must hold a plain number there.
     */
    String totalOfItemPurchasedPrice = "";
    /**
     * Empty until the user picks a comment. With no companies selected, a chosen comment is the
     * only way an order can go out.
     */
    String selectedComment = "";

    /**
     * Empty unless the back-date picker sets it; when set, it is sent as orderDateTime instead of
     * the current time. hour and minute hold the picked time.
     */
    String dateTime = "", hour = "", minute = "";

    String customer_tempid = "";
    /**
     * Which photo slot is being filled, "img1" to "img4". It becomes part of the photo id and the
     * temporary file name.
     */
    String imageClicked = "";

    LinearLayout paymentButtonsLayout;

    /**
     * Request codes matched in onRequestPermissionsResult to decide what happens after each grant.
     */
    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;
    private final int CAMERA_PERMISSION_CODE = 26;
    /**
     * SystemClock.elapsedRealtime() of the last accepted processOrder call. It is reset to zero
     * only when location is off, so the user can retry at once.
     */
    long mLastClickTime = 0;

    Button addPicturesBtn;

    ImageView selectPhotoOne, selectPhotoTwo, selectPhotoThree, selectPhotoFour;

    /**
     * Shared key for this order's photos and for the order itself. It is built once in onCreate,
     * so photos taken on this screen stay tied to it.
     */
    String orderTempId = "";

    /**
     * Category id looked up from the customer's type id; items are priced and taxed for this
     * category.
     */
    String businessCategoryId = "";

    /**
     * Customer tax rates picked in onCreate by GST and NTN status, and passed as tax1 and tax2 to
     * calculateTax.
     */
    String gstPercent = "", ntnPercent = "";

    List<TextView> allTxts;
    List<EditText> allEds;

    List<TextView> amountWithoutTxt, amountAfterTxt;

    /**
     * Running sums that inflateItemRow and inflateFOCItemRow add to as CreateView builds rows,
     * starting from zero. They are complete only after CreateView's onPostExecute. The payment
     * buttons and processOrder read them.
     */
    double invoiceTotalAfterActivDisc = 0,
            invoiceTotalAfterActivPlusDisc = 0,
            invoiceTotalGST = 0,
            invoiceTotalAdvanceTax = 0,
            invoiceTotalAfterTax = 0;
    /**
     * Sum of qtyArr over the regular rows only; free-of-charge quantities are not added.
     */
    int invoiceTotalQty = 0;

    /**
     * "", "cash", "credit" or "cheque". It stays "" until a payment button is tapped, and the
     * spot-sale check refuses to continue while it is "".
     */
    String paymentMode="";

    /**
     * selectedBank is set from the bank list; chequeDate takes the form "yyyy-MM-dd 00:00:00" from
     * the deposit date picker.
     */
    String selectedBank = "";
    String chequeDate = "";

    /**
     * Sum of field 3 of discountReturnArr1 over the items CreateView visits; sent as
     * amount_without_discount.
     */
    double amountAfterTO = 0;


    //Receive Broadcasting
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Runs on each "order_posted" local broadcast and rebuilds the list from the database. The
        // loop runs one step past the last order so that the final step can attach the finished
        // list.
        @Override
        public void onReceive(Context context, Intent intent) {

            ordersStringArr = new ArrayList<>();
            items = new ArrayList<>();
            // The fresh ArrayLists assigned just above are replaced here, so each broadcast starts
            // the list from scratch.
            ordersStringArr = db.getOrders();

            // Reversed so the list runs opposite to the order getOrders returns. Dates are grouped
            // only when they sit next to each other.
            Collections.reverse(ordersStringArr);

            // i runs to size inclusive; i == size is the extra step that sets the adapter.
            for (int i = 0; i <= ordersStringArr.size(); i++) {

                if (i == ordersStringArr.size()) {
                    adapter = new OrdersListAdapter(InvoiceActivity.this, items, ordersStringArr);
                    // The adapter is attached only when listview has been set.
                    if (listview != null) {
                        listview.setAdapter(adapter);
                    }
                } else {
                    // The first order always opens a section with its own date.
                    if (i == 0) {
                        items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                        items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(), ordersStringArr.get(0).getOrder_poststatus(),ordersStringArr.get(0).getOrder_id()));
                    }

                    if (i > 0) {
                        // Example: dates D1, D1, D2 give section D1, two items, section D2, one
                        // item. A date that comes back after a different one starts a new section.
                        if (ordersStringArr.get(i).getOrder_date().equals(ordersStringArr.get(i - 1).getOrder_date())) {
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(),ordersStringArr.get(i).getOrder_id()));
                        } else {
                            items.add(new OrderSection(ordersStringArr.get(i).getOrder_date()));
                            items.add(new OrderItem(ordersStringArr.get(i).getOrder_business_id(), ordersStringArr.get(i).getOrder_poststatus(),ordersStringArr.get(i).getOrder_id()));
                        }
                    }
                }

            }
        }
    };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Android requires requestWindowFeature before setContentView, so these calls must
            // come first.
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Pan mode keeps the focused field visible above the soft keyboard without resizing
            // the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setContentView(R.layout.activity_invoice);

            pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
            tickSound = MediaPlayer.create(InvoiceActivity.this, R.raw.tick_sound);
            db = new DatabaseHandler(InvoiceActivity.this);
            gpsTracker = new GPSTracker(InvoiceActivity.this);

            // Seconds since the epoch, as a string.
            final String time = String.valueOf(System.currentTimeMillis() / 1000l);
            final String uid = pref.getString("uid", "");
            final String rand = getRandomString();

            // Example: uid "17" and random part "A1B2C3" give "<seconds>17A1B2C3_od". The photo
            // ids and the capture file names are built from it.
            orderTempId = time + uid + rand + "_od";

            recordArr = new ArrayList<CustomerModel>();
            // When an Activity extra is present, only "PJP" fills recordArr, with the serialized
            // customer. Without the extra, the record comes from the database by the stored "id".
            if (getIntent().getStringExtra("Activity") != null){
                if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")){
                    recordArr.add((CustomerModel) getIntent().getSerializableExtra("customer"));
                }
            } else {
                recordArr = db.getCustomerRecord(pref.getString("id", ""));
            }

            // Category of the customer's type; item prices and the order's business_category_id
            // depend on it.
            businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
            // GST status "1" selects the registered rate; any other value selects the
            // non-registered rate.
            if (recordArr.get(0).getCustomer_gst_status().equals("1")) {
                gstPercent = recordArr.get(0).getCustomer_gst_reg_value();
            } else {
                gstPercent = recordArr.get(0).getCustomer_gst_non_reg_value();
            }

            // NTN status "1" selects the filer advance-tax rate; any other value selects the
            // non-filer rate.
            if (recordArr.get(0).getCustomer_ntn_status().equals("1")) {
                ntnPercent = recordArr.get(0).getCustomer_advance_tax_filer_value();
            } else {
                ntnPercent = recordArr.get(0).getCustomer_advance_tax_non_filer_value();
            }
            licenseId = pref.getString("license_id", "");
            empId = pref.getString("uid", "");

            allCompanyArr = new ArrayList<CompanyModel>();
            allProductsArr = new ArrayList<ProductModel>();
            allItemArr = new ArrayList<ItemModel>();
            allSelectedCompanyIDs = new ArrayList<String>();
            totalPriceArr = new ArrayList<String>();
            quantityArr = new ArrayList<String>();
            allSchemeQtyArr = new ArrayList<String>();
            amountWithoutTxt = new ArrayList<TextView>();
            amountAfterTxt = new ArrayList<TextView>();
            allEds = new ArrayList<EditText>();
            allTxts = new ArrayList<TextView>();
            discountReturnArr = new ArrayList<String>();
            discountReturnArr1 = new ArrayList<String>();
            secondDiscountReturnArr = new ArrayList<String>();
            thirdDiscountReturnArr = new ArrayList<String>();
            fourthDiscountReturnArr = new ArrayList<String>();
            sumDiscountReturnArr = new ArrayList<String>();
            secondDiscountArr = new ArrayList<String>();
            totalDiscTraversedArr = new ArrayList<String>();
            specialDiscTraversedArr = new ArrayList<String>();
            offerReturnArr = new ArrayList<String>();
            isGstArr = new ArrayList<String>();
            isAdvanceTaxArr = new ArrayList<String>();
            grossValArr = new ArrayList<String>();
            invoiceDiscTypeArr = new ArrayList<String>();
            taxCalArr = new ArrayList<String>();

            // Each list is taken from the intent as is, so the caller must send every one of these
            // extras for the index-based reads later on to work.
            allSelectedCompanyIDs = getIntent().getStringArrayListExtra("allSelectedCompanyIDs");
            totalPriceArr = getIntent().getStringArrayListExtra("totalPriceArr");
            quantityArr = getIntent().getStringArrayListExtra("quantityArr");
            allSchemeQtyArr = getIntent().getStringArrayListExtra("allSchemeQtyArr");
            // The item ids arrive under the key "allEdIDs".
            allItemIDs = getIntent().getStringArrayListExtra("allEdIDs");
            qtyArr = getIntent().getStringArrayListExtra("qtyArr");
            discountReturnArr = getIntent().getStringArrayListExtra("discountReturnArr");
            discountReturnArr1 = getIntent().getStringArrayListExtra("discountReturnArr1");
            secondDiscountReturnArr = getIntent().getStringArrayListExtra("secondDiscountReturnArr");
            thirdDiscountReturnArr = getIntent().getStringArrayListExtra("thirdDiscountReturnArr");
            fourthDiscountReturnArr = getIntent().getStringArrayListExtra("fourthDiscountReturnArr");
            sumDiscountReturnArr = getIntent().getStringArrayListExtra("sumDiscountReturnArr");
            secondDiscountArr = getIntent().getStringArrayListExtra("secondDiscountArr");
            offerReturnArr = getIntent().getStringArrayListExtra("offerReturnArr");
            isGstArr = getIntent().getStringArrayListExtra("isGstArr");
            isAdvanceTaxArr = getIntent().getStringArrayListExtra("isAdvanceTaxArr");
            grossValArr = getIntent().getStringArrayListExtra("grossValArr");
            totalOfItemPurchasedPrice = getIntent().getStringExtra("totalOfItemPurchasedPrice");

            Intent intent = getIntent();
            // Unchecked cast of the serialized map; its keys are item ids and its values are
            // quantities.
            focHashMap = (HashMap<String, String>) intent.getSerializableExtra("focMap");
            getIntent();
            // allProductsArr travels inside a nested Bundle under "BUNDLE", so that bundle must be
            // present.
            Bundle args = intent.getBundleExtra("BUNDLE");
            allProductsArr = (ArrayList<ProductModel>) args.getSerializable("allProductsArr");

            // Company models are loaded in the order of allSelectedCompanyIDs, which keeps
            // allCompanyArr index-aligned with them.
            for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
                allCompanyArr.add(db.getCompanyName(allSelectedCompanyIDs.get(i)));
            }
            // Each item is loaded for the customer's category, which is looked up again for every
            // item.
            for (int j = 0; j < allItemIDs.size(); j++) {
                allItemArr.add(db.getItemName(allItemIDs.get(j), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
            }

            // Typefaces loaded from assets once and reused across the views below.
            helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
            helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
            helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
            helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
            RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
            RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

            // The drawer header shows the employee name saved in preferences.
            drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
            drawerEmpNameTxt.setTypeface(helvetica55Face);
            drawerEmpNameTxt.setText(pref.getString("name", ""));

            unsyncedOrdersBtn = (RelativeLayout) findViewById(R.id.unsynced_orders_btn);
            unsyncedOrdersTxt = (TextView) findViewById(R.id.unsynced_orders_txt);
            unsyncedOrdersTxt.setTypeface(helvetica55Face);
            // Drawer rows open their own activities without finishing this one, so returning comes
            // back to the invoice.
            unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, OrdersActivity.class);
                    startActivity(in);
                }
            });
            // Tints the row while pressed and clears the tint on release or cancel. Returning
            // false leaves the event to the click listener, so the tap still navigates.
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

            unsyncedDeliveriesBtn = (RelativeLayout) findViewById(R.id.unsynced_deliveries_btn);
            unsyncedDeliveriesTxt = (TextView) findViewById(R.id.unsynced_deliveries_txt);
            unsyncedDeliveriesTxt.setTypeface(helvetica55Face);
            unsyncedDeliveriesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, DeliverOrdersActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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

            todaysSaleBtn = (RelativeLayout) findViewById(R.id.todays_sale_btn);
            todaysSaleTxt = (TextView) findViewById(R.id.todays_sale_txt);
            todaysSaleTxt.setTypeface(helvetica55Face);
            todaysSaleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, TodaysSaleActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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

            stockReportBtn = (RelativeLayout) findViewById(R.id.stock_btn);
            stockReportTxt = (TextView) findViewById(R.id.stock_txt);
            stockReportTxt.setTypeface(helvetica55Face);
            stockReportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, StockReportActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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

            myOrdersBtn = (RelativeLayout) findViewById(R.id.my_orders_btn);
            myOrdersTxt = (TextView) findViewById(R.id.my_orders_txt);
            myOrdersTxt.setTypeface(helvetica55Face);
            myOrdersBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, MyOrdersActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, MyProfileActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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

            settingsBtn = (RelativeLayout) findViewById(R.id.settings_btn);
            settingsTxt = (TextView) findViewById(R.id.settings_txt);
            settingsTxt.setTypeface(helvetica55Face);
            settingsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, SettingsActivity.class);
                    startActivity(in);
                }
            });
            // Same press tint as the unsynced orders row.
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

            userGuideBtn = (RelativeLayout) findViewById(R.id.user_guide_btn);
            userGuideTxt = (TextView) findViewById(R.id.user_guide_txt);
            userGuideTxt.setTypeface(helvetica55Face);

            contactDeveloperBtn = (RelativeLayout) findViewById(R.id.contact_developer_btn);
            contactDeveloperTxt = (TextView) findViewById(R.id.contact_developer_txt);
            contactDeveloperTxt.setTypeface(helvetica55Face);
            // Opens a mail chooser with a set subject and a body listing employee, license, app
            // version and device details taken from preferences and Build.
            contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@vendor.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                    intent.putExtra(Intent.EXTRA_TEXT,
                            "Employee Name: " + pref.getString("name", "")
                                    + "\nEmployee ID: " + pref.getString("uid", "")
                                    + "\n License ID: " + pref.getString("license_number", "")
                                    + "\n Version number: " + pref.getString("versionName", "")
                                    + "\n Version date: " + pref.getString("versionDate", "")
                                    + "\n Device name:" + Build.MANUFACTURER
                                    + "\n Device model:" + Build.MODEL
                                    + "\n Device OS:" + Build.VERSION.SDK_INT
                                    + "\n\n");
                    startActivity(Intent.createChooser(intent, "Send email"));
                }
            });
            // Same press tint as the unsynced orders row.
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

            // In-screen toast bar, hidden at start; the close button hides it early, and the
            // validation handlers hide it on a timer.
            toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
            toastLayout.setVisibility(View.GONE);
            toastTxt = (TextView) findViewById(R.id.toast_txt);
            toastTxt.setTypeface(helvetica45Face);
            toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
            toastCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (toastLayout.getVisibility() == View.VISIBLE)
                        toastLayout.setVisibility(View.GONE);
                }
            });

            // Confirmation shown by home and back. The cross only hides it; the tick throws this
            // order's photos away and closes the screen.
            customDialogLayout = (RelativeLayout) findViewById(R.id.custom_dialog_layout);
            customDialogLayout.setVisibility(View.GONE);
            customDialogTxt = (TextView) findViewById(R.id.dialog_txt);
            customDialogTxt.setTypeface(helvetica45Face);
            dialogTickBtn = (ImageButton) findViewById(R.id.dialog_tick_btn);
            dialogCrossBtn = (ImageButton) findViewById(R.id.dialog_cross_btn);
            dialogCrossBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customDialogLayout.setVisibility(View.GONE);
                }
            });
            dialogTickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Photos are stored under orderTempId, so leaving here removes every picture
                    // taken for this order.
                    db.deleteCurrentPhoto(orderTempId);
                    finish();
                }
            });

            homeBtn = (ImageView) findViewById(R.id.home_btn);
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Home does not leave directly; it asks for confirmation first.
                    customDialogLayout.setVisibility(View.VISIBLE);
                }
            });

            selectedBusinessLayout = (LinearLayout) findViewById(R.id.selected_business_layout);
            businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
            // The header shows the current customer's business name and address from recordArr.
            businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
            businessNameTxt.setTypeface(helvetica65Face);
            businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
            businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
            businessAddressTxt.setTypeface(helvetica45Face);
            // Stores "percent" as the discount type each time the screen opens.
            pref.edit().putString("discountType", "percent").apply();

            indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
            // The posting indicator stays hidden until processOrder starts a network post.
            indicatorLayout.setVisibility(View.GONE);

            animImg = (ImageView) findViewById(R.id.anim_img);
            animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
            frameAnimationOne = (AnimationDrawable) animImg.getBackground();

            activityLoaderLayout = (FrameLayout) findViewById(R.id.activity_loader_layout);
            activityLoader = (ImageView) findViewById(R.id.activity_loader);
            activityLoader.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
            // The activity loader is shown by TraverseSumDisc and hidden by CreateView at the end
            // of the chain.
            frameAnimation = (AnimationDrawable) activityLoader.getBackground();

            invoiceScrollView = (ScrollView) findViewById(R.id.invoice_scroll_view);
            invoiceDateTxt = (TextView) findViewById(R.id.invoice_date_txt);
            invoiceDateTxt.setTypeface(helvetica45Face);
            // Day name, two-digit day, short month and year. The same text later becomes orderDate
            // and the date saved with pending orders.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE - dd MMM yyyy");
            Date date = new Date();
            invoiceDateTxt.setText(dateFormat.format(date));
            invoiceContainer = (LinearLayout) findViewById(R.id.invoice_container);

            addPicturesBtn = (Button) findViewById(R.id.add_pictures_btn);
            // Pictures are offered only to merchant users placing a MERCHANT order. The
            // orderDeliveryStatus extra must be non-null, since equalsIgnoreCase is called on it.
            if (pref.getString("ismerchant", "").equals("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT")){
                addPicturesBtn.setVisibility(View.VISIBLE);
            } else {
                addPicturesBtn.setVisibility(View.GONE);
            }
            addPicturesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From API 23 the dialog opens only when storage and camera are both granted.
                    // Storage is requested first; once it is granted, the camera request follows
                    // through onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isExternalStorageAllowed() && isCameraAllowed())
                            showPictureDialog();
                        else {
                            if (!isExternalStorageAllowed())
                                requestExternalStoragePermission();
                            else
                                requestCameraPermission();
                        }
                    } else {
                        showPictureDialog();
                    }
                }
            });

            notesTxt = (TextView) findViewById(R.id.notes_txt);
            notesTxt.setTypeface(helvetica65Face);
            notesET = (EditText) findViewById(R.id.notes_et);
            notesET.setTypeface(helvetica45Face);
            // Tapping the notes field shows the system keyboard and hides the custom keypad if it
            // was up, bringing back the continue button.
            notesET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            parentScroll = (LockableScrollView) findViewById(R.id.invoice_scroll_view);
            addCommentsExpListview = (ExpandableListView) findViewById(
                    R.id.add_comments_exp_listview);
            // Must run before the adapter is built, since it creates listDataHeader and
            // listDataChild.
            prepareAddCommentsList();
            addCommentListAdapter = new AddCommentsCustomExpAdapter(
                    InvoiceActivity.this, listDataHeader, listDataChild);
            addCommentsExpListview.setAdapter(addCommentListAdapter);

            // Marks the choice with a tick and green text, stores it in selectedComment and puts
            // it in the group header through the adapter's static headerZoneTxt.
            addCommentsExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(final ExpandableListView parent, View v,
                                            final int groupPosition, final int childPosition, long id) {

                    ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                    tickImg.setVisibility(View.VISIBLE);
                    TextView zoneTxt = (TextView) v.findViewById(R.id.child_zone_txt);
                    zoneTxt.setTextColor(Color.parseColor("#72B669"));
                    selectedComment = "";
                    selectedComment = zoneTxt.getText().toString();
                    // headerZoneTxt is static on the adapter, so this writes whichever header view
                    // it last held.
                    AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);

                    // Collapse after a short delay so the selection is visible first
                    Handler handler = new Handler();
                    // The 300 ms delay lets the tick be seen before the group closes; the header
                    // is set again after the collapse.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            parent.collapseGroup(groupPosition);
                            AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                        }
                    }, 300);

                    return false;
                }
            });
            // An expanded group is closed after 300 ms. A collapsed group is sized for its
            // children before it opens, since setListViewHeight measures the group as if already
            // expanded. Returning false lets the list carry out its own toggle as well.
            addCommentsExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(final ExpandableListView parent, View v,
                                            final int groupPosition, long id) {

                    if (parent.isGroupExpanded(groupPosition)) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                parent.collapseGroup(groupPosition);
                                AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                            }
                        }, 300);
                    } else {
                        setListViewHeight(parent, groupPosition);
                    }
                    return false;
                }
            });
            // Opening the comments hides the soft keyboard so it does not cover the list.
            addCommentsExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    hideSoftKeyboard();
                }
            });
            // On collapse, page scrolling is turned back on and the list returns to wrap-content
            // with 15 px margins on the top and sides.
            addCommentsExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    parentScroll.setScrollingEnabled(true);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(15, 15, 15, 0);

                    addCommentsExpListview.setLayoutParams(params1);
                }
            });
            // The keypad layout comes from R.xml.discount_keyboard and its key actions from
            // BasicOnKeyboardActionListener.
            mKeyboard = new Keyboard(this, R.xml.discount_keyboard);
            mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

            dateBtn = (LinearLayout) findViewById(R.id.select_date_layout);
            dateImg = (ImageButton) findViewById(R.id.date_time_btn);
            dateEditImg = (ImageView) findViewById(R.id.date_edit_img);
            // A "bdo" value of "0" hides the date icons; the click handler below acts only on "1".
            if (pref.getString("bdo", "").equals("0")){
                dateImg.setVisibility(View.GONE);
                dateEditImg.setVisibility(View.GONE);
            }
            dateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pref.getString("bdo", "").equals("1")){
                        final View dialogView = View.inflate(InvoiceActivity.this, R.layout.date_time_picker, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(InvoiceActivity.this).create();
                        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                                TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                                // DatePicker months are zero-based, so 1 is added; March comes
                                // back as 2 and is stored as "3".
                                String year = Integer.toString(datePicker.getYear());
                                String month = Integer.toString(datePicker.getMonth() + 1);
                                String day = Integer.toString(datePicker.getDayOfMonth());

                                // getHour and getMinute exist from API 23; older devices use the
                                // getCurrentHour and getCurrentMinute forms.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    hour = Integer.toString(timePicker.getHour());
                                    minute = Integer.toString(timePicker.getMinute());
                                } else {
                                    hour = Integer.toString(timePicker.getCurrentHour());
                                    minute = Integer.toString(timePicker.getCurrentMinute());
                                }

                                // The parts are not zero-padded: month 3, hour 9 and minute 5 give
                                // "…-3-… 9:5:00". This string is sent as orderDateTime.
                                dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                                String sampleDate = year + "-" + month + "-" + day;

                                // The date part is parsed as yyyy-MM-dd and shown in the header
                                // format, so the header changes while the time stays only in
                                // dateTime.
                                SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat destDateFormat = new SimpleDateFormat("EEEE - dd MMM yyyy");

                                try {
                                    Date convertedCurrentDate = sourceDateFormat.parse(sampleDate);
                                    invoiceDateTxt.setText(destDateFormat.format(convertedCurrentDate));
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

            paymentButtonsLayout = (LinearLayout) findViewById(R.id.payment_buttons_layout);
            // Payment buttons appear only for spot sellers placing a SPOTSALE order; that same
            // condition turns on payment checks when Continue is tapped.
            if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")){
                paymentButtonsLayout.setVisibility(View.VISIBLE);
            } else {
                paymentButtonsLayout.setVisibility(View.GONE);
            }

            // All three payment buttons start unfilled; tapping one fills it and clears the other
            // two.
            cashBtn = (FrameLayout) findViewById(R.id.cash_btn);
            cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
            cashTxt = (TextView) findViewById(R.id.cash_txt);
            cashTxt.setTypeface(helvetica65Face);

            creditBtn = (FrameLayout) findViewById(R.id.credit_btn);
            creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
            creditTxt = (TextView) findViewById(R.id.credit_txt);
            creditTxt.setTypeface(helvetica65Face);

            chequeBtn = (FrameLayout) findViewById(R.id.cheque_btn);
            chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
            chequeTxt = (TextView) findViewById(R.id.cheque_txt);
            chequeTxt.setTypeface(helvetica65Face);

            paymentLayout = (RelativeLayout) findViewById(R.id.payment_layout);
            bankLayout = (RelativeLayout) findViewById(R.id.bank_layout);
            chequeLayout = (RelativeLayout) findViewById(R.id.cheque_layout);
            depositDateLayout = (RelativeLayout) findViewById(R.id.deposit_date_layout);
            ccbuttonsLayout = (RelativeLayout) findViewById(R.id.cc_buttons_layout);

            paymentTxt = (TextView) findViewById(R.id.payment_txt);
            paymentTxt.setTypeface(helvetica65Face);
            paymentZeroTxt = (TextView) findViewById(R.id.payment_zero_txt);
            paymentZeroTxt.setTypeface(helvetica65Face);
            paymentValueET = (EditText) findViewById(R.id.payment_value_et);
            paymentValueET.setTypeface(helvetica65Face);

            bankTxt = (TextView) findViewById(R.id.bank_txt);
            bankTxt.setTypeface(helvetica65Face);
            // Cash shows the amount field filled with the after-tax total, which the user can
            // lower but not raise above that total.
            cashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cashBtn.setBackgroundResource(R.drawable.payment_method_filled);
                    creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    paymentMode = "cash";
                    paymentLayout.setVisibility(View.VISIBLE);
                    // String.valueOf(double) gives digits such as "1193.4", which the cash check
                    // parses back.
                    paymentValueET.setText(String.valueOf(invoiceTotalAfterTax).replaceAll(",", ""));
                    bankLayout.setVisibility(View.GONE);
                    chequeLayout.setVisibility(View.GONE);
                    depositDateLayout.setVisibility(View.GONE);

                    paymentValueET.setVisibility(View.VISIBLE);
                    paymentZeroTxt.setVisibility(View.GONE);
                }
            });
            // Credit hides the amount field and shows the zero text instead; no bank or cheque
            // fields are needed.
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
            // Cheque fills the amount with the after-tax total and shows bank, cheque number and
            // deposit date, all of which the continue check requires.
            chequeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    chequeBtn.setBackgroundResource(R.drawable.payment_method_filled);
                    paymentMode = "cheque";
                    paymentLayout.setVisibility(View.VISIBLE);
                    paymentValueET.setText(String.valueOf(invoiceTotalAfterTax).replaceAll(",", ""));
                    bankLayout.setVisibility(View.VISIBLE);
                    chequeLayout.setVisibility(View.VISIBLE);
                    depositDateLayout.setVisibility(View.VISIBLE);

                    paymentValueET.setVisibility(View.VISIBLE);
                    paymentZeroTxt.setVisibility(View.GONE);
                }
            });

            bankNamesExpList = (ExpandableListView) findViewById(R.id.banks_name_exp_list);
            // Must run before the adapter is built, since it creates the header and child data.
            prepareBankNamesList();
            bankNamesListAdapter = new BankNamesCustomExpAdapter(InvoiceActivity.this, bankListDataHeader, bankListDataChild);
            bankNamesExpList.setAdapter(bankNamesListAdapter);
            // Stores the chosen bank name, shows it in the header and closes the list at once,
            // with no delay as the comment list has.
            bankNamesExpList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(final ExpandableListView parent, View v,
                                            final int groupPosition, final int childPosition, long id) {
                    ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                    tickImg.setVisibility(View.VISIBLE);

                    TextView zoneTxt = (TextView) v.findViewById(R.id.child_zone_txt);
                    zoneTxt.setTextColor(Color.parseColor("#72B669"));
                    selectedBank = zoneTxt.getText().toString();
                    BankNamesCustomExpAdapter.headerZoneTxt.setText(selectedBank);
                    parent.collapseGroup(groupPosition);

                    return false;
                }
            });

            // An expanded bank list is closed directly; a collapsed one is first sized for its
            // children.
            bankNamesExpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(final ExpandableListView parent, View v,
                                            final int groupPosition, long id) {

                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        setListViewHeight(parent, groupPosition);
                    }
                    return false;
                }
            });

            // Collapsed size of the bank list, converted from dp to px
            final float scale = getResources().getDisplayMetrics().density;
            // dp to px with rounding: at density 2.0, 135 dp gives 270.5 → 270 px and 28 dp gives
            // 56.5 → 56 px.
            final int pixelWidth = (int) (135.0f * scale + 0.5f);
            final int pixelHeight = (int) (scale * 28.0f + 0.5f);

            // After collapse, the bank list goes back to the fixed size, aligned to the parent's
            // right edge.
            bankNamesExpList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                            pixelWidth, pixelHeight);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params1.setMargins(0, 0, 0, 0);

                    bankNamesExpList.setLayoutParams(params1);
                }
            });

            // Looks up the same cheque label as before and sets its typeface again.
            chequeTxt = (TextView) findViewById(R.id.cheque_txt);
            chequeTxt.setTypeface(helvetica65Face);
            chequeNumberValueET = (EditText) findViewById(R.id.cheque_number_value_et);
            chequeNumberValueET.setTypeface(helvetica65Face);

            depositDateTxt = (TextView) findViewById(R.id.deposit_date_txt);
            depositDateTxt.setTypeface(helvetica65Face);
            selectDateTxt = (TextView) findViewById(R.id.select_date_txt);
            selectDateTxt.setTypeface(helvetica65Face);
            depositDateBtn = (FrameLayout) findViewById(R.id.deposit_date_btn);
            // Opens a date-only picker; the chosen date becomes chequeDate and the label text.
            depositDateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View dialogView = View.inflate(InvoiceActivity.this, R.layout.my_orders_date_time_picker, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(InvoiceActivity.this).create();
                    dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

                            String year = Integer.toString(datePicker.getYear());
                            String month = Integer.toString(datePicker.getMonth() + 1);
                            String day = Integer.toString(datePicker.getDayOfMonth());

                            // Month and day are padded to two digits: month 3 becomes "03".
                            if (month.length() == 1)
                                month = "0" + month;
                            if (day.length() == 1)
                                day = "0" + day;

                            // Midnight is appended so the value has the full date-time shape.
                            chequeDate = year + "-" + month + "-" + day + " 00:00:00";

                            // Shows the date as "dd MMM yyyy" through changeDatePattern.
                            selectDateTxt.setText(changeDatePattern(chequeDate));

                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                }
            });

            // All payment sections stay hidden until a payment button is tapped.
            paymentLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
            chequeLayout.setVisibility(View.GONE);
            depositDateLayout.setVisibility(View.GONE);

            orderContinueBtn = (Button) findViewById(R.id.order_continue_btn);
            orderContinueBtn.setTypeface(helvetica65Face);

            // Only onFinish matters; onTick does nothing. Thirteen seconds matches the repeat-tap
            // window in processOrder.
            placeOrderTimer = new CountDownTimer(13000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Cancelling the tagged requests keeps a late response from running its
                    // handler after the order has been saved locally.
                    AppController.getInstance().cancelPendingRequests("orderTag");
                    placeOrderTimer.cancel();
                    // Saves the order as pending with the header date text, keeps a copy as
                    // "prevOrder" and leaves a message for MainActivity to show.
                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                    pref.edit().putString("custom_toast_message", "Slow internet connection. Order Saved").apply();
                    pref.edit().putString("prevOrder", mainObj.toString()).apply();

                    Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole back stack, so back from
                    // MainActivity cannot return to this invoice.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(in);
                }
            };

            // The 40 s fallback for the add-customer request. It cancels "addCustomerTag"
            // requests, saves the order locally as "pending" as placeOrderTimer does, sets the
            // toast message and returns home.
            addCustomertimer = new CountDownTimer(40000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    addCustomertimer.cancel();
                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                    pref.edit().putString("custom_toast_message", "Slow internet connection. Customer and order Saved").apply();
                    pref.edit().putString("prevOrder", mainObj.toString()).apply();

                    Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(in);
                }
            };

            // Starts the background chain. processOrder reads the lists and totals it fills, and
            // the continue button stays disabled until the chain ends.
            new TraverseSumDisc().execute(new String[0]);

            orderContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A location row is recorded on every tap, even when the checks below then
                    // stop the order.
                    updateLocation();
                    if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")){
                        // Spot-sale checks run in this order: payment method, then the fields that
                        // method needs.
                        if (paymentMode.equals("")){
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Please select payment method.");
                            orderContinueBtn.setEnabled(true);
                            orderContinueBtn.setClickable(true);
                            // The message hides itself after 1500 ms.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        } else if (paymentMode.equals("cash") && paymentValueET.getText().toString().replace(".", "").length() == 0){
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Please enter received amount.");
                            orderContinueBtn.setEnabled(true);
                            orderContinueBtn.setClickable(true);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        } else if (paymentMode.equals("cash") && Double.parseDouble(paymentValueET.getText().toString()) > invoiceTotalAfterTax){
                            paymentValueET.setError("Incorrect amount.");
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Received amount cannot be greater than invoice total.");
                            orderContinueBtn.setEnabled(true);
                            orderContinueBtn.setClickable(true);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        } else if (paymentMode.equals("cheque")){
                            // Cheque needs amount, bank, cheque number and deposit date, checked
                            // in that order, with the first gap reported.
                            if (paymentValueET.getText().toString().replace(".", "").length() == 0){
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Please enter received amount.");
                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else if (selectedBank.equals("")){
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Please select bank name.");
                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else if (chequeNumberValueET.getText().toString().length() == 0){
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Please enter cheque number.");
                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else if (chequeDate.equals("")){
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Please select cheque date.");
                                orderContinueBtn.setEnabled(true);
                                orderContinueBtn.setClickable(true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                    }
                                }, 1500);
                            } else {
                                // Out-of-area (PJP) orders need a connection now; there is no
                                // offline save for them from here.
                                if (getIntent().getStringExtra("Activity") != null){
                                    if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")){
                                        if (isNetworkAvailable()){
                                            processOrder();
                                        } else {
                                            toastLayout.setVisibility(View.VISIBLE);
                                            toastTxt.setText("Internet unavailable. Stable internet is required for out of area order booking.");
                                            orderContinueBtn.setEnabled(true);
                                            orderContinueBtn.setClickable(true);
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    toastLayout.setVisibility(View.GONE);
                                                }
                                            }, 1500);
                                        }
                                    }
                                } else {
                                    processOrder();
                                }
                            }
                        } else {
                            // Credit, and cash that passed its checks, reach here and need no
                            // further fields.
                            if (getIntent().getStringExtra("Activity") != null){
                                if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")){
                                    if (isNetworkAvailable()){
                                        processOrder();
                                    } else {
                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("Internet unavailable. Stable internet is required for out of area order booking.");
                                        orderContinueBtn.setEnabled(true);
                                        orderContinueBtn.setClickable(true);
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 1500);
                                    }
                                }
                            } else {
                                processOrder();
                            }
                        }
                    } else {
                        // Orders outside spot sale skip the payment checks entirely.
                        if (getIntent().getStringExtra("Activity") != null){
                            if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")){
                                if (isNetworkAvailable()){
                                    processOrder();
                                } else {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Internet unavailable. Stable internet is required for out of area order booking.");
                                    orderContinueBtn.setEnabled(true);
                                    orderContinueBtn.setClickable(true);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 1500);
                                }
                            }
                        } else {
                            processOrder();
                        }
                    }
                }
            });

            // Registered last; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("order_posted"));
        }

    ///////////////////////////////////////////VARIABLES//////////////////////////////////////////////

    public void processOrder() {

        //disable order continue button onclick action and make it unclickable
        orderContinueBtn.setEnabled(false);
        // The missing-comment branch, a rejected repeat and the location alert below turn the
        // button back on.
        orderContinueBtn.setClickable(false);

        // mis-clicking prevention, using threshold of 13000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 13000L) {
            // A tap within 13 s of the last accepted one ends here with the button re-enabled and
            // nothing sent. Example: accepted at 100000 ms elapsed, a tap at 108000 ms is dropped
            // and one at 113000 ms goes on.
            orderContinueBtn.setEnabled(true);
            orderContinueBtn.setClickable(true);
            return;
        }
        // Stamped before anything is built. The dashboard counters below count only NEW and
        // SPOTSALE orders that have companies or a comment; visits count once while the customer's
        // visited flag is still "0".
        mLastClickTime = SystemClock.elapsedRealtime();

        //if gps locaiton tracker is enabled than execute if block of code
        if(gpsTracker.canGetLocation()) {
            //update today target numbers only if current order status is new or spot sale and the order is not refused for a missing comment
            if ((allSelectedCompanyIDs.size() != 0 || !selectedComment.isEmpty()) && (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("NEW") || getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE"))) {
                //update total number of orders for SO dashboard
                pref.edit().putString("today_orders", String.valueOf(Integer.parseInt(pref.getString("today_orders", "0")) + 1)).apply();
                //update total amount of order for SO dashboard
                pref.edit().putString("today_sale", String.valueOf(Double.parseDouble(pref.getString("today_sale", "0")) + invoiceTotalAfterTax)).apply();
                //update total number of quantities sold for SO dashboard
                pref.edit().putString("today_qty", String.valueOf(Integer.parseInt(pref.getString("today_qty", "0")) + invoiceTotalQty)).apply();
            }

            //If merchant visited status from db is equal to zero, than update today target number of visits too
            if ((allSelectedCompanyIDs.size() != 0 || !selectedComment.isEmpty()) && db.getCustomerVisited(recordArr.get(0).getCustomer_id()).equalsIgnoreCase("0")){
                //update customer visits count in preference for SO dashboard
                pref.edit().putString("today_visits", String.valueOf(Integer.parseInt(pref.getString("today_visits", "0")) + 1)).apply();
            }

            //if intent is not from PJP screen than execute the block
            if(getIntent().getStringExtra("Activity") == null || !getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")) {
                //if option selected customer location is not available than execute the block
                if((recordArr.get(0).getCustomer_location().equals("0,0")) || (recordArr.get(0).getCustomer_location().equals("")) || ((recordArr.get(0).getCustomer_location().equals("0.0,0.0")))){
                    //now update current lat and lon values
                    GPSTracker gpsTracker = new GPSTracker(InvoiceActivity.this);
                    // A new tracker is read only for the customer's location fix. A stored
                    // location of "0,0", "0.0,0.0" or empty is taken as unknown.
                    currentLat = Double.toString(gpsTracker.getLatitude());
                    currentLon = Double.toString(gpsTracker.getLongitude());

                    // Online, the fix is sent to the server. Offline, it is written locally only
                    // for a server-known customer, not one whose id ends in "_ct".
                    if (isNetworkAvailable()) {
                        try {
                            // Each field is URL-encoded as UTF-8; license_id is added as it
                            // stands.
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
                                    + "&uid=" + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8") + "&license_id=" + licenseId
                                    + "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(), "utf-8");

                            // The request result is not awaited; the order goes on being built at
                            // once.
                            updateMerchant(updateURL);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }else {
                        //update merchant data in local db
                        if(!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {
                            // This is reached only for a customer not created offline whose
                            // local row already exists; otherwise the offline location is not
                            // stored. The record copies recordArr except for the new location and
                            // the fixed "", 0.0 and "offline" arguments.
                            CustomerModel obj = new CustomerModel(recordArr.get(0).getCustomer_id(), recordArr.get(0).getCustomer_businessname(), recordArr.get(0).getCustomer_customername(),
                                    recordArr.get(0).getCustomer_email(), recordArr.get(0).getCustomer_address(), recordArr.get(0).getCustomer_subaddress(),
                                    recordArr.get(0).getCustomer_mobile(), recordArr.get(0).getCustomer_cnic(), recordArr.get(0).getCustomer_zoneid(), currentLat + "," + currentLon,
                                    recordArr.get(0).getCustomer_typeid(), recordArr.get(0).getCustomer_gstnumber(), recordArr.get(0).getCustomer_ntnnumber(), "", 0.0, "offline",
                                    recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(),
                                    recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(),
                                    recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(),
                                    recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status());
                            db.updateCustomerData(obj);
                        }
                    }
                }
            }

            //first check if order with its temp id has already been posted or not
            if (!Utils.isDuplicateOrder(InvoiceActivity.this, orderTempId)) {
                //if no company ids are selected than post foc items only
                if (allSelectedCompanyIDs.size() == 0) {
                    //proceed only if a comment is selected
                    if (!selectedComment.isEmpty()) {
                        //iterate foc hash map to attach foc items to itemsOrderArr jsonarray
                        if(focHashMap.size() != 0) {
                            // With no companies, a summary object is added for the first FOC item
                            // and whenever an item's company differs from the one before. Example:
                            // keys A(c1), B(c1), C(c2) give summaries c1, c2; keys A(c1), C(c2),
                            // B(c1) give c1, c2, c1.
                            String tempCompanyId = "";
                            int number = 0;
                            for (String equipment : focHashMap.keySet()) {
                                //add a summary object whenever the item's company id differs from the previous one
                                //on the first iteration always add the summary object
                                if(number == 0){
                                    // The company of the first key opens the first summary.
                                    tempCompanyId = db.getCompanyIDFromItemID(equipment);
                                    //get order summary information
                                    JSONObject orderObj = new JSONObject();
                                    //For summary object work
                                    try {
                                        // The amount fields stay empty because nothing priced is
                                        // being sold; only identity fields and notes are filled.
                                        orderObj.put("company_id", tempCompanyId);
                                        orderObj.put("customer_id", pref.getString("id", ""));
                                        orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                        orderObj.put("emp_id", pref.getString("uid", ""));
                                        orderObj.put("amount_without_discount", "");
                                        orderObj.put("amount_after_to", "");
                                        orderObj.put("amount_after_discount", "");
                                        orderObj.put("gst_net", "");
                                        orderObj.put("gst_val", "");
                                        orderObj.put("scheme_quantity", "");
                                        orderObj.put("discount_percentage", "");
                                        orderObj.put("discount_type", "");
                                        orderObj.put("sum_discount_type", "");
                                        orderObj.put("sum_discount_value", "");
                                        orderObj.put("sum_discount_total", "");
                                        orderObj.put("totalOfItemPurchasedPrice", "");
                                        orderObj.put("total_gst", "");
                                        orderObj.put("total_advance_tax", "");
                                        orderObj.put("amount_after_tax", "");
                                        orderObj.put("amountpaid", "");
                                        orderObj.put("paymentmethod", "");
                                        orderObj.put("chequebankname", "");
                                        orderObj.put("chequenumber", "");
                                        orderObj.put("depositdate", "");
                                        orderObj.put("notes", notesET.getText().toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    orderinvoiceArray.put(orderObj);
                                    // number only marks that the first summary has been made; it
                                    // is not raised again.
                                    number++;
                                }else{
                                    //proceed if last temp company id is not equal to current item company id
                                    if(!tempCompanyId.equals(db.getCompanyIDFromItemID(equipment))){
                                        // A change of company from the item before opens a new
                                        // summary.
                                        tempCompanyId = db.getCompanyIDFromItemID(equipment);
                                        //get order summary information
                                        JSONObject orderObj = new JSONObject();
                                        //For summary object work
                                        try {
                                            orderObj.put("company_id", tempCompanyId);
                                            orderObj.put("customer_id", pref.getString("id", ""));
                                            orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                            orderObj.put("emp_id", pref.getString("uid", ""));
                                            orderObj.put("amount_without_discount", "");
                                            orderObj.put("amount_after_to", "");
                                            orderObj.put("amount_after_discount", "");
                                            orderObj.put("gst_net", "");
                                            orderObj.put("gst_val", "");
                                            orderObj.put("scheme_quantity", "");
                                            orderObj.put("discount_percentage", "");
                                            orderObj.put("discount_type", "");
                                            orderObj.put("sum_discount_type", "");
                                            orderObj.put("sum_discount_value", "");
                                            orderObj.put("sum_discount_total", "");
                                            orderObj.put("totalOfItemPurchasedPrice", "");
                                            orderObj.put("total_gst", "");
                                            orderObj.put("total_advance_tax", "");
                                            orderObj.put("amount_after_tax", "");
                                            orderObj.put("amountpaid", "");
                                            orderObj.put("paymentmethod", "");
                                            orderObj.put("chequebankname", "");
                                            orderObj.put("chequenumber", "");
                                            orderObj.put("depositdate", "");
                                            orderObj.put("notes", notesET.getText().toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        orderinvoiceArray.put(orderObj);
                                    }
                                }

                                // A free line: the quantity goes into both quantity_purchased and
                                // discount_value, with discount_type "FOC" and isfoc "1".
                                JSONObject obj = new JSONObject();

                                try {
                                    obj.put("item_id", equipment);
                                    obj.put("quantity_purchased", focHashMap.get(equipment));
                                    // The unit price is looked up for the customer's category so
                                    // the line shows the item's normal price.
                                    obj.put("unit_price", db.getItemPrice(equipment, businessCategoryId).getItem_unit_price());
                                    obj.put("group_id", "");
                                    obj.put("customer_id", pref.getString("id", ""));
                                    obj.put("van_order_id", "");
                                    obj.put("item_purchased_price", "");
                                    obj.put("discount_value", focHashMap.get(equipment));
                                    Log.e("FOC", "1565");
                                    obj.put("discount_type", "FOC");
                                    obj.put("purchased_price_after_discount", "");
                                    obj.put("discount_on_offer", "");
                                    obj.put("multiply", "");
                                    obj.put("ismultiply_offer", "");
                                    obj.put("isOffer", "");
                                    obj.put("discount_value_offer", "");
                                    obj.put("discount_type_offer", "");
                                    obj.put("purchased_price_after_discount_offer", "");
                                    obj.put("special_discount_type", "");
                                    obj.put("special_discount_value", "");
                                    obj.put("amount_after_special_discount", "");
                                    obj.put("purchased_price_after_total_disc", "");
                                    obj.put("offer_value", "");
                                    obj.put("offer_type", "");
                                    obj.put("is_gst", "");
                                    obj.put("is_advance_tax", "");
                                    obj.put("gst_percent", "");
                                    obj.put("gst_val", "");
                                    obj.put("advance_tax_percent", "");
                                    obj.put("advance_tax_val", "");
                                    obj.put("tax_price", "");
                                    obj.put("purchased_price_after_tax", "");
                                    obj.put("isfoc", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                //add each json object to items order array
                                itemsOrderArr.put(obj);
                            }
                        }

                        try {
                            // Order-level fields are added after all lines so the payload is
                            // complete when it is posted or saved.
                            mainObj.put("orderSummaryArray", orderinvoiceArray);
                            mainObj.put("itemsOrderArr", itemsOrderArr);
                            mainObj.put("orderDate", invoiceDateTxt.getText().toString());

                            // orderDateTime is the back-dated value when one was picked, or the
                            // current time otherwise.
                            if(dateTime.equals("")){
                                mainObj.put("orderDateTime", getCurrentTimeStamp());
                            }else{
                                mainObj.put("orderDateTime", dateTime);
                            }

                            // The chosen comment goes out with the order, which is what lets a
                            // comment-only order through.
                            mainObj.put("order_comment", selectedComment);

                            if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                mainObj.put("van_order", db.getSpotSaleOrderID(allItemArr.get(0).getItem_id()));
                            }

                            // order_status carries the delivery status the screen was opened with,
                            // such as NEW or SPOTSALE.
                            mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                            mainObj.put("checkInTime", getIntent().getStringExtra("checkInTime"));
                            mainObj.put("checkInLocation", getIntent().getStringExtra("checkInLocation"));
                            mainObj.put("checkOutTime", getCurrentTimeStamp());
                            // Check-in data comes from the intent; check-out time and place are
                            // taken now.
                            mainObj.put("checkOutLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                            // tempId lets the server and Utils.isDuplicateOrder spot the same
                            // order sent twice.
                            mainObj.put("tempId", orderTempId);
                            mainObj.put("business_category_id", businessCategoryId);
                            mainObj.put("employee_loc", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            mainObj.put("order_type", "MOBILE");
                            //if device is connected to network than post the order otherwise directly save the order in local db
                            if (isNetworkAvailable()) {

                                //show progress indicator
                                indicatorLayout.setVisibility(View.VISIBLE);
                                // The indicator runs while the network step is in flight;
                                // selectedBusinessLayout is disabled meanwhile.
                                frameAnimationOne.start();
                                selectedBusinessLayout.setEnabled(false);

                                //condition to add/update new merchant
                                if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                    // Customer ids ending in "_ct" belong to customers created
                                    // offline. They are sent to the server first, and the order
                                    // goes out from that request's success handler.
                                    ArrayList<CustomerModel> cusModel = new ArrayList<>();
                                    cusModel = db.getCustomerRecord(recordArr.get(0).getCustomer_id());

                                    //post merchant together with its cnic image if one is attached
                                    if (db.checkIfCNICPhotoAttached(recordArr.get(0).getCustomer_id())) {
                                        //create and customer model object
                                        CustomerModel cs = new CustomerModel();
                                        // The offline record's fields are copied onto a new model
                                        // for postMerchant.
                                        cs.setCustomer_businessname(cusModel.get(0).getCustomer_businessname());
                                        cs.setCustomer_customername(cusModel.get(0).getCustomer_customername());
                                        cs.setCustomer_email(cusModel.get(0).getCustomer_email());
                                        cs.setCustomer_address(cusModel.get(0).getCustomer_address());
                                        cs.setCustomer_subaddress(cusModel.get(0).getCustomer_subaddress());
                                        cs.setCustomer_mobile(cusModel.get(0).getCustomer_mobile());
                                        cs.setCustomer_cnic(cusModel.get(0).getCustomer_cnic());
                                        cs.setCustomer_zoneid(cusModel.get(0).getCustomer_zoneid());
                                        cs.setCustomer_location(cusModel.get(0).getCustomer_location());
                                        cs.setCustomer_typeid(cusModel.get(0).getCustomer_typeid());
                                        cs.setCustomer_gstnumber(cusModel.get(0).getCustomer_gstnumber());
                                        cs.setCustomer_ntnnumber(cusModel.get(0).getCustomer_ntnnumber());
                                        cs.setCustomer_tempid(cusModel.get(0).getCustomer_tempid());

                                        // Base64 ID-card image stored with the offline customer,
                                        // sent as "cnic_front".
                                        String imageData = db.getCustomerCNICImage(cusModel.get(0).getCustomer_id());
                                        // The 40 s timer starts before the request, so a stalled
                                        // request still ends in a local save.
                                        addCustomertimer.start();
                                        postMerchant(cs, imageData);
                                    } else {
                                        //post customer information no image is attached
                                        try {
                                            // Without an image, the customer goes out as query
                                            // parameters on a GET, each URL-encoded as UTF-8.
                                            String postMerURL = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(cusModel.get(0).getCustomer_businessname(), "utf-8")
                                                    + "&customername=" + URLEncoder.encode(cusModel.get(0).getCustomer_customername(), "utf-8")
                                                    + "&email=" + URLEncoder.encode(cusModel.get(0).getCustomer_email(), "utf-8")
                                                    + "&address=" + URLEncoder.encode(cusModel.get(0).getCustomer_address(), "utf-8")
                                                    + "&subaddress=" + URLEncoder.encode(cusModel.get(0).getCustomer_subaddress(), "utf-8")
                                                    + "&mobile=" + URLEncoder.encode(cusModel.get(0).getCustomer_mobile(), "utf-8")
                                                    + "&cnic=" + URLEncoder.encode(cusModel.get(0).getCustomer_cnic(), "utf-8")
                                                    + "&zoneid=" + URLEncoder.encode(cusModel.get(0).getCustomer_zoneid(), "utf-8")
                                                    + "&location=" + URLEncoder.encode(cusModel.get(0).getCustomer_location(), "utf-8")
                                                    + "&typeid=" + URLEncoder.encode(cusModel.get(0).getCustomer_typeid(), "utf-8")
                                                    + "&gst_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_gstnumber(), "utf-8")
                                                    + "&ntn_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntnnumber(), "utf-8")
                                                    + "&gst_value=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                    + "&gst_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                    + "&advance_tax=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                    + "&advance_tax_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                    + "&gst_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_status(), "utf-8")
                                                    + "&ntn_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntn_status(), "utf-8")
                                                    + "&license_id=" + licenseId
                                                    + "&customer_tempid=" + URLEncoder.encode(cusModel.get(0).getCustomer_tempid(), "utf-8");

                                            addCustomertimer.start();
                                            addMerchant(postMerURL);

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {

                                    //prepare preferences and sync pending images
                                    Utils.createPrefs(this);
                                    // Preferences and pending images are brought in line before
                                    // the order itself is posted.
                                    Utils.syncImages(db);

                                    //first check if order with its datetime has already been posted or not
                                    if (!Utils.isDuplicateOrderDateTime(this, mainObj.toString())) {
                                        //now post order
                                        placeOrderTimer.start();
                                        // The 13 s timer is started before queueing, so the local
                                        // save follows if no answer arrives in time.
                                        PlaceOrderArray(mainObj.toString());
                                    } else {
                                        // An order whose date-time was already posted is not sent
                                        // again; the user returns home with a message.
                                        pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                        //redirect user to main activity
                                        Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                        startActivity(viewIntent);
                                    }
                                }
                            } else {
                                //maek visited status of merchant as true
                                db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                // Offline, the order is stored as pending with the header date,
                                // the customer is marked visited, and a copy is kept under
                                // "prevOrder".
                                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                                pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                //redirect user to main activty
                                Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                startActivity(viewIntent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Empty order cannot be posted. Please select comment.");

                        // An order with no companies and no comment is refused; the message stays
                        // for 3 s.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //hide toast after 3000ms
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000L);

                        //enable order continue button onclick action and make it clickable
                        orderContinueBtn.setEnabled(true);
                        orderContinueBtn.setClickable(true);
                    }
                } else {
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //////////////////////////////////////////////////BRAND WISE START///////////////////////////////////////////////
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //first prepare summary object for each company
                    for (int i = 0; i <= allSelectedCompanyIDs.size(); i++) {
                        //on the last iteration attach the summary array to main object
                        if (i == allSelectedCompanyIDs.size()) {
                            // The loop runs one step past the last company; that final step
                            // attaches the summary array and continue then ends the loop.
                            try {
                                mainObj.put("orderSummaryArray", orderinvoiceArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {

                            JSONObject orderObj = new JSONObject();
                            //For summary object work
                            try {
                                // Three fields: type, value and total after the discount, for
                                // example "percent,5,950.00". Fewer fields would fail on the reads
                                // below.
                                String[] discTypeAndValAndAmountAfterDiscount = sumDiscountReturnArr.get(i).split(",");

                                String typeOfDiscount;
                                String discountVal;
                                // With secondDiscountArr empty, the discount type and value are
                                // sent as "".
                                if (secondDiscountArr.size() != 0) {
                                    typeOfDiscount = secondDiscountArr.get(i).split(",")[0];
                                    discountVal = secondDiscountArr.get(i).split(",")[1];
                                } else {
                                    typeOfDiscount = "";
                                    discountVal = "";
                                }

                                orderObj.put("company_id", allSelectedCompanyIDs.get(i));
                                orderObj.put("customer_id", pref.getString("id", ""));

                                //add order id and customer's temp id too if order is already pushed but also updating it now
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")) {
                                    // Editing an order already sent keeps its original id,
                                    // customer temp id and employee, and records the current user
                                    // in last_updated_by.
                                    orderObj.put("order_id", getIntent().getStringExtra("order_id"));
                                    orderObj.put("customer_tempid", getIntent().getStringExtra("customer_tempid"));
                                    orderObj.put("emp_id", getIntent().getStringExtra("emp_id"));
                                    orderObj.put("last_updated_by", pref.getString("uid", ""));
                                } else {
                                    orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                    orderObj.put("emp_id", pref.getString("uid", ""));
                                }

                                // Every summary carries the invoice-wide figures; they are not
                                // split per company.
                                orderObj.put("amount_without_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(amountAfterTO));
                                if (invoiceTotalGST != 0) {
                                    // With GST present, the pre-tax figure is after-tax less GST
                                    // and advance tax: 1193.4 − 170 − 23.4 = 1000.
                                    orderObj.put("amount_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax - invoiceTotalGST - invoiceTotalAdvanceTax));
                                } else {
                                    orderObj.put("amount_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax));
                                }
                                // Always the first entry of totalPriceArr, with commas removed.
                                orderObj.put("amount_after_to", totalPriceArr.get(0).replaceAll(",", ""));
                                //add activ and activ plus discount amounts
                                orderObj.put("amount_after_activ_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterActivDisc));
                                // The activ totals are sums of field 3 of thirdDiscountReturnArr
                                // and fourthDiscountReturnArr over the rendered rows.
                                orderObj.put("amount_after_activ_plus_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterActivPlusDisc));
                                // gst_net comes from preferences, "0" by default.
                                orderObj.put("gst_net", pref.getString("gst_net", "0"));
                                orderObj.put("gst_val", "");
                                // Scheme quantity for company i, by index.
                                orderObj.put("scheme_quantity", allSchemeQtyArr.get(i));
                                orderObj.put("discount_percentage", discountVal);
                                orderObj.put("discount_type", typeOfDiscount);
                                orderObj.put("sum_discount_type", discTypeAndValAndAmountAfterDiscount[0]);
                                orderObj.put("sum_discount_value", discTypeAndValAndAmountAfterDiscount[1]);
                                orderObj.put("sum_discount_total", discTypeAndValAndAmountAfterDiscount[2]);
                                // totalOfItemPurchasedPrice is parsed and formatted with two
                                // decimals.
                                orderObj.put("totalOfItemPurchasedPrice", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(totalOfItemPurchasedPrice)));
                                orderObj.put("total_gst", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                                // Sent unformatted, as String.valueOf gives it, such as "23.4".
                                orderObj.put("total_advance_tax", String.valueOf(invoiceTotalAdvanceTax));
                                orderObj.put("amount_after_tax", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax));
                                // Payment fields are taken from the screen as they stand,
                                // including the method chosen and the cheque inputs.
                                orderObj.put("amountpaid", paymentValueET.getText().toString());
                                orderObj.put("paymentmethod", paymentMode);
                                orderObj.put("chequebankname", selectedBank);
                                orderObj.put("chequenumber", chequeNumberValueET.getText().toString());
                                orderObj.put("depositdate", chequeDate);
                                orderObj.put("notes", notesET.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            orderinvoiceArray.put(orderObj);
                        }
                    }
                    //iterate itemArr array list
                    for (int x = 0; x <= allItemArr.size(); x++) {
                        //check if iteration size is equal to itemArr size than put items order array to mainobj, thereafter the final order will be posted
                        if (x == allItemArr.size()) {
                            //iterate foc hash map and tax cal array to attach foc items to itemsOrderArr jsonarray
                            if (focHashMap.size() != 0) {
                                // After the last item, FOC lines are added with their tax figures,
                                // one per matching taxCalArr entry.
                                for (String equipment : focHashMap.keySet()) {
                                    //iterate tax cal array to fetch each item's tax value
                                    Log.e("taxCalArr.size()", taxCalArr.size() + "");
                                    for (int y = 0; y < taxCalArr.size(); y++) {
                                        // FOC entries in taxCalArr end with ",FOC,<item id>", so
                                        // fields 6 and 7 find the entry for this key.
                                        if (taxCalArr.get(y).split(",")[6].equalsIgnoreCase("FOC") && taxCalArr.get(y).split(",")[7].equalsIgnoreCase(equipment)) {
                                            JSONObject obj = new JSONObject();
                                            try {
                                                obj.put("item_id", equipment);
                                                obj.put("quantity_purchased", focHashMap.get(equipment));
                                                obj.put("unit_price", db.getItemPrice(equipment, businessCategoryId).getItem_unit_price());
                                                obj.put("group_id", "");
                                                obj.put("customer_id", pref.getString("id", ""));
                                                obj.put("van_order_id", "");
                                                obj.put("item_purchased_price", "");
                                                obj.put("discount_value", focHashMap.get(equipment));
                                                Log.e("FOC", "1816");
                                                obj.put("discount_type", "FOC");
                                                obj.put("purchased_price_after_discount", "");
                                                obj.put("discount_on_offer", "");
                                                obj.put("multiply", "");
                                                obj.put("ismultiply_offer", "");
                                                obj.put("isOffer", "");
                                                obj.put("discount_value_offer", "");
                                                obj.put("discount_type_offer", "");
                                                obj.put("purchased_price_after_discount_offer", "");
                                                obj.put("special_discount_type", "");
                                                obj.put("special_discount_value", "");
                                                obj.put("amount_after_special_discount", "");
                                                obj.put("purchased_price_after_total_disc", "");
                                                obj.put("offer_value", "");
                                                obj.put("offer_type", "");
                                                obj.put("is_gst", "");
                                                obj.put("is_advance_tax", "");
                                                // Field 0 is the GST rate, field 4 the after-tax
                                                // amount and field 5 the item tax price, as
                                                // calculateTax returns them.
                                                obj.put("gst_percent", taxCalArr.get(y).split(",")[0]);
                                                obj.put("gst_val", taxCalArr.get(y).split(",")[4]);
                                                obj.put("advance_tax_percent", "");
                                                obj.put("advance_tax_val", "");
                                                obj.put("tax_price", taxCalArr.get(y).split(",")[5]);
                                                obj.put("purchased_price_after_tax", taxCalArr.get(y).split(",")[4]);
                                                obj.put("isfoc", "1");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            //add each json object to items order array
                                            itemsOrderArr.put(obj);
                                        }
                                    }
                                }
                            }
                            try {
                                // Order-level fields go in once all lines and the summaries are in
                                // place.
                                mainObj.put("itemsOrderArr", itemsOrderArr);
                                mainObj.put("order_comment", selectedComment);
                                // Spot-sale orders carry the van order id found for the first
                                // item.
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                    mainObj.put("van_order", db.getSpotSaleOrderID(allItemArr.get(0).getItem_id()));
                                }
                                mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                mainObj.put("checkInTime", getIntent().getStringExtra("checkInTime"));
                                mainObj.put("checkInLocation", getIntent().getStringExtra("checkInLocation"));
                                mainObj.put("checkOutTime", getCurrentTimeStamp());
                                mainObj.put("checkOutLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                                //add order date and temp id too if order is already pushed but also updating it now
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")) {
                                    // An update keeps the original tempId and sale date but sends
                                    // the current time as orderDateTime.
                                    mainObj.put("tempId", getIntent().getStringExtra("tempId"));
                                    mainObj.put("orderDate", getIntent().getStringExtra("saleDate"));
                                    mainObj.put("orderDateTime", getCurrentTimeStamp());
                                } else {
                                    // A new order uses this screen's temp id and the header date.
                                    mainObj.put("tempId", orderTempId);
                                    mainObj.put("orderDate", invoiceDateTxt.getText().toString());

                                    if(dateTime.equals("")){
                                        mainObj.put("orderDateTime", getCurrentTimeStamp());
                                    }else{
                                        mainObj.put("orderDateTime", dateTime);
                                    }
                                }

                                mainObj.put("business_category_id", businessCategoryId);
                                mainObj.put("employee_loc", String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude()));
                                mainObj.put("order_type", "MOBILE");

                                // Posting here also needs a network class other than "Not
                                // Connected", "2G" or "Not Found"; on 2G the order is saved
                                // offline instead.
                                if (!Utils.getNetworkClass(this).equals("Not Connected") && !Utils.getNetworkClass(this).equals("2G")
                                        && !Utils.getNetworkClass(this).equals("Not Found")) {

                                    //show progress indicator
                                    indicatorLayout.setVisibility(View.VISIBLE);
                                    // Same indicator and disabled header as in the comment-only
                                    // path.
                                    frameAnimationOne.start();
                                    selectedBusinessLayout.setEnabled(false);

                                    //condition to add/update new merchant
                                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                        // Same offline-customer flow as the comment-only path: the
                                        // customer goes first and the order follows from its
                                        // success handler.
                                        ArrayList<CustomerModel> cusModel = new ArrayList<>();
                                        cusModel = db.getCustomerRecord(recordArr.get(0).getCustomer_id());

                                        //post merchant together with its cnic image if one is attached
                                        if (db.checkIfCNICPhotoAttached(recordArr.get(0).getCustomer_id())) {
                                            //create and customer model object
                                            CustomerModel cs = new CustomerModel();
                                            cs.setCustomer_businessname(cusModel.get(0).getCustomer_businessname());
                                            cs.setCustomer_customername(cusModel.get(0).getCustomer_customername());
                                            cs.setCustomer_email(cusModel.get(0).getCustomer_email());
                                            cs.setCustomer_address(cusModel.get(0).getCustomer_address());
                                            cs.setCustomer_subaddress(cusModel.get(0).getCustomer_subaddress());
                                            cs.setCustomer_mobile(cusModel.get(0).getCustomer_mobile());
                                            cs.setCustomer_cnic(cusModel.get(0).getCustomer_cnic());
                                            cs.setCustomer_zoneid(cusModel.get(0).getCustomer_zoneid());
                                            cs.setCustomer_location(cusModel.get(0).getCustomer_location());
                                            cs.setCustomer_typeid(cusModel.get(0).getCustomer_typeid());
                                            cs.setCustomer_gstnumber(cusModel.get(0).getCustomer_gstnumber());
                                            cs.setCustomer_ntnnumber(cusModel.get(0).getCustomer_ntnnumber());
                                            cs.setCustomer_tempid(cusModel.get(0).getCustomer_tempid());

                                            // Base64 ID-card image sent with the customer.
                                            String imageData = db.getCustomerCNICImage(cusModel.get(0).getCustomer_id());
                                            addCustomertimer.start();
                                            postMerchant(cs, imageData);
                                        } else {
                                            //post customer information no image is attached
                                            try {
                                                String postMerURL = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(cusModel.get(0).getCustomer_businessname(), "utf-8")
                                                        + "&customername=" + URLEncoder.encode(cusModel.get(0).getCustomer_customername(), "utf-8")
                                                        + "&email=" + URLEncoder.encode(cusModel.get(0).getCustomer_email(), "utf-8")
                                                        + "&address=" + URLEncoder.encode(cusModel.get(0).getCustomer_address(), "utf-8")
                                                        + "&subaddress=" + URLEncoder.encode(cusModel.get(0).getCustomer_subaddress(), "utf-8")
                                                        + "&mobile=" + URLEncoder.encode(cusModel.get(0).getCustomer_mobile(), "utf-8")
                                                        + "&cnic=" + URLEncoder.encode(cusModel.get(0).getCustomer_cnic(), "utf-8")
                                                        + "&zoneid=" + URLEncoder.encode(cusModel.get(0).getCustomer_zoneid(), "utf-8")
                                                        + "&location=" + URLEncoder.encode(cusModel.get(0).getCustomer_location(), "utf-8")
                                                        + "&typeid=" + URLEncoder.encode(cusModel.get(0).getCustomer_typeid(), "utf-8")
                                                        + "&gst_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_gstnumber(), "utf-8")
                                                        + "&ntn_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntnnumber(), "utf-8")
                                                        + "&gst_value=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                        + "&gst_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                        + "&advance_tax=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                        + "&advance_tax_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                        + "&gst_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_status(), "utf-8")
                                                        + "&ntn_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntn_status(), "utf-8")
                                                        + "&license_id=" + licenseId
                                                        + "&customer_tempid=" + URLEncoder.encode(cusModel.get(0).getCustomer_tempid(), "utf-8");

                                                // The 40 s fallback starts before the GET is queued.
                                                addCustomertimer.start();
                                                addMerchant(postMerURL);

                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {

                                        //prepare preferences and sync pending images
                                        Utils.createPrefs(this);
                                        // Pending images are synced before posting, as in the
                                        // other path.
                                        Utils.syncImages(db);

                                        //first check if order with its datetime has already been posted or not
                                        if (!Utils.isDuplicateOrderDateTime(this, mainObj.toString())) {
                                            //now post order
                                            placeOrderTimer.start();
                                            // The 13 s fallback starts before the post is queued.
                                            PlaceOrderArray(mainObj.toString());
                                        } else {
                                            // A repeat by date-time goes back home with a message
                                            // instead of being sent.
                                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                            //redirect user to main activity
                                            Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                            startActivity(viewIntent);
                                        }
                                    }
                                } else {
                                    //make visited status of merchant as true
                                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                    // Offline save, same as the comment-only path.
                                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                                    pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                    pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                    //redirect user to main activty
                                    Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(viewIntent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Ends the loop after the final step.
                            continue;
                        } else {
                            // Items whose ordered quantity is "0" are left out of the order.
                            if (!qtyArr.get(x).equalsIgnoreCase("0")) {
                                JSONObject obj = new JSONObject();
                                try {
                                    Log.e("discountReturnArr", discountReturnArr.get(x) + "");
                                    Log.e("discountReturnArr1", discountReturnArr1.get(x) + "");
                                    Log.e("secondDiscountReturnArr", secondDiscountReturnArr.get(x));
                                    Log.e("thirdDiscountReturnArr", thirdDiscountReturnArr.get(x));
                                    Log.e("fourthDiscountReturnArr", fourthDiscountReturnArr.get(x));
                                    // Each per-item string is split at commas, and fields are read
                                    // by position below.
                                    String[] discountReturnArray = discountReturnArr.get(x).split(",");
                                    String[] discountReturnArray1 = discountReturnArr1.get(x).split(",");
                                    String[] offerReturnArray = offerReturnArr.get(x).split(",");
                                    String[] secondDiscountReturnArray = secondDiscountReturnArr.get(x).split(",");
                                    String[] thirdDiscountReturnArray = thirdDiscountReturnArr.get(x).split(",");
                                    String[] fourthDiscountReturnArray = fourthDiscountReturnArr.get(x).split(",");

                                    // The line is built from the item's record and its discount
                                    // strings at the same index x.
                                    obj.put("item_id", allItemArr.get(x).getItem_id());
                                    //check if order quantity locker is on than automatic add that quantity in order
                                    if (discountReturnArray[2].equalsIgnoreCase("Qt")) {
                                        // A "Qt" lock adds the locked quantity: qty "10" with
                                        // field 1 "2" sends "12".
                                        obj.put("quantity_purchased", String.valueOf(Integer.parseInt(qtyArr.get(x)) + Integer.parseInt(discountReturnArray[1])));

                                        //update spot sale stock data if isSpotSeller flag is on
                                        if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                            // Spot-sale stock is reduced by the same quantity that
                                            // is sent.
                                            db.updateSpotSaleStockData(allItemArr.get(x).getItem_id(), String.valueOf(Integer.parseInt(qtyArr.get(x)) + Integer.parseInt(discountReturnArray[1])));
                                        }
                                    } else {
                                        // Without a lock, the typed quantity is sent as is.
                                        obj.put("quantity_purchased", qtyArr.get(x));

                                        //update spot sale stock data if isSpotSeller flag is on
                                        if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                            db.updateSpotSaleStockData(allItemArr.get(x).getItem_id(), qtyArr.get(x));
                                        }
                                    }
                                    // Price and group come from the item record loaded for the
                                    // customer's category.
                                    obj.put("unit_price", allItemArr.get(x).getItem_unit_price());
                                    obj.put("group_id", allItemArr.get(x).getItem_groupId());
                                    obj.put("customer_id", pref.getString("id", ""));
                                    //getting spot sale order id from db
                                    obj.put("van_order_id", db.getSpotSaleOrderID(allItemArr.get(x).getItem_id()));
                                    // Field 0 is the purchase price before discounts, formatted
                                    // with two decimals.
                                    obj.put("item_purchased_price", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(discountReturnArray[0])));
                                    // discountReturnArr1 holds value, type and price after this
                                    // discount in fields 1 to 3.
                                    obj.put("discount_value", discountReturnArray1[1]);
                                    obj.put("discount_type", discountReturnArray1[2]);
                                    obj.put("purchased_price_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(discountReturnArray1[3])));
                                    // Field 4 of discountReturnArr is the offer discount.
                                    obj.put("discount_on_offer", discountReturnArray[4]);
                                    //get multiply value of item
                                    if (allItemArr.get(x).getItem_groupId().equalsIgnoreCase("0")) {
                                        // Group "0" means the item's own id is used; otherwise the
                                        // group's primary item id is used. The item and category
                                        // ids go through parseInt; a customer added offline (id
                                        // ending in "_ct") has no customer rows and takes the
                                        // category's. Only element 3 of the result is
                                        // sent, and the quantity passed excludes any locked
                                        // quantity.
                                        obj.put("multiply", db.getDiscountValueAndType(Integer.parseInt(allItemArr.get(x).getItem_id()), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(qtyArr.get(x)), getCurrentTimeStamp())[3]);
                                    } else {
                                        // Grouped items take their multiply value from the group's
                                        // primary item.
                                        String primaryItemidInGroup = db.getGroupPrimaryItemID(allItemArr.get(x).getItem_groupId());
                                        obj.put("multiply", db.getDiscountValueAndType(Integer.parseInt(primaryItemidInGroup), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(qtyArr.get(x)), getCurrentTimeStamp())[3]);
                                    }

                                    // The offer, activ and activ-plus discounts each give value,
                                    // type, price after (field 3), multiply flag (5) and on-TP
                                    // flag (6); activ plus also gives field 7.
                                    obj.put("isOffer", offerReturnArray[0]);
                                    obj.put("discount_value_offer", secondDiscountReturnArray[1]);
                                    obj.put("discount_type_offer", secondDiscountReturnArray[2]);
                                    obj.put("ismultiply_offer", secondDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_on_tp", secondDiscountReturnArray[6]);
                                    obj.put("purchased_price_after_discount_offer", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(secondDiscountReturnArray[3])));
                                    obj.put("discount_value_activ", thirdDiscountReturnArray[1]);
                                    obj.put("discount_type_activ", thirdDiscountReturnArray[2]);
                                    obj.put("ismultiply_activ", thirdDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_activ_on_tp", thirdDiscountReturnArray[6]);
                                    obj.put("purchased_price_after_discount_activ", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(thirdDiscountReturnArray[3])));
                                    obj.put("discount_value_activ_plus", fourthDiscountReturnArray[1]);
                                    obj.put("discount_type_activ_plus", fourthDiscountReturnArray[2]);
                                    obj.put("ismultiply_activ_plus", fourthDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_activ_plus_on_tp", fourthDiscountReturnArray[6]);
                                    // Field 7 is present only in fourthDiscountReturnArr.
                                    obj.put("isfactor_activ_plus", fourthDiscountReturnArray[7]);
                                    obj.put("purchased_price_after_discount_activ_plus", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(fourthDiscountReturnArray[3])));

                                    // Special discount type and value are sent empty; only the
                                    // price after it is filled.
                                    obj.put("special_discount_type", "");
                                    obj.put("special_discount_value", "");
                                    // Field 2 of the special row is the price taken from
                                    // fourthDiscountReturnArr by TraverseSumDisc.
                                    obj.put("amount_after_special_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(specialDiscTraversedArr.get(x).split(",")[2])));
                                    // The price after the chained invoice discounts from
                                    // TraverseSecondDiscount.
                                    obj.put("purchased_price_after_total_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(totalDiscTraversedArr.get(x))));

                                    // An offer string with one field, such as "0", sends "0" for
                                    // offer value and type.
                                    if (offerReturnArray.length < 2) {
                                        obj.put("offer_value", "0");
                                        obj.put("offer_type", "0");
                                    } else {
                                        obj.put("offer_value", offerReturnArray[1]);
                                        obj.put("offer_type", offerReturnArray[2]);
                                    }

                                    // GST and advance-tax flags as passed in the intent for this
                                    // item.
                                    obj.put("is_gst", isGstArr.get(x));
                                    obj.put("is_advance_tax", isAdvanceTaxArr.get(x));
                            /*
                                holds percent,gst value,advance tax percent,advance tax value, after tax price, tax price added
                             */
                                    String[] taxCalArrElements = taxCalArr.get(x).split(",");
                                    // Rate fields keep calculateTax's double form, such as "17.0".
                                    obj.put("gst_percent", taxCalArrElements[0]);
                                    // Amounts are re-formatted with two decimals before sending.
                                    obj.put("gst_val", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[1])));
                                    obj.put("advance_tax_percent", taxCalArrElements[2]);
                                    obj.put("advance_tax_val", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[3])));
                                    // tax_price is the item's tax price used as the base in the
                                    // "2" tax cases.
                                    obj.put("tax_price", taxCalArrElements[5]);
                                    obj.put("purchased_price_after_tax", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[4])));
                                    // isfoc comes from the item record for regular lines.
                                    obj.put("isfoc", allItemArr.get(x).getItem_is_foc());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                //add each json object to items order array
                                itemsOrderArr.put(obj);
                            }
                        }
                    }
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //////////////////////////////////////////////////BRAND WISE FINISH//////////////////////////////////////////////
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                }
            } else {
                // The temp id was already posted, so nothing is built and the user returns home.
                pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                //redirect user to main activty
                Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(viewIntent);
            }
        }else{
            // Without location, nothing is built or posted; the button is enabled again and
            // mLastClickTime cleared, so the user can retry once location is on.
            gpsTracker.showSettingsAlert();
            mLastClickTime = 0;
            orderContinueBtn.setEnabled(true);
            orderContinueBtn.setClickable(true);
        }
    }

    public void updateLocation() {

        // A new tracker reads the current position for this log row.
        gpsTracker = new GPSTracker(InvoiceActivity.this);

        LocationModel locationModel = new LocationModel();
        locationModel.setLocationEmpID(pref.getString("uid", ""));
        // Stored as "lat,lon" with speed fixed at "0".
        locationModel.setLocationLocDetail(gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
        locationModel.setLocationSpeed("0");
        // Status records whether a network was up when the row was written.
        if (isNetworkAvailable()) {
            locationModel.setLocationStatus("ONLINE");
        } else {
            locationModel.setLocationStatus("OFFLINE");
        }
        // Records whether the tracker could get a location at this moment.
        if (gpsTracker.canGetLocation()) {
            locationModel.setGpsStatus("1");
        } else {
            locationModel.setGpsStatus("0");
        }

        // Battery percent is read from API 21 on; older devices record "0%".
        BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
        int batLevel = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        locationModel.setLocationBattery(batLevel + "%");

        // Distance covered comes from LocationUpdateServiceNew's static field.
        locationModel.setLocationDistCovered(String.valueOf(LocationUpdateServiceNew.distanceCovered));
        locationModel.setLocationTimestamp(InvoiceActivity.getCurrentTimeStamp());
        // Only stored locally; syncing happens elsewhere through Utils.UpdateLocationArr after an
        // order response.
        db.addLocation(locationModel);

    }

    private void prepareBankNamesList() {
        bankListDataHeader = new ArrayList<String>();
        bankListDataChild = new HashMap<String, List<String>>();

        // A single group whose header text is replaced by the chosen name.
        bankListDataHeader.add("Select Bank");

        List<String> head1 = new ArrayList<String>();
        head1.add("Bank Al Falah");
        head1.add("Allied Bank Limited");
        head1.add("Al Baraka Bank (Pakistan) Limited.");
        head1.add("Askari Bank Limited");
        head1.add("Bank Alfalah Limited");
        head1.add("BankIslami Pakistan Limited.");
        head1.add("Bank of Azad Jammu & Kashmir");
        head1.add("Bank Al Habib Limited");
        head1.add("Citi Bank");
        head1.add("Deutsche Bank A.G.");
        head1.add("Dubai Islamic Bank Pakistan Limited.");
        head1.add("Emirates Global Islamic Bank Limited");
        head1.add("First Women Bank Limited");
        head1.add("Faysal Bank Limited");
        head1.add("Habib Bank Limited");
        head1.add("Habib Metropolitan Bank Limited");
        head1.add("Industrial Development Bank");
        head1.add("JS Bank Limited");
        head1.add("KASB Bank Limited");
        head1.add("Meezan Bank Limited");
        head1.add("MCB Bank Limited");
        head1.add("National Bank of Pakistan.");
        head1.add("NIB Bank Limited");
        head1.add("State Bank Of Pakistan");
        head1.add("S.M.E. Bank Limited.");
        head1.add("SAMBA Bank Limited");
        head1.add("SILKBANK Limited");
        head1.add("Sindh Bank Limited.");
        head1.add("Soneri Bank Limited");
        head1.add("Standard Chartered Bank (Pakistan) Limited");
        head1.add("Summit Bank Limited");
        head1.add("The Bank of Khyber");
        head1.add("The Punjab Provincial Cooperative Bank Limited.");
        head1.add("The Bank of Punjab");
        head1.add("United Bank Limited");
        head1.add("Zarai Taraqiati Bank Limited");


        // The one header maps to the full list of names.
        bankListDataChild.put(bankListDataHeader.get(0), head1); // Header, Child data

    }

    /**
     * Turns "yyyy-MM-dd…" into "dd MMM yyyy". SimpleDateFormat.parse reads from the start and
     * ignores trailing text, so the " 00:00:00" part does no harm. A parse failure returns null.
     */
    public String changeDatePattern(String orderDateSrc) {

        String orderDateFinal = "", orderDateFinal2 = null;

        SimpleDateFormat orderDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat orderDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
        try {
            Date orderDateSource = null;
            orderDateFinal = orderDateSrc;
            orderDateSource = orderDateFormat.parse(orderDateFinal);
            orderDateFinal2 = orderDateFormat2.format(orderDateSource);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return orderDateFinal2;
    }

    public void showPictureDialog() {
        // The dialog shows up to four photo slots for this order, filled from the photos already
        // stored.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.photo_picker_custom_dialog);


        selectPhotoOne = (ImageView) dialog.findViewById(R.id.select_photo_one);
        selectPhotoTwo = (ImageView) dialog.findViewById(R.id.select_photo_two);
        selectPhotoThree = (ImageView) dialog.findViewById(R.id.select_photo_three);
        selectPhotoFour = (ImageView) dialog.findViewById(R.id.select_photo_four);


        ArrayList<OrderImagesModel> dialogImagesArr = new ArrayList<>();
        // Photos stored under orderTempId, in the order the database returns them.
        dialogImagesArr = db.getCurrentPhotos(orderTempId);

        // Slots are filled in stored order: one photo fills slot one, two fill slots one and two,
        // and so on up to four.
        if (dialogImagesArr.size() != 0) {
            if (dialogImagesArr.size() == 1) {

                decodedString = null;
                // Each stored string is Base64-decoded, turned into a bitmap and scaled to 120×120
                // for its slot.
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));
            } else if (dialogImagesArr.size() == 2) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            } else if (dialogImagesArr.size() == 3) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(2).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            } else if (dialogImagesArr.size() == 4) {
                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(0).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(1).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(2).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

                decodedString = null;
                decodedString = Base64.decode(dialogImagesArr.get(3).getOrderImageString(), Base64.DEFAULT);
                decodedByte = null;
                decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(decodedByte, 120, 120, false));

            }

        } else {
            dialogImagesArr.size();
        }

        // Tapping a slot records which slot it is and starts a capture for it, replacing any photo
        // already in that slot.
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


        // Done closes the dialog and shows the count on the button: 1 gives "1 picture attached",
        // 3 gives "3 pictures attached", 0 gives "Add pictures".
        Button doneBtn = (Button) dialog.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Counted again from the database so captures made while the dialog was open are
                // included.
                int imagesAttached = db.getCurrentPhotos(orderTempId).size();
                if (imagesAttached == 1) {
                    addPicturesBtn.setText(imagesAttached + " picture attached");
                } else if (imagesAttached > 1) {
                    addPicturesBtn.setText(imagesAttached + " pictures attached");
                } else {
                    addPicturesBtn.setText("Add pictures");
                }


            }
        });


        // Shown last, after all slot bitmaps and listeners are set.
        dialog.show();
    }

    /**
     * Fills one regular item row from taxCalArr.get(position) and adds that row's figures to the
     * invoice totals. position indexes allItemArr, qtyArr and taxCalArr alike.
     */
    public View inflateItemRow(int position, View rowView) {

        // Fields: GST rate, GST amount, advance rate, advance amount, after-tax amount, tax price,
        // flag, item id.
        String[] taxCalArrSplt = taxCalArr.get(position).split(",");

        //Item Name
        TextView item = (TextView) rowView.findViewById(R.id.invoice_item_name);
        item.setText(allItemArr.get(position).getItem_name());
        // Ordered quantity above stock turns the item name red; stock 5 with quantity 8 does.
        int stock = Integer.parseInt(allItemArr.get(position).getItem_stock());
        if (stock < Integer.parseInt(qtyArr.get(position))) {
            item.setTextColor(Color.parseColor("#EB7664"));
        }

        //Item Qty
        invoiceTotalQty += Integer.parseInt(qtyArr.get(position));


        // total After Active Disc
        invoiceTotalAfterActivDisc += Double.parseDouble(thirdDiscountReturnArr.get(position).split(",")[3]);

        //Total After ActiveDiscout +Acive Plus Discount
        invoiceTotalAfterActivPlusDisc += Double.parseDouble(fourthDiscountReturnArr.get(position).split(",")[3]);

        //Item GST
        TextView gst = (TextView) rowView.findViewById(R.id.invoice_gst_value_txt);
        // The item id is used as the view id for the GST, advance-tax and total fields.
        gst.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        gst.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[1])));
        // Each rendered row adds once; the totals are only right if CreateView renders each item
        // once.
        invoiceTotalGST += Double.parseDouble(taxCalArrSplt[1]);

        //Item Advance Tax
        TextView advanceTax = (TextView) rowView.findViewById(R.id.invoice_advance_value_txt);
        advanceTax.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        advanceTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[3])));
        invoiceTotalAdvanceTax += Double.parseDouble(taxCalArrSplt[3]);


        //Item Total
        TextView total = (TextView) rowView.findViewById(R.id.invoice_total_value_txt);
        total.setId(Integer.parseInt(allItemArr.get(position).getItem_id()));
        total.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[4])));
        // invoiceTotalAfterTax, the sum of field 4, is what the payment prefill and the cash check
        // use.
        invoiceTotalAfterTax += Double.parseDouble(taxCalArrSplt[4]);


        return rowView;
    }

    /**
     * Fills one free-of-charge row from taxCalArr.get(position) and adds its tax to the invoice
     * totals; the quantity total is not changed.
     */
    public View inflateFOCItemRow(int position, View rowView, ItemModel item) {


        // Callers pass positions after the regular entries, where the FOC entries were appended.
        String[] taxCalArrSplt = taxCalArr.get(position).split(",");

        //Item Name
        TextView itemt = (TextView) rowView.findViewById(R.id.invoice_item_name);
        itemt.setText(item.getItem_name());


        //Item GST
        TextView gst = (TextView) rowView.findViewById(R.id.invoice_gst_value_txt);
        gst.setId(Integer.parseInt(item.getItem_id()));
        gst.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[1])));
        invoiceTotalGST += Double.parseDouble(taxCalArrSplt[1]);

        //Item Advance Tax
        TextView advanceTax = (TextView) rowView.findViewById(R.id.invoice_advance_value_txt);
        advanceTax.setId(Integer.parseInt(item.getItem_id()));
        advanceTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[3])));
        invoiceTotalAdvanceTax += Double.parseDouble(taxCalArrSplt[3]);

        //Item Total
        TextView total = (TextView) rowView.findViewById(R.id.invoice_total_value_txt);
        total.setId(Integer.parseInt(item.getItem_id()));
        total.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrSplt[4])));
        invoiceTotalAfterTax += Double.parseDouble(taxCalArrSplt[4]);

        return rowView;
    }


    /*Tax Calculation*/
    public String calculateTax(ItemModel item, String quantity, String total, String tax1, String tax2) {
        // totalAmount is the line price after discounts; FOC lines pass "0", so rate-based tax on
        // it is zero.
        double totalAmount = Double.parseDouble(total);
        double itemQuantity = Double.parseDouble(quantity);
        // Item tax price, the base for the "2" cases as quantity × tax price.
        double itemPrice = Double.parseDouble(item.getItem_tax_price());
        double regularTax = 0, advanceTax = 0, netAmountWTax = totalAmount;
        double regularTaxRate = 0, advanceTaxRate = 0;

        if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("0")) {
            //gst no , advance tax no

        } else if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("1")) {
            //gst no, advance tax yes
            advanceTaxRate = Double.parseDouble(tax2);
            // Advance tax on the line price: 2% of 1000 is 20, net 1020.
            advanceTax = (advanceTaxRate / 100) * totalAmount;
            netAmountWTax += advanceTax;


        } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("0")) {
            //gst yes, advance tax no
            regularTaxRate = Double.parseDouble(tax1);
            // GST on the line price: 17% of 1000 is 170, net 1170.
            regularTax = (regularTaxRate / 100) * totalAmount;
            netAmountWTax += regularTax;


        } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("1")) {
            //gst yes with gst rate, advance tax yes with gst rate
            regularTaxRate = Double.parseDouble(tax1);
            // GST first, then advance tax on price plus GST: 1000 with 17% gives 170, then 2% of
            // 1170 is 23.4, net 1193.4.
            regularTax = (regularTaxRate / 100) * totalAmount;
            netAmountWTax += regularTax;
            advanceTaxRate = Double.parseDouble(tax2);
            advanceTax = (advanceTaxRate / 100) * netAmountWTax;
            netAmountWTax += advanceTax;


        } else if (item.getItem_is_gst().equals("2") || item.getItem_is_advance_tax().equals("2")) {
            if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("0")) {
                //gst yes with merchant profile, advance tax no
                Double i = itemQuantity * itemPrice;
                // "2" uses the customer's registered GST rate on quantity × tax price, whatever
                // the GST status: 10 × 120 = 1200, 17% gives 204; on a 900 line price the net is
                // 1104.
                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                regularTax = i * (regularTaxRate / 100);
                netAmountWTax += regularTax;


            } else if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("2")) {
                //gst no, advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                // Advance tax at the customer's filer rate on the line price: 2% of 900 is 18, net
                // 918.
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                advanceTax = (advanceTaxRate / 100) * netAmountWTax;
                netAmountWTax += advanceTax;

            } else if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("2")) {
                //gst yes with merchant profile, advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                // GST on quantity × tax price, then advance tax on line price plus GST: 1200 gives
                // 204, 2% of 1104 is 22.08, net 1126.08.
                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                regularTax = i * (regularTaxRate / 100);
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                advanceTax = (advanceTaxRate / 100) * (netAmountWTax + regularTax);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;


            } else if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("1")) {
                //gst yes with merchant profile, advance tax yes with gst rate
                Double i = itemQuantity * itemPrice;

                // As above but with the tax2 rate for advance tax.
                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                regularTax = i * (regularTaxRate / 100);
                advanceTaxRate = Double.parseDouble(tax2);
                advanceTax = (advanceTaxRate / 100) * (netAmountWTax + regularTax);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;


            } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("2")) {
                // gst yes with gst rate , advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                // GST on the line price, advance tax on quantity × tax price plus GST: 900 with
                // 17% gives 153, 2% of 1353 is 27.06, net 1080.06.
                regularTaxRate = Double.parseDouble(tax1);
                regularTax = (regularTaxRate / 100) * totalAmount;
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                advanceTax = (i + regularTax) * (advanceTaxRate / 100);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;
            }
        }
        // Flag combinations not matched above leave both taxes at zero. An FOC line with flag "2",
        // quantity 5 and tax price 100 gets 17% of 500 = 85, net 85.
        return regularTaxRate + "," + new DecimalFormat(Utils.decimalFormatPattern).format(regularTax) + "," + advanceTaxRate + "," + new DecimalFormat(Utils.decimalFormatPattern).format(advanceTax) + "," + new DecimalFormat(Utils.decimalFormatPattern).format(netAmountWTax) + "," + itemPrice;
    }

    /**
     * Registers an offline-created customer through a GET and, on success, posts the pending order
     * under the new server id.
     */
    private void addMerchant(String params) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, params,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A "type" of "1" means the customer was created; "data" holds its server id.
                    if (response.getString("type").equals("1")) {
                        addCustomertimer.cancel();
                        String id = response.getString("data");
                        // The new id replaces the stored "id", so later screens use the server id.
                        pref.edit().putString("id", id).apply();
                        // Text replace over the whole payload: every "customer_id":"<old id>"
                        // becomes "customer_id":"<new id>", for example "1700_ct" to "5123".
                        // JSONObject.toString writes no spaces, so the pattern matches as written.
                        String s = mainObj.toString().replace("\"customer_id" + "\":" + "\"" + recordArr.get(0).getCustomer_id() + "\"", "\"customer_id" + "\":" + "\"" + id + "\"");
                        // The offline row is dropped once the server has the customer.
                        db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                        try {
                            // Customer changes newer than the latest local timestamp are fetched;
                            // the refresh adds the new customer locally.
                            String timeStamp = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(timeStamp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Utils.createPrefs(InvoiceActivity.this);
                        Utils.syncImages(db);

                        // The duplicate check uses the rewritten payload, the same one that is
                        // posted.
                        if (!Utils.isDuplicateOrderDateTime(InvoiceActivity.this, s)) {

                            placeOrderTimer.start();
                            PlaceOrderArray(s);

                        } else {
                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                            Intent intent = new Intent(InvoiceActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(intent);
                        }
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    } else {
                        // Any other type only cancels the tagged requests; addCustomertimer keeps
                        // running and saves the order locally after 40 s.
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {

            }
        });
        jsonObjReq.setTag("addCustomerTag");
        // A 0 ms initial timeout is handed to Volley; the 40 s timer bounds the wait.
        int MY_SOCKET_TIMEOUT_MS = 0;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same flow as addMerchant, but as a form POST, so the ID-card image can go in the body.
     */
    private void postMerchant(final CustomerModel customerModel, final String cnicBase64) {
        String url = Utils.baseURL + "addCustomerData.php";

        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    // Success handling matches addMerchant: store the new id, rewrite the payload,
                    // drop the offline row, refresh, then post.
                    if (responseObj.getString("type").equals("1")) {
                        addCustomertimer.cancel();
                        String id = responseObj.getString("data");
                        pref.edit().putString("id", id).apply();
                        // Same text replace of the old customer id as in addMerchant.
                        String s = mainObj.toString().replace("\"customer_id" + "\":" + "\"" + recordArr.get(0).getCustomer_id() + "\"", "\"customer_id" + "\":" + "\"" + id + "\"");
                        db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                        try {
                            String timeStamp = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(timeStamp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Utils.createPrefs(InvoiceActivity.this);
                        Utils.syncImages(db);
                        if (!Utils.isDuplicateOrderDateTime(InvoiceActivity.this, s)) {
                            placeOrderTimer.start();
                            PlaceOrderArray(s);
                        } else {
                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                            Intent intent = new Intent(InvoiceActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(intent);
                        }
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    } else {
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields mirror addMerchant's query parameters, with the image added.
                Map<String, String> params = new HashMap<>();
                params.put("businessname", customerModel.getCustomer_businessname());
                params.put("customername", customerModel.getCustomer_customername());
                params.put("email", customerModel.getCustomer_email());
                params.put("address", customerModel.getCustomer_address());
                params.put("subaddress", customerModel.getCustomer_subaddress());
                params.put("mobile", customerModel.getCustomer_mobile());
                params.put("cnic", customerModel.getCustomer_cnic());
                params.put("zoneid", customerModel.getCustomer_zoneid());
                params.put("location", customerModel.getCustomer_location());
                params.put("typeid", customerModel.getCustomer_typeid());
                params.put("gst_no", customerModel.getCustomer_gstnumber());
                params.put("ntn_no", customerModel.getCustomer_ntnnumber());
                params.put("gst_value", customerModel.getCustomer_gst_reg_value());
                params.put("gst_nonfiler", customerModel.getCustomer_gst_non_reg_value());
                params.put("advance_tax", customerModel.getCustomer_advance_tax_filer_value());
                params.put("advance_tax_nonfiler", customerModel.getCustomer_advance_tax_non_filer_value());
                params.put("gst_status", customerModel.getCustomer_gst_status());
                params.put("ntn_status", customerModel.getCustomer_ntn_status());
                params.put("license_id", licenseId);
                params.put("customer_tempid", customerModel.getCustomer_tempid());
                // The Base64 ID-card image from the database.
                params.put("cnic_front", cnicBase64);
                return params;
            }
        };
        // Timeout 0 with one retry; the 40 s timer bounds the wait.
        int MY_SOCKET_TIMEOUT_MS = 0;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));
        jsonObjReq.setTag("addCustomerTag");

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    /**
     * Fetches customer changes from the URL and hands a non-empty "data" array to
     * RefreshCustomerDB; nothing is sent without a connection.
     */
    public void RefreshCustomerData(String params) {
        if (isNetworkAvailable()) {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, params,
                    null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // An empty "data" array means nothing changed, so no task starts.
                        if (response.getJSONArray("data").length() != 0) {
                            RefreshCustomerDB refreshDB = new RefreshCustomerDB();
                            refreshDB.execute(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError response) {
                    // A failed refresh is not sent again: the next refresh asks from the same
                    // newest timestamp.
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        }

    }

    /**
     * Sets the list's height to fit the layout it will have after the click: the headers of all
     * groups plus the children of groups that will be open.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Children are measured at the list's current width and any height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Every group header counts, open or closed.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // A group counts as open if it is open and not the one clicked, or closed and the one
            // clicked, since the click is about to toggle it.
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
        // Example: one header of 50 px and seven children of 40 px give 330; with one group no
        // divider is added.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A measured height under 10 px becomes 200 px.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /**
     * Fixed comment choices under one group, "Comments".
     */
    private void prepareAddCommentsList() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Comments");

        List<String> comments = new ArrayList<String>();
        comments.add("Shop Closed.");
        comments.add("No Order.");
        comments.add("Payment issue.");
        comments.add("Next week.");
        comments.add("Previous order delivery pending.");
        comments.add("Shop permanently closed.");
        comments.add("Shop moved to new location.");

        // The header maps to the seven comments.
        listDataChild.put(listDataHeader.get(0), comments); // Header, Child data

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered.
        LocalBroadcastManager.getInstance(InvoiceActivity.this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // Both timers are cancelled so neither saves an order after the screen is gone.
        placeOrderTimer.cancel();
        addCustomertimer.cancel();
        if (tickSound != null) {
            // Frees the player created in onCreate.
            tickSound.release();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderItem orderItem = (OrderItem) items.get(position);

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hideSoftKeyboard();
        // A new tracker on each resume picks up location settings changed while away.
        gpsTracker = new GPSTracker(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Also renewed on focus changes, such as returning from the location settings alert.
        gpsTracker = new GPSTracker(this);
    }

    /**
     * Hides the soft keyboard only when a view has focus, since the window token comes from that
     * view.
     */
    public void hideSoftKeyboard() {
        if (InvoiceActivity.this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    InvoiceActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Posts the order payload as the "arrPoints" form field. Success sends the user home; any
     * other reply saves the order as pending.
     */
    private void PlaceOrderArray(final String orderArr) {

        // One-element array so the anonymous listener can write it; it stays "" if the reply is
        // not JSON.
        final String[] message = {""};
        String tag_string_req = "orderTag",
                arrData_URL= Utils.baseURL+"postArrOrder.php";

        Log.e("orderArr", orderArr);

        StringRequest postStringReq = new StringRequest(Request.Method.POST,arrData_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("PlaceOrderArray response", response);

                        // Any reply cancels other "orderTag" requests.
                        AppController.getInstance().cancelPendingRequests("orderTag");

                        JSONObject jObj;
                        try {
                            jObj = new JSONObject(response);
                            // A reply that is not JSON leaves message at "", which takes the
                            // pending-save branch.
                            message[0] = jObj.getString("type");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Preferences are prepared and queued location rows are synced on every
                        // reply, good or bad.
                        Utils.createPrefs(InvoiceActivity.this);

                        Utils.UpdateLocationArr(db);

                        // "1" means the server accepted the order.
                        if (message[0].equals("1")) {

                            // The posted payload is kept as "prevOrder".
                            pref.edit().putString("prevOrder", orderArr.toString()).apply();

                            AppController.getInstance().cancelPendingRequests(tag_string_req);
                            placeOrderTimer.cancel();
                            // Offline-created customers ("_ct") are marked in the offline table,
                            // others in the customer table; both also get the visited status
                            // below.
                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            pref.edit().putString("custom_toast_message", "Order has been posted successfully.").apply();
                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(in);

                        } else {
                            // Any other reply cancels the timer and saves the order locally so it
                            // can be synced later.
                            AppController.getInstance().cancelPendingRequests(tag_string_req);

                            placeOrderTimer.cancel();

                            if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                db.updateOfflineCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            } else {
                                db.updateCustomerVisited(recordArr.get(0).getCustomer_id(), "1");
                            }

                            db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");

                            //Save Orders offline
                            db.addOrder(pref.getString("id", ""), orderArr, "pending", getIntent().getStringExtra
                                    ("orderDeliveryStatus"), invoiceDateTxt.getText().toString());

                            // MainActivity shows this message after the redirect.
                            pref.edit().putString("custom_toast_message", "Order has been saved, please " +
                                    "sync to post the order online.").apply();

                            pref.edit().putString("prevOrder", orderArr.toString()
                            ).apply();

                            Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(in);
                        }

                    }

                }, new Response.ErrorListener() {

            // No action on error; placeOrderTimer saves the order as pending when it runs out.
            @Override
            public void onErrorResponse(VolleyError error) {

            }


        }   )
        {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<>();
                // The whole payload travels as one string field.
                params.put("arrPoints", orderArr);

                return params;
            }

        };
        // Socket timeout 0 with Volley's default retries; placeOrderTimer bounds the wait.
        int socketTimeout = 0;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        postStringReq.setRetryPolicy(retryPolicy);
        postStringReq.setTag(tag_string_req);
        AppController.getInstance().addToRequestQueue(postStringReq);
    }

    /**
     * Sends a sign-out GET and reads "type" without acting on it.
     */
    public void empSignOut(String signingUrl) {

        JsonObjectRequest signOutReq = new JsonObjectRequest(Request.Method.GET,
                signingUrl, null, new Response.Listener<JSONObject>() {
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
                // The error path sends again to the signOutURL field, not to the signingUrl
                // argument.
                empSignOut(signOutURL);
            }
        });

        AppController.getInstance().addToRequestQueue(signOutReq);

    }

    /**
     * Sends the customer update GET; neither the reply nor an error changes anything here.
     */
    private void updateMerchant(String url) {

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET, url,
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
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Device-local "yyyy-MM-dd HH:mm:ss"; returns null if formatting throws.
     */
    public static String getCurrentTimeStamp(){
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Device-local "yyyy-MM-dd", sent as assignedorderdate in the customer refresh URL.
     */
    public static String getCurrentDate() {
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Six characters from 26 letters and 10 digits, used in orderTempId.
     */
    public static String getRandomString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 6) { // length of the random string.
            // nextFloat is in [0, 1), so index runs from 0 to 35 and never reaches the string
            // length.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;

    }

    /**
     * True only when an active network exists and reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Back shows the leave dialog instead of closing; super is not called, so the lint check is
     * suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        customDialogLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes this order's photos before finishing, like the dialog tick.
     */
    private void killActivity() {
        db.deleteCurrentPhoto(orderTempId);

        InvoiceActivity.this.finish();
    }

    //===========================Permissions=========================//
    private boolean isExternalStorageAllowed(){
        // Compares the storage grant with PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for storage; the answer comes back with WRITE_EXTERNAL_PERMISSION_CODE.
     */
    private void requestExternalStoragePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                WRITE_EXTERNAL_PERMISSION_CODE);
    }

    /**
     * Compares the camera grant with PERMISSION_GRANTED.
     */
    private boolean isCameraAllowed(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera; the answer comes back with CAMERA_PERMISSION_CODE.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                CAMERA_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION_CODE:{
                // When storage is granted, the camera permission is requested next if it's still
                // missing, so WRITE_EXTERNAL_PERMISSION_CODE can lead on to CAMERA_PERMISSION_CODE.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    if(isCameraAllowed()){
                        showPictureDialog();
                    }else{
                        requestCameraPermission();
                    }
                } else {
                    Toast.makeText(InvoiceActivity.this,
                            "You denied camera permission.", Toast.LENGTH_LONG).show();
                }
                break;
            }

            // A camera grant opens the dialog; storage was checked before this request was made.
            case CAMERA_PERMISSION_CODE: {
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    showPictureDialog();
                } else {
                    Toast.makeText(InvoiceActivity.this,"You denied the permission.", Toast.LENGTH_LONG).show();
                }
                break;

            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles the camera result for request code 0 by reading the captured file through imageUri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 0: image capture
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // try-with-resources closes the stream even if decoding throws.
            try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {

                Bitmap bitmap  = BitmapFactory.decodeStream(imageStream);
                if (bitmap != null) {
                    onImageResultBack(imageClicked, bitmap);
                    //To remove temp file stored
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

    /**
     * Shows a captured photo in its slot and stores it in the database under
     * "<orderTempId>_<slot>.png".
     */
    public void onImageResultBack(String imgType, Bitmap bitmapImage) {

        // Example: slot "img2" gives "<orderTempId>_img2.png", the same name selectPhotoClicked
        // uses for the file.
        String orderUniquePhotoId = orderTempId + "_"+imgType+ ".png";
        Bitmap bmpLandscape = null;

        // 128×128 thumbnail; from API 24 it is replaced by the bitmap read back from the file.
        bmpLandscape = getThumbnailBitmap(bitmapImage, 128);

        // From API 24 the image is read again from its file path, since imageUri is a content Uri.
        if(Build.VERSION.SDK_INT >= 24) {
            String savePath = Environment.getExternalStorageDirectory() + "/" + orderUniquePhotoId;
            File imageFile = new File(savePath);
            bmpLandscape = null;
            try {
                // A read failure leaves the slot as it was, but the photo is still stored below.
                bmpLandscape = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(imageFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bmpLandscape != null) {
                if(imgType.equalsIgnoreCase("img1")) {
                    selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img2")) {
                    selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img3")){
                    selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }else if(imgType.equalsIgnoreCase("img4")){
                    selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(getRotatedBitmap(savePath, bmpLandscape), 120, 120, false));
                }

            }
            // The full bitmap is rotated by the file's EXIF data, compressed and stored as Base64
            // with the customer id and time.
            db.addPhoto(orderUniquePhotoId, getStringImage(getRotatedBitmap(savePath, bitmapImage)), recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }

        else {
            // Below API 24 the EXIF path comes from imageUri.getPath().
            Bitmap result = getRotatedBitmap(imageUri.getPath(),bmpLandscape);

            if(imgType.equalsIgnoreCase("img1")) {
                selectPhotoOne.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img2")) {
                selectPhotoTwo.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img3")){
                selectPhotoThree.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }else if(imgType.equalsIgnoreCase("img4")){
                selectPhotoFour.setImageBitmap(Bitmap.createScaledBitmap(result, 120, 120, false));
            }

            // The full image is stored, not the thumbnail.
            db.addPhoto(orderUniquePhotoId, getStringImage(getRotatedBitmap(imageUri.getPath(), bitmapImage)),
                    recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
        }

    }

    /**
     * Starts a capture for one slot, first deleting any photo already stored for it so the new one
     * replaces it.
     */
    public void selectPhotoClicked(String imgType){

        // Retaking slot "img1" removes the old "<orderTempId>_img1.png" row first.
        if (db.CheckIsPhotoAlreadyInPhotoDBorNot(orderTempId + "_" + imgType + ".png")) {
            db.deleteCurrentPhoto(orderTempId + "_" + imgType + ".png");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isExternalStorageAllowed() || !isCameraAllowed()) {
                if (!isExternalStorageAllowed()) {
                    requestExternalStoragePermission();
                } else {
                    requestCameraPermission();
                }
            } else {

                // The camera writes to a file at the root of external storage named after the
                // photo id.
                String tempFileName = orderTempId + "_" + imgType + ".png";

                String savePath = Environment.getExternalStorageDirectory() + "/" + tempFileName;

                // The authority must match a FileProvider declared under "dalrebex.targets",
                // or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(InvoiceActivity.this, "dalrebex.targets",
                        new File(savePath));

                // Request code 0 is the one onActivityResult checks; the read grant lets the
                // camera app use the Uri.
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(captureIntent, 0);
            }
        }else{
            // Below API 23 permissions were granted at install, so the capture starts directly.
            String tempFileName = orderTempId + "_" + imgType + ".png";

            String savePath = Environment.getExternalStorageDirectory() + "/" + tempFileName;

            imageUri = FileProvider.getUriForFile(InvoiceActivity.this, "dalrebex.targets",
                    new File(savePath));

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(captureIntent, 0);
        }


    }

    /**
     * Returns a new bitmap turned by degree about its centre, with filtering on.
     */
    public static Bitmap rotateImage(Bitmap src, float degree)
    {
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Turns the bitmap to match the EXIF orientation of the file at photoPath: 90, 180 or 270
     * degrees. Other values, or a file that cannot be read, return it unchanged.
     */
    public static Bitmap getRotatedBitmap(String photoPath,Bitmap pictureBitmap) {
        ExifInterface ei;
        // unrotated images are returned as they are
        Bitmap rotatedBitmap = pictureBitmap;
        try {
            ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three plain rotations are handled; flipped orientations leave the bitmap as
            // is.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(pictureBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(pictureBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(pictureBitmap, 270);
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotatedBitmap;
    }

    /**
     * Scales to size × size without keeping the aspect ratio; returns null if scaling throws.
     */
    private Bitmap getThumbnailBitmap(Bitmap image,int size ) {
        Bitmap thumpImage = null;
        try {
            thumpImage = Bitmap.createScaledBitmap(image, size, size, false);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            thumpImage.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        } catch (Exception e) {

        }
        return thumpImage;

    }

    /**
     * Compresses to JPEG at quality 50 and Base64-encodes it with Android's DEFAULT flags, which
     * break lines.
     */
    public String getStringImage(Bitmap bmp) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50,byteArrayOutputStream);
        String img = null;
        byte[] image = byteArrayOutputStream.toByteArray();
        try {
            System.gc();
            // Asks the VM to collect garbage before encoding the byte array.
            img = Base64.encodeToString(image, Base64.DEFAULT);
        }
        catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // On running out of memory, compresses again and retries the encode once.
            byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
            img = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

        }
        return img;
    }

    /**
     * Last task of the chain: the background step computes taxCalArr and amountAfterTO, and
     * onPostExecute builds the rows and ends the loading state.
     */
    private class CreateView extends AsyncTask<String,Integer,Integer> {

        @Override
        protected void onPreExecute() {
            // Home and Continue stay disabled while the rows are built.
            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Companies are walked in order, one step past the last; the extra step appends the
            // FOC tax entries after all regular ones.
            for(int i=0;i<=allCompanyArr.size();i++)
            {
                if(i==allCompanyArr.size())
                {
                    // after all companies: add the free-of-charge items
                    Log.e("focHashMap.size()", "" + focHashMap.size());
                    // Each FOC key is taxed with a line price of "0", so only the "2" cases
                    // produce tax from quantity × tax price.
                    for (String key : focHashMap.keySet()) {
                        String value = focHashMap.get(key);

                        Log.e("calculateTax", calculateTax(db.getItemName(key, db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())), value, "0", gstPercent,ntnPercent));
                        // FOC entries end with ",FOC,<item id>", which processOrder uses to find
                        // them.
                        taxCalArr.add(calculateTax(db.getItemName(key, db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())), value, "0", gstPercent,ntnPercent)+",FOC,"+key);
                        Log.e("taxCalArr", "" + taxCalArr);
                    }
                }
                else if(i==0)
                {
                    // For each product of the company, items are matched by product id; a product
                    // whose name equals the one before it is skipped.
                    for(int j=0;j<allProductsArr.size();j++)
                    {
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id()))
                        {
                            if(j==0)
                            {
                                for(int k=0;k<allItemArr.size();k++)
                                {
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id()))
                                    {
                                        // Field 3 of discountReturnArr1 is added to amountAfterTO
                                        // for each visited item.
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(k).split(",")[3]);
                                        // Regular entries end with ",0,<item id>". inflateItemRow
                                        // reads taxCalArr at item index k, so these entries are
                                        // expected to come in allItemArr order.
                                        taxCalArr.add(calculateTax(allItemArr.get(k), qtyArr.get(k), totalDiscTraversedArr.get(k), gstPercent,ntnPercent) + ",0," + allItemArr.get(k).getItem_id());
                                    }
                                }
                            }
                            else if(j>0 && (!allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())))
                            {
                                // Same item walk for later products with a new name.
                                for(int k=0;k<allItemArr.size();k++)
                                {
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(k).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(k), qtyArr.get(k), totalDiscTraversedArr.get(k), gstPercent,ntnPercent) + ",0," + allItemArr.get(k).getItem_id());
                                    }
                                }
                            }
                        }
                    }
                }
                else if(i>0 && (!allCompanyArr.get(i-1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())))
                {
                    // Later companies are handled the same way, unless their name equals the name
                    // of the company before.
                    for(int l=0;l<allProductsArr.size();l++)
                    {
                        if(allProductsArr.get(l).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id()))
                        {
                            if(l==0)
                            {
                                for(int m=0;m<allItemArr.size();m++)
                                {
                                    if(allItemArr.get(m).getItem_productid().equals(allProductsArr.get(l).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(m).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(m), qtyArr.get(m), totalDiscTraversedArr.get(m), gstPercent,ntnPercent) + ",0," + allItemArr.get(m).getItem_id());
                                    }
                                }
                            }
                            else if(l>0 && (!allProductsArr.get(l-1).getProduct_name().equals(allProductsArr.get(l).getProduct_name())))
                            {
                                for(int m=0;m<allItemArr.size();m++)
                                {
                                    if(allItemArr.get(m).getItem_productid().equals(allProductsArr.get(l).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(m).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(m), qtyArr.get(m), totalDiscTraversedArr.get(m), gstPercent,ntnPercent) + ",0," + allItemArr.get(m).getItem_id());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The result is not used; onPostExecute reads the fields directly.
            return 0;
        }
        @Override
        protected void onPostExecute(Integer result) {
            // Rows are built in the same company/product/item order as the tax step; the extra
            // final step ends the loading state.
            for(int i=0;i<=allCompanyArr.size();i++){
                if(i == allCompanyArr.size()){
                    // Loader hidden and buttons enabled only after every row, so the totals are
                    // complete before the user can continue.
                    activityLoaderLayout.setVisibility(View.GONE);
                    frameAnimation.stop();
                    homeBtn.setEnabled(true);
                    orderContinueBtn.setEnabled(true);
                }
                else if(i == 0){
                    // One company block holding its products, items and the running totals.
                    View view = getLayoutInflater().inflate(R.layout.invoice_main_row,invoiceContainer,false);
                    TextView textView = (TextView) view.findViewById(R.id.invoice_company_name_txt);
                    textView.setTypeface(helvetica65Face);
                    textView.setText(allCompanyArr.get(i).getCompany_name());
                    LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.invoice_edit_layout);
                    // The first company's edit link also deletes this order's photos; later
                    // companies' links only finish.
                    editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            killActivity();
                        }
                    });
                    LinearLayout productContainer = (LinearLayout) view.findViewById(R.id.invoice_product_container);
                    for(int j=0;j<allProductsArr.size();j++){
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            // The first product of allProductsArr is always built; later ones only
                            // when their name differs from the one before.
                            if(j==0){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        // Each item row goes through inflateItemRow, which adds to
                                        // the invoice totals.
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        // FOC rows follow the last item of the last company.
                                        // Positions k+1, k+2… are the indices where the FOC
                                        // entries were appended: with 3 items and 2 FOC keys,
                                        // positions 3 and 4.
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                // FOC names are read from the database for the
                                                // customer's category.
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                            else if(j>0 && !allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                        }
                    }
                    // totalGST, totalAdvTax and totalPrice show the running totals at this point,
                    // so a later company's block includes the rows of the blocks before it.
                    TextView categoryTotal = (TextView) view.findViewById(R.id.invoice_total_txt);
                    categoryTotal.setTypeface(helvetica65Face);
                    TextView totalGST = (TextView) view.findViewById(R.id.invoice_total_gst);
                    totalGST.setTypeface(helvetica65Face);
                    totalGST.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    // Totals are formatted with Utils.twoDecimalFormatPatternWC, as on the item
                    // rows.
                    totalGST.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                    TextView totalAdvTax = (TextView) view.findViewById(R.id.invoice_total_advance_tax);
                    totalAdvTax.setTypeface(helvetica65Face);
                    totalAdvTax.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalAdvTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAdvanceTax));
                    TextView totalPrice = (TextView) view.findViewById(R.id.invoice_total_price);
                    totalPrice.setTypeface(helvetica65Face);
                    totalPrice.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalPrice.setText(String.valueOf(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax)));
                    invoiceContainer.addView(view);
                }
                else if(i > 0 && !allCompanyArr.get(i-1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())){
                    // Same block for a later company whose name differs from the one before.
                    View view = getLayoutInflater().inflate(R.layout.invoice_main_row,invoiceContainer,false);
                    TextView textView = (TextView) view.findViewById(R.id.invoice_company_name_txt);
                    textView.setTypeface(helvetica65Face);
                    textView.setText(allCompanyArr.get(i).getCompany_name());
                    LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.invoice_edit_layout);
                    // The edit layout's id is set to the company's index.
                    editLayout.setId(i);
                    editLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Finishing goes back to the previous screen with the basket kept
                            // there.
                            finish();
                        }
                    });
                    LinearLayout productContainer = (LinearLayout) view.findViewById(R.id.invoice_product_container);
                    for(int j=0;j<allProductsArr.size();j++){
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            if(j==0){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                            else if(j>0 && !allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                View singleProduct = getLayoutInflater().inflate(R.layout.invoice_product_row, productContainer, false);
                                TextView productNameTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());
                                TextView productQuantityTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_qty);
                                productQuantityTxt.setTypeface(helvetica65Face);
                                TextView productDiscountTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_discount);
                                productDiscountTxt.setTypeface(helvetica65Face);
                                TextView productPriceTxt = (TextView) singleProduct.findViewById(R.id.invoice_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);
                                LinearLayout itemsContainer = (LinearLayout) singleProduct.findViewById(R.id.invoice_item_container);
                                for(int k=0;k<allItemArr.size();k++){
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        View singleItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                        itemsContainer.addView(inflateItemRow(k,singleItem));
                                        if(k==allItemArr.size()-1 && i==allCompanyArr.size()-1) {
                                            //Loop to show FOC Items
                                            int count=1;
                                            for (String name : focHashMap.keySet()) {
                                                // inflate a new view and setup the view
                                                View singleFOCItem = getLayoutInflater().inflate(R.layout.invoice_item_row, itemsContainer, false);
                                                itemsContainer.addView(inflateFOCItemRow(k+count,singleFOCItem,db.getItemName(name,db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))));
                                                count++;
                                            }
                                        }
                                    }
                                }
                                productContainer.addView(singleProduct);
                            }
                        }
                    }
                    TextView categoryTotal = (TextView) view.findViewById(R.id.invoice_total_txt);
                    categoryTotal.setTypeface(helvetica65Face);
                    TextView totalGST = (TextView) view.findViewById(R.id.invoice_total_gst);
                    totalGST.setTypeface(helvetica65Face);
                    totalGST.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalGST.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                    TextView totalAdvTax = (TextView) view.findViewById(R.id.invoice_total_advance_tax);
                    totalAdvTax.setTypeface(helvetica65Face);
                    totalAdvTax.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalAdvTax.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAdvanceTax));
                    TextView totalPrice = (TextView) view.findViewById(R.id.invoice_total_price);
                    totalPrice.setTypeface(helvetica65Face);
                    totalPrice.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));
                    totalPrice.setText(String.valueOf(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax)));
                    invoiceContainer.addView(view);
                }
            }
        }
        }

    /**
     * Turns SMS sent and delivered broadcasts into short toasts based on the result code.
     */
    public class SmsReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = intent.getAction();

                // "111" is the sent report; each failure code has its own message.
                if (s.equals("111")) {

                    // Result codes not listed show nothing.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS sent", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else if (s.equals("222")) {
                    // "222" is the delivery report: delivered or not.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
                            break;
                        case Activity.RESULT_CANCELED:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }

    /**
     * Splits the text into SMS parts and sends them, asking for sent and delivered reports.
     */
    private void sendSMS(String toPhoneNumber, String smsMessage) {

        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage gives one part when the text fits a single SMS.
        ArrayList<String> parts = smsManager.divideMessage(smsMessage);
        PendingIntent sentPI, deliveredPI;
        String SENT = "111";
        String DELIVERED = "222";



        // Report intents use the same actions that SmsReceiver checks.
        Intent sentIntent = new Intent(SENT);
        /*Create Pending Intents*/
        sentPI = PendingIntent.getBroadcast(this, 0,
                sentIntent, 0);

        /* Create Pending Intents*/
        Intent deliveryIntent = new Intent(DELIVERED);

        // Both PendingIntents use request code 0 with no flags.
        deliveredPI = PendingIntent.getBroadcast(this, 0,
                deliveryIntent, 0);

        // One part goes as a plain message; more parts go as a multipart message.
        if (parts.size() == 1) {
            smsManager.sendTextMessage(toPhoneNumber, null, parts.get(0), sentPI, deliveredPI);
        } else {
            ArrayList<PendingIntent> sentPIntentList = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliverPIntentList = new ArrayList<PendingIntent>();
            int sizo = parts.size();

            for (int y = 0; y < sizo; y++) {
                // Each part reuses the same two PendingIntents, so every part's report arrives
                // with the same action.
                sentPIntentList.add(y, sentPI);
                deliverPIntentList.add(y, deliveredPI);
            }

            smsManager.sendMultipartTextMessage(toPhoneNumber, null, parts, sentPIntentList, deliverPIntentList);
        }

    }

    /**
     * Merges the server's customer rows into the local tables in the background.
     */
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {

        JSONObject dataArrObj;
        JSONArray dataArr;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(JSONObject... params) {

            if(params.length>0) {
                try {
                    // Rows are processed in order; a JSONException, such as a missing key, ends
                    // the whole batch at that row.
                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i < dataArr.length(); i++) {
                        dataArrObj = dataArr.getJSONObject(i);

                        // A uid already stored is updated; the local order flag, visited flag,
                        // order timestamp and serial are kept.
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                            db.updateCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                    dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                    dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                    0.0, "", dataArrObj.getString("publishtype") , db.getCustomerHaveOrder(dataArrObj.getString("uid")) , db.getCustomerVisited(dataArrObj.getString("uid")) ,
                                    db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")) , db.getCustomerSerial(dataArrObj.getString("uid")), dataArrObj.getString("customer_tempid"),
                                    dataArrObj.getString("gst_value"), dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"),
                                    dataArrObj.getString("advance_tax_nonfiler"), dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                        } else {
                            // A temp id matching an offline customer moves that customer's pending
                            // orders to the server uid, then deletes the offline row.
                            if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {
                                // move the offline customer's pending orders to the server id, then drop the offline record
                                ArrayList<OrderModel> pendignOrderOfOfflineCustomer = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));
                                // The loop runs one step past the last order; that step deletes
                                // the offline customer after all orders are moved.
                                for (int k = 0; k <= pendignOrderOfOfflineCustomer.size(); k++) {
                                    if (k == pendignOrderOfOfflineCustomer.size()) {
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                    } else {
                                        db.updatePendingOrders(pendignOrderOfOfflineCustomer.get(k).getOrder_id(), dataArrObj.getString("uid"));
                                    }
                                }
                            }

                            // A non-empty temp id already in the customer table means the row is
                            // present, so nothing is added.
                            if(!dataArrObj.getString("customer_tempid").isEmpty() && db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrObj.getString("customer_tempid")))
                            {

                            }
                            else
                            {
                                String serialno = "";
                                // New customers get the next serial: a stored maximum of "41"
                                // gives "42".
                                if(db.getMaxCustomerSerial()!=null)
                                {
                                    serialno=db.getMaxCustomerSerial();
                                    serialno = String.valueOf(Integer.parseInt(serialno)+1);
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                            dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                            dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                            0.0, "", dataArrObj.getString("publishtype") , "0" , "0" ,
                                            "" , serialno, dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                                }
                                else
                                {
                                    // With no stored maximum, the serial is the row's position
                                    // plus one: the third row gets "3".
                                    serialno = String.valueOf(i+1);
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                            dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                            dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                            0.0, "", dataArrObj.getString("publishtype") , "0" , "0" ,
                                            "" , serialno , dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                                }
                            }
                        }
                    }
                }catch (JSONException e) {
                    // The error is only logged; rows before the failing one stay written.
                    e.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    /* Record the sum discounts per item, then apply the second discounts in a chain */

    private class TraverseSumDisc extends AsyncTask<String,Integer,Integer>
    {
        /**
         * Shows the loader and disables Home and Continue; CreateView turns them back on at the
         * end of the chain.
         */
        @Override
        protected void onPreExecute() {
            activityLoaderLayout.setVisibility(View.VISIBLE);
            frameAnimation.start();
            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {

            // Builds specialDiscTraversedArr and totalDiscTraversedArr, each row holding field 3
            // of fourthDiscountReturnArr for its item.
            int listSize = sumDiscountReturnArr.size();
            if(listSize!=0) {
                for(int i=0;i<sumDiscountReturnArr.size();i++) {
                    // An entry with an empty type or value still adds one "0,0,price" row per
                    // item.
                    if(!sumDiscountReturnArr.get(i).split(",")[0].equals("") && !sumDiscountReturnArr.get(i).split(",")[1].equals("")) {
                    // "value", "rupees" and "rs" are amount types; "percent" and "%" are rate
                    // types; any other type adds "0,0,price" rows.
                    if (sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("value") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("rupees") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("rs")) {
                        // For amount types the loop runs one step past the last item; the final
                        // step adds the rows.
                        for (int j = 0; j <= allItemArr.size(); j++) {
                            if (j == allItemArr.size()) {
                                double total = Double.parseDouble(sumDiscountReturnArr.get(i).split(",")[1]);
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    double subtotal = Double.parseDouble(fourthDiscountReturnArr.get(k).split(",")[3]);
                                    // The row keeps the entry's type and value but takes the price
                                    // unchanged from field 3.
                                    specialDiscTraversedArr.add(sumDiscountReturnArr.get(i).split(",")[0]+","+sumDiscountReturnArr.get(i).split(",")[1]+","+fourthDiscountReturnArr.get(k).split(",")[3]);
                                    totalDiscTraversedArr.add(String.valueOf(fourthDiscountReturnArr.get(k).split(",")[3]));
                                }

                            }
                            else {
                                double x = Double.parseDouble(fourthDiscountReturnArr.get(j).split(",")[3]);
                            }
                        }
                    }
                    else if (sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("percent") || sumDiscountReturnArr.get(i).split(",")[0].equalsIgnoreCase("%")) {
                        // Rate types also add the unchanged price, with the entry's type and value
                        // recorded in the row.
                        for (int j = 0; j < allItemArr.size(); j++) {
                        double total = Double.parseDouble(fourthDiscountReturnArr.get(j).split(",")[3]);
                        double disc = Double.parseDouble(sumDiscountReturnArr.get(i).split(",")[1]);
                        specialDiscTraversedArr.add(sumDiscountReturnArr.get(i).split(",")[0]+","+sumDiscountReturnArr.get(i).split(",")[1]+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                        totalDiscTraversedArr.add(String.valueOf(fourthDiscountReturnArr.get(j).split(",")[3]));

                            }
                        }
                    else
                    {
                        // Unknown types record zeros for type and value.
                        for (int j = 0; j < allItemArr.size(); j++) {
                            specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                            totalDiscTraversedArr.add(fourthDiscountReturnArr.get(j).split(",")[3]);

                        }
                    }
                    }
                    else
                    {
                        // Every entry adds a full set of rows, one per item; later reads use
                        // indices 0 to items−1, which belong to the first entry.
                        for (int j = 0; j < allItemArr.size(); j++) {
                            specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(j).split(",")[3]);
                            totalDiscTraversedArr.add(fourthDiscountReturnArr.get(j).split(",")[3]);

                        }
                    }
                }
            }
            else
            {
                // With no sum-discount entries, each item gets "0,0,price".
                for (int i = 0; i < allItemArr.size(); i++) {
                    specialDiscTraversedArr.add("0"+","+"0"+","+fourthDiscountReturnArr.get(i).split(",")[3]);
                    totalDiscTraversedArr.add(fourthDiscountReturnArr.get(i).split(",")[3]);

                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Starts the next step only after these lists are filled.
            new TraverseSecondDiscount().execute();

        }
    }

    /**
     * Applies each invoice-level discount in turn to the per-item prices in totalDiscTraversedArr,
     * changing them in place.
     */
    private class TraverseSecondDiscount extends AsyncTask<String,Integer,Integer>
    {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {

            // A null or empty list leaves the prices as they are.
            if(secondDiscountArr!=null && secondDiscountArr.size()!=0) {
                for(int i=0;i<secondDiscountArr.size();i++) {
                    // Entries with an empty type or value leave prices unchanged.
                    if(!secondDiscountArr.get(i).split(",")[0].equals("") && !secondDiscountArr.get(i).split(",")[1].equals("")) {
                    // An amount is spread over items in proportion to their prices.
                    if (secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("value") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("rupees") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("rs")) {
                        double total = 0.0;
                        for (int j = 0; j <= allItemArr.size(); j++) {
                            if (j == allItemArr.size()) {
                                // Example: prices 60 and 40 with an amount of 10 give total 100
                                // and a rate of 10%.
                                double percent = Double.parseDouble(secondDiscountArr.get(i).split(",")[1]) / total * 100;
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    double orgPrice = Double.parseDouble(totalDiscTraversedArr.get(k));
                                    // At 10%, 60 becomes 54 and 40 becomes 36, so the invoice
                                    // drops by exactly the amount.
                                    double discPrice = orgPrice - (percent / 100) * orgPrice;
                                    totalDiscTraversedArr.set(k, String.valueOf(discPrice));
                                }

                            }
                            else {
                                // Steps before the last add up the current prices.
                                double x = Double.parseDouble(totalDiscTraversedArr.get(j));
                                total += x;
                            }
                        }
                    }
                    else if (secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("percent") || secondDiscountArr.get(i).split(",")[0].equalsIgnoreCase("%")) {
                        // A rate type lowers every price by that percent.
                        for (int j = 0; j < allItemArr.size(); j++) {

                            double subtotal = Double.parseDouble(totalDiscTraversedArr.get(j));
                            double discount = Double.parseDouble(secondDiscountArr.get(i).split(",")[1]);
                            // 200 at 5% becomes 190. Entries chain: 10% then 5% turn 100 into 90
                            // and then 85.5.
                            double totalPrice= subtotal - (discount/100) * subtotal;
                            totalDiscTraversedArr.set(j, String.valueOf(totalPrice));


                        }
                    }

                    else
                    {
                        // Other types leave each price as it is.
                        for (int j = 0; j < allItemArr.size(); j++) {
                            totalDiscTraversedArr.set(j,totalDiscTraversedArr.get(j));

                        }
                    }
                    }

                    else
                    {
                        for (int j = 0; j < allItemArr.size(); j++) {
                            totalDiscTraversedArr.set(j,totalDiscTraversedArr.get(j));

                        }
                    }

                }
            }
            else
            {
                for (int i = 0; i < allItemArr.size(); i++) {

                    totalDiscTraversedArr.set(i,totalDiscTraversedArr.get(i));

                }
            }


            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // CreateView runs next, reading the prices set here to work out tax.
            new CreateView().execute();
        }
    }
}
////////////////////////////////////////END OF InvoiceActivity CLASS////////////////////////////////////////
