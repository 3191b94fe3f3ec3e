package dalrebex.targets.ViewHolder;

import android.view.View;
import android.widget.TextView;

import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter;

import dalrebex.targets.Adapters.BaseAdapter;
import dalrebex.targets.R;

/**
 * Header row of a BaseAdapter section, showing the section's title. Subclasses add to what bind
 * shows.
 */
public class HeaderVH extends SectionAdapter.HeaderViewHolder {

    private TextView tvText;

    public HeaderVH(View itemView) {
        super(itemView);
        tvText = (TextView) itemView.findViewById(R.id.tv_text);
    }

    /**
     * section is the index of the adapter's section in the list.
     */
    public void bind(BaseAdapter adapter, int section) {
        tvText.setText(adapter.getTitle());
    }
}
