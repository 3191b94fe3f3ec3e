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
    List<TextView> allItemNameTxt,allQtyTxt,allPriceTxt,allTotalTxt,allSchemeQtyTxt,allTotalDiscTypeTxts,amountWithoutDiscTxt,amountAfterDiscTxt;
    List<EditText> allEds,allQtyArr,allGroupDiscEds,allTotalDiscEds;
    DatabaseHandler db;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * All these lists hold strings, so numeric use needs parsing first, and a non-numeric entry
     * fails when it is parsed.
     */
    ArrayList<String> allEdsData,allEdIDs,quantityArr,allSelectedCompanyIDs,allEdsUnitPrices,allTotalArr,isGstArr,qtyArr,isAdvanceTaxArr,allSchemeQtyArr;
    ArrayList<String> fourthGidsRepeatArr,fourthGroupSumArr,fourthGroupDiscOfferTypeValueArr,fourthGidsArr,fourthGidItemsArr,fourthGidQtyArr,fourthDiscountReturnArr,fourthGroupPriceSumArr,fourthGidPriceArr;
    HashMap<String,ArrayList<String>> fourthGidMap;

    ArrayList<String> thirdGidsRepeatArr,thirdGroupSumArr,thirdGroupDiscOfferTypeValueArr,thirdGidsArr,thirdGidItemsArr,thirdGidQtyArr,thirdDiscountReturnArr,thirdGroupPriceSumArr,thirdGidPriceArr;
    HashMap<String,ArrayList<String>> thirdGidMap;

    ArrayList<String> secondGidsRepeatArr,secondGroupSumArr,secondGroupDiscOfferTypeValueArr,secondGidsArr,secondGidItemsArr,secondGidQtyArr,secondDiscountReturnArr,secondGroupPriceSumArr,secondGidPriceArr;
    HashMap<String,ArrayList<String>> secondGidMap;

    ArrayList<String> gidsRepeatArr,groupSumArr,groupDiscOfferTypeValueArr,gidsArr,gidItemsArr,gidQtyArr,discountReturnArr,groupPriceSumArr,gidPriceArr;
    HashMap<String,ArrayList<String>> gidMap;



    LinearLayout summaryFocContainer,selectedBusinessLayout;
    /**
     * Being static, this map belongs to the class rather than to one screen. Its entries outlive
     * this activity instance and any recreation of it until they are removed explicitly.
     */
    public static HashMap<String,String> selectedFocMap = new HashMap<>();
    Button selectFOCBtn,orderContinueBtn;

    List<TextView> allDiscTypeTxt;
    TextView summaryItemPrice,summaryItemTradePrice;
    ScrollView summaryScrollView;

    double tot1;
    TextView customDialogTxt;
    RelativeLayout customDialogLayout;
    ImageButton dialogTickBtn,dialogCrossBtn;
    /**
     * Created along with the object, so this list, like groupDiscountRecordsArr, is never null
     * before anything is added.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    ArrayList<GroupDiscountModel> groupDiscountRecordsArr = new ArrayList<>();
    int count = 0;
    String licenseId = "";

    ArrayList<String> groupDiscTypeValueArr,sumDiscountReturnArr,offerReturnArr,addDiscountArr,totalPriceArr,summaryDiscTypeArr;

    int groupIndex = 0;
    int secondGroupIndex = 0;
    int thirdGroupIndex = 0;
    int fourthGroupIndex = 0;

    double valueDiscount = 0;
    /**
     * These sums are doubles, so repeated additions carry binary rounding; for example 0.1 + 0.2
     * gives 0.30000000000000004.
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
     */
    int selectedED = 0,selectedQtyED=0,selectedGroupED = 0,selectedCompany=0;
    double selectedPrice=0.0;
    int selectedQty=0;
    /**
     * Starts as null, so any use before a player is assigned must check for null first.
     */
    MediaPlayer tickSound=null;
    String beforeQty="",beforeDiscType="";
    boolean groupSelected = false;
    ArrayList<String> secondDiscountArr;
    String discType="";

    private Keyboard mKeyboard;
    private CustomKeyboardView mKeyboardView;
}
