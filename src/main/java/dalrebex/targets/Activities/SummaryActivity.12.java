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
 * Summary screen where each item row takes a discount on a custom keyboard. Row prices,
 * per-company totals and scheme quantity labels are kept in sync with the typed discount.
 */
public class SummaryActivity extends Activity implements
        AdapterView.OnItemClickListener {
    Button orderContinueBtn;
    private CustomKeyboardView mKeyboardView;
    int selectedED = 0;
    int selectedCompany = 0;
    double selectedPrice = 0.0;
    int selectedQty = 0;
    SharedPreferences pref;
    String beforeQty = "", beforeDiscType = "";
    boolean groupSelected = false;
    List<TextView> allPriceTxt, allDiscTypeTxt, allTotalTxt, allSchemeQtyTxt;
    List<EditText> allEds, allQtyArr;
    DatabaseHandler db;
    ArrayList<ItemModel> allItemArr;

    ArrayList<String> discountReturnArr;
    ArrayList<String> qtyArr;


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
                        allDiscTypeTxt.get(i).setText("Pc");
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
}
