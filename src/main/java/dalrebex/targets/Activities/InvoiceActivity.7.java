package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CompanyModel;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.Models.ProductModel;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the invoice tax rows, sends SMS with sent and delivered feedback, and refreshes the local
 * customer table from server JSON.
 */
public class InvoiceActivity extends Activity implements AdapterView.OnItemClickListener{

    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();
    Button orderContinueBtn;
    ImageView homeBtn;
    DatabaseHandler db;
    ArrayList<ProductModel> allProductsArr;
    ArrayList<CompanyModel> allCompanyArr;
    ArrayList<ItemModel> allItemArr;
    ArrayList<String> taxCalArr;
    String gstPercent ,ntnPercent;
    double amountAfterTO;
    ArrayList<String> qtyArr;
    ArrayList<String> totalDiscTraversedArr;
    HashMap<String , String> focHashMap;
    ArrayList<String> discountReturnArr1;

    private class CreateView extends AsyncTask<String,Integer,Integer> {

        @Override
        protected void onPreExecute() {
            // Both buttons stay disabled while taxCalArr is being filled.
            homeBtn.setEnabled(false);
            orderContinueBtn.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The loop runs one step past the last company. That extra step (i == size) appends
            // the free-of-charge rows after every company's items.
            for(int i=0;i<=allCompanyArr.size();i++)
            {
                if(i==allCompanyArr.size())
                {
                    // after all companies: add the free-of-charge items
                    Log.e("focHashMap.size()", "" + focHashMap.size());
                    for (String key : focHashMap.keySet()) {
                        String value = focHashMap.get(key);

                        // recordArr must hold at least one customer. The type of its first entry
                        // picks the business category used to look up the item name.
                        Log.e("calculateTax", calculateTax(db.getItemName(key, db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())), value, "0", gstPercent,ntnPercent));
                        // Free-of-charge rows are priced with the map value as quantity and a
                        // discount of "0". They are tagged ",FOC," plus the item key, while
                        // regular rows carry ",0," plus the item id.
                        taxCalArr.add(calculateTax(db.getItemName(key, db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid())), value, "0", gstPercent,ntnPercent)+",FOC,"+key);
                        Log.e("taxCalArr", "" + taxCalArr);
                    }
                }
                else if(i==0)
                {
                    // The first company has nothing before it to compare with, so it is always
                    // processed.
                    for(int j=0;j<allProductsArr.size();j++)
                    {
                        if(allProductsArr.get(j).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id()))
                        {
                            if(j==0)
                            {
                                for(int k=0;k<allItemArr.size();k++)
                                {
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id()))
                                    {
                                        // Each item is read by its index k, so qtyArr,
                                        // totalDiscTraversedArr and discountReturnArr1 must follow
                                        // allItemArr's order and be at least as long. The fourth
                                        // comma field of the discount entry is added; for example,
                                        // "a,b,c,150.5" adds 150.5, and an entry with fewer fields
                                        // throws. amountAfterTO is only added to here, so it
                                        // builds on any earlier total.
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(k).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(k), qtyArr.get(k), totalDiscTraversedArr.get(k), gstPercent,ntnPercent) + ",0," + allItemArr.get(k).getItem_id());
                                    }
                                }
                            }
                            else if(j>0 && (!allProductsArr.get(j-1).getProduct_name().equals(allProductsArr.get(j).getProduct_name())))
                            {
                                for(int k=0;k<allItemArr.size();k++)
                                {
                                    if(allItemArr.get(k).getItem_productid().equals(allProductsArr.get(j).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(k).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(k), qtyArr.get(k), totalDiscTraversedArr.get(k), gstPercent,ntnPercent) + ",0," + allItemArr.get(k).getItem_id());
                                    }
                                }
                            }
                        }
                    }
                }
                else if(i>0 && (!allCompanyArr.get(i-1).getCompany_name().equals(allCompanyArr.get(i).getCompany_name())))
                {
                    for(int l=0;l<allProductsArr.size();l++)
                    {
                        if(allProductsArr.get(l).getProduct_company_id().equals(allCompanyArr.get(i).getCompany_id()))
                        {
                            if(l==0)
                            {
                                for(int m=0;m<allItemArr.size();m++)
                                {
                                    if(allItemArr.get(m).getItem_productid().equals(allProductsArr.get(l).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(m).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(m), qtyArr.get(m), totalDiscTraversedArr.get(m), gstPercent,ntnPercent) + ",0," + allItemArr.get(m).getItem_id());
                                    }
                                }
                            }
                            else if(l>0 && (!allProductsArr.get(l-1).getProduct_name().equals(allProductsArr.get(l).getProduct_name())))
                            {
                                for(int m=0;m<allItemArr.size();m++)
                                {
                                    if(allItemArr.get(m).getItem_productid().equals(allProductsArr.get(l).getProduct_id()))
                                    {
                                        amountAfterTO = amountAfterTO + Double.parseDouble(discountReturnArr1.get(m).split(",")[3]);
                                        taxCalArr.add(calculateTax(allItemArr.get(m), qtyArr.get(m), totalDiscTraversedArr.get(m), gstPercent,ntnPercent) + ",0," + allItemArr.get(m).getItem_id());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return 0;
        }
        }

    /**
     * This is an inner class, so its toasts use the activity's context. It reacts only to the sent
     * ("111") and delivered ("222") actions set by sendSMS.
     */
    public class SmsReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = intent.getAction();

                if (s.equals("111")) {

                    // The result code is set by SmsManager for this send. Codes not listed here
                    // show no toast.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS sent", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Generic failure", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "No service", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Null PDU", Toast.LENGTH_SHORT).show();
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "Radio off", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else if (s.equals("222")) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS delivered", Toast.LENGTH_SHORT).show();
                            break;
                        case Activity.RESULT_CANCELED:
                            Toast.makeText(InvoiceActivity.this.getBaseContext(), "SMS not delivered", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }

    private void sendSMS(String toPhoneNumber, String smsMessage) {

        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(smsMessage);
        PendingIntent sentPI, deliveredPI;
        String SENT = "111";
        String DELIVERED = "222";



        // The actions "111" and "222" must match the ones SmsReceiver checks. With request code 0
        // and no flags, repeated calls get back the same PendingIntent for each action.
        Intent sentIntent = new Intent(SENT);
        /*Create Pending Intents*/
        sentPI = PendingIntent.getBroadcast(this, 0,
                sentIntent, 0);

        /* Create Pending Intents*/
        Intent deliveryIntent = new Intent(DELIVERED);

        deliveredPI = PendingIntent.getBroadcast(this, 0,
                deliveryIntent, 0);

        // A message that fits in one part is sent as a plain SMS; longer ones go as a multipart
        // message.
        if (parts.size() == 1) {
            smsManager.sendTextMessage(toPhoneNumber, null, parts.get(0), sentPI, deliveredPI);
        } else {
            ArrayList<PendingIntent> sentPIntentList = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliverPIntentList = new ArrayList<PendingIntent>();
            int sizo = parts.size();

            // Every part reuses the same two PendingIntents, so SmsReceiver can get a sent and a
            // delivered broadcast for each part. Both lists must be the same size as parts.
            for (int y = 0; y < sizo; y++) {
                sentPIntentList.add(y, sentPI);
                deliverPIntentList.add(y, deliveredPI);
            }

            smsManager.sendMultipartTextMessage(toPhoneNumber, null, parts, sentPIntentList, deliverPIntentList);
        }

    }

    public class RefreshCustomerDB extends AsyncTask<JSONObject, Void, String> {

        JSONObject dataArrObj;
        JSONArray dataArr;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(JSONObject... params) {

            if(params.length>0) {
                try {
                    // 'data' must be an array of customer objects. Each one is updated if its uid
                    // is already stored and inserted otherwise.
                    dataArr = params[0].getJSONArray("data");

                    for (int i = 0; i <= dataArr.length(); i++) {
                        dataArrObj = dataArr.getJSONObject(i);

                        // uid must be numeric. A NumberFormatException is not caught by the
                        // JSONException handler below.
                        if (db.CheckIsDataAlreadyInCustomerDBorNot(Integer.parseInt(dataArrObj.getString("uid")))) {
                            // An existing customer keeps its local order flag, visit flag, order
                            // timestamp and serial; every other field comes from the server.
                            db.updateCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                    dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                    dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                    0.0, "", dataArrObj.getString("publishtype") , db.getCustomerHaveOrder(dataArrObj.getString("uid")) , db.getCustomerVisited(dataArrObj.getString("uid")) ,
                                    db.getCustomerHaveOrderTimestamp(dataArrObj.getString("uid")) , db.getCustomerSerial(dataArrObj.getString("uid")), dataArrObj.getString("customer_tempid"),
                                    dataArrObj.getString("gst_value"), dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"),
                                    dataArrObj.getString("advance_tax_nonfiler"), dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                        } else {
                            if (db.CheckIsTempIdAlreadyInOfflineCustomerDBorNot(dataArrObj.getString("customer_tempid"))) {
                                // move the offline customer's pending orders to the server id, then drop the offline record
                                ArrayList<OrderModel> pendignOrderOfOfflineCustomer = db.getPendignOrderOfOfflineCustomer(dataArrObj.getString("customer_tempid"));
                                // This loop runs up to size inclusive, so the offline record is
                                // deleted only after every pending order has been moved to the
                                // server uid. With no pending orders, the record is deleted at
                                // once.
                                for (int k = 0; k <= pendignOrderOfOfflineCustomer.size(); k++) {
                                    if (k == pendignOrderOfOfflineCustomer.size()) {
                                        db.deleteOfflineCustomerOnTempIdBasis(dataArrObj.getString("customer_tempid"));
                                    } else {
                                        db.updatePendingOrders(pendignOrderOfOfflineCustomer.get(k).getOrder_id(), dataArrObj.getString("uid"));
                                    }
                                }
                            }

                            // A non-empty temp id that is already in the customer table means the
                            // customer is stored locally, so nothing is inserted. An empty temp id
                            // always leads to an insert.
                            if(!dataArrObj.getString("customer_tempid").isEmpty() && db.CheckIsTempIdAlreadyInCustomerDBorNot(dataArrObj.getString("customer_tempid")))
                            {

                            }
                            else
                            {
                                String serialno = "";
                                if(db.getMaxCustomerSerial()!=null)
                                {
                                    // The next serial is the stored maximum plus one; for example,
                                    // "41" becomes "42". The stored value must parse as an
                                    // integer.
                                    serialno=db.getMaxCustomerSerial();
                                    serialno = String.valueOf(Integer.parseInt(serialno)+1);
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                            dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                            dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                            0.0, "", dataArrObj.getString("publishtype") , "0" , "0" ,
                                            "" , serialno, dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                                }
                                else
                                {
                                    // With no stored serial, the serial is the entry's position in
                                    // this batch plus one, so the first entry gets "1".
                                    serialno = String.valueOf(i+1);
                                    db.addCustomerData(new CustomerModel(dataArrObj.getString("uid") , dataArrObj.getString("businessname") , dataArrObj.getString("customername") , dataArrObj.getString("email") ,
                                            dataArrObj.getString("address") , dataArrObj.getString("subaddress") , dataArrObj.getString("mobile") , dataArrObj.getString("idcard") , dataArrObj.getString("zoneid") , dataArrObj.getString("location") ,
                                            dataArrObj.getString("typeid"), dataArrObj.getString("gst_no") , dataArrObj.getString("ntn_no") ,dataArrObj.getString("timestamp") ,
                                            0.0, "", dataArrObj.getString("publishtype") , "0" , "0" ,
                                            "" , serialno , dataArrObj.getString("customer_tempid"),dataArrObj.getString("gst_value"),
                                            dataArrObj.getString("gst_nonfiler"), dataArrObj.getString("advance_tax"), dataArrObj.getString("advance_tax_nonfiler"),
                                            dataArrObj.getString("gst_status"), dataArrObj.getString("ntn_status")));
                                }
                            }
                        }
                    }
                }catch (JSONException e) {
                    // Any JSONException, including one from a missing key, stops the rest of the
                    // batch, and the task still returns "Executed".
                    e.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    }
