/*
 * Shows a read-only summary of one stored order, grouped by company, then product, then item.
 * onCreate looks the order up by the "orderID" intent extra, parses its JSON order string into
 * parallel lists, resolves item, product and company records through DatabaseHandler, and inflates
 * one company row per company with nested product and item rows plus per-company totals. The
 * lists, the running price total and the typefaces are fields shared by these steps, so parsing
 * must finish before lookup and lookup before rendering. calculateDiscount and calculateOffer
 * price an item for a quantity at the current time stamp, and changeDatePattern and
 * getCurrentTimeStamp convert between "yyyy-MM-dd HH:mm:ss" text and display text.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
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
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.OrderModel;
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

public class OrderDetailActivity extends Activity {
    /**
     * Name of the private SharedPreferences file that onCreate opens into pref.
     */
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    DatabaseHandler db;

    /**
     * Company id of each object in orderSummaryArray, in JSON order.
     */
    ArrayList<String> companyIDArr;
    /**
     * One company id is added right after each total TextView goes into allTotalTxt, so index i
     * here names the company of allTotalTxt.get(i), three entries per rendered company.
     */
    ArrayList<String> allSelectedCompanyIDs;
    /**
     * This list and the ones up to notes get one entry per orderSummaryArray object, so index b
     * refers to the same company summary in each of them.
     */
    ArrayList<String> amountWithoutDiscountArr;
    ArrayList<String> amountWithDiscountArr;
    /**
     * Gets an entry only for summary objects that carry scheme_quantity, so it can be shorter than
     * the other per-company lists and its index b then no longer matches them.
     */
    ArrayList<String> schemeQuantityArr;
    ArrayList<String> discountPercentage;
    /**
     * Holds "Rs" when the JSON discount_type is exactly "Rupees" and "%" for any other value; the
     * company rows test this list against "%".
     */
    ArrayList<String> discountType;
    ArrayList<String> sumDiscountType;
    ArrayList<String> sumDiscountValue;
    ArrayList<String> sumDiscountTotal;
    ArrayList<String> notes;
    /**
     * Item id and purchased quantity of each itemsOrderArr entry, kept parallel by index; the
     * quantity shown for an item is found through the position of its id here.
     */
    ArrayList<String> allEdIDs;
    ArrayList<String> allEdsData;
    ArrayList<Item> items = new ArrayList<>();
    /**
     * Stay empty until parsing reaches the orderDate and orderDateTime keys; orderDateTime is the
     * text passed to changeDatePattern.
     */
    String orderDate = "";
    String orderDateTime = "";
    /**
     * Per-line values from itemsOrderArr; the rendering loops read discountTypeArr,
     * discountValueArr and purchasedPriceAfterDiscount at the item index d, so these lists must
     * line up with allItemArr.
     */
    ArrayList<String> unitPriceArr;
    ArrayList<String> discountTypeArr;
    ArrayList<String> discountValueArr;
    ArrayList<String> purchasedPriceAfterDiscount;
    ArrayList<String> isGstArr;

    List<LinearLayout> allsummaryGroupDiscountLayouts;
    List<EditText> allGroupDiscEds;
    List<TextView> allGroupDiscTypeEds;

    /**
     * Runs the whole screen build in a fixed order: window setup, JSON parsing, removal of zero
     * entries, the item, product and company lookups, alignment of the per-company lists, and
     * finally inflation of the summary rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView adds content, so this and the
        // full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// hide keypad when launching

        // The layout must provide every view id looked up below; findViewById returns null for a
        // missing id and the following setTypeface call would then fail.
        setContentView(R.layout.activity_order_detail);
        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        db = new DatabaseHandler(this);

        // Every list is created fresh before parsing, so a second onCreate on a new instance never
        // sees data from an older one.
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

        // The placeholder OrderModel is replaced by the database lookup two lines down; the order
        // string of that record must be JSON with orderSummaryArray, orderDate, orderDateTime and
        // itemsOrderArr.
        orderRecord = new OrderModel();
        // The caller must put the order id in the "orderID" extra; this screen has no other way to
        // find the order.
        String OrderByIDID = getIntent().getStringExtra("orderID");
        orderRecord = db.getOrderRecord(OrderByIDID);
        String json = orderRecord.getOrder_string();

        // Any JSONException, such as a missing key or a value of the wrong type, stops parsing at
        // that point; entries already added stay in their lists and later fields such as orderDate
        // keep their empty start values.
        try {
            JSONObject orderSummaryObject = new JSONObject(json);
            JSONArray orderSummaryArray = orderSummaryObject.getJSONArray("orderSummaryArray");
            // Each summary object adds one entry to every per-company list except
            // schemeQuantityArr, whose key is optional.
            for (int i = 0; i < orderSummaryArray.length(); i++) {
                JSONObject object = orderSummaryArray.getJSONObject(i);
                companyIDArr.add(object.getString("company_id"));
                amountWithoutDiscountArr.add(object.getString("amount_without_discount"));
                amountWithDiscountArr.add(object.getString("amount_after_discount"));
                if (object.has("scheme_quantity")) {
                    schemeQuantityArr.add(object.getString("scheme_quantity"));
                }
                discountPercentage.add(object.getString("discount_percentage"));
                // The comparison is case-sensitive, so "rupees" or an empty type is shown as a
                // percentage.
                if (object.getString("discount_type").equals("Rupees")) {
                    discountType.add("Rs");
                } else {
                    discountType.add("%");
                }
                sumDiscountType.add(object.getString("sum_discount_type"));
                sumDiscountValue.add(object.getString("sum_discount_value"));
                sumDiscountTotal.add(object.getString("sum_discount_total"));
                notes.add(object.getString("notes"));
            }
            orderDate = orderSummaryObject.getString("orderDate");
            orderDateTime = orderSummaryObject.getString("orderDateTime");// for view

            // getJSONArray throws when itemsOrderArr is absent, which skips the rest of the
            // parsing through the catch below.
            JSONArray itemsOrderArr = orderSummaryObject.getJSONArray("itemsOrderArr");
            if (itemsOrderArr.length() != 0) {
                for (int i = 0; i < itemsOrderArr.length(); i++) {
                    JSONObject object = itemsOrderArr.getJSONObject(i);
                    // All seven per-line lists receive exactly one value per item object, which
                    // keeps them aligned by index until the zero filter runs.
                    allEdIDs.add(object.getString("item_id"));
                    allEdsData.add(object.getString("quantity_purchased"));
                    unitPriceArr.add(object.getString("unit_price"));
                    discountTypeArr.add(object.getString("discount_type"));
                    discountValueArr.add(object.getString("discount_value"));
                    purchasedPriceAfterDiscount.add(object.getString("purchased_price_after_discount"));
                    isGstArr.add(object.getString("is_gst"));
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed; onCreate goes on with whatever the lists hold.
            e.printStackTrace();
        }

        customer = new ArrayList<CustomerModel>();
        // The code reads customer.get(0) many times below, so the order's business id has to match
        // at least one customer record.
        customer = db.getCustomerRecord(orderRecord.getOrder_business_id());

        // These lists start empty and are filled by the lookup passes and the rendering loops
        // further down.
        allCompanyArr = new ArrayList<CompanyModel>();
        allProductsArr = new ArrayList<ProductModel>();
        allItemArr = new ArrayList<ItemModel>();
        quantityArr = new ArrayList<String>();
        qtyArr = new ArrayList<String>();
        priceArr = new ArrayList<String>();

        //to remove 0 values from order summary list
        for (Iterator<String> iter = allEdIDs.iterator(); iter.hasNext(); ) { // for allEdsIDs
            // Ids and quantities are filtered separately, each dropping its own "0" entries, and
            // the other per-line lists are not filtered; for ids [12, 0, 15] with quantities [3,
            // 0, 2] both become two entries and stay aligned, which holds only when the zero id
            // and zero quantity sit on the same line.
            if (iter.next().equalsIgnoreCase("0"))
                iter.remove();
        }
        for (Iterator<String> iter2 = allEdsData.iterator(); iter2.hasNext(); ) { // for allEdsData
            if (iter2.next().equalsIgnoreCase("0"))
                iter2.remove();
        }

        // Filled while rendering, not by the lookup passes.
        allSelectedCompanyIDs = new ArrayList<String>();

        //to create and fill all ArrayLists..
        for (int j = 0; j <= allEdIDs.size(); j++) {
            // The extra step j == size does no item work; it runs the product pass, and that
            // pass's own extra step t == size runs the company pass, giving three passes in order:
            // items, then products, then companies.
            if (j == allEdIDs.size()) {
                Log.e("allItemArr.size()", "" + allItemArr.size());
                // The product pass walks positions of allEdIDs but reads allItemArr at them, so it
                // expects exactly one item per id; a product is added at t == 0 or when the item's
                // product id differs from the previous item's.
                for (int t = 0; t <= allEdIDs.size(); t++) {
                    if (t == allEdIDs.size()) {
                        Log.e("allProductsArr.size()", "" + allProductsArr.size());
                        // A company is added at s == 0 or when a product's company id differs from
                        // the previous product's, so only adjacent repeats are dropped; for
                        // products with company ids [C1, C1, C2] the result is [C1, C2], while
                        // [C1, C2, C1] keeps all three.
                        for (int s = 0; s <= allProductsArr.size(); s++) {
                            if (s == allProductsArr.size()) {
                                Log.e("allCompanyArr.size()", "" + allCompanyArr.size());

                            } else {
                                if (s == 0) {
                                    allCompanyArr.add(db.getCompanyName(allProductsArr.get(s).getProduct_company_id()));
                                } else {
                                    if (s < allProductsArr.size()) {
                                        if (!allProductsArr.get(s).getProduct_company_id().equals(allProductsArr.get(s - 1).getProduct_company_id())) {
                                            allCompanyArr.add(db.getCompanyName(allProductsArr.get(s).getProduct_company_id()));
                                        }
                                    }
                                }
                            }

                        }

                    } else {
                        if (t == 0) {
                            allProductsArr.add(db.getProductName(allItemArr.get(t).getItem_productid()));
                        } else {
                            if (t < allEdIDs.size()) {
                                if (!allItemArr.get(t).getItem_productid().equals(allItemArr.get(t - 1).getItem_productid())) {
                                    allProductsArr.add(db.getProductName(allItemArr.get(t).getItem_productid()));
                                }
                            }
                        }
                    }
                }
            } else {
                if (j == 0) {
                    // Item records are looked up with the customer's business category, derived
                    // from the first customer's type id.
                    allItemArr.add(db.getItemName(allEdIDs.get(j), db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid())));
                } else {
                    if (j < allEdIDs.size()) {
                        // Only an id equal to its immediate predecessor is skipped; repeats
                        // further apart each get their own ItemModel.
                        if (!allEdIDs.get(j).equals(allEdIDs.get(j - 1))) {
                            allItemArr.add(db.getItemName(allEdIDs.get(j), db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid())));
                        }
                    }
                }
            }

        }

        //to modify discount of duplicate companies
        for (int y = 0; y < allCompanyArr.size(); y++) {
            // When two neighbouring companies share an id, a copy of the previous entry is
            // inserted at y in four per-company lists, shifting later entries right so index y
            // stays matched to company y; with companies [A, A, B] and after-discount amounts [a,
            // b], the list becomes [a, a, b].
            if (y != 0) {
                if (allCompanyArr.get(y).getCompany_id().equals(allCompanyArr.get(y - 1).getCompany_id())) {
                    amountWithDiscountArr.add(y, amountWithDiscountArr.get(y - 1));
                    discountPercentage.add(y, discountPercentage.get(y - 1));
                    discountType.add(y, discountType.get(y - 1));
                    amountWithoutDiscountArr.add(y, amountWithoutDiscountArr.get(y - 1));
                }
            }
        }

        //to set fonts
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        // helvetica45Face and helveticaLt load the same asset file; the rows below use
        // helvetica65Face and helvetica45Face.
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

        // Only the notes of the first company summary are shown; with no summaries the header is
        // hidden and notesTxt keeps its layout text.
        if (notes.size() > 0) {
            notesTxtHeader.setVisibility(View.VISIBLE);
            notesTxt.setText(notes.get(0));
        } else {
            notesTxtHeader.setVisibility(View.GONE);
        }

        ordersStringArr = new ArrayList<OrderModel>();
        ordersStringArr = db.getOrders();
        // The order list from the database is reversed in place before it is stored.
        Collections.reverse(ordersStringArr);

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whichever screen started it; nothing is saved
                // here.
                finish();
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        // Name and address come from the first matching customer record.
        businessNameTxt.setText(customer.get(0).getCustomer_businessname());
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(customer.get(0).getCustomer_address());
        businessAddressTxt.setTypeface(helvetica45Face);


        //set summary tab data from database
        summaryScrollView = (ScrollView) findViewById(R.id.summary_scroll_view);
        summaryDateTxt = (TextView) findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);
        //convert date format
        summaryDateTxt.setText(changeDatePattern(orderDateTime));

        // The date line shows only day, month and year, and the time line is left blank.
        summaryTimeTxt = (TextView) findViewById(R.id.summary_time_txt);
        summaryTimeTxt.setTypeface(helvetica45Face);
        summaryTimeTxt.setText("");
        // Collect the total views of every rendered company: three price-side views per company in
        // allTotalTxt and two quantity views in allQtyTxt.
        allTotalTxt = new ArrayList<TextView>();
        allQtyTxt = new ArrayList<TextView>();

        summaryContainer = (LinearLayout) findViewById(R.id.summary_container);
        Log.e("allCompanyAee.size()", "" + allCompanyArr.size());

        // Each company produces one summary_main_row_order view; b == 0 always renders, and later
        // companies render only if their name differs from the previous company's, skipping the
        // whole block with its totals otherwise.
        for (int b = 0; b < allCompanyArr.size(); b++) {

            if (b == 0) {

                // Passing the container with attachToRoot false gives the row its layout params
                // without adding it; it is added at the end of this block after all its children
                // and totals are set.
                View view = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);

                TextView company_name_txt = (TextView) view.findViewById(R.id.summary_company_name_txt);
                company_name_txt.setTypeface(helvetica65Face);
                company_name_txt.setText(allCompanyArr.get(b).getCompany_name());

                LinearLayout product_container = (LinearLayout) view.findViewById(R.id.summary_product_container);

                // Products are matched to the company by company id, so a company row lists every
                // product of that company even when the products are not adjacent in
                // allProductsArr.
                for (int c = 0; c < allProductsArr.size(); c++) {

                    if (allProductsArr.get(c).getProduct_company_id().equals(allCompanyArr.get(b).getCompany_id())) {

                        // Product 0 is rendered whenever it belongs to this company; a later
                        // product is rendered only if its name differs from the product before it
                        // in the whole list, whatever that product's company.
                        if (c == 0) {
                            View view2 = getLayoutInflater().inflate(R.layout.summary_product_row, product_container, false);

                            TextView product_name = (TextView) view2.findViewById(R.id.summary_product_name);
                            product_name.setTypeface(helvetica65Face);
                            product_name.setText(allProductsArr.get(c).getProduct_name());

                            TextView product_quantity = (TextView) view2.findViewById(R.id.summary_product_qty);
                            product_quantity.setTypeface(helvetica65Face);

                            TextView product_price = (TextView) view2.findViewById(R.id.summary_product_price);
                            product_price.setTypeface(helvetica65Face);

                            LinearLayout item_container = (LinearLayout) view2.findViewById(R.id.summary_item_container);

                            // Items are matched to the product by product id; each match becomes
                            // one summary_item_row inside the product row.
                            for (int d = 0; d < allItemArr.size(); d++) {

                                if (allItemArr.get(d).getItem_productid().equals(allProductsArr.get(c).getProduct_id())) {

                                    View view3 = getLayoutInflater().inflate(R.layout.summary_item_row, item_container, false);

                                    LinearLayout summary_group_layout = (LinearLayout) view3.findViewById(R.id.summary_group_layout);
                                    // The group-discount section of the item row is hidden on this
                                    // read-only screen.
                                    summary_group_layout.setVisibility(View.GONE);

                                    TextView item_name = (TextView) view3.findViewById(R.id.summary_item_name);
                                    item_name.setTypeface(helvetica65Face);
                                    item_name.setText(allItemArr.get(d).getItem_name());

                                    TextView item_quantity = (TextView) view3.findViewById(R.id.summary_item_quantity_ctn);
                                    item_quantity.setTypeface(helvetica65Face);
                                    // The quantity is found through the first position of the item
                                    // id in allEdIDs; an id missing from that list gives index -1
                                    // and get(-1) throws.
                                    item_quantity.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));
                                    // quantityArr collects quantities for this company's total and
                                    // is reset after each company, while qtyArr keeps growing
                                    // across all companies.
                                    quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                    qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                    EditText item_discount = (EditText) view3.findViewById(R.id.summary_item_discount);
                                    item_discount.setTypeface(helvetica65Face);
                                    // The discount field only displays the stored value and cannot
                                    // be edited.
                                    item_discount.setEnabled(false);

                                    TextView item_discount_type = (TextView) view3.findViewById(R.id.summary_item_discount_type);
                                    item_discount_type.setTypeface(helvetica65Face);


                                    // A value of "", "0" or any case of "NULL" shows "0" with no
                                    // unit; otherwise the type picks the unit: PERCENT gives "%",
                                    // VALUE gives "Rs", QUANTITY gives "Qt", and any other type is
                                    // shown as stored, so value "5" with type "PERCENT" shows "5"
                                    // and "%".
                                    if (discountValueArr.get(d).equals("") || discountValueArr.get(d).equals("0") || discountValueArr.get(d).equalsIgnoreCase("NULL")) {
                                        item_discount.setText("0");
                                        item_discount_type.setText("");
                                    } else {
                                        if (discountTypeArr.get(d).equals("NULL") || discountTypeArr.get(d).equals("0") || discountTypeArr.get(d).equals("")) {
                                            item_discount.setText("0");
                                            item_discount_type.setText("");
                                        } else {
                                            if (discountTypeArr.get(d).equals("PERCENT")) {
                                                item_discount.setText(discountValueArr.get(d));
                                                item_discount_type.setText("%");
                                            } else if (discountTypeArr.get(d).equals("VALUE")) {
                                                item_discount.setText(discountValueArr.get(d));
                                                item_discount_type.setText("Rs");
                                            } else if (discountTypeArr.get(d).equals("QUANTITY")) {
                                                item_discount.setText(discountValueArr.get(d));
                                                item_discount_type.setText("Qt");
                                            } else {
                                                item_discount.setText(discountValueArr.get(d));
                                                item_discount_type.setText(discountTypeArr.get(d));
                                            }
                                        }
                                    }

                                    //payment total price calculation
                                    totalPriceWithoutDiscount = totalPriceWithoutDiscount + Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", ""));

                                    // The running company total above adds each line's
                                    // purchased_price_after_discount with commas removed, so
                                    // "1,250.50" adds 1250.5; the text itself is shown unchanged
                                    // here.
                                    TextView summary_price = (TextView) view3.findViewById(R.id.summary_item_price);
                                    summary_price.setTypeface(helvetica65Face);
                                    summary_price.setText(purchasedPriceAfterDiscount.get(d));

                                    // Each line price is reparsed and formatted with
                                    // Utils.decimalFormatPattern so priceArr holds one formatted
                                    // price per quantity in quantityArr.
                                    priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", "")))));

                                    item_container.addView(view3);
                                }
                            }
                            // The product row is added only after all its item rows are in place.
                            product_container.addView(view2);

                        } else {

                            if (c > 0) {
                                // Neighbouring products with equal names are treated as one, so
                                // the second is not rendered even if its id differs.
                                if (!allProductsArr.get(c - 1).getProduct_name().equals(allProductsArr.get(c).getProduct_name())) {
                                    View view2 = getLayoutInflater().inflate(R.layout.summary_product_row, product_container, false);

                                    TextView product_name = (TextView) view2.findViewById(R.id.summary_product_name);
                                    product_name.setTypeface(helvetica65Face);
                                    product_name.setText(allProductsArr.get(c).getProduct_name());

                                    TextView product_quantity = (TextView) view2.findViewById(R.id.summary_product_qty);
                                    product_quantity.setTypeface(helvetica65Face);

                                    TextView product_price = (TextView) view2.findViewById(R.id.summary_product_price);
                                    product_price.setTypeface(helvetica65Face);

                                    LinearLayout item_container = (LinearLayout) view2.findViewById(R.id.summary_item_container);

                                    for (int d = 0; d < allItemArr.size(); d++) {

                                        // This branch repeats the item-row steps of the c == 0
                                        // branch for a product whose name differs from the one
                                        // before it.
                                        if (allItemArr.get(d).getItem_productid().equals(allProductsArr.get(c).getProduct_id())) {

                                            View view3 = getLayoutInflater().inflate(R.layout.summary_item_row, item_container, false);

                                            LinearLayout summary_group_layout = (LinearLayout) view3.findViewById(R.id.summary_group_layout);
                                            summary_group_layout.setVisibility(View.GONE);

                                            TextView item_name = (TextView) view3.findViewById(R.id.summary_item_name);
                                            item_name.setTypeface(helvetica65Face);
                                            item_name.setText(allItemArr.get(d).getItem_name());

                                            TextView item_quantity = (TextView) view3.findViewById(R.id.summary_item_quantity_ctn);
                                            item_quantity.setTypeface(helvetica65Face);
                                            item_quantity.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));
                                            quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                            qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                            EditText item_discount = (EditText) view3.findViewById(R.id.summary_item_discount);
                                            item_discount.setTypeface(helvetica65Face);
                                            item_discount.setEnabled(false);

                                            TextView item_discount_type = (TextView) view3.findViewById(R.id.summary_item_discount_type);
                                            item_discount_type.setTypeface(helvetica65Face);

                                            if (discountValueArr.get(d).equals("") || discountValueArr.get(d).equals("0") || discountValueArr.get(d).equalsIgnoreCase("NULL")) {
                                                item_discount.setText("0");
                                                item_discount_type.setText("");
                                            } else {
                                                if (discountTypeArr.get(d).equals("NULL") || discountTypeArr.get(d).equals("0") || discountTypeArr.get(d).equals("")) {
                                                    item_discount.setText("0");
                                                    item_discount_type.setText("");
                                                } else {
                                                    if (discountTypeArr.get(d).equals("PERCENT")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("%");
                                                    } else if (discountTypeArr.get(d).equals("VALUE")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("Rs");
                                                    } else if (discountTypeArr.get(d).equals("QUANTITY")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("Qt");
                                                    } else {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText(discountTypeArr.get(d));
                                                    }
                                                }
                                            }

                                            //payment total price calculation
                                            totalPriceWithoutDiscount = totalPriceWithoutDiscount + Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", ""));

                                            TextView summary_price = (TextView) view3.findViewById(R.id.summary_item_price);
                                            summary_price.setTypeface(helvetica65Face);
                                            summary_price.setText(purchasedPriceAfterDiscount.get(d));

                                            priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", "")))));

                                            item_container.addView(view3);
                                        }
                                    }
                                    product_container.addView(view2);
                                }
                            }
                        }
                    }
                }


                // Quantities are parsed as integers and summed; "2" and "3" give 5, and a
                // non-integer quantity such as "2.5" throws NumberFormatException.
                int amount = 0;
                for (int y = 0; y < quantityArr.size(); y++) {
                    amount = amount + Integer.parseInt(quantityArr.get(y));
                    double priceTotalAmount = Double.parseDouble(priceArr.get(y).replace(",", ""));
                }

                // Fresh lists make the next company start its quantity sum from nothing.
                quantityArr = new ArrayList<String>();
                priceArr = new ArrayList<String>();

                TextView total_txt = (TextView) view.findViewById(R.id.summary_total_txt);
                total_txt.setTypeface(helvetica65Face);

                TextView total_quantity = (TextView) view.findViewById(R.id.summary_total_quantity);
                total_quantity.setTypeface(helvetica65Face);
                // The same quantity sum is shown in both the total row and the after-discount row,
                // because discounts here change price, not quantity.
                total_quantity.setText(String.valueOf(amount));
                allQtyTxt.add(total_quantity);

                TextView total_scheme_quantity = (TextView) view.findViewById(R.id.summary_total_scheme_quantity);
                total_scheme_quantity.setTypeface(helvetica65Face);


                Log.e("schemeQuantityArr.size()", "" + schemeQuantityArr.size());
                Log.e("schemeQuantityArr.get(i)", "" + (schemeQuantityArr.size() > b ? schemeQuantityArr.get(b) : ""));
                // The scheme quantity for company b is shown only when the list is non-empty, and
                // "0" is shown as blank; a non-empty list shorter than b + 1 makes get(b) throw.
                if (schemeQuantityArr.size() != 0) {
                    if (schemeQuantityArr.get(b).equals("0")) {
                        total_scheme_quantity.setText("");
                    } else {
                        total_scheme_quantity.setText("" + schemeQuantityArr.get(b));
                    }
                }

                TextView total_price = (TextView) view.findViewById(R.id.summary_total_price);
                total_price.setTypeface(helvetica65Face);
                // The accumulated line prices are formatted with the total pattern, then the field
                // is set back to 0 so the next company's sum starts from nothing.
                total_price.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(totalPriceWithoutDiscount));
                totalPriceWithoutDiscount = 0;

                allTotalTxt.add(total_price);


                // Adding the company id right after each entry of allTotalTxt keeps both lists
                // index-aligned.
                allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());


                TextView total_txt_order = (TextView) view.findViewById(R.id.summary_total_txt_order);
                total_txt_order.setTypeface(helvetica65Face);

                TextView total_discount = (TextView) view.findViewById(R.id.summary_total_discount);
                total_discount.setTypeface(helvetica65Face);
                // The label shows the company discount value followed by "%" or "Rs" from the
                // mapping made during parsing; for "10" and "%" it reads "10 %".
                if (discountType.get(b).equals("%")) {
                    total_discount.setText(discountPercentage.get(b) + " " + "%");
                } else {
                    total_discount.setText(discountPercentage.get(b) + " " + "Rs");
                }

                allTotalTxt.add(total_discount);
                allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());

                TextView total_after_discount_txt = (TextView) view.findViewById(R.id.summary_total_after_discount_txt);
                total_after_discount_txt.setTypeface(helvetica65Face);

                TextView total_after_discount_quantity = (TextView) view.findViewById(R.id.summary_total_after_discount_quantity);
                total_after_discount_quantity.setTypeface(helvetica65Face);
                total_after_discount_quantity.setText(String.valueOf(amount));
                allQtyTxt.add(total_after_discount_quantity);

                TextView total_after_discount_scheme_quantity = (TextView) view.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                total_after_discount_scheme_quantity.setTypeface(helvetica65Face);

                Log.e("schemeQuantityArr.size()", "" + schemeQuantityArr.size());
                Log.e("schemeQuantityArr.get(i)", "" + (schemeQuantityArr.size() > b ? schemeQuantityArr.get(b) : ""));
                if (schemeQuantityArr.size() != 0) {
                    if (schemeQuantityArr.get(b).equals("0")) {
                        total_after_discount_scheme_quantity.setText("");
                    } else {
                        total_after_discount_scheme_quantity.setText("" + schemeQuantityArr.get(b));
                    }
                }

                TextView total_after_discount_price = (TextView) view.findViewById(R.id.summary_total_after_discount_price);
                total_after_discount_price.setTypeface(helvetica65Face);
                // The after-discount total is the stored amount_after_discount for summary b, not
                // a sum of the line prices, with commas removed before parsing.
                total_after_discount_price.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(Double.parseDouble(amountWithDiscountArr.get(b).replace(",", ""))));

                allTotalTxt.add(total_after_discount_price);
                allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());
                // The finished company row joins the summary container only now, after every child
                // view and total is set.
                summaryContainer.addView(view);
            } else {

                if (b > 0) {
                    // Companies are compared by name here, so two companies with different ids but
                    // equal names show only the first.
                    if (!allCompanyArr.get(b - 1).getCompany_name().equals(allCompanyArr.get(b).getCompany_name())) {
                        View view = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);

                        TextView company_name_txt = (TextView) view.findViewById(R.id.summary_company_name_txt);
                        company_name_txt.setTypeface(helvetica65Face);
                        company_name_txt.setText(allCompanyArr.get(b).getCompany_name());

                        LinearLayout product_container = (LinearLayout) view.findViewById(R.id.summary_product_container);

                        // From here the block repeats the first company's rendering for company b,
                        // with the same product, item and discount rules.
                        for (int c = 0; c < allProductsArr.size(); c++) {

                            if (allProductsArr.get(c).getProduct_company_id().equals(allCompanyArr.get(b).getCompany_id())) {

                                // As in the first company block, product 0 renders only if it
                                // belongs to this company.
                                if (c == 0) {
                                    View view2 = getLayoutInflater().inflate(R.layout.summary_product_row, product_container, false);

                                    TextView product_name = (TextView) view2.findViewById(R.id.summary_product_name);
                                    product_name.setTypeface(helvetica65Face);
                                    product_name.setText(allProductsArr.get(c).getProduct_name());

                                    TextView product_quantity = (TextView) view2.findViewById(R.id.summary_product_qty);
                                    product_quantity.setTypeface(helvetica65Face);

                                    TextView product_price = (TextView) view2.findViewById(R.id.summary_product_price);
                                    product_price.setTypeface(helvetica65Face);

                                    LinearLayout item_container = (LinearLayout) view2.findViewById(R.id.summary_item_container);

                                    for (int d = 0; d < allItemArr.size(); d++) {

                                        if (allItemArr.get(d).getItem_productid().equals(allProductsArr.get(c).getProduct_id())) {

                                            View view3 = getLayoutInflater().inflate(R.layout.summary_item_row, item_container, false);

                                            LinearLayout summary_group_layout = (LinearLayout) view3.findViewById(R.id.summary_group_layout);
                                            summary_group_layout.setVisibility(View.GONE);

                                            TextView item_name = (TextView) view3.findViewById(R.id.summary_item_name);
                                            item_name.setTypeface(helvetica65Face);
                                            item_name.setText(allItemArr.get(d).getItem_name());

                                            TextView item_quantity = (TextView) view3.findViewById(R.id.summary_item_quantity_ctn);
                                            item_quantity.setTypeface(helvetica65Face);
                                            // Quantity lookup by the first position of the item
                                            // id, as in the first company block.
                                            item_quantity.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));
                                            quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                            qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                            EditText item_discount = (EditText) view3.findViewById(R.id.summary_item_discount);
                                            item_discount.setTypeface(helvetica65Face);
                                            item_discount.setEnabled(false);

                                            TextView item_discount_type = (TextView) view3.findViewById(R.id.summary_item_discount_type);
                                            item_discount_type.setTypeface(helvetica65Face);

                                            // Same discount display rules as above: empty, "0" or
                                            // "NULL" values and empty, "0" or "NULL" types show
                                            // "0" with no unit.
                                            if (discountValueArr.get(d).equals("") || discountValueArr.get(d).equals("0") || discountValueArr.get(d).equalsIgnoreCase("NULL")) {
                                                item_discount.setText("0");
                                                item_discount_type.setText("");
                                            } else {
                                                if (discountTypeArr.get(d).equals("NULL") || discountTypeArr.get(d).equals("0") || discountTypeArr.get(d).equals("")) {
                                                    item_discount.setText("0");
                                                    item_discount_type.setText("");
                                                } else {
                                                    if (discountTypeArr.get(d).equals("PERCENT")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("%");
                                                    } else if (discountTypeArr.get(d).equals("VALUE")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("Rs");
                                                    } else if (discountTypeArr.get(d).equals("QUANTITY")) {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText("Qt");
                                                    } else {
                                                        item_discount.setText(discountValueArr.get(d));
                                                        item_discount_type.setText(discountTypeArr.get(d));
                                                    }
                                                }
                                            }

                                            //payment total price calculation
                                            totalPriceWithoutDiscount = totalPriceWithoutDiscount + Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", ""));

                                            TextView summary_price = (TextView) view3.findViewById(R.id.summary_item_price);
                                            summary_price.setTypeface(helvetica65Face);
                                            summary_price.setText(purchasedPriceAfterDiscount.get(d));

                                            // priceArr holds the formatted price of each item line
                                            // of this company, in the same order as quantityArr.
                                            priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", "")))));

                                            item_container.addView(view3);
                                        }
                                    }
                                    product_container.addView(view2);

                                } else {

                                    if (c > 0) {
                                        // A product sharing its name with the previous product in
                                        // the list is skipped here as well.
                                        if (!allProductsArr.get(c - 1).getProduct_name().equals(allProductsArr.get(c).getProduct_name())) {
                                            View view2 = getLayoutInflater().inflate(R.layout.summary_product_row, product_container, false);

                                            TextView product_name = (TextView) view2.findViewById(R.id.summary_product_name);
                                            product_name.setTypeface(helvetica65Face);
                                            product_name.setText(allProductsArr.get(c).getProduct_name());

                                            TextView product_quantity = (TextView) view2.findViewById(R.id.summary_product_qty);
                                            product_quantity.setTypeface(helvetica65Face);

                                            TextView product_price = (TextView) view2.findViewById(R.id.summary_product_price);
                                            product_price.setTypeface(helvetica65Face);

                                            LinearLayout item_container = (LinearLayout) view2.findViewById(R.id.summary_item_container);

                                            for (int d = 0; d < allItemArr.size(); d++) {

                                                if (allItemArr.get(d).getItem_productid().equals(allProductsArr.get(c).getProduct_id())) {

                                                    View view3 = getLayoutInflater().inflate(R.layout.summary_item_row, item_container, false);

                                                    LinearLayout summary_group_layout = (LinearLayout) view3.findViewById(R.id.summary_group_layout);
                                                    summary_group_layout.setVisibility(View.GONE);

                                                    TextView item_name = (TextView) view3.findViewById(R.id.summary_item_name);
                                                    item_name.setTypeface(helvetica65Face);
                                                    item_name.setText(allItemArr.get(d).getItem_name());

                                                    TextView item_quantity = (TextView) view3.findViewById(R.id.summary_item_quantity_ctn);
                                                    item_quantity.setTypeface(helvetica65Face);
                                                    // The quantity text, quantityArr and qtyArr all take
                                                    // the value at the first position of this item id.
                                                    item_quantity.setText(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));
                                                    quantityArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                                    qtyArr.add(allEdsData.get(allEdIDs.indexOf(allItemArr.get(d).getItem_id())));

                                                    EditText item_discount = (EditText) view3.findViewById(R.id.summary_item_discount);
                                                    item_discount.setTypeface(helvetica65Face);
                                                    item_discount.setEnabled(false);

                                                    TextView item_discount_type = (TextView) view3.findViewById(R.id.summary_item_discount_type);
                                                    item_discount_type.setTypeface(helvetica65Face);

                                                    // The PERCENT, VALUE and QUANTITY types map to "%",
                                                    // "Rs" and "Qt"; any other non-empty type is
                                                    // displayed as is.
                                                    if (discountValueArr.get(d).equals("") || discountValueArr.get(d).equals("0") || discountValueArr.get(d).equalsIgnoreCase("NULL")) {
                                                        item_discount.setText("0");
                                                        item_discount_type.setText("");
                                                    } else {
                                                        if (discountTypeArr.get(d).equals("NULL") || discountTypeArr.get(d).equals("0") || discountTypeArr.get(d).equals("")) {
                                                            item_discount.setText("0");
                                                            item_discount_type.setText("");
                                                        } else {
                                                            if (discountTypeArr.get(d).equals("PERCENT")) {
                                                                item_discount.setText(discountValueArr.get(d));
                                                                item_discount_type.setText("%");
                                                            } else if (discountTypeArr.get(d).equals("VALUE")) {
                                                                item_discount.setText(discountValueArr.get(d));
                                                                item_discount_type.setText("Rs");
                                                            } else if (discountTypeArr.get(d).equals("QUANTITY")) {
                                                                item_discount.setText(discountValueArr.get(d));
                                                                item_discount_type.setText("Qt");
                                                            } else {
                                                                item_discount.setText(discountValueArr.get(d));
                                                                item_discount_type.setText(discountTypeArr.get(d));
                                                            }
                                                        }
                                                    }

                                                    //payment total price calculation
                                                    totalPriceWithoutDiscount = totalPriceWithoutDiscount + Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", ""));

                                                    TextView summary_price = (TextView) view3.findViewById(R.id.summary_item_price);
                                                    summary_price.setTypeface(helvetica65Face);
                                                    summary_price.setText(purchasedPriceAfterDiscount.get(d));

                                                    // Formatting goes through Double, so a price with
                                                    // any separator other than a comma throws
                                                    // NumberFormatException.
                                                    priceArr.add(String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(purchasedPriceAfterDiscount.get(d).replace(",", "")))));

                                                    item_container.addView(view3);
                                                }
                                            }
                                            product_container.addView(view2);
                                        }
                                    }


                                }

                            }
                        }


                        // Quantity total for this company; each entry must be an integer string.
                        int amount = 0;
                        for (int y = 0; y < quantityArr.size(); y++) {
                            amount = amount + Integer.parseInt(quantityArr.get(y));
                            double priceTotalAmount = Double.parseDouble(priceArr.get(y).replace(",", ""));
                        }

                        // Reset so the following company starts with empty quantity and price
                        // lists.
                        quantityArr = new ArrayList<String>();
                        priceArr = new ArrayList<String>();

                        TextView total_txt = (TextView) view.findViewById(R.id.summary_total_txt);
                        total_txt.setTypeface(helvetica65Face);

                        TextView total_quantity = (TextView) view.findViewById(R.id.summary_total_quantity);
                        total_quantity.setTypeface(helvetica65Face);
                        total_quantity.setText(String.valueOf(amount));
                        allQtyTxt.add(total_quantity);

                        TextView total_scheme_quantity = (TextView) view.findViewById(R.id.summary_total_scheme_quantity);
                        total_scheme_quantity.setTypeface(helvetica65Face);

                        Log.e("schemeQuantityArr.size()", "" + schemeQuantityArr.size());
                        Log.e("schemeQuantityArr.get(i)", "" + (schemeQuantityArr.size() > b ? schemeQuantityArr.get(b) : ""));
                        if (schemeQuantityArr.size() != 0) {
                            if (schemeQuantityArr.get(b).equals("0")) {
                                total_scheme_quantity.setText("");
                            } else {
                                total_scheme_quantity.setText("" + schemeQuantityArr.get(b));
                            }
                        }

                        TextView total_price = (TextView) view.findViewById(R.id.summary_total_price);
                        total_price.setTypeface(helvetica65Face);
                        // The company total is the sum of this company's line prices, formatted
                        // with Utils.totalDecimalFormatPattern.
                        total_price.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(totalPriceWithoutDiscount));
                        allTotalTxt.add(total_price);
                        allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());

                        // The reset comes after the text is set, so the value already shown is not
                        // affected; the next company starts from 0.
                        totalPriceWithoutDiscount = 0;


                        TextView total_txt_order = (TextView) view.findViewById(R.id.summary_total_txt_order);
                        total_txt_order.setTypeface(helvetica65Face);

                        TextView total_discount = (TextView) view.findViewById(R.id.summary_total_discount);
                        total_discount.setTypeface(helvetica65Face);
                        // Discount label built from the same per-company lists that were shifted
                        // for duplicate companies.
                        if (discountType.get(b).equals("%")) {
                            total_discount.setText(discountPercentage.get(b) + " " + "%");
                        } else {
                            total_discount.setText(discountPercentage.get(b) + " " + "Rs");
                        }

                        allTotalTxt.add(total_discount);
                        allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());

                        TextView total_after_discount_txt = (TextView) view.findViewById(R.id.summary_total_after_discount_txt);
                        total_after_discount_txt.setTypeface(helvetica65Face);

                        TextView total_after_discount_quantity = (TextView) view.findViewById(R.id.summary_total_after_discount_quantity);
                        total_after_discount_quantity.setTypeface(helvetica65Face);
                        total_after_discount_quantity.setText(String.valueOf(amount));
                        allQtyTxt.add(total_after_discount_quantity);

                        TextView total_after_discount_scheme_quantity = (TextView) view.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                        total_after_discount_scheme_quantity.setTypeface(helvetica65Face);

                        Log.e("schemeQuantityArr.size()", "" + schemeQuantityArr.size());
                        Log.e("schemeQuantityArr.get(i)", "" + (schemeQuantityArr.size() > b ? schemeQuantityArr.get(b) : ""));
                        if (schemeQuantityArr.size() != 0) {
                            if (schemeQuantityArr.get(b).equals("0")) {
                                total_after_discount_scheme_quantity.setText("");
                            } else {
                                total_after_discount_scheme_quantity.setText("" + schemeQuantityArr.get(b));
                            }
                        }

                        TextView total_after_discount_price = (TextView) view.findViewById(R.id.summary_total_after_discount_price);
                        total_after_discount_price.setTypeface(helvetica65Face);
                        // After-discount total taken from the stored summary amount at index b.
                        total_after_discount_price.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(Double.parseDouble(amountWithDiscountArr.get(b).replace(",", ""))));

                        allTotalTxt.add(total_after_discount_price);
                        allSelectedCompanyIDs.add(allCompanyArr.get(b).getCompany_id());
                        // The row is attached only after all its totals are filled in.
                        summaryContainer.addView(view);
                    }
                }

            }

        }

    }

    /**
     * Returns five strings for one item and quantity: the formatted price before discount, the
     * discount value, the discount type, the formatted price after discount, and the item's
     * discount-on-offer flag. The item id, business category, customer id and quantity are parsed
     * with Integer.parseInt, so each must be an integer string, and customer.get(0) must exist.
     */
    public String[] calculateDiscount(String itemId, String itemQty) {
        String businessCategory = db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid());
        // The discount rule is looked up for the current time stamp, so the same call can give
        // different results at different times.
        String[] discountValueAndType = db.getDiscountValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategory), Integer.parseInt(customer.get(0).getCustomer_id()), Integer.parseInt(itemQty), getCurrentTimeStamp());
        String discountValue = "";
        String discountType = "";

        // An empty or "0" discount value is normalised to value "0" with type "NULL", which later
        // leaves the price unchanged.
        if (discountValueAndType[0].equals("") || discountValueAndType[0].equals("0")) {
            discountType = "NULL";
            discountValue = "0";
        } else {
            discountValue = discountValueAndType[0];
            discountType = discountValueAndType[1];
        }

        // The three values come back as strings: unit price, whether the item is an offer ("0" or
        // "1"), and whether discounts still apply to an offer ("1").
        String[] priceAndOfferOfItem = db.getIsOfferAndDiscountOnOffer(itemId, businessCategory);
        String price = priceAndOfferOfItem[0];
        String isOffer = priceAndOfferOfItem[1];
        String isDiscountOnOffer = priceAndOfferOfItem[2];

        // Price before discount is unit price times quantity; price "50" and quantity "4" give
        // 200.
        double totalPriceWithoutDiscount = Double.parseDouble(price) * Double.parseDouble(itemQty);
        double totalPriceAfterDiscount = 0;

        // A discount applies to non-offer items, and to offer items only when discount-on-offer is
        // "1"; other offer items end with an after-discount price of 0.
        if (isOffer.equals("0") || (isOffer.equals("1") && isDiscountOnOffer.equals("1"))) {
            if (discountType.equals("PERCENT")) {
                // A percentage discount takes that share of the total: 10 percent of 200 is 20,
                // leaving 180.
                double paymentDiscounted = Double.parseDouble(discountValue) * totalPriceWithoutDiscount / 100;
                totalPriceAfterDiscount = totalPriceWithoutDiscount - paymentDiscounted;
            } else if (discountType.equals("VALUE")) {
                // A VALUE discount subtracts a fixed amount from the line total: 200 minus 15
                // leaves 185.
                totalPriceAfterDiscount = totalPriceWithoutDiscount - Double.parseDouble(discountValue);
            } else if (discountType.equals("WEIGHT") || discountType.equals("QTY") || discountType.equals("NULL")) {
                // WEIGHT, QTY and NULL types leave the price unchanged; any other type leaves the
                // after-discount price at 0.
                totalPriceAfterDiscount = totalPriceWithoutDiscount;
            }
        } else {
            totalPriceAfterDiscount = 0;
        }
        // Both prices are formatted with Utils.decimalFormatPattern before being returned.
        String[] data = {String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(totalPriceWithoutDiscount)), discountValue, discountType, String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(totalPriceAfterDiscount)), isDiscountOnOffer};

        return data;

    }

    /**
     * Looks up the offer for an item and quantity at the current time stamp and returns "1"
     * followed by the first two values of the lookup result; item id, business category and
     * quantity must be integer strings.
     */
    public String[] calculateOffer(String itemId, String itemQty) {
        String businessCategory = db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid());
        String[] offerValueAndType = db.getOfferValueAndType(Integer.parseInt(itemId), Integer.parseInt(businessCategory), Integer.parseInt(itemQty), getCurrentTimeStamp());

        return new String[]{"1", offerValueAndType[0], offerValueAndType[1]};
    }


    /**
     * The record loaded in onCreate; its order string supplies every parsed list.
     */
    OrderModel orderRecord;
    ArrayList<OrderModel> ordersStringArr;
    LinearLayout backBtn;
    TextView businessNameTxt;
    TextView businessAddressTxt;

    /**
     * Customer records for the order's business id; every use reads element 0.
     */
    ArrayList<CustomerModel> customer;
    TextView backTxt;
    TextView summaryDateTxt;
    TextView summaryTimeTxt;
    ScrollView summaryScrollView;
    LinearLayout summaryContainer;
    /**
     * Totals views gathered while rendering, three per company in allTotalTxt and two in
     * allQtyTxt.
     */
    List<TextView> allTotalTxt;
    List<TextView> allQtyTxt;
    /**
     * Records resolved by the three lookup passes in onCreate, with adjacent repeats dropped; the
     * rendering loops match them to each other by id.
     */
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;

    /**
     * qtyArr keeps every rendered item quantity for the whole order, while quantityArr and
     * priceArr are cleared after each company.
     */
    ArrayList<String> qtyArr;
    ArrayList<String> quantityArr;
    ArrayList<String> priceArr;
    /**
     * Running sum of line prices for the company being rendered; reset to 0 after each company's
     * total is shown.
     */
    double totalPriceWithoutDiscount = 0;

    /**
     * Typefaces loaded from assets in onCreate before any view uses them.
     */
    Typeface helvetica25Face;
    Typeface helvetica65Face;
    Typeface helvetica45Face;
    Typeface RobotoCondensed;
    Typeface RobotoLight;
    Typeface helveticaLt;

    TextView notesTxtHeader;
    TextView notesTxt;

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text into day, abbreviated month and year, with the month
     * name from the default locale; it returns null when the input does not match, such as the
     * empty orderDateTime left by a failed parse.
     */
    public String changeDatePattern(String eOrdersDateTIme) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = null;
        try {
            // Parsing uses the device's default time zone, and formatting uses the same one, so
            // the day shown matches the stored text.
            Date date = originalFormat.parse(eOrdersDateTIme);
            formattedDate = targetFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Formats the current device time as "yyyy-MM-dd HH:mm:ss" in the default time zone, the same
     * pattern changeDatePattern reads; it is static because it uses no instance state.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            String currentTimeStamp = dateFormat.format(new Date());

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            // On any exception the stack trace is printed and null is returned, so callers receive
            // null as the time stamp.
            return null;
        }
    }


}
