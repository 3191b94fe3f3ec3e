/*
 * Shows the customer selected on the PJP screen together with the order summaries kept in the
 * local database, with a one-group expandable filter above the list. The customer id comes from
 * the "id" preference, and its first database record supplies the business name and address.
 * Picking a filter option rebuilds the order list from either all summaries or those matching the
 * option text. Before each expand, setListViewHeight fixes the filter's height by hand, and
 * collapsing restores a wrap-content layout. Tapping an order opens the detail screen.
 */
package dalrebex.targets.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dalrebex.targets.Adapters.OrdersFilterCustomExpAdapter;
import dalrebex.targets.Adapters.PrevOrdersListAdapter;
import dalrebex.targets.DB.DatabaseHandler;
import dalrebex.targets.Models.CustomerModel;
import dalrebex.targets.Models.OrderSummaryModel;
import dalrebex.targets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviousOrdersActivity extends Activity{
    LinearLayout backBtn;
    TextView businessNameTxt, businessAddressTxt;
    Typeface helvetica25Face, helvetica35Face, helvetica45Face, helvetica55Face, helvetica65Face, RobotoCondensed, RobotoLight;
    SharedPreferences pref;
    String prefName = "IVY_Traders";
    SharedPreferences.Editor editor;
    DatabaseHandler db;
    ArrayList<CustomerModel> recordArr = new ArrayList<>();
    ExpandableListView ordersFilterExpListview;
    OrdersFilterCustomExpAdapter ordersFilterListAdapter;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    String selectedFilter = "";
    ListView prevOrdersList;
    PrevOrdersListAdapter prevOrdersListAdapter;
    RelativeLayout toastLayout;
    TextView toastTxt;
    ImageButton toastCloseBtn;
    ArrayList<OrderSummaryModel> orderSummaryModelArr;
    RelativeLayout prevOrdersIndicator;
    ImageView prevOrdersAnimImg;
    AnimationDrawable prevOrdersFrameAnimation;
    String ordersURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_previous_orders);

        pref = getSharedPreferences(prefName, MODE_PRIVATE);
        db = new DatabaseHandler(PreviousOrdersActivity.this);
        recordArr = new ArrayList<>();
        // Requires a record for the id stored by PJPCustomerActivity; an empty list makes the
        // get(0) calls below throw.
        recordArr = db.getCustomerRecord(pref.getString("id", ""));

        helvetica25Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-UltLt.otf");
        helvetica35Face = Typeface.createFromAsset(getAssets(), "fonts/helvetica-neue-lt-std-35-thin.otf");
        helvetica55Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Roman.otf");
        helvetica65Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Md.otf");
        RobotoCondensed = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Condensed.ttf");
        RobotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        helvetica45Face = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");

        backBtn = (LinearLayout) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        businessNameTxt = (TextView) findViewById(R.id.selected_business_name);
        businessNameTxt.setTypeface(helvetica65Face);
        businessNameTxt.setText(recordArr.get(0).getCustomer_businessname());

        businessAddressTxt = (TextView) findViewById(R.id.selected_business_address);
        businessAddressTxt.setTypeface(helvetica45Face);
        businessAddressTxt.setText(recordArr.get(0).getCustomer_address());

        // The custom toast panel starts hidden.
        toastLayout = (RelativeLayout) findViewById(R.id.toast_layout); toastLayout.setVisibility(View.GONE);
        toastTxt = (TextView) findViewById(R.id.toast_txt); toastTxt.setTypeface(helvetica45Face);
        toastCloseBtn = (ImageButton) findViewById(R.id.toast_close_btn);
        toastCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toastLayout.getVisibility() == View.VISIBLE){
                    toastLayout.setVisibility(View.GONE);
                    // Hiding the panel also clears the stored custom_toast_message text.
                    pref.edit().putString("custom_toast_message", "").apply();
                }
            }
        });

        ordersFilterExpListview = (ExpandableListView) findViewById(R.id.orders_filter_exp_listview);
        prepareOrdersFilterList();
        ordersFilterListAdapter = new OrdersFilterCustomExpAdapter(PreviousOrdersActivity.this, listDataHeader, listDataChild);
        ordersFilterExpListview.setAdapter(ordersFilterListAdapter);

        ordersFilterExpListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ((ImageView) v.findViewById(R.id.child_tick_img)).setVisibility(View.VISIBLE);
                // Marks the tapped option with its tick and green text; the highlight stays on
                // that row view, and no other row is reset here.
                TextView child_zone_txt = ((TextView) v.findViewById(R.id.child_zone_txt));
                child_zone_txt.setTextColor(Color.parseColor("#72B669"));

                // The option's visible text is the filter key: "Delivered", for example, goes
                // unchanged to getFilterOrderSummary, while "All" loads every summary.
                selectedFilter = child_zone_txt.getText().toString();
                // Writes through a static TextView on the adapter, so the header shows the current
                // choice.
                OrdersFilterCustomExpAdapter.headerZoneTxt.setText(selectedFilter);

                if(selectedFilter.equals("All")){
                    orderSummaryModelArr = db.getAllOrderSummary();
                    prevOrdersListAdapter = new PrevOrdersListAdapter(PreviousOrdersActivity.this, orderSummaryModelArr);
                    prevOrdersList.setAdapter(prevOrdersListAdapter);
                }else {
                    orderSummaryModelArr = db.getFilterOrderSummary(selectedFilter);
                    prevOrdersListAdapter = new PrevOrdersListAdapter(PreviousOrdersActivity.this, orderSummaryModelArr);
                    prevOrdersList.setAdapter(prevOrdersListAdapter);
                }

                // Collapsing fires the collapse listener, which restores the wrap-content layout;
                // returning false leaves the click to default handling.
                parent.collapseGroup(groupPosition);
                return false;
            }
        });

        ordersFilterExpListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // For a collapsed group the height is computed for its expanded state first, and
                // returning false then lets the list expand it.
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else {
                    setListViewHeight(parent, groupPosition);
                }
                return false;
            }
        });

        ordersFilterExpListview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        ordersFilterExpListview.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                //set margins of layout
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.BELOW, R.id.top_layout);
                // Margins are raw pixels, not density-scaled; replacing the params also drops the
                // fixed height set by setListViewHeight.
                relativeParams.setMargins(38, 30, 38, 0);   // left, top, right, bottom
                ordersFilterExpListview.setLayoutParams(relativeParams);
            }
        });

        orderSummaryModelArr = new ArrayList<>();
        prevOrdersIndicator = (RelativeLayout) findViewById(R.id.prev_orders_indicator_layout);
        prevOrdersIndicator.setVisibility(View.GONE);
        prevOrdersAnimImg = (ImageView) findViewById(R.id.prev_orders_anim_img);
        prevOrdersAnimImg.setBackgroundResource(R.drawable.custom_progress_dialog_animation);
        prevOrdersFrameAnimation = (AnimationDrawable) prevOrdersAnimImg.getBackground();
        prevOrdersIndicator.setVisibility(View.GONE);
        prevOrdersFrameAnimation.stop();
        prevOrdersList = (ListView) findViewById(R.id.previous_orders_list);
        // The list opens showing all summaries, the same set as the All option.
        orderSummaryModelArr = db.getAllOrderSummary();
        prevOrdersListAdapter = new PrevOrdersListAdapter(PreviousOrdersActivity.this, orderSummaryModelArr);
        prevOrdersList.setAdapter(prevOrdersListAdapter);
        prevOrdersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PreviousOrdersActivity.this, PreviousOrdersDetailActivity.class);
                // The order id is the tapped row view's id as text, so each row must carry its
                // order id as its view id.
                intent.putExtra("orderId", ""+view.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a single header, "Filter Orders", with six options; the option text doubles as the
     * filter value in the child click handler.
     */
    private void prepareOrdersFilterList() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header and child data
        listDataHeader.add("Filter Orders");
        List<String> type_1 = new ArrayList<String>();
        type_1.add("All");
        type_1.add("New");
        type_1.add("Delivered");
        type_1.add("Damaged");
        type_1.add("Expired");
        type_1.add("Return");
        listDataChild.put(listDataHeader.get(0), type_1); // Header, Child data
    }

    /**
     * Sums the measured heights of every group header and of the children of each group that will
     * be open after the pending toggle, then fixes the list's height to that total.
     */
    private void setListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // Counts children of an open group other than the toggled one, or of the toggled group
            // while still collapsed, since it is about to open. With the single filter group
            // collapsed and clicked, this adds the header plus its six option rows.
            if (((listView.isGroupExpanded(i)) && (i != group)) || ((!listView.isGroupExpanded(i)) && (i == group))) {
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
        // Totals under 10 pixels fall back to a fixed 200.
        if (height < 10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();

    }
}
