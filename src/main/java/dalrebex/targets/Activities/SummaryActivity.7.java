package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Order summary screen. Each item row's views sit in parallel lists indexed like allItemArr, and
 * the group-level discount views sit in their own parallel pair (allGroupDiscEds and
 * allGroupDiscTypeEds).
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {
    private CustomKeyboardView mKeyboardView;
    DatabaseHandler db;
    Button orderContinueBtn;
    ArrayList<ItemModel> allItemArr;
    List<EditText> allQtyArr;
    List<TextView> allPriceTxt;
    List<TextView> allDiscTypeTxt;
    List<EditText> allGroupDiscEds;
    List<TextView> allGroupDiscTypeEds;
    List<EditText> allEds;
    List<TextView> allTotalTxt;
    List<TextView> allSchemeQtyTxt;
    /**
     * Id of the group the keyboard currently edits. It is compared with each item's parsed group
     * id and with the group discount fields' view ids.
     */
    int selectedGroupED = 0;
    SharedPreferences pref;
    ArrayList<String> discountReturnArr;
    /**
     * Only the size of this list is used in this handler.
     */
    ArrayList<String> allEdIDs;
    /**
     * Scratch value for the row being recalculated, written before it is read each time in this
     * handler.
     */
    double selectedPrice = 0.00;
    Typeface helvetica65Face;
    MediaPlayer tickSound = null;


    /**
     * Key handler for the group discount fields, shaped like View.OnKeyListener.onKey: true
     * consumes the key, false lets the view process it. Back is consumed first and does nothing
     * else, not even the tick. The type is stored under "summarydiscountType" as "percent" (%),
     * "value" (Rs-), "value+" (Rs+) or "quantity" (Pc), and the dot and delete keys read it back.
     */
    public boolean summaryGroupDiscountOnKeyListener(final View v, int keyCode, final KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK){
           return true;
        }else {
            // The tick plays for every event except back, on both down and up, before any key is
            // matched. tickSound must be assigned before the first key arrives, since it starts as
            // null.
            tickSound.start();
            // Only the last pass of this loop does anything, so the type and dot keys are handled
            // once when allEdIDs has entries. When allEdIDs is empty, those keys skip this block,
            // match nothing below, and false is returned.
            for (int f = 0; f < allEdIDs.size(); f++) {
                if (f == allEdIDs.size() - 1) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("60")) {
                        // cycles the discount type: % -> rs- -> rs+ -> qt -> %
                        List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                        // The label of key 6 on the current keyboard is the only record of the
                        // type being cycled: "%" to "Rs-" to "Rs+" to "Qt" and back to "%". Each
                        // branch reads the label and relabels it to the next type. The else chain
                        // allows one step per press.
                        if (keys.get(6).label.equals("%")) {
                            mKeyboardView.invalidateKey(60);
                            keys.get(6).label = "Rs-";
                            //here set  % to rs-
                            int id = v.getId();
                            // The group type and discount views are matched by the id of the view
                            // that received the key. allGroupDiscEds is read at the same index as
                            // allGroupDiscTypeEds.
                            for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                if (allGroupDiscTypeEds.get(g).getId() == id) {
                                    allGroupDiscTypeEds.get(g).setText("Rs-");
                                    // Switching type empties any value already entered in the
                                    // group field, and the loop below empties every item field of
                                    // the group as well.
                                    if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                        allGroupDiscEds.get(g).setText("");
                                    }
                                }
                            }
                            // traverse for items with group id and set their discount type configuraiton to rs-
                            int freeTotalQty = 0;
                            double grandTotal = 0.00;
                            // The loop runs one step past the last item. That extra step, with u
                            // equal to the size, writes the totals only after every row has been
                            // summed. allEds, allDiscTypeTxt, allQtyArr, allPriceTxt and
                            // discountReturnArr are read at the same index, so each must be at
                            // least as long as allItemArr and in the same order.
                            for (int u = 0; u <= allItemArr.size(); u++) {
                                if (u == allItemArr.size()) {
                                    // for grand total
                                    for (int b = 0; b < allTotalTxt.size(); b++) {
                                        // Total views use a company id as their view id. The one
                                        // matching the company of the group's primary item gets
                                        // the new total. allSchemeQtyTxt is indexed like
                                        // allTotalTxt, and its "+N" is rewritten only when it
                                        // already shows text, so an empty scheme text stays empty.
                                        if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                            allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal));
                                            if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                allSchemeQtyTxt.get(b).setText("+" + freeTotalQty);
                                            }
                                        }
                                    }
                                } else {
                                    // Item group ids are stored as text and parsed here. A
                                    // non-numeric id throws NumberFormatException.
                                    if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                        // if this item discount is qty based then count its free qty
                                        if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                            freeTotalQty = freeTotalQty + Integer.parseInt(allEds.get(u).getText().toString());
                                        }
                                        //here set % to rs-
                                        allDiscTypeTxt.get(u).setText("Rs-");
                                        if (allEds.get(u).getText().toString().length() > 0) {
                                            allEds.get(u).setText("");
                                        }
                                        discountReturnArr.get(u).split(",");
                                        if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                            // Rows of the selected group lose their discount, so
                                            // the price becomes unit price times quantity. For
                                            // example, unit price "12.5" and quantity "4" give
                                            // 50.0. An empty or "0" quantity gives 0.
                                            selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                        } else {
                                            selectedPrice = 0.00;
                                        }
                                        allPriceTxt.get(u).
                                                setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                        // The total adds the formatted price text, not
                                        // selectedPrice, so it sums the rounded values on screen.
                                        // Output of Utils.decimalFormatPattern must parse back
                                        // with Double.parseDouble.
                                        grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                    } else {
                                        // Every row outside the group still adds its displayed
                                        // price to the total, whatever its company. Only free
                                        // quantity is limited to rows of the same company as the
                                        // group's primary item.
                                        grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                        if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                            freeTotalQty = freeTotalQty + Integer.parseInt(allEds.get(u).getText().toString());
                                        }
                                    }
                                }
                            }
                            // here put the updated shared pref value
                            pref.edit().putString("summarydiscountType", "value").apply();
                        } else {
                            if (keys.get(6).label.equals("Rs-")) {
                                mKeyboardView.invalidateKey(60);
                                keys.get(6).label = "Rs+";
                                //here set  rs- to rs+
                                int id = v.getId();
                                for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                    if (allGroupDiscTypeEds.get(g).getId() == id) {
                                        allGroupDiscTypeEds.get(g).setText("Rs+");
                                        if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                            allGroupDiscEds.get(g).setText("");
                                        }
                                    }
                                }
                                // traverse for items with group id and set their discount type configuraiton to rs+
                                int freeTotalQty1 = 0;
                                double grandTotal1 = 0.00;
                                for (int u = 0; u <= allItemArr.size(); u++) {
                                    if (u == allItemArr.size()) {
                                        // for grand total
                                        for (int b = 0; b < allTotalTxt.size(); b++) {
                                            if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal1));
                                                if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                    allSchemeQtyTxt.get(b).setText("+" + freeTotalQty1);
                                                }
                                            }
                                        }
                                    } else {
                                        if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                            // if this item discount is qty based then count its free qty
                                            if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                freeTotalQty1 = freeTotalQty1 + Integer.parseInt(allEds.get(u).getText().toString());
                                            }
                                            allDiscTypeTxt.get(u).setText("Rs+");
                                            if (allEds.get(u).getText().toString().length() > 0) {
                                                allEds.get(u).setText("");
                                            }
                                            discountReturnArr.get(u).split(",");
                                            if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                            } else {
                                                selectedPrice = 0.00;
                                            }
                                            allPriceTxt.get(u).
                                                    setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                            grandTotal1 = grandTotal1 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                        } else {
                                            grandTotal1 = grandTotal1 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                            if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                    allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                                freeTotalQty1 = freeTotalQty1 + Integer.parseInt(allEds.get(u).getText().toString());
                                            }
                                        }
                                    }
                                }
                                // here put the updated shared pref value
                                pref.edit().putString("summarydiscountType", "value+").apply();

                            } else {
                                if (keys.get(6).label.equals("Rs+")) {
                                    mKeyboardView.invalidateKey(60);
                                    keys.get(6).label = "Qt";
                                    //here set rs+ to qt
                                    int id = v.getId();
                                    for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                        if (allGroupDiscTypeEds.get(g).getId() == id) {
                                            // While the key reads "Qt", the group and item type
                                            // texts are written as "Pc", and the stored preference
                                            // value is "quantity".
                                            allGroupDiscTypeEds.get(g).setText("Pc");
                                            if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                                allGroupDiscEds.get(g).setText("");
                                            }
                                        }
                                    }
                                    // traverse for items with group id and set their discount type configuraiton to quantitywise
                                    int freeTotalQty2 = 0;
                                    double grandTotal2 = 0.00;
                                    for (int u = 0; u <= allItemArr.size(); u++) {
                                        if (u == allItemArr.size()) {
                                            // for grand total
                                            for (int b = 0; b < allTotalTxt.size(); b++) {
                                                if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                    allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal2));
                                                    if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                        allSchemeQtyTxt.get(b).setText("+" + freeTotalQty2);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                                // if this item discount is qty based then count its free qty
                                                if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                    freeTotalQty2 = freeTotalQty2 + Integer.parseInt(allEds.get(u).getText().toString());
                                                }
                                                allDiscTypeTxt.get(u).setText("Pc");
                                                if (allEds.get(u).getText().toString().length() > 0) {
                                                    allEds.get(u).setText("");
                                                }
                                                discountReturnArr.get(u).split(",");
                                                if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                    selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                                } else {
                                                    selectedPrice = 0.00;
                                                }
                                                allPriceTxt.get(u).
                                                        setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                                grandTotal2 = grandTotal2 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                            } else {
                                                grandTotal2 = grandTotal2 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                        allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                                    freeTotalQty2 = freeTotalQty2 + Integer.parseInt(allEds.get(u).getText().toString());
                                                }
                                            }
                                        }
                                    }
                                    // here put the updated shared pref value
                                    pref.edit().putString("summarydiscountType", "quantity").apply();
                                } else {

                                    if (keys.get(6).label.equals("Qt")) {
                                        mKeyboardView.invalidateKey(60);
                                        keys.get(6).label = "%";
                                        //here set qt to %
                                        int id = v.getId();
                                        for (int g = 0; g < allGroupDiscTypeEds.size(); g++) {
                                            if (allGroupDiscTypeEds.get(g).getId() == id) {
                                                allGroupDiscTypeEds.get(g).setText("%");
                                                if (allGroupDiscEds.get(g).getText().toString().length() > 0) {
                                                    allGroupDiscEds.get(g).setText("");
                                                }
                                            }
                                        }
                                        // traverse for items with group id and set their discount type configuraiton to %
                                        double grandTotal3 = 0.00;
                                        int freeTotalQty3 = 0;
                                        for (int u = 0; u <= allItemArr.size(); u++) {
                                            if (u == allItemArr.size()) {
                                                // for grand total
                                                for (int b = 0; b < allTotalTxt.size(); b++) {
                                                    if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED))))) {
                                                        allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal3));
                                                        if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                                            allSchemeQtyTxt.get(b).setText("+" + freeTotalQty3);
                                                        }
                                                    }
                                                }

                                            } else {

                                                if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                                    // this item has freeQty
                                                    if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && !allEds.get(u).getText().toString().equals("")) {
                                                        freeTotalQty3 = freeTotalQty3 + Integer.parseInt(allEds.get(u).getText().toString());
                                                    }
                                                    //here set qt to %
                                                    allDiscTypeTxt.get(u).setText("%");
                                                    if (allEds.get(u).getText().toString().length() > 0) {
                                                        allEds.get(u).setText("");
                                                    }
                                                    discountReturnArr.get(u).split(",");
                                                    if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                                        selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                                    } else {
                                                        selectedPrice = 0.00;
                                                    }
                                                    allPriceTxt.get(u).
                                                            setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                                    grandTotal3 = grandTotal3 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                } else {
                                                    grandTotal3 = grandTotal3 + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(allItemArr.get(u).getItem_id())) == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(String.valueOf(selectedGroupED)))) &&
                                                            allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (allEds.get(u).getText().toString().length() != 0)) {
                                                        freeTotalQty3 = freeTotalQty3 + Integer.parseInt(allEds.get(u).getText().toString());
                                                    }
                                                }
                                            }
                                        }
                                        // here put the updated shared pref value
                                        pref.edit().putString("summarydiscountType", "percent").apply();
                                    }
                                }
                            }
                        }
                        // The type key is consumed on every down press, even when key 6 shows none
                        // of the four labels and nothing changed.
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("46")) {
                        //here we have dot
                            // for toast
                            LayoutInflater inflater = getLayoutInflater();
                            View layouttoast = inflater.inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                            text.setTypeface(helvetica65Face);
                            text.setText(".");
                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(layouttoast);
                            toast.show();

                            // The toast is cancelled 20 ms after it is shown, so each press gives
                            // only a brief flash rather than the full short duration.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);

                            // Decimal points are added only when the stored type is not
                            // "quantity", since quantity discounts are parsed as integers. A
                            // missing preference reads as "" and so allows them. Each field gets
                            // at most one dot, and the cursor moves to the end so typing continues
                            // after it.
                            if (!pref.getString("summarydiscountType", "").equals("quantity")) {
                                v.getId();
                                // This loop is bounded by allEds but reads allItemArr at the same
                                // index, so allItemArr must be at least as long.
                                for (int t = 0; t < allEds.size(); t++) {
                                    if (Integer.parseInt(allItemArr.get(t).getItem_groupId()) == selectedGroupED) {
                                        if (!allEds.get(t).getText().toString().contains(".")) {
                                            allEds.get(t).setText(allEds.get(t).getText().toString() + ".");
                                            allEds.get(t).setSelection(allEds.get(t).getText().length());
                                        }
                                    }
                                }
                                for (int g = 0; g < allGroupDiscEds.size(); g++) {
                                    // Here the group discount field is matched by the group id
                                    // itself, so these views must carry the group id as their view
                                    // id.
                                    if (allGroupDiscEds.get(g).getId() == selectedGroupED) {
                                        if (!allGroupDiscEds.get(g).getText().toString().contains(".")) {
                                            allGroupDiscEds.get(g).setText(allGroupDiscEds.get(g).getText().toString() + ".");
                                            allGroupDiscEds.get(g).setSelection(allGroupDiscEds.get(g).getText().length());
                                        }
                                    }
                                }
                            }
                            // The dot key is consumed, so the view never inserts a character of
                            // its own. The dot appears only through the text set above.
                            return true;
                    }
                }
            }

            // Cancel hides the custom keyboard, brings back the continue button and consumes the
            // key.
            if (keyCode == Keyboard.KEYCODE_CANCEL) {
                mKeyboardView.setVisibility(View.GONE);
                orderContinueBtn.setVisibility(View.VISIBLE);
                LayoutInflater inflater = getLayoutInflater();
                View layouttoast = inflater.inflate(R.layout.toast, null);
                RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                layout.setBackgroundResource(R.drawable.toast_deactive);
                TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                text.setTypeface(helvetica65Face);
                text.setText("");
                final Toast toast = new Toast(SummaryActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layouttoast);
                toast.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, 20);

                return true;
            } else {
                // Digit keys only flash the digit pressed; codes 7 to 16 are KeyEvent.KEYCODE_0 to
                // KEYCODE_9. These branches fall through to return false, so the field itself
                // still receives and inserts the digit.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("8")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("1");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);

                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("9")) {
                    //2
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("2");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("10")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("3");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("11")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("4");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("12")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("5");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("13")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("6");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("14")) {
                    //7
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("7");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("15")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("8");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("16")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("9");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("7")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_bg);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("0");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("67")) {
                    // for toast
                    LayoutInflater inflater = getLayoutInflater();
                    // Code 67 is KeyEvent.KEYCODE_DEL. Its toast uses the delete background with
                    // no text.
                    View layouttoast = inflater.inflate(R.layout.toast, null);
                    RelativeLayout layout = (RelativeLayout) layouttoast.findViewById(R.id.toast_root_layout);
                    layout.setBackgroundResource(R.drawable.toast_delete);
                    TextView text = (TextView) layouttoast.findViewById(R.id.toast_txt);
                    text.setTypeface(helvetica65Face);
                    text.setText("");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layouttoast);
                    toast.show();
                    // Delete clears the discounts of the whole selected group at once, not one
                    // character. Because false is returned afterwards, the key still reaches the
                    // view, which then acts on the already emptied field.
                    int id = v.getId();

                    //reset group discount value
                    for (int g = 0; g < allGroupDiscEds.size(); g++) {
                        if (allGroupDiscEds.get(g).getId() == id) {
                            allGroupDiscEds.get(g).setText("");
                            // The group type is restored from the stored preference, and an
                            // unrecognised value leaves it as it was. With no stored value,
                            // "percent" is saved and "%" shown. apply() updates the in-memory
                            // preferences at once, so the item loop below then sees "percent"
                            // whenever a group field matched.
                            if (pref.contains("summarydiscountType")) {
                                if (pref.getString("summarydiscountType", "").equals("percent")) {
                                    allGroupDiscTypeEds.get(g).setText("%");
                                } else {
                                    if (pref.getString("summarydiscountType", "").equals("value")) {
                                        allGroupDiscTypeEds.get(g).setText("Rs-");
                                    } else {
                                        if (pref.getString("summarydiscountType", "").equals("value+")) {
                                            allGroupDiscTypeEds.get(g).setText("Rs+");
                                        } else {
                                            if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                                allGroupDiscTypeEds.get(g).setText("Pc");
                                            }
                                        }
                                    }
                                }
                            } else {
                                pref.edit().putString("summarydiscountType", "percent").apply();
                                allGroupDiscTypeEds.get(g).setText("%");
                            }
                        }
                    }

                    // for deleting item discounts
                    int totalQuantityOfGroup = 0;
                    double grandTotal = 0.00;
                    for (int u = 0; u <= allItemArr.size(); u++) {
                        if (u == allItemArr.size()) {
                            // for grand total
                            for (int b = 0; b < allTotalTxt.size(); b++) {
                                if (allTotalTxt.get(b).getId() == Integer.parseInt(db.getCompanyIDFromItemID(db.getGroupPrimaryItemID(selectedGroupED + "")))) {
                                    allTotalTxt.get(b).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(grandTotal));

                                    if (allSchemeQtyTxt.get(b).getText().toString().length() != 0) {
                                        // The scheme text is "+" followed by an integer, and the
                                        // leading character is dropped before parsing. For
                                        // example, "+7" with 3 free pieces cleared in the group
                                        // gives "+4".
                                        allSchemeQtyTxt.get(b).setText("+" + (Integer.parseInt(allSchemeQtyTxt.get(b).getText().toString().substring(1)) -
                                                totalQuantityOfGroup));
                                    }
                                }
                            }
                        } else {

                            if (Integer.parseInt(allItemArr.get(u).getItem_groupId()) == selectedGroupED) {
                                if (allDiscTypeTxt.get(u).getText().toString().equals("Qt") && (!allEds.get(u).getText().toString().equals(""))) {
                                    // The group's free quantity is summed before the fields are
                                    // cleared, so it can be taken off the scheme total afterwards.
                                    totalQuantityOfGroup = totalQuantityOfGroup + Integer.parseInt(allEds.get(u).getText().toString());

                                }
                                allEds.get(u).setText("");

                                // for setting disctype from the stored type
                                if (pref.contains("summarydiscountType")) {
                                    if (pref.getString("summarydiscountType", "").equals("percent")) {
                                        allDiscTypeTxt.get(u).setText("%");
                                    } else {
                                        if (pref.getString("summarydiscountType", "").equals("value")) {
                                            allDiscTypeTxt.get(u).setText("Rs-");
                                        } else {
                                            if (pref.getString("summarydiscountType", "").equals("value+")) {
                                                allDiscTypeTxt.get(u).setText("Rs+");
                                            } else {
                                                if (pref.getString("summarydiscountType", "").equals("quantity")) {
                                                    allDiscTypeTxt.get(u).setText("Pc");
                                                } else {
                                                    pref.edit().putString("summarydiscountType", "percent").apply();
                                                    allDiscTypeTxt.get(u).setText("%");
                                                }
                                            }
                                        }
                                    }
                                }

                                discountReturnArr.get(u).split(",");
                                if (!allQtyArr.get(u).getText().toString().equals("") && !allQtyArr.get(u).getText().toString().equals("0")) {
                                    selectedPrice = Double.parseDouble(allItemArr.get(u).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(u).getText().toString());
                                } else {
                                    selectedPrice = 0.00;
                                }
                                allPriceTxt.get(u).
                                        setText((new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice)));
                                grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                            } else {
                                // Rows outside the group only add their price. Their free quantity
                                // is left in the scheme text, which is adjusted here by
                                // subtraction rather than recounted.
                                grandTotal = grandTotal + Double.parseDouble(allPriceTxt.get(u).getText().toString());
                            }

                        }
                    }
                    // This cancel is posted only after the recalculation, so the toast stays up
                    // for the recalculation plus 20 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);

                }
            }
        }
        return false;
    }
}
