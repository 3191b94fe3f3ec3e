/*
 * Binds one row of a list without headers: it shows a plain string and routes the duplicate,
 * change and remove clicks to the plural-named methods of the HeaderlessAdapter passed to bind.
 * Each click looks up the row's position within its section when it happens and does nothing when
 * that is -1. The adapter is not kept in a field; only the listeners capture it.
 */
package dalrebex.targets.ViewHolder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter;

import dalrebex.targets.Adapters.HeaderlessAdapter;
import dalrebex.targets.R;

public class SimpleItemVH extends BaseSectionAdapter.ItemViewHolder {

    private ImageButton btnDuplicate;
    private ImageButton btnChange;
    private ImageButton btnRemove;

    private TextView tvText;

    public SimpleItemVH(View itemView) {
        super(itemView);
        btnDuplicate = (ImageButton) itemView.findViewById(R.id.ibtn_duplicate);
        btnChange = (ImageButton) itemView.findViewById(R.id.ibtn_change);
        btnRemove = (ImageButton) itemView.findViewById(R.id.ibtn_remove);
        tvText = (TextView) itemView.findViewById(R.id.tv_text);
    }

    /**
     * Each bind replaces all three listeners, so a recycled holder acts on the adapter from its
     * latest bind.
     */
    public void bind(final HeaderlessAdapter adapter, String text) {
        tvText.setText(text);

        btnDuplicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getSectionAdapterPosition();
                // -1: no valid position
                if (position == -1) return;
                adapter.duplicateItems(position);
            }
        });
        btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getSectionAdapterPosition();
                if (position == -1) return;
                adapter.changeItems(position);
            }
        });
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getSectionAdapterPosition();
                if (position == -1) return;
                adapter.removeItems(position);
            }
        });
    }
}
