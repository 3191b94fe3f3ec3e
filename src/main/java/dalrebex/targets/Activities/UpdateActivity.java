/*
 * Shows one customer record from the local database, found by the customer id stored in
 * preferences, and lets the user edit it and send the changes to the server, writing to the local
 * database when offline. onCreate fills the form and wires the drawer buttons, the edit toggle and
 * two expandable pickers for area and type. It may also open straight into edit mode and prompt
 * for one mandatory field. Saving goes through updateMerchant as a GET when no CNIC image is
 * attached, or through postMerchant as a form POST when one is, while a 40-second timer waits to
 * write the record locally instead. A "data updated" reply cancels that timer and calls
 * RefreshCustomerData, whose RefreshCustomerDB task merges the server rows into the database and
 * closes the screen. The CNIC number can come from a scanned barcode, and the CNIC and customer
 * photos come from the camera under request codes that onActivityResult routes apart.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.vision.barcode.Barcode;
import com.squareup.picasso.Target;

import id.zelory.compressor.Compressor;

import dalrebex.targets.Adapters.UpdateTypeCustomExpAdapter;
import dalrebex.targets.Adapters.UpdateZoneCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.BarcodeReader.BarcodeReaderFragment;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in instance fields that the listeners, the fallback timer and the AsyncTasks
 * read and write, so a field's value depends on which of them ran last. The listener callbacks
 * this class implements are left empty; barcode results come back through onActivityResult
 * instead.
 */
public class UpdateActivity extends Activity implements AdapterView.OnItemClickListener, BarcodeReaderFragment.BarcodeReaderListener {

    /**
     * Local database handler. It loads the record and the zone and type names, takes the offline
     * writes and receives the merged server rows after a successful update.
     */
    DatabaseHandler db;

    /**
     * Records for the customer id held in preferences. Every use reads index 0, so the list must
     * hold at least one record; with an empty list onCreate stops at its first recordArr.get(0).
     */
    ArrayList<CustomerModel> recordArr;

    ImageView animImg, homeBtn;

    ExpandableListView zoneExpListView, typeExpListView;

    TextView settingsTxt, userGuideTxt, contactDeveloperTxt, myPerformanceTxt, assignedAreasTxt, myOrdersTxt, myProfileTxt, toastTxt, add_new_txt, businessNameHintTxt, typeHintTxt, addressHintTxt, subaddressHintTxt, zoneHintTxt, contactPersonNameHintTxt, contactNumberHintTxt, cnicNumberHintTxt, emailHintTxt, ntnHintTxt, stnHintTxt, unsyncedOrdersTxt, todaysSaleTxt, unsyncedDeliveriesTxt, stockReportTxt;
    LockableScrollView parentScroll;
    RelativeLayout indicatorLayout, assignedAreasBtn, myOrdersBtn, myProfileBtn, contactDeveloperBtn, settingsBtn, todaysSaleBtn, userGuideBtn, myPerformanceBtn, rightLayout, unsyncedOrdersBtn, unsyncedDeliveriesBtn, stockReportBtn, toastLayout;
    LinearLayout drawerCloseBtn;
    FrameLayout frameLayout;
    AnimationDrawable frameAnimation;
    /**
     * Orders zones by name ignoring case, then breaks ties case-sensitively so names that differ
     * only in case still get a fixed order. Example: "Depot" and "depot" compare equal at first,
     * then "Depot" sorts first because 'D' is below 'd'. Zone names must not be null, as both
     * comparisons dereference them.
     */
    private static Comparator<ZoneModel> ALPHABETICAL_ORDER = new Comparator<ZoneModel>() {
        public int compare(ZoneModel object1, ZoneModel object2) {
            String zoneName1 = object1.getzone_name();
            String zoneName2 = object2.getzone_name();
            int res = String.CASE_INSENSITIVE_ORDER.compare(zoneName1, zoneName2);
            if (res == 0) {
                res = zoneName1.compareTo(zoneName2);
            }
            return res;
        }
    };
    Button addBtn, signoutBtn, addPictureBtn;
    Drawable errorIcon;
    TextView zoneTxt, typeTxt, drawerEmpNameTxt;
    UpdateZoneCustomExpAdapter zoneListAdapter;
    UpdateTypeCustomExpAdapter typeListAdapter;

    /**
     * Header lists and child maps for the two pickers, filled by prepareListDataZone and
     * prepareListDataType; each picker has exactly one group, "Area" or "Type".
     */
    HashMap<String, List<ZoneModel>> listDataChild;
    HashMap<String, List<String>> listDataChildTwo;
    List<String> listDataHeader;
    List<String> listDataHeaderTwo;
    Typeface helvetica55Face, helvetica65Face, helvetica25Face, helvetica45Face, helveticaLt;

    /**
     * Sorted zones for the area picker. The same instance is stored in listDataChild, and the zone
     * child click indexes it by position, so its order must match what the adapter shows.
     */
    ArrayList<ZoneModel> zoneArr;

    /**
     * These are static, so every instance shares them and they outlive the activity. onCreate
     * resets them from the record and the pickers overwrite them on selection. The save paths send
     * these values, not the text shown in the labels.
     */
    public static String selectedTypeID = "", selectedTypeName = "";
    /**
     * Static reference to the address field, so it can be reached without an instance while the
     * activity is alive.
     */
    public static EditText businessAddressET;
    ImageButton emailBtn, callBtn, mapBtn, navigationBtn, toastCloseBtn, updateEditBtn, cnicScanBtn;
    EditText businessNameET, contactPersonNameET, contactNumberET, cnicNumberET, emailET, gstNumbetET, ntnNumberET, subAddressET;
    Uri imageUri;
    /**
     * An empty selectedZoneID or selectedTypeID blocks saving, because the add button checks both
     * lengths before sending anything.
     */
    public static String selectedZoneName = "", selectedZoneID = "";
    SharedPreferences pref;
    public static final String TAG = "placeOrderTag";
    /**
     * licenseId and empId are read from preferences in onCreate and appended to every update and
     * refresh URL. updateURL holds the last GET URL built by the add button. signOutURL is what
     * empSignOut uses when it retries.
     */
    String prefName = "IVY_Traders", licenseId = "", empId = "", updateURL = "", signOutURL = "";
    GPSTracker gpsTracker;
    /**
     * True while the form is editable. The edit toggle flips it, and launching with the extra
     * "Activity" set to "Main" starts it as true.
     */
    boolean editMode = false;

    /**
     * Refresh URL, rebuilt from the newest local timestamp before each RefreshCustomerData call,
     * including the calls made on retry.
     */
    String customerDataUrl = "";

    int count = 0;
    SharedPreferences.Editor editor;

    ProgressBar progressBar;

    /**
     * Request code for the CNIC photo capture, matched in onActivityResult to start
     * getImageString. The customer photo uses 0 and the barcode scanner uses 1208, so the three
     * results stay apart.
     */
    private final int requestCode = 20;

    /**
     * Permission request codes. onRequestPermissionsResult branches on these to resume the scan or
     * capture that asked for the permission.
     */
    private int CAMERA_PERMISSION_CODE = 28;
    View cnicLine;

    /**
     * Started after each online send and cancelled when the server replies "data updated". If it
     * runs out first, onFinish attempts the local write.
     */
    CountDownTimer timer;
    /**
     * Set to "scan" or "picture" by the CNIC dialog so a later camera grant resumes the same
     * action. Any other value, including the initial empty string, resumes the picture flow.
     */
    String cnicOption = "";

    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;

    Dialog scanDialog;

    /**
     * Filled by getImageString after a CNIC photo: the Base64 JPEG, the file name and the capture
     * time. An empty cnicImageStr sends the save down the GET path; a non-empty one switches it to
     * the POST that carries the image.
     */
    String cnicImageStr = "", cnicImageName = "", cnicImageTimestamp = "";
    /**
     * Tax values sent with every online update. Each starts as "0" and takes the matching
     * preference only when the record's own value is "0" (see onCreate). The offline and fallback
     * writes pass the record's values instead of these.
     */
    String gstRegVal = "0", gstNonRegVal = "0", atVal = "0", atNonFilerVal = "0";
    /**
     * Base64 of the rotated customer photo, set by onImageResultBack.
     */
    String customerImg = "";

    /**
     * Builds the whole screen. The listeners set up early reach views that are bound further down,
     * which works only because listeners run after onCreate returns. The "Main" branch at the end
     * needs every view already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, as window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update);
        // Preferences feed most of the screen: login values, tax defaults, the mandatory-field
        // code, the zone and type ID sets for the pickers and the pending "customerLatLng".
        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);
        recordArr = db.getCustomerRecord(pref.getString("id", ""));
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        // helvetica45Face and helveticaLt are created from the same font file.
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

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
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, OrdersActivity.class);
                startActivity(intent);
            }
        });
        // Tints the background while pressed and clears the tint on release or cancel. Returning
        // false leaves the event unconsumed, so the click listener still fires. Each drawer button
        // below repeats this pattern.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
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

        unsyncedDeliveriesBtn = findViewById(R.id.unsynced_deliveries_btn);
        unsyncedDeliveriesTxt = findViewById(R.id.unsynced_deliveries_txt);
        unsyncedDeliveriesTxt.setTypeface(helvetica55Face);
        unsyncedDeliveriesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, DeliverOrdersActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        todaysSaleBtn = findViewById(R.id.todays_sale_btn);
        todaysSaleTxt = findViewById(R.id.todays_sale_txt);
        todaysSaleTxt.setTypeface(helvetica55Face);
        todaysSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, TodaysSaleActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        stockReportBtn = findViewById(R.id.stock_btn);
        stockReportTxt = findViewById(R.id.stock_txt);
        stockReportTxt.setTypeface(helvetica55Face);
        stockReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, StockReportActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });


        myOrdersBtn = findViewById(R.id.my_orders_btn);
        myOrdersTxt = findViewById(R.id.my_orders_txt);
        myOrdersTxt.setTypeface(helvetica55Face);
        myOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, MyOrdersActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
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
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, MyProfileActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        settingsBtn = findViewById(R.id.settings_btn);
        settingsTxt = findViewById(R.id.settings_txt);
        settingsTxt.setTypeface(helvetica55Face);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateActivity.this, SettingsActivity.class);
                startActivity(intent);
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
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
            public void onClick(View v) {
                // Opens a chooser for an email to the support mailbox. The body collects the
                // employee's name and ID, the license number and the app version values from
                // preferences, plus the device maker, model and SDK level.
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@company.example", null));
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Targets Live Application");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "Employee Name: " + pref.getString("name", "") + "\nEmployee ID: " + pref.getString("uid", "") + "\n License ID: " + pref.getString("license_number", "") + "\n Version number: " + pref.getString("versionName", "") + "\n Version date: " + pref.getString("versionDate", "") + "\n Device name:" + Build.MANUFACTURER + "\n Device model:" + Build.MODEL + "\n Device OS:" + Build.VERSION.SDK_INT + "\n\n");
                startActivity(Intent.createChooser(intent, "Send email"));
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
                    case MotionEvent.ACTION_CANCEL: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        toastLayout = findViewById(R.id.toast_layout);
        // The in-screen notice starts hidden. Some messages schedule a Handler to hide it again
        // after 1.5 to 3 seconds; the others stay up until the close button hides it.
        toastLayout.setVisibility(View.GONE);
        toastTxt = findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        // A tax value from preferences replaces the initial "0" only when the record holds "0" for
        // that tax. Example: a record gst_reg_value of "0" with a preference gst_value of "17"
        // gives gstRegVal "17"; a record value of "5" leaves gstRegVal at "0".
        if (recordArr.get(0).getCustomer_gst_reg_value().equals("0")) {
            gstRegVal = pref.getString("gst_value", "0");
        }
        if (recordArr.get(0).getCustomer_gst_non_reg_value().equals("0")) {
            gstNonRegVal = pref.getString("gst_nonfiler", "0");
        }
        if (recordArr.get(0).getCustomer_advance_tax_filer_value().equals("0")) {
            atVal = pref.getString("advance_tax", "0");
        }
        if (recordArr.get(0).getCustomer_advance_tax_non_filer_value().equals("0")) {
            atNonFilerVal = pref.getString("advance_tax_nonfiler", "0");
        }

        updateEditBtn = findViewById(R.id.update_edit_btn);

        // Only "1" shows the edit toggle. INVISIBLE keeps the button's space in the layout.
        String canEditCustomer = pref.getString("canEditCustomer", "0");

        if (canEditCustomer.equals("1")) {
            updateEditBtn.setVisibility(View.VISIBLE);
        } else {
            updateEditBtn.setVisibility(View.INVISIBLE);
        }

        // Edit toggle, usable only while online; offline it shows a 3-second notice instead.
        // Leaving edit mode disables the fields, swaps the pickers back for the plain zone and
        // type labels, and restores the navigation, call and email buttons. Entering edit mode
        // does the reverse and also shows the map, CNIC scan and add buttons. No field text is
        // reset on leaving, so unsaved edits stay on screen.
        updateEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkAvailable()) {
                    if (editMode) {
                        businessNameET.setEnabled(false);
                        businessNameET.setFocusable(false);

                        businessAddressET.setEnabled(false);
                        mapBtn.setVisibility(View.GONE);
                        navigationBtn.setVisibility(View.VISIBLE);
                        callBtn.setVisibility(View.VISIBLE);
                        emailBtn.setVisibility(View.VISIBLE);

                        subAddressET.setEnabled(false);
                        contactPersonNameET.setEnabled(false);
                        contactNumberET.setEnabled(false);
                        cnicNumberET.setEnabled(false);
                        cnicLine.setVisibility(View.GONE);
                        cnicScanBtn.setVisibility(View.GONE);
                        emailET.setEnabled(false);
                        gstNumbetET.setEnabled(false);
                        ntnNumberET.setEnabled(false);

                        zoneExpListView.setVisibility(View.INVISIBLE);
                        typeExpListView.setVisibility(View.INVISIBLE);
                        zoneTxt.setVisibility(View.VISIBLE);
                        typeTxt.setVisibility(View.VISIBLE);

                        editMode = false;
                        addBtn.setVisibility(View.INVISIBLE);
                        updateEditBtn.setImageResource(R.drawable.update_edit_icon_filled);
                        add_new_txt.setText("Customer record");
                    } else {
                        updateEditBtn.setImageResource(R.drawable.update_edit_icon_unfilled);
                        add_new_txt.setText("Update customer record");

                        businessNameET.setEnabled(true);
                        businessNameET.setFocusable(true);
                        businessNameET.setTextColor(Color.WHITE);

                        zoneExpListView.setVisibility(View.VISIBLE);
                        zoneExpListView.setEnabled(true);
                        zoneExpListView.setClickable(true);

                        typeExpListView.setVisibility(View.VISIBLE);
                        typeExpListView.setEnabled(true);
                        typeExpListView.setClickable(true);

                        zoneTxt.setVisibility(View.INVISIBLE);
                        zoneTxt.setTextColor(Color.WHITE);
                        typeTxt.setVisibility(View.INVISIBLE);
                        typeTxt.setTextColor(Color.WHITE);

                        businessAddressET.setEnabled(true);
                        mapBtn.setVisibility(View.VISIBLE);
                        navigationBtn.setVisibility(View.GONE);
                        callBtn.setVisibility(View.GONE);
                        emailBtn.setVisibility(View.GONE);

                        subAddressET.setEnabled(true);
                        contactPersonNameET.setEnabled(true);
                        contactNumberET.setEnabled(true);
                        cnicNumberET.setEnabled(true);
                        cnicLine.setVisibility(View.VISIBLE);
                        cnicScanBtn.setVisibility(View.VISIBLE);
                        emailET.setEnabled(true);
                        gstNumbetET.setEnabled(true);
                        ntnNumberET.setEnabled(true);

                        editMode = true;
                        addBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Changes made in offline mode are not editable until they are synced.");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });

        homeBtn = findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indicatorLayout = findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(View.GONE);

        animImg = findViewById(R.id.anim_img);
        // The progress animation is the ImageView's background, so it can be cast only after that
        // resource is set. postMerchant and updateMerchant start it; the error handlers and
        // RefreshCustomerDB stop it.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        add_new_txt = findViewById(R.id.add_new_txt);
        add_new_txt.setTypeface(helveticaLt);

        parentScroll = findViewById(R.id.parent_scroll);

        businessNameHintTxt = findViewById(R.id.business_name_hint_txt);
        businessNameHintTxt.setTypeface(helvetica65Face);
        typeHintTxt = findViewById(R.id.type_hint_txt);
        typeHintTxt.setTypeface(helvetica65Face);
        addressHintTxt = findViewById(R.id.address_hint_txt);
        addressHintTxt.setTypeface(helvetica65Face);
        subaddressHintTxt = findViewById(R.id.subaddress_hint_txt);
        subaddressHintTxt.setTypeface(helvetica65Face);
        zoneHintTxt = findViewById(R.id.zone_hint_txt);
        zoneHintTxt.setTypeface(helvetica65Face);
        contactPersonNameHintTxt = findViewById(R.id.contact_person_name_hint_txt);
        contactPersonNameHintTxt.setTypeface(helvetica65Face);
        contactNumberHintTxt = findViewById(R.id.contact_number_hint_txt);
        contactNumberHintTxt.setTypeface(helvetica65Face);
        cnicNumberHintTxt = findViewById(R.id.cnic_hint_txt);
        cnicNumberHintTxt.setTypeface(helvetica65Face);
        emailHintTxt = findViewById(R.id.email_hint_txt);
        emailHintTxt.setTypeface(helvetica65Face);
        ntnHintTxt = findViewById(R.id.ntn_hint_txt);
        ntnHintTxt.setTypeface(helvetica65Face);
        stnHintTxt = findViewById(R.id.stn_hint_txt);
        stnHintTxt.setTypeface(helvetica65Face);
        businessNameET = findViewById(R.id.business_name_et);
        businessNameET.setTypeface(helveticaLt);

        businessAddressET = findViewById(R.id.business_address_et);
        businessAddressET.setTypeface(helveticaLt);

        mapBtn = findViewById(R.id.map_btn);

        subAddressET = findViewById(R.id.sub_address_et);
        subAddressET.setTypeface(helveticaLt);

        contactPersonNameET = findViewById(R.id.contact_person_name_et);
        contactPersonNameET.setTypeface(helveticaLt);

        contactNumberET = findViewById(R.id.contact_number_et);
        contactNumberET.setTypeface(helveticaLt);

        emailET = findViewById(R.id.email_et);
        emailET.setTypeface(helveticaLt);

        gstNumbetET = findViewById(R.id.stn_et);
        gstNumbetET.setTypeface(helveticaLt);

        ntnNumberET = findViewById(R.id.ntn_et);
        ntnNumberET.setTypeface(helveticaLt);

        // The input fields are looked up a second time here, filled from the record and disabled,
        // so the screen opens read-only.
        businessNameET = findViewById(R.id.business_name_et);
        businessNameET.setTypeface(helveticaLt);
        businessNameET.setText(recordArr.get(0).getCustomer_businessname());
        businessNameET.setEnabled(false);

        businessAddressET = findViewById(R.id.business_address_et);
        businessAddressET.setTypeface(helveticaLt);
        businessAddressET.setText(recordArr.get(0).getCustomer_address());
        businessAddressET.setEnabled(false);

        mapBtn = findViewById(R.id.map_btn);
        // In read-only mode the map button is hidden while navigation, call and email stay
        // visible; the edit toggle swaps these groups.
        mapBtn.setVisibility(View.GONE);
        navigationBtn = findViewById(R.id.navigation_btn);
        callBtn = findViewById(R.id.update_call_btn);
        emailBtn = findViewById(R.id.update_email_btn);

        navigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new GPSTracker is created on every tap. When a location is available, a maps
                // intent routes from the current coordinates to the record's location string,
                // inserted as stored; otherwise the tracker shows its settings prompt.
                gpsTracker = new GPSTracker(UpdateActivity.this);

                // check if GPS enabled
                if (gpsTracker.canGetLocation()) {
                    String latitude = Double.toString(gpsTracker.getLatitude());
                    String longitude = Double.toString(gpsTracker.getLongitude());

                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + recordArr.get(0).getCustomer_location()));
                    startActivity(intent);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gpsTracker.showSettingsAlert();
                }


            }
        });
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the dialer with the record's mobile number. The user
                // still places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + recordArr.get(0).getCustomer_mobile()));
                startActivity(intent);
            }
        });
        emailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mail app addressed to the record's email with a fixed subject and an
                // empty body.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:" + recordArr.get(0).getCustomer_email()));
                intent.putExtra(Intent.EXTRA_SUBJECT, "IVY Business");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(intent);
            }
        });

        subAddressET = findViewById(R.id.sub_address_et);
        subAddressET.setText(recordArr.get(0).getCustomer_subaddress());
        subAddressET.setTypeface(helveticaLt);
        subAddressET.setEnabled(false);

        contactPersonNameET = findViewById(R.id.contact_person_name_et);
        contactPersonNameET.setTypeface(helveticaLt);
        contactPersonNameET.setText(recordArr.get(0).getCustomer_customername());
        contactPersonNameET.setEnabled(false);

        contactNumberET = findViewById(R.id.contact_number_et);
        contactNumberET.setTypeface(helveticaLt);
        contactNumberET.setText(recordArr.get(0).getCustomer_mobile());
        contactNumberET.setEnabled(false);

        cnicNumberET = findViewById(R.id.cnic_number_et);
        cnicNumberET.setTypeface(helveticaLt);
        cnicNumberET.setText(recordArr.get(0).getCustomer_cnic());
        cnicNumberET.setEnabled(false);

        cnicLine = findViewById(R.id.cnic_line);
        cnicLine.setVisibility(View.GONE);

        cnicScanBtn = findViewById(R.id.cnic_btn);
        cnicScanBtn.setVisibility(View.GONE);

        emailET = findViewById(R.id.email_et);
        emailET.setTypeface(helveticaLt);
        emailET.setText(recordArr.get(0).getCustomer_email());
        emailET.setEnabled(false);

        gstNumbetET = findViewById(R.id.stn_et);
        gstNumbetET.setTypeface(helveticaLt);
        // A stored "0" is shown as an empty field with the hint "STN" rather than as text, so
        // saving without editing sends an empty string. ntnNumberET below follows the same rule
        // with "NTN".
        if (recordArr.get(0).getCustomer_gstnumber().equals("0")) {
            gstNumbetET.setHint("STN");
        } else {
            gstNumbetET.setText(recordArr.get(0).getCustomer_gstnumber());
        }
        gstNumbetET.setEnabled(false);

        ntnNumberET = findViewById(R.id.ntn_et);
        ntnNumberET.setTypeface(helveticaLt);
        if (recordArr.get(0).getCustomer_ntnnumber().equals("0")) {
            ntnNumberET.setHint("NTN");
        } else {
            ntnNumberET.setText(recordArr.get(0).getCustomer_ntnnumber());
        }
        ntnNumberET.setEnabled(false);

        // Each field clears its hint while focused, restores it on blur and shows the cursor only
        // while focused. The mandatory-field prompts at the end of onCreate set the same state by
        // hand when they focus a field.
        businessNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    businessNameET.setHint("");
                    businessNameET.setCursorVisible(true);
                } else {
                    businessNameET.setHint("Business name");
                    businessNameET.setCursorVisible(false);
                }
            }
        });

        businessAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    businessAddressET.setHint("");
                    businessAddressET.setCursorVisible(true);
                } else {
                    businessAddressET.setHint("Address");
                    businessAddressET.setCursorVisible(false);
                }
            }
        });

        subAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    subAddressET.setHint("");
                    subAddressET.setCursorVisible(true);
                } else {
                    subAddressET.setHint("Sub address");
                    subAddressET.setCursorVisible(false);
                }
            }
        });

        contactPersonNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contactPersonNameET.setHint("");
                    contactPersonNameET.setCursorVisible(true);
                } else {
                    contactPersonNameET.setHint("Owner name");
                    contactPersonNameET.setCursorVisible(false);
                }
            }
        });

        contactNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contactNumberET.setHint("");
                    contactNumberET.setCursorVisible(true);
                } else {
                    contactNumberET.setHint("Contact number");
                    contactNumberET.setCursorVisible(false);
                }
            }
        });

        cnicNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cnicNumberET.setHint("");
                    cnicNumberET.setCursorVisible(true);
                } else {
                    cnicNumberET.setHint("Enter CNIC number");
                    cnicNumberET.setCursorVisible(false);
                }
            }
        });

        emailET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailET.setHint("");
                    emailET.setCursorVisible(true);
                } else {
                    emailET.setHint("Email");
                    emailET.setCursorVisible(false);
                }
            }
        });

        gstNumbetET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gstNumbetET.setHint("");
                    gstNumbetET.setCursorVisible(true);
                } else {
                    gstNumbetET.setHint("STN");
                    gstNumbetET.setCursorVisible(false);
                }
            }
        });
        ntnNumberET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ntnNumberET.setHint("");
                    ntnNumberET.setCursorVisible(true);
                } else {
                    ntnNumberET.setHint("NTN");
                    ntnNumberET.setCursorVisible(false);
                }
            }
        });

        // On the keyboard's Done action the keyboard is hidden and the action is consumed by
        // returning true. Any other action returns false and gets default handling. Every field
        // below gets the same handler.
        businessNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        businessAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        contactPersonNameET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        contactNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        cnicNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
        emailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
        gstNumbetET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
        ntnNumberET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
        subAddressET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        typeTxt = findViewById(R.id.type_txt);
        typeTxt.setTypeface(helveticaLt);
        typeTxt.setVisibility(View.VISIBLE);
        zoneTxt = findViewById(R.id.zone_txt);
        zoneTxt.setTypeface(helveticaLt);
        zoneTxt.setVisibility(View.VISIBLE);
        // Hides any keyboard opened by the initial focus; onResume does the same each time the
        // screen returns.
        hideSoftKeyboard();

        // get the listview
        zoneExpListView = findViewById(R.id.zone_exp_listview);
        zoneExpListView.setVisibility(View.INVISIBLE);

        // get the listview
        typeExpListView = findViewById(R.id.type_exp_listview);
        typeExpListView.setVisibility(View.INVISIBLE);

        // preparing list data
        prepareListDataZone();
        // Both lists must be built before the adapters below are created, because the adapters
        // receive the header lists and child maps that these methods fill.
        prepareListDataType();

        // listDataChild holds the same zoneArr instance that the zone child click indexes by
        // position, so the adapter must show the children in that list's order.
        zoneListAdapter = new UpdateZoneCustomExpAdapter(this, listDataHeader, listDataChild);
        typeListAdapter = new UpdateTypeCustomExpAdapter(this, listDataHeaderTwo, listDataChildTwo);

        // setting list adapter
        zoneExpListView.setAdapter(zoneListAdapter);
        typeExpListView.setAdapter(typeListAdapter);

        // Removes the default group and child indicators, on the zone list only.
        zoneExpListView.setGroupIndicator(null);
        zoneExpListView.setChildIndicator(null);

        // The current zone and type are resolved from the record's IDs, so saving without touching
        // the pickers resends the stored values. The names fill the read-only labels.
        selectedZoneName = db.getZoneName(recordArr.get(0).getCustomer_zoneid());
        selectedZoneID = recordArr.get(0).getCustomer_zoneid();
        selectedTypeName = db.getTypeName(recordArr.get(0).getCustomer_typeid());
        selectedTypeID = recordArr.get(0).getCustomer_typeid();
        Log.e("selectedZoneName: ", selectedZoneName + ", selectedTypeName: " + selectedTypeName);
        typeTxt.setText(selectedTypeName);
        zoneTxt.setText(selectedZoneName);

        // Listview on child click listener
        zoneExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition,
                                        int childPosition, long id) {
                // Marks the tapped row with the tick and green text and takes the zone from
                // zoneArr by position; there is a single "Area" group, so childPosition indexes
                // zoneArr directly. The group collapses 300 ms later, so the mark shows briefly
                // first. The header text is set through a static view on the adapter class.
                // Returning false leaves default handling in place.
                ImageView tick_img = v.findViewById(R.id.child_tick_img);
                tick_img.setVisibility(View.VISIBLE);

                TextView childText = v.findViewById(R.id.child_zone_txt);
                childText.setTextColor(Color.parseColor("#72B669"));
                selectedZoneName = zoneArr.get(childPosition).getzone_name();
                selectedZoneID = zoneArr.get(childPosition).getzone_id();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.collapseGroup(groupPosition);
                        UpdateZoneCustomExpAdapter.headerZoneTxt.setText(selectedZoneName);
                    }
                }, 300);
                Log.e("selectedZoneName: ", selectedZoneName + ", selectedZoneID: " + selectedZoneID);
                return false;
            }
        });

        zoneExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {

                // On Lollipop and later the list height is recalculated for the state the list
                // will have after this click. Older versions lock the outer scroll view and give
                // the list a fixed height of 300 pixels below the zone hint. Returning false then
                // lets the list perform the expand or collapse itself.
                if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    setListViewHeight(parent, groupPosition);
                }else {

                    parentScroll.setScrollingEnabled(false);

                    RelativeLayout.LayoutParams rel_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 300);
                    rel_layout_params.addRule(RelativeLayout.BELOW, R.id.zone_hint_txt);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.sub_address_et);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_START, R.id.sub_address_et);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_END, R.id.sub_address_et);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sub_address_et);
                    rel_layout_params.setMargins(0, 15, 0, 0);
                    zoneExpListView.setLayoutParams(rel_layout_params);
                }
                return false;

            }
        });

        // Listview on group expand listener
        zoneExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Hides the keyboard whenever the picker opens.
                hideSoftKeyboard();
            }
        });

        // Listview on group collapse listener
        zoneExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

                // Every collapse, on any API level, re-enables the outer scroll and resets the
                // zone list to wrap its content below the zone hint, undoing the fixed
                // pre-Lollipop height. Here the left edge aligns with the home button, while the
                // pre-Lollipop expand rules align it with the sub address field.
                parentScroll.setScrollingEnabled(true);

                RelativeLayout.LayoutParams rel_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_layout_params.addRule(RelativeLayout.BELOW, R.id.zone_hint_txt);
                rel_layout_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_btn);
                rel_layout_params.addRule(RelativeLayout.ALIGN_START, R.id.home_btn);
                rel_layout_params.addRule(RelativeLayout.ALIGN_END, R.id.sub_address_et);
                rel_layout_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.sub_address_et);
                rel_layout_params.setMargins(0, 15, 0, 0);
                zoneExpListView.setLayoutParams(rel_layout_params);

            }
        });
        // Listview on child click listener
        typeExpListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition,
                                        int childPosition, long id) {
                // Same selection flow as the zone list, but the type ID comes from looking up the
                // displayed name in the database, not from a list position, because the type
                // adapter holds names only. The child row uses the same view IDs as the zone rows.
                ImageView tick_img = v.findViewById(R.id.child_tick_img);
                tick_img.setVisibility(View.VISIBLE);

                TextView childText = v.findViewById(R.id.child_zone_txt);
                childText.setTextColor(Color.parseColor("#72B669"));
                selectedTypeName = childText.getText().toString();
                selectedTypeID = db.getTypeID(selectedTypeName);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.collapseGroup(groupPosition);
                        UpdateTypeCustomExpAdapter.headerZoneTxt.setText(selectedTypeName);
                    }
                }, 300);
                Log.e("selectedTypeName: ", selectedTypeName + ", selectedTypeID: " + selectedTypeID);
                return false;
            }
        });
        typeExpListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {

                // Same height handling as the zone list. Before Lollipop the fixed height is 500
                // pixels, placed below the type hint and aligned from the home button to the
                // business name field.
                if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    setListViewHeight(parent, groupPosition);
                }else {
                    parentScroll.setScrollingEnabled(false);

                    RelativeLayout.LayoutParams rel_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 500);
                    rel_layout_params.addRule(RelativeLayout.BELOW, R.id.type_hint_txt);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_btn);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_START, R.id.home_btn);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_END, R.id.business_name_et);
                    rel_layout_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_name_et);
                    rel_layout_params.setMargins(0, 15, 0, 0);
                    typeExpListView.setLayoutParams(rel_layout_params);
                }
                return false;

            }
        });

        // Listview on group expand listener
        typeExpListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                hideSoftKeyboard();
            }
        });

        // Listview on group collapse listener
        typeExpListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

                // After any collapse, restores scrolling and the wrap-content height for the type
                // list.
                parentScroll.setScrollingEnabled(true);
                RelativeLayout.LayoutParams rel_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rel_layout_params.addRule(RelativeLayout.BELOW, R.id.type_hint_txt);
                rel_layout_params.addRule(RelativeLayout.ALIGN_LEFT, R.id.home_btn);
                rel_layout_params.addRule(RelativeLayout.ALIGN_START, R.id.home_btn);
                rel_layout_params.addRule(RelativeLayout.ALIGN_END, R.id.business_name_et);
                rel_layout_params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.business_name_et);
                rel_layout_params.setMargins(0, 15, 0, 0);
                typeExpListView.setLayoutParams(rel_layout_params);

            }
        });

        // Fallback: if the server does not confirm within 40 seconds, the record is saved locally
        timer = new CountDownTimer(40000, 1000) {
            // Only the finish matters; ticks do nothing.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                timer.cancel();

                // The message is written before the checks below, so it is stored even when no
                // local update takes place.
                pref.edit().putString("custom_toast_message", "Slow internet connection. Unable to update customer. Record saved").apply();

                // The record is written only if a row with this customer id already exists and
                // the customer was not created offline. Otherwise nothing is saved and the screen
                // stays open.
                if (!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {

                    // The online sends remove "customerLatLng" before starting the timer, so after
                    // an online send this branch runs only if something stored the key again in
                    // the meantime; otherwise the record's own location is written. Either way the
                    // row is written with "", 0.0 and "offline", the record's order, visit, serial
                    // and tax values, and any CNIC image.
                    if (pref.contains("customerLatLng")) {
                        db.updateCustomerDataWithCNIC(new CustomerModel(recordArr.get(0).getCustomer_id(), businessNameET.getText().toString(), contactPersonNameET.getText().toString(), emailET.getText().toString(), businessAddressET.getText().toString(), subAddressET.getText().toString(), contactNumberET.getText().toString(), cnicNumberET.getText().toString(), selectedZoneID, pref.getString("customerLatLng", ""), selectedTypeID, gstNumbetET.getText().toString(), ntnNumberET.getText().toString(), "", 0.0, "offline", recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(), recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(), recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(), recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status()), cnicImageStr, cnicImageName);
                        pref.edit().remove("customerLatLng").apply();
                        finish();
                    } else {
                        db.updateCustomerDataWithCNIC(new CustomerModel(recordArr.get(0).getCustomer_id(), businessNameET.getText().toString(), contactPersonNameET.getText().toString(), emailET.getText().toString(), businessAddressET.getText().toString(), subAddressET.getText().toString(), contactNumberET.getText().toString(), cnicNumberET.getText().toString(), selectedZoneID, recordArr.get(0).getCustomer_location(), selectedTypeID, gstNumbetET.getText().toString(), ntnNumberET.getText().toString(), "", 0.0, "offline", recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(), recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(), recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(), recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status()), cnicImageStr, cnicImageName);
                        finish();
                    }
                }
            }
        };

        addPictureBtn = findViewById(R.id.add_picture_btn);
        // On M and later the photo starts only when both permissions are granted. Storage is
        // requested first, and camera is requested only once storage is already granted.
        // selectPhotoClicked repeats the same checks.
        addPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isExternalStorageAllowed() && isCameraAllowed()) {
                        selectPhotoClicked();

                    } else if (!isExternalStorageAllowed()) {
                        requestExternalStoragePermission();
                    } else {
                        requestCameraPermission();
                    }

                } else {
                    selectPhotoClicked();
                }
            }
        });
        // The icon needs bounds before it is passed to setError, otherwise it is not drawn.
        errorIcon = getResources().getDrawable(R.drawable.add_alert_et_icon);
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        addBtn = findViewById(R.id.add_btn);
        addBtn.setTypeface(helvetica65Face);
        // The add button stays hidden until edit mode is entered.
        addBtn.setVisibility(View.INVISIBLE);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Business name, owner name, address and contact number must be non-empty, and a
                // zone and a type must be selected. The CNIC is required as well only when
                // customerMandatoryField is "9". The other mandatory-field codes are only prompted
                // for at launch and are not enforced here.
                if (businessNameET.getText().toString().length() != 0 &&
                        contactPersonNameET.getText().toString().length() != 0 &&
                        businessAddressET.getText().toString().length() != 0 &&
                        contactNumberET.getText().toString().length() != 0 &&
                        selectedZoneID.length() != 0 &&
                        selectedTypeID.length() != 0 &&
                        (!pref.getString("customerMandatoryField", "0").equalsIgnoreCase("9") ||
                                cnicNumberET.getText().toString().length() != 0)) {

                    // Disabled at once, so a second tap cannot queue another update. Only the POST
                    // error handler re-enables it; the other paths either finish the activity or
                    // leave it disabled.
                    addBtn.setEnabled(false);

                    // Filled only on the POST branches; the GET branches build their URL straight
                    // from the fields.
                    final CustomerModel customerModel = new CustomerModel();

                    // Online: the location comes from "customerLatLng" when preferences hold that
                    // key, otherwise from the record. The transport depends on whether
                    // getImageString has produced a CNIC image.
                    if (isNetworkAvailable()) {
                        if (pref.contains("customerLatLng")) {

                            if (cnicImageStr.isEmpty()) {
                                try {
                                    // Text values are URL-encoded, but the tax values and
                                    // licenseId are appended as they are. Every Java platform must
                                    // support utf-8, so the catch exists only to satisfy the
                                    // checked exception.
                                    updateURL = Utils.baseURL + "updateCustomerData.php?businessname=" + URLEncoder.encode(businessNameET.getText().toString(), "utf-8") + "&customername=" + URLEncoder.encode(contactPersonNameET.getText().toString(), "utf-8") + "&email=" + URLEncoder.encode(emailET.getText().toString(), "utf-8") + "&address=" + URLEncoder.encode(businessAddressET.getText().toString(), "utf-8") + "&subaddress=" + URLEncoder.encode(subAddressET.getText().toString(), "utf-8") + "&mobile=" + URLEncoder.encode(contactNumberET.getText().toString(), "utf-8") + "&cnic=" + URLEncoder.encode(cnicNumberET.getText().toString(), "utf-8") + "&zoneid=" + URLEncoder.encode(selectedZoneID, "utf-8") + "&location=" + URLEncoder.encode(pref.getString("customerLatLng", "0,0"), "utf-8") + "&typeid=" + URLEncoder.encode(selectedTypeID, "utf-8") + "&gst_no=" + URLEncoder.encode(gstNumbetET.getText().toString(), "utf-8") + "&ntn_no=" + URLEncoder.encode(ntnNumberET.getText().toString(), "utf-8") + "&gst_value=" + gstRegVal + "&gst_nonfiler=" + gstNonRegVal + "&advance_tax=" + atVal + "&advance_tax_nonfiler=" + atNonFilerVal + "&gst_status=" + URLEncoder.encode(recordArr.get(0).getCustomer_gst_status(), "utf-8") + "&ntn_status=" + URLEncoder.encode(recordArr.get(0).getCustomer_ntn_status(), "utf-8") + "&uid=" + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8") + "&license_id=" + licenseId + "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                updateMerchant(updateURL);
                                // The stored location is removed as soon as the request is queued,
                                // whatever the outcome, and the 40-second fallback starts.
                                pref.edit().remove("customerLatLng").apply();
                                timer.start();
                            } else {

                                // The POST path copies the form into a model. postMerchant reads
                                // it in getParams and adds the CNIC image fields from this
                                // activity itself.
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
                                customerModel.setCustomer_gst_reg_value(gstRegVal);
                                customerModel.setCustomer_gst_non_reg_value(gstNonRegVal);
                                customerModel.setCustomer_advance_tax_filer_value(atVal);
                                customerModel.setCustomer_advance_tax_non_filer_value(atNonFilerVal);
                                customerModel.setCustomer_gst_status(recordArr.get(0).getCustomer_gst_status());
                                customerModel.setCustomer_ntn_status(recordArr.get(0).getCustomer_ntn_status());
                                customerModel.setCustomer_id(recordArr.get(0).getCustomer_id());
                                customerModel.setCustomer_tempid(recordArr.get(0).getCustomer_tempid());

                                postMerchant(customerModel);
                                pref.edit().remove("customerLatLng").apply();
                                timer.start();

                            }

                        } else {

                            if (cnicImageStr.isEmpty()) {
                                try {
                                    // Same as the GET above, but with the record's own location.
                                    updateURL = Utils.baseURL + "updateCustomerData.php?businessname=" + URLEncoder.encode(businessNameET.getText().toString(), "utf-8") + "&customername=" + URLEncoder.encode(contactPersonNameET.getText().toString(), "utf-8") + "&email=" + URLEncoder.encode(emailET.getText().toString(), "utf-8") + "&address=" + URLEncoder.encode(businessAddressET.getText().toString(), "utf-8") + "&subaddress=" + URLEncoder.encode(subAddressET.getText().toString(), "utf-8") + "&mobile=" + URLEncoder.encode(contactNumberET.getText().toString(), "utf-8") + "&cnic=" + URLEncoder.encode(cnicNumberET.getText().toString(), "utf-8") + "&zoneid=" + URLEncoder.encode(selectedZoneID, "utf-8") + "&location=" + URLEncoder.encode(recordArr.get(0).getCustomer_location(), "utf-8") + "&typeid=" + URLEncoder.encode(selectedTypeID, "utf-8") + "&gst_no=" + URLEncoder.encode(gstNumbetET.getText().toString(), "utf-8") + "&ntn_no=" + URLEncoder.encode(ntnNumberET.getText().toString(), "utf-8") + "&uid=" + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8") + "&gst_value=" + gstRegVal + "&gst_nonfiler=" + gstNonRegVal + "&advance_tax=" + atVal + "&advance_tax_nonfiler=" + atNonFilerVal + "&gst_status=" + URLEncoder.encode(recordArr.get(0).getCustomer_gst_status(), "utf-8") + "&ntn_status=" + URLEncoder.encode(recordArr.get(0).getCustomer_ntn_status(), "utf-8") + "&license_id=" + licenseId + "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(), "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                updateMerchant(updateURL);
                                pref.edit().remove("customerLatLng").apply();
                                timer.start();
                            } else {

                                customerModel.setCustomer_businessname(businessNameET.getText().toString());
                                customerModel.setCustomer_customername(contactPersonNameET.getText().toString());
                                customerModel.setCustomer_email(emailET.getText().toString());
                                customerModel.setCustomer_address(businessAddressET.getText().toString());
                                customerModel.setCustomer_subaddress(subAddressET.getText().toString());
                                customerModel.setCustomer_mobile(contactNumberET.getText().toString());
                                customerModel.setCustomer_cnic(cnicNumberET.getText().toString());
                                customerModel.setCustomer_zoneid(selectedZoneID);
                                customerModel.setCustomer_location(recordArr.get(0).getCustomer_location());
                                customerModel.setCustomer_typeid(selectedTypeID);
                                customerModel.setCustomer_gstnumber(gstNumbetET.getText().toString());
                                customerModel.setCustomer_ntnnumber(ntnNumberET.getText().toString());
                                customerModel.setCustomer_gst_reg_value(gstRegVal);
                                customerModel.setCustomer_gst_non_reg_value(gstNonRegVal);
                                customerModel.setCustomer_advance_tax_filer_value(atVal);
                                customerModel.setCustomer_advance_tax_non_filer_value(atNonFilerVal);
                                customerModel.setCustomer_gst_status(recordArr.get(0).getCustomer_gst_status());
                                customerModel.setCustomer_ntn_status(recordArr.get(0).getCustomer_ntn_status());
                                customerModel.setCustomer_id(recordArr.get(0).getCustomer_id());
                                customerModel.setCustomer_tempid(recordArr.get(0).getCustomer_tempid());

                                postMerchant(customerModel);
                                pref.edit().remove("customerLatLng").apply();
                                timer.start();
                            }
                        }
                    } else {
                        // Offline: the edit is written locally only when the record's ID does not
                        // end in "_ct" and a row with that numeric ID exists. The endsWith check
                        // runs first, so IDs ending in "_ct" never reach Integer.parseInt.
                        // Otherwise nothing is saved and the add button stays disabled.
                        if (!recordArr.get(0).getCustomer_id().endsWith("_ct") && db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {

                            if (pref.contains("customerLatLng")) {
                                db.updateCustomerDataWithCNIC(new CustomerModel(recordArr.get(0).getCustomer_id(), businessNameET.getText().toString(), contactPersonNameET.getText().toString(), emailET.getText().toString(), businessAddressET.getText().toString(), subAddressET.getText().toString(), contactNumberET.getText().toString(), cnicNumberET.getText().toString(), selectedZoneID, pref.getString("customerLatLng", ""), selectedTypeID, gstNumbetET.getText().toString(), ntnNumberET.getText().toString(), "", 0.0, "offline", recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(), recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(), recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(), recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status()), cnicImageStr, cnicImageName);
                                pref.edit().remove("customerLatLng").apply();
                                finish();
                            } else {
                                db.updateCustomerDataWithCNIC(new CustomerModel(recordArr.get(0).getCustomer_id(), businessNameET.getText().toString(), contactPersonNameET.getText().toString(), emailET.getText().toString(), businessAddressET.getText().toString(), subAddressET.getText().toString(), contactNumberET.getText().toString(), cnicNumberET.getText().toString(), selectedZoneID, recordArr.get(0).getCustomer_location(), selectedTypeID, gstNumbetET.getText().toString(), ntnNumberET.getText().toString(), "", 0.0, "offline", recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(), recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(), recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(), recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status()), cnicImageStr, cnicImageName);

                                finish();
                            }
                        }
                    }
                } else {
                    // Flags only the first missing value, checked in the order name, address,
                    // owner, number, area, type, CNIC, which differs from the order in the
                    // condition above.
                    if (businessNameET.getText().toString().length() == 0) {
                        businessNameET.setError("Required!", errorIcon);
                    } else if (businessAddressET.getText().toString().length() == 0) {

                        businessAddressET.setError("Required!", errorIcon);
                    } else if (contactPersonNameET.getText().toString().length() == 0) {
                        contactPersonNameET.setError("Required!", errorIcon);
                    } else if (contactNumberET.getText().toString().length() == 0) {
                        contactNumberET.setError("Required!", errorIcon);
                    } else if (selectedZoneID.length() == 0) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select area.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else if (selectedTypeID.length() == 0) {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Please select type.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("9") && cnicNumberET.getText().toString().length() == 0) {
                        cnicNumberET.setError("Required!", errorIcon);
                    }

                }
            }
        });
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Online with location access, opens MapActivity with the stored location. Online
                // without location access, shows a message that stays until it is closed. Offline
                // with location access, stores the current position in "customerLatLng" as
                // "latitude,longitude", for example "12.5,45.25", and the next save sends it in
                // place of the record's location. Offline without location access, nothing
                // happens.
                gpsTracker = new GPSTracker(UpdateActivity.this);
                if (isNetworkAvailable()) {
                    if (gpsTracker.canGetLocation()) {
                        Intent intent = new Intent(UpdateActivity.this, MapActivity.class);
                        intent.putExtra("Activity", "Update");
                        intent.putExtra("location", recordArr.get(0).getCustomer_location());
                        startActivity(intent);
                    } else {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Your location is disabled. Please turn on location to use this feature.");
                    }
                } else {

                    if (gpsTracker.canGetLocation()) {
                        String latitude = Double.toString(gpsTracker.getLatitude());
                        String longitude = Double.toString(gpsTracker.getLongitude());

                        pref.edit().putString("customerLatLng", latitude + "," + longitude).apply();

                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Sorry, this feature is not available in offline mode but your current location has been updated whereas you can manually enter address.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);

                            }
                        }, 3000);
                    }
                }
            }
        });
        cnicScanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offers a choice between scanning the CNIC barcode and photographing the card.
                showCNICDialog();

            }
        });
        // Launching with the extra "Activity" set to "Main" skips read-only mode and enables every
        // field at once, without the network check the toggle makes. The extra must be present,
        // because equals is called on it directly.
        if (getIntent().getStringExtra("Activity").equals("Main")) {
            updateEditBtn.setImageResource(R.drawable.update_edit_icon_unfilled);
            add_new_txt.setText("Update customer record");

            businessNameET.setEnabled(true);
            businessNameET.setFocusable(true);

            businessAddressET.setEnabled(true);
            mapBtn.setVisibility(View.VISIBLE);
            navigationBtn.setVisibility(View.GONE);
            callBtn.setVisibility(View.GONE);
            emailBtn.setVisibility(View.GONE);


            subAddressET.setEnabled(true);
            contactPersonNameET.setEnabled(true);
            contactNumberET.setEnabled(true);
            cnicNumberET.setEnabled(true);
            cnicLine.setVisibility(View.VISIBLE);
            cnicScanBtn.setVisibility(View.VISIBLE);
            emailET.setEnabled(true);
            gstNumbetET.setEnabled(true);
            ntnNumberET.setEnabled(true);

            zoneExpListView.setVisibility(View.VISIBLE);
            typeExpListView.setVisibility(View.VISIBLE);
            zoneTxt.setVisibility(View.INVISIBLE);
            typeTxt.setVisibility(View.INVISIBLE);
            editMode = true;
            addBtn.setVisibility(View.VISIBLE);

            // At most one prompt appears, because the preference holds a single code and the chain
            // stops at the first match. For codes "1", "3", "5", "7", "8", "9", "10", "11" and
            // "12", the matching field is focused and the keyboard opened when the record's value
            // is empty. Code "4" only shows a message, when the location is empty, "0,0" or
            // "0.0,0.0".
            if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("1") && recordArr.get(0).getCustomer_businessname().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Business name is mandatory. Please enter business name and update.");
                businessNameET.setFocusable(true);
                businessNameET.setHint("");
                businessNameET.setCursorVisible(true);
                businessNameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(businessNameET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("3") && recordArr.get(0).getCustomer_address().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Address is mandatory. Please enter address and update.");
                businessAddressET.setFocusable(true);
                businessAddressET.setHint("");
                businessAddressET.setCursorVisible(true);
                businessAddressET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(businessAddressET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("4") && (recordArr.get(0).getCustomer_location().isEmpty() || recordArr.get(0).getCustomer_location().equalsIgnoreCase("0,0") || recordArr.get(0).getCustomer_location().equalsIgnoreCase("0.0,0.0"))) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Location is mandatory. Please select location by tapping location icon in front of address field and update.");
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("5") && recordArr.get(0).getCustomer_subaddress().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Sub address is mandatory. Please enter sub address and update.");
                subAddressET.setFocusable(true);
                subAddressET.setHint("");
                subAddressET.setCursorVisible(true);
                subAddressET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(subAddressET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("7") && recordArr.get(0).getCustomer_customername().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Owner name is mandatory. Please enter owner name and update.");
                contactPersonNameET.setFocusable(true);
                contactPersonNameET.setHint("");
                contactPersonNameET.setCursorVisible(true);
                contactPersonNameET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(contactPersonNameET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("8") && recordArr.get(0).getCustomer_mobile().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Mobile number is mandatory. Please enter mobile number and update.");
                contactNumberET.setFocusable(true);
                contactNumberET.setHint("");
                contactNumberET.setCursorVisible(true);
                contactNumberET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(contactNumberET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("9") && recordArr.get(0).getCustomer_cnic().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Customer's CNIC number is mandatory. Please enter CNIC number and update.");
                cnicNumberET.setFocusable(true);
                cnicNumberET.setHint("");
                cnicNumberET.setCursorVisible(true);
                cnicNumberET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(cnicNumberET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("10") && recordArr.get(0).getCustomer_email().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Email address is mandatory. Please enter email address and update.");
                emailET.setFocusable(true);
                emailET.setHint("");
                emailET.setCursorVisible(true);
                emailET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(emailET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("11") && recordArr.get(0).getCustomer_ntnnumber().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("NTN is mandatory. Please enter NTN and update.");
                ntnNumberET.setFocusable(true);
                ntnNumberET.setHint("");
                ntnNumberET.setCursorVisible(true);
                ntnNumberET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(ntnNumberET, InputMethodManager.SHOW_IMPLICIT);
            } else if (pref.getString("customerMandatoryField", "0").equalsIgnoreCase("12") && recordArr.get(0).getCustomer_gstnumber().isEmpty()) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("STN is mandatory. Please enter STN and update.");
                gstNumbetET.setFocusable(true);
                gstNumbetET.setHint("");
                gstNumbetET.setCursorVisible(true);
                gstNumbetET.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(gstNumbetET, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }

    /**
     * Builds a new dialog on every call and keeps it in scanDialog, so onActivityResult can
     * dismiss it. Each button records its choice in cnicOption before checking permissions, so a
     * later grant can resume that choice.
     */
    public void showCNICDialog() {
        scanDialog = new Dialog(this);
        scanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(true);
        scanDialog.setContentView(R.layout.cnic_dialog);

        final Button scanBtn = scanDialog.findViewById(R.id.scan_btn);
        scanBtn.setTypeface(helvetica65Face);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cnicOption = "scan";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed()) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction tx = fragmentManager.beginTransaction();
                        // Any fragment in fm_container is removed before the scanner is launched.
                        // The removal is committed with state loss allowed, so it does not throw
                        // if the activity state is already saved.
                        Fragment prev = fragmentManager.findFragmentById(R.id.fm_container);

                        if (prev != null) {
                            tx.remove(prev);
                        }
                        tx.commitAllowingStateLoss();
                        launchBarCodeActivity();
                    } else {
                        requestCameraPermission();
                    }
                } else {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentById(R.id.fm_container);
                    if (prev != null) {
                        tx.remove(prev);
                    }
                    tx.commitAllowingStateLoss();
                    launchBarCodeActivity();
                }

            }
        });
        final Button takePictureBtn = scanDialog.findViewById(R.id.take_picture_btn);
        takePictureBtn.setTypeface(helvetica65Face);
        takePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cnicOption = "picture";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed() && isExternalStorageAllowed()) {
                        startCnicPictureCapture();
                    } else if (!isCameraAllowed()) {
                        requestCameraPermission();
                    } else {
                        requestExternalStoragePermission();
                    }
                } else {
                    // Before M no runtime permission is checked. The file is named from the temp
                    // ID as on newer versions, but the capture is started with request code 0.
                    final String filename = recordArr.get(0).getCustomer_tempid() + "_img.png";
                    String path = Environment.getExternalStorageDirectory() + "/" + filename;
                    File file = new File(path);
                    imageUri = FileProvider.getUriForFile(
                            UpdateActivity.this,
                            "dalrebex.targets", file);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, 0);
                }

            }
        });

        scanDialog.show();
    }

    /**
     * True only when the storage write permission is granted. The camera output file and its
     * compression both live in external storage.
     */
    private boolean isExternalStorageAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches make the same request, so the rationale check does not change what happens.
     */
    private void requestExternalStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_CODE);
        }
    }

    private boolean isCameraAllowed() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }

    private void startCnicPictureCapture() {
        // The file is named from the record's temp ID, and getImageString rebuilds the same name
        // to find it. Request code 20 makes onActivityResult pass the result to getImageString.
        final String filename = recordArr.get(0).getCustomer_tempid() + "_img.png";
        String path = Environment.getExternalStorageDirectory() + "/" + filename;
        File file = new File(path);
        // The authority "dalrebex.targets" must match the FileProvider declared for the app, or
        // getUriForFile throws.
        imageUri = FileProvider.getUriForFile(
                UpdateActivity.this,
                "dalrebex.targets", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A camera grant either resumes the scan or, for any other cnicOption, rechecks both
        // permissions before taking the CNIC photo. A denial shows a notice for 1.8 seconds and
        // asks again straight away.
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (cnicOption.equals("scan")) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction tx = fragmentManager.beginTransaction();
                    Fragment prev = fragmentManager.findFragmentById(R.id.fm_container);
                    if (prev != null) {
                        tx.remove(prev);
                    }
                    tx.commitAllowingStateLoss();
                    launchBarCodeActivity();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isCameraAllowed() && isExternalStorageAllowed()) {
                            startCnicPictureCapture();
                        } else if (!isCameraAllowed()) {
                            requestCameraPermission();
                        } else {
                            requestExternalStoragePermission();
                        }
                    } else {
                        Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cInt, requestCode);
                    }
                }
            } else {
                // Permission denied
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You denied the permission. It is mandatory to grant camera permissions in order to use this feature.");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1800);

                requestCameraPermission();
            }
        } else if (requestCode == WRITE_EXTERNAL_PERMISSION_CODE) {
            // A storage grant resumes the CNIC photo flow through the same double check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isCameraAllowed() && isExternalStorageAllowed()) {
                        startCnicPictureCapture();
                    } else if (!isCameraAllowed()) {
                        requestCameraPermission();
                    } else {
                        requestExternalStoragePermission();
                    }
                } else {
                    Intent cInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cInt, requestCode);
                }
            } else {
                // Permission denied
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You denied the permission. It is mandatory to grant storage permissions in order to use this feature.");

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1800);

                requestExternalStoragePermission();
            }
        } else {
            // Other request codes show the combined notice and ask for whichever of camera and
            // storage is still missing.
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("You denied the permission. It is mandatory to grant camaera and storage permissions in order to use this feature.");

            new Handler().postDelayed(new Runnable() {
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

    private void launchBarCodeActivity() {
        // The scanner's result returns under BARCODE_READER_ACTIVITY_REQUEST.
        Intent intent = BarcodeReaderActivity.getLaunchIntent(this, true, false);
        startActivityForResult(intent, BARCODE_READER_ACTIVITY_REQUEST);
    }

    /**
     * Request code for the barcode scanner, distinct from 0 for the customer photo and from 20 for
     * the CNIC photo.
     */
    public static final int BARCODE_READER_ACTIVITY_REQUEST = 1208;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by selectPhotoClicked and by the pre-M "take picture" path in
        // showCNICDialog, so both land here. This branch requires resultCode -1, which is the value
        // of RESULT_OK; any other result for request 0 falls through to the else branch
        // below. The bitmap is decoded from imageUri, so imageUri must still point at the file the
        // camera was asked to write.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // try-with-resources closes the stream whether or not decoding succeeds. A failed open
            // is only logged, so no photo is attached.
            try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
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

            // The scan dialog is closed on every result except request 0 with RESULT_OK.
            if (scanDialog != null && scanDialog.isShowing()) {
                scanDialog.dismiss();
            }

            // Any non-OK result here, including a cancelled camera for the customer photo (request 0),
            // shows the CNIC scan error and stops.
            if (resultCode != RESULT_OK) {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Error while scanning CNIC. Please try again.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1800);
                return;
            }

            // The scanned value is parsed by its length alone. A 400-character value gives
            // characters 44 to 57, 14 in all; a 26-character value gives characters 12 to 24, 13
            // in all. Any other length shows a notice and leaves the field unchanged.
            if (requestCode == BARCODE_READER_ACTIVITY_REQUEST && data != null) {
                final Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                String cnicNUmber = barcode.rawValue;
                int barcodeLength = barcode.rawValue.length();
                // The CNIC number sits at a fixed position depending on the barcode format
                if (barcodeLength == 400) {
                    String cnicvalue = cnicNUmber.substring(44, 58);
                    cnicNumberET.setText("" + cnicvalue);
                } else if (barcodeLength == 26){
                    String cnicvalue = cnicNUmber.substring(12, 25);
                    cnicNumberET.setText("" + cnicvalue);
                } else {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Please scan valid CNIC.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1800);
                }


            }

            // The decoded bitmap only has to be non-null for getImageString to encode; the task
            // reads the file on disk again through Compressor.
            if (requestCode == this.requestCode && resultCode == RESULT_OK) {
                try (InputStream photoStream = getContentResolver().openInputStream(imageUri)) {
                    Bitmap photo = BitmapFactory.decodeStream(photoStream);

                    new getImageString().execute(photo);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Target loadtarget;

    /**
     * Turns the customer photo into Base64 in customerImg. On API 24 and later the EXIF
     * orientation is read from a path rebuilt from the current business name, zone and type, so
     * those must match the values selectPhotoClicked used to name the file. Earlier versions read
     * it from imageUri's path.
     */
    public void onImageResultBack(Bitmap newBitmap) {
        String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";
        if (Build.VERSION.SDK_INT >= 24) {

            String path1 = Environment.getExternalStorageDirectory() + "/" + filename;

            File file = new File(path1);

            Bitmap rotatedBitmap = getRotatedBitmap(path1, newBitmap);
            customerImg = getStringImage(rotatedBitmap);
            addPictureBtn.setText("Image attached");
        } else {
            Bitmap rotatedBitmap = getRotatedBitmap(imageUri.getPath(), newBitmap);
            customerImg = getStringImage(rotatedBitmap);
            addPictureBtn.setText("Image attached");
        }
    }

    /**
     * Takes a customer photo into a file named from the business name, zone ID and type ID, with
     * request code 0. On M and later, both storage and camera permission must be granted first;
     * storage is requested first.
     */
    public void selectPhotoClicked() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isExternalStorageAllowed() && isCameraAllowed()) {

                String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";
                String path = Environment.getExternalStorageDirectory() + "/" + filename;
                File file = new File(path);

                // The content URI from this authority is what the camera app writes to, with read
                // permission granted through the intent flag.
                imageUri = FileProvider.getUriForFile(
                        this,
                        "dalrebex.targets", file);

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, 0);

            } else if (!isExternalStorageAllowed()) {
                requestExternalStoragePermission();
            } else {
                requestCameraPermission();
            }
        } else {

            String filename = businessNameET.getText().toString() + "_" + selectedZoneID + "_" + selectedTypeID + ".png";
            String path = Environment.getExternalStorageDirectory() + "/" + filename;
            File file = new File(path);

            imageUri = FileProvider.getUriForFile(
                    this,
                    "dalrebex.targets", file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Reads the EXIF orientation at photoPath and rotates the bitmap for 90, 180 and 270 degrees.
     * Every other value, including undefined and mirrored orientations, and any read error return
     * the input unchanged.
     */
    public static Bitmap getRotatedBitmap(String photoPath, Bitmap orgBitmap) {
        Bitmap rotatedBitmap = orgBitmap;
        ExifInterface ei = null;

        try {
            ei = new ExifInterface(photoPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedBitmap = rotateImage(orgBitmap, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = rotateImage(orgBitmap, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = rotateImage(orgBitmap, 270);
                    break;

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Returns a new, filtered, rotated bitmap. A turn of 90 or 270 degrees swaps the sides, so
     * 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }


    /**
     * Encodes the CNIC photo off the UI thread. The window ignores touches from onPreExecute until
     * onPostExecute, so nothing can be tapped while cnicImageStr is being written. Results go into
     * the activity fields, not the return value, which is always "Executed".
     */
    public class getImageString extends AsyncTask<Bitmap, Void, String> {
        RelativeLayout progressLayout;
        String filename, completePath;

        @Override
        protected void onPreExecute() {
            // Must match the file name startCnicPictureCapture gave the camera.
            filename = recordArr.get(0).getCustomer_tempid() + "_img.png";

            progressLayout = findViewById(R.id.progress_layout);
            progressBar = findViewById(R.id.progress_bar);
            progressLayout.setVisibility(View.VISIBLE);
            UpdateActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


        }

        @Override
        protected String doInBackground(Bitmap... params) {
            Bitmap bitmap = null;

            // A null bitmap, from a photo that failed to decode, skips all encoding and leaves the
            // CNIC fields as they were.
            if (params.length > 0 && params[0] != null) {
                try {

                    // From N on, the file at the temp-ID name is compressed and rotated by its
                    // EXIF orientation. Below N the path comes from imageUri and no rotation is
                    // applied.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        completePath = Environment.getExternalStorageDirectory() + "/" + filename;
                        File file = new File(completePath);
                        Compressor compressor = new Compressor(UpdateActivity.this);
                        bitmap = compressor.compressToBitmap(file);
                        Bitmap rotatedBitmap = getRotatedBitmap(completePath, bitmap);
                        cnicImageStr = getStringImage(rotatedBitmap);
                        cnicImageName = filename;
                        cnicImageTimestamp = getCurrentTimeStamp();
                    } else {
                        completePath = imageUri.getPath();
                        File file = new File(imageUri.getPath());
                        Compressor compressor = new Compressor(UpdateActivity.this);
                        bitmap = compressor.compressToBitmap(file);
                        cnicImageStr = getStringImage(bitmap);
                        cnicImageName = filename;
                        cnicImageTimestamp = getCurrentTimeStamp();
                    }

                    // The photo file is deleted after encoding.
                    File file1 = new File(completePath);
                    // This point is reached only if every step above succeeded; an exception
                    // leaves the photo file in storage.
                    file1.delete();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            progressLayout.setVisibility(View.GONE);
            UpdateActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Compresses to JPEG at quality 50 and returns Base64 with the DEFAULT flags, which break the
     * output into lines. After an OutOfMemoryError the compression and encoding are tried once
     * more, with no catch around the second attempt. Any other exception returns null.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String encodedImage = null;
        try {
            System.gc();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] b = baos.toByteArray();
            encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return encodedImage;
    }

    /**
     * Current device time as "yyyy-MM-dd HH:mm:ss" in the default time zone. The null return is
     * reached only if formatting throws.
     */
    public static String getCurrentTimeStamp() {
        try {

            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            String strDate = sdfDate.format(now);
            return strDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the list height to fit the state after a click on group. Every group header is
     * measured, and children are added for each group that will be open afterwards: an open group
     * other than the clicked one, or the clicked group when it is closed. Example: one group 60 px
     * high with 5 children of 50 px each, closed and clicked, gives 60 + 5 x 50 = 310; open and
     * clicked, it gives 60.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();

        int totalHeight = 0;
        // Rows are measured at the list's current width with an unspecified height, so the list
        // must already have been laid out for the widths to be real.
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
        // A total under 10 pixels, as with nothing to measure, becomes 200.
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
        // Hides the keyboard each time the screen returns, for example from MapActivity or the
        // camera.
        super.onResume();

        hideSoftKeyboard();
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Required by AdapterView.OnItemClickListener; this class never registers itself as such a
     * listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /*
     * Preparing the list data
     */
    private void prepareListDataZone() {
        // Builds the single "Area" group from the zone IDs in the "DayZoneID" preference set. The
        // set must exist, because it is copied straight into a list. The loop runs one step past
        // the end: each earlier step loads one zone, and the last step sorts with
        // ALPHABETICAL_ORDER and stores the list. For three IDs, steps 0 to 2 load and step 3
        // sorts; an empty set stores an empty list.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<ZoneModel>>();

        listDataHeader.add("Area");

        Set<String> zoneIDs = pref.getStringSet("DayZoneID", null);
        ArrayList<String> zoneID_List = new ArrayList<>(zoneIDs);

        zoneArr = new ArrayList<>();

        for (int i = 0; i <= zoneID_List.size(); i++) {

            if (i == zoneID_List.size()) {
                Collections.sort(zoneArr, ALPHABETICAL_ORDER);
                listDataChild.put(listDataHeader.get(0), zoneArr); // Header, Child data
            } else {
                zoneArr.add(db.getZoneData(zoneID_List.get(i)));
            }

        }
    }

    /*
     * Preparing the list data
     */
    private void prepareListDataType() {
        // Same pattern for the "Type" group from "DayTypeID", keeping names only. Every empty and
        // null name is removed before the case-insensitive sort, so a type whose name lookup comes
        // back empty never appears. The sort is stable, so names differing only in case keep their
        // load order.
        listDataHeaderTwo = new ArrayList<String>();
        listDataChildTwo = new HashMap<String, List<String>>();

        listDataHeaderTwo.add("Type");

        Set<String> typeIDs = pref.getStringSet("DayTypeID", null);
        ArrayList<String> typeIDList = new ArrayList<>(typeIDs);
        ArrayList<String> typeNameList = new ArrayList<>();

        for (int i = 0; i <= typeIDList.size(); i++) {

            if (i == typeIDList.size()) {
                typeNameList.removeAll(Arrays.asList("", null));
                Collections.sort(typeNameList, String.CASE_INSENSITIVE_ORDER);
                listDataChildTwo.put(listDataHeaderTwo.get(0), typeNameList); // Header, Child data
            } else {
                typeNameList.add(db.getTypeName(typeIDList.get(i)));
            }

        }

    }

    /**
     * Merges server rows into the local database off the UI thread, then closes the screen. For
     * existing uids, the order flag, visit flag, order timestamp and serial are read back from the
     * local row, so they survive the update. New uids are inserted with "0", "0", an empty
     * timestamp and a serial one above the current maximum, which is read again for each insert.
     * Example: a maximum of "41" gives the first new row "42".
     */
    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {
        JSONArray dataArr;
        JSONObject dataArrObj;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(JSONObject... params) {
            if (params.length > 0) {
                try {
                    // A missing "data" array or any missing key throws JSONException and ends the
                    // loop. Rows already written stay, and onPostExecute still runs.
                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i < dataArr.length(); i++) {

                        dataArrObj = dataArr.getJSONObject(i);

                        // uid must be numeric, because it is parsed to look up the row;
                        // getMaxCustomerSerial must likewise return a number.
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                            db.updateCustomerDataWithCNIC(new CustomerModel(dataArrObj.getString("uid"), dataArrObj.getString("businessname"), dataArrObj.getString("customername"), dataArrObj.getString("email"), dataArrObj.getString("address"), dataArrObj.getString("subaddress"), dataArrObj.getString("mobile"), dataArrObj.getString("idcard"), dataArrObj.getString("zoneid"), dataArrObj.getString("location"), dataArrObj.getString("typeid"), dataArrObj.getString("gst_no"), dataArrObj.getString("ntn_no"), dataArrObj.getString("timestamp"), 0.0, "", dataArrObj.getString("publishtype"), db.getCustomerHaveOrder(dataArrObj.getString("uid")), db.getCustomerVisited(dataArrObj.getString("uid")), db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")), db.getCustomerSerial(dataArrObj.getString("uid")), dataArrObj.getString("customer_tempid"), dataArrObj.getString("gst_value"), dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"), dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")), "", "");
                        } else {
                            db.addCustomerData(new CustomerModel(dataArrObj.getString("uid"), dataArrObj.getString("businessname"), dataArrObj.getString("customername"), dataArrObj.getString("email"), dataArrObj.getString("address"), dataArrObj.getString("subaddress"), dataArrObj.getString("mobile"), dataArrObj.getString("idcard"), dataArrObj.getString("zoneid"), dataArrObj.getString("location"), dataArrObj.getString("typeid"), dataArrObj.getString("gst_no"), dataArrObj.getString("ntn_no"), dataArrObj.getString("timestamp"), 0.0, "", dataArrObj.getString("publishtype"), "0", "0", "", String.valueOf(Integer.parseInt(db.getMaxCustomerSerial()) + 1), dataArrObj.getString("customer_tempid"), dataArrObj.getString("gst_value"), dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"), dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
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
            // Stores the success message in preferences, stops the progress animation and
            // finishes, even when the merge stopped on a JSON error.
            pref.edit().putString("custom_toast_message", "Record Updated Successfully.").apply();
            indicatorLayout.setVisibility(View.GONE);
            frameAnimation.stop();
            finish();
        }
    }

    /**
     * Sends the update as a form POST that includes the CNIC image fields, with the progress
     * animation running. Only a JSON reply whose "message" is "data updated" counts as success: it
     * cancels the fallback timer and requests the records changed since the newest local
     * timestamp. Any other reply, or JSON that fails to parse, does nothing, so the timer keeps
     * running and may still write locally. A network error hides the progress, re-enables the add
     * button and shows a notice.
     */
    private void postMerchant(final CustomerModel customerModel) {

        String url = Utils.baseURL + "updateCustomerData.php";
        indicatorLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        Log.e("updateMerchant", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response", response);

                        String dataType = "";

                        try {
                            JSONObject obj = new JSONObject(response);
                            dataType = obj.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (dataType.equals("data updated")) {

                            timer.cancel();
                            try {
                                // The refresh asks for rows after db.getCustomerMaxTimeStamp() for
                                // this license and employee, with today's date from
                                // getCurrentDate.
                                customerDataUrl = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                                Log.e("customerDataUrl", customerDataUrl);
                                RefreshCustomerData(customerDataUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        indicatorLayout.setVisibility(View.GONE);
                        frameAnimation.stop();
                        addBtn.setEnabled(true);

                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Unable to update record. Please try again.");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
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
                params.put("uid", customerModel.getCustomer_id());
                params.put("license_id", licenseId);
                params.put("customer_tempid", customerModel.getCustomer_tempid());
                // These two come from the activity fields, not from the model, so they carry
                // whatever getImageString last produced when Volley builds the body.
                params.put("cnic_filename", cnicImageName);
                params.put("cnic_front", cnicImageStr);

                return params;
            }
        };

        // Volley gets a zero initial timeout, one retry and a backoff multiplier of 1. The
        // 40-second CountDownTimer started by the caller runs independently of this policy.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * GET variant with every value in the URL. It handles replies like postMerchant, except that a
     * network error leaves the add button disabled.
     */
    private void updateMerchant(String updateURL) {
        Log.e("update URL", updateURL);
        indicatorLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                updateURL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("response", response.toString());

                        String dataType = "";

                        try {
                            dataType = response.getString("message");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (dataType.equals("data updated")) {

                            timer.cancel();
                            try {
                                customerDataUrl = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                                Log.e("customerDataUrl", customerDataUrl);
                                RefreshCustomerData(customerDataUrl);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        indicatorLayout.setVisibility(View.GONE);
                        frameAnimation.stop();

                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Unable to update record. Please try again.");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 1500);


                    }
                });
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the changed customer rows and passes a non-empty "data" array to RefreshCustomerDB,
     * which finishes the activity. An empty array starts no task, so this path then neither stops
     * the progress animation nor closes the screen. On a network error the URL is rebuilt from the
     * current newest timestamp and the request is sent again, with no limit on attempts.
     */
    public void RefreshCustomerData(String customerDataUrl) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                customerDataUrl, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("RefreshCustomerData", response.toString());
                        try {

                            if (response.getJSONArray("data").length() != 0) {

                                UpdateActivity.RefreshCustomerDB refreshCustomerDB = new UpdateActivity.RefreshCustomerDB();
                                refreshCustomerDB.execute(response);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {
                            UpdateActivity.this.customerDataUrl = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(UpdateActivity.this.customerDataUrl);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }


                    }
                });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    /**
     * Today's date as "yyyy-MM-dd" in the default time zone, sent as assignedorderdate.
     */
    public static String getCurrentDate() {
        try {

            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            String strDate = sdfDate.format(now);
            return strDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the sign-out GET. The reply's "type" is read but nothing is done with it. On a network
     * error it resends using the signOutURL field rather than its argument.
     */
    public void empSignOut(String signOutURL) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                signOutURL, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        String dataType = "";
                        try {
                            dataType = response.getString("type");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        empSignOut(UpdateActivity.this.signOutURL);
                    }
                });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen like the home button, without saving or asking.
        finish();
    }

    /**
     * True when there is an active network that reports itself connected. It does not test whether
     * the server answers.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Barcode results reach this screen through onActivityResult from BarcodeReaderActivity, so
     * these listener callbacks do nothing.
     */
    @Override
    public void onScanned(Barcode barcode) {

    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {

    }

    @Override
    public void onCameraPermissionDenied() {

    }
}
