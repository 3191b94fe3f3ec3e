package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Summary screen with one row per item in allItemArr, one discount field per group and one total
 * per company, all edited through mKeyboardView. The row lists are parallel: index j in allEds,
 * allQtyArr, allDiscTypeTxt, allPriceTxt and discountReturnArr belongs to allItemArr.get(j).
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    private CustomKeyboardView mKeyboardView;
    SharedPreferences pref;
    DatabaseHandler db ;
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    List<EditText> allEds;
    List<EditText> allQtyArr;
    /**
     * allGroupDiscEds and allGroupDiscTypeEds share one index.
     */
    List<EditText> allGroupDiscEds;
    List<TextView> allGroupDiscTypeEds;
    List<TextView> allDiscTypeTxt;
    List<TextView> allPriceTxt;
    /**
     * allTotalTxt and allSchemeQtyTxt share one index. Each total view's id is a company id, and
     * it is matched against selectedCompany.
     */
    List<TextView> allTotalTxt;
    List<TextView> allSchemeQtyTxt;
    Button orderContinueBtn;
    /**
     * Compared with Integer.parseInt of each item's group id.
     */
    int selectedGroupED = 0;
    int selectedCompany = 0;
    double selectedPrice = 0;
    ArrayList<ItemModel> allItemArr;

    ArrayList<String> discountReturnArr;

    /**
     * fourthGidsArr lists the groups to total. fourthGidsRepeatArr, fourthGidQtyArr and
     * fourthGidPriceArr are parallel row lists holding one group id, quantity and unit price per
     * row.
     */
    ArrayList<String> fourthGidsArr;
    ArrayList<String> fourthGidsRepeatArr;
    ArrayList<String> fourthGidQtyArr;
    ArrayList<String> fourthGidPriceArr;
    ArrayList<String> fourthGroupSumArr;
    ArrayList<String> fourthGroupPriceSumArr;
    HashMap<String,ArrayList<String>> fourthGidMap;
    ArrayList<String> fourthGroupDiscOfferTypeValueArr;
    /**
     * Position in fourthGidsArr of the group being summed. fourthIndexOfAll advances it and never
     * resets it.
     */
    int fourthGroupIndex = 0;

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
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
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
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountOfferSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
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
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(groupQty),
                    getCurrentTimeStamp()

            );
        }else if(db.getItemDiscountOfferActivSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferActivValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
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
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
                    Integer.parseInt(quantitySum),
                    getCurrentTimeStamp()
            );
        }else if(db.getItemDiscountOfferActivPlusSlab(primaryItemID).equalsIgnoreCase("value")){
            groupDiscountValueAndType = db.getGroupDiscountOfferActivPlusValueAndType(
                    Integer.parseInt(primaryItemID),
                    Integer.parseInt(categoryID),
                    Integer.parseInt(recordArr.get(0).getCustomer_id()),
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
                // and the same choice is shown on the field and on key 6. "quantity" shows "Pc" on
                // the field but "Qt" on the key.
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
                        allGroupDiscTypeEds.get(z).setText("Pc");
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
                                allDiscTypeTxt.get(j).setText("Pc");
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
                                allDiscTypeTxt.get(j).setText("Pc");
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

}
