/*
 * Shows the signed-in employee's profile on a full-screen page that has no title bar. Every detail
 * comes from the shared preferences file named by prefName, under the keys name, emptype, mobile,
 * email, idcard and address. Names and the header use the medium-weight typeface, and the other
 * lines use the ultra-light one. Nothing is written back. The back button only finishes the
 * activity.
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

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

public class MyProfileActivity extends Activity{

    SharedPreferences pref;
    /**
     * This is the same preferences file name that PJPActivity opens, so both screens show the same
     * stored employee values.
     */
    String prefName = "IVY_Traders";
    SharedPreferences.Editor editor;

    //Font face
    Typeface helvetica65Face,helvetica25Face;
    DatabaseHandler db;

    //UI vars
    TextView businessNameTxt, drawerEmpNameTxt,drawerEmpCategoryTxt,drawerMobileTxt,drawerEmailTxt,drawerCnicTxt,drawerAddressTxt;
    LinearLayout backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView is called, or Android throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_my_profile);

        // Mode 0 is Context.MODE_PRIVATE.
        pref = this.getSharedPreferences(prefName, 0);
        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");


        backBtn = (LinearLayout)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //Ui implementation
        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        // Only the typeface is set here, so this view keeps whatever text the layout gives it.
        businessNameTxt.setTypeface(helvetica65Face);

        drawerEmpNameTxt = (TextView)findViewById(R.id.drawer_emp_name_txt);
        drawerEmpNameTxt.setTypeface(helvetica65Face);
        // Each field passes "" as the default, so a key that was never stored shows a blank line
        // rather than failing.
        drawerEmpNameTxt.setText(pref.getString("name", ""));

        drawerEmpCategoryTxt = (TextView)findViewById(R.id.drawer_emp_category_txt);
        drawerEmpCategoryTxt.setTypeface(helvetica25Face);
        drawerEmpCategoryTxt.setText(pref.getString("emptype", ""));

        drawerMobileTxt = (TextView)findViewById(R.id.drawer_mobile_txt);
        drawerMobileTxt.setTypeface(helvetica25Face);
        drawerMobileTxt.setText(pref.getString("mobile", ""));

        drawerEmailTxt = (TextView)findViewById(R.id.drawer_email_txt);
        drawerEmailTxt.setTypeface(helvetica25Face);
        drawerEmailTxt.setText(pref.getString("email", ""));

        drawerCnicTxt = (TextView)findViewById(R.id.drawer_cnic_txt);
        drawerCnicTxt.setTypeface(helvetica25Face);
        drawerCnicTxt.setText(pref.getString("idcard", ""));

        drawerAddressTxt = (TextView)findViewById(R.id.drawer_address_txt);
        drawerAddressTxt.setTypeface(helvetica25Face);
        drawerAddressTxt.setText(pref.getString("address", ""));
    }
}
