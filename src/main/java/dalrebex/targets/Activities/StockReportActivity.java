/*
 * Refreshes item stock from the server into the local database, then lists every item with its
 * stock. onCreate reads the license and employee ids from the shared preferences and calls
 * getItemStockData or UpdateItemStockData, depending on whether the database reports a latest
 * stock timestamp. Both request getItemsStock.php, and both update stock in a background
 * AsyncTask, touching only items already in the item table, before CreateView runs. CreateView
 * inflates one row per item, and tapping a row calls showItem to open StockActivity. A frame
 * animation runs from the request until the list is built or an error is shown.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.ItemStockModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockReportActivity extends Activity {

    Button doneBtn;
    Typeface helvetica55Face, helvetica45Face, helvetica65Face;

    SharedPreferences pref;
    String prefName = "IVY_Traders";

    DatabaseHandler db;

    /**
     * Rebuilt from the database by CreateView; each entry backs one row and is the item handed to
     * showItem.
     */
    ArrayList<ItemModel> allItemStock;

    String allItemStockURL = "";

    //Animation Variables
    ImageView animImg;
    /**
     * The background of animImg, started when a request is sent and stopped on error or once the
     * list is built.
     */
    AnimationDrawable frameAnimation;
    /**
     * Read from preferences in onCreate; a missing key leaves "" and the request is sent with that
     * parameter empty.
     */
    String licenseId = "", empId = "";
    LinearLayout stockContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_all_stock);


        pref = getSharedPreferences(prefName, MODE_PRIVATE);
        //database initialize
        db = new DatabaseHandler(this);

        //Initializing typeface
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");


        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");


        //Progress animation
        animImg = findViewById(R.id.anim_img);
        // The cast below holds only if this drawable resource is an animation-list, which inflates
        // to an AnimationDrawable.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);

        // Get the background, which has been compiled to an AnimationDrawable object.
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        //Hide Progress bar
        animImg.setVisibility(View.GONE);


        //Creating dynamic view
        stockContainer = (LinearLayout) findViewById(R.id.stock_container);


        //Done button initialize
        doneBtn = (Button) findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //Fetching all item stock and listing it as inflated rows
        if (db.getItemStockMaxTimeStamp() == null) {
            // Both branches build the same URL and differ in what follows: getItemStockData always
            // passes the reply through SaveItemStockJSONtoDB, while UpdateItemStockData skips the
            // background task and builds the list directly when the data array is empty.
            allItemStockURL = Utils.baseURL + "getItemsStock.php?timestamp=2010&license_id=" + licenseId + "&empid=" + empId;
            getItemStockData(allItemStockURL);
        } else {
            allItemStockURL = Utils.baseURL + "getItemsStock.php?timestamp=2010&license_id=" + licenseId + "&empid=" + empId;
            UpdateItemStockData(allItemStockURL);
        }
    }


    /**
     * Shows the progress animation, queues a GET on the AppController request queue and returns at
     * once; the listeners below run later with the reply.
     */
    public void getItemStockData(String URL) {
        //Visible Progress bar
        animImg.setVisibility(View.VISIBLE);

        // Start the animation (looped playback by default).
        frameAnimation.start();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Database writes run on the AsyncTask's background thread so the main thread
                // stays free; its onPostExecute runs back on the main thread, where views may be
                // touched.
                new SaveItemStockJSONtoDB().execute(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!(error instanceof NetworkError) && !(error instanceof ServerError) && !(error instanceof AuthFailureError)
                        && !(error instanceof ParseError) && !(error instanceof NoConnectionError)) {
                    boolean isTimeout = error instanceof TimeoutError;
                }

                // Any error stops the animation and shows the error message; CreateView is not
                // called on this path, so the list stays empty.
                animImg.setVisibility(View.GONE);
                frameAnimation.stop();
                Toast.makeText(StockReportActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    public class SaveItemStockJSONtoDB extends AsyncTask<JSONObject, Void, String> {

        JSONArray dataArr;
        JSONObject dataArrObj;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(JSONObject... params) {
            // Expects the server reply as the single argument; with none it still returns
            // "Executed" and the list is built from what the database already holds.
            if (params.length > 0) {
                try {
                    //Updating the stock of known items in local database
                    dataArr = params[0].getJSONArray("data");
                    if (dataArr.length() != 0) {
                        for (int i = 0; i < dataArr.length(); i++) {
                            dataArrObj = dataArr.getJSONObject(i);

                            // Only items already in the local item table get their stock and
                            // timestamp updated; unknown uids are skipped, not inserted. A
                            // non-numeric uid throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            if (db.CheckIsDataAlreadyInItemDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                                db.updateItemStockData(new ItemStockModel(dataArrObj.getString("uid"),
                                                dataArrObj.getString("stock"),
                                                dataArrObj.getString("timestamp"))
                                );
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed object ends the loop at that point; updates already made stay,
                    // and onPostExecute still builds the list.
                    e.printStackTrace();
                }
            }


            return "Executed";
        }


        @Override
        protected void onPostExecute(String result) {
            //Hide Progress bar
            animImg.setVisibility(View.GONE);

            // Stop the animation
            frameAnimation.stop();

            //Calling Create view
            CreateView();
        }
    }

    /**
     * Same request as getItemStockData, but queued with the tag "json_obj_req", and the reply is
     * first checked for an empty data array.
     */
    public void UpdateItemStockData(String URL) {
        //Visible Progress bar
        animImg.setVisibility(View.VISIBLE);

        // Start the animation (looped playback by default).
        frameAnimation.start();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // A reply without a data array throws JSONException here; it is only printed, so
                // the animation keeps running and no list is built.
                try {
                    /*Check wheather there is any new update value
                    if dataArr length is 0 then no update so just call createView()*/
                    if (response.getJSONArray("data").length() == 0) {
                        //Hide Progress bar
                        animImg.setVisibility(View.GONE);

                        // Stop the animation
                        frameAnimation.stop();

                        //Calling Create view
                        CreateView();
                    } else {
                        //if dataArr length is not  zero then update new data into local database
                        new UpdateItemStockDB().execute(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (!(error instanceof NetworkError) && !(error instanceof ServerError) && !(error instanceof AuthFailureError)
                        && !(error instanceof ParseError) && !(error instanceof NoConnectionError)) {
                    boolean isTimeout = error instanceof TimeoutError;
                }

                animImg.setVisibility(View.GONE);
                frameAnimation.stop();
                Toast.makeText(StockReportActivity.this, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
    }

    public class UpdateItemStockDB extends AsyncTask<JSONObject, Void, String> {

        JSONArray dataArr;
        JSONObject dataArrObj;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(JSONObject... params) {
            if (params.length > 0) {
                try {
                    //Updating the stock of known items in local database
                    dataArr = params[0].getJSONArray("data");

                    // Runs the same update loop as SaveItemStockJSONtoDB; the caller has already
                    // checked that data is not empty.
                    for (int i = 0; i < dataArr.length(); i++) {
                        dataArrObj = dataArr.getJSONObject(i);

                        if (db.CheckIsDataAlreadyInItemDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                            db.updateItemStockData(new ItemStockModel(dataArrObj.getString("uid"),
                                            dataArrObj.getString("stock"),
                                            dataArrObj.getString("timestamp"))
                            );
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return "Executed";
        }


        @Override
        protected void onPostExecute(String result) {
            //Hide Progress bar
            animImg.setVisibility(View.GONE);

            // Stop the animation
            frameAnimation.stop();

            //Calling Create view
            CreateView();
        }
    }

    /**
     * Reads every item with its stock from the database and appends one row per item to
     * stockContainer; existing rows are not removed first.
     */
    public void CreateView() {
        allItemStock = new ArrayList<>();
        allItemStock = db.getAllItemStock();

        for (int i = 0; i < allItemStock.size(); i++) {
            View allStockRow = getLayoutInflater().inflate(R.layout.all_stock_row, stockContainer, false);
            TextView stockItemNameTxt = (TextView) allStockRow.findViewById(R.id.stock_item_name_txt);
            stockItemNameTxt.setText(allItemStock.get(i).getItem_name());
            TextView stockQtyTxt = (TextView) allStockRow.findViewById(R.id.stock_qty_txt);
            stockQtyTxt.setText(allItemStock.get(i).getItem_stock());

            // Stock is parsed as a whole number: "0" or "-3" turns both texts to the highlight
            // color, while "12" keeps the layout's colors. A value such as "5.5" or an empty
            // string throws NumberFormatException.
            if (Integer.parseInt(allItemStock.get(i).getItem_stock()) <= 0) {
                stockQtyTxt.setTextColor(Color.parseColor("#EB7664"));
                stockItemNameTxt.setTextColor(Color.parseColor("#EB7664"));
            }


            // Tapping a row shows that item's card.
            final ItemModel item = allItemStock.get(i);
            // The final copy above lets each row's listener open its own item rather than reading
            // the loop index later.
            allStockRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItem(item);
                }
            });

            stockContainer.addView(allStockRow);
        }
    }

    /**
     * Opens StockActivity with the extras it reads. The discount and offer slabs are those of the
     * customer last opened (pref "id"), looked up as the order screen does; without such a
     * customer both lists are empty.
     */
    private void showItem(ItemModel item) {
        Intent intent = new Intent(StockReportActivity.this, StockActivity.class);
        intent.putExtra("itemName", item.getItem_name());
        intent.putExtra("quantity", item.getItem_stock());
        intent.putExtra("tradePrice", item.getItem_tax_price());
        intent.putExtra("gst_reg", pref.getString("gst_reg", ""));
        intent.putExtra("gst_non_reg", pref.getString("gst_non_reg", ""));
        intent.putExtra("ctn_size", item.getItem_ctn_size());
        intent.putExtra("unit_price", item.getItem_unit_price());
        intent.putExtra("comment", item.getItem_comment());
        // StockActivity calls equalsIgnoreCase on this extra, so a null image becomes an empty
        // string, which it treats as no image.
        intent.putExtra("itemImage", item.getItem_image() == null ? "" : item.getItem_image());

        ArrayList<String> discountSlabs = new ArrayList<>();
        ArrayList<String> offerSlabs = new ArrayList<>();
        ArrayList<CustomerModel> customer = db.getCustomerRecord(pref.getString("id", ""));
        // Slabs are looked up only when the stored customer id yields a record whose id is all
        // digits; anything else, including an empty id, leaves both lists empty.
        if (customer.size() != 0 && customer.get(0).getCustomer_id().matches("\\d+")) {
            String categoryId = db.getBusinessCategoryfromTypeId(customer.get(0).getCustomer_typeid());
            if (categoryId.matches("\\d+")) {
                // Current device time in the default time zone, in the text form passed to both
                // slab queries.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                discountSlabs = db.getDiscountSlabs(Integer.parseInt(item.getItem_id()), Integer.parseInt(categoryId),
                        Integer.parseInt(customer.get(0).getCustomer_id()), now);
                offerSlabs = db.getOfferSlabs(Integer.parseInt(item.getItem_id()), Integer.parseInt(categoryId), now);
            }
        }
        // Both lists are always put, even when empty, because StockActivity calls size() on them.
        intent.putStringArrayListExtra("discountSlabArr", discountSlabs);
        intent.putStringArrayListExtra("offerSlabArr", offerSlabs);
        startActivity(intent);
    }
}
