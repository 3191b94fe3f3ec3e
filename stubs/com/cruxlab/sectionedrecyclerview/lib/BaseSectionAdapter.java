/*
 * Stand-in for the cruxlab sectioned RecyclerView library (com.cruxlab.sectionedrecyclerview.lib),
 * which no registry serves: one section of a sectioned list. A section adapter holds the items of
 * its section and speaks in positions inside the section; the SectionedAdapter it is added to
 * shows all sections in one androidx RecyclerView and translates between the two kinds of position.
 */
package com.cruxlab.sectionedrecyclerview.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a sectioned list, without a header (SectionAdapter adds one). Subclasses supply
 * the item count and create and bind the item view holders; positions are those inside the
 * section. The notify methods forward changes to the containing SectionedAdapter, if any.
 */
public abstract class BaseSectionAdapter<IVH extends BaseSectionAdapter.ItemViewHolder> {

    /** The container showing this section, or null while it is not added to one. */
    SectionedAdapter container;

    /** View type of this section's items in the container; its header, if any, uses the next one. */
    int viewType;

    /**
     * Number of items in this section, not counting a header.
     */
    public abstract int getItemCount();

    public abstract IVH onCreateViewHolder(ViewGroup parent);

    /**
     * Binds the item at the given position inside this section.
     */
    public abstract void onBindViewHolder(IVH holder, int position);

    /**
     * Whether a header row precedes this section's items; never, for a section without header.
     */
    boolean hasVisibleHeader() {
        return false;
    }

    @SuppressWarnings("unchecked")
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((IVH) holder, position);
    }

    public void notifyItemInserted(int position) {
        if (container != null) container.notifyItemInserted(container.getAdapterPosition(this, position));
    }

    public void notifyItemRemoved(int position) {
        if (container != null) container.notifyItemRemoved(container.getAdapterPosition(this, position));
    }

    public void notifyItemChanged(int position) {
        if (container != null) container.notifyItemChanged(container.getAdapterPosition(this, position));
    }

    /**
     * Rebinds itemCount items of this section from positionStart on (the header is not included).
     */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (container != null) {
            container.notifyItemRangeChanged(container.getAdapterPosition(this, positionStart), itemCount);
        }
    }

    /**
     * View holder of a section item. It knows its section and its position inside the section
     * from the SectionedAdapter that bound it.
     */
    public static abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Position of this item inside its section, or -1 while it has none (not bound, or
         * removed).
         */
        public int getSectionAdapterPosition() {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || !(getBindingAdapter() instanceof SectionedAdapter)) {
                return -1;
            }
            return ((SectionedAdapter) getBindingAdapter()).getSectionPosition(position);
        }

        /**
         * Index of this item's section in its SectionedAdapter, or -1 while it has none.
         */
        public int getSection() {
            return SectionedAdapter.sectionOf(this);
        }
    }
}
