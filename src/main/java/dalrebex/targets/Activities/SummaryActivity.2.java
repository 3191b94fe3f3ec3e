package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Summary screen of an order: builds the drawer, the navigation buttons, the dialogs and the
 * order summary lists, and collects the discount and quantity data for the invoice.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener
{
    DatabaseHandler db;
    SharedPreferences pref;
    private CustomKeyboardView mKeyboardView;
    private Keyboard mKeyboard;

    //Activity UIWidgets
    Button selectFOCBtn, orderContinueBtn;
    ScrollView summaryScrollView;
    LinearLayout selectedBusinessLayout,summaryContainer, summaryFocContainer;
    TextView businessNameTxt,businessAddressTxt,summaryDateTxt, drawerEmpNameTxt;
    TextView assignedAreasTxt, contactDeveloperTxt, myOrdersTxt, myPerformanceTxt, myProfileTxt, settingsTxt, stockReportTxt;
    ImageView homeBtn;
    RelativeLayout settingsBtn,myProfileBtn,customDialogLayout, contactDeveloperBtn;
    RelativeLayout assignedAreasBtn, myOrdersBtn, myPerformanceBtn, stockReportBtn;

    //Dialog UIWidgets
    TextView customDialogTxt;
    ImageButton dialogCrossBtn, dialogTickBtn;

    //Arrays
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ItemModel> allItemArr;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<String> allSelectedCompanyIDs,discountReturnArr, secondDiscountReturnArr, thirdDiscountReturnArr,fourthDiscountReturnArr, sumDiscountReturnArr;
    ArrayList<String> allTotalArr,quantityArr, allSchemeQtyArr, allEdsData,allEdsUnitPrices;
    ArrayList<String> gidsArr,gidsRepeatArr,groupSumArr, groupPriceSumArr, gidItemsArr, gidQtyArr, gidPriceArr;
    ArrayList<String> secondGidsArr,secondGidsRepeatArr,secondGroupSumArr, secondGroupPriceSumArr, secondGidItemsArr, secondGidQtyArr, secondGidPriceArr;
    ArrayList<String> fourthGidsArr,fourthGidsRepeatArr,fourthGroupSumArr, fourthGroupPriceSumArr, fourthGidItemsArr,fourthGidQtyArr, fourthGidPriceArr;
    List<TextView> allTotalTxt, allQtyTxt, allSchemeQtyTxt, allItemNameTxt, amountAfterDiscTxt, amountWithoutDiscTxt, allPriceTxt, allDiscTypeTxt;
    List<EditText> allEds,allQtyArr,allTotalDiscEds, allGroupDiscEds;
    List<TextView> allTotalDiscTypeTxts, allGroupDiscTypeEds;
    List<LinearLayout> allsummaryGroupDiscountLayouts;
    ArrayList<String> allEdIDs, summaryDiscTypeArr, groupDiscTypeValueArr, groupDiscOfferTypeValueArr;
    ArrayList<String> addDiscountArr, secondDiscountArr, offerReturnArr;
    ArrayList<String> secondGroupDiscOfferTypeValueArr, fourthGroupDiscOfferTypeValueArr;

    /**
     * This map is public and static, so it is reachable without an instance and shared by every
     * instance of this activity.
     */
    public static HashMap<String, String> selectedFocMap = new HashMap<>();
    HashMap<String, ArrayList<String>> gidMap;
    HashMap<String, ArrayList<String>> secondGidMap;
    HashMap<String, ArrayList<String>> fourthGidMap;

    ArrayList<String> qtyArr, isGstArr, isAdvanceTaxArr;

    //Fonts
    Typeface helvetica55Face, helvetica25Face, helvetica65Face, helvetica45Face, RobotoCondensed, RobotoLight, helveticaLt;
    AnimationDrawable activityLoaderAnimation;
    ImageView activityLoader;
    /**
     * This holds the net amount after the sum discount for the row being processed.
     */
    double tot1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The system soft keyboard starts hidden. Discount input goes through the custom keyboard
        // view set up below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_summary);

        //init sharedPreferences
        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        //allocate databaseHandler memory
        db = new DatabaseHandler(this);
        //initialize customer arraylist
        recordArr = new ArrayList<>();
        // On the PJP path the customer comes from the intent. With no "Activity" extra, it is
        // loaded by the id stored in preferences. Any other value leaves recordArr empty.
        if (getIntent().getStringExtra("Activity") != null){
            if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP"))
            {
                //fetch customer data
                recordArr.add((CustomerModel) getIntent().getSerializableExtra("customer"));
            }
        }
        else
        {
            //fetch customer data
            recordArr = db.getCustomerRecord(pref.getString("id",""));
        }
        //fetch License ID
        licenseId = pref.getString("license_id","");

        //allocate Arraylist memory
        allCompanyArr = new ArrayList<>();
        allProductsArr = new ArrayList<>();
        allItemArr = new ArrayList<>();
        quantityArr = new ArrayList<>();
        qtyArr = new ArrayList<>();
        isGstArr = new ArrayList<>();
        isAdvanceTaxArr = new ArrayList<>();
        totalPriceArr = new ArrayList<>();

        tickSound=MediaPlayer.create(SummaryActivity.this,R.raw.tick_sound);
        // The static map is reset on every create, so entries left by an earlier instance are not
        // sent as focMap for this order.
        selectedFocMap = new HashMap<>();
        //Initialize custom keyboard
        mKeyboard= new Keyboard(this,R.xml.discount_keyboard);
        mKeyboardView  = (CustomKeyboardView)findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));

        //allocate Arraylist memory to selected edittexts
        allEdIDs = new ArrayList<>();
        // The intent's list replaces the empty one allocated above. The loop below reads its size,
        // so callers must supply "allEdIDs".
        allEdIDs = getIntent().getStringArrayListExtra("allEdIDs");


        allEdsData = new ArrayList<>();
        // This replaces the empty list in the same way. A missing extra leaves the field null.
        allEdsData = getIntent().getStringArrayListExtra("allEdsData");

        allEdsUnitPrices = new ArrayList<>();
        // The same applies here: a missing extra leaves this field null.
        allEdsUnitPrices = getIntent().getStringArrayListExtra("allEdsUnitPrices");
        //allocate Arraylist memory to companyIDs
        allSelectedCompanyIDs = new ArrayList<>();

        // The loop runs one step past the end on purpose. Indices below allEdIDs.size() build
        // allItemArr, and the final pass (i == size) runs the product and company passes. This
        // means those passes always see the finished item list. allEdIDs must not be null here,
        // because size() is read on the first step.
        for (int i = 0; i <= allEdIDs.size(); i++)
        {
            if (i == allEdIDs.size())
            {
                // This is the same past-the-end pattern. Indices below allEdIDs.size() add one
                // product per change of product id between neighbouring items, and j == size
                // starts the company pass. allItemArr is read at every index below
                // allEdIDs.size(), so it must hold at least that many entries.
                for (int j = 0; j <= allEdIDs.size(); j++)
                {
                    if (j == allEdIDs.size())
                    {
                        // This is the company pass over the finished product list. The first
                        // product's company is always added, and a later one is added only when
                        // its company id differs from the previous product's. An empty product
                        // list adds nothing.
                        for (int k= 0; k <= allProductsArr.size(); k++)
                        {
                            if (k != allProductsArr.size())
                            {
                                if (k == 0 )
                                {
                                    allCompanyArr.add(db.getCompanyName(allProductsArr.get(k).getProduct_company_id()));
                                }
                                else if(k < allProductsArr.size()  )
                                {
                                    if(!allProductsArr.get(k).getProduct_company_id().equals(allProductsArr.get(k-1).getProduct_company_id()))
                                    {
                                        allCompanyArr.add(db.getCompanyName(allProductsArr.get(k).getProduct_company_id()));
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        if (j == 0 )
                        {
                            allProductsArr.add(db.getProductName(allItemArr.get(j).getItem_productid()));
                        }
                        else if(j < allEdIDs.size() )
                        {
                            // A product is added only when its id differs from the previous
                            // item's, so allProductsArr keeps the item order with adjacent repeats
                            // removed.
                            if(!allItemArr.get(j).getItem_productid().equals(allItemArr.get(j-1).getItem_productid()))
                            {
                                allProductsArr.add(db.getProductName(allItemArr.get(j).getItem_productid()));
                            }
                        }
                    }
                }
            }
            else
            {
                if (i == 0 )
                {
                    // Items are looked up by ID together with the business category of the
                    // customer's type, so the same ID can give a different item for another
                    // customer type.
                    allItemArr.add(db.getItemName(allEdIDs.get(i), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
                }
                else if(i < allEdIDs.size() )
                {
                    // Only an ID equal to the one just before it is skipped, so only runs of
                    // adjacent duplicates collapse. For example, IDs [5, 5, 7, 5] give items for
                    // 5, 7 and 5.
                    if(!allEdIDs.get(i).equals(allEdIDs.get(i-1)))
                    {
                        allItemArr.add(db.getItemName(allEdIDs.get(i), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())));
                    }
                }
            }
        }

        //Initialize font faces
        helvetica55Face = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica25Face = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(this.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        drawerEmpNameTxt = findViewById(R.id.drawer_employee_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica55Face);
        drawerEmpNameTxt.setText(pref.getString("name",""));

        unsyncedOrdersBtn = findViewById(R.id.unsynced_orders_btn);
        unsyncedOrdersTxt = findViewById(R.id.unsynced_orders_txt);
        unsyncedOrdersTxt.setTypeface(helvetica55Face);
        unsyncedOrdersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orders = new Intent(SummaryActivity.this,OrdersActivity.class);
                startActivity(orders);
            }
        });
        // The background is tinted while pressed and cleared on ACTION_UP or ACTION_CANCEL, so
        // dragging off the button also removes the tint. Returning false lets the click listener
        // still fire.
        unsyncedOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent deliveryOrders = new Intent(SummaryActivity.this,DeliverOrdersActivity.class);
                startActivity(deliveryOrders);
            }
        });
        // This uses the same press tint as the unsynced orders button, and returning false keeps
        // the click working.
        unsyncedDeliveriesBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent todaysSale = new Intent(SummaryActivity.this,TodaysSaleActivity.class);
                startActivity(todaysSale);
            }
        });
        // Same press tint; returning false keeps the click working.
        todaysSaleBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent stockReport = new Intent(SummaryActivity.this,StockReportActivity.class);
                startActivity(stockReport);
            }
        });
        // Same press tint; returning false keeps the click working.
        stockReportBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent myOrders = new Intent(SummaryActivity.this,MyOrdersActivity.class);
                startActivity(myOrders);
            }
        });
        // Same press tint; returning false keeps the click working.
        myOrdersBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent myProfile = new Intent(SummaryActivity.this, MyProfileActivity.class);
                startActivity(myProfile);
            }
        });
        // Same press tint; returning false keeps the click working.
        myProfileBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                Intent settings = new Intent(SummaryActivity.this,SettingsActivity.class);
                startActivity(settings);
            }
        });
        // Same press tint; returning false keeps the click working.
        settingsBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","support@company.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Targets Live Application");
                 // The body carries employee and device details. Preferences that were never
                 // stored appear as empty strings.
                 emailIntent.putExtra(Intent.EXTRA_TEXT,
                                "Employee Name: "+pref.getString("name","") +"\n"+
                                "Employee ID: "+pref.getString("uid","") +"\n"+
                                " License ID: "+pref.getString("license_number","") +"\n"+
                                " Version number: "+pref.getString("versionName","") +"\n"+
                                " Version date: "+pref.getString("versionDate","") +"\n"+
                                " Device name:" +Build.MANUFACTURER+"\n"+
                                " Device model:"+Build.MODEL+"\n"+
                                " Device OS:"+Build.VERSION.SDK_INT+"\n\n");
                // A chooser lets the user pick the mail app each time instead of a saved default.
                startActivity(Intent.createChooser(emailIntent, "Send email"));
            }
        });
        // Same press tint; returning false keeps the click working.
        contactDeveloperBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getBackground().setColorFilter(0xF317A26E, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                }
                return false;
            }
        });

        //init custom toast
        toastLayout =  findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt  =  findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Only a visible toast is hidden.
                if(toastLayout.getVisibility() == View.VISIBLE)
                {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        customDialogLayout = findViewById(R.id.custom_dialog_layout);
        customDialogLayout.setVisibility(View.GONE);
        customDialogTxt = findViewById(R.id.dialog_txt);
        customDialogTxt.setTypeface(helvetica45Face);
        dialogTickBtn = findViewById(R.id.dialog_tick_btn);
        dialogCrossBtn = findViewById(R.id.dialog_cross_btn);
        dialogCrossBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                customDialogLayout.setVisibility(View.GONE);

            }
        });
        // Confirming finishes this activity. The cross button only hides the dialog.
        dialogTickBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                SummaryActivity.this.finish();
            }
        });

        homeBtn = findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home does not leave at once. It shows the confirm dialog, and the tick button
                // there finishes the activity.
                customDialogLayout.setVisibility(View.VISIBLE);
            }
        });


        selectedBusinessLayout = findViewById(R.id.selected_business_layout);

        businessNameTxt  =  findViewById(R.id.selected_business_name);
        // recordArr.get(0) is read here and in the item lookups, so at least one customer record
        // must be present.
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt  =  findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);


        summaryScrollView = findViewById(R.id.summary_scroll_view);

        summaryDateTxt  =  findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);

        // The pattern gives the full weekday name, a two-digit day, a short month and a four-digit
        // year, in the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("EEEE - dd MMM yyyy");
        Date dateObj = new Date();
        summaryDateTxt.setText(df.format(dateObj));


        allTotalArr = new ArrayList<>();
        allTotalTxt = new ArrayList<>();
        allQtyTxt = new ArrayList<>();
        allSchemeQtyTxt = new ArrayList<>();
        allItemNameTxt = new ArrayList<>();
        discountReturnArr =  new ArrayList<>();
        secondDiscountReturnArr =  new ArrayList<>();
        thirdDiscountReturnArr =  new ArrayList<>();
        fourthDiscountReturnArr =  new ArrayList<>();
        sumDiscountReturnArr =  new ArrayList<>();
        offerReturnArr =  new ArrayList<>();
        summaryContainer = findViewById(R.id.summary_container);

        groupDiscountRecordsArr = new ArrayList<>();
        // The database result replaces the empty list created on the line above.
        groupDiscountRecordsArr = db.getAllGroupDiscounts();
        allEds = new ArrayList<EditText>();
        allTotalDiscEds = new ArrayList<EditText>();
        allTotalDiscTypeTxts = new ArrayList<TextView>();
        amountAfterDiscTxt = new ArrayList<TextView>();
        summaryDiscTypeArr = new ArrayList<String>();
        amountWithoutDiscTxt = new ArrayList<TextView>();
        allQtyArr = new ArrayList<EditText>();
        allPriceTxt = new ArrayList<TextView>();
        allDiscTypeTxt = new ArrayList<TextView>();
        gidItemsArr  =  new ArrayList<String>();
        gidQtyArr  =  new ArrayList<String>();
        gidPriceArr  =  new ArrayList<String>();
        gidsArr  =  new ArrayList<String>();
        gidsRepeatArr  =  new ArrayList<String>();
        groupSumArr  =  new ArrayList<String>();
        groupPriceSumArr  =  new ArrayList<String>();

        secondGidItemsArr  =  new ArrayList<String>();
        secondGidQtyArr  =  new ArrayList<String>();
        secondGidPriceArr  =  new ArrayList<String>();
        secondGidsArr  =  new ArrayList<String>();
        secondGidsArr  =  new ArrayList<String>();
        secondGidsRepeatArr  =  new ArrayList<String>();
        secondGroupSumArr  =  new ArrayList<String>();
        secondGroupPriceSumArr  =  new ArrayList<String>();

        thirdGidItemsArr  =  new ArrayList<String>();
        thirdGidQtyArr  =  new ArrayList<String>();
        thirdGidPriceArr  =  new ArrayList<String>();
        thirdGidsArr  =  new ArrayList<String>();
        thirdGidsArr  =  new ArrayList<String>();
        thirdGidsRepeatArr  =  new ArrayList<String>();
        thirdGroupSumArr  =  new ArrayList<String>();
        thirdGroupPriceSumArr  =  new ArrayList<String>();

        fourthGidItemsArr  =  new ArrayList<String>();
        fourthGidQtyArr  =  new ArrayList<String>();
        fourthGidPriceArr  =  new ArrayList<String>();
        fourthGidsArr  =  new ArrayList<String>();
        fourthGidsArr  =  new ArrayList<String>();
        fourthGidsRepeatArr  =  new ArrayList<String>();
        fourthGroupSumArr  =  new ArrayList<String>();
        fourthGroupPriceSumArr  =  new ArrayList<String>();

        groupDiscTypeValueArr  =  new ArrayList<String>();
        groupDiscOfferTypeValueArr  =  new ArrayList<String>();
        secondGroupDiscOfferTypeValueArr  =  new ArrayList<String>();
        thirdGroupDiscOfferTypeValueArr  =  new ArrayList<String>();
        fourthGroupDiscOfferTypeValueArr  =  new ArrayList<String>();

        gidMap = new HashMap<>();
        secondGidMap = new HashMap<>();
        thirdGidMap = new HashMap<>();
        fourthGidMap = new HashMap<>();

        addDiscountArr = new ArrayList<String>();
        allGroupDiscEds = new ArrayList<EditText>();
        allGroupDiscTypeEds = new ArrayList<TextView>();
        allsummaryGroupDiscountLayouts = new ArrayList<>();


        orderContinueBtn = findViewById(R.id.order_continue_btn);
        orderContinueBtn.setTypeface(helvetica65Face);

        activityLoader = findViewById(R.id.activity_loader);
        activityLoader.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        activityLoaderAnimation = (AnimationDrawable)activityLoader.getBackground();

        // It starts only after every list and map above has been allocated.
        new ExecuteFirstTOGroup().execute();

        summaryFocContainer = findViewById(R.id.summary_foc_container);
        summaryFocContainer.setVisibility(View.GONE);

        selectFOCBtn = findViewById(R.id.select_foc_btn);
        // The FOC button is hidden only when the preference is "0". A missing preference reads as
        // "" and leaves the button shown.
        if (pref.getString("isfoc","").equalsIgnoreCase("0")){
            selectFOCBtn.setVisibility(View.GONE);
        }
        else {
            selectFOCBtn.setVisibility(View.VISIBLE);
        }

        selectFOCBtn.setOnClickListener(new View.OnClickListener()
        {@Override
            public void onClick(View v) {
            Intent FOCIntent = new Intent(SummaryActivity.this, FOCActivity.class);
            startActivity(FOCIntent);
        }});

        orderContinueBtn.setOnClickListener(new View.OnClickListener()
        {@Override
            public void onClick(View v) {
                double totalOfItemPurchasedPrice = 0;
                // These lists are recreated on every press, so pressing again does not append to
                // the previous results.
                quantityArr = new ArrayList<String>();
                allSchemeQtyArr = new ArrayList<String>();
                totalPriceArr = new ArrayList<String>();
                // This local list shadows the field of the same name. The per-item rows built
                // below go into this local list and are sent as "discountReturnArr", while the
                // field is sent as "discountReturnArr1". Renaming either one changes which extra
                // the invoice receives.
                ArrayList<String> discountReturnArr = new ArrayList<String>();
                sumDiscountReturnArr = new ArrayList<String>();
                // Items are processed at i < size, and i == size runs the per-row total pass and
                // then launches the invoice. Because of this, totalOfItemPurchasedPrice is
                // complete before it is put into the intent.
                for (int i = 0; i <= allItemArr.size(); i++)
                {
                    if (i == allItemArr.size() )
                    {
                        for (int j = 0; j <= allTotalTxt.size(); j++)
                        {
                            if (j == allTotalTxt.size())
                            {
                                Bundle extras = new Bundle();
                                Intent generateInvoiceIntent = new Intent(SummaryActivity.this, InvoiceActivity.class);
                                generateInvoiceIntent.putExtra("selectedCompanyId",getIntent().getStringExtra("selectedCompanyId"));
                                generateInvoiceIntent.putStringArrayListExtra("allSelectedCompanyIDs",allSelectedCompanyIDs);
                                // orderDeliveryStatus must be present in the launching intent,
                                // since equalsIgnoreCase is called on it just below. Only "UPDATE"
                                // forwards the existing order's identifiers.
                                generateInvoiceIntent.putExtra("orderDeliveryStatus",getIntent().getStringExtra("orderDeliveryStatus"));

                                //pass order details if existing = update case
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE"))
                                {
                                    generateInvoiceIntent.putExtra("order_id",getIntent().getStringExtra("order_id"));
                                    generateInvoiceIntent.putExtra("customer_tempid",getIntent().getStringExtra("customer_tempid"));
                                    generateInvoiceIntent.putExtra("emp_id",getIntent().getStringExtra("emp_id"));
                                    generateInvoiceIntent.putExtra("last_updated_by",getIntent().getStringExtra("last_updated_by"));
                                    generateInvoiceIntent.putExtra("tempId",getIntent().getStringExtra("tempId"));
                                    generateInvoiceIntent.putExtra("saleDate",getIntent().getStringExtra("saleDate"));
                                }

                                generateInvoiceIntent.putExtra("checkInTime",getIntent().getStringExtra("checkInTime"));
                                generateInvoiceIntent.putExtra("checkInLocation",getIntent().getStringExtra("checkInLocation"));
                                generateInvoiceIntent.putStringArrayListExtra("totalPriceArr",totalPriceArr);
                                generateInvoiceIntent.putStringArrayListExtra("quantityArr",quantityArr);
                                generateInvoiceIntent.putStringArrayListExtra("allSchemeQtyArr",allSchemeQtyArr);
                                generateInvoiceIntent.putStringArrayListExtra("allEdIDs",allEdIDs);
                                generateInvoiceIntent.putStringArrayListExtra("qtyArr",qtyArr);
                                generateInvoiceIntent.putStringArrayListExtra("isGstArr",isGstArr);
                                generateInvoiceIntent.putStringArrayListExtra("isAdvanceTaxArr",isAdvanceTaxArr);
                                // The field list goes out as "discountReturnArr1", and the local
                                // list built in this click goes out as "discountReturnArr" on the
                                // next line.
                                generateInvoiceIntent.putStringArrayListExtra("discountReturnArr1", SummaryActivity.this.discountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("discountReturnArr", discountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("secondDiscountReturnArr", secondDiscountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("thirdDiscountReturnArr", thirdDiscountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("fourthDiscountReturnArr", fourthDiscountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("sumDiscountReturnArr", sumDiscountReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("addDiscArr", addDiscountArr);
                                generateInvoiceIntent.putStringArrayListExtra("secondDiscountArr", secondDiscountArr);
                                generateInvoiceIntent.putStringArrayListExtra("offerReturnArr", offerReturnArr);
                                generateInvoiceIntent.putStringArrayListExtra("grossValArr",allTotalArr);
                                generateInvoiceIntent.putExtra("focMap", selectedFocMap);
                                // The double is sent as a string, for example 37.5 becomes "37.5".
                                generateInvoiceIntent.putExtra("totalOfItemPurchasedPrice",""+totalOfItemPurchasedPrice);

                                // The customer object is forwarded only on the PJP path, matching
                                // how this screen received it.
                                if (getIntent().getStringExtra("Activity") != null){
                                    if (getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP"))
                            {
                                generateInvoiceIntent.putExtra("Activity","PJP");
                                generateInvoiceIntent.putExtra("customer",(CustomerModel) getIntent().getSerializableExtra("customer"));
                            }
                            }
                                // allProductsArr travels as a Serializable inside a nested Bundle,
                                // so ProductModel must be serializable when the intent is
                                // marshalled.
                                extras.putSerializable("allProductsArr",allProductsArr);
                                generateInvoiceIntent.putExtra("BUNDLE",extras);
                                startActivity(generateInvoiceIntent);
                            }
                            else
                            {
                                getSecondDiscount();
                                // The displayed total is added before any parsing, so it is
                                // recorded even when the parsing in the try below fails.
                                totalPriceArr.add(allTotalTxt.get(j).getText().toString());

                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                // The displayed total may carry grouping commas, which
                                // Double.parseDouble rejects, so they are removed before parsing.
                                String formattedVal = formatter.format(Double.parseDouble(allTotalTxt.get(j).getText().toString().replace(",","")));
                                // Only the part before the first '.' is sent to the sum-discount
                                // lookup. For example, a formatted "1500.75" looks up 1500.
                                String [] amountAsArr = formattedVal.split("\\.");
                                try {
                                    String sumDiscountValueAndType[] = db.getSumDiscountValueAndType(recordArr.get(0).getCustomer_id(),
                                            Double.parseDouble(amountAsArr[0]),getCurrentTimeStamp());

                                    // A value of "0" or an empty value means no sum discount
                                    // applies to this total.
                                    if (!sumDiscountValueAndType[0].equals("0") && !sumDiscountValueAndType[0].equals(""))
                                    {
                                        if (sumDiscountValueAndType[1].equals("VALUE"))
                                        {
                                            // A flat deduction: 1000 with a VALUE of 50 gives 950.
                                            tot1 =   Double.parseDouble(allTotalTxt.get(j).getText().toString().replace(",","")) - Double.parseDouble(sumDiscountValueAndType[0]);
                                        }
                                        else if (sumDiscountValueAndType[1].equals("PERCENT"))
                                        {
                                            // A percentage deduction: 1000 at 5 PERCENT gives 1000
                                            // − 1000 × 0.05 = 950.
                                            tot1 =   Double.parseDouble(allTotalTxt.get(j).getText().toString().replace(",","")) - (Double.parseDouble(allTotalTxt.get(j).getText().toString().replace(",","")) *((Double.parseDouble(sumDiscountValueAndType[0])/100)));
                                        }
                                        // This row has the form TYPE,value,net, for example
                                        // "PERCENT,5,950" after formatting.
                                        sumDiscountReturnArr.add(sumDiscountValueAndType[1]+","+sumDiscountValueAndType[0]+","+new DecimalFormat(Utils.decimalFormatPattern).format(tot1));
                                    }
                                    else
                                    {
                                        // With no sum discount, the row is "0,0," followed by the
                                        // unchanged total, so every row has three fields.
                                        sumDiscountReturnArr.add("0,0"+","+new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(allTotalTxt.get(j).getText().toString().replace(",",""))));
                                    }


                                    // An empty scheme text records a scheme quantity of "0" so
                                    // that this list stays the same length as quantityArr.
                                    if(allSchemeQtyTxt.get(j).getText().toString().length()==0)
                                    {
                                        allSchemeQtyArr.add("0");
                                        quantityArr.add(allQtyTxt.get(j).getText().toString());
                                    }
                                    else
                                    {
                                        // The first character of the displayed scheme text is
                                        // dropped and the rest is kept as the scheme quantity.
                                        allSchemeQtyArr.add(allSchemeQtyTxt.get(j).getText().toString().substring(1));
                                        quantityArr.add(allQtyTxt.get(j).getText().toString());
                                    }

                                }
                                catch (NumberFormatException e)
                                {
                                    // A number that cannot be parsed skips this row's
                                    // sum-discount, scheme and quantity entries. The loop goes on,
                                    // and the invoice is still started after the last row.
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Entered value is too large to handle.");
                                    // The toast hides itself 3000 ms after each failure. Every
                                    // failure posts its own hide.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }
                        }
                    }
                    else
                    {
                            double totalPrice;
                            // An empty or "0" quantity counts as zero. It adds nothing to
                            // totalOfItemPurchasedPrice and formats a total of 0.
                            if (allQtyArr.get(i).getText().toString().equals("") || allQtyArr.get(i).getText().toString().equals("0"))
                            {
                                // set() needs qtyArr to already hold an entry at index i. Entries
                                // are replaced, not appended, so qtyArr keeps its length across
                                // repeated presses.
                                qtyArr.set(i,"0");
                                totalPrice = 0;
                            }
                            else
                            {
                                qtyArr.set(i,allQtyArr.get(i).getText().toString());
                                // The line total is quantity times unit price, for example 3 ×
                                // 12.5 = 37.5. It is added to the running purchase total.
                                double quantity = Double.parseDouble(allQtyArr.get(i).getText().toString());
                                double unitPriceVal = Double.parseDouble(allItemArr.get(i).getItem_unit_price());
                                totalPrice = quantity * unitPriceVal;
                                totalOfItemPurchasedPrice = totalOfItemPurchasedPrice + totalPrice;
                            }

                            // Both the short label and the full name are accepted for each type.
                            // Every row is written as
                            // total,discount,TYPE,price,discountOnOffer,multiply, so readers split
                            // on commas by position.
                            if (allDiscTypeTxt.get(i).getText().toString().equals("%") || allDiscTypeTxt.get(i).getText().toString().equalsIgnoreCase("PERCENT"))
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                // a percent discount may be fractional; it is rounded for the multiply lookup
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+"PERCENT"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString())))),getCurrentTimeStamp()));
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Rs-") || allDiscTypeTxt.get(i).getText().toString().equalsIgnoreCase("VALUE"))
                            {
                                // This branch runs only for a non-zero quantity. Otherwise the
                                // entered value is stored as it stands, because dividing by a zero
                                // or empty quantity is not possible.
                                if (!allQtyArr.get(i).getText().toString().equalsIgnoreCase("0") && !allQtyArr.get(i).getText().toString().equalsIgnoreCase(""))
                                {
                                    DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                    String formattedTotal = formatter.format(totalPrice);
                                    // The value discount is stored per unit using integer
                                    // division, so 25 over a quantity of 4 is written as 6. The
                                    // multiply lookup still receives the undivided entered value,
                                    // 25.
                                    discountReturnArr.add(formattedTotal+","+(Integer.parseInt(allEds.get(i).getText().toString())/Integer.parseInt(allQtyArr.get(i).getText().toString())) +","+"VALUE"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                                }
                                else
                                {
                                    DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                    String formattedTotal = formatter.format(totalPrice);
                                    discountReturnArr.add(formattedTotal+","+Integer.parseInt(allEds.get(i).getText().toString())+","+"VALUE"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));

                                }
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Rs+") || allDiscTypeTxt.get(i).getText().toString().equalsIgnoreCase("VALUE+"))
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                discountReturnArr.add(formattedTotal +","+allEds.get(i).getText().toString()+","+"VALUE+"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Qt"))
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+"QUANTITY"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                            }
                            else
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                // For an unrecognised type label, the type field is written as 0.
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+0+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Integer.parseInt(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                            }

                    }
                }
            }
        });
    }
}
