/*
 * Shows PJP rows from the local database as an expandable list of headers, with zone rows as the
 * children. If the database holds no rows for the employee and a network is connected, getPJPData
 * fetches the plan. SavePJPDataJSONtoDB stores each zone and type row that is not already present,
 * then onPostExecute picks a view. An employee with no distributors sees their own plan right
 * away. Otherwise showDistributorDialog must be used, and each pick rebuilds the list with
 * preparePJPList for that distributor's id. listDataHeader and listChildZone are shared between
 * preparePJPList and the child-click handler, and a child click opens PJPCustomerActivity only
 * when book_oao is "1".
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dalrebex.targets.Adapters.PJPCustomExpAdapter;
import dalrebex.targets.AppController;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.PJPTypeModel;
import dalrebex.targets.Models.PJPZoneModel;
import dalrebex.targets.R;
import dalrebex.targets.Utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PJPActivity extends Activity {

    // Typefaces
    Typeface helvetica45Face,helvetica65Face,helvetica55Face;

    //Other vars
    DatabaseHandler db;
    SharedPreferences pref;
    /**
     * The keys read from this file are name, license_id, uid, distributor_arr and book_oao.
     */
    String prefName = "IVY_Traders";
    String licenseId = "";
    String empId = "";

    TextView empNameTxt,todayDateTxt,distributorName;
    Button doneBtn;
    ImageView animImg;
    AnimationDrawable frameAnimation;

    /**
     * Each entry is a comma-separated string. Index 0 is the id passed to preparePJPList, index 1
     * is the name shown, and index 2 is the id used as the dialog button tag. For example,
     * "7,North,12" shows "North", is tagged "12" and loads the plan for "7".
     */
    ArrayList<String> distributorArr;

    ExpandableListView pjpExpListview;
    /**
     * Stays null until preparePJPList first runs, and showDistributorDialog reads that null as
     * meaning no plan has been picked yet.
     */
    List<String> listDataHeader;
    /**
     * Maps each header string in listDataHeader to its zone rows, and child positions index into
     * these lists.
     */
    HashMap<String, List<PJPZoneModel>> listChildZone;
    PJPCustomExpAdapter pjpListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_pjp);

        pref = this.getSharedPreferences(prefName, 0);

        db = new DatabaseHandler(this);

        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        empNameTxt = (TextView)findViewById(R.id.emp_name_txt);
        empNameTxt.setText(pref.getString("name", ""));

        todayDateTxt = (TextView)findViewById(R.id.today_date_txt);
        // The doubled quote writes one literal apostrophe, so this prints the short month name, an
        // apostrophe, then the two-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM''yy");
        Date currentDate = new Date();
        todayDateTxt.setText(sdf.format(currentDate));

        distributorName = (TextView)findViewById(R.id.sector_name_txt);

        licenseId = pref.getString("license_id", "");
        empId = pref.getString("uid", "");

        // The distributor_arr key must already be stored, because a null set makes the ArrayList
        // constructor throw. A string set has no stored order, so the dialog lists distributors in
        // the set's iteration order.
        Set<String> setArr = pref.getStringSet("distributor_arr", null);
        distributorArr = new ArrayList<>(setArr);

        pjpExpListview = (ExpandableListView)findViewById(R.id.pjp_exp_list);

        // A fetch happens only when no local rows exist for this employee. If the device is
        // offline as well, no adapter is set and the list stays empty.
        if(!db.CheckIsDataInPJPDBorNot(empId)){
            if(isNetworkAvailable()){
                //Get PJP data from server
                String PJPApiUrl =Utils.baseURL+"getPJPData.php?empid="+empId;
                getPJPData(PJPApiUrl);
            }
        }else{
            // An empty distributor list means the employee sees their own plan. Otherwise a
            // distributor has to be picked before any list is built.
            if(distributorArr.size()==0){
                distributorName.setText("Assigned PJP");
                distributorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Data Start Preparing
                preparePJPList(empId);
            }else{
                distributorName.setText("Select distributor");
                showDistributorDialog();
            }
        }

        //Expandable List View Implementation
        // Listview Group click listener
        pjpExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The expansion state has not changed yet at this point, so setListViewHeight is
                // passed this group and counts it as about to open. Returning false lets the list
                // run its default toggle.
                if(parent.isGroupExpanded(groupPosition)){
                    // Group is already expanded, so collapse it
                    parent.collapseGroup(groupPosition);
                }else{
                    //expand
                    setListViewHeight(parent, groupPosition);
                }
                return false;
            }
        });

        pjpExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Once expanded, the list is pinned between top_layout and done_btn so its rows do
                // not run under the button. The margins are in pixels.
                RelativeLayout.LayoutParams listViewMarign = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                listViewMarign.addRule(RelativeLayout.BELOW, R.id.top_layout);
                listViewMarign.addRule(RelativeLayout.ABOVE, R.id.done_btn);
                listViewMarign.setMargins(45,30,45,80);
                pjpExpListview.setLayoutParams(listViewMarign);
            }
        });

        pjpExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Once collapsed, the ABOVE rule is dropped, so the list sizes to its content
                // under the header.
                RelativeLayout.LayoutParams listViewMarign = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                listViewMarign.addRule(RelativeLayout.BELOW, R.id.top_layout);
                listViewMarign.setMargins(45,30,45,80);
                pjpExpListview.setLayoutParams(listViewMarign);
            }
        });

        //Listview Child click listener
        pjpExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The comparison ignores case, and a missing key defaults to "0". Taps on a child
                // do nothing unless the value is "1". Either way the method returns false.
                if(pref.getString("book_oao","0").equalsIgnoreCase("1")){
                    String zoneID = listChildZone.get(listDataHeader.get(groupPosition)).get(childPosition).getPjp_zone_zoneid();
                    String zoneName = listChildZone.get(listDataHeader.get(groupPosition)).get(childPosition).getPjp_zone_name();
                    Intent pjpCustomersIntent = new Intent(PJPActivity.this,PJPCustomerActivity.class);
                    pjpCustomersIntent.putExtra("zoneid",zoneID);
                    pjpCustomersIntent.putExtra("zonename",zoneName);
                    // The type id is read from the plan shown (a BDO may show a distributor's),
                    // at the same child position as the zone. The type and zone lists for a
                    // header must match in order and length, or this index fails.
                    pjpCustomersIntent.putExtra("typeid", db.getPJPDayAndTypeData(listDataHeader.get(groupPosition), listChildZone.get(listDataHeader.get(groupPosition)).get(childPosition).getPjp_zone_empid()).get(childPosition).getPjp_type_typeid());
                    startActivity(pjpCustomersIntent);
                }
                return false;
            }
        });

        distributorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistributorDialog();
            }
        });

        doneBtn = (Button)findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //Get PJP Data From Server
    public void getPJPData(String urlStr) {
        // Logged at error level so it shows up in logcat.
        Log.e("getPJPData url", urlStr);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlStr, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseStr) {
                        Log.e("getPJPData response", responseStr.toString());
                        // Volley calls this listener on the main thread, so the database inserts
                        // run in the AsyncTask's background thread. Its onPostExecute then updates
                        // the views back on the main thread.
                        SavePJPDataJSONtoDB obj = new SavePJPDataJSONtoDB();
                        obj.execute(responseStr);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage="";
                if ( error instanceof NetworkError) {
                    errorMessage="Cannot connect to Internet. Please check your connection!";
                }else if ( error instanceof ServerError) {
                    errorMessage="The server could not be found. Please try again after some time!!";
                } else if ( error instanceof AuthFailureError) {
                    errorMessage="Cannot connect to Internet. Please check your connection!";
                } else if ( error instanceof ParseError) {
                    errorMessage="Some values are missing. Please contact your manager.";
                } else if ( error instanceof NoConnectionError) {
                    errorMessage="Cannot connect to Internet. Please check your connection!";
                } else if ( error instanceof TimeoutError) {
                    errorMessage="Connection TimeOut! Please check your internet connection.";
                }else{
                    // Error types not matched above show a toast with empty text.
                    errorMessage="";
                }

                Toast.makeText(PJPActivity.this,errorMessage,Toast.LENGTH_LONG).show();
            }
        });
        // The request joins the application-wide Volley queue held by the AppController singleton.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    // Save PJP Data From Server
    public class SavePJPDataJSONtoDB extends AsyncTask<JSONObject, Void, String> {

        JSONObject dataObj,zoneObj,typeObj;
        JSONArray zoneArr,typeArr;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(JSONObject... params) {
            if(params.length>0){
                try {
                    // A "type" value of "0" means the database is left unchanged. Any other value
                    // makes the code read data.zone and data.type. onPostExecute runs in both
                    // cases.
                    if(!params[0].getString("type").equalsIgnoreCase("0")) {
                        dataObj = params[0].getJSONObject("data");
                        zoneArr = dataObj.getJSONArray("zone");
                        typeArr = dataObj.getJSONArray("type");
                        Log.e("zoneArr.size()", "" + zoneArr.length());
                        Log.e("typeArr.size()", "" + typeArr.length());
                        // The loop runs one step past the last zone, and that extra step inserts
                        // the type rows, so every zone is stored before any type. With 3 zones,
                        // steps 0 to 2 insert zones and step 3 inserts types.
                        for (int i = 0; i <= zoneArr.length(); i++) {
                            if (i == zoneArr.length()) {
                                for (int j = 0; j < typeArr.length(); j++) {
                                    typeObj = typeArr.getJSONObject(j);
                                    // A row is added only when no stored row matches all five of
                                    // its fields, so a repeated response adds no duplicates.
                                    if (!db.CheckIsDataAlreadyInPJPTypeDBorNot(typeObj.getString("week_id"), typeObj.getString("day_id"), typeObj.getString("type_id"), typeObj.getString("name"), typeObj.getString("emp_id"))) {
                                        db.addPJPTypeData(new PJPTypeModel(typeObj.getString("week_id"), typeObj.getString("day_id"), typeObj.getString("type_id"), typeObj.getString("name"), typeObj.getString("emp_id")));
                                    }
                                }
                            } else {
                                zoneObj = zoneArr.getJSONObject(i);
                                if (!db.CheckIsDataAlreadyInPJPZoneDBorNot(zoneObj.getString("week_id"), zoneObj.getString("day_id"), zoneObj.getString("zone_id"), zoneObj.getString("name"), zoneObj.getString("emp_id"))) {
                                    db.addPJPZoneData(new PJPZoneModel(zoneObj.getString("week_id"), zoneObj.getString("day_id"), zoneObj.getString("zone_id"), zoneObj.getString("name"), zoneObj.getString("emp_id")));
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A JSON error stops the rest of the inserts, but rows already added stay, and
                    // "Executed" is still returned, so onPostExecute runs anyway.
                    e.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // This repeats onCreate's branch for when data is already present, now that the
            // fetched rows are stored.
            if(distributorArr.size()==0){
                distributorName.setText("Assigned PJP");
                distributorName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Data Start Preparing
                preparePJPList(empId);
            }else{
                distributorName.setText("Select distributor");
                // The user may have left with Done while the fetch ran; a finishing screen can
                // show no dialog.
                if(!isFinishing()){
                    showDistributorDialog();
                }
            }
        }
    }

    /**
     * Rebuilds both list fields from the database for the given user id and installs a new
     * adapter, replacing any earlier list. typeArr is overwritten for each header, so the adapter
     * receives the type rows read for the last header, or an empty list when there are no headers.
     */
    private void preparePJPList(String userId) {
        listDataHeader = new ArrayList<String>();
        listChildZone = new HashMap<String, List<PJPZoneModel>>();
        List<String> myDaysScheduleArr = new ArrayList<String>();
        ArrayList<PJPTypeModel> typeArr = new ArrayList<>();
        listDataHeader = db.getPJPZoneWeekData(userId);
        // The extra final step builds the adapter only after every header's zones are in
        // listChildZone. With no headers, only that step runs, and an empty adapter is set.
        for(int i=0;i<=listDataHeader.size();i++){
            if(i==listDataHeader.size()){
                pjpListAdapter = new PJPCustomExpAdapter(this, listDataHeader,listChildZone,typeArr);
                pjpExpListview.setAdapter(pjpListAdapter);
                // Group 0 is treated as toggled, so if it is collapsed its children are counted in
                // the height.
                setListViewHeight(pjpExpListview,0);
                RelativeLayout.LayoutParams listViewMarign = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                listViewMarign.addRule(RelativeLayout.BELOW, R.id.top_layout);
                listViewMarign.setMargins(45,30,45,80);
                pjpExpListview.setLayoutParams(listViewMarign);
            }else{
                List <PJPZoneModel> zoneListArr =  db.getPJPDayAndZoneData(listDataHeader.get(i), userId);
                typeArr = db.getPJPDayAndTypeData(listDataHeader.get(i), userId);
                Log.e("typeArr.size()",""+typeArr.size());
                listChildZone.put(listDataHeader.get(i), zoneListArr); // Header, Child data
            }
        }
    }

    //Expandable List View Height
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter build a new view for each measurement.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            if (((listView.isGroupExpanded(i)) && (i != group))
                    || ((!listView.isGroupExpanded(i)) && (i == group))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null,
                            listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getGroupCount() - 1));
        // A total under 10 px is raised to 150 px, so an empty list still takes up space.
        if (height < 10)
            height = 150;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    //Network Manager
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Reports only whether the active network says it is connected. It does not check whether
        // the server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //Distributor Selection Dialog
    public void showDistributorDialog(){
        // Back and a touch outside close this dialog only after a list has been prepared, or when
        // there is no distributor to choose, so the first choice cannot be skipped.
        // (setCanceledOnTouchOutside(true) makes the dialog cancelable again.)
        final Dialog dialog = new Dialog(PJPActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // A null listDataHeader means no plan has been prepared yet.
        if(listDataHeader==null && distributorArr.size()>0){
            dialog.setCanceledOnTouchOutside(false);
        }else{
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setContentView(R.layout.distributor_custom_dialog);

        TextView selectDistributorTxt = (TextView)dialog.findViewById(R.id.select_distributor_txt);
        selectDistributorTxt.setText("View PJP of:");

        LinearLayout distributorBtnContainer = (LinearLayout)dialog.findViewById(R.id.distributor_container);
        // Each button is inflated with attachToRoot false, so it is added to the container
        // explicitly below.
        for(int i = 0;i<distributorArr.size();i++){
            String[] districArr = distributorArr.get(i).split(",");
            View view = getLayoutInflater().inflate(R.layout.distributor_btn, distributorBtnContainer, false);
            ((TextView) view.findViewById(R.id.distributor_name)).setText(districArr[1]);
            ((TextView) view.findViewById(R.id.distributor_name)).setTag(String.valueOf(districArr[2]));
            ((TextView) view.findViewById(R.id.distributor_name)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped button's tag is matched against index 2 of each entry. A match
                    // shows that entry's name, rebuilds the list for its index 0 id, and dismisses
                    // the dialog. If two entries share an index 2 value, each one rebuilds in
                    // turn, and the last one wins.
                    for(int j =0;j<distributorArr.size();j++){
                        String[] districArr = distributorArr.get(j).split(",");
                        String distributorId = districArr[2];
                        if (distributorId.equalsIgnoreCase(String.valueOf(view.getTag()))) {
                            distributorName.setText(distributorArr.get(j).split(",")[1]);
                            preparePJPList(distributorArr.get(j).split(",")[0]);
                            dialog.dismiss();
                        }
                    }
                }
            });
            distributorBtnContainer.addView(view);
        }
        dialog.show();
    }
}
