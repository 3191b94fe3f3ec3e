package dalrebex.targets.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrebex.targets.Models.PJPTypeModel;
import dalrebex.targets.Models.PJPZoneModel;
import dalrebex.targets.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable journey plan: one header per week id, and under it one row per day with that day's
 * zone names (comma-joined by the database). The type list belongs to one week only (PJPActivity
 * passes the last week's), so a day's type names are added to its row only when a type row has
 * the same week and day.
 */
public class PJPCustomExpAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // week ids
    // child data in format of week id, day rows
    private HashMap<String, List<PJPZoneModel>> _listDataChild;
    private ArrayList<PJPTypeModel> _typeArr;
    Typeface helveticaLt;

    public PJPCustomExpAdapter(Context context, List<String> listDataHeader,
                               HashMap<String, List<PJPZoneModel>> listChildData,
                               ArrayList<PJPTypeModel> typeArr) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this._typeArr = typeArr;

        // The font is loaded once per adapter. Creation throws if the asset is missing.
        helveticaLt = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final PJPZoneModel zone = (PJPZoneModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.orders_filter_list_child_item, null);
        }

        TextView child_zone_txt = (TextView) convertView.findViewById(R.id.child_zone_txt);
        child_zone_txt.setTextColor(Color.parseColor("#FFFFFF"));
        child_zone_txt.setTypeface(helveticaLt);

        ImageView child_tick_img = (ImageView) convertView.findViewById(R.id.child_tick_img);
        View line_view = (View) convertView.findViewById(R.id.line_view);

        // Rows are not chosen here, so the tick stays hidden.
        child_tick_img.setVisibility(View.GONE);

        String rowText = zone.getPjp_zone_dayid() + ": " + zone.getPjp_zone_name();
        String typeNames = getTypeNames(zone.getPjp_zone_weekid(), zone.getPjp_zone_dayid());
        if (typeNames != null) {
            rowText = rowText + " (" + typeNames + ")";
        }
        child_zone_txt.setText(rowText);

        if (isLastChild) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The type names of the given week and day, or null when the type list has no such row.
     */
    private String getTypeNames(String weekId, String dayId) {
        for (PJPTypeModel type : _typeArr) {
            if (TextUtils.equals(type.getPjp_type_weekid(), weekId)
                    && TextUtils.equals(type.getPjp_type_dayid(), dayId)) {
                return type.getPjp_type_name();
            }
        }
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.orders_filter_list_header_item, null);
        }

        // Several headers share recycled views, so the title is set on every bind.
        TextView headerTxt = (TextView) convertView.findViewById(R.id.header_zone_txt);
        headerTxt.setTypeface(helveticaLt);
        headerTxt.setText(headerTitle);

        ImageView img = (ImageView) convertView.findViewById(R.id.header_arrow_img);
        if (isExpanded)
            img.setImageResource(R.drawable.list_up_arrow);
        else
            img.setImageResource(R.drawable.list_down_arrow);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
