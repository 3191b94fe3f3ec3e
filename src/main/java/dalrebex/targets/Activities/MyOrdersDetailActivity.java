/*
 * Shows one saved order read-only. onCreate takes the "orderId" extra from the launching Intent
 * and reads the order summary, its item rows and its product names through DatabaseHandler. It
 * then builds the whole screen in one pass: a header with customer name, address, notes, and the
 * sale date reformatted by changeDatePattern next to the time. Below the header it adds a block
 * for the summary's company, with one row per product listing the matching items, followed by
 * totals for quantity, scheme quantity, amount before discount, order discount and amount after
 * discount. The field schemeQtyCount is filled by the item loops, read by the totals and reset to
 * zero after each block.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.MyOrdersSummaryModel;
import dalrebex.targets.Models.OrderSummaryItemModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * All views are built inside onCreate and no other lifecycle method touches them, so changes to
 * the stored order appear only after a new onCreate runs.
 */
public class MyOrdersDetailActivity extends Activity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Name of the preferences file opened in onCreate in private mode. Only code using this same
     * name reaches the same store.
     */
    String prefName = "IVY_Traders";
    TextView backTxt, notesTxtHeader, notesTxt;
    /**
     * One model per order line item. The product rows filter this list by product name, and the
     * totals loop sums every entry.
     */
    ArrayList<OrderSummaryItemModel> orderSummaryItemArr;
    /**
     * allCompanyArr gets a single entry in onCreate, the summary's company name. allProductsArr
     * comes from the database and is walked in order, with a new product row opened only where the
     * name changes from the previous entry.
     */
    ArrayList<String> allCompanyArr, allProductsArr;
    LinearLayout backBtn, summaryContainer;
    DatabaseHandler db;
    MyOrdersSummaryModel orderSummaryModel;
    ScrollView summaryScrollView;
    TextView businessNameTxt, businessAddressTxt, summaryDateTxt, summaryTimeTxt;
    String orderDate = "";
    /**
     * Sale date and time as one string, split on a space in onCreate into a date part and a time
     * part.
     */
    String orderDateTime = "";
    /**
     * These copies are filled from the summary in onCreate, but the totals section reads the
     * model's getters directly, so changing these fields does not change what is shown.
     */
    String amountWithoutDisc = "";
    String amountAfterDisc = "";
    String sumDiscType = "";
    String sumDiscValue = "";
    /**
     * Running sum of QUANTITY discounts across the items of the block being built. The totals show
     * it as "+N", and it is reset to zero after each block so one block's count never carries into
     * the next.
     */
    int schemeQtyCount = 0;
    /**
     * An empty string hides the notes header. Any other value is put into notesTxt.
     */
    String notes = "";

    /**
     * Loaded once from assets in onCreate and reused. helvetica65Face styles every row and total,
     * helvetica45Face the header and notes texts, and helvetica25Face the back label.
     */
    Typeface helvetica25Face, helvetica65Face, helvetica45Face;
    Typeface RobotoCondensed, RobotoLight;
    Typeface helveticaLt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView and throws if the
        // request comes afterwards, so these calls must stay above the layout line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard from opening on start. The screen holds EditText fields, but all
        // of them are disabled below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_order_detail);

        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Handles the three queries below. All of them pass the same "orderId" extra, so summary,
        // items and product names describe one order.
        db = new DatabaseHandler(this);

        orderSummaryModel = new MyOrdersSummaryModel();
        orderSummaryItemArr = new ArrayList<>();

        // getStringExtra returns null when the Intent carries no "orderId". The queries receive
        // whatever value is present.
        orderSummaryModel = db.getMyOrdersSummary(getIntent().getStringExtra("orderId"));
        orderSummaryItemArr = db.getMyOrdersSummaryItem(getIntent().getStringExtra("orderId"));

        allCompanyArr = new ArrayList<>();
        allProductsArr = new ArrayList<>();

        // The company list gets exactly one entry here, so the block loop below produces one
        // summary block for this order.
        allCompanyArr.add(orderSummaryModel.getMyOrdersSummary_companyname());
        // The order of this list decides the order of the product rows. Equal names must sit next
        // to each other to share one row.
        allProductsArr = db.getMyOrdersSummaryItemProducts(getIntent().getStringExtra("orderId"));

        // Expected to hold a date and a time separated by a space. The split below depends on
        // that.
        orderDateTime = orderSummaryModel.getMyOrdersSummary_saledate();
        amountWithoutDisc = orderSummaryModel.getMyOrdersSummary_amountwithoutdisc();
        amountAfterDisc = orderSummaryModel.getMyOrdersSummary_amountafterdisc();
        sumDiscType = orderSummaryModel.getMyOrdersSummary_sumDiscType();
        sumDiscValue = orderSummaryModel.getMyOrdersSummary_sumDiscValue();
        notes = orderSummaryModel.getMyOrdersSummary_salenotes();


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

        // Only the header's visibility changes in this branch. notesTxt keeps whatever visibility
        // and text the layout gives it when notes are empty.
        if (notes.equals("")) {
            notesTxtHeader.setVisibility(View.GONE);
        } else {
            notesTxtHeader.setVisibility(View.VISIBLE);
            notesTxt.setText(notes);
        }


        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        // Back simply finishes this activity. Nothing is saved, because every field on the screen
        // is read-only.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        businessNameTxt.setText(orderSummaryModel.getMyOrdersSummary_customername());
        businessNameTxt.setTypeface(helvetica65Face);

        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setText(orderSummaryModel.getMyOrdersSummary_customeraddress());
        businessAddressTxt.setTypeface(helvetica45Face);

        summaryScrollView = (ScrollView) findViewById(R.id.summary_scroll_view);

        summaryDateTxt = (TextView) findViewById(R.id.summary_date_txt);
        summaryDateTxt.setTypeface(helvetica45Face);

        summaryTimeTxt = (TextView) findViewById(R.id.summary_time_txt);
        summaryTimeTxt.setTypeface(helvetica45Face);

        // The split is on a single space. An input shaped like "yyyy-MM-dd HH:mm:ss" gives the
        // date in index 0 and the time in index 1. A string with no space has no index 1 and makes
        // the next line throw ArrayIndexOutOfBoundsException.
        String dateTime[] = orderDateTime.split(" ");

        summaryTimeTxt.setText(dateTime[1]);
        // changeDatePattern turns the yyyy-MM-dd part into dd MMM yyyy. It returns null when the
        // part does not parse.
        summaryDateTxt.setText(changeDatePattern(dateTime[0]));

        // Parent for the company blocks built below. Each block is attached only after all of its
        // rows and totals are filled.
        summaryContainer = (LinearLayout) findViewById(R.id.summary_container);

        //Dynamically add data.
        for (int i = 0; i < allCompanyArr.size(); i++) {

            // The first company always gets a block. Later entries get one only when their name
            // differs from the entry before them.
            if (i == 0) {

                // Passing the container with attach=false lets the inflater apply the container's
                // layout params without adding the view yet. addView at the end of the block
                // attaches it.
                View summaryMainRow = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);
                TextView companyNameTxt = (TextView) summaryMainRow.findViewById(R.id.summary_company_name_txt);
                companyNameTxt.setTypeface(helvetica65Face);
                companyNameTxt.setText(allCompanyArr.get(i));

                LinearLayout productContainer = (LinearLayout) summaryMainRow.findViewById(R.id.summary_product_container);

                // Walks the product names in order. A run of adjacent equal names yields one
                // product row, because only p == 0 or a change from the previous name opens a row.
                for (int p = 0; p < allProductsArr.size(); p++) {

                    if (p == 0) {

                        View summaryProductRow = getLayoutInflater().inflate(R.layout.summary_product_row, productContainer, false);
                        TextView productNameTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_name);
                        productNameTxt.setTypeface(helvetica65Face);
                        productNameTxt.setText(allProductsArr.get(p));

                        TextView productNameQtyTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_qty);
                        // The product-level quantity and price views receive only a typeface here.
                        // Their text stays as the layout defines it.
                        productNameQtyTxt.setTypeface(helvetica65Face);

                        TextView productPriceTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_price);
                        productPriceTxt.setTypeface(helvetica65Face);

                        LinearLayout summaryItemContainer = (LinearLayout) summaryProductRow.findViewById(R.id.summary_item_container);

                        // Scans every item of the order for each product row, so work grows with
                        // products times items. An item whose product name is not in
                        // allProductsArr appears under no product row, although it still counts in
                        // the totals.
                        for (int j = 0; j < orderSummaryItemArr.size(); j++) {

                            // Matching uses exact, case-sensitive String.equals. Names that differ
                            // only in case or spacing land under different rows.
                            if (orderSummaryItemArr.get(j).getOrderSummaryItem_productname().equals(allProductsArr.get(p))) {

                                View summaryItemRow = getLayoutInflater().inflate(R.layout.summary_item_row, summaryItemContainer, false);

                                LinearLayout groupLayout = (LinearLayout) summaryItemRow.findViewById(R.id.summary_group_layout);
                                // The group section of the shared item-row layout is hidden on
                                // this screen, so only name, quantity, discount and price show.
                                groupLayout.setVisibility(View.GONE);

                                TextView itemNameTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_name);
                                itemNameTxt.setTypeface(helvetica65Face);
                                itemNameTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_name());

                                EditText itemQtyTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_quantity);
                                itemQtyTxt.setTypeface(helvetica65Face);
                                itemQtyTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                                // Disabled so the quantity is display-only. The same applies to
                                // the discount field below.
                                itemQtyTxt.setEnabled(false);

                                EditText itemDiscTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_discount);
                                itemDiscTxt.setTypeface(helvetica65Face);
                                itemDiscTxt.setEnabled(false);

                                TextView itemDiscTypeTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_discount_type);
                                itemDiscTypeTxt.setTypeface(helvetica65Face);

                                // A discount is shown only when its value is not empty, not "0"
                                // and not "NULL" in any letter case. Otherwise the else branch at
                                // the bottom shows "0" with no unit.
                                if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("0") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")) {
                                    // The type must also be present. An empty, "NULL" or "0" type
                                    // shows "0" with no unit even when a value exists.
                                    if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("NULL") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("0")) {
                                        // Maps the stored type to a unit label. For example,
                                        // PERCENT with value 5 shows 5 and "%", VALUE shows "Rs",
                                        // and QUANTITY shows "Qt".
                                        if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("PERCENT")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("%");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("VALUE")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Rs");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("QUANTITY")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Qt");
                                            // A quantity discount counts as free units and feeds
                                            // the "+N" scheme totals. For example, items with
                                            // QUANTITY values 2 and 1 give "+3". The value must
                                            // parse as a whole number, otherwise parseInt throws
                                            // NumberFormatException and onCreate fails.
                                            schemeQtyCount += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                        } else {
                                            // An unrecognised type is shown unchanged as its own
                                            // unit label.
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype());
                                        }
                                    } else {
                                        itemDiscTxt.setText("0");
                                        itemDiscTypeTxt.setText("");
                                    }
                                } else {
                                    itemDiscTxt.setText("0");
                                    itemDiscTypeTxt.setText("");
                                }

                                TextView itemPriceTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_price);
                                itemPriceTxt.setTypeface(helvetica65Face);
                                // The row price is the item's stored price after discount, shown
                                // as the raw string with no formatting.
                                itemPriceTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());

                                // Each matching item is appended in the order it appears in
                                // orderSummaryItemArr.
                                summaryItemContainer.addView(summaryItemRow);

                            }

                        }

                        // A product row is added even when no item matched its name. Such a row
                        // has a name and no item lines.
                        productContainer.addView(summaryProductRow);

                    } else if (p > 0 && !allProductsArr.get(p - 1).equals(allProductsArr.get(p))) {

                        // Same row-building as the p == 0 case above, reached for every later
                        // product whose name differs from the one just before it.
                        View summaryProductRow = getLayoutInflater().inflate(R.layout.summary_product_row, productContainer, false);
                        TextView productNameTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_name);
                        productNameTxt.setTypeface(helvetica65Face);
                        productNameTxt.setText(allProductsArr.get(p));

                        TextView productNameQtyTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_qty);
                        productNameQtyTxt.setTypeface(helvetica65Face);

                        TextView productPriceTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_price);
                        productPriceTxt.setTypeface(helvetica65Face);

                        LinearLayout summaryItemContainer = (LinearLayout) summaryProductRow.findViewById(R.id.summary_item_container);

                        // Items are matched against the product at index p, so the same item list
                        // is scanned again for each new product name.
                        for (int j = 0; j < orderSummaryItemArr.size(); j++) {

                            if (orderSummaryItemArr.get(j).getOrderSummaryItem_productname().equals(allProductsArr.get(p))) {

                                View summaryItemRow = getLayoutInflater().inflate(R.layout.summary_item_row, summaryItemContainer, false);

                                LinearLayout groupLayout = (LinearLayout) summaryItemRow.findViewById(R.id.summary_group_layout);
                                groupLayout.setVisibility(View.GONE);

                                TextView itemNameTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_name);
                                itemNameTxt.setTypeface(helvetica65Face);
                                itemNameTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_name());

                                EditText itemQtyTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_quantity);
                                itemQtyTxt.setTypeface(helvetica65Face);
                                itemQtyTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                                itemQtyTxt.setEnabled(false);

                                EditText itemDiscTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_discount);
                                itemDiscTxt.setTypeface(helvetica65Face);
                                itemDiscTxt.setEnabled(false);

                                TextView itemDiscTypeTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_discount_type);
                                itemDiscTypeTxt.setTypeface(helvetica65Face);

                                if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("0") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")) {
                                    if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("NULL") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("0")) {
                                        if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("PERCENT")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("%");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("VALUE")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Rs");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("QUANTITY")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Qt");
                                            // Adds to the same schemeQtyCount as the first product
                                            // row, so the count covers every QUANTITY item in this
                                            // block.
                                            schemeQtyCount += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                        } else {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype());
                                        }
                                    } else {
                                        itemDiscTxt.setText("0");
                                        itemDiscTypeTxt.setText("");
                                    }
                                } else {
                                    itemDiscTxt.setText("0");
                                    itemDiscTypeTxt.setText("");
                                }

                                TextView itemPriceTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_price);
                                itemPriceTxt.setTypeface(helvetica65Face);
                                itemPriceTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());

                                summaryItemContainer.addView(summaryItemRow);

                            }

                        }

                        // Rows are attached in the order of allProductsArr.
                        productContainer.addView(summaryProductRow);
                    }
                }

                // Totals are computed over every item of the order, not only the items that
                // matched a product row.
                int totQty = 0;
                Double totalPrice = 0.00;

                for (int j = 0; j < orderSummaryItemArr.size(); j++) {
                    // Each quantity must be a whole-number string, otherwise parseInt throws. For
                    // example, quantities "3" and "5" give totQty 8.
                    totQty += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                    totalPrice += Double.parseDouble(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());
                }

                TextView totalTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_txt);
                totalTxt.setTypeface(helvetica65Face);

                TextView totalQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_quantity);
                totalQtyTxt.setTypeface(helvetica65Face);
                totalQtyTxt.setText(String.valueOf(totQty));

                TextView totalSchemeQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_scheme_quantity);
                totalSchemeQtyTxt.setTypeface(helvetica65Face);
                // A zero count leaves the field empty rather than showing "+0".
                if (schemeQtyCount == 0) {
                    totalSchemeQtyTxt.setText("");
                } else {
                    totalSchemeQtyTxt.setText("+" + String.valueOf(schemeQtyCount));
                }

                TextView totalPriceTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_price);
                totalPriceTxt.setTypeface(helvetica65Face);
                // The number pattern comes from Utils.totalDecimalFormatPattern, so every total on
                // this screen shares one format.
                DecimalFormat df = new DecimalFormat(Utils.totalDecimalFormatPattern);
                // The amount before discount is the summary's stored amount without discount, not
                // a sum of the row prices. It must be numeric, otherwise parseDouble throws
                // NumberFormatException.
                Double discountedTotal = Double.parseDouble(orderSummaryModel.getMyOrdersSummary_amountwithoutdisc());
                totalPriceTxt.setText(df.format(discountedTotal));

                TextView totalTxtOrder = (TextView) summaryMainRow.findViewById(R.id.summary_total_txt_order);
                totalTxtOrder.setTypeface(helvetica65Face);

                TextView totalDiscountTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_discount);
                totalDiscountTxt.setTypeface(helvetica65Face);

                // Picks the discount label through a fixed order of checks, with percent kinds
                // first, then rupee kinds, and within each the summary-level type before the
                // per-order type. For example, sumDiscType "" with disctype "PERCENT" and
                // discpercentage "10" shows "10%".
                if (orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("PERCENT") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("%")) {
                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue() + "%");
                } else {
                    // Reached only when sumDiscType is not a percent kind. A percent disctype then
                    // shows discpercentage with "%".
                    if (orderSummaryModel.getMyOrdersSummary_disctype().equals("PERCENT") || orderSummaryModel.getMyOrdersSummary_disctype().equals("%")) {
                        totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage() + "%");
                    } else {
                        // Rupee kinds match "VALUE" or "Rs" exactly, or "rupees" in any letter
                        // case, and show sumDiscValue followed by " Rs".
                        if (orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("VALUE") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("Rs") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equalsIgnoreCase("rupees")) {
                            totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue() + " Rs");
                        } else {
                            // This rupee label uses discpercentage as its number, because the
                            // stored disctype is the one that matched.
                            if (orderSummaryModel.getMyOrdersSummary_disctype().equals("VALUE") || orderSummaryModel.getMyOrdersSummary_disctype().equals("Rs") || orderSummaryModel.getMyOrdersSummary_disctype().equalsIgnoreCase("rupees")) {
                                totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage() + " Rs");
                            } else {
                                // When no type matches, the raw number is shown without a unit.
                                // sumDiscValue wins unless it is empty, in which case
                                // discpercentage is used.
                                if (orderSummaryModel.getMyOrdersSummary_sumDiscValue().equals("")) {
                                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage());
                                } else {
                                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue());
                                }
                            }
                        }
                    }
                }


                TextView totalAfterDiscountTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_txt);
                totalAfterDiscountTxt.setTypeface(helvetica65Face);

                TextView totalAfterDiscountQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_quantity);
                totalAfterDiscountQtyTxt.setTypeface(helvetica65Face);
                // The after-discount line repeats totQty, because discounts change the price and
                // not the ordered quantity.
                totalAfterDiscountQtyTxt.setText(String.valueOf(totQty));

                TextView totalAfterDiscountSchemeQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                totalAfterDiscountSchemeQtyTxt.setTypeface(helvetica65Face);
                if (schemeQtyCount == 0) {
                    totalAfterDiscountSchemeQtyTxt.setText("");
                } else {
                    totalAfterDiscountSchemeQtyTxt.setText("+" + String.valueOf(schemeQtyCount));
                }

                TextView totalAfterDiscountPriceTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_price);
                totalAfterDiscountPriceTxt.setTypeface(helvetica65Face);
                DecimalFormat df2 = new DecimalFormat(Utils.totalDecimalFormatPattern);
                // Uses the summary's stored amount after discount, formatted with the same pattern
                // as the amount before discount. It must be numeric for parseDouble.
                Double discountedTotal2 = Double.parseDouble(orderSummaryModel.getMyOrdersSummary_amountafterdisc());
                totalAfterDiscountPriceTxt.setText(df2.format(discountedTotal2));

                // Reset here so a later block starts counting scheme units from zero.
                schemeQtyCount = 0;

                // Attached only after every row and total inside it has been filled.
                summaryContainer.addView(summaryMainRow);
            } else if (i > 0 && !allCompanyArr.get(i - 1).equals(allCompanyArr.get(i))) {
                // Builds the same block as the first company for a later entry whose name differs
                // from the one before it. Adjacent repeats of a company name therefore share one
                // block.
                View summaryMainRow = getLayoutInflater().inflate(R.layout.summary_main_row_order, summaryContainer, false);
                TextView companyNameTxt = (TextView) summaryMainRow.findViewById(R.id.summary_company_name_txt);
                companyNameTxt.setTypeface(helvetica65Face);
                companyNameTxt.setText(allCompanyArr.get(i));

                LinearLayout productContainer = (LinearLayout) summaryMainRow.findViewById(R.id.summary_product_container);

                // Uses the same product list as the first block, so every block lists the same
                // products and items.
                for (int p = 0; p < allProductsArr.size(); p++) {

                    if (p == 0) {

                        View summaryProductRow = getLayoutInflater().inflate(R.layout.summary_product_row, productContainer, false);
                        TextView productNameTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_name);
                        productNameTxt.setTypeface(helvetica65Face);
                        productNameTxt.setText(allProductsArr.get(p));

                        TextView productNameQtyTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_qty);
                        productNameQtyTxt.setTypeface(helvetica65Face);

                        TextView productPriceTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_price);
                        productPriceTxt.setTypeface(helvetica65Face);

                        LinearLayout summaryItemContainer = (LinearLayout) summaryProductRow.findViewById(R.id.summary_item_container);

                        for (int j = 0; j < orderSummaryItemArr.size(); j++) {

                            // Same exact name match as in the first block. Items are not split by
                            // company here.
                            if (orderSummaryItemArr.get(j).getOrderSummaryItem_productname().equals(allProductsArr.get(p))) {

                                View summaryItemRow = getLayoutInflater().inflate(R.layout.summary_item_row, summaryItemContainer, false);

                                LinearLayout groupLayout = (LinearLayout) summaryItemRow.findViewById(R.id.summary_group_layout);
                                groupLayout.setVisibility(View.GONE);

                                TextView itemNameTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_name);
                                itemNameTxt.setTypeface(helvetica65Face);
                                itemNameTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_name());

                                EditText itemQtyTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_quantity);
                                itemQtyTxt.setTypeface(helvetica65Face);
                                itemQtyTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                                itemQtyTxt.setEnabled(false);

                                EditText itemDiscTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_discount);
                                itemDiscTxt.setTypeface(helvetica65Face);
                                itemDiscTxt.setEnabled(false);

                                TextView itemDiscTypeTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_discount_type);
                                itemDiscTypeTxt.setTypeface(helvetica65Face);

                                // The same value, type and unit rules as in the first block decide
                                // the discount shown.
                                if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("0") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")) {
                                    if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("NULL") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("0")) {
                                        if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("PERCENT")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("%");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("VALUE")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Rs");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("QUANTITY")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Qt");
                                            // Adds into the shared counter, which was reset to
                                            // zero at the end of the previous block.
                                            schemeQtyCount += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                        } else {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype());
                                        }
                                    } else {
                                        itemDiscTxt.setText("0");
                                        itemDiscTypeTxt.setText("");
                                    }
                                } else {
                                    itemDiscTxt.setText("0");
                                    itemDiscTypeTxt.setText("");
                                }

                                TextView itemPriceTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_price);
                                itemPriceTxt.setTypeface(helvetica65Face);
                                itemPriceTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());

                                summaryItemContainer.addView(summaryItemRow);

                            }

                        }

                        // Added under this block's own product container, not the first block's.
                        productContainer.addView(summaryProductRow);

                    } else if (p > 0 && !allProductsArr.get(p - 1).equals(allProductsArr.get(p))) {

                        // Opened only when the product name differs from the one just before it,
                        // as in the first block.
                        View summaryProductRow = getLayoutInflater().inflate(R.layout.summary_product_row, productContainer, false);
                        TextView productNameTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_name);
                        productNameTxt.setTypeface(helvetica65Face);
                        productNameTxt.setText(allProductsArr.get(p));

                        TextView productNameQtyTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_qty);
                        productNameQtyTxt.setTypeface(helvetica65Face);

                        TextView productPriceTxt = (TextView) summaryProductRow.findViewById(R.id.summary_product_price);
                        productPriceTxt.setTypeface(helvetica65Face);

                        LinearLayout summaryItemContainer = (LinearLayout) summaryProductRow.findViewById(R.id.summary_item_container);

                        for (int j = 0; j < orderSummaryItemArr.size(); j++) {

                            if (orderSummaryItemArr.get(j).getOrderSummaryItem_productname().equals(allProductsArr.get(p))) {

                                View summaryItemRow = getLayoutInflater().inflate(R.layout.summary_item_row, summaryItemContainer, false);

                                LinearLayout groupLayout = (LinearLayout) summaryItemRow.findViewById(R.id.summary_group_layout);
                                groupLayout.setVisibility(View.GONE);

                                TextView itemNameTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_name);
                                itemNameTxt.setTypeface(helvetica65Face);
                                itemNameTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_name());

                                EditText itemQtyTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_quantity);
                                itemQtyTxt.setTypeface(helvetica65Face);
                                itemQtyTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                                itemQtyTxt.setEnabled(false);

                                EditText itemDiscTxt = (EditText) summaryItemRow.findViewById(R.id.summary_item_discount);
                                itemDiscTxt.setTypeface(helvetica65Face);
                                itemDiscTxt.setEnabled(false);

                                TextView itemDiscTypeTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_discount_type);
                                itemDiscTypeTxt.setTypeface(helvetica65Face);

                                if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equals("0") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue().equalsIgnoreCase("NULL")) {
                                    if (!orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("NULL") && !orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("0")) {
                                        if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("PERCENT")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("%");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("VALUE")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Rs");
                                        } else if (orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype().equals("QUANTITY")) {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText("Qt");
                                            schemeQtyCount += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                        } else {
                                            itemDiscTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discountvalue());
                                            itemDiscTypeTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_discounttype());
                                        }
                                    } else {
                                        itemDiscTxt.setText("0");
                                        itemDiscTypeTxt.setText("");
                                    }
                                } else {
                                    itemDiscTxt.setText("0");
                                    itemDiscTypeTxt.setText("");
                                }

                                TextView itemPriceTxt = (TextView) summaryItemRow.findViewById(R.id.summary_item_price);
                                itemPriceTxt.setTypeface(helvetica65Face);
                                itemPriceTxt.setText(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());

                                summaryItemContainer.addView(summaryItemRow);

                            }

                        }

                        productContainer.addView(summaryProductRow);
                    }
                }

                int totQty = 0;
                Double totalPrice = 0.00;

                // Sums the whole order again, so each block shows the same quantity total.
                for (int j = 0; j < orderSummaryItemArr.size(); j++) {
                    totQty += Integer.parseInt(orderSummaryItemArr.get(j).getOrderSummaryItem_qty());
                    totalPrice += Double.parseDouble(orderSummaryItemArr.get(j).getOrderSummaryItem_purchasedpriceafterdiscount());
                }

                TextView totalTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_txt);
                totalTxt.setTypeface(helvetica65Face);

                TextView totalQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_quantity);
                totalQtyTxt.setTypeface(helvetica65Face);
                totalQtyTxt.setText(String.valueOf(totQty));

                TextView totalSchemeQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_scheme_quantity);
                totalSchemeQtyTxt.setTypeface(helvetica65Face);
                if (schemeQtyCount == 0) {
                    totalSchemeQtyTxt.setText("");
                } else {
                    totalSchemeQtyTxt.setText("+" + String.valueOf(schemeQtyCount));
                }

                TextView totalPriceTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_price);
                totalPriceTxt.setTypeface(helvetica65Face);
                DecimalFormat df = new DecimalFormat(Utils.totalDecimalFormatPattern);
                // Reads the same summary amount as the first block, which gives identical
                // pre-discount totals.
                Double discountedTotal = Double.parseDouble(orderSummaryModel.getMyOrdersSummary_amountwithoutdisc());
                totalPriceTxt.setText(df.format(discountedTotal));

                TextView totalTxtOrder = (TextView) summaryMainRow.findViewById(R.id.summary_total_txt_order);
                totalTxtOrder.setTypeface(helvetica65Face);

                TextView totalDiscountTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_discount);
                totalDiscountTxt.setTypeface(helvetica65Face);

                // Same order of discount-label checks as in the first block.
                if (orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("PERCENT") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("%")) {
                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue() + "%");
                } else {
                    if (orderSummaryModel.getMyOrdersSummary_disctype().equals("PERCENT") || orderSummaryModel.getMyOrdersSummary_disctype().equals("%")) {
                        totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage() + "%");
                    } else {
                        if (orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("VALUE") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equals("Rs") || orderSummaryModel.getMyOrdersSummary_sumDiscType().equalsIgnoreCase("rupees")) {
                            totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue() + " Rs");
                        } else {
                            if (orderSummaryModel.getMyOrdersSummary_disctype().equals("VALUE") || orderSummaryModel.getMyOrdersSummary_disctype().equals("Rs") || orderSummaryModel.getMyOrdersSummary_disctype().equalsIgnoreCase("rupees")) {
                                totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage() + " Rs");
                            } else {
                                // Falls back to discpercentage when sumDiscValue is empty.
                                if (orderSummaryModel.getMyOrdersSummary_sumDiscValue().equals("")) {
                                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_discpercentage());
                                } else {
                                    totalDiscountTxt.setText(orderSummaryModel.getMyOrdersSummary_sumDiscValue());
                                }
                            }
                        }
                    }
                }


                TextView totalAfterDiscountTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_txt);
                totalAfterDiscountTxt.setTypeface(helvetica65Face);

                TextView totalAfterDiscountQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_quantity);
                totalAfterDiscountQtyTxt.setTypeface(helvetica65Face);
                // Repeats the quantity total for the after-discount line.
                totalAfterDiscountQtyTxt.setText(String.valueOf(totQty));

                TextView totalAfterDiscountSchemeQtyTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_scheme_quantity);
                totalAfterDiscountSchemeQtyTxt.setTypeface(helvetica65Face);
                if (schemeQtyCount == 0) {
                    totalAfterDiscountSchemeQtyTxt.setText("");
                } else {
                    totalAfterDiscountSchemeQtyTxt.setText("+" + String.valueOf(schemeQtyCount));
                }

                TextView totalAfterDiscountPriceTxt = (TextView) summaryMainRow.findViewById(R.id.summary_total_after_discount_price);
                totalAfterDiscountPriceTxt.setTypeface(helvetica65Face);
                DecimalFormat df2 = new DecimalFormat(Utils.totalDecimalFormatPattern);
                Double discountedTotal2 = Double.parseDouble(orderSummaryModel.getMyOrdersSummary_amountafterdisc());
                totalAfterDiscountPriceTxt.setText(df2.format(discountedTotal2));

                // Cleared so the next block starts its scheme count at zero.
                schemeQtyCount = 0;

                // Attached after the first block, in the order the names appear in allCompanyArr.
                summaryContainer.addView(summaryMainRow);
            }
        }
    }

    /**
     * Turns a yyyy-MM-dd string into dd MMM yyyy using fresh formatters on each call. It returns
     * null when parsing fails, because str keeps its initial value.
     */
    public String changeDatePattern(String date) {
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd");
        // Neither formatter is given a locale, so the month abbreviation follows the device's
        // default locale.
        SimpleDateFormat outputPattern = new SimpleDateFormat("dd MMM yyyy");
        Date dateObj;
        String str = null;

        try {
            // parse throws ParseException when the text does not fit the input pattern. The catch
            // below absorbs it and only prints the stack trace.
            dateObj = inputPattern.parse(date);
            str = outputPattern.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Null signals a failed parse, and the caller passes that result straight to setText.
        return str;
    }
}
