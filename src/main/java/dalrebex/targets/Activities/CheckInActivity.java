/*
 * Runs the day check-in when the button is tapped. checkIn reads the current fix through a
 * GPSTracker and then applies two optional limits from the saved settings: first the shift window
 * (isWithinShift), then the distance to the distributor (checkInRadius). Each check stops at the
 * first failure and shows its message in the in-screen toast bar. Only when both pass does it
 * write the attendance row and update the settings. The screen then closes, so it can check the
 * user in at most once per visit.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;
import dalrebex.targets.Services.LocationUpdateServiceNew;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day check-in. It takes the GPS fix, applies the limits stored at sign-in (with "isCheckInEnable"
 * "1" the fix must lie within "checkin_radius" metres of "distributor_loc"; with
 * "is_checkinlocked" "1" the time must lie between "shiftStartTime" and "shiftEndTime"), records
 * the attendance row, sets "checkin" and "attendanceDateTime", starts the location service and
 * opens the home screen.
 */
public class CheckInActivity extends Activity {

    /**
     * Settings stored at sign-in; every limit and the user's name are read from here on each tap
     * rather than cached.
     */
    SharedPreferences pref;
    String prefName = "IVY_Traders";
    DatabaseHandler db;
    /**
     * Replaced on every check-in attempt, so each tap measures from a new fix.
     */
    GPSTracker gpsTracker;

    Typeface helvetica45Face, helvetica65Face;

    TextView empNameTxt, todayDateTxt, shiftTxt, toastTxt;
    Button checkInBtn;
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_check_in);

        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);

        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        empNameTxt = (TextView) findViewById(R.id.emp_name_txt);
        empNameTxt.setTypeface(helvetica65Face);
        empNameTxt.setText(pref.getString("name", ""));

        todayDateTxt = (TextView) findViewById(R.id.today_date_txt);
        todayDateTxt.setTypeface(helvetica45Face);
        todayDateTxt.setText(new SimpleDateFormat("EEEE - dd MMM yyyy").format(new Date()));

        shiftTxt = (TextView) findViewById(R.id.shift_txt);
        shiftTxt.setTypeface(helvetica45Face);
        // The shift label appears if either time is set; with only one set, the other side prints
        // empty.
        if (pref.getString("shiftStartTime", "").length() > 0 || pref.getString("shiftEndTime", "").length() > 0) {
            shiftTxt.setText("Shift: " + pref.getString("shiftStartTime", "") + " - " + pref.getString("shiftEndTime", ""));
        }

        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toastLayout.setVisibility(View.GONE);
            }
        });

        checkInBtn = (Button) findViewById(R.id.check_in_btn);
        checkInBtn.setTypeface(helvetica65Face);
        checkInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIn();
            }
        });
    }

    private void checkIn() {
        // A fresh tracker reads the current fix.
        gpsTracker = new GPSTracker(this);
        // Without a location the user is sent to the settings prompt and nothing is recorded.
        if (!gpsTracker.canGetLocation()) {
            gpsTracker.showSettingsAlert();
            return;
        }
        double latitude = gpsTracker.getLatitude();
        double longitude = gpsTracker.getLongitude();

        // The shift rule runs before the distance rule, so a user outside both the shift and the
        // radius sees only the shift message.
        if (pref.getString("is_checkinlocked", "0").equals("1") && !isWithinShift()) {
            showToast("You can check in only during your shift (" + pref.getString("shiftStartTime", "")
                    + " - " + pref.getString("shiftEndTime", "") + ").");
            return;
        }

        if (pref.getString("isCheckInEnable", "0").equals("1")) {
            String[] distributorLoc = pref.getString("distributor_loc", "").split(",");
            // Without a usable distributor location there is nothing to measure against.
            if (distributorLoc.length == 2) {
                try {
                    float[] distance = new float[1];
                    Location.distanceBetween(latitude, longitude,
                            Double.parseDouble(distributorLoc[0].trim()), Double.parseDouble(distributorLoc[1].trim()), distance);
                    // distanceBetween fills distance[0] in metres. For example, 1234.5 m against a
                    // 150 m radius fails and reports "1.23 km". A coordinate that does not parse
                    // skips this check, and check-in goes ahead.
                    if (distance[0] > checkInRadius()) {
                        showToast("You are " + new DecimalFormat("0.00").format(distance[0] / 1000)
                                + " km away from distributor's location. Please move to the distributor's location in order to check in.");
                        return;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        String checkInTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The stored row has the check-in time and the fix as "lat,lng".
        db.addAttendanceData("checkin", checkInTime, "0", "0", latitude + "," + longitude);

        SharedPreferences.Editor editor = pref.edit();
        // The "checkin" flag and "attendanceDateTime" mark the user as checked in for the day, and
        // the covered distance restarts at zero.
        editor.putString("checkin", "true");
        editor.putString("attendanceDateTime", checkInTime);
        editor.putString("distanceCovered", "0");
        editor.commit();

        // Location tracking runs for the checked-in day.
        startService(new Intent(this, LocationUpdateServiceNew.class));

        startActivity(new Intent(CheckInActivity.this, MainActivity.class));
        finish();
    }

    // Metres; a missing or unreadable radius falls back to the 150 m the customer screen uses.
    private float checkInRadius() {
        try {
            return Float.parseFloat(pref.getString("checkin_radius", "150"));
        } catch (NumberFormatException e) {
            return 150;
        }
    }

    // Shift times are read as HH:mm (seconds, if any, are ignored). A time that cannot be read
    // does not limit the check-in.
    private boolean isWithinShift() {
        SimpleDateFormat shiftFormat = new SimpleDateFormat("HH:mm");
        try {
            Date start = shiftFormat.parse(pref.getString("shiftStartTime", ""));
            Date end = shiftFormat.parse(pref.getString("shiftEndTime", ""));
            Date current = shiftFormat.parse(shiftFormat.format(new Date()));
            // An end earlier than the start is a shift past midnight, so either side of the window
            // counts. With 22:00–06:00, 23:30 and 05:00 pass and 12:00 fails. With 09:00–18:00,
            // both ends are inclusive.
            if (end.before(start)) {
                return !current.before(start) || !current.after(end);
            }
            return !current.before(start) && !current.after(end);
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * The bar hides itself after 3 seconds; the close button hides it sooner.
     */
    private void showToast(String message) {
        toastLayout.setVisibility(View.VISIBLE);
        toastTxt.setText(message);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastLayout.setVisibility(View.GONE);
            }
        }, 3000);
    }
}
