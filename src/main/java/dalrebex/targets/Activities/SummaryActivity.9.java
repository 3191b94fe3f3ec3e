package dalrebex.targets.Activities;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary screen for an order. Each per-row list (allQtyArr, allPriceTxt, allEds, allDiscTypeTxt,
 * discountReturnArr) is indexed in step with allItemArr, so index i of every list belongs to item
 * i. Adding or removing an item means updating every list at the same index. The per-company
 * summary views (allTotalTxt, allQtyTxt, allSchemeQtyTxt) are found by view id, and that id must
 * equal the company id of the items they sum.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {



    /**
     * Quantity field of each item row, at the same index as allItemArr. Its text must be empty or
     * a whole number, because the totals read it with Integer.parseInt.
     */
    List<EditText> allQtyArr;
    // Total Price TextView List
    List<TextView> allPriceTxt;
    // Total Scheme Free Qty
    List<TextView> allSchemeQtyTxt;
    // Total Quantity TextView List
    List<TextView> allQtyTxt;
    // Total Order Item Amount
    List<TextView> allTotalTxt;
    // Total Order Item Discount TypeTag
    List<TextView> allDiscTypeTxt;
    // Discount EditText Array
    List<EditText> allEds;

    /**
     * Looks up the company id for an item id. Every result is passed to Integer.parseInt, so the
     * lookup must return a numeric string.
     */
    DatabaseHandler db;

    /**
     * Items shown on the screen. Their order fixes the row index used by all the per-row lists.
     */
    ArrayList<ItemModel> allItemArr;

    /**
     * Item id of the row whose quantity is being edited. It is compared with the parsed item_id of
     * each row, and it also picks the company whose totals are refreshed.
     */
    int selectedQtyED = 0;
    /**
     * Written only in the "Qt" branch. It holds the unit price times the row's quantity, or 0 when
     * the quantity field is empty or "0".
     */
    double selectedPrice = 0;

    /**
     * Selects the pricing branch of the quantity listener: "" or "0", "%", "Rs-", "Rs+" or "Qt".
     * With any other value, a non-empty quantity changes nothing.
     */
    String discType = "";
    /**
     * One entry per row, at the same index as allItemArr.
     */
    ArrayList<String> discountReturnArr;
    
    /*--------- QTY Listener -----------*/
    public void summaryItemQtyOnTextChangedListener(CharSequence s) {

        // Empty quantity: the selected row's price is set to zero, and the company totals are
        // summed again with that row contributing nothing.
        if (s.length() == 0) {

            int qtyTotal = 0;
            double amountTotal = 0;

            // Runs to size inclusive. The last pass writes the totals instead of reading a row.
            for (int i = 0; i <= allItemArr.size(); i++) {

                if (i == allItemArr.size()) {

                    for (int j = 0; j < allTotalTxt.size(); j++) {
                        // The summary views carry the company id as their view id. If several
                        // views match, all of them get the same totals.
                        if (allTotalTxt.get(j).getId() == Integer
                                .parseInt(db.getCompanyIDFromItemID(String
                                        .valueOf(selectedQtyED)))) {

                            allTotalTxt
                                    .get(j)
                                    .setText(
                                            new DecimalFormat(
                                                    Utils.totalDecimalFormatPattern)
                                                    .format(amountTotal));
                            allQtyTxt.get(j).setText(
                                    String.valueOf(qtyTotal));
                        }
                    }

                } else {
                    // A non-numeric item id makes Integer.parseInt throw here.
                    if (Integer.parseInt(allItemArr.get(i).getItem_id()) == selectedQtyED) {

                        // The row now shows zero, so it adds nothing to the amount summed below.
                        allPriceTxt.get(i).setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(0));
                    }

                    // Add the Item Total to the Total Amount Text View if Company id is same
                    if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr
                            .get(i).getItem_id())) == Integer.parseInt(db
                            .getCompanyIDFromItemID(String
                                    .valueOf(selectedQtyED)))) {

                        // Sums the displayed price text of each same-company row, so every price
                        // view must already hold text that Double.parseDouble accepts. This holds
                        // only while Utils.decimalFormatPattern and the default locale produce a
                        // dot decimal separator and no grouping separators.
                        amountTotal = amountTotal
                                + Double.parseDouble(allPriceTxt.get(i)
                                .getText().toString());
                        // Rows with an empty quantity are skipped. A quantity such as "2.5" would
                        // make Integer.parseInt throw.
                        if (!allQtyArr.get(i).getText().toString().equals("")) {

                            qtyTotal = qtyTotal
                                    + Integer.parseInt(allQtyArr.get(i).getText()
                                    .toString());
                        }
                    }
                }
            }
        } else {

            // IF Discount Type is NULL
            if (discType.equals("") | discType.equals("0")) {

                // Waits while the quantity ends in a dot, so a half-typed "3." causes no
                // recalculation until a digit follows.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero on every call and are rebuilt from the displayed
                    // prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced. Other rows keep the price they
                            // already show and are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {

                                // Items whose group id is "0" get their price from
                                // calculateDiscount. All other items are priced as quantity times
                                // unit price.
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // In the returned array, index 0 is read as the price before
                                    // discount, index 1 as the discount figure, and index 2 as the
                                    // discount kind. Index 3 is overwritten below with the
                                    // resulting price.
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString()); // Get the Discount
                                    // for the Item
                                    // Price and OQty

                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // Percentage off the base. A base of 200 with a figure of
                                        // 10 gives 200 - 200 * 10 / 100 = 180. The result is
                                        // formatted and then parsed back for display, so the
                                        // format must survive Double.parseDouble.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        // The discount figure and its tag are copied into the row,
                                        // so the user sees what was applied.
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // Fixed amount off. A base of 200 with a figure of 15
                                        // gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));

                                    } else if (discOutput[2].equals("VALUE+")) {
                                        // Fixed amount added. A base of 200 with a figure of 15
                                        // gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        // Free pieces leave the price unchanged. The base is shown
                                        // as is, and the figure is the piece count tagged "Pc".
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Pc");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        // Weight scheme: the price stays at the base, and the
                                        // figure is shown with "Wt".
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {
                                        // No scheme for this quantity. The discount field and tag
                                        // are cleared, and the price is quantity times unit price,
                                        // e.g. 4 * 12.5 = 50. Any other kind, including an empty
                                        // one, leaves the row's views as they were.
                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price()); // Quantity
                                        // by
                                        // Unit
                                        // Price
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));

                                    }
                                } else {

                                    // Grouped items take no discount in this branch: quantity 4 at
                                    // 12.5 shows 50.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price()); // Quantity
                                    // by Unit
                                    // Price
                                    allPriceTxt.get(i).setText(
                                            new DecimalFormat(
                                                    Utils.decimalFormatPattern)
                                                    .format(totalPrice));
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price, including
                                // the row just repriced above.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("%")) {

                // Same partial-input guard as the no-discount branch.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                // As in the no-discount branch, group id "0" uses
                                // calculateDiscount. Each returned kind sets its own tag, whatever
                                // the "%" setting.
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    // A base of 200 with a figure of 10 gives 180.
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        // The piece count does not change the price.
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Pc");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the row's own
                                        // percentage is applied.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        // An empty or "0" discount field means no percentage, so
                                        // the plain total is shown.
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {

                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Percentage

                                            discountReturnArr
                                                    .get(i).split(",");
                                            // Convert the String to Double
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    / 100 * totalPrice;
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    - discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: quantity times unit price, less the row's
                                    // discount field read as a percentage. Quantity 4 at 12.5 is
                                    // 50, and a field of 10 takes off 5, showing 45.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price()); // Quantity
                                    // by
                                    // Unit
                                    // Price

                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        // No percentage entered for this row.
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Percentage
                                        discountReturnArr
                                                .get(i).split(",");

                                        // Convert the String to Double
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                / 100 * totalPrice;

                                        // The Discount Value is been subtracted from the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                - discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Rs-")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {

                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    // A base of 200 with a figure of 10 gives 180.
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Pc");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")
                                            || discOutput[2].equals("")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the per-unit amount is
                                        // taken off.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        // An empty or "0" discount field means nothing is taken
                                        // off.
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {

                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Value
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    * Double.parseDouble(s
                                                    .toString());

                                            discountReturnArr
                                                    .get(i).split(",");
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    - discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: the row's discount field is an amount per
                                    // unit, multiplied by the quantity and taken off. Quantity 4
                                    // at 12.5 is 50, and a field of 2 takes off 8, showing 42.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price());

                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Value
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                * Double.parseDouble(s
                                                .toString());

                                        discountReturnArr
                                                .get(i).split(",");

                                        // The Discount Value is been subtracted from the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                - discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is the same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {
                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Rs+")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // Totals restart from zero and are rebuilt from the displayed prices.
                    int qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {
                            for (int j = 0; j < allTotalTxt.size(); j++) {
                                if (allTotalTxt.get(j).getId() == Integer
                                        .parseInt(db.getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))) {
                                    allTotalTxt
                                            .get(j)
                                            .setText(
                                                    new DecimalFormat(
                                                            Utils.totalDecimalFormatPattern)
                                                            .format(amountTotal));
                                    allQtyTxt.get(j).setText(
                                            String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Only the edited row is repriced; the others are only summed.
                            if (Integer.parseInt(allItemArr.get(i)
                                    .getItem_id()) == selectedQtyED) {
                                if (allItemArr.get(i).getItem_groupId()
                                        .equals("0")) {

                                    // Get Corresponding Array
                                    String[] discOutput = calculateDiscount(
                                            allItemArr.get(i).getItem_id(),
                                            s.toString());

                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // A base of 200 with a figure of 10 gives 180.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - (Double
                                                                .parseDouble(discOutput[0])
                                                                * Double
                                                                .parseDouble(discOutput[1]) / 100)));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                - Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {

                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String
                                                .valueOf(new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(Double
                                                                .parseDouble(discOutput[0])
                                                                + Double.parseDouble(discOutput[1])));

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) { // Quantity Type
                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Pc");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];

                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(Double
                                                                        .parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")
                                            || discOutput[2].equals("")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, before the per-unit amount is
                                        // added.
                                        double totalPrice = Double
                                                .parseDouble(s.toString())
                                                * Double.parseDouble(allItemArr
                                                .get(i).getItem_unit_price());
                                        if (allEds.get(i).getText().toString()
                                                .equals("")
                                                | allEds.get(i).getText()
                                                .toString().equals("0")) {
                                            allPriceTxt
                                                    .get(i)
                                                    .setText(
                                                            new DecimalFormat(
                                                                    Utils.decimalFormatPattern)
                                                                    .format(totalPrice));
                                        } else {// Discounted

                                            // Type
                                            // Value
                                            double discAmount = Double
                                                    .parseDouble(allEds.get(i)
                                                            .getText().toString())
                                                    * Double.parseDouble(s
                                                    .toString());

                                            discountReturnArr
                                                    .get(i).split(",");

                                            // The Discount Value is added to the Amount
                                            allPriceTxt.get(i).setText(
                                                    new DecimalFormat(
                                                            Utils.decimalFormatPattern)
                                                            .format(totalPrice
                                                                    + discAmount));
                                        }
                                    }
                                } else {

                                    // Grouped items: the row's discount field is an amount per
                                    // unit, multiplied by the quantity and added. Quantity 4 at
                                    // 12.5 is 50, and a field of 2 adds 8, showing 58.
                                    double totalPrice = Double.parseDouble(s
                                            .toString())
                                            * Double.parseDouble(allItemArr
                                            .get(i).getItem_unit_price());

                                    // An empty or "0" discount field means nothing is added.
                                    if (allEds.get(i).getText().toString()
                                            .equals("")
                                            | allEds.get(i).getText().toString()
                                            .equals("0")) {
                                        allPriceTxt
                                                .get(i)
                                                .setText(
                                                        new DecimalFormat(
                                                                Utils.decimalFormatPattern)
                                                                .format(totalPrice));
                                    } else {// Discounted Type Value
                                        double discAmount = Double
                                                .parseDouble(allEds.get(i)
                                                        .getText().toString())
                                                * Double.parseDouble(s
                                                .toString());

                                        discountReturnArr
                                                .get(i).split(",");

                                        // The Discount Value is added to the Amount
                                        allPriceTxt.get(i).setText(
                                                new DecimalFormat(
                                                        Utils.decimalFormatPattern)
                                                        .format(totalPrice
                                                                + discAmount));
                                    }
                                }
                            }

                            // Add the Item Total to the Total Amount Text View if Company id is
                            // the same
                            if (Integer.parseInt(db
                                    .getCompanyIDFromItemID(allItemArr.get(i)
                                            .getItem_id())) == Integer
                                    .parseInt(db.getCompanyIDFromItemID(String
                                            .valueOf(selectedQtyED)))) {

                                // Same-company rows contribute their displayed price; empty
                                // quantities are skipped.
                                amountTotal = amountTotal
                                        + Double.parseDouble(allPriceTxt.get(i)
                                        .getText().toString());
                                if (!allQtyArr.get(i).getText().toString()
                                        .equals("")) {
                                    qtyTotal = qtyTotal
                                            + Integer.parseInt(allQtyArr.get(i)
                                            .getText().toString());
                                }

                            }
                        }
                    }
                }
            } else if (discType.equals("Qt")) {

                // Same partial-input guard as the other branches.
                if (s.length() == 0 || s.toString().endsWith(".")) {
                } else {

                    // freeQtyTotal sums the free pieces of rows tagged "Qt" for the scheme view.
                    int freeQtyTotal = 0, qtyTotal = 0;
                    double amountTotal = 0;

                    for (int i = 0; i <= allItemArr.size(); i++) {

                        if (i == allItemArr.size()) {
                            // allTotalTxt and allQtyTxt are indexed with the same j as
                            // allSchemeQtyTxt. Both must therefore be at least as long, and in the
                            // same company order.
                            for (int j = 0; j < allSchemeQtyTxt.size(); j++) {
                                if (allSchemeQtyTxt.get(j).getId() == Integer.parseInt(db
                                        .getCompanyIDFromItemID(String.valueOf(selectedQtyED)))) {

                                    // Shown with a leading plus, e.g. "+3".
                                    allSchemeQtyTxt.get(j).setText("+" + freeQtyTotal);
                                    allTotalTxt.get(j).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(amountTotal));
                                    allQtyTxt.get(j).setText(String.valueOf(qtyTotal));
                                }
                            }
                        } else {

                            // Calculate the Amount in Ordered Item's
                            if (Integer.parseInt(allItemArr.get(i).getItem_id()) == selectedQtyED) {
                                // Group id "0" uses calculateDiscount; other items are priced as
                                // quantity times unit price.
                                if (allItemArr.get(i).getItem_groupId().equals("0")) {

                                    String[] discOutput = calculateDiscount(allItemArr.get(i).getItem_id(), s.toString());// Get
                                    // the
                                    // Discount
                                    // for
                                    // the
                                    // Item
                                    // Price
                                    // and
                                    // OQty
                                    if (discOutput[2].equals("PERCENT")) { // Percentage Type

                                        // Same price rules as the other branches: a base of 200
                                        // with a figure of 10 gives 180.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).
                                                format(Double.parseDouble(discOutput[0]) - (Double.parseDouble(discOutput[0]) * Double.parseDouble(discOutput[1]) / 100)));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("%");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE")) {              //Value Type

                                        // A base of 200 with a figure of 15 gives 185.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[0]) - Double.parseDouble(discOutput[1])));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs-");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("VALUE+")) {             //Value Type
                                        // A base of 200 with a figure of 15 gives 215.
                                        discOutput[3] = String.valueOf(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[0]) + Double.parseDouble(discOutput[1])));
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Rs+");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("QTY")) {               // Quantity Type
                                        // The piece count does not change the price.
                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Pc");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("WEIGHT")) {

                                        discOutput[3] = discOutput[0];
                                        allEds.get(i).setText(discOutput[1]);
                                        allDiscTypeTxt.get(i).setText("Wt");
                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(Double.parseDouble(discOutput[3])));
                                    } else if (discOutput[2].equals("NULL")) {

                                        allEds.get(i).setText("");
                                        allDiscTypeTxt.get(i).setText("");
                                        // Quantity times unit price, e.g. 4 * 12.5 = 50.
                                        double totalPrice = Double.parseDouble(s.toString()) * Double.parseDouble(allItemArr.get(i).getItem_unit_price()); // Quantity by Unit Price
                                        if ((allEds.get(i).getText().toString().equals(""))
                                                | (allEds.get(i).getText().toString().equals("0"))) {
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                        } else {             //Discounted
                                            double discAmount = Double.parseDouble(s.toString());
                                            discountReturnArr.get(i).split(",");
                                            // An empty or "0" quantity field sets selectedPrice to
                                            // 0 without parsing. Otherwise it is unit price times
                                            // quantity: 12.5 * 4 = 50.
                                            if (!allQtyArr.get(i).getText().toString().equals("")
                                                    && !allQtyArr.get(i).getText().toString().equals("0")) {
                                                selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(i).getText().toString());
                                            } else {
                                                selectedPrice = 0;
                                            }

                                            if (discType.equals("%")) {
                                                discAmount = (selectedPrice / 100) * totalPrice;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice - discAmount));
                                            } else if (discType.equals("Rs-")) {
                                                discAmount = selectedPrice - discAmount;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                            } else if (discType.equals("Rs+")) {
                                                discAmount = selectedPrice + discAmount;
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                            } else if (discType.equals("Qt")) {
                                                // With the "Qt" type, free pieces leave the price at
                                                // quantity times unit price.
                                                allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                            }
                                        }
                                        // Add the Item Total to the Total Amount Text View if Company
                                        // id is same
                                        amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                        // The edited row is added without a company check, because
                                        // it always belongs to the company being totalled.
                                        if (!allQtyArr.get(i).getText().toString().equals("")) {
                                            qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                        }
                                        // Free pieces are counted only for rows whose tag reads
                                        // "Qt". Their discount field must then hold a whole
                                        // number.
                                        if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                            freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                        }
                                    }
                                } else {

                                    // Grouped items: quantity times unit price, e.g. 4 * 12.5 =
                                    // 50.
                                    double totalPrice = Double.parseDouble(s.toString()) * Double.parseDouble(allItemArr.get(i).getItem_unit_price()); // Quantity by Unit Price

                                    if ((allEds.get(i).getText().toString().equals(""))
                                            | (allEds.get(i).getText().toString().equals("0"))) {

                                        allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                    } else {             //Discounted
                                        double discAmount = Double.parseDouble(s.toString());
                                        discountReturnArr.get(i).split(",");

                                        // An empty or "0" quantity field sets selectedPrice to 0
                                        // without parsing.
                                        if (!allQtyArr.get(i).getText().toString().equals("") && !(allQtyArr.get(i).getText().toString().equals("0"))) {
                                            selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(i).getText().toString());
                                        } else {
                                            selectedPrice = 0;
                                        }

                                        if (discType.equals("%")) {
                                            discAmount = (selectedPrice / 100) * totalPrice;
                                            // The Discount Value is been subtracted from the Amount
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice - discAmount));
                                        } else if (discType.equals("Rs-")) {
                                            discAmount = selectedPrice - discAmount;
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                        } else if (discType.equals("Rs+")) {
                                            discAmount = selectedPrice + discAmount;

                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(discAmount));
                                        } else if (discType.equals("Qt")) {
                                            // With the "Qt" type, the price stays at quantity
                                            // times unit price.
                                            allPriceTxt.get(i).setText(new DecimalFormat(Utils.decimalFormatPattern).format(totalPrice));
                                        }
                                    }
                                    // Add the Item Total to the Total Amount Text View if Company id is same
                                    amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                    // Empty quantities are skipped; any other text must be a whole
                                    // number.
                                    if (!allQtyArr.get(i).getText().toString().equals("")) {
                                        qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                    }
                                    if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                        freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                    }
                                }
                            } else if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(i).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(selectedQtyED)))) {
                                // Other rows of the same company add their price only when their
                                // discount field has text. Their quantity and free pieces are
                                // counted either way.
                                if (allEds.get(i).getText().toString().length() != 0) {
                                    // Add the Item Total to the Total Amount Text View if Company id is same
                                    amountTotal = amountTotal + Double.parseDouble(allPriceTxt.get(i).getText().toString());
                                }

                                // A row tagged "Qt" must hold a whole number in its discount
                                // field.
                                if (allDiscTypeTxt.get(i).getText().toString().equals("Qt")) {
                                    freeQtyTotal = freeQtyTotal + Integer.parseInt(allEds.get(i).getText().toString());
                                }
                                // Empty quantities are skipped; any other text must be a whole
                                // number.
                                if (!allQtyArr.get(i).getText().toString().equals("")) {
                                    qtyTotal = qtyTotal + Integer.parseInt(allQtyArr.get(i).getText().toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
