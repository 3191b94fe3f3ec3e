package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Utils.Utils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

////////////////////////////////////////BEGINS OF InvoiceActivity CLASS////////////////////////////////////////
public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener {

    ///////////////////////////////////////////VARIABLES//////////////////////////////////////////////
    ////////Basic Variables
    SharedPreferences pref; //shared preferences
    //Models
    ArrayList<ItemModel> allItemArr;
    /**
     * Every use below reads get(0), so this list must hold the order's customer before
     * processOrder runs. An empty list throws IndexOutOfBoundsException.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();
    DatabaseHandler db;
    /////Layout Variables
    //Layuts
    RelativeLayout toastLayout, indicatorLayout;
    LinearLayout selectedBusinessLayout;
    //Textviews
    TextView toastTxt, invoiceDateTxt;
    EditText paymentValueET, chequeNumberValueET;
    //Button
    Button orderContinueBtn;
    ////Lists & Arrays
    ArrayList<String> discountReturnArr, discountReturnArr1, secondDiscountReturnArr, thirdDiscountReturnArr,
            fourthDiscountReturnArr, totalDiscTraversedArr, sumDiscountReturnArr, secondDiscountArr, offerReturnArr,
            qtyArr, isGstArr, isAdvanceTaxArr, taxCalArr, specialDiscTraversedArr, totalPriceArr, allSchemeQtyArr;
    /**
     * An empty list selects the FOC-only path; otherwise one summary object is built per id.
     * sumDiscountReturnArr, allSchemeQtyArr and a non-empty secondDiscountArr are read at the same
     * index, so each needs at least as many entries.
     */
    ArrayList<String> allSelectedCompanyIDs;
    /**
     * Keys are item ids and values are FOC quantities; each value is sent both as
     * quantity_purchased and as discount_value. Iteration follows HashMap order, not insertion
     * order.
     */
    HashMap<String, String> focHashMap;
    /////Order Placement Script Variables
    //JSON Objects
    JSONObject mainObj = new JSONObject();
    /**
     * These are created once per activity instance. processOrder only appends to them and puts
     * keys into mainObj, and never clears them, so a second pass in the same instance adds to what
     * the first pass built.
     */
    JSONArray orderinvoiceArray = new JSONArray(), itemsOrderArr = new JSONArray();
    //Notes field
    EditText notesET;
    //Strings
    String orderTempId, updateURL = "", currentLat = "", currentLon = "", licenseId = "",
            totalOfItemPurchasedPrice = "", businessCategoryId, selectedComment = "",
            dateTime = "", selectedBank, chequeDate;
    //Doubles
    double invoiceTotalGST, invoiceTotalAfterTax,
            invoiceTotalAdvanceTax, amountAfterTO, invoiceTotalAfterActivDisc, invoiceTotalAfterActivPlusDisc;
    //Integers
    int invoiceTotalQty;
    //Timers
    CountDownTimer placeOrderTimer, addCustomertimer;
    //Others Integers
    long mLastClickTime;
    /////Animation Variables
    //Animation Drawables
    AnimationDrawable frameAnimationOne;
    /////Drop Down Items
    String paymentMode;
    /**
     * This tracker gates the whole order flow through canGetLocation and supplies the check-out
     * and employee locations.
     */
    GPSTracker gpsTracker;

    ///////////////////////////////////////////VARIABLES//////////////////////////////////////////////

    public void processOrder() {

        //disable order continue button onclick action and make it unclickable
        orderContinueBtn.setEnabled(false);
        // Only the missing-comment branch below turns the button back on.
        orderContinueBtn.setClickable(false);

        //update today target numbers only if current order status is new or spot sale
        if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("NEW") || getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
            //update total number of orders for SO dashboard
            pref.edit().putString("today_orders", String.valueOf(Integer.parseInt(pref.getString("today_orders", "0")) + 1)).apply();
            //update total amount of order for SO dashboard
            pref.edit().putString("today_sale", String.valueOf(Double.parseDouble(pref.getString("today_sale", "0")) + invoiceTotalAfterTax)).apply();
            //update total number of quantities sold for SO dashboard
            pref.edit().putString("today_qty", String.valueOf(Integer.parseInt(pref.getString("today_qty", "0")) + invoiceTotalQty)).apply();
        }

        //If merchant visited status from db is equal to zero, than update today target number of visits too
        if (db.getCustomerVisited(recordArr.get(0).getCustomer_id()).equalsIgnoreCase("0")){
            //update customer visits count in preference for SO dashboard
            pref.edit().putString("today_visits", String.valueOf(Integer.parseInt(pref.getString("today_visits", "0")) + 1)).apply();
        }

        // mis-clicking prevention, using threshold of 13000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 13000L) {
            // This rejects a call made within 13000 ms of the last accepted one. mLastClickTime
            // starts at 0 and elapsedRealtime counts from boot, so the first call passes unless
            // the device booted less than 13 s earlier.
            return;
        }
        // The time is stamped only after the check passes, so the window runs from the last
        // accepted call, not from the last rejected tap.
        mLastClickTime = SystemClock.elapsedRealtime();

        //if gps locaiton tracker is enabled than execute if block of code
        if(gpsTracker.canGetLocation()) {
            //if intent is not from PJP screen than execute the block
            if(getIntent().getStringExtra("Activity") != null && !getIntent().getStringExtra("Activity").equalsIgnoreCase("PJP")) {
                //if option selected customer location is not available than execute the block
                if((recordArr.get(0).getCustomer_location().equals("0,0")) || (recordArr.get(0).getCustomer_location().equals("")) || ((recordArr.get(0).getCustomer_location().equals("0.0,0.0")))){
                    //now update current lat and lon values
                    GPSTracker gpsTracker = new GPSTracker(InvoiceActivity.this);
                    // This local tracker shadows the field. Only currentLat and currentLon come
                    // from it; the check-out and employee locations further down read the field.
                    currentLat = Double.toString(gpsTracker.getLatitude());
                    // Double.toString gives e.g. "31.5" and "74.25", which are sent below as the
                    // single location value "31.5,74.25".
                    currentLon = Double.toString(gpsTracker.getLongitude());

                    // When online, the new location goes to the server; when offline, it is
                    // written only to the local customer row. Either way this runs only when the
                    // stored location is "0,0", "0.0,0.0" or empty.
                    if (isNetworkAvailable()) {
                        try {
                            // Each value is URL-encoded as UTF-8 except licenseId, which is
                            // appended as is. URLEncoder.encode throws NullPointerException on
                            // null, so every getter used here must return a non-null string.
                            updateURL = Utils.baseURL + "updateCustomerData.php?businessname=" + URLEncoder.encode(recordArr.get(0).getCustomer_businessname(), "utf-8")
                                    + "&customername=" + URLEncoder.encode(recordArr.get(0).getCustomer_customername(), "utf-8")
                                    + "&email=" + URLEncoder.encode(recordArr.get(0).getCustomer_email(), "utf-8")
                                    + "&address=" + URLEncoder.encode(recordArr.get(0).getCustomer_address(), "utf-8")
                                    + "&subaddress=" + URLEncoder.encode(recordArr.get(0).getCustomer_subaddress(), "utf-8")
                                    + "&mobile=" + URLEncoder.encode(recordArr.get(0).getCustomer_mobile(), "utf-8")
                                    + "&cnic=" + URLEncoder.encode(recordArr.get(0).getCustomer_cnic(), "utf-8")
                                    + "&zoneid=" + URLEncoder.encode(recordArr.get(0).getCustomer_zoneid(), "utf-8")
                                    + "&location=" + URLEncoder.encode(currentLat + "," + currentLon, "utf-8")
                                    + "&typeid=" + URLEncoder.encode(recordArr.get(0).getCustomer_typeid(), "utf-8")
                                    + "&gst_no=" + URLEncoder.encode(recordArr.get(0).getCustomer_gstnumber(), "utf-8")
                                    + "&ntn_no=" + URLEncoder.encode(recordArr.get(0).getCustomer_ntnnumber(), "utf-8")
                                    + "&uid=" + URLEncoder.encode(recordArr.get(0).getCustomer_id(), "utf-8") + "&license_id=" + licenseId
                                    + "&customer_tempid=" + URLEncoder.encode(recordArr.get(0).getCustomer_tempid(), "utf-8");

                            updateMerchant(updateURL);

                        } catch (UnsupportedEncodingException e) {
                            // This cannot happen for "utf-8", a charset every Java runtime must
                            // support; the catch exists only because encode declares the
                            // exception.
                            e.printStackTrace();
                        }
                    }else {
                        //update merchant data in local db
                        if(db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(recordArr.get(0).getCustomer_id()))) {
                            // This is reached only when the customer id parses as an int and a
                            // local row already exists; otherwise the offline location is not
                            // stored. The record copies recordArr except for the new location and
                            // the fixed "", 0.0 and "offline" arguments.
                            CustomerModel obj = new CustomerModel(recordArr.get(0).getCustomer_id(), recordArr.get(0).getCustomer_businessname(), recordArr.get(0).getCustomer_customername(),
                                    recordArr.get(0).getCustomer_email(), recordArr.get(0).getCustomer_address(), recordArr.get(0).getCustomer_subaddress(),
                                    recordArr.get(0).getCustomer_mobile(), recordArr.get(0).getCustomer_cnic(), recordArr.get(0).getCustomer_zoneid(), currentLat + "," + currentLon,
                                    recordArr.get(0).getCustomer_typeid(), recordArr.get(0).getCustomer_gstnumber(), recordArr.get(0).getCustomer_ntnnumber(), "", 0.0, "offline",
                                    recordArr.get(0).getCustomer_publishtype(), recordArr.get(0).getCustomer_haveOrder(), recordArr.get(0).getCustomer_visited(),
                                    recordArr.get(0).getCustomer_haveOrderTimestamp(), recordArr.get(0).getCustomer_serial(), recordArr.get(0).getCustomer_tempid(),
                                    recordArr.get(0).getCustomer_gst_reg_value(), recordArr.get(0).getCustomer_gst_non_reg_value(), recordArr.get(0).getCustomer_advance_tax_filer_value(),
                                    recordArr.get(0).getCustomer_advance_tax_non_filer_value(), recordArr.get(0).getCustomer_gst_status(), recordArr.get(0).getCustomer_ntn_status());
                            db.updateCustomerData(obj);
                        }
                    }
                }
            }

            //first check if order with its temp id has already been posted or not
            if (!Utils.isDuplicateOrder(InvoiceActivity.this, orderTempId)) {
                //if no company ids are selected than post foc items only
                if (allSelectedCompanyIDs.size() == 0) {
                    //proceed only if a comment is selected
                    if (!selectedComment.isEmpty()) {
                        //iterate foc hash map to attach foc items to itemsOrderArr jsonarray
                        if(focHashMap.size() != 0) {
                            // This holds the company id of the previous FOC key; a summary object
                            // is appended each time it changes.
                            String tempCompanyId = "";
                            // This only ever goes from 0 to 1. It marks the first key, which
                            // always gets a summary object.
                            int number = 0;
                            for (String equipment : focHashMap.keySet()) {
                                //add a summary object whenever the item's company id differs from the previous one
                                //on the first iteration always add the summary object
                                if(number == 0){
                                    tempCompanyId = db.getCompanyIDFromItemID(equipment);
                                    //get order summary information
                                    JSONObject orderObj = new JSONObject();
                                    //For summary object work
                                    try {
                                        orderObj.put("company_id", tempCompanyId);
                                        // customer_id comes from the "id" preference, as in the
                                        // item objects and the offline save; the customer's temp
                                        // id comes from recordArr.
                                        orderObj.put("customer_id", pref.getString("id", ""));
                                        orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                        orderObj.put("emp_id", pref.getString("uid", ""));
                                        // A FOC-only order carries no amounts, payment or
                                        // discounts, so these summary fields are sent empty; only
                                        // company, customer, employee and notes are filled.
                                        orderObj.put("amount_without_discount", "");
                                        orderObj.put("amount_after_to", "");
                                        orderObj.put("amount_after_discount", "");
                                        orderObj.put("gst_net", "");
                                        orderObj.put("gst_val", "");
                                        orderObj.put("scheme_quantity", "");
                                        orderObj.put("discount_percentage", "");
                                        orderObj.put("discount_type", "");
                                        orderObj.put("sum_discount_type", "");
                                        orderObj.put("sum_discount_value", "");
                                        orderObj.put("sum_discount_total", "");
                                        orderObj.put("totalOfItemPurchasedPrice", "");
                                        orderObj.put("total_gst", "");
                                        orderObj.put("total_advance_tax", "");
                                        orderObj.put("amount_after_tax", "");
                                        orderObj.put("amountpaid", "");
                                        orderObj.put("paymentmethod", "");
                                        orderObj.put("chequebankname", "");
                                        orderObj.put("chequenumber", "");
                                        orderObj.put("depositdate", "");
                                        orderObj.put("notes", notesET.getText().toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Summaries and item objects go to separate arrays. Item
                                    // objects carry no company_id, so the JSON does not store
                                    // which summary an item belongs to.
                                    orderinvoiceArray.put(orderObj);
                                    number++;
                                }else{
                                    //proceed if last temp company id is not equal to current item company id
                                    if(!tempCompanyId.equals(db.getCompanyIDFromItemID(equipment))){
                                        tempCompanyId = db.getCompanyIDFromItemID(equipment);
                                        //get order summary information
                                        JSONObject orderObj = new JSONObject();
                                        //For summary object work
                                        try {
                                            orderObj.put("company_id", tempCompanyId);
                                            orderObj.put("customer_id", pref.getString("id", ""));
                                            orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                            orderObj.put("emp_id", pref.getString("uid", ""));
                                            orderObj.put("amount_without_discount", "");
                                            orderObj.put("amount_after_to", "");
                                            orderObj.put("amount_after_discount", "");
                                            orderObj.put("gst_net", "");
                                            orderObj.put("gst_val", "");
                                            orderObj.put("scheme_quantity", "");
                                            orderObj.put("discount_percentage", "");
                                            orderObj.put("discount_type", "");
                                            orderObj.put("sum_discount_type", "");
                                            orderObj.put("sum_discount_value", "");
                                            orderObj.put("sum_discount_total", "");
                                            orderObj.put("totalOfItemPurchasedPrice", "");
                                            orderObj.put("total_gst", "");
                                            orderObj.put("total_advance_tax", "");
                                            orderObj.put("amount_after_tax", "");
                                            orderObj.put("amountpaid", "");
                                            orderObj.put("paymentmethod", "");
                                            orderObj.put("chequebankname", "");
                                            orderObj.put("chequenumber", "");
                                            orderObj.put("depositdate", "");
                                            orderObj.put("notes", notesET.getText().toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // A key whose company matches the previous one adds only
                                        // its item object below.
                                        orderinvoiceArray.put(orderObj);
                                    }
                                }

                                // One item object is built per FOC key, whether or not that key
                                // started a new summary.
                                JSONObject obj = new JSONObject();

                                try {
                                    obj.put("item_id", equipment);
                                    obj.put("quantity_purchased", focHashMap.get(equipment));
                                    // FOC-only items take their price from the database for
                                    // businessCategoryId, not from allItemArr.
                                    obj.put("unit_price", db.getItemPrice(equipment, businessCategoryId).getItem_unit_price());
                                    obj.put("group_id", "");
                                    obj.put("customer_id", pref.getString("id", ""));
                                    obj.put("van_order_id", "");
                                    obj.put("item_purchased_price", "");
                                    // The FOC quantity doubles as the discount value, with
                                    // discount_type "FOC" and isfoc "1".
                                    obj.put("discount_value", focHashMap.get(equipment));
                                    // The markers "1565" and "1816" show in logcat which of the
                                    // two FOC builders ran.
                                    Log.e("FOC", "1565");
                                    obj.put("discount_type", "FOC");
                                    obj.put("purchased_price_after_discount", "");
                                    obj.put("discount_on_offer", "");
                                    obj.put("multiply", "");
                                    obj.put("ismultiply_offer", "");
                                    obj.put("isOffer", "");
                                    obj.put("discount_value_offer", "");
                                    obj.put("discount_type_offer", "");
                                    obj.put("purchased_price_after_discount_offer", "");
                                    obj.put("special_discount_type", "");
                                    obj.put("special_discount_value", "");
                                    obj.put("amount_after_special_discount", "");
                                    obj.put("purchased_price_after_total_disc", "");
                                    obj.put("offer_value", "");
                                    obj.put("offer_type", "");
                                    obj.put("is_gst", "");
                                    obj.put("is_advance_tax", "");
                                    obj.put("gst_percent", "");
                                    obj.put("gst_val", "");
                                    obj.put("advance_tax_percent", "");
                                    obj.put("advance_tax_val", "");
                                    obj.put("tax_price", "");
                                    obj.put("purchased_price_after_tax", "");
                                    obj.put("isfoc", "1");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                //add each json object to items order array
                                itemsOrderArr.put(obj);
                            }
                        }

                        // This also runs when focHashMap is empty. In that case the selected
                        // comment alone is posted, with empty summary and item arrays.
                        try {
                            mainObj.put("orderSummaryArray", orderinvoiceArray);
                            mainObj.put("itemsOrderArr", itemsOrderArr);
                            mainObj.put("orderDate", invoiceDateTxt.getText().toString());

                            // An empty dateTime falls back to the moment of posting.
                            if(dateTime.equals("")){
                                mainObj.put("orderDateTime", getCurrentTimeStamp());
                            }else{
                                mainObj.put("orderDateTime", dateTime);
                            }

                            mainObj.put("order_comment", selectedComment);

                            // orderDeliveryStatus must be present in the intent: getStringExtra
                            // returns null when it is missing, and the calls on it would throw
                            // NullPointerException. SPOTSALE also needs allItemArr to be
                            // non-empty, because the van order id is looked up from its first
                            // item.
                            if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                mainObj.put("van_order", db.getSpotSaleOrderID(allItemArr.get(0).getItem_id()));
                            }

                            mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                            mainObj.put("checkInTime", getIntent().getStringExtra("checkInTime"));
                            mainObj.put("checkInLocation", getIntent().getStringExtra("checkInLocation"));
                            mainObj.put("checkOutTime", getCurrentTimeStamp());
                            // This is read from the field tracker at build time as "lat,lon" built
                            // from the doubles; the same value is sent as employee_loc.
                            mainObj.put("checkOutLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                            // This is the same temp id that isDuplicateOrder checked above.
                            mainObj.put("tempId", orderTempId);
                            mainObj.put("business_category_id", businessCategoryId);
                            mainObj.put("employee_loc", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());
                            mainObj.put("order_type", "MOBILE");
                            //if device is connected to network than post the order otherwise directly save the order in local db
                            if (isNetworkAvailable()) {

                                //show progress indicator
                                indicatorLayout.setVisibility(View.VISIBLE);
                                frameAnimationOne.start();
                                selectedBusinessLayout.setEnabled(false);

                                //condition to add/update new merchant
                                if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                    // For a customer id ending in "_ct", this method posts only
                                    // the merchant. PlaceOrderArray is called only in the other
                                    // branch, and mainObj stays filled in the field.
                                    ArrayList<CustomerModel> cusModel = new ArrayList<>();
                                    // The empty list is replaced at once, and get(0) below needs a
                                    // local record for this id.
                                    cusModel = db.getCustomerRecord(recordArr.get(0).getCustomer_id());

                                    //post merchant together with its cnic image if one is attached
                                    if (db.checkIfCNICPhotoAttached(recordArr.get(0).getCustomer_id())) {
                                        //create and customer model object
                                        CustomerModel cs = new CustomerModel();
                                        // Only these fields are copied; the tax values and
                                        // statuses that the URL branch sends are not set on cs.
                                        cs.setCustomer_businessname(cusModel.get(0).getCustomer_businessname());
                                        cs.setCustomer_customername(cusModel.get(0).getCustomer_customername());
                                        cs.setCustomer_email(cusModel.get(0).getCustomer_email());
                                        cs.setCustomer_address(cusModel.get(0).getCustomer_address());
                                        cs.setCustomer_subaddress(cusModel.get(0).getCustomer_subaddress());
                                        cs.setCustomer_mobile(cusModel.get(0).getCustomer_mobile());
                                        cs.setCustomer_cnic(cusModel.get(0).getCustomer_cnic());
                                        cs.setCustomer_zoneid(cusModel.get(0).getCustomer_zoneid());
                                        cs.setCustomer_location(cusModel.get(0).getCustomer_location());
                                        cs.setCustomer_typeid(cusModel.get(0).getCustomer_typeid());
                                        cs.setCustomer_gstnumber(cusModel.get(0).getCustomer_gstnumber());
                                        cs.setCustomer_ntnnumber(cusModel.get(0).getCustomer_ntnnumber());
                                        cs.setCustomer_tempid(cusModel.get(0).getCustomer_tempid());

                                        String imageData = db.getCustomerCNICImage(cusModel.get(0).getCustomer_id());
                                        // The timer starts before the request is sent.
                                        addCustomertimer.start();
                                        postMerchant(cs, imageData);
                                    } else {
                                        //post customer information no image is attached
                                        try {
                                            // The same rules apply as for the update URL above:
                                            // every value except licenseId is UTF-8 encoded, and
                                            // none may be null.
                                            String postMerURL = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(cusModel.get(0).getCustomer_businessname(), "utf-8")
                                                    + "&customername=" + URLEncoder.encode(cusModel.get(0).getCustomer_customername(), "utf-8")
                                                    + "&email=" + URLEncoder.encode(cusModel.get(0).getCustomer_email(), "utf-8")
                                                    + "&address=" + URLEncoder.encode(cusModel.get(0).getCustomer_address(), "utf-8")
                                                    + "&subaddress=" + URLEncoder.encode(cusModel.get(0).getCustomer_subaddress(), "utf-8")
                                                    + "&mobile=" + URLEncoder.encode(cusModel.get(0).getCustomer_mobile(), "utf-8")
                                                    + "&cnic=" + URLEncoder.encode(cusModel.get(0).getCustomer_cnic(), "utf-8")
                                                    + "&zoneid=" + URLEncoder.encode(cusModel.get(0).getCustomer_zoneid(), "utf-8")
                                                    + "&location=" + URLEncoder.encode(cusModel.get(0).getCustomer_location(), "utf-8")
                                                    + "&typeid=" + URLEncoder.encode(cusModel.get(0).getCustomer_typeid(), "utf-8")
                                                    + "&gst_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_gstnumber(), "utf-8")
                                                    + "&ntn_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntnnumber(), "utf-8")
                                                    + "&gst_value=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                    + "&gst_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                    + "&advance_tax=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                    + "&advance_tax_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                    + "&gst_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_status(), "utf-8")
                                                    + "&ntn_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntn_status(), "utf-8")
                                                    + "&license_id=" + licenseId
                                                    + "&customer_tempid=" + URLEncoder.encode(cusModel.get(0).getCustomer_tempid(), "utf-8");

                                            addCustomertimer.start();
                                            addMerchant(postMerURL);

                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {

                                    //prepare preferences and sync pending images
                                    Utils.createPrefs(this);
                                    // This runs before the duplicate check and before the order is
                                    // posted.
                                    Utils.syncImages(db);

                                    //first check if order with its datetime has already been posted or not
                                    if (!Utils.isDuplicateOrderDateTime(this, mainObj.toString())) {
                                        //now post order
                                        placeOrderTimer.start();
                                        // The duplicate check receives the full serialized order,
                                        // not only its date-time.
                                        PlaceOrderArray(mainObj.toString());
                                    } else {
                                        // The message is only stored in preferences here; this
                                        // method does not show it.
                                        pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                        //redirect user to main activity
                                        Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                        // NEW_TASK combined with CLEAR_TASK empties the back
                                        // stack, so Back cannot return to this invoice after the
                                        // redirect.
                                        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        // This forwards this activity's selected company id
                                        // unchanged.
                                        viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                        startActivity(viewIntent);
                                    }
                                }
                            } else {
                                //maek visited status of merchant as true
                                db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                // In this method, only the offline paths mark the customer as
                                // visited. The full JSON is saved with status "pending", to be
                                // posted once online, as the message below says.
                                db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                                pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                // prevOrder keeps the last order saved offline as a JSON string.
                                pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                //redirect user to main activty
                                Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                startActivity(viewIntent);
                            }
                        } catch (JSONException e) {
                            // put throws JSONException only for a null key or a non-finite number.
                            e.printStackTrace();
                        }
                    } else {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Empty order cannot be posted. Please select comment.");

                        // new Handler() binds to the calling thread's Looper, so processOrder must
                        // run on a thread that has one, such as the main thread.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //hide toast after 3000ms
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000L);

                        //enable order continue button onclick action and make it clickable
                        orderContinueBtn.setEnabled(true);
                        // The button is re-enabled so the user can pick a comment and retry.
                        // mLastClickTime is already set, so a retry within 13 s of this call
                        // returns at the throttle check.
                        orderContinueBtn.setClickable(true);
                    }
                } else {
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //////////////////////////////////////////////////BRAND WISE START///////////////////////////////////////////////
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //first prepare summary object for each company
                    for (int i = 0; i <= allSelectedCompanyIDs.size(); i++) {
                        //on the last iteration attach the summary array to main object
                        if (i == allSelectedCompanyIDs.size()) {
                            // The loop runs to size inclusive, and this extra last pass only
                            // attaches the finished summary array.
                            try {
                                mainObj.put("orderSummaryArray", orderinvoiceArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            continue;
                        } else {

                            JSONObject orderObj = new JSONObject();
                            //For summary object work
                            try {
                                // Each entry holds at least three comma-separated fields: type,
                                // value and total. For "x,5,950" the summary gets x, 5 and 950.
                                String[] discTypeAndValAndAmountAfterDiscount = sumDiscountReturnArr.get(i).split(",");

                                String typeOfDiscount;
                                String discountVal;
                                // An empty secondDiscountArr sends both discount fields empty;
                                // otherwise entry i is split into type and value.
                                if (secondDiscountArr.size() != 0) {
                                    typeOfDiscount = secondDiscountArr.get(i).split(",")[0];
                                    discountVal = secondDiscountArr.get(i).split(",")[1];
                                } else {
                                    typeOfDiscount = "";
                                    discountVal = "";
                                }

                                orderObj.put("company_id", allSelectedCompanyIDs.get(i));
                                orderObj.put("customer_id", pref.getString("id", ""));

                                //add order id and customer's temp id too if order is already pushed but also updating it now
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")) {
                                    // UPDATE reuses the original order's id, customer temp id and
                                    // employee id from the intent, and records the current user as
                                    // last_updated_by.
                                    orderObj.put("order_id", getIntent().getStringExtra("order_id"));
                                    orderObj.put("customer_tempid", getIntent().getStringExtra("customer_tempid"));
                                    orderObj.put("emp_id", getIntent().getStringExtra("emp_id"));
                                    orderObj.put("last_updated_by", pref.getString("uid", ""));
                                } else {
                                    // New orders take the customer temp id from recordArr and the
                                    // current user as emp_id.
                                    orderObj.put("customer_tempid", recordArr.get(0).getCustomer_tempid());
                                    orderObj.put("emp_id", pref.getString("uid", ""));
                                }

                                // These amounts are invoice-wide totals, not per-company ones, so
                                // every company's summary gets the same values. Only
                                // scheme_quantity and the discount fields change with i.
                                orderObj.put("amount_without_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(amountAfterTO));
                                // With GST, the pre-tax amount is rebuilt by subtracting both
                                // taxes, e.g. 1180 - 170 - 10 = 1000. With zero GST the after-tax
                                // total is sent as is, even if advance tax is non-zero.
                                if (invoiceTotalGST != 0) {
                                    orderObj.put("amount_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax - invoiceTotalGST - invoiceTotalAdvanceTax));
                                } else {
                                    orderObj.put("amount_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax));
                                }
                                // Commas are stripped and the value is not reformatted, so
                                // "1,250.00" is sent as "1250.00". Entry 0 is used for every
                                // company.
                                orderObj.put("amount_after_to", totalPriceArr.get(0).replaceAll(",", ""));
                                //add activ and activ plus discount amounts
                                orderObj.put("amount_after_activ_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterActivDisc));
                                orderObj.put("amount_after_activ_plus_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterActivPlusDisc));
                                // This defaults to "0" when the preference was never written.
                                orderObj.put("gst_net", pref.getString("gst_net", "0"));
                                orderObj.put("gst_val", "");
                                orderObj.put("scheme_quantity", allSchemeQtyArr.get(i));
                                orderObj.put("discount_percentage", discountVal);
                                orderObj.put("discount_type", typeOfDiscount);
                                orderObj.put("sum_discount_type", discTypeAndValAndAmountAfterDiscount[0]);
                                orderObj.put("sum_discount_value", discTypeAndValAndAmountAfterDiscount[1]);
                                orderObj.put("sum_discount_total", discTypeAndValAndAmountAfterDiscount[2]);
                                // totalOfItemPurchasedPrice starts as "". parseDouble throws
                                // NumberFormatException on that, and the JSONException catch does
                                // not handle it, so the field must hold a number before this path
                                // runs.
                                orderObj.put("totalOfItemPurchasedPrice", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(totalOfItemPurchasedPrice)));
                                orderObj.put("total_gst", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalGST));
                                // This is sent unformatted via String.valueOf, e.g. 10.0 as
                                // "10.0", unlike the neighbouring two-decimal amounts.
                                orderObj.put("total_advance_tax", String.valueOf(invoiceTotalAdvanceTax));
                                orderObj.put("amount_after_tax", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(invoiceTotalAfterTax));
                                // The amount is sent as typed, with no parsing or formatting.
                                orderObj.put("amountpaid", paymentValueET.getText().toString());
                                orderObj.put("paymentmethod", paymentMode);
                                orderObj.put("chequebankname", selectedBank);
                                orderObj.put("chequenumber", chequeNumberValueET.getText().toString());
                                orderObj.put("depositdate", chequeDate);
                                orderObj.put("notes", notesET.getText().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            orderinvoiceArray.put(orderObj);
                        }
                    }
                    //iterate itemArr array list
                    for (int x = 0; x <= allItemArr.size(); x++) {
                        //check if iteration size is equal to itemArr size than put items order array to mainobj, thereafter the final order will be posted
                        if (x == allItemArr.size()) {
                            //iterate foc hash map and tax cal array to attach foc items to itemsOrderArr jsonarray
                            if (focHashMap.size() != 0) {
                                // This runs on the extra pass where x equals allItemArr.size(),
                                // after every regular item is already in itemsOrderArr. So FOC
                                // entries come last, and the order is posted only once the array
                                // is complete.
                                for (String equipment : focHashMap.keySet()) {
                                    //iterate tax cal array to fetch each item's tax value
                                    Log.e("taxCalArr.size()", taxCalArr.size() + "");
                                    for (int y = 0; y < taxCalArr.size(); y++) {
                                        // FOC rows in taxCalArr have "FOC" in field 6 and the item
                                        // id in field 7. One object is added per matching row, so
                                        // a key with no row adds nothing and a key with two rows
                                        // adds two.
                                        if (taxCalArr.get(y).split(",")[6].equalsIgnoreCase("FOC") && taxCalArr.get(y).split(",")[7].equalsIgnoreCase(equipment)) {
                                            JSONObject obj = new JSONObject();
                                            try {
                                                obj.put("item_id", equipment);
                                                obj.put("quantity_purchased", focHashMap.get(equipment));
                                                obj.put("unit_price", db.getItemPrice(equipment, businessCategoryId).getItem_unit_price());
                                                obj.put("group_id", "");
                                                obj.put("customer_id", pref.getString("id", ""));
                                                obj.put("van_order_id", "");
                                                obj.put("item_purchased_price", "");
                                                obj.put("discount_value", focHashMap.get(equipment));
                                                Log.e("FOC", "1816");
                                                obj.put("discount_type", "FOC");
                                                obj.put("purchased_price_after_discount", "");
                                                obj.put("discount_on_offer", "");
                                                obj.put("multiply", "");
                                                obj.put("ismultiply_offer", "");
                                                obj.put("isOffer", "");
                                                obj.put("discount_value_offer", "");
                                                obj.put("discount_type_offer", "");
                                                obj.put("purchased_price_after_discount_offer", "");
                                                obj.put("special_discount_type", "");
                                                obj.put("special_discount_value", "");
                                                obj.put("amount_after_special_discount", "");
                                                obj.put("purchased_price_after_total_disc", "");
                                                obj.put("offer_value", "");
                                                obj.put("offer_type", "");
                                                obj.put("is_gst", "");
                                                obj.put("is_advance_tax", "");
                                                // Here gst_val and purchased_price_after_tax both
                                                // take field 4, unformatted. Regular items take
                                                // gst_val from field 1 and format both values.
                                                obj.put("gst_percent", taxCalArr.get(y).split(",")[0]);
                                                obj.put("gst_val", taxCalArr.get(y).split(",")[4]);
                                                obj.put("advance_tax_percent", "");
                                                obj.put("advance_tax_val", "");
                                                obj.put("tax_price", taxCalArr.get(y).split(",")[5]);
                                                obj.put("purchased_price_after_tax", taxCalArr.get(y).split(",")[4]);
                                                obj.put("isfoc", "1");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            //add each json object to items order array
                                            itemsOrderArr.put(obj);
                                        }
                                    }
                                }
                            }
                            try {
                                mainObj.put("itemsOrderArr", itemsOrderArr);
                                mainObj.put("order_comment", selectedComment);
                                // SPOTSALE needs allItemArr to be non-empty, because its first
                                // item gives the van order id.
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                    mainObj.put("van_order", db.getSpotSaleOrderID(allItemArr.get(0).getItem_id()));
                                }
                                mainObj.put("order_status", getIntent().getStringExtra("orderDeliveryStatus"));
                                mainObj.put("checkInTime", getIntent().getStringExtra("checkInTime"));
                                mainObj.put("checkInLocation", getIntent().getStringExtra("checkInLocation"));
                                mainObj.put("checkOutTime", getCurrentTimeStamp());
                                mainObj.put("checkOutLocation", gpsTracker.getLatitude() + "," + gpsTracker.getLongitude());

                                //add order date and temp id too if order is already pushed but also updating it now
                                if (getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("UPDATE")) {
                                    // UPDATE keeps the original temp id and sale date from the
                                    // intent, but always stamps orderDateTime with the current
                                    // time and ignores dateTime.
                                    mainObj.put("tempId", getIntent().getStringExtra("tempId"));
                                    mainObj.put("orderDate", getIntent().getStringExtra("saleDate"));
                                    mainObj.put("orderDateTime", getCurrentTimeStamp());
                                } else {
                                    mainObj.put("tempId", orderTempId);
                                    mainObj.put("orderDate", invoiceDateTxt.getText().toString());

                                    if(dateTime.equals("")){
                                        mainObj.put("orderDateTime", getCurrentTimeStamp());
                                    }else{
                                        mainObj.put("orderDateTime", dateTime);
                                    }
                                }

                                mainObj.put("business_category_id", businessCategoryId);
                                mainObj.put("employee_loc", String.valueOf(gpsTracker.getLatitude()) + "," + String.valueOf(gpsTracker.getLongitude()));
                                mainObj.put("order_type", "MOBILE");

                                // This check is stricter than the one in the FOC-only path. "2G",
                                // "Not Connected" and "Not Found" all count as offline, so on 2G
                                // the order is saved as pending instead of being posted.
                                if (!Utils.getNetworkClass(this).equals("Not Connected") && !Utils.getNetworkClass(this).equals("2G")
                                        && !Utils.getNetworkClass(this).equals("Not Found")) {

                                    //show progress indicator
                                    indicatorLayout.setVisibility(View.VISIBLE);
                                    frameAnimationOne.start();
                                    selectedBusinessLayout.setEnabled(false);

                                    //condition to add/update new merchant
                                    if (recordArr.get(0).getCustomer_id().endsWith("_ct")) {
                                        // This uses the same merchant-first handling as the
                                        // FOC-only path.
                                        ArrayList<CustomerModel> cusModel = new ArrayList<>();
                                        cusModel = db.getCustomerRecord(recordArr.get(0).getCustomer_id());

                                        //post merchant together with its cnic image if one is attached
                                        if (db.checkIfCNICPhotoAttached(recordArr.get(0).getCustomer_id())) {
                                            //create and customer model object
                                            CustomerModel cs = new CustomerModel();
                                            cs.setCustomer_businessname(cusModel.get(0).getCustomer_businessname());
                                            cs.setCustomer_customername(cusModel.get(0).getCustomer_customername());
                                            cs.setCustomer_email(cusModel.get(0).getCustomer_email());
                                            cs.setCustomer_address(cusModel.get(0).getCustomer_address());
                                            cs.setCustomer_subaddress(cusModel.get(0).getCustomer_subaddress());
                                            cs.setCustomer_mobile(cusModel.get(0).getCustomer_mobile());
                                            cs.setCustomer_cnic(cusModel.get(0).getCustomer_cnic());
                                            cs.setCustomer_zoneid(cusModel.get(0).getCustomer_zoneid());
                                            cs.setCustomer_location(cusModel.get(0).getCustomer_location());
                                            cs.setCustomer_typeid(cusModel.get(0).getCustomer_typeid());
                                            cs.setCustomer_gstnumber(cusModel.get(0).getCustomer_gstnumber());
                                            cs.setCustomer_ntnnumber(cusModel.get(0).getCustomer_ntnnumber());
                                            cs.setCustomer_tempid(cusModel.get(0).getCustomer_tempid());

                                            String imageData = db.getCustomerCNICImage(cusModel.get(0).getCustomer_id());
                                            addCustomertimer.start();
                                            postMerchant(cs, imageData);
                                        } else {
                                            //post customer information no image is attached
                                            try {
                                                String postMerURL = Utils.baseURL + "addCustomerData.php?businessname=" + URLEncoder.encode(cusModel.get(0).getCustomer_businessname(), "utf-8")
                                                        + "&customername=" + URLEncoder.encode(cusModel.get(0).getCustomer_customername(), "utf-8")
                                                        + "&email=" + URLEncoder.encode(cusModel.get(0).getCustomer_email(), "utf-8")
                                                        + "&address=" + URLEncoder.encode(cusModel.get(0).getCustomer_address(), "utf-8")
                                                        + "&subaddress=" + URLEncoder.encode(cusModel.get(0).getCustomer_subaddress(), "utf-8")
                                                        + "&mobile=" + URLEncoder.encode(cusModel.get(0).getCustomer_mobile(), "utf-8")
                                                        + "&cnic=" + URLEncoder.encode(cusModel.get(0).getCustomer_cnic(), "utf-8")
                                                        + "&zoneid=" + URLEncoder.encode(cusModel.get(0).getCustomer_zoneid(), "utf-8")
                                                        + "&location=" + URLEncoder.encode(cusModel.get(0).getCustomer_location(), "utf-8")
                                                        + "&typeid=" + URLEncoder.encode(cusModel.get(0).getCustomer_typeid(), "utf-8")
                                                        + "&gst_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_gstnumber(), "utf-8")
                                                        + "&ntn_no=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntnnumber(), "utf-8")
                                                        + "&gst_value=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_reg_value(), "utf-8")
                                                        + "&gst_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_non_reg_value(), "utf-8")
                                                        + "&advance_tax=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_filer_value(), "utf-8")
                                                        + "&advance_tax_nonfiler=" + URLEncoder.encode(cusModel.get(0).getCustomer_advance_tax_non_filer_value(), "utf-8")
                                                        + "&gst_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_gst_status(), "utf-8")
                                                        + "&ntn_status=" + URLEncoder.encode(cusModel.get(0).getCustomer_ntn_status(), "utf-8")
                                                        + "&license_id=" + licenseId
                                                        + "&customer_tempid=" + URLEncoder.encode(cusModel.get(0).getCustomer_tempid(), "utf-8");

                                                addCustomertimer.start();
                                                addMerchant(postMerURL);

                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {

                                        //prepare preferences and sync pending images
                                        Utils.createPrefs(this);
                                        Utils.syncImages(db);

                                        //first check if order with its datetime has already been posted or not
                                        if (!Utils.isDuplicateOrderDateTime(this, mainObj.toString())) {
                                            //now post order
                                            placeOrderTimer.start();
                                            PlaceOrderArray(mainObj.toString());
                                        } else {
                                            pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                                            //redirect user to main activity
                                            Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                            startActivity(viewIntent);
                                        }
                                    }
                                } else {
                                    //make visited status of merchant as true
                                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                    // The order is saved with the intent's status, so an UPDATE
                                    // order is also stored as pending with status UPDATE.
                                    db.addOrder(pref.getString("id", ""), mainObj.toString(), "pending", getIntent().getStringExtra("orderDeliveryStatus"), invoiceDateTxt.getText().toString());
                                    pref.edit().putString("custom_toast_message", "Your order is saved in offline mode, please connect to the internet to post the order online.").apply();
                                    pref.edit().putString("prevOrder", mainObj.toString()).apply();
                                    //redirect user to main activty
                                    Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(viewIntent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the extra last pass reaches this point; continue ends the loop,
                            // because x then exceeds the size.
                            continue;
                        } else {
                            // Items with quantity "0" get no item object; the comparison is on the
                            // string.
                            if (!qtyArr.get(x).equalsIgnoreCase("0")) {
                                JSONObject obj = new JSONObject();
                                try {
                                    // Appending "" turns a null entry into "null", since Log.e
                                    // rejects a null message. All these lists are read at x, so
                                    // they must stay parallel to allItemArr.
                                    Log.e("discountReturnArr", discountReturnArr.get(x) + "");
                                    Log.e("discountReturnArr1", discountReturnArr1.get(x) + "");
                                    Log.e("secondDiscountReturnArr", secondDiscountReturnArr.get(x));
                                    Log.e("thirdDiscountReturnArr", thirdDiscountReturnArr.get(x));
                                    Log.e("fourthDiscountReturnArr", fourthDiscountReturnArr.get(x));
                                    // String.split drops trailing empty strings, so "a,b,," yields
                                    // two elements, not four, and each entry needs a non-empty
                                    // value at the highest index read below. Minimum element
                                    // counts used here: discountReturnArr 5, discountReturnArr1 4,
                                    // secondDiscountReturnArr and thirdDiscountReturnArr 7,
                                    // fourthDiscountReturnArr 8.
                                    String[] discountReturnArray = discountReturnArr.get(x).split(",");
                                    String[] discountReturnArray1 = discountReturnArr1.get(x).split(",");
                                    String[] offerReturnArray = offerReturnArr.get(x).split(",");
                                    String[] secondDiscountReturnArray = secondDiscountReturnArr.get(x).split(",");
                                    String[] thirdDiscountReturnArray = thirdDiscountReturnArr.get(x).split(",");
                                    String[] fourthDiscountReturnArray = fourthDiscountReturnArr.get(x).split(",");

                                    obj.put("item_id", allItemArr.get(x).getItem_id());
                                    //check if order quantity locker is on than automatic add that quantity in order
                                    if (discountReturnArray[2].equalsIgnoreCase("Qt")) {
                                        // A "Qt" entry adds the locked quantity from field 1 to
                                        // the typed one, so qty "10" with field 1 "2" sends "12".
                                        obj.put("quantity_purchased", String.valueOf(Integer.parseInt(qtyArr.get(x)) + Integer.parseInt(discountReturnArray[1])));

                                        //update spot sale stock data if isSpotSeller flag is on
                                        if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                            // Spot-sale stock is written while the JSON is being
                                            // built, before the order is posted or saved, using
                                            // the same total sent in quantity_purchased.
                                            db.updateSpotSaleStockData(allItemArr.get(x).getItem_id(), String.valueOf(Integer.parseInt(qtyArr.get(x)) + Integer.parseInt(discountReturnArray[1])));
                                        }
                                    } else {
                                        obj.put("quantity_purchased", qtyArr.get(x));

                                        //update spot sale stock data if isSpotSeller flag is on
                                        if (pref.getString("isSpotSeller", "0").equalsIgnoreCase("1") && getIntent().getStringExtra("orderDeliveryStatus").equalsIgnoreCase("SPOTSALE")) {
                                            db.updateSpotSaleStockData(allItemArr.get(x).getItem_id(), qtyArr.get(x));
                                        }
                                    }
                                    // Regular items take their price and group from allItemArr,
                                    // whereas FOC items use the database price.
                                    obj.put("unit_price", allItemArr.get(x).getItem_unit_price());
                                    obj.put("group_id", allItemArr.get(x).getItem_groupId());
                                    obj.put("customer_id", pref.getString("id", ""));
                                    //getting spot sale order id from db
                                    obj.put("van_order_id", db.getSpotSaleOrderID(allItemArr.get(x).getItem_id()));
                                    obj.put("item_purchased_price", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(discountReturnArray[0])));
                                    obj.put("discount_value", discountReturnArray1[1]);
                                    obj.put("discount_type", discountReturnArray1[2]);
                                    obj.put("purchased_price_after_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(discountReturnArray1[3])));
                                    obj.put("discount_on_offer", discountReturnArray[4]);
                                    //get multiply value of item
                                    if (allItemArr.get(x).getItem_groupId().equalsIgnoreCase("0")) {
                                        // Group "0" means the item's own id is used; otherwise the
                                        // group's primary item id is used. The item, category and
                                        // customer ids go through parseInt, so a non-numeric id,
                                        // such as one ending in "_ct", throws
                                        // NumberFormatException. Only element 3 of the result is
                                        // sent, and the quantity passed excludes any locked
                                        // quantity.
                                        obj.put("multiply", db.getDiscountValueAndType(Integer.parseInt(allItemArr.get(x).getItem_id()), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(qtyArr.get(x)), getCurrentTimeStamp())[3]);
                                    } else {
                                        String primaryItemidInGroup = db.getGroupPrimaryItemID(allItemArr.get(x).getItem_groupId());
                                        obj.put("multiply", db.getDiscountValueAndType(Integer.parseInt(primaryItemidInGroup), Integer.parseInt(businessCategoryId), Integer.parseInt(recordArr.get(0).getCustomer_id()), Integer.parseInt(qtyArr.get(x)), getCurrentTimeStamp())[3]);
                                    }

                                    obj.put("isOffer", offerReturnArray[0]);
                                    obj.put("discount_value_offer", secondDiscountReturnArray[1]);
                                    obj.put("discount_type_offer", secondDiscountReturnArray[2]);
                                    obj.put("ismultiply_offer", secondDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_on_tp", secondDiscountReturnArray[6]);
                                    obj.put("purchased_price_after_discount_offer", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(secondDiscountReturnArray[3])));
                                    obj.put("discount_value_activ", thirdDiscountReturnArray[1]);
                                    obj.put("discount_type_activ", thirdDiscountReturnArray[2]);
                                    obj.put("ismultiply_activ", thirdDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_activ_on_tp", thirdDiscountReturnArray[6]);
                                    obj.put("purchased_price_after_discount_activ", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(thirdDiscountReturnArray[3])));
                                    obj.put("discount_value_activ_plus", fourthDiscountReturnArray[1]);
                                    obj.put("discount_type_activ_plus", fourthDiscountReturnArray[2]);
                                    obj.put("ismultiply_activ_plus", fourthDiscountReturnArray[5]);
                                    obj.put("is_disc_offer_activ_plus_on_tp", fourthDiscountReturnArray[6]);
                                    obj.put("isfactor_activ_plus", fourthDiscountReturnArray[7]);
                                    obj.put("purchased_price_after_discount_activ_plus", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(fourthDiscountReturnArray[3])));

                                    obj.put("special_discount_type", "");
                                    obj.put("special_discount_value", "");
                                    // Only field 2 of the special-discount entry is sent; type and
                                    // value stay empty.
                                    obj.put("amount_after_special_discount", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(specialDiscTraversedArr.get(x).split(",")[2])));
                                    // Each totalDiscTraversedArr entry is a single number, not a
                                    // comma list.
                                    obj.put("purchased_price_after_total_disc", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(totalDiscTraversedArr.get(x))));

                                    // An offer entry with no comma yields one element, and offer
                                    // value and type are both sent as "0"; otherwise fields 1 and
                                    // 2 are read.
                                    if (offerReturnArray.length < 2) {
                                        obj.put("offer_value", "0");
                                        obj.put("offer_type", "0");
                                    } else {
                                        obj.put("offer_value", offerReturnArray[1]);
                                        obj.put("offer_type", offerReturnArray[2]);
                                    }

                                    obj.put("is_gst", isGstArr.get(x));
                                    obj.put("is_advance_tax", isAdvanceTaxArr.get(x));
                            /*
                                holds percent,gst value,advance tax percent,advance tax value, after tax price, tax price added
                             */
                                    String[] taxCalArrElements = taxCalArr.get(x).split(",");
                                    // taxCalArr is read at x like the other per-item lists; the
                                    // FOC pass above searches the same list by fields 6 and 7.
                                    obj.put("gst_percent", taxCalArrElements[0]);
                                    obj.put("gst_val", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[1])));
                                    obj.put("advance_tax_percent", taxCalArrElements[2]);
                                    obj.put("advance_tax_val", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[3])));
                                    obj.put("tax_price", taxCalArrElements[5]);
                                    obj.put("purchased_price_after_tax", new DecimalFormat(Utils.twoDecimalFormatPatternWC).format(Double.parseDouble(taxCalArrElements[4])));
                                    // This comes from the item model, unlike the fixed "1" of FOC
                                    // entries.
                                    obj.put("isfoc", allItemArr.get(x).getItem_is_foc());
                                } catch (JSONException e) {
                                    // Only JSONException is caught here. A NumberFormatException
                                    // or ArrayIndexOutOfBoundsException from the parsing above
                                    // leaves processOrder with the item array partly filled.
                                    e.printStackTrace();
                                }

                                //add each json object to items order array
                                itemsOrderArr.put(obj);
                            }
                        }
                    }
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    //////////////////////////////////////////////////BRAND WISE FINISH//////////////////////////////////////////////
                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
                }
            } else {
                // For a temp id that was already posted, nothing is built or posted, and the
                // message is stored in preferences.
                pref.edit().putString("custom_toast_message", "Unable to post duplicate order.").apply();
                //redirect user to main activty
                Intent viewIntent = new Intent(InvoiceActivity.this, MainActivity.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                viewIntent.putExtra("selectedCompanyId", getIntent().getStringExtra("selectedCompanyId"));
                startActivity(viewIntent);
            }
        }else{
            // Without location, nothing is built or posted; the button stays disabled and
            // mLastClickTime stays set.
            gpsTracker.showSettingsAlert();
        }
    }

}
////////////////////////////////////////END OF InvoiceActivity CLASS////////////////////////////////////////
