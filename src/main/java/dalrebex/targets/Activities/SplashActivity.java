/*
 * Launch screen that prepares stored settings and then, after three seconds, sends the user to the
 * passcode, sign-in or license screen. onCreate writes start-up flags to the shared preferences.
 * It wipes the preferences and the local database when the stored version code is below 133, then
 * records the installed version. The delayed routing opens EnterPasscode when create_passcode is
 * "true". Otherwise it opens SignInActivity when license_number exists and LicenseActivity when it
 * does not, and on API 23 and later those two first need fine location permission. When that
 * permission is missing, requestLocationPermission asks for it and onRequestPermissionsResult
 * finishes the same routing.
 */
package dalrebex.targets.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

public class SplashActivity extends Activity {

    DatabaseHandler db;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * Preferences file name; StockReportActivity opens the same file, so keys written here are
     * visible there.
     */
    String prefName = "IVY_Traders";
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise the reply to this request.
     */
    private int LOCATION_PERMISSION_CODE = 23;
    ImageView splashImage;
    /**
     * Filled in onCreate from the package manager; if that lookup fails it stays null and the
     * version keys are not written.
     */
    PackageInfo pInfo = null;
    String versionCode = "";
    Typeface helvetica45Face;
    TextView toastTxt;
    /**
     * In-layout banner that tells the user location permission was denied; toastTxt and
     * toastCloseBtn live inside it.
     */
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        db = new DatabaseHandler(this);
        pref = getSharedPreferences(prefName, MODE_PRIVATE);

        splashImage = findViewById(R.id.splash_image);
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        toastLayout = findViewById(R.id.toast_layout);
        // Kept hidden until a permission denial shows it.
        toastLayout.setVisibility(View.GONE);
        toastTxt = findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                }
            }
        });


        // Written before the version check, so a wipe there removes appStart again along with
        // every other key.
        editor = pref.edit();
        editor.putString("appStart", "true");
        editor.commit();

        // Seeds a default only when the key is absent, so an existing auto_sync value is kept
        // across launches.
        if (!pref.contains("auto_sync")) {
            pref.edit()
                    .putString("auto_sync", "false")
                    .apply();
        }
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            //Stored data from versions older than 133 is wiped
            if (Integer.parseInt(pref.getString("versionCode", "0")) < 133) {
                // Reached when the stored code, which defaults to "0" on a first run, is below
                // 133: a stored "120" wipes everything, while "133" keeps it. A non-numeric stored
                // value throws NumberFormatException in the check, and the catch below does not
                // handle it.
                Log.e("pref.getString(versionCode))<133", "" + pref.getString("versionCode", "0"));
                pref.edit().clear().apply(); //Delete pref variable
                db.removeAll(); //Delete all table data
            }

            // Written after any wipe so the current version survives it; the next launch compares
            // against this versionCode.
            editor = pref.edit();
            editor.putString("versionCode", String.valueOf(pInfo.versionCode));
            editor.putString("versionName", version);
            editor.putString("versionDate", "July 05, 2021");
            editor.commit();


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The no-argument Handler posts to this thread's looper, the main thread here, so the
        // routing below may start activities and touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (pref.contains("create_passcode")) {
                    // A passcode user goes straight to EnterPasscode with no location check; any
                    // other create_passcode value falls through to the same license routing as the
                    // branch where the key is absent.
                    if (pref.getString("create_passcode", "").equals("true")) {
                        Intent i = new Intent(SplashActivity.this, EnterPasscode.class);
                        startActivity(i);
                        // close this activity
                        finish();
                    } else if (pref.contains("license_number")) {
                        // Runtime permission checks apply only from API 23 (M); on older releases
                        // the permission is granted at install, so the next screen is opened
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //checking if permission is available or not
                            if (isLocationAllowed()) {
                                Intent i = new Intent(SplashActivity.this, SignInActivity.class);
                                startActivity(i);
                                finish();
                            } else
                                requestLocationPermission();
                        } else {
                            Intent i = new Intent(SplashActivity.this, SignInActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //checking if permission is available or not
                        if (isLocationAllowed()) {
                            Intent i = new Intent(SplashActivity.this, LicenseActivity.class);
                            startActivity(i);
                            finish();
                        } else
                            requestLocationPermission();
                    } else {
                        Intent i = new Intent(SplashActivity.this, LicenseActivity.class);
                        startActivity(i);
                        finish();
                    }

                } else {
                    // Same routing as the non-passcode case above: a stored license_number leads
                    // to sign-in, otherwise to license entry.
                    if (pref.contains("license_number")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            //checking if permission is available or not
                            if (isLocationAllowed()) {
                                Intent i = new Intent(SplashActivity.this, SignInActivity.class);
                                startActivity(i);
                                finish();
                            } else
                                requestLocationPermission();
                        } else {
                            Intent i = new Intent(SplashActivity.this, SignInActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //checking if permission is available or not
                        if (isLocationAllowed()) {
                            Intent i = new Intent(SplashActivity.this, LicenseActivity.class);
                            startActivity(i);
                            finish();
                        } else
                            requestLocationPermission();
                    } else {
                        Intent i = new Intent(SplashActivity.this, LicenseActivity.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }, 3000);    // Start after 3000 milliseconds
    }


    /**
     * True only when ACCESS_FINE_LOCATION itself is currently granted; coarse location alone does
     * not count.
     */
    private boolean isLocationAllowed() {
        return ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Also called again from onRequestPermissionsResult after a denial; the splash stays open
     * while the system dialog shows, and routing continues only in that callback.
     */
    private void requestLocationPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        //The result is delivered to onRequestPermissionsResult
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults counts as a denial. A denial shows the banner and asks again at
        // once unless the user chose not to be asked again, so the only way past this screen is
        // granting the permission.
        if (requestCode == LOCATION_PERMISSION_CODE) {
            //if permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the splash routing without re-reading create_passcode, since a user
                // whose passcode flag is "true" never reaches the permission request.
                if (pref.contains("license_number")) {
                    Intent i = new Intent(SplashActivity.this, SignInActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this, LicenseActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                // The banner hides itself after 1800 ms; the close button can hide it sooner.
                toastLayout.setVisibility(View.VISIBLE);
                toastTxt.setText("You denied the permission. It is mandatory to grant location permissions in order to use the app.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1800);
                if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestLocationPermission();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //Back navigation is disabled on the splash screen
    }
}
