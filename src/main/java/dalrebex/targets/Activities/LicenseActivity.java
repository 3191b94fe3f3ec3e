/*
 * Asks for a license id and looks it up in a Firebase Realtime Database keyed by license id. For
 * an active license, it stores the returned base URL, database name and web view URL in shared
 * preferences and in static Utils fields, then opens SignInActivity. The Continue button checks
 * the input locally and checks connectivity. It then locks the input and runs a frame animation
 * until a database listener answers. Each rejection unlocks the input and shows a banner that
 * hides itself after three seconds. GetLicense does a similar check over HTTP with Volley against
 * a JSON response.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dalrebex.targets.AppController;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseActivity extends Activity {
    EditText licenseET;
    TextView newUserTxt;
    Button continueBtn;
    ImageView animImg;
    RelativeLayout mainLayout;
    RelativeLayout indicatorLayout;
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    TextView registerHereTxt;
    TextView contactUsTxt;
    TextView urlTxt;
    AnimationDrawable frameAnimation;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Root of the database instance named by Utils.licenseDB. Each child key is one license id.
     */
    DatabaseReference licenseDB;

    Typeface helvetica25Face;
    Typeface helvetica45Face;
    Typeface helvetica65Face;
    Typeface helvetica46Face;

    /**
     * Starts empty. GetLicense sends its follow-up requests to this value.
     */
    String licenseURL = "";
    /**
     * Holds the entered text only after validation passes. It is used as the child key for both
     * lookups.
     */
    String license = "";
    String type = "";
    String prefName = "IVY_Traders";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.pref = getSharedPreferences(prefName, 0);
        licenseDB = FirebaseDatabase.getInstance(Utils.licenseDB).getReference();

        //Fonts
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica46Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-46-light-italic.otf");

        setContentView(R.layout.activity_license);

        indicatorLayout = (RelativeLayout)findViewById(R.id.indicator_layout);
        indicatorLayout.setVisibility(View.GONE);
        animImg = (ImageView)findViewById(R.id.anim_img);
        // The background is set to the animation drawable first, so getBackground returns an
        // AnimationDrawable and the cast on the next line succeeds.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        mainLayout = (RelativeLayout)findViewById(R.id.main_layout);

        licenseET = (EditText)findViewById(R.id.license_et);
        licenseET.setTypeface(helvetica25Face);

        //toast
        toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView)findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = (ImageButton)findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastLayout.getVisibility() == View.VISIBLE){
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        // Tapping empty space on the screen closes the soft keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        newUserTxt = (TextView)findViewById(R.id.new_user_txt);
        registerHereTxt = (TextView)findViewById(R.id.register_here_txt);
        registerHereTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://targets.example/signup.html"));
                startActivity(intent);
            }
        });

        contactUsTxt = (TextView)findViewById(R.id.contact_us_txt);
        contactUsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                        "tel", "+15550100100", null));
                startActivity(intent);
            }
        });

        continueBtn = (Button)findViewById(R.id.continue_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Checks run in this order: empty input, then disallowed characters, then network.
                // Only input that passes all three reaches the database.
                if (licenseET.getText().toString().equals("")){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("License ID cannot be empty!");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }else if(stringContainsSpecialChars(licenseET.getText().toString())){
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Invalid license id.");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    license = licenseET.getText().toString();
                    // When there is no network, nothing is locked and only the dialog appears, so
                    // the user can tap Continue again.
                    if (haveNetworkConnection()) { //checking for network availability

                        //Starting progress anim
                        indicatorLayout.setVisibility(View.VISIBLE);
                        frameAnimation.start();

                        // Disabling both controls stops a second lookup from starting while one is
                        // pending. Every rejection branch below re-enables them.
                        continueBtn.setEnabled(false);
                        licenseET.setEnabled(false);

                        // The one-time read decides navigation. It reads the license node once
                        // and, if status is "1", saves the settings and moves on to sign-in.
                        licenseDB.child(license).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                Log.e("licenseDB onDataChange called", "true");
                                // A missing node means the id is not registered, so it is reported
                                // as invalid.
                                if (snapshot.exists()) {
                                    // Status is compared as text, ignoring case, and only "1"
                                    // counts as active.
                                    if (snapshot.child("status").getValue(String.class).equalsIgnoreCase("1")) {
                                        Utils.baseURL = snapshot.child("base_url").getValue(String.class);
                                        Utils.baseDB = snapshot.child("db_name").getValue(String.class);

                                        // The four apply() calls write in the background, while
                                        // commit() on "appStart" blocks until that value is stored
                                        // before the activity finishes.
                                        pref.edit().putString("license_number", snapshot.child("license_id").getValue(String.class)).apply();
                                        pref.edit().putString("base_url", snapshot.child("base_url").getValue(String.class)).apply();
                                        pref.edit().putString("db_name", snapshot.child("db_name").getValue(String.class)).apply();
                                        pref.edit().putString("webview_base_url", snapshot.child("webview_url").getValue(String.class)).apply();
                                        pref.edit().putString("appStart", "true").commit();

                                        Utils.webViewBaseURL = snapshot.child("webview_url").getValue(String.class);

                                        indicatorLayout.setVisibility(View.GONE);
                                        frameAnimation.stop();

                                        Intent intent = new Intent(LicenseActivity.this, SignInActivity.class);
                                        startActivity(intent);
                                        // finish removes this screen from the back stack, so Back
                                        // from sign-in does not return here.
                                        finish();

                                    } else {
                                        indicatorLayout.setVisibility(View.GONE);
                                        frameAnimation.stop();

                                        continueBtn.setEnabled(true);
                                        licenseET.setEnabled(true);

                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("In-active license id.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    }

                                } else {
                                    indicatorLayout.setVisibility(View.GONE);
                                    frameAnimation.stop();

                                    continueBtn.setEnabled(true);
                                    licenseET.setEnabled(true);

                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid license id.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });

                        // This listener stays attached to the same license node and also fires on
                        // every later change to it. Each time, it rewrites the stored settings and
                        // static Utils fields but does not navigate. A later inactive or missing
                        // result unlocks the input and shows the matching banner.
                        licenseDB.child(license).addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                Log.e("licenseDB onDataChange called", "true");
                                if (snapshot.exists()) {
                                    if (snapshot.child("status").getValue(String.class).equalsIgnoreCase("1")) {
                                        Utils.baseURL = snapshot.child("base_url").getValue(String.class);
                                        Utils.baseDB = snapshot.child("db_name").getValue(String.class);

                                        pref.edit().putString("license_number", snapshot.child("license_id").getValue(String.class)).apply();
                                        pref.edit().putString("base_url", snapshot.child("base_url").getValue(String.class)).apply();
                                        pref.edit().putString("db_name", snapshot.child("db_name").getValue(String.class)).apply();
                                        pref.edit().putString("webview_base_url", snapshot.child("webview_url").getValue(String.class)).apply();
                                        pref.edit().putString("appStart", "true").commit();

                                        Utils.webViewBaseURL = snapshot.child("webview_url").getValue(String.class);

                                        indicatorLayout.setVisibility(View.GONE);
                                        frameAnimation.stop();

                                    } else {
                                        indicatorLayout.setVisibility(View.GONE);
                                        frameAnimation.stop();

                                        continueBtn.setEnabled(true);
                                        licenseET.setEnabled(true);

                                        toastLayout.setVisibility(View.VISIBLE);
                                        toastTxt.setText("In-active license id.");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                toastLayout.setVisibility(View.GONE);
                                            }
                                        }, 3000);
                                    }

                                } else {
                                    indicatorLayout.setVisibility(View.GONE);
                                    frameAnimation.stop();

                                    continueBtn.setEnabled(true);
                                    licenseET.setEnabled(true);

                                    toastLayout.setVisibility(View.VISIBLE);
                                    toastTxt.setText("Invalid license id.");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            toastLayout.setVisibility(View.GONE);
                                        }
                                    }, 3000);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
                    }else {
                        // Offers a shortcut to system settings instead of trying the lookup.
                        showNoConnectionDialog();
                    }
                }
            }
        });

        urlTxt = (TextView)findViewById(R.id.url_txt);
        // LinkMovementMethod makes links inside this text respond to taps.
        urlTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }//on create

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Flags any character other than a–z, A–Z (CASE_INSENSITIVE), 0–9 or a space. For example,
     * "AB12 x" gives false and "ab-12" gives true. Empty input gives false but is already rejected
     * before this check.
     */
    public boolean stringContainsSpecialChars(String string){
        Pattern pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(string).find();
    }

    /**
     * Expects a JSON object whose "type" is "0" for a rejected license. Otherwise it reads the
     * "data" array and uses its first element. Unlike the database path, it stores no database
     * name and sets no Utils.baseDB.
     */
    public void GetLicense(String url) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    type = response.getString("type");
                    // "type" is compared as an exact string, so only "0" is treated as rejection
                    // and any other value goes on to read "data".
                    if (type.equals("0")) {
                        indicatorLayout.setVisibility(View.GONE);
                        frameAnimation.stop();

                        continueBtn.setEnabled(true);
                        licenseET.setEnabled(true);

                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Invalid license id.");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);

                    } else { //valid JSON object
                        JSONArray data = response.getJSONArray("data");
                        // An empty data array is reported the same way as a rejected license.
                        if (data.length() == 0) {
                            indicatorLayout.setVisibility(View.GONE);
                            frameAnimation.stop();

                            continueBtn.setEnabled(true);
                            licenseET.setEnabled(true);

                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Invalid license id.");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 3000);

                        } else {
                            // Only the first array element is used. Any further entries are
                            // ignored.
                            JSONObject dataObj = data.getJSONObject(0);
                            Utils.baseURL = dataObj.getString("base_url");

                            pref.edit().putString("license_number", dataObj.getString("license_id")).apply();
                            pref.edit().putString("base_url", dataObj.getString("base_url")).apply();
                            pref.edit().putString("webview_base_url", dataObj.getString("webview_url")).apply();
                            pref.edit().putString("appStart", "true").commit();

                            Utils.webViewBaseURL = dataObj.getString("webview_url");

                            indicatorLayout.setVisibility(View.GONE);
                            frameAnimation.stop();

                            Intent intent = new Intent(LicenseActivity.this, SignInActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    GetLicense(licenseURL);
                } //catch
            } //on response
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GetLicense(licenseURL);
            }
        });
        //adding request to queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Checks every network the ConnectivityManager reports. It returns true when any WIFI or
     * MOBILE network is connected, so other network types count as no connection.
     */
    private boolean haveNetworkConnection() {

        boolean wifi = false;
        boolean mobile = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    wifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    mobile = true;
                }
            }
        }
        return wifi || mobile;
    }

    /**
     * The Settings button opens the system settings screen. Cancel, Back and tapping outside only
     * close the dialog.
     */
    private void showNoConnectionDialog(){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setCancelable(true);
        builder1.setMessage("Please connect to internet first.");
        builder1.setTitle("No Internet Connection");
        builder1.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

}//main
