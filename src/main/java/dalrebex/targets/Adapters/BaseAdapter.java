package dalrebex.targets.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cruxlab.sectionedrecyclerview.lib.SectionAdapter;

import java.util.List;
import java.util.Map;

import dalrebex.targets.Models.ItemModel;
import dalrebex.targets.R;
import dalrebex.targets.ViewHolder.HeaderVH;
import dalrebex.targets.ViewHolder.ItemVH;
import dalrebex.targets.ViewHolder.SmartHeaderVH;

/**
 * One section of a sectioned item list: a titled header (SmartHeaderVH, showing the item count)
 * above ItemVH rows, one per ItemModel. Positions are those inside this section. The list passed
 * in is edited in place by duplicateItem and removeItem.
 * Each row also shows its item's fields view (keyed by item id), which the screen made once per
 * item and keeps, so what is typed there stays when the row is recycled: binding moves the view
 * into the row's item_fields_layout (of the item's first row, when the item was duplicated).
 */
public class BaseAdapter extends SectionAdapter<ItemVH, HeaderVH> {

    private final String title;
    private final List<ItemModel> items;
    private final Map<String, View> itemFields;

    public BaseAdapter(String title, List<ItemModel> items, Map<String, View> itemFields) {
        super(true);
        this.title = title;
        this.items = items;
        this.itemFields = itemFields;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent) {
        return new ItemVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
        holder.bind(this, items.get(position));
        View fields = itemFields.get(items.get(position).getItem_id());
        ViewGroup row = (ViewGroup) holder.itemView.findViewById(R.id.item_fields_layout);
        row.removeAllViews();
        // A copy made by duplicateItem sits right after its item and shares its fields view, which
        // stays in the item's first row.
        if (position > 0 && items.get(position - 1).getItem_id().equals(items.get(position).getItem_id())) return;
        if (fields.getParent() != null) {
            ((ViewGroup) fields.getParent()).removeView(fields);
        }
        row.addView(fields);
    }

    @Override
    public HeaderVH onCreateHeaderViewHolder(ViewGroup parent) {
        return new SmartHeaderVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderVH holder, int section) {
        holder.bind(this, section);
    }

    /**
     * Inserts a copy of the item at position right after it.
     */
    public void duplicateItem(int position) {
        ItemModel m = items.get(position);
        items.add(position + 1, new ItemModel(m.getItem_id(), m.getItem_productid(), m.getItem_name(), m.getItem_image(), m.getItem_unit_price(), m.getItem_ctn_size(), m.getItem_stock(), m.getItem_isOffer(), m.getItem_discountOnOffer(), m.getItem_groupId(), m.getItem_groupIdDiscountOffer(), m.getItem_status(), m.getItem_discount_slab(), m.getItem_offer_slab(), m.getItem_is_gst(), m.getItem_is_advance_tax(), m.getItem_tax_price(), m.getItem_comment(), m.getItem_is_foc(), m.getItem_timestamp(), m.getItem_offer_activ_slab(), m.getItem_groupIdDiscountOfferActiv(), m.getItem_groupIdDiscountOfferActivPlus(), m.getItem_groupIdDiscountItemwise(), m.getItem_offer_activ_plus_slab(), m.getItem_box_size(), m.getItem_sku_code()));
        notifyItemInserted(position + 1);
        notifyHeaderChanged();
    }

    /**
     * Rebinds the row at position, so it shows the item's current values after they were edited.
     */
    public void changeItem(int position) {
        notifyItemChanged(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyHeaderChanged();
    }
}
