package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SummaryActivity extends Activity implements AdapterView.OnItemClickListener {

    LinearLayout discountContainer;
    /**
     * These four lists run in parallel, with one entry appended per row in inflateDiscountRow.
     * Index a in each refers to the same company, which the key handlers and getSecondDiscount
     * rely on.
     */
    List<TextView> amountWithoutDiscTxt,amountAfterDiscTxt;
    List<EditText> allTotalDiscEds;
    List<TextView> allTotalDiscTypeTxts;
    Typeface helvetica65Face;
    /**
     * allSelectedCompanyIDs, allCompanyArr and sumDiscountReturnArr are read by the same index i,
     * so they must have the same length and order.
     */
    ArrayList<String>allSelectedCompanyIDs,secondDiscountArr;
    ArrayList<String>sumDiscountReturnArr;
    ArrayList<CompanyModel> allCompanyArr;
    Button orderContinueBtn;

    RelativeLayout customDialogLayout,toastLayout;
    TextView toastTxt;
    SharedPreferences pref;
    private CustomKeyboardView mKeyboardView;
    MediaPlayer tickSound = null;

    public void inflateDiscountRow(String allQty,String scheme)
    {
        // Rows and list entries are appended, never replaced. A second call adds a second row per
        // company and lengthens every parallel list.
        discountContainer = (LinearLayout)findViewById(R.id.discount_container);
        for(int i=0;i<allSelectedCompanyIDs.size();i++) {
            View rowItem = getLayoutInflater().inflate(R.layout.discount_main_row, discountContainer, false);
            // Each row's id is its company id plus 10, and its discount field gets the bare
            // company id. The text watcher finds the row by subtracting 10, so the two offsets
            // must change together. For company "7", the row id is 17 and the field id is 7.
            rowItem.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)) + 10);

            TextView companyName = (TextView) rowItem.findViewById(R.id.discount_company_name_txt);
            companyName.setText(allCompanyArr.get(i).getCompany_name());

            LinearLayout editLayout = (LinearLayout)rowItem.findViewById(R.id.discount_edit_layout);
            // The edit layout is hidden. If shown, tapping it would finish the activity.
            editLayout.setVisibility(View.GONE);
            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    killActivity();
                }
            });

            TextView totalTxt = (TextView)rowItem.findViewById(R.id.discount_total_txt);
            TextView totalQuantity = (TextView)rowItem.findViewById(R.id.discount_total_quantity);
            totalQuantity.setText(allQty);

            TextView totalSchemeQuantity = (TextView)rowItem.findViewById(R.id.discount_total_scheme_quantity);
            // A scheme of "0" shows nothing, and any other value shows as "+N", e.g. "+2".
            if(scheme.equals("0"))
                totalSchemeQuantity.setText("");
            else
                totalSchemeQuantity.setText("+"+scheme);

            TextView totalPrice = (TextView)rowItem.findViewById(R.id.discount_total_price);
            // Each entry is comma separated, and only the third field, the pre-discount total, is
            // used. An entry with fewer than three fields throws here. For "a,b,1250.5" the row
            // shows 1250.5 in the total pattern.
            String[] allSumArr = sumDiscountReturnArr.get(i).split(",");
            // The pre-discount total uses Utils.totalDecimalFormatPattern, while the
            // after-discount total uses Utils.twoDecimalFormatPattern. Both start from the same
            // third field.
            DecimalFormat df = new DecimalFormat(Utils.totalDecimalFormatPattern);
            double totalWOtax = Double.parseDouble(allSumArr[2]);
            String totalWithTax = df.format(totalWOtax);
            totalPrice.setText(totalWithTax);
            amountWithoutDiscTxt.add(totalPrice);

            TextView discountCharges = (TextView)rowItem.findViewById(R.id.discount_discount_txt);

            final EditText discountPercent = (EditText)rowItem.findViewById(R.id.discount_percent_et);
            // This id is also how the key and touch listeners map a field back to its index in
            // allTotalDiscEds, so company ids must be numeric and distinct.
            discountPercent.setId(Integer.parseInt(allSelectedCompanyIDs.get(i)));
            allTotalDiscEds.add(discountPercent);
            // The "0" hint shows until the field is touched. The touch listener then clears it.
            discountPercent.setHint("0");

            // If both limits are at "0" (also the value used when a key is missing), no discount
            // is allowed, so the field is disabled and shown red. Otherwise it is enabled and
            // shown green.
            if(pref.getString("discountLimitValue", "0").equalsIgnoreCase("0")&&pref.getString("discountLimitPercent","0").equalsIgnoreCase("0"))
            {
                discountPercent.setEnabled(false);
                discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
            } else {
                discountPercent.setEnabled(true);
                discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
            }

            final View finalRowItem = rowItem;
            discountPercent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(pref.getString("discountType","").equals("percent")) {{
                        // Empty text means the field was cleared. Nothing is recalculated here, so
                        // the after-discount amount keeps its last value unless another path
                        // resets it.
                        if (s.length() == 0 || s.equals(".")) {
                        }
                        else if (Double.parseDouble(discountPercent.getText().toString()) > Double.parseDouble(pref.getString("discountLimitPercent", "0"))) {
                            // Clearing the text calls onTextChanged again with an empty string,
                            // which the empty-text branch ignores, so this does not recurse
                            // further.
                            discountPercent.setText("");
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Maximum discount allowed is " + pref.getString("discountLimitPercent", "0") + "%.");
                            // This hides the inline message after 3000 ms. Each rejected entry
                            // posts its own timer.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        } else {
                            // The loop only gates the update. The values read and written always
                            // come from this row through finalRowItem.
                            for (int a = 0; a < discountContainer.getChildCount(); a++) {
                                if ((discountContainer.getChildAt(a).getId() - 10) == discountPercent.getId()) {
                                    TextView discountAmt = (TextView) finalRowItem.findViewById(R.id.discount_total_price);
                                    TextView totalAfter = (TextView) finalRowItem.findViewById(R.id.total_after_discount_amount);
                                    // The displayed total may carry grouping commas, which
                                    // Double.parseDouble rejects, so they are stripped first. With
                                    // 1,250.00 and 10 entered, the discount is 125.0 and the
                                    // amount after discount is 1125.00.
                                    double discount = (Double.parseDouble(discountAmt.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100.0));
                                    double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - discount;
                                    totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                                }
                            }
                        }
                    }
                }else if(pref.getString("discountType","").equalsIgnoreCase("value")) {
                    if(s.length() == 0){

                    } else if(Integer.parseInt(discountPercent.getText().toString())>Integer.parseInt(pref.getString("discountLimitValue","0"))) {
                        discountPercent.setText("");
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Maximum discount allowed is Rs."+pref.getString("discountLimitValue","0")+".");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        },3000);
                    } else {
                        for(int a=0;a<discountContainer.getChildCount();a++) {
                            if((discountContainer.getChildAt(a).getId()-10) == discountPercent.getId()) {
                                TextView discountAmt = (TextView)finalRowItem.findViewById(R.id.discount_total_price);
                                TextView totalAfter = (TextView)finalRowItem.findViewById(R.id.total_after_discount_amount);
                                // Value mode subtracts the entered amount directly, so 1,250.00
                                // with 200 gives 1050.00.
                                double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - Double.parseDouble(s.toString());
                                totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                            }
                        }
                    }
                }
                else
                {
                    // With no stored discount type, the entry is checked against the value limit
                    // but applied as a percentage, as in the percent branch.
                    if(s.length() == 0){

                    } else if(Integer.parseInt(discountPercent.getText().toString())>Integer.parseInt(pref.getString("discountLimitValue","0"))) {
                        discountPercent.setText("");
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Maximum discount allowed is Rs."+pref.getString("discountLimitValue","0")+".");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        },3000);
                    } else {
                        for(int a=0;a<discountContainer.getChildCount();a++) {
                            if((discountContainer.getChildAt(a).getId()-10) == discountPercent.getId()) {
                                TextView discountAmt = (TextView)finalRowItem.findViewById(R.id.discount_total_price);
                                TextView totalAfter = (TextView)finalRowItem.findViewById(R.id.total_after_discount_amount);

                                double discount = (Double.parseDouble(discountAmt.getText().toString().replace(",", "")) * (Double.parseDouble(s.toString()) / 100.0));
                                double cal = Double.parseDouble(discountAmt.getText().toString().replace(",", "")) - discount;
                                totalAfter.setText((new DecimalFormat(Utils.twoDecimalFormatPattern)).format(cal));
                            }
                        }
                    }
                }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            discountPercent.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int key, KeyEvent event) {
                    // Back is consumed here, so while the field has focus it closes the custom
                    // keyboard instead of reaching onBackPressed.
                    if(key == KeyEvent.KEYCODE_BACK) {
                        mKeyboardView.setVisibility(View.GONE);
                        orderContinueBtn.setVisibility(View.VISIBLE);
                        return true;
                    } else {
                        // The tick plays for every key event other than back, on both press and
                        // release. tickSound must be assigned before the custom keyboard can send
                        // keys.
                        tickSound.start();
                        // These key codes are KeyEvent constants: 56 is KEYCODE_PERIOD, 7 to 16
                        // are KEYCODE_0 to KEYCODE_9, and 67 is KEYCODE_DEL. Only ACTION_DOWN
                        // acts, so each press is handled once even though onKey also sees the
                        // release.
                        if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("56")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText(".");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            // The preview toast is cancelled after 20 ms, long before LENGTH_SHORT
                            // ends, so it only flashes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                            int viewId = view.getId();
                            for(int a=0;a<allTotalDiscEds.size();a++) {
                                // A point is added only after at least one digit and only once, so
                                // ".5" or "1.2.3" cannot be typed. The cursor is then moved to the
                                // end. Returning true stops the field's own handling of the key.
                                if((allTotalDiscEds.get(a).getId()==viewId)&&(allTotalDiscEds.get(a).getText().length()!=0)&&(!allTotalDiscEds.get(a).getText().toString().contains("."))) {
                                    allTotalDiscEds.get(a).setText(allTotalDiscEds.get(a).getText().toString() + ".");
                                    allTotalDiscEds.get(a).setSelection(allTotalDiscEds.get(a).getText().length());
                                }
                            }
                            return true;
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("60")) {
                            List<Keyboard.Key> keyList = mKeyboardView.getKeyboard().getKeys();
                            if(keyList.get(6).label.equals("%")) {
                                mKeyboardView.invalidateKey(60);
                                keyList.get(6).label = "Rs";
                                // With both limits at "0", no discount could pass either limit
                                // check, so the field is disabled and the keyboard is dismissed.
                                if(pref.getString("discountLimitValue","0").equalsIgnoreCase("0")&&pref.getString("discountLimitPercent","0").equalsIgnoreCase("0"))
                                {
                                    discountPercent.setEnabled(false);
                                    discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
                                    mKeyboardView.setVisibility(View.GONE);
                                    orderContinueBtn.setVisibility(View.VISIBLE);
                                } else {
                                    discountPercent.setEnabled(true);
                                    discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
                                }
                                int viewId = view.getId();
                                for(int a=0;a<allTotalDiscEds.size();a++) {
                                    if(allTotalDiscEds.get(a).getId() == viewId) {
                                        allTotalDiscTypeTxts.get(a).setText("Rs");
                                        if(allTotalDiscEds.get(a).getText().toString().length()>0) {
                                            allTotalDiscEds.get(a).setText("");
                                            double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                            // String.valueOf gives the raw double, e.g. 1250.0,
                                            // not the two-decimal pattern used elsewhere.
                                            amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                        }
                                    }
                                }
                                // apply() writes to disk asynchronously, but the in-memory value
                                // read by onTextChanged changes at once.
                                pref.edit().putString("discountType","value").apply();
                            } else {
                                mKeyboardView.invalidateKey(60);
                                keyList.get(6).label = "%";
                                if(pref.getString("discountLimitPercent","0").equalsIgnoreCase("0")&&pref.getString("discountLimitValue","0").equalsIgnoreCase("0"))
                                {
                                    discountPercent.setEnabled(false);
                                    discountPercent.setBackgroundColor(Color.parseColor("#EB7664"));
                                    mKeyboardView.setVisibility(View.GONE);
                                    orderContinueBtn.setVisibility(View.VISIBLE);
                                } else {
                                    discountPercent.setEnabled(true);
                                    discountPercent.setBackgroundColor(Color.parseColor("#00AF83"));
                                }
                                int viewId = view.getId();
                                for(int a=0;a<allTotalDiscEds.size();a++) {
                                    if(allTotalDiscEds.get(a).getId() == viewId) {
                                        allTotalDiscTypeTxts.get(a).setText("%");
                                        if(allTotalDiscEds.get(a).getText().toString().length()>0) {
                                            allTotalDiscEds.get(a).setText("");
                                            double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                            amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                        }
                                    }
                                }
                                pref.edit().putString("discountType","percent").apply();
                            }
                            return true;
                        }
                        else if(key == Keyboard.KEYCODE_CANCEL) {
                            mKeyboardView.setVisibility(View.GONE);
                            orderContinueBtn.setVisibility(View.VISIBLE);
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_deactive);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                            return true;
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("8")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("1");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("9")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("2");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("10")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("3");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("11")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("4");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("12")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("5");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("13")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("6");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("14")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("7");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("15")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("8");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("16")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("9");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("7")) {
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_bg);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("0");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                        else if(event.getAction() == KeyEvent.ACTION_DOWN && key == KeyEvent.keyCodeFromString("67")) {
                            int viewId = view.getId();
                            for(int a=0;a<allTotalDiscEds.size();a++) {
                                if(allTotalDiscEds.get(a).getId() == viewId) {
                                    if(allTotalDiscEds.get(a).getText().toString().length() > 0) {
                                        allTotalDiscEds.get(a).setText("");
                                        double cal = Double.parseDouble(amountWithoutDiscTxt.get(a).getText().toString().replace(",", ""));
                                        amountAfterDiscTxt.get(a).setText(String.valueOf(cal));
                                    }
                                }
                            }
                            final View v = getLayoutInflater().inflate(R.layout.toast, null);
                            RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.toast_root_layout);
                            layout.setBackgroundResource(R.drawable.toast_delete);
                            final TextView toastTxt = (TextView) v.findViewById(R.id.toast_txt);
                            toastTxt.setTypeface(helvetica65Face);
                            toastTxt.setText("");

                            final Toast toast = new Toast(SummaryActivity.this);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.setDuration(Toast.LENGTH_SHORT);
                            toast.setView(v);
                            toast.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 20);
                        }
                    }
                    return false;
                }
            });

            discountPercent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The touch is consumed by returning true, so focus is requested by hand. The
                    // custom keyboard is shown instead of the system one.
                    view.requestFocus();
                    for(int a=0;a<allTotalDiscEds.size();a++) {
                        if(view.getId() == allTotalDiscEds.get(a).getId()) {
                            allTotalDiscEds.get(a).setHint("");
                            allTotalDiscEds.get(a).setCursorVisible(true);
                            // The touched field turns amber and every other field turns green,
                            // marking which row the custom keyboard edits.
                            allTotalDiscEds.get(a).setBackgroundColor(Color.parseColor("#EFBD6F"));
                            // Any stored type other than "value", including none, is treated as
                            // percent and saved. Later text changes then take the percent branch.
                            if(pref.getString("discountType","").equals("value"))
                                allTotalDiscTypeTxts.get(a).setText("Rs");
                            else{
                                allTotalDiscTypeTxts.get(a).setText("%");
                                pref.edit().putString("discountType","percent").apply();
                            }
                        }
                        else
                            allTotalDiscEds.get(a).setBackgroundColor(Color.parseColor("#00AF83"));
                    }
                    // This runs only when the keyboard is hidden. Touching another field while it
                    // is open just moves the highlight.
                    if(mKeyboardView.getVisibility() == View.GONE) {
                        if(view != null) {
                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The system soft keyboard is hidden so it does not cover the custom
                            // one.
                            imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                        }
                        mKeyboardView.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift while the keyboard is up.
                        orderContinueBtn.setVisibility(View.INVISIBLE);
                    }
                    return true;
                }
            });

            TextView amtInPercent = (TextView)rowItem.findViewById(R.id.discount_percent_txt);
            allTotalDiscTypeTxts.add(amtInPercent);

            LinearLayout gstLayout = (LinearLayout)rowItem.findViewById(R.id.gst_layout);
            gstLayout.setVisibility(View.GONE);

            TextView totalAfterDiscountTxt = (TextView)rowItem.findViewById(R.id.total_after_discount_txt);

            TextView total_after_discount_quantity = (TextView)rowItem.findViewById(R.id.total_after_discount_quantity);
            total_after_discount_quantity.setText(allQty);

            TextView total_after_discount_scheme_quantity = (TextView)rowItem.findViewById(R.id.total_after_discount_scheme_quantity);
            if(scheme.equals("0"))
                total_after_discount_scheme_quantity.setText("");
            else
                total_after_discount_scheme_quantity.setText("+"+scheme);

            TextView totalAfterDiscountAmount = (TextView)rowItem.findViewById(R.id.total_after_discount_amount);
            DecimalFormat df2 = new DecimalFormat(Utils.twoDecimalFormatPattern);
            // The after-discount amount starts equal to the full amount until a discount is typed.
            double totalWTax = Double.parseDouble(allSumArr[2]);
            String totalAfterDiscount = df2.format(totalWTax);
            totalAfterDiscountAmount.setText(totalAfterDiscount);
            amountAfterDiscTxt.add(totalAfterDiscountAmount);

            discountContainer.addView(rowItem);
        }
    }

    /**
     * This builds one "type,entered,after" string per filled field, e.g. "%,10,1125.00". Empty
     * fields are skipped, so positions in secondDiscountArr do not match company indexes.
     */
    public void getSecondDiscount() {
        secondDiscountArr = new ArrayList<>();
        for(int a=0;a<allSelectedCompanyIDs.size();a++) {
            if(allTotalDiscEds.get(a).getText().toString().length()!=0)
                secondDiscountArr.add(allTotalDiscTypeTxts.get(a).getText().toString()+","+allTotalDiscEds.get(a).getText().toString()+","+amountAfterDiscTxt.get(a).getText().toString().replaceAll(",",""));
        }
    }

    /**
     * The result uses the device's default time zone and locale. It returns null if formatting
     * throws.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTime = df.format(new Date());
            return currentTime;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /*----Back Press Click----*/

    @Override
    public void onBackPressed() {
        // Back shows the confirmation dialog instead of finishing, and closes the custom keyboard
        // if it is open.
        customDialogLayout.setVisibility(View.VISIBLE);
        if(mKeyboardView.getVisibility() == View.VISIBLE) {
            mKeyboardView.setVisibility(View.GONE);
            orderContinueBtn.setVisibility(View.VISIBLE);
        }
    }

    /*----Kill Activity----*/
    private void killActivity() {
        // This is reached only from the click listener on the hidden edit layout.
        finish();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }
}
