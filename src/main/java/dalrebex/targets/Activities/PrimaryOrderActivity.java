/*
 * Shows a full-screen primary order form in which every item read from the local database gets a
 * quantity field, grouped under its company and then its product, and posts the filled-in
 * quantities to the server as one JSON order. onStart reads the companies and starts CreateView,
 * which loads products and items on a worker thread and then builds the rows on the main thread,
 * keeping Done disabled until the last company row is placed. Each quantity field's view id is its
 * item id, and allQtyArr holds the fields in display order. The Done handler walks that list,
 * prices each filled line through the database and hands the JSON to postPrimaryOrderArr.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Context;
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
import android.view.LayoutInflater;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quantities live only in the EditText views collected in allQtyArr until Done reads them. Every
 * onStart rebuilds the whole form from the database, so text typed on an earlier visit is replaced
 * by new, empty fields. Key and touch listeners on each field drive the custom keyboard view, the
 * tick sound and short centred toasts. They also swap the keyboard and the Done button in and out
 * of view, so Done can only be tapped while the keyboard is hidden.
 */
public class PrimaryOrderActivity extends Activity {

    /**
     * Created once in onCreate and used from two threads. onStart and the Done handler query it on
     * the main thread, and CreateView.doInBackground reads products and items on a worker thread.
     */
    DatabaseHandler db;
    /**
     * Companies are read in onStart on the main thread, and each becomes one top-level row. The
     * list's size also marks the extra final pass in onPostExecute that hides the spinner and
     * enables Done.
     */
    ArrayList<CompanyModel> allCompanyArr;
    /**
     * Products and items are assigned by CreateView.doInBackground. AsyncTask makes those
     * assignments visible to onPostExecute, which reads them only after the background step has
     * returned, so no extra locking is used here.
     */
    ArrayList<ProductModel> allProductsArr;
    ArrayList<ItemModel> allItemArr;
    /**
     * Disabled while CreateView builds the rows. It is set INVISIBLE while the custom keyboard
     * shows and visible again when a -3 code closes it. Its click handler is the one place where
     * an order is assembled.
     */
    Button doneBtn;
    TextView selectFOCTxt;
    /**
     * Spinner image whose background holds the frame animation. The two are started and shown
     * together, and stopped and hidden together, both while rows are built and while an order post
     * is in flight.
     */
    ImageView animImg;
    AnimationDrawable frameAnim;
    /**
     * Parent of all company rows. It is emptied at the start of each onPostExecute, so a later
     * onStart does not stack a second copy of the form under the first.
     */
    LinearLayout focContainer;
    /**
     * Quantity fields in the order they are built: company, then each matching product, then each
     * matching item. A field's view id is its item's numeric id, which is how Done finds the unit
     * price and how the touch listeners find the touched field.
     */
    List<EditText> allQtyArr;
    SharedPreferences.Editor editor;
    /**
     * Private preferences file named by prefName. onCreate reads license_id and uid from it, and
     * each falls back to an empty string when the key is absent.
     */
    SharedPreferences pref;
    String prefName="IVY_Traders";
    /**
     * Created in onCreate, then released and set to null in onDestroy. Every key listener calls
     * start on it for each event that gets past the back-key check.
     */
    MediaPlayer tickSound=null;
    /**
     * Key layout loaded from R.xml.discount_keyboard. Both the key and touch listeners write the
     * label of key index 6 in its key list, so that layout must define at least seven keys, or
     * getKeys().get(6) throws.
     */
    private Keyboard mKeyboard;

    /**
     * Custom keyboard view that replaces the system soft keyboard for quantity entry. Touching a
     * field makes it visible and hides Done, and a -3 code in a key listener hides it and shows
     * Done again.
     */
    private CustomKeyboardView mKeyboardView;
    Typeface helvetica65Face;
    /**
     * Read once in onCreate. licenseId is sent as distributor_id in the order summary, so a
     * missing preference sends an empty string rather than failing.
     */
    String licenseId = "", empId = "";
    /**
     * Sets up the window, preferences, sound and keyboard, and wires the Done button. The rows are
     * not built here but in onStart, which the framework calls after onCreate. As a result,
     * allQtyArr is set before the user can reach the Done button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Title removal and full screen are requested before setContentView. requestWindowFeature
        // throws if it is called after content has been added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the system soft keyboard closed when the screen opens. Quantities are typed
        // through the custom keyboard view, and the touch listeners below also keep the system
        // keyboard from opening on a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        setContentView(R.layout.activity_foc);
        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        db = new DatabaseHandler(this);
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");
        // MediaPlayer.create returns a prepared player, so the key listeners can call start on it
        // directly without preparing it first.
        tickSound = MediaPlayer.create(this, R.raw.tick_sound);
        mKeyboard= new Keyboard(this,R.xml.discount_keyboard);
        mKeyboardView  = (CustomKeyboardView)findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        // BasicOnKeyboardActionListener is given this Activity and receives the presses made on
        // the custom keyboard view. The per-field key listeners below then see the resulting key
        // events.
        mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this));
        selectFOCTxt = (TextView)findViewById(R.id.select_foc_txt);

        animImg = (ImageView) findViewById(R.id.anim_img);
        // The background resource must be set before getBackground is cast to AnimationDrawable.
        // Otherwise the cast would apply to whatever background the layout gave the image. The
        // image starts hidden.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        animImg.setVisibility(View.GONE);
        frameAnim = (AnimationDrawable) animImg.getBackground();

        selectFOCTxt.setText("Primary Order");
        doneBtn = (Button) findViewById(R.id.done_btn);
        focContainer = (LinearLayout)findViewById(R.id.foc_container);

        doneBtn.setOnClickListener(new View.OnClickListener() {

            // Builds one order object from all non-empty quantity fields and sends it. Done is
            // disabled while rows are built and invisible while the keyboard shows, so a tap here
            // reads a complete field list.
            @Override
            public void onClick(View v) {

                // Accumulates the line totals of the filled fields before any discount. It feeds
                // amount_without_discount in the summary.
                double order_total=0;
                JSONObject orderObj = new JSONObject();
                JSONArray itemOrderArr = new JSONArray();

                // The loop runs one step past the last field: indices 0 to size-1 add item lines
                // and index size sends the order. With three fields, j takes 0, 1 and 2 for items
                // and 3 for sending, so the summary is written only after every line total is in
                // order_total. With no fields at all, j = 0 sends at once with an empty item array
                // and a total of 0.
                for(int j=0;j<= allQtyArr.size();j++) {
                    if (j == allQtyArr.size()) {

                        try {
                            JSONObject orderSummaryObj = new JSONObject();
                            // The summary carries the license id, the summed total formatted with
                            // Utils.twoDecimalFormatPatternWC, and the current date string from
                            // getCurrentTimeStamp.
                            orderSummaryObj.put("distributor_id",licenseId);
                            orderSummaryObj.put("amount_without_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(order_total));
                            orderSummaryObj.put("order_date",getCurrentTimeStamp());
                            orderObj.put("orderSummaryObj",orderSummaryObj);
                            orderObj.put("itemOrderArr",itemOrderArr);
                            // The payload is one JSON object with an orderSummaryObj object and an
                            // itemOrderArr array of line objects. It is sent as a string even when
                            // no field was filled, in which case the array is empty and the total
                            // is zero.
                            postPrimaryOrderArr(orderObj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only the text length is tested, so an empty field produces no line and
                        // any non-empty text goes on to Double.parseDouble below.
                        if (allQtyArr.get(j).getText().toString().length() != 0) {


                            try {
                                // The field's view id is the item id set in onPostExecute, turned
                                // back into a string for the price lookup. A field whose id is 42
                                // asks the database for the primary price of item "42".
                                double itemPrice = Double.parseDouble(db.getItemPrimaryPrice(String.valueOf(allQtyArr.get(j).getId())));
                                // The line total is unit price times quantity. A price of 12.5 and
                                // a quantity text of "4" give 50.0, which is written to the line
                                // below and then added to order_total.
                                double temp_order_total = itemPrice * Double.parseDouble(allQtyArr.get(j).getText().toString());

                                JSONObject obj = new JSONObject();
                                // item_id goes into the JSON as the integer view id, while qty is
                                // the raw text exactly as typed in the field.
                                obj.put("item_id",allQtyArr.get(j).getId());
                                obj.put("qty",allQtyArr.get(j).getText().toString());
                                // unitprice is the plain Double string, so a price of 12.5 is sent
                                // as "12.5" and a price of 10 as "10.0". The line total instead
                                // uses the Utils.twoDecimalFormatPatternWC pattern.
                                obj.put("unitprice",String.valueOf(itemPrice));
                                obj.put("total_before_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(temp_order_total));
                                order_total += temp_order_total;
                                itemOrderArr.put(obj);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        });
    }
    /**
     * Runs each time this screen becomes visible, not only the first time. The form is rebuilt
     * from the database on every run, replacing any fields and text from an earlier visit.
     */
    @Override
    protected void onStart() {
        super.onStart();


        // Fresh lists are needed because onPostExecute appends to allQtyArr. Without this reset,
        // fields from the previous build would stay in the list after their views were removed,
        // and Done would read them too.
        allCompanyArr = new ArrayList<>();
        allProductsArr = new ArrayList<>();
        allItemArr = new ArrayList<>();
        allQtyArr = new ArrayList<>();

        // Companies are fetched synchronously here, before the task starts, so the list is ready
        // when onPostExecute loops over it. Products and items are left to the task's background
        // step.
        allCompanyArr  = db.getAllCompanyRecord();

        // A new task instance is created on every onStart, because an AsyncTask instance can be
        // executed only once.
        new CreateView().execute();
    }

    /**
     * Frees the tick sound's native player. Setting the field to null lets the null check skip a
     * second release if this code is reached again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tickSound != null) {
            tickSound.release();
            tickSound = null;
        }
    }

    /**
     * Posts the order JSON as a form field and reacts to the answer. Volley's default delivery
     * runs both listeners on the main thread, which the view and toast calls inside them need. The
     * spinner started here is stopped on every outcome: success, an answer whose type is not "1",
     * a body that is not JSON, or a network error. Only the success branch calls finish(), so
     * every failure leaves the form and its typed quantities on screen for another try.
     */
    public void postPrimaryOrderArr(final String primaryOrderArr){

        Log.e("primaryOrderArr", primaryOrderArr);

        // Shows the spinner for the duration of the request. The Done button is left as it is
        // while the request runs.
        animImg.setVisibility(View.VISIBLE);
        frameAnim.start();

        // The endpoint is postPrimaryOrderData.php under Utils.baseURL.
        String REGISTER_URL = Utils.baseURL+ "postPrimaryOrderData.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                REGISTER_URL, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.e("postPrimaryOrderArr response", response);

                try {
                    JSONObject jObj = new JSONObject(response);
                    // The type field is read with getString, so an answer without it throws
                    // JSONException and ends in the same failure message as a rejected order.
                    String type = jObj.getString("type");

                    // Success is the text "1", compared ignoring case. Any other value keeps the
                    // user on this screen, with the spinner stopped and the form unchanged.
                    if(type.equalsIgnoreCase("1")){
                        animImg.setVisibility(View.GONE);
                        frameAnim.stop();
                        Toast.makeText(PrimaryOrderActivity.this, "Primary order placed successfully.", Toast.LENGTH_LONG).show();
                        // Closing the screen only after a confirmed success means the user returns
                        // to the previous screen with the order already accepted.
                        finish();
                    }
                    else{
                        Toast.makeText(PrimaryOrderActivity.this, "Unable to place primary order. Please try again.", Toast.LENGTH_LONG).show();
                        animImg.setVisibility(View.GONE);
                        frameAnim.stop();
                    }


                } catch (JSONException e) {
                    // A body that cannot be parsed as a JSON object gets the same message as a
                    // rejected order.
                    Toast.makeText(PrimaryOrderActivity.this, "Unable to place primary order. Please try again.", Toast.LENGTH_LONG).show();
                    animImg.setVisibility(View.GONE);
                    frameAnim.stop();

                }

            }
        }, new Response.ErrorListener() {
            // Volley calls this for network failures and for error status codes. The user gets the
            // same retry message as for a rejected order.
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(PrimaryOrderActivity.this, "Unable to place primary order. Please try again.", Toast.LENGTH_LONG).show();
                animImg.setVisibility(View.GONE);
                frameAnim.stop();

            }
        }) {

            // Volley form-encodes this map as the POST body, so the whole order JSON travels
            // inside a single field named arrPoints.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("arrPoints", primaryOrderArr);

                return params;
            }

        };
        // The initial timeout of 0 is passed with Volley's default retry count and backoff
        // multiplier. DefaultRetryPolicy grows the timeout on each retry by adding timeout times
        // multiplier, so 0 stays 0 on every attempt.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        strReq.setRetryPolicy(policy);
        // AppController supplies the shared request queue. The request runs asynchronously, and
        // this method returns at once, before any listener has run.
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Returns the current date as year-month-day with hyphens and no time part, and it is used as
     * order_date. The date comes from the default time zone, so it is the device's local date. If
     * formatting throws, the trace is printed and null is returned; JSONObject.put with a null
     * value removes the key, so the summary would then carry no order_date.
     */
    public static String getCurrentTimeStamp() {
        try {

            // A new formatter is built on each call, so the static method holds no shared state
            // between calls.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStamp = dateFormat.format(new Date()); // Find todays date

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Builds the form in three steps. onPreExecute, on the main thread, shows the spinner and
     * disables Done. doInBackground reads products and items on a worker thread. onPostExecute,
     * back on the main thread, inflates every row. The Integer result is 0 in every case and is
     * not read.
     */
    private class CreateView extends
            AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            // Done is disabled before any row exists, so no order can be assembled from a
            // half-built field list. onPostExecute enables it again on its final pass.
            animImg.setVisibility(View.VISIBLE);
            frameAnim.start();
            doneBtn.setEnabled(false);

        }

        /**
         * Only database reads happen here, because views may be touched only from the main thread.
         * The assignments replace the empty lists that onStart created.
         */
        protected Integer doInBackground(String... strings) {

            allProductsArr  = db.getAllProductRecord();
            allItemArr = db.getAllItems();

            return 0;
        }

        /**
         * Rows nest as company, then product, then item, and each item row adds its quantity field
         * to allQtyArr with its own key and touch listeners. Matching uses nested scans: every
         * product is checked for each company, and every item is checked for each matched product.
         * The work therefore grows with companies times products plus matched products times
         * items.
         */
        protected void onPostExecute(Integer result) {

            // Removes the rows of any earlier build before the new ones are added.
            focContainer.removeAllViews();
            Log.e("allProductsArr.size()", allProductsArr.size()+"");
            Log.e("allCompanyArr.size()", allCompanyArr.size()+"");
            Log.e("allItemArr.size()", allItemArr.size()+"");
            // Like the Done loop, this runs to size inclusive and uses the extra pass to finish.
            // With two companies, i = 0 and 1 build rows and i = 2 stops the spinner and enables
            // Done. With no companies, only that final pass runs, which leaves an empty form with
            // Done enabled.
            for(int i=0;i<=allCompanyArr.size();i++){

                if(i==allCompanyArr.size()){

                    animImg.setVisibility(View.GONE);
                    frameAnim.stop();
                    doneBtn.setEnabled(true);
                }
                else{

                    View mainRowLayout = getLayoutInflater().inflate(
                            R.layout.foc_main_row, focContainer, false);

                    TextView summaryProductName = (TextView) mainRowLayout.findViewById(R.id.summary_company_name_txt);
                    summaryProductName.setTypeface(helvetica65Face);
                    summaryProductName.setText(allCompanyArr.get(i).getCompany_name());

                    LinearLayout editLayout = (LinearLayout) mainRowLayout.findViewById(R.id.summary_edit_layout);
                    // INVISIBLE keeps the edit area's space in the row. The total area below is
                    // GONE and takes no space at all.
                    editLayout.setVisibility(View.INVISIBLE);

                    LinearLayout totalLayout = (LinearLayout) mainRowLayout.findViewById(R.id.summary_total_layout);
                    totalLayout.setVisibility(View.GONE);


                    LinearLayout summaryProductContainer = (LinearLayout) mainRowLayout.findViewById(R.id.summary_product_container);
                    // Only this company's products are shown under its row, so each item's
                    // quantity field appears once, under the company its product belongs to.
                    for(int j=0;j<allProductsArr.size();j++)
                    {
                            // Company ids are compared with equals, which is case-sensitive, while
                            // items are matched to products further down with equalsIgnoreCase.
                            if(!allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id())) continue;

                            // consecutive rows of the same product share one heading
                            if(j!=0 && allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name()) && allProductsArr.get(j-1).getProduct_company_id().equals(allProductsArr.get(j).getProduct_company_id()))
                            {
                                // This product has the same name and company as the one just
                                // before it, so its heading and quantity text are hidden and its
                                // items read as a continuation of the block above. This relies on
                                // allProductsArr being ordered so that equal names sit next to each
                                // other. Repeats that are not adjacent each get their own heading.
                                View productLayout = getLayoutInflater().inflate(
                                        R.layout.foc_product_row, summaryProductContainer, false);

                                // Both heading views are GONE, so this block takes no height above
                                // its items. Its items follow straight on from the previous
                                // product's items.
                                TextView productFocProductName = (TextView) productLayout.findViewById(R.id.foc_product_name);
                                productFocProductName.setTypeface(helvetica65Face);
                                productFocProductName.setVisibility(View.GONE);

                                TextView productName = (TextView) productLayout.findViewById(R.id.foc_product_quantity);
                                productName.setTypeface(helvetica65Face);
                                productName.setVisibility(View.GONE);

                                LinearLayout itemContainer = (LinearLayout) productLayout.findViewById(R.id.foc_item_container);
                                // Items are matched to this product by product id, ignoring case.
                                // An item whose product id matches no product listed under any
                                // company gets no field on this screen.
                                for(int k=0;k<allItemArr.size();k++)
                                {

                                    if(allItemArr.get(k).getItem_productid().equalsIgnoreCase(allProductsArr.get(j).getProduct_id())) {
                                        View itemLayout = getLayoutInflater().inflate(
                                                R.layout.foc_item_row, itemContainer, false);

                                        TextView productuomFocDiscount = (TextView) itemLayout.findViewById(R.id.foc_item_name);
                                        productuomFocDiscount.setTypeface(helvetica65Face);
                                        productuomFocDiscount.setText(allItemArr.get(k).getItem_name());

                                        EditText productuomFocDiscountPerce = (EditText) itemLayout.findViewById(R.id.foc_item_quantity);
                                        productuomFocDiscountPerce.setTypeface(helvetica65Face);
                                        // The item id must be a decimal integer string that fits
                                        // in an int, because Integer.parseInt throws otherwise and
                                        // nothing here catches it. The id is read back in Done as
                                        // String.valueOf(getId()). So "42" comes back as "42", but
                                        // "042" would come back as "42".
                                        productuomFocDiscountPerce.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));

                                        // The order of this list is the order in which Done reads
                                        // the fields and sends the items. Each item's field is
                                        // added once, under its own company's row.
                                        allQtyArr.add(productuomFocDiscountPerce);


                                        // None of these listeners refer to their own field, so
                                        // what a listener does depends only on the key code and
                                        // the action. Returning true stops the key from reaching
                                        // the EditText. Reaching the final return false lets the
                                        // field insert or delete text as usual.
                                        productuomFocDiscountPerce.setOnKeyListener(new View.OnKeyListener() {
                                            @Override
                                            public boolean onKey(View v, int keyCode, KeyEvent event) {



                                                // While a quantity field has focus, the back key is
                                                // consumed here. It therefore neither edits the
                                                // field nor reaches the activity's back handling.
                                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                    return true;
                                                }
                                                // Plays for every other key event, press and release
                                                // alike, before any of the checks below. The field
                                                // is non-null as long as onDestroy has not run.
                                                tickSound.start();


                                                // The loop index only decides which code string is
                                                // tested: every index but the last tests "46", and
                                                // the last tests "60". With three items, j = 0 and 1
                                                // test "46" and j = 2 tests "60". With one item,
                                                // only "60" is tested. A match on a press returns
                                                // true at once, so the field never receives that
                                                // key.
                                                for(int j=0;j<allItemArr.size();j++) {

                                                    if(j==allItemArr.size()-1) {

                                                        if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            int pressedKey = keyCode;
                                                            if (pressedKey == KeyEvent.keyCodeFromString("60")) {

                                                                // On a press of the "60" code, this relabels key
                                                                // index 6 of the custom keyboard to "Qt" and asks
                                                                // the view to redraw key index 60. The touch
                                                                // listeners set the same label and redraw index 6.
                                                                List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                                mKeyboardView.invalidateKey(60);
                                                                keys.get(6).label = "Qt";
                                                                return true;
                                                            }

                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            int pressedKey = keyCode;
                                                            if (pressedKey == KeyEvent.keyCodeFromString("46")) {

                                                                return true;
                                                            }

                                                        }
                                                    }
                                                }

                                                // The -3 code is tested before the action, so its
                                                // press and its release each run this branch. That
                                                // hides the custom keyboard, shows Done again and
                                                // flashes a blank toast with the toast_deactive
                                                // background.
                                                if (keyCode == -3) {

                                                    mKeyboardView.setVisibility(View.GONE);
                                                    doneBtn.setVisibility(View.VISIBLE);

                                                    // Each toast inflates R.layout.toast without a
                                                    // parent, then sets its background and text and
                                                    // centres it. The same block repeats for every code
                                                    // below with a different text or background.
                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                    LayoutInflater inflater = getLayoutInflater();
                                                    View view = inflater.inflate(R.layout.toast, null);
                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                    mainLayout.setBackgroundResource(R.drawable.toast_deactive);
                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                    text.setTypeface(helvetica65Face);
                                                    text.setText("");

                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                    toast.setView(view);
                                                    toast.show();

                                                    // A Handler on the main thread cancels the toast 20
                                                    // ms later. The toast therefore only flashes instead
                                                    // of staying for LENGTH_SHORT.
                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            toast.cancel();
                                                        }
                                                    }, 20);

                                                    // Consumed, so the field itself does not handle the
                                                    // -3 code.
                                                    return true;
                                                }
                                                // From here on, only key presses count. The nested
                                                // else-if tests repeat an action check that is
                                                // already true, so the chain works as a list of code
                                                // strings tried in order with the first match
                                                // winning. "8" to "16" show "1" to "9", "7" shows
                                                // "0", and "67" shows a blank toast on toast_delete.
                                                if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                    int pressedKey = keyCode;
                                                    if (pressedKey == KeyEvent.keyCodeFromString("8")) {

                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                        LayoutInflater inflater = getLayoutInflater();
                                                        View view = inflater.inflate(R.layout.toast, null);
                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                        text.setTypeface(helvetica65Face);
                                                        text.setText("1");

                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                        toast.setView(view);
                                                        toast.show();

                                                        // Each matched press creates its own Toast and
                                                        // Handler, so quick typing shows one short flash per
                                                        // key rather than reusing a single toast.
                                                        final Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                toast.cancel();
                                                            }
                                                        }, 20);
                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                        // This test is reached only when the code was not
                                                        // "8". The same holds down the chain, each test
                                                        // running only after every earlier code failed to
                                                        // match.
                                                        if (pressedKey == KeyEvent.keyCodeFromString("9")) {

                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                            LayoutInflater inflater = getLayoutInflater();
                                                            View view = inflater.inflate(R.layout.toast, null);
                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                            text.setTypeface(helvetica65Face);
                                                            text.setText("2");

                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                            toast.setView(view);
                                                            toast.show();

                                                            final Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    toast.cancel();
                                                                }
                                                            }, 20);
                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            if (pressedKey == KeyEvent.keyCodeFromString("10")) {

                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                LayoutInflater inflater = getLayoutInflater();
                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                text.setTypeface(helvetica65Face);
                                                                text.setText("3");

                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                toast.setView(view);
                                                                toast.show();

                                                                final Handler handler = new Handler();
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        toast.cancel();
                                                                    }
                                                                }, 20);
                                                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                if (pressedKey == KeyEvent.keyCodeFromString("11")) {

                                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                    LayoutInflater inflater = getLayoutInflater();
                                                                    View view = inflater.inflate(R.layout.toast, null);
                                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                    mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                    text.setTypeface(helvetica65Face);
                                                                    text.setText("4");

                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                                    toast.setView(view);
                                                                    toast.show();

                                                                    final Handler handler = new Handler();
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            toast.cancel();
                                                                        }
                                                                    }, 20);
                                                                } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                    if (pressedKey == KeyEvent.keyCodeFromString("12")) {

                                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                        LayoutInflater inflater = getLayoutInflater();
                                                                        View view = inflater.inflate(R.layout.toast, null);
                                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                        text.setTypeface(helvetica65Face);
                                                                        text.setText("5");

                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                                        toast.setView(view);
                                                                        toast.show();

                                                                        final Handler handler = new Handler();
                                                                        handler.postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                toast.cancel();
                                                                            }
                                                                        }, 20);
                                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                        if (pressedKey == KeyEvent.keyCodeFromString("13")) {

                                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                            LayoutInflater inflater = getLayoutInflater();
                                                                            View view = inflater.inflate(R.layout.toast, null);
                                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                            text.setTypeface(helvetica65Face);
                                                                            text.setText("6");

                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                                            toast.setView(view);
                                                                            toast.show();

                                                                            final Handler handler = new Handler();
                                                                            handler.postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    toast.cancel();
                                                                                }
                                                                            }, 20);
                                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                            if (pressedKey == KeyEvent.keyCodeFromString("14")) {

                                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                LayoutInflater inflater = getLayoutInflater();
                                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                text.setTypeface(helvetica65Face);
                                                                                text.setText("7");

                                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                                toast.setView(view);
                                                                                toast.show();

                                                                                final Handler handler = new Handler();
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        toast.cancel();
                                                                                    }
                                                                                }, 20);
                                                                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                if (pressedKey == KeyEvent.keyCodeFromString("15")) {

                                                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                    LayoutInflater inflater = getLayoutInflater();
                                                                                    View view = inflater.inflate(R.layout.toast, null);
                                                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                    mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                    text.setTypeface(helvetica65Face);
                                                                                    text.setText("8");

                                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                                                    toast.setView(view);
                                                                                    toast.show();

                                                                                    final Handler handler = new Handler();
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            toast.cancel();
                                                                                        }
                                                                                    }, 20);
                                                                                } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                    if (pressedKey == KeyEvent.keyCodeFromString("16")) {

                                                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                        LayoutInflater inflater = getLayoutInflater();
                                                                                        View view = inflater.inflate(R.layout.toast, null);
                                                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                        text.setTypeface(helvetica65Face);
                                                                                        text.setText("9");

                                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                                                        toast.setView(view);
                                                                                        toast.show();

                                                                                        final Handler handler = new Handler();
                                                                                        handler.postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                toast.cancel();
                                                                                            }
                                                                                        }, 20);
                                                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                        // "7" is tried after "16" in the chain, and its
                                                                                        // toast shows the text "0".
                                                                                        if (pressedKey == KeyEvent.keyCodeFromString("7")) {


                                                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                            LayoutInflater inflater = getLayoutInflater();
                                                                                            View view = inflater.inflate(R.layout.toast, null);
                                                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                            text.setTypeface(helvetica65Face);
                                                                                            text.setText("0");

                                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                                                            toast.setView(view);
                                                                                            toast.show();

                                                                                            final Handler handler = new Handler();
                                                                                            handler.postDelayed(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    toast.cancel();
                                                                                                }
                                                                                            }, 20);
                                                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                            // This is the last code in the chain. Its toast has
                                                                                            // no text and uses toast_delete as its background
                                                                                            // instead of toast_bg.
                                                                                            if (pressedKey == KeyEvent.keyCodeFromString("67")) {

                                                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                                LayoutInflater inflater = getLayoutInflater();
                                                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                                mainLayout.setBackgroundResource(R.drawable.toast_delete);
                                                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                                text.setTypeface(helvetica65Face);
                                                                                                text.setText("");

                                                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                                                toast.setView(view);
                                                                                                toast.show();

                                                                                                final Handler handler = new Handler();
                                                                                                handler.postDelayed(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        toast.cancel();
                                                                                                    }
                                                                                                }, 20);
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
                                                    }
                                                }

                                                // None of the chain's branches return, so the field
                                                // still receives these keys and updates its text.
                                                // The toast only mirrors the press.
                                                return false;
                                            }
                                        });

                                        productuomFocDiscountPerce.setOnTouchListener(new View.OnTouchListener() {
                                            // Returning true consumes every touch event, so the
                                            // EditText's own touch handling does not run and a tap
                                            // does not open the system soft keyboard. Focus is
                                            // therefore moved here by hand with requestFocus. The
                                            // listener runs for each motion event of a tap (down,
                                            // any moves and up), so the loop below runs several
                                            // times per tap.
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                v.requestFocus();
                                                // highlight the touched field, clear the others
                                                for (int p = 0; p < allQtyArr.size(); p++) {
                                                    // Fields are matched by view id, which is the item
                                                    // id. The field carrying the touched item id is
                                                    // highlighted, and all others are cleared.
                                                    if (v.getId() == allQtyArr.get(p).getId()) {
                                                        // Only the touched field is given a visible cursor
                                                        // here. Fields touched earlier keep their visible
                                                        // cursor but lose their colour in the else branch.
                                                        allQtyArr.get(p).setCursorVisible(true);
                                                        // If two fields carry the same item id, both match,
                                                        // so both turn green and both have their cursor
                                                        // shown.
                                                        allQtyArr.get(p).setBackgroundColor(Color.parseColor("#16a16d"));
                                                        // Key index 6 is relabelled "Qt" and redrawn once
                                                        // for each matching field.
                                                        List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                        keys.get(6).label = "Qt";
                                                        mKeyboardView.invalidateKey(6);
                                                    } else {
                                                        allQtyArr.get(p).setBackgroundColor(Color.TRANSPARENT);
                                                    }
                                                }
                                                // Opening the keyboard hides Done with INVISIBLE,
                                                // which keeps its space so the layout does not
                                                // shift. A -3 code in the key listener brings Done
                                                // back.
                                                if (mKeyboardView.getVisibility() == View.GONE) {
                                                    mKeyboardView.setVisibility(View.VISIBLE);
                                                    doneBtn.setVisibility(View.INVISIBLE);
                                                }
                                                return true;
                                            }
                                        });

                                        // Item rows are added in allItemArr order, which is also
                                        // the order of their fields in allQtyArr and so the order
                                        // of lines in the posted order.
                                        itemContainer.addView(itemLayout);
                                    }
                                }
                                // The product block is added even when no item matched it. With
                                // both headings hidden, such a block shows nothing.
                                summaryProductContainer.addView(productLayout);
                            } else {
                                // This is the first product, or its name or company differs from
                                // the previous one, so the heading with the product name is shown.
                                View productLayout = getLayoutInflater().inflate(
                                        R.layout.foc_product_row, summaryProductContainer, false);

                                TextView productFocProductName = (TextView) productLayout.findViewById(R.id.foc_product_name);
                                productFocProductName.setTypeface(helvetica65Face);
                                // The heading shows this product's name. The quantity text view
                                // below keeps the text its layout gives it, as nothing is set on
                                // it here.
                                productFocProductName.setText(allProductsArr.get(j).getProduct_name());

                                TextView productName = (TextView) productLayout.findViewById(R.id.foc_product_quantity);
                                productName.setTypeface(helvetica65Face);

                                LinearLayout itemContainer = (LinearLayout) productLayout.findViewById(R.id.foc_item_container);
                                // Item matching, id parsing and listener setup from here on repeat
                                // the continuation branch above. A change to one copy needs the
                                // same change in the other, or the two kinds of product block will
                                // behave differently.
                                for (int k = 0; k < allItemArr.size(); k++) {

                                    if (allItemArr.get(k).getItem_productid().equalsIgnoreCase(allProductsArr.get(j).getProduct_id())) {
                                        View itemLayout = getLayoutInflater().inflate(
                                                R.layout.foc_item_row, itemContainer, false);

                                        TextView productuomFocDiscount = (TextView) itemLayout.findViewById(R.id.foc_item_name);
                                        productuomFocDiscount.setTypeface(helvetica65Face);
                                        productuomFocDiscount.setText(allItemArr.get(k).getItem_name());

                                        EditText productuomFocDiscountPerce = (EditText) itemLayout.findViewById(R.id.foc_item_quantity);
                                        productuomFocDiscountPerce.setTypeface(helvetica65Face);
                                        // The same integer rule as above applies: the item id must
                                        // parse as an int, and it becomes the view id used for the
                                        // price lookup and for highlight matching.
                                        productuomFocDiscountPerce.setId(Integer.parseInt(allItemArr.get(k).getItem_id()));

                                        // Fields from headed blocks and from continuation blocks
                                        // go into the same list in display order, so Done sends
                                        // lines from top to bottom.
                                        allQtyArr.add(productuomFocDiscountPerce);


                                        // This listener works like the one in the continuation
                                        // branch. Back is swallowed and the tick plays, then "46"
                                        // and "60" are consumed on a press. The -3 code closes the
                                        // keyboard, and the remaining codes flash a toast while
                                        // the key still reaches the field.
                                        productuomFocDiscountPerce.setOnKeyListener(new View.OnKeyListener() {
                                            @Override
                                            public boolean onKey(View v, int keyCode, KeyEvent event) {



                                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                    return true;
                                                }
                                                tickSound.start();


                                                // As above, the loop over allItemArr only picks
                                                // which code string to test. The result does not
                                                // depend on which item this field belongs to.
                                                for(int j=0;j<allItemArr.size();j++) {

                                                    if(j==allItemArr.size()-1) {

                                                        if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            int pressedKey = keyCode;
                                                            if (pressedKey == KeyEvent.keyCodeFromString("60")) {

                                                                // A press of the "60" code relabels key index 6 and
                                                                // returns true, so the field does not receive it.
                                                                List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                                mKeyboardView.invalidateKey(60);
                                                                keys.get(6).label = "Qt";
                                                                return true;
                                                            }

                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            int pressedKey = keyCode;
                                                            // The "46" code is consumed on a press only when
                                                            // there are at least two items, because only
                                                            // non-last indices test it.
                                                            if (pressedKey == KeyEvent.keyCodeFromString("46")) {

                                                                return true;
                                                            }

                                                        }
                                                    }
                                                }

                                                // The -3 code hides the keyboard and restores Done.
                                                // It is checked before the action, so its press and
                                                // its release each show a toast.
                                                if (keyCode == -3) {

                                                    mKeyboardView.setVisibility(View.GONE);
                                                    doneBtn.setVisibility(View.VISIBLE);

                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                    LayoutInflater inflater = getLayoutInflater();
                                                    View view = inflater.inflate(R.layout.toast, null);
                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                    mainLayout.setBackgroundResource(R.drawable.toast_deactive);
                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                    text.setTypeface(helvetica65Face);
                                                    text.setText("");

                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                    toast.setView(view);
                                                    toast.show();

                                                    // A 20 ms delay before cancel, matching the first
                                                    // listener's toasts.
                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            toast.cancel();
                                                        }
                                                    }, 20);

                                                    return true;
                                                }
                                                // Only key presses are matched from here, with code
                                                // strings tried in the same order as in the first
                                                // listener.
                                                if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                    int pressedKey = keyCode;
                                                    if (pressedKey == KeyEvent.keyCodeFromString("8")) {

                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                        LayoutInflater inflater = getLayoutInflater();
                                                        View view = inflater.inflate(R.layout.toast, null);
                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                        text.setTypeface(helvetica65Face);
                                                        text.setText("1");

                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                        toast.setView(view);
                                                        toast.show();

                                                        final Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                toast.cancel();
                                                            }
                                                        }, 20);
                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                        if (pressedKey == KeyEvent.keyCodeFromString("9")) {

                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                            LayoutInflater inflater = getLayoutInflater();
                                                            View view = inflater.inflate(R.layout.toast, null);
                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                            text.setTypeface(helvetica65Face);
                                                            text.setText("2");

                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                            toast.setView(view);
                                                            toast.show();

                                                            final Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    toast.cancel();
                                                                }
                                                            }, 20);
                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                            if (pressedKey == KeyEvent.keyCodeFromString("10")) {

                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                LayoutInflater inflater = getLayoutInflater();
                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                text.setTypeface(helvetica65Face);
                                                                text.setText("3");

                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                toast.setView(view);
                                                                toast.show();

                                                                final Handler handler = new Handler();
                                                                handler.postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        toast.cancel();
                                                                    }
                                                                }, 20);
                                                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                if (pressedKey == KeyEvent.keyCodeFromString("11")) {

                                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                    LayoutInflater inflater = getLayoutInflater();
                                                                    View view = inflater.inflate(R.layout.toast, null);
                                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                    mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                    text.setTypeface(helvetica65Face);
                                                                    text.setText("4");

                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                                    toast.setView(view);
                                                                    toast.show();

                                                                    final Handler handler = new Handler();
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            toast.cancel();
                                                                        }
                                                                    }, 20);
                                                                } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                    if (pressedKey == KeyEvent.keyCodeFromString("12")) {

                                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                        LayoutInflater inflater = getLayoutInflater();
                                                                        View view = inflater.inflate(R.layout.toast, null);
                                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                        text.setTypeface(helvetica65Face);
                                                                        text.setText("5");

                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                                        toast.setView(view);
                                                                        toast.show();

                                                                        final Handler handler = new Handler();
                                                                        handler.postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                toast.cancel();
                                                                            }
                                                                        }, 20);
                                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                        if (pressedKey == KeyEvent.keyCodeFromString("13")) {

                                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                            LayoutInflater inflater = getLayoutInflater();
                                                                            View view = inflater.inflate(R.layout.toast, null);
                                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                            text.setTypeface(helvetica65Face);
                                                                            text.setText("6");

                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                                            toast.setView(view);
                                                                            toast.show();

                                                                            final Handler handler = new Handler();
                                                                            handler.postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    toast.cancel();
                                                                                }
                                                                            }, 20);
                                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                            if (pressedKey == KeyEvent.keyCodeFromString("14")) {

                                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                LayoutInflater inflater = getLayoutInflater();
                                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                text.setTypeface(helvetica65Face);
                                                                                text.setText("7");

                                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                                toast.setView(view);
                                                                                toast.show();

                                                                                final Handler handler = new Handler();
                                                                                handler.postDelayed(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        toast.cancel();
                                                                                    }
                                                                                }, 20);
                                                                            } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                if (pressedKey == KeyEvent.keyCodeFromString("15")) {

                                                                                    final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                    LayoutInflater inflater = getLayoutInflater();
                                                                                    View view = inflater.inflate(R.layout.toast, null);
                                                                                    RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                    mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                    TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                    text.setTypeface(helvetica65Face);
                                                                                    text.setText("8");

                                                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                    toast.setDuration(Toast.LENGTH_SHORT);
                                                                                    toast.setView(view);
                                                                                    toast.show();

                                                                                    final Handler handler = new Handler();
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            toast.cancel();
                                                                                        }
                                                                                    }, 20);
                                                                                } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                    if (pressedKey == KeyEvent.keyCodeFromString("16")) {

                                                                                        final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                        LayoutInflater inflater = getLayoutInflater();
                                                                                        View view = inflater.inflate(R.layout.toast, null);
                                                                                        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                        mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                        TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                        text.setTypeface(helvetica65Face);
                                                                                        text.setText("9");

                                                                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                        toast.setDuration(Toast.LENGTH_SHORT);
                                                                                        toast.setView(view);
                                                                                        toast.show();

                                                                                        final Handler handler = new Handler();
                                                                                        handler.postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                toast.cancel();
                                                                                            }
                                                                                        }, 20);
                                                                                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                        // "7" maps to the toast text "0", as in the first
                                                                                        // listener.
                                                                                        if (pressedKey == KeyEvent.keyCodeFromString("7")) {


                                                                                            final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                            LayoutInflater inflater = getLayoutInflater();
                                                                                            View view = inflater.inflate(R.layout.toast, null);
                                                                                            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                            mainLayout.setBackgroundResource(R.drawable.toast_bg);
                                                                                            TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                            text.setTypeface(helvetica65Face);
                                                                                            text.setText("0");

                                                                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                            toast.setDuration(Toast.LENGTH_SHORT);
                                                                                            toast.setView(view);
                                                                                            toast.show();

                                                                                            final Handler handler = new Handler();
                                                                                            handler.postDelayed(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    toast.cancel();
                                                                                                }
                                                                                            }, 20);
                                                                                        } else if (event.getAction() == KeyEvent.ACTION_DOWN) { //For INBOUND EVENT ONLY
                                                                                            // The delete-style toast with no text, last in the
                                                                                            // chain.
                                                                                            if (pressedKey == KeyEvent.keyCodeFromString("67")) {

                                                                                                final Toast toast = new Toast(PrimaryOrderActivity.this);
                                                                                                LayoutInflater inflater = getLayoutInflater();
                                                                                                View view = inflater.inflate(R.layout.toast, null);
                                                                                                RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.toast_root_layout);
                                                                                                mainLayout.setBackgroundResource(R.drawable.toast_delete);
                                                                                                TextView text = (TextView) view.findViewById(R.id.toast_txt);
                                                                                                text.setTypeface(helvetica65Face);
                                                                                                text.setText("");

                                                                                                toast.setGravity(Gravity.CENTER, 0, 0);
                                                                                                toast.setDuration(Toast.LENGTH_SHORT);
                                                                                                toast.setView(view);
                                                                                                toast.show();

                                                                                                final Handler handler = new Handler();
                                                                                                handler.postDelayed(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        toast.cancel();
                                                                                                    }
                                                                                                }, 20);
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
                                                    }
                                                }

                                                // Returning false lets the EditText apply the key,
                                                // so the codes matched in the chain above still edit
                                                // the quantity text.
                                                return false;
                                            }
                                        });

                                        productuomFocDiscountPerce.setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                // This touch listener works like the first one. It
                                                // consumes the touch, focuses the field, highlights
                                                // every field in allQtyArr whose id matches and
                                                // shows the keyboard in place of Done.
                                                v.requestFocus();
                                                // highlight the touched field, clear the others
                                                for (int p = 0; p < allQtyArr.size(); p++) {
                                                    // Matching is by item id here as well, so the
                                                    // touched item's field gets the green highlight.
                                                    if (v.getId() == allQtyArr.get(p).getId()) {
                                                        // Cursors shown on earlier touches are left visible,
                                                        // and only the background colour is reset on the
                                                        // other fields.
                                                        allQtyArr.get(p).setCursorVisible(true);
                                                        allQtyArr.get(p).setBackgroundColor(Color.parseColor("#16a16d"));
                                                        List<Keyboard.Key> keys = mKeyboardView.getKeyboard().getKeys();
                                                        keys.get(6).label = "Qt";
                                                        mKeyboardView.invalidateKey(6);
                                                    } else {
                                                        allQtyArr.get(p).setBackgroundColor(Color.TRANSPARENT);
                                                    }
                                                }
                                                // The keyboard is shown and Done is hidden only when
                                                // the keyboard is currently GONE, so repeated
                                                // touches while it is open change nothing here.
                                                if (mKeyboardView.getVisibility() == View.GONE) {
                                                    mKeyboardView.setVisibility(View.VISIBLE);
                                                    doneBtn.setVisibility(View.INVISIBLE);
                                                }
                                                return true;
                                            }
                                        });

                                        // The item row joins its product's container in allItemArr
                                        // order.
                                        itemContainer.addView(itemLayout);
                                    }
                                }
                                // The product block is added after all its items. A product with
                                // no matching items still shows its name heading over an empty
                                // item area.
                                summaryProductContainer.addView(productLayout);
                            }
                    }

                    // Each company row is added after all its products, so companies appear in
                    // allCompanyArr order. A company with no matching products shows only its
                    // name.
                    focContainer.addView(mainRowLayout);
                }
            }
        }
    }

}
