/*
 * Stand-in for the cruxlab sectioned RecyclerView library (com.cruxlab.sectionedrecyclerview.lib),
 * which no registry serves: a section with a header row above its items, which can be shown or
 * hidden.
 */
package com.cruxlab.sectionedrecyclerview.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A section whose items are preceded by a header while the header is visible. Subclasses also
 * create and bind the header view holder.
 */
public abstract class SectionAdapter<IVH extends BaseSectionAdapter.ItemViewHolder, HVH extends SectionAdapter.HeaderViewHolder>
        extends BaseSectionAdapter<IVH> {

    private boolean headerVisible;

    public SectionAdapter(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    public abstract HVH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the header of this section; section is its index in the SectionedAdapter.
     */
    public abstract void onBindHeaderViewHolder(HVH holder, int section);

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    /**
     * Shows or hides the header row; the container inserts or removes that row.
     */
    public void updateHeaderVisibility(boolean visible) {
        if (visible == headerVisible) return;
        headerVisible = visible;
        if (container == null) return;
        int headerPosition = container.getSectionStart(this);
        if (visible) {
            container.notifyItemInserted(headerPosition);
        } else {
            container.notifyItemRemoved(headerPosition);
        }
    }

    /**
     * Rebinds the header, e.g. after the section's item count changed.
     */
    public void notifyHeaderChanged() {
        if (container != null && headerVisible) container.notifyItemChanged(container.getSectionStart(this));
    }

    @Override
    boolean hasVisibleHeader() {
        return headerVisible;
    }

    @SuppressWarnings("unchecked")
    void bindHeader(RecyclerView.ViewHolder holder, int section) {
        onBindHeaderViewHolder((HVH) holder, section);
    }

    /**
     * View holder of a section header.
     */
    public static abstract class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
