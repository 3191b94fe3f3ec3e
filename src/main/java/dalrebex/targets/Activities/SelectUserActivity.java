/*
 * Lists the distributors saved for the signed-in user and makes the tapped one the working
 * distributor. onCreate copies the stored set into a list, sorts it by name and builds a second
 * list of display names in the same order. A click passes the matching stored entry, split on
 * commas, to selectDistributor. That method saves the pick and then leaves this screen, so a pick
 * happens at most once per visit.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;

/**
 * A BDO picks the distributor to work for. The list comes from "distributor_arr" (entries
 * "empid,name,license_id,active_today" stored at sign-in); the pick becomes the working "uid",
 * "name" and "license_id" that the other screens read. Then it goes on to check-in, or home when
 * already checked in today.
 */
public class SelectUserActivity extends Activity {

    SharedPreferences pref;
    String prefName = "IVY_Traders";
    DatabaseHandler db;

    Typeface helvetica45Face, helvetica65Face;

    TextView empNameTxt, selectUserTxt, toastTxt;
    ListView distributorList;
    RelativeLayout toastLayout;
    ImageButton toastCloseBtn;

    ArrayList<String> distributorArr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_user);

        pref = getSharedPreferences(prefName, 0);
        db = new DatabaseHandler(this);

        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");

        empNameTxt = (TextView) findViewById(R.id.emp_name_txt);
        empNameTxt.setTypeface(helvetica65Face);
        empNameTxt.setText(pref.getString("actual_name", ""));

        selectUserTxt = (TextView) findViewById(R.id.select_user_txt);
        selectUserTxt.setTypeface(helvetica45Face);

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

        // When the key is absent this returns null, which becomes an empty list. The stored set is
        // copied rather than sorted in place.
        Set<String> set = pref.getStringSet("distributor_arr", null);
        distributorArr = set != null ? new ArrayList<String>(set) : new ArrayList<String>();
        // A Set has no order; sorting by name keeps the list the same on every start.
        Collections.sort(distributorArr, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return String.CASE_INSENSITIVE_ORDER.compare(nameOf(a), nameOf(b));
            }
        });

        // The names are added in the order of the sorted distributorArr. This keeps an adapter
        // position valid as an index into distributorArr in the click handler. Both lists must
        // stay aligned if either changes.
        ArrayList<String> names = new ArrayList<>();
        for (String distributor : distributorArr) {
            names.add(nameOf(distributor));
        }

        distributorList = (ListView) findViewById(R.id.distributor_list);
        distributorList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        distributorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDistributor(distributorArr.get(position).split(","));
            }
        });

        // With no entries the list is simply empty and the banner explains why. Nothing else on
        // the screen changes.
        if (distributorArr.size() == 0) {
            toastLayout.setVisibility(View.VISIBLE);
            toastTxt.setText("No distributor is assigned to you.");
        }
    }

    /**
     * Returns the second comma field, or the whole entry when it has no comma. For example,
     * "12,Acme,L9,1" gives "Acme", and "12" gives "12".
     */
    private static String nameOf(String distributor) {
        String[] parts = distributor.split(",");
        return parts.length > 1 ? parts[1] : parts[0];
    }

    /**
     * parts[0] is taken as the distributor's id. A missing name or license field is stored as an
     * empty string, not skipped.
     */
    private void selectDistributor(String[] parts) {
        // Customers and today's area and type belong to the distributor they were loaded for.
        if (!parts[0].equals(pref.getString("uid", ""))) {
            db.clearCustomerTable();
            db.clearCustomerVisitedTable();
            db.clearAssignedCustomerTable();
            pref.edit().remove("DayTimestamp").remove("DayZoneID").remove("DayTypeID").apply();
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", parts[0]);
        editor.putString("name", parts.length > 1 ? parts[1] : "");
        editor.putString("license_id", parts.length > 2 ? parts[2] : "");
        // commit writes synchronously, so the new uid, name and license_id are saved before the
        // next activity starts reading them.
        editor.commit();

        // Only the text before the first space of attendanceDateTime is compared with today's date
        // in the same pattern. An empty or differently formatted value never matches, so the user
        // is sent to check-in.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (pref.getString("checkin", "").equalsIgnoreCase("true")
                && pref.getString("attendanceDateTime", "").split(" ")[0].equalsIgnoreCase(today)) {
            startActivity(new Intent(SelectUserActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(SelectUserActivity.this, CheckInActivity.class));
        }
        // finish removes this screen, so pressing back from the next screen does not return to the
        // distributor list.
        finish();
    }
}
