package dalrebex.targets.Adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cruxlab.sectionedrecyclerview.lib.BaseSectionAdapter;

import java.util.List;

import dalrebex.targets.R;
import dalrebex.targets.ViewHolder.SimpleItemVH;

/**
 * A section without header: one SimpleItemVH row per text. Positions are those inside this
 * section. The list passed in is edited in place by duplicateItems and removeItems.
 */
public class HeaderlessAdapter extends BaseSectionAdapter<SimpleItemVH> {

    private final List<String> items;

    public HeaderlessAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SimpleItemVH onCreateViewHolder(ViewGroup parent) {
        return new SimpleItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleItemVH holder, int position) {
        holder.bind(this, items.get(position));
    }

    /**
     * Inserts a copy of the text at position right after it.
     */
    public void duplicateItems(int position) {
        items.add(position + 1, items.get(position));
        notifyItemInserted(position + 1);
    }

    /**
     * Rebinds the row at position, so it shows the text now held at that position of the list.
     */
    public void changeItems(int position) {
        notifyItemChanged(position);
    }

    public void removeItems(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
