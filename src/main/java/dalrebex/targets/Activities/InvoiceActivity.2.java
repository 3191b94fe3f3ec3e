package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dalrebex.targets.Adapters.AddCommentsCustomExpAdapter;
import dalrebex.targets.Adapters.BankNamesCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;
import dalrebex.targets.Views.LockableScrollView;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

    /**
     * Final order screen. It shows the invoice for one customer, collects payment details for spot
     * sales, and submits the order or saves it locally when posting is slow.
     */
    public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {
        Typeface RobotoCondensed;
        Typeface RobotoLight;
        ImageView activityLoader;
        FrameLayout activityLoaderLayout;
        AddCommentsCustomExpAdapter addCommentListAdapter;
        ExpandableListView addCommentsExpListview;
        CountDownTimer addCustomertimer;
        Button addPicturesBtn;
        ArrayList<CompanyModel> allCompanyArr;
        List<EditText> allEds;
        ArrayList<ItemModel> allItemArr;
        ArrayList<String> allItemIDs;
        ArrayList<ProductModel> allProductsArr;
        ArrayList<String> allSchemeQtyArr;
        ArrayList<String> allSelectedCompanyIDs;
        List<TextView> allTxts;
        List<TextView> amountAfterTxt;
        List<TextView> amountWithoutTxt;
        ImageView animImg;
        RelativeLayout assignedAreasBtn;
        TextView assignedAreasTxt;
        RelativeLayout bankLayout;
        HashMap<String, List<String>> bankListDataChild;
        List<String> bankListDataHeader;
        ExpandableListView bankNamesExpList;
        BankNamesCustomExpAdapter bankNamesListAdapter;
        TextView bankTxt;
        TextView businessAddressTxt;
        TextView businessNameTxt;
        FrameLayout cashBtn;
        TextView cashTxt;
        RelativeLayout ccbuttonsLayout;
        FrameLayout chequeBtn;
        RelativeLayout chequeLayout;
        EditText chequeNumberValueET;
        TextView chequeTxt;
        RelativeLayout contactDeveloperBtn;
        TextView contactDeveloperTxt;
        FrameLayout creditBtn;
        TextView creditTxt;
        RelativeLayout customDialogLayout;
        TextView customDialogTxt;
        LinearLayout dateBtn;
        ImageView dateEditImg;
        ImageButton dateImg;
        DatabaseHandler db;
        FrameLayout depositDateBtn;
        RelativeLayout depositDateLayout;
        TextView depositDateTxt;
        ImageButton dialogCrossBtn;
        ImageButton dialogTickBtn;
        ArrayList<String> discountReturnArr;
        ArrayList<String> discountReturnArr1;
        TextView drawerEmpNameTxt;
        HashMap<String, String> focHashMap;
        ArrayList<String> fourthDiscountReturnArr;
        AnimationDrawable frameAnimation;
        AnimationDrawable frameAnimationOne;
        GPSTracker gpsTracker;
        ArrayList<String> grossValArr;
        Typeface helvetica25Face;
        Typeface helvetica45Face;
        Typeface helvetica55Face;
        Typeface helvetica65Face;
        Typeface helveticaLt;
        ImageView homeBtn;
        RelativeLayout indicatorLayout;
        LinearLayout invoiceContainer;
        TextView invoiceDateTxt;
        ArrayList<String> invoiceDiscTypeArr;
        ScrollView invoiceScrollView;
        ArrayList<String> isAdvanceTaxArr;
        ArrayList<String> isGstArr;
        HashMap<String, List<String>> listDataChild;
        List<String> listDataHeader;
        private Keyboard mKeyboard;
        private CustomKeyboardView mKeyboardView;
        RelativeLayout myOrdersBtn;
        TextView myOrdersTxt;
        RelativeLayout myPerformanceBtn;
        TextView myPerformanceTxt;
        RelativeLayout myProfileBtn;
        TextView myProfileTxt;
        EditText notesET;
        TextView notesTxt;
        ArrayList<String> offerReturnArr;
        Button orderContinueBtn;
        LockableScrollView parentScroll;
        LinearLayout paymentButtonsLayout;
        RelativeLayout paymentLayout;
        TextView paymentTxt;
        EditText paymentValueET;
        TextView paymentZeroTxt;
        CountDownTimer placeOrderTimer;
        SharedPreferences pref;
        ArrayList<String> qtyArr;
        ArrayList<String> quantityArr;
        ArrayList<String> secondDiscountArr;
        ArrayList<String> secondDiscountReturnArr;
        TextView selectDateTxt;
        LinearLayout selectedBusinessLayout;
        RelativeLayout settingsBtn;
        TextView settingsTxt;
        ArrayList<String> specialDiscTraversedArr;
        RelativeLayout stockReportBtn;
        TextView stockReportTxt;
        ArrayList<String> sumDiscountReturnArr;
        ArrayList<String> taxCalArr;
        ArrayList<String> thirdDiscountReturnArr;
        ImageButton toastCloseBtn;
        RelativeLayout toastLayout;
        TextView toastTxt;
        RelativeLayout todaysSaleBtn;
        TextView todaysSaleTxt;
        ArrayList<String> totalDiscTraversedArr;
        ArrayList<String> totalPriceArr;
        RelativeLayout unsyncedDeliveriesBtn;
        TextView unsyncedDeliveriesTxt;
        RelativeLayout unsyncedOrdersBtn;
        TextView unsyncedOrdersTxt;
        RelativeLayout userGuideBtn;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, or the window rejects the
            // feature.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Pan mode shifts the window rather than resizing it when the keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            setContentView(R.layout.activity_invoice);

            pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
            tickSound = MediaPlayer.create(InvoiceActivity.this, R.raw.tick_sound);
            db = new DatabaseHandler(InvoiceActivity.this);
            gpsTracker = new GPSTracker(InvoiceActivity.this);

            // Dividing by 1000 turns milliseconds into whole seconds, so two opens within the same
            // second share this part and only uid and rand tell them apart.
            final String time = String.valueOf(System.currentTimeMillis() / 1000l);
            final String uid = pref.getString("uid", "");
            final String rand = getRandomString();

            // Temporary order key built from seconds since epoch, employee uid, a random string
            // and the "_od" suffix. For example, seconds 1000, uid 42 and rand xyz give
            // "100042xyz_od". Photos taken for this order are stored under this key, and the home
            // dialog's tick button deletes them by it.
            orderTempId = time + uid + rand + "_od";

            recordArr = new ArrayList<CustomerModel>();
            // When the screen is reached from PJP, the customer comes in the intent. With no
            // "Activity" extra, the customer is loaded from the database by the "id" preference.
            // An "Activity" extra other than PJP adds nothing here.
            if (getIntent().getStringExtra("Activity") != null){
                if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")){
                    recordArr.add((CustomerModel) getIntent().getSerializableExtra("customer"));
                }
            } else {
                recordArr = db.getCustomerRecord(pref.getString("id", ""));
            }

            // Everything below reads recordArr.get(0), so the branch above must leave at least one
            // customer in the list.
            businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
            // Only status "1" selects the registered GST rate. Any other value, including an empty
            // string, falls to the non-registered rate.
            if (recordArr.get(0).getCustomer_gst_status().equals("1")) {
                gstPercent = recordArr.get(0).getCustomer_gst_reg_value();
            } else {
                gstPercent = recordArr.get(0).getCustomer_gst_non_reg_value();
            }

            // Only NTN status "1" selects the filer advance-tax rate. Every other value uses the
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

            // Each list is replaced by the intent's copy, so the empty lists created above are
            // discarded. A missing extra leaves the field null, not empty.
            allSelectedCompanyIDs = getIntent().getStringArrayListExtra("allSelectedCompanyIDs");
            totalPriceArr = getIntent().getStringArrayListExtra("totalPriceArr");
            quantityArr = getIntent().getStringArrayListExtra("quantityArr");
            allSchemeQtyArr = getIntent().getStringArrayListExtra("allSchemeQtyArr");
            // The extra key is "allEdIDs", not "allItemIDs", so the sending screen must use that
            // key.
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
            // Kept as the string sent by the previous screen, with no parsing here.
            totalOfItemPurchasedPrice = getIntent().getStringExtra("totalOfItemPurchasedPrice");

            Intent intent = getIntent();
            focHashMap = (HashMap<String, String>) intent.getSerializableExtra("focMap");
            getIntent();
            // The "BUNDLE" extra must be present; getBundleExtra returns null when it is absent,
            // and the next line reads from it.
            Bundle args = intent.getBundleExtra("BUNDLE");
            allProductsArr = (ArrayList<ProductModel>) args.getSerializable("allProductsArr");

            // allCompanyArr is filled in the same order as allSelectedCompanyIDs, one entry per
            // id.
            for (int i = 0; i < allSelectedCompanyIDs.size(); i++) {
                allCompanyArr.add(db.getCompanyName(allSelectedCompanyIDs.get(i)));
            }
            // allItemArr is index-aligned with allItemIDs. Names are looked up within the
            // customer's business category, the same value stored in businessCategoryId.
            for (int j = 0; j < allItemIDs.size(); j++) {
                allItemArr.add(db.getItemName(allItemIDs.get(j), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
            }

            helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
            helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
            helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
            helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
            RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
            RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
            helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

            drawerEmpNameTxt = (TextView) findViewById(R.id.drawer_employee_name_txt);
            drawerEmpNameTxt.setTypeface(helvetica55Face);
            drawerEmpNameTxt.setText(pref.getString("name", ""));

            unsyncedOrdersBtn = (RelativeLayout) findViewById(R.id.unsynced_orders_btn);
            unsyncedOrdersTxt = (TextView) findViewById(R.id.unsynced_orders_txt);
            unsyncedOrdersTxt.setTypeface(helvetica55Face);
            unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(InvoiceActivity.this, OrdersActivity.class);
                    startActivity(in);
                }
            });
            // Tints the button while pressed. UP and CANCEL both clear the tint so a finger
            // sliding off does not leave it tinted. Returning false lets the click listener still
            // receive the tap.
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
            // Same press tint as the unsynced orders button.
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
            // Same press tint as the unsynced orders button.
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
            // Same press tint as the unsynced orders button.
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
            // Same press tint as the unsynced orders button.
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
            // These rows get a typeface but no click handler in this screen.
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
            // Same press tint as the unsynced orders button.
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
            // Same press tint as the unsynced orders button.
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

            // The user guide row gets a typeface but no click handler in this screen.
            userGuideBtn = (RelativeLayout) findViewById(R.id.user_guide_btn);
            userGuideTxt = (TextView) findViewById(R.id.user_guide_txt);
            userGuideTxt.setTypeface(helvetica55Face);

            contactDeveloperBtn = (RelativeLayout) findViewById(R.id.contact_developer_btn);
            contactDeveloperTxt = (TextView) findViewById(R.id.contact_developer_txt);
            contactDeveloperTxt.setTypeface(helvetica55Face);
            contactDeveloperBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@vendor.example", null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                    // The mail body carries employee, license, app version and device details from
                    // preferences and Build.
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
                    // The chooser lets the user pick a mail app for the SENDTO intent.
                    startActivity(Intent.createChooser(intent, "Send email"));
                }
            });
            // Same press tint as the unsynced orders button.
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
            // Confirming the leave dialog deletes the photos stored under this order's temporary
            // key before closing.
            dialogTickBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    db.deleteCurrentPhoto(orderTempId);
                    finish();
                }
            });

            homeBtn = (ImageView) findViewById(R.id.home_btn);
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Home does not leave directly; it shows the confirm dialog.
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
            // The discount type is reset to "percent" each time this screen opens.
            pref.edit().putString("discountType", "percent").apply();

            indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
            indicatorLayout.setVisibility(View.GONE);

            animImg = (ImageView) findViewById(R.id.anim_img);
            animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
            frameAnimationOne = (AnimationDrawable) animImg.getBackground();

            activityLoaderLayout = (FrameLayout) findViewById(R.id.activity_loader_layout);
            activityLoader = (ImageView) findViewById(R.id.activity_loader);
            activityLoader.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
            frameAnimation = (AnimationDrawable) activityLoader.getBackground();

            invoiceScrollView = (ScrollView) findViewById(R.id.invoice_scroll_view);
            invoiceDateTxt = (TextView) findViewById(R.id.invoice_date_txt);
            invoiceDateTxt.setTypeface(helvetica45Face);
            // The format is the full weekday name, then day, short month and four-digit year, in
            // the device's default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE - dd MMM yyyy");
            Date date = new Date();
            invoiceDateTxt.setText(dateFormat.format(date));
            invoiceContainer = (LinearLayout) findViewById(R.id.invoice_container);

            addPicturesBtn = (Button) findViewById(R.id.add_pictures_btn);
            // The && short-circuits, so "orderDeliveryStatus" is read only when "ismerchant" is
            // "1". In that case the extra must be present, since equalsIgnoreCase is called on it.
            if (pref.getString("ismerchant", "").equals("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT")){
                addPicturesBtn.setVisibility(View.VISIBLE);
            } else {
                addPicturesBtn.setVisibility(View.GONE);
            }
            addPicturesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runtime permissions apply from API 23 (M). Storage is requested before
                    // camera, and each tap asks for at most one, so a second tap may be needed
                    // before the dialog opens.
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
                        // Below API 23 permissions are granted at install, so the dialog opens
                        // directly.
                        showPictureDialog();
                    }
                }
            });

            notesTxt = (TextView) findViewById(R.id.notes_txt);
            notesTxt.setTypeface(helvetica65Face);
            notesET = (EditText) findViewById(R.id.notes_et);
            notesET.setTypeface(helvetica45Face);
            notesET.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    // Tapping notes hides the custom number keyboard so it and the system keyboard
                    // are not shown together, and brings back the continue button.
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            parentScroll = (LockableScrollView) findViewById(R.id.invoice_scroll_view);
            addCommentsExpListview = (ExpandableListView) findViewById(
                    R.id.add_comments_exp_listview);
            prepareAddCommentsList();
            addCommentListAdapter = new AddCommentsCustomExpAdapter(
                    InvoiceActivity.this, listDataHeader, listDataChild);
            addCommentsExpListview.setAdapter(addCommentListAdapter);

            addCommentsExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(final ExpandableListView parent, View v,
                                            final int groupPosition, final int childPosition, long id) {

                    ImageView tickImg = (ImageView) v.findViewById(R.id.child_tick_img);
                    tickImg.setVisibility(View.VISIBLE);
                    TextView zoneTxt = (TextView) v.findViewById(R.id.child_zone_txt);
                    zoneTxt.setTextColor(Color.parseColor("#72B669"));
                    // selectedComment holds the chosen child text and is written into the
                    // adapter's static header view.
                    selectedComment = "";
                    selectedComment = zoneTxt.getText().toString();
                    AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);

                    // Collapse after a short delay so the selection is visible first
                    Handler handler = new Handler();
                    // The group collapses 300 ms later so the tick and colour change stay visible
                    // first. The header text is set again after collapsing so it still shows the
                    // choice.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            parent.collapseGroup(groupPosition);
                            AddCommentsCustomExpAdapter.headerZoneTxt.setText(selectedComment);
                        }
                    }, 300);

                    // False leaves the event unconsumed by this listener.
                    return false;
                }
            });
            addCommentsExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(final ExpandableListView parent, View v,
                                            final int groupPosition, long id) {

                    // Returning false keeps the list's own expand/collapse handling. For a closed
                    // group the height is set before that handling expands it.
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
            addCommentsExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Hides the soft keyboard when a group opens, so it does not cover the list.
                    hideSoftKeyboard();
                }
            });
            addCommentsExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    // Once the comment list closes, the page scrolls again and the list returns to
                    // wrap-content. The 15 px margins are raw pixels, not dp.
                    parentScroll.setScrollingEnabled(true);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(15, 15, 15, 0);

                    addCommentsExpListview.setLayoutParams(params1);
                }
            });
            // The custom keyboard uses the discount_keyboard layout, and key events go to
            // BasicOnKeyboardActionListener.
            mKeyboard = new Keyboard(this, R.xml.discount_keyboard);
            mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

            dateBtn = (LinearLayout) findViewById(R.id.select_date_layout);
            dateImg = (ImageButton) findViewById(R.id.date_time_btn);
            dateEditImg = (ImageView) findViewById(R.id.date_edit_img);
            // Only "bdo" = "0" hides the date icons, and only "1" opens the picker. Any other
            // value, including an empty string, shows the icons but a tap does nothing.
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

                                String year = Integer.toString(datePicker.getYear());
                                // DatePicker months are zero-based, so +1 gives the calendar month
                                // (index 2 → "3").
                                String month = Integer.toString(datePicker.getMonth() + 1);
                                String day = Integer.toString(datePicker.getDayOfMonth());

                                // getHour/getMinute exist from API 23. Older devices use the
                                // earlier getCurrentHour/getCurrentMinute.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    hour = Integer.toString(timePicker.getHour());
                                    minute = Integer.toString(timePicker.getMinute());
                                } else {
                                    hour = Integer.toString(timePicker.getCurrentHour());
                                    minute = Integer.toString(timePicker.getCurrentMinute());
                                }

                                // Parts are not zero-padded. Month 3, day 7, hour 9 and minute 5
                                // give "<year>-3-7 9:5:00".
                                dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00";
                                String sampleDate = year + "-" + month + "-" + day;

                                // SimpleDateFormat parses "MM" and "dd" from single digits too, so
                                // the unpadded sampleDate still converts.
                                SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat destDateFormat = new SimpleDateFormat("EEEE - dd MMM yyyy");

                                // On a parse failure the label keeps its old date, while dateTime
                                // already holds the new value.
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
            // Payment buttons show only for a spot seller on a SPOTSALE order, the same condition
            // the continue button checks.
            if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")){
                paymentButtonsLayout.setVisibility(View.VISIBLE);
            } else {
                paymentButtonsLayout.setVisibility(View.GONE);
            }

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
            cashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only one method is filled at a time.
                    cashBtn.setBackgroundResource(R.drawable.payment_method_filled);
                    creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    chequeBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    paymentMode = "cash";
                    paymentLayout.setVisibility(View.VISIBLE);
                    // Cash is prefilled with the full invoice total, so paying the full amount
                    // needs no typing.
                    paymentValueET.setText(String.valueOf(invoiceTotalAfterTax).replaceAll(",", ""));
                    bankLayout.setVisibility(View.GONE);
                    chequeLayout.setVisibility(View.GONE);
                    depositDateLayout.setVisibility(View.GONE);

                    paymentValueET.setVisibility(View.VISIBLE);
                    paymentZeroTxt.setVisibility(View.GONE);
                }
            });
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

                    // Credit hides the amount field and shows the zero label instead, so no
                    // received amount is entered.
                    paymentValueET.setVisibility(View.GONE);
                    paymentZeroTxt.setVisibility(View.VISIBLE);
                }
            });
            chequeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cashBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    creditBtn.setBackgroundResource(R.drawable.payment_method_unfilled);
                    chequeBtn.setBackgroundResource(R.drawable.payment_method_filled);
                    paymentMode = "cheque";
                    paymentLayout.setVisibility(View.VISIBLE);
                    // Cheque is prefilled with the full total and shows the bank, cheque number
                    // and deposit date sections.
                    paymentValueET.setText(String.valueOf(invoiceTotalAfterTax).replaceAll(",", ""));
                    bankLayout.setVisibility(View.VISIBLE);
                    chequeLayout.setVisibility(View.VISIBLE);
                    depositDateLayout.setVisibility(View.VISIBLE);

                    paymentValueET.setVisibility(View.VISIBLE);
                    paymentZeroTxt.setVisibility(View.GONE);
                }
            });

            bankNamesExpList = (ExpandableListView) findViewById(R.id.banks_name_exp_list);
            prepareBankNamesList();
            bankNamesListAdapter = new BankNamesCustomExpAdapter(InvoiceActivity.this, bankListDataHeader, bankListDataChild);
            bankNamesExpList.setAdapter(bankNamesListAdapter);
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
                    // Unlike the comment list, the bank list collapses immediately after a choice.
                    parent.collapseGroup(groupPosition);

                    return false;
                }
            });

            bankNamesExpList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(final ExpandableListView parent, View v,
                                            final int groupPosition, long id) {

                    // An open group is collapsed at once. A closed one gets its height set before
                    // the list's default expand runs.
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
            final int pixelWidth = (int) (135.0f * scale + 0.5f);
            final int pixelHeight = (int) (scale * 28.0f + 0.5f);

            bankNamesExpList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {
                    // After a collapse the bank list shrinks back to its header size, pinned to
                    // the right edge.
                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                            pixelWidth, pixelHeight);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params1.setMargins(0, 0, 0, 0);

                    bankNamesExpList.setLayoutParams(params1);
                }
            });

            chequeTxt = (TextView) findViewById(R.id.cheque_txt);
            chequeTxt.setTypeface(helvetica65Face);
            chequeNumberValueET = (EditText) findViewById(R.id.cheque_number_value_et);
            chequeNumberValueET.setTypeface(helvetica65Face);

            depositDateTxt = (TextView) findViewById(R.id.deposit_date_txt);
            depositDateTxt.setTypeface(helvetica65Face);
            selectDateTxt = (TextView) findViewById(R.id.select_date_txt);
            selectDateTxt.setTypeface(helvetica65Face);
            depositDateBtn = (FrameLayout) findViewById(R.id.deposit_date_btn);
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

                            // Month and day are padded to two digits so chequeDate is always
                            // "yyyy-MM-dd 00:00:00", e.g. month 3, day 7 → "03" and "07".
                            if (month.length() == 1)
                                month = "0" + month;
                            if (day.length() == 1)
                                day = "0" + day;

                            // A cheque date carries no time, so midnight is fixed.
                            chequeDate = year + "-" + month + "-" + day + " 00:00:00";

                            selectDateTxt.setText(changeDatePattern(chequeDate));

                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.setView(dialogView);
                    alertDialog.show();
                }
            });

            // All payment sections start hidden until a method is chosen.
            paymentLayout.setVisibility(View.GONE);
            bankLayout.setVisibility(View.GONE);
            chequeLayout.setVisibility(View.GONE);
            depositDateLayout.setVisibility(View.GONE);

            orderContinueBtn = (Button) findViewById(R.id.order_continue_btn);
            orderContinueBtn.setTypeface(helvetica65Face);

            // The 13 s fallback for order posting has an empty onTick. On finish it cancels the
            // in-flight "orderTag" requests, marks the customer visited, and saves the order
            // locally as "pending". It relies on mainObj having been built before it fires.
            placeOrderTimer = new CountDownTimer(13000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    AppController.getInstance().cancelPendingRequests("orderTag");
                    placeOrderTimer.cancel();
                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                    // The order date is stored as the on-screen label text, so its format ("EEEE -
                    // dd MMM yyyy", set at onCreate and by the date picker) is what the database
                    // receives. Changing the display pattern changes the stored value.
                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                    pref.edit().putString("custom_toast_message", "Slow internet connection. Order Saved").apply();
                    // The saved JSON is kept as "prevOrder" as well as in the orders table.
                    pref.edit().putString("prevOrder", mainObj.toString()).apply();

                    Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from MainActivity
                    // cannot return to this invoice.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(in);
                }
            };

            // The 40 s fallback for the add-customer request. Unlike placeOrderTimer, this handler
            // writes nothing to the database itself; it only cancels "addCustomerTag" requests,
            // sets the toast message and returns home.
            addCustomertimer = new CountDownTimer(40000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    addCustomertimer.cancel();
                    pref.edit().putString("custom_toast_message", "Slow internet connection. Customer and order Saved").apply();

                    Intent in = new Intent(InvoiceActivity.this, MainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    in.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                    startActivity(in);
                }
            };

            // Runs the discount traversal task with an empty argument array, after all views above
            // are bound.
            new TraverseSumDisc().execute(new String[0]);

            orderContinueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The location is refreshed on every tap, before any validation.
                    updateLocation();
                    // Payment checks apply only to a spot seller ("isSpotSeller" is "1", default
                    // "0") on a SPOTSALE order. All other orders skip straight to the PJP/network
                    // rule. The checks run in order and only the first failing one is shown.
                    if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")){
                        // An empty paymentMode means none of cash, credit or cheque has been
                        // tapped.
                        if (paymentMode.equals("")){
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Please select payment method.");
                            // Each failing branch re-enables the button so the user can tap again
                            // after correcting the input.
                            orderContinueBtn.setEnabled(true);
                            orderContinueBtn.setClickable(true);
                            // The inline toast hides itself after 1.5 s.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 1500);
                        } else if (paymentMode.equals("cash") && paymentValueET.getText().toString().length() == 0){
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
                            if (paymentValueET.getText().toString().length() == 0){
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
                                // PJP orders are submitted only with a network connection. Orders
                                // without an "Activity" extra are submitted at once. With any
                                // other "Activity" value, a tap does nothing here.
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
                            // Same submit rule as the cheque branch, reached for credit or a valid
                            // cash payment.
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
                        // Orders that are not spot sales skip payment checks entirely.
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

            // Listens for the local "order_posted" broadcast sent after an order is posted.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("order_posted"));
        }
    }
