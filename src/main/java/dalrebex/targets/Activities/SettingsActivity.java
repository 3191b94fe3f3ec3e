/*
 * A fullscreen screen with a back link and one checkbox: onCreate reads the stored flag into the
 * box, and each toggle writes it straight back, so preference and box stay in step without a save
 * step.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalrebex.targets.R;

/**
 * Holds the one setting the app keeps, "auto_sync" ("true"/"false", first written by the splash),
 * in the shared "IVY_Traders" preferences.
 */
public class SettingsActivity extends Activity {

    SharedPreferences pref;
    String prefName = "IVY_Traders";

    Typeface helvetica25Face, helvetica45Face;

    LinearLayout backBtn;
    TextView backTxt;
    CheckBox autoSyncCB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; once content is set, asking for a
        // window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        // Mode 0 is Context.MODE_PRIVATE, and the same file name yields the preferences that
        // TodaysSaleActivity also reads.
        pref = getSharedPreferences(prefName, 0);

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);

        autoSyncCB = (CheckBox) findViewById(R.id.auto_sync_cb);
        autoSyncCB.setTypeface(helvetica45Face);
        // A missing key reads as "false"; the compare ignores case, so "TRUE" also ticks the box
        // and any other text leaves it clear.
        autoSyncCB.setChecked(pref.getString("auto_sync", "false").equalsIgnoreCase("true"));
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        autoSyncCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // apply() saves in the background without blocking the UI thread, and the flag is
                // kept as the text "true" or "false", not as a boolean.
                pref.edit().putString("auto_sync", checked ? "true" : "false").apply();
            }
        });
    }
}
