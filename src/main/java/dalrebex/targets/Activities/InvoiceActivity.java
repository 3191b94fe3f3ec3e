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

public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {

    String signOutURL = "";
    TextView settingsTxt, unsyncedOrdersTxt, myProfileTxt, unsyncedDeliveriesTxt,userGuideTxt, contactDeveloperTxt,
            assignedAreasTxt, todaysSaleTxt, stockReportTxt;
    Button signoutBtn;

    LinearLayout invoiceContainer, selectedBusinessLayout, dateBtn;
    FrameLayout creditBtn, chequeBtn, depositDateBtn;

    // Interact with the keyboard
    private Keyboard mKeyboard;
    private CustomKeyboardView mKeyboardView;


    //sidemenu
    RelativeLayout unsyncedOrdersBtn, unsyncedDeliveriesBtn,assignedAreasBtn,myProfileBtn, todaysSaleBtn, stockReportBtn, myPerformanceBtn, userGuideBtn, contactDeveloperBtn,
            settingsBtn;
    RelativeLayout ccbuttonsLayout, paymentLayout, chequeLayout, depositDateLayout,
            customDialogLayout, bankLayout;

    FrameLayout cashBtn, activityLoaderLayout;
    TextView cashTxt, creditTxt, chequeTxt, depositDateTxt;

    TextView paymentTxt, paymentZeroTxt;

    EditText notesET, paymentValueET, chequeNumberValueET;

    ExpandableListView bankNamesExpList;

    ListView listview;
    ScrollView invoiceScrollView;
    //Adapter
    BankNamesCustomExpAdapter bankNamesListAdapter;
    List<String> bankListDataHeader;
    HashMap<String, List<String>> bankListDataChild;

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

    CountDownTimer addCustomertimer, placeOrderTimer;
    ImageView animImg;

    OrdersListAdapter adapter;

    AnimationDrawable frameAnimationOne,frameAnimation;

    private static final String ACTION_SMS_SENT = "111",
            ACTION_SMS_DELIVERED = "222";
    public static final String TAG = "placeOrderTag",
            PLACE_ORDER_TAG = "orderTag";

    byte[] decodedString;
    Bitmap decodedByte;

    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    ArrayList<String> offerReturnArr,
            discountReturnArr,
            discountReturnArr1,
            secondDiscountReturnArr,
            sumDiscountReturnArr,
            secondDiscountArr,
            thirdDiscountReturnArr,
            fourthDiscountReturnArr;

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

    ArrayList<ItemModel> allItemArr;

    ArrayList<CompanyModel> allCompanyArr;

    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();

    ArrayList<ProductModel> allProductsArr;

    HashMap<String, String> focHashMap;

    GPSTracker gpsTracker;

    JSONObject mainObj = new JSONObject();
    JSONArray orderinvoiceArray = new JSONArray();

    JSONArray itemsOrderArr = new JSONArray();

    ArrayList<Item> items = new ArrayList<>();

    String[] totalTemp;

    ArrayList<String> allSelectedCompanyIDs;

    MediaPlayer tickSound = null;

    String updateURL = "";
    String currentLat = "";
    String currentLon = "";
    int count = 0;

    String licenseId = "", empId = "";

    ImageView homeBtn;

    ArrayList<OrderModel> ordersStringArr;

    RelativeLayout myOrdersBtn;
    TextView myOrdersTxt, myPerformanceTxt;
    Typeface RobotoLight, RobotoCondensed, helvetica25Face, helvetica45Face, helveticaLt, helvetica65Face, helvetica55Face;

    LockableScrollView parentScroll;

    Uri imageUri;

    String totalOfItemPurchasedPrice = "";
    String selectedComment = "";

    String dateTime = "", hour = "", minute = "";

    String customer_tempid = "";
    String imageClicked = "";

    LinearLayout paymentButtonsLayout;

    private final int WRITE_EXTERNAL_PERMISSION_CODE = 25;
    private final int CAMERA_PERMISSION_CODE = 26;
    long mLastClickTime = 0;

    Button addPicturesBtn;

    ImageView selectPhotoOne, selectPhotoTwo, selectPhotoThree, selectPhotoFour;

    String orderTempId = "";

    String businessCategoryId = "";

    String gstPercent = "", ntnPercent = "";

    List<TextView> allTxts;
    List<EditText> allEds;

    List<TextView> amountWithoutTxt, amountAfterTxt;

    double invoiceTotalAfterActivDisc = 0,
            invoiceTotalAfterActivPlusDisc = 0,
            invoiceTotalGST = 0,
            invoiceTotalAdvanceTax = 0,
            invoiceTotalAfterTax = 0;
    int invoiceTotalQty = 0;

    String paymentMode="";

    String selectedBank = "";
    String chequeDate = "";

    double amountAfterTO = 0;


    //Receive Broadcasting
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Rebuilds the orders list from the database on every broadcast, replacing items,
        // ordersStringArr and the adapter instead of updating them in place.
        @Override
        public void onReceive(Context context, Intent intent) {

            ordersStringArr = new ArrayList<>();
            items = new ArrayList<>();
            ordersStringArr = db.getOrders();

            // Reversed, so rows appear in the opposite order to db.getOrders(). Grouping below
            // only merges orders whose dates are next to each other after this step, so a date
            // that comes back later gets a second header.
            Collections.reverse(ordersStringArr);

            // The bound is inclusive on purpose: the extra pass at i == size attaches the adapter
            // once every row is built. With no orders only that pass runs, so an empty list is set
            // and get(0) is never reached.
            for (int i = 0; i <= ordersStringArr.size(); i++) {

                if (i == ordersStringArr.size()) {
                    // Built only after the loop has added every row, so the adapter gets the full
                    // items list together with the orders it came from.
                    adapter = new OrdersListAdapter(InvoiceActivity.this, items, ordersStringArr);
                    listview.setAdapter(adapter);
                } else {
                    // The first order always opens a section, since there is no earlier date to
                    // compare it with.
                    if (i == 0) {
                        items.add(new OrderSection(ordersStringArr.get(0).getOrder_date()));
                        items.add(new OrderItem(ordersStringArr.get(0).getOrder_business_id(), ordersStringArr.get(0).getOrder_poststatus(),ordersStringArr.get(0).getOrder_id()));
                    }

                    if (i > 0) {
                        // Dates are compared as strings with equals, so every order from the
                        // second on needs a non-null date, and two spellings of the same day make
                        // two sections. For example, dates A, A, B give: header A, order, order,
                        // header B, order.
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
}
