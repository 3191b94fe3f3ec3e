package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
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
import dalrebex.targets.Models.GroupDiscountModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.view.inputmethod.InputMethodManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import dalrebex.targets.AppController;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.AsyncTask;

/**
 * Summary screen of an order: builds the drawer, the navigation buttons, the dialogs and the
 * order summary lists, and collects the discount and quantity data for the invoice.
 * <p>
 * Summary screen with one row per item in allItemArr, one discount field per group and one total
 * per company, all edited through mKeyboardView. The row lists are parallel: index j in allEds,
 * allQtyArr, allDiscTypeTxt, allPriceTxt and discountReturnArr belongs to allItemArr.get(j).
 * <p>
 * Order summary screen. Each item row's views sit in parallel lists indexed like allItemArr, and
 * the group-level discount views sit in their own parallel pair (allGroupDiscEds and
 * allGroupDiscTypeEds).
 * <p>
 * Screen showing ordered items with per-item and per-group discount fields. allItemArr,
 * discountReturnArr, allEds, allQtyArr, allPriceTxt and allDiscTypeTxt are parallel lists indexed
 * by item position. allGroupDiscEds pairs by index with allGroupDiscTypeEds, and allTotalTxt pairs
 * with allSchemeQtyTxt. View ids carry keys: group fields use the group id, total and scheme views
 * use the company id, and item discount fields use the item id.
 * <p>
 * Summary screen for an order. Each per-row list (allQtyArr, allPriceTxt, allEds, allDiscTypeTxt,
 * discountReturnArr) is indexed in step with allItemArr, so index i of every list belongs to item
 * i. Adding or removing an item means updating every list at the same index. The per-company
 * summary views (allTotalTxt, allQtyTxt, allSchemeQtyTxt) are found by view id, and that id must
 * equal the company id of the items they sum.
 * <p>
 * Summary screen with a quantity field and a discount field per item row, edited through a custom
 * on-screen keyboard. Each tap re-adds per-company totals from the price text shown in the rows.
 * <p>
 * Discount entry screen with a custom keyboard. Each row's views sit in parallel lists indexed the
 * same way (allEds, allQtyArr, allPriceTxt, allDiscTypeTxt, allItemArr, qtyArr,
 * discountReturnArr), so adding or removing a row must keep all of them aligned.
 * <p>
 * Summary screen where each item row takes a discount on a custom keyboard. Row prices,
 * per-company totals and scheme quantity labels are kept in sync with the typed discount.
 * <p>
 * Screen holding the item, product and company lists used to price an order, with each pricing
 * stage's results kept as comma-joined string rows in parallel lists.
 * <p>
 * Order summary screen. It lists the chosen company's products and items with their discount
 * tiers, and shows company totals before and after a sum discount. Many lists here run in parallel
 * with allItemArr, so position k in one list is read as position k in the others.
 * <p>
 * Activity holding parallel lists keyed by position: secondDiscountReturnArr,
 * thirdDiscountReturnArr and allItemArr are read at the same index, and allEdsData is read at the
 * position of an item id in allEdIDs. The background tasks below read and write these fields
 * directly, so only one task may run at a time.
 * <p>
 * Computes order totals in a chain of background tasks starting with CalculateFirstTO, while
 * showing a loader. It also reacts to list item clicks.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String TAG = "placeOrderTag";
    SharedPreferences pref;
    String prefName = "IVY_Traders";
    String signOutURL = "";
    SharedPreferences.Editor editor;

    TextView summaryDateTxt;
    ImageView homeBtn;

    LinearLayout summaryContainer,discountContainer;

    /**
     * These list and map fields have no initializer and start out null. Each must be assigned
     * before first use, or a call on it throws NullPointerException.
     */
    List<LinearLayout> allsummaryGroupDiscountLayouts;
    /**
     * {@code allTotalTxt}:
     * allTotalTxt and allSchemeQtyTxt share one index. Each total view's id is a company id, and
     * it is matched against selectedCompany.
     * <p>
     * {@code allTotalTxt}:
     * Per-company total views. Each view's id is the company id, which is how the totals are
     * matched to items below.
     * <p>
     * {@code amountWithoutDiscTxt}, {@code amountAfterDiscTxt}:
     * These four lists run in parallel, with one entry appended per row in inflateDiscountRow.
     * Index a in each refers to the same company, which the key handlers and getSecondDiscount
     * rely on.
     */
    List<TextView> allItemNameTxt,allQtyTxt,allPriceTxt,allTotalTxt,allSchemeQtyTxt,allTotalDiscTypeTxts,amountWithoutDiscTxt,amountAfterDiscTxt;
    /**
     * {@code allGroupDiscEds}:
     * allGroupDiscEds and allGroupDiscTypeEds share one index.
     * <p>
     * {@code allQtyArr}:
     * Quantity field of each item row, at the same index as allItemArr. Its text must be empty or
     * a whole number, because the totals read it with Integer.parseInt.
     * <p>
     * {@code allEds}:
     * Discount editors. Each editor's view id is used as the item id when looking up its company,
     * and the discount-type label for a row shares that same id.
     */
    List<EditText> allEds,allQtyArr,allGroupDiscEds,allTotalDiscEds;
    /**
     * Looks up the company id for an item id. Every result is passed to Integer.parseInt, so the
     * lookup must return a numeric string.
     */
    DatabaseHandler db;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ProductModel> allProductsArr;
    /**
     * Items shown on the screen. Their order fixes the row index used by all the per-row lists.
     */
    ArrayList<ItemModel> allItemArr;
    /**
     * All these lists hold strings, so numeric use needs parsing first, and a non-numeric entry
     * fails when it is parsed.
     * <p>
     * {@code allEdIDs}:
     * Only the size of this list is used in this handler.
     * <p>
     * {@code allSelectedCompanyIDs}, {@code secondDiscountArr}:
     * allSelectedCompanyIDs, allCompanyArr and sumDiscountReturnArr are read by the same index i,
     * so they must have the same length and order.
     * <p>
     * {@code allEdIDs}:
     * allEdIDs and allEdsData are parallel: the quantity for an item id sits at the same index as
     * that id in allEdIDs.
     * <p>
     * {@code allEdsData}, {@code allEdIDs}:
     * These two lists are parallel. allEdsData holds the quantity for the item id at the same
     * index in allEdIDs.
     */
    ArrayList<String> allEdsData,allEdIDs,quantityArr,allSelectedCompanyIDs,allEdsUnitPrices,allTotalArr,isGstArr,qtyArr,isAdvanceTaxArr,allSchemeQtyArr;
    /**
     * {@code fourthGidsArr}:
     * fourthGidsArr lists the groups to total. fourthGidsRepeatArr, fourthGidQtyArr and
     * fourthGidPriceArr are parallel row lists holding one group id, quantity and unit price per
     * row.
     * <p>
     * {@code fourthDiscountReturnArr}:
     * Each entry is one comma-joined row of eight fields, and position n is read as item n.
     */
    ArrayList<String> fourthGidsRepeatArr,fourthGroupSumArr,fourthGroupDiscOfferTypeValueArr,fourthGidsArr,fourthGidItemsArr,fourthGidQtyArr,fourthDiscountReturnArr,fourthGroupPriceSumArr,fourthGidPriceArr;
    HashMap<String,ArrayList<String>> fourthGidMap;

    ArrayList<String> thirdGidsRepeatArr,thirdGroupSumArr,thirdGroupDiscOfferTypeValueArr,thirdGidsArr,thirdGidItemsArr,thirdGidQtyArr,thirdDiscountReturnArr,thirdGroupPriceSumArr,thirdGidPriceArr;
    HashMap<String,ArrayList<String>> thirdGidMap;

    /**
     * {@code secondDiscountReturnArr}:
     * Entries hold seven comma-separated fields. They are appended while items are priced and read
     * back by item index k in the last pass, so appends must follow allItemArr order, one per
     * item.
     * <p>
     * {@code secondGroupDiscOfferTypeValueArr}:
     * Entries need at least four comma-separated fields, and field 0 is compared with an item's
     * group id.
     */
    ArrayList<String> secondGidsRepeatArr,secondGroupSumArr,secondGroupDiscOfferTypeValueArr,secondGidsArr,secondGidItemsArr,secondGidQtyArr,secondDiscountReturnArr,secondGroupPriceSumArr,secondGidPriceArr;
    HashMap<String,ArrayList<String>> secondGidMap;

    /**
     * {@code discountReturnArr}:
     * One entry per row, at the same index as allItemArr.
     * <p>
     * {@code gidsArr}, {@code gidItemsArr}, {@code gidsRepeatArr}, {@code gidQtyArr}, {@code gidPriceArr}, {@code secondGidsArr}, {@code secondGidItemsArr}, {@code secondGidsRepeatArr}, {@code secondGidQtyArr}, {@code secondGidPriceArr}, {@code thirdGidsArr}, {@code thirdGidItemsArr}, {@code thirdGidsRepeatArr}, {@code thirdGidQtyArr}, {@code thirdGidPriceArr}, {@code fourthGidsArr}, {@code fourthGidItemsArr}, {@code fourthGidsRepeatArr}, {@code fourthGidQtyArr}, {@code fourthGidPriceArr}:
     * Each line of these names is one grouping (first to fourth), and its five lists hold group
     * ids, item ids, repeated group ids, quantities and prices.
     */
    ArrayList<String> gidsRepeatArr,groupSumArr,groupDiscOfferTypeValueArr,gidsArr,gidItemsArr,gidQtyArr,discountReturnArr,groupPriceSumArr,gidPriceArr;
    HashMap<String,ArrayList<String>> gidMap;



    LinearLayout summaryFocContainer,selectedBusinessLayout;
    /**
     * Being static, this map belongs to the class rather than to one screen. Its entries outlive
     * this activity instance and any recreation of it until they are removed explicitly.
     * <p>
     * This map is public and static, so it is reachable without an instance and shared by every
     * instance of this activity.
     * <p>
     * Static, so the selection outlives this activity and is shared by every instance. Each key is
     * passed to db.getItemName as the item key, and each value is shown as a quantity.
     * <p>
     * This map is static, so free-quantity entries keyed by offer id outlive the activity instance
     * and are shared by every instance until they are removed.
     * <p>
     * Static, so entries outlive any one activity instance and are shared by every task run. This
     * task only adds or overwrites entries.
     */
    public static HashMap<String,String> selectedFocMap = new HashMap<>();
    Button selectFOCBtn,orderContinueBtn;

    List<TextView> allDiscTypeTxt;
    TextView summaryItemPrice,summaryItemTradePrice;
    ScrollView summaryScrollView;

    /**
     * This holds the net amount after the sum discount for the row being processed.
     * <p>
     * The company total after the sum discount. It is written on each pass, so it keeps the value
     * of the company built most recently.
     */
    double tot1;
    TextView customDialogTxt;
    RelativeLayout customDialogLayout;
    ImageButton dialogTickBtn,dialogCrossBtn;
    /**
     * Created along with the object, so this list, like groupDiscountRecordsArr, is never null
     * before anything is added.
     * <p>
     * Starts empty. The group discount path reads recordArr.get(0), so a customer must be added
     * before the task reaches a grouped item.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    ArrayList<GroupDiscountModel> groupDiscountRecordsArr = new ArrayList<>();
    int count = 0;
    String licenseId = "";

    /**
     * {@code offerReturnArr}:
     * Each entry holds three comma-separated fields, and it is "0,0,0" when the item has no offer.
     * <p>
     * {@code addDiscountArr}:
     * Read by company index as amount,type. VALUE and PERCENT change the result; any other type
     * leaves field 3 as it was.
     */
    ArrayList<String> groupDiscTypeValueArr,sumDiscountReturnArr,offerReturnArr,addDiscountArr,totalPriceArr,summaryDiscTypeArr;

    /**
     * There is one index per grouping into its group-id list. Each starts at 0, so each pass looks
     * only at its first collected group.
     */
    int groupIndex = 0;
    int secondGroupIndex = 0;
    int thirdGroupIndex = 0;
    /**
     * Position in fourthGidsArr of the group being summed. fourthIndexOfAll advances it and never
     * resets it.
     */
    int fourthGroupIndex = 0;

    /**
     * Both accumulate over a run, and nothing in the task resets them. Running it again adds onto
     * the previous totals.
     * <p>
     * Set from a VALUE additional discount in the final pass. It holds the last such amount read.
     */
    double valueDiscount = 0;
    /**
     * These sums are doubles, so repeated additions carry binary rounding; for example 0.1 + 0.2
     * gives 0.30000000000000004.
     * <p>
     * {@code fourthSlabSum}:
     * Never reset by the task, so a second run on the same activity adds to the previous total.
     * <p>
     * {@code slabSum}:
     * Running total of field 3 values from the first task. It starts at 0 and is only ever added
     * to in the shown code.
     */
    double slabSum = 0, secondSlabSum = 0, thirdSlabSum = 0 ,fourthSlabSum = 0;

    List<TextView> allGroupDiscTypeEds;

    TextView businessNameTxt,businessAddressTxt;
    //Toast Code
    ImageView activityLoader;
    AnimationDrawable activityLoaderAnimation;
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;

    Typeface RobotoLight,RobotoCondensed;

    //New Side Menu
    TextView myProfileTxt,myPerformanceTxt,myOrdersTxt,unsyncedOrdersTxt,unsyncedDeliveriesTxt,stockReportTxt,todaysSaleTxt,contactDeveloperTxt,settingsTxt,userGuideTxt,drawerEmpNameTxt,assignedAreasTxt;
    Button signoutBtn;
    RelativeLayout myProfileBtn,myPerformanceBtn,myOrdersBtn,unsyncedOrdersBtn,unsyncedDeliveriesBtn,stockReportBtn,todaysSaleBtn,contactDeveloperBtn,settingsBtn,userGuideBtn,assignedAreasBtn;
    Typeface helveticaLt,helvetica25Face,helvetica45Face,helvetica55Face,helvetica65Face;
    /**
     * These default to 0, which is also the first valid position, so 0 alone cannot mean that
     * nothing is selected.
     * <p>
     * {@code selectedGroupED}:
     * Compared with Integer.parseInt of each item's group id.
     * <p>
     * {@code selectedGroupED}:
     * Id of the group the keyboard currently edits. It is compared with each item's parsed group
     * id and with the group discount fields' view ids.
     * <p>
     * {@code selectedQtyED}:
     * Item id of the row whose quantity is being edited. It is compared with the parsed item_id of
     * each row, and it also picks the company whose totals are refreshed.
     * <p>
     * {@code selectedED}, {@code selectedCompany}:
     * Only read here; selectedCompany is set by the type-switch key and then reused by the delete
     * key, so delete recalculates the company picked last.
     * <p>
     * {@code selectedED}, {@code selectedGroupED}, {@code selectedCompany}:
     * selectedED holds the view id of the item discount being edited, selectedGroupED the group id
     * of the group discount being edited, and selectedCompany the company id resolved from that
     * group.
     */
    int selectedED = 0,selectedQtyED=0,selectedGroupED = 0,selectedCompany=0;
    /**
     * Scratch value for the row being recalculated, written before it is read each time in this
     * handler.
     * <p>
     * Written only in the "Qt" branch. It holds the unit price times the row's quantity, or 0 when
     * the quantity field is empty or "0".
     */
    double selectedPrice=0.0;
    int selectedQty=0;
    /**
     * Starts as null, so any use before a player is assigned must check for null first.
     */
    MediaPlayer tickSound=null;
    /**
     * {@code beforeQty}:
     * Values held from before the current edit. beforeQty "0" skips the recalculation, and ""
     * skips the scheme-quantity update.
     * <p>
     * The field text and discount type as they were just before an edit. They are captured in
     * beforeTextChanged so the edit handlers can compare against the earlier state.
     */
    String beforeQty="",beforeDiscType="";
    boolean groupSelected = false;
    ArrayList<String> secondDiscountArr;
    /**
     * Selects the pricing branch of the quantity listener: "" or "0", "%", "Rs-", "Rs+" or "Qt".
     * With any other value, a non-empty quantity changes nothing.
     */
    String discType="";

    private Keyboard mKeyboard;
    private CustomKeyboardView mKeyboardView;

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
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+"PERCENT"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString())))),getCurrentTimeStamp()));
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Rs-") || allDiscTypeTxt.get(i).getText().toString().equalsIgnoreCase("VALUE"))
                            {
                                // This branch runs only for a non-zero quantity. Otherwise the
                                // entered value is stored undivided (rounded, empty as 0), because
                                // dividing by a zero or empty quantity is not possible.
                                if (!allQtyArr.get(i).getText().toString().equalsIgnoreCase("0") && !allQtyArr.get(i).getText().toString().equalsIgnoreCase(""))
                                {
                                    DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                    String formattedTotal = formatter.format(totalPrice);
                                    // The value discount is stored per unit using integer
                                    // division, so 25 over a quantity of 4 is written as 6. The
                                    // multiply lookup still receives the undivided entered value,
                                    // 25. An empty entry counts as 0 and a fractional one is
                                    // rounded first, as in the percent branch, so 2.5 counts as 3.
                                    discountReturnArr.add(formattedTotal+","+(Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()))))/Integer.parseInt(allQtyArr.get(i).getText().toString())) +","+"VALUE"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString())))),getCurrentTimeStamp()));
                                }
                                else
                                {
                                    DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                    String formattedTotal = formatter.format(totalPrice);
                                    discountReturnArr.add(formattedTotal+","+Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()))))+","+"VALUE"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString())))),getCurrentTimeStamp()));

                                }
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Rs+") || allDiscTypeTxt.get(i).getText().toString().equalsIgnoreCase("VALUE+"))
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                discountReturnArr.add(formattedTotal +","+allEds.get(i).getText().toString()+","+"VALUE+"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(String.valueOf(Math.round(Float.parseFloat(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString())))),getCurrentTimeStamp()));
                            }
                            else if (allDiscTypeTxt.get(i).getText().toString().equals("Qt"))
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+"QUANTITY"+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                            }
                            else
                            {
                                DecimalFormat formatter = new DecimalFormat(Utils.decimalFormatPattern);
                                String formattedTotal = formatter.format(totalPrice);
                                // For an unrecognised type label, the type field is written as 0.
                                discountReturnArr.add(formattedTotal+","+allEds.get(i).getText().toString()+","+0+","+allPriceTxt.get(i).getText().toString()+","+allItemArr.get(i).getItem_discountOnOffer()+","+db.getDiscountMultiply(Integer.parseInt(allItemArr.get(i).getItem_id()),Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),Integer.parseInt(allEds.get(i).getText().toString().isEmpty() ? "0" : allEds.get(i).getText().toString()),getCurrentTimeStamp()));
                            }

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if(tickSound != null) { tickSound.release(); tickSound = null; }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
        // Rows are rebuilt on every resume, so changes made to selectedFocMap elsewhere show up on
        // return.
        inflateFocRow();
    }


    public void inflateFocRow() {
        // Old rows are cleared only when there is something to show. When the map is empty, the
        // container is just hidden.
        if (selectedFocMap.size() > 0) {
            summaryFocContainer.setVisibility(View.VISIBLE);
            summaryFocContainer.removeAllViews();
        } else {
            summaryFocContainer.setVisibility(View.GONE);
        }
        for (Map.Entry pair : selectedFocMap.entrySet()) {
            View inflatedLayout = getLayoutInflater().inflate(R.layout.summary_foc_item_row, summaryFocContainer, false);

            TextView itemName = (TextView) inflatedLayout.findViewById(R.id.foc_item_name);
            itemName.setTypeface(helvetica65Face);
            // Needs at least one entry in recordArr. The business category comes from the first
            // record's customer type id.
            String searchItemName = db.getItemName((String) pair.getKey(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())).getItem_name();
            itemName.setText(searchItemName);

            TextView itemQuantity = (TextView) inflatedLayout.findViewById(R.id.foc_item_quantity);
            itemQuantity.setTypeface(helvetica65Face);
            String itemQuantityStr = (String) pair.getValue();
            itemQuantity.setText(itemQuantityStr + " Pc");

            summaryFocContainer.addView(inflatedLayout);
        }
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * On any error the request is sent again to the signOutURL field, not to reqURL. There is no
     * retry count, so each failure queues another request.
     */
    public void empSignOut(final String reqURL) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, reqURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    final String message = response.getString("type");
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
     * Returns five strings in order: gross price, discount, discount type, net price and the
     * discount-on-offer flag. Item id, quantity and business category id must all parse as int,
     * or NumberFormatException is thrown; a customer added offline ("_ct") takes the category rows.
     */
    public String[] calculateDiscount(String itemId, String itemQuantity) {
        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        db.getItemGroupId(itemId);
        String discountId = db.getItemDiscountSlab(itemId);

        String[] offerAndDiscountOffer = db.getIsOfferAndDiscountOnOffer(itemId, businessCategoryId);
        String actualPrice = offerAndDiscountOffer[0];
        String isOffer = offerAndDiscountOffer[1];
        String discountOffer = offerAndDiscountOffer[2];

        String discount = "0";
        String discountSlabApplied = "";
        String preferredDiscountType = "NULL";
        String discountLimited = "";
        String qtySlab = "";

        // The discount id picks the slab key. QTY looks up by quantity and VALUE by rounded total
        // price. Any other id falls back to the quantity lookup.
        if (discountId.equalsIgnoreCase("QTY")) {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemQuantity), getCurrentTimeStamp());

            // An empty or "0" discount counts as no discount, and every slab field is reset to its
            // default.
            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";


            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }


        } else if (discountId.equalsIgnoreCase("VALUE")) {
            // The rounded total is the slab key. For example, 12.5 * 4 = 50.0, which is passed as
            // 50.
            double totalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);

            //Item Discount For Value
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(totalPrice))), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }

        } else {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemQuantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "";
                discountLimited = "";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];


            }
        }


        double productPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
        // stays 0 for unhandled discount types
        double netPrice = 0.0;

        // A "1" slab flag routes to the slab rules below. Any other value uses the flat rules
        // further down.
        if (discountSlabApplied.equals("1")) {
            if (discountId.equalsIgnoreCase("VALUE")) {

                if (discountLimited.equalsIgnoreCase("1")) {

                    // For a limited slab the base is replaced by (rounded price % slab) *
                    // discount, evaluated left to right. For example, 250 % 100 = 50, and 50 * 5 =
                    // 250. A slab of "0" throws ArithmeticException here.
                    productPrice = Integer.parseInt(String.valueOf(Math.round(productPrice))) % Integer.parseInt(qtySlab) * Integer.parseInt(discount);

                }

                if (preferredDiscountType.equals("VALUE")) {

                    // Integer division counts whole slabs in the rounded price. For example, 250 /
                    // 100 = 2, and with a discount of 5 that gives 10 off, so the net price is
                    // 240. The returned discount becomes the total amount (10), not the per-slab
                    // figure.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(productPrice))) / Integer.parseInt(qtySlab);

                    int alteredDiscount = quoutant * Integer.parseInt(discount);
                    netPrice = productPrice - alteredDiscount;
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));

                } else if (preferredDiscountType.equals("QTY")) {

                    // For a QTY preference the discount becomes quotient * discount, and the net
                    // price stays at the gross.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(productPrice))) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;

                } else if (preferredDiscountType.equals("PERCENT")) {

                    // Percent is taken on actualPrice * itemQuantity, not on productPrice, so the
                    // limited-slab rewrite above does not affect it. For example, 50 at 10% gives
                    // 45.
                    double gTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
                    netPrice = gTotalPrice - Double.parseDouble(discount) * gTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                }

            } else if (discountId.equalsIgnoreCase("QTY")) {

                String applyingQty = "";

                if (discountLimited.equalsIgnoreCase("1")) {

                    // Only the quantity left over after whole slabs counts, scaled by discount.
                    // For example, quantity 25 with a slab of 10 leaves 5, and 5 * 2 gives 10.
                    int actualQty = Integer.parseInt(itemQuantity);
                    actualQty = actualQty % Integer.parseInt(qtySlab);
                    actualQty = actualQty * Integer.parseInt(discount);
                    applyingQty = String.valueOf(actualQty);

                } else {

                    applyingQty = itemQuantity;

                }

                if (preferredDiscountType.equals("VALUE")) {

                    // The discount is applied per unit of applyingQty. It is then rewritten in
                    // double form, so "5" is returned as "5.0".
                    netPrice = (productPrice - (Double.parseDouble(applyingQty) * Double.parseDouble(discount)));
                    discount = String.valueOf(Double.parseDouble(discount));

                } else if (preferredDiscountType.equals("PERCENT")) {

                    // Percent is taken on price * applyingQty, so a limited slab discounts only
                    // the leftover quantity.
                    double gQTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(applyingQty);

                    netPrice = gQTotalPrice - Double.parseDouble(discount) * gQTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                } else if (preferredDiscountType.equals("QTY")) {

                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);


                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;

                }

            } else {

                String applyingQty = "";

                if (discountLimited.equalsIgnoreCase("1")) {

                    int actualQty = Integer.parseInt(itemQuantity);
                    actualQty = actualQty % Integer.parseInt(qtySlab);
                    actualQty = actualQty * Integer.parseInt(discount);
                    applyingQty = String.valueOf(actualQty);

                } else {

                    applyingQty = itemQuantity;

                }

                if (preferredDiscountType.equals("VALUE")) {
                    // Unlike the QTY branch, this VALUE rule divides the applying quantity by the
                    // slab before multiplying by the discount.
                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);
                    int alteredDiscount = quoutant * Integer.parseInt(discount);


                    netPrice = productPrice - alteredDiscount;
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));

                } else if (preferredDiscountType.equals("QTY")) {
                    int quoutant = Integer.parseInt(applyingQty) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("PERCENT")) {

                    double gQTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(applyingQty);

                    netPrice = gQTotalPrice - Double.parseDouble(discount) * gQTotalPrice / 100;

                    preferredDiscountType = "PERCENT";

                }


            }
        } else {

            // A flat discount applies only when there is no offer, or when the offer has
            // discountOffer "0". Otherwise netPrice is returned as 0.
            if (isOffer.equals("0") || (isOffer.equals("1") && discountOffer.equals("0"))) {

                if (preferredDiscountType.equals("PERCENT")) {
                    double gTotalPrice = Double.parseDouble(actualPrice) * Double.parseDouble(itemQuantity);
                    netPrice = gTotalPrice - Double.parseDouble(discount) * gTotalPrice / 100;


                } else if (preferredDiscountType.equals("VALUE")) {

                    // A flat value discount is subtracted once from the gross, whatever the
                    // quantity.
                    netPrice = productPrice - Double.parseDouble(discount);

                } else if (preferredDiscountType.equals("WEIGHT")) {

                    // WEIGHT, QTY and NULL leave the net price equal to the gross.
                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("QTY")) {

                    netPrice = productPrice;


                } else if (preferredDiscountType.equals("NULL")) {

                    netPrice = productPrice;


                }


            }


        }
        // The pattern gives at most four decimals and no grouping, with the default half-even
        // rounding. For example, 45.123456 becomes "45.1235" and 45.0 becomes "45".
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(productPrice)), discount, preferredDiscountType, String.valueOf(new DecimalFormat("######.####").format(netPrice)), discountOffer};

    }

    /**
     * Returns "1" followed by the first two values from getOfferValueAndType. Item id, business
     * category id and quantity must parse as int.
     */
    public String[] calculateOffer(String itemId, String itemQuantity) {


        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());

        //Item Offer For quantity
        String[] offerValues = db.getOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Integer.parseInt(itemQuantity), getCurrentTimeStamp());


        return new String[]{"1", offerValues[0], offerValues[1]};

    }

    /**
     * Same lookup shape as calculateDiscount, but net prices are based on orderValue instead of
     * this item's gross. The slab and limited flags default to "0" rather than "", and both are
     * returned.
     */
    public String[] calculateSecondDiscount(String itemId, double orderValue, String quantity) {
        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        db.getItemGroupDiscountOfferId(itemId);
        String discountId = db.getItemDiscountOfferSlab(itemId);

        String[] offerAndDiscountOffer = db.getIsOfferAndDiscountOnOffer(itemId, businessCategoryId);
        String actualPrice = offerAndDiscountOffer[0];
        String isOffer = offerAndDiscountOffer[1];
        String discountOffer = offerAndDiscountOffer[2];

        double productPrice;
        // stays 0 for unhandled discount types
        double netPrice = 0.0;

        String discount = "0";
        String discountSlabApplied = "0";
        String preferredDiscountType = "NULL";
        String discountLimited = "0";
        String qtySlab = "";

        if (discountId.equalsIgnoreCase("QTY")) {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(quantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }


        } else if (discountId.equalsIgnoreCase("VALUE")) {
            //Item Discount For Value

            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(orderValue))), getCurrentTimeStamp());

            // An empty or "0" discount means no discount. The flags are reset to "0".
            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }


        } else {

            //Item Discount For quantity
            String[] discountValues = db.getDiscountOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategoryId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(quantity), getCurrentTimeStamp());

            if (discountValues[0].equals("") || discountValues[0].equals("0")) {

                discount = "0";
                preferredDiscountType = "NULL";
                discountSlabApplied = "0";
                discountLimited = "0";
                qtySlab = "";

            } else {
                discount = discountValues[0];
                preferredDiscountType = discountValues[1];
                qtySlab = discountValues[2];
                discountSlabApplied = discountValues[3];
                discountLimited = discountValues[4];

            }
        }


        // Used only by the limited percent rules, as the base the percent is taken on.
        productPrice = Double.parseDouble(actualPrice) * Double.parseDouble(quantity);


        if (discountSlabApplied.equals("1")) {
            if (discountId.equalsIgnoreCase("VALUE")) {


                int modQuantity = Integer.parseInt(String.valueOf(Math.round(orderValue)));

                modQuantity = modQuantity % Integer.parseInt(qtySlab);

                if (preferredDiscountType.equals("VALUE")) {

                    // The discount is per unit of quantity and is subtracted from orderValue, not
                    // from this item's price.
                    netPrice = orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount));
                    discount = String.valueOf(Double.parseDouble(discount));


                } else if (preferredDiscountType.equals("QTY")) {
                    // The slab count comes from the rounded order value. The discount becomes
                    // quotient * discount, and the net price stays at orderValue.
                    int quoutant = Integer.parseInt(String.valueOf(Math.round(orderValue))) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;


                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    // A limited percent is taken on this item's price * quantity but subtracted
                    // from the whole orderValue. For example, with orderValue 1000, item price 200
                    // and 10%, the net price is 980. Unlimited, the percent is taken on orderValue
                    // itself, giving 900.
                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);

                    }
                    netPrice = orderValue - alteredDiscount;

                    preferredDiscountType = "PERCENT";

                }
            } else if (discountId.equalsIgnoreCase("QTY")) {

                int actualQty = Integer.parseInt(quantity);
                actualQty = actualQty % Integer.parseInt(qtySlab);
                if (preferredDiscountType.equals("VALUE")) {

                    netPrice = (orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount)));
                    discount = String.valueOf(Double.parseDouble(discount));

                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;

                    }

                    preferredDiscountType = "PERCENT";


                } else if (preferredDiscountType.equals("QTY")) {

                    int quoutant = Integer.parseInt(quantity) / Integer.parseInt(qtySlab);

                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;


                }


            } else {

                int modQuantity = Integer.parseInt(quantity);

                modQuantity = modQuantity % Integer.parseInt(qtySlab);

                if (preferredDiscountType.equals("VALUE")) {


                    netPrice = orderValue - (Double.parseDouble(quantity) * Double.parseDouble(discount));
                    discount = String.valueOf(Double.parseDouble(discount));


                } else if (preferredDiscountType.equals("QTY")) {
                    int quoutant = Integer.parseInt(quantity) / Integer.parseInt(qtySlab);
                    discount = String.valueOf(quoutant * Integer.parseInt(discount));
                    netPrice = orderValue;
                } else if (preferredDiscountType.equals("PERCENT")) {

                    double alteredDiscount = 0;

                    if (discountLimited.equalsIgnoreCase("1")) {

                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;

                    } else {

                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;

                    }

                    preferredDiscountType = "PERCENT";

                }


            }
        } else {

            // Same offer gate as calculateDiscount. When it fails, netPrice is returned as 0.
            if (isOffer.equals("0") || (isOffer.equals("1") && discountOffer.equals("0"))) {

                if (preferredDiscountType.equals("PERCENT")) {
                    double alteredDiscount = 0;
                    if (discountLimited.equalsIgnoreCase("1")) {
                        alteredDiscount = (productPrice * Double.parseDouble(discount) / 100);
                        netPrice = orderValue - alteredDiscount;
                    } else {
                        alteredDiscount = (Double.parseDouble(discount) * orderValue / 100);
                        netPrice = orderValue - alteredDiscount;
                    }
                } else if (preferredDiscountType.equals("VALUE")) {

                    // A flat value discount is subtracted once from the whole order value.
                    double alteredDiscount = Double.parseDouble(discount);
                    netPrice = orderValue - alteredDiscount;


                } else if (preferredDiscountType.equals("WEIGHT")) {

                    netPrice = orderValue;

                } else if (preferredDiscountType.equals("QTY")) {

                    netPrice = orderValue;

                } else if (preferredDiscountType.equals("NULL")) {

                    netPrice = orderValue;
                }

            }


        }

        //7 elements- order value,disc,disctype,netprice,disc on offer,isDiscSlab,discLimited
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(orderValue)), discount, preferredDiscountType, String.valueOf(new DecimalFormat("######.####").format(netPrice)), discountOffer, discountSlabApplied, discountLimited};

    }

	/*
	 * Works out the third discount for an item: looks up the active offer for the item,
	 * applies it by its slab (quantity or value) and value type (value, quantity or percent),
	 * and returns { line total, value, value type, updated line total, criteria flag, OFF flag, ON flag }.
	 */
	public String[] calculateThirdDiscount(String itemId, double lineTotal, String nosQty)
	{
		String ONflag = "0", OFFflag = "0", slabCount = "", value = "0", value_type = "";
		boolean successfullyApplied = false;

		// recordArr must hold at least one customer, because index 0 supplies both the category
		// and the customer id.
		String buisness_cat_id = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
		String offer_id = db.getItemGroupDiscountOfferActiveId(itemId);
		String brandSlabType = db.getItemDiscountOfferActivSlab(itemId);
		String[] dataStrings = db.getIsOfferAndDiscountOnOffer(itemId, buisness_cat_id);
		String baseSellingRate = dataStrings[0];
		String flag_eligiblity = dataStrings[1];
		String flagCriteria = dataStrings[2];

		if (brandSlabType.equalsIgnoreCase("QTY"))
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(offer_id), Integer.parseInt(buisness_cat_id),
					Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(nosQty), getCurrentTimeStamp());
			// An empty or "0" value both mean no offer matched, and the defaults are kept.
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}
		else if (brandSlabType.equalsIgnoreCase("VALUE"))
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(itemId), Integer.parseInt(buisness_cat_id),
					Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(lineTotal))), getCurrentTimeStamp());
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}
		else
		{
			String[] discountValStrings = db.getDiscountOfferActivValueAndType(Integer.parseInt(itemId), Integer.parseInt(buisness_cat_id),
					Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(nosQty), getCurrentTimeStamp());
			if (!discountValStrings[0].equals("") && !discountValStrings[0].equals("0"))
			{
				successfullyApplied = true;
				value = discountValStrings[0];
				value_type = discountValStrings[1];
				slabCount = discountValStrings[2];
				OFFflag = discountValStrings[3];
				ONflag = discountValStrings[4];
			}
		}

		// With no match, the type becomes "NULL" and the OFF flag "0", so the line total passes
		// through unchanged at the end.
		if (!successfullyApplied)
		{
			value_type = "NULL";
			value = "0";
			OFFflag = "0";
			ONflag = "0";
		}

		Log.e("calculateThirdDiscount multiply", OFFflag);
		// Base selling rate times quantity, e.g. 12.5 × 4 = 50. A percent discount uses this
		// instead of the line total when the ON flag is "1", so 10% takes 5 off.
		double expectedAmount = Double.parseDouble(baseSellingRate) * Double.parseDouble(nosQty);
		double updatedLineTotal = 0;
		double percentValue = 0;
		double updateunitPrice = 0;

		if (OFFflag.equals("1"))
		{
			if (brandSlabType.equalsIgnoreCase("VALUE"))
			{
				int total = Integer.parseInt(String.valueOf(Math.round(lineTotal)));
				// slabCount must be a non-zero integer, because "0" throws ArithmeticException and
				// "" throws NumberFormatException.
				int rest = total % Integer.parseInt(slabCount);

				if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					// The value is normalised to a decimal string, e.g. "5" becomes "5.0".
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("QTY"))
				{
					// QTY gives free units and leaves the total as it is. Whole slabs times the
					// value gives them, e.g. 250 / 100 = 2 slabs, and at value 3 that is 6 units.
					int aa = (Integer.parseInt(String.valueOf(Math.round(lineTotal)))) / Integer.parseInt(slabCount);

					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else

					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}

					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;

				}
			}

			else if (brandSlabType.equalsIgnoreCase("QTY"))
			{
				int total = Integer.parseInt(nosQty);
				int rest = total % Integer.parseInt(slabCount);
				if (value_type.equals("VALUE"))
				{

					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}
					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;
				}
				else if (value_type.equals("QTY"))
				{
					int aa = Integer.parseInt(nosQty) / Integer.parseInt(slabCount);
					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;
				}

			}
			else
				{
				int total = Integer.parseInt(nosQty);
				int rest = total % Integer.parseInt(slabCount);
				if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(nosQty)*Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
					value = String.valueOf(Double.parseDouble(value));
					value_type = "VALUE";

				}
				else if (value_type.equals("QTY"))
				{
					int aa = Integer.parseInt(nosQty) / Integer.parseInt(slabCount);
					value = String.valueOf(aa * Integer.parseInt(value));
					updatedLineTotal = lineTotal;

				}
				else if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
					}
					value_type = "PERCENT";
					updatedLineTotal = lineTotal - percentValue;

				}
			}
		}
		else
		{
			// If the item is eligible and its criteria flag is not "0", the updated total returned
			// stays 0.
			if (flag_eligiblity.equals("0") || (flag_eligiblity.equals("1") && flagCriteria.equals("0")))
			{
				if (value_type.equals("PERCENT"))
				{
					if (ONflag.equalsIgnoreCase("1"))
					{
						percentValue = ((expectedAmount * Double.parseDouble(value)) / 100);
						updatedLineTotal = lineTotal - percentValue;
					}
					else
					{
						percentValue = ((Double.parseDouble(value) * lineTotal) / 100);
						updatedLineTotal = lineTotal - percentValue;

					}


				}
				else if (value_type.equals("VALUE"))
				{
					updateunitPrice = Double.parseDouble(value);
					updatedLineTotal = lineTotal - updateunitPrice;
				}
				else if (value_type.equals("WEIGHT") || value_type.equals("QTY") || value_type.equals("NULL"))
				{
					updatedLineTotal = lineTotal;
				}
			}
		}
		// Output has at most four decimals and no trailing zeros, e.g. 7.123456 becomes "7.1235"
		// and 12.50 becomes "12.5".
		return new String[]{
				String.valueOf(new DecimalFormat("######.####").format(lineTotal)),
				value,
				value_type,
				String.valueOf(new DecimalFormat("######.####").format(updatedLineTotal)),
				flagCriteria,
				OFFflag,
				ONflag
		};

	}

    /*
     * Returns {original price, offered amount, offer type, discounted price, is-discount flag,
     * k flag, l flag, slab quantity}. Free quantities are stored in selectedFocMap.
     */
    public String[] calculateFourthDiscount(String itemId, double totalPrice, String itemOffer) {
        String k = "0", l = "0";
        double b = 0.0;
        double discountedPrice = 0.0;
        // recordArr must hold at least one customer; its first entry supplies both the customer
        // type and the customer id for every lookup below.
        String typeId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        String plus_id = db.getItemGroupDiscountOfferActivePlusId(itemId);
        String itemOfferId = db.getItemGroupDiscountOfferActivePlusOfferId(itemId);
        String slab = db.getItemDiscountOfferActivPlusSlab(itemId);
        String slabQty, amountOffered, itemOfferType, itemPlu = "", itemRate, itemIsDiscount, itemIsOffer;

        String[] isDiscountOfferArr = db.getIsOfferAndDiscountOnOffer(itemId, typeId);
        itemRate = isDiscountOfferArr[0];
        itemIsOffer = isDiscountOfferArr[1];
        itemIsDiscount = isDiscountOfferArr[2];

        // offer type handed back to the caller
        String resultOfferType = "QTY";
        String[] tempArrOffer;
        String[] tempArrDiscount;

        // Each slab kind passes a different id and amount to the offer lookup: QTY uses plus_id
        // with itemOffer, VALUE uses itemId with totalPrice rounded to a whole number, and any
        // other slab uses itemId with itemOffer.
        if (slab.equalsIgnoreCase("QTY")) {
            tempArrDiscount =  db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(plus_id), Integer.parseInt(typeId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemOffer), getCurrentTimeStamp());
            Log.e("calculateFourthDiscount tempArrDiscount", tempArrDiscount.toString());
            // An empty or "0" first field means no active offer. The fallback sets the type to
            // "NULL" and every number to "0", so k is "0" and the k == "1" branch is never taken
            // without an offer row.
            if (!tempArrDiscount[0].equals("") && !tempArrDiscount[0].equals("0")) {
                amountOffered = tempArrDiscount[0];
                itemOfferType = tempArrDiscount[1];
                itemPlu = tempArrDiscount[2];
                k = tempArrDiscount[3];
                l = tempArrDiscount[4];
                slabQty = tempArrDiscount[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }
        } else if (slab.equalsIgnoreCase("VALUE")) {
            tempArrOffer = db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(itemId), Integer.parseInt(typeId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(String.valueOf(Math.round(totalPrice))), getCurrentTimeStamp());

            if (!tempArrOffer[0].equals("") && !tempArrOffer[0].equals("0")) {
                amountOffered = tempArrOffer[0];
                itemOfferType = tempArrOffer[1];
                itemPlu = tempArrOffer[2];
                k = tempArrOffer[3];
                l = tempArrOffer[4];
                slabQty = tempArrOffer[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }


        } else {
            tempArrOffer = db.getDiscountOfferActivPlusValueAndType(Integer.parseInt(itemId), Integer.parseInt(typeId), Utils.discountCustomerId(recordArr.get(0).getCustomer_id()), Integer.parseInt(itemOffer), getCurrentTimeStamp());
            if (!tempArrOffer[0].equals("") && !tempArrOffer[0].equals("0")) {
                amountOffered = tempArrOffer[0];
                itemOfferType = tempArrOffer[1];
                itemPlu = tempArrOffer[2];
                k = tempArrOffer[3];
                l = tempArrOffer[4];
                slabQty = tempArrOffer[5];
            } else {
                itemOfferType = "NULL";
                amountOffered = "0";
                k = "0";
                l = "0";
                slabQty = "0";
            }
        }

        Log.e("calculateThirdDiscount is_factor", slabQty);

        // b is rate times itemOffer; a rate of 12.5 and itemOffer 4 give b = 50.0.
        b = Double.parseDouble(itemRate) * Double.parseDouble(itemOffer);

        if (k.equals("1")) {
            if (slab.equalsIgnoreCase("VALUE")) {
                if (itemOfferType.equals("VALUE")) {
                    if (!slabQty.equalsIgnoreCase("0")) {
                        // Integer division counts only whole slabs. With b 50, slabQty 20 and
                        // amountOffered 5, there are 2 slabs, so 10 comes off totalPrice.
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    } else {

                        discountedPrice = totalPrice - ((Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered)));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    }
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {

                    if (!slabQty.equalsIgnoreCase("0")) {
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    } else {
                        // itemPlu comes from the offer row here; a "0" value would throw
                        // ArithmeticException on the division.
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(Math.round(totalPrice))) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    }
                    // A quantity offer gives free goods, not a price cut, so the price stays as it
                    // is and the free count goes into selectedFocMap instead.
                    discountedPrice = totalPrice;
                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            } else if (slab.equalsIgnoreCase("QTY")) {
                if (itemOfferType.equals("VALUE")) {
                    if (!slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    } else {
                        discountedPrice = totalPrice - (Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered));
                        amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    }
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {

                    if (!slabQty.equalsIgnoreCase("0")) {
                        amountOffered = String.valueOf((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    } else {
                        amountOffered = String.valueOf((Integer.parseInt(itemOffer) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                        if (!amountOffered.equalsIgnoreCase("0"))
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    }
                    discountedPrice = totalPrice;
                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            } else {
                int a = Integer.parseInt(itemOffer) % Integer.parseInt(itemPlu);

                if (itemOfferType.equals("VALUE")) {
                    discountedPrice = totalPrice - (Double.parseDouble(itemOffer) * Double.parseDouble(amountOffered));
                    amountOffered = String.valueOf(Double.parseDouble(amountOffered));
                    resultOfferType = "VALUE";
                } else if (itemOfferType.equals("QTY")) {
                    amountOffered = String.valueOf((Integer.parseInt(itemOffer) / Integer.parseInt(itemPlu)) * Integer.parseInt(amountOffered));
                    if (!amountOffered.equalsIgnoreCase("0"))
                        selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                    discountedPrice = totalPrice;

                } else if (itemOfferType.equals("PERCENT")) {
                    if (!l.equalsIgnoreCase("1")) {

                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * totalPrice / 100);
                    } else
                        discountedPrice = totalPrice - ((Double.parseDouble(amountOffered)) * b / 100);

                    resultOfferType = "PERCENT";
                } else {
                    resultOfferType = itemOfferType;
                }
            }
        } else {
            // This branch prices only items that are not on offer, or on offer without a discount.
            // Any other combination leaves discountedPrice at 0.0, and it is returned as "0".
            if (itemIsOffer.equals("0") || (itemIsOffer.equals("1") && itemIsDiscount.equals("0"))) {

                if (itemOfferType.equals("PERCENT")) {
                    if (l.equalsIgnoreCase("1")) {
                        discountedPrice = totalPrice - (b * Double.parseDouble(amountOffered) / 100);

                    } else {
                        discountedPrice = totalPrice - (totalPrice * Double.parseDouble(amountOffered) / 100);

                    }
                } else if (itemOfferType.equals("VALUE")) {
                    if (slab.equalsIgnoreCase("VALUE") && !slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(Math.round(b))) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                    } else if (slab.equalsIgnoreCase("QTY") && !slabQty.equalsIgnoreCase("0")) {
                        discountedPrice = totalPrice - ((Integer.parseInt(String.valueOf(itemOffer)) / Integer.parseInt(slabQty)) * Integer.parseInt(amountOffered));
                    } else {
                        discountedPrice = totalPrice - (Double.parseDouble(amountOffered));
                    }
                } else if (itemOfferType.equals("WEIGHT") || itemOfferType.equals("QTY") || itemOfferType.equals("NULL")) {
                    if (slab.equalsIgnoreCase("VALUE") && !slabQty.equalsIgnoreCase("0")) {
                        int factor = (Integer.parseInt(String.valueOf(Math.round(b)))) / Integer.parseInt(slabQty);
                        int get = factor * Integer.parseInt(amountOffered);
                        // A zero free quantity is never stored, so an earlier entry for the same
                        // offer id is left in the map.
                        if (get != 0)
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(get));
                    } else if (slab.equalsIgnoreCase("QTY") && !slabQty.equalsIgnoreCase("0")) {
                        int factor = (Integer.parseInt(String.valueOf(itemOffer))) / Integer.parseInt(slabQty);
                        int get = factor * Integer.parseInt(amountOffered);
                        if (get != 0)
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(get));
                    } else {
                        if (!amountOffered.equalsIgnoreCase("0")) {
                            selectedFocMap.put(String.valueOf(itemOfferId), String.valueOf(amountOffered));
                        }
                    }

                    discountedPrice = totalPrice;
                }
            }
            // When no offer is found the type reported back is the literal "NULL".
            resultOfferType = itemOfferType;
        }

        // The pattern keeps up to four decimals with no grouping or trailing zeros, so 50.0
        // becomes "50" and 12.34567 becomes "12.3457".
        return new String[]{String.valueOf(new DecimalFormat("######.####").format(totalPrice)), amountOffered, resultOfferType, String.valueOf(new DecimalFormat("######.####").format(discountedPrice)), itemIsDiscount, k, l, slabQty};
    }

    /*
     * Sums quantity and price of all rows of group x, then recurses into the next group id;
     * after the last group the group discounts are calculated.
     */
    public void indexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        // The loop runs one step past the end on purpose: the pass with i == list.size() is the
        // finishing step that stores this group's totals and moves on to the next group, so
        // changing it to i < list.size() would stop all group processing.
        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                groupSumArr.add(String.valueOf(sumQty));
                groupPriceSumArr.add(String.valueOf(totalPrice));
                // A gid that appears twice in gidsArr overwrites its gidMap entry but appends a
                // second pair of sums.
                gidMap.put(x, indexArr);
                groupIndex++;
                // The group discounts run only once, inside the deepest call after the last group
                // is summed. groupSumArr and groupPriceSumArr line up with gidsArr by position
                // only if groupIndex starts at 0, the lists start empty and the first call passes
                // gidsArr.get(0).
                if (groupIndex >= gidsArr.size()) {

                    for (int k = 0; k < gidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscount(gidsArr.get(k), groupSumArr.get(k), groupPriceSumArr.get(k));
                        groupDiscTypeValueArr.add(gidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1]);
                    }

                } else {

                    // Recursion always scans gidsRepeatArr, whatever list the first call got, so
                    // the depth grows with the number of groups. gidsRepeatArr must be
                    // index-parallel with gidQtyArr and gidPriceArr.
                    indexOfAll(gidsArr.get(groupIndex), gidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(gidQtyArr.get(i));

                    // The price total is weighted by quantity; rows (10.0, qty 3) and (2.5, qty 4)
                    // give sumQty 7 and totalPrice 40.0.
                    totalPrice = totalPrice + (Double.parseDouble(gidPriceArr.get(i)) * Integer.parseInt(gidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }

    public void secondIndexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                secondGroupSumArr.add(String.valueOf(sumQty));
                secondGroupPriceSumArr.add(String.valueOf(totalPrice));
                secondGidMap.put(x, indexArr);
                secondGroupIndex++;
                if (secondGroupIndex >= secondGidsArr.size()) {

                    for (int k = 0; k < secondGidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscountOffer(secondGidsArr.get(k), secondGroupSumArr.get(k), secondGroupPriceSumArr.get(k));
                        // Each entry is "gid,value0,value1,summedQty,summedPrice", five
                        // comma-separated fields, one more pair than the first-level list holds.
                        secondGroupDiscOfferTypeValueArr.add(secondGidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1] + "," + secondGroupSumArr.get(k) + "," + secondGroupPriceSumArr.get(k));
                    }

                } else {

                    // The same rules as indexOfAll apply: secondGroupIndex must start at 0 and the
                    // second-level lists must start empty, or sums and group ids fall out of step.
                    secondIndexOfAll(secondGidsArr.get(secondGroupIndex), secondGidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(secondGidQtyArr.get(i));

                    totalPrice = totalPrice + (Double.parseDouble(secondGidPriceArr.get(i)) * Integer.parseInt(secondGidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }

    public void thirdIndexOfAll(String x, ArrayList list) {
        int sumQty = 0;
        double totalPrice = 0.0;
        ArrayList<String> indexArr = new ArrayList<>();

        for (int i = 0; i <= list.size(); i++) {
            if (i == list.size()) {
                thirdGroupSumArr.add(String.valueOf(sumQty));
                thirdGroupPriceSumArr.add(String.valueOf(totalPrice));
                thirdGidMap.put(x, indexArr);
                thirdGroupIndex++;
                if (thirdGroupIndex >= thirdGidsArr.size()) {

                    for (int k = 0; k < thirdGidsArr.size(); k++) {
                        String[] discountAmountArr = calculateGroupDiscountOfferActive(thirdGidsArr.get(k), thirdGroupSumArr.get(k), thirdGroupPriceSumArr.get(k));
                        thirdGroupDiscOfferTypeValueArr.add(thirdGidsArr.get(k) + "," + discountAmountArr[0] + "," + discountAmountArr[1] + "," + thirdGroupSumArr.get(k) + "," + thirdGroupPriceSumArr.get(k));
                    }

                } else {

                    // As with the other two passes, thirdGroupIndex and the third-level lists are
                    // never reset here, so a repeat run needs them cleared first.
                    thirdIndexOfAll(thirdGidsArr.get(thirdGroupIndex), thirdGidsRepeatArr);

                }
            } else {

                if (x.equals(list.get(i))) {

                    sumQty = sumQty + Integer.parseInt(thirdGidQtyArr.get(i));

                    totalPrice = totalPrice + (Double.parseDouble(thirdGidPriceArr.get(i)) * Integer.parseInt(thirdGidQtyArr.get(i)));

                    indexArr.add(String.valueOf(i));

                }
            }

        }
    }

    // Sums quantity and price per group id, recursing through all groups; once the last
    // group is done, the offer of every group is calculated.
    public void fourthIndexOfAll(String data , ArrayList<String> fourthGidArr){
        double sumPrice = 0;
        int sum = 0;
        ArrayList<String> indexOfArr = new ArrayList<>();
        // The loop runs one step past the end. That last step (j == size) stores the group's
        // totals instead of reading a row. For example, group "5" at rows 0 and 2, with quantities
        // 2 and 3 at unit prices 10.0 and 4.5, gives sum 5, sumPrice 33.5 and indices ["0","2"].
        for(int j=0;j<=fourthGidArr.size();j++) {

            if(j==fourthGidArr.size()) {

                // Totals are appended in group order, so index i of fourthGroupSumArr and
                // fourthGroupPriceSumArr matches fourthGidsArr.get(i). The offer loop below relies
                // on that.
                fourthGroupSumArr.add(String.valueOf(sum));
                fourthGroupPriceSumArr.add(String.valueOf(sumPrice));
                fourthGidMap.put(data,indexOfArr);


                // Later groups always scan fourthGidsRepeatArr, whatever list was passed in. The
                // indices stored in indexOfArr are row positions, so the scanned list must stay
                // parallel to fourthGidQtyArr and fourthGidPriceArr. Recursion depth grows with
                // the number of groups.
                if(++fourthGroupIndex < fourthGidsArr.size()) {
                    fourthIndexOfAll(fourthGidsArr.get(fourthGroupIndex),fourthGidsRepeatArr);
                }else {

                    for(int i=0;i<fourthGidsArr.size();i++){
                        String[] groupDiscountOffer = calculateGroupDiscountOfferActivePlus(fourthGidsArr.get(i),fourthGroupSumArr.get(i),fourthGroupPriceSumArr.get(i));
                        // Each entry reads "groupId,offerValue,offerType,qtySum,priceSum", for
                        // example "5,0,NULL,5,33.5" when no offer applies.
                        fourthGroupDiscOfferTypeValueArr.add(fourthGidsArr.get(i) +","+ groupDiscountOffer[0] + "," + groupDiscountOffer[1] + "," + fourthGroupSumArr.get(i) + "," + fourthGroupPriceSumArr.get(i));
                    }
                }
            }else{
                if(data.equals(fourthGidArr.get(j))) {
                    // Quantities must be integer strings; "2.0" or "" throws
                    // NumberFormatException.
                    sum += Integer.parseInt(fourthGidQtyArr.get(j));
                    sumPrice+=(Double.parseDouble(fourthGidPriceArr.get(j))*Integer.parseInt(fourthGidQtyArr.get(j)));
                    indexOfArr.add(String.valueOf(j));
                }
            }
        }
    }

    /**
     * Returns {value, type}. Customer type and id come from recordArr.get(0), so recordArr must
     * not be empty. The primary item's slab decides what is looked up: "qty" passes the group
     * quantity, "value" passes the group price, and any other slab means no discount.
     */
    public String[] calculateGroupDiscount(String groupId,String groupQty, String groupPrice){
        String customerType = recordArr.get(0).getCustomer_typeid();
        String categoryID = db.getBusinessCategoryfromTypeId(customerType);
        String primaryItemID = db.getGroupPrimaryItemID(groupId);
        String[] groupDiscountValueAndType = new String[2];

        if(db.getItemDiscountSlab(primaryItemID).equalsIgnoreCase("qty")){
            groupDiscountValueAndType = db.getGroupDiscountValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(groupPrice)))),
                    getCurrentTimeStamp()
            );
        }else{
            groupDiscountValueAndType[0] = "0";
        }
        String aa = "";
        // An empty or "0" value becomes value "0" with type "NULL", so callers get one form for
        // "no discount". The type is only read when a value exists.
        if(groupDiscountValueAndType[0].equals("") || groupDiscountValueAndType[0].equals("0")){
            aa = "NULL";
            groupDiscountValueAndType[0] = "0";
        }else {
            aa = groupDiscountValueAndType[1];
        }
        return new String[]{groupDiscountValueAndType[0],aa};
    }

    /**
     * Same flow as calculateGroupDiscount, using the group discount offer lookups.
     */
    public String[] calculateGroupDiscountOffer(String groupId,String groupQty, String groupPrice){
        String customerType = recordArr.get(0).getCustomer_typeid();
        String categoryID = db.getBusinessCategoryfromTypeId(customerType);
        String primaryItemID = db.getGroupDiscountOfferPrimaryItemID(groupId);
        String[] groupDiscountValueAndType = new String[2];

        if(db.getItemDiscountOfferSlab(primaryItemID).equalsIgnoreCase("qty")){
            groupDiscountValueAndType = db.getGroupDiscountOfferValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountOfferSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(groupPrice)))),
                    getCurrentTimeStamp()
            );
        }else{
            groupDiscountValueAndType[0] = "0";
        }
        String aa = "";
        if(groupDiscountValueAndType[0].equals("") || groupDiscountValueAndType[0].equals("0")){
            aa = "NULL";
            groupDiscountValueAndType[0] = "0";
        }else {
            aa = groupDiscountValueAndType[1];
        }
        return new String[]{groupDiscountValueAndType[0],aa};
    }

    /**
     * Same flow as calculateGroupDiscount, using the "Activ" offer lookups.
     */
    public String[] calculateGroupDiscountOfferActive(String groupId,String groupQty, String groupPrice){
        String customerType = recordArr.get(0).getCustomer_typeid();
        String categoryID = db.getBusinessCategoryfromTypeId(customerType);
        String primaryItemID = db.getGroupDiscountOfferActivPrimaryItemID(groupId);

        String[] groupDiscountValueAndType = new String[2];

        if(db.getItemDiscountOfferActivSlab(primaryItemID).equalsIgnoreCase("qty")){
            groupDiscountValueAndType = db.getGroupDiscountOfferActivValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountOfferActivSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferActivValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(groupPrice)))),
                    getCurrentTimeStamp()
            );
        }else{
            groupDiscountValueAndType[0] = "0";
        }
        String aa = "";
        if(groupDiscountValueAndType[0].equals("") || groupDiscountValueAndType[0].equals("0")){
            aa = "NULL";
            groupDiscountValueAndType[0] = "0";
        }else {
            aa = groupDiscountValueAndType[1];
        }
        return new String[]{groupDiscountValueAndType[0],aa};
    }

    /**
     * Same flow as calculateGroupDiscount, using the "ActivPlus" lookups. fourthIndexOfAll passes
     * in one group's summed quantity and quantity-weighted price.
     */
    public String[] calculateGroupDiscountOfferActivePlus(String groupId,String quantitySum, String priceSum){
        Log.e("calculateGroupDiscountOfferActivePlus called","true");
        Log.e("calculateGroupDiscountOfferActivePlus groupId",groupId);
        Log.e("calculateGroupDiscountOfferActivePlus quantitySum",quantitySum);
        Log.e("calculateGroupDiscountOfferActivePlus priceSum",priceSum);
        String customerType = recordArr.get(0).getCustomer_typeid();
        String categoryID = db.getBusinessCategoryfromTypeId(customerType);
        String primaryItemID = db.getGroupDiscountOfferActivPlusPrimaryItemID(groupId);
        Log.e("calculateGroupDiscountOfferActivePlus primaryItemID",primaryItemID);

        String[] groupDiscountValueAndType = new String[2];
        Log.e("calculateGroupDiscountOfferActivePlus db.getItemDiscountOfferActivPlusSlab(primaryItemID)",db.getItemDiscountOfferActivPlusSlab(primaryItemID));
        if(db.getItemDiscountOfferActivPlusSlab(primaryItemID).equalsIgnoreCase("qty")){

            groupDiscountValueAndType = db.getGroupDiscountOfferActivPlusValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(quantitySum),
                    getCurrentTimeStamp()
            );
        }else if(db.getItemDiscountOfferActivPlusSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferActivPlusValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(priceSum)))),
                    getCurrentTimeStamp()
            );
        }else{
            groupDiscountValueAndType[0] = "0";
        }
        String aa = "";
        if(groupDiscountValueAndType[0].equals("") || groupDiscountValueAndType[0].equals("0")){
            aa = "NULL";
            groupDiscountValueAndType[0] = "0";
        }else {
            aa = groupDiscountValueAndType[1];
        }
        return new String[]{groupDiscountValueAndType[0],aa};
    }


    /**
     * Handles a click on a group discount field. The clicked field is cleared and highlighted, and
     * the others go transparent. Afterwards the selected company's total and scheme quantity are
     * recomputed and the keyboard is shown.
     */
    public void summaryGroupDiscountLayoutOnClickListener(View v) {
        for (int z = 0; z < allGroupDiscEds.size(); z++) {
            if (v.getId() == allGroupDiscEds.get(z).getId()) {
                allGroupDiscEds.get(z).setHint("");
                allGroupDiscEds.get(z).setText("");
                allGroupDiscEds.get(z).setCursorVisible(true);

                allGroupDiscEds.get(z).setBackgroundColor(Color.parseColor("#16a16d"));
                allGroupDiscTypeEds.get(z).setBackgroundColor(Color.parseColor("#16a16d"));

                Keyboard keyboard = mKeyboardView.getKeyboard();
                List<Keyboard.Key> keys = keyboard.getKeys();

                // The discount type is stored in SharedPreferences under "summarydiscountType",
                // and the same choice is shown on the field and on key 6. "quantity" shows "Qt" on
                // both.
                if (pref.contains("summarydiscountType")) {
                    if (pref.getString("summarydiscountType", "").equals("percent")) {
                        allGroupDiscTypeEds.get(z).setText("%");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "%";
                    } else if (pref.getString("summarydiscountType", "").equals("value")) {
                        allGroupDiscTypeEds.get(z).setText("Rs-");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs-";
                    } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                        allGroupDiscTypeEds.get(z).setText("Rs+");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs+";
                    } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                        allGroupDiscTypeEds.get(z).setText("Qt");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Qt";
                    }
                } else {
                    // With no stored type, "percent" becomes the default. apply() updates the
                    // in-memory preferences at once, so the getString checks below already see it.
                    pref.edit().putString("summarydiscountType", "percent").apply();
                    allGroupDiscTypeEds.get(z).setText("%");
                    mKeyboardView.invalidateKey(60);
                    keys.get(6).label = "%";
                }
                double totalSum = 0;
                for (int j = 0; j < allItemArr.size(); j++) {
                    if (j == allItemArr.size()) {
                        for (int i = 0; i < allTotalTxt.size(); i++) {
                            if (allTotalTxt.get(i).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                DecimalFormat totalDecimalFormat = new DecimalFormat(Utils.totalDecimalFormatPattern);
                                allTotalTxt.get(i).setText(totalDecimalFormat.format(totalSum));
                            }
                        }
                    } else {
                        // Rows of the selected group lose any entered discount, and their price
                        // falls back to unit price × quantity, for example 12.5 × 4 = 50. An empty
                        // or "0" quantity gives 0. Rows of other groups keep their price and are
                        // only unhighlighted.
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                            allEds.get(j).setText("");
                            discountReturnArr.get(j).split(",");
                            if (!allQtyArr.get(j).getText().toString().equals("") && !allQtyArr.get(j).getText().toString().equals("0")) {
                                selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                            } else {
                                selectedPrice = 0;
                            }
                            DecimalFormat decimalFormat = new DecimalFormat(Utils.decimalFormatPattern);
                            allPriceTxt.get(j).setText(decimalFormat.format(selectedPrice));

                            // The total adds the formatted text rather than selectedPrice, so it
                            // matches what is displayed. Utils.decimalFormatPattern must yield
                            // text that Double.parseDouble accepts.
                            totalSum += Double.parseDouble(allPriceTxt.get(j).getText().toString());


                            allEds.get(j).setCursorVisible(true);
                            allEds.get(j).setBackgroundColor(Color.parseColor("#16a16d"));
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.parseColor("#16a16d"));

                            if (pref.getString("summarydiscountType", "").equals("percent")) {
                                allDiscTypeTxt.get(j).setText("%");
                            } else if (pref.getString("summarydiscountType", "").equals("value")) {
                                allDiscTypeTxt.get(j).setText("Rs-");
                            } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                                allDiscTypeTxt.get(j).setText("Rs+");
                            } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                allDiscTypeTxt.get(j).setText("Qt");
                            }
                        } else {
                            allEds.get(j).setCursorVisible(false);
                            allEds.get(j).clearFocus();
                            allEds.get(j).setBackgroundColor(Color.TRANSPARENT);
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.TRANSPARENT);

                            totalSum += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }
                }
            } else {
                // Fields that were not clicked are unhighlighted. The row loop still resets and
                // highlights the rows of selectedGroupED, exactly as for the clicked field.
                allGroupDiscEds.get(z).setBackgroundColor(Color.TRANSPARENT);
                allGroupDiscTypeEds.get(z).setBackgroundColor(Color.TRANSPARENT);
                double totalSum = 0;
                for (int j = 0; j < allItemArr.size(); j++) {
                    if (j == allItemArr.size()) {
                        for (int i = 0; i < allTotalTxt.size(); i++) {
                            if (allTotalTxt.get(i).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                DecimalFormat totalDecimalFormat = new DecimalFormat(Utils.totalDecimalFormatPattern);
                                allTotalTxt.get(i).setText(totalDecimalFormat.format(totalSum));
                            }
                        }
                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                            allEds.get(j).setText("");
                            discountReturnArr.get(j).split(",");
                            if (!allQtyArr.get(j).getText().toString().equals("") && !allQtyArr.get(j).getText().toString().equals("0")) {
                                selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                            } else {
                                selectedPrice = 0;
                            }
                            DecimalFormat decimalFormat = new DecimalFormat(Utils.decimalFormatPattern);
                            allPriceTxt.get(j).setText(decimalFormat.format(selectedPrice));
                            totalSum += Double.parseDouble(allPriceTxt.get(j).getText().toString());

                            allEds.get(j).setCursorVisible(true);
                            allEds.get(j).setBackgroundColor(Color.parseColor("#16a16d"));
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.parseColor("#16a16d"));

                            if (pref.getString("summarydiscountType", "").equals("percent")) {
                                allDiscTypeTxt.get(j).setText("%");
                            } else if (pref.getString("summarydiscountType", "").equals("value")) {
                                allDiscTypeTxt.get(j).setText("Rs-");
                            } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                                allDiscTypeTxt.get(j).setText("Rs+");
                            } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                allDiscTypeTxt.get(j).setText("Qt");
                            }
                        } else {
                            allEds.get(j).setCursorVisible(false);
                            allEds.get(j).clearFocus();
                            allEds.get(j).setBackgroundColor(Color.TRANSPARENT);
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.TRANSPARENT);

                            totalSum += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }
                }
            }
        }
        // Recomputes selectedCompany's total from every row whose item belongs to that company,
        // using each EditText id as the item id. The j == allEds.size() step writes the total and
        // writes the scheme quantity as "+N".
        double totalSum = 0;
        int sch_gty = 0;
        for (int i = 0; i < allTotalTxt.size(); i++) {
            if (allTotalTxt.get(i).getId() == selectedCompany) {
                for (int j = 0; j <= allEds.size(); j++) {
                    if (j == allEds.size()) {
                        DecimalFormat totalDecimalFormat = new DecimalFormat(Utils.totalDecimalFormatPattern);
                        allTotalTxt.get(i).setText(totalDecimalFormat.format(totalSum));
                        allSchemeQtyTxt.get(i).setText("+" + String.valueOf(sch_gty));
                    } else {
                        if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(j).getId()))) == selectedCompany && j != allEds.size()) {
                            totalSum += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                            // Only rows whose type text reads "Qt" and whose discount field is not
                            // empty add to the scheme quantity, and that entry must be an integer.
                            if (allDiscTypeTxt.get(j).getText().toString().equals("Qt") && !allEds.get(j).getText().toString().equals("")) {
                                sch_gty += Integer.parseInt(allEds.get(j).getText().toString());
                            }
                        }
                    }
                }
            }
        }
        // 8 is View.GONE. The keyboard is shown and the continue button hidden; INVISIBLE keeps
        // the button's space in the layout.
        if (mKeyboardView.getVisibility() == 8) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Key handler for the group discount fields, shaped like View.OnKeyListener.onKey: true
     * consumes the key, false lets the view process it. Back is consumed first and does nothing
     * else, not even the tick. The type is stored under "summarydiscountType" as "percent" (%),
     * "value" (Rs-), "value+" (Rs+) or "quantity" (Qt), and the dot and delete keys read it back.
     */
    public boolean summaryGroupDiscountOnKeyListener(final View v, int keyCode, final KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
           return true;
        }else {
            // The tick plays for every event except back, on both down and up, before any key is
            // matched. tickSound must be assigned before the first key arrives, since it starts as
            // null.
            tickSound.start();
            // Only the last pass of this loop does anything, so the type and dot keys are handled
            // once when allEdIDs has entries. When allEdIDs is empty, those keys skip this block,
            // match nothing below, and false is returned.
            for (int f = 0; f < allEdIDs.size(); f++) {
                if (f == allEdIDs.size() - 1) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("60")) {
                        // cycles the discount type: % -> rs- -> rs+ -> qt -> %
                        List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                        // The label of key 6 on the current keyboard is the only record of the
                        // type being cycled: "%" to "Rs-" to "Rs+" to "Qt" and back to "%". Each
                        // branch reads the label and relabels it to the next type. The else chain
                        // allows one step per press.
                        if (keys.get(6).label.equals("%")) {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = "Rs-";
                            //here set  % to rs-
                            int id = v.getId();
                            // The group type and discount views are matched by the id of the view
                            // that received the key. allGroupDiscEds is read at the same index as
                            // allGroupDiscTypeEds.
                            for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                if (allGroupDiscTypeEds.get(g).getId() == id) {
                                    allGroupDiscTypeEds.get(g).setText("Rs-");
                                    // Switching type empties any value already entered in the
                                    // group field, and the loop below empties every item field of
                                    // the group as well.
                                    if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                        allGroupDiscEds.get(g).setText("");
                                    }
                                }
                            }
                            // traverse for items with group id and set their discount type configuraiton to rs-
                            int freeTotalQty = 0;
                            double grandTotal = 0.00;
                            // The loop runs one step past the last item. That extra step, with u
                            // equal to the size, writes the totals only after every row has been
                            // summed. allEds, allDiscTypeTxt, allQtyArr, allPriceTxt and
                            // discountReturnArr are read at the same index, so each must be at
                            // least as long as allItemArr and in the same order.
                            for (int u = 0; u <= allItemArr.size(); u++) {
                                if (u == allItemArr.size()) {
                                    // for grand total
                                    for (int b = 0; b < allTotalTxt.size(); b++) {
                                        // Total views use a company id as their view id. The one
                                        // matching the company of the group's primary item gets
                                        // the new total. allSchemeQtyTxt is indexed like
                                        // allTotalTxt, and its "+N" is rewritten only when it
                                        // already shows text, so an empty scheme text stays empty.
                                        if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                            allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal));
                                            if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                allSchemeQtyTxt.get(b).setText("+" + freeTotalQty);
                                            }
                                        }
                                    }
                                } else {
                                    // Item group ids are stored as text and parsed here. A
                                    // non-numeric id throws NumberFormatException.
                                    if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                        // if this item discount is qty based then count its free qty
                                        if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                            freeTotalQty = freeTotalQty + Integer.parseInt(allEds.get(u).getText().toString());
                                        }
                                        //here set % to rs-
                                        allDiscTypeTxt.get(u).setText("Rs-");
                                        if (allEds.get(u).getText().toString().length() > 0) {
                                            allEds.get(u).setText("");
                                        }
                                        discountReturnArr.get(u).split(",");
                                        if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                            // Rows of the selected group lose their discount, so
                                            // the price becomes unit price times quantity. For
                                            // example, unit price "12.5" and quantity "4" give
                                            // 50.0. An empty or "0" quantity gives 0.
                                            selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                        } else {
                                            selectedPrice = 0.00;
                                        }
                                        allPriceTxt.get(u).
                                                setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                        // The total adds the formatted price text, not
                                        // selectedPrice, so it sums the rounded values on screen.
                                        // Output of Utils.decimalFormatPattern must parse back
                                        // with Double.parseDouble.
                                        grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                    } else {
                                        // Every row outside the group still adds its displayed
                                        // price to the total, whatever its company. Only free
                                        // quantity is limited to rows of the same company as the
                                        // group's primary item.
                                        grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                        if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                            freeTotalQty = freeTotalQty + Integer.parseInt(allEds.get(u).getText().toString());
                                        }
                                    }
                                }
                            }
                            // here put the updated shared pref value
                            pref.edit().putString("summarydiscountType", "value").apply();
                        } else {
                            if (keys.get(6).label.equals("Rs-")) {
                                mKeyboardView.invalidateKey(60);
                                keys.get(6).label = "Rs+";
                                //here set  rs- to rs+
                                int id = v.getId();
                                for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                    if (allGroupDiscTypeEds.get(g).getId() == id) {
                                        allGroupDiscTypeEds.get(g).setText("Rs+");
                                        if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                            allGroupDiscEds.get(g).setText("");
                                        }
                                    }
                                }
                                // traverse for items with group id and set their discount type configuraiton to rs+
                                int freeTotalQty1 = 0;
                                double grandTotal1 = 0.00;
                                for (int u = 0; u <= allItemArr.size(); u++) {
                                    if (u == allItemArr.size()) {
                                        // for grand total
                                        for (int b = 0; b < allTotalTxt.size(); b++) {
                                            if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal1));
                                                if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                    allSchemeQtyTxt.get(b).setText("+" + freeTotalQty1);
                                                }
                                            }
                                        }
                                    } else {
                                        if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                            // if this item discount is qty based then count its free qty
                                            if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                freeTotalQty1 = freeTotalQty1 + Integer.parseInt(allEds.get(u).getText().toString());
                                            }
                                            allDiscTypeTxt.get(u).setText("Rs+");
                                            if (allEds.get(u).getText().toString().length() > 0) {
                                                allEds.get(u).setText("");
                                            }
                                            discountReturnArr.get(u).split(",");
                                            if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                            } else {
                                                selectedPrice = 0.00;
                                            }
                                            allPriceTxt.get(u).
                                                    setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                            grandTotal1 = grandTotal1 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                        } else {
                                            grandTotal1 = grandTotal1 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                            if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                    allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                                freeTotalQty1 = freeTotalQty1 + Integer.parseInt(allEds.get(u).getText().toString());
                                            }
                                        }
                                    }
                                }
                                // here put the updated shared pref value
                                pref.edit().putString("summarydiscountType", "value+").apply();

                            } else {
                                if (keys.get(6).label.equals("Rs+")) {
                                    mKeyboardView.invalidateKey(60);
                                    keys.get(6).label = "Qt";
                                    //here set rs+ to qt
                                    int id = v.getId();
                                    for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                        if (allGroupDiscTypeEds.get(g).getId() == id) {
                                            // While the key reads "Qt", the group and item type
                                            // texts are written as "Qt" too, and the stored
                                            // preference value is "quantity".
                                            allGroupDiscTypeEds.get(g).setText("Qt");
                                            if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                                allGroupDiscEds.get(g).setText("");
                                            }
                                        }
                                    }
                                    // traverse for items with group id and set their discount type configuraiton to quantitywise
                                    int freeTotalQty2 = 0;
                                    double grandTotal2 = 0.00;
                                    for (int u = 0; u <= allItemArr.size(); u++) {
                                        if (u == allItemArr.size()) {
                                            // for grand total
                                            for (int b = 0; b < allTotalTxt.size(); b++) {
                                                if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                    allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal2));
                                                    if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                        allSchemeQtyTxt.get(b).setText("+" + freeTotalQty2);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                                // if this item discount is qty based then count its free qty
                                                if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                    freeTotalQty2 = freeTotalQty2 + Integer.parseInt(allEds.get(u).getText().toString());
                                                }
                                                allDiscTypeTxt.get(u).setText("Qt");
                                                if (allEds.get(u).getText().toString().length() > 0) {
                                                    allEds.get(u).setText("");
                                                }
                                                discountReturnArr.get(u).split(",");
                                                if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                    selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                                } else {
                                                    selectedPrice = 0.00;
                                                }
                                                allPriceTxt.get(u).
                                                        setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                                grandTotal2 = grandTotal2 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                            } else {
                                                grandTotal2 = grandTotal2 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                        allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                                    freeTotalQty2 = freeTotalQty2 + Integer.parseInt(allEds.get(u).getText().toString());
                                                }
                                            }
                                        }
                                    }
                                    // here put the updated shared pref value
                                    pref.edit().putString("summarydiscountType", "quantity").apply();
                                } else {

                                    if (keys.get(6).label.equals("Qt")) {
                                        mKeyboardView.invalidateKey(60);
                                        keys.get(6).label = "%";
                                        //here set qt to %
                                        int id = v.getId();
                                        for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                            if (allGroupDiscTypeEds.get(g).getId() == id) {
                                                allGroupDiscTypeEds.get(g).setText("%");
                                                if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                                    allGroupDiscEds.get(g).setText("");
                                                }
                                            }
                                        }
                                        // traverse for items with group id and set their discount type configuraiton to %
                                        double grandTotal3 = 0.00;
                                        int freeTotalQty3 = 0;
                                        for (int u = 0; u <= allItemArr.size(); u++) {
                                            if (u == allItemArr.size()) {
                                                // for grand total
                                                for (int b = 0; b < allTotalTxt.size(); b++) {
                                                    if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                        allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal3));
                                                        if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                            allSchemeQtyTxt.get(b).setText("+" + freeTotalQty3);
                                                        }
                                                    }
                                                }

                                            } else {

                                                if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                                    // this item has freeQty
                                                    if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                        freeTotalQty3 = freeTotalQty3 + Integer.parseInt(allEds.get(u).getText().toString());
                                                    }
                                                    //here set qt to %
                                                    allDiscTypeTxt.get(u).setText("%");
                                                    if (allEds.get(u).getText().toString().length() > 0) {
                                                        allEds.get(u).setText("");
                                                    }
                                                    discountReturnArr.get(u).split(",");
                                                    if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                        selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                                    } else {
                                                        selectedPrice = 0.00;
                                                    }
                                                    allPriceTxt.get(u).
                                                            setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                                    grandTotal3 = grandTotal3 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                } else {
                                                    grandTotal3 = grandTotal3 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                            allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (allEds.get(u).getText().toString().length() != 0)) {
                                                        freeTotalQty3 = freeTotalQty3 + Integer.parseInt(allEds.get(u).getText().toString());
                                                    }
                                                }
                                            }
                                        }
                                        // here put the updated shared pref value
                                        pref.edit().putString("summarydiscountType", "percent").apply();
                                    }
                                }
                            }
                        }
                        // The type key is consumed on every down press, even when key 6 shows none
                        // of the four labels and nothing changed.
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("46")) {
                        //here we have dot
                            // for toast
                            LayoutInflater inflater = getLayoutInflater();
                            View layouttoast = inflater.inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                            text.setTypeface(helvetica65Face);
                            text.setText(".");
                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layouttoast);
                            toast.show();

                            // The toast is cancelled 20 ms after it is shown, so each press gives
                            // only a brief flash rather than the full short duration.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);

                            // Decimal points are added only when the stored type is not
                            // "quantity", since quantity discounts are parsed as integers. A
                            // missing preference reads as "" and so allows them. Each field gets
                            // at most one dot, and the cursor moves to the end so typing continues
                            // after it.
                            if (!pref.getString("summarydiscountType", "").equals("quantity")) {
                                v.getId();
                                // This loop is bounded by allEds but reads allItemArr at the same
                                // index, so allItemArr must be at least as long.
                                for (int t = 0; t < allEds.size(); t++) {
                                    if (Integer.parseInt(allItemArr.get(t).getItem_groupId()) == selectedGroupED) {
                                        if (!allEds.get(t).getText().toString().contains(".")) {
                                            allEds.get(t).setText(allEds.get(t).getText().toString() + ".");
                                            allEds.get(t).setSelection(allEds.get(t).getText().length());
                                        }
                                    }
                                }
                                for (int g = 0; g < allGroupDiscEds.size(); g++) {
                                    // Here the group discount field is matched by the group id
                                    // itself, so these views must carry the group id as their view
                                    // id.
                                    if (allGroupDiscEds.get(g).getId() == selectedGroupED) {
                                        if (!allGroupDiscEds.get(g).getText().toString().contains(".")) {
                                            allGroupDiscEds.get(g).setText(allGroupDiscEds.get(g).getText().toString() + ".");
                                            allGroupDiscEds.get(g).setSelection(allGroupDiscEds.get(g).getText().length());
                                        }
                                    }
                                }
                            }
                            // The dot key is consumed, so the view never inserts a character of
                            // its own. The dot appears only through the text set above.
                            return true;
                    }
                }
            }

            // Cancel hides the custom keyboard, brings back the continue button and consumes the
            // key.
            if (keyCode == Keyboard.KEYCODE_CANCEL) {
                mKeyboardView.setVisibility(View.GONE);
                orderContinueBtn.setVisibility(View.VISIBLE);
                LayoutInflater inflater = getLayoutInflater();
                View layouttoast = inflater.inflate(R.layout.toast, null);
                RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                layout.setBackgroundResource(R.drawable.toast_deactive);
                TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                text.setTypeface(helvetica65Face);
                text.setText("");
                final Toast toast = new Toast(SummaryActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layouttoast);
                toast.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 20);

                return true;
            } else {
                // Digit keys only flash the digit pressed; codes 7 to 16 are KeyEvent.KEYCODE_0 to
                // KEYCODE_9. These branches fall through to return false, so the field itself
                // still receives and inserts the digit.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("8")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("1");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);

                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("9")) {
                    //2
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("2");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("10")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("3");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("11")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("4");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("12")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("5");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("13")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("6");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("14")) {
                    //7
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("7");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("15")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("8");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("16")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("9");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("7")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("0");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("67")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    // Code 67 is KeyEvent.KEYCODE_DEL. Its toast uses the delete background with
                    // no text.
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_delete);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();
                    // Delete clears the discounts of the whole selected group at once, not one
                    // character. Because false is returned afterwards, the key still reaches the
                    // view, which then acts on the already emptied field.
                    int id = v.getId();

                    //reset group discount value
                    for (int g = 0; g < allGroupDiscEds.size(); g++) {
                        if (allGroupDiscEds.get(g).getId() == id) {
                            allGroupDiscEds.get(g).setText("");
                            // The group type is restored from the stored preference, and an
                            // unrecognised value leaves it as it was. With no stored value,
                            // "percent" is saved and "%" shown. apply() updates the in-memory
                            // preferences at once, so the item loop below then sees "percent"
                            // whenever a group field matched.
                            if (pref.contains("summarydiscountType")) {
                                if (pref.getString("summarydiscountType", "").equals("percent")) {
                                    allGroupDiscTypeEds.get(g).setText("%");
                                } else {
                                    if (pref.getString("summarydiscountType", "").equals("value")) {
                                        allGroupDiscTypeEds.get(g).setText("Rs-");
                                    } else {
                                        if (pref.getString("summarydiscountType", "").equals("value+")) {
                                            allGroupDiscTypeEds.get(g).setText("Rs+");
                                        } else {
                                            if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                                allGroupDiscTypeEds.get(g).setText("Qt");
                                            }
                                        }
                                    }
                                }
                            } else {
                                pref.edit().putString("summarydiscountType", "percent").apply();
                                allGroupDiscTypeEds.get(g).setText("%");
                            }
                        }
                    }

                    // for deleting item discounts
                    int totalQuantityOfGroup = 0;
                    double grandTotal = 0.00;
                    for (int u = 0; u <= allItemArr.size(); u++) {
                        if (u == allItemArr.size()) {
                            // for grand total
                            for (int b = 0; b < allTotalTxt.size(); b++) {
                                if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(selectedGroupED + "")))) {
                                    allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal));

                                    if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                        // The scheme text is "+" followed by an integer, and the
                                        // leading character is dropped before parsing. For
                                        // example, "+7" with 3 free pieces cleared in the group
                                        // gives "+4".
                                        allSchemeQtyTxt.get(b).setText("+" + (Integer.parseInt(allSchemeQtyTxt.get(b).getText().toString().substring(1)) -
                                                totalQuantityOfGroup));
                                    }
                                }
                            }
                        } else {

                            if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                    // The group's free quantity is summed before the fields are
                                    // cleared, so it can be taken off the scheme total afterwards.
                                    totalQuantityOfGroup = totalQuantityOfGroup + Integer.parseInt(allEds.get(u).getText().toString());

                                }
                                allEds.get(u).setText("");

                                // for setting disctype from the stored type
                                if (pref.contains("summarydiscountType")) {
                                    if (pref.getString("summarydiscountType", "").equals("percent")) {
                                        allDiscTypeTxt.get(u).setText("%");
                                    } else {
                                        if (pref.getString("summarydiscountType", "").equals("value")) {
                                            allDiscTypeTxt.get(u).setText("Rs-");
                                        } else {
                                            if (pref.getString("summarydiscountType", "").equals("value+")) {
                                                allDiscTypeTxt.get(u).setText("Rs+");
                                            } else {
                                                if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                                    allDiscTypeTxt.get(u).setText("Qt");
                                                } else {
                                                    pref.edit().putString("summarydiscountType", "percent").apply();
                                                    allDiscTypeTxt.get(u).setText("%");
                                                }
                                            }
                                        }
                                    }
                                }

                                discountReturnArr.get(u).split(",");
                                if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                    selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                } else {
                                    selectedPrice = 0.00;
                                }
                                allPriceTxt.get(u).
                                        setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                            } else {
                                // Rows outside the group only add their price. Their free quantity
                                // is left in the scheme text, which is adjusted here by
                                // subtraction rather than recounted.
                                grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                            }

                        }
                    }
                    // This cancel is posted only after the recalculation, so the toast stays up
                    // for the recalculation plus 20 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);

                }
            }
        }
        return false;
    }

    /**
     * Touch handler for a group discount field. It makes that group current, clears its entry and
     * shows the discount type stored in preferences. It resets each member item to its
     * undiscounted price, recomputes the company total and shows the keyboard. Returning true
     * consumes the touch.
     */
    public boolean summaryGroupDiscountOnTouchListener(View v) {
        groupSelected = true;
        v.requestFocus();
        // The group field's view id is the group id. Items are matched to it through
        // getItem_groupId().
        selectedGroupED = v.getId();
        // The group's company comes from its primary item. A non-numeric company id makes parseInt
        // throw.
        selectedCompany = Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(v.getId()))));

        for (int i = 0; i < allGroupDiscEds.size(); i++) {
            if (v.getId() == allGroupDiscEds.get(i).getId()) {

                allGroupDiscEds.get(i).setHint("");
                allGroupDiscEds.get(i).setText("");

                allGroupDiscEds.get(i).setCursorVisible(true);
                allGroupDiscEds.get(i).setBackgroundColor(Color.parseColor("#16a16d"));
                allGroupDiscTypeEds.get(i).setBackgroundColor(Color.parseColor("#16a16d"));
                // The seventh key's label mirrors the current discount type, so switching fields
                // updates the keyboard too.
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                if (pref.contains("summarydiscountType")) {
                    if (pref.getString("summarydiscountType", "").equals("percent")) {
                        allGroupDiscTypeEds.get(i).setText("%");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "%";
                    } else if (pref.getString("summarydiscountType", "").equals("value")) {
                        allGroupDiscTypeEds.get(i).setText("Rs-");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs-";

                    } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                        allGroupDiscTypeEds.get(i).setText("Rs+");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs+";
                    } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                        allGroupDiscTypeEds.get(i).setText("Qt");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Qt";

                    }
                } else {
                    // No discount type stored yet: default to percent
                    pref.edit().putString("summarydiscountType", "percent").apply();
                    allGroupDiscTypeEds.get(i).setText("%");
                    mKeyboardView.invalidateKey(60);
                    keys.get(6).label = "%";
                }

                double total = 0.00;

                for (int j = 0; j < allItemArr.size(); j++) {

                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if (allTotalTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allTotalTxt.get(k).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));
                            }
                        }
                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {

                                // Touching a group field clears the discount of every item in that
                                // group. The row price goes back to unit price times quantity.
                                allEds.get(j).setText("");
                                String[] discountReturnString = discountReturnArr.get(j).split(",");

                                // An empty or "0" quantity means price 0, so an empty field never
                                // reaches parseDouble. Example: unit price 12.5 and quantity 4
                                // give 50.
                                if (allQtyArr.get(j).getText().toString().equals("") || allQtyArr.get(j).getText().toString().equals("0")) {
                                    selectedPrice = 0;
                                } else {
                                    selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                                }


                            allPriceTxt.get(j).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));
                            // The total sums the formatted row text, so it adds rounded values.
                            // parseDouble throws if the pattern ever emits grouping separators.
                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());

                            allEds.get(j).setCursorVisible(true);
                            allEds.get(j).setBackgroundColor(Color.parseColor("#16a16d"));
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.parseColor("#16a16d"));

                            if (pref.getString("summarydiscountType", "").equals("percent")) {
                                allDiscTypeTxt.get(j).setText("%");
                            } else if (pref.getString("summarydiscountType", "").equals("value")) {
                                allDiscTypeTxt.get(j).setText("Rs-");
                            } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                                allDiscTypeTxt.get(j).setText("Rs+");
                            } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                allDiscTypeTxt.get(j).setText("Qt");

                            }
                        } else {

                            allEds.get(j).setCursorVisible(false);
                            allEds.get(j).clearFocus();
                            allEds.get(j).setBackgroundColor(Color.TRANSPARENT);
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.TRANSPARENT);

                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }

                }

            } else {
                allGroupDiscEds.get(i).setBackgroundColor(Color.TRANSPARENT);
                allGroupDiscTypeEds.get(i).setBackgroundColor(Color.TRANSPARENT);

                double total = 0.00;

                for (int j = 0; j < allItemArr.size(); j++) {

                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if (allTotalTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allTotalTxt.get(k).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));
                            }
                        }
                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {

                                allEds.get(j).setText("");
                                String[] discountReturnString = discountReturnArr.get(j).split(",");

                                if (allQtyArr.get(j).getText().toString().equals("") || allQtyArr.get(j).getText().toString().equals("0")) {
                                    selectedPrice = 0;
                                } else {
                                    selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                                }


                            allPriceTxt.get(j).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));
                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());

                            allEds.get(j).setCursorVisible(true);
                            allEds.get(j).setBackgroundColor(Color.parseColor("#16a16d"));
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.parseColor("#16a16d"));

                            if (pref.getString("summarydiscountType", "").equals("percent")) {
                                allDiscTypeTxt.get(j).setText("%");
                            } else if (pref.getString("summarydiscountType", "").equals("value")) {
                                allDiscTypeTxt.get(j).setText("Rs-");
                            } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                                allDiscTypeTxt.get(j).setText("Rs+");
                            } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                allDiscTypeTxt.get(j).setText("Qt");
                            }

                        } else {

                            allEds.get(j).setCursorVisible(false);
                            allEds.get(j).clearFocus();
                            allEds.get(j).setBackgroundColor(Color.TRANSPARENT);
                            allDiscTypeTxt.get(j).setBackgroundColor(Color.TRANSPARENT);

                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }

                }
            }
        }

        // Second pass: the touched group's company total is rebuilt from the current row prices of
        // every item of that company.
        double total = 0.00;
        int groupQuantity = 0;

        for (int j = 0; j < allTotalTxt.size(); j++) {
            if (allTotalTxt.get(j).getId() == selectedCompany) {

                // k runs one past the end. The k == size step writes the finished sums only after
                // every row has been added.
                for (int k = 0; k <= allEds.size(); k++) {
                    if (k == allEds.size()) {
                        allTotalTxt.get(j).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));

                        // Index j selects the scheme quantity view too, which relies on
                        // allTotalTxt and allSchemeQtyTxt staying aligned.
                        allSchemeQtyTxt.get(j).setText("+" + String.valueOf(groupQuantity));
                    } else {

                        // The item field's view id is the item id, and the company is looked up in
                        // the database once per row.
                        if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(k).getId()))) == selectedCompany) {
                            if (k != allEds.size()) {

                                total += Double.parseDouble(allPriceTxt.get(k).getText().toString());

                                if (allDiscTypeTxt.get(k).getText().toString().equals("Qt")) {
                                    if (!allEds.get(k).getText().toString().equals("")) {
                                        groupQuantity += Integer.parseInt(allEds.get(k).getText().toString());
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // While the keyboard is up, the continue button is hidden so an order cannot proceed
        // mid-edit.
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }

        return true;
    }

    /**
     * Applies typed group input to each group member whose type symbol matches the stored discount
     * type, then rewrites the company total. Members with another symbol keep their current price
     * but are still summed.
     */
    public void summaryGroupDiscountOnTextChangedListener(CharSequence s) {

        if (pref.getString("summarydiscountType", "").equals("percent")) {

            // Empty input and input ending in "." are ignored, so a lone "." never reaches
            // parseDouble. The previous prices stay until a full number is typed.
            if (s.length() != 0 && !s.toString().endsWith(".")) {
                double total = 0.00;
                // j runs one past the end, and the j == size step writes the total after all rows
                // are summed.
                for (int j = 0; j <= allItemArr.size(); j++) {

                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if (allTotalTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allTotalTxt.get(k).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));
                            }
                        }
                    } else {
                        // A group id of 0 marks an ungrouped item. Such items are never discounted
                        // here.
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) != 0) {

                            if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                                if (allDiscTypeTxt.get(j).getText().toString().equals("%")) {
                                    allEds.get(j).setText("" + s.toString());
                                    String[] discountReturnString = discountReturnArr.get(j).split(",");
                                    double discountPercent = 0.00;

                                    if (allQtyArr.get(j).getText().toString().equals("") || allQtyArr.get(j).getText().toString().equals("0")) {
                                        selectedPrice = 0;
                                    } else {
                                        selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                                    }
                                    // Percent mode example: unit price 50 and quantity 4 give 200.
                                    // An entry of "10" becomes 0.10, so 20 comes off and the row
                                    // shows 180.
                                    discountPercent = Double.parseDouble(allEds.get(j).getText().toString()) / 100;

                                    double discountValue = selectedPrice * discountPercent;
                                    allPriceTxt.get(j).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice - discountValue));
                                }
                            }
                        }
                        // This check sits outside the group test, so every item of the group's
                        // company counts, discounted or not. Ungrouped ones are included.
                        if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(j).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }
                }
            }

        } else if (pref.getString("summarydiscountType", "").equals("value")) {
            if (s.length() != 0 && !s.toString().endsWith(".")) {
                double total = 0.00;
                for (int j = 0; j <= allItemArr.size(); j++) {
                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if (allTotalTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allTotalTxt.get(k).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));
                            }
                        }
                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) != 0) {
                            if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                                if (allDiscTypeTxt.get(j).getText().toString().equals("Rs-")) {
                                    allEds.get(j).setText("" + s.toString());
                                    // Rs- takes the entered amount off per unit, not per row. With
                                    // quantity 3 and entry "5", 15 comes off. At unit price 40 the
                                    // row price is 120, so the row shows 105.
                                    double discountValue = Double.parseDouble(allQtyArr.get(j).getText().toString()) * Double.parseDouble(s.toString());
                                    String[] discountReturnString = discountReturnArr.get(j).split(",");

                                    if (allQtyArr.get(j).getText().toString().equals("") || allQtyArr.get(j).getText().toString().equals("0")) {
                                        selectedPrice = 0;
                                    } else {
                                        selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                                    }
                                    discountValue = selectedPrice - discountValue;
                                    allPriceTxt.get(j).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discountValue));

                                }
                            }
                        }
                        if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(j).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }
                }
            }

        } else if (pref.getString("summarydiscountType", "").equals("value+")) {
            if (s.length() != 0 && !s.toString().endsWith(".")) {
                double total = 0.00;
                for (int j = 0; j <= allItemArr.size(); j++) {
                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if (allTotalTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allTotalTxt.get(k).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(total));
                            }
                        }
                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) != 0) {
                            if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                                if (allDiscTypeTxt.get(j).getText().toString().equals("Rs+")) {
                                    allEds.get(j).setText("" + s.toString());
                                    double discountValue = Double.parseDouble(allQtyArr.get(j).getText().toString()) * Double.parseDouble(s.toString());
                                    String[] discountReturnString = discountReturnArr.get(j).split(",");

                                    if (allQtyArr.get(j).getText().toString().equals("") || allQtyArr.get(j).getText().toString().equals("0")) {
                                        selectedPrice = 0;
                                    } else {
                                        selectedPrice = Double.parseDouble(allItemArr.get(j).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(j).getText().toString());
                                    }
                                    // Rs+ adds the per-unit amount instead of subtracting it.
                                    // Using the same numbers, 120 + 15 gives 135.
                                    discountValue = selectedPrice + discountValue;
                                    allPriceTxt.get(j).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discountValue));
                                }
                            }
                        }
                        if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(j).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                            total += Double.parseDouble(allPriceTxt.get(j).getText().toString());
                        }
                    }


                }
            }

        } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
            // Quantity mode changes only the scheme count, never prices or the money total.
            if (s.length() != 0 && !s.toString().endsWith(".")) {
                int groupQuantity = 0;
                for (int j = 0; j <= allItemArr.size(); j++) {
                    if (j == allItemArr.size()) {
                        for (int k = 0; k < allSchemeQtyTxt.size(); k++) {
                            // Scheme quantity views carry the company id as their view id, the
                            // same as the total views.
                            if (allSchemeQtyTxt.get(k).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                allSchemeQtyTxt.get(k).setText("+" + groupQuantity);
                            }
                        }

                    } else {
                        if (Integer.parseInt(allItemArr.get(j).getItem_groupId()) == selectedGroupED) {
                            allEds.get(j).setText(s.toString());

                            // Every member of the group receives the same entered quantity, so the
                            // count grows once per member. Three grouped items and an entry of "2"
                            // add 6.
                            groupQuantity += Integer.parseInt(s.toString());
                        } else if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(j).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                            if (allDiscTypeTxt.get(j).getText().toString().equals("Qt")) {
                                if (allEds.get(j).getText().toString().length() != 0)
                                    groupQuantity += Integer.parseInt(allEds.get(j).getText().toString());
                            }
                        }
                    }

                }
            }
        }
    }
    
    /*--------- QTY Listener -----------*/
    public void summaryItemQtyOnTextChangedListener(CharSequence s) {

        // Empty quantity: the selected row's price is set to zero, and the company totals are
        // summed again with that row contributing nothing.
        if (s.length() == 0) {

            int qtyTotal = 0;
            double amountTotal = 0;

            // Runs to size inclusive. The last pass writes the totals instead of reading a row.
            for (int i = 0; i <= allItemArr.size(); i++) {

                if (i == allItemArr.size()) {

                    for (int j = 0; j < allTotalTxt.size(); j++) {
                        // The summary views carry the company id as their view id. If several
                        // views match, all of them get the same totals.
                        if (allTotalTxt.get(j).getId() == Integer
                                .parseInt(db.getCompanyIDFromItemID(String
                                        .valueOf(selectedQtyED)))) {

                            allTotalTxt
                                    .get(j)
                                    .setText(
                                            new DecimalFormat(
                                                    Utils.totalDecimalFormatPattern)
                                                    .format(amountTotal));
                            allQtyTxt.get(j).setText(
                                    String.valueOf(qtyTotal));
                        }
                    }

                } else {
                    // A non-numeric item id makes Integer.parseInt throw here.
                    if (Integer.parseInt(allItemArr.get(i).getItem_id()) == selectedQtyED) {

                        // The row now shows zero, so it adds nothing to the amount summed below.
                        allPriceTxt.get(i).setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(0));
                    }

                    // Add the Item Total to the Total Amount Text View if Company id is same
                    if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr
                            .get(i).getItem_id())) == Integer.parseInt(db
                            .getCompanyIDFromItemID(String
                                    .valueOf(selectedQtyED)))) {

                        // Sums the displayed price text of each same-company row, so every price
                        // view must already hold text that Double.parseDouble accepts. This holds
                        // only while Utils.decimalFormatPattern and the default locale produce a
                        // dot decimal separator and no grouping separators.
                        amountTotal = amountTotal
                                + Double.parseDouble(allPriceTxt.get(i)
                                .getText().toString());
                        // Rows with an empty quantity are skipped. A quantity such as "2.5" would
                        // make Integer.parseInt throw.
                        if (!allQtyArr.get(i).getText().toString().equals("")) {

                            qtyTotal = qtyTotal
                                    + Integer.parseInt(allQtyArr.get(i).getText()
                                    .toString());
                        }
                    }
                }
            }
        } else {

            // IF Discount Type is NULL
            if (discType.equals("") | discType.equals("0")) {

                // Waits while the quantity ends in a dot, so a half-typed "3." causes no
                // recalculation until a digit follows.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero on every call and are rebuilt from the displayed
                    // prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced. Other rows keep the price they
                            // already show and are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {

                                // Items whose group id is "0" get their price from
                                // calculateDiscount. All other items are priced as quantity times
                                // unit price.
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // In the returned array, index 0 is read as the price before
                                    // discount, index 1 as the discount figure, and index 2 as the
                                    // discount kind. Index 3 is overwritten below with the
                                    // resulting price.
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString()); // Get the Discount
                                    // for the Item
                                    // Price and OQty

                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // Percentage off the base. A base of 200 with a figure of
                                        // 10 gives 200 - 200 * 10 / 100 = 180. The result is
                                        // formatted and then parsed back for display, so the
                                        // format must survive Double.parseDouble.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        // The discount figure and its tag are copied into the row,
                                        // so the user sees what was applied.
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // Fixed amount off. A base of 200 with a figure of 15
                                        // gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));

                                    } else if (discOutput[2].equals("VALUE+")) {
                                        // Fixed amount added. A base of 200 with a figure of 15
                                        // gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        // Free pieces leave the price unchanged. The base is shown
                                        // as is, and the figure is the piece count tagged "Qt".
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Qt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        // Weight scheme: the price stays at the base, and the
                                        // figure is shown with "Wt".
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {
                                        // No scheme for this quantity. The discount field and tag
                                        // are cleared, and the price is quantity times unit price,
                                        // e.g. 4 * 12.5 = 50. Any other kind, including an empty
                                        // one, leaves the row's views as they were.
                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price()); // Quantity
                                        // by
                                        // Unit
                                        // Price
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));

                                    }
                                } else {

                                    // Grouped items take no discount in this branch: quantity 4 at
                                    // 12.5 shows 50.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price()); // Quantity
                                    // by Unit
                                    // Price
                                    allPriceTxt.get(i).setText(
                                            new DecimalFormat(
                                                    Utils.decimalFormatPattern)
                                                    .format(totalPrice));
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price, including
                                // the row just repriced above.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("%")) {

                // Same partial-input guard as the no-discount branch.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                // As in the no-discount branch, group id "0" uses
                                // calculateDiscount. Each returned kind sets its own tag, whatever
                                // the "%" setting.
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    // A base of 200 with a figure of 10 gives 180.
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        // The piece count does not change the price.
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Qt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the row's own
                                        // percentage is applied.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        // An empty or "0" discount field means no percentage, so
                                        // the plain total is shown.
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {

                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Percentage

                                            discountReturnArr
                                                    .get(i).split(",");
                                            // Convert the String to Double
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    / 100 * totalPrice;
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    - discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: quantity times unit price, less the row's
                                    // discount field read as a percentage. Quantity 4 at 12.5 is
                                    // 50, and a field of 10 takes off 5, showing 45.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price()); // Quantity
                                    // by
                                    // Unit
                                    // Price

                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        // No percentage entered for this row.
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Percentage
                                        discountReturnArr
                                                .get(i).split(",");

                                        // Convert the String to Double
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                / 100 * totalPrice;

                                        // The Discount Value is been subtracted from the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                - discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Rs-")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    // A base of 200 with a figure of 10 gives 180.
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Qt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")
                                            || discOutput[2].equals("")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the per-unit amount is
                                        // taken off.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        // An empty or "0" discount field means nothing is taken
                                        // off.
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {

                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Value
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    * Double.parseDouble(s
                                                    .toString());

                                            discountReturnArr
                                                    .get(i).split(",");
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    - discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: the row's discount field is an amount per
                                    // unit, multiplied by the quantity and taken off. Quantity 4
                                    // at 12.5 is 50, and a field of 2 takes off 8, showing 42.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price());

                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Value
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                * Double.parseDouble(s
                                                .toString());

                                        discountReturnArr
                                                .get(i).split(",");

                                        // The Discount Value is been subtracted from the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                - discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is the same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Rs+")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {
                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // A base of 200 with a figure of 10 gives 180.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Qt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")
                                            || discOutput[2].equals("")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the per-unit amount is
                                        // added.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {
                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Value
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    * Double.parseDouble(s
                                                    .toString());

                                            discountReturnArr
                                                    .get(i).split(",");

                                            // The Discount Value is added to the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    + discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: the row's discount field is an amount per
                                    // unit, multiplied by the quantity and added. Quantity 4 at
                                    // 12.5 is 50, and a field of 2 adds 8, showing 58.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price());

                                    // An empty or "0" discount field means nothing is added.
                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Value
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                * Double.parseDouble(s
                                                .toString());

                                        discountReturnArr
                                                .get(i).split(",");

                                        // The Discount Value is added to the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                + discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // the same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {

                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Qt")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // freeQtyTotal sums the free pieces of rows tagged "Qt" for the scheme view.
                    int freeQtyTotal = 0, qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {
                            // allTotalTxt and allQtyTxt are indexed with the same j as
                            // allSchemeQtyTxt. Both must therefore be at least as long, and in the
                            // same company order.
                            for (int j = 0; j < allSchemeQtyTxt.size(); j++) {
                                if (allSchemeQtyTxt.get(j).getId() == Integer.parseInt(db
                                        .getCompanyIDFromItemID(String.valueOf(selectedQtyED)))) {

                                    // Shown with a leading plus, e.g. "+3".
                                    allSchemeQtyTxt.get(j).setText("+" + freeQtyTotal);
                                    allTotalTxt.get(j).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(amountTotal));
                                    allQtyTxt.get(j).setText(String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Calculate the Amount in Ordered Item's
                            if (Integer.parseInt(allItemArr.get(i).getItem_id()) == selectedQtyED) {
                                // Group id "0" uses calculateDiscount; other items are priced as
                                // quantity times unit price.
                                if (allItemArr.get(i).getItem_groupId().equals("0")) {

                                    String[] discOutput = calculateDiscount(allItemArr.get(i).getItem_id(), s.toString());// Get
                                    // the
                                    // Discount
                                    // for
                                    // the
                                    // Item
                                    // Price
                                    // and
                                    // OQty
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // Same price rules as the other branches: a base of 200
                                        // with a figure of 10 gives 180.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).
                                                format(Double.parseDouble(discOutput[0]) - (Double.parseDouble(discOutput[0]) * Double.parseDouble(discOutput[1]) / 100)));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {              //Value Type

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[0]) - Double.parseDouble(discOutput[1])));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {             //Value Type
                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[0]) + Double.parseDouble(discOutput[1])));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) {               // Quantity Type
                                        // The piece count does not change the price.
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Qt");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, e.g. 4 * 12.5 = 50.
                                        double totalPrice = Double.parseDouble(s.toString()) * Double.parseDouble(allItemArr.get(i).getItem_unit_price()); // Quantity by Unit Price
                                        if ((allEds.get(i).getText().toString().equals(""))
                                                | (allEds.get(i).getText().toString().equals("0"))) {
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                        } else {             //Discounted
                                            double discAmount = Double.parseDouble(s.toString());
                                            discountReturnArr.get(i).split(",");
                                            // An empty or "0" quantity field sets selectedPrice to
                                            // 0 without parsing. Otherwise it is unit price times
                                            // quantity: 12.5 * 4 = 50.
                                            if (!allQtyArr.get(i).getText().toString().equals("")
                                                    && !allQtyArr.get(i).getText().toString().equals("0")) {
                                                selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(i).getText().toString());
                                            } else {
                                                selectedPrice = 0;
                                            }

                                            if (discType.equals("%")) {
                                                discAmount = (selectedPrice / 100) * totalPrice;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice - discAmount));
                                            } else if (discType.equals("Rs-")) {
                                                discAmount = selectedPrice - discAmount;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                            } else if (discType.equals("Rs+")) {
                                                discAmount = selectedPrice + discAmount;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                            } else if (discType.equals("Qt")) {
                                                // With the "Qt" type, free pieces leave the price at
                                                // quantity times unit price.
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                            }
                                        }
                                        // Add the Item Total to the Total Amount Text View if Company
                                        // id is same
                                        amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                        // The edited row is added without a company check, because
                                        // it always belongs to the company being totalled.
                                        if (!allQtyArr.get(i).getText().toString().equals("")) {
                                            qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                        }
                                        // Free pieces are counted only for rows whose tag reads
                                        // "Qt". Their discount field must then hold a whole
                                        // number.
                                        if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                            freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                        }
                                    }
                                } else {

                                    // Grouped items: quantity times unit price, e.g. 4 * 12.5 =
                                    // 50.
                                    double totalPrice = Double.parseDouble(s.toString()) * Double.parseDouble(allItemArr.get(i).getItem_unit_price()); // Quantity by Unit Price

                                    if ((allEds.get(i).getText().toString().equals(""))
                                            | (allEds.get(i).getText().toString().equals("0"))) {

                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                    } else {             //Discounted
                                        double discAmount = Double.parseDouble(s.toString());
                                        discountReturnArr.get(i).split(",");

                                        // An empty or "0" quantity field sets selectedPrice to 0
                                        // without parsing.
                                        if (!allQtyArr.get(i).getText().toString().equals("") && !(allQtyArr.get(i).getText().toString().equals("0"))) {
                                            selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(i).getText().toString());
                                        } else {
                                            selectedPrice = 0;
                                        }

                                        if (discType.equals("%")) {
                                            discAmount = (selectedPrice / 100) * totalPrice;
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice - discAmount));
                                        } else if (discType.equals("Rs-")) {
                                            discAmount = selectedPrice - discAmount;
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                        } else if (discType.equals("Rs+")) {
                                            discAmount = selectedPrice + discAmount;

                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                        } else if (discType.equals("Qt")) {
                                            // With the "Qt" type, the price stays at quantity
                                            // times unit price.
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                        }
                                    }
                                    // Add the Item Total to the Total Amount Text View if Company id is same
                                    amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                    // Empty quantities are skipped; any other text must be a whole
                                    // number.
                                    if (!allQtyArr.get(i).getText().toString().equals("")) {
                                        qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                    }
                                    if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                        freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                    }
                                }
                            } else if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(i).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(selectedQtyED)))) {
                                // Other rows of the same company add their price only when their
                                // discount field has text. Their quantity and free pieces are
                                // counted either way.
                                if (allEds.get(i).getText().toString().length() != 0) {
                                    // Add the Item Total to the Total Amount Text View if Company id is same
                                    amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                }

                                // A row tagged "Qt" must hold a whole number in its discount
                                // field.
                                if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                    freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                }
                                // Empty quantities are skipped; any other text must be a whole
                                // number.
                                if (!allQtyArr.get(i).getText().toString().equals("")) {
                                    qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean summaryItemQtyOnKeyListener(View v, int keyCode, KeyEvent event){
        switch (keyCode) {
            // Back is consumed, so it cannot leave the screen while this listener handles keys.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                // The tick plays for every key event except back, on both press and release,
                // before any filtering below.
                tickSound.start();
                // Only the position in allEdIDs matters, not the ids themselves. With two or more
                // entries, the first pass (i = 0) takes the second branch and returns, so the
                // first branch is reached only when allEdIDs holds exactly one entry. With an
                // empty list neither check runs.
                for (int i = 0; i < allEdIDs.size(); i++) {
                    if (i == allEdIDs.size() - 1) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // On the last entry this key is consumed and key 6 of the keyboard
                                // is relabelled "Qt". Returning true keeps the key out of the
                                // field.
                                if (keyCode == KeyEvent.keyCodeFromString("60")) {
                                    List<Keyboard.Key> keys = mKeyboardView
                                            .getKeyboard().getKeys();
                                    mKeyboardView.invalidateKey(60);
                                    keys.get(6).label = "Qt";
                                    return true;
                                }
                                break;
                        }
                    } else {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // Returning true swallows this key on press, so it never reaches
                                // the field.
                                if (keyCode == KeyEvent.keyCodeFromString("46")) {
                                    return true;
                                }
                                break;
                        }
                    }
                }

                // Cancel closes the keyboard and brings back the continue button. It is checked
                // for any action, not only ACTION_DOWN, and returns before the echo toasts below.
                if (keyCode == Keyboard.KEYCODE_CANCEL) {
                    mKeyboardView.setVisibility(View.GONE);
                    orderContinueBtn.setVisibility(View.VISIBLE);
                    LayoutInflater l = getLayoutInflater();
                    View layout = l.inflate(R.layout.toast, null);
                    RelativeLayout toast_layout_root = (RelativeLayout) layout
                            .findViewById(R.id.toast_root_layout);
                    toast_layout_root.setBackgroundResource(R.drawable.toast_deactive);
                    TextView txt = (TextView) layout
                            .findViewById(R.id.toast_txt);
                    txt.setTypeface(helvetica65Face);
                    txt.setText("");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, as UI callbacks do. The 20 ms delay takes the toast
                    // down long before LENGTH_SHORT would.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                    return true;
                }

                // a short toast echoes the pressed key
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("8")) {
                    // Each branch reacts to ACTION_DOWN only, so one press gives one echo. The
                    // text set below is what the toast shows, and it is cancelled after 20 ms like
                    // the cancel toast.
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("1");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("9")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("2");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("10")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("3");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("11")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("4");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("12")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("5");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("13")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("6");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("14")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("7");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("15")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("8");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("16")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("9");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("7")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("0");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("67")) {
                    // The delete key uses the toast_delete background and no text, unlike the
                    // digit branches.
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_delete);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                }
                // Returning false lets the key continue to the field's default handling, so digits
                // and delete still edit the text. Only the branches above that return true stop
                // it.
                return false;
        }
    }

    public boolean summaryItemQtyOnTouchListener(View v){
        v.requestFocus();
        // Quantity fields carry the item id plus 100, so subtracting 100 gives the item id. For
        // example, a field with id 125 belongs to item 25. Discount fields use the bare item id,
        // which is why selectedCompany is looked up from allEds and not from v.
        selectedQtyED = v.getId() - 100;
        for (int i = 0; i < allQtyArr.size(); i++) {
            if (v.getId() == allQtyArr.get(i).getId()) {
                // Entries in discountReturnArr are comma-separated, and field 3 is read as the
                // row's price. An entry with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                selectedPrice = Double
                        .parseDouble(discountReturnArr.get(i).split(",")[3]);
                // qtyArr is indexed like allQtyArr, and its entry must be a whole number or
                // parseInt throws.
                selectedQty =  Integer
                        .parseInt(qtyArr.get(i));
                selectedCompany = Integer
                        .parseInt(db
                                .getCompanyIDFromItemID(String
                                        .valueOf(allEds.get(i).getId())));
                allQtyArr.get(i).setHint("");
                allQtyArr.get(i).setText("");
                allPriceTxt.get(i)
                        .setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(selectedPrice));

                discType = allDiscTypeTxt.get(i).getText().toString();
                int qty = 0;
                double price = 0;
                // The loop runs one step past the end. Steps 0..size-1 add up the company's rows,
                // and the final step jj == size writes the finished sum into that company's total
                // and quantity views. allItemArr, allQtyArr and allPriceTxt must stay parallel,
                // with one entry per row at the same index.
                for (int jj = 0; jj <= allItemArr.size(); jj++) {
                    if (jj == allItemArr.size()) {
                        for (int kk = 0; kk < allTotalTxt.size(); kk++) {
                            // Totals are matched by view id, so each view in allTotalTxt must
                            // carry its company's id. allQtyTxt is indexed in step with
                            // allTotalTxt.
                            if(allTotalTxt.get(kk).getId() == Integer
                                    .parseInt(db
                                            .getCompanyIDFromItemID(String
                                                    .valueOf(selectedQtyED)))){
                                allTotalTxt
                                        .get(kk)
                                        .setText(
                                                String.valueOf(new DecimalFormat(
                                                        Utils.totalDecimalFormatPattern)
                                                        .format(price)));
                                allQtyTxt.get(kk).setText(String.valueOf(qty));
                            }
                        }

                    } else {
                        if (Integer.parseInt(allItemArr.get(jj)
                                .getItem_id()) == selectedQtyED) {
                            allPriceTxt
                                    .get(jj)
                                    .setText(
                                            new DecimalFormat(
                                                    Utils.decimalFormatPattern)
                                                    .format(0.0));
                        }
                        if(Integer.parseInt(db
                                .getCompanyIDFromItemID(allItemArr.get(jj)
                                        .getItem_id()))==Integer
                                .parseInt(db
                                        .getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))){
                            // Price text is read back with Double.parseDouble, so
                            // Utils.decimalFormatPattern must produce text that parseDouble
                            // accepts. Grouping separators or a comma decimal would throw
                            // NumberFormatException here.
                            double p = Double.parseDouble(allPriceTxt.get(jj).getText().toString());
                            price = price + p;
                            // An empty quantity field counts as 0. Any other text must be a whole
                            // number or parseInt throws.
                            if(!allQtyArr.get(jj).getText().toString().equals("")){
                                qty = qty
                                        + Integer.parseInt(allQtyArr.get(jj).getText().toString());
                            }

                        }
                    }
                }

                // Only the touched field gets a cursor and the green highlight. Every other
                // quantity field has its background reset to 0, which is transparent, in the else
                // branch.
                allQtyArr.get(i).setCursorVisible(true);
                allQtyArr.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                // While a quantity field is active, key 6 reads "Qt". The discount handler sets
                // the same key to match the discount type.
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard()
                        .getKeys();
                mKeyboardView.invalidateKey(60);
                keys.get(6).label = "Qt";
            } else {
                allQtyArr.get(i).setBackgroundColor(0);
            }
        }
        // INVISIBLE rather than GONE keeps the continue button's space in the layout while the
        // keyboard is up. Cancel makes it visible again.
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }
        // Returning true consumes the touch.
        return true;
    }

    /**
     * Handles a tap on a discount field. It selects the row, recomputes the row price from unit
     * price and quantity, refreshes the company total or scheme count, highlights the field, and
     * sets key 6 to the stored discount type.
     */
    public void summaryItemDiscountLayoutOnClickListener(View v){
        groupSelected = false;
        v.requestFocus();
        // Discount field ids are bare item ids, so selectedED holds the item id directly, unlike
        // the 100 offset on quantity fields.
        selectedED = v.getId();
        for (int i = 0; i < allEds.size(); i++) {
            if (v.getId() == allEds.get(i).getId()) {
                // This value is replaced a few lines below in both branches, so here the fourth
                // field only has to parse. An entry with fewer than four fields still throws.
                selectedPrice = Double
                        .parseDouble(discountReturnArr.get(i).split(",")[3]);
                selectedQty =  Integer
                        .parseInt(qtyArr.get(i));
                selectedCompany = Integer
                        .parseInt(db
                                .getCompanyIDFromItemID(String
                                        .valueOf(allEds.get(i).getId())));
                // Clearing both the text and the hint leaves an empty field for the new entry.
                allEds.get(i).setHint("");
                allEds.get(i).setText("");
                // The price is unit price times the typed quantity; for example, unit price 12.5
                // and quantity 4 give 50.0. An empty or "0" quantity gives 0, and any other
                // non-numeric text throws NumberFormatException.
                if(!allQtyArr.get(i).getText().toString().equals("")&&!allQtyArr.get(i).getText().toString().equals("0")){
                    selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price())*Double.parseDouble(allQtyArr.get(i).getText().toString());
                }else{
                    selectedPrice = 0;

                }
                allPriceTxt.get(i)
                        .setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(selectedPrice));
                // beforeQty starts as "", which is not "0", so this block runs until beforeQty
                // becomes "0". beforeDiscType is matched against upper-case names here, while the
                // preference below holds lower-case ones.
                if(!beforeQty.equals("0")){
                    if(beforeDiscType.equals("PERCENT")){
                        // This branch sums the price text of every row in selectedCompany and
                        // writes it to the total whose view id is selectedCompany. The extra step
                        // j == allEds.size() does the write after the sum. The PERCENT, VALUE and
                        // VALUE+ branches do the same work.
                        double price = 0;
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if(allTotalTxt.get(k).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(k)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("VALUE")){
                        double price = 0;
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(l)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("VALUE+")){
                        double price = 0;
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(l)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));

                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("QUANTITY")){
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        // An empty beforeQty leaves the scheme count untouched.
                                        // allSchemeQtyTxt is indexed with l, so it must stay in
                                        // step with allTotalTxt.
                                        if(!beforeQty.equals("")){
                                            // The scheme quantity text starts with a sign, which
                                            // substring(1) removes, and then beforeQty is
                                            // subtracted. For example, "+5" with beforeQty "2"
                                            // becomes "+3". The text must be at least one
                                            // character followed by an integer, or this throws.
                                            int bef = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().substring(1));
                                            int bf = Integer.parseInt(beforeQty);
                                            int bf1 = bef - bf;
                                            allSchemeQtyTxt.get(l).setText("+"+String.valueOf(bf1));
                                        }
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                allEds.get(i).setCursorVisible(true);
                allEds.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                allDiscTypeTxt.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard()
                        .getKeys();
                // The stored discount type sets both the row's unit text and the label of key 6.
                // "quantity" shows "Qt" on both. A stored value other than these four leaves both
                // unchanged.
                if (pref.contains("summarydiscountType")) {
                    if (pref.getString("summarydiscountType", "")
                            .equals("percent")) {
                        allDiscTypeTxt.get(i).setText("%");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "%";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("value")) {
                        allDiscTypeTxt.get(i).setText("Rs-");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Rs-";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("value+")) {
                        allDiscTypeTxt.get(i).setText("Rs+");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Rs+";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("quantity")) {
                        allDiscTypeTxt.get(i).setText("Qt");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Qt";
                    }
                } else {
                    // With no stored type, percent becomes the default. apply() writes to disk in
                    // the background, but later reads of pref already see the new value.
                    pref.edit()
                            .putString("summarydiscountType", "percent")
                            .apply();
                    allDiscTypeTxt.get(i).setText("%");
                    mKeyboardView.invalidateKey(60);
                    keys.get(6).label = "%";
                }
            } else {
                // Unselected rows lose the highlight on both the field and its type label.
                allEds.get(i).setBackgroundColor(0);
                allDiscTypeTxt.get(i).setBackgroundColor(0);
            }
        }
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Key listener for the summary discount editors. Returning true consumes the key; returning
     * false lets the editor apply it as usual.
     */
    public boolean summaryItemDiscountOnKeyListrener(View v, int keyCode, KeyEvent mEvent) {

        // Back is consumed so this keyboard never closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        }

        // Needs tickSound set before any key arrives, or every key press throws.
        tickSound.start();

        for (int i = 0; i < allEdIDs.size(); i++) {


            // Key 60 is only checked on the last pass, and key 56 only on earlier passes. With a
            // single entry in allEdIDs, index 0 is the last one, so key 56 is never handled here.
            if (i == allEdIDs.size() - 1) {

                // Key 60 cycles the discount type for the focused row. It clears that row's
                // discount, restores the plain price, refreshes the company total, then advances
                // the type.
                if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("60")) {

                    List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();

                    for (int k = 0; k < allEds.size(); k++) {

                        if (v.getId() == allEds.get(k).getId()) {

                            // The entry must hold at least four comma-separated fields, or the
                            // index or the parse throws. The value is overwritten below.
                            selectedPrice = Double.parseDouble(discountReturnArr.get(k).split(",")[3]);
                            selectedQty = Integer.parseInt(qtyArr.get(k));
                            // The result must parse as an int; the company id picks which total
                            // view is refreshed.
                            selectedCompany = Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(k).getId())));

                            allEds.get(k).setText("");

                            // An empty or "0" quantity gives a zero price and avoids parsing "".
                            if (allQtyArr.get(k).getText().toString().equals("") || allQtyArr.get(k).getText().toString().equals("0")) {

                                selectedPrice = 0;

                            } else {

                                // Undiscounted line price, unit price times quantity; for example
                                // 12.5 × 4 = 50.0, formatted with decimalFormatPattern.
                                selectedPrice = Double.parseDouble(allItemArr.get(k).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(k).getText().toString());

                            }

                            allPriceTxt.get(k).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));

                            if (!beforeQty.equals("0")) {

                                if (beforeDiscType.equals("PERCENT")) {


                                    double calculateTotal = 0.0;

                                    // The PERCENT, VALUE and VALUE+ branches do the same work:
                                    // re-sum the prices of every item in the selected company.
                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            // The loop runs to m == size inclusive; that extra
                                            // pass writes the finished sum instead of reading a
                                            // row.
                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            // Parses the shown text back to a number, so
                                                            // decimalFormatPattern must produce text that
                                                            // Double.parseDouble accepts.
                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("VALUE")) {

                                    double calculateTotal = 0.0;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("VALUE+")) {

                                    double calculateTotal = 0.0;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("QUANTITY")) {

                                    int calculatedQtyTotal;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    if (!beforeQty.equals("")) {

                                                        // The scheme-quantity text is expected to start with
                                                        // "+". substring(1) strips it, so "+5" with
                                                        // beforeQty "2" becomes "+3".
                                                        int allSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().substring(1));

                                                        calculatedQtyTotal = allSchemeQty - Integer.parseInt(beforeQty);

                                                        allSchemeQtyTxt.get(l).setText("+" + String.valueOf(calculatedQtyTotal));

                                                    }

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            // Assigned but not written to any view.
                                                            calculatedQtyTotal = allEds.size() - selectedQty;
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                    // Key index 6 is taken to be the type key. Its label moves in the cycle % →
                    // Rs- → Rs+ → Qt → %, and the matching preference value is stored so the dot
                    // and delete keys know the current mode.
                    if (keys.get(6).label.equals("%")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Rs-";

                        int id = v.getId();

                        // Only the row whose type label shares the focused editor's id is changed.
                        // Its discount is cleared because a value typed for one type means
                        // something else under the next.
                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("Rs-");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "value").apply();

                    } else if (keys.get(6).label.equals("Rs-")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Rs+";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("Rs+");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "value+").apply();

                    } else if (keys.get(6).label.equals("Rs+")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Qt";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                // The key and the row label both read "Qt"; the stored
                                // mode is "quantity".
                                allDiscTypeTxt.get(k).setText("Qt");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "quantity").apply();

                    } else if (keys.get(6).label.equals("Qt")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "%";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("%");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "percent").apply();
                    }


                    // Consumed even when no row matched the focused view; the type still advances.
                    return true;

                }

            } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("56")) {

                // Key 56 flashes "." as feedback, then inserts the decimal point itself and
                // consumes the key.
                LayoutInflater inflater = getLayoutInflater();
                View toast = inflater.inflate(R.layout.toast, null);
                RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
                layout.setBackgroundResource(R.drawable.toast_bg);
                TextView text = (TextView) toast.findViewById(R.id.toast_txt);
                text.setTypeface(helvetica65Face);
                text.setText(".");

                final Toast customtoast = new Toast(this);
                customtoast.setGravity(Gravity.CENTER, 0, 0);
                customtoast.setDuration(Toast.LENGTH_SHORT);
                customtoast.setView(toast);
                customtoast.show();

                final Handler mHandler = new Handler();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Cancelled after 20 ms, so the toast is only a brief flash.
                        customtoast.cancel();
                    }
                }, 20);

                // Quantity discounts are whole numbers, so no point is added in that mode.
                if(!pref.getString("summarydiscountType","").equals("quantity")) {

                    int id = v.getId();

                    for (int k = 0; k < allEds.size(); k++) {

                        if(allEds.get(k).getId() == id){

                            // At most one point per field: "12" becomes "12.", and "12." is left
                            // as is.
                            if(!allEds.get(k).getText().toString().contains(".")) {

                                allEds.get(k).setText(allEds.get(k).getText().toString() + ".");

                                // Moves the cursor to the end so the next digit lands after the
                                // point.
                                allEds.get(k).setSelection(allEds.get(k).getText().length());
                            }
                        }
                    }
                }

                return true;

            }

        }

        // Key -3 hides the keyboard and shows the continue button.
        if (keyCode == -3) {

            mKeyboardView.setVisibility(View.GONE);

            orderContinueBtn.setVisibility(View.VISIBLE);

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_deactive);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

            return true;

        }

        // Digit keys only flash the digit and fall through to return false, so the editor still
        // inserts the digit. Key 8 shows "1" through key 16 showing "9", and key 7 shows "0".
        if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("8")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("1");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("9")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("2");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("10")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("3");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("11")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("4");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("12")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("5");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("13")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("6");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("14")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("7");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("15")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("8");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("16")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("9");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("7")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("0");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("67")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_delete);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();
            
            // Sums every item of selectedCompany; the pass at m == size writes the result.
            double calculateTotal = 0.0;

            for (int l = 0; l < allTotalTxt.size(); l++) {

                if (allTotalTxt.get(l).getId() == selectedCompany) {

                    for (int m = 0; m <= allEds.size(); m++) {

                        if (m == allEds.size()) {

                            // In quantity mode only the scheme count changes and the money total
                            // is left alone.
                            if(pref.getString("summarydiscountType","").equals("quantity")) {

                                if(!beforeQty.equals("")) {

                                    // Strips every non-digit, so "+5" gives 5 and "-2" gives 2,
                                    // because the sign is dropped too. With beforeQty "2", "+5"
                                    // becomes "+3".
                                    int allSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().replaceAll("\\D+", ""));

                                    int calculatedQtyTotal = allSchemeQty - Integer.parseInt(beforeQty);

                                    allSchemeQtyTxt.get(l).setText("+" + String.valueOf(calculatedQtyTotal));
                                }

                            } else {

                                allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));
                            }

                        } else {

                            if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                if (m != allEds.size()) {

                                    // Only the selected row is cleared and set back to unit price
                                    // times quantity; other rows keep their shown price in the
                                    // sum.
                                    if (allPriceTxt.get(m).getId() == selectedED) {

                                        allEds.get(m).setText("");

                                        // An empty or "0" quantity gives a zero price and avoids
                                        // parsing "".
                                        if (allQtyArr.get(m).getText().toString().equals("0") || allQtyArr.get(m).getText().toString().equals("")) {

                                            selectedPrice = 0;

                                        } else {

                                            selectedPrice = Double.parseDouble(allItemArr.get(m).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(m).getText().toString());
                                        }

                                        allPriceTxt.get(m).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));

                                        calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());

                                    } else {

                                        calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                    }
                                }
                            }
                        }
                    }

                }

            }

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        }

        // Any key not handled above goes to the editor's own handling.
        return false;
    }


    /**
     * Called when a discount field is touched. It clears that field, resets the row to its
     * undiscounted price, takes back the previous discount from the company total, and marks the
     * row as selected.
     */
    public boolean summaryItemDiscountOnTouchListener(View v) {
        groupSelected = false;
        v.requestFocus();
        selectedED = v.getId();
        // allEds, allQtyArr, allPriceTxt, allDiscTypeTxt, allItemArr, discountReturnArr and qtyArr
        // are parallel lists, so the same index i refers to one item row in every list.
        for (int i = 0; i < allEds.size(); i++) {
            if (v.getId() == allEds.get(i).getId()) {


                // The fourth comma-separated field is parsed here, but the value is replaced below
                // once the row's quantity is read.
                selectedPrice = Double.parseDouble(discountReturnArr.get(i).split(",")[3]);
                selectedQty = Integer.parseInt(qtyArr.get(i));
                // The discount field's view id is passed as the item id, and that item's company
                // id is what total and scheme views are matched against.
                String companyid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(i).getId()));
                selectedCompany = Integer.parseInt(companyid);
                allEds.get(i).setHint("");
                allEds.get(i).setText("");

                // An empty or "0" quantity gives a zero row price. Otherwise the price is unit
                // price times quantity with no discount, e.g. 12.5 × 4 = 50.
                if ((allQtyArr.get(i).getText().toString().equals("")) || allQtyArr.get(i).getText().toString().equals("0")) {
                    selectedPrice = 0.0;
                } else {
                    selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(i).getText().toString());
                }

                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));


                // A beforeQty of "0" skips recalculating the company total.
                if (!beforeQty.equals("0")) {
                    double newTotal = 0.0;
                    if (beforeDiscType.equals("PERCENT")) {
                        for (int h = 0; h < allTotalTxt.size(); h++) {
                            if (allTotalTxt.get(h).getId() == selectedCompany) {
                                // The loop runs one step past the last row on purpose: the extra
                                // pass with g equal to the size writes the summed total, so the
                                // total is set only after every row of this company has been
                                // added.
                                for (int g = 0; g <= allEds.size(); g++) {
                                    if (g == allEds.size()) {
                                        // The company total is the sum of the displayed row
                                        // prices, so every price text must stay parseable by
                                        // Double.parseDouble.
                                        allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                                    } else {
                                        String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                        if (Integer.parseInt(compid) == selectedCompany) {
                                            if (g == allEds.size()) {

                                            } else {
                                                newTotal += Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    } else if (beforeDiscType.equals("VALUE")) {
                        for (int h = 0; h < allTotalTxt.size(); h++) {
                            if (allTotalTxt.get(h).getId() == selectedCompany) {
                                for (int g = 0; g <= allEds.size(); g++) {
                                    if (g == allEds.size()) {
                                        allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                                    } else {
                                        String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                        if (Integer.parseInt(compid) == selectedCompany) {
                                            if (g == allEds.size()) {

                                            } else {
                                                newTotal += Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    } else if (beforeDiscType.equals("VALUE+")) {
                        for (int h = 0; h < allTotalTxt.size(); h++) {
                            if (allTotalTxt.get(h).getId() == selectedCompany) {
                                for (int g = 0; g <= allEds.size(); g++) {
                                    if (g == allEds.size()) {
                                        allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                                    } else {
                                        String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                        if (Integer.parseInt(compid) == selectedCompany) {
                                            if (g == allEds.size()) {

                                            } else {
                                                newTotal += Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    } else if (beforeDiscType.equals("QUANTITY")) {
                        for (int h = 0; h < allTotalTxt.size(); h++) {
                            if (allTotalTxt.get(h).getId() == selectedCompany) {
                                for (int g = 0; g <= allEds.size(); g++) {
                                    if (g == allEds.size()) {
                                        if (!beforeQty.equals("")) {
                                            // Scheme quantity text has the form "+N"; substring(1)
                                            // drops the plus sign before parsing. The earlier
                                            // quantity discount is taken back out, e.g. "+7" with
                                            // beforeQty "3" becomes "+4". allSchemeQtyTxt is
                                            // indexed by the same h as allTotalTxt.
                                            int newSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(h).getText().toString().substring(1)) - Integer.parseInt(beforeQty);
                                            allSchemeQtyTxt.get(h).setText("+" + String.valueOf(newSchemeQty));
                                        }

                                    } else {
                                        String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                        if (Integer.parseInt(compid) == selectedCompany) {
                                            if (g == allEds.size()) {

                                            } else {
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
                allEds.get(i).setCursorVisible(true);
                allEds.get(i).setBackgroundColor(Color.parseColor("#16a16d"));
                allDiscTypeTxt.get(i).setBackgroundColor(Color.parseColor("#16a16d"));

                //KEYBOARD CUSTOMIZATION
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                // With no saved discount type, percent is stored and used, so the listener below
                // always finds a type after a first touch.
                if (pref.contains("summarydiscountType")) {
                    if (pref.getString("summarydiscountType", "").equals("percent")) {
                        allDiscTypeTxt.get(i).setText("%");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "%";
                    } else if (pref.getString("summarydiscountType", "").equals("value")) {
                        allDiscTypeTxt.get(i).setText("Rs-");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs-";
                    } else if (pref.getString("summarydiscountType", "").equals("value+")) {
                        allDiscTypeTxt.get(i).setText("Rs+");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Rs+";
                    } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
                        allDiscTypeTxt.get(i).setText("Qt");
                        mKeyboardView.invalidateKey(60);
                        keys.get(6).label = "Qt";
                    }
                } else {
                    pref.edit().putString("summarydiscountType", "percent").apply();
                    allDiscTypeTxt.get(i).setText("%");
                    mKeyboardView.invalidateKey(60);
                    keys.get(6).label = "%";
                }
            } else {
                // Rows that were not touched lose their highlight, so only one row looks selected
                // at a time.
                allEds.get(i).setBackgroundColor(Color.TRANSPARENT);
                allDiscTypeTxt.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // The keyboard takes the place of the continue button while a discount is being entered.
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);


        }

        // Always returns true, so the touch counts as handled.
        return true;
    }


    /**
     * Recomputes the touched row's price and its company total as the discount is typed, using the
     * discount type saved in preferences.
     */
    public void summaryItemDiscountOnTextChangedListener(CharSequence s) {
        if (pref.getString("summarydiscountType", "").equals("percent")) {
            // Empty input is ignored because parsing it would throw. Input ending in "." also
            // leaves totals as they are until more digits follow.
            if (s.length() == 0) {

            } else if (s.toString().endsWith(".")) {

            } else {
                double newTotal = 0.0;
                for (int h = 0; h < allTotalTxt.size(); h++) {
                    if (allTotalTxt.get(h).getId() == selectedCompany) {
                        for (int g = 0; g <= allEds.size(); g++) {
                            if (g == allEds.size()) {

                                allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                            } else {
                                String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                if (Integer.parseInt(compid) == selectedCompany) {
                                    if (g == allEds.size()) {
                                    } else {
                                        double gotPrice = 0.0;
                                        // Only the row whose price view carries the touched
                                        // field's id is repriced. Other rows add their displayed
                                        // price unchanged.
                                        if (allPriceTxt.get(g).getId() == selectedED) {
                                            if (allQtyArr.get(g).getText().toString().equals("") || allQtyArr.get(g).getText().toString().equals("0")) {
                                                selectedPrice = 0.0;
                                            } else {
                                                selectedPrice = Double.parseDouble(allItemArr.get(g).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(g).getText().toString());
                                            }
                                            double disc = 0.0;
                                            // Percent discount: price minus price × s / 100, e.g.
                                            // 200 at 15 gives 200 - 30 = 170.
                                            disc = selectedPrice * (Double.parseDouble(s.toString()) / 100);
                                            double percent = selectedPrice - disc;
                                            // When groupSelected is set, the row text is not
                                            // rewritten, and gotPrice below reads whatever price
                                            // text is already shown.
                                            if (groupSelected) {

                                            } else {
                                                allPriceTxt.get(g).setText(new DecimalFormat(Utils.decimalFormatPattern).format(percent));
                                            }
                                            // The total adds the formatted text rather than the
                                            // raw value, so it matches the rounding shown on
                                            // screen.
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        } else {
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        }
                                        newTotal += gotPrice;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (pref.getString("summarydiscountType", "").equals("value")) {
            if (s.length() == 0) {

            } else if (s.toString().endsWith(".")) {

            } else {
                double newTotal = 0.0;
                for (int h = 0; h < allTotalTxt.size(); h++) {
                    if (allTotalTxt.get(h).getId() == selectedCompany) {
                        for (int g = 0; g <= allEds.size(); g++) {
                            if (g == allEds.size()) {

                                allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                            } else {
                                String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                if (Integer.parseInt(compid) == selectedCompany) {
                                    if (g == allEds.size()) {
                                    } else {
                                        double gotPrice = 0.0;
                                        if (allPriceTxt.get(g).getId() == selectedED) {
                                            // In the value modes a zero or empty quantity resets
                                            // the row to 0 instead of applying a discount.
                                            if (allQtyArr.get(g).getText().toString().equals("") || allQtyArr.get(g).getText().toString().equals("0")) {
                                                selectedPrice = 0.0;
                                                if (groupSelected) {

                                                } else {
                                                    allPriceTxt.get(g).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));
                                                }
                                            } else {
                                                selectedPrice = Double.parseDouble(allItemArr.get(g).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(g).getText().toString());
                                                double disc = 0.0;
                                                // Value discount is per unit: quantity × s is taken
                                                // off, e.g. quantity 4 at 2.5 off a 50 price gives
                                                // 40.
                                                disc = Double.parseDouble(allQtyArr.get(g).getText().toString()) * Double.parseDouble(s.toString());
                                                double percent = selectedPrice - disc;
                                                if (groupSelected) {

                                                } else {
                                                    allPriceTxt.get(g).setText(new DecimalFormat(Utils.decimalFormatPattern).format(percent));
                                                }
                                            }
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        } else {
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        }
                                        newTotal += gotPrice;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (pref.getString("summarydiscountType", "").equals("value+")) {
            if (s.length() == 0) {

            } else if (s.toString().endsWith(".")) {

            } else {
                double newTotal = 0.0;
                for (int h = 0; h < allTotalTxt.size(); h++) {
                    if (allTotalTxt.get(h).getId() == selectedCompany) {
                        for (int g = 0; g <= allEds.size(); g++) {
                            if (g == allEds.size()) {

                                allTotalTxt.get(h).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(newTotal));
                            } else {
                                String compid = db.getCompanyIDFromItemID(String.valueOf(allEds.get(g).getId()));
                                if (Integer.parseInt(compid) == selectedCompany) {
                                    if (g == allEds.size()) {
                                    } else {
                                        double gotPrice = 0.0;
                                        if (allPriceTxt.get(g).getId() == selectedED) {
                                            if (allQtyArr.get(g).getText().toString().equals("") || allQtyArr.get(g).getText().toString().equals("0")) {
                                                selectedPrice = 0.0;
                                                if (groupSelected) {

                                                } else {
                                                    allPriceTxt.get(g).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));
                                                }
                                            } else {
                                                selectedPrice = Double.parseDouble(allItemArr.get(g).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(g).getText().toString());
                                                double disc = 0.0;
                                                disc = Double.parseDouble(allQtyArr.get(g).getText().toString()) * Double.parseDouble(s.toString());
                                                // Value+ adds the per-unit amount instead, e.g.
                                                // quantity 4 at 2.5 on 50 gives 60.
                                                double percent = selectedPrice + disc;
                                                if (groupSelected) {

                                                } else {
                                                    allPriceTxt.get(g).setText(new DecimalFormat(Utils.decimalFormatPattern).format(percent));
                                                }
                                            }
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        } else {
                                            gotPrice = Double.parseDouble(allPriceTxt.get(g).getText().toString());
                                        }
                                        newTotal += gotPrice;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (pref.getString("summarydiscountType", "").equals("quantity")) {
            if (s.length() == 0) {

            } else {
                if (s.toString().endsWith(".")) {
                    for (int i = 0; i < allEds.size(); i++) {
                        if (allEds.get(i).getId() == selectedED) {
                            // Quantity discounts are whole numbers, so a trailing dot is removed
                            // by rewriting the field. setText fires this listener again with the
                            // shorter text, which then takes the integer branch.
                            allEds.get(i).setText(s.toString().substring(0, s.toString().length() - 1));
                        }
                    }
                } else {

                    int enteredQty = 0;
                    for (int i = 0; i < allEds.size(); i++) {
                        if (allQtyArr.get(i).getId() == selectedED) {
                            // Integer.parseInt throws on anything but a whole number, so this
                            // branch relies on the trailing-dot trim above.
                            enteredQty = Integer.parseInt(s.toString());
                        }
                    }

                    for (int h = 0; h < allSchemeQtyTxt.size(); h++) {


                        if (allSchemeQtyTxt.get(h).getId() == selectedCompany) {
                            // An empty scheme label starts the count from the input alone, because
                            // there is no "+N" to parse.
                            if (allSchemeQtyTxt.get(h).getText().toString().length() == 0) {
                                int newSchemeQty = Integer.parseInt(s.toString());
                                allSchemeQtyTxt.get(h).setText("+" + String.valueOf(newSchemeQty));
                            } else if (beforeQty.equals("")) {
                                int newSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(h).getText().toString().substring(1)) + Integer.parseInt(s.toString());
                                allSchemeQtyTxt.get(h).setText("+" + String.valueOf(newSchemeQty));
                            } else {
                                // Swaps the previous quantity discount for the new one, e.g. "+7"
                                // with beforeQty "3" and input "5" gives 7 - 3 + 5 = "+9".
                                int newSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(h).getText().toString().substring(1)) - Integer.parseInt(beforeQty) + Integer.parseInt(s.toString());
                                allSchemeQtyTxt.get(h).setText("+" + String.valueOf(newSchemeQty));
                            }
                        }
                    }

                }
            }
        }
    }

    public void inflateDiscountRow(String allQty,String scheme)
    {
        // Rows and list entries are appended, never replaced. A second call adds a second row per
        // company and lengthens every parallel list.
        discountContainer = (LinearLayout)findViewById(R.id.discount_container);
        for(int i=0;i<allSelectedCompanyIDs.size();i++) {
            View rowItem = getLayoutInflater().inflate(R.layout.discount_main_row, discountContainer, false);
            // Each row's id is its company id plus 10, and its discount field gets the bare
            // company id. The text watcher finds the row by subtracting 10, so the two offsets
            // must change together. For company "7", the row id is 17 and the field id is 7.
            rowItem.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)) + 10);

            TextView companyName = (TextView) rowItem.findViewById(R.id.discount_company_name_txt);
            companyName.setText(allCompanyArr.get(i).getCompany_name());

            LinearLayout editLayout = (LinearLayout)rowItem.findViewById(R.id.discount_edit_layout);
            // The edit layout is hidden. If shown, tapping it would finish the activity.
            editLayout.setVisibility(View.GONE);
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    killActivity();
                }
            });

            TextView totalTxt = (TextView)rowItem.findViewById(R.id.discount_total_txt);
            TextView totalQuantity = (TextView)rowItem.findViewById(R.id.discount_total_quantity);
            totalQuantity.setText(allQty);

            TextView totalSchemeQuantity = (TextView)rowItem.findViewById(R.id.discount_total_scheme_quantity);
            // A scheme of "0" shows nothing, and any other value shows as "+N", e.g. "+2".
            if(scheme.equals("0"))
                totalSchemeQuantity.setText("");
            else
                totalSchemeQuantity.setText("+"+scheme);

            TextView totalPrice = (TextView)rowItem.findViewById(R.id.discount_total_price);
            // Each entry is comma separated, and only the third field, the pre-discount total, is
            // used. An entry with fewer than three fields throws here. For "a,b,1250.5" the row
            // shows 1250.5 in the total pattern.
            String[] allSumArr = sumDiscountReturnArr.get(i).split(",");
            // The pre-discount total uses Utils.totalDecimalFormatPattern, while the
            // after-discount total uses Utils.twoDecimalFormatPattern. Both start from the same
            // third field.
            DecimalFormat df = new DecimalFormat(Utils.totalDecimalFormatPattern);
            double totalWOtax = Double.parseDouble(allSumArr[2]);
            String totalWithTax = df.format(totalWOtax);
            totalPrice.setText(totalWithTax);
            amountWithoutDiscTxt.add(totalPrice);

            TextView discountCharges = (TextView)rowItem.findViewById(R.id.discount_discount_txt);

            final EditText discountPercent = (EditText)rowItem.findViewById(R.id.discount_percent_et);
            // This id is also how the key and touch listeners map a field back to its index in
            // allTotalDiscEds, so company ids must be numeric and distinct.
            discountPercent.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)));
            allTotalDiscEds.add(discountPercent);
            // The "0" hint shows until the field is touched. The touch listener then clears it.
            discountPercent.setHint("0");

            // If both limits are at "0" (also the value used when a key is missing), no discount
            // is allowed, so the field is disabled and shown red. Otherwise it is enabled and
            // shown green.
            if(pref.getString("discountLimitValue", "0").equalsIgnoreCase("0")&&pref.getString("discountLimitPercent","0").equalsIgnoreCase("0"))
            {
                discountPercent.setEnabled(false);
                discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
            } else {
                discountPercent.setEnabled(true);
                discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
            }

            final View finalRowItem = rowItem;
            discountPercent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(pref.getString("discountType","").equals("percent")) {{
                        // Empty text means the field was cleared. Nothing is recalculated here, so
                        // the after-discount amount keeps its last value unless another path
                        // resets it.
                        if (s.length() == 0 || s.equals(".")) {
                        }
                        else if (Double.parseDouble(discountPercent.getText().toString()) > Double.parseDouble(pref.getString("discountLimitPercent", "0"))) {
                            // Clearing the text calls onTextChanged again with an empty string,
                            // which the empty-text branch ignores, so this does not recurse
                            // further.
                            discountPercent.setText("");
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Maximum discount allowed is " + pref.getString("discountLimitPercent", "0") + "%.");
                            // This hides the inline message after 3000 ms. Each rejected entry
                            // posts its own timer.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        } else {
                            // The loop only gates the update. The values read and written always
                            // come from this row through finalRowItem.
                            for (int a = 0; a < discountContainer.getChildCount(); a++) {
                                if ((discountContainer.getChildAt(a).getId() - 10) == discountPercent.getId()) {
                                    TextView discountAmt = (TextView) finalRowItem.findViewById(R.id.discount_total_price);
                                    TextView totalAfter = (TextView) finalRowItem.findViewById(R.id.total_after_discount_amount);
                                    // The displayed total may carry grouping commas, which
                                    // Double.parseDouble rejects, so they are stripped first. With
                                    // 1,250.00 and 10 entered, the discount is 125.0 and the
                                    // amount after discount is 1125.00.
                                    double discount = (Double.parseDouble(discountAmt.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100.0));
                                    double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - discount;
                                    totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                                }
                            }
                        }
                    }
                }else if(pref.getString("discountType","").equalsIgnoreCase("value")) {
                    if(s.length() == 0){

                    } else if(Double.parseDouble(discountPercent.getText().toString())>Double.parseDouble(pref.getString("discountLimitValue","0"))) {
                        discountPercent.setText("");
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Maximum discount allowed is Rs."+pref.getString("discountLimitValue","0")+".");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        },3000);
                    } else {
                        for(int a=0;a<discountContainer.getChildCount();a++) {
                            if((discountContainer.getChildAt(a).getId()-10) == discountPercent.getId()) {
                                TextView discountAmt = (TextView)finalRowItem.findViewById(R.id.discount_total_price);
                                TextView totalAfter = (TextView)finalRowItem.findViewById(R.id.total_after_discount_amount);
                                // Value mode subtracts the entered amount directly, so 1,250.00
                                // with 200 gives 1050.00.
                                double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - Double.parseDouble(s.toString());
                                totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                            }
                        }
                    }
                }
                else
                {
                    // With no stored discount type, the entry is checked against the value limit
                    // but applied as a percentage, as in the percent branch.
                    if(s.length() == 0){

                    } else if(Integer.parseInt(discountPercent.getText().toString())>Integer.parseInt(pref.getString("discountLimitValue","0"))) {
                        discountPercent.setText("");
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Maximum discount allowed is Rs."+pref.getString("discountLimitValue","0")+".");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        },3000);
                    } else {
                        for(int a=0;a<discountContainer.getChildCount();a++) {
                            if((discountContainer.getChildAt(a).getId()-10) == discountPercent.getId()) {
                                TextView discountAmt = (TextView)finalRowItem.findViewById(R.id.discount_total_price);
                                TextView totalAfter = (TextView)finalRowItem.findViewById(R.id.total_after_discount_amount);

                                double discount = (Double.parseDouble(discountAmt.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100.0));
                                double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - discount;
                                totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                            }
                        }
                    }
                }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            discountPercent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int key, KeyEvent event) {
                    // Back is consumed here, so while the field has focus it closes the custom
                    // keyboard instead of reaching onBackPressed.
                    if(key == KeyEvent.KEYCODE_BACK) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        // The tick plays for every key event other than back, on both press and
                        // release. tickSound must be assigned before the custom keyboard can send
                        // keys.
                        tickSound.start();
                        // These key codes are KeyEvent constants: 56 is KEYCODE_PERIOD, 7 to 16
                        // are KEYCODE_0 to KEYCODE_9, and 67 is KEYCODE_DEL. Only ACTION_DOWN
                        // acts, so each press is handled once even though onKey also sees the
                        // release.
                        if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("56")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText(".");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            // The preview toast is cancelled after 20 ms, long before LENGTH_SHORT
                            // ends, so it only flashes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                            int viewId = view.getId();
                            for(int a=0;a<allTotalDiscEds.size();a++) {
                                // A point is added only after at least one digit and only once, so
                                // ".5" or "1.2.3" cannot be typed. The cursor is then moved to the
                                // end. Returning true stops the field's own handling of the key.
                                if((allTotalDiscEds.get(a).getId()==viewId)&&(allTotalDiscEds.get(a).getText().length()!=0)&&(!allTotalDiscEds.get(a).getText().toString().contains("."))) {
                                    allTotalDiscEds.get(a).setText(allTotalDiscEds.get(a).getText().toString() + ".");
                                    allTotalDiscEds.get(a).setSelection(allTotalDiscEds.get(a).getText().length());
                                }
                            }
                            return true;
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("60")) {
                            List<Keyboard.Key> keyList = mKeyboardView.getKeyboard().getKeys();
                            if(keyList.get(6).label.equals("%")) {
                                mKeyboardView.invalidateKey(60);
                                keyList.get(6).label = "Rs";
                                // With both limits at "0", no discount could pass either limit
                                // check, so the field is disabled and the keyboard is dismissed.
                                if(pref.getString("discountLimitValue","0").equalsIgnoreCase("0")&&pref.getString("discountLimitPercent","0").equalsIgnoreCase("0"))
                                {
                                    discountPercent.setEnabled(false);
                                    discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
                                    mKeyboardView.setVisibility(View.GONE);
                                    orderContinueBtn.setVisibility(View.VISIBLE);
                                } else {
                                    discountPercent.setEnabled(true);
                                    discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
                                }
                                int viewId = view.getId();
                                for(int a=0;a<allTotalDiscEds.size();a++) {
                                    if(allTotalDiscEds.get(a).getId() == viewId) {
                                        allTotalDiscTypeTxts.get(a).setText("Rs");
                                        if(allTotalDiscEds.get(a).getText().toString().length()>0) {
                                            allTotalDiscEds.get(a).setText("");
                                            double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                            // String.valueOf gives the raw double, e.g. 1250.0,
                                            // not the two-decimal pattern used elsewhere.
                                            amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                        }
                                    }
                                }
                                // apply() writes to disk asynchronously, but the in-memory value
                                // read by onTextChanged changes at once.
                                pref.edit().putString("discountType","value").apply();
                            } else {
                                mKeyboardView.invalidateKey(60);
                                keyList.get(6).label = "%";
                                if(pref.getString("discountLimitPercent","0").equalsIgnoreCase("0")&&pref.getString("discountLimitValue","0").equalsIgnoreCase("0"))
                                {
                                    discountPercent.setEnabled(false);
                                    discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
                                    mKeyboardView.setVisibility(View.GONE);
                                    orderContinueBtn.setVisibility(View.VISIBLE);
                                } else {
                                    discountPercent.setEnabled(true);
                                    discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
                                }
                                int viewId = view.getId();
                                for(int a=0;a<allTotalDiscEds.size();a++) {
                                    if(allTotalDiscEds.get(a).getId() == viewId) {
                                        allTotalDiscTypeTxts.get(a).setText("%");
                                        if(allTotalDiscEds.get(a).getText().toString().length()>0) {
                                            allTotalDiscEds.get(a).setText("");
                                            double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                            amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                        }
                                    }
                                }
                                pref.edit().putString("discountType","percent").apply();
                            }
                            return true;
                        }
                        else if(key == Keyboard.KEYCODE_CANCEL) {
                            mKeyboardView.setVisibility(View.GONE);
                            orderContinueBtn.setVisibility(View.VISIBLE);
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_deactive);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                            return true;
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("8")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("1");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("9")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("2");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("10")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("3");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("11")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("4");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("12")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("5");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("13")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("6");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("14")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("7");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("15")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("8");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("16")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("9");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("7")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("0");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("67")) {
                            int viewId = view.getId();
                            for(int a=0;a<allTotalDiscEds.size();a++) {
                                if(allTotalDiscEds.get(a).getId() == viewId) {
                                    if(allTotalDiscEds.get(a).getText().toString().length() > 0) {
                                        allTotalDiscEds.get(a).setText("");
                                        double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                        amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                    }
                                }
                            }
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_delete);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                    }
                    return false;
                }
            });

            discountPercent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The touch is consumed by returning true, so focus is requested by hand. The
                    // custom keyboard is shown instead of the system one.
                    view.requestFocus();
                    for(int a=0;a<allTotalDiscEds.size();a++) {
                        if(view.getId() == allTotalDiscEds.get(a).getId()) {
                            allTotalDiscEds.get(a).setHint("");
                            allTotalDiscEds.get(a).setCursorVisible(true);
                            // The touched field turns amber and every other field turns green,
                            // marking which row the custom keyboard edits.
                            allTotalDiscEds.get(a).setBackgroundColor(Color.parseColor("#EFBD6F"));
                            // Any stored type other than "value", including none, is treated as
                            // percent and saved. Later text changes then take the percent branch.
                            if(pref.getString("discountType","").equals("value"))
                                allTotalDiscTypeTxts.get(a).setText("Rs");
                            else{
                                allTotalDiscTypeTxts.get(a).setText("%");
                                pref.edit().putString("discountType","percent").apply();
                            }
                        }
                        else
                            allTotalDiscEds.get(a).setBackgroundColor(Color.parseColor("#00AF83"));
                    }
                    // This runs only when the keyboard is hidden. Touching another field while it
                    // is open just moves the highlight.
                    if(mKeyboardView.getVisibility() == View.GONE) {
                        if(view != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The system soft keyboard is hidden so it does not cover the custom
                            // one.
                            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }
                        mKeyboardView.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift while the keyboard is up.
                        orderContinueBtn.setVisibility(View.INVISIBLE);
                    }
                    return true;
                }
            });

            TextView amtInPercent = (TextView)rowItem.findViewById(R.id.discount_percent_txt);
            allTotalDiscTypeTxts.add(amtInPercent);

            LinearLayout gstLayout = (LinearLayout)rowItem.findViewById(R.id.gst_layout);
            gstLayout.setVisibility(View.GONE);

            TextView totalAfterDiscountTxt = (TextView)rowItem.findViewById(R.id.total_after_discount_txt);

            TextView total_after_discount_quantity = (TextView)rowItem.findViewById(R.id.total_after_discount_quantity);
            total_after_discount_quantity.setText(allQty);

            TextView total_after_discount_scheme_quantity = (TextView)rowItem.findViewById(R.id.total_after_discount_scheme_quantity);
            if(scheme.equals("0"))
                total_after_discount_scheme_quantity.setText("");
            else
                total_after_discount_scheme_quantity.setText("+"+scheme);

            TextView totalAfterDiscountAmount = (TextView)rowItem.findViewById(R.id.total_after_discount_amount);
            DecimalFormat df2 = new DecimalFormat(Utils.twoDecimalFormatPattern);
            // The after-discount amount starts equal to the full amount until a discount is typed.
            double totalWTax = Double.parseDouble(allSumArr[2]);
            String totalAfterDiscount = df2.format(totalWTax);
            totalAfterDiscountAmount.setText(totalAfterDiscount);
            amountAfterDiscTxt.add(totalAfterDiscountAmount);

            discountContainer.addView(rowItem);
        }
    }

    /**
     * This builds one "type,entered,after" string per filled field, e.g. "%,10,1125.00". Empty
     * fields are skipped, so positions in secondDiscountArr do not match company indexes.
     */
    public void getSecondDiscount() {
        secondDiscountArr = new ArrayList<>();
        for(int a=0;a<allSelectedCompanyIDs.size();a++) {
            if(allTotalDiscEds.get(a).getText().toString().length()!=0)
                secondDiscountArr.add(allTotalDiscTypeTxts.get(a).getText().toString()+","+allTotalDiscEds.get(a).getText().toString()+","+amountAfterDiscTxt.get(a).getText().toString().replaceAll(",",""));
        }
    }

    /**
     * The result uses the device's default time zone and locale. It returns null if formatting
     * throws.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = df.format(new Date());
            return currentTime;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /*----Back Press Click----*/

    @Override
    public void onBackPressed() {
        // Back shows the confirmation dialog instead of finishing, and closes the custom keyboard
        // if it is open.
        customDialogLayout.setVisibility(View.VISIBLE);
        if(mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
            orderContinueBtn.setVisibility(View.VISIBLE);
        }
    }

    /*----Kill Activity----*/
    private void killActivity() {
        // This is reached only from the click listener on the hidden edit layout.
        finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }


    /**
     * Runs off the UI thread and changes the activity's lists, fourthSlabSum and the static map in
     * place. ArrayList is not synchronized, so the UI thread must not change these lists while the
     * task runs.
     * <p>
     * Builds the summary views in onPostExecute, which runs on the UI thread. Every view list
     * below is filled in row order, and the edit handlers rely on that order.
     */
    private class CalculateFourthTO extends AsyncTask<String, Integer, Integer> {

        /**
         * The string arguments are ignored and the result is always 0; all output goes to fields.
         */
        @Override
        protected Integer doInBackground(String... strings) {

            // The loop runs one step past the last company. Indices 0 to size-1 build the per-item
            // rows, and index size runs the finishing pass over them. With no companies, only the
            // finishing pass runs, and its loops do nothing.
            for(int i=0; i <= allCompanyArr.size(); i++){
                // This pass reads fourthDiscountReturnArr by item position, so it must run after
                // every company has appended its rows. Moving it into the company steps would read
                // rows that do not exist yet.
                if(i == allCompanyArr.size()){//job complete after each company is traversed
                    for(int l=0; l < allCompanyArr.size(); l++){
                        DecimalFormat df = new DecimalFormat("######.####");
                        df.format(fourthSlabSum).split("\\.");
                        for(int m=0; m < allProductsArr.size(); m++){
                            for(int n=0; n < allItemArr.size(); n++){

                                // Needs at least allItemArr.size() rows in
                                // fourthDiscountReturnArr, each with six or more comma-separated
                                // fields. Fewer fields throw ArrayIndexOutOfBoundsException when
                                // the row is rebuilt below.
                                String[] itemStrArr = fourthDiscountReturnArr.get(n).split(",");
                                // Splitting a second time gives an array separate from itemStrArr,
                                // so changes made to isGstlast leave itemStrArr as it was.
                                String[] isGstlast = fourthDiscountReturnArr.get(n).split(",");

                                // When non-empty, addDiscountArr needs one "amount,TYPE" entry per
                                // company, read at position l. A shorter list throws
                                // IndexOutOfBoundsException, and an entry without a comma throws
                                // on [1].
                                if(addDiscountArr.size() > 0) {
                                    //addDiscountArr // arr storing additional discount for each company
                                    String[] addDiscountStrArr = addDiscountArr.get(l).split(",");//as if we have 3 company there will be 3 line items
                                    if (addDiscountStrArr[1].equals("VALUE")) {
                                        // Only the amount is kept, in a single field, so when
                                        // several companies have a VALUE entry the last one read
                                        // remains.
                                        valueDiscount = Double.parseDouble(addDiscountStrArr[0]);
                                    } else if (addDiscountStrArr[1].equals("PERCENT")) {
                                        // Takes the percentage off field [3]: 200 with a 10
                                        // PERCENT entry becomes 200 - 20 = 180.
                                        isGstlast[3] = String.valueOf(Double.parseDouble(isGstlast[3]) - (Double.parseDouble(isGstlast[3]) * (Double.parseDouble(addDiscountStrArr[0]) / 100)));
                                    } else {
                                        isGstlast[3] = isGstlast[3];
                                    }
                                }
                                // isGstlast has the same length as itemStrArr, since both are
                                // split from one string. Eight-field rows are written back as they
                                // are. Any other length keeps the first six fields and ends with
                                // "0,0", so rows with more than eight fields are cut to eight.
                                if(isGstlast.length==8) {
                                    fourthDiscountReturnArr.set(n, itemStrArr[0] + "," + itemStrArr[1] + "," + itemStrArr[2] + "," + itemStrArr[3]+ "," + itemStrArr[4]+ "," + itemStrArr[5]+ "," + itemStrArr[6] + "," + itemStrArr[7]);
                                }else{
                                    fourthDiscountReturnArr.set(n, itemStrArr[0] + "," + itemStrArr[1] + "," + itemStrArr[2] + "," + itemStrArr[3]+ "," + itemStrArr[4]+ "," + itemStrArr[5]+ ","+"0,0");
                                }
                                // These appends sit inside the company, product and item loops, so
                                // each adds one entry per combination: 2 companies, 3 products and
                                // 4 items add 24 entries to each list.
                                isGstArr.add(allItemArr.get(n).getItem_is_gst());
                                isAdvanceTaxArr.add(allItemArr.get(n).getItem_is_advance_tax());


                                // An item with no offer gets "0,0,0", which keeps three fields per
                                // entry, the same as an offer result.
                                if(allItemArr.get(n).getItem_isOffer().equals("0")){
                                    offerReturnArr.add("0,0,0");
                                }else{
                                    // allEdIDs and allEdsData are parallel lists. An item id
                                    // missing from allEdIDs gives indexOf -1, and get(-1) throws
                                    // IndexOutOfBoundsException.
                                    String isOfferData[] = calculateOffer(allItemArr.get(n).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(n).getItem_id())));
                                    offerReturnArr.add(isOfferData[0]+","+isOfferData[1]+","+isOfferData[2]);
                                }

                            }
                        }
                    }

                }else{
                Log.e("value of i", "" + (i));
                // Company 0 has no predecessor to compare names with, so it is always processed.
                // Later companies go through the name check below.
                if(i == 0) {//for the first company
                    for (int j = 0; j < allProductsArr.size(); j++) {//all products for the first company only
                        // Only products whose company id equals this company's id are priced in
                        // this step.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {//if product belong to the first company
                            Log.e("value of j", "" + (j));
                            // Product 0 has no predecessor to compare names with, so it is always
                            // taken. Later products go through the name check in the branch below.
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {//all items for the first product only
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belong to the first product
                                        // Group id "0" means the item is priced on its own. Any
                                        // other value runs the item against every group offer
                                        // entry.
                                        if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                            // Field [3] of the third-stage row at the same index k
                                            // is the input price, so thirdDiscountReturnArr must
                                            // be in allItemArr order. The returned array needs
                                            // eight fields, with [3] holding a plain number.
                                            String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                            // Rows are appended in the order items are visited,
                                            // but set(k) below and get(n) in the finishing pass
                                            // treat positions as item indices. They line up only
                                            // while each item appends exactly one row, in
                                            // allItemArr order.
                                            fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);


                                        } else {
                                            Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                            Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());

                                            // With an empty group list, an item with a group id
                                            // appends no row and adds nothing to fourthSlabSum.
                                            for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                // Field [3] of the group entry is passed where the
                                                // ungrouped call passes the item's allEdsData value.
                                                String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                // Only the first entry appends a row, so the item
                                                // has one row at k; the entry of its own group
                                                // rewrites that row below.
                                                if (p == 0) {
                                                    fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                    fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                }
                                                Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                // recordArr starts empty, and get(0) throws
                                                // IndexOutOfBoundsException unless a customer was
                                                // added before the task runs. Only the first
                                                // customer's type picks the business category.
                                                double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                // The allEdsData value must be a whole-number
                                                // string, since Integer.parseInt rejects "2.5". With
                                                // 12 units and a discount of 25, discountValue is
                                                // 300.
                                                double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                //check if item belong to the group elgible for offer
                                                String forReverse = fourthDiscountTempArr[6];
                                                // Only a group entry whose id [0] equals the item's
                                                // group id changes the row. Every other entry leaves
                                                // just the row appended above.
                                                if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                        allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                    Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                    // The group entry's amount [1] and type [2] replace
                                                    // those from calculateFourthDiscount, while [0], [5]
                                                    // and [6] are kept.
                                                    fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                    fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                    if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                        fourthDiscountTempArr[3] =
                                                                String.valueOf(
                                                                        Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                );
                                                        // forReverse holds field [6]. "1" takes the
                                                        // percentage of discountValue: price 500, amount 10
                                                        // and discountValue 300 give 500 - 30 = 470. Any
                                                        // other value takes the percentage of the price
                                                        // itself: 500 - 50 = 450.
                                                        if(forReverse.equalsIgnoreCase("1")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                        }else{
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                            - Double.parseDouble(fourthDiscountTempArr[0])
                                                                            * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                        }
                                                    }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                        // Field [6] divides the quantity below. The check
                                                        // compares text, so only the exact string "0" avoids
                                                        // the division.
                                                        if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                            if(disountType.equalsIgnoreCase("VALUE")){
                                                                // Math.round returns a long, which is turned into an
                                                                // int through its text, so a value past the int
                                                                // range throws NumberFormatException. Division
                                                                // truncates before the multiply: 250 / 100 = 2,
                                                                // times amount 20 gives 40 off, so 500 becomes 460.
                                                                int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                // The pattern has no grouping and keeps up to four
                                                                // decimals, dropping trailing zeros, so 460.0 is
                                                                // written as "460".
                                                                DecimalFormat df = new DecimalFormat("######.####");
                                                                fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                            }else{
                                                                // Same slab rule applied to the allEdsData value: 25
                                                                // units, [6] of 10 and amount 5 give 2 × 5 = 10 off.
                                                                int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                DecimalFormat df = new DecimalFormat("######.####");
                                                                fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                            }


                                                        }else{
                                                            // Flag [5] set to "1" makes the amount per unit: 3
                                                            // units at 15 take 45 off, so 500 becomes 455.
                                                            // Otherwise the amount is taken once: 500 - 15 =
                                                            // 485.
                                                            if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                // Reads allEdsData by k rather than through
                                                                // allEdIDs, so this branch relies on allEdsData
                                                                // being in allItemArr order.
                                                                double discountRate =
                                                                        Double.parseDouble(allEdsData.get(k))
                                                                                * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                DecimalFormat df = new DecimalFormat("######.####");

                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - discountRate)

                                                                        );
                                                            }else{
                                                                DecimalFormat df = new DecimalFormat("######.####");

                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                        );
                                                            }



                                                        }
                                                    }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                        // QTY leaves the price [3] equal to [0] and records
                                                        // a quantity in selectedFocMap instead.
                                                        if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                            Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                            if (disountType.equalsIgnoreCase("VALUE")) {
                                                                Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                // A zero result writes nothing, so any entry already
                                                                // in the map for that offer id stays.
                                                                if (result != 0) {
                                                                    // Keyed by the offer id from the database, so items
                                                                    // sharing one offer id overwrite each other's
                                                                    // quantity.
                                                                    selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                }

                                                            } else {
                                                                Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                // A value of 25 with [6] of 10 gives 2 whole slabs;
                                                                // with amount 2 per slab, 4 is recorded.
                                                                int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                Log.e("mod", "" + mod);
                                                                int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                Log.e("result", "" + result);

                                                                fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                if (result != 0) {
                                                                    selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                }

                                                            }
                                                        }
                                                    }

                                                    // Any comma left in [3] would split this row into
                                                    // extra fields when it is joined below, so commas
                                                    // are removed before parsing.
                                                    fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                    // Overwrites position k, which must already exist in
                                                    // fourthDiscountReturnArr, or set throws
                                                    // IndexOutOfBoundsException.
                                                    fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0) {
                                // A product is skipped when its name equals the product just
                                // before it in the full list, whatever that product's company.
                                // Same-named products must not sit next to each other unless they
                                // are meant to be priced once.
                                if (!allProductsArr.get(j - 1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())) {
                                    for (int k = 0; k < allItemArr.size(); k++) {//all items of this product
                                        if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belongs to this product
                                            if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                // Same pricing as the first product's ungrouped
                                                // items, with the row appended in visiting order.
                                                String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                            } else {
                                                Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                    String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                    // Same group handling as the first product: one row
                                                    // per item, adjusted only where the group id
                                                    // matches.
                                                    String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                    if (p == 0) {
                                                        fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                        fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                    Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                    String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                    double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                    double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                    int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                    //check if item belong to the group elgible for offer
                                                    String forReverse = fourthDiscountTempArr[6];
                                                    if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                            allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                        Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                        fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                        fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                        // Same PERCENT rule as above: forReverse "1" takes
                                                        // the percentage of discountValue, and any other
                                                        // value takes it of the price.
                                                        if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(
                                                                            Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                    );
                                                            if(forReverse.equalsIgnoreCase("1")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                            }else{
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                            }
                                                        }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                if(disountType.equalsIgnoreCase("VALUE")){
                                                                    // Same truncating slab division as above; only the
                                                                    // exact text "0" in [6] avoids it.
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }else{
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }


                                                            }else{
                                                                if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                    double discountRate =
                                                                            Double.parseDouble(allEdsData.get(k))
                                                                                    * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - discountRate)

                                                                            );
                                                                }else{
                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                            );
                                                                }



                                                            }
                                                        }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                if (disountType.equalsIgnoreCase("VALUE")) {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        // A zero result leaves any existing entry for this
                                                                        // offer id in place.
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                    }

                                                                } else {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                    int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                    Log.e("mod", "" + mod);
                                                                    int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                    Log.e("result", "" + result);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                    }

                                                                }
                                                            }
                                                        }

                                                        fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                        fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }
                }else if(i>0){
                    // A company whose name equals the one just before it in allCompanyArr is
                    // skipped entirely, even when its id differs, so none of its products are
                    // priced.
                    if(!allCompanyArr.get(i - 1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())) {//if next company
                        for (int j = 0; j < allProductsArr.size(); j++) {
                            if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {//if product belongs to this company
                                // Same per-product structure as the first company's step, applied
                                // to this company's products.
                                if (j == 0) {
                                    for (int k = 0; k < allItemArr.size(); k++) {//all items for the first product only
                                        if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belong to the first product
                                            if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                // Ungrouped item: one row appended, with its field
                                                // [3] added to fourthSlabSum.
                                                String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                            } else {
                                                Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                    String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                    // The group entry's field [3] is passed in place of
                                                    // the allEdsData value.
                                                    String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                    if (p == 0) {
                                                        fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                        fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                    Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                    String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                    double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                    double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                    int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                    //check if item belong to the group elgible for offer
                                                    String forReverse = fourthDiscountTempArr[6];
                                                    // Only the matching group entry adjusts the row; the
                                                    // row is then written back at position k.
                                                    if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                            allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                        Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                        fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                        fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                        if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                            fourthDiscountTempArr[3] =
                                                                    String.valueOf(
                                                                            Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                    );
                                                            if(forReverse.equalsIgnoreCase("1")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                            }else{
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                            }
                                                        }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                if(disountType.equalsIgnoreCase("VALUE")){
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }else{
                                                                    int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");
                                                                    fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                }


                                                            }else{
                                                                if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                    double discountRate =
                                                                            Double.parseDouble(allEdsData.get(k))
                                                                                    * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - discountRate)

                                                                            );
                                                                }else{
                                                                    DecimalFormat df = new DecimalFormat("######.####");

                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(
                                                                                    df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                            - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                            );
                                                                }



                                                            }
                                                        }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                            if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                if (disountType.equalsIgnoreCase("VALUE")) {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                    int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                    }

                                                                } else {
                                                                    Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                    int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                    Log.e("mod", "" + mod);
                                                                    int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                    Log.e("result", "" + result);

                                                                    fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                    if (result != 0) {
                                                                        selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                    }

                                                                }
                                                            }
                                                        }

                                                        fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                        fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (j > 0) {
                                    // Skips a product named like the one before it in the full
                                    // list, as in the first company's step.
                                    if (!allProductsArr.get(j - 1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())) {
                                        for (int k = 0; k < allItemArr.size(); k++) {//all items of this product
                                            if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {//if item belongs to this product
                                                if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals("0")) {
                                                    String fourthDiscountTempArr[] = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                    fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3]);
                                                    fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5] +","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);

                                                } else {
                                                    Log.e("if (allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus().equals(0))", "false");
                                                    Log.e("fourthGroupDiscOfferTypeValueArr.size", "" + fourthGroupDiscOfferTypeValueArr.size());
                                                    for (int p = 0; p < fourthGroupDiscOfferTypeValueArr.size(); p++) {
                                                        String[] fourthGroupDiscOfferTypeValueArrStr = fourthGroupDiscOfferTypeValueArr.get(p).split(",");
                                                        Log.e("fourthGroupDiscOfferTypeValueArr.get(0)", "" + fourthGroupDiscOfferTypeValueArr.get(p));

                                                        // Same group handling as the other blocks: one
                                                        // appended row per item.
                                                        String[] fourthDiscountTempArr = calculateFourthDiscount(allItemArr.get(k).getItem_id(), Double.parseDouble(thirdDiscountReturnArr.get(k).split(",")[3]), fourthGroupDiscOfferTypeValueArrStr[3]);
                                                        if (p == 0) {
                                                            fourthSlabSum +=  Double.parseDouble(fourthDiscountTempArr[3]);
                                                            fourthDiscountReturnArr.add(fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                        }
                                                        Log.e("fourthDiscountTempArr", "" + fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]);

                                                        String disountType = db.getItemDiscountSlab(allItemArr.get(k).getItem_id());
                                                        double discount = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                        double discountValue = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))* discount;
                                                        int edQty = Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                        //check if item belong to the group elgible for offer
                                                        String forReverse = fourthDiscountTempArr[6];
                                                        if(fourthGroupDiscOfferTypeValueArrStr[0].equals(
                                                                allItemArr.get(k).getItem_groupIdDiscountOfferActivPlus())){

                                                            Log.e("distype fourthDiscountTempArr[2]", ""+fourthDiscountTempArr[2]);
                                                            fourthDiscountTempArr[1]=fourthGroupDiscOfferTypeValueArrStr[1];
                                                            fourthDiscountTempArr[2]=fourthGroupDiscOfferTypeValueArrStr[2];

                                                            if(fourthDiscountTempArr[2].equals("PERCENT")){
                                                                fourthDiscountTempArr[3] =
                                                                        String.valueOf(
                                                                                Double.parseDouble(fourthDiscountTempArr[0])
                                                                                        - (Double.parseDouble(fourthDiscountTempArr[1])/100)*discountValue
                                                                        );
                                                                if(forReverse.equalsIgnoreCase("1")){
                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(Double.parseDouble(fourthDiscountTempArr[0]) - discountValue * (Double.parseDouble(fourthDiscountTempArr[1]) / 100));

                                                                }else{
                                                                    fourthDiscountTempArr[3] =
                                                                            String.valueOf(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    - Double.parseDouble(fourthDiscountTempArr[0])
                                                                                    * (Double.parseDouble(fourthDiscountTempArr[1])/100));

                                                                }
                                                            }else if(fourthDiscountTempArr[2].equals("VALUE")){
                                                                if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")){

                                                                    if(disountType.equalsIgnoreCase("VALUE")){
                                                                        int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");
                                                                        fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                    }else{
                                                                        int result = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6])* Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");
                                                                        fourthDiscountTempArr[3] = String.valueOf(df.format(Double.parseDouble(fourthDiscountTempArr[0]) - result));
                                                                    }


                                                                }else{
                                                                    if(fourthDiscountTempArr[5].equalsIgnoreCase("1")){
                                                                        double discountRate =
                                                                                Double.parseDouble(allEdsData.get(k))
                                                                                        * Double.parseDouble(fourthDiscountTempArr[1]);

                                                                        DecimalFormat df = new DecimalFormat("######.####");

                                                                        fourthDiscountTempArr[3] =
                                                                                String.valueOf(
                                                                                        df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                                - discountRate)

                                                                                );
                                                                    }else{
                                                                        DecimalFormat df = new DecimalFormat("######.####");

                                                                        fourthDiscountTempArr[3] =
                                                                                String.valueOf(
                                                                                        df.format(Double.parseDouble(fourthDiscountTempArr[0])
                                                                                                - Double.parseDouble(fourthDiscountTempArr[1]))
                                                                                );
                                                                    }



                                                                }
                                                            }else if(fourthDiscountTempArr[2].equalsIgnoreCase("QTY")){
                                                                if(!fourthDiscountTempArr[6].equalsIgnoreCase("0")) {
                                                                    Log.e("if(!fourthDiscountTempArr[6].equalsIgnoreCase(0))", "true");
                                                                    if (disountType.equalsIgnoreCase("VALUE")) {
                                                                        Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "true");

                                                                        int result = Integer.parseInt(String.valueOf(Math.round(discountValue)))/ Integer.parseInt(fourthDiscountTempArr[6]) * Integer.parseInt(fourthDiscountTempArr[1]);

                                                                        fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                        if (result != 0) {
                                                                            selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));
                                                                        }

                                                                    } else {
                                                                        Log.e("if(itemDiscountSlab.equalsIgnoreCase(VALUE))", "false");

                                                                        // Whole slabs only: 25 with [6] of 10 gives 2.
                                                                        int mod = Integer.parseInt(String.valueOf(Math.round(edQty)))/ Integer.parseInt(fourthDiscountTempArr[6]);
                                                                        Log.e("mod", "" + mod);
                                                                        int result = mod * Integer.parseInt(fourthDiscountTempArr[1]);
                                                                        Log.e("result", "" + result);

                                                                        fourthDiscountTempArr[3] = fourthDiscountTempArr[0];
                                                                        if (result != 0) {
                                                                            selectedFocMap.put( String.valueOf(db.getItemGroupDiscountOfferActivePlusOfferId(allItemArr.get(k).getItem_id())), String.valueOf(result));

                                                                        }

                                                                    }
                                                                }
                                                            }

                                                            // Commas are removed for the same reason as in the
                                                            // first block, before the value is added to
                                                            // fourthSlabSum.
                                                            fourthSlabSum += Double.parseDouble(fourthDiscountTempArr[3].replaceAll(",", ""));
                                                            fourthDiscountReturnArr.set(k, fourthDiscountTempArr[0] + "," + fourthDiscountTempArr[1] + "," + fourthDiscountTempArr[2] + "," + fourthDiscountTempArr[3] + "," + fourthDiscountTempArr[4] + "," + fourthDiscountTempArr[5]+","+fourthDiscountTempArr[6]+","+fourthDiscountTempArr[7]);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            }
                        }
                    }
                }
                }



            }

            return 0;
        }
        protected void onPreExecute() {
        }

        protected void onPostExecute(final Integer list) {
            // Only index 0 builds a company block. The loader is hidden and the buttons are
            // re-enabled when the index equals allCompanyArr.size(). Within 0..1 that happens at i
            // == 0 for an empty list and at i == 1 for a list of exactly one company.
            for (int i = 0; i <= 1; i++) {
                if (i == allCompanyArr.size()) {
                    activityLoader.setVisibility(View.GONE);
                    activityLoaderAnimation.stop();
                    homeBtn.setEnabled(true);
                    orderContinueBtn.setEnabled(true);
                } else if (i == 0) {
                    View mainRow = getLayoutInflater().inflate(R.layout.summary_main_row, summaryContainer, false);

                    TextView companyName = (TextView) mainRow.findViewById(R.id.summary_company_name_txt);

                    companyName.setTypeface(helvetica65Face);

                    companyName.setText(allCompanyArr.get(i).getCompany_name());

                    LinearLayout editLayout = (LinearLayout) mainRow.findViewById(R.id.summary_edit_layout);

                    editLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Tapping edit on the company header closes this screen.
                            killActivity();
                        }
                    });

                    LinearLayout productContainer = (LinearLayout) mainRow.findViewById(R.id.summary_product_container);

                    for (int j = 0; j < allProductsArr.size(); j++) {
                        View productRow = getLayoutInflater().inflate(R.layout.summary_product_row, productContainer, false);

                        TextView productName = (TextView) productRow.findViewById(R.id.summary_product_name);

                        productName.setTypeface(helvetica65Face);

                        productName.setText(allProductsArr.get(j).getProduct_name());

                        LinearLayout itemContainer = (LinearLayout) productRow.findViewById(R.id.summary_item_container);

                        for (int k = 0; k < allItemArr.size(); k++) {
                            // Only items whose product id matches this product are placed under
                            // it. k still indexes all of allItemArr, so the parallel arrays read
                            // with k must follow allItemArr's order.
                            if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                View itemRow = getLayoutInflater().inflate(R.layout.summary_item_row, itemContainer, false);

                                // View ids encode the item id. The row gets id + 10, the quantity
                                // views get id + 100, and the discount views use the bare id.
                                // Handlers read v.getId() to tell which item was touched. Every id
                                // string must parse as an int.
                                itemRow.setId(Integer.parseInt(allEdIDs.get(k)) + 10);

                                LinearLayout groupLayout = (LinearLayout) itemRow.findViewById(R.id.summary_group_layout);

                                TextView groupName = (TextView) itemRow.findViewById(R.id.summary_group_name);

                                groupName.setText(db.getGroupName(allItemArr.get(k).getItem_groupId()));

                                LinearLayout editGroupDiscLayout = (LinearLayout) itemRow.findViewById(R.id.summary_group_discount_layout);

                                // The group layout, group discount field and group type label all
                                // take the group id as their view id. The click handler below
                                // depends on that id.
                                editGroupDiscLayout.setId(Integer.parseInt(allItemArr.get(k).getItem_groupId()));

                                allsummaryGroupDiscountLayouts.add(editGroupDiscLayout);

                                // An edit_scheme value of "0" turns scheme editing off. A missing
                                // preference defaults to "", which leaves editing on.
                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    editGroupDiscLayout.setClickable(false);
                                    editGroupDiscLayout.setEnabled(false);
                                    editGroupDiscLayout.setVisibility(View.GONE);
                                } else {
                                    editGroupDiscLayout.setClickable(true);
                                    editGroupDiscLayout.setEnabled(true);
                                }

                                editGroupDiscLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        groupSelected = true;

                                        v.requestFocus();

                                        selectedGroupED = v.getId();

                                        // The company is found from the group's primary item. The
                                        // group id comes from the clicked view's id set above.
                                        selectedCompany = Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(v.getId()))));

                                        summaryGroupDiscountLayoutOnClickListener(v);
                                    }
                                });

                                EditText groupDiscount = (EditText) itemRow.findViewById(R.id.summary_group_discount);

                                groupDiscount.setTypeface(helvetica65Face);

                                groupDiscount.setId(Integer.parseInt(allItemArr.get(k).getItem_groupId()));

                                allGroupDiscEds.add(groupDiscount);

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    groupDiscount.setClickable(false);
                                    groupDiscount.setEnabled(false);
                                } else {
                                    groupDiscount.setClickable(true);
                                    groupDiscount.setEnabled(true);
                                }

                                TextView groupDiscountType = (TextView) itemRow.findViewById(R.id.summary_group_discount_type);

                                groupDiscountType.setTypeface(helvetica65Face);

                                groupDiscountType.setId(Integer.parseInt(allItemArr.get(k).getItem_groupId()));

                                allGroupDiscTypeEds.add(groupDiscountType);

                                // Group id "0" means the item has no group, so no group header is
                                // shown. Otherwise the header appears only on the first of
                                // consecutive items sharing a group id. The previous item is taken
                                // from allItemArr, not from the previous row shown under this
                                // product.
                                if (allItemArr.get(k).getItem_groupId().equals("0")) {
                                    groupLayout.setVisibility(View.GONE);
                                } else {
                                    if (k != 0) {
                                        if (allItemArr.get(k).getItem_groupId().equals(allItemArr.get(k - 1).getItem_groupId())) {
                                            groupLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                groupDiscount.setOnKeyListener(new View.OnKeyListener() {
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        return summaryGroupDiscountOnKeyListener(v, keyCode, event);
                                    }
                                });

                                groupDiscount.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return summaryGroupDiscountOnTouchListener(v);
                                    }
                                });

                                groupDiscount.addTextChangedListener(new TextWatcher() {
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        // The text before the edit and the type of the item
                                        // discounts in the selected group are saved. Position
                                        // discTypeED in allDiscTypeTxt is read as the same
                                        // position in allItemArr. A label not listed here leaves
                                        // beforeDiscType unchanged.
                                        beforeQty = s.toString();
                                        for (int discTypeED = 0; discTypeED < allDiscTypeTxt.size(); discTypeED++) {
                                            if (Integer.parseInt(allItemArr.get(discTypeED).getItem_groupId()) == selectedGroupED) {
                                                if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("%")) {
                                                    beforeDiscType = "PERCENT";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Rs-")) {
                                                    beforeDiscType = "VALUE";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Rs+")) {
                                                    beforeDiscType = "VALUE+";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Qt")) {
                                                    beforeDiscType = "QUANTITY";
                                                }
                                            }
                                        }
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        summaryGroupDiscountOnTextChangedListener(s);
                                    }

                                    public void afterTextChanged(Editable s) {
                                    }
                                });

                                TextView itemName = (TextView) itemRow.findViewById(R.id.summary_item_name);

                                itemName.setText(allItemArr.get(k).getItem_name());

                                allItemNameTxt.add(itemName);

                                TextView itemHiddenQty = (TextView) itemRow.findViewById(R.id.summary_item_quantity_ctn);

                                itemHiddenQty.setId(Integer.parseInt(allEdIDs.get(k)) + 100);

                                // A positive quantity gets a " Pcs" suffix, and zero or a negative
                                // value is shown bare. The item id must be present in allEdIDs, or
                                // indexOf returns -1 and get throws.
                                if (Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id()))) > 0) {
                                    itemHiddenQty.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())) + " Pcs");
                                } else {
                                    itemHiddenQty.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                }

                                EditText itemOrderQty = (EditText) itemRow.findViewById(R.id.summary_item_quantity);

                                // The order quantity is display only. It cannot be focused or
                                // edited here.
                                itemOrderQty.setEnabled(false);

                                itemOrderQty.setClickable(false);

                                itemOrderQty.setFocusable(false);

                                itemOrderQty.setId(Integer.parseInt(allEdIDs.get(k)) + 100);

                                allQtyArr.add(itemOrderQty);

                                // The second comma field of an offer entry is a bonus quantity
                                // added to the ordered quantity. For example, 10 ordered with an
                                // offer of "x,2" shows and stores 12. An entry with fewer than two
                                // fields adds nothing.
                                String[] offerReturn = offerReturnArr.get(k).split(",");

                                if (offerReturn.length < 2) {
                                    itemOrderQty.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                    // quantityArr feeds this company's quantity total below.
                                    // qtyArr keeps the same values and is not reset.
                                    quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                    qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                } else {
                                    itemOrderQty.setText(String.valueOf(Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id()))) + Integer.parseInt(offerReturn[1])));
                                    quantityArr.add(String.valueOf(Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id()))) + Integer.parseInt(offerReturn[1])));
                                    qtyArr.add(String.valueOf(Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id()))) + Integer.parseInt(offerReturn[1])));
                                }

                                // The watcher is attached after the setText above, so the initial
                                // quantity does not trigger summaryItemQtyOnTextChangedListener.
                                itemOrderQty.addTextChangedListener(new TextWatcher() {
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        summaryItemQtyOnTextChangedListener(s);

                                    }

                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    public void afterTextChanged(Editable s) {

                                    }

                                });

                                itemOrderQty.setOnKeyListener(new View.OnKeyListener() {
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        return summaryItemQtyOnKeyListener(v, keyCode, event);
                                    }
                                });

                                itemOrderQty.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return summaryItemQtyOnTouchListener(v);
                                    }
                                });

                                // These fields are overwritten for every item. After the loop they
                                // hold the views of the last item built.
                                summaryItemPrice = (TextView) itemRow.findViewById(R.id.summary_item_price);

                                // Price and trade price views use the raw item id from allItemArr,
                                // not allEdIDs.get(k).
                                summaryItemPrice.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));

                                allPriceTxt.add(summaryItemPrice);

                                summaryItemTradePrice = (TextView) itemRow.findViewById(R.id.summary_item_trade_price);

                                summaryItemTradePrice.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));

                                LinearLayout itemDiscountLayout = (LinearLayout) itemRow.findViewById(R.id.summary_item_discount_layout);

                                itemDiscountLayout.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemDiscountLayout.setClickable(false);
                                    itemDiscountLayout.setEnabled(false);
                                } else {
                                    itemDiscountLayout.setClickable(true);
                                    itemDiscountLayout.setEnabled(true);
                                }

                                itemDiscountLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        summaryItemDiscountLayoutOnClickListener(v);

                                    }
                                });

                                TextView itemSecondDiscVal = (TextView) itemRow.findViewById(R.id.summary_item_before_discount_value);

                                itemSecondDiscVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                EditText itemDiscount = (EditText) itemRow.findViewById(R.id.summary_item_discount);

                                itemDiscount.setId(Integer.parseInt(allEdIDs.get(k)));

                                allEds.add(itemDiscount);

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemDiscount.setClickable(false);
                                    itemDiscount.setEnabled(false);
                                } else {
                                    itemDiscount.setClickable(true);
                                    itemDiscount.setEnabled(true);
                                }

                                TextView itemDiscountText = (TextView) itemRow.findViewById(R.id.summary_item_discount_type);

                                itemDiscountText.setId(Integer.parseInt(allEdIDs.get(k)));

                                allDiscTypeTxt.add(itemDiscountText);

                                TextView itemSecondDiscAfterVal = (TextView) itemRow.findViewById(R.id.summary_item_after_discount_value);

                                itemSecondDiscAfterVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                itemDiscount.setOnKeyListener(new View.OnKeyListener() {
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        return summaryItemDiscountOnKeyListrener(v, keyCode, event);
                                    }
                                });

                                itemDiscount.setOnTouchListener(new View.OnTouchListener() {
                                    public boolean onTouch(View v, MotionEvent event) {
                                        return summaryItemDiscountOnTouchListener(v);
                                    }
                                });

                                // This watcher is attached before itemDiscount gets its text
                                // further down. That initial setText therefore runs
                                // beforeTextChanged and summaryItemDiscountOnTextChangedListener
                                // during building.
                                itemDiscount.addTextChangedListener(new TextWatcher() {
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        beforeQty = s.toString();
                                        for (int discTypeED = 0; discTypeED < allDiscTypeTxt.size(); discTypeED++) {
                                            // The before-edit type is taken from the type label
                                            // whose view id equals the item discount selected for
                                            // editing.
                                            if (allDiscTypeTxt.get(discTypeED).getId() == selectedED) {

                                                if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("%")) {
                                                    beforeDiscType = "PERCENT";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Rs-")) {
                                                    beforeDiscType = "VALUE";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Rs+")) {
                                                    beforeDiscType = "VALUE+";
                                                } else if (allDiscTypeTxt.get(discTypeED).getText().toString().equals("Qt")) {
                                                    beforeDiscType = "QUANTITY";
                                                }
                                            }
                                        }
                                    }

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                                        summaryItemDiscountOnTextChangedListener(s);

                                    }

                                    public void afterTextChanged(Editable s) {

                                    }
                                });


                                LinearLayout itemOfferDiscountLayout = (LinearLayout) itemRow.findViewById(R.id.summary_item_discount_offer_layout);

                                itemOfferDiscountLayout.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferDiscountLayout.setClickable(false);
                                    itemOfferDiscountLayout.setEnabled(false);
                                } else {
                                    itemOfferDiscountLayout.setClickable(true);
                                    itemOfferDiscountLayout.setEnabled(true);
                                }

                                itemOfferDiscountLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        summaryItemDiscountLayoutOnClickListener(v);

                                    }
                                });

                                TextView itemOfferDiscVal = (TextView) itemRow.findViewById(R.id.summary_item_before_discount_offer_value);

                                itemOfferDiscVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                EditText itemOfferDiscount = (EditText) itemRow.findViewById(R.id.summary_item_discount_offer);

                                itemOfferDiscount.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferDiscount.setClickable(false);
                                    itemOfferDiscount.setEnabled(false);
                                } else {
                                    itemOfferDiscount.setClickable(true);
                                    itemOfferDiscount.setEnabled(true);
                                }

                                TextView itemOfferDiscountText = (TextView) itemRow.findViewById(R.id.summary_item_discount_offer_type);

                                itemOfferDiscountText.setId(Integer.parseInt(allEdIDs.get(k)));

                                TextView itemOfferDiscAfterVal = (TextView) itemRow.findViewById(R.id.summary_item_after_discount_offer_value);

                                itemOfferDiscAfterVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                LinearLayout itemOfferDiscountActiveLayout = (LinearLayout) itemRow.findViewById(R.id.summary_item_discount_offer_active_layout);

                                itemOfferDiscountActiveLayout.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferDiscountActiveLayout.setClickable(false);
                                    itemOfferDiscountActiveLayout.setEnabled(false);
                                } else {
                                    itemOfferDiscountActiveLayout.setClickable(true);
                                    itemOfferDiscountActiveLayout.setEnabled(true);
                                }

                                itemOfferDiscountActiveLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        summaryItemDiscountLayoutOnClickListener(v);

                                    }
                                });

                                TextView itemOfferActiveDiscVal = (TextView) itemRow.findViewById(R.id.summary_item_before_discount_offer__active_value);

                                itemOfferActiveDiscVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                EditText itemOfferActiveDiscount = (EditText) itemRow.findViewById(R.id.summary_item_discount_offer_active);

                                itemOfferActiveDiscount.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferActiveDiscount.setClickable(false);
                                    itemOfferActiveDiscount.setEnabled(false);
                                } else {
                                    itemOfferActiveDiscount.setClickable(true);
                                    itemOfferActiveDiscount.setEnabled(true);
                                }

                                TextView itemOfferActiveDiscountText = (TextView) itemRow.findViewById(R.id.summary_item_discount_offer__active_type);

                                itemOfferActiveDiscountText.setId(Integer.parseInt(allEdIDs.get(k)));

                                TextView itemOfferActiveDiscAfterVal = (TextView) itemRow.findViewById(R.id.summary_item_after_discount_offer_active_value);

                                itemOfferActiveDiscAfterVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                LinearLayout itemOfferActivePlusDiscountActiveLayout = (LinearLayout) itemRow.findViewById(R.id.summary_item_discount_offer_active_plus_layout);

                                itemOfferActivePlusDiscountActiveLayout.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferActivePlusDiscountActiveLayout.setClickable(false);
                                    itemOfferActivePlusDiscountActiveLayout.setEnabled(false);
                                } else {
                                    itemOfferActivePlusDiscountActiveLayout.setClickable(true);
                                    itemOfferActivePlusDiscountActiveLayout.setEnabled(true);
                                }

                                itemOfferActivePlusDiscountActiveLayout.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        summaryItemDiscountLayoutOnClickListener(v);

                                    }
                                });

                                TextView itemOfferActivePlusDiscVal = (TextView) itemRow.findViewById(R.id.summary_item_before_discount_offer__active_plus_value);

                                itemOfferActivePlusDiscVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                EditText itemOfferActivePlusDiscount = (EditText) itemRow.findViewById(R.id.summary_item_discount_offer_active_plus);

                                itemOfferActivePlusDiscount.setId(Integer.parseInt(allEdIDs.get(k)));

                                if (pref.getString("edit_scheme", "").equals("0")) {
                                    itemOfferActivePlusDiscount.setClickable(false);
                                    itemOfferActivePlusDiscount.setEnabled(false);
                                } else {
                                    itemOfferActivePlusDiscount.setClickable(true);
                                    itemOfferActivePlusDiscount.setEnabled(true);
                                }

                                TextView itemOfferActivePlusDiscountText = (TextView) itemRow.findViewById(R.id.summary_item_discount_offer__active_plus_type);

                                itemOfferActivePlusDiscountText.setId(Integer.parseInt(allEdIDs.get(k)));

                                TextView itemOfferActivePlusDiscAfterVal = (TextView) itemRow.findViewById(R.id.summary_item_after_discount_offer_active_plus_value);

                                itemOfferActivePlusDiscAfterVal.setId(Integer.parseInt(allEdIDs.get(k)));

                                // Each discount tier entry is a comma list. Field 0 is the trade
                                // price, 1 the discount value, 2 the type code, and 3 the amount
                                // after the discount. All four fields must be present, and field 3
                                // must parse as a double.
                                String[] discountValType = discountReturnArr.get(k).split(",");

                                summaryItemTradePrice.setText(discountValType[0]);

                                // The tier is hidden for type NULL, "0" or empty, in any letter
                                // case. The label mapping below is case-sensitive, so other
                                // casings fall through to the raw code.
                                if ((discountValType[2].equalsIgnoreCase("NULL")) || (discountValType[2].equalsIgnoreCase("0")) || (discountValType[2].equalsIgnoreCase(""))) {
                                    itemDiscountLayout.setVisibility(View.GONE);
                                }

                                // Type codes map to short labels: PERCENT to %, VALUE to Rs-,
                                // VALUE+ to Rs+, and QTY to Qt. Any other code is shown as it is.
                                if (discountValType[2].equals("NULL")) {
                                    itemDiscountText.setText("");
                                } else if (discountValType[2].equals("PERCENT")) {
                                    itemDiscountText.setText("%");
                                } else if (discountValType[2].equals("VALUE")) {
                                    itemDiscountText.setText("Rs-");
                                } else if (discountValType[2].equals("VALUE+")) {
                                    itemDiscountText.setText("Rs+");
                                } else if (discountValType[2].equals("QTY")) {
                                    itemDiscountText.setText("Qt");
                                } else {
                                    itemDiscountText.setText(discountValType[2]);
                                }

                                // This setText fires the discount watcher attached above.
                                itemDiscount.setText(discountValType[1]);

                                itemSecondDiscAfterVal.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(discountValType[3])));

                                // Second tier. It uses the same four-field format and the same
                                // hide and label rules as the first.
                                String[] offerDiscountValType = secondDiscountReturnArr.get(k).split(",");

                                if ((offerDiscountValType[2].equalsIgnoreCase("NULL")) || (offerDiscountValType[2].equalsIgnoreCase("0")) || (offerDiscountValType[2].equalsIgnoreCase(""))) {
                                    itemOfferDiscountLayout.setVisibility(View.GONE);
                                }

                                if (offerDiscountValType[2].equals("NULL")) {
                                    itemOfferDiscountText.setText("");
                                } else if (offerDiscountValType[2].equals("PERCENT")) {
                                    itemOfferDiscountText.setText("%");
                                } else if (offerDiscountValType[2].equals("VALUE")) {
                                    itemOfferDiscountText.setText("Rs-");
                                } else if (offerDiscountValType[2].equals("VALUE+")) {
                                    itemOfferDiscountText.setText("Rs+");
                                } else if (offerDiscountValType[2].equals("QTY")) {
                                    itemOfferDiscountText.setText("Qt");
                                } else {
                                    itemOfferDiscountText.setText(offerDiscountValType[2]);
                                }

                                itemOfferDiscount.setText(offerDiscountValType[1]);

                                itemOfferDiscAfterVal.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(offerDiscountValType[3])));


                                // Third tier, with the same format and rules.
                                String[] OfferActiveDiscountValType = thirdDiscountReturnArr.get(k).split(",");

                                if ((OfferActiveDiscountValType[2].equalsIgnoreCase("NULL")) || (OfferActiveDiscountValType[2].equalsIgnoreCase("0")) || (OfferActiveDiscountValType[2].equalsIgnoreCase(""))) {
                                    itemOfferDiscountActiveLayout.setVisibility(View.GONE);
                                }

                                if (OfferActiveDiscountValType[2].equals("NULL")) {
                                    itemOfferActiveDiscountText.setText("");
                                } else if (OfferActiveDiscountValType[2].equals("PERCENT")) {
                                    itemOfferActiveDiscountText.setText("%");
                                } else if (OfferActiveDiscountValType[2].equals("VALUE")) {
                                    itemOfferActiveDiscountText.setText("Rs-");
                                } else if (OfferActiveDiscountValType[2].equals("VALUE+")) {
                                    itemOfferActiveDiscountText.setText("Rs+");
                                } else if (OfferActiveDiscountValType[2].equals("QTY")) {
                                    itemOfferActiveDiscountText.setText("Qt");
                                } else {
                                    itemOfferActiveDiscountText.setText(OfferActiveDiscountValType[2]);
                                }

                                itemOfferActiveDiscount.setText(OfferActiveDiscountValType[1]);

                                itemOfferActiveDiscAfterVal.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(OfferActiveDiscountValType[3])));


                                // Fourth tier. Its field 3 also becomes the item's price in the
                                // normal pricing branch below.
                                String[] OfferActivePlusDiscountValType = fourthDiscountReturnArr.get(k).split(",");

                                Log.e("fourthDiscountReturnArr", "" + fourthDiscountReturnArr.get(k));

                                if ((OfferActivePlusDiscountValType[2].equalsIgnoreCase("NULL")) || (OfferActivePlusDiscountValType[2].equalsIgnoreCase("0")) || (OfferActivePlusDiscountValType[2].equalsIgnoreCase(""))) {
                                    itemOfferActivePlusDiscountActiveLayout.setVisibility(View.GONE);
                                }

                                if (OfferActivePlusDiscountValType[2].equals("NULL")) {
                                    itemOfferActivePlusDiscountText.setText("");
                                } else if (OfferActivePlusDiscountValType[2].equals("PERCENT")) {
                                    itemOfferActivePlusDiscountText.setText("%");
                                } else if (OfferActivePlusDiscountValType[2].equals("VALUE")) {
                                    itemOfferActivePlusDiscountText.setText("Rs-");
                                } else if (OfferActivePlusDiscountValType[2].equals("VALUE+")) {
                                    itemOfferActivePlusDiscountText.setText("Rs+");
                                } else if (OfferActivePlusDiscountValType[2].equals("QTY")) {
                                    itemOfferActivePlusDiscountText.setText("Qt");
                                } else {
                                    itemOfferActivePlusDiscountText.setText(OfferActivePlusDiscountValType[2]);
                                }

                                itemOfferActivePlusDiscount.setText(OfferActivePlusDiscountValType[1]);

                                itemOfferActivePlusDiscAfterVal.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(OfferActivePlusDiscountValType[3])));

                                // A brand ambassador making a tertiary sale is priced as pieces
                                // times unit price, with all tiers ignored. For example, 12 ×
                                // 25.50 = 306.00. The intent extra is read only when the
                                // preference is "1", because && short-circuits.
                                if (pref.getString("is_brandAmbassador", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("TERTIARYSALE")) {
                                    double pcsQty = Double.parseDouble(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                    double pcsRate = Double.parseDouble(allEdsUnitPrices.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));


                                    summaryItemPrice.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(pcsQty * pcsRate));
                                    summaryItemTradePrice.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(pcsQty * pcsRate));

                                    totalPriceArr.add(String.valueOf(pcsQty * pcsRate));

                                } else {

                                    // Otherwise the item price is the amount left after the fourth
                                    // tier.
                                    summaryItemPrice.setText(new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(OfferActivePlusDiscountValType[3])));

                                    // totalPriceArr gets one entry per item built, in the same
                                    // order as quantityArr, so the total loop can pair them by
                                    // index.
                                    totalPriceArr.add(String.valueOf(OfferActivePlusDiscountValType[3]));
                                }


                                // The item name is flagged when stock is below the ordered
                                // quantity, which excludes the offer bonus. allItemNameTxt
                                // position k is read as allItemArr position k.
                                if (Integer.parseInt(allItemArr.get(k).getItem_stock()) < Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())))) {
                                    allItemNameTxt.get(k).setTextColor(Color.parseColor("#EB7664"));
                                }

                                itemContainer.addView(itemRow);
                            }
                        }

                        productContainer.addView(productRow);

                    }

                    double totalPrice = 0;

                    int qty = 0, schemeQty = 0;

                    // Sums quantity and price over the items of this company. schemeQty adds the
                    // discount values of items whose type label reads "Qt". allDiscTypeTxt and
                    // allEds are indexed by j in step with quantityArr.
                    for (int j = 0; j < quantityArr.size(); j++) {
                        qty = qty + Integer.parseInt(quantityArr.get(j));

                        totalPrice = totalPrice + Double.parseDouble(totalPriceArr.get(j));

                        if (allDiscTypeTxt.get(j).getText().toString().equals("Qt")) {
                            schemeQty = schemeQty + Integer.parseInt(allEds.get(j).getText().toString());
                        }
                    }

                    // Both lists are cleared so another pass starts from zero. qtyArr and the view
                    // lists are not cleared.
                    quantityArr = new ArrayList<>();

                    totalPriceArr = new ArrayList<>();

                    TextView total = (TextView) mainRow.findViewById(R.id.summary_total_txt);

                    TextView totalQty = (TextView) mainRow.findViewById(R.id.summary_total_quantity);

                    // The total views take the company id as their view id, so handlers can find a
                    // company's totals by that id.
                    totalQty.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));

                    totalQty.setText(String.valueOf(qty));

                    allQtyTxt.add(totalQty);

                    TextView totalSchemeQty = (TextView) mainRow.findViewById(R.id.summary_scheme_total_qty_txt);

                    totalSchemeQty.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));

                    // A scheme quantity of zero shows nothing, and any other amount is shown with
                    // a leading "+".
                    if (schemeQty == 0) {
                        totalSchemeQty.setText("");
                    } else {
                        totalSchemeQty.setText("+" + String.valueOf(schemeQty));
                    }

                    allSchemeQtyTxt.add(totalSchemeQty);

                    TextView totalPriceEd = (TextView) mainRow.findViewById(R.id.summary_total_price);

                    totalPriceEd.setId(Integer.parseInt(allCompanyArr.get(i).getCompany_id()));

                    totalPriceEd.setText(String.valueOf(new DecimalFormat(Utils.twoDecimalFormatPattern).format(totalPrice)));

                    // The stored total uses decimalFormatPattern, while the displayed total uses
                    // twoDecimalFormatPattern.
                    allTotalArr.add("" + new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));

                    allTotalTxt.add(totalPriceEd);

                    allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());

                    LinearLayout discountLayout = (LinearLayout) mainRow.findViewById(R.id.summary_discount_layout);

                    TextView discountType = (TextView) mainRow.findViewById(R.id.summary_discount_txt);

                    TextView discountValue = (TextView) mainRow.findViewById(R.id.summary_discount_value_txt);

                    LinearLayout totalAfterDiscountLayout;

                    totalAfterDiscountLayout = (LinearLayout) mainRow.findViewById(R.id.summary_total_after_discount_layout);

                    TextView totalAfterDiscount = (TextView) mainRow.findViewById(R.id.summary_total_after_discount_txt);

                    TextView totalAfterDiscountQty = (TextView) mainRow.findViewById(R.id.summary_total_after_discount_quantity);

                    TextView totalAfterDiscountPriceET = (TextView) mainRow.findViewById(R.id.summary_total_after_discount_price);

                    // The part of the formatted total before the first "." is passed as the amount
                    // for the sum discount lookup.
                    String[] tempArr = new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice).split("\\.");

                    try {
                        // recordArr must hold at least one customer. The result holds the discount
                        // value at index 0 and its type at index 1.
                        String[] discountArr = db.getSumDiscountValueAndType(recordArr.get(0).getCustomer_id(), Double.parseDouble(tempArr[0]), getCurrentTimeStamp());

                        // A value of "0" or "" means there is no sum discount. Both discount rows
                        // are hidden, and the entry is recorded as "0,0,total".
                        if (discountArr[0].equals("0") || discountArr[0].equals("")) {
                            discountLayout.setVisibility(View.GONE);
                            totalAfterDiscountLayout.setVisibility(View.GONE);

                            totalAfterDiscountQty.setText(String.valueOf(qty));

                            tot1 = totalPrice;

                            totalAfterDiscountPriceET.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(tot1));

                            sumDiscountReturnArr.add("0,0," + new DecimalFormat(Utils.decimalFormatPattern).format(tot1));
                        } else {
                            if (discountArr[1].equals("VALUE")) {
                                discountValue.setText(discountArr[0]);

                                totalAfterDiscountQty.setText(String.valueOf(qty));

                                // VALUE subtracts a flat amount. For example, 1000 with 50 off
                                // gives 950.
                                tot1 = totalPrice - Double.parseDouble(discountArr[0]);

                                totalAfterDiscountPriceET.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(tot1));
                            } else if (discountArr[1].equals("PERCENT")) {
                                // PERCENT takes a share of the total. For example, 5% of 1000
                                // gives 1000 - 5 / 100 × 1000 = 950.
                                tot1 = totalPrice - (Double.parseDouble(discountArr[0]) / 100 * totalPrice);

                                discountValue.setText(discountArr[0] + "%");

                                totalAfterDiscountQty.setText(String.valueOf(qty));

                                totalAfterDiscountPriceET.setText(new DecimalFormat(Utils.twoDecimalFormatPattern).format(tot1));
                            }

                            // The entry is recorded as "type,value,total after discount". One
                            // entry is added per company block built.
                            sumDiscountReturnArr.add(discountArr[1] + "," + discountArr[0] + "," + new DecimalFormat(Utils.decimalFormatPattern).format(tot1));
                        }
                    } catch (NumberFormatException e) {
                        toastLayout.setVisibility(View.VISIBLE);

                        toastTxt.setText("Entered value is too large to handle.");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }

                    summaryContainer.addView(mainRow);

                    // The discount row and FOC row are added only after the company block is in
                    // the container.
                    inflateDiscountRow(String.valueOf(qty), String.valueOf(schemeQty));

                    inflateFocRow();

                    // In UPDATE mode the saved order discount is restored from the intent.
                    // allTotalDiscEds and allTotalDiscTypeTxts must have an element 0 by this
                    // point. This extra is read without a null check.
                    if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")) {
                        // A disc_type of "%" stores "percent" in the discountType preference, and
                        // any other type stores "value". The hint is cleared before the value is
                        // set.
                        if (getIntent().getStringExtra("disc_type").equalsIgnoreCase("%")) {
                            allTotalDiscEds.get(0).setHint("");
                            pref.edit().putString("discountType", "percent").apply();
                            allTotalDiscTypeTxts.get(0).setText(getIntent().getStringExtra("disc_type"));
                            allTotalDiscEds.get(0).setText(getIntent().getStringExtra("disc_value"));
                        } else {
                            allTotalDiscEds.get(0).setHint("");
                            pref.edit().putString("discountType", "value").apply();
                            allTotalDiscTypeTxts.get(0).setText(getIntent().getStringExtra("disc_type"));
                            allTotalDiscEds.get(0).setText(getIntent().getStringExtra("disc_value"));
                        }
                    }
                }
            }
        }
    }

    private class CalculateSecondTO extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            Log.e("CalculateSecondTO onPreExecute()", "true");

        }

        /**
         * Runs the second-slab pass off the UI thread and writes everything into the activity's
         * lists. Those lists must not be changed from elsewhere while it runs.
         */
        @Override
        protected Integer doInBackground(String... sales) {
            String[] xx;
            // the extra last pass (i == size) applies the bill discount and collects offers
            for (int i = 0; i <= allCompanyArr.size(); i++) {
                if (i == allCompanyArr.size()) {
                    // Runs once per company, and inside that once per product and once per item,
                    // so every list appended below grows by companies × products × items entries.
                    // For example, 2 companies, 3 products and 4 items add 24 entries each to
                    // isGstArr, isAdvanceTaxArr and offerReturnArr.
                    for (int j = 0; j < allCompanyArr.size(); j++) {
                        // The pattern has no grouping and at most four fraction digits. 1234.56789
                        // gives "1234.5679" and toSlab {"1234", "5679"}. A whole sum such as 1500
                        // gives "1500" with no dot, so toSlab then has one element.
                        String priceRate1 = new DecimalFormat("######.####").format(secondSlabSum);
                        String[] toSlab = priceRate1.split("\\.");


                        for (int f = 0; f < allProductsArr.size(); f++) {
                            for (int k = 0; k < allItemArr.size(); k++) {

                                // Each entry must have at least seven comma-separated fields,
                                // because fields 0 to 6 of xx are written back below. Any shorter
                                // entry throws ArrayIndexOutOfBoundsException.
                                xx = secondDiscountReturnArr.get(k).split(",");
                                String[] secondDiscountTempArr = secondDiscountReturnArr.get(k).split(",");
                                if (addDiscountArr.size() > 0) {
                                    // When addDiscountArr is non-empty, it needs an entry for
                                    // every company index j, each written as amount,type. The type
                                    // must be field 1, or the split leaves too few fields and
                                    // throws.
                                    String[] discountBackArr = addDiscountArr.get(j).split(",");
                                    if (discountBackArr[1].equals("VALUE")) {
                                        // valueDiscount is overwritten, not added to, so it ends
                                        // up holding the amount from the last VALUE entry read.
                                        valueDiscount = Double.parseDouble(discountBackArr[0]);
                                    } else if (discountBackArr[1].equals("PERCENT")) {
                                        // Takes the percentage off field 3. For example, 200 at 10
                                        // percent gives 200 − 20 = 180.
                                        secondDiscountTempArr[3] = String.valueOf(Double.parseDouble(secondDiscountTempArr[3]) - (Double.parseDouble(secondDiscountTempArr[3])
                                                * (Double.parseDouble(discountBackArr[0]) / 100)));
                                    } else {
                                        secondDiscountTempArr[3] = secondDiscountTempArr[3];
                                    }
                                }

                                // get second slabs and offer and final discount
                                secondDiscountReturnArr.set(k, xx[0] + "," + xx[1] + "," + xx[2] + "," + xx[3] + "," + xx[4] + "," + xx[5] + "," + xx[6]);
                                isGstArr.add(allItemArr.get(k).getItem_is_gst());
                                isAdvanceTaxArr.add(allItemArr.get(k).getItem_is_advance_tax());
                                if (allItemArr.get(k).getItem_isOffer().equals("0")) {
                                    // Items without an offer still get an entry, so offerReturnArr
                                    // keeps one three-field record for every item pass.
                                    offerReturnArr.add("0,0,0");
                                } else {
                                    // indexOf returns -1 for an item id that is not in allEdIDs,
                                    // and get(-1) throws, so every item needs a quantity entry.
                                    // calculateOffer must return at least three values.
                                    String[] offerReturn = calculateOffer(allItemArr.get(k).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                    offerReturnArr.add(offerReturn[0] + "," + offerReturn[1] + "," + offerReturn[2]);

                                }
                            }
                        }

                    }
                } else if (i == 0) {
                    for (int j = 0; j < allProductsArr.size(); j++) {

                        // Products are tied to the company by id, while the duplicate checks
                        // compare names.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            // The first product in the list is always processed; any later product
                            // only when its name changes.
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {

                                        // "0" means the item belongs to no group discount offer
                                        // and is priced on its own quantity.
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            // The second slab starts from field 3 of this item's
                                            // first-discount entry, so discountReturnArr must be
                                            // in the same order as allItemArr. The result must
                                            // have at least seven fields, and its field 3 must
                                            // parse as a number.
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            // The running total spans all companies.
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                // This runs for every entry of
                                                // secondGroupDiscOfferTypeValueArr, and each pass
                                                // calls the database. Only the first pass appends to
                                                // secondDiscountReturnArr, so the item has one row.
                                                // The match against this item's group id only comes
                                                // further down. Each
                                                // entry needs at least four fields: group id, value,
                                                // type, and the third argument passed to
                                                // calculateSecondDiscount.
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                // These log at error level on every pass of the
                                                // group loop.
                                                Log.e("allItemArr.get(k).getItem_groupIdDiscountOffer()", allItemArr.get(k).getItem_groupIdDiscountOffer());
                                                Log.e("discountReturnArr.get(k).split(,)[3]", discountReturnArr.get(k).split(",")[3]);
                                                Log.e("xx[3]", xx1[3]);

                                                // The group is priced on its primary item, with
                                                // xx1[3] taking the place of the item quantity.
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                if (g == 0) {
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                    // get second slabs and offer
                                                    secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                // Needs at least one customer in recordArr. The
                                                // first value returned is parsed as a double.
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                // Integer.parseInt accepts whole quantities only.
                                                // "5" works, but "2.5" throws NumberFormatException.
                                                // The result is then widened to double.
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                // The offer count times the quantity: 2 × 5 gives
                                                // 10.
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    // Only a group entry whose id matches the item's
                                                    // group replaces the value (field 1) and the type
                                                    // (field 2).
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    // For PERCENT with field 6 equal to "1", the
                                                    // percentage is taken of offers × qty, not of the
                                                    // amount. For example, amount 500, offerPlusQty 10
                                                    // and 5 percent give 500 − 0.5 = 499.5.
                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            // Otherwise the percentage comes off field 0 itself,
                                                            // so 500 at 5 percent gives 475.
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        // With field 5 equal to "1", the value is charged
                                                        // per unit: quantity 4 and value 10 take 40 off
                                                        // field 0. The quantity here is read from allEdsData
                                                        // by position k, not through allEdIDs, so on this
                                                        // path allEdsData must be in allItemArr order.
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            Log.e("allEdsData.get(k)", allEdsData.get(k));
                                                            Log.e("secondDiscountTempArr[1]", valueDicounsFlat[1]);
                                                            Log.e("secondDiscountTempArr[0]", valueDicounsFlat[0]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            // Otherwise a flat amount comes off, so 500 minus 30
                                                            // gives 470.
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        // These three types take nothing off, so field 3
                                                        // equals field 0. Any other type keeps the field 3
                                                        // that calculateSecondDiscount returned.
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    // The formatted field 3 is parsed back with any
                                                    // commas removed. The entry at item index k is then
                                                    // rewritten with the adjusted value and type.
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name()
                                    .equals(allProductsArr.get(j).getProduct_name())) {
                                // Reached only when this product's name differs from the previous
                                // product's name. A run of adjacent same-named products is handled
                                // once, by its first entry.
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            // These are the same steps as for the first product
                                            // above.
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                // This is the same group handling as for the first
                                                // product above.
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                if (g == 0) {
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                    // get second slabs and offer
                                                    secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (i > 0 && !allCompanyArr.get(i - 1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())) {
                    // Later companies are processed only when their name differs from the previous
                    // company's name. A run of adjacent same-named companies is handled once, by
                    // its first entry, so the list must be ordered with those names together.
                    for (int j = 0; j < allProductsArr.size(); j++) {

                        // From here the steps repeat the i == 0 branch for this company.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
                            if (j == 0) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                if (g == 0) {
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                    // get second slabs and offer
                                                    secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name()
                                    .equals(allProductsArr.get(j).getProduct_name())) {
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        if (allItemArr.get(k).getItem_groupIdDiscountOffer().equals("0")) {
                                            String[] valueDicounsFlat = calculateSecondDiscount(allItemArr.get(k).getItem_id(),
                                                    Double.parseDouble(discountReturnArr.get(k).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                            // get second slabs and offer
                                            secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                    valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                        } else {
                                            // Group Discount Offer
                                            // checkif discount happen against offer or not offers then update the slab values
                                            for (int g = 0; g < secondGroupDiscOfferTypeValueArr.size(); g++) {
                                                String[] xx1 = secondGroupDiscOfferTypeValueArr.get(g).split(",");
                                                String[] valueDicounsFlat = calculateSecondDiscount(db.getGroupDiscountOfferPrimaryItemID
                                                                (allItemArr.get(k).getItem_groupIdDiscountOffer()),
                                                        Double.parseDouble(discountReturnArr.get(k).split(",")[3]), xx1[3]);
                                                if (g == 0) {
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3]);
                                                    // get second slabs and offer
                                                    secondDiscountReturnArr.add(valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," + valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }

                                                // is offer on discount
                                                String isDiscount = valueDicounsFlat[6];
                                                double offers = Double.parseDouble(db.getIsOfferAndDiscountOnOffer(allItemArr.get(k).getItem_id(),
                                                        db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()))[0]);
                                                double qty = Double.parseDouble(String.valueOf(Integer.parseInt(allEdsData.get(
                                                        allEdIDs.indexOf(allItemArr.get(k).getItem_id())))));
                                                double offerPlusQty = (offers * qty);
                                                // Manage Slab Removing
                                                if (xx1[0].equals(allItemArr.get(k).getItem_groupIdDiscountOffer())) {
                                                    valueDicounsFlat[1] = xx1[1];
                                                    // first slab is global slabtypename but secondSlabType name is item slab type wise
                                                    valueDicounsFlat[2] = xx1[2];

                                                    if (valueDicounsFlat[2].equals("PERCENT")) {
                                                        if (isDiscount.equalsIgnoreCase("1")) {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - offerPlusQty * Double.parseDouble(valueDicounsFlat[1]) / 100));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - (Double.parseDouble(valueDicounsFlat[0]) *
                                                                    Double.parseDouble(valueDicounsFlat[1]) / 100)));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("VALUE")) {
                                                        if (valueDicounsFlat[5].equalsIgnoreCase("1")) {
                                                            double xxx = Double.parseDouble(allEdsData.get(k)) * Double.parseDouble(valueDicounsFlat[1]);
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - xxx));
                                                        } else {
                                                            valueDicounsFlat[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(
                                                                    valueDicounsFlat[0]) - Double.parseDouble(valueDicounsFlat[1])));
                                                        }
                                                    } else if (valueDicounsFlat[2].equals("WEIGHT") || valueDicounsFlat[2].equals("QTY") || valueDicounsFlat[2].equals("NULL")) {
                                                        valueDicounsFlat[3] = valueDicounsFlat[0];
                                                    }
                                                    secondSlabSum = secondSlabSum + Double.parseDouble(valueDicounsFlat[3].replaceAll(",", ""));
                                                    // get second slabs and offer after reduction of values from group
                                                    secondDiscountReturnArr.set(k, valueDicounsFlat[0] + "," + valueDicounsFlat[1] + "," +
                                                            valueDicounsFlat[2] + "," + valueDicounsFlat[3] + "," + valueDicounsFlat[4] + "," +
                                                            valueDicounsFlat[5] + "," + valueDicounsFlat[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The result is always 0. Callers get the results through the activity's lists.
            return 0;
        }

		@Override
		protected void onPostExecute(Integer result) {
			// Continues the chain. Each task starts the next only from onPostExecute, so they
			// never overlap.
			new CalculateThirdTO().execute();
		}
    }
    /**
     * Builds thirdDiscountReturnArr as one seven-field comma-joined record per item, adds the
     * field 3 values into thirdSlabSum, then starts CalculateFourthTO. Needs
     * secondDiscountReturnArr filled for every item index before it runs.
     */
    private class CalculateThirdTO extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // The bound is size inclusive, so there is one extra pass with a == size after every
            // company has been handled. With an empty company list, a takes only the value 0,
            // which equals size, and nothing is done.
            for (int a = 0; a <= allCompanyArr.size(); a++) {

                // Must be tested before the a == 0 branch. With an empty company list, a is 0 and
                // equals size, and the a == 0 branch would call allCompanyArr.get(0) and throw.
                if (a == allCompanyArr.size()) {
                    for (int i = 0; i < allCompanyArr.size(); i++) {
                        String secondSlabSumTemp = new DecimalFormat("######.####").format(secondSlabSum);
                        String[] secondSlabSumSplit = secondSlabSumTemp.split("\\.");
                        for (int productsIndex = 0; productsIndex < allProductsArr.size(); productsIndex++) {
                            for (int itemsIndex = 0; itemsIndex < allItemArr.size(); itemsIndex++) {

                                // The same record is split twice so the two arrays are
                                // independent. Editing thirdDiscountTemp leaves onlyValue holding
                                // the fields as stored.
                                String[] onlyValue = thirdDiscountReturnArr.get(itemsIndex).split(",");
                                String[] thirdDiscountTemp = thirdDiscountReturnArr.get(itemsIndex).split(",");

                                // addDiscountArr is indexed by company index i. When it is
                                // non-empty, it needs at least as many "amount,TYPE" entries as
                                // there are companies.
                                if (addDiscountArr.size() > 0) {
                                    String[] test = addDiscountArr.get(i).split(",");
                                    // VALUE stores the amount in valueDiscount, and the last pass
                                    // wins. PERCENT takes that percent off field 3, for example
                                    // 200 with 10 gives 200 - 200 * 0.1 = 180.
                                    if (test[1].equals("VALUE")) {
                                        valueDiscount = Double.parseDouble(test[0]);
                                    } else if (test[1].equals("PERCENT")) {
                                        thirdDiscountTemp[3] = String.valueOf(Double.parseDouble(thirdDiscountTemp[3]) - Double.parseDouble(thirdDiscountTemp[3]) * (Double.parseDouble(test[0]) / 100));
                                    } else {
                                        thirdDiscountTemp[3] = thirdDiscountTemp[3];
                                    }
                                }


                                // Normalises every record to seven fields, and a six-field record
                                // gets "0" as field 6. String.split drops trailing empty fields,
                                // so "a,b,c,d,e,f," also splits to six fields and gets "0". Fewer
                                // than six fields throws ArrayIndexOutOfBoundsException.
                                if (onlyValue.length == 7) {
                                    thirdDiscountReturnArr.set(itemsIndex, onlyValue[0] + "," + onlyValue[1] + "," + onlyValue[2] + "," + onlyValue[3] + "," + onlyValue[4] + "," + onlyValue[5] + "," + onlyValue[6]);

                                } else {
                                    thirdDiscountReturnArr.set(itemsIndex, onlyValue[0] + "," + onlyValue[1] + "," + onlyValue[2] + "," + onlyValue[3] + "," + onlyValue[4] + "," + onlyValue[5] + "," + "0");
                                }

                                // This runs once per company, product and item, so the list grows
                                // by companies × products × items. For example, 2, 3 and 4 of each
                                // add 24 entries, and the same holds for isAdvanceTaxArr and
                                // offerReturnArr.
                                isGstArr.add(allItemArr.get(itemsIndex).getItem_is_gst());

                                //check Advance Tax
                                isAdvanceTaxArr.add(allItemArr.get(itemsIndex).getItem_is_advance_tax());

                                // "0" means the item has no offer. The "0,0,0" placeholder keeps
                                // offerReturnArr the same length as the other per-item lists.
                                if (allItemArr.get(itemsIndex).getItem_isOffer().equals("0")) {
                                    offerReturnArr.add("0,0,0");
                                } else {
                                    // get offers for item
                                    String[] offerReturn = calculateOffer(allItemArr.get(itemsIndex).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(itemsIndex).getItem_id())));
                                    // calculateOffer must return at least three fields. The
                                    // allEdsData lookup throws if the item id is not in allEdIDs,
                                    // because indexOf gives -1.
                                    offerReturnArr.add(offerReturn[0] + "," + offerReturn[1] + "," + offerReturn[2]);
                                }
                            }
                        }
                    }
                } else if (a == 0) {

                    // The first company is always processed. Later companies go through the branch
                    // further down.
                    for (int products = 0; products < allProductsArr.size(); products++) {
                        // Only products belonging to the current company id are handled.
                        if (allProductsArr.get(products).getProduct_company_id().equals(allCompanyArr.get(a).getCompany_id())) {
                            // The index-0 product always passes this test. Any other product is
                            // skipped when its name matches the product just before it in the
                            // list, whatever that product's company.
                            if (products == 0) {
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        // The second-discount record at the same index must hold a
                                        // number in field 3.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            // calculateThirdDiscount must return seven fields with
                                            // a number in field 3, or parseDouble throws.
                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry fields are [0] group id, [1] amount,
                                                // [2] type, and [3], which is passed to
                                                // calculateThirdDiscount in place of the allEdsData
                                                // entry. At least four fields are required.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // Only the first group entry appends a record and
                                                // adds to thirdSlabSum, so the item has one record;
                                                // the entry whose group id matches the item rewrites
                                                // it below.
                                                if (idDiscOffer == 0) {
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                    thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);


                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text, because
                                                // "4.0" throws NumberFormatException. For example,
                                                // offer price 12.5 × 4 gives 50.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                // Field 6 is read before fields 1 and 2 are replaced
                                                // below. Those replacements never touch field 6.
                                                String gst = thirdDiscountTempArr[6];

                                                // Only the entry whose group id equals the item's
                                                // active group overwrites fields 1 and 2 with the
                                                // group's amount and type.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1] = splitSingle[1];
                                                    thirdDiscountTempArr[2] = splitSingle[2];

                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        // here we will check PRICE Offer value for discount
                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        // With field 0 = 500, amount 10 and calculate 50,
                                                        // that gives 500 - 5 = 495, or 500 - 50 = 450.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData read at the item's position, not
                                                        // through allEdIDs, so here the two orders must
                                                        // agree. 500 - 3 × 20 gives 440, otherwise 500 - 20
                                                        // gives 480.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            // The "######.####" pattern keeps at most four
                                                            // fraction digits and drops trailing zeros, so 440.0
                                                            // becomes "440" and 12.34567 becomes "12.3457".
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through
                                                        // unchanged. Any other type keeps the field 3 that
                                                        // calculateThirdDiscount returned.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (products > 0 && !allProductsArr.get(products - 1).getProduct_name().equals(allProductsArr.get(products).getProduct_name())) {

                                // Same steps as the index-0 product above, for a product whose
                                // name differs from the one before it.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            // calculateThirdDiscount must return seven fields with
                                            // a number in field 3.
                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // Only the first group entry appends the item's one
                                                // record.
                                                if (idDiscOffer == 0) {
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                    thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                              //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                              String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                } else if (a > 0 && !allCompanyArr.get(a - 1).getCompany_name().equals(allCompanyArr.get(a).getCompany_name())) {
                    // Reached only when this company's name differs from the previous one, so
                    // consecutive companies with the same name are processed once. For names A, A,
                    // B, indices 0 and 2 are handled.
                    for (int products = 0; products < allProductsArr.size(); products++) {
                        // Only products belonging to the current company id are handled.
                        if (allProductsArr.get(products).getProduct_company_id().equals(allCompanyArr.get(a).getCompany_id())) {
                            if (products == 0) {
                                // The index-0 product is handled as in the a == 0 branch.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // Only the first group entry appends the item's one
                                                // record.
                                                if (idDiscOffer == 0) {
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                    thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }

                                            }
                                        }
                                    }
                                }
                            } else if (products > 0 && !allProductsArr.get(products - 1).getProduct_name().equals(allProductsArr.get(products).getProduct_name())) {

                                // Same steps for a product whose name differs from the one before
                                // it.
                                for (int items = 0; items < allItemArr.size(); items++) {
                                    if (allItemArr.get(items).getItem_productid().equals(allProductsArr.get(products).getProduct_id())) {

                                        // "0" means the item has no active group discount offer.
                                        if (allItemArr.get(items).getItem_groupIdDiscountOfferActiv().equals("0")) {

                                            String[] thirdDiscountTemp = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                    Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                    allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));


                                            thirdSlabSum += Double.parseDouble(thirdDiscountTemp[3]);
                                            thirdDiscountReturnArr.add(thirdDiscountTemp[0] + "," + thirdDiscountTemp[1] + "," + thirdDiscountTemp[2] + "," + thirdDiscountTemp[3] + "," + thirdDiscountTemp[4] + "," + thirdDiscountTemp[5] + "," + thirdDiscountTemp[6]);

                                        } else {
                                            //Calculate Third Discount Name slab
                                            for (int idDiscOffer = 0; idDiscOffer < thirdGroupDiscOfferTypeValueArr.size(); idDiscOffer++) {
                                                // Group entry layout as above: id, amount, type, and
                                                // the value passed to calculateThirdDiscount.
                                                String[] splitSingle = thirdGroupDiscOfferTypeValueArr.get(idDiscOffer).split(",");
                                                //check slabs here
                                                String[] thirdDiscountTempArr = calculateThirdDiscount(allItemArr.get(items).getItem_id(),
                                                        Double.parseDouble(secondDiscountReturnArr.get(items).split(",")[3]),
                                                        splitSingle[3]);

                                                // Only the first group entry appends the item's one
                                                // record.
                                                if (idDiscOffer == 0) {
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3]);
                                                    thirdDiscountReturnArr.add(thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }
                                                Log.e("thirdDiscountTempArr", thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5]);



                                                //check of offer and PRICE
                                                String[] offerAndDiscountOnOffer = db.getIsOfferAndDiscountOnOffer(allItemArr.get(items).getItem_id(), db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid()));
                                                double offerprice = Double.parseDouble(offerAndDiscountOnOffer[0]);
                                                // The allEdsData entry must be integer text.
                                                double calculate = offerprice * Integer.parseInt(allEdsData.get(allEdIDs.indexOf(allItemArr.get(items).getItem_id())));

                                                String gst = thirdDiscountTempArr[6];

                                                // Only the matching group entry replaces fields 1
                                                // and 2.
                                                if (splitSingle[0].equals(allItemArr.get(items).getItem_groupIdDiscountOfferActiv())) {
                                                    thirdDiscountTempArr[1]=splitSingle[1];
                                                    thirdDiscountTempArr[2]=splitSingle[2];
                                                    if (thirdDiscountTempArr[2].equals("PERCENT")) {

                                                        thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1]) / 100 * calculate);


                                                        // When field 6 is "1", the percent is taken from the
                                                        // offer total; otherwise it is taken from field 0.
                                                        if (gst.equalsIgnoreCase("1")) {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - calculate * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[0]) * (Double.parseDouble(thirdDiscountTempArr[1]) / 100));

                                                        }

                                                    } else if (thirdDiscountTempArr[2].equals("VALUE")) {
                                                        // When field 5 is "1", the amount is multiplied by
                                                        // allEdsData at the item's position.
                                                        if (thirdDiscountTempArr[5].equalsIgnoreCase("1")) {
                                                            double temp1 = Double.parseDouble(allEdsData.get(items)) * (Double.parseDouble(thirdDiscountTempArr[1]));
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - temp1));
                                                        } else {
                                                            thirdDiscountTempArr[3] = String.valueOf(new DecimalFormat("######.####").format(Double.parseDouble(thirdDiscountTempArr[0]) - Double.parseDouble(thirdDiscountTempArr[1])));
                                                        }
                                                    } else if (thirdDiscountTempArr[2].equals("WEIGHT") || thirdDiscountTempArr[2].equals("QTY") || thirdDiscountTempArr[2].equals("NULL")) {
                                                        // WEIGHT, QTY and NULL carry field 0 through.
                                                        thirdDiscountTempArr[3] = thirdDiscountTempArr[0];
                                                    }

                                                    // Commas are stripped from field 3 before parsing.
                                                    thirdSlabSum += Double.parseDouble(thirdDiscountTempArr[3].replaceAll(",", ""));
                                                    // Replaces the entry at the item's index in
                                                    // allItemArr.
                                                    thirdDiscountReturnArr.set(items, thirdDiscountTempArr[0] + "," + thirdDiscountTempArr[1] + "," + thirdDiscountTempArr[2] + "," + thirdDiscountTempArr[3] + "," + thirdDiscountTempArr[4] + "," + thirdDiscountTempArr[5] + "," + thirdDiscountTempArr[6]);
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // onPostExecute runs on the UI thread only after doInBackground returns. Starting the
            // next task here means it sees the finished thirdDiscountReturnArr and thirdSlabSum
            // and never runs at the same time as this one.
            new CalculateFourthTO().execute();


        }
    }

	private class CalculateFirstTO extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			// Shows the loader and disables home and continue so the order cannot be left or
			// advanced while totals are calculated. This task does not re-enable them.
			activityLoader.setVisibility(View.VISIBLE);
			activityLoaderAnimation.start();
			homeBtn.setEnabled(false);
			orderContinueBtn.setEnabled(false);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The loop runs one step past the last company. Indices 0 to size-1 compute per-item
			// discounts, and the extra step i == size runs the final pass once every discount
			// exists. The final-pass test must stay first in the chain so allCompanyArr.get(i) is
			// never reached with i == size.
			for (int i = 0; i <= allCompanyArr.size(); i++) {

				// final pass: apply additional discounts and offers to every item
				if (i == allCompanyArr.size()) {
					for (int k = 0; k < allCompanyArr.size(); k++) {

						String[] twoParts = new DecimalFormat( "######.####" ).format(
						        slabSum ).split( "\\." );

						for (int l = 0; l < allProductsArr.size(); l++) {
							for (int m = 0; m < allItemArr.size(); m++) {
								String[] parts = discountReturnArr.get(m).split(
										",");

								if(addDiscountArr.size() > 0){
									// addDiscountArr is read by company index k, so when it is
									// non-empty it needs at least as many entries as there are
									// companies. Each entry is "amount,type".
									String[] additionalDiscount = addDiscountArr.get(k).split(
											",");
									if (additionalDiscount[1].equals("VALUE")) {
										// VALUE only records the amount in valueDiscount. parts[3]
										// is left as it was.
										valueDiscount = Double.parseDouble(additionalDiscount[0]);

									}
									else if(additionalDiscount[1].equals("PERCENT")){
										// PERCENT lowers field 3 by the given percent of itself.
										// For example, 180 at 5 gives 180 - 9 = 171.
										parts[3] = String.valueOf(Double.parseDouble(parts[3]) - Double.parseDouble(parts[3])
												* (Double.parseDouble(additionalDiscount[0]) / 100));
									}
									else {
										parts[3] = parts[3];
									}

								}

								// Rewrites the entry in the same five-field order so later readers
								// can keep splitting on commas.
								discountReturnArr.set(m, parts[0] + "," + parts[1]
										+ "," + parts[2] + "," + parts[3] + "," +
										parts[4]);
								// isGstArr, isAdvanceTaxArr and offerReturnArr each grow by one
								// entry per inner step, in the same order, so index n of each
								// refers to the same item visit.
								isGstArr.add(allItemArr.get(m).getItem_is_gst());
								isAdvanceTaxArr.add(allItemArr.get(m)
										.getItem_is_advance_tax());

								if (allItemArr.get(m).getItem_isOffer().equals("0")) {
									// Items without an offer get a three-zero placeholder so every
									// offerReturnArr entry splits into three fields.
									offerReturnArr.add("0,0,0");
								} else {
									String[] offerValue = calculateOffer(
											allItemArr.get(m).getItem_id(),
											allEdsData.get(allEdIDs.indexOf(allItemArr.get(m).getItem_id())));
									offerReturnArr.add(offerValue[0] + ","
											+ offerValue[1] + "," + offerValue[2]);
								}

							}
						}
					}

				} else if (i == 0) {
					// The first company has no predecessor to compare names with, so it is always
					// processed.
					for (int j = 0; j < allProductsArr.size(); j++) {
						if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
							// The first product has no predecessor to compare names with, so it
							// always takes this branch when its company id matches.
							if (j == 0) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											// allEdsData and allEdIDs are parallel lists. An item
											// id absent from allEdIDs makes indexOf return -1, and
											// the get then throws IndexOutOfBoundsException.
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);

											// The item id, the business category and the allEdsData
											// entry at item position l are parsed as int. A non-numeric
											// value throws NumberFormatException on this
											// background thread.
											String[] discountData = db.getDiscountValueAndType(
													Integer.parseInt(allItemArr.get(l).getItem_id()),
													Integer.parseInt(db.getBusinessCategoryfromTypeId(recordArr.get(0)
															.getCustomer_typeid())),
													Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),
													Integer.parseInt(allEdsData.get(l)),
													getCurrentTimeStamp());

													String discountID = discountData[3];
													String discountType = discountData[4];

													// Entries of groupDiscTypeValueArr are
													// "groupId,value,type". Every entry whose group id
													// matches this item overrides fields 1 and 2 and
													// recomputes field 3.
													for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
														String[] parts = groupDiscTypeValueArr
																.get(p).split(",");
														if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
															returnDiscount[1] = parts[1];
															returnDiscount[2] = parts[2];

                                                            if(returnDiscount[2].equals("PERCENT")){
                                                                // PERCENT sets field 3 to base minus base*rate/100.
                                                                // For example, base 200 at rate 10 gives 200 - 20 =
                                                                // 180.
                                                                returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                        Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                                * Double.parseDouble(returnDiscount[1]) / 100)));
                                                            }
                                                            else if(returnDiscount[2].equals("VALUE")){
                                                                // VALUE multiplies the group value by this item's
                                                                // allEdsData entry before subtracting. For example,
                                                                // 3 * 5 = 15, so base 200 becomes 185.
                                                                double discValue = Double.parseDouble(allEdsData.get(l))
                                                                        * (Double.parseDouble(returnDiscount[1]));
                                                                returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                        Double.parseDouble(returnDiscount[0]) - discValue));
                                                            }
                                                            else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                                // WEIGHT, QTY and NULL keep the base with no
                                                                // reduction. Any other type leaves field 3 as
                                                                // calculateDiscount returned it.
                                                                returnDiscount[3] = returnDiscount[0];
                                                            }

															// For grouped items, slabSum also adds field 3 of
															// this group-adjusted result, on top of the value
															// added right after calculateDiscount.
															slabSum = slabSum + Double.parseDouble(returnDiscount[3].replaceAll(",", ""));
															// discountReturnArr is written here by item index l,
															// so it must hold one entry per item in allItemArr
															// order. The final pass reads it back the same way
															// with get(m).
															discountReturnArr.set(l,returnDiscount[0]
																			+ "," + returnDiscount[1]
																			+ "," + returnDiscount[2]
																			+ "," + returnDiscount[3] + "," + returnDiscount[4]);
														}
													}
										}
									}
								}
							} else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name().equals(
									allProductsArr.get(j).getProduct_name())) {
								// Reached only when this product's name differs from the previous
								// product's name. Consecutive same-name products are skipped.
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							}
						}
					}
				} else if (i > 0 && !allCompanyArr.get(i - 1).getCompany_name()
						.equals(allCompanyArr.get(i).getCompany_name())) {
					// Reached only when this company's name differs from the previous company's
					// name. A run of consecutive companies sharing a name is handled once, by its
					// first entry.
					for (int j = 0; j < allProductsArr.size(); j++) {
						if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {
							if (j == 0) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							} else if (j > 0 && !allProductsArr.get(j - 1).getProduct_name().equals(
									allProductsArr.get(j).getProduct_name())) {
								for (int l = 0; l < allItemArr.size(); l++) {
									if (allItemArr.get(l).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
										if (allItemArr.get(l).getItem_groupId().equals("0")) {
											String[] returnResult = calculateDiscount(allItemArr.get(l).getItem_id(),
													allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnResult[3]);
											discountReturnArr.add(returnResult[0] + "," + returnResult[1]
													+ "," + returnResult[2] + "," + returnResult[3] + "," +
													returnResult[4]);
										} else {
											String[] returnDiscount = calculateDiscount(
													allItemArr.get(l).getItem_id(), allEdsData.get(allEdIDs.indexOf(allItemArr.get(l).getItem_id())));
											slabSum = slabSum + Double.parseDouble(returnDiscount[3]);
											discountReturnArr.add(returnDiscount[0] + "," + returnDiscount[1]
													+ "," + returnDiscount[2] + "," + returnDiscount[3] + "," +
													returnDiscount[4]);
											for (int p = 0; p < groupDiscTypeValueArr.size(); p++) {
												String[] parts = groupDiscTypeValueArr
														.get(p).split(",");
												if (parts[0].equals(allItemArr.get(l).getItem_groupId())) {
													returnDiscount[1] = parts[1];
													returnDiscount[2] = parts[2];
                                                    if(returnDiscount[2].equals("PERCENT")){
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - ((Double.parseDouble(returnDiscount[0]))
                                                                        * Double.parseDouble(returnDiscount[1]) / 100)));
                                                    }
                                                    else if(returnDiscount[2].equals("VALUE")){
                                                        double discValue = Double.parseDouble(allEdsData.get(l))
                                                                * (Double.parseDouble(returnDiscount[1]));
                                                        returnDiscount[3] = String.valueOf(new DecimalFormat( "######.####" ).format(
                                                                Double.parseDouble(returnDiscount[0]) - discValue));
                                                    }
                                                    else if(returnDiscount[2].equals("WEIGHT") || returnDiscount[2].equals("QTY") || returnDiscount[2].equals("NULL")){
                                                        returnDiscount[3] = returnDiscount[0];
                                                    }
                                                    slabSum = slabSum
															+ Double.parseDouble(returnDiscount[3]);
													discountReturnArr.set(l,
															returnDiscount[0] + ","
																	+ returnDiscount[1]
																	+ ","
																	+ returnDiscount[2]
																	+ ","
																	+ returnDiscount[3] + "," + returnDiscount[4]);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// The result is always 0. Completion is signalled by onPostExecute, not by this value.
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread after doInBackground, so the second calculation starts only
			// once discounts and offers are all filled in.
			new CalculateSecondTO().execute();
		}
	}

    private class ExecuteFirstTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // The loader is shown and both buttons are disabled for the whole chain. None of the
            // grouping tasks here enables them again.
            activityLoader.setVisibility(View.VISIBLE);
            activityLoaderAnimation.start();

            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The loop runs one step past the end on purpose. Steps below size do the ordering
            // swaps, and the extra step at i == size runs the collecting pass once, after all
            // swaps are done.
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            // Only the group id at groupIndex is passed on, with the repeat list
                            // that lines up with gidItemsArr, gidQtyArr and gidPriceArr. When no
                            // item has a group, gidsArr is empty and nothing is called.
                            if ( groupIndex<gidsArr.size() )
                            {
                                indexOfAll(gidsArr.get(groupIndex), gidsRepeatArr);
                            }
                        }else{

                            // Only the exact string "0" is skipped. Such items go into none of the
                            // lists below.
                            if ( !allItemArr.get(s).getItem_groupId().equals("0") )
                            {
                                // A group id is added only when it differs from the previous
                                // item's id, and the previous item may have group "0". So groups
                                // 2, 2, 0, 2 add 2 twice, at s = 0 and s = 3. Equal ids are
                                // collapsed only when they sit next to each other.
                                if ( s==0 )
                                {
                                    gidsArr.add(allItemArr.get(s).getItem_groupId());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupId().equals(allItemArr.get(s-1).getItem_groupId()) )
                                    {
                                        gidsArr.add(allItemArr.get(s).getItem_groupId());
                                    }
                                }

                                // These four lists grow together, one entry per grouped item, so
                                // the same index refers to the same item in each.
                                gidItemsArr.add(allItemArr.get(s).getItem_id());
                                gidsRepeatArr.add(allItemArr.get(s).getItem_groupId());
                                // The quantity is found by item id through allEdIDs, not by
                                // position s. If the id is missing, indexOf gives -1 and get
                                // throws IndexOutOfBoundsException.
                                gidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                gidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        // For the same product, move the item with the lower group id ahead
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupId())>Integer.parseInt(allItemArr.get(s).getItem_groupId()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            allItemArr.set(i, allItemArr.get(s));
                            allItemArr.set(s, imTmp);

                            String qtyN = allEdsData.get(i);
                            allEdsData.set(i, allEdsData.get(s));
                            allEdsData.set(s, qtyN);

                            String ids = allEdIDs.get(i);
                            allEdIDs.set(i, allEdIDs.get(s));
                            allEdIDs.set(s, ids);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Each task starts the next one from onPostExecute, so the four grouping passes run
            // one after another and never overlap.
            new ExecuteSecondTOGroup().execute();
        }
    }

    private class ExecuteSecondTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // The second grouping pass runs here in onPreExecute, so it runs on the main thread,
            // while its doInBackground does nothing.
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( secondGroupIndex<secondGidsArr.size() )
                            {
                                secondIndexOfAll(secondGidsArr.get(secondGroupIndex), secondGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by the
                            // discount-offer group id.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOffer().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    secondGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOffer().equals(allItemArr.get(s-1).getItem_groupIdDiscountOffer()) )
                                    {
                                        secondGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                    }
                                }

                                secondGidItemsArr.add(allItemArr.get(s).getItem_id());
                                secondGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOffer());
                                secondGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                secondGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOffer())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOffer()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new ExecuteThirdTOGroup().execute();
        }
    }

    private class ExecuteThirdTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( thirdGroupIndex<thirdGidsArr.size() )
                            {
                                thirdIndexOfAll(thirdGidsArr.get(thirdGroupIndex), thirdGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by
                            // getItem_groupIdDiscountOfferActiv.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActiv().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    thirdGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActiv().equals(allItemArr.get(s-1).getItem_groupIdDiscountOfferActiv()) )
                                    {
                                        thirdGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                    }
                                }

                                thirdGidItemsArr.add(allItemArr.get(s).getItem_id());
                                thirdGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActiv());
                                thirdGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                thirdGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOfferActiv())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOfferActiv()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new ExecuteFourthTOGroup().execute();
        }
    }

    private class ExecuteFourthTOGroup extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            for (int i=0; i<=allItemArr.size(); i++)
            {
                if ( i==allItemArr.size() )
                {
                    for (int s=0; s<=allItemArr.size(); s++) {

                        if ( s==allItemArr.size() )
                        {
                            if ( fourthGroupIndex<fourthGidsArr.size() )
                            {
                                fourthIndexOfAll(fourthGidsArr.get(fourthGroupIndex), fourthGidsRepeatArr);
                            }
                        }else{

                            // This uses the same collecting rules as the first pass, keyed by
                            // getItem_groupIdDiscountOfferActivPlus.
                            if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus().equals("0") )
                            {
                                if ( s==0 )
                                {
                                    fourthGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                }else{
                                    if ( !allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus().equals(allItemArr.get(s-1).getItem_groupIdDiscountOfferActivPlus()) )
                                    {
                                        fourthGidsArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                    }
                                }

                                fourthGidItemsArr.add(allItemArr.get(s).getItem_id());
                                fourthGidsRepeatArr.add(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus());
                                fourthGidQtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(s).getItem_id())));
                                fourthGidPriceArr.add(allItemArr.get(s).getItem_unit_price());
                            }

                        }

                    }
                }else{
                    for (int s=i+1; s<allItemArr.size(); s++) {
                        if ( Integer.parseInt(allItemArr.get(i).getItem_groupIdDiscountOfferActivPlus())>Integer.parseInt(allItemArr.get(s).getItem_groupIdDiscountOfferActivPlus()) && Integer.parseInt(allItemArr.get(i).getItem_productid())==Integer.parseInt(allItemArr.get(s).getItem_productid()) )
                        {
                            ItemModel imTmp = allItemArr.get(i);
                            String qtyN = allEdsData.get(i);
                            String ids = allEdIDs.get(i);
                        }
                    }
                }
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The last grouping pass hands over to CalculateFirstTO, so all four sets of group
            // lists are filled before it starts.
            new CalculateFirstTO().execute();
        }
    }
}
