package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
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
 * Summary screen with a quantity field and a discount field per item row, edited through a custom
 * on-screen keyboard. Each tap re-adds per-company totals from the price text shown in the rows.
 */
public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener
{
    DatabaseHandler db;
    Button orderContinueBtn;
    List<EditText> allEds;
    List<EditText> allQtyArr;
    List<TextView> allSchemeQtyTxt;
    ArrayList<String> qtyArr;
    int selectedED = 0;
    int selectedQtyED = 0;
    int selectedCompany = 0;
    double selectedPrice = 0;
    int selectedQty = 0;
    List<TextView> allDiscTypeTxt;
    SharedPreferences pref;
    List<TextView> allQtyTxt;
    List<TextView> allTotalTxt;
    ArrayList<String> allEdIDs;
    MediaPlayer tickSound = null;
    List<TextView> allPriceTxt;
    private CustomKeyboardView mKeyboardView;
    ArrayList<ItemModel> allItemArr;
    ArrayList<String> discountReturnArr;
    Typeface helvetica65Face;
    String beforeQty = "";
    String beforeDiscType = "";
    boolean groupSelected = false;
    String discType = "";

    public boolean summaryItemQtyOnKeyListener(View v, int keyCode, KeyEvent event){
        switch (keyCode) {
            // Back is consumed, so it cannot leave the screen while this listener handles keys.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                // The tick plays for every key event except back, on both press and release,
                // before any filtering below.
                tickSound.start();
                // Only the position in allEdIDs matters, not the ids themselves. With two or more
                // entries, the first pass (i = 0) takes the second branch and returns, so the
                // first branch is reached only when allEdIDs holds exactly one entry. With an
                // empty list neither check runs.
                for (int i = 0; i < allEdIDs.size(); i++) {
                    if (i == allEdIDs.size() - 1) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // On the last entry this key is consumed and key 6 of the keyboard
                                // is relabelled "Qt". Returning true keeps the key out of the
                                // field.
                                if (keyCode == KeyEvent.keyCodeFromString("60")) {
                                    List<Keyboard.Key> keys = mKeyboardView
                                            .getKeyboard().getKeys();
                                    mKeyboardView.invalidateKey(60);
                                    keys.get(6).label = "Qt";
                                    return true;
                                }
                                break;
                        }
                    } else {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // Returning true swallows this key on press, so it never reaches
                                // the field.
                                if (keyCode == KeyEvent.keyCodeFromString("46")) {
                                    return true;
                                }
                                break;
                        }
                    }
                }

                // Cancel closes the keyboard and brings back the continue button. It is checked
                // for any action, not only ACTION_DOWN, and returns before the echo toasts below.
                if (keyCode == Keyboard.KEYCODE_CANCEL) {
                    mKeyboardView.setVisibility(View.GONE);
                    orderContinueBtn.setVisibility(View.VISIBLE);
                    LayoutInflater l = getLayoutInflater();
                    View layout = l.inflate(R.layout.toast, null);
                    RelativeLayout toast_layout_root = (RelativeLayout) layout
                            .findViewById(R.id.toast_root_layout);
                    toast_layout_root.setBackgroundResource(R.drawable.toast_deactive);
                    TextView txt = (TextView) layout
                            .findViewById(R.id.toast_txt);
                    txt.setTypeface(helvetica65Face);
                    txt.setText("");
                    final Toast toast = new Toast(SummaryActivity.this);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();

                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one, as UI callbacks do. The 20 ms delay takes the toast
                    // down long before LENGTH_SHORT would.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, 20);
                    return true;
                }

                // a short toast echoes the pressed key
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("8")) {
                    // Each branch reacts to ACTION_DOWN only, so one press gives one echo. The
                    // text set below is what the toast shows, and it is cancelled after 20 ms like
                    // the cancel toast.
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("1");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("9")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("2");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("10")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("3");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("11")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("4");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("12")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("5");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("13")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("6");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("14")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("7");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("15")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("8");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("16")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("9");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("7")) {
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_bg);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("0");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.keyCodeFromString("67")) {
                    // The delete key uses the toast_delete background and no text, unlike the
                    // digit branches.
                    LayoutInflater kv = getLayoutInflater();
                    View kvLayout = kv.inflate(R.layout.toast,
                            null);
                    RelativeLayout kvToastLayoutRoot = (RelativeLayout) kvLayout
                            .findViewById(R.id.toast_root_layout);
                    kvToastLayoutRoot
                            .setBackgroundResource(R.drawable.toast_delete);
                    TextView KVtxt = (TextView) kvLayout
                            .findViewById(R.id.toast_txt);
                    KVtxt.setTypeface(helvetica65Face);
                    KVtxt.setText("");
                    final Toast kvToast = new Toast(SummaryActivity.this);
                    kvToast.setGravity(Gravity.CENTER, 0, 0);
                    kvToast.setDuration(Toast.LENGTH_SHORT);
                    kvToast.setView(kvLayout);
                    kvToast.show();

                    Handler kvHandler = new Handler();
                    kvHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            kvToast.cancel();
                        }
                    }, 20);
                }
                // Returning false lets the key continue to the field's default handling, so digits
                // and delete still edit the text. Only the branches above that return true stop
                // it.
                return false;
        }
    }

    public boolean summaryItemQtyOnTouchListener(View v){
        v.requestFocus();
        // Quantity fields carry the item id plus 100, so subtracting 100 gives the item id. For
        // example, a field with id 125 belongs to item 25. Discount fields use the bare item id,
        // which is why selectedCompany is looked up from allEds and not from v.
        selectedQtyED = v.getId() - 100;
        for (int i = 0; i < allQtyArr.size(); i++) {
            if (v.getId() == allQtyArr.get(i).getId()) {
                // Entries in discountReturnArr are comma-separated, and field 3 is read as the
                // row's price. An entry with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                selectedPrice = Double
                        .parseDouble(discountReturnArr.get(i).split(",")[3]);
                // qtyArr is indexed like allQtyArr, and its entry must be a whole number or
                // parseInt throws.
                selectedQty =  Integer
                        .parseInt(qtyArr.get(i));
                selectedCompany = Integer
                        .parseInt(db
                                .getCompanyIDFromItemID(String
                                        .valueOf(allEds.get(i).getId())));
                allQtyArr.get(i).setHint("");
                allQtyArr.get(i).setText("");
                allPriceTxt.get(i)
                        .setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(selectedPrice));

                discType = allDiscTypeTxt.get(i).getText().toString();
                int qty = 0;
                double price = 0;
                // The loop runs one step past the end. Steps 0..size-1 add up the company's rows,
                // and the final step jj == size writes the finished sum into that company's total
                // and quantity views. allItemArr, allQtyArr and allPriceTxt must stay parallel,
                // with one entry per row at the same index.
                for (int jj = 0; jj <= allItemArr.size(); jj++) {
                    if (jj == allItemArr.size()) {
                        for (int kk = 0; kk < allTotalTxt.size(); kk++) {
                            // Totals are matched by view id, so each view in allTotalTxt must
                            // carry its company's id. allQtyTxt is indexed in step with
                            // allTotalTxt.
                            if(allTotalTxt.get(kk).getId() == Integer
                                    .parseInt(db
                                            .getCompanyIDFromItemID(String
                                                    .valueOf(selectedQtyED)))){
                                allTotalTxt
                                        .get(kk)
                                        .setText(
                                                String.valueOf(new DecimalFormat(
                                                        Utils.totalDecimalFormatPattern)
                                                        .format(price)));
                                allQtyTxt.get(kk).setText(String.valueOf(qty));
                            }
                        }

                    } else {
                        if (Integer.parseInt(allItemArr.get(jj)
                                .getItem_id()) == selectedQtyED) {
                            allPriceTxt
                                    .get(jj)
                                    .setText(
                                            new DecimalFormat(
                                                    Utils.decimalFormatPattern)
                                                    .format(0.0));
                        }
                        if(Integer.parseInt(db
                                .getCompanyIDFromItemID(allItemArr.get(jj)
                                        .getItem_id()))==Integer
                                .parseInt(db
                                        .getCompanyIDFromItemID(String
                                                .valueOf(selectedQtyED)))){
                            // Price text is read back with Double.parseDouble, so
                            // Utils.decimalFormatPattern must produce text that parseDouble
                            // accepts. Grouping separators or a comma decimal would throw
                            // NumberFormatException here.
                            double p = Double.parseDouble(allPriceTxt.get(jj).getText().toString());
                            price = price + p;
                            // An empty quantity field counts as 0. Any other text must be a whole
                            // number or parseInt throws.
                            if(!allQtyArr.get(jj).getText().toString().equals("")){
                                qty = qty
                                        + Integer.parseInt(allQtyArr.get(jj).getText().toString());
                            }

                        }
                    }
                }

                // Only the touched field gets a cursor and the green highlight. Every other
                // quantity field has its background reset to 0, which is transparent, in the else
                // branch.
                allQtyArr.get(i).setCursorVisible(true);
                allQtyArr.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                // While a quantity field is active, key 6 reads "Qt". The discount handler sets
                // the same key to match the discount type.
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard()
                        .getKeys();
                mKeyboardView.invalidateKey(60);
                keys.get(6).label = "Qt";
            } else {
                allQtyArr.get(i).setBackgroundColor(0);
            }
        }
        // INVISIBLE rather than GONE keeps the continue button's space in the layout while the
        // keyboard is up. Cancel makes it visible again.
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }
        // Returning true consumes the touch.
        return true;
    }

    /**
     * Handles a tap on a discount field. It selects the row, recomputes the row price from unit
     * price and quantity, refreshes the company total or scheme count, highlights the field, and
     * sets key 6 to the stored discount type.
     */
    public void summaryItemDiscountLayoutOnClickListener(View v){
        groupSelected = false;
        v.requestFocus();
        // Discount field ids are bare item ids, so selectedED holds the item id directly, unlike
        // the 100 offset on quantity fields.
        selectedED = v.getId();
        for (int i = 0; i < allEds.size(); i++) {
            if (v.getId() == allEds.get(i).getId()) {
                // This value is replaced a few lines below in both branches, so here the fourth
                // field only has to parse. An entry with fewer than four fields still throws.
                selectedPrice = Double
                        .parseDouble(discountReturnArr.get(i).split(",")[3]);
                selectedQty =  Integer
                        .parseInt(qtyArr.get(i));
                selectedCompany = Integer
                        .parseInt(db
                                .getCompanyIDFromItemID(String
                                        .valueOf(allEds.get(i).getId())));
                // Clearing both the text and the hint leaves an empty field for the new entry.
                allEds.get(i).setHint("");
                allEds.get(i).setText("");
                // The price is unit price times the typed quantity; for example, unit price 12.5
                // and quantity 4 give 50.0. An empty or "0" quantity gives 0, and any other
                // non-numeric text throws NumberFormatException.
                if(!allQtyArr.get(i).getText().toString().equals("")&&!allQtyArr.get(i).getText().toString().equals("0")){
                    selectedPrice = Double.parseDouble(allItemArr.get(i).getItem_unit_price())*Double.parseDouble(allQtyArr.get(i).getText().toString());
                }else{
                    selectedPrice = 0;

                }
                allPriceTxt.get(i)
                        .setText(
                                new DecimalFormat(Utils.decimalFormatPattern)
                                        .format(selectedPrice));
                // beforeQty starts as "", which is not "0", so this block runs until beforeQty
                // becomes "0". beforeDiscType is matched against upper-case names here, while the
                // preference below holds lower-case ones.
                if(!beforeQty.equals("0")){
                    if(beforeDiscType.equals("PERCENT")){
                        // This branch sums the price text of every row in selectedCompany and
                        // writes it to the total whose view id is selectedCompany. The extra step
                        // j == allEds.size() does the write after the sum. The PERCENT, VALUE and
                        // VALUE+ branches do the same work.
                        double price = 0;
                        for (int k = 0; k < allTotalTxt.size(); k++) {
                            if(allTotalTxt.get(k).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(k)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("VALUE")){
                        double price = 0;
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(l)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("VALUE+")){
                        double price = 0;
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        allTotalTxt
                                                .get(l)
                                                .setText(
                                                        String.valueOf(new DecimalFormat(
                                                                Utils.totalDecimalFormatPattern)
                                                                .format(price)));

                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){
                                            double p = Double
                                                    .parseDouble(allPriceTxt.get(j).getText()
                                                            .toString());
                                            price = price + p;
                                        }
                                    }
                                }
                            }
                        }

                    }else if(beforeDiscType.equals("QUANTITY")){
                        for (int l = 0; l < allTotalTxt.size(); l++) {
                            if(allTotalTxt.get(l).getId() == selectedCompany){
                                for (int j = 0; j <= allEds.size(); j++) {
                                    if(j==allEds.size()){
                                        // An empty beforeQty leaves the scheme count untouched.
                                        // allSchemeQtyTxt is indexed with l, so it must stay in
                                        // step with allTotalTxt.
                                        if(!beforeQty.equals("")){
                                            // The scheme quantity text starts with a sign, which
                                            // substring(1) removes, and then beforeQty is
                                            // subtracted. For example, "+5" with beforeQty "2"
                                            // becomes "+3". The text must be at least one
                                            // character followed by an integer, or this throws.
                                            int bef = Integer.parseInt(allSchemeQtyTxt.get(l).getText().toString().substring(1));
                                            int bf = Integer.parseInt(beforeQty);
                                            int bf1 = bef - bf;
                                            allSchemeQtyTxt.get(l).setText("+"+String.valueOf(bf1));
                                        }
                                    }
                                    else if(Integer
                                            .parseInt(db
                                                    .getCompanyIDFromItemID(String
                                                            .valueOf(allEds.get(j).getId()))) == selectedCompany){
                                        if(j!=allEds.size()){

                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                allEds.get(i).setCursorVisible(true);
                allEds.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                allDiscTypeTxt.get(i).setBackgroundColor(
                        Color.parseColor("#16a16d"));
                List<Keyboard.Key> keys = mKeyboardView.getKeyboard()
                        .getKeys();
                // The stored discount type sets both the row's unit text and the label of key 6.
                // "quantity" shows "Pc" on the row but "Qt" on the key. A stored value other than
                // these four leaves both unchanged.
                if (pref.contains("summarydiscountType")) {
                    if (pref.getString("summarydiscountType", "")
                            .equals("percent")) {
                        allDiscTypeTxt.get(i).setText("%");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "%";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("value")) {
                        allDiscTypeTxt.get(i).setText("Rs-");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Rs-";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("value+")) {
                        allDiscTypeTxt.get(i).setText("Rs+");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Rs+";
                    } else if (pref.getString("summarydiscountType", "")
                            .equals("quantity")) {
                        allDiscTypeTxt.get(i).setText("Pc");
                        mKeyboardView
                                .invalidateKey(60);
                        keys.get(6).label = "Qt";
                    }
                } else {
                    // With no stored type, percent becomes the default. apply() writes to disk in
                    // the background, but later reads of pref already see the new value.
                    pref.edit()
                            .putString("summarydiscountType", "percent")
                            .apply();
                    allDiscTypeTxt.get(i).setText("%");
                    mKeyboardView.invalidateKey(60);
                    keys.get(6).label = "%";
                }
            } else {
                // Unselected rows lose the highlight on both the field and its type label.
                allEds.get(i).setBackgroundColor(0);
                allDiscTypeTxt.get(i).setBackgroundColor(0);
            }
        }
        if (mKeyboardView.getVisibility() == View.GONE) {
            mKeyboardView.setVisibility(View.VISIBLE);
            orderContinueBtn.setVisibility(View.INVISIBLE);
        }
    }

}
