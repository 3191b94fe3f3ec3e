package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing ordered items with per-item and per-group discount fields. allItemArr,
 * discountReturnArr, allEds, allQtyArr, allPriceTxt and allDiscTypeTxt are parallel lists indexed
 * by item position. allGroupDiscEds pairs by index with allGroupDiscTypeEds, and allTotalTxt pairs
 * with allSchemeQtyTxt. View ids carry keys: group fields use the group id, total and scheme views
 * use the company id, and item discount fields use the item id.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    Button orderContinueBtn;

    private CustomKeyboardView mKeyboardView;
    DatabaseHandler db;
    SharedPreferences pref;

    int selectedGroupED = 0;
    int selectedCompany = 0;
    double selectedPrice = 0;
    boolean groupSelected = false;

    ArrayList<String> discountReturnArr;
    ArrayList<ItemModel> allItemArr;
    List<EditText> allEds;
    List<EditText> allQtyArr;
    List<EditText> allGroupDiscEds;
    List<TextView> allGroupDiscTypeEds;
    List<TextView> allSchemeQtyTxt;
    List<TextView> allTotalTxt;
    List<TextView> allDiscTypeTxt;
    List<TextView> allPriceTxt;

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
                        allGroupDiscTypeEds.get(i).setText("Pc");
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
                                allDiscTypeTxt.get(j).setText("Pc");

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
                                allDiscTypeTxt.get(j).setText("Pc");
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
}
