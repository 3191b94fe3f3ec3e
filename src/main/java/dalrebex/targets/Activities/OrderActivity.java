/*
 * Lets the user enter quantities, and unit prices, for each item of one company's products for the
 * customer whose id sits in preferences, then passes the entries to SummaryActivity. onCreate
 * reads customer, companies and products from DatabaseHandler, sets icon and button text from the
 * orderDeliveryStatus extra, and starts CreateView, which loads the items off the main thread and
 * builds one recycler section per product. Touching a field swaps the continue button for an
 * in-app number keyboard. The continue button walks quantity and price fields by shared index,
 * checks stock for floor-stock and spot-sale orders, and sends three parallel string lists on.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cruxlab.sectionedrecyclerview.lib.SectionedAdapter;

import dalrebex.targets.Adapters.BaseAdapter;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderActivity extends Activity implements    AdapterView.OnItemClickListener{

    public static final String TAG ="placeOrderTag";
    ImageView homeBtn;
    TextView selectCompanyTxt,nameTxt;
    private CustomKeyboardView mKeyboardView;
    private Keyboard mKeyboard;
    Button orderContinueBtn;
    LinearLayout selectedBusinessLayout;
    TextView businessNameTxt,businessAddressTxt;
    DatabaseHandler db;
    SharedPreferences pref;
    /**
     * Preferences file holding the customer id under "id", the licence id and any pending message
     * under "custom_toast_message"; it is opened in private mode.
     */
    String prefName = "IVY_Traders";
    SharedPreferences.Editor editor;
    RecyclerView itemsRecyclerView;
    View itemBottomLine;
    Typeface helvetica45Face,helvetica55Face,helvetica25Face,helvetica65Face;


    TextView customDialogTxt;
    RelativeLayout customDialogLayout;

    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;

    ImageButton dialogTickBtn, dialogCrossBtn;


    ArrayList<ProductModel> allProductsArr;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * Customer records for the id in preferences; every use reads only element 0, so the list must
     * not be empty. It is reloaded in onCreate and again in each onResume.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    int productNameCurrentIndex=0;
    int productNameMessageCount=0;

    /**
     * Company whose products are listed: the selectedCompanyId extra, or the first company when
     * that extra is empty.
     */
    String selectedCompanyId="";

    /**
     * Stays null if MediaPlayer.create fails, which is why onDestroy checks it before releasing.
     */
    MediaPlayer tickSound=null;


    //variables for cursor
    int selectedED=0;

    //list of all edit texts

    List<TextView> allEds;
    /**
     * Split quantity field lists, allocated in onCreate; the item rows built in onPostExecute go
     * only into allEds and allItemUnitPriceEds.
     */
    List<EditText> allCtnEds;
    List<EditText> allPcsEds;
    List<EditText> allBoxEds;

    List<TextView> allStockValueTxt;

    List<TextSwitcher> allProductNameTxts;
    List<ViewFlipper> allViewFlippers;


    int index;
    ArrayList<String> cursorItemIDs;


    /**
     * Three lists that stay parallel while being built: item id, quantity string (or remaining
     * stock for floor-stock orders) and unit price string. The continue button replaces them on
     * every press, so a press aborted by a stock or price check leaves partly filled lists that
     * the next press discards.
     */
    ArrayList<String> allEdIDs;
    ArrayList<String> allEdsData;
    ArrayList<String> allEdsUnitPrices;

    /**
     * Set only for an UPDATE order; its fields are copied into the summary intent when that order
     * is continued.
     */
    OrderSummaryModel orderSummaryModel;
    ArrayList<OrderSummaryItemModel> orderSummaryItemArr;

    int iterator=0;

    int count=0;

    /**
     * Distributor licence from preferences; it selects the item prices in CreateView.
     */
    String licenseId = "";

    Typeface RobotoCondensed,RobotoLight;
    Typeface helveticaLt;


    /**
     * Unit price fields, index-aligned with allEds: both are appended together per item, so index
     * a in one list and index a in the other belong to the same item.
     */
    List<TextView> allItemUnitPriceEds;
    List<TextView> allItemNameTxts;
    List<LinearLayout> allCompanyViews;

    ImageButton nextBtn, previousBtn;
    List<ImageButton> allNextBtns,allPrevBtns;

    List<RelativeLayout> allProductTextSwitcherLayout;

    double total=0;

    ImageView orderTypeImg;
    TextSwitcher productNameTxt;
    RelativeLayout productTextSwitcherLayout;
    ViewFlipper viewFlipper;
    ItemModel stockItem;

    BaseAdapter sectionAdapter;

    TextView itemNameTxt,stockValueTxt,unitPriceTxt;
    TextView quantityTxt;
    EditText itemQuantityCtnET,itemQuantityBoxET,itemQuantityPcsET;

    TextView itemQuantityET,itemUnitPriceTxt;

    /**
     * Business name and address views are filled here and refreshed in onResume, because the
     * stored customer may change while another screen is on top.
     */
    LinearLayout itemsTableContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the system keyboard hidden; the fields get numbers from the CustomKeyboardView set
        // up below instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_order_new);
        pref = getSharedPreferences(prefName, 0); // 0 - for private mode
        db = new DatabaseHandler(this);

        tickSound = MediaPlayer.create(OrderActivity.this, R.raw.tick_sound);

        recordArr = new ArrayList<>();
        // The customer id stored under "id" picks the record shown in the header and used for
        // category and discount lookups.
        recordArr = db.getCustomerRecord(pref.getString("id", ""));


        // Empty when no licence is stored; it is passed unchanged to the item query.
        licenseId = pref.getString("license_id","");



        helvetica55Face= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica25Face= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        RobotoCondensed = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        helveticaLt= Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");


        // The toast layout is an in-screen banner, not an Android Toast; it starts hidden and each
        // message shown in it is hidden again by a delayed runnable or by its close button.
        toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);

        toastTxt = (TextView)findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);


        toastCloseBtn = (ImageButton)findViewById(R.id.toast_close_btn);
        // Closing the banner also clears the stored message so onResume does not show it again.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toastLayout.getVisibility()==View.VISIBLE)
                {
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message","").apply();
                }
            }
        });


        // Leave-screen confirmation: the home button and Back (when the keyboard is hidden) show
        // it, the tick ends the activity and the cross hides it again.
        customDialogLayout = (RelativeLayout)findViewById(R.id.custom_dialog_layout);
        customDialogLayout.setVisibility(View.GONE);

        customDialogTxt = (TextView)findViewById(R.id.dialog_txt);
        customDialogTxt.setTypeface(helvetica45Face);

        dialogTickBtn = (ImageButton)findViewById(R.id.dialog_tick_btn);
        dialogCrossBtn = (ImageButton)findViewById(R.id.dialog_cross_btn);
        dialogCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.GONE);
            }
        });

        dialogTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeBtn = (ImageView)findViewById(R.id.home_btn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.VISIBLE);
            }
        });


        // The launching intent must carry orderDeliveryStatus; this and each later status check
        // call equalsIgnoreCase on it directly. UPDATE loads the existing order and its items by
        // the order_id extra.
        if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")){
            orderSummaryModel = new OrderSummaryModel();
            orderSummaryModel = db.getOrderSummary(getIntent().getStringExtra("order_id"));
            orderSummaryItemArr = new ArrayList<>();
            orderSummaryItemArr = db.getOrderSummaryItem(getIntent().getStringExtra("order_id"));

        }

        //to store ids of all edit texts
        allEds = new ArrayList<>();
        allCtnEds = new ArrayList<>();
        allBoxEds = new ArrayList<>();
        allPcsEds = new ArrayList<>();


        allItemUnitPriceEds = new ArrayList<>();
        allStockValueTxt = new ArrayList<>();
        allEdIDs = new ArrayList<>();
        allEdsData = new ArrayList<>();
        allEdsUnitPrices = new ArrayList<>();

        //all scrolling indicators
        allItemNameTxts = new ArrayList<>();
        allCompanyViews = new ArrayList<>();
        allNextBtns = new ArrayList<>();
        allPrevBtns = new ArrayList<>();
        allProductNameTxts = new ArrayList<>();
        allProductTextSwitcherLayout = new ArrayList<>();
        allViewFlippers = new ArrayList<>();

        selectCompanyTxt = (TextView)findViewById(R.id.select_company_txt);
        selectCompanyTxt.setTypeface(helvetica65Face);



        orderTypeImg = (ImageView)findViewById(R.id.order_type_icon);

        // The status picks the header icon; NEW, UPDATE and TERTIARYSALE share the new-order icon,
        // and any other status falls to the stock or expiry icon.
        if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("NEW")||getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE"))
        {
            orderTypeImg.setImageResource(R.drawable.new_box);
        }
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("RETURN"))
        {
            orderTypeImg.setImageResource(R.drawable.return_box);
        }
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("DAMAGED"))
        {
            orderTypeImg.setImageResource(R.drawable.damage_box);
        }
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT"))
        {
            orderTypeImg.setImageResource(R.drawable.camera_icon);
        }
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE"))
        {
            orderTypeImg.setImageResource(R.drawable.spot_sale_icon);
        }
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("TERTIARYSALE"))
        {
            orderTypeImg.setImageResource(R.drawable.new_box);
        }
        else {
            if(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true"))
            {
                orderTypeImg.setImageResource(R.drawable.stock_icon);
            }
            else {
                orderTypeImg.setImageResource(R.drawable.expire_box);
            }

        }
        // A floor-stock order gets the stock icon whatever its status, overriding the choice
        // above.
        if(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true"))
        {
            orderTypeImg.setImageResource(R.drawable.stock_icon);
        }

        allCompanyArr = new ArrayList<CompanyModel>();
        allProductsArr = new ArrayList<>();
        allItemArr = new ArrayList<>();

        // The company list must hold at least one entry when the selectedCompanyId extra is empty,
        // because element 0 is then read.
        allCompanyArr = db.getAllCompanyRecord();



        // In the empty-id branch the company name label is not set; with a given id, a matching
        // company's name is shown, and with no match the label stays unchanged.
        if(getIntent().getStringExtra("selectedCompanyId").equals(""))
        {
            selectedCompanyId = String.valueOf(allCompanyArr.get(0).getCompany_id());
        }
        else
        {
            selectedCompanyId = getIntent().getStringExtra("selectedCompanyId");

            for(int i=0;i<allCompanyArr.size();i++)
            {
                if(allCompanyArr.get(i).getCompany_id().equals(selectedCompanyId))
                {
                    selectCompanyTxt.setText(allCompanyArr.get(i).getCompany_name());
                }
            }
        }
        // Products are read on the main thread; their items are loaded later in CreateView.
        allProductsArr = db.getProducts(selectedCompanyId);


        itemsRecyclerView = (RecyclerView) findViewById(R.id.items_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        itemsRecyclerView.setLayoutManager(layoutManager);
        itemsRecyclerView.setHasFixedSize(false);


        selectedBusinessLayout = (LinearLayout)findViewById(R.id.selected_business_layout);
        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        // Requires at least one customer record for the stored id; the same access repeats in
        // onResume, CreateView and the discount and offer lookups.
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);
        businessAddressTxt = (TextView)findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);




        // Create the Keyboard
        mKeyboard = new Keyboard(this, R.xml.keyboard);

        // Lookup the KeyboardView
        mKeyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);

        // Attach the keyboard to the view
        mKeyboardView.setKeyboard(mKeyboard);

        // Install the key handler
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));




        // The continue button is labelled by the same status chain as the icon; a floor-stock
        // order again overrides the label at the end.
        orderContinueBtn = (Button)findViewById(R.id.order_continue_btn);
        orderContinueBtn.setTypeface(helvetica65Face);

        orderContinueBtn.setVisibility(View.VISIBLE);
        if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("NEW"))
        {orderContinueBtn.setText("Place New Order");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE"))
        {orderContinueBtn.setText("Update Order");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("RETURN"))
        {orderContinueBtn.setText("Book Returns");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("DAMAGED"))
        {orderContinueBtn.setText("Book Damages");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("MERCHANT"))
        {orderContinueBtn.setText("Book Merchant Order");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE"))
        {orderContinueBtn.setText("Book Spot Sale");}
        else if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("TERTIARYSALE"))
        {orderContinueBtn.setText("Book Tertiary Sale");}
        else {
            if(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true"))
            {
                orderContinueBtn.setText("Book Floor Stock");
            }
            else {
                orderContinueBtn.setText("Book Expiries");
            }

        }
        if(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true"))
        {
            orderContinueBtn.setText("Book Floor Stock");
        }
        // Pressing continue rebuilds the three parallel lists from the fields and either shows a
        // banner message or starts SummaryActivity.
        orderContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Create list of available Items

                allEdIDs = new ArrayList<>();
                allEdsData = new ArrayList<>();
                allEdsUnitPrices = new ArrayList<>();

                // The loop runs one step past the last field: indices below the size check a
                // field, and the final index, equal to the size, decides what to do with the
                // gathered lists.
                for (int a=0;a<=allEds.size();a++)
                {
                    if(a == allEds.size()){
                        //intent to order summary
                        if(allEdsData.size() == 0)
                        {
                            // Please select atleast on item
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Please select at least one item.");
                            // The Handler is created on the UI thread, so the runnable hides the
                            // banner there after five seconds and clears the stored message.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                    pref.edit().putString("custom_toast_message","").apply();
                                }
                            }, 5000);
                        }
                        else
                        {
                            Intent intent = new Intent(OrderActivity.this,SummaryActivity.class);
                            intent.putStringArrayListExtra("allEdIDs", allEdIDs);
                            intent.putStringArrayListExtra("allEdsData",allEdsData);
                            intent.putStringArrayListExtra("allEdsUnitPrices",allEdsUnitPrices);
                            // The selectedCompanyId extra is forwarded as this screen received it,
                            // not the selectedCompanyId field.
                            intent.putExtra("selectedCompanyId",getIntent().getStringExtra("selectedCompanyId"));
                            intent.putExtra("orderDeliveryStatus",getIntent().getStringExtra("orderDeliveryStatus"));
                            // For an UPDATE order the existing order's ids, employee, sale date
                            // and discount are passed on; last_updated_by is filled with the
                            // order's employee id.
                            if(getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")){
                                intent.putExtra("order_id",orderSummaryModel.getOrderSummary_id());
                                intent.putExtra("customer_tempid",orderSummaryModel.getOrderSummary_customerTempId());
                                intent.putExtra("emp_id",orderSummaryModel.getOrderSummary_empid());
                                intent.putExtra("last_updated_by",orderSummaryModel.getOrderSummary_empid());
                                intent.putExtra("tempId",orderSummaryModel.getOrderSummary_tempId());
                                intent.putExtra("saleDate",orderSummaryModel.getOrderSummary_saledate());
                                intent.putExtra("disc_value",orderSummaryModel.getOrderSummary_discpercentage());
                                intent.putExtra("disc_type",orderSummaryModel.getOrderSummary_disctype());
                            }
                            intent.putExtra("checkInTime",getIntent().getStringExtra("checkInTime"));
                            intent.putExtra("checkInLocation",getIntent().getStringExtra("checkInLocation"));
                            // The journey plan starts this screen with its customer; the summary
                            // and the invoice read them from here on.
                            if(getIntent().getStringExtra("Activity") != null){
                                intent.putExtra("Activity",getIntent().getStringExtra("Activity"));
                                intent.putExtra("customer",getIntent().getSerializableExtra("customer"));
                            }
                            startActivity(intent);
                        }




                    }
                    else {
                        // if quantity is empty
                        if(allEds.get(a).getText().toString().length()==0){

                        }
                        // if quantity is 0 and order type is not floor stock
                        else if(allEds.get(a).getText().toString().equalsIgnoreCase("0") && !(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true")))
                        {
                            continue;
                        }
                        else {
                            // The id is added before the stock checks; a failing check returns
                            // from onClick and ends the loop.
                            allEdIDs.add(String.valueOf(allEds.get(a).getId()));

                            if(getIntent().hasExtra("isStockOrder") && getIntent().getStringExtra("isStockOrder").equalsIgnoreCase("true"))
                            {
                                // If stock order
                                String itemStock = db.getItemStock(String.valueOf(allEds.get(a).getId()));
                                if(itemStock.isEmpty()) itemStock = "0";
                                // A recorded stock of 0 stops the press unless the entered count
                                // is also 0; the entered text must parse as an int for the
                                // comparison that follows.
                                if((itemStock.isEmpty() || itemStock.equalsIgnoreCase("0")) && !(allEds.get(a).getText().toString().equalsIgnoreCase("0")))
                                {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Unable to proceed.\nAvailable stock of "+db.getItemNameOnly(String.valueOf(allEds.get(a).getId()))+" is 0.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                            pref.edit().putString("custom_toast_message","").apply();
                                        }
                                    }, 5000);
                                    return;
                                }
                                else if(Integer.parseInt(itemStock) < Integer.parseInt(allEds.get(a).getText().toString()))
                                {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Unable to proceed.\nAvailable stock of "+db.getItemNameOnly(String.valueOf(allEds.get(a).getId()))+" is less than entered quantity.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                            pref.edit().putString("custom_toast_message","").apply();
                                        }
                                    }, 5000);
                                    return;
                                }
                                else
                                {
                                    // Stores the stock left after the entered count, not the count
                                    // itself: stock "12" and entry "5" give "7"; stock "5" and
                                    // entry "0" give "5".
                                    allEdsData.add(String.valueOf(Integer.parseInt(itemStock)-Integer.parseInt(allEds.get(a).getText().toString())));
                                    allEdsUnitPrices.add(allItemUnitPriceEds.get(a).getText().toString());
                                }
                            }
                            else if((allItemUnitPriceEds.get(a).getText().toString().isEmpty() || allItemUnitPriceEds.get(a).getText().toString().length()==0)){
                                toastLayout.setVisibility(View.VISIBLE);
                                toastTxt.setText("Unit price of "+db.getItemNameOnly(String.valueOf(allEds.get(a).getId()))+" is empty. Please enter unit price.");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toastLayout.setVisibility(View.GONE);
                                        pref.edit().putString("custom_toast_message","").apply();
                                    }
                                }, 4000);
                                return;
                            }
                            else if(getIntent().hasExtra("isSpotSale") && getIntent().getStringExtra("isSpotSale").equalsIgnoreCase("true"))
                            {
                                String itemStock = db.getSpotSaleItemStock(String.valueOf(allEds.get(a).getId()));
                                if(itemStock.isEmpty() || itemStock.equalsIgnoreCase("0"))
                                {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Unable to proceed.\nAvailable stock of "+db.getItemNameOnly(String.valueOf(allEds.get(a).getId()))+" is 0.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                            pref.edit().putString("custom_toast_message","").apply();
                                        }
                                    }, 3000);
                                    return;
                                }
                                else if(Integer.parseInt(itemStock) < Integer.parseInt(allEds.get(a).getText().toString()))
                                {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Unable to proceed.\nAvailable stock of "+db.getItemNameOnly(String.valueOf(allEds.get(a).getId()))+" is less than entered quantity.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                            pref.edit().putString("custom_toast_message","").apply();
                                        }
                                    }, 3000);
                                    return;
                                }
                                else
                                {
                                    // A spot sale within stock passes the quantity as entered:
                                    // stock "10" and entry "4" store "4".
                                    allEdsData.add(allEds.get(a).getText().toString());
                                    allEdsUnitPrices.add(allItemUnitPriceEds.get(a).getText().toString());
                                }
                            }
                            else {
                                // New, update, return, damage and other orders pass the entered
                                // quantity and price as they are.
                                allEdsData.add(allEds.get(a).getText().toString());
                                allEdsUnitPrices.add(allItemUnitPriceEds.get(a).getText().toString());
                            }


                        }

                    }
                }

            }
        });

        // Started last so the field lists and the continue button exist before CreateView uses
        // them.
        new CreateView().execute();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
    private class CreateView extends AsyncTask<String,Integer,Integer>{

        String businessCategoryId;

        @Override
        protected void onPreExecute() {
            // Disabled until onPostExecute has filled the field lists, so a press cannot walk a
            // partly built screen.
            orderContinueBtn.setEnabled(false);
            // The category is read once here on the main thread and then used by doInBackground.
            businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        }

        /**
         * Reads the items of every product of the selected company with the customer's category
         * price for this distributor (licence), product after product.
         */
        @Override
        protected Integer doInBackground(String... strings) {
            for (ProductModel product : allProductsArr) {
                // Items are appended in product order; allItemArr is not cleared, so the task
                // relies on running once per activity.
                allItemArr.addAll(db.getItems(product.getProduct_id(), businessCategoryId, licenseId));
            }

            return 0;
        }

        /**
         * One section per product, one row per item. Each item gets its unit price and quantity
         * fields once, in allItemUnitPriceEds and allEds at the same index; the quantity field's
         * id is the item id, as the continue button reads it.
         */
        @Override
        protected void onPostExecute(Integer result) {
            SectionedAdapter sectionedAdapter = new SectionedAdapter();
            for (ProductModel product : allProductsArr) {
                ArrayList<ItemModel> productItems = new ArrayList<>();
                Map<String, View> itemFields = new HashMap<>();
                for (ItemModel item : allItemArr) {
                    if (!item.getItem_productid().equals(product.getProduct_id())) {
                        continue;
                    }
                    // Rows are inflated without attaching; the adapter receives them through the
                    // itemFields map keyed by item id.
                    View fields = getLayoutInflater().inflate(R.layout.order_item_fields, itemsRecyclerView, false);
                    EditText unitPriceEd = (EditText) fields.findViewById(R.id.item_unit_price_et);
                    unitPriceEd.setText(item.getItem_unit_price());
                    EditText quantityEd = (EditText) fields.findViewById(R.id.item_quantity_et);
                    // The item id must parse as an int; the continue button reads it back through
                    // getId to look up stock and names.
                    quantityEd.setId(Integer.parseInt(item.getItem_id()));
                    for (EditText field : new EditText[]{unitPriceEd, quantityEd}) {
                        // Both fields share the touch and key listeners, so either one opens the
                        // custom keyboard.
                        field.setOnTouchListener(showKeyboard);
                        field.setOnKeyListener(keyboardDone);
                    }
                    allItemUnitPriceEds.add(unitPriceEd);
                    allEds.add(quantityEd);
                    productItems.add(item);
                    itemFields.put(item.getItem_id(), fields);
                }
                sectionAdapter = new BaseAdapter(product.getProduct_name(), productItems, itemFields);
                sectionedAdapter.addSection(sectionAdapter);
            }
            itemsRecyclerView.setAdapter(sectionedAdapter);
            orderContinueBtn.setEnabled(true);
        }
    }

    /**
     * Touching a price or quantity field gives it the focus and shows the number keyboard in place
     * of the continue button; the keyboard's keys then reach the focused field.
     */
    private final View.OnTouchListener showKeyboard = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            v.requestFocus();
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.GONE);
            // Returning true consumes the touch, so the field's own touch handling does not run;
            // focus is given here by hand so the keyboard's keys reach this field.
            return true;
        }
    };

    /**
     * The keyboard's Done key closes it as Back does.
     */
    private final View.OnKeyListener keyboardDone = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Other keys return false so the focused field handles them itself; only
            // Keyboard.KEYCODE_CANCEL is taken over.
            if (keyCode != Keyboard.KEYCODE_CANCEL) {
                return false;
            }
            onBackPressed();
            return true;
        }
    };

    /**
     * quantity and the business category id must parse as int, or
     * NumberFormatException is thrown. The slab lookup is matched against the current local time.
     */
    public ArrayList<String> calculateDiscount(String quantity){
        ArrayList<String> discountAvailable = new ArrayList<>();

        // The category id comes from the customer type; the customer id passes through
        // Utils.discountCustomerId before the slab query.
        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        discountAvailable = db.getDiscountSlabs(Integer.parseInt(quantity),Integer.parseInt(businessCategoryId),Utils.discountCustomerId(recordArr.get(0).getCustomer_id()),getCurrentTimeStamp());
        return discountAvailable;
    }

    /**
     * Offer slabs match quantity, customer category and the current time but not the customer;
     * both numbers must parse as int.
     */
    public ArrayList<String> calculateOffer(String quantity){
        ArrayList<String> offerAvailable = new ArrayList<>();

        String businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());
        offerAvailable = db.getOfferSlabs(Integer.parseInt(quantity),Integer.parseInt(businessCategoryId),getCurrentTimeStamp());

        return offerAvailable;
    }


    /**
     * Local time in the default time zone, with a four-digit year and a 24-hour clock, the form
     * the slab queries compare with; returns null if formatting throws.
     */
    public static String getCurrentTimeStamp(){
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date());
            return currentTimeStamp;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void onDestroy() {
        // Releasing frees the player's native resources; the field is nulled so it is not released
        // twice.
        if(tickSound != null) { tickSound.release(); tickSound = null; }
        super.onDestroy();
    }
    public static String formattedDateFromString(String dateString) {

        // The input uses a 12-hour hour field; a parse failure returns an empty string rather than
        // throwing. Output is the weekday, then the day, month name and year.
        String inputFormat = "yyyy-MM-dd hh:mm:ss";
        String outputFormat = "EEEE - d MMMM yyyy";

        SimpleDateFormat inputFormater = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat outputFormater = new SimpleDateFormat(outputFormat, Locale.getDefault());
        String formattedDate = "";
        try {
            Date date = inputFormater.parse(dateString);
            formattedDate = outputFormater.format(date);
        } catch (Exception e) {

        }

        return formattedDate;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the customer here keeps the header in step with changes made on other screens.
        recordArr = new ArrayList<>();
        recordArr = db.getCustomerRecord(pref.getString("id",""));

        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());

        // A non-empty stored message is shown for three seconds and then cleared; an empty or
        // missing one shows nothing.
        if(pref.contains("custom_toast_message"))
        {
            if(pref.getString("custom_toast_message","").length()==0)
            {
            }
            else {
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText(pref.getString("custom_toast_message",""));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                        pref.edit().putString("custom_toast_message","").apply();
                    }
                }, 3000);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the number keyboard and brings back the continue button; with the
        // keyboard hidden it asks for confirmation instead of leaving.
        if(mKeyboardView.getVisibility()==View.VISIBLE)
        {
            mKeyboardView.setVisibility(View.GONE);
            orderContinueBtn.setVisibility(View.VISIBLE);
        }
        else {
            customDialogLayout.setVisibility(View.VISIBLE);
        }
    }
}
