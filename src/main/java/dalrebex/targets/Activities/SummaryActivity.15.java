package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order summary screen. It lists the chosen company's products and items with their discount
 * tiers, and shows company totals before and after a sum discount. Many lists here run in parallel
 * with allItemArr, so position k in one list is read as position k in the others.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {
    ArrayList<CustomerModel> recordArr = new ArrayList<>();

    LinearLayout summaryContainer;

    TextView summaryItemPrice, summaryItemTradePrice;

    /**
     * selectedED holds the view id of the item discount being edited, selectedGroupED the group id
     * of the group discount being edited, and selectedCompany the company id resolved from that
     * group.
     */
    int selectedED = 0, selectedGroupED = 0, selectedCompany = 0;

    DatabaseHandler db;

    SharedPreferences pref;

    Typeface helvetica65Face;

    ImageView activityLoader;

    AnimationDrawable activityLoaderAnimation;

    ImageView homeBtn;

    ArrayList<String> quantityArr;

    ArrayList<String> qtyArr;

    ArrayList<String> discountReturnArr;

    ArrayList<String> secondDiscountReturnArr;

    ArrayList<String> thirdDiscountReturnArr;

    ArrayList<String> fourthDiscountReturnArr;

    ArrayList<String> offerReturnArr;

    ArrayList<String> sumDiscountReturnArr;

    ArrayList<String> totalPriceArr;

    List<TextView> allDiscTypeTxt;

    List<TextView> allItemNameTxt;

    List<TextView> allQtyTxt;

    List<TextView> allSchemeQtyTxt;

    List<TextView> allTotalTxt;

    List<TextView> allTotalDiscTypeTxts;

    List<EditText> allGroupDiscEds;

    List<LinearLayout> allsummaryGroupDiscountLayouts;

    List<EditText> allQtyArr;

    List<EditText> allEds;

    ArrayList<String> allEdsData;

    ArrayList<String> allEdsUnitPrices;

    ArrayList<String> allTotalArr;

    ArrayList<String> allEdIDs;

    List<EditText> allTotalDiscEds;

    List<TextView> allGroupDiscTypeEds;

    TextView toastTxt;

    RelativeLayout toastLayout;

    ArrayList<String> allSelectedCompanyIDs;

    /**
     * The company total after the sum discount. It is written on each pass, so it keeps the value
     * of the company built most recently.
     */
    double tot1;

    List<TextView> allPriceTxt;

    /**
     * The field text and discount type as they were just before an edit. They are captured in
     * beforeTextChanged so the edit handlers can compare against the earlier state.
     */
    String beforeQty = "", beforeDiscType = "";

    boolean groupSelected = false;

    Button orderContinueBtn;

    ArrayList<ItemModel> allItemArr;

    ArrayList<ProductModel> allProductsArr;

    ArrayList<CompanyModel> allCompanyArr;

    /**
     * Builds the summary views in onPostExecute, which runs on the UI thread. Every view list
     * below is filled in row order, and the edit handlers rely on that order.
     */
    private class CalculateFourthTO extends AsyncTask<String, Integer, Integer> {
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
                                // VALUE+ to Rs+, and QTY to Pc. Any other code is shown as it is.
                                if (discountValType[2].equals("NULL")) {
                                    itemDiscountText.setText("");
                                } else if (discountValType[2].equals("PERCENT")) {
                                    itemDiscountText.setText("%");
                                } else if (discountValType[2].equals("VALUE")) {
                                    itemDiscountText.setText("Rs-");
                                } else if (discountValType[2].equals("VALUE+")) {
                                    itemDiscountText.setText("Rs+");
                                } else if (discountValType[2].equals("QTY")) {
                                    itemDiscountText.setText("Pc");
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
                                    itemOfferDiscountText.setText("Pc");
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
                                    itemOfferActiveDiscountText.setText("Pc");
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
                                    itemOfferActivePlusDiscountText.setText("Pc");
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
}
