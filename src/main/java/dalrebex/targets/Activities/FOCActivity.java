/*
 * Shows a full-screen form of company rows, each holding product rows and item rows with one
 * quantity field per item, and turns the filled fields into a stock upload or an FOC selection.
 * The "Activity" intent extra picks the mode: "Stock", in any letter case, loads all items and
 * sends them through postStockArr, while anything else loads FOC items and fills
 * SummaryActivity.selectedFocMap. onStart reads companies and starts CreateView, which reads
 * products and items off the UI thread and then rebuilds every row, registering each field in
 * allQtyArr. The done button stays disabled until that rebuild ends, since its handler walks
 * allQtyArr.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomKeyboardView;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ProductModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;
import dalrebex.targets.Views.BasicOnKeyboardActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen serves both modes, and the mode is not cached: onCreate, the done handler and
 * CreateView.doInBackground each re-read the intent extra and decide on their own. Shared state
 * lives in instance fields that onStart resets and CreateView fills. All view work happens on the
 * UI thread, through the AsyncTask callbacks and the listeners attached to each quantity field.
 */
public class FOCActivity extends Activity {

    /**
     * Outer container for the company rows. CreateView.onPostExecute empties it before adding
     * rows, so a repeated onStart does not stack a second copy of the form under the first.
     */
    LinearLayout focContainer;

    Typeface helvetica65Face;

    /**
     * Header text, set once in onCreate to "Enter Stock" or "Select FOC" by the same mode test
     * that the done button and CreateView use.
     */
    TextView selectFOCTxt;


    /**
     * Key layout loaded from R.xml.discount_keyboard. The key and touch listeners reach it again
     * through mKeyboardView.getKeyboard() to relabel the key at index 6 as "Qt".
     */
    private Keyboard mKeyboard;
    /**
     * On-screen keyboard used in place of the system input method. The touch listener shows it and
     * hides doneBtn, and the key code -3 in the key listener hides it and shows doneBtn again, so
     * the two take turns on screen.
     */
    private CustomKeyboardView mKeyboardView;

    /**
     * Ends the screen in either mode. It is disabled by onPreExecute and enabled only at the end
     * of onPostExecute, so it cannot be pressed while allQtyArr is still being rebuilt.
     */
    Button doneBtn;

    /**
     * Preferences file named by prefName, opened in onCreate. It supplies license_id and uid, and
     * postStockArr writes enter_stock into it after a successful upload.
     */
    SharedPreferences pref;
    String prefName = "IVY_Traders";

    /**
     * Local database helper, created in onCreate and read in onStart for companies and in
     * CreateView.doInBackground for products and items.
     */
    DatabaseHandler db;

    /**
     * Company, product and item lists from db. Each onStart replaces all three, and CreateView
     * replaces products and items again, so onPostExecute builds rows from the load that the same
     * start began.
     */
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * Every quantity field built by onPostExecute, in build order, each with its view id set to
     * its item id. The done handler reads text and ids from it, and the touch listener scans it to
     * highlight the touched field. Because every company row receives every product, an item's
     * field appears once per company; with two companies, each item id occurs twice in this list.
     */
    List<EditText> allQtyArr;

    /**
     * Click sound started at each key event in the quantity fields; released and set to null in
     * onDestroy.
     */
    MediaPlayer tickSound = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls come first.
        // Together they give a full-screen window with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the system soft keyboard hidden when the screen opens, since quantities are typed
        // on mKeyboardView instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_foc);

        // Private preferences; the same file is written again by postStockArr.
        pref = getSharedPreferences(prefName, MODE_PRIVATE);

        db = new DatabaseHandler(this);

        // Missing keys give empty strings, and those strings are then what the done handler sends
        // as distributor_id and emp_id in every stock entry.
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        // Created once per activity instance and shared by every field's key listener.
        // MediaPlayer.create returns null if the sound cannot be prepared.
        tickSound= MediaPlayer.create(FOCActivity.this, R.raw.tick_sound);

        // Attaches the key layout to the custom view and routes its key presses to
        // BasicOnKeyboardActionListener, which is handed this activity.
        mKeyboard= new Keyboard(this,R.xml.discount_keyboard);
        mKeyboardView  = (CustomKeyboardView)findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(FOCActivity.this));

        selectFOCTxt = (TextView) findViewById(R.id.select_foc_txt);

        // Frame animation shown while CreateView loads and while postStockArr waits for the
        // server. It starts hidden, and frameAnim is read from the background set just above, so
        // it has to be fetched after setBackgroundResource.
        animImg = (ImageView) findViewById(R.id.anim_img);
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        animImg.setVisibility(View.GONE);
        frameAnim = (AnimationDrawable) animImg.getBackground();

        // Mode test: hasExtra is checked first, so a missing extra falls to the FOC branch.
        // Matching ignores case, so "stock" and "STOCK" also select stock mode.
        if (getIntent().hasExtra("Activity") &&
                getIntent().getStringExtra("Activity").equalsIgnoreCase("Stock")) {
            selectFOCTxt.setText("Enter Stock");
        } else {
            selectFOCTxt.setText("Select FOC");
        }

        doneBtn = (Button) findViewById(R.id.done_btn);

        focContainer = (LinearLayout) findViewById(R.id.foc_container);

        // Reads the typed quantities from allQtyArr. Fields left empty are skipped; any non-empty
        // text is taken as typed, with no numeric check, and the mode test is repeated here.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIntent().hasExtra("Activity") &&
                        getIntent().getStringExtra("Activity").equalsIgnoreCase("Stock")) {
                    // Each non-empty field becomes one JSON object: with field 101 holding "5" and
                    // field 102 empty, the array holds a single entry with item_id 101 and stock
                    // "5".
                    JSONArray stockArr = new JSONArray();
                    // Runs one step past the end. The extra step, where i equals the size, sends
                    // the finished array once; with no fields, or all fields empty, "[]" is still
                    // sent.
                    for (int i=0;i<=allQtyArr.size();i++) {
                        if (i==allQtyArr.size()) {
                            postStockArr(stockArr.toString());
                        } else {
                            // An empty field is skipped, so zero entries only appear when the user
                            // typed a zero.
                            if (allQtyArr.get(i).getText().toString().length() !=0) {
                                try {
                                    JSONObject postData = new JSONObject();
                                    postData.put("distributor_id", licenseId);
                                    // item_id comes from the view id, which onPostExecute set to
                                    // the parsed item id; this is how a field maps back to its
                                    // item.
                                    postData.put("item_id", allQtyArr.get(i).getId());
                                    postData.put("stock", allQtyArr.get(i).getText().toString());
                                    postData.put("emp_id", empId);
                                    stockArr.put(postData);
                                } catch (JSONException e) {
                                    // A failed put only logs the stack trace; that entry is
                                    // dropped and the loop carries on.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Replaces the static map outright, so selections from an earlier visit are
                    // dropped and only fields holding text now are kept.
                    SummaryActivity.selectedFocMap = new HashMap<>();
                    // Same one-past-the-end pattern: filling ends with finish when i equals the
                    // size, so the map is complete before the screen closes.
                    for (int i=0;i<=allQtyArr.size();i++) {
                        if (i==allQtyArr.size()) {
                            finish();
                        } else {
                            if (allQtyArr.get(i).getText().toString().length() !=0) {
                                // Keys are the item ids as strings and values the typed text. When
                                // one item id occurs in several fields, a later non-empty field
                                // replaces an earlier one under the same key.
                                SummaryActivity.selectedFocMap.put(String.valueOf(allQtyArr.get(i).getId()),
                                        allQtyArr.get(i).getText().toString());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Declared here but set in onCreate from preferences; read only by the done handler when it
     * builds stock entries.
     */
    String licenseId = "", empId = "";

    @Override
    protected void onStart() {
        super.onStart();

        allCompanyArr = new ArrayList<>();
        allProductsArr = new ArrayList<>();
        allItemArr = new ArrayList<>();
        // allQtyArr has to be emptied before CreateView adds the new fields; otherwise it would
        // still hold fields of removed rows and the done handler would read them too.
        allQtyArr = new ArrayList<>();

        // Replaces the empty list just made. Only this read runs on the UI thread; products and
        // items are read in CreateView.doInBackground.
        allCompanyArr = db.getAllCompanyRecord();

        // A new task per start, since an AsyncTask instance can only be executed once.
        new CreateView().execute();
    }

    @Override
    protected void onDestroy() {
        // Releases the player's resources once the screen is destroyed and clears the reference.
        if(tickSound != null) { tickSound.release(); tickSound = null; }
        super.onDestroy();
    }

    /**
     * Progress animation view and its drawable; they are shown and started together, and hidden
     * and stopped together, in CreateView and in every result path of postStockArr.
     */
    ImageView animImg;
    AnimationDrawable frameAnim;

    /**
     * Loads products and items off the UI thread, then builds the whole form on it. The Integer
     * result is always 0 and is not used.
     */
    private class CreateView extends AsyncTask<String, Integer, Integer> {

        /**
         * Runs on the UI thread before the load: shows the animation and disables doneBtn until
         * onPostExecute re-enables it.
         */
        @Override
        protected void onPreExecute() {
            animImg.setVisibility(View.VISIBLE);
            frameAnim.start();
            doneBtn.setEnabled(false);
        }

        /**
         * Runs on a worker thread. Only the item source depends on the mode; products are read the
         * same way in both branches.
         */
        @Override
        protected Integer doInBackground(String... args) {

            if (getIntent().hasExtra("Activity") &&
                    getIntent().getStringExtra("Activity").equalsIgnoreCase("Stock")) {
                // Stock mode lists every item from getAllItems.
                allProductsArr = db.getAllProductRecord();
                allItemArr = db.getAllItems();
            } else {
                allProductsArr = db.getAllProductRecord();
                // FOC mode lists only the items returned by getAllFOCItems.
                allItemArr = db.getAllFOCItems();
            }

            // Placeholder result; onPostExecute ignores it and reads the fields set above.
            return 0;
        }

        /**
         * Back on the UI thread: builds one company row per company, and inside each one product
         * row per product, with one item row per matching item. It ends by hiding the animation
         * and enabling doneBtn.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Clears rows from an earlier start so the form is not duplicated.
            focContainer.removeAllViews();

            // Logs the loaded sizes at error level.
            Log.e("allProductsArr", "" + allProductsArr.size());
            Log.e("allItemArr", "" + allItemArr.size());

            // Runs one step past the last company, and that step ends the loading state, so it
            // also runs when there are no companies and the container stays empty.
            for (int i=0;i<=allCompanyArr.size();i++) {
                if (i==allCompanyArr.size()) {
                    animImg.setVisibility(View.GONE);
                    frameAnim.stop();
                    doneBtn.setEnabled(true);
                } else {
                    // Inflated with the container as parent for layout parameters but not
                    // attached; it is added after its products are filled in.
                    View v = getLayoutInflater().inflate(R.layout.foc_main_row,
                            focContainer, false);

                    TextView summaryComNameTxt = (TextView) v.findViewById(R.id.summary_company_name_txt);
                    summaryComNameTxt.setTypeface(helvetica65Face);
                    // Company name as the row heading.
                    summaryComNameTxt.setText(allCompanyArr.get(i).getCompany_name());

                    ((LinearLayout) v.findViewById(R.id.summary_edit_layout)).setVisibility(View.INVISIBLE);
                    ((LinearLayout) v.findViewById(R.id.summary_total_layout)).setVisibility(View.GONE);

                    // Before this, the row's edit layout is made invisible, keeping its space, and
                    // its total layout is removed, leaving no space. Product rows are added to
                    // this container.
                    LinearLayout productContainer = (LinearLayout) v.findViewById(R.id.summary_product_container);

                    // Every product goes into every company row; nothing here matches products to
                    // the company, so three companies and two products give six product rows.
                    for (int j=0;j<allProductsArr.size();j++) {
                        // Consecutive products with the same name share one visible heading. For
                        // products A (id 1), A (id 2), B (id 3), id 1 gets a row titled A, id 2 a
                        // row with name and quantity hidden, and id 3 a row titled B. Only
                        // neighbours are compared, so the order A, B, A shows A twice.
                        if ((j!=0) && (allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name()))) {

                            // Inflated unattached, like the company row, and added once its items
                            // are built.
                            View vv = getLayoutInflater().inflate(R.layout.foc_product_row,
                                    productContainer, false);

                            TextView summaryProductNameTxt = (TextView) vv.findViewById(R.id.foc_product_name);
                            summaryProductNameTxt.setTypeface(helvetica65Face);
                            // Hidden rather than emptied, so this row's items sit directly under
                            // the heading of the previous same-named product.
                            summaryProductNameTxt.setVisibility(View.GONE);

                            TextView summaryProductQtyTxt = (TextView) vv.findViewById(R.id.foc_product_quantity);
                            summaryProductQtyTxt.setTypeface(helvetica65Face);
                            // The quantity label is hidden too, taking no space.
                            summaryProductQtyTxt.setVisibility(View.GONE);

                            LinearLayout itemContainer = (LinearLayout) vv.findViewById(R.id.foc_item_container);

                            // Scans all items for each product; every item whose item_productid
                            // matches the product id, ignoring case, gets one row, and a product
                            // with no match keeps an empty product row.
                            for (int k=0;k<allItemArr.size();k++) {
                                if (allItemArr.get(k).getItem_productid().equalsIgnoreCase
                                        (allProductsArr.get(j).getProduct_id())) {
                                    View vvv = getLayoutInflater().inflate(R.layout.foc_item_row,
                                            itemContainer, false);

                                    TextView summaryItemNameTxt = (TextView) vvv.findViewById(R.id.foc_item_name);
                                    summaryItemNameTxt.setTypeface(helvetica65Face);
                                    // Item name shown beside its quantity field.
                                    summaryItemNameTxt.setText(allItemArr.get(k).getItem_name());

                                    final EditText summaryItemQtyTxt = (EditText) vvv.findViewById(R.id.foc_item_quantity);
                                    summaryItemQtyTxt.setTypeface(helvetica65Face);
                                    // The item id becomes the view id, so the done handler and
                                    // touch listener can identify the field. Integer.parseInt
                                    // throws NumberFormatException on an id that is not an
                                    // integer.
                                    summaryItemQtyTxt.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));
                                    // Registered in build order; allQtyArr is what the done button
                                    // reads.
                                    allQtyArr.add(summaryItemQtyTxt);
                                    // Handles each key event reaching this field. It consumes the
                                    // back key, plays the tick, consumes two specific codes,
                                    // handles -3 by closing the keyboard, and for digit and delete
                                    // codes flashes a toast and returns false so the field still
                                    // applies the key.
                                    summaryItemQtyTxt.setOnKeyListener(new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                                            // Returning true consumes the back key here, so while
                                            // a quantity field has focus it reaches neither the
                                            // field nor the activity.
                                            if (keyCode==KeyEvent.KEYCODE_BACK) {
                                                return true;
                                            } else {

                                                // Started for every non-back event, press and
                                                // release alike, before any code is checked.
                                                tickSound.start();

                                                // Over allItemArr's indices, the last index tests
                                                // code 60 and every other index tests code 46, each
                                                // only on ACTION_DOWN. With one item only the 60
                                                // test runs, so 46 is not consumed and falls
                                                // through; with two or more, 46 is consumed on the
                                                // first pass and 60 on the last.
                                                for (int i=0;i<allItemArr.size();i++) {
                                                    if (i==allItemArr.size()-1) {
                                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("60"))) {
                                                            List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                            mKeyboardView.invalidateKey(60);
                                                            // Relabels the key at index 6 as "Qt" and consumes
                                                            // the event, so this code never reaches the field.
                                                            // The touch listener performs the same relabel.
                                                            keys.get(6).label = "Qt";
                                                            return true;
                                                        }
                                                    } else {
                                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("46"))) {
                                                            return true;
                                                        }
                                                    }
                                                }

                                                // Checked on any action, not only ACTION_DOWN: hides
                                                // mKeyboardView, shows doneBtn, flashes a toast with
                                                // the toast_deactive background and consumes the
                                                // event.
                                                if (keyCode == -3) {
                                                    mKeyboardView.setVisibility(View.GONE);
                                                    doneBtn.setVisibility(View.VISIBLE);

                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    // Each toast uses a freshly inflated toast layout;
                                                    // only the background drawable and the text differ
                                                    // between branches.
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_deactive);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("");
                                                    // A Toast carrying the custom view, centred on
                                                    // screen.
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    // The Handler is created on the UI thread, where key
                                                    // listeners run, so the cancel runs there 20 ms
                                                    // later and the LENGTH_SHORT toast is cut to a brief
                                                    // flash.
                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                    // Consumed, so the field never sees this code.
                                                    return true;
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("8"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    // Digit codes map to toast text: codes 8 through 16
                                                    // show "1" through "9", and code 7, further down,
                                                    // shows "0". These branches fall through to return
                                                    // false, so the field handles the key itself.
                                                    customToastTxt.setText("1");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("9"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    // The digit branches differ only in the code tested
                                                    // and the text shown; a change to one toast has to
                                                    // be repeated in every branch, in both copies of
                                                    // this listener.
                                                    customToastTxt.setText("2");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("10"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("3");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("11"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("4");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("12"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("5");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("13"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("6");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("14"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("7");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("15"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("8");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("16"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("9");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("7"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    // Code 7 is tested last but shows "0", completing
                                                    // the digits.
                                                    customToastTxt.setText("0");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("67"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    // Code 67 shows the toast_delete background with no
                                                    // text, then falls through to return false so the
                                                    // field still handles the key.
                                                    toastRoot.setBackgroundResource(R.drawable.toast_delete);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                }
                                            }
                                            // Reached by the digit and delete branches and by any
                                            // unmatched code; false lets the field process the
                                            // event normally.
                                            return false;
                                        }
                                    });

                                    // Touching a field focuses it, highlights it and opens the
                                    // on-screen keyboard. Returning true consumes the event, so
                                    // the field's own touch handling, such as cursor placement,
                                    // does not run.
                                    summaryItemQtyTxt.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            v.requestFocus();
                                            // Compares view ids, which are item ids, so every
                                            // field sharing the touched item id is highlighted,
                                            // one per company row, and all others are reset to
                                            // transparent.
                                            for (int b=0;b<allQtyArr.size();b++) {
                                                if (v.getId() == allQtyArr.get(b).getId()) {
                                                    allQtyArr.get(b).setCursorVisible(true);
                                                    // Green background marks the active field; the
                                                    // cursor is made visible on it.
                                                    allQtyArr.get(b).setBackgroundColor(Color.parseColor("#16a16d"));
                                                    List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                    mKeyboardView.invalidateKey(60);
                                                    // Same relabel of the key at index 6 as in the key
                                                    // listener, repeated once per matching field.
                                                    keys.get(6).label = "Qt";
                                                } else {
                                                    allQtyArr.get(b).setBackgroundColor(Color.TRANSPARENT);
                                                }
                                            }
                                            // Switches only while the keyboard is hidden; doneBtn
                                            // goes INVISIBLE, keeping its space, while the
                                            // keyboard is up.
                                            if (mKeyboardView.getVisibility()==View.GONE) {
                                                mKeyboardView.setVisibility(View.VISIBLE);
                                                doneBtn.setVisibility(View.INVISIBLE);
                                            }
                                            return true;
                                        }
                                    });

                                    // Item row attached to this product's item container.
                                    itemContainer.addView(vvv);
                                }
                            }
                            // Product row attached after all its items are added.
                            productContainer.addView(vv);
                        } else {
                            // First product, or a product whose name differs from the one before:
                            // the row shows its name as a heading. The rest of the block matches
                            // the same-name branch above.
                            View vv = getLayoutInflater().inflate(R.layout.foc_product_row,
                                    productContainer, false);

                            TextView summaryProductNameTxt = (TextView) vv.findViewById(R.id.foc_product_name);
                            summaryProductNameTxt.setTypeface(helvetica65Face);
                            summaryProductNameTxt.setText(allProductsArr.get(j).getProduct_name());

                            // Quantity label keeps its typeface but is given no text here.
                            TextView summaryProductQtyTxt = (TextView) vv.findViewById(R.id.foc_product_quantity);
                            summaryProductQtyTxt.setTypeface(helvetica65Face);

                            LinearLayout itemContainer = (LinearLayout) vv.findViewById(R.id.foc_item_container);

                            // Same item match as above: item_productid against the product id,
                            // ignoring case.
                            for (int k=0;k<allItemArr.size();k++) {
                                if (allItemArr.get(k).getItem_productid().equalsIgnoreCase
                                        (allProductsArr.get(j).getProduct_id())) {
                                    View vvv = getLayoutInflater().inflate(R.layout.foc_item_row,
                                            itemContainer, false);

                                    TextView summaryItemNameTxt = (TextView) vvv.findViewById(R.id.foc_item_name);
                                    summaryItemNameTxt.setTypeface(helvetica65Face);
                                    summaryItemNameTxt.setText(allItemArr.get(k).getItem_name());

                                    final EditText summaryItemQtyTxt = (EditText) vvv.findViewById(R.id.foc_item_quantity);
                                    summaryItemQtyTxt.setTypeface(helvetica65Face);
                                    // Same id rule: the parsed item id is the view id, so this
                                    // field is keyed the same way in the done handler.
                                    summaryItemQtyTxt.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));
                                    allQtyArr.add(summaryItemQtyTxt);
                                    // Behaves like the key listener in the same-name branch; a
                                    // change to either must be mirrored in the other.
                                    summaryItemQtyTxt.setOnKeyListener(new View.OnKeyListener() {
                                        @Override
                                        public boolean onKey(View v, int keyCode, KeyEvent event) {

                                            // Back key consumed, as in the first copy.
                                            if (keyCode==KeyEvent.KEYCODE_BACK) {
                                                return true;
                                            } else {

                                                // Tick on every non-back event.
                                                tickSound.start();

                                                // Same index loop: code 60 tested at the last item
                                                // index, code 46 at all others.
                                                for (int i=0;i<allItemArr.size();i++) {
                                                    if (i==allItemArr.size()-1) {
                                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("60"))) {
                                                            List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                            mKeyboardView.invalidateKey(60);
                                                            keys.get(6).label = "Qt";
                                                            return true;
                                                        }
                                                    } else {
                                                        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("46"))) {
                                                            return true;
                                                        }
                                                    }
                                                }

                                                // Code -3 closes the keyboard and brings doneBtn
                                                // back.
                                                if (keyCode == -3) {
                                                    mKeyboardView.setVisibility(View.GONE);
                                                    doneBtn.setVisibility(View.VISIBLE);

                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_deactive);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                    // Consumed here as in the first copy.
                                                    return true;
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("8"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    // Code 8 flashes "1"; the following branches
                                                    // continue up to code 16 and "9".
                                                    customToastTxt.setText("1");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("9"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("2");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("10"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("3");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("11"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("4");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("12"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("5");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("13"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("6");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("14"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("7");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("15"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("8");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("16"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("9");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("7"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    toastRoot.setBackgroundResource(R.drawable.toast_bg);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    // Code 7 flashes "0".
                                                    customToastTxt.setText("0");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.keyCodeFromString("67"))) {
                                                    //Showing Alert
                                                    View customToastroot = getLayoutInflater().inflate(R.layout.toast, null);
                                                    RelativeLayout toastRoot = (RelativeLayout) customToastroot.findViewById(R.id.toast_root_layout);
                                                    // Code 67 shows the toast_delete background.
                                                    toastRoot.setBackgroundResource(R.drawable.toast_delete);
                                                    TextView customToastTxt = (TextView) customToastroot.findViewById(R.id.toast_txt);
                                                    customToastTxt.setTypeface(helvetica65Face);
                                                    customToastTxt.setText("");
                                                    final Toast customToastroot2 = new Toast(FOCActivity.this);
                                                    customToastroot2.setGravity(Gravity.CENTER, 0, 0);
                                                    customToastroot2.setDuration(Toast.LENGTH_SHORT);
                                                    customToastroot2.setView(customToastroot);
                                                    customToastroot2.show();

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            customToastroot2.cancel();
                                                        }
                                                    },20);
                                                }
                                            }
                                            // Unconsumed events go on to the field.
                                            return false;
                                        }
                                    });

                                    // Same touch handling as the first copy: focus, highlight by
                                    // item id, open the keyboard, consume.
                                    summaryItemQtyTxt.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            v.requestFocus();
                                            for (int b=0;b<allQtyArr.size();b++) {
                                                if (v.getId() == allQtyArr.get(b).getId()) {
                                                    allQtyArr.get(b).setCursorVisible(true);
                                                    allQtyArr.get(b).setBackgroundColor(Color.parseColor("#16a16d"));
                                                    List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                    mKeyboardView.invalidateKey(60);
                                                    keys.get(6).label = "Qt";
                                                } else {
                                                    allQtyArr.get(b).setBackgroundColor(Color.TRANSPARENT);
                                                }
                                            }
                                            if (mKeyboardView.getVisibility()==View.GONE) {
                                                mKeyboardView.setVisibility(View.VISIBLE);
                                                doneBtn.setVisibility(View.INVISIBLE);
                                            }
                                            // Consumed so the field's default touch behaviour is
                                            // skipped.
                                            return true;
                                        }
                                    });

                                    // Item row attached.
                                    itemContainer.addView(vvv);
                                }
                            }
                            // Product row attached after its items.
                            productContainer.addView(vv);
                        }
                    }
                    // Company row added only after all its product rows are filled.
                    focContainer.addView(v);
                }
            }
        }
    }

    /**
     * Sends the stock entries as one POST and handles the reply. The done handler calls it once
     * with the serialized JSON array. The animation shows while waiting and every outcome hides
     * it; only a reply whose type is "1" stores enter_stock and closes the screen.
     */
    public void postStockArr(final String stockArr) {

        Log.e("stockArr", stockArr);

        // Progress animation stays up until a reply or error arrives.
        animImg.setVisibility(View.VISIBLE);
        frameAnim.start();

        // Endpoint built on Utils.baseURL.
        String postOrderUrl = Utils.baseURL + "updateEmpStock.php";

        // Volley delivers both callbacks on the main thread, so they may touch views and show
        // toasts directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                postOrderUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("postStockArr response", response);

                JSONObject jsonRootObject;
                try {
                    // The reply must be a JSON object with a type field; "1" in any case means
                    // success. Any other value, a missing field or text that is not JSON shows the
                    // failure toast and leaves the screen open for another try.
                    jsonRootObject = new JSONObject(response);
                    String type = jsonRootObject.getString("type");
                    if (type.equalsIgnoreCase("1")) {
                        animImg.setVisibility(View.GONE);
                        frameAnim.stop();
                        // Stores "0" under enter_stock in the shared preferences before closing.
                        pref.edit().putString("enter_stock","0").apply();
                        Toast.makeText(FOCActivity.this, "Stock updated successfully.", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(FOCActivity.this, "Unable to update stock. Please try again.", Toast.LENGTH_LONG).show();
                        animImg.setVisibility(View.GONE);
                        frameAnim.stop();
                    }
                } catch (JSONException e) {
                    // Parse failures and a missing type field land here and count as a failed
                    // update.
                    Toast.makeText(FOCActivity.this, "Unable to update stock. Please try again.", Toast.LENGTH_LONG).show();
                    animImg.setVisibility(View.GONE);
                    frameAnim.stop();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and error status codes show the same failure message as a
                // rejected update.
                Toast.makeText(FOCActivity.this, "Unable to update stock. Please try again.", Toast.LENGTH_LONG).show();
                animImg.setVisibility(View.GONE);
                frameAnim.stop();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("arrPoints", stockArr);

                return params;
            }

        };

        // DefaultRetryPolicy with timeout 0, one retry and multiplier 1.0. Each retry adds timeout
        // times multiplier, 0 times 1.0, so the timeout stays 0 on both attempts, and at most one
        // retry follows the first attempt.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        strReq.setRetryPolicy(policy);

        // Queues the request through AppController.getInstance(); the callbacks above run when it
        // completes.
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
