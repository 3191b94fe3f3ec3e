/*
 * Binds one item row of a sectioned list, showing the model's name and wiring four buttons to the
 * adapter passed to bind. bind also stores that adapter in a field, so removeItem can forward to
 * it later. The duplicate, change and remove buttons look up the row's position within its section
 * when clicked, and skip the action when it is -1. The header button toggles the adapter's header
 * visibility and can trigger a refresh of every row, so each row redraws its checkbox.
 */
package dalrebex.targets.ViewHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter;

import dalrebex.targets.Adapters.BaseAdapter;
import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.R;

public class ItemVH extends BaseSectionAdapter.ItemViewHolder {

    private ImageButton btnDuplicate;
    private ImageButton btnChange;
    private ImageButton btnRemove;
    private ImageButton btnHeader;

    private TextView tvText;

    /**
     * Set by bind, and must be set before removeItem is called.
     */
    private BaseAdapter adapter;

    public ItemVH(View itemView) {
        super(itemView);
        btnDuplicate = (ImageButton) itemView.findViewById(R.id.ibtn_duplicate);
        btnChange = (ImageButton) itemView.findViewById(R.id.ibtn_change);
        btnRemove = (ImageButton) itemView.findViewById(R.id.ibtn_remove);
        btnHeader = (ImageButton) itemView.findViewById(R.id.ibtn_header);
        tvText = (TextView) itemView.findViewById(R.id.tv_text);
    }

    public void bind(final BaseAdapter adapter, ItemModel model) {
        this.adapter = adapter;
        tvText.setText(model.getItem_name());

        btnDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than stored during bind, because
                // duplicates and removals shift rows after they were bound.
                int position = getSectionAdapterPosition();
                // -1: no valid position
                if (position == -1) return;
                adapter.duplicateItem(position);
            }
        });
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getSectionAdapterPosition();
                if (position == -1) return;
                adapter.changeItem(position);
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getSectionAdapterPosition();
                if (position == -1) return;
                adapter.removeItem(position);
            }
        });
        btnHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.updateHeaderVisibility(!adapter.isHeaderVisible());
                // When getSection() is negative, the refresh is skipped, but the visibility toggle
                // above has already been applied.
                if (getSection() < 0) return;
                // Rebinding every item makes each row run the checkbox update at the end of bind
                // again.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
        // The checkbox image reflects the header visibility current at bind time, which is why the
        // header click rebinds all rows.
        btnHeader.setImageResource(adapter.isHeaderVisible() ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
    }

    /**
     * Forwards to the adapter stored by the latest bind.
     */
    public void removeItem(int position){
            adapter.removeItem(position);
    }
}
