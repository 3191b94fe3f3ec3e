/*
 * Shows the visited customer's business name and address, plus one tappable row for each form
 * stored in the local database. Tapping a row opens FormActivity for that form. The customer id,
 * company id, check-in time and check-in location arrive as Intent extras and are passed on
 * unchanged with the form id, so the form screen gets the same visit context. All setup happens
 * once in onCreate, and the list is not rebuilt afterwards.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.FormsModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.util.ArrayList;

public class FormsListActivity extends Activity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String prefName = "IVY_Traders";
    String licenseId = "";
    GPSTracker gpsTracker;
    String empId = "";
    String customerID = "";
    String companyID = "";
    DatabaseHandler db;
    ArrayList<CustomerModel> customer;
    android.widget.RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    TextView businessNameTxt;
    TextView businessAddressTxt;
    ImageView backBtn;
    LinearLayout formsListContainer;
    ArrayList<FormsModel> formsArr;
    /**
     * Check-in values are only carried through; they are read from the incoming Intent and copied
     * into each outgoing one.
     */
    String checkInTime = "";
    String checkInLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_forms_list);

        gpsTracker = new GPSTracker(FormsListActivity.this); //calling gpstracker class
        // Shared preferences
        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);

        //getting references from SharedPreferences
        this.licenseId = pref.getString("license_id", "");
        this.empId = pref.getString("uid", "");
        Utils.baseURL = pref.getString("base_url", "");

        //getting selected customer
        this.customerID = getIntent().getStringExtra("id");
        this.companyID = getIntent().getStringExtra("selectedCompanyId");
        this.checkInTime = getIntent().getStringExtra("checkInTime");
        this.checkInLocation = getIntent().getStringExtra("checkInLocation");

        customer = new ArrayList<>();
        customer = db.getCustomerRecord(customerID);

        backBtn = (ImageView)findViewById(R.id.home_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        businessAddressTxt = (TextView)findViewById(R.id.selected_business_address);

        businessNameTxt.setText(customer.get(0).getCustomer_businessname());
        businessAddressTxt.setText(customer.get(0).getCustomer_address());

        //custom toast
        toastLayout = (RelativeLayout)findViewById(R.id.toast_layout);
        // The banner starts hidden and is only dismissed here. Closing it also clears the stored
        // "custom_toast_message".
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView)findViewById(R.id.toast_txt);

        toastCloseBtn = (ImageButton)findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toastLayout.getVisibility() == View.VISIBLE){
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        formsListContainer = (LinearLayout)findViewById(R.id.forms_list_container);
        formsArr = new ArrayList<>();
        formsArr = db.getListOfForms();

        // Each form gets its own inflated row. Passing false to inflate lets addView at the end of
        // the loop do the attaching.
        for (int i=0; i<formsArr.size(); i++){
            View child = getLayoutInflater().inflate(R.layout.forms_list_row, formsListContainer, false);

            // The form id string becomes the row's view id, so the click handler can tell which
            // form was tapped from the view alone. For example, "7" becomes id 7, which is sent
            // back as "7". An id that is not numeric throws NumberFormatException.
            child.setId(Integer.parseInt(formsArr.get(i).getForms_formid()));
            TextView formNameTxt = (TextView)child.findViewById(R.id.form_name_txt);
            formNameTxt.setText(formsArr.get(i).getForms_formtitle());

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FormsListActivity.this, FormActivity.class);
                    // Prefixing with "" turns the int view id back into the String that the form
                    // screen receives.
                    intent.putExtra("form_id", ""+view.getId());
                    intent.putExtra("id", ""+customerID);
                    intent.putExtra("selectedCompanyId", companyID);
                    intent.putExtra("checkInTime", checkInTime);
                    intent.putExtra("checkInLocation", checkInLocation);
                    startActivity(intent);
                }
            });

            formsListContainer.addView(child);
        }


    }//on create
}
