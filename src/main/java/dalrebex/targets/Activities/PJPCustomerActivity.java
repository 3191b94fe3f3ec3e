/*
 * Lists the customers of one zone and customer type fetched from the server, and opens the order
 * screen for the tapped customer. onCreate reads the licence and employee ids from shared
 * preferences and the zone and type ids from the launching intent. It then builds the query URL
 * and calls GetPjpCustomerData, whose Volley callbacks fill customerArr and attach the list
 * adapter. A tap first records a location entry in the local database through updateLocation.
 * Then, only if the GPS tracker reports a usable location, it stores the row's tag as the selected
 * customer id and starts OrderActivity with the customer, a check-in time and a check-in position.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import dalrebex.targets.Adapters.CustomListAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.LocationModel;
import dalrebex.targets.Models.OrderModel;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;
import dalrebex.targets.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PJPCustomerActivity extends Activity{
    LinearLayout backBtn;
    SharedPreferences pref;
    /**
     * Name of the private preferences file; PreviousOrdersActivity opens a file of the same name
     * and reads the "id" key written by the click handler here.
     */
    String prefName = "IVY_Traders";
    String licenseId = "";
    String empId = "";
    ListView merchantsList;
    CustomListAdapter CLAdapter;
    /**
     * Filled in response order by GetPjpCustomerData; list positions index straight into it
     * because the adapter is built from this same list.
     */
    ArrayList<CustomerModel> customerArr;
    FrameLayout animLayout;
    ImageView animImg;
    AnimationDrawable frameAnimation;
    DatabaseHandler db;
    String PjpCustomerDataURL = "";
    String zoneid = "", typeid = "";
    TextView pjpZoneNameTxt;
    /**
     * Replaced by a fresh instance on every updateLocation call, so the click handler's
     * canGetLocation check and check-in coordinates come from the tracker made just before.
     */
    GPSTracker gpsTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_pjp_customer);

        gpsTracker = new GPSTracker(this);

        pref = getSharedPreferences(prefName, MODE_PRIVATE);
        db = new DatabaseHandler(this);

        // Both default to empty strings when absent and are sent as query parameters in the
        // customer request.
        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        pjpZoneNameTxt = (TextView) findViewById(R.id.pjp_zone_name_txt);
        pjpZoneNameTxt.setText(getIntent().getStringExtra("zonename"));

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        animLayout = (FrameLayout) findViewById(R.id.anim_layout);
        animImg = (ImageView) findViewById(R.id.anim_img);
        // The progress overlay's frame animation comes from the image background and stays hidden
        // until a fetch starts.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();
        animLayout.setVisibility(View.GONE);

        merchantsList = (ListView) findViewById(R.id.merchants_list);
        merchantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs before the GPS check, so a location row is stored even when the order
                // screen is not opened.
                updateLocation();

                if(gpsTracker.canGetLocation()) {
                    // Stores the tapped row's tag under "id", which PreviousOrdersActivity uses to
                    // load the customer record; the tag must be non-null or toString throws.
                    pref.edit().putString("id", "" + view.getTag().toString()).apply();

                    Intent intent = new Intent(PJPCustomerActivity.this, OrderActivity.class);
                    // Takes the first stored company, so at least one company record must exist
                    // locally or get(0) throws.
                    intent.putExtra("selectedCompanyId", db.getAllCompanyRecord().get(0).getCompany_id());
                    intent.putExtra("orderDeliveryStatus", "NEW");
                    intent.putExtra("Activity", "PJP");
                    intent.putExtra("customer", customerArr.get(position));
                    intent.putExtra("checkInTime", getCurrentTimeStamp());
                    // Sent as "latitude,longitude" text built from the two doubles.
                    intent.putExtra("checkInLocation", String.valueOf(gpsTracker.getLatitude())+","+String.valueOf(gpsTracker.getLongitude()));
                    startActivity(intent);
                }else{
                    gpsTracker.showSettingsAlert();
                }
            }
        });

        // A missing extra is null and becomes the text "null" when concatenated into the URL
        // below.
        zoneid = getIntent().getStringExtra("zoneid");
        typeid = getIntent().getStringExtra("typeid");

        if(isNetworkAvailable()) {
            // The current time in milliseconds is appended, so each request URL differs from the
            // previous one.
            PjpCustomerDataURL = Utils.baseURL + "getCustomersData.php?zoneid=" + zoneid + "&typeid=" + typeid + "&empid=" + empId + "&license_id=" + licenseId+"&timeinmillis="+System.currentTimeMillis();
            GetPjpCustomerData(PjpCustomerDataURL);
        }else{
            Toast.makeText(PJPCustomerActivity.this, "You are not connected to internet. Please check your internet and try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network exists and reports connected; it gates the initial fetch
     * and tags each location row ONLINE or OFFLINE.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds one LocationModel snapshot of the employee id, coordinates, network and GPS state,
     * battery, distance and time, and hands it to db.addLocation; this method makes no network
     * call itself.
     */
    public void updateLocation(){
        gpsTracker = new GPSTracker(PJPCustomerActivity.this);
        LocationModel locationModel = new LocationModel();
        locationModel.setLocationEmpID(pref.getString("uid", ""));
        locationModel.setLocationLocDetail(gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
        // Speed is always recorded as "0" for these tap-time entries.
        locationModel.setLocationSpeed("0");

        if(isNetworkAvailable()){
            locationModel.setLocationStatus("ONLINE");
        }else{
            locationModel.setLocationStatus("OFFLINE");
        }

        if(gpsTracker.canGetLocation()){
            locationModel.setGpsStatus("1");
        }else{
            locationModel.setGpsStatus("0");
        }

        // Stays 0 below Lollipop, where the capacity property is not read, so those devices record
        // "0%".
        int batLevel = 0;
        BatteryManager bm = (BatteryManager)getSystemService(BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        locationModel.setLocationBattery(batLevel+"%");
        // Reads a static counter on the location service class, so the value is whatever that
        // class last stored.
        locationModel.setLocationDistCovered(String.valueOf(LocationUpdateServiceNew.distanceCovered));
        locationModel.setLocationTimestamp(getCurrentTimeStamp());

        db.addLocation(locationModel);
    }

    /**
     * Shows the progress overlay and replaces customerArr before queueing, so a repeated call
     * discards earlier results; every callback path below must hide the overlay again.
     */
    public void GetPjpCustomerData(String url){
        Log.e("GetPjpCustomerData URL", url);
        animLayout.setVisibility(View.VISIBLE);
        frameAnimation.start();
        customerArr = new ArrayList<>();

        JsonObjectRequest jObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                try {
                    // The response must hold a "data" array; a missing key throws JSONException
                    // and lands in the catch below.
                    JSONArray jsonArray = response.getJSONArray("data");
                    if (jsonArray.length() == 0) {
                        animLayout.setVisibility(View.GONE);
                        frameAnimation.stop();
                        Toast.makeText(PJPCustomerActivity.this, "Customers not found in this sector.", Toast.LENGTH_LONG).show();
                    } else {
                        // Runs one step past the last index: steps 0 to n-1 parse customers, and
                        // the extra step n hides the overlay and attaches the adapter. For
                        // example, 3 customers give parsing steps 0, 1 and 2, and step 3 builds
                        // the list.
                        for (int i = 0; i <= jsonArray.length(); i++) {
                            if (i == jsonArray.length()) {
                                animLayout.setVisibility(View.GONE);
                                frameAnimation.stop();
                                ArrayList<OrderModel> orderModelArr = new ArrayList<>();
                                // An empty order list is passed, so the adapter gets customers
                                // only.
                                CLAdapter = new CustomListAdapter(PJPCustomerActivity.this, customerArr, orderModelArr, db);
                                merchantsList.setAdapter(CLAdapter);
                            } else {
                                JSONObject jObj = jsonArray.getJSONObject(i);
                                // Every listed key must exist in each object, or getString throws
                                // on the first missing one and aborts the whole list;
                                // String.valueOf(i+1) gives each customer its 1-based place in the
                                // response.
                                CustomerModel customerModel = new CustomerModel(
                                        jObj.getString("uid"),
                                        jObj.getString("businessname"),
                                        jObj.getString("customername"),
                                        jObj.getString("email"),
                                        jObj.getString("address"),
                                        jObj.getString("subaddress"),
                                        jObj.getString("mobile"),
                                        jObj.getString("idcard"),
                                        jObj.getString("zoneid"),
                                        jObj.getString("location"),
                                        jObj.getString("typeid"),
                                        jObj.getString("gst_no"),
                                        jObj.getString("ntn_no"),
                                        jObj.getString("timestamp"),
                                        0.0,
                                        "",
                                        jObj.getString("publishtype"),
                                        "0",
                                        "0","",
                                        String.valueOf(i+1),
                                        jObj.getString("customer_tempid"),
                                        jObj.getString("gst_value"),
                                        jObj.getString("gst_nonfiler"),
                                        jObj.getString("advance_tax"),
                                        jObj.getString("advance_tax_nonfiler"),
                                        jObj.getString("gst_status"),
                                        jObj.getString("ntn_status")
                                );
                                customerArr.add(customerModel);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Customers parsed before the failure stay in customerArr, but no adapter is
                    // set on this path.
                    e.printStackTrace();
                    animLayout.setVisibility(View.GONE);
                    frameAnimation.stop();
                    Toast.makeText(PJPCustomerActivity.this, "Some values are missing. Please contact your manager.", Toast.LENGTH_LONG).show();
                    Log.e("catch", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stays empty when the error matches none of the checked types, and the toast then
                // shows empty text.
                String message = "";
                if (error instanceof NetworkError) {
                    message = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof ServerError) {
                    message = "The server could not be found. Please try again after some time!!";
                } else if (error instanceof AuthFailureError) {
                    message = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof ParseError) {
                    message = "Some values are missing. Please contact your manager.";
                } else if (error instanceof NoConnectionError) {
                    message = "Cannot connect to Internet. Please check your connection!";
                } else if (error instanceof TimeoutError) {
                    message = "Connection TimeOut! Please check your internet connection.";
                }
                animLayout.setVisibility(View.GONE);
                frameAnimation.stop();
                Toast.makeText(PJPCustomerActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

        // Queued on the app-wide request queue; the two listeners above receive the result later.
        AppController.getInstance().addToRequestQueue(jObjRequest);
    }

    /**
     * Formats the current moment in the default time zone as "yyyy-MM-dd HH:mm:ss", a 19-character
     * string, or returns null if formatting throws; it supplies both check-in times and location
     * rows.
     */
    public static String getCurrentTimeStamp() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date()); // Find todays date
            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
