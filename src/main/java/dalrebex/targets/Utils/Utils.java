package dalrebex.targets.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.DeliveryModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderImagesModel;
import dalrebex.targets.Models.OrderModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers shared by the screens and receivers: the backend addresses, the number patterns,
 * the network class, the duplicate-order guards and the background uploads (pending orders, order
 * photos, location rows). Every request goes through the AppController queue.
 */
public class Utils {

    private static final String TAG = "Utils";
    private static final String PREF_NAME = "IVY_Traders";

    // Set from the licence (LicenseActivity) or from the stored prefs (createPrefs).
    public static String baseURL = "";
    public static String baseDB = "";
    public static String webViewBaseURL = "";
    // The licence registry; only handed to FirebaseDatabase.getInstance.
    public static final String licenseDB = "https://licence-registry.example";

    // Item prices and amounts: parsed back with Double.parseDouble and joined into comma lists, so
    // no grouping comma.
    public static String decimalFormatPattern = "0.00";
    // Totals: shown with grouping; every reader strips "," before parsing.
    public static String totalDecimalFormatPattern = "#,##0.00";
    public static String twoDecimalFormatPattern = "0.00";
    // "Without comma": amounts that go into the order JSON and into comma-joined lists.
    public static String twoDecimalFormatPatternWC = "0.00";

    private static final String ORDER_SYNC_TAG = "orderSyncTag";
    private static final String IMAGE_SYNC_TAG = "imageSyncTag";
    private static final String LOCATION_SYNC_TAG = "locationSyncTag";
    // No retries: a retried post could store the same order twice.
    private static final int SYNC_TIMEOUT_MS = 30000;

    private static Context appContext;
    private static SharedPreferences pref;

    // State of the running order sync. syncRun changes on every start and cancel, so answers of
    // an older run are dropped.
    private static ArrayList<OrderModel> syncQueue;
    private static int syncIndex;
    private static int syncRun;
    private static DatabaseHandler syncDb;

    private static final Set<String> imagesInFlight = new HashSet<>();
    private static final Set<String> deliveriesInFlight = new HashSet<>();
    private static boolean locationUploading;

    /**
     * Keeps the application context and the app's prefs for the helpers below, and restores the
     * licence values (base_url, db_name, webview_base_url) that LicenseActivity stored.
     */
    public static void createPrefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext != app) {
            // Another application instance: uploads of the previous one will never answer.
            imagesInFlight.clear();
            locationUploading = false;
        }
        appContext = app;
        pref = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (!pref.getString("base_url", "").isEmpty()) {
            baseURL = pref.getString("base_url", "");
        }
        if (!pref.getString("db_name", "").isEmpty()) {
            baseDB = pref.getString("db_name", "");
        }
        if (!pref.getString("webview_base_url", "").isEmpty()) {
            webViewBaseURL = pref.getString("webview_base_url", "");
        }
    }

    /**
     * The customer id for DatabaseHandler's discount lookups. A customer added offline (id ending
     * "_ct") is not on the server yet, so it has no customer-specific rows: -1 matches none, and
     * the lookups take its category's rows.
     */
    public static int discountCustomerId(String customerId) {
        return customerId.endsWith("_ct") ? -1 : Integer.parseInt(customerId);
    }

    private static Context context() {
        if (appContext == null && AppController.getInstance() != null) {
            createPrefs(AppController.getInstance());
        }
        return appContext;
    }

    private static SharedPreferences prefs() {
        if (pref == null) {
            context();
        }
        return pref;
    }

    /**
     * "wifi" (also ethernet), "2G", "3G", "4G" (LTE and newer), "Not Connected" without an active
     * connection, "Not Found" for anything else.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "Not Connected";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "Not Found";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return "4G";
            default:
                return "Not Found";
        }
    }

    /**
     * True when an order with this temp id was already handed on: it is the last order posted or
     * saved (pref prevOrder), or it waits in the orders table.
     */
    public static boolean isDuplicateOrder(Context context, String orderTempId) {
        if (TextUtils.isEmpty(orderTempId)) {
            return false;
        }
        String prevOrder = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("prevOrder", "");
        if (orderTempId.equals(jsonValue(prevOrder, "tempId"))) {
            return true;
        }
        for (OrderModel order : new DatabaseHandler(context).getOrders()) {
            if (orderTempId.equals(jsonValue(order.getOrder_string(), "tempId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the order repeats the last one posted or saved (pref prevOrder): the same text, or
     * the same orderDateTime for the same customer.
     */
    public static boolean isDuplicateOrderDateTime(Context context, String orderJson) {
        String prevOrder = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("prevOrder", "");
        if (prevOrder.isEmpty() || orderJson == null) {
            return false;
        }
        if (prevOrder.equals(orderJson)) {
            return true;
        }
        try {
            JSONObject prevObj = new JSONObject(prevOrder);
            JSONObject newObj = new JSONObject(orderJson);
            String dateTime = newObj.optString("orderDateTime", "");
            return !dateTime.isEmpty() && dateTime.equals(prevObj.optString("orderDateTime", ""))
                    && orderCustomerId(newObj).equals(orderCustomerId(prevObj));
        } catch (JSONException e) {
            return false;
        }
    }

    private static String jsonValue(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    // A survey carries customer_id at the top; an order in its first summary.
    private static String orderCustomerId(JSONObject order) {
        if (order.has("customer_id")) {
            return order.optString("customer_id", "");
        }
        JSONArray summaries = order.optJSONArray("orderSummaryArray");
        if (summaries != null && summaries.optJSONObject(0) != null) {
            return summaries.optJSONObject(0).optString("customer_id", "");
        }
        return "";
    }

    /**
     * Uploads every stored order photo (uploadOrderImage.php) and deletes each row the server
     * accepted. A photo already on its way is not sent twice. When the last upload has answered,
     * the local broadcast "orderSyncing" tells the unsynced-orders screen.
     */
    public static void syncImages(final DatabaseHandler db) {
        AppController app = AppController.getInstance();
        if (db == null || app == null) {
            return;
        }
        for (final OrderImagesModel photo : db.getPhoto()) {
            final String photoId = photo.getOrderImageID();
            if (!imagesInFlight.add(photoId)) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            params.put("image_name", nonNull(photo.getOrderImageName()));
            params.put("order_image", nonNull(photo.getOrderImageString()));
            params.put("customer_id", nonNull(photo.getOrderImageCustomerId()));
            params.put("image_timestamp", nonNull(photo.getOrderImageTimestamp()));
            app.addToRequestQueue(postForm(baseURL + "uploadOrderImage.php", params, IMAGE_SYNC_TAG,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if ("1".equals(jsonValue(response, "type"))) {
                                db.deletePhoto(photoId);
                            }
                            imageAnswered(photoId);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            imageAnswered(photoId);
                        }
                    }));
        }
    }

    // The last upload to answer tells the unsynced-orders screen.
    private static void imageAnswered(String photoId) {
        imagesInFlight.remove(photoId);
        if (imagesInFlight.isEmpty()) {
            broadcastOrderSync();
        }
    }

    /**
     * Posts the stored location rows as one JSON array (LocationModel's Gson names) in form field
     * arrPoints to postArrLocation.php; on success the sent uid range is deleted.
     */
    public static void UpdateLocationArr(final DatabaseHandler db) {
        AppController app = AppController.getInstance();
        if (db == null || app == null || locationUploading) {
            return;
        }
        ArrayList<LocationModel> rows = db.getLocationData();
        long from = Long.MAX_VALUE, to = Long.MIN_VALUE;
        for (LocationModel row : rows) {
            try {
                long uid = Long.parseLong(row.getLocationId());
                from = Math.min(from, uid);
                to = Math.max(to, uid);
            } catch (NumberFormatException e) {
                Log.e(TAG, "location row without a numeric uid: " + row.getLocationId());
            }
        }
        if (rows.isEmpty() || from > to) {
            return;
        }
        final String fromUid = String.valueOf(from), toUid = String.valueOf(to);
        Map<String, String> params = new HashMap<>();
        params.put("arrPoints", new Gson().toJson(rows));
        locationUploading = true;
        app.addToRequestQueue(postForm(baseURL + "postArrLocation.php", params, LOCATION_SYNC_TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        locationUploading = false;
                        if ("1".equals(jsonValue(response, "type"))) {
                            db.deleteLocations(fromUid, toUid);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        locationUploading = false;
                    }
                }));
    }

    /**
     * Posts the pending orders one after another: postArrOrder.php (SURVEY rows: postFormData.php),
     * form field arrPoints. An order of an offline customer ("_ct") first gets that customer
     * created through addCustomerData.php; its pending orders are then re-pointed to the new id and
     * the offline record is dropped. A posted order leaves the table. Each change is announced with
     * the local broadcast "orderSyncing"; pref orderSync becomes "end" when the run is over, also
     * when it fails. The deliveries stored while offline (DeliverOrderDetailActivity) are sent
     * alongside, see syncDeliveries.
     */
    public static void SyncOrders(ArrayList<OrderModel> pendingOrders, boolean online, DatabaseHandler db) {
        syncRun++;
        AppController app = AppController.getInstance();
        if (app != null) {
            app.cancelPendingRequests(ORDER_SYNC_TAG);
        }
        // Cancelled requests report nothing: their deliveries may be sent again.
        deliveriesInFlight.clear();
        if (!online || app == null || db == null) {
            endOrderSync();
            return;
        }
        syncDeliveries(db);
        if (pendingOrders == null || pendingOrders.isEmpty()) {
            endOrderSync();
            return;
        }
        prefs().edit().putString("orderSync", "start").apply();
        syncQueue = new ArrayList<>(pendingOrders);
        syncIndex = 0;
        syncDb = db;
        syncNextOrder(syncRun);
    }

    /**
     * Stops the running order sync: its requests are cancelled and pref orderSync becomes "end".
     * The orders and deliveries not yet sent stay pending.
     */
    public static void cancelOrderSync() {
        syncRun++;
        if (AppController.getInstance() != null) {
            AppController.getInstance().cancelPendingRequests(ORDER_SYNC_TAG);
        }
        deliveriesInFlight.clear();
        syncQueue = null;
        syncDb = null;
        if (prefs() != null) {
            prefs().edit().putString("orderSync", "end").apply();
        }
    }

    private static void syncNextOrder(int run) {
        if (run != syncRun || syncQueue == null) {
            return;
        }
        if (syncIndex >= syncQueue.size()) {
            endOrderSync();
            return;
        }
        OrderModel order = syncQueue.get(syncIndex);
        String customerId = order.getOrder_business_id();
        if (customerId != null && customerId.endsWith("_ct")) {
            postOfflineCustomer(order, run);
        } else {
            postOrder(order, run);
        }
    }

    private static void postOfflineCustomer(final OrderModel order, final int run) {
        final String offlineId = order.getOrder_business_id();
        ArrayList<CustomerModel> records = syncDb.getCustomerRecord(offlineId);
        if (records.isEmpty()) {
            // Nothing to create the customer from: the order stays pending.
            syncIndex++;
            syncNextOrder(run);
            return;
        }
        CustomerModel customer = records.get(0);
        Map<String, String> params = new HashMap<>();
        params.put("businessname", nonNull(customer.getCustomer_businessname()));
        params.put("customername", nonNull(customer.getCustomer_customername()));
        params.put("email", nonNull(customer.getCustomer_email()));
        params.put("address", nonNull(customer.getCustomer_address()));
        params.put("subaddress", nonNull(customer.getCustomer_subaddress()));
        params.put("mobile", nonNull(customer.getCustomer_mobile()));
        params.put("cnic", nonNull(customer.getCustomer_cnic()));
        params.put("zoneid", nonNull(customer.getCustomer_zoneid()));
        params.put("location", nonNull(customer.getCustomer_location()));
        params.put("typeid", nonNull(customer.getCustomer_typeid()));
        params.put("gst_no", nonNull(customer.getCustomer_gstnumber()));
        params.put("ntn_no", nonNull(customer.getCustomer_ntnnumber()));
        params.put("gst_value", nonNull(customer.getCustomer_gst_reg_value()));
        params.put("gst_nonfiler", nonNull(customer.getCustomer_gst_non_reg_value()));
        params.put("advance_tax", nonNull(customer.getCustomer_advance_tax_filer_value()));
        params.put("advance_tax_nonfiler", nonNull(customer.getCustomer_advance_tax_non_filer_value()));
        params.put("gst_status", nonNull(customer.getCustomer_gst_status()));
        params.put("ntn_status", nonNull(customer.getCustomer_ntn_status()));
        params.put("license_id", prefs().getString("license_id", ""));
        params.put("customer_tempid", nonNull(customer.getCustomer_tempid()));
        if (syncDb.checkIfCNICPhotoAttached(offlineId)) {
            params.put("cnic_front", syncDb.getCustomerCNICImage(offlineId));
        }
        AppController.getInstance().addToRequestQueue(postForm(baseURL + "addCustomerData.php", params, ORDER_SYNC_TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (run != syncRun || syncQueue == null) {
                            return;
                        }
                        if (!"1".equals(jsonValue(response, "type")) || jsonValue(response, "data").isEmpty()) {
                            // Refused: this customer's order stays pending, the others go on.
                            syncIndex++;
                            syncNextOrder(run);
                            return;
                        }
                        String newId = jsonValue(response, "data");
                        repointOrders(offlineId, newId);
                        syncDb.deleteOfflineCustomer(offlineId);
                        if (offlineId.equals(prefs().getString("id", ""))) {
                            prefs().edit().putString("id", newId).apply();
                        }
                        broadcastOrderSync();
                        postOrder(syncQueue.get(syncIndex), run);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (run == syncRun) {
                            endOrderSync();
                        }
                    }
                }));
    }

    // Moves every pending order of the offline customer, in the table and in the running queue,
    // to the server id; the JSON's "customer_id" values change with it.
    private static void repointOrders(String offlineId, String newId) {
        for (OrderModel order : syncDb.getPendignOrderOfOfflineCustomer(offlineId)) {
            syncDb.updateOrder(order.getOrder_id(), newId, repointJson(order.getOrder_string(), offlineId, newId),
                    order.getOrder_poststatus(), order.getOrder_deliverystatus());
        }
        for (OrderModel order : syncQueue) {
            if (offlineId.equals(order.getOrder_business_id())) {
                order.setOrder_business_id(newId);
                order.setOrder_string(repointJson(order.getOrder_string(), offlineId, newId));
            }
        }
    }

    private static String repointJson(String json, String offlineId, String newId) {
        return json == null ? "" : json.replace("\"customer_id\":\"" + offlineId + "\"", "\"customer_id\":\"" + newId + "\"");
    }

    private static void postOrder(final OrderModel order, final int run) {
        String endpoint = "SURVEY".equalsIgnoreCase(order.getOrder_deliverystatus()) ? "postFormData.php" : "postArrOrder.php";
        Map<String, String> params = new HashMap<>();
        params.put("arrPoints", nonNull(order.getOrder_string()));
        AppController.getInstance().addToRequestQueue(postForm(baseURL + endpoint, params, ORDER_SYNC_TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (run != syncRun || syncQueue == null) {
                            return;
                        }
                        if ("1".equalsIgnoreCase(jsonValue(response, "type"))
                                || "inserted Data".equals(jsonValue(response, "message"))) {
                            syncDb.deleteOrder(order.getOrder_id());
                            broadcastOrderSync();
                        }
                        syncIndex++;
                        syncNextOrder(run);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (run == syncRun) {
                            endOrderSync();
                        }
                    }
                }));
    }

    /**
     * Sends the pending deliveries (db.getPendingDeliveries) as DeliverOrderDetailActivity does
     * online: a delivery with changed quantities ("pending"/"UPDATE") is first re-posted to
     * postArrOrder.php (row becomes "sent"/"UPDATE"), then updateOrder.php closes the order with
     * its payment (row becomes "sent"/"DELIVERED"). A failed step leaves the row for the next sync.
     */
    private static void syncDeliveries(DatabaseHandler db) {
        for (DeliveryModel delivery : db.getPendingDeliveries()) {
            if (deliveriesInFlight.add(delivery.getDelivery_id())) {
                if ("pending".equals(delivery.getDelivery_poststatus()) && "UPDATE".equals(delivery.getDelivery_deliverystatus())) {
                    postDeliveryUpdate(db, delivery);
                } else {
                    closeDelivery(db, delivery);
                }
            }
        }
    }

    private static void postDeliveryUpdate(final DatabaseHandler db, final DeliveryModel delivery) {
        Map<String, String> params = new HashMap<>();
        params.put("arrPoints", nonNull(delivery.getDelivery_string()));
        AppController.getInstance().addToRequestQueue(postForm(baseURL + "postArrOrder.php", params, ORDER_SYNC_TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if ("1".equals(jsonValue(response, "type"))) {
                            db.updateDelivery(delivery.getDelivery_id(), delivery.getDelivery_business_id(),
                                    delivery.getDelivery_string(), "sent", "UPDATE");
                            broadcastOrderSync();
                            closeDelivery(db, delivery);
                        } else {
                            deliveriesInFlight.remove(delivery.getDelivery_id());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        deliveriesInFlight.remove(delivery.getDelivery_id());
                    }
                }));
    }

    private static void closeDelivery(final DatabaseHandler db, final DeliveryModel delivery) {
        String url;
        try {
            url = baseURL + "updateOrder.php?orderid=" + delivery.getDelivery_id()
                    + "&orderstatus=DELIVERED&amountpaid=" + URLEncoder.encode(nonNull(delivery.getDelivery_paymentValue()), "utf-8")
                    + "&paymentmethod=" + URLEncoder.encode(nonNull(delivery.getDelivery_paymentMode()), "utf-8")
                    + "&chequebankname=" + URLEncoder.encode(nonNull(delivery.getDelivery_chequebankname()), "utf-8")
                    + "&chequenumber=" + URLEncoder.encode(nonNull(delivery.getDelivery_chequenumber()), "utf-8")
                    + "&depositdate=" + URLEncoder.encode(nonNull(delivery.getDelivery_depositdate()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            deliveriesInFlight.remove(delivery.getDelivery_id());
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                deliveriesInFlight.remove(delivery.getDelivery_id());
                if ("data updated".equals(jsonValue(response, "message"))) {
                    db.updateDelivery(delivery.getDelivery_id(), delivery.getDelivery_business_id(),
                            delivery.getDelivery_string(), "sent", "DELIVERED");
                    broadcastOrderSync();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliveriesInFlight.remove(delivery.getDelivery_id());
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(SYNC_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(ORDER_SYNC_TAG);
        AppController.getInstance().addToRequestQueue(request);
    }

    private static void endOrderSync() {
        syncQueue = null;
        syncDb = null;
        if (prefs() != null) {
            prefs().edit().putString("orderSync", "end").apply();
        }
        broadcastOrderSync();
    }

    private static void broadcastOrderSync() {
        if (context() != null) {
            LocalBroadcastManager.getInstance(context()).sendBroadcast(new Intent("orderSyncing"));
        }
    }

    private static StringRequest postForm(String url, final Map<String, String> params, String tag,
                                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(SYNC_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(tag);
        return request;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
