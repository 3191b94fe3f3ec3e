/*
 * onCreate loads fonts, binds views and fills what stays fixed while the screen is open: the
 * "name" preference, blank when absent, and today's date. onResume then fills the four counter
 * views from preferences. Only the sale value is reformatted as a number, using the shared pattern
 * in Utils.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows today's visits, orders, quantity and sale, the counters the invoice step adds to in the
 * "IVY_Traders" preferences (today_visits, today_orders, today_qty, today_sale). They start at 0
 * each day.
 */
public class TodaysSaleActivity extends Activity {

    SharedPreferences pref;
    String prefName = "IVY_Traders";

    Typeface helvetica25Face, helvetica45Face, helvetica65Face;

    LinearLayout backBtn;
    TextView backTxt, empNameTxt, todayDateTxt, visitsValueTxt, ordersValueTxt, qtyValueTxt, saleValueTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_todays_sale);

        pref = getSharedPreferences(prefName, 0);

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backTxt = (TextView) findViewById(R.id.back_txt);
        backTxt.setTypeface(helvetica25Face);

        empNameTxt = (TextView) findViewById(R.id.emp_name_txt);
        empNameTxt.setTypeface(helvetica65Face);
        empNameTxt.setText(pref.getString("name", ""));

        todayDateTxt = (TextView) findViewById(R.id.today_date_txt);
        todayDateTxt.setTypeface(helvetica45Face);
        // The pattern gives the full weekday name, a two-digit day, a short month name and a
        // four-digit year, in the device's default locale.
        todayDateTxt.setText(new SimpleDateFormat("EEEE - dd MMM yyyy").format(new Date()));

        visitsValueTxt = (TextView) findViewById(R.id.today_visits_value_txt);
        visitsValueTxt.setTypeface(helvetica65Face);
        ordersValueTxt = (TextView) findViewById(R.id.today_orders_value_txt);
        ordersValueTxt.setTypeface(helvetica65Face);
        qtyValueTxt = (TextView) findViewById(R.id.today_qty_value_txt);
        qtyValueTxt.setTypeface(helvetica65Face);
        saleValueTxt = (TextView) findViewById(R.id.today_sale_value_txt);
        saleValueTxt.setTypeface(helvetica65Face);
    }

    // The counters may change while another screen is on top, so they are read on every resume.
    @Override
    protected void onResume() {
        super.onResume();
        // The counters are stored as strings and shown as stored; a missing key shows "0".
        visitsValueTxt.setText(pref.getString("today_visits", "0"));
        ordersValueTxt.setText(pref.getString("today_orders", "0"));
        qtyValueTxt.setText(pref.getString("today_qty", "0"));
        String sale = pref.getString("today_sale", "0");
        try {
            // parseDouble accepts text such as "1234.5" with surrounding spaces; the DecimalFormat
            // pattern from Utils then decides grouping and decimal places.
            saleValueTxt.setText(new DecimalFormat(Utils.totalDecimalFormatPattern).format(Double.parseDouble(sale)));
        } catch (NumberFormatException e) {
            // Text that is not a number is shown exactly as stored rather than leaving the field
            // blank.
            saleValueTxt.setText(sale);
        }
    }
}
