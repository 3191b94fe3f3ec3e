package dalrebex.targets.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dalrebex.targets.R;

import java.util.HashMap;
import java.util.List;

/**
 * Shared body of the one-choice expandable lists (comments, banks, zones, types). Each header title
 * keys its list of children in the map. The screens write the chosen child into the header through
 * the static headerZoneTxt of the named subclass, which setHeaderZoneTxt keeps pointed at the
 * header TextView bound most recently.
 */
public abstract class ChoiceCustomExpAdapter<T> extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child item
    private HashMap<String, List<T>> _listDataChild;
    Typeface helveticaLt;

    protected ChoiceCustomExpAdapter(Context context, List<String> listDataHeader,
                                     HashMap<String, List<T>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        // The font is loaded once per adapter. Creation throws if the asset is missing.
        helveticaLt = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTStd-Lt.otf");
    }

    /**
     * Stores the header title view in the subclass's own static field, so two lists on one screen
     * (zone and type) each keep their own header.
     */
    protected abstract void setHeaderZoneTxt(TextView headerTxt);

    /**
     * The text a child row shows, which the screens read back from child_zone_txt. Strings show as
     * they are.
     */
    protected String getChildText(T child) {
        return String.valueOf(child);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = getChildText((T) getChild(groupPosition, childPosition));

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

        // A bound row starts unticked; the screen's onChildClick shows the tick and the green text.
        child_tick_img.setVisibility(View.GONE);
        child_zone_txt.setText(childText);

        // The divider is hidden under the last child of each group.
        if (isLastChild) {
            line_view.setVisibility(View.GONE);
        } else {
            line_view.setVisibility(View.VISIBLE);
        }
        return convertView;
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

        TextView headerTxt;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.orders_filter_list_header_item, null);
            headerTxt = (TextView) convertView.findViewById(R.id.header_zone_txt);
            // Only a new header gets the title. A recycled one keeps its text, which is the
            // choice the screen wrote into it, when the list redraws after a collapse.
            headerTxt.setText(headerTitle);
        } else {
            headerTxt = (TextView) convertView.findViewById(R.id.header_zone_txt);
        }
        headerTxt.setTypeface(helveticaLt);
        setHeaderZoneTxt(headerTxt);

        ImageView img = (ImageView) convertView.findViewById(R.id.header_arrow_img);

        // The arrow follows the expanded state on every bind.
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
