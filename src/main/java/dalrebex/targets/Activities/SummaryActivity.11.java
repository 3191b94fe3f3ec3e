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
 * Discount entry screen with a custom keyboard. Each row's views sit in parallel lists indexed the
 * same way (allEds, allQtyArr, allPriceTxt, allDiscTypeTxt, allItemArr, qtyArr,
 * discountReturnArr), so adding or removing a row must keep all of them aligned.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {


    private CustomKeyboardView mKeyboardView;

    DatabaseHandler db;

    SharedPreferences pref;

    Typeface helvetica65Face;

    ArrayList<ItemModel> allItemArr;

    /**
     * Discount editors. Each editor's view id is used as the item id when looking up its company,
     * and the discount-type label for a row shares that same id.
     */
    List<EditText> allEds;
    /**
     * Per-company total views. Each view's id is the company id, which is how the totals are
     * matched to items below.
     */
    List<TextView> allTotalTxt;
    List<TextView> allSchemeQtyTxt;
    List<TextView> allDiscTypeTxt;
    List<TextView> allPriceTxt;
    ArrayList<String> discountReturnArr;
    ArrayList<String> qtyArr;
    List<EditText> allQtyArr;
    ArrayList<String> allEdIDs;

    Button orderContinueBtn;



    /**
     * Only read here; selectedCompany is set by the type-switch key and then reused by the delete
     * key, so delete recalculates the company picked last.
     */
    int selectedED = 0, selectedCompany = 0;
    double selectedPrice = 0;
    int selectedQty = 0;

    MediaPlayer tickSound = null;

    /**
     * Values held from before the current edit. beforeQty "0" skips the recalculation, and ""
     * skips the scheme-quantity update.
     */
    String beforeQty = "";
    String beforeDiscType = "";

    /**
     * Key listener for the summary discount editors. Returning true consumes the key; returning
     * false lets the editor apply it as usual.
     */
    public boolean summaryItemDiscountOnKeyListrener(View v, int keyCode, KeyEvent mEvent) {

        // Back is consumed so this keyboard never closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;

        }

        // Needs tickSound set before any key arrives, or every key press throws.
        tickSound.start();

        for (int i = 0; i < allEdIDs.size(); i++) {


            // Key 60 is only checked on the last pass, and key 56 only on earlier passes. With a
            // single entry in allEdIDs, index 0 is the last one, so key 56 is never handled here.
            if (i == allEdIDs.size() - 1) {

                // Key 60 cycles the discount type for the focused row. It clears that row's
                // discount, restores the plain price, refreshes the company total, then advances
                // the type.
                if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("60")) {

                    List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();

                    for (int k = 0; k < allEds.size(); k++) {

                        if (v.getId() == allEds.get(k).getId()) {

                            // The entry must hold at least four comma-separated fields, or the
                            // index or the parse throws. The value is overwritten below.
                            selectedPrice = Double.parseDouble(discountReturnArr.get(k).split(",")[3]);
                            selectedQty = Integer.parseInt(qtyArr.get(k));
                            // The result must parse as an int; the company id picks which total
                            // view is refreshed.
                            selectedCompany = Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(k).getId())));

                            allEds.get(k).setText("");

                            // An empty or "0" quantity gives a zero price and avoids parsing "".
                            if (allQtyArr.get(k).getText().toString().equals("") || allQtyArr.get(k).getText().toString().equals("0")) {

                                selectedPrice = 0;

                            } else {

                                // Undiscounted line price, unit price times quantity; for example
                                // 12.5 × 4 = 50.0, formatted with decimalFormatPattern.
                                selectedPrice = Double.parseDouble(allItemArr.get(k).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(k).getText().toString());

                            }

                            allPriceTxt.get(k).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));

                            if (!beforeQty.equals("0")) {

                                if (beforeDiscType.equals("PERCENT")) {


                                    double calculateTotal = 0.0;

                                    // The PERCENT, VALUE and VALUE+ branches do the same work:
                                    // re-sum the prices of every item in the selected company.
                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            // The loop runs to m == size inclusive; that extra
                                            // pass writes the finished sum instead of reading a
                                            // row.
                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            // Parses the shown text back to a number, so
                                                            // decimalFormatPattern must produce text that
                                                            // Double.parseDouble accepts.
                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("VALUE")) {

                                    double calculateTotal = 0.0;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("VALUE+")) {

                                    double calculateTotal = 0.0;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                } else if (beforeDiscType.equals("QUANTITY")) {

                                    int calculatedQtyTotal;

                                    for (int l = 0; l < allTotalTxt.size(); l++) {

                                        if (allTotalTxt.get(l).getId() == selectedCompany) {

                                            for (int m = 0; m <= allEds.size(); m++) {

                                                if (m == allEds.size()) {

                                                    if (!beforeQty.equals("")) {

                                                        // The scheme-quantity text is expected to start with
                                                        // "+". substring(1) strips it, so "+5" with
                                                        // beforeQty "2" becomes "+3".
                                                        int allSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().substring(1));

                                                        calculatedQtyTotal = allSchemeQty - Integer.parseInt(beforeQty);

                                                        allSchemeQtyTxt.get(l).setText("+" + String.valueOf(calculatedQtyTotal));

                                                    }

                                                } else {

                                                    if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                                        if (m != allEds.size()) {

                                                            // Assigned but not written to any view.
                                                            calculatedQtyTotal = allEds.size() - selectedQty;
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                    // Key index 6 is taken to be the type key. Its label moves in the cycle % →
                    // Rs- → Rs+ → Qt → %, and the matching preference value is stored so the dot
                    // and delete keys know the current mode.
                    if (keys.get(6).label.equals("%")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Rs-";

                        int id = v.getId();

                        // Only the row whose type label shares the focused editor's id is changed.
                        // Its discount is cleared because a value typed for one type means
                        // something else under the next.
                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("Rs-");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "value").apply();

                    } else if (keys.get(6).label.equals("Rs-")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Rs+";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("Rs+");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "value+").apply();

                    } else if (keys.get(6).label.equals("Rs+")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "Qt";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                // The key reads "Qt" while the row label reads "Pc"; the stored
                                // mode is "quantity".
                                allDiscTypeTxt.get(k).setText("Pc");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "quantity").apply();

                    } else if (keys.get(6).label.equals("Qt")) {

                        mKeyboardView.invalidateKey(60);

                        keys.get(6).label = "%";

                        int id = v.getId();

                        for (int k = 0; k < allEds.size(); k++) {

                            if (allDiscTypeTxt.get(k).getId() == id) {

                                allDiscTypeTxt.get(k).setText("%");

                                if (allEds.get(k).getText().toString().length() > 0) {

                                    allEds.get(k).setText("");
                                }
                            }
                        }

                        pref.edit().putString("summarydiscountType", "percent").apply();
                    }


                    // Consumed even when no row matched the focused view; the type still advances.
                    return true;

                }

            } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("56")) {

                // Key 56 flashes "." as feedback, then inserts the decimal point itself and
                // consumes the key.
                LayoutInflater inflater = getLayoutInflater();
                View toast = inflater.inflate(R.layout.toast, null);
                RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
                layout.setBackgroundResource(R.drawable.toast_bg);
                TextView text = (TextView) toast.findViewById(R.id.toast_txt);
                text.setTypeface(helvetica65Face);
                text.setText(".");

                final Toast customtoast = new Toast(this);
                customtoast.setGravity(Gravity.CENTER, 0, 0);
                customtoast.setDuration(Toast.LENGTH_SHORT);
                customtoast.setView(toast);
                customtoast.show();

                final Handler mHandler = new Handler();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Cancelled after 20 ms, so the toast is only a brief flash.
                        customtoast.cancel();
                    }
                }, 20);

                // Quantity discounts are whole numbers, so no point is added in that mode.
                if(!pref.getString("summarydiscountType","").equals("quantity")) {

                    int id = v.getId();

                    for (int k = 0; k < allEds.size(); k++) {

                        if(allEds.get(k).getId() == id){

                            // At most one point per field: "12" becomes "12.", and "12." is left
                            // as is.
                            if(!allEds.get(k).getText().toString().contains(".")) {

                                allEds.get(k).setText(allEds.get(k).getText().toString() + ".");

                                // Moves the cursor to the end so the next digit lands after the
                                // point.
                                allEds.get(k).setSelection(allEds.get(k).getText().length());
                            }
                        }
                    }
                }

                return true;

            }

        }

        // Key -3 hides the keyboard and shows the continue button.
        if (keyCode == -3) {

            mKeyboardView.setVisibility(View.GONE);

            orderContinueBtn.setVisibility(View.VISIBLE);

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_deactive);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

            return true;

        }

        // Digit keys only flash the digit and fall through to return false, so the editor still
        // inserts the digit. Key 8 shows "1" through key 16 showing "9", and key 7 shows "0".
        if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("8")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("1");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("9")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("2");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("10")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("3");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("11")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("4");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("12")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("5");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("13")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("6");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("14")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("7");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("15")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("8");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("16")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("9");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("7")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_bg);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("0");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        } else if (mEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.keyCodeFromString("67")) {

            LayoutInflater inflater = getLayoutInflater();
            View toast = inflater.inflate(R.layout.toast, null);
            RelativeLayout layout = (RelativeLayout) toast.findViewById(R.id.toast_root_layout);
            layout.setBackgroundResource(R.drawable.toast_delete);
            TextView text = (TextView) toast.findViewById(R.id.toast_txt);
            text.setTypeface(helvetica65Face);
            text.setText("");

            final Toast customtoast = new Toast(this);
            customtoast.setGravity(Gravity.CENTER, 0, 0);
            customtoast.setDuration(Toast.LENGTH_SHORT);
            customtoast.setView(toast);
            customtoast.show();
            
            // Sums every item of selectedCompany; the pass at m == size writes the result.
            double calculateTotal = 0.0;

            for (int l = 0; l < allTotalTxt.size(); l++) {

                if (allTotalTxt.get(l).getId() == selectedCompany) {

                    for (int m = 0; m <= allEds.size(); m++) {

                        if (m == allEds.size()) {

                            // In quantity mode only the scheme count changes and the money total
                            // is left alone.
                            if(pref.getString("summarydiscountType","").equals("quantity")) {

                                if(!beforeQty.equals("")) {

                                    // Strips every non-digit, so "+5" gives 5 and "-2" gives 2,
                                    // because the sign is dropped too. With beforeQty "2", "+5"
                                    // becomes "+3".
                                    int allSchemeQty = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().replaceAll("\\D+", ""));

                                    int calculatedQtyTotal = allSchemeQty - Integer.parseInt(beforeQty);

                                    allSchemeQtyTxt.get(l).setText("+" + String.valueOf(calculatedQtyTotal));
                                }

                            } else {

                                allTotalTxt.get(l).setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(calculateTotal));
                            }

                        } else {

                            if (Integer.parseInt(db.getCompanyIDFromItemID(String.valueOf(allEds.get(m).getId()))) == selectedCompany) {

                                if (m != allEds.size()) {

                                    // Only the selected row is cleared and set back to unit price
                                    // times quantity; other rows keep their shown price in the
                                    // sum.
                                    if (allPriceTxt.get(m).getId() == selectedED) {

                                        allEds.get(m).setText("");

                                        // An empty or "0" quantity gives a zero price and avoids
                                        // parsing "".
                                        if (allQtyArr.get(m).getText().toString().equals("0") || allQtyArr.get(m).getText().toString().equals("")) {

                                            selectedPrice = 0;

                                        } else {

                                            selectedPrice = Double.parseDouble(allItemArr.get(m).getItem_unit_price()) * Double.parseDouble(allQtyArr.get(m).getText().toString());
                                        }

                                        allPriceTxt.get(m).setText(new DecimalFormat(Utils.decimalFormatPattern).format(selectedPrice));

                                        calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());

                                    } else {

                                        calculateTotal += Double.parseDouble(allPriceTxt.get(m).getText().toString());
                                    }
                                }
                            }
                        }
                    }

                }

            }

            final Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    customtoast.cancel();
                }
            }, 20);

        }

        // Any key not handled above goes to the editor's own handling.
        return false;
    }



}
