package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.Models.PendingInvoiceModel;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that mapFragment.getMapAsync(this) in onCreate later delivers
 * the map to onMapReady. The OnItemClickListener method has an empty body.
 */
public class CustomerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, OnMapReadyCallback{
    /**
     * Name of the private preferences file opened in onCreate. Keys read from it include "id" for
     * the selected customer, "uid" for the signed-in employee, the visibility flags for the
     * optional buttons, and "isCheckInEnable" for the distance gate.
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Typeface helvetica55Face;
    Typeface RobotoCondensed;
    Typeface RobotoLight;
    Typeface helveticaLt;
    Typeface helvetica45Face;
    Typeface helvetica65Face;
    Typeface helvetica25Face;
    DatabaseHandler db;
    Button signoutBtn;
    /**
     * Used by empSignOut's error listener: a failed sign-out request is resent to this field, not
     * to the URL that was passed in.
     */
    String signOutURL = "";
    TextView drawerEmpNameTxt;
    /**
     * Customer rows for the id stored under "id". Every reader uses index 0 only, so the list must
     * hold at least one entry before onCreate, onResume, onMapReady or any click handler runs;
     * otherwise get(0) throws.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    RelativeLayout toastLayout;
    TextView toastTxt;
    int count = 0;
    TextView unsyncedOrdersTxt;
    ImageButton toastCloseBtn;
    RelativeLayout unsyncedOrdersBtn;

    RelativeLayout unsyncedDeliveriesBtn;
    TextView unsyncedDeliveriesTxt;

    RelativeLayout todaysSaleBtn;
    TextView todaysSaleTxt;

    TextView stockReportTxt;
    RelativeLayout stockReportBtn;

    RelativeLayout myOrdersBtn;
    TextView myOrdersTxt;

    RelativeLayout myPerformanceBtn;
    TextView myPerformanceTxt;

    RelativeLayout assignedAreasBtn;
    TextView assignedAreasTxt;

    RelativeLayout myProfileBtn;
    TextView myProfileTxt;

    RelativeLayout settingsBtn;
    TextView settingsTxt;

    RelativeLayout userGuideBtn;
    TextView userGuideTxt;

    RelativeLayout contactDeveloperBtn;
    TextView contactDeveloperTxt;

    ImageButton customerNavigationBtn;

    ImageView homeBtn;
    TextView businessNameTxt;
    TextView businessAddressTxt;

    EditText paymentET;
    TextView arrearsTxt;
    TextView paymentTxt;
    TextView balanceTxt;

    TextView arrearsValueTxt;
    TextView balanceValueTxt;

    FrameLayout cashBtn;
    TextView cashTxt;

    FrameLayout chequeBtn;
    TextView chequeTxt;

    LinearLayout orderTxtLayout;
    LinearLayout orderButtonsContainer;

    LinearLayout deliverTxtLayout;
    LinearLayout deliverButtonsContainer;

    LinearLayout invoicesTxtLayout;
    LinearLayout invoicesButtonsContainer;

    ScrollView customerScrollView;

    Button prevOrdersBtn;
    String ordersURL = "";

    TextView allowCreditTxt;
    TextView allowCreditValueTxt;
    TextView remainingCreditTxt;
    TextView remainingCreditValueTxt;
    TextView lastOrderTxt;
    TextView lastOrderValueTxt;
    TextView lastVisitTxt;
    TextView lastVisitValueTxt;
    TextView lastDeliveryTxt;
    TextView lastDeliveryValueTxt;

    /**
     * Built in three places from the customer id. The success and error paths of getPreviousOrders
     * add a timeinmillis value so that each request URL differs, while the refresh after a
     * confirmed payment leaves it out.
     */
    String customerBillURL = "";

    /**
     * Source of the latitude and longitude sent with every check-in. updateLocation and the
     * navigate button replace it with a new instance, so click handlers read the tracker from the
     * most recent replacement.
     */
    GPSTracker gpsTracker;

    /**
     * Set in onActivityResult from the captured photo and read by uploadImage's getParams when the
     * POST body is built, so it must be set before that request is sent.
     */
    Bitmap imageBitmap;
    Uri imageUri;
    String licenseId = "";
    String filePath = "";
    /**
     * Holds "file:" followed by the absolute path of the capture target. The permission handler
     * sets it, and onActivityResult parses it as a Uri and takes the path back out.
     */
    String mCurrentPhotoPath = "";
    /**
     * Empty until the storage permission is granted; uploadImage posts to whatever this field
     * holds at that moment.
     */
    String uploadImageURL = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay the same value.
     */
    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;

    /**
     * Replaced, not appended to, on each load: after the server's summaries are stored, it is set
     * to the database rows that getFilterOrderSummary returns for "New".
     */
    ArrayList<OrderSummaryModel> orderSummaryModelArr;
    /**
     * Filled in server order on each load. The invoice rows take their ids from it by index, and
     * their click handler searches it by id.
     */
    ArrayList<PendingInvoiceModel> pendingInvoiceArr;

    /**
     * Empty until cash or cheque is tapped; the confirm button refuses to send while it is empty.
     */
    String paymentMode = "";

    ImageView prevOrdersAnimImg;
    /**
     * Shared animation handle. It starts as the animation of the previous-orders loading image,
     * and each action button's click then points it at that button's spinner. onPause,
     * getCustomerBill and the other stop calls act on whichever drawable it last pointed at.
     */
    AnimationDrawable prevOrdersFrameAnimation;

    RelativeLayout newOrderBtn;
    TextView newOrderTxt;
    ImageView newOrderIndicatorImg;
    ImageView newOrderRightArrow;

    RelativeLayout takePictureBtn;
    TextView takePictureTxt;
    ImageView takePicArrowIcon;
    ImageView takePicAnimImg;
    AnimationDrawable takePicFrameAnimation;

    RelativeLayout returnOrderBtn;
    TextView returnOrderTxt;
    ImageView returnOrderIndicatorImg;
    ImageView returnOrderRightArrow;

    RelativeLayout damageOrderBtn;
    TextView damageOrderTxt;
    ImageView damageOrderIndicatorImg;
    ImageView damageOrderRightArrow;

    RelativeLayout expireOrderBtn;
    TextView expireOrderTxt;
    ImageView expireOrderIndicatorImg;
    ImageView expireOrderRightArrow;

    RelativeLayout narrationOrderBtn;
    TextView narrationOrderTxt;
    ImageView narrationOrderIndicatorImg;
    ImageView narrationOrderRightArrow;

    RelativeLayout spotSaleBtn;
    TextView spotSaleTxt;
    ImageView spotSaleIndicatorImg;
    ImageView spotSaleRightArrow;

    RelativeLayout tertiarySaleBtn;
    TextView tertiarySaleTxt;
    ImageView tertiarySaleIndicatorImg;
    ImageView tertiarySaleRightArrow;

    RelativeLayout surveyFormsBtn;
    TextView surveyFormsTxt;
    ImageView surveyFormsIndicatorImg;
    ImageView surveyFormsRightArrow;

    RelativeLayout stockOrderBtn;
    TextView stockOrderTxt;
    ImageView stockOrderIndicatorImg;
    ImageView stockOrderRightArrow;

    Button confirmPaymentBtn;

    ImageView confirmPaymentIndicator;
    /**
     * Runs only between the start and the reply of confirmPayment; both Volley listeners stop it.
     */
    AnimationDrawable confirmPaymentFrameAnimation;

    /**
     * Map view that starts hidden and is shown only by onResume's check-in gate. The banner's
     * close button hides it before it hides the banner.
     */
    SupportMapFragment mapFragment;

    /**
     * Null until onResume enters the check-in gate and registers for GPS updates; onPause checks
     * for null before removing those updates.
     */
    LocationManager locationManager;

    /**
     * Starts false and is set only by the distance check in onCreate and by the GPS listener.
     * While it is false, with check-in on and a known customer location, onResume disables the
     * action buttons and getPreviousOrders disables every new order and invoice row.
     */
    boolean distanceIsWithin150m;
    /**
     * Last measured distance in meters, 0 until measured. The gate banner shows it divided by 1000
     * with two decimals.
     */
    float distanceInMeters;

    public static final String TAG = "placeOrderTag";

    /**
     * Builds the screen once: window flags, customer record, fonts, an initial distance check,
     * then every view lookup and listener. No network request starts here; onResume runs next and
     * loads orders and the bill and applies the check-in gate, so every view it touches must be
     * looked up here first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so the window changes come first.
        // The hidden soft-input state keeps the keyboard closed when the screen opens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_customer);

        // Mode 0 is Context.MODE_PRIVATE.
        pref = getSharedPreferences(prefName, 0);

        // One database handler serves the whole activity: customer, company, order-summary, image
        // and location rows all go through it.
        db = new DatabaseHandler(this);

        recordArr = new ArrayList<CustomerModel>();
        // onResume reads the record again, so changes stored while another screen was open appear
        // when the user comes back.
        recordArr = db.getCustomerRecord(pref.getString("id",""));

        licenseId = pref.getString("license_id","");

        // Each typeface is loaded once from assets and shared by many views; helvetica45Face and
        // helveticaLt are loaded from the same file.
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        // The tracker built here is the one the distance check just below reads.
        gpsTracker = new GPSTracker(this);

        // The distance is measured only when the tracker has a position and the stored location is
        // not one of the three values treated as unknown: "0,0", "0.0,0.0" or empty. The string is
        // split on the comma into latitude then longitude, so "10.5,20.25" gives 10.5 and 20.25.
        // If there is a position but the location is unknown, neither branch runs and both
        // distance fields keep their defaults, false and 0.
        if (gpsTracker.canGetLocation() && (!recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase(""))){
            float distance[] = new float[1];

            // distanceBetween writes the distance in meters into the first slot of the one-element
            // array passed as its last argument.
            Location.distanceBetween(gpsTracker.getLatitude(), gpsTracker.getLongitude(),
                    Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[0]),
                    Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[1]), distance);

            distanceInMeters = distance[0];

            // The cut-off is 150 m. The red circle drawn in onMapReady uses the same 150 m radius,
            // so change both together. For example, 149.9 m gives true and 150.1 m gives false.
            distanceIsWithin150m = distanceInMeters <= 150;
        }else if (!gpsTracker.canGetLocation()){
            // Without a position the flag stays false and the distance stays 0. If check-in is on
            // and the location is known, onResume will then disable the buttons and report "0.00
            // km" until the GPS listener delivers a real fix.
            gpsTracker.showSettingsAlert();
        }

        signoutBtn = findViewById(R.id.sign_out_btn);
        signoutBtn.setTypeface(helvetica65Face);

        drawerEmpNameTxt = findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        // An absent "name" key shows an empty label.
        drawerEmpNameTxt.setText(pref.getString("name", ""));

        unsyncedOrdersBtn = findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);

        // Opens the unsynced orders list on top of this screen, which stays on the back stack
        // beneath it.
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, OrdersActivity.class);
                startActivity(intent);
            }
        });

        // Press feedback: ACTION_DOWN tints the background with a SRC_ATOP colour filter, and
        // ACTION_UP or ACTION_CANCEL removes it. Returning false leaves the event unconsumed, so
        // the click listener still fires; returning true would swallow the tap. The same body is
        // repeated for the other buttons below.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        unsyncedDeliveriesBtn = findViewById(R.id.unsynced_deliveries_btn);
        unsyncedDeliveriesTxt = findViewById(R.id.unsynced_deliveries_txt);
        unsyncedDeliveriesTxt.setTypeface(helvetica55Face);

        // Opens DeliverOrdersActivity, with the same press feedback as the unsynced orders button.
        unsyncedDeliveriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, DeliverOrdersActivity.class);
                startActivity(intent);
            }
        });

        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        todaysSaleBtn = findViewById(R.id.todays_sale_btn);
        todaysSaleTxt = findViewById(R.id.todays_sale_txt);
        todaysSaleTxt.setTypeface(helvetica55Face);

        // Opens TodaysSaleActivity, with the same press feedback.
        todaysSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, TodaysSaleActivity.class);
                startActivity(intent);
            }
        });

        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        stockReportBtn = findViewById(R.id.stock_btn);
        stockReportTxt = findViewById(R.id.stock_txt);
        stockReportTxt.setTypeface(helvetica55Face);

        // Opens StockReportActivity, with the same press feedback.
        stockReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, StockReportActivity.class);
                startActivity(intent);
            }
        });

        stockReportBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        myOrdersBtn = findViewById(R.id.my_orders_btn);
        myOrdersTxt = findViewById(R.id.my_orders_txt);
        myOrdersTxt.setTypeface(helvetica55Face);

        // Opens MyOrdersActivity, with the same press feedback.
        myOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, MyOrdersActivity.class);
                startActivity(intent);
            }
        });

        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        // The performance and assigned-areas rows, like the user-guide row below, only get fonts
        // here; no click or touch listener is attached to them.
        myPerformanceBtn = findViewById(R.id.my_performance_btn);
        myPerformanceTxt = findViewById(R.id.my_performance_txt);
        myPerformanceTxt.setTypeface(helvetica55Face);

        assignedAreasBtn = findViewById(R.id.assigned_areas_btn);
        assignedAreasTxt = findViewById(R.id.assigned_areas_txt);
        assignedAreasTxt.setTypeface(helvetica55Face);

        myProfileBtn = findViewById(R.id.my_profile_btn);
        myProfileTxt = findViewById(R.id.my_profile_txt);
        myProfileTxt.setTypeface(helvetica55Face);

        // Opens MyProfileActivity, with the same press feedback.
        myProfileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, MyProfileActivity.class);
                startActivity(intent);
            }
        });

        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        settingsBtn = findViewById(R.id.settings_btn);
        settingsTxt = findViewById(R.id.settings_txt);
        settingsTxt.setTypeface(helvetica55Face);

        // Opens SettingsActivity, with the same press feedback.
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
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

        // ACTION_SENDTO with a mailto URI limits the targets to mail apps. The body lists the
        // employee name and id, the licence number and the version name and date from preferences,
        // plus the device maker, model and SDK level; absent preference keys appear as empty text.
        contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","developer@appmaker.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                email.putExtra(Intent.EXTRA_TEXT, "Employee Name: "+pref.getString("name","")+ "\n" + "Employee ID: "+pref.getString("uid","") +"\n"
                        + " License ID: "+pref.getString("license_number","") +"\n" + " Version number: "+pref.getString("versionName","") +"\n"
                        + " Version date: "+pref.getString("versionDate","") +"\n" + " Device name:" + Build.MANUFACTURER
                        + "\n" + " Device model:"+ Build.MODEL + "\n" + " Device OS:" + Build.VERSION.SDK_INT
                        + "\n\n");
                startActivity(Intent.createChooser(email, "Send email"));
            }
        });

        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        // In-layout banner used instead of system toasts for most messages. Callers show it, set
        // toastTxt and usually post a hide after 1.5 or 3 seconds; the check-in distance message
        // is shown with no timed hide. Some callers first check that the banner is hidden, so they
        // don't overwrite a message already on screen.
        toastLayout = findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);

        toastTxt = findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = findViewById(R.id.toast_close_btn);
        // Closing takes two steps while the map is up: the first tap hides the map and leaves the
        // banner, and the next tap hides the banner and blanks the "custom_toast_message"
        // preference. With the map already hidden, one tap does the second step. Taps while the
        // banner is hidden do nothing.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( toastLayout.getVisibility() == View.VISIBLE){
                    if (mapFragment.getView().getVisibility() == View.VISIBLE){
                        mapFragment.getView().setVisibility(View.GONE);
                    }else{
                        toastLayout.setVisibility(View.GONE);
                        pref.edit().putString("custom_toast_message","").apply();
                    }
                }
            }
        });

        // getMapAsync returns at once and calls onMapReady later. The map view starts hidden, and
        // only onResume's check-in gate shows it.
        mapFragment= (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.getView().setVisibility(View.GONE);

        homeBtn = findViewById(R.id.home_btn);
        // FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK removes every activity in
        // the task and starts MainActivity as its only entry. onBackPressed does the same, so
        // neither path returns to an earlier screen.
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });

        businessNameTxt = findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt = findViewById(R.id.selected_business_address);
        businessAddressTxt.setTypeface(helvetica45Face);

        customerNavigationBtn = findViewById(R.id.customer_navigation_btn);
        // Opens the contact dialog with navigate, call, WhatsApp, SMS and edit actions.
        customerNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog();
            }
        });

        // Both lists start empty; getPreviousOrders refills them on every load.
        orderSummaryModelArr = new ArrayList<OrderSummaryModel>();
        pendingInvoiceArr = new ArrayList<PendingInvoiceModel>();

        prevOrdersAnimImg = findViewById(R.id.prev_orders_anim_img);
        prevOrdersAnimImg.setVisibility(View.GONE);
        // The cast on the next line works only because the background set here is an
        // animation-list drawable. onResume starts this animation while orders load, and
        // getCustomerBill stops it.
        prevOrdersAnimImg.setBackgroundResource(R.drawable.custom_horizontal_dialog_animation);
        prevOrdersFrameAnimation = (AnimationDrawable) prevOrdersAnimImg.getBackground();

        // All three order sections start hidden. getPreviousOrders shows a section only when it
        // adds a row to it, and onResume hides them all again for brand ambassadors.
        orderTxtLayout = findViewById(R.id.order_txt_layout);
        orderTxtLayout.setVisibility(View.GONE);

        orderButtonsContainer = findViewById(R.id.order_buttons_container);
        orderButtonsContainer.setVisibility(View.GONE);

        deliverTxtLayout = findViewById(R.id.deliver_txt_layout);
        deliverTxtLayout.setVisibility(View.GONE);

        deliverButtonsContainer = findViewById(R.id.deliver_buttons_container);
        deliverButtonsContainer.setVisibility(View.GONE);

        invoicesTxtLayout = findViewById(R.id.invoices_txt_layout);
        invoicesTxtLayout.setVisibility(View.GONE);

        invoicesButtonsContainer = findViewById(R.id.invoice_buttons_container);
        invoicesButtonsContainer.setVisibility(View.GONE);

        customerScrollView = findViewById(R.id.customer_scroll_view);
        customerScrollView.setVerticalFadingEdgeEnabled(true);
        // Fading edge length in pixels at the top and bottom of the scrolling area.
        customerScrollView.setFadingEdgeLength(10);

        newOrderBtn = findViewById(R.id.new_order_btn);
        // The clickable and enabled state of the main action buttons is set again in onResume by
        // the check-in gate, which overrides what is set here.
        newOrderBtn.setClickable(true);

        newOrderTxt = findViewById(R.id.new_order_txt);
        newOrderTxt.setTypeface(helvetica55Face);

        newOrderRightArrow = findViewById(R.id.new_order_right_arrow);
        newOrderIndicatorImg = findViewById(R.id.new_order_indicator);

        // updateLocation runs first on every tap, so a location row is stored even when GPS is
        // off. With a position, the arrow is swapped for a spinner and OrderActivity starts 200 ms
        // later with status "NEW", the company id passed on from this screen's intent, the
        // check-in time and the position as "lat,lng". onPause restores the arrow. Without a
        // position only the settings alert appears.
        newOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {
                    newOrderRightArrow.setVisibility(View.GONE);
                    newOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    // Reassigns the shared animation field to this button's spinner; this is the
                    // instance onPause later stops.
                    prevOrdersFrameAnimation = (AnimationDrawable) newOrderIndicatorImg.getBackground();
                    newOrderIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "NEW");
                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            // The coordinates and timestamp are read when the delayed runnable
                            // fires, 200 ms after the tap, not at the moment of the tap.
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        newOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        takePictureBtn = findViewById(R.id.take_picture_btn);
        takePictureBtn.setClickable(true);

        // Shown only when "ismerchant" is exactly "1". Unlike the other visibility flags, this
        // comparison is case-sensitive and the default is an empty string.
        if (pref.getString("ismerchant", "").equals("1")) {
            takePictureBtn.setVisibility(View.VISIBLE);
        }else{
            takePictureBtn.setVisibility(View.GONE);
        }

        takePictureTxt = findViewById(R.id.take_picture_txt);
        takePictureTxt.setTypeface(helvetica55Face);
        takePicArrowIcon = findViewById(R.id.take_picture_right_arrow);

        takePicAnimImg = findViewById(R.id.take_pic_anim_img);
        takePicAnimImg.setVisibility(View.GONE);
        takePicAnimImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        takePicFrameAnimation = (AnimationDrawable) takePicAnimImg.getBackground();

        // Same check-in flow as the new-order button but with status "MERCHANT" and no spinner
        // swap, so onPause has nothing to restore for this button. The camera capture and image
        // upload start from the storage-permission callback, not from this listener.
        takePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "MERCHANT");
                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }

            }
        });

        takePictureBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        returnOrderBtn = findViewById(R.id.return_order_btn);
        returnOrderBtn.setClickable(true);

        returnOrderRightArrow = findViewById(R.id.return_order_right_arrow);
        returnOrderIndicatorImg = findViewById(R.id.return_order_indicator);

        returnOrderTxt = findViewById(R.id.return_order_txt);
        returnOrderTxt.setTypeface(helvetica55Face);

        // Same flow as the new-order button, with status "RETURN" and this row's own arrow and
        // spinner.
        returnOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {
                    returnOrderRightArrow.setVisibility(View.GONE);
                    returnOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) returnOrderIndicatorImg.getBackground();
                    returnOrderIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "RETURN");
                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);

                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        returnOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        damageOrderBtn = findViewById(R.id.damage_order_btn);
        damageOrderBtn.setClickable(true);

        damageOrderTxt = findViewById(R.id.damage_order_txt);
        damageOrderTxt.setTypeface(helvetica55Face);
        
        damageOrderRightArrow = findViewById(R.id.damage_order_right_arrow);
        damageOrderIndicatorImg = findViewById(R.id.damage_order_indicator);

        // Same flow as the new-order button, with status "DAMAGED".
        damageOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {
                    damageOrderRightArrow.setVisibility(View.GONE);
                    damageOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) damageOrderIndicatorImg.getBackground();
                    damageOrderIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "DAMAGED");
                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        damageOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        expireOrderBtn = findViewById(R.id.expire_order_btn);
        expireOrderBtn.setClickable(true);

        expireOrderTxt = findViewById(R.id.expire_order_txt);
        expireOrderTxt.setTypeface(helvetica55Face);

        expireOrderRightArrow = findViewById(R.id.expire_order_right_arrow);
        expireOrderIndicatorImg = findViewById(R.id.expire_order_indicator);

        // Same flow as the new-order button, with status "EXPIRED".
        expireOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {
                    expireOrderRightArrow.setVisibility(View.GONE);
                    expireOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) expireOrderIndicatorImg.getBackground();
                    expireOrderIndicatorImg.setVisibility(View.VISIBLE);

                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "EXPIRED");
                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        expireOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        narrationOrderBtn = findViewById(R.id.narration_order_btn);
        narrationOrderBtn.setClickable(true);

        narrationOrderTxt = findViewById(R.id.narration_order_txt);
        narrationOrderTxt.setTypeface(helvetica55Face);

        narrationOrderRightArrow = findViewById(R.id.narration_order_right_arrow);
        narrationOrderIndicatorImg = findViewById(R.id.narration_order_indicator);

        // Unlike the other action buttons, this one starts NarrationActivity at once, with no 200
        // ms delay, while its spinner is still starting. onPause restores the arrow as for the
        // others.
        narrationOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    narrationOrderRightArrow.setVisibility(View.GONE);
                    narrationOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) narrationOrderIndicatorImg.getBackground();
                    narrationOrderIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    Intent intent = new Intent(CustomerActivity.this, NarrationActivity.class);

                    // The company id comes from the first company record in the database rather
                    // than this screen's intent extra; with an empty company table, get(0) throws.
                    intent.putExtra("selectedCompanyId", db.getAllCompanyRecord().get(0).getCompany_id());
                    intent.putExtra("orderDeliveryStatus", "NARRATION");

                    intent.putExtra("checkInTime", getCurrentTimeStamp());
                    intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                    startActivity(intent);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        narrationOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("narrationOrderBtn onTouch", "true");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        stockOrderBtn = findViewById(R.id.stock_order_btn);
        stockOrderBtn.setClickable(true);

        // Shown only when "isStockOrder" is "1", ignoring case; an absent key defaults to "0" and
        // hides it.
        if (pref.getString("isStockOrder","0").equalsIgnoreCase("1")){
            stockOrderBtn.setVisibility(View.VISIBLE);
        }else{
            stockOrderBtn.setVisibility(View.GONE);
        }

        stockOrderTxt = findViewById(R.id.stock_order_txt);
        stockOrderTxt.setTypeface(helvetica55Face);

        stockOrderRightArrow = findViewById(R.id.stock_order_right_arrow);
        stockOrderIndicatorImg = findViewById(R.id.stock_order_indicator);

        // Opens OrderActivity with status "NEW", like the new-order button, and adds isStockOrder
        // as the string "true", not a boolean extra.
        stockOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    stockOrderRightArrow.setVisibility(View.GONE);
                    stockOrderIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) stockOrderIndicatorImg.getBackground();
                    stockOrderIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "NEW");

                            intent.putExtra("isStockOrder", "true");

                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        stockOrderBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("narrationOrderBtn onTouch", "true");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        spotSaleBtn = findViewById(R.id.spot_sale_btn);
        spotSaleBtn.setClickable(true);

        // Shown only for users whose "isSpotSeller" preference is "1", ignoring case.
        if (pref.getString("isSpotSeller","0").equalsIgnoreCase("1")){
            spotSaleBtn.setVisibility(View.VISIBLE);
        }else{
            spotSaleBtn.setVisibility(View.GONE);
        }

        spotSaleTxt = findViewById(R.id.spot_sale_txt);
        spotSaleTxt.setTypeface(helvetica55Face);

        spotSaleRightArrow = findViewById(R.id.spot_sale_right_arrow);
        spotSaleIndicatorImg = findViewById(R.id.spot_sale_indicator);

        // Sends status "SPOTSALE" with isSpotSale "true"; the rest of the flow matches the
        // new-order button.
        spotSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    spotSaleRightArrow.setVisibility(View.GONE);
                    spotSaleIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) spotSaleIndicatorImg.getBackground();
                    spotSaleIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "SPOTSALE");

                            intent.putExtra("isSpotSale", "true");

                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        spotSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("narrationOrderBtn onTouch", "true");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        tertiarySaleBtn = findViewById(R.id.tertiary_sale_btn);
        tertiarySaleBtn.setClickable(true);

        // The "is_brandAmbassador" flag also controls onResume: for these users the previous
        // orders, deliveries and invoices are not loaded.
        if (pref.getString("is_brandAmbassador","0").equalsIgnoreCase("1")){
            tertiarySaleBtn.setVisibility(View.VISIBLE);
        }else{
            tertiarySaleBtn.setVisibility(View.GONE);
        }

        tertiarySaleTxt = findViewById(R.id.tertiary_sale_txt);
        tertiarySaleTxt.setTypeface(helvetica55Face);

        tertiarySaleRightArrow = findViewById(R.id.tertiary_sale_right_arrow);
        tertiarySaleIndicatorImg = findViewById(R.id.tertiary_sale_indicator);

        // Sends status "TERTIARYSALE" with isSpotSale set to the string "false".
        tertiarySaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    tertiarySaleRightArrow.setVisibility(View.GONE);
                    tertiarySaleIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) tertiarySaleIndicatorImg.getBackground();
                    tertiarySaleIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, OrderActivity.class);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus", "TERTIARYSALE");

                            intent.putExtra("isSpotSale", "false");

                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        tertiarySaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("narrationOrderBtn onTouch", "true");
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        surveyFormsBtn = findViewById(R.id.survey_form_btn);
        surveyFormsBtn.setClickable(true);

        surveyFormsTxt = findViewById(R.id.survey_form_txt);
        surveyFormsTxt.setTypeface(helvetica55Face);

        // Shown only when "is_formvisible" is "1", ignoring case.
        if (pref.getString("is_formvisible","0").equalsIgnoreCase("1")){
            surveyFormsBtn.setVisibility(View.VISIBLE);
        }else{
            surveyFormsBtn.setVisibility(View.GONE);
        }

        surveyFormsRightArrow = findViewById(R.id.survey_form_right_arrow);
        surveyFormsIndicatorImg = findViewById(R.id.survey_form_indicator);

        // Opens FormsListActivity instead of OrderActivity. No order status extra is sent, and the
        // customer id goes under "id" as a string.
        surveyFormsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateLocation();

                if (gpsTracker.canGetLocation()) {

                    surveyFormsRightArrow.setVisibility(View.GONE);
                    surveyFormsIndicatorImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
                    prevOrdersFrameAnimation = (AnimationDrawable) surveyFormsIndicatorImg.getBackground();
                    surveyFormsIndicatorImg.setVisibility(View.VISIBLE);
                    prevOrdersFrameAnimation.start();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerActivity.this, FormsListActivity.class);
                            intent.putExtra("id", ""+recordArr.get(0).getCustomer_id());
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));

                            intent.putExtra("checkInTime", getCurrentTimeStamp());
                            intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            startActivity(intent);
                        }
                    }, 200);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        surveyFormsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                }

                return false;
            }
        });

        // Labels and values of the bill summary. getCustomerBill resets each value to "--" before
        // its request and fills them from the reply.
        allowCreditTxt = findViewById(R.id.allow_credit_txt);
        allowCreditTxt.setTypeface(helvetica55Face);

        allowCreditValueTxt = findViewById(R.id.allow_credit_value_txt);
        allowCreditValueTxt.setTypeface(helvetica55Face);

        remainingCreditTxt = findViewById(R.id.remaining_credit_txt);
        remainingCreditTxt.setTypeface(helvetica55Face);

        remainingCreditValueTxt = findViewById(R.id.remaining_credit_value_txt);
        remainingCreditValueTxt.setTypeface(helvetica55Face);

        lastOrderTxt = findViewById(R.id.last_order_txt);
        lastOrderTxt.setTypeface(helvetica55Face);

        lastOrderValueTxt = findViewById(R.id.last_order_value_txt);
        lastOrderValueTxt.setTypeface(helvetica55Face);

        lastVisitTxt = findViewById(R.id.last_visit_txt);
        lastVisitTxt.setTypeface(helvetica55Face);

        lastVisitValueTxt = findViewById(R.id.last_visit_value_txt);
        lastVisitValueTxt.setTypeface(helvetica55Face);

        lastDeliveryTxt = findViewById(R.id.last_delivery_txt);
        lastDeliveryTxt.setTypeface(helvetica55Face);
        lastDeliveryValueTxt = findViewById(R.id.last_delivery_value_txt);
        lastDeliveryValueTxt.setTypeface(helvetica55Face);

        arrearsTxt = findViewById(R.id.arrears_txt);
        arrearsTxt.setTypeface(helvetica65Face);

        paymentTxt = findViewById(R.id.payment_txt);
        paymentTxt.setTypeface(helvetica55Face);

        balanceTxt = findViewById(R.id.balance_txt);
        balanceTxt.setTypeface(helvetica55Face);

        arrearsValueTxt = findViewById(R.id.arrears_value_txt);
        arrearsValueTxt.setTypeface(helvetica65Face);

        balanceValueTxt = findViewById(R.id.balance_value_txt);
        balanceValueTxt.setTypeface(helvetica55Face);

        paymentET = findViewById(R.id.payment_value_et);
        paymentET.setTypeface(helvetica55Face);

        cashBtn = findViewById(R.id.cash_btn);
        cashTxt = findViewById(R.id.cash_txt);
        cashTxt.setTypeface(helvetica65Face);

        chequeBtn = findViewById(R.id.cheque_btn);
        chequeTxt = findViewById(R.id.cheque_txt);
        chequeTxt.setTypeface(helvetica65Face);

        // Cash and cheque work as a two-way toggle: each click fills its own background, empties
        // the other and sets paymentMode to the lower-case word that the confirm button sends as
        // paymentType.
        cashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashBtn.setBackgroundResource(R.drawable.payment_filled);
                chequeBtn.setBackgroundResource(R.drawable.payment_unfilled);
                paymentMode = "cash";
            }
        });

        chequeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cashBtn.setBackgroundResource(R.drawable.payment_unfilled);
                chequeBtn.setBackgroundResource(R.drawable.payment_filled);
                paymentMode = "cheque";
            }
        });

        prevOrdersBtn = findViewById(R.id.previous_orders_btn);
        prevOrdersBtn.setTypeface(helvetica65Face);

        prevOrdersBtn.setVisibility(View.VISIBLE);

        // Passes the customer id to PreviousOrdersActivity; onResume hides this button for brand
        // ambassadors.
        prevOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerActivity.this, PreviousOrdersActivity.class);
                intent.putExtra("customer_id", recordArr.get(0).getCustomer_id());
                startActivity(intent);
            }
        });

        confirmPaymentBtn = findViewById(R.id.confirm_payment_btn);
        confirmPaymentBtn.setTypeface(helvetica65Face);

        confirmPaymentIndicator = findViewById(R.id.confirm_payment_indicator);
        confirmPaymentIndicator.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        // The indicator starts hidden and stopped; confirmPayment shows and starts it, and both of
        // its listeners hide and stop it again.
        confirmPaymentFrameAnimation = (AnimationDrawable) confirmPaymentIndicator.getBackground();

        confirmPaymentIndicator.setVisibility(View.GONE);
        confirmPaymentFrameAnimation.stop();

        confirmPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dots are removed before the length check, so an entry of "." or ".." counts as
                // empty. The amount is checked before the method: with both missing, only "Please
                // enter received amount." appears. Each message is hidden after 1.5 seconds.
                if (paymentET.getText().toString().replace(".", "").length() == 0 || paymentMode.equals("")){
                    if (paymentET.getText().toString().replace(".", "").length() == 0){
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please enter received amount.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }else if (paymentMode.equals("")){
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select payment method.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }else{
                    // The amount text, payment method and customer id go into a GET query string
                    // exactly as they stand.
                    String myURL = Utils.baseURL + "confirmpayment.php?paymentValue="+paymentET.getText().toString()+"&paymentType="+paymentMode+"&customerId="+recordArr.get(0).getCustomer_id();
                    confirmPayment(myURL);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Requests the customer's orders and pending invoices, stores each order summary and item in
     * the database, then builds one row per stored "New" summary and per pending invoice. On
     * success or failure it also requests the bill, so the loading image is stopped by
     * getCustomerBill, not here.
     */
    public void getPreviousOrders(String url){
        Log.e("getPreviousOrders url",url);
        // Clears the three containers first so that repeated onResume calls don't stack rows from
        // earlier loads.
        orderButtonsContainer.removeAllViews();
        deliverButtonsContainer.removeAllViews();
        invoicesButtonsContainer.removeAllViews();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                Log.e("getPreviousOrders response", ""+response);

                // The bill request is sent before the order reply is parsed, so the bill figures
                // can arrive while the rows are still being built.
                customerBillURL = Utils.baseURL + "getCustomerBill.php?customerid=" + recordArr.get(0).getCustomer_id() + "&timeinmillis=" + System.currentTimeMillis();
                getCustomerBill(customerBillURL);

                try {
                    // The "no previous orders" case is a reply with exactly one key whose
                    // pendingInvoices array is empty. A reply such as
                    // {"orderSummaryArray":[],"pendingInvoices":[]} has two keys, goes to the else
                    // branch and builds no rows without a message. A single key other than
                    // pendingInvoices makes getJSONArray throw, and the catch block shows the
                    // exception text.
                    if (response.length() == 1 && response.getJSONArray("pendingInvoices").length() == 0){
                        // Shown only if the banner is hidden, so the check-in distance message is
                        // not replaced.
                        if (toastLayout.getVisibility() != View.VISIBLE) {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("No previous orders found.");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        }
                    }else{
                        JSONArray orderSummaryArray = response.getJSONArray("orderSummaryArray");

                        // The loop runs length + 1 times. Iterations 0 to n - 1 store each
                        // summary; the final iteration, where i equals n, reads the stored "New"
                        // summaries back and builds the rows. With n = 2, iterations 0 and 1 store
                        // and iteration 2 builds. With n = 0, the first iteration builds at once
                        // from whatever the tables hold; onResume has just cleared them.
                        for (int i = 0; i <= orderSummaryArray.length(); i++){

                            if (i == orderSummaryArray.length()){

                                // Rows come from the database filtered by "New", not straight from
                                // the reply, so the rows shown are whatever that query returns.
                                orderSummaryModelArr = db.getFilterOrderSummary("New");
                                for (int j = 0; j < orderSummaryModelArr.size(); j++){

                                    // A summary assigned to the signed-in employee ("uid") goes to
                                    // the delivery section, and any other goes to the orders
                                    // section. Both use the same row layout and click handler.
                                    if (orderSummaryModelArr.get(j).getOrderSummary_assignedEmpId().equals(pref.getString("uid", ""))){

                                        deliverTxtLayout.setVisibility(View.VISIBLE);
                                        deliverButtonsContainer.setVisibility(View.VISIBLE);

                                        View l = getLayoutInflater().inflate(R.layout.delivery_btn_row, deliverButtonsContainer,false);

                                        RelativeLayout b = l.findViewById(R.id.deliver_order_btn);
                                        // The order id is stored as the row's view id, parsed as
                                        // an int, and the click handler reads it back through
                                        // getId(). A non-numeric id throws NumberFormatException,
                                        // which the JSONException handler does not catch.
                                        b.setId(Integer.parseInt(orderSummaryModelArr.get(j).getOrderSummary_id()));

                                        TextView deliverIdTxt = l.findViewById(R.id.deliver_order_id_txt);
                                        deliverIdTxt.setTypeface(helvetica55Face);

                                        TextView deliverTxt = l.findViewById(R.id.deliver_order_txt);
                                        deliverTxt.setTypeface(helvetica55Face);

                                        TextView deliverDateTxt = l.findViewById(R.id.deliver_order_date_txt);
                                        deliverDateTxt.setTypeface(helvetica55Face);

                                        deliverIdTxt.setText("Order #: "+orderSummaryModelArr.get(j).getOrderSummary_id());
                                        deliverTxt.setText("Booked By: "+orderSummaryModelArr.get(j).getOrderSummary_orderBookerName());
                                        // changeDatePattern returns an empty string for a date it
                                        // cannot parse, so the label can read just "Order Date: ".
                                        deliverDateTxt.setText("Order Date: "+changeDatePattern(orderSummaryModelArr.get(j).getOrderSummary_saledate()));

                                        b.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The delivery detail screen receives the order id,
                                                // the arrears text as shown, check-in time and
                                                // position. If the bill reply has not arrived yet,
                                                // the arrears text is still "--".
                                                if (gpsTracker.canGetLocation()) {
                                                    Intent intent = new Intent(CustomerActivity.this, DeliverOrderDetailActivity.class);
                                                    intent.putExtra("orderId", "" + v.getId());
                                                    intent.putExtra("arrearsValue", arrearsValueTxt.getText().toString());

                                                    intent.putExtra("checkInTime", getCurrentTimeStamp());
                                                    intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                                                    startActivity(intent);
                                                }else{
                                                    gpsTracker.showSettingsAlert();
                                                }
                                            }
                                        });

                                        b.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                                switch (motionEvent.getAction()) {
                                                    case MotionEvent.ACTION_DOWN: {
                                                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                                                        view.invalidate();
                                                        break;
                                                    }
                                                    case MotionEvent.ACTION_UP:
                                                        view.getBackground().clearColorFilter();
                                                        view.invalidate();
                                                        break;
                                                    case MotionEvent.ACTION_CANCEL:
                                                        view.getBackground().clearColorFilter();
                                                        view.invalidate();
                                                        break;
                                                }

                                                return false;
                                            }
                                        });

                                        // Check-in gate for the row: it is disabled only when
                                        // check-in is on, the device is not within 150 m and the
                                        // customer location is known. The flag is read when the
                                        // row is built; the GPS listener later enables only the
                                        // fixed action buttons, not these rows.
                                        if (pref.getString("isCheckInEnable","0").equalsIgnoreCase("1")){
                                            if (!distanceIsWithin150m && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("")){
                                                b.setEnabled(false);
                                                b.setClickable(false);
                                            }else{
                                                b.setEnabled(true);
                                                b.setClickable(true);
                                            }
                                        }else{
                                            b.setEnabled(true);
                                            b.setClickable(true);
                                        }

                                        deliverButtonsContainer.addView(l);
                                    }else{

                                        // Same row construction as the delivery branch, added to
                                        // the orders section instead.
                                        orderTxtLayout.setVisibility(View.VISIBLE);
                                        orderButtonsContainer.setVisibility(View.VISIBLE);

                                        View l = getLayoutInflater().inflate(R.layout.delivery_btn_row, orderButtonsContainer,false);

                                        RelativeLayout b = l.findViewById(R.id.deliver_order_btn);
                                        b.setId(Integer.parseInt(orderSummaryModelArr.get(j).getOrderSummary_id()));

                                        TextView deliverIdTxt = l.findViewById(R.id.deliver_order_id_txt);
                                        deliverIdTxt.setTypeface(helvetica55Face);

                                        TextView deliverTxt = l.findViewById(R.id.deliver_order_txt);
                                        deliverTxt.setTypeface(helvetica55Face);

                                        TextView deliverDateTxt = l.findViewById(R.id.deliver_order_date_txt);
                                        deliverDateTxt.setTypeface(helvetica55Face);

                                        deliverIdTxt.setText("Order #: "+orderSummaryModelArr.get(j).getOrderSummary_id());
                                        deliverTxt.setText("Booked By: "+orderSummaryModelArr.get(j).getOrderSummary_orderBookerName());
                                        deliverDateTxt.setText("Order Date: "+changeDatePattern(orderSummaryModelArr.get(j).getOrderSummary_saledate()));

                                        b.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                if (gpsTracker.canGetLocation()) {
                                                    Intent intent = new Intent(CustomerActivity.this, DeliverOrderDetailActivity.class);
                                                    intent.putExtra("orderId", "" + v.getId());
                                                    intent.putExtra("arrearsValue", arrearsValueTxt.getText().toString());

                                                    intent.putExtra("checkInTime", getCurrentTimeStamp());
                                                    intent.putExtra("checkInLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                                                    startActivity(intent);
                                                }else{
                                                    gpsTracker.showSettingsAlert();
                                                }
                                            }
                                        });

                                        b.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                                switch (motionEvent.getAction()) {
                                                    case MotionEvent.ACTION_DOWN: {
                                                        view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                                                        view.invalidate();
                                                        break;
                                                    }
                                                    case MotionEvent.ACTION_UP:
                                                        view.getBackground().clearColorFilter();
                                                        view.invalidate();
                                                        break;
                                                    case MotionEvent.ACTION_CANCEL:
                                                        view.getBackground().clearColorFilter();
                                                        view.invalidate();
                                                        break;
                                                }

                                                return false;
                                            }
                                        });

                                        // Same check-in gate as the delivery rows.
                                        if (pref.getString("isCheckInEnable","0").equalsIgnoreCase("1")){
                                            if (!distanceIsWithin150m && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("")){
                                                b.setEnabled(false);
                                                b.setClickable(false);
                                            }else{
                                                b.setEnabled(true);
                                                b.setClickable(true);
                                            }
                                        }else{
                                            b.setEnabled(true);
                                            b.setClickable(true);
                                        }

                                        orderButtonsContainer.addView(l);
                                    }
                                }

                            }else{
                                JSONObject object = orderSummaryArray.getJSONObject(i);

                                // Each getString throws JSONException if its key is missing. That
                                // ends the whole parse in the catch block, and summaries stored
                                // before the failure stay in the database.
                                db.addOrderSummary(new OrderSummaryModel(object.getString("uid"), object.getString("companyname"), object.getString("saledate"), object.getString("amount_without_discount"), object.getString("amount_after_discount"), object.getString("sum_discount_type"), object.getString("sum_discount_value"), object.getString("sum_discount_total"), object.getString("discount_percentage"), object.getString("discount_type"), object.getString("salenotes"), object.getString("gstVal"), object.getString("order_status"), object.getString("tempId"), object.getString("assigned_empid"), object.getString("order_booker_name"), object.getString("empid"), object.getString("customer_uid"), object.getString("business_name"), object.getString("customer_address"), object.getString("customer_typeid"), object.getString("customer_tempid")));

                                // arrProd is an object whose keys each map to an array of item
                                // objects. Every item in every array is stored under the parent
                                // summary's uid.
                                if (object.getJSONObject("arrProd").length() != 0){

                                    JSONObject arrProdObject = object.getJSONObject("arrProd");
                                    JSONArray arrProdNamesArray = arrProdObject.names();

                                    for (int j = 0; j < arrProdNamesArray.length(); j++){

                                        JSONArray itemDetailsArray = arrProdObject.getJSONArray(arrProdNamesArray.getString(j));

                                        for (int k = 0; k < itemDetailsArray.length(); k++){

                                            JSONObject itemDetailsObject = itemDetailsArray.getJSONObject(k);

                                            // Stock counts default to "0" when the field is empty
                                            // or holds the text "null". getString turns a JSON
                                            // null into that text, so both cases reach the
                                            // database as "0".
                                            String stock_issued = "0";
                                            if (!itemDetailsObject.getString("stock_issued").isEmpty() && itemDetailsObject.getString("stock_issued") != null && !itemDetailsObject.getString("stock_issued").equalsIgnoreCase("null")){
                                                stock_issued = itemDetailsObject.getString("stock_issued");
                                            }

                                            String stock_delivered = "0";
                                            if (!itemDetailsObject.getString("stock_delivered").isEmpty() && itemDetailsObject.getString("stock_delivered") != null && !itemDetailsObject.getString("stock_delivered").equalsIgnoreCase("null")){
                                                stock_delivered = itemDetailsObject.getString("stock_delivered");
                                            }

                                            // Each item row carries its parent summary's uid as
                                            // the first value, which joins it to the summary
                                            // stored just above.
                                            db.addOrderSummaryItem(new OrderSummaryItemModel(object.getString("uid"), itemDetailsObject.getString("name"), itemDetailsObject.getString("discount_value"), itemDetailsObject.getString("discount_type"), itemDetailsObject.getString("item_purchased_price"), itemDetailsObject.getString("purchased_price_after_discount"), itemDetailsObject.getString("isoffer_on_item"), itemDetailsObject.getString("offer_value"), itemDetailsObject.getString("offer_type"), itemDetailsObject.getString("discount_on_offer"), itemDetailsObject.getString("isoffer"), itemDetailsObject.getString("unitprice"), itemDetailsObject.getString("saledate"), itemDetailsObject.getString("qty"), itemDetailsObject.getString("gst"), itemDetailsObject.getString("add_gst"), itemDetailsObject.getString("itemid"), itemDetailsObject.getString("productid"), itemDetailsObject.getString("productname"), itemDetailsObject.getString("multiply"), itemDetailsObject.getString("is_gst"), itemDetailsObject.getString("is_advance_tax"), itemDetailsObject.getString("gst_percent"), itemDetailsObject.getString("gst_val"), itemDetailsObject.getString("advance_tax_percent"), itemDetailsObject.getString("advance_tax_val"), itemDetailsObject.getString("tax_price"), itemDetailsObject.getString("purchased_price_after_tax"), stock_issued, stock_delivered, itemDetailsObject.getString("discount_value_offer"), itemDetailsObject.getString("discount_type_offer"), itemDetailsObject.getString("purchased_price_after_discount_offer"), itemDetailsObject.getString("discount_value_activ"), itemDetailsObject.getString("discount_type_activ"), itemDetailsObject.getString("purchased_price_after_discount_activ"), itemDetailsObject.getString("discount_value_activ_plus"), itemDetailsObject.getString("discount_type_activ_plus"), itemDetailsObject.getString("purchased_price_after_discount_activ_plus")));
                                        }
                                    }
                                }
                            }
                        }

                        JSONArray pendingInvoicesArray = response.getJSONArray("pendingInvoices");

                        // rows are built from this list by index, so drop entries from earlier loads
                        pendingInvoiceArr.clear();

                        // Same length + 1 pattern as the order loop. Iterations 0 to n - 1 append
                        // models to pendingInvoiceArr, and the final iteration builds the n rows
                        // from that list by index.
                        for (int i = 0; i <= pendingInvoicesArray.length(); i++){

                            if (i == pendingInvoicesArray.length()){

                                for (int j = 0; j < pendingInvoicesArray.length(); j++){
                                    invoicesTxtLayout.setVisibility(View.VISIBLE);
                                    invoicesButtonsContainer.setVisibility(View.VISIBLE);

                                    View l = getLayoutInflater().inflate(R.layout.pending_invoice_btn_row, invoicesButtonsContainer, false);

                                    RelativeLayout b = l.findViewById(R.id.pending_invoice_btn);
                                    // As with order rows, the invoice id becomes the row's view
                                    // id, which the click handler uses to find the matching model.
                                    b.setId(Integer.parseInt(pendingInvoiceArr.get(j).getPendingInvoice_id()));

                                    TextView pendingInvoiceIdTxt = l.findViewById(R.id.pending_invoice_id_txt);
                                    pendingInvoiceIdTxt.setTypeface(helvetica55Face);

                                    TextView pendingInvoiceTxt = l.findViewById(R.id.pending_invoice_txt);
                                    pendingInvoiceTxt.setTypeface(helvetica55Face);
                                    // The booked-by line is filled but hidden, so each invoice row
                                    // shows only its id and date.
                                    pendingInvoiceTxt.setVisibility(View.GONE);

                                    TextView pendingInvoiceDateTxt = l.findViewById(R.id.pending_invoice_date_txt);
                                    pendingInvoiceDateTxt.setTypeface(helvetica55Face);

                                    // The id is shown with an "ORD" prefix, for example "ORD57"
                                    // for id 57.
                                    pendingInvoiceIdTxt.setText("ORD"+pendingInvoiceArr.get(j).getPendingInvoice_id());
                                    pendingInvoiceTxt.setText("Booked By: "+pendingInvoiceArr.get(j).getPendingInvoice_assignedEmpId());
                                    pendingInvoiceDateTxt.setText("Date: "+changeDatePattern(pendingInvoiceArr.get(j).getPendingInvoice_date()));

                                    // Scans the whole list for the entry whose id equals the
                                    // tapped row's view id and copies its fields into the intent.
                                    // The activity starts on the final pass, when k equals the
                                    // list size, so it starts once per tap; with no match it
                                    // starts with no extras.
                                    b.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(CustomerActivity.this, PendingInvoiceDetailActivity.class);

                                            for (int k = 0; k <= pendingInvoiceArr.size(); k++){
                                                if (k == pendingInvoiceArr.size()){
                                                    startActivity(intent);
                                                }else{
                                                    if (pendingInvoiceArr.get(k).getPendingInvoice_id().equals(String.valueOf(v.getId()))){
                                                        intent.putExtra("orderId", pendingInvoiceArr.get(k).getPendingInvoice_id());
                                                        intent.putExtra("invoiceTotal", pendingInvoiceArr.get(k).getPendingInvoice_invoiceTotal());
                                                        intent.putExtra("amountPaid", pendingInvoiceArr.get(k).getPendingInvoice_amountPaid());
                                                        intent.putExtra("invoiceDate", pendingInvoiceArr.get(k).getPendingInvoice_date());
                                                        intent.putExtra("assignedEmpId", pendingInvoiceArr.get(k).getPendingInvoice_assignedEmpId());
                                                    }
                                                }
                                            }
                                        }
                                    });

                                    b.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            switch (motionEvent.getAction()) {
                                                case MotionEvent.ACTION_DOWN: {
                                                    view.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                                                    view.invalidate();
                                                    break;
                                                }
                                                case MotionEvent.ACTION_UP:
                                                    view.getBackground().clearColorFilter();
                                                    view.invalidate();
                                                    break;
                                                case MotionEvent.ACTION_CANCEL:
                                                    view.getBackground().clearColorFilter();
                                                    view.invalidate();
                                                    break;
                                            }

                                            return false;
                                        }
                                    });

                                    // Same check-in gate as the order rows.
                                    if (pref.getString("isCheckInEnable","0").equalsIgnoreCase("1")){
                                        if (!distanceIsWithin150m && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("")){
                                            b.setEnabled(false);
                                            b.setClickable(false);
                                        }else{
                                            b.setEnabled(true);
                                            b.setClickable(true);
                                        }
                                    }else{
                                        b.setEnabled(true);
                                        b.setClickable(true);
                                    }

                                    invoicesButtonsContainer.addView(l);
                                }

                            }else{
                                JSONObject object = pendingInvoicesArray.getJSONObject(i);

                                // The invoice total is taken from "amount_after_discount", and the
                                // amount already paid from "amountpaid".
                                pendingInvoiceArr.add(new PendingInvoiceModel(object.getString("uid"),object.getString("amount_after_discount"), object.getString("amountpaid"), object.getString("saledate"), object.getString("assigned_empid")));
                            }
                        }
                    }
                }catch (JSONException e) {
                    // On a parse failure the exception message is shown, but only if the banner is
                    // free. Rows already added stay on screen.
                    if (toastLayout.getVisibility() != View.VISIBLE){
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText(e.getMessage());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }
            }
        },new Response.ErrorListener() {
            // A failed order request still requests the bill, so the loading image is stopped and
            // the bill fields are refreshed either way.
            public void onErrorResponse(VolleyError error) {
                customerBillURL = Utils.baseURL + "getCustomerBill.php?customerid=" + recordArr.get(0).getCustomer_id() + "&timeinmillis=" + System.currentTimeMillis();
                getCustomerBill(customerBillURL);

                if (toastLayout.getVisibility() != View.VISIBLE){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText(error.getMessage());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }
        });
        // The initial timeout is Volley's default, with at most one retry and a backoff multiplier
        // of 1.0. getCustomerBill is requested from both the success and the error path, so the
        // bill area refreshes whether or not this call succeeds.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onResume requests the GPS updates again when the check-in gate still applies.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListenerGPS);
        }

        // After one second, restores the first action button, in the order listed, whose arrow is
        // hidden: the arrow comes back, the spinner is hidden and the shared animation is stopped.
        // Only one branch runs per pause, and the take-picture button is not in the chain.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (newOrderRightArrow.getVisibility() == View.GONE){
                    newOrderRightArrow.setVisibility(View.VISIBLE);
                    newOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(returnOrderRightArrow.getVisibility() == View.GONE){
                    returnOrderRightArrow.setVisibility(View.VISIBLE);
                    returnOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(damageOrderRightArrow.getVisibility() == View.GONE){
                    damageOrderRightArrow.setVisibility(View.VISIBLE);
                    damageOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(expireOrderRightArrow.getVisibility() == View.GONE){
                    expireOrderRightArrow.setVisibility(View.VISIBLE);
                    expireOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(narrationOrderRightArrow.getVisibility() == View.GONE){
                    narrationOrderRightArrow.setVisibility(View.VISIBLE);
                    narrationOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(stockOrderRightArrow.getVisibility() == View.GONE){
                    stockOrderRightArrow.setVisibility(View.VISIBLE);
                    stockOrderIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(spotSaleRightArrow.getVisibility() == View.GONE){
                    spotSaleRightArrow.setVisibility(View.VISIBLE);
                    spotSaleIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(tertiarySaleRightArrow.getVisibility() == View.GONE){
                    tertiarySaleRightArrow.setVisibility(View.VISIBLE);
                    tertiarySaleIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();

                }else if(surveyFormsRightArrow.getVisibility() == View.GONE){
                    surveyFormsRightArrow.setVisibility(View.VISIBLE);
                    surveyFormsIndicatorImg.setVisibility(View.GONE);
                    prevOrdersFrameAnimation.stop();
                }
            }
        }, 1000);
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isExternalStorageAllowed(){
        int result = ContextCompat
                .checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED){

            return true;

        } else {
            return false;
        }
    }

    private void requestExternalStoragePermission(){

        // The rationale result is not read; the permission request below is made whether or not a
        // rationale would be shown.
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivityCompat
                .requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_PERMISSION_CODE);
    }

    /**
     * On a grant, prepares the upload URL and a fixed capture file and launches the camera.
     * grantResults can be empty when the request is interrupted, and that case is treated like a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_PERMISSION_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    uploadImageURL = Utils.baseURL + "uploadshelf.php";

                    // The capture always targets shelf_image.png in the public DCIM directory, so
                    // each capture overwrites the previous one.
                    String completePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + "shelf_image.png";
                    Log.e("completePath", completePath);
                    File newfile = new File(completePath);
                    mCurrentPhotoPath = "file:" + newfile.getAbsolutePath();
                    // FileProvider needs a provider declared with the authority package name +
                    // ".provider"; a mismatch makes getUriForFile throw.
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newfile);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // The read-URI flag lets the camera app access the content URI; the result
                    // returns to onActivityResult with request code 0.
                    startActivityForResult(intent, 0);

                } else {

                    // A denial shows the banner for 1.5 seconds and launches no camera.
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("You denied the permission.");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches startActivityForResult(intent, 0) in the permission handler. A
        // cancelled capture returns a result other than RESULT_OK and is ignored.
        if (requestCode == 0 && resultCode == RESULT_OK){
            // Parsing the stored "file:" string gives back the absolute path that the camera wrote
            // to.
            Uri imageUri = Uri.parse(mCurrentPhotoPath);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            imageBitmap = BitmapFactory.decodeFile(imageUri.getPath(), bmOptions);

            // Scaling to the bitmap's own width and height keeps the pixel size unchanged.
            imageBitmap = Bitmap.createScaledBitmap(imageBitmap, imageBitmap.getWidth(),
                    imageBitmap.getHeight(), true);

            // Online, the arrow becomes a spinner and the upload starts. Offline, a database row
            // is stored with filePath, the customer id and the current time, and "Image saved."
            // shows for 3 seconds.
            if (isNetworkAvailable()){
                takePicArrowIcon.setVisibility(View.GONE);
                takePicAnimImg.setVisibility(View.VISIBLE);
                takePicFrameAnimation.start();
                uploadImage();
            }else{
                db.addCustomerImage(filePath, recordArr.get(0).getCustomer_id(), getCurrentTimeStamp());
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Image saved.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 3000);
            }

        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 and returns it as Base64. Base64.DEFAULT inserts
     * line breaks into the output. Any exception during encoding returns null, and an
     * OutOfMemoryError triggers one more compress-and-encode attempt.
     */
    public String getStringImage(Bitmap bmp){

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // This first compression runs outside the try block, so an error here goes straight to the
        // caller.
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = null;

        try{
            System.gc();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }catch(Exception e){
            e.printStackTrace();
        }catch(OutOfMemoryError e){
            // The retry repeats the same quality-50 compression; a second OutOfMemoryError is not
            // caught and reaches the caller.
            baos=new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            Log.e("EWN","Out of memory error catched");
        }

        return encodedImage;
    }

    /**
     * POSTs the captured bitmap, customer id and preview time to uploadImageURL. The success path
     * deletes the file at filePath and shows a 3-second message; the error path restores the arrow
     * and asks the user to retry.
     */
    private void uploadImage(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, uploadImageURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The arrow and spinner are restored here, on a successful reply, and
                        // in the error listener.
                        takePicArrowIcon.setVisibility(View.VISIBLE);
                        takePicAnimImg.setVisibility(View.GONE);
                        takePicFrameAnimation.stop();
                        new File(filePath).delete();
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Image uploaded successfully.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        takePicArrowIcon.setVisibility(View.VISIBLE);
                        takePicAnimImg.setVisibility(View.GONE);
                        takePicFrameAnimation.stop();
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Unable to upload image. Please try again.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }
                }) {
            // Volley calls getParams when it builds the request body, so the bitmap is encoded
            // when the request is sent, not when it is queued.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Converting Bitmap to String
                String image = getStringImage(imageBitmap);

                //Creating parameters
                Map<String,String> params = new Hashtable<String, String>();

                // Hashtable rejects null values, so a null image string from getStringImage makes
                // put throw before any parameter is sent.
                String customer_id = recordArr.get(0).getCustomer_id();

                //Adding parameters
                params.put("shelf_image",image);
                params.put("customer",customer_id);
                params.put("preview_date", getCurrentTimeStamp());

                //returning parameters
                return params;
            }
        };

        // An initial timeout of 0 with one retry, unlike the default timeout used by the order and
        // bill requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1 , 1.0f));

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Formats the current time with the device's default time zone and locale as "yyyy-MM-dd
     * HH:mm:ss" on a 24-hour clock, the same pattern changeDatePattern parses. Returns null if
     * formatting throws. A new formatter is built on each call, so concurrent callers share no
     * instance.
     */
    public static String getCurrentTimeStamp(){
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Sends a GET to the given URL. A success only reads "type" and discards it. Each failure
     * queues another request to signOutURL, so retries go on until one succeeds.
     */
    public void empSignOut(String myURL){

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, myURL,
                null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                try {
                    response.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

                empSignOut(signOutURL);

            }
        });

        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Runs after onCreate and on every return to this screen: reloads the customer, clears the
     * local order tables, starts the order load when allowed and online, then applies the check-in
     * gate to the main action buttons.
     */
    @Override
    protected void onResume() {
        super.onResume();

        recordArr = new ArrayList<CustomerModel>();
        recordArr = db.getCustomerRecord(pref.getString("id",""));

        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());

        // Both order tables are emptied before each load, so the rows built in getPreviousOrders
        // reflect only the latest server reply.
        db.clearOrderSummaryTable();
        db.clearOrderSummaryItemTable();

        // Brand ambassadors skip the order load entirely; their sections and the previous-orders
        // button are hidden instead.
        if (!pref.getString("is_brandAmbassador","0").equalsIgnoreCase("1")) {

            if (isNetworkAvailable()) {
                prevOrdersAnimImg.setVisibility(View.VISIBLE);
                prevOrdersFrameAnimation.start();

                // Requests the first 200 orders, from start 0 to end 200. The timeinmillis value
                // makes each URL unique.
                ordersURL = Utils.baseURL + "get_order.php?customerid=" + recordArr.get(0).getCustomer_id() + "&start=" + 0 + "&end=" + 200 + "&timeinmillis=" + System.currentTimeMillis();
                getPreviousOrders(ordersURL);
            } else {

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You are not connected to internet.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }else{
            deliverTxtLayout.setVisibility(View.GONE);
            deliverButtonsContainer.setVisibility(View.GONE);
            orderTxtLayout.setVisibility(View.GONE);
            orderButtonsContainer.setVisibility(View.GONE);
            invoicesTxtLayout.setVisibility(View.GONE);
            invoicesButtonsContainer.setVisibility(View.GONE);
            prevOrdersBtn.setVisibility(View.GONE);
        }

        // Gate rule: only when check-in is on, the last measured distance is not within 150 m and
        // the customer location is known. For example, a distance of 1234.5 m shows "You are 1.23
        // km away…" and disables the buttons.
        if (pref.getString("isCheckInEnable","0").equalsIgnoreCase("1")){
            if (!distanceIsWithin150m && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0") && !recordArr.get(0).getCustomer_location().equalsIgnoreCase("")){

                mapFragment.getView().setVisibility(View.VISIBLE);

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // With neither location permission granted, the method returns here: the map is
                // already visible, but no updates are requested, no message appears and the
                // buttons keep their current state.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }else{
                    // Asks for GPS fixes at most every 2000 ms and only after 10 m of movement;
                    // locationListenerGPS re-enables the buttons once a fix falls within 150 m.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListenerGPS);

                    // Exactly these seven buttons are gated; the stock order, tertiary sale and
                    // survey buttons keep their state.
                    newOrderBtn.setClickable(false);
                    takePictureBtn.setClickable(false);
                    returnOrderBtn.setClickable(false);
                    damageOrderBtn.setClickable(false);
                    expireOrderBtn.setClickable(false);
                    narrationOrderBtn.setClickable(false);
                    spotSaleBtn.setClickable(false);

                    newOrderBtn.setEnabled(false);
                    takePictureBtn.setEnabled(false);
                    returnOrderBtn.setEnabled(false);
                    damageOrderBtn.setEnabled(false);
                    expireOrderBtn.setEnabled(false);
                    narrationOrderBtn.setEnabled(false);
                    spotSaleBtn.setEnabled(false);

                    toastLayout.setVisibility(View.VISIBLE);
                    // This banner has no timed hide; it stays until the GPS listener hides it or
                    // the user closes it.
                    toastTxt.setText("You are "+String.format("%.2f", distanceInMeters/1000)+" km away from customer's location. Please move to the exact location in order to proceed.");
                }
            }else{
                // In range, or with no stored location, all seven buttons are re-enabled; this
                // also undoes a gate applied on an earlier resume.
                newOrderBtn.setClickable(true);
                takePictureBtn.setClickable(true);
                returnOrderBtn.setClickable(true);
                damageOrderBtn.setClickable(true);
                expireOrderBtn.setClickable(true);
                narrationOrderBtn.setClickable(true);
                spotSaleBtn.setClickable(true);

                newOrderBtn.setEnabled(true);
                takePictureBtn.setEnabled(true);
                returnOrderBtn.setEnabled(true);
                damageOrderBtn.setEnabled(true);
                expireOrderBtn.setEnabled(true);
                narrationOrderBtn.setEnabled(true);
                spotSaleBtn.setEnabled(true);
            }
        }else{
            // With check-in off, the seven buttons are always enabled, whatever the distance.
            newOrderBtn.setClickable(true);
            takePictureBtn.setClickable(true);
            returnOrderBtn.setClickable(true);
            damageOrderBtn.setClickable(true);
            expireOrderBtn.setClickable(true);
            narrationOrderBtn.setClickable(true);
            spotSaleBtn.setClickable(true);

            newOrderBtn.setEnabled(true);
            takePictureBtn.setEnabled(true);
            returnOrderBtn.setEnabled(true);
            damageOrderBtn.setEnabled(true);
            expireOrderBtn.setEnabled(true);
            narrationOrderBtn.setEnabled(true);
            spotSaleBtn.setEnabled(true);
        }
    }

    /**
     * Resets every bill field to "--" and blanks the payment entry, then fills the fields from the
     * first element of the reply's "data" array. Either reply stops the loading animation that
     * onResume started.
     */
    public void getCustomerBill(String myURL){
        allowCreditValueTxt.setText("--");
        remainingCreditValueTxt.setText("--");
        lastOrderValueTxt.setText("--");
        lastVisitValueTxt.setText("--");
        lastDeliveryValueTxt.setText("--");

        arrearsValueTxt.setText("--");
        paymentET.setText("");
        balanceValueTxt.setText("--");

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, myURL,
                null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                Log.e("response", ""+response);
                prevOrdersAnimImg.setVisibility(View.GONE);
                prevOrdersFrameAnimation.stop();

                try {
                    // A missing or empty "data" array throws JSONException, and the fields keep
                    // "--". A non-numeric value throws NumberFormatException from parseDouble,
                    // which this catch does not handle; fields set before the failure keep their
                    // new values.
                    JSONObject dataObject = response.getJSONArray("data").getJSONObject(0);
                    allowCreditValueTxt.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(Double.parseDouble(dataObject.getString("credit_limit"))));
                    lastOrderValueTxt.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(Double.parseDouble(dataObject.getString("lastbill"))));
                    // The last-visit value shows the "lastorder" date and the last-delivery value
                    // shows "lastdeliver"; an unparseable date gives an empty label.
                    lastVisitValueTxt.setText(changeDatePattern(dataObject.getString("lastorder")));
                    lastDeliveryValueTxt.setText(changeDatePattern(dataObject.getString("lastdeliver")));

                    arrearsValueTxt.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(Double.parseDouble(dataObject.getString("arrears"))));
                    // Balance is arrears plus the last bill. For example, arrears 1200 and
                    // lastbill 300 give 1500.
                    balanceValueTxt.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format((Double.parseDouble(dataObject.getString("arrears")) + Double.parseDouble(dataObject.getString("lastbill")))));

                    // Remaining credit is the credit limit minus arrears, so with a limit of 5000
                    // and arrears of 1200 it is 3800. It turns negative when arrears exceed the
                    // limit.
                    double creditRemaining = Double.parseDouble(dataObject.getString("credit_limit")) - Double.parseDouble(dataObject.getString("arrears"));
                    remainingCreditValueTxt.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(creditRemaining));
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure, including a network error, shows "No bill information found." for
                // 1.5 seconds and leaves the fields at "--".
                prevOrdersAnimImg.setVisibility(View.GONE);
                prevOrdersFrameAnimation.stop();

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("No bill information found.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1 , 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the payment as a GET request while the indicator runs. Any JSON reply counts as
     * confirmed: the body is not checked, the bill is requested again, which also blanks the
     * payment entry, and a success message shows.
     */
    public void confirmPayment(String myURL){

        confirmPaymentIndicator.setVisibility(View.VISIBLE);
        confirmPaymentFrameAnimation.start();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, myURL,
                null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                Log.e("response", ""+response);

                // This refresh URL has no timeinmillis value, unlike the ones built in
                // getPreviousOrders.
                customerBillURL = Utils.baseURL + "getCustomerBill.php?customerid=" + recordArr.get(0).getCustomer_id();
                getCustomerBill(customerBillURL);

                confirmPaymentIndicator.setVisibility(View.GONE);
                confirmPaymentFrameAnimation.stop();

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Payment confirmed successfully.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                confirmPaymentIndicator.setVisibility(View.GONE);
                confirmPaymentFrameAnimation.stop();

                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Payment could not be confirmed. Please try again.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        });

        // Initial timeout 0 with one retry, the same policy as the image upload.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1 , 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Back clears the task and returns to MainActivity, like the home button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CustomerActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Builds the customer contact dialog. Each action reads the current customer at tap time, and
     * none of them dismisses the dialog; a tap outside it closes it.
     */
    public void showCustomerDialog(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.customer_custom_dialog);

        Button navigateBtn = (Button) dialog.findViewById(R.id.navigate_btn);
        navigateBtn.setTypeface(helvetica65Face);
        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new tracker is built on each tap so that the start point is current.
                gpsTracker = new GPSTracker(CustomerActivity.this);

                if (gpsTracker.canGetLocation()) {
                    String latitude = Double.toString(gpsTracker.getLatitude());
                    String longitude = Double.toString(gpsTracker.getLongitude());

                    // Only a stored location other than null, empty, "0,0" or "0.0,0.0" leads to
                    // directions; the stored string is passed as the destination unchanged.
                    if (recordArr.get(0).getCustomer_location() != null && !recordArr.get(0).getCustomer_location().equals("") && !recordArr.get(0).getCustomer_location().equals("0,0") && !recordArr.get(0).getCustomer_location().equals("0.0,0.0")){
                        // The maps URI carries the current position as the start and the stored
                        // "lat,lng" string as the destination.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+latitude+","+longitude+"&daddr="+ recordArr.get(0).getCustomer_location()));
                        startActivity(intent);
                    }else{
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Customer's location not available.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);
                    }
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        Button callBtn = (Button) dialog.findViewById(R.id.call_btn);
        callBtn.setTypeface(helvetica65Face);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                if (recordArr.get(0).getCustomer_mobile().isEmpty()){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Number does not exist.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }else{
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + recordArr.get(0).getCustomer_mobile()));
                    startActivity(intent);
                }
            }
        });

        Button whatsappBtn = (Button) dialog.findViewById(R.id.whatsapp_btn);
        whatsappBtn.setTypeface(helvetica65Face);
        whatsappBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = recordArr.get(0).getCustomer_mobile();
                if (phoneNumber.isEmpty()){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Number does not exist.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }else{
                    // A leading zero is dropped before "+92" is prepended: "0123456" becomes
                    // "+92123456", while "123456" also becomes "+92123456".
                    if (phoneNumber.startsWith("0")){
                        String number = phoneNumber.substring(1,phoneNumber.length());
                        String whatsAppNumber = "+92"+number;
                        openWhatsApp(whatsAppNumber);
                    }else{
                        String whatsAppNumber = "+92"+phoneNumber;
                        openWhatsApp(whatsAppNumber);
                    }
                }
            }
        });

        Button smsBtn = (Button) dialog.findViewById(R.id.sms_btn);
        smsBtn.setTypeface(helvetica65Face);
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = recordArr.get(0).getCustomer_mobile();
                if (phoneNumber.isEmpty()){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Number does not exist.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }else{
                    // Opens the messaging app through an "sms:" URI built from the raw stored
                    // number.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null)));
                }
            }
        });

        Button editBtn = (Button) dialog.findViewById(R.id.edit_btn);
        editBtn.setTypeface(helvetica65Face);
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UpdateActivity with "Activity" set to "Customer".
                Intent intent = new Intent(CustomerActivity.this, UpdateActivity.class);
                intent.putExtra("Activity","Customer");
                startActivity(intent);
            }
        });

        dialog.show();
    }

    /**
     * Opens a WhatsApp chat with the given number and an empty message. The intent is limited to
     * the "com.whatsapp" package; when nothing resolves it, or building it throws, a short system
     * toast appears instead.
     */
    private void openWhatsApp(String phone) {
        try {
            PackageManager packageManager = getApplicationContext().getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            String text = "";
            String toNumber = phone;
            // The empty message text is still URL-encoded so that the query string stays well
            // formed.
            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(text, "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // resolveActivity returns null when no installed app handles the intent, which avoids
            // an ActivityNotFoundException from startActivity.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("ERROR WHATSAPP", e.toString());
            Toast.makeText(getApplicationContext(), "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the customer marker and a 150 m circle around it, then zooms to fit both the customer
     * and the device. Only an empty location returns early; "0,0" is plotted at those coordinates.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (recordArr.get(0).getCustomer_location().equalsIgnoreCase("")){
            return;
        }
        // The device position is taken from the tracker when the map becomes ready; later GPS
        // fixes do not move the camera.
        LatLng ll0 = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        LatLng ll1 = new LatLng(Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[0]), Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[1]));

        MarkerOptions latestCheckin = new MarkerOptions().position(ll1)
                .title(recordArr.get(0).getCustomer_businessname());

        googleMap.addMarker(latestCheckin);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.setMyLocationEnabled(true);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(ll1);
        builder.include(ll0);

        LatLngBounds bounds = builder.build();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Padding is 15% of the screen height on each side; a 2000-pixel-high screen gives 300
        // pixels.
        int padding = (int) (screenHeight * 0.15);

        // Passing explicit width and height lets the bounds camera update be built without waiting
        // for the map's layout size.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, screenWidth, screenHeight, padding);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(ll1);   //set center
        // The radius equals the 150 m check-in cut-off behind distanceIsWithin150m.
        circleOptions.radius(150);   //set radius in meters
        circleOptions.strokeColor(Color.RED);
        circleOptions.fillColor(0x30ff0000);
        circleOptions.strokeWidth(2);
        googleMap.addCircle(circleOptions);

        googleMap.animateCamera(cu);
    }

    /**
     * Receives the GPS fixes that onResume requests while the check-in gate applies. Each fix
     * updates the shared distance fields, so rows built by a later getPreviousOrders use the new
     * flag.
     */
    LocationListener locationListenerGPS=new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            double latitude=location.getLatitude();
            double longitude=location.getLongitude();

            float distance[] = new float[1];

            // It is registered only after onResume has confirmed a known location, so the split on
            // the comma has two parts to parse.
            Location.distanceBetween(latitude, longitude,
                    Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[0]),
                    Double.parseDouble(recordArr.get(0).getCustomer_location().split(",")[1]), distance);

            distanceInMeters = distance[0];

            distanceIsWithin150m = distanceInMeters <= 150;

            // Every fix shows the current distance, for example "0.14 km" for 140 m. In range, the
            // branch below hides the banner again straight away.
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("You are "+String.format("%.2f", distanceInMeters/1000)+" km away from customer's location. Please move to the exact location in order to proceed.");

            // This branch only enables. A later fix beyond 150 m sets distanceIsWithin150m back to
            // false but leaves already-enabled buttons enabled.
            if (distanceIsWithin150m){

                toastLayout.setVisibility(View.GONE);

                newOrderBtn.setClickable(true);
                takePictureBtn.setClickable(true);
                returnOrderBtn.setClickable(true);
                damageOrderBtn.setClickable(true);
                expireOrderBtn.setClickable(true);
                narrationOrderBtn.setClickable(true);
                spotSaleBtn.setClickable(true);

                newOrderBtn.setEnabled(true);
                takePictureBtn.setEnabled(true);
                returnOrderBtn.setEnabled(true);
                damageOrderBtn.setEnabled(true);
                expireOrderBtn.setEnabled(true);
                narrationOrderBtn.setEnabled(true);
                spotSaleBtn.setEnabled(true);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Stores one location row for the employee with position, connection state, GPS state, battery
     * level, distance covered and timestamp. It runs at the start of each action click, before
     * that click checks GPS, so a row is stored even when no position is available.
     */
    public void updateLocation(){
        gpsTracker = new GPSTracker(this);

        LocationModel locationModel = new LocationModel();

        locationModel.setLocationEmpID(pref.getString("uid",""));
        // With no position the tracker's coordinates are stored as they are; the GPS status field,
        // set below, tells the two cases apart.
        locationModel.setLocationLocDetail(gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
        locationModel.setLocationSpeed("0");

        if (isNetworkAvailable()){
            locationModel.setLocationStatus("ONLINE");
        }else{
            locationModel.setLocationStatus("OFFLINE");
        }

        if (gpsTracker.canGetLocation()){
            locationModel.setGpsStatus("1");
        }
        else{
            locationModel.setGpsStatus("0");
        }

        int batLevel = 0;

        // The battery property is read only on Lollipop and later; older devices store "0%".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            BatteryManager bm = (BatteryManager) this.getSystemService(BATTERY_SERVICE);
            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }

        locationModel.setLocationBattery(batLevel+"%");

        // Distance covered is copied from the static counter in LocationUpdateServiceNew at the
        // moment of the call.
        locationModel.setLocationDistCovered(String.valueOf(LocationUpdateServiceNew.distanceCovered));

        locationModel.setLocationTimestamp(getCurrentTimeStamp());

        // The row is only written to the database here; no request is sent from this method.
        db.addLocation(locationModel);
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "dd MMM yyyy" with the default locale's month names.
     * Input that does not match the pattern, such as a date with no time part, is caught and
     * yields an empty string.
     */
    public String changeDatePattern(String oldDate){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat desiredFormat = new SimpleDateFormat("dd MMM yyyy");
        String newDate = "";
        try {
            Date date = dateFormat.parse(oldDate);
            newDate = desiredFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!newDate.isEmpty()){
            newDate.trim();
        }

        return newDate;
    }

    /**
     * True only when an active network exists and reports itself connected; it does not check
     * whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
