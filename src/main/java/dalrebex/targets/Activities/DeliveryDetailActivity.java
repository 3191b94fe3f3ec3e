/*
 * Shows one saved delivery as a read-only summary. onCreate loads the delivery named by the
 * "orderID" intent extra and parses its JSON string into parallel per-company and per-item lists.
 * It then uses DatabaseHandler to turn item IDs into items, items into products, and products into
 * companies. Next it inflates one card per company with nested product and item rows, and fills
 * each card with quantity and price totals, the stored discount and the after-discount amount. The
 * per-company lists are read at the same index as allCompanyArr, and the per-item lists at the
 * same index as allItemArr. calculateDiscount and calculateOffer recompute pricing for one item
 * and quantity from the database, with getCurrentTimeStamp as the lookup time.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state is built in one pass of onCreate. The JSON parse and the item, product and
 * company resolution must finish before any card is inflated, because the rendering loops read
 * those lists by position.
 */
public class DeliveryDetailActivity extends Activity {
    LinearLayout backBtn;
    TextView backTxt;
    TextView summaryDateTxt, summaryTimeTxt,businessNameTxt,businessAddressTxt;
    /**
     * Filled in onCreate with every delivery returned by getDeliveries, then put in the reverse of
     * the order that call returns.
     */
    ArrayList<DeliveryModel> ordersStringArr;
    /**
     * The delivery being shown. Its delivery string is the JSON source for every parsed list, and
     * its business ID selects the customer record.
     */
    DeliveryModel orderRecord;
    TextView notesTxt,notesTxtHeader;

    LinearLayout summaryContainer;
    DatabaseHandler db;

    /**
     * getSharedPreferences opens a store by this name, so changing the string would open a
     * different, separate preferences store.
     */
    String prefName = "IVY_Traders";
    Typeface helvetica25Face, helvetica45Face, helvetica65Face, helveticaLt, RobotoCondensed,RobotoLight;

    ScrollView summaryScrollView;
    /**
     * Per-company values taken from orderSummaryArray, one entry per summary object in JSON order.
     * The card loop reads them at the same index i it uses for allCompanyArr. discountType only
     * ever holds "Rs" or "%".
     */
    ArrayList<String> companyIDArr, amountWithoutDiscountArr, amountWithDiscountArr, schemeQuantityArr, discountPercentage, discountType;
    /**
     * Filled from every summary object. notes keeps each summary's notes, but only the first entry
     * is displayed.
     */
    ArrayList<String> sumDiscountType, sumDiscountValue, sumDiscountTotal, notes;
    /**
     * Item IDs and purchased quantities from itemsOrderArr, paired by position. Each list later
     * drops its own "0" entries, and item rows find a quantity by the position of an item ID in
     * allEdIDs.
     */
    ArrayList<String> allEdIDs,allEdsData;
    /**
     * Resolved models in a chain: allItemArr comes from allEdIDs, allProductsArr from allItemArr,
     * and allCompanyArr from allProductsArr. At each step an entry is skipped when its key equals
     * the key just before it.
     */
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * Customer records for the delivery's business ID. Only element 0 is ever read, so the list
     * must hold at least one record or the lookups throw IndexOutOfBoundsException.
     */
    ArrayList<CustomerModel> customer;
    /**
     * Raw date strings read from the JSON. They stay empty strings if parsing fails before their
     * keys are reached.
     */
    String orderDate = "", orderDateTime = "";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * allTotalTxt receives three TextViews per company card: the pre-discount total, the discount
     * and the after-discount total. allQtyTxt receives two per card: the quantity before and after
     * discount.
     */
    List<TextView> allTotalTxt, allQtyTxt;
    List<EditText> allGroupDiscEds;
    List<TextView> allGroupDiscTypeEds;
    /**
     * allSelectedCompanyIDs gets a company ID every time a TextView is added to allTotalTxt, so
     * index n in both lists belongs to the same card. quantityArr and priceArr are per-card
     * buffers that are replaced after each card. qtyArr is never cleared, so it ends up holding
     * every item quantity from all cards.
     */
    ArrayList<String> allSelectedCompanyIDs,quantityArr,qtyArr,priceArr;
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Per-item values from itemsOrderArr in raw JSON order, with no "0" filtering applied. The
     * item rows read them at index k of allItemArr.
     */
    ArrayList<String> unitPriceArr,discountTypeArr,discountValueArr,purchasedPriceAfterDiscount,isGstArr;


    List<LinearLayout> allsummaryGroupDiscountLayouts;
    /**
     * Running sum of purchased_price_after_discount over the items of the card being built. It is
     * shown in that card's total row and then set back to 0 so the next card starts from zero.
     */
    double totalPriceWithoutDiscount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the window setup
        // precedes inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard hidden on entry. The item discount fields are EditTexts, but
        // they are disabled further down.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        setContentView(R.layout.activity_delivery_detail);

        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);

        // Every list is created before the JSON loop adds to it; a list left null would throw
        // NullPointerException on its first add.
        companyIDArr = new ArrayList<>();
        amountWithoutDiscountArr = new ArrayList<>();
        amountWithDiscountArr = new ArrayList<>();
        schemeQuantityArr = new ArrayList<>();
        discountPercentage = new ArrayList<>();
        discountType = new ArrayList<>();
        sumDiscountType = new ArrayList<>();
        sumDiscountValue = new ArrayList<>();
        sumDiscountTotal = new ArrayList<>();
        notes = new ArrayList<>();
        allEdIDs = new ArrayList<>();
        allEdsData = new ArrayList<>();
        unitPriceArr = new ArrayList<>();
        discountTypeArr = new ArrayList<>();
        discountValueArr = new ArrayList<>();
        purchasedPriceAfterDiscount = new ArrayList<>();
        isGstArr = new ArrayList<>();


        allsummaryGroupDiscountLayouts = new ArrayList<>();
        allGroupDiscEds = new ArrayList<>();
        allGroupDiscTypeEds = new ArrayList<>();
        orderRecord = new DeliveryModel();


        // Looks up the delivery by the "orderID" extra. The stored delivery string and the
        // business ID on this record drive everything that follows.
        orderRecord = db.getDeliveryRecord(getIntent().getStringExtra("orderID"));
        customer = new ArrayList<>();
        // The customer type ID from this record later selects the business category used in the
        // item and discount lookups.
        customer = db.getCustomerRecord(orderRecord.getDelivery_business_id());
        String deliveryRecord = orderRecord.getDelivery_string();


        // On a JSONException the stack trace is printed and parsing stops. The lists keep whatever
        // was added before the failing key, and the screen is still built from that partial data.
        try {

            JSONObject orderObject = new JSONObject(deliveryRecord);

            JSONArray orderSummaryArray = orderObject.getJSONArray("orderSummaryArray");

            // Each summary object adds one entry to every per-company list except
            // schemeQuantityArr. Keys read with getString must be present, or the parse stops at
            // that point.
            for(int i = 0; i<orderSummaryArray.length(); i++){
                JSONObject orderSummaryObject = orderSummaryArray.getJSONObject(i);

                companyIDArr.add(orderSummaryObject.getString("company_id"));
                amountWithoutDiscountArr.add(orderSummaryObject.getString("amount_without_discount"));
                amountWithDiscountArr.add(orderSummaryObject.getString("amount_after_discount"));
                // scheme_quantity is optional. When some summaries lack it, schemeQuantityArr is
                // shorter than the other per-company lists, and the cards only check whether the
                // list is empty before reading index i.
                if(orderSummaryObject.has("scheme_quantity")) {
                    schemeQuantityArr.add(orderSummaryObject.getString("scheme_quantity"));
                }
                discountPercentage.add(orderSummaryObject.getString("discount_percentage"));
                // Only the exact string "Rupees" becomes "Rs"; any other value, including
                // "PERCENT" or an empty string, becomes "%".
                if(orderSummaryObject.getString("discount_type").equals("Rupees")){
                    discountType.add("Rs");
                }else {
                    discountType.add("%");
                }
                sumDiscountType.add(orderSummaryObject.getString("sum_discount_type"));
                sumDiscountValue.add(orderSummaryObject.getString("sum_discount_value"));
                sumDiscountTotal.add(orderSummaryObject.getString("sum_discount_total"));
                notes.add(orderSummaryObject.getString("notes"));


            }
            // Both date strings are read after the summary loop, so a missing summary key leaves
            // them empty.
            orderDate = orderObject.getString("orderDate");
            orderDateTime = orderObject.getString("orderDateTime");


            JSONArray itemsOrderArr = orderObject.getJSONArray("itemsOrderArr");
            // An empty itemsOrderArr leaves every per-item list empty, which means no item rows
            // and zero totals.
            if (itemsOrderArr.length()!=0){
                for(int i = 0; i<itemsOrderArr.length(); i++){
                    // Each item object must carry all seven keys read below; a missing one ends
                    // parsing for the remaining items.
                    JSONObject item = itemsOrderArr.getJSONObject(i);
                    allEdIDs.add(item.getString("item_id"));
                    allEdsData.add(item.getString("quantity_purchased"));

                    unitPriceArr.add(item.getString("unit_price"));
                    discountTypeArr.add(item.getString("discount_type"));
                    discountValueArr.add(item.getString("discount_value"));
                    purchasedPriceAfterDiscount.add(item.getString("purchased_price_after_discount"));
                    isGstArr.add(item.getString("is_gst"));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        allCompanyArr = new ArrayList<>();
        allProductsArr = new ArrayList<>();
        allItemArr = new ArrayList<>();
        quantityArr = new ArrayList<>();
        qtyArr = new ArrayList<>();
        priceArr = new ArrayList<>();
        // Removes every item ID equal to "0". For digit strings, equalsIgnoreCase behaves the same
        // as equals.
        Iterator<String> iterator = allEdIDs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equalsIgnoreCase("0")) {
                iterator.remove();
            }
        }
        // Quantities are filtered on their own values rather than alongside the IDs. For example,
        // IDs [12, 0, 15] with quantities [2, 0, 4] become [12, 15] and [2, 4].
        Iterator<String> iterator2 = allEdsData.iterator();
        while (iterator2.hasNext()) {
            if (iterator2.next().equalsIgnoreCase("0")) {
                iterator2.remove();
            }
        }

        allSelectedCompanyIDs = new ArrayList<>();


        // This loop runs one iteration past the last index. Indices below size resolve items. The
        // pass at i == size starts the product pass, and that pass's own final iteration starts
        // the company pass. Item IDs [4, 4, 9] give two items because only an equal neighbour is
        // skipped, while [4, 9, 4] gives three.
        for(int i = 0; i<=allEdIDs.size(); i++){
            if(i==allEdIDs.size()){
                // Logged only once all items are resolved, just before the product pass begins.
                Log.e("allItemArr.size()",""+allItemArr.size());
                for(int k = 0; k<=allEdIDs.size(); k++){
                    if(k==allEdIDs.size()){
                        Log.e("allProductsArr.size()",""+allProductsArr.size());
                        // Company pass: the first product always adds a company, and each later
                        // product adds one only when its company ID differs from the previous
                        // product's. Products from companies [A, A, B, A] give companies [A, B,
                        // A].
                        for(int l = 0; l<=allProductsArr.size(); l++){
                            if(l==allProductsArr.size()){
                                Log.e("allCompanyArr.size()",""+allCompanyArr.size());
                            }else if(l==0){
                                allCompanyArr.add(db.getCompanyName(allProductsArr.get(l).getProduct_company_id()));
                            }else if (l<allProductsArr.size()){
                                if(!allProductsArr.get(l).getProduct_company_id().equals(allProductsArr.get(l-1).getProduct_company_id())){
                                    allCompanyArr.add(db.getCompanyName(allProductsArr.get(l).getProduct_company_id()));
                                }
                            }
                        }
                    }else if(k==0){
                        // Product pass: the first item always adds its product, and each later
                        // item adds one only when its product ID differs from the item just before
                        // it.
                        allProductsArr.add(db.getProductName(allItemArr.get(k).getItem_productid()));
                    }else if (k<allEdIDs.size()){
                        if(!allItemArr.get(k).getItem_productid().equals(allItemArr.get(k-1).getItem_productid())) {
                            allProductsArr.add(db.getProductName(allItemArr.get(k).getItem_productid()));
                        }
                    }
                }
            }else if(i==0){
                // getItemName receives the business category found for the first customer's type
                // ID, so each item is looked up within that category.
                allItemArr.add(db.getItemName(allEdIDs.get(i),db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid())));
            }else if (i<allEdIDs.size()){
                if(!allEdIDs.get(i).equals(allEdIDs.get(i-1))){
                    allItemArr.add(db.getItemName(allEdIDs.get(i),db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid())));
                }
            }
        }

        // Walks the resolved companies. When an entry has the same company ID as the one before
        // it, the previous entry's amounts, discount and discount type are inserted at that index,
        // shifting the per-company lists to stay level with allCompanyArr. For companies [A, A, B]
        // and amounts [a, b], amountWithDiscountArr becomes [a, a, b].
        for(int s = 0; s<allCompanyArr.size(); s++){
            if(s!=0){
                if(allCompanyArr.get(s).getCompany_id().equals(allCompanyArr.get((s-1)).getCompany_id())){
                    amountWithDiscountArr.add(s,amountWithDiscountArr.get((s-1)));
                    discountPercentage.add(s,discountPercentage.get((s-1)));
                    discountType.add(s,discountType.get((s-1)));
                    amountWithoutDiscountArr.add(s,amountWithoutDiscountArr.get((s-1)));
                }
            }
        }

        // Typefaces are loaded from the app's asset folder. A missing file makes createFromAsset
        // throw here, before any view is filled.
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helveticaLt = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");



        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);


        notesTxtHeader = (TextView) findViewById(R.id.notes_txt_header);
        notesTxtHeader.setTypeface(helvetica45Face);

        notesTxt = (TextView) findViewById(R.id.notes_txt);
        notesTxt.setTypeface(helvetica45Face);
        // When at least one summary exists, the notes of the first summary are shown under a
        // visible header. Otherwise only the header is hidden; the notes view keeps its layout
        // default.
        if(notes.size()>0){
            notesTxtHeader.setVisibility(View.VISIBLE);
            notesTxt.setText(notes.get(0));
        }else {
            notesTxtHeader.setVisibility(View.GONE);
        }


        // The list from getDeliveries replaces the empty list created just above.
        ordersStringArr = new ArrayList<>();
        ordersStringArr = db.getDeliveries();
        Collections.reverse(ordersStringArr);

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        // The back control only finishes this Activity, returning to whichever screen started it.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        // Name and address come from the first customer record for the delivery's business ID.
        businessNameTxt.setText(customer.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(customer.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);


        summaryScrollView = (ScrollView) findViewById(R.id.summary_scroll_view);

        summaryDateTxt = (TextView) findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);
        // changeDatePattern only accepts the full "yyyy-MM-dd HH:mm:ss" form. Any other input
        // makes it return null instead of a formatted date.
        summaryDateTxt.setText(changeDatePattern(orderDate));

        summaryTimeTxt = (TextView) findViewById(R.id.summary_time_txt);
        summaryTimeTxt.setTypeface(helvetica45Face);
        // orderDateTime must contain a space. The second token is shown, so "yyyy-MM-dd HH:mm:ss"
        // input yields its HH:mm:ss part. Without a space, timeArr has one element and index 1
        // throws ArrayIndexOutOfBoundsException.
        String[] timeArr = orderDateTime.split(" ");
        summaryTimeTxt.setText(timeArr[1]);

        allTotalTxt = new ArrayList<>();
        allQtyTxt = new ArrayList<>();
        //Summary Container
        summaryContainer = (LinearLayout) findViewById(R.id.summary_container);


        Log.e("allCompanyAee.size()",""+allCompanyArr.size());
        // One card per company. Index 0 always gets a card, and a later index gets one only when
        // its company name differs from the previous entry's. Per-company values are read at the
        // same i.
        for (int i = 0; i < allCompanyArr.size(); i++) {

            if(i==0){
                // The card is inflated with attachToRoot false so its layout parameters come from
                // the container. It is added to summaryContainer only after all its rows and
                // totals are set.
                final View summaryMainRowView = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);
                TextView summaryCompTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_company_name_txt);
                summaryCompTxt.setTypeface(helvetica65Face);
                summaryCompTxt.setText(allCompanyArr.get(i).getCompany_name());


                LinearLayout productLayout = (LinearLayout) summaryMainRowView.findViewById(R.id.summary_product_container);

                // Only products whose company ID matches this card's company get product rows.
                for (int j = 0; j < allProductsArr.size(); j++) {

                    if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {

                        // The first product in allProductsArr always gets a row when it belongs to
                        // this company. Later products are handled in the else branch.
                        if(j==0){
                            final View ProductView = getLayoutInflater().inflate(R.layout.summary_product_row, productLayout, false);
                            TextView productNameTxt = (TextView) ProductView.findViewById(R.id.summary_product_name);
                            productNameTxt.setTypeface(helvetica65Face);
                            productNameTxt.setText(allProductsArr.get(j).getProduct_name());

                            TextView productQtyTxt = (TextView) ProductView.findViewById(R.id.summary_product_qty);
                            productQtyTxt.setTypeface(helvetica65Face);

                            TextView productPriceTxt = (TextView) ProductView.findViewById(R.id.summary_product_price);
                            productPriceTxt.setTypeface(helvetica65Face);

                            LinearLayout itemLayout = (LinearLayout) ProductView.findViewById(R.id.summary_item_container);
                            // Every resolved item whose product ID matches this product gets a
                            // row. Index k is also used to read the per-item discount and price
                            // lists.
                            for (int k = 0; k < allItemArr.size(); k++) {
                                if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                    final View itemView = getLayoutInflater().inflate(R.layout.summary_item_row, itemLayout, false);
                                    LinearLayout itemGroupLayout = (LinearLayout) itemView.findViewById(R.id.summary_group_layout);
                                    // The group section of the shared item row layout is hidden on
                                    // this screen.
                                    itemGroupLayout.setVisibility(View.GONE);

                                    TextView itemNameTxt = (TextView) itemView.findViewById(R.id.summary_item_name);
                                    itemNameTxt.setTypeface(helvetica65Face);
                                    itemNameTxt.setText(allItemArr.get(k).getItem_name());
                                    TextView itemqtyTxt = (TextView) itemView.findViewById(R.id.summary_item_quantity);
                                    itemqtyTxt.setTypeface(helvetica65Face);
                                    // indexOf returns the first position, so when an item ID
                                    // appears more than once, the quantity stored at its first
                                    // occurrence is shown. An ID missing from allEdIDs would give
                                    // -1 and make get throw.
                                    itemqtyTxt.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                    // The same quantity goes into the per-card buffer used for the
                                    // card total and into qtyArr, which is kept across cards.
                                    quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                    qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                    EditText itemDiscountTxt = (EditText) itemView.findViewById(R.id.summary_item_discount);
                                    itemDiscountTxt.setTypeface(helvetica65Face);
                                    // Disabled so the stored discount is display-only and cannot
                                    // be edited.
                                    itemDiscountTxt.setEnabled(false);

                                    TextView itemDiscountTypeTxt = (TextView) itemView.findViewById(R.id.summary_item_discount_type);
                                    itemDiscountTypeTxt.setTypeface(helvetica65Face);

                                    // A value that is empty, "0" or "NULL" shows "0" with no unit,
                                    // and so does a type that is "NULL", "0" or empty. PERCENT
                                    // shows "%", VALUE shows "Rs" and QUANTITY shows "Qt". Any
                                    // other type is shown as its raw text, so value "5" with type
                                    // "PERCENT" shows "5" and "%".
                                    if (discountValueArr.get(k).equals("")  || discountValueArr.get(k).equals("0") || discountValueArr.get(k).equalsIgnoreCase("NULL")) {
                                        itemDiscountTxt.setText("0");
                                        itemDiscountTypeTxt.setText("");
                                    } else if(discountTypeArr.get(k).equals("NULL") || discountTypeArr.get(k).equals("0") || discountTypeArr.get(k).equals("")){
                                        itemDiscountTxt.setText("0");
                                        itemDiscountTypeTxt.setText("");
                                    }else if (discountTypeArr.get(k).equals("PERCENT")) {
                                        itemDiscountTxt.setText(discountValueArr.get(k));
                                        itemDiscountTypeTxt.setText("%");
                                    } else if (discountTypeArr.get(k).equals("VALUE")) {
                                        itemDiscountTxt.setText(discountValueArr.get(k));
                                        itemDiscountTypeTxt.setText("Rs");
                                    } else if (discountTypeArr.get(k).equals("QUANTITY")) {
                                        itemDiscountTxt.setText(discountValueArr.get(k));
                                        itemDiscountTypeTxt.setText("Qt");
                                    }else {
                                        itemDiscountTxt.setText(discountValueArr.get(k));
                                        itemDiscountTypeTxt.setText(discountTypeArr.get(k));
                                    }
                                    // Commas are stripped before parsing, so "1,250.00" adds
                                    // 1250.0. A value that still is not numeric throws
                                    // NumberFormatException.
                                    totalPriceWithoutDiscount += Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", ""));

                                    TextView itemPriceTxt = (TextView) itemView.findViewById(R.id.summary_item_price);
                                    itemPriceTxt.setTypeface(helvetica65Face);
                                    itemPriceTxt.setText(purchasedPriceAfterDiscount.get(k));
                                    // The price is reformatted with Utils.decimalFormatPattern and
                                    // buffered for this card's total loop.
                                    priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", "")))));

                                    itemLayout.addView(itemView);
                                }
                            }

                            // The product row is attached only after all of its item rows have
                            // been added.
                            productLayout.addView(ProductView);
                        }else {
                            if (j > 0) {
                                // A later product gets a row only when its name differs from the
                                // product just before it in allProductsArr, even if that neighbour
                                // belongs to another company.
                                if(!allProductsArr.get((j - 1)).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                    final View ProductView = getLayoutInflater().inflate(R.layout.summary_product_row, productLayout, false);
                                    TextView productNameTxt = (TextView) ProductView.findViewById(R.id.summary_product_name);
                                    productNameTxt.setTypeface(helvetica65Face);
                                    productNameTxt.setText(allProductsArr.get(j).getProduct_name());

                                    TextView productQtyTxt = (TextView) ProductView.findViewById(R.id.summary_product_qty);
                                    productQtyTxt.setTypeface(helvetica65Face);

                                    TextView productPriceTxt = (TextView) ProductView.findViewById(R.id.summary_product_price);
                                    productPriceTxt.setTypeface(helvetica65Face);

                                    LinearLayout itemLayout = (LinearLayout) ProductView.findViewById(R.id.summary_item_container);
                                    // Builds item rows the same way as for the first product:
                                    // quantity by ID lookup, discount label mapping, and price
                                    // added to the running card sum.
                                    for (int k = 0; k < allItemArr.size(); k++) {
                                        if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                            final View itemView = getLayoutInflater().inflate(R.layout.summary_item_row, itemLayout, false);
                                            LinearLayout itemGroupLayout = (LinearLayout) itemView.findViewById(R.id.summary_group_layout);
                                            itemGroupLayout.setVisibility(View.GONE);

                                            TextView itemNameTxt = (TextView) itemView.findViewById(R.id.summary_item_name);
                                            itemNameTxt.setTypeface(helvetica65Face);
                                            itemNameTxt.setText(allItemArr.get(k).getItem_name());
                                            TextView itemqtyTxt = (TextView) itemView.findViewById(R.id.summary_item_quantity);
                                            itemqtyTxt.setTypeface(helvetica65Face);
                                            itemqtyTxt.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                            quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                            qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                            EditText itemDiscountTxt = (EditText) itemView.findViewById(R.id.summary_item_discount);
                                            itemDiscountTxt.setTypeface(helvetica65Face);
                                            itemDiscountTxt.setEnabled(false);

                                            TextView itemDiscountTypeTxt = (TextView) itemView.findViewById(R.id.summary_item_discount_type);
                                            itemDiscountTypeTxt.setTypeface(helvetica65Face);

                                            if (discountValueArr.get(k).equals("")  || discountValueArr.get(k).equals("0") || discountValueArr.get(k).equalsIgnoreCase("NULL")) {
                                                itemDiscountTxt.setText("0");
                                                itemDiscountTypeTxt.setText("");
                                            } else if(discountTypeArr.get(k).equals("NULL") || discountTypeArr.get(k).equals("0") || discountTypeArr.get(k).equals("")){
                                                itemDiscountTxt.setText("0");
                                                itemDiscountTypeTxt.setText("");
                                            }else if (discountTypeArr.get(k).equals("PERCENT")) {
                                                itemDiscountTxt.setText(discountValueArr.get(k));
                                                itemDiscountTypeTxt.setText("%");
                                            } else if (discountTypeArr.get(k).equals("VALUE")) {
                                                itemDiscountTxt.setText(discountValueArr.get(k));
                                                itemDiscountTypeTxt.setText("Rs");
                                            } else if (discountTypeArr.get(k).equals("QUANTITY")) {
                                                itemDiscountTxt.setText(discountValueArr.get(k));
                                                itemDiscountTypeTxt.setText("Qt");
                                            }else {
                                                itemDiscountTxt.setText(discountValueArr.get(k));
                                                itemDiscountTypeTxt.setText(discountTypeArr.get(k));
                                            }
                                            totalPriceWithoutDiscount += Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", ""));

                                            TextView itemPriceTxt = (TextView) itemView.findViewById(R.id.summary_item_price);
                                            itemPriceTxt.setTypeface(helvetica65Face);
                                            itemPriceTxt.setText(purchasedPriceAfterDiscount.get(k));
                                            priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", "")))));

                                            itemLayout.addView(itemView);
                                        }
                                    }

                                    productLayout.addView(ProductView);
                                }
                            }
                        }
                    }
                }

                // Totals this card's buffered quantities. Each quantity must be an integer string,
                // or Integer.parseInt throws.
                int totalQty = 0;
                double totalAmount = 0;
                for (int j = 0; j < quantityArr.size(); j++) {
                    totalQty += Integer.parseInt(quantityArr.get(j));
                    totalAmount += Double.parseDouble(priceArr.get(j));
                }
                // The buffers are replaced so the next card sums only its own items.
                quantityArr = new ArrayList<>();
                priceArr = new ArrayList<>();

                TextView summaryTotalTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_txt);
                summaryTotalTxt.setTypeface(helvetica65Face);


                TextView summaryTotalQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_quantity);
                summaryTotalQtyTxt.setTypeface(helvetica65Face);
                summaryTotalQtyTxt.setText(String.valueOf(totalQty));
                allQtyTxt.add(summaryTotalQtyTxt);

                TextView summaryTotalSchemeQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_scheme_quantity);
                summaryTotalSchemeQtyTxt.setTypeface(helvetica65Face);
                // When scheme quantities exist, "0" shows nothing and any other value shows with a
                // plus sign, so "3" appears as "+3".
                if(schemeQuantityArr.size()!=0){
                    if(schemeQuantityArr.get(i).equals("0")){
                        summaryTotalSchemeQtyTxt.setText("");
                    }else {
                        summaryTotalSchemeQtyTxt.setText("+" + schemeQuantityArr.get(i));
                    }
                }

                TextView summaryTotalPriceTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_price);
                summaryTotalPriceTxt.setTypeface(helvetica65Face);

                // Shows the sum of after-discount item prices collected for this card, then resets
                // it for the next card.
                summaryTotalPriceTxt.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(totalPriceWithoutDiscount));
                totalPriceWithoutDiscount = 0;
                // The TextView and the company ID are added together so both lists stay
                // index-aligned.
                allTotalTxt.add(summaryTotalPriceTxt);
                allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());



                TextView orderTotalTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_txt_order);
                orderTotalTxt.setTypeface(helvetica65Face);
                TextView orderTotalDiscount = (TextView) summaryMainRowView.findViewById(R.id.summary_total_discount);
                orderTotalDiscount.setTypeface(helvetica65Face);
                    // Only "%" gets a percent sign; everything else, which here means "Rs", is
                    // labelled Rs. Value "10" with "%" shows "10 %".
                    if (discountType.get(i).equals("%")) {
                        orderTotalDiscount.setText(discountPercentage.get(i) + " %");
                    } else {
                        orderTotalDiscount.setText(discountPercentage.get(i) + " Rs");
                    }
                allTotalTxt.add(orderTotalDiscount);
                allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());


                TextView orderTotalAfterDiscText = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_txt);
                orderTotalAfterDiscText.setTypeface(helvetica65Face);

                TextView orderTotalQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_quantity);
                orderTotalQtyTxt.setTypeface(helvetica65Face);
                // The after-discount row repeats the same item quantity total, because a discount
                // changes price and not count.
                orderTotalQtyTxt.setText(String.valueOf(totalQty));
                allQtyTxt.add(orderTotalQtyTxt);

                TextView orderTotalSchemeQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                orderTotalSchemeQtyTxt.setTypeface(helvetica65Face);
                if(schemeQuantityArr.size()!=0){
                    if(schemeQuantityArr.get(i).equals("0")){
                        orderTotalSchemeQtyTxt.setText("");
                    }else {
                        orderTotalSchemeQtyTxt.setText("+" + schemeQuantityArr.get(i));
                    }
                }

                TextView orderTotalPriceTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_price);
                orderTotalPriceTxt.setTypeface(helvetica65Face);
                // Uses the stored amount_after_discount for this company rather than recomputing
                // it, so "1,250.50" is parsed as 1250.5 and formatted with
                // Utils.totalDecimalFormatPattern.
                orderTotalPriceTxt.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(Double.parseDouble(amountWithDiscountArr.get(i).replace(",", ""))));
                allTotalTxt.add(orderTotalPriceTxt);
                allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());

                // The finished card is appended below any earlier cards, in company order.
                summaryContainer.addView(summaryMainRowView);
            }
            if(i>0) {
                // Cards are keyed by company name here, while products are matched by company ID,
                // so two adjacent companies with the same name share the first one's card.
                if (!allCompanyArr.get((i - 1)).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())) {


                    final View summaryMainRowView = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);
                    TextView summaryCompTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_company_name_txt);
                    summaryCompTxt.setTypeface(helvetica65Face);
                    summaryCompTxt.setText(allCompanyArr.get(i).getCompany_name());


                    LinearLayout productLayout = (LinearLayout) summaryMainRowView.findViewById(R.id.summary_product_container);

                    for (int j = 0; j < allProductsArr.size(); j++) {

                        // Same product matching as the first card, comparing this company's ID
                        // with each product's company ID.
                        if (allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) {

                            if(j==0){
                                final View ProductView = getLayoutInflater().inflate(R.layout.summary_product_row, productLayout, false);
                                TextView productNameTxt = (TextView) ProductView.findViewById(R.id.summary_product_name);
                                productNameTxt.setTypeface(helvetica65Face);
                                productNameTxt.setText(allProductsArr.get(j).getProduct_name());

                                TextView productQtyTxt = (TextView) ProductView.findViewById(R.id.summary_product_qty);
                                productQtyTxt.setTypeface(helvetica65Face);

                                TextView productPriceTxt = (TextView) ProductView.findViewById(R.id.summary_product_price);
                                productPriceTxt.setTypeface(helvetica65Face);

                                LinearLayout itemLayout = (LinearLayout) ProductView.findViewById(R.id.summary_item_container);
                                // Item rows for the first product follow the same rules as in the
                                // first card.
                                for (int k = 0; k < allItemArr.size(); k++) {
                                    if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {
                                        final View itemView = getLayoutInflater().inflate(R.layout.summary_item_row, itemLayout, false);
                                        LinearLayout itemGroupLayout = (LinearLayout) itemView.findViewById(R.id.summary_group_layout);
                                        itemGroupLayout.setVisibility(View.GONE);

                                        TextView itemNameTxt = (TextView) itemView.findViewById(R.id.summary_item_name);
                                        itemNameTxt.setTypeface(helvetica65Face);
                                        itemNameTxt.setText(allItemArr.get(k).getItem_name());
                                        TextView itemqtyTxt = (TextView) itemView.findViewById(R.id.summary_item_quantity);
                                        itemqtyTxt.setTypeface(helvetica65Face);
                                        itemqtyTxt.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                        quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                        qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                        EditText itemDiscountTxt = (EditText) itemView.findViewById(R.id.summary_item_discount);
                                        itemDiscountTxt.setTypeface(helvetica65Face);
                                        itemDiscountTxt.setEnabled(false);

                                        TextView itemDiscountTypeTxt = (TextView) itemView.findViewById(R.id.summary_item_discount_type);
                                        itemDiscountTypeTxt.setTypeface(helvetica65Face);

                                        if (discountValueArr.get(k).equals("")  || discountValueArr.get(k).equals("0") || discountValueArr.get(k).equalsIgnoreCase("NULL")) {
                                            itemDiscountTxt.setText("0");
                                            itemDiscountTypeTxt.setText("");
                                        } else if(discountTypeArr.get(k).equals("NULL") || discountTypeArr.get(k).equals("0") || discountTypeArr.get(k).equals("")){
                                            itemDiscountTxt.setText("0");
                                            itemDiscountTypeTxt.setText("");
                                        }else if (discountTypeArr.get(k).equals("PERCENT")) {
                                            itemDiscountTxt.setText(discountValueArr.get(k));
                                            itemDiscountTypeTxt.setText("%");
                                        } else if (discountTypeArr.get(k).equals("VALUE")) {
                                            itemDiscountTxt.setText(discountValueArr.get(k));
                                            itemDiscountTypeTxt.setText("Rs");
                                        } else if (discountTypeArr.get(k).equals("QUANTITY")) {
                                            itemDiscountTxt.setText(discountValueArr.get(k));
                                            itemDiscountTypeTxt.setText("Qt");
                                        }else {
                                            itemDiscountTxt.setText(discountValueArr.get(k));
                                            itemDiscountTypeTxt.setText(discountTypeArr.get(k));
                                        }
                                        // Adds this item's after-discount price, with commas
                                        // removed, to the running sum for this card.
                                        totalPriceWithoutDiscount += Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", ""));

                                        TextView itemPriceTxt = (TextView) itemView.findViewById(R.id.summary_item_price);
                                        itemPriceTxt.setTypeface(helvetica65Face);
                                        itemPriceTxt.setText(purchasedPriceAfterDiscount.get(k));
                                        priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", "")))));

                                        itemLayout.addView(itemView);
                                    }
                                }

                                productLayout.addView(ProductView);
                            }else {
                                if (j > 0) {
                                    // As in the first card, a row is skipped when this product's
                                    // name equals the previous product's name.
                                    if(!allProductsArr.get((j - 1)).getProduct_name().equals(allProductsArr.get(j).getProduct_name())){
                                        final View ProductView = getLayoutInflater().inflate(R.layout.summary_product_row, productLayout, false);
                                        TextView productNameTxt = (TextView) ProductView.findViewById(R.id.summary_product_name);
                                        productNameTxt.setTypeface(helvetica65Face);
                                        productNameTxt.setText(allProductsArr.get(j).getProduct_name());

                                        TextView productQtyTxt = (TextView) ProductView.findViewById(R.id.summary_product_qty);
                                        productQtyTxt.setTypeface(helvetica65Face);

                                        TextView productPriceTxt = (TextView) ProductView.findViewById(R.id.summary_product_price);
                                        productPriceTxt.setTypeface(helvetica65Face);

                                        LinearLayout itemLayout = (LinearLayout) ProductView.findViewById(R.id.summary_item_container);
                                        for (int k = 0; k < allItemArr.size(); k++) {
                                            if (allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id())) {

                                                final View itemView = getLayoutInflater().inflate(R.layout.summary_item_row, itemLayout, false);
                                                LinearLayout itemGroupLayout = (LinearLayout) itemView.findViewById(R.id.summary_group_layout);
                                                itemGroupLayout.setVisibility(View.GONE);
                                                TextView itemNameTxt = (TextView) itemView.findViewById(R.id.summary_item_name);
                                                itemNameTxt.setTypeface(helvetica65Face);
                                                itemNameTxt.setText(allItemArr.get(k).getItem_name());
                                                TextView itemqtyTxt = (TextView) itemView.findViewById(R.id.summary_item_quantity);
                                                itemqtyTxt.setTypeface(helvetica65Face);
                                                itemqtyTxt.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));
                                                qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(k).getItem_id())));

                                                EditText itemDiscountTxt = (EditText) itemView.findViewById(R.id.summary_item_discount);
                                                itemDiscountTxt.setTypeface(helvetica65Face);
                                                itemDiscountTxt.setEnabled(false);

                                                TextView itemDiscountTypeTxt = (TextView) itemView.findViewById(R.id.summary_item_discount_type);
                                                itemDiscountTypeTxt.setTypeface(helvetica65Face);

                                                // Same discount label mapping as the other item
                                                // rows: an empty or zero value, or an empty or
                                                // "NULL" type, shows "0" with no unit.
                                                if (discountValueArr.get(k).equals("")  || discountValueArr.get(k).equals("0") || discountValueArr.get(k).equalsIgnoreCase("NULL")) {
                                                    itemDiscountTxt.setText("0");
                                                    itemDiscountTypeTxt.setText("");
                                                } else if(discountTypeArr.get(k).equals("NULL") || discountTypeArr.get(k).equals("0") || discountTypeArr.get(k).equals("")){
                                                    itemDiscountTxt.setText("0");
                                                    itemDiscountTypeTxt.setText("");
                                                }else if (discountTypeArr.get(k).equals("PERCENT")) {
                                                    itemDiscountTxt.setText(discountValueArr.get(k));
                                                    itemDiscountTypeTxt.setText("%");
                                                } else if (discountTypeArr.get(k).equals("VALUE")) {
                                                    itemDiscountTxt.setText(discountValueArr.get(k));
                                                    itemDiscountTypeTxt.setText("Rs");
                                                } else if (discountTypeArr.get(k).equals("QUANTITY")) {
                                                    itemDiscountTxt.setText(discountValueArr.get(k));
                                                    itemDiscountTypeTxt.setText("Qt");
                                                }else {
                                                    itemDiscountTxt.setText(discountValueArr.get(k));
                                                    itemDiscountTypeTxt.setText(discountTypeArr.get(k));
                                                }
                                                totalPriceWithoutDiscount += Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", ""));

                                                TextView itemPriceTxt = (TextView) itemView.findViewById(R.id.summary_item_price);
                                                itemPriceTxt.setTypeface(helvetica65Face);
                                                itemPriceTxt.setText(purchasedPriceAfterDiscount.get(k));
                                                priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(k).replace(",", "")))));

                                                itemLayout.addView(itemView);
                                            }
                                        }

                                        productLayout.addView(ProductView);
                                    }
                                }
                            }
                        }
                    }

                    // Recomputes the card totals from the buffers, which only hold this card's
                    // items because they were replaced after the previous card.
                    int totalQty = 0;
                    double totalAmount = 0;
                    for (int j = 0; j < quantityArr.size(); j++) {
                        totalQty += Integer.parseInt(quantityArr.get(j));
                        // Commas are stripped from each buffered price before parsing.
                        totalAmount += Double.parseDouble(priceArr.get(j).replace(",", ""));
                    }
                    quantityArr = new ArrayList<>();
                    priceArr = new ArrayList<>();

                    TextView summaryTotalTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_txt);
                    summaryTotalTxt.setTypeface(helvetica65Face);


                    TextView summaryTotalQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_quantity);
                    summaryTotalQtyTxt.setTypeface(helvetica65Face);
                    summaryTotalQtyTxt.setText(String.valueOf(totalQty));
                    allQtyTxt.add(summaryTotalQtyTxt);

                    TextView summaryTotalSchemeQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_scheme_quantity);
                    summaryTotalSchemeQtyTxt.setTypeface(helvetica65Face);
                    if(schemeQuantityArr.size()!=0){
                        if(schemeQuantityArr.get(i).equals("0")){
                            summaryTotalSchemeQtyTxt.setText("");
                        }else {
                            summaryTotalSchemeQtyTxt.setText("+" + schemeQuantityArr.get(i));
                        }
                    }

                    TextView summaryTotalPriceTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_price);
                    summaryTotalPriceTxt.setTypeface(helvetica65Face);
                    // Formats the accumulated after-discount item sum with
                    // Utils.totalDecimalFormatPattern.
                    summaryTotalPriceTxt.setText(String.valueOf(new DecimalFormat(Utils.totalDecimalFormatPattern).format(totalPriceWithoutDiscount)));
                    allTotalTxt.add(summaryTotalPriceTxt);
                    allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());


                    // Reset after display so the next company card starts its sum from zero.
                    totalPriceWithoutDiscount = 0;



                    TextView orderTotalTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_txt_order);
                    orderTotalTxt.setTypeface(helvetica65Face);
                    TextView orderTotalDiscount = (TextView) summaryMainRowView.findViewById(R.id.summary_total_discount);
                    orderTotalDiscount.setTypeface(helvetica65Face);
                        // Same label rule as the first card: "%" gets a percent sign and anything
                        // else gets Rs.
                        if (discountType.get(i).equals("%")) {
                            orderTotalDiscount.setText(discountPercentage.get(i) + " %");
                        } else {
                            orderTotalDiscount.setText(discountPercentage.get(i) + " Rs");
                        }
                    allTotalTxt.add(orderTotalDiscount);
                    allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());

                    TextView orderTotalAfterDiscText = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_txt);
                    orderTotalAfterDiscText.setTypeface(helvetica65Face);

                    TextView orderTotalQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_quantity);
                    orderTotalQtyTxt.setTypeface(helvetica65Face);
                    orderTotalQtyTxt.setText(String.valueOf(totalQty));
                    allQtyTxt.add(orderTotalQtyTxt);

                    TextView orderTotalSchemeQtyTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                    orderTotalSchemeQtyTxt.setTypeface(helvetica65Face);
                    if(schemeQuantityArr.size()!=0){
                        if(schemeQuantityArr.get(i).equals("0")){
                            orderTotalSchemeQtyTxt.setText("");
                        }else {
                            orderTotalSchemeQtyTxt.setText("+" + schemeQuantityArr.get(i));
                        }
                    }

                    TextView orderTotalPriceTxt = (TextView) summaryMainRowView.findViewById(R.id.summary_total_after_discount_price);
                    orderTotalPriceTxt.setTypeface(helvetica65Face);
                    // Takes the stored after-discount amount at index i; i must be within
                    // amountWithDiscountArr, or get throws.
                    orderTotalPriceTxt.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(Double.parseDouble(amountWithDiscountArr.get(i).replace(",", ""))));

                    allTotalTxt.add(orderTotalPriceTxt);
                    allSelectedCompanyIDs.add(allCompanyArr.get(i).getCompany_id());


                    // Appended after the earlier cards, so cards keep the order of allCompanyArr.
                    summaryContainer.addView(summaryMainRowView);

                }
            }

        }


    }
    /**
     * Recomputes pricing for one item and quantity from the database at the current time. It
     * returns five strings: the formatted gross price, the discount value, the discount type, the
     * formatted net price and the isDiscountOnOffer flag. itemID, quantity and the customer and
     * category IDs must be integer strings, or parseInt throws.
     */
    public String[] calculateDiscount(String itemID, String quantity) {

        String businessCategoryID = db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid());
        // The discount lookup uses the item, the customer's business category, the customer ID,
        // the quantity and the current timestamp string.
        String[] discountArr = db.getDiscountValueAndType(Integer.parseInt(itemID), Integer.parseInt(businessCategoryID), Integer.parseInt(customer.get(0).getCustomer_id()), Integer.parseInt(quantity), getCurrentTimeStamp());

        String discountValue = "";
        String discountType = "";
        // An empty or "0" discount value means no discount: the type becomes "NULL" and the value
        // "0", which the branch below treats as an unchanged price.
        if (discountArr[0].equals("") || discountArr[0].equals("0")) {
            discountType = "NULL";
            discountValue = "0";


        } else {
            discountValue = discountArr[0];
            discountType = discountArr[1];
        }

        // Returns unit price, offer flag and discount-on-offer flag in that order. The unit price
        // must parse as a double.
        String[] unitArr = db.getIsOfferAndDiscountOnOffer(itemID, businessCategoryID);
        String unitPrice = unitArr[0];
        String isOffer = unitArr[1];
        String isDiscountOnOffer = unitArr[2];
        double unitPriceWithoutDiscount = 0;
        double unitPriceWithDiscount = 0;
        double discountAmount = 0;
        // Gross price is unit price times quantity, so a unit price of 50 and a quantity of 4 give
        // 200.
        unitPriceWithoutDiscount = Double.parseDouble(unitPrice) * Double.parseDouble(quantity);
        // Discount applies to non-offer items, or to offer items that allow a discount on the offer
        if (isOffer.equals("0") || (isOffer.equals("1") && isDiscountOnOffer.equals("1"))) {
            // PERCENT takes a share of the gross: 10 percent of 200 is 20, leaving 180.
            if (discountType.equals("PERCENT")) {
                discountAmount = (Double.parseDouble(discountValue) * unitPriceWithoutDiscount) / 100;
                unitPriceWithDiscount = unitPriceWithoutDiscount - discountAmount;

            } else if (discountType.equals("VALUE")) {
                // VALUE subtracts a flat amount from the whole line rather than per unit, so 15
                // off 200 leaves 185.
                discountAmount = Double.parseDouble(discountValue);
                unitPriceWithDiscount = unitPriceWithoutDiscount - discountAmount;

            } else if (discountType.equals("WEIGHT") || discountType.equals("QTY") || discountType.equals("NULL")) {
                // These types leave the price unchanged. Any other type, or an offer item whose
                // flags do not allow a discount, leaves unitPriceWithDiscount at its initial 0.
                unitPriceWithDiscount = unitPriceWithoutDiscount;
            }

        }

        // Both prices are formatted with Utils.decimalFormatPattern; the discount value, type and
        // flag are passed through as strings.
        String[] returnArray = new String[]{String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(unitPriceWithoutDiscount)), discountValue, discountType, String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(unitPriceWithDiscount)), isDiscountOnOffer};

        return returnArray;
    }

    /**
     * Returns the offer value and type for one item and quantity at the current time, with a
     * constant "1" in the first slot. itemID, quantity and the business category must be integer
     * strings.
     */
    public String[] calculateOffer(String itemID, String quantity) {

        String businessCategoryID = db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid());
        String[] discountArr = db.getOfferValueAndType(Integer.parseInt(itemID), Integer.parseInt(businessCategoryID), Integer.parseInt(quantity), getCurrentTimeStamp());

        String discountValue = discountArr[0];
        String discountType = discountArr[1];


        String[] returnArray = new String[]{"1", discountValue, discountType};

        return returnArray;
    }
    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to "dd MMM yyyy". If parsing fails, the stack trace
     * is printed and null is returned.
     */
    public String changeDatePattern(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // MMM produces a month abbreviation in the device's default locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        String outputDate = null;
        try {
            Date date = inputFormat.parse(dateString);
            outputDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }
    /**
     * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss" for the
     * database lookups. It is static and reads no instance state.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when formatting throws, so callers pass null on to the database lookup.
            return null;
        }
    }

}
