/*
 * Collects a new customer's details on a full-screen form and either posts them to the server or
 * stores them in the local database for later upload. Saving needs a business name, address,
 * contact person, contact number, an area chosen in the first expandable list and a type chosen in
 * the second, plus a CNIC number when the customerMandatoryField preference equals 9. Online,
 * postMerchant sends the fields while the 40 second timer runs; a reply of type 1 starts
 * RefreshCustomerData under the 15 second refreshCustomerTimer, and RefreshCustomerDB writes the
 * returned rows before the screen closes. Offline, or when the 40 seconds run out first, the same
 * fields go into the offline customer table keyed by customer_tempid. Camera and barcode results
 * come back through onActivityResult and fill customerImg, cnicImageStr and cnicImageName, which
 * the upload reads from these shared fields.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.vision.barcode.Barcode;
import com.squareup.picasso.Target;

import id.zelory.compressor.Compressor;

import dalrebex.targets.Adapters.AddTypeCustomExpAdapter;
import dalrebex.targets.Adapters.AddZoneCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.ZoneModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.LockableScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two listener interfaces are implemented with empty method bodies at the end of the class;
 * scanned CNIC data reaches this screen through onActivityResult under
 * BARCODE_READER_ACTIVITY_REQUEST, and photos arrive under request codes 0 and 20.
 */
public class AddActivity extends Activity implements AdapterView.OnItemClickListener, BarcodeReaderFragment.BarcodeReaderListener {

    /**
     * Volley tag put on the add-customer POST so the 40 second timer's onFinish and both branches
     * of the server reply can drop it from the queue with AppController.cancelPendingRequests.
     */
    public static final String ADD_CUSTOMER_TAG = "addCustomerTag";
    public static final String TAG = "placeOrderTag";
    /**
     * Tag on the customer refresh GET; refreshCustomerTimer's onFinish and the refresh error
     * listener cancel pending requests under this tag before sending the user back to
     * MainActivity.
     */
    public static final String REFRESH_CUSTOMER_TAG = "refreshCustomerTag";
    /**
     * Request code for the barcode reader screen started by launchBarCodeActivity;
     * onActivityResult tells it apart from 0, used for the business photo, and from the
     * requestCode field's 20, used for the CNIC picture.
     */
    public static final int BARCODE_READER_ACTIVITY_REQUEST = 1208;

    /**
     * Drawer rows; eight of them get a click listener that opens another screen or an email
     * chooser, plus a touch listener that tints the background while the finger is down.
     */
    RelativeLayout unsyncedOrdersBtn, unsyncedDeliveriesBtn, todaysSaleBtn, stockReportBtn, myOrdersBtn, myProfileBtn, settingsBtn, contactDeveloperBtn, assignedAreasBtn, myPerformanceBtn, userGuideBtn;
    TextView unsyncedOrdersTxt, unsyncedDeliveriesTxt, todaysSaleTxt, stockReportTxt, myOrdersTxt, myProfileTxt, settingsTxt, contactDeveloperTxt, drawerEmpNameTxt, userGuideTxt, assignedAreasTxt, myPerformanceTxt;

    /**
     * In-layout banner used in place of a system toast: code sets toastTxt, makes the layout
     * visible and posts a Handler runnable that hides it again after 1.8 or 3 seconds, while
     * toastCloseBtn hides it early.
     */
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;
    TextView toastTxt;

    /**
     * Overlay holding the frame animation; postMerchant shows it, and each path that ends the
     * upload (success, refused record, either timeout, refresh error) hides it and stops
     * frameAnimation.
     */
    RelativeLayout indicatorLayout;

    /**
     * Name of the private preferences file; it supplies license_id, uid, name, the tax defaults,
     * DayZoneID and DayTypeID, and carries customerLatLng and custom_toast_message.
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Request code for the CNIC picture taken by startCnicPictureCapture; onActivityResult
     * compares its own parameter against AddActivity.this.requestCode because the two share a
     * name.
     */
    private final int requestCode = 20;

    /**
     * Gives the current latitude and longitude used to prefill the address and as the saved
     * location whenever no point is stored under customerLatLng; onCreate replaces the instance
     * twice more, and listeners read whichever one is in the field when they run.
     */
    GPSTracker gpsTracker;
    /**
     * Content URI of the file the camera writes to; set just before each capture intent and read
     * again in onActivityResult, so it must still refer to the same file when the result arrives.
     */
    Uri imageUri;
    /**
     * Held in a field so the 40 second timer can cancel it; it stays null until postMerchant runs,
     * and the add button handler starts the timer only after calling postMerchant.
     */
    StringRequest stringRequest;
    Target loadtarget;
    DatabaseHandler db;
    ArrayList<CustomerModel> offlineCustomersArr;

    Typeface helveticaLt, helvetica55Face, helvetica25Face, helvetica65Face, helvetica45Face;

    TextView add_new_txt;
    /**
     * Empty until the user taps a child row in the matching list; the add button reads an empty ID
     * as nothing chosen and shows the area or type banner.
     */
    String selectedZoneName = "", selectedZoneID="", selectedTypeName = "", selectedTypeID="";

    /**
     * Static, so it is reachable as AddActivity.businessAddressET without an instance; onCreate
     * fills it from the geocoded GPS position and GetAddressFromLatLng also writes to it.
     */
    public static EditText businessAddressET;
    /**
     * gstNumbetET is bound to the stn_et view and shows the hint STN, yet its text is sent and
     * stored as the gst number.
     */
    EditText businessNameET, subAddressET, contactPersonNameET, contactNumberET, cnicNumberET, emailET, gstNumbetET, ntnNumberET;
    TextView businessNameHintTxt, addressHintTxt, subaddressHintTxt, zoneHintTxt, contactPersonNameHintTxt, contactNumberHintTxt, cnicNumberHintTxt,
            typeHintTxt, emailHintTxt, stnHintTxt, ntnHintTxt;

    LinearLayout drawerCloseBtn;

    /**
     * addBtn is disabled as soon as a submission passes validation and this class does not enable
     * it again, which stops a second post or a duplicate offline row from the same form.
     */
    Button addPictureBtn, addBtn;
    ProgressBar progressBar;
    /**
     * Frame animation taken from anim_img's background, started with the overlay in postMerchant
     * and stopped wherever the overlay is hidden.
     */
    AnimationDrawable frameAnimation;

    ImageView animImg;
    ImageButton mapBtn, cnicScanBtn;
    FrameLayout frameLayout;
    /**
     * Request codes that onRequestPermissionsResult uses to tell camera results from storage
     * results; a result under any other code reaches its fallback branch.
     */
    private int CAMERA_PERMISSION_CODE = 28;
    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;
    /**
     * Shown beside an empty required field through setError; onCreate gives it bounds from its
     * intrinsic size, which setError needs in order to draw the icon.
     */
    Drawable errorIcon;

    RelativeLayout rightLayout;
    ImageView homeBtn;
    
    /**
     * Scrolling is turned off while a list is opened on pre-Lollipop devices, so the fixed-height
     * list receives the scroll gestures, and turned back on when the group collapses.
     */
    LockableScrollView parentScroll;

    /**
     * Zone rows are ZoneModel objects and a tap reads zoneArr by child position, so the adapter
     * has to show the zones in zoneArr's sorted order; type rows are plain names.
     */
    ExpandableListView zoneExpListView, typeExpListView;
    AddZoneCustomExpAdapter zoneListAdapter;
    AddTypeCustomExpAdapter typeListAdapter;
    List<String> listDataHeader, listDataHeaderTwo;
    HashMap<String, List<ZoneModel>> listDataChild;
    HashMap<String, List<String>> listDataChildTwo;
    /**
     * Sorted zones for the area list, built by prepareListDataZone and indexed by the zone child
     * click handler.
     */
    ArrayList<ZoneModel> zoneArr;

    /**
     * timer bounds the add-customer post at 40 seconds and then saves the customer offline;
     * refreshCustomerTimer bounds the follow-up refresh at 15 seconds.
     */
    CountDownTimer timer, refreshCustomerTimer;

    Button signoutBtn;
    /**
     * Empty here; empSignOut reissues its request with this value when the sign-out call fails.
     */
    String signOutURL = "";
    /**
     * Kept in a field so onActivityResult can dismiss it when a scan or CNIC picture result
     * arrives.
     */
    Dialog scanDialog;

    int count = 0;
    String addURL = "";
    /**
     * Read once in onCreate; the post parameters and refresh URLs use these copies rather than
     * reading the preferences again.
     */
    String licenseId = "", empId = "";
    /**
     * Built once in onCreate from the epoch seconds, the uid preference, six random characters and
     * the suffix _ct; it is the id of an offline row, the customer_tempid post parameter and part
     * of the CNIC picture file name. For seconds 1000, uid 42 and random QW12ER it is
     * 100042QW12ER_ct.
     */
    String customer_tempid = ""; //string customer timestamp field to check if id already exists or not

    /**
     * cnicOption becomes scan or picture when a dialog button is tapped, and
     * onRequestPermissionsResult uses it to resume the matching action after camera permission is
     * granted; the three CNIC fields are filled by getImageString and customerImg by
     * onImageResultBack.
     */
    String cnicOption = "", cnicImageStr = "", cnicImageName = "", cnicImageTimestamp = "", customerImg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these
        // window calls come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_add);

        // Opened first because the IDs, the employee name and both list sources below are read
        // from it.
        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);

        db = new DatabaseHandler(this);
        gpsTracker = new GPSTracker(this);

        offlineCustomersArr = new ArrayList<>();
        offlineCustomersArr = db.getOfflineCustomerRecord();

        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        String empName = pref.getString("name", "");

        // Five typefaces from the assets folder; helveticaLt and helvetica45Face load the same
        // file.
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        signoutBtn = (Button) findViewById(R.id.sign_out_btn);
        signoutBtn.setTypeface(helvetica65Face);

        drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(empName);

        unsyncedOrdersBtn = (RelativeLayout) findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = (TextView) findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);

        // Each drawer row starts its screen on top of this one, leaving the form and its entered
        // values underneath.
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent unsyncedOrdersIntent = new Intent(AddActivity.this, OrdersActivity.class);
                startActivity(unsyncedOrdersIntent);
            }
        });

        // Tints the row on ACTION_DOWN and clears the tint on ACTION_UP or ACTION_CANCEL;
        // returning false leaves the event unconsumed so the click listener still fires. The same
        // pattern is repeated for each drawer row below.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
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
            public void onClick(View view) {
                Intent deliveryOrdersIntent = new Intent(AddActivity.this, DeliverOrdersActivity.class);
                startActivity(deliveryOrdersIntent);
            }
        });

        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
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
            public void onClick(View view) {
                Intent todaySaleIntent = new Intent(AddActivity.this, TodaysSaleActivity.class);
                startActivity(todaySaleIntent);
            }
        });

        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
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
                Intent stockIntent = new Intent(AddActivity.this, StockReportActivity.class);
                startActivity(stockIntent);
            }
        });

        stockReportBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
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
            public void onClick(View view) {
                Intent myOrdersIntent = new Intent(AddActivity.this, MyOrdersActivity.class);
                startActivity(myOrdersIntent);
            }
        });
        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        // Styled only; no listener is attached to these two rows in this class.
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
                Intent myProfileIntent = new Intent(AddActivity.this, MyProfileActivity.class);
                startActivity(myProfileIntent);
            }
        });
        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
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
            public void onClick(View view) {
                Intent settingsIntent = new Intent(AddActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
            }
        });
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        // The user guide row is likewise only styled.
        userGuideBtn = (RelativeLayout) findViewById(R.id.user_guide_btn);
        userGuideTxt = (TextView) findViewById(R.id.user_guide_txt);
        userGuideTxt.setTypeface(helvetica55Face);
        contactDeveloperBtn = (RelativeLayout) findViewById(R.id.contact_developer_btn);
        contactDeveloperTxt = (TextView) findViewById(R.id.contact_developer_txt);
        contactDeveloperTxt.setTypeface(helvetica55Face);
        // Opens an email chooser with a prefilled subject and a body listing the employee name,
        // uid, license number, the version preferences and the device maker, model and SDK level.
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","contact@appmaker.example", null
                ));
                i.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                i.putExtra(Intent.EXTRA_TEXT,   "Employee Name: " + pref.getString("name", "")+ "\n" +
                                                "Employee ID: " + pref.getString("uid", "") + "\n" +
                                                " License ID: " + pref.getString("license_number", "") + "\n" +
                                                " Version number: " + pref.getString("versionName", "") + "\n" +
                                                " Version date: " + pref.getString("versionDate", "") + "\n" +
                                                " Device name:" + Build.MANUFACTURER + "\n" +
                                                " Device model:" + Build.MODEL + "\n" +
                                                " Device OS:" + Build.VERSION.SDK_INT+ "\n\n");

                startActivity(Intent.createChooser(i, "Send email"));
            }
        });

        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        Drawable drawable = view.getBackground();
                        drawable.setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:{
                        Drawable drawable = view.getBackground();
                        drawable.clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }

                return false;
            }
        });

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        // Hidden until a message needs showing.
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility check makes a second tap harmless.
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        homeBtn = (ImageView) findViewById(R.id.home_btn);
        // Returns to MainActivity in a new cleared task; the form's contents are discarded and
        // nothing is saved.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AddActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        // Stays hidden until postMerchant shows it.
        indicatorLayout.setVisibility(View.GONE);

        animImg = (ImageView) findViewById(R.id.anim_img);
        // The background has to be an animation-list drawable for the cast on the next line to
        // succeed.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // Get the background, which has been compiled to an AnimationDrawable object.
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        add_new_txt = (TextView) findViewById(R.id.add_new_txt);
        add_new_txt.setTypeface(helveticaLt);

        parentScroll = (LockableScrollView) findViewById(R.id.parent_scroll);

        businessNameHintTxt = (TextView) findViewById(R.id.business_name_hint_txt);
        businessNameHintTxt.setTypeface(helvetica65Face);
        typeHintTxt = (TextView) findViewById(R.id.type_hint_txt);
        typeHintTxt.setTypeface(helvetica65Face);
        addressHintTxt = (TextView) findViewById(R.id.address_hint_txt);
        addressHintTxt.setTypeface(helvetica65Face);
        subaddressHintTxt = (TextView) findViewById(R.id.subaddress_hint_txt);
        subaddressHintTxt.setTypeface(helvetica65Face);
        zoneHintTxt = (TextView) findViewById(R.id.zone_hint_txt);
        zoneHintTxt.setTypeface(helvetica65Face);
        contactPersonNameHintTxt = (TextView) findViewById(R.id.contact_person_name_hint_txt);
        contactPersonNameHintTxt.setTypeface(helvetica65Face);
        contactNumberHintTxt = (TextView) findViewById(R.id.contact_number_hint_txt);
        contactNumberHintTxt.setTypeface(helvetica65Face);
        cnicNumberHintTxt = (TextView) findViewById(R.id.cnic_number_hint_txt);
        cnicNumberHintTxt.setTypeface(helvetica65Face);
        emailHintTxt = (TextView) findViewById(R.id.email_hint_txt);
        emailHintTxt.setTypeface(helvetica65Face);
        ntnHintTxt = (TextView) findViewById(R.id.ntn_hint_txt);
        ntnHintTxt.setTypeface(helvetica65Face);
        stnHintTxt = (TextView) findViewById(R.id.stn_hint_txt);
        stnHintTxt.setTypeface(helvetica65Face);


        businessNameET = (EditText) findViewById(R.id.business_name_et);
        businessNameET.setTypeface(helveticaLt);
        businessAddressET = (EditText) findViewById(R.id.business_address_et);
        businessAddressET.setTypeface(helveticaLt);
        // Geocodes the GPS position; GetAddressFromLatLng also sets the field itself and returns
        // an empty string when no address is found, which leaves the field empty.
        businessAddressET.setText(GetAddressFromLatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude()));
        mapBtn = (ImageButton) findViewById(R.id.map_btn);
        subAddressET = (EditText) findViewById(R.id.sub_address_et);
        subAddressET.setTypeface(helveticaLt);
        contactPersonNameET = (EditText) findViewById(R.id.contact_person_name_et);
        contactPersonNameET.setTypeface(helveticaLt);
        contactNumberET = (EditText) findViewById(R.id.contact_number_et);
        contactNumberET.setTypeface(helveticaLt);
        cnicNumberET = (EditText) findViewById(R.id.cnic_number_et);
        cnicNumberET.setTypeface(helveticaLt);
        cnicScanBtn = (ImageButton) findViewById(R.id.cnic_btn);
        emailET = (EditText) findViewById(R.id.email_et);
        emailET.setTypeface(helveticaLt);
        gstNumbetET = (EditText) findViewById(R.id.stn_et);
        gstNumbetET.setTypeface(helveticaLt);
        ntnNumberET = (EditText) findViewById(R.id.ntn_et);
        ntnNumberET.setTypeface(helveticaLt);

        // Hides the hint and shows the cursor while the field has focus, and puts back the hint
        // text and hides the cursor when focus leaves; the seven listeners after it repeat this
        // with their own hint text.
        businessNameET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    businessNameET.setHint("");
                    businessNameET.setCursorVisible(true);
                }
                else
                {
                    businessNameET.setHint("Business name");
                    businessNameET.setCursorVisible(false);
                }
            }
        });

        businessAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    businessAddressET.setHint("");
                    businessAddressET.setCursorVisible(true);
                }
                else
                {
                    businessAddressET.setHint("Address");
                    businessAddressET.setCursorVisible(false);
                }
            }
        });

        subAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    subAddressET.setHint("");
                    subAddressET.setCursorVisible(true);
                }
                else
                {
                    subAddressET.setHint("Sub address");
                    subAddressET.setCursorVisible(false);
                }
            }
        });

        contactPersonNameET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    contactPersonNameET.setHint("");
                    contactPersonNameET.setCursorVisible(true);
                }
                else
                {
                    contactPersonNameET.setHint("Owner name");
                    contactPersonNameET.setCursorVisible(false);
                }
            }
        });

        contactNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    contactNumberET.setHint("");
                    contactNumberET.setCursorVisible(true);
                }
                else
                {
                    contactNumberET.setHint("Contact number");
                    contactNumberET.setCursorVisible(false);
                }
            }
        });

        cnicNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    cnicNumberET.setHint("");
                    cnicNumberET.setCursorVisible(true);
                }
                else
                {
                    cnicNumberET.setHint("Enter CNIC number");
                    cnicNumberET.setCursorVisible(false);
                }
            }
        });

        emailET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    emailET.setHint("");
                    emailET.setCursorVisible(true);
                }
                else
                {
                    emailET.setHint("Email");
                    emailET.setCursorVisible(false);
                }
            }
        });

        gstNumbetET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    gstNumbetET.setHint("");
                    gstNumbetET.setCursorVisible(true);
                }
                else
                {
                    gstNumbetET.setHint("STN");
                    gstNumbetET.setCursorVisible(false);
                }
            }
        });

        ntnNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    ntnNumberET.setHint("");
                    ntnNumberET.setCursorVisible(true);
                }
                else
                {
                    ntnNumberET.setHint("NTN");
                    ntnNumberET.setCursorVisible(false);
                }
            }
        });

        // On the keyboard's done action this hides the soft keyboard and reports the action
        // handled; other actions return false so the default handling continues. The other fields
        // get the same listener below.
        businessNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        businessAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        contactPersonNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        contactNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        cnicNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        emailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        gstNumbetET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        ntnNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        subAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        // Acts only when some view has focus; otherwise it does nothing.
        hideSoftKeyboard();

        zoneExpListView = (ExpandableListView) findViewById(R.id.zone_exp_listview);
        typeExpListView = (ExpandableListView) findViewById(R.id.type_exp_listview);

        // preparing list data
        prepareListDataZone();
        // Both lists must be filled before the adapters are built on the next lines, since they
        // take the header lists and child maps as arguments.
        prepareListDataType();

        zoneListAdapter = new AddZoneCustomExpAdapter(this, listDataHeader, listDataChild);
        typeListAdapter = new AddTypeCustomExpAdapter(this, listDataHeaderTwo, listDataChildTwo);

        // setting list adapter
        zoneExpListView.setAdapter(zoneListAdapter);
        typeExpListView.setAdapter(typeListAdapter);

        // Removes the default expand arrows from the zone list.
        zoneExpListView.setGroupIndicator(null);
        zoneExpListView.setChildIndicator(null);

        // Marks the tapped row with a tick and colour, stores the zone at childPosition in
        // zoneArr, then after 300 ms collapses the group and writes the zone name into the
        // adapter's static header text; the delay lets the tick show before the list closes.
        // Returning false keeps the default child click handling.
        zoneExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition,
                                        final int childPosition, long id) {

                ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                tickImg.setVisibility(View.VISIBLE);

                TextView textView = (TextView) v.findViewById(R.id.child_zone_txt);
                textView.setTextColor(Color.parseColor("#72B669"));

                // childPosition indexes zoneArr directly, so tapping the third row picks
                // zoneArr.get(2).
                selectedZoneName = zoneArr.get(childPosition).getzone_name();
                selectedZoneID = zoneArr.get(childPosition).getzone_id();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        parent.collapseGroup(groupPosition);
                        AddZoneCustomExpAdapter.headerZoneTxt.setText(selectedZoneName);

                    }
                }, 300);

               Log.e("selectedZoneName: ", selectedZoneName + ", selectedZoneID: " + selectedZoneID);

                return false;
            }
        });

        // On Lollipop and later the list height is recomputed to fit what will be showing after
        // the tap; earlier versions get a fixed 300 pixel height and the outer scroll is locked.
        // Returning false lets the list expand or collapse as usual.
        zoneExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    setListViewHeight(parent, groupPosition);
                }
                else
                {
                    parentScroll.setScrollingEnabled(false);
                    RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, 300);
                    listviewParams.addRule(RelativeLayout.BELOW, R.id.zone_hint_txt);
                    listviewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.sub_address_et);
                    listviewParams.addRule(RelativeLayout.ALIGN_START, R.id.sub_address_et);
                    listviewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sub_address_et);
                    listviewParams.addRule(RelativeLayout.ALIGN_END, R.id.sub_address_et);
                    listviewParams.setMargins(0, 15, 0, 0);
                    zoneExpListView.setLayoutParams(listviewParams);
                }
                return false;
            }
        });

        zoneExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Closes the keyboard so it does not cover the opened list.
                hideSoftKeyboard();
            }
        });

        zoneExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Undoes the open state: scrolling back on, height back to wrap content, top
                // margin 10 instead of the 15 used while open.
                parentScroll.setScrollingEnabled(true);
                RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT);
                listviewParams.addRule(RelativeLayout.BELOW, R.id.zone_hint_txt);
                listviewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.sub_address_et);
                listviewParams.addRule(RelativeLayout.ALIGN_START, R.id.sub_address_et);
                listviewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sub_address_et);
                listviewParams.addRule(RelativeLayout.ALIGN_END, R.id.sub_address_et);
                listviewParams.setMargins(0, 10, 0, 0);
                zoneExpListView.setLayoutParams(listviewParams);
            }
        });

        // Reads the type name from the tapped row's text and looks up its ID through db.getTypeID
        // with that name, so the ID depends on the text shown; then, as for zones, collapses after
        // 300 ms and puts the name in the header.
        typeExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition,
                                        final int childPosition, long id) {

                ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                tickImg.setVisibility(View.VISIBLE);

                TextView textView = (TextView) v.findViewById(R.id.child_zone_txt);
                textView.setTextColor(Color.parseColor("#72B669"));

                selectedTypeName = textView.getText().toString();
                selectedTypeID = db.getTypeID(selectedTypeName);

                final Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        parent.collapseGroup(groupPosition);
                        AddTypeCustomExpAdapter.headerZoneTxt.setText(selectedTypeName);

                    }
                }, 300);

                return false;
            }
        });

        typeExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
            {
                // Pre-Lollipop devices get a fixed 500 pixel height here, aligned between home_btn
                // and business_name_et, unlike the zone list's 300 pixels under sub_address_et.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    setListViewHeight(parent, groupPosition);
                }
                else
                {
                    parentScroll.setScrollingEnabled(false);
                    RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, 500);
                    listviewParams.addRule(RelativeLayout.BELOW, R.id.type_hint_txt);
                    listviewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_btn);
                    listviewParams.addRule(RelativeLayout.ALIGN_START, R.id.home_btn);
                    listviewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_name_et);
                    listviewParams.addRule(RelativeLayout.ALIGN_END, R.id.business_name_et);
                    listviewParams.setMargins(0, 15, 0, 0);
                    typeExpListView.setLayoutParams(listviewParams);
                }
                return false;
            }
        });

        typeExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                hideSoftKeyboard();
            }
        });

        typeExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Same restore as the zone list: scroll enabled, wrap content height, margin 10.
                parentScroll.setScrollingEnabled(true);
                RelativeLayout.LayoutParams listviewParams = new RelativeLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.WRAP_CONTENT);
                listviewParams.addRule(RelativeLayout.BELOW, R.id.type_hint_txt);
                listviewParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_btn);
                listviewParams.addRule(RelativeLayout.ALIGN_START, R.id.home_btn);
                listviewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_name_et);
                listviewParams.addRule(RelativeLayout.ALIGN_END, R.id.business_name_et);
                listviewParams.setMargins(0, 10, 0, 0);
                typeExpListView.setLayoutParams(listviewParams);
            }
        });

        // countdown timer for stringrequest service. If time exceeds to 40 seconds, the request is cancelled and the customer is saved offline
        timer = new CountDownTimer(40000, 1000) {

            // onTick does nothing; only the end of the countdown matters.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // Cancels the post and every request under ADD_CUSTOMER_TAG so a late reply does
                // not run the success path after the customer has been stored offline.
                stringRequest.cancel();

                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);

                timer.cancel();

                // The message is saved in the preferences rather than shown here because the
                // method ends by replacing this screen with MainActivity in a cleared task.
                pref.edit().putString("custom_toast_message", "Slow internet connection. Customer has been saved.").apply();

                // A point stored under customerLatLng takes precedence over the live GPS reading
                // as the customer's location.
                if (pref.contains("customerLatLng")) {

                    String strLatLng = pref.getString("customerLatLng", "");

                    // The serial is one more than the largest stored customer serial, or 1 when
                    // getMaxCustomerSerial returns null; a maximum of 7 gives 8. customer_tempid
                    // fills both the id and temp id slots, so RefreshCustomerDB can later match
                    // the server row back to this one.
                    db.addOfflineCustomerData(
                            new CustomerModel(
                                    customer_tempid, //customer ID
                                    businessNameET.getText().toString(), //businessname
                                    contactPersonNameET.getText().toString(),  //customer_name
                                    emailET.getText().toString(),                 //email
                                    businessAddressET.getText().toString(),       //address
                                    subAddressET.getText().toString(),           //subaddress
                                    contactNumberET.getText().toString(),       //mobile
                                    cnicNumberET.getText().toString(),         //cnic
                                    selectedZoneID,                           //zone id
                                    pref.getString("customerLatLng", ""),               //location
                                    selectedTypeID,                          //type id
                                    gstNumbetET.getText().toString(),       //gst_number
                                    ntnNumberET.getText().toString(),      //ntn_number
                                    "", //timestamp
                                    0.0, //distance
                                    "offline",//customer_publish_type
                                    "PUBLISHED",
                                    "0",//customer have order
                                    "0",//customer visited
                                    "", //customer have order timestamp
                                    String.valueOf(db.getMaxCustomerSerial() == null ? 1 : Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                    customer_tempid,
                                    pref.getString("gst_value", "0"),
                                    pref.getString("gst_nonfiler", "0"),
                                    pref.getString("advance_tax", "0"),
                                    pref.getString("advance_tax_nonfiler", "0"),
                                    "0",
                                    "0"
                            ), cnicImageStr, cnicImageName
                    );

                    pref.edit().remove("customerLatLng").apply();

                }
                else {

                    db.addOfflineCustomerData(
                            new CustomerModel(
                                    customer_tempid, //customer ID
                                    businessNameET.getText().toString(), //businessname
                                    contactPersonNameET.getText().toString(),  //customer_name
                                    emailET.getText().toString(),                 //email
                                    businessAddressET.getText().toString(),       //address
                                    subAddressET.getText().toString(),           //subaddress
                                    contactNumberET.getText().toString(),       //mobile
                                    cnicNumberET.getText().toString(),         //cnic
                                    selectedZoneID,                           //zone id
                                    gpsTracker.latitude + "," + gpsTracker.longitude,               //location
                                    selectedTypeID,                          //type id
                                    gstNumbetET.getText().toString(),       //gst_number
                                    ntnNumberET.getText().toString(),      //ntn_number
                                    "", //timestamp
                                    0.0, //distance
                                    "offline",//customer_publish_type
                                    "PUBLISHED",
                                    "0",//customer have order
                                    "0",//customer visited
                                    "", //customer have order timestamp
                                    String.valueOf(db.getMaxCustomerSerial() == null ? 1 : Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                    customer_tempid,
                                    pref.getString("gst_value", "0"),
                                    pref.getString("gst_nonfiler", "0"),
                                    pref.getString("advance_tax", "0"),
                                    pref.getString("advance_tax_nonfiler", "0"),
                                    "0",
                                    "0"
                            ), cnicImageStr, cnicImageName
                    );

                }

                // Clearing the stored point means the next form starts from the GPS reading unless
                // a new point is chosen.
                pref.edit().remove("customerLatLng").apply();

                indicatorLayout.setVisibility(RelativeLayout.GONE);
                frameAnimation.stop();

                // Starts MainActivity in a fresh task, removing this screen.
                Intent i = new Intent(AddActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        };

        addPictureBtn = (Button) findViewById(R.id.add_picture_btn);
        addPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On Marshmallow and later both storage and camera must be granted; with storage
                // missing it is requested first and camera is requested on a later tap, one
                // permission per tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isExternalStorageAllowed() && isCameraAllowed()) {
                        selectPhotoClicked();
                    } else {
                        if (!isExternalStorageAllowed()) {
                            requestExternalStoragePermission();
                        } else {
                            requestCameraPermission();
                        }
                    }
                } else {
                    // Earlier versions grant permissions at install time, so the photo is taken
                    // directly.
                    selectPhotoClicked();
                }

            }
        });

        // countdown timer for refresh customer data service. If time exceeds to 15 seconds, request will timeout and a toast message is stored
        refreshCustomerTimer = new CountDownTimer(15000, 1000) {

            // Ticks are ignored; only onFinish acts.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // By this point the server has already accepted the customer, so the message
                // reports added but not synced instead of saving offline.
                AppController.getInstance().cancelPendingRequests(REFRESH_CUSTOMER_TAG);

                refreshCustomerTimer.cancel();

                pref.edit().putString("custom_toast_message", "Slow internet connection. Customer added but not synced.").apply();

                indicatorLayout.setVisibility(RelativeLayout.GONE);
                frameAnimation.stop();

                Intent i = new Intent(AddActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

            }
        };

        Drawable drawable = getResources().getDrawable(R.drawable.add_alert_et_icon);
        errorIcon = drawable;
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());

        // Generated once per screen instance, so a second attempt from the same form reuses the
        // same temp id.
        customer_tempid = String.valueOf(System.currentTimeMillis()/1000) + pref.getString("uid", "") + getRandomString() + "_ct";

        addBtn = (Button) findViewById(R.id.add_btn);
        addBtn.setTypeface(helvetica65Face);

        gpsTracker = new GPSTracker(this);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The CNIC number is required only when customerMandatoryField equals 9, compared
                // ignoring case, with 0 as the default when the preference is missing; with the
                // value 9 and an empty CNIC the form fails, with any other value the CNIC field is
                // not checked.
                if (businessNameET.getText().toString().length() != 0 && contactPersonNameET.getText().toString().length() != 0 &&
                        businessAddressET.getText().toString().length() != 0 && contactNumberET.getText().toString().length() != 0
                        && selectedZoneID.length() != 0 &&  selectedTypeID.length() != 0 &&
                        (!pref.getString("customerMandatoryField", "0").equalsIgnoreCase("9") || cnicNumberET.getText().toString().length() != 0)) {

                    // Disabled before any network or database work starts.
                    addBtn.setEnabled(false);

                    Log.e("selectedZone", selectedZoneID);

                    // A model filled with setters for the post; the offline paths use the full
                    // constructor with serial and flags instead.
                    CustomerModel customerModel = new CustomerModel();

                    // Connectivity decides the route: online posts the form, offline stores it
                    // locally and closes the screen.
                    if (isNetworkAvailable()) {
                        // A point saved under customerLatLng is preferred over the live GPS
                        // reading.
                        if (pref.contains("customerLatLng")) {

                            customerModel.setCustomer_businessname(businessNameET.getText().toString());
                            customerModel.setCustomer_customername(contactPersonNameET.getText().toString());
                            customerModel.setCustomer_email(emailET.getText().toString());
                            customerModel.setCustomer_address(businessAddressET.getText().toString());
                            customerModel.setCustomer_subaddress(subAddressET.getText().toString());
                            customerModel.setCustomer_mobile(contactNumberET.getText().toString());
                            customerModel.setCustomer_cnic(cnicNumberET.getText().toString());
                            customerModel.setCustomer_zoneid(selectedZoneID);
                            customerModel.setCustomer_location(pref.getString("customerLatLng", ""));
                            customerModel.setCustomer_typeid(selectedTypeID);
                            customerModel.setCustomer_gstnumber(gstNumbetET.getText().toString());
                            customerModel.setCustomer_ntnnumber(ntnNumberET.getText().toString());
                            customerModel.setCustomer_gst_reg_value(pref.getString("gst_value", "0"));
                            customerModel.setCustomer_gst_non_reg_value(pref.getString("gst_nonfiler", "0"));
                            customerModel.setCustomer_advance_tax_filer_value(pref.getString("advance_tax", "0"));
                            customerModel.setCustomer_advance_tax_non_filer_value(pref.getString("advance_tax_nonfiler", "0"));
                            customerModel.setCustomer_gst_status("0");
                            customerModel.setCustomer_ntn_status("0");

                        } else {

                            customerModel.setCustomer_businessname(businessNameET.getText().toString());
                            customerModel.setCustomer_customername(contactPersonNameET.getText().toString());
                            customerModel.setCustomer_email(emailET.getText().toString());
                            customerModel.setCustomer_address(businessAddressET.getText().toString());
                            customerModel.setCustomer_subaddress(subAddressET.getText().toString());
                            customerModel.setCustomer_mobile(contactNumberET.getText().toString());
                            customerModel.setCustomer_cnic(cnicNumberET.getText().toString());
                            customerModel.setCustomer_zoneid(selectedZoneID);
                            // With no stored point the location is the tracker's latitude and
                            // longitude joined by a comma, for example 24.8,67.0.
                            customerModel.setCustomer_location(gpsTracker.latitude + "," + gpsTracker.longitude);
                            customerModel.setCustomer_typeid(selectedTypeID);
                            customerModel.setCustomer_gstnumber(gstNumbetET.getText().toString());
                            customerModel.setCustomer_ntnnumber(ntnNumberET.getText().toString());
                            customerModel.setCustomer_gst_reg_value(pref.getString("gst_value", "0"));
                            customerModel.setCustomer_gst_non_reg_value(pref.getString("gst_nonfiler", "0"));
                            customerModel.setCustomer_advance_tax_filer_value(pref.getString("advance_tax", "0"));
                            customerModel.setCustomer_advance_tax_non_filer_value(pref.getString("advance_tax_nonfiler", "0"));
                            customerModel.setCustomer_gst_status("0");
                            customerModel.setCustomer_ntn_status("0");

                        }
                        // The request is queued before the 40 second timer starts, so
                        // stringRequest is already set when the timer's onFinish cancels it.
                        postMerchant(customerModel);

                        timer.start();

                    } else {

                        // Offline the record goes straight into the offline customer table with
                        // publish type offline, together with the CNIC image data.
                        if (pref.contains("customerLatLng")) {

                                db.addOfflineCustomerData(
                                        new CustomerModel(
                                                customer_tempid, //customer ID
                                                businessNameET.getText().toString(), //businessname
                                                contactPersonNameET.getText().toString(),  //customer_name
                                                emailET.getText().toString(),                 //email
                                                businessAddressET.getText().toString(),       //address
                                                subAddressET.getText().toString(),           //subaddress
                                                contactNumberET.getText().toString(),       //mobile
                                                cnicNumberET.getText().toString(),         //cnic
                                                selectedZoneID,                           //zone id
                                                pref.getString("customerLatLng", ""),               //location
                                                selectedTypeID,                          //type id
                                                gstNumbetET.getText().toString(),       //gst_number
                                                ntnNumberET.getText().toString(),      //ntn_number
                                                "", //timestamp
                                                0.0, //distance
                                                "offline",//customer_publish_type
                                                "PUBLISHED",
                                                "0",//customer have order
                                                "0",//customer visited
                                                "", //customer have order timestamp
                                                String.valueOf(db.getMaxCustomerSerial() == null ? 1 : Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                                customer_tempid,
                                                pref.getString("gst_value", "0"),
                                                pref.getString("gst_nonfiler", "0"),
                                                pref.getString("advance_tax", "0"),
                                                pref.getString("advance_tax_nonfiler", "0"),
                                                "0",
                                                "0"
                                        ), cnicImageStr, cnicImageName
                                );

                                pref.edit().remove("customerLatLng").apply();
                                Log.e("pref LatLng", pref.getString("customerLatLng", ""));

                        }
                        else {

                                db.addOfflineCustomerData(
                                        new CustomerModel(
                                                customer_tempid, //customer ID
                                                businessNameET.getText().toString(), //businessname
                                                contactPersonNameET.getText().toString(),  //customer_name
                                                emailET.getText().toString(),                 //email
                                                businessAddressET.getText().toString(),       //address
                                                subAddressET.getText().toString(),           //subaddress
                                                contactNumberET.getText().toString(),       //mobile
                                                cnicNumberET.getText().toString(),         //cnic
                                                selectedZoneID,                           //zone id
                                                gpsTracker.latitude + "," + gpsTracker.longitude,               //location
                                                selectedTypeID,                          //type id
                                                gstNumbetET.getText().toString(),       //gst_number
                                                ntnNumberET.getText().toString(),      //ntn_number
                                                "", //timestamp
                                                0.0, //distance
                                                "offline",//customer_publish_type
                                                "PUBLISHED",
                                                "0",//customer have order
                                                "0",//customer visited
                                                "", //customer have order timestamp
                                                String.valueOf(db.getMaxCustomerSerial() == null ? 1 : Integer.parseInt(db.getMaxCustomerSerial()) + 1),
                                                customer_tempid,
                                                pref.getString("gst_value", "0"),
                                                pref.getString("gst_nonfiler", "0"),
                                                pref.getString("advance_tax", "0"),
                                                pref.getString("advance_tax_nonfiler", "0"),
                                                "0",
                                                "0"
                                        ), cnicImageStr, cnicImageName
                                );

                            Log.e("gpsTracker.LatLng", gpsTracker.latitude + "," + gpsTracker.longitude);
                        }

                        // finish returns to the previous screen, unlike the timeout path which
                        // starts MainActivity afresh.
                        pref.edit().putString("custom_toast_message", "Customer record has been saved in offline mode, you can place orders of this customer in offline mode. Please connect to the internet to save changes online.").apply();
                        pref.edit().remove("customerLatLng").apply();
                        indicatorLayout.setVisibility(RelativeLayout.GONE);
                        frameAnimation.stop();
                        finish();

                    }
                }
                else {

                    // Flags only the first missing field per tap, in the order business name,
                    // address, contact person, contact number, CNIC, area, type; area and type
                    // have no edit box, so they use the banner.
                    if (businessNameET.getText().toString().length() == 0) {
                        businessNameET.setError("Required!", errorIcon);
                    }
                    else if (businessAddressET.getText().toString().length() == 0) {
                        businessAddressET.setError("Required!", errorIcon);
                    }
                    else if (contactPersonNameET.getText().toString().length() == 0) {
                        contactPersonNameET.setError("Required!", errorIcon);
                    }
                    else if (contactNumberET.getText().toString().length() == 0) {
                        contactNumberET.setError("Required!", errorIcon);
                    }
                    else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("9") && cnicNumberET.getText().toString().length() == 0)
                    {
                        cnicNumberET.setError("Required!", errorIcon);
                    }
                    else if (selectedZoneID.length() == 0)
                    {
                        // The banner hides itself after 3 seconds.
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select area.");
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                toastLayout.setVisibility(View.GONE);

                            }
                        }, 3000);
                    }
                    else if (selectedTypeID.length() == 0)
                    {
                        // Type is checked last, so its banner appears only once an area has been
                        // chosen.
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select type.");
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                toastLayout.setVisibility(View.GONE);

                            }
                        }, 3000);
                    }
                }
            }
        });

        // update customer location
        gpsTracker = new GPSTracker(this);
        // Online, opens MapActivity with the extra Activity set to Add; offline, stores the
        // current GPS point under customerLatLng when a fix can be had and explains that the map
        // is unavailable. Both offline branches do the same thing whatever the mode extra holds.
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()) {
                    Intent i = new Intent(AddActivity.this, MapActivity.class);
                    i.putExtra("Activity", "Add");
                    startActivity(i);
                } else {

                    // Reads the mode extra of the intent that started this screen.
                    if (getIntent().getStringExtra("mode").equals("offline")) {

                        if (gpsTracker.canGetLocation()) {

                            String latitude = Double.toString(gpsTracker.getLatitude());
                            String longitude = Double.toString(gpsTracker.getLongitude());

                            // Saved as latitude,longitude text, the same shape the save paths read
                            // back from customerLatLng.
                            pref.edit().putString("customerLatLng", latitude + "," + longitude).apply();

                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Sorry, this feature is not available in offline mode but your current location has been updated whereas you can manually enter address.");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    toastLayout.setVisibility(View.GONE);

                                }
                            }, 3000);
                        }
                    } else {

                        if (gpsTracker.canGetLocation()) {

                            String latitude = Double.toString(gpsTracker.getLatitude());
                            String longitude = Double.toString(gpsTracker.getLongitude());

                            pref.edit().putString("customerLatLng", latitude + "," + longitude).apply();

                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Sorry, this feature is not available in offline mode but your current location has been updated whereas you can manually enter address.");
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        }
                    }
                }
            }
        });

        // Opens a dialog offering a barcode scan or a photo of the CNIC.
        cnicScanBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                showCNICDialog();

            }
        });

    }

    /**
     * Asks the platform Geocoder for one address at the point and uses its first address line; a
     * non-empty line is also written into businessAddressET. Returns an empty string when there is
     * no result or the lookup throws IOException.
     */
    public String GetAddressFromLatLng(double lat, double lng) {

        LatLng position = new LatLng(lat, lng);
        String sAdd = "";
        Geocoder geo = new Geocoder(AddActivity.this, Locale.getDefault());
        try {
            List<Address> addresses = geo.getFromLocation(lat, lng, 1);
            // Guards against a null or empty result list, which is what comes back when nothing is
            // found.
            if (addresses != null && addresses.size() > 0) {
                sAdd = addresses.get(0).getAddressLine(0);

                if (!sAdd.isEmpty()){
                    businessAddressET.setText(sAdd);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sAdd;
    }

    /**
     * Takes the business photo: builds a file in the external storage root named from the business
     * name, zone ID and type ID, for example Shop_3_5.png for name Shop, zone 3 and type 5, and
     * asks the camera app to write there under request code 0.
     */
    public void selectPhotoClicked(){
        //Capture image from camera
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isExternalStorageAllowed() && isCameraAllowed()) {

                // The name follows whatever is typed and selected at the moment of the tap, so
                // onImageResultBack has to rebuild the same name to find the file.
                String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";
                String pathname2 = Environment.getExternalStorageDirectory() + "/" + filename;
                File newfile = new File(pathname2);
                // The authority dalrebex.targets must match a FileProvider declared in the
                // manifest for getUriForFile to succeed.
                imageUri = FileProvider.getUriForFile(AddActivity.this, "dalrebex.targets", newfile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // Lets the camera app access the shared URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivityForResult(intent, 0);
            } else {
                if (!isExternalStorageAllowed()) {
                    requestExternalStoragePermission();
                } else {
                    requestCameraPermission();
                }
            }
        }
        else {

            // Pre-Marshmallow devices skip the runtime check and build the same file and intent.
            String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";
            String pathname2 = Environment.getExternalStorageDirectory() + "/" + filename;
            File newfile = new File(pathname2);
            imageUri = FileProvider.getUriForFile(AddActivity.this, "dalrebex.targets", newfile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(intent, 0);
        }
    }

    /**
     * Builds and shows a titleless dialog with two buttons: scan the CNIC barcode or photograph
     * the card. Tapping outside it closes it, and onActivityResult dismisses it when a result
     * comes back.
     */
    public void showCNICDialog()
    {
        scanDialog = new Dialog(AddActivity.this);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(true);
        scanDialog.setContentView(R.layout.cnic_dialog);

        Button scanBtn = (Button) scanDialog.findViewById(R.id.scan_btn);
        scanBtn.setTypeface(helvetica65Face);
        scanBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Records the choice before any permission request so the permission result can
                // resume it.
                cnicOption = "scan";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed()) {

                        final FragmentManager fragmentManager = getFragmentManager();

                        // Remove the previous scanner fragment
                        final FragmentTransaction fragmentTransaction
                                = fragmentManager.beginTransaction();
                        // Any scanner fragment already in fm_container is removed before the
                        // reader screen starts; commitAllowingStateLoss lets this commit go
                        // through even after the activity state has been saved.
                        final Fragment fragment = fragmentManager.
                                findFragmentById(R.id.fm_container);
                        if (fragment != null)
                        {
                            fragmentTransaction.remove(fragment);
                        }
                        fragmentTransaction.commitAllowingStateLoss();

                        launchBarCodeActivity();
                    } else {
                        requestCameraPermission();
                    }
                } else {
                    final FragmentManager fragmentManager = getFragmentManager();

                    // Remove the previous scanner fragment
                    final FragmentTransaction fragmentTransaction
                            = fragmentManager.beginTransaction();
                    final Fragment fragment = fragmentManager.
                            findFragmentById(R.id.fm_container);
                    if (fragment != null)
                    {
                        fragmentTransaction.remove(fragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();

                    launchBarCodeActivity();
                }
            }
        });

        Button pictureBtn = (Button) scanDialog.findViewById(R.id.take_picture_btn);
        pictureBtn.setTypeface(helvetica65Face);
        pictureBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The picture needs both camera and storage; camera is requested first here, the
                // reverse of the business photo button.
                cnicOption = "picture";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed() && isExternalStorageAllowed()) {
                        startCnicPictureCapture();
                    } else {
                        if (!isCameraAllowed()) {
                            requestCameraPermission();
                        } else {
                            requestExternalStoragePermission();
                        }
                    }
                } else {
                    startCnicPictureCapture();
                }
            }
        });

        scanDialog.show();
    }

    /**
     * True when write access to external storage is granted.
     */
    private boolean isExternalStorageAllowed(){
        int result = ContextCompat.checkSelfPermission(AddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The rationale branch is empty; the permission request is made whatever it returns, under
     * WRITE_EXTERNAL_PERMISSION_CODE.
     */
    private void requestExternalStoragePermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){

        }
        ActivityCompat.requestPermissions(AddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_CODE);
    }

    /**
     * True when camera access is granted.
     */
    private boolean isCameraAllowed(){
        int result = ContextCompat.checkSelfPermission(AddActivity.this, Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission(){
        // As with storage, the rationale result is unused and the camera request is sent every
        // time.
        if (ActivityCompat.shouldShowRequestPermissionRationale(AddActivity.this, Manifest.permission.CAMERA)){

        }
        ActivityCompat.requestPermissions(AddActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    /**
     * Resumes what the user was doing once a permission is granted. A granted camera result opens
     * the reader when cnicOption is scan, and otherwise starts the CNIC picture or asks for
     * storage next; a granted storage result starts the CNIC picture or asks for camera. A denial
     * shows a 1.8 second banner and asks for the same permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE){
            // An empty grantResults array, which the system delivers when the request is
            // interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (cnicOption.equals("scan")) {
                    final FragmentManager fragmentManager = getFragmentManager();

                    // Remove the previous scanner fragment
                    final FragmentTransaction fragmentTransaction
                            = fragmentManager.beginTransaction();
                    final Fragment fragment = fragmentManager.
                            findFragmentById(R.id.fm_container);
                    if (fragment != null)
                    {
                        fragmentTransaction.remove(fragment);
                    }
                    fragmentTransaction.commitAllowingStateLoss();

                    launchBarCodeActivity();
                }
                else
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isCameraAllowed() && isExternalStorageAllowed()) {
                            startCnicPictureCapture();
                        } else {
                            if (!isCameraAllowed()) {
                                requestCameraPermission();
                            } else {
                                requestExternalStoragePermission();
                            }
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, requestCode);
                    }
                }
            } else {
                // You don't have permission
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You denied the permission. It is mandatory to grant camera permissions in order to use this feature.");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        toastLayout.setVisibility(View.GONE);

                    }
                }, 1800);
                requestCameraPermission();
            }
        }
        else if (requestCode == WRITE_EXTERNAL_PERMISSION_CODE)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed() && isExternalStorageAllowed()) {
                        startCnicPictureCapture();
                    } else {
                        if (!isCameraAllowed()) {
                            requestCameraPermission();
                        } else {
                            requestExternalStoragePermission();
                        }
                    }
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, requestCode);
                }
            } else {
                // You don't have permission
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You denied the permission. It is mandatory to grant storage permissions in order to use this feature.");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        toastLayout.setVisibility(View.GONE);

                    }
                }, 1800);
                requestExternalStoragePermission();
            }
        }
        else
        {
            // Any other request code shows a combined banner and asks for the camera if it is
            // missing, else for storage.
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("You denied the permission. It is mandatory to grant camaera and storage permissions in order to use this feature.");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    toastLayout.setVisibility(View.GONE);

                }
            }, 1800);

            if (!isCameraAllowed()) {
                requestCameraPermission();
            } else {
                requestExternalStoragePermission();
            }
        }
    }

    /**
     * Starts the barcode reader for a result under BARCODE_READER_ACTIVITY_REQUEST; the two flags
     * are passed to BarcodeReaderActivity.getLaunchIntent as given.
     */
    private void launchBarCodeActivity(){
        startActivityForResult(BarcodeReaderActivity.getLaunchIntent(this, true, false), BARCODE_READER_ACTIVITY_REQUEST);
    }

    /**
     * Captures the CNIC photo to customer_tempid_img.png in the external storage root under
     * request code 20; onActivityResult then hands the decoded picture to getImageString, which
     * compresses, encodes and deletes this file.
     */
    private void startCnicPictureCapture() {
        String filename = customer_tempid + "_img.png";
        String pathname2 = Environment.getExternalStorageDirectory() + "/" + filename;
        File newfile = new File(pathname2);
        imageUri = FileProvider.getUriForFile(AddActivity.this, "dalrebex.targets", newfile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivityForResult(intent, requestCode);
    }

    /**
     * Six characters drawn from 36 letters and digits; nextFloat is below 1, so the index runs
     * from 0 to 35. A draw of 0.5 gives index 18, the letter S.
     */
    public static String getRandomString() {
        final String c = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder s = new StringBuilder();
        Random r = new Random();
        while (s.length() < 6) {
            int index = (int) (r.nextFloat() * c.length());
            s.append(c.charAt(index));
        }
        return s.toString();
    }

    /**
     * Sets the list's height to fit the state it will have after the tap being handled: each group
     * header is measured, and a group's children are added when it is open and not the tapped one,
     * or closed and the tapped one. One closed group with a 50 px header and five 40 px children,
     * when tapped, gives 50 + 200 = 250 with no dividers.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured at the list's current width with unlimited height, so each contributes
        // its natural height.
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
        // A total under 10 pixels, such as when nothing could be measured, is replaced by 200.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes any keyboard left open when coming back from the camera, the map or another
        // screen.
        hideSoftKeyboard();

    }

    /**
     * Routes results by request code: code 0 with RESULT_OK is the business photo; everything else
     * closes the CNIC dialog, reports any non-OK result as a CNIC error, and then handles a
     * barcode or a CNIC picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("requestCode", ""+requestCode);
        Log.e("resultCode", ""+resultCode);

        if (requestCode == 0 && resultCode == RESULT_OK) {

            // Reads the captured file back through imageUri; try-with-resources closes the stream
            // whether decoding succeeds or throws.
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                if (bitmap != null) {
                    onImageResultBack(bitmap);
                } else {
                    Log.e("bitmap is null", "true");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // The dialog is closed for any result other than an accepted business photo, if it is
            // showing.
            if (scanDialog != null && scanDialog.isShowing())
            {
                scanDialog.dismiss();
            }

            // A cancelled business photo also ends here, since it has request code 0 but not
            // RESULT_OK.
            if (resultCode != RESULT_OK) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Error while scanning CNIC. Please try again.");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        toastLayout.setVisibility(View.GONE);

                    }
                }, 1800);
                return;
            }

            // The CNIC number is cut from the barcode's raw text by its length: 400 characters
            // gives characters 44 to 57, fourteen in all, and 26 characters gives characters 12 to
            // 24, thirteen in all; any other length shows the invalid CNIC banner.
            if (requestCode == AddActivity.BARCODE_READER_ACTIVITY_REQUEST && data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                String cnicText = barcode.rawValue;
                int cnicLength = barcode.rawValue.length();
                if (cnicLength == 400)
                {
                    cnicNumberET.setText("" + cnicText.substring(44,58));
                }
                else if (cnicLength == 26){
                    cnicNumberET.setText("" + cnicText.substring(12,25));
                }
                else
                {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Please scan valid CNIC.");
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            toastLayout.setVisibility(View.GONE);

                        }
                    }, 1800);
                }
            }

            // Request code 20, the CNIC picture; encoding runs in getImageString off the main
            // thread.
            if (AddActivity.this.requestCode == requestCode) {

                try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {

                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    getImageString getImageString = new getImageString();
                    getImageString.execute(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Rotates the business photo by its EXIF orientation and stores it base64 encoded in
     * customerImg, which postMerchant sends. The file name is recomputed from the current fields
     * and has to match the one selectPhotoClicked used; if it does not, the EXIF read fails inside
     * getRotatedBitmap and the picture is used unrotated.
     */
    public void onImageResultBack(Bitmap bitmap) {
        String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";

        // From Nougat on, the file path is rebuilt from the external storage root and the file
        // name; earlier versions take the path from imageUri.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String pathname2 = Environment.getExternalStorageDirectory() + "/" + filename;
            File newfile = new File(pathname2);

            if (bitmap != null) {
                customerImg = getStringImage(getRotatedBitmap(pathname2, bitmap));
                addPictureBtn.setText("Image attached");
            }
        }
        else {

            if (bitmap != null) {
                customerImg = getStringImage(getRotatedBitmap(imageUri.getPath(), bitmap));
                addPictureBtn.setText("Image attached");
            }
        }
    }

    /**
     * Reads the EXIF orientation tag of the file at path and rotates by 90, 180 or 270 degrees to
     * match; normal, undefined and any other tag, including flips, return the bitmap unchanged, as
     * does an IOException while reading the file.
     */
    public static Bitmap getRotatedBitmap(String path, Bitmap bitmap)
    {
        Bitmap output = bitmap;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch(orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    // No rotation
                    output = bitmap;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // Rotate 90 degree
                    output = rotateImage(bitmap, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    // Rotate 180 degree
                    output = rotateImage(bitmap, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // Rotate 270 degree
                    output = rotateImage(bitmap, 270);
                    break;
                default:
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * Returns a new bitmap rotated by angle with filtering on; createBitmap shifts the result so
     * it starts at 0,0, and a 90 degree turn swaps width and height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();

        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);

    }

    /**
     * Compresses to JPEG at quality 50 and base64 encodes the bytes with the DEFAULT flag, which
     * wraps lines. Another exception leaves null as the result; an OutOfMemoryError leads to one
     * more compress and encode, and a second one propagates to the caller.
     */
    public String getStringImage(Bitmap bmp) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = null;

        try {
            // Asks for a garbage collection before encoding, since the encoded string is about a
            // third larger than the byte array; 300 bytes become 400 characters plus line breaks.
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

    /**
     * Encodes the CNIC picture off the main thread: beforehand it shows the progress layout and
     * makes the window ignore touches, in the background it compresses the saved file, rotates it
     * on Nougat and later, stores it in cnicImageStr with its name and time and deletes the file,
     * and afterwards it restores touches.
     */
    public class getImageString extends AsyncTask<Bitmap, Void, String> {

        String filename, completePath;
        RelativeLayout progressLayout;

        @Override
        protected void onPreExecute() {
            filename = customer_tempid + "_img.png";
            progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            progressLayout.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE blocks input to this window until onPostExecute clears it, so the
            // form cannot be submitted while the picture is being encoded.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

        @Override
        protected String doInBackground(Bitmap... params) {
            // The passed bitmap is only checked for null; the image actually encoded is read from
            // the file by Compressor.
            if (params.length > 0) {
                if(params[0] != null) {

                    try {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            completePath = Environment.getExternalStorageDirectory() + "/" + filename;
                            File newfile = new File(completePath);
                            // Compressor reads the file the camera wrote and returns a smaller
                            // bitmap, which replaces the decoded one.
                            params[0] = new Compressor(AddActivity.this).compressToBitmap(newfile);
                            params[0] = getRotatedBitmap(completePath, params[0]);

                            cnicImageStr = getStringImage(params[0]);
                            cnicImageName = filename;
                            // Time in the form yyyy-MM-dd HH:mm:ss from getCurrentTimeStamp.
                            cnicImageTimestamp = getCurrentTimeStamp();
                        } else {
                            completePath = imageUri.getPath();
                            File newfile = new File(imageUri.getPath());
                            params[0] = new Compressor(AddActivity.this).compressToBitmap(newfile);

                            cnicImageStr = getStringImage(params[0]);
                            cnicImageName = filename;
                            cnicImageTimestamp = getCurrentTimeStamp();

                        }

                        // The capture file is removed once encoded; the CNIC data lives on in
                        // cnicImageStr.
                        File file = new File(completePath);
                        file.delete();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground, even when encoding failed and the
            // fields kept their old values.
            progressLayout.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        }
    }

    /**
     * Current time formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone; returns
     * null if formatting throws.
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

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is done.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds the area list: one header, Area, whose children are the zones whose IDs are stored
     * under DayZoneID, looked up one by one and sorted by name. The DayZoneID set has to be
     * present in the preferences. The loop runs one step past the last ID and that final step
     * sorts and stores the list, so 3 IDs mean 3 lookups and then the sort, and an empty set
     * stores an empty list.
     */
    private void prepareListDataZone()
    {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<ZoneModel>>();

        listDataHeader.add("Area");

        Set<String> zoneIDAlreadyShift = pref.getStringSet("DayZoneID", null);
        // Copies the set into a list so IDs can be read by index.
        List<String> zoneIDShift = new ArrayList<String>(zoneIDAlreadyShift);

        zoneArr = new ArrayList<>();

        int zoneSize = zoneIDShift.size();

        for (int i = 0; i <= zoneSize; i ++)
        {
            if (i == zoneSize)
            {

                Collections.sort(zoneArr, ALPHABETICAL_ORDER);

                listDataChild.put(listDataHeader.get(0), zoneArr); // Header, Child data


            }
            else
            {
                zoneArr.add(db.getZoneData(zoneIDShift.get(i)));
            }
        }
    }

    /**
     * Builds the type list the same way from DayTypeID, holding names rather than models; blank
     * and null names are dropped and the rest sorted ignoring case, since the set's iteration
     * order is not fixed.
     */
    private void prepareListDataType()
    {
        listDataHeaderTwo = new ArrayList<String>();
        listDataChildTwo = new HashMap<String, List<String>>();

        listDataHeaderTwo.add("Type");

        Set<String> typeIDAlreadyShift = pref.getStringSet("DayTypeID", null);
        List<String> typeIDShift = new ArrayList<String>(typeIDAlreadyShift);

        List<String> typeArr = new ArrayList<>();

        int zoneSize = typeIDShift.size();

        for (int i = 0; i <= zoneSize; i ++)
        {
            if (i == zoneSize)
            {

                // Removes every empty string and every null, so rows without a name are not shown.
                typeArr.removeAll(Arrays.asList("", null));
                Collections.sort(typeArr, String.CASE_INSENSITIVE_ORDER);

                listDataChildTwo.put(listDataHeaderTwo.get(0), typeArr); // Header, Child data


            }
            else
            {
                typeArr.add(db.getTypeName(typeIDShift.get(i)));
            }
        }
    }

    //Case insensitive sorting using Comparator.
    // This comparator is used for ZoneModel.

    private static Comparator<ZoneModel> ALPHABETICAL_ORDER = new Comparator<ZoneModel>() {
        // Orders zones by name ignoring case, then breaks ties case-sensitively so names such as
        // North and north keep a fixed order; compareTo puts North first because upper-case
        // letters sort before lower-case ones.
        public int compare(ZoneModel str1, ZoneModel str2) {
            String zonename1 = str1.getzone_name();
            String zonename2 = str2.getzone_name();
            int res = String.CASE_INSENSITIVE_ORDER.compare(zonename1, zonename2);
            if (res == 0) {
                res = zonename1.compareTo(zonename2);
            }
            return res;
        }
    };

    //post request of customer signup
    private void postMerchant(final CustomerModel customerModel){

        // The local addURL hides the field of the same name.
        String addURL = Utils.baseURL + "addCustomerData.php";

        // Shows the busy overlay for the whole post and refresh sequence.
        indicatorLayout.setVisibility(RelativeLayout.VISIBLE);
        frameAnimation.start();

        Log.e("PostMerchantURL", addURL);

        // A form POST; a reply whose type is 1 means the add is done and the customer list is
        // refreshed, and any other type stores an Unable to add record message and closes the
        // screen.
        stringRequest = new StringRequest(Request.Method.POST, addURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject obj = new JSONObject(response);
                            Log.e("PostMerchant response", response);
                            // type is read as a string, and 1 marks the server accepting the
                            // customer.
                            String type = obj.getString("type");

                            if (type.equals("1")) {

                                // Stops the 40 second timer so it does not store an offline copy
                                // of a customer the server has accepted.
                                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);

                                timer.cancel();

                                // With no customer timestamp stored yet, the literal 2010 is sent
                                // as the starting timestamp; otherwise the largest stored
                                // timestamp is URL encoded for the query string. License, employee
                                // and today's date from getCurrentDate are appended in both cases.
                                if (db.getCustomerMaxTimeStamp() == null) {
                                    String refreshCustomerURL = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + "2010" + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                                    RefreshCustomerData(refreshCustomerURL);
                                    refreshCustomerTimer.start();

                                } else {

                                    String refreshCustomerURL;
                                    try {
                                        refreshCustomerURL = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" +
                                                URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" +
                                                licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();

                                        RefreshCustomerData(refreshCustomerURL);
                                        refreshCustomerTimer.start();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            else {

                                AppController.getInstance().cancelPendingRequests(ADD_CUSTOMER_TAG);

                                timer.cancel();

                                // Stored for later display, since the screen finishes right after.
                                pref.edit().putString("custom_toast_message", "Unable to add record.").apply();

                                indicatorLayout.setVisibility(RelativeLayout.GONE);
                                frameAnimation.stop();
                                finish();

                            }

                        } catch (JSONException e) {
                            Log.e("postMerchant CATCH", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; as with an unreadable reply, the 40 second timer then
                // takes over and saves the customer offline.
                Log.e("postMerchant onErrorResponse", String.valueOf(error.getMessage()));
            }
        }) {

            /**
             * Form parameters of the request
             * */
            @Override
            protected Map<String, String> getParams(){
                // Form fields of the POST, built when Volley sends the request; the image strings
                // are taken from the shared fields at that moment, and customerImg and
                // cnicImageStr are still empty strings when no picture was taken.
                Map<String, String> params = new HashMap<String, String>();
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
                params.put("gst_status",  customerModel.getCustomer_gst_status());
                params.put("ntn_status",  customerModel.getCustomer_ntn_status());
                params.put("license_id", licenseId);
                params.put("customer_tempid", customer_tempid);
                params.put("cnic_filename", cnicImageName);
                params.put("cnic_front", cnicImageStr);
                params.put("customer_image", customerImg);

                return params;
            }

        };

        // Socket timeout 0 with one retry and backoff multiplier 1; the wait the user sees is
        // bounded by the 40 second timer started right after this call returns.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        stringRequest.setRetryPolicy(policy);

        // Adding request to request queue
        stringRequest.setTag(ADD_CUSTOMER_TAG);
        // Queued on the app-wide Volley queue held by AppController.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onBackPressed() {
        // Back closes the form without saving.
        finish();
    }

    public void empSignOut(String url){

        JsonObjectRequest signOutReq = new JsonObjectRequest(Request.Method.GET, url, null,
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

                empSignOut(signOutURL);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(signOutReq);

    }

    /**
     * Only a non-empty data array is handed to RefreshCustomerDB, which does the database writes
     * off the main thread and closes the screen. Any response stops the 15 s timer; an empty or
     * unreadable one closes the screen with the customer reported as not synced.
     */
    public void RefreshCustomerData(String url){

        JsonObjectRequest jRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Any reply stops the 15 second timer so it does not send the user to
                        // MainActivity while the database is being written.
                        refreshCustomerTimer.cancel();

                        try {

                            JSONArray dataArr = response.getJSONArray("data");

                            // A non-empty array goes to RefreshCustomerDB, which closes the screen
                            // itself; the return skips the not-synced path below.
                            if (dataArr.length() != 0) {
                                new RefreshCustomerDB().execute(response);
                                return;
                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Cancelling the add timer again has no effect if it is already stopped.
                        timer.cancel();
                        pref.edit().putString("custom_toast_message", "Customer added but not synced.").apply();
                        indicatorLayout.setVisibility(RelativeLayout.GONE);
                        frameAnimation.stop();
                        finish();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                refreshCustomerTimer.cancel();

                // Drops any other request under the refresh tag before leaving.
                AppController.getInstance().cancelPendingRequests(REFRESH_CUSTOMER_TAG);

                pref.edit().putString("custom_toast_message", "Slow internet connection. Customer added but not synced.").apply();

                indicatorLayout.setVisibility(RelativeLayout.GONE);
                frameAnimation.stop();

                Intent i = new Intent(AddActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        // Same retry settings as the post; refreshCustomerTimer bounds the wait.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jRequest.setRetryPolicy(policy);
        jRequest.setTag(REFRESH_CUSTOMER_TAG);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jRequest, "json_obj_req");

    }

    /**
     * Writes the refreshed customers to the database off the main thread and then closes the
     * screen with a success message. Rows whose uid is already stored are updated; other rows
     * first take over any offline customer with the same temp id and are then added unless a
     * customer with that temp id is already stored.
     */
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {

        JSONObject dataArrObj;
        JSONArray dataArr;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(JSONObject... params) {

            // With no argument nothing is written, yet onPostExecute still reports success.
            if (params.length > 0

                    ) {
                try {

                    // Re-reads the array from the response object that RefreshCustomerData passed
                    // in.
                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i < dataArr.length(); i ++) {
                        dataArrObj = dataArr.getJSONObject(i);

                        // uid is parsed as an integer for the lookup, so it has to be numeric
                        // text.
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {

                            // The local fields (has order, visited, order timestamp and serial)
                            // are read back from the database so the server copy does not reset
                            // them.
                            db.updateCustomerData(
                                    new CustomerModel(
                                            dataArrObj.getString("uid"), //customer ID
                                            dataArrObj.getString("businessname"), //businessname
                                            dataArrObj.getString("customername"),  //customer_name
                                            dataArrObj.getString("email"),                 //email
                                            dataArrObj.getString("address"),       //address
                                            dataArrObj.getString("subaddress"),           //subaddress
                                            dataArrObj.getString("mobile"),       //mobile
                                            dataArrObj.getString("idcard"),         //cnic
                                            dataArrObj.getString("zoneid"),                           //zone id
                                            dataArrObj.getString("location"),               //location
                                            dataArrObj.getString("typeid"),                          //type id
                                            dataArrObj.getString("gst_no"),       //gst_number
                                            dataArrObj.getString("ntn_no"),      //ntn_number
                                            dataArrObj.getString("timestamp"), //timestamp
                                            0.0, //distance
                                            "",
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
                                            dataArrObj.getString("ntn_status")
                                    )
                            );

                        } else {
                            //If customer temp id exists in offline customer db or not
                            if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {

                                // Orders taken against the offline customer are moved to the
                                // server uid before the offline row is deleted.
                                ArrayList<OrderModel> offlineCustomerOfflineOrdersArr = new ArrayList<OrderModel>();
                                offlineCustomerOfflineOrdersArr = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));

                                // Runs one step past the last order; with two pending orders,
                                // steps 0 and 1 update them and step 2 deletes the offline
                                // customer, so the offline row is removed even when there are no
                                // orders.
                                for (int i1 = 0; i1 <= offlineCustomerOfflineOrdersArr.size(); i1++) {
                                    if (i1 == offlineCustomerOfflineOrdersArr.size()) {
                                        // Deletes by temp id once every pending order points at
                                        // the server uid.
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                    } else {
                                        db.updatePendingOrders(offlineCustomerOfflineOrdersArr.get(i1).getOrder_id(), dataArrObj.getString("uid"));
                                    }
                                }
                            }

                            // A customer already stored under a non-empty temp id is not added a
                            // second time.
                            if ((!dataArrObj.getString("customer_tempid").isEmpty()) &&
                                    (db.CheckIsTempIdAlreadyInCustomerDBorNot(
                                            dataArrObj.getString("customer_tempid")
                                    ))) {
                                // customer already stored under this temp id

                            } else {

                                // With no stored serial the new row gets its position in the array
                                // plus one, so the first of three rows gets 1; otherwise it gets
                                // the largest serial plus one, so a maximum of 12 gives 13.
                                if (db.getMaxCustomerSerial() == null) {
                                    db.addCustomerData(
                                            new CustomerModel(
                                                    dataArrObj.getString("uid"), //customer ID
                                                    dataArrObj.getString("businessname"), //businessname
                                                    dataArrObj.getString("customername"),  //customer_name
                                                    dataArrObj.getString("email"),                 //email
                                                    dataArrObj.getString("address"),       //address
                                                    dataArrObj.getString("subaddress"),           //subaddress
                                                    dataArrObj.getString("mobile"),       //mobile
                                                    dataArrObj.getString("idcard"),         //cnic
                                                    dataArrObj.getString("zoneid"),                           //zone id
                                                    dataArrObj.getString("location"),               //location
                                                    dataArrObj.getString("typeid"),                          //type id
                                                    dataArrObj.getString("gst_no"),       //gst_number
                                                    dataArrObj.getString("ntn_no"),      //ntn_number
                                                    dataArrObj.getString("timestamp"), //timestamp
                                                    0.0, //distance
                                                    "",
                                                    dataArrObj.getString("publishtype"), //customer_publish_type
                                                    "0",//customer have order
                                                    "0",//customer visited
                                                    "", //customer have order timestamp
                                                    String.valueOf(i + 1),
                                                    dataArrObj.getString("customer_tempid"),
                                                    dataArrObj.getString("gst_value"),
                                                    dataArrObj.getString("gst_nonfiler"),
                                                    dataArrObj.getString("advance_tax"),
                                                    dataArrObj.getString("advance_tax_nonfiler"),
                                                    dataArrObj.getString("gst_status"),
                                                    dataArrObj.getString("ntn_status")
                                            )
                                    );
                                } else {
                                    db.addCustomerData(
                                            new CustomerModel(
                                                    dataArrObj.getString("uid"), //customer ID
                                                    dataArrObj.getString("businessname"), //businessname
                                                    dataArrObj.getString("customername"),  //customer_name
                                                    dataArrObj.getString("email"),                 //email
                                                    dataArrObj.getString("address"),       //address
                                                    dataArrObj.getString("subaddress"),           //subaddress
                                                    dataArrObj.getString("mobile"),       //mobile
                                                    dataArrObj.getString("idcard"),         //cnic
                                                    dataArrObj.getString("zoneid"),                           //zone id
                                                    dataArrObj.getString("location"),               //location
                                                    dataArrObj.getString("typeid"),                          //type id
                                                    dataArrObj.getString("gst_no"),       //gst_number
                                                    dataArrObj.getString("ntn_no"),      //ntn_number
                                                    dataArrObj.getString("timestamp"), //timestamp
                                                    0.0, //distance
                                                    "",
                                                    dataArrObj.getString("publishtype"), //customer_publish_type
                                                    "0",//customer have order
                                                    "0",//customer visited
                                                    "", //customer have order timestamp
                                                    String.valueOf(Integer.parseInt(db.getMaxCustomerSerial())+1),
                                                    dataArrObj.getString("customer_tempid"),
                                                    dataArrObj.getString("gst_value"),
                                                    dataArrObj.getString("gst_nonfiler"),
                                                    dataArrObj.getString("advance_tax"),
                                                    dataArrObj.getString("advance_tax_nonfiler"),
                                                    dataArrObj.getString("gst_status"),
                                                    dataArrObj.getString("ntn_status")
                                            )
                                    );
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Both timers are stopped so neither fires after the screen has closed.
            timer.cancel();
            refreshCustomerTimer.cancel();

            pref.edit().putString("custom_toast_message", "Customer added successfully.").apply();

            // Clears the chosen point so the next new customer starts from GPS.
            pref.edit().remove("customerLatLng").apply();

            indicatorLayout.setVisibility(RelativeLayout.GONE);
            frameAnimation.stop();

            finish();
        }
    }

    // Returns the current date.
    public static String getCurrentDate()
    {
        // Today's date as yyyy-MM-dd, sent as assignedorderdate in the refresh URL; null if
        // formatting throws.
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateString = dateFormat.format(new Date());

            return currentDateString;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * True when an active network reports itself connected; it does not test that the server can
     * be reached, so the post can still fail and leave the timer to save the customer offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void showNoConnectionDialog(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Please connect to internet.");
        builder.setTitle("No Internet Connection");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                return;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                return;
            }
        });

        builder.show();
    }

    /**
     * The reader fragment callbacks do nothing; the scanned barcode comes back through
     * onActivityResult instead.
     */
    @Override
    public void onScanned(Barcode barcode)
    {

    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes)
    {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray)
    {

    }

    @Override
    public void onScanError(String errorMessage)
    {

    }

    @Override
    public void onCameraPermissionDenied()
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

}
