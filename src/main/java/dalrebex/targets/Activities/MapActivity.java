/*
 * Lets the user pick an address on a map and hands it back to the screen that opened it. On
 * creation it takes a starting point from the intent's "location" extra when updating, or from the
 * device fix otherwise, and reverse-geocodes it with the platform Geocoder, showing the result in
 * a bottom bar. Panning the map restarts a 300 ms timer whose task reverse-geocodes the new camera
 * center. A picked or typed search goes to the Google geocoding web service through the shared
 * Volley queue. Both paths store the point in centerLatLng, which a tap on the bottom bar saves to
 * preferences before filling the calling screen's address field.
 */
package dalrebex.targets.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import dalrebex.targets.Adapters.PlacesAutoCompleteAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map fragment calls onMapReady once the map is loaded, and map stays null until then, so the
 * lookup started in onCreate can finish before the map exists.
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Besides blocking input, whether this dialog is showing tells a finished lookup to move the
     * camera: only lookups started while it is up animate to the result and then dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * Device fix read once in onCreate; both stay 0 when no location is available, which makes
     * myLatLng the point (0,0).
     */
    double currentLat = 0;
    double currentLon = 0;
    GoogleMap map;
    /**
     * Target of the go button, built in onMapReady from currentLat and currentLon.
     */
    LatLng myLatLng;
    GPSTracker gpsTracker;
    boolean mapCenter = false;
    String addressURL;
    /**
     * Filled from address components by makeJsonObjectRequest and reset to empty before and after
     * each response.
     */
    String areaName = "";
    String cityName = "";
    String countryName = "";
    String formattedAddress;
    /**
     * Opened in onCreate under prefName; the bottom bar tap writes the chosen point here under
     * "customerLatLng".
     */
    SharedPreferences pref;
    String prefName = "IVY_Traders";
    SharedPreferences.Editor editor;

    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    TextView titleTxt;
    AutoCompleteTextView searchBarET;
    RelativeLayout topBar;
    ImageButton backBtn;
    ImageButton goBtn;
    RelativeLayout bottomBar;
    TextView addressTxt;
    ImageView tickImg;
    ProgressBar smallPB;

    /**
     * Holds the pending 300 ms camera-change task; each camera change cancels it and stores a new
     * timer, so only the last position in a burst of moves is looked up.
     */
    Timer timer;


    Typeface helvetica35Face;
    Typeface helvetica45Face;
    /**
     * Last selected point: null until a lookup succeeds or the camera first moves, then written by
     * the camera listener, GetAddressFromLatLng and the search response, and read when the bottom
     * bar is tapped.
     */
    LatLng centerLatLng;

    /**
     * Builds the screen, wires every listener, requests the map and starts the first address
     * lookup if location and network are both available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws, so
        // these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        helvetica35Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-35-thin.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        setContentView(R.layout.activity_map);
        pref = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        // The in-layout toast stays hidden until a lookup fails or an empty search is sent; its
        // close button hides it again.
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });
        topBar = (RelativeLayout) findViewById(R.id.action_bar);
        titleTxt = (TextView) findViewById(R.id.ivy_logo);
        titleTxt.setTypeface(helvetica35Face);
        searchBarET = (AutoCompleteTextView) findViewById(R.id.search_bar);
        searchBarET.setTypeface(helvetica45Face);
        // The adapter supplies place suggestions as the user types; choosing one is handled by the
        // item click listener below.
        searchBarET.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.autocomplete_list_item));
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        goBtn = (ImageButton) findViewById(R.id.go_btn);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        addressTxt = (TextView) findViewById(R.id.street_address);
        addressTxt.setTypeface(helvetica45Face);
        tickImg = (ImageView) findViewById(R.id.tick_image);
        // The address bar stays hidden until a lookup yields an address, so it cannot be tapped
        // with no point chosen.
        bottomBar.setAlpha(0.7f);
        bottomBar.setVisibility(View.GONE);


        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so only hidepDialog closes it, which keeps the camera-move flag set
        // until the lookup finishes.
        pDialog.setCancelable(false);
        smallPB = (ProgressBar) findViewById(R.id.small_pb);
        smallPB.setVisibility(View.GONE);

        // At rest the address text sits right of the tick image; each lookup anchors it right of
        // the spinner while busy and restores this rule afterwards.
        final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) addressTxt.getLayoutParams();
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tick_image);
        addressTxt.setLayoutParams(mLayoutParams);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gpsTracker = new GPSTracker(MapActivity.this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, so the lookup below usually runs first; it skips the
        // camera while map is null, and onMapReady then centers on the centerLatLng that lookup
        // set.
        mapFragment.getMapAsync(MapActivity.this);

        // Nothing is looked up without a location fix; the tracker's settings alert is shown
        // instead.
        if (gpsTracker.canGetLocation()) {
            currentLat = gpsTracker.getLatitude();
            currentLon = gpsTracker.getLongitude();

            if (haveNetworkConnection()) {
                // An "Update" caller passes the saved point as "lat,lng"; for example "12.5,77.6"
                // splits into 12.5 and 77.6. Without a comma, or for any other caller, the device
                // fix is used.
                if (getIntent().getStringExtra("Activity").equals("Update")) {
                    if (getIntent().getStringExtra("location").contains(",")) {
                        // The dialog is shown first so that GetAddressFromLatLng, finding it
                        // showing, animates the camera to the looked-up point.
                        showpDialog();
                        GetAddressFromLatLng(Double.parseDouble(getIntent().getStringExtra("location").split(",")[0]),
                                Double.parseDouble(getIntent().getStringExtra("location").split(",")[1]));

                    } else {
                        showpDialog();
                        GetAddressFromLatLng(currentLat, currentLon);
                    }

                } else {
                    showpDialog();
                    GetAddressFromLatLng(currentLat, currentLon);
                }

            } else {
                showNoConnectionDialog();
            }


        } else {
            gpsTracker.showSettingsAlert();
        }
        // Recenters the map on the device position at zoom 17 with no bearing or tilt.
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(myLatLng)
                        .zoom(17)
                        .bearing(0)
                        .tilt(0).build();

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });

        // A chosen suggestion is geocoded forward by the web service rather than by the platform
        // Geocoder.
        searchBarET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (haveNetworkConnection()) {
                    String query = (String) parent.getItemAtPosition(position);
                    if (query != null && !query.equals("")) {
                        InputMethodManager keyboard = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.hideSoftInputFromWindow(searchBarET.getWindowToken(),
                                0);
                        // Showing the dialog before the request makes the response handler move
                        // the camera to the found place and then dismiss it.
                        showpDialog();
                        try {
                            // Encodes the text for the query string, so "Main St" becomes
                            // "Main+St"; on the exception the raw text is used.
                            query = URLEncoder.encode(query, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String secondHalf = "address=" + query;
                        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + secondHalf +
                                "&sensor=false&key=YOUR_API_KEY";
                        makeJsonObjectRequest(url);
                    } else {
                        Toast.makeText(getBaseContext(), "No Place is entered",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    showNoConnectionDialog();
                }

            }
        });
        // Returning false lets the touch continue to the view's normal handling, so focus and
        // cursor placement still work after the hint is cleared.
        searchBarET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchBarET.setHint("");
                return false;
            }
        });
        // The hint cleared on touch comes back only when the field loses focus.
        searchBarET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchBarET.setHint("Search address");
                }
            }
        });

        // The keyboard's Go action runs the same geocoding request as choosing a suggestion, but
        // with whatever text was typed.
        searchBarET.setOnEditorActionListener(new AutoCompleteTextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (haveNetworkConnection()) {
                        String query = searchBarET.getText().toString();
                        if (query != null && !query.equals("")) {
                            InputMethodManager keyboard = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            keyboard.hideSoftInputFromWindow(v.getWindowToken(),
                                    0);
                            showpDialog();
                            try {
                                query = URLEncoder.encode(query, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String secondHalf = "address=" + query;
                            String url = "https://maps.googleapis.com/maps/api/geocode/json?" + secondHalf +
                                    "&sensor=false&key=YOUR_API_KEY";
                            makeJsonObjectRequest(url);
                        } else {
                            // An empty search shows the in-layout toast after a 3000 ms delay
                            // instead of sending a request.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("No Place is entered.");
                                }
                            }, 3000);
                        }

                    } else {
                        showNoConnectionDialog();
                    }

                }

                // Returning false leaves the action for the default editor handling as well.
                return false;
            }
        });

        timer = new Timer();

        // Saves the point as "lat,lng", the same format read from the "location" extra, then
        // writes the shown address into the Add or Update screen's field depending on the
        // "Activity" extra and closes this screen.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor = pref.edit();
                editor.putString("customerLatLng",centerLatLng.latitude + "," + centerLatLng.longitude);
                // commit writes synchronously, so the value is stored before finish runs.
                editor.commit();
                if(getIntent().getStringExtra("Activity").equals("Add")) {
                    AddActivity.businessAddressET.setText(addressTxt.getText().toString());
                    finish();
                }
                if(getIntent().getStringExtra("Activity").equals("Update")) {
                    UpdateActivity.businessAddressET.setText(addressTxt.getText().toString());
                    finish();
                }
            }
        });


    }

    /**
     * Keeps the map, builds myLatLng from the device fix and centers on centerLatLng if a lookup
     * has already set it, otherwise on the device position.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        myLatLng = new LatLng(currentLat, currentLon);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.getUiSettings().setZoomControlsEnabled(false);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(centerLatLng != null ? centerLatLng : myLatLng)
                .zoom(17)
                .bearing(0)
                .tilt(0).build();

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


        // Each camera change records the new center at once, then debounces the lookup: any
        // pending timer is cancelled and a new 300 ms one is scheduled, so a drag triggers one
        // lookup after it stops.
        map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (gpsTracker.canGetLocation()) {
                    centerLatLng = map.getCameraPosition().target;
                    if (timer != null) {
                        timer.purge();
                        timer.cancel();
                    }
                    final Timer taskTimer = new Timer();
                    timer = taskTimer;
                    taskTimer.schedule(new TimerTask() {
                        public void run() {
                            // The timer task runs on the timer's own thread, so the lookup, which
                            // updates views, is posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    GetAddressFromLatLng(centerLatLng.latitude, centerLatLng.longitude);
                                    mapCenter = true;
                                }
                            });
                            // The timer is cancelled once its task has posted the lookup, which
                            // ends the timer's thread.
                            taskTimer.cancel();
                            taskTimer.cancel();
                        }
                    }, 300);

                }
            }
        });


        // The my-location layer needs fine or coarse location permission; without either, the
        // method returns with the map set up but that layer off.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);

    }

    /**
     * Reverse-geocodes one point with the platform Geocoder, asking for at most one result, and
     * returns its first address line, or "" when no line is found. getFromLocation blocks until it
     * answers. On success it shows the line, stores the point in centerLatLng and, if the map is
     * ready and the dialog is showing, animates there and dismisses the dialog.
     */
    public String GetAddressFromLatLng(double lat, double lng) {
        // Swaps the tick for the small spinner and anchors the address text beside the spinner
        // while the lookup runs.
        smallPB.setVisibility(View.VISIBLE);
        tickImg.setVisibility(View.GONE);

        final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) addressTxt.getLayoutParams();
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.small_pb);
        addressTxt.setLayoutParams(mLayoutParams);

        String addressLine0 = "";
        LatLng latLng = new LatLng(lat, lng);
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                addressLine0 = addresses.get(0).getAddressLine(0);

                // A result with no first line is treated like no result: the bar is hidden, the
                // dialog closed and the error toast shown after 3000 ms.
                if (addressLine0 == null || addressLine0.isEmpty()) {
                    bottomBar.setVisibility(View.GONE);
                    hidepDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Unable to get address. Please try again later.");
                        }
                    }, 3000);
                    smallPB.setVisibility(View.GONE);
                    tickImg.setVisibility(View.VISIBLE);
                    return "";
                }
                bottomBar.setVisibility(View.VISIBLE);
                addressTxt.setText(addressLine0);
                formattedAddress = addressLine0;
                // Storing the looked-up point makes a later tap on the bottom bar save exactly
                // this location.
                centerLatLng = latLng;

                if (map != null) {
                    // Lookups started by the camera listener run without the dialog, so they never
                    // move the camera and so never set off another camera change from here.
                    if (pDialog.isShowing()) {
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)
                                .zoom(17)
                                .bearing(0)
                                .tilt(0).build();
                        hidepDialog();
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }

                // Lookup finished: the spinner gives way to the tick and the text is anchored
                // beside the tick again.
                smallPB.setVisibility(View.GONE);
                tickImg.setVisibility(View.VISIBLE);
                mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tick_image);
                addressTxt.setLayoutParams(mLayoutParams);

            } else {
                // An empty or null result list hides the address bar so a stale address cannot be
                // confirmed.
                bottomBar.setVisibility(View.GONE);
                hidepDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Unable to get address. Please try again later.");
                    }
                }, 3000);
            }
        } catch (IOException e) {
            // Geocoder throws IOException when the lookup service cannot be reached; the user gets
            // the delayed error toast.
            e.printStackTrace();
            bottomBar.setVisibility(View.GONE);
            hidepDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Unable to get address. Please try again later.");
                }
            }, 3000);

            smallPB.setVisibility(View.GONE);
            tickImg.setVisibility(View.VISIBLE);

        }

        return addressLine0;
    }

    /**
     * Back closes the screen without saving, like the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Sends a GET to the geocoding URL through the app's Volley queue, which delivers the result
     * on the main thread. The first result gives the point and the address parts. For example
     * street_number "12", route "Main St" and locality "Springfield" produce "12, Main St,
     * Springfield" in the bar.
     */
    private void makeJsonObjectRequest(String url) {
        smallPB.setVisibility(View.VISIBLE);
        tickImg.setVisibility(View.GONE);

        final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) addressTxt.getLayoutParams();
        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.small_pb);
        addressTxt.setLayoutParams(mLayoutParams);

        // Clears the parts so a previous search cannot leak into this result.
        areaName = "";
        cityName = "";
        countryName = "";
        formattedAddress = "";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray resultArray = null;
                        try {
                            resultArray = response.getJSONArray("results");
                            // An empty "results" array makes this throw JSONException, which ends
                            // in the error toast below.
                            JSONObject resultObj = resultArray.getJSONObject(0);
                            JSONArray addressComponentArray = resultObj.getJSONArray("address_components");
                            JSONObject geometryObj = resultObj.getJSONObject("geometry");
                            JSONObject locationObj = geometryObj.getJSONObject("location");
                            String lat = locationObj.getString("lat");
                            String lng = locationObj.getString("lng");

                            LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                            for (int i = 0; i < addressComponentArray.length(); i++) {
                                JSONObject addressObj = addressComponentArray.getJSONObject(i);
                                JSONArray typeArray = addressObj.getJSONArray("types");

                                // Each component is matched by its first listed type only; street
                                // number, route and neighborhood are joined into areaName with ",
                                // " in the order they appear.
                                if (typeArray.get(0).toString().equals("street_number")) {
                                    areaName = addressObj.getString("short_name");
                                }

                                if (typeArray.get(0).toString().equals("route")) {
                                    if (areaName.length() == 0) {
                                        areaName = addressObj.getString("short_name");
                                    } else {
                                        areaName = areaName + ", " + addressObj.getString("short_name");
                                    }
                                }

                                if (typeArray.get(0).equals("neighborhood")) {
                                    if (areaName.length() == 0) {
                                        areaName = addressObj.getString("short_name");
                                    } else {
                                        areaName = areaName + ", " + addressObj.getString("short_name");
                                    }
                                }

                                if (typeArray.get(0).equals("locality")) {
                                    cityName = addressObj.getString("short_name");
                                }

                                if (typeArray.get(0).equals("country")) {
                                    countryName = addressObj.getString("long_name");

                                }

                            }
                            bottomBar.setVisibility(View.VISIBLE);
                            addressTxt.setText(areaName + ", " + cityName);
                            centerLatLng = latLng;
                            formattedAddress = areaName + ", " + cityName + ", " + countryName;
                            // The parts are cleared once shown, so the next response starts from
                            // empty strings.
                            areaName = "";
                            cityName = "";
                            countryName = "";
                            formattedAddress = "";

                            // Both search paths show the dialog before requesting, so a found
                            // place moves the camera to zoom 17 and closes the dialog.
                            if (pDialog.isShowing()) {
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(latLng)
                                        .zoom(17)
                                        .bearing(0)
                                        .tilt(0).build();
                                hidepDialog();
                                map.animateCamera
                                        (CameraUpdateFactory.newCameraPosition(cameraPosition));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hidepDialog();
                            hidepDialog();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Unable to get address. Please try again later.");
                                }
                            }, 3000);

                            smallPB.setVisibility(View.GONE);
                            tickImg.setVisibility(View.VISIBLE);
                        }

                        // Runs after both a parsed result and a parse failure, putting the tick
                        // back and anchoring the text beside it.
                        smallPB.setVisibility(View.GONE);
                        tickImg.setVisibility(View.VISIBLE);
                        final RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) addressTxt.getLayoutParams();
                        mLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tick_image);
                        addressTxt.setLayoutParams(mLayoutParams);

                    }
                }, new Response.ErrorListener() {

            // Network or HTTP failure: the dialog closes, the spinner gives way to the tick and
            // the error toast appears after 3000 ms.
            @Override
            public void onErrorResponse(VolleyError error) {
                hidepDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Unable to get address. Please try again later.");
                    }
                }, 3000);

                smallPB.setVisibility(View.GONE);
                tickImg.setVisibility(View.VISIBLE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Shows the dialog only if it is not already up, so repeated calls open a single dialog.
     */
    private void showpDialog() {
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * Dismisses only when showing; a second call does nothing.
     */
    private void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * True when any network reported with type name WIFI or MOBILE, compared ignoring case, is
     * connected; networks with other type names are not counted.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        return haveConnectedWifi || haveConnectedMobile;
    }


    /**
     * Offers to open the system settings screen; Cancel, or backing out of the dialog, just closes
     * it and leaves the map as it is.
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Please connect to internet first.");
        builder.setTitle("No Internet Connection");
        builder.setPositiveButton("Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }


}
