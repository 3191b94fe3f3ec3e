/*
 * Builds a survey screen at runtime from question rows stored for one form, collects the answers
 * and posts them for one customer visit, or queues them locally when that fails. onCreate reads
 * the customer, company, form rows and check-in details, then CreateView inflates one widget block
 * per question and registers each widget in lists and maps keyed by the question's order number.
 * The continue handler reads those widgets back by order number, wraps the answers and visit
 * metadata in one JSON object, and either sends it through PostFormData or, with no active
 * network, stores it as a pending order. Every finished path (posted, rejected by the server, or
 * offline) restarts MainActivity on a cleared task and leaves its message in the
 * "custom_toast_message" preference.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.FormsModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several list fields (allRbArr, allCbArr) are shared scratch lists that CreateView fills and
 * hands off per question and that the click and submit handlers later reassign, so their contents
 * depend on which handler ran last.
 */
public class FormActivity extends Activity {

    GPSTracker gpsTracker;
    String prefName = "IVY_Traders";
    SharedPreferences pref;
    String licenseId="",empId ="";
    DatabaseHandler db;
    /**
     * Holds the result of the customer lookup by the "id" extra; the code always reads element 0,
     * so the lookup must return at least one record or onCreate throws.
     */
    ArrayList<CustomerModel> recordArr = new ArrayList<CustomerModel>();
    String companyID = "";
    String  formId = "";
    String checkInTime = "",checkInLocation = "";
    RelativeLayout customDialogLayout;
    ImageButton dialogCrossBtn,dialogTickBtn,toastCloseBtn;
    TextView customDialogTxt,businessNameTxt,businessAddressTxt,toastTxt;
    RelativeLayout toastLayout;
    ImageView backBtn,animImg;
    AnimationDrawable frameAnimation;
    /**
     * Unique key for this submission, sent as "tempId"; it is created once in onCreate, so
     * repeated taps on continue reuse the same value.
     */
    String formTempId = "";
    String businessCategoryId = "";
    ArrayList<FormsModel> formsArr;
    TextView formTitleTxt;
    LinearLayout formContainer;
    List<EditText> allETsArr;
    List<RadioButton> allRbArr;
    List<CheckBox> allCbArr;
    List<Button> allDateTimeBtnArr;
    /**
     * Maps a question's order number to its chosen answer; CreateView seeds every question with ""
     * and only the radio click listener replaces a value.
     */
    HashMap<Integer,String> answersMap = new HashMap<Integer, String>();
    Button continueBtn;
    JSONObject mainObj;
    /**
     * Guards the daily visit counter so repeated taps on continue within this screen increment it
     * at most once.
     */
    boolean visitCounted = false;
    /**
     * Maps a list question's order number to its radio buttons, letting a click listener find its
     * siblings without relying on the view hierarchy.
     */
    HashMap<Integer,List<RadioButton>> rbHashMap = new HashMap<Integer, List<RadioButton>>();
    /**
     * Maps a multiselect question's order number to its checkboxes; submit reads checked state
     * from these lists.
     */
    HashMap<Integer,List<CheckBox>> cbHashMap = new HashMap<Integer, List<CheckBox>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise the platform throws when
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_form);
        gpsTracker = new GPSTracker(FormActivity.this);

        //SharedPreference
        pref = getSharedPreferences(prefName, MODE_PRIVATE);

        db = new DatabaseHandler(this);
        // Both ids default to "" when the preferences lack them, so later JSON and the temp id may
        // contain empty values rather than failing.
        licenseId = pref.getString("license_id","");
        empId = pref.getString("uid","");

        //get selected record
        recordArr = new ArrayList<CustomerModel>();
        recordArr = db.getCustomerRecord(getIntent().getStringExtra("id"));
        // Takes the company id from the first stored company row; an empty company table would
        // make get(0) throw here.
        companyID = db.getAllCompanyRecord().get(0).getCompany_id();

        formId = getIntent().getStringExtra("form_id");

        //get base url
        Utils.baseURL = pref.getString("base_url","");

        // Concatenates epoch seconds, the employee id, six random characters and "_fm"; for
        // seconds value S, employee id 12 and random text K7Q2ZP this gives "S12K7Q2ZP_fm".
        formTempId = System.currentTimeMillis()/1000+""+empId+""+getRandomString()+"_fm";
        // Resolves the business category from the customer's type id so it can be sent with the
        // survey.
        businessCategoryId = db.getBusinessCategoryfromTypeId(recordArr.get(0).getCustomer_typeid());

        //get check in details
        checkInTime = getIntent().getStringExtra("checkInTime");
        checkInLocation = getIntent().getStringExtra("checkInLocation");

        // Custom Dialog for back btn
        customDialogLayout = (RelativeLayout)findViewById(R.id.custom_dialog_layout);
        // The in-layout confirm dialog starts hidden and is shown only by the back button below.
        customDialogLayout.setVisibility(View.GONE);
        customDialogTxt = (TextView)findViewById(R.id.dialog_txt);
        dialogTickBtn = (ImageButton)findViewById(R.id.dialog_tick_btn);

        dialogCrossBtn = (ImageButton)findViewById(R.id.dialog_cross_btn);
        // Dismisses the confirm dialog and keeps the user on the form with answers intact.
        dialogCrossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.GONE);
            }
        });

        // Confirming leaves the screen without saving anything; the form answers are discarded.
        dialogTickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backBtn = (ImageView)findViewById(R.id.home_btn);
        // Back does not leave directly; it first asks for confirmation through the custom dialog.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogLayout.setVisibility(View.VISIBLE);
            }
        });


        businessNameTxt = (TextView)findViewById(R.id.selected_business_name);
        businessAddressTxt = (TextView)findViewById(R.id.selected_business_address);
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());

        // Toast layout
        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout);
        toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        // Closing the toast also clears the stored message so it is not shown again from
        // preferences.
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toastLayout.getVisibility() == View.VISIBLE) {
                    toastLayout.setVisibility(View.GONE);
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        // custom horizontal progress bar
        animImg = (ImageView) findViewById(R.id.anim_img);
        animImg.setVisibility(View.GONE);
        // The progress image is set up as a frame animation now but only made visible and started
        // while a post is in flight.
        animImg.setBackgroundResource(R.drawable.custom_horizontal_dialog_animation);

        frameAnimation = (AnimationDrawable) animImg.getBackground();

        formsArr = new ArrayList<FormsModel>();
        // Loads every question row for the requested form; the title below comes from row 0, so
        // the form must have at least one row.
        formsArr = db.getFormData(formId);

        allETsArr = new ArrayList<EditText>();
        allRbArr = new ArrayList<RadioButton>();
        allCbArr = new ArrayList<CheckBox>();
        allDateTimeBtnArr = new ArrayList<Button>();
        formTitleTxt = (TextView)findViewById(R.id.form_title_txt);
        formTitleTxt.setText(formsArr.get(0).getForms_formtitle());
        formContainer = (LinearLayout)findViewById(R.id.form_container);
        // Must run after formsArr and the four widget lists exist, because CreateView reads the
        // rows and appends to those lists.
        CreateView();

        continueBtn = (Button)findViewById(R.id.continue_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //update visited for customer
                if(!visitCounted && db.getCustomerVisited(recordArr.get(0).getCustomer_id()).equalsIgnoreCase("0")){
                    // today_visits is stored as a string, so it is parsed, incremented and written
                    // back; a missing value counts as "0", giving "1" after the first visit.
                    pref.edit().putString("today_visits",""+(Integer.parseInt(pref.getString("today_visits","0"))+1)).apply();
                    visitCounted = true;
                }

                // A fresh object is built on each tap, so a retry after a failed post resends
                // current widget values.
                mainObj = new JSONObject();
                JSONArray formArr = new JSONArray();

                    try {

                        mainObj.put("company_id",companyID);
                        mainObj.put("customer_id",recordArr.get(0).getCustomer_id());
                        // Takes only the date part of the "yyyy-MM-dd HH:mm:ss" timestamp by
                        // splitting on the space.
                        mainObj.put("formDate",getCurrentTimeStamp().split(" ")[0]);
                        mainObj.put("formId",formId);
                        mainObj.put("empId",empId);
                        mainObj.put("checkInTime",checkInTime);
                        mainObj.put("checkInLocation",checkInLocation);
                        mainObj.put("checkOutTime",getCurrentTimeStamp());
                        // Check-out and employee location are both taken from the tracker at tap
                        // time, as "latitude,longitude".
                        mainObj.put("checkOutLocation",gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
                        mainObj.put("tempId",formTempId);
                        mainObj.put("business_category_id",businessCategoryId);
                        mainObj.put("employee_loc",gpsTracker.getLatitude()+","+gpsTracker.getLongitude());
                        mainObj.put("order_type", "MOBILE");
                        mainObj.put("order_status","SURVEY");

                        // The loop runs one step past the last row; that extra step (j == size) is
                        // where the finished array is attached and sent, so sending happens only
                        // after all rows are serialized.
                        for(int j = 0;j<=formsArr.size();j++){
                            if(j!=formsArr.size()){
                                JSONObject formObj = new JSONObject();
                                formObj.put("label_id", formsArr.get(j).getForms_id());
                                if(formsArr.get(j).getForms_type().equalsIgnoreCase("list")){
                                    // For list questions the answer is the text recorded by the
                                    // radio click listener, or "" when nothing was picked.
                                    formObj.put("answer",answersMap.get(Integer.parseInt(formsArr.get(j).getForms_order())));
                                }else if(formsArr.get(j).getForms_type().equalsIgnoreCase("multiselect")){
                                    // Reuses the shared allCbArr field to hold this question's
                                    // checkboxes looked up by order number.
                                    allCbArr = cbHashMap.get(Integer.parseInt(formsArr.get(j).getForms_order()));
                                    String chkedString = "";
                                    // As in the outer loop, the extra final step writes the answer
                                    // after all boxes are inspected.
                                    for(int z =0;z<=allCbArr.size();z++){
                                        if(z!=allCbArr.size()) {
                                            if(allCbArr.get(z).isChecked()){
                                                chkedString += ","+allCbArr.get(z).getText().toString();
                                                allCbArr.get(z).setChecked(true);
                                                allCbArr.get(z).setButtonDrawable(R.drawable.checkbox_checked);
                                            }
                                        }else{
                                            // Each checked option is prefixed by a comma and the
                                            // seeded "" from answersMap is appended; ticking "Red"
                                            // and "Blue" yields ",Red,Blue".
                                            formObj.put("answer",chkedString+answersMap.get(Integer.parseInt(formsArr.get(j).getForms_order())));
                                        }
                                    }
                                }else if(formsArr.get(j).getForms_type().equalsIgnoreCase("text_field")){
                                    Log.e("allETsArr.size()",""+allETsArr.size());
                                    for (int m =0;m<allETsArr.size();m++){
                                        EditText et = allETsArr.get(m);
                                        // Text fields are matched by view id, which CreateView set
                                        // to the question's order number.
                                        if(et.getId() == Integer.parseInt(formsArr.get(j).getForms_order())){
                                            formObj.put("answer",allETsArr.get(m).getText().toString());
                                        }
                                    }
                                }else if(formsArr.get(j).getForms_type().equalsIgnoreCase("time")){
                                    for (int m =0;m<allDateTimeBtnArr.size();m++){
                                        Button btn = allDateTimeBtnArr.get(m);
                                        // Date buttons are also matched by id equal to the order
                                        // number; the answer is the button text, which is the
                                        // question title until a date is picked.
                                        if(btn.getId() == Integer.parseInt(formsArr.get(j).getForms_order())){
                                            formObj.put("answer",allDateTimeBtnArr.get(m).getText().toString());
                                        }
                                    }
                                }

                                // Every row is echoed back with its metadata whatever its type;
                                // rows of other types carry no "answer" key.
                                formObj.put("form_id", formsArr.get(j).getForms_formid());
                                formObj.put("form_title", formsArr.get(j).getForms_formtitle());
                                formObj.put("buttonid", formsArr.get(j).getForms_buttonid());
                                formObj.put("title", formsArr.get(j).getForms_title());
                                formObj.put("value", formsArr.get(j).getForms_value());
                                formObj.put("order", formsArr.get(j).getForms_order());
                                formObj.put("type", formsArr.get(j).getForms_type());
                                formObj.put("is_web", formsArr.get(j).getForms_isweb());

                                formArr.put(formObj);

                            }else{
                                // Reached once, on the extra loop step, after every question has
                                // been added to formArr.
                                mainObj.put("formArr",formArr);

                                // Disabled before sending so a second tap cannot start a parallel
                                // post; the failure handlers in PostFormData re-enable it.
                                continueBtn.setEnabled(false);
                                continueBtn.setClickable(false);

                                if(isNetworkAvailable()){
                                    animImg.setVisibility(View.VISIBLE);
                                    frameAnimation.start();
                                    // The whole survey travels as one JSON string; the response
                                    // handlers decide whether it is also stored locally.
                                    PostFormData(mainObj.toString());
                                    Log.e("form JSON", mainObj.toString());

                                }else{

                                    // Offline path: the customer is marked visited and the survey
                                    // is saved as a pending SURVEY order for later syncing.
                                    db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(), "1");
                                    db.addOrder(pref.getString("id", ""),mainObj.toString(),"pending","SURVEY",getCurrentTimeStamp());

                                    // MainActivity is expected to show this stored message;
                                    // prevOrder keeps a copy of the last survey JSON.
                                    pref.edit().putString("custom_toast_message","Your survey is saved in offline mode, please connect to the internet to post the survey online.").apply();
                                    pref.edit().putString("prevOrder",mainObj.toString()).apply();
                                    Intent i  = new Intent(FormActivity.this,MainActivity.class);
                                    // NEW_TASK with CLEAR_TASK drops this activity and the back
                                    // stack so the user cannot return to the submitted form.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    i.putExtra("selectedCompanyId",getIntent().getStringExtra("selectedCompanyId"));
                                    startActivity(i);

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        });

    }

    public void CreateView() {
        // Each row type produces one inflated block; rows of any other type are skipped and get no
        // answersMap entry.
        for (int i = 0; i < formsArr.size(); i++) {
            if (formsArr.get(i).getForms_type().equalsIgnoreCase("list")) {
                View toggleLayout = getLayoutInflater().inflate(R.layout.toggle_layout,formContainer,false);
                TextView txt = (TextView)toggleLayout.findViewById(R.id.toggle_txt);
                txt.setText(formsArr.get(i).getForms_title());

                LinearLayout radioLayout = (LinearLayout)toggleLayout.findViewById(R.id.radio_layout_container);

                RadioGroup radioGroup = (RadioGroup)toggleLayout.findViewById(R.id.radio_group);

                // Seeding "" means an unanswered question still yields an empty answer on submit
                // instead of null.
                answersMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),"");

                String[] toggleArr = formsArr.get(i).getForms_value().split(",");
                // Loops one past the last option; the extra step hands the collected buttons to
                // rbHashMap.
                for (int j = 0; j <= toggleArr.length; j++) {
                    if(j!=toggleArr.length) {
                        View radioLayout2 = getLayoutInflater().inflate(R.layout.radio_btn_layout, radioGroup, false);
                        RadioButton radioBtn = (RadioButton) radioLayout2.findViewById(R.id.radio_btn);
                        // Id is the order number, "000" and the option index joined as digits, so
                        // order 3 option 2 gets id 30002, distinct from the plain order id used by
                        // text and date widgets.
                        radioBtn.setId(Integer.parseInt(formsArr.get(i).getForms_order() + "000" + j));
                        allRbArr.add(radioBtn);
                        radioBtn.setText(toggleArr[j]);
                        // Captured as a final local so each listener remembers its own question,
                        // since the loop variable i cannot be used inside the anonymous class.
                        final int rbOrder = Integer.parseInt(formsArr.get(i).getForms_order());
                        radioBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // the forms order of the question this button belongs to
                                int formsOrder = rbOrder;

                                // Reassigns the shared allRbArr field to this question's buttons
                                // before scanning them.
                                allRbArr = new ArrayList<RadioButton>();
                                allRbArr = rbHashMap.get(formsOrder);

                                // Checks the tapped button, records its text as the answer, and
                                // unchecks every sibling, so exactly one option per question ends
                                // up checked.
                                for (int k = 0; k < allRbArr.size(); k++) {

                                    if (allRbArr.get(k).getId() == v.getId()) {
                                        answersMap.put(formsOrder, allRbArr.get(k).getText().toString());
                                        allRbArr.get(k).setChecked(true);
                                        allRbArr.get(k).setButtonDrawable(R.drawable.radio_btn_checked);
                                    } else {
                                        allRbArr.get(k).setChecked(false);
                                        allRbArr.get(k).setButtonDrawable(R.drawable.radio_btn_unchecked);
                                    }
                                }


                            }
                        });

                        radioGroup.addView(radioLayout2);
                    }else{
                        // Stores the list built for this question, then replaces the field with a
                        // new list so the next question's buttons are not added to the same one.
                        rbHashMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),allRbArr);
                        allRbArr = new ArrayList<RadioButton>();
                    }
                }

                formContainer.addView(toggleLayout);


            }else if (formsArr.get(i).getForms_type().equalsIgnoreCase("multiselect")) {
                View multiSelectLayout = getLayoutInflater().inflate(R.layout.multiselect_layout,formContainer,false);
                TextView txt = (TextView)multiSelectLayout.findViewById(R.id.multiselect_txt);
                txt.setText(formsArr.get(i).getForms_title());

                LinearLayout cbLayout = (LinearLayout)multiSelectLayout.findViewById(R.id.multiselect_layout_container);

                // Seeded "" is later appended to the joined checkbox labels on submit.
                answersMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),"");


                String[] multiSelectArr = formsArr.get(i).getForms_value().split(",");
                // Same one-past-the-end pattern as the radio loop; the final step registers the
                // checkboxes in cbHashMap.
                for (int j = 0; j <= multiSelectArr.length; j++) {
                    if(j!=multiSelectArr.length) {
                        View chkLayout = getLayoutInflater().inflate(R.layout.check_box_layout, cbLayout, false);
                        CheckBox chkBox = (CheckBox) chkLayout.findViewById(R.id.check_box);
                        // Checkboxes use "0000" instead of "000". For example, order 3, option 1
                        // gives 300001.
                        chkBox.setId(Integer.parseInt(formsArr.get(i).getForms_order() + "0000" + j));
                        allCbArr.add(chkBox);
                        chkBox.setText(multiSelectArr[j]);
                        final int cbOrder = Integer.parseInt(formsArr.get(i).getForms_order());
                        chkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int formsOrder = cbOrder;

                                allCbArr = new ArrayList<CheckBox>();
                                // Looks up this question's boxes by the captured order number and
                                // scans them for the tapped one.
                                allCbArr = cbHashMap.get(formsOrder);

                                for (int z = 0; z < allCbArr.size(); z++) {

                                    // The tapped box has already flipped its checked state
                                    // (CheckBox toggles before its click listener runs); its
                                    // drawable follows that state. Submit reads only isChecked.
                                    if (allCbArr.get(z).getId() == v.getId()) {
                                        if (!allCbArr.get(z).isChecked()) {
                                            Log.e("allCbArr.get(z).isChecked()",""+allCbArr.get(z).isChecked());

                                            allCbArr.get(z).setChecked(false);
                                            allCbArr.get(z).setButtonDrawable(R.drawable.checkbox_unchecked);


                                        } else {
                                            Log.e("allCbArr.get(z).isChecked() else","" + allCbArr.get(z).isChecked());

                                            allCbArr.get(z).setChecked(true);
                                            allCbArr.get(z).setButtonDrawable(R.drawable.checkbox_checked);
                                        }
                                    }
                                }


                            }
                        });

                        cbLayout.addView(chkLayout);
                    }else{
                        // Hands the finished list to cbHashMap and starts a new list for the next
                        // multiselect question.
                        cbHashMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),allCbArr);
                        allCbArr = new ArrayList<CheckBox>();
                    }
                }


                formContainer.addView(multiSelectLayout);

            }else if (formsArr.get(i).getForms_type().equalsIgnoreCase("text_field")) {
                View et_layout = getLayoutInflater().inflate(R.layout.edittext_layout,formContainer,false);
                TextView et_txt = (TextView)et_layout.findViewById(R.id.et_txt);
                et_txt.setText(formsArr.get(i).getForms_title());

                answersMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),"");

                EditText et = (EditText)et_layout.findViewById(R.id.edittext_et);
                // The EditText's id becomes the plain order number, which submit uses to find it
                // again.
                et.setId(Integer.parseInt(formsArr.get(i).getForms_order()));
                allETsArr.add(et);

                formContainer.addView(et_layout);
            }else if (formsArr.get(i).getForms_type().equalsIgnoreCase("time")) {
                View dateTime_layout = getLayoutInflater().inflate(R.layout.datetime_layout,formContainer,false);
                TextView btn_txt = (TextView)dateTime_layout.findViewById(R.id.btn_txt);
                btn_txt.setText(formsArr.get(i).getForms_title());

                answersMap.put(Integer.parseInt(formsArr.get(i).getForms_order()),"");

                final Button datetimeBtn = (Button)dateTime_layout.findViewById(R.id.datetime_btn);
                datetimeBtn.setText(formsArr.get(i).getForms_title());
                // Like text fields, the date button's id is the order number; its text doubles as
                // the stored answer.
                datetimeBtn.setId(Integer.parseInt(formsArr.get(i).getForms_order()));
                allDateTimeBtnArr.add(datetimeBtn);

                datetimeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A new dialog and picker are created on each tap, so the picker opens at
                        // its default date rather than the last chosen one.
                        final View dialogView = View.inflate(FormActivity.this, R.layout.form_date_time_picker, null);
                        final AlertDialog alertDialog = new AlertDialog.Builder(FormActivity.this).create();

                        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);

                                // DatePicker months are zero based, hence the +1; month index 2
                                // and day 5 become "-3-5" here.
                                String str =Integer.toString(datePicker.getYear())+"-"+Integer.toString(datePicker.getMonth()+1)+"-"+Integer.toString(datePicker.getDayOfMonth());

                                // Parsing and reformatting with the same pattern zero-pads the
                                // parts, turning "-3-5" into "-03-05".
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                                Date date;
                                try {
                                    date = formatter.parse(str);
                                    datetimeBtn.setText(format2.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The dialog closes even if parsing failed, leaving the button
                                // text unchanged.
                                alertDialog.dismiss();

                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();
                    }
                });



                formContainer.addView(dateTime_layout);
            }
        }
    }

    /**
     * Posts the survey JSON as a form field and routes the outcome: a "type" of "1" counts as
     * success, any other parsed reply is kept locally as pending, and unparsable replies or
     * network errors leave the user on the form to try again.
     */
    private void PostFormData(final String formArr) {
        String homeTag = "";
        // The endpoint is resolved from Utils.baseURL, which onCreate loads from preferences, so
        // it must run after that.
        String url = Utils.baseURL + "postFormData.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("PostFormData response", response);

                try {

                    JSONObject jObj = new JSONObject(response);
                    // Only the string "1" is treated as accepted; getString throws JSONException
                    // when "type" is absent, sending control to the catch block.
                    if (jObj.getString("type").equalsIgnoreCase("1")) {
                        animImg.setVisibility(View.GONE);
                        frameAnimation.stop();
                        pref.edit().putString("custom_toast_message","Survey has been posted successfully.").apply();

                        // Both server replies mark the customer visited; only the non-"1" branch
                        // also stores the survey for syncing.
                        db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(),"1");

                        Intent i  = new Intent(FormActivity.this,MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("selectedCompanyId",getIntent().getStringExtra("selectedCompanyId"));
                        startActivity(i);

                    } else {

                        animImg.setVisibility(View.GONE);
                        frameAnimation.stop();
                        pref.edit().putString("custom_toast_message","Survey has been saved, please sync to post the survey online.").apply();

                        db.updateCustomerVisitedStatus(recordArr.get(0).getCustomer_id(),"1");
                        // Uses the JSON string passed in, identical to what was sent, so a later
                        // sync resends the same payload.
                        db.addOrder(pref.getString("id",""),formArr,"pending","SURVEY",getCurrentTimeStamp());

                        Intent i  = new Intent(FormActivity.this,MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.putExtra("selectedCompanyId",getIntent().getStringExtra("selectedCompanyId"));
                        startActivity(i);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();

                    animImg.setVisibility(View.GONE);
                    frameAnimation.stop();

                    // On an unparsable reply nothing is stored, so the button is re-enabled and
                    // the error text shown briefly to allow another try.
                    continueBtn.setEnabled(true);
                    continueBtn.setClickable(true);
                    toastLayout.setVisibility(View.VISIBLE);
                    toastTxt.setText(e.getMessage());

                    // Hides the inline toast after 1500 ms on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastLayout.setVisibility(View.GONE);
                        }
                    }, 1500);
                }



            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors stop the animation and restore the button; the survey
                // is not saved in this path.
                animImg.setVisibility(View.GONE);
                frameAnimation.stop();
                continueBtn.setEnabled(true);
                continueBtn.setClickable(true);

                toastLayout.setVisibility(View.VISIBLE);
                // The error message may be null for some Volley errors, in which case the toast
                // shows no text.
                toastTxt.setText(error.getMessage());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastLayout.setVisibility(View.GONE);
                    }
                }, 1500);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The whole survey is sent in a single POST parameter named "arrPoints".
                params.put("arrPoints", formArr);

                return params;
            }
        };
        // Sets an initial timeout of zero milliseconds with Volley's default retry count and
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    //Common Functions
    public static String getCurrentTimeStamp() {
        // Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss";
        // callers rely on the single space to split off the date.
        try {

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            String currentTimeStamp = dateFormat.format(new Date()); // Find
            // todays
            // date

            return currentTimeStamp;
        } catch (Exception e) {
            e.printStackTrace();

            // On any formatting exception the caller gets null, which would make the split in the
            // continue handler throw.
            return null;
        }
    }

    /**
     * Produces six characters drawn from 26 capital letters and 10 digits, used to make formTempId
     * harder to repeat within the same second.
     */
    public static String getRandomString() {

        StringBuilder builder = new StringBuilder();
        String dictionary = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        Random rand = new Random();
        while (builder.length() < 6) {
            // nextFloat is in [0, 1), so the product stays below 36 and the index falls in 0 to
            // 35, always inside the dictionary.
            int index = (int) (rand.nextFloat() * dictionary.length());

            builder.append(dictionary.charAt(index));
        }
        return builder.toString();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports connected; a null active
        // network counts as offline.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {

            return true;

        }

        return false;
    }
}
