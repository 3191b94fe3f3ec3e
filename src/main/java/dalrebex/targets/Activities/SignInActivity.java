/*
 * Signs a user in against a remote employee endpoint, caches the returned profile in
 * SharedPreferences, then hands off to a passcode screen. onCreate wires the views, restores
 * remembered credentials, and installs a sign-in click handler. That handler validates the input,
 * saves or clears the remembered credentials, checks connectivity, locks the form and builds the
 * GET URL passed to signIn. signIn queues a Volley request whose success listener branches on the
 * response "type" and on whether the first record carries a nonzero "bdo_id", writing the profile
 * fields to the shared preferences file. Each error path after the request is sent hides the
 * progress animation, re-enables the form and shows a toast banner for three seconds.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen whose fields below hold the values read from the server response before they are
 * copied into the preferences file.
 */
public class SignInActivity extends Activity {

    RelativeLayout indicatorLayout, mainLayout, toastLayout;
    ImageView animImg;
    AnimationDrawable frameAnimation;
    EditText usernameET, passwordET;
    ImageButton signInBtn, toastCloseBtn;
    TextView copyrightsTxt, toastTxt;
    Typeface helvetica25Face, helvetica65Face, helvetica45Face, helvetica46Face;
    CheckBox rememberMeCB;
    /**
     * pref is the private preferences file opened in onCreate; editor is reassigned from
     * pref.edit() before each batch of writes and is shared by every handler in this class.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * Profile values parsed from the login response. The "" and "0" defaults only hold until a
     * response is parsed, because JSONObject.getString throws JSONException for an absent key.
     * That sends the whole parse into the catch block before anything from the record is
     * committed.
     */
    String uid = "", name = "", email = "", licenseId = "", password = "", passcode = "", img = "",
    mobile = "", idcard = "", address = "", emptype = "", gst_reg = "", gst_non_reg = "", bdo = "",
    edit_scheme = "", edit_order = "", edit_scheme_on_delivery = "", isfoc = "", ismerchant = "",
    isCheckInEnable = "", customerMandatoryField = "", shiftStartTime = "", shiftEndTime = "",
    gst_net = "", gst_reg_value = "0", gst_non_reg_value = "0", advance_tax_filer_value = "0", advance_tax_non_filer_value = "0",
    distributorLoc = "0,0", bdoId = "0", isStockOrder = "0", isSpotSeller = "0", discountLimitValue = "0",
    discountLimitPercent = "0", canEditCustomer = "0", isBrandAmbassador = "0", isCheckInLocked = "0",
    isCheckOutLocked = "0", isFormVisible = "0", checkInRadius = "0", enterStock = "0", isPrimaryOrder = "0",
    addCustomer = "0", bookOAO = "0";

    /**
     * username and password come from the form, signInURL is built on each click, type is the
     * response's "type" field, and deviceId is the Settings.Secure ANDROID_ID sent with the
     * request.
     */
    String username = "", signInURL = "", type = "", deviceId = "";
    /**
     * Name of the private preferences file shared by every read and write here.
     */
    String prefName = "IVY_Traders";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Opened before any other step because the auto_sync default and the remembered-credential
        // check below both read it.
        pref = getSharedPreferences(prefName, MODE_PRIVATE);

        // Typefaces are loaded once from the app assets and applied to several views below.
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica46Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-46-light-italic.otf");

        setContentView(R.layout.activity_sign_in);

        // Writes the "false" default only when the key is absent, so a value stored by an earlier
        // run is left untouched.
        if (!pref.contains("auto_sync")) {
            pref.edit().putString("auto_sync", "false").apply();
        }
        
        indicatorLayout = (RelativeLayout) findViewById(R.id.indicator_layout);
        // The progress overlay stays hidden until a request is actually sent.
        indicatorLayout.setVisibility(View.GONE);

        animImg = (ImageView) findViewById(R.id.anim_img);
        // The background has to be set before getBackground is cast. The cast succeeds only if the
        // drawable resource is an animation list; otherwise it fails with ClassCastException.
        animImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        frameAnimation = (AnimationDrawable) animImg.getBackground();

        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);

        usernameET = (EditText) findViewById(R.id.username_et);
        usernameET.setTypeface(helvetica25Face);

        passwordET = (EditText) findViewById(R.id.password_et);
        passwordET.setTypeface(helvetica25Face);

        rememberMeCB = (CheckBox) findViewById(R.id.checkBox1);
        rememberMeCB.setTypeface(helvetica25Face);

        signInBtn = (ImageButton) findViewById(R.id.sign_in_btn);

        copyrightsTxt = (TextView) findViewById(R.id.copyrights_txt);
        copyrightsTxt.setTypeface(helvetica45Face);

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        // One banner is reused for every message on this screen: empty fields, rejected login,
        // parse errors and network errors.
        toastLayout.setVisibility(View.GONE);

        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);

        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        // Lets the user dismiss the banner early; any pending three-second runnable later sets
        // GONE again with no visible change.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });

        // Converts 10 dp to pixels with rounding. At density 2.0 that is 10 * 2.0 + 0.5 = 20.5,
        // truncated to 20 px; at density 1.5 it is 15.5, truncated to 15 px. The result is added
        // to the checkbox's left padding.
        final float scale1 = getResources().getDisplayMetrics().density;
        int pixels1 = (int) (10 * scale1 + 0.5f);
        rememberMeCB.setPadding(rememberMeCB.getPaddingLeft() + pixels1, rememberMeCB.getPaddingTop(), rememberMeCB.getPaddingRight(), rememberMeCB.getPaddingBottom());


        // Pre-fills the form only when both remembered keys exist, so a partial pair is ignored.
        if (pref.contains("remUsername") & pref.contains("remPassword")) {
            usernameET.setText(pref.getString("remUsername", ""));
            passwordET.setText(pref.getString("remPassword", ""));
            rememberMeCB.setChecked(true);

            if (pref.contains("bdo_id") && !pref.getString("bdo_id", "0").equalsIgnoreCase("0")) {
                signInBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        signInBtn.performClick();
                    }
                });
            }
        }

        // Tapping the background dismisses the soft keyboard.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        
        Utils.createPrefs(this);

        // ANDROID_ID is appended unencoded to the sign-in URL as device_id.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View signInBtn) {
                // If either field is empty, a banner is shown and no request is made; the form
                // stays enabled.
                if (usernameET.getText().toString().equals("") |
                        passwordET.getText().toString().equals("")) {
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Username and password cannot be empty!");

                    // The Handler is created on the main thread, so the hide runs there 3000 ms
                    // later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(signInBtn.getWindowToken(), 0);

                    // Kept in fields so the URL builder can read them; password is overwritten
                    // later by the value returned in the response.
                    username = usernameET.getText().toString();
                    password = passwordET.getText().toString();

                    // commit writes synchronously, so the remembered pair is on disk before the
                    // request starts. Unchecking the box removes both keys, so the next launch
                    // shows an empty form and skips auto sign-in.
                    if (rememberMeCB.isChecked()) {
                        editor = pref.edit();
                        editor.putString("remUsername", username);
                        editor.putString("remPassword", password);
                        editor.commit();
                    } else {
                        editor = pref.edit();
                        editor.remove("remUsername");
                        editor.remove("remPassword");
                        editor.commit();
                    }

                    // Connectivity is checked before the form is locked; without a network only
                    // the dialog appears and the inputs stay editable.
                    if (haveNetworkConnection()) {

                        indicatorLayout.setVisibility(View.VISIBLE);
                        frameAnimation.start();

                        // The inputs stay disabled while the request is in flight so a second
                        // request cannot be sent. Each error branch in signIn re-enables them.
                        signInBtn.setEnabled(false);
                        usernameET.setEnabled(false);
                        passwordET.setEnabled(false);
                        rememberMeCB.setEnabled(false);

                        try {
                            // The push token is read from a separate "ah_firebase" file under
                            // "regId". If it was never stored, the fcm_token parameter is sent
                            // empty.
                            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
                            signInURL = Utils.baseURL + "getEmployeeData.php?email=" + URLEncoder.encode(username, "utf-8") +
                            "&password=" + URLEncoder.encode(password, "utf-8") +"&fcm_token="+sharedPreferences.getString("regId","")+"&device_id="+deviceId;
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 is a required charset on every Java platform, so this branch
                            // is not expected to run; if it did, signInURL would keep whatever it
                            // held before.
                            e.printStackTrace();
                        }
                        signIn(signInURL);
                        
                    } else {
                        showNoConnectionDialog();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Only forwards to the superclass; no state is refreshed on resume.
        super.onResume();
    }

    /**
     * Builds a GET JsonObjectRequest with no body for the given URL. Volley delivers both
     * listeners on the main thread, so they can touch the views directly. The request only runs
     * once it is handed to the queue at the end.
     */
    public void signIn(String signInURL) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET,
        signInURL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // A "type" of "0" is treated as a rejected login. Any other value continues to
                    // the "data" array, and a missing "type" key goes to the catch block.
                    type = response.getString("type");

                    if (type.equals("0")) {
                        indicatorLayout.setVisibility(View.GONE);
                        frameAnimation.stop();

                        signInBtn.setEnabled(true);
                        usernameET.setEnabled(true);
                        passwordET.setEnabled(true);
                        rememberMeCB.setEnabled(true);

                        toastLayout.setVisibility(View.VISIBLE);
                        toastTxt.setText("Invalid username or password");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastLayout.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else {
                        // A non-"0" type with an empty data array is also shown as an invalid
                        // login.
                        JSONArray jsonArray = response.getJSONArray("data");

                        // invalid username or password condition
                        if (jsonArray.length() == 0) {
                            indicatorLayout.setVisibility(View.GONE);
                            frameAnimation.stop();

                            signInBtn.setEnabled(true);
                            usernameET.setEnabled(true);
                            passwordET.setEnabled(true);
                            rememberMeCB.setEnabled(true);

                            toastLayout.setVisibility(View.VISIBLE);
                            toastTxt.setText("Invalid username or password");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastLayout.setVisibility(View.GONE);
                                }
                            }, 3000);
                        } else {
                            // Only the first record in "data" is read; any further records are
                            // ignored.
                            JSONObject loginData = jsonArray.getJSONObject(0);

                            // A bdo_id other than "0" takes the first branch, which also reads the
                            // "dataEmpArr" list. A bdo_id of "0" takes the second branch, which
                            // stores the record as the active user directly.
                            if(!loginData.getString("bdo_id").equalsIgnoreCase("0")){
                                //for bdo
                                name = loginData.getString("name");
                                email = loginData.getString("email");
                                password = loginData.getString("password");
                                passcode = loginData.getString("passcode");
                                img = loginData.getString("img");
                                mobile = loginData.getString("mobile");
                                idcard = loginData.getString("idcard");
                                address = loginData.getString("address");
                                emptype = loginData.getString("emptype");
                                gst_reg = loginData.getString("gst_reg");
                                gst_non_reg = loginData.getString("gst_non_reg");
                                bdo = loginData.getString("bdo");
                                edit_scheme = loginData.getString("edit_scheme");
                                edit_order = loginData.getString("edit_order");
                                edit_scheme_on_delivery = loginData.getString("edit_scheme_on_delivery");
                                isfoc = loginData.getString("isfoc");
                                ismerchant = loginData.getString("ismerchant");
                                isCheckInEnable = loginData.getString("ischeckinenable");
                                customerMandatoryField = loginData.getString("customerMandatoryField");
                                shiftStartTime = loginData.getString("shift_start");
                                shiftEndTime = loginData.getString("shift_end");
                                gst_net = loginData.getString("gst_net");
                                gst_reg_value = loginData.getString("gst_value");
                                gst_non_reg_value = loginData.getString("gst_nonfiler");
                                advance_tax_filer_value = loginData.getString("advance_tax");
                                advance_tax_non_filer_value = loginData.getString("advance_tax_nonfiler");
                                distributorLoc = loginData.getString("distributor_loc");
                                bdoId = loginData.getString("bdo_id");
                                isStockOrder = loginData.getString("isStockOrder");
                                isSpotSeller = loginData.getString("is_spotseller");
                                discountLimitValue = loginData.getString("discount_limit_value");
                                discountLimitPercent = loginData.getString("discount_limit_percent");
                                canEditCustomer = loginData.getString("canEditCustomer");
                                isBrandAmbassador = loginData.getString("is_brandAmbassador");
                                isCheckInLocked = loginData.getString("is_checkinlocked");
                                isCheckOutLocked = loginData.getString("is_checkoutlocked");
                                isFormVisible = loginData.getString("is_formvisible");
                                checkInRadius = loginData.getString("checkin_radius");
                                enterStock = loginData.getString("enter_stock");
                                isPrimaryOrder = loginData.getString("is_primaryOrder");
                                addCustomer = loginData.getString("can_add_customer");
                                bookOAO = loginData.getString("book_oao");

                                //get the uid and username and store them inside the shared preference file
                                editor = pref.edit();
                                // This branch stores the record's uid and name under
                                // "actual_empid" and "actual_name" and never reads license_id. The
                                // "uid", "name" and "license_id" keys therefore keep whatever they
                                // held before.
                                editor.putString("actual_empid", loginData.getString("uid"));
                                editor.putString("actual_name", name);

                                editor.putString("email", email);
                                editor.putString("passcode", passcode);
                                editor.putString("img", img);
                                editor.putString("mobile", mobile);
                                editor.putString("idcard", idcard);
                                editor.putString("address", address);
                                editor.putString("emptype", emptype);
                                editor.putString("gst_reg", gst_reg);
                                editor.putString("gst_non_reg", gst_non_reg);
                                editor.putString("bdo", bdo);
                                editor.putString("edit_scheme", edit_scheme);
                                editor.putString("edit_order", edit_order);
                                editor.putString("edit_scheme_on_delivery", edit_scheme_on_delivery);
                                editor.putString("isfoc", isfoc);
                                editor.putString("ismerchant", ismerchant);
                                editor.putString("isCheckInEnable", isCheckInEnable);
                                editor.putString("customerMandatoryField", customerMandatoryField);
                                editor.putString("shiftStartTime", shiftStartTime);
                                editor.putString("shiftEndTime", shiftEndTime);
                                editor.putString("gst_net", gst_net);
                                editor.putString("gst_value", gst_reg_value);
                                editor.putString("gst_nonfiler", gst_non_reg_value);
                                editor.putString("advance_tax", advance_tax_filer_value);
                                editor.putString("advance_tax_nonfiler", advance_tax_non_filer_value);
                                editor.putString("distributor_loc", distributorLoc);
                                editor.putString("bdo_id", bdoId);
                                editor.putString("isStockOrder", isStockOrder);
                                editor.putString("isSpotSeller", isSpotSeller);
                                editor.putString("discountLimitValue", discountLimitValue);
                                editor.putString("discountLimitPercent", discountLimitPercent);
                                editor.putString("canEditCustomer", canEditCustomer);
                                editor.putString("is_brandAmbassador", isBrandAmbassador);
                                editor.putString("is_checkinlocked", isCheckInLocked);
                                editor.putString("is_checkoutlocked", isCheckOutLocked);
                                editor.putString("is_formvisible", isFormVisible);
                                editor.putString("checkin_radius", checkInRadius);
                                editor.putString("enter_stock", enterStock);
                                editor.putString("is_primaryOrder", isPrimaryOrder);
                                editor.putString("add_customer", addCustomer);
                                editor.putString("book_oao", bookOAO);
                                editor.commit();

                                // Each "dataEmpArr" entry is flattened into one comma-joined
                                // string "empid,name,license_id,active_today". For example,
                                // {"empid":"7","name":"A","license_id":"L1","active_today":"1"}
                                // becomes "7,A,L1,1".
                                JSONArray jsonArray2 = response.getJSONArray("dataEmpArr");

                                ArrayList<String> empArr = new ArrayList<>();

                                // The loop runs length + 1 times; the extra final pass, when j
                                // equals the length, stores the collected set and navigates. With
                                // two entries, j = 0 and 1 add strings and j = 2 saves. With an
                                // empty array, j = 0 already equals the length, so an empty set is
                                // saved and navigation still happens.
                                for (int j = 0; j <= jsonArray2.length(); j++) {
                                    if (j == jsonArray2.length()) {
                                        // Copying into a HashSet drops identical strings and loses
                                        // the server's order, since putStringSet stores an
                                        // unordered set.
                                        Set<String> set = new HashSet<String>();
                                        set.addAll(empArr);

                                        // store the distributor list inside the sharedpreference
                                        editor = pref.edit();

                                        editor.putStringSet("distributor_arr", set);
                                        editor.commit();

                                        //check if passcode has been created or not
                                        if (pref.contains("create_passcode")) {
                                            if (pref.getString("create_passcode", "").equals("true")) {
                                                Intent intent = new Intent(SignInActivity.this, EnterPasscode.class);
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        } else {
                                            Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        JSONObject empData = new JSONObject();
                                        empData = jsonArray2.getJSONObject(j);
                                        empArr.add(empData.getString("empid") + "," + empData.getString("name") +
                                                "," + empData.getString("license_id") + "," + empData.getString("active_today"));
                                    }
                                }

                                // finish() does not return early, so these resets still run after
                                // navigation has been started.
                                indicatorLayout.setVisibility(View.GONE);
                                frameAnimation.stop();

                                signInBtn.setEnabled(true);
                                usernameET.setEnabled(true);
                                passwordET.setEnabled(true);
                                rememberMeCB.setEnabled(true);

                            } else {
                                //for distributors
                                uid = loginData.getString("uid");
                                name = loginData.getString("name");
                                email = loginData.getString("email");
                                licenseId = loginData.getString("license_id");
                                password = loginData.getString("password");
                                passcode = loginData.getString("passcode");
                                img = loginData.getString("img");
                                mobile = loginData.getString("mobile");
                                idcard = loginData.getString("idcard");
                                address = loginData.getString("address");
                                emptype = loginData.getString("emptype");
                                gst_reg = loginData.getString("gst_reg");
                                gst_non_reg = loginData.getString("gst_non_reg");
                                bdo = loginData.getString("bdo");
                                edit_scheme = loginData.getString("edit_scheme");
                                edit_order = loginData.getString("edit_order");
                                edit_scheme_on_delivery = loginData.getString("edit_scheme_on_delivery");
                                isfoc = loginData.getString("isfoc");
                                ismerchant = loginData.getString("ismerchant");
                                isCheckInEnable = loginData.getString("ischeckinenable");
                                customerMandatoryField = loginData.getString("customerMandatoryField");
                                shiftStartTime = loginData.getString("shift_start");
                                shiftEndTime = loginData.getString("shift_end");
                                gst_net = loginData.getString("gst_net");
                                gst_reg_value = loginData.getString("gst_value");
                                gst_non_reg_value = loginData.getString("gst_nonfiler");
                                advance_tax_filer_value = loginData.getString("advance_tax");
                                advance_tax_non_filer_value = loginData.getString("advance_tax_nonfiler");
                                distributorLoc = loginData.getString("distributor_loc");
                                bdoId = loginData.getString("bdo_id");
                                isStockOrder = loginData.getString("isStockOrder");
                                isSpotSeller = loginData.getString("is_spotseller");
                                discountLimitValue = loginData.getString("discount_limit_value");
                                discountLimitPercent = loginData.getString("discount_limit_percent");
                                canEditCustomer = loginData.getString("canEditCustomer");
                                isBrandAmbassador = loginData.getString("is_brandAmbassador");
                                isCheckInLocked = loginData.getString("is_checkinlocked");
                                isCheckOutLocked = loginData.getString("is_checkoutlocked");
                                isFormVisible = loginData.getString("is_formvisible");
                                checkInRadius = loginData.getString("checkin_radius");
                                enterStock = loginData.getString("enter_stock");
                                isPrimaryOrder = loginData.getString("is_primaryOrder");
                                addCustomer = loginData.getString("can_add_customer");
                                bookOAO = loginData.getString("book_oao");

                                //get the uid and username and store them inside the shared preference file
                                editor = pref.edit();
                                editor.putString("uid", uid);
                                editor.putString("name", name);
                                editor.putString("email", email);
                                editor.putString("license_id", licenseId);
                                editor.putString("passcode", passcode);
                                editor.putString("img", img);
                                editor.putString("mobile", mobile);
                                editor.putString("idcard", idcard);
                                editor.putString("address", address);
                                editor.putString("emptype", emptype);
                                editor.putString("gst_reg", gst_reg);
                                editor.putString("gst_non_reg", gst_non_reg);
                                editor.putString("bdo", bdo);
                                editor.putString("edit_scheme", edit_scheme);
                                editor.putString("edit_order", edit_order);
                                editor.putString("edit_scheme_on_delivery", edit_scheme_on_delivery);
                                editor.putString("isfoc", isfoc);
                                editor.putString("ismerchant", ismerchant);
                                editor.putString("isCheckInEnable", isCheckInEnable);
                                editor.putString("customerMandatoryField", customerMandatoryField);
                                editor.putString("shiftStartTime", shiftStartTime);
                                editor.putString("shiftEndTime", shiftEndTime);
                                editor.putString("gst_net", gst_net);
                                editor.putString("gst_value", gst_reg_value);
                                editor.putString("gst_nonfiler", gst_non_reg_value);
                                editor.putString("advance_tax", advance_tax_filer_value);
                                editor.putString("advance_tax_nonfiler", advance_tax_non_filer_value);
                                editor.putString("distributor_loc", distributorLoc);
                                editor.putString("bdo_id", bdoId);
                                editor.putString("isStockOrder", isStockOrder);
                                editor.putString("isSpotSeller", isSpotSeller);
                                editor.putString("discountLimitValue", discountLimitValue);
                                editor.putString("discountLimitPercent", discountLimitPercent);
                                editor.putString("canEditCustomer", canEditCustomer);
                                editor.putString("is_brandAmbassador", isBrandAmbassador);
                                editor.putString("is_checkinlocked", isCheckInLocked);
                                editor.putString("is_checkoutlocked", isCheckOutLocked);
                                editor.putString("is_formvisible", isFormVisible);
                                editor.putString("checkin_radius", checkInRadius);
                                editor.putString("enter_stock", enterStock);
                                editor.putString("is_primaryOrder", isPrimaryOrder);
                                editor.putString("add_customer", addCustomer);
                                editor.putString("book_oao", bookOAO);
                                editor.commit();

                                // Only the indicator is reset here; the inputs stay disabled
                                // because each path below calls finish().
                                indicatorLayout.setVisibility(View.GONE);
                                frameAnimation.stop();

                                //check if passcode has been created or not
                                if (pref.contains("create_passcode")) {
                                    if (pref.getString("create_passcode", "").equals("true")) {
                                        Intent intent = new Intent(SignInActivity.this, EnterPasscode.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } else {
                                    Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }
                } catch (JSONException exception) {
                    // Catches any missing key or wrong type in any branch. Writes committed before
                    // the failure stay in the preferences file, and the exception message is shown
                    // in the banner.
                    exception.printStackTrace();

                    indicatorLayout.setVisibility(View.GONE);
                    frameAnimation.stop();

                    signInBtn.setEnabled(true);
                    usernameET.setEnabled(true);
                    passwordET.setEnabled(true);
                    rememberMeCB.setEnabled(true);

                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText("Error: " + exception.getMessage());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }, new Response.ErrorListener() {
            // Network-level failures land here instead of the success listener; the form is
            // re-enabled so the user can retry.
            @Override
            public void onErrorResponse(VolleyError error) {
                
                indicatorLayout.setVisibility(View.GONE);
                frameAnimation.stop();

                signInBtn.setEnabled(true);
                usernameET.setEnabled(true);
                passwordET.setEnabled(true);
                rememberMeCB.setEnabled(true);

                // An error type not listed below leaves the message empty, so the banner reads
                // just "Error: ". In Volley NoConnectionError extends NetworkError, so the first
                // test matches it; both branches give the same text.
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


                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("Error: "+ message);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 3000);

            }
        });

        // The request starts only once it is added to the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Shows a dialog with one row per entry of dataArr. Tapping a row stores that entry's empid,
     * name and license_id as the active "uid", "name" and "license_id", then routes by
     * "create_passcode" the same way signIn does.
     */
    public void showDistributorDialog(final JSONArray dataArr) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.distributor_custom_dialog);

        LinearLayout distributors = (LinearLayout)dialog.findViewById(R.id.distributor_container);
        for(int i = 0; i < dataArr.length(); i++){
            View rowView = getLayoutInflater().inflate(R.layout.distributor_btn, distributors, false);
            try {
                TextView distributorBtn = (TextView)rowView.findViewById(R.id.distributor_name);

                distributorBtn.setText(dataArr.getJSONObject(i).getString("name"));

                // The row index is kept as a string tag and parsed back on click; the third row
                // carries "2". This lets one listener shape serve every row without capturing i.
                distributorBtn.setTag(""+i);
                distributorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            editor = pref.edit();
                            // The index is parsed once per field, and all three writes come from
                            // the same dataArr entry before a single commit.
                            editor.putString("uid", dataArr.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("empid"));
                            editor.putString("name", dataArr.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("name"));
                            editor.putString("license_id", dataArr.getJSONObject(Integer.parseInt(view.getTag().toString())).getString("license_id"));
                            editor.commit();



                            // check if passcode has been created or not
                            if(pref.contains("create_passcode")) {
                                if (pref.getString("create_passcode", "").equals("true")) {
                                    Intent intent = new Intent(SignInActivity.this, EnterPasscode.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Intent intent = new Intent(SignInActivity.this, PasscodeActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            distributors.addView(rowView);
        }
        dialog.show();
    }

    /**
     * Returns true when any network reported as "WIFI" or "MOBILE" is connected. Other types, such
     * as Ethernet, are not counted.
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
     * Offers to open system settings. Cancel, back or outside taps close the dialog without other
     * action, leaving the form enabled for another attempt.
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Please connect to internet first.");
        builder.setTitle("No Internet Connection");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Opens the general settings screen rather than a network-specific one; the user
                // has to come back and tap sign-in again.
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //if this button is clicked, just close
                //the dialog box and do nothing
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {

            }
        });
        builder.show();
    }
}
