package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import dalrebex.targets.Adapters.OrderItem;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Item;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Utils.Utils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invoice screen that adds an offline customer on the server, swaps the customer's id into the
 * pending order, places the order, and works out per-item tax.
 */
public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {


    DatabaseHandler db;

    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    HashMap<String, List<String>> listDataChild;
    SharedPreferences pref;

    GPSTracker gpsTracker;

    JSONObject mainObj = new JSONObject();

    CountDownTimer placeOrderTimer, addCustomertimer;

    ArrayList<Item> items = new ArrayList<>();
    List<String> listDataHeader;

    String licenseId = "", empId = "";


    /*Tax Calculation*/
    public String calculateTax(ItemModel item, String quantity, String total, String tax1, String tax2) {
        // Every input string must parse as a number, and item_tax_price is parsed even when no tax
        // applies. Otherwise NumberFormatException is thrown. Flag values outside the matched
        // combinations leave both taxes at 0 and net equal to total.
        double totalAmount = Double.parseDouble(total);
        double itemQuantity = Double.parseDouble(quantity);
        double itemPrice = Double.parseDouble(item.getItem_tax_price());
        double regularTax = 0, advanceTax = 0, netAmountWTax = totalAmount;
        double regularTaxRate = 0, advanceTaxRate = 0;

        if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("0")) {
            //gst no , advance tax no

        } else if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("1")) {
            //gst no, advance tax yes
            advanceTaxRate = Double.parseDouble(tax2);
            advanceTax = (advanceTaxRate / 100) * totalAmount;
            netAmountWTax += advanceTax;


        } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("0")) {
            //gst yes, advance tax no
            regularTaxRate = Double.parseDouble(tax1);
            regularTax = (regularTaxRate / 100) * totalAmount;
            netAmountWTax += regularTax;


        } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("1")) {
            //gst yes with gst rate, advance tax yes with gst rate
            regularTaxRate = Double.parseDouble(tax1);
            regularTax = (regularTaxRate / 100) * totalAmount;
            netAmountWTax += regularTax;
            advanceTaxRate = Double.parseDouble(tax2);
            // Advance tax compounds on the GST-inclusive amount. Example: total 100, tax1 17, tax2
            // 1 gives GST 17, net 117, advance 1.17, net 118.17.
            advanceTax = (advanceTaxRate / 100) * netAmountWTax;
            netAmountWTax += advanceTax;


        } else if (item.getItem_is_gst().equals("2") || item.getItem_is_advance_tax().equals("2")) {
            // Flag "2" takes rates from the first customer in recordArr, so recordArr must be
            // non-empty here. GST in these branches is based on quantity times item tax price, not
            // on total.
            if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("0")) {
                //gst yes with merchant profile, advance tax no
                Double i = itemQuantity * itemPrice;
                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                // Example: quantity 2, tax price 50, customer GST 17 gives base 100 and GST 17.
                regularTax = i * (regularTaxRate / 100);
                netAmountWTax += regularTax;


            } else if (item.getItem_is_gst().equals("0") && item.getItem_is_advance_tax().equals("2")) {
                //gst no, advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                // No GST is added in this branch, so advance tax is taken on the total amount.
                advanceTax = (advanceTaxRate / 100) * netAmountWTax;
                netAmountWTax += advanceTax;

            } else if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("2")) {
                //gst yes with merchant profile, advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                regularTax = i * (regularTaxRate / 100);
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                // Advance tax is computed on total plus GST before either is added to net. Adding
                // regularTax first and then also passing it here would count it twice.
                advanceTax = (advanceTaxRate / 100) * (netAmountWTax + regularTax);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;


            } else if (item.getItem_is_gst().equals("2") && item.getItem_is_advance_tax().equals("1")) {
                //gst yes with merchant profile, advance tax yes with gst rate
                Double i = itemQuantity * itemPrice;

                regularTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_gst_reg_value());
                regularTax = i * (regularTaxRate / 100);
                advanceTaxRate = Double.parseDouble(tax2);
                advanceTax = (advanceTaxRate / 100) * (netAmountWTax + regularTax);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;


            } else if (item.getItem_is_gst().equals("1") && item.getItem_is_advance_tax().equals("2")) {
                // gst yes with gst rate , advance tax yes with merchant profile
                Double i = itemQuantity * itemPrice;
                regularTaxRate = Double.parseDouble(tax1);
                regularTax = (regularTaxRate / 100) * totalAmount;
                advanceTaxRate = Double.parseDouble(recordArr.get(0).getCustomer_advance_tax_filer_value());
                // Unlike the other branches, advance tax here uses quantity times tax price plus
                // GST as its base, not the total.
                advanceTax = (i + regularTax) * (advanceTaxRate / 100);
                netAmountWTax += regularTax;
                netAmountWTax += advanceTax;
            }
        }
        // Returns six comma-separated fields in a fixed order: GST rate, GST amount, advance tax
        // rate, advance tax amount, net amount with tax, item tax price. Callers split on this
        // order. Rates print via Double.toString (e.g. "17.0"), and the three amounts use
        // Utils.decimalFormatPattern.
        return regularTaxRate + "," + new DecimalFormat(Utils.decimalFormatPattern).format(regularTax) + "," + advanceTaxRate + "," + new DecimalFormat(Utils.decimalFormatPattern).format(advanceTax) + "," + new DecimalFormat(Utils.decimalFormatPattern).format(netAmountWTax) + "," + itemPrice;
    }

    private void addMerchant(String params) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, params,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Type "1" means the customer was created, and "data" holds the
                    // server-assigned id.
                    if (response.getString("type").equals("1")) {
                        addCustomertimer.cancel();
                        String id = response.getString("data");
                        pref.edit().putString("id", id).apply();
                        // Rewrites the temporary customer id in the serialized order to the new
                        // one. This only matches the exact form "customer_id":"<id>" with a quoted
                        // value and no spaces, as JSONObject.toString writes it. If nothing
                        // matches, the order keeps the old id.
                        String s = mainObj.toString().replace("\"customer_id" + "\":" + "\"" + recordArr.get(0).getCustomer_id() + "\"", "\"customer_id" + "\":" + "\"" + id + "\"");
                        // The offline row is deleted only after the order string has been built
                        // from the temporary id in recordArr.
                        db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                        try {
                            // The timestamp is URL-encoded because it goes into a query string.
                            // Using the stored maximum fetches only customers changed after it.
                            String timeStamp = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(timeStamp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Utils.createPrefs(InvoiceActivity.this);
                        Utils.syncImages(db);

                        // The order is posted only if it does not repeat an earlier order's date
                        // and time. Otherwise the user returns to MainActivity with a fresh task,
                        // and a message is left in prefs for that screen.
                        if (!Utils.isDuplicateOrderDateTime(InvoiceActivity.this, s)) {

                            placeOrderTimer.start();
                            PlaceOrderArray(s);

                        } else {
                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                            Intent intent = new Intent(InvoiceActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(intent);
                        }
                        // Cancels any other queued add-customer request, which shares this tag.
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    } else {
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {

            }
        });
        // Shares the tag with postMerchant so either success path can cancel both kinds of
        // request.
        jsonObjReq.setTag("addCustomerTag");
        int MY_SOCKET_TIMEOUT_MS = 0;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void postMerchant(final CustomerModel customerModel, final String cnicBase64) {
        String url = Utils.baseURL + "addCustomerData.php";

        // Same success flow as addMerchant, but the customer is sent as POST form fields and the
        // body is parsed by hand.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    if (responseObj.getString("type").equals("1")) {
                        addCustomertimer.cancel();
                        String id = responseObj.getString("data");
                        pref.edit().putString("id", id).apply();
                        String s = mainObj.toString().replace("\"customer_id" + "\":" + "\"" + recordArr.get(0).getCustomer_id() + "\"", "\"customer_id" + "\":" + "\"" + id + "\"");
                        db.deleteOfflineCustomer(recordArr.get(0).getCustomer_id());
                        try {
                            String timeStamp = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                            RefreshCustomerData(timeStamp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Utils.createPrefs(InvoiceActivity.this);
                        Utils.syncImages(db);
                        if (!Utils.isDuplicateOrderDateTime(InvoiceActivity.this, s)) {
                            placeOrderTimer.start();
                            PlaceOrderArray(s);
                        } else {
                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                            Intent intent = new Intent(InvoiceActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                            startActivity(intent);
                        }
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    } else {
                        AppController.getInstance().cancelPendingRequests("addCustomerTag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("businessname", customerModel.getCustomer_businessname());
                params.put("customername", customerModel.getCustomer_customername());
                params.put("email", customerModel.getCustomer_email());
                params.put("address", customerModel.getCustomer_address());
                params.put("subaddress", customerModel.getCustomer_subaddress());
                params.put("mobile", customerModel.getCustomer_mobile());
                params.put("cnic", customerModel.getCustomer_cnic());
                params.put("zoneid", customerModel.getCustomer_zoneid());
                params.put("location", customerModel.getCustomer_location());
                params.put("typeid", customerModel.getCustomer_typeid());
                params.put("gst_no", customerModel.getCustomer_gstnumber());
                params.put("ntn_no", customerModel.getCustomer_ntnnumber());
                params.put("gst_value", customerModel.getCustomer_gst_reg_value());
                params.put("gst_nonfiler", customerModel.getCustomer_gst_non_reg_value());
                params.put("advance_tax", customerModel.getCustomer_advance_tax_filer_value());
                params.put("advance_tax_nonfiler", customerModel.getCustomer_advance_tax_non_filer_value());
                params.put("gst_status", customerModel.getCustomer_gst_status());
                params.put("ntn_status", customerModel.getCustomer_ntn_status());
                params.put("license_id", licenseId);
                params.put("customer_tempid", customerModel.getCustomer_tempid());
                // CNIC image travels as a Base64 string in the form body.
                params.put("cnic_front", cnicBase64);
                return params;
            }
        };
        int MY_SOCKET_TIMEOUT_MS = 0;
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                1.0f));
        jsonObjReq.setTag("addCustomerTag");

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }


    public void RefreshCustomerData(String params) {
        // Nothing is requested while offline.
        if (isNetworkAvailable()) {
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, params,
                    null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // An empty "data" array means no customer changed since the timestamp, so
                        // the database is left untouched.
                        if (response.getJSONArray("data").length() != 0) {
                            RefreshCustomerDB refreshDB = new RefreshCustomerDB();
                            refreshDB.execute(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError response) {
                    try {
                        // On failure this retries with a URL rebuilt from the current max
                        // timestamp, not the one passed in. There is no retry limit while the
                        // network stays available.
                        String timeStamp = Utils.baseURL + "getCustomerDataByDate.php?timestamp=" + URLEncoder.encode(db.getCustomerMaxTimeStamp(), "utf-8") + "&license_id=" + licenseId + "&empid=" + empId + "&assignedorderdate=" + getCurrentDate();
                        RefreshCustomerData(timeStamp);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req");
        }

    }

    /**
     * Sizes the list to its full content, treating group "group" as if its expanded state were
     * already toggled. This way the height can be set before the expand or collapse takes effect.
     */
    private void setListViewHeight(ExpandableListView listView,
                                   int group) {
        ExpandableListAdapter listAdapter = (ExpandableListAdapter) listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Children are measured at the list's current width, so the list must already be laid out
        // for the heights to be right.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // A group's children are counted if it is expanded and is not the toggled one, or if
            // it is the toggled one and is currently collapsed.
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();

                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit between groups, so there is one fewer than the group count.
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // An empty adapter gives a height of zero or less, so a fixed 200 px keeps the list
        // visible.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    private void prepareAddCommentsList() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add("Comments");

        List<String> comments = new ArrayList<String>();
        comments.add("Shop Closed.");
        comments.add("No Order.");
        comments.add("Payment issue.");
        comments.add("Next week.");
        comments.add("Previous order delivery pending.");
        comments.add("Shop permanently closed.");
        comments.add("Shop moved to new location.");

        // Children are keyed by the header text, so the header and the key must stay the same
        // string.
        listDataChild.put(listDataHeader.get(0), comments); // Header, Child data

    }

    private BroadcastReceiver mMessageReceiver;

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(InvoiceActivity.this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        // Both timers are assumed to have been created by this point. Cancelling stops pending
        // ticks from firing after the activity is gone.
        placeOrderTimer.cancel();
        addCustomertimer.cancel();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Elements of items must be OrderItem instances, or this cast throws ClassCastException.
        OrderItem orderItem = (OrderItem) items.get(position);

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hideSoftKeyboard();
        // A new tracker is made on every resume, replacing the previous reference.
        gpsTracker = new GPSTracker(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new tracker is also made on each focus change, in either direction.
        gpsTracker = new GPSTracker(this);
    }
}
