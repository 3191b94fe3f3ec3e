/*
 * Stand-in for the cruxlab sectioned RecyclerView library (com.cruxlab.sectionedrecyclerview.lib),
 * which no registry serves: the RecyclerView adapter that shows a list of sections one after the
 * other and maps its positions to (section, position in section) and back.
 */
package com.cruxlab.sectionedrecyclerview.lib;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its sections in order: each section's header row (while visible), then its items.
 * Each section gets its own view types, so holders are never recycled across sections.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<BaseSectionAdapter<?>> sections = new ArrayList<>();
    private int nextViewType = 0;

    /**
     * Appends a section at the end of the list.
     */
    public void addSection(BaseSectionAdapter<?> section) {
        if (section.container != null) {
            throw new IllegalStateException("The section is already in a SectionedAdapter");
        }
        section.container = this;
        section.viewType = nextViewType;
        nextViewType += 2;
        int start = getItemCount();
        sections.add(section);
        notifyItemRangeInserted(start, getSectionSize(section));
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (BaseSectionAdapter<?> section : sections) {
            count += getSectionSize(section);
        }
        return count;
    }

    /**
     * Index of the section that shows the row at the given adapter position.
     */
    public int getSection(int adapterPosition) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            start += getSectionSize(sections.get(i));
            if (adapterPosition < start) return i;
        }
        throw new IndexOutOfBoundsException("No row at " + adapterPosition + ", count " + start);
    }

    /**
     * Position inside its section of the item at the given adapter position, or -1 when that row
     * is a header.
     */
    public int getSectionPosition(int adapterPosition) {
        BaseSectionAdapter<?> section = sections.get(getSection(adapterPosition));
        int position = adapterPosition - getSectionStart(section);
        return section.hasVisibleHeader() ? position - 1 : position;
    }

    /**
     * Adapter position of the item at the given position inside the given section.
     */
    int getAdapterPosition(BaseSectionAdapter<?> section, int sectionPosition) {
        return getSectionStart(section) + (section.hasVisibleHeader() ? 1 : 0) + sectionPosition;
    }

    /**
     * Adapter position of the first row (header or first item) of the given section.
     */
    int getSectionStart(BaseSectionAdapter<?> section) {
        int start = 0;
        for (BaseSectionAdapter<?> s : sections) {
            if (s == section) return start;
            start += getSectionSize(s);
        }
        throw new IllegalArgumentException("The section is not in this SectionedAdapter");
    }

    private static int getSectionSize(BaseSectionAdapter<?> section) {
        return section.getItemCount() + (section.hasVisibleHeader() ? 1 : 0);
    }

    /**
     * Section index of a holder bound by a SectionedAdapter, or -1 while it has no position.
     */
    static int sectionOf(RecyclerView.ViewHolder holder) {
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION || !(holder.getBindingAdapter() instanceof SectionedAdapter)) {
            return -1;
        }
        return ((SectionedAdapter) holder.getBindingAdapter()).getSection(position);
    }

    @Override
    public int getItemViewType(int position) {
        BaseSectionAdapter<?> section = sections.get(getSection(position));
        boolean header = section.hasVisibleHeader() && position == getSectionStart(section);
        return header ? section.viewType + 1 : section.viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (BaseSectionAdapter<?> section : sections) {
            if (section.viewType == viewType) {
                return section.onCreateViewHolder(parent);
            }
            if (section.viewType + 1 == viewType) {
                return ((SectionAdapter<?, ?>) section).onCreateHeaderViewHolder(parent);
            }
        }
        throw new IllegalArgumentException("No section has view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = getSection(position);
        BaseSectionAdapter<?> section = sections.get(index);
        int sectionPosition = getSectionPosition(position);
        if (sectionPosition == -1) {
            ((SectionAdapter<?, ?>) section).bindHeader(holder, index);
        } else {
            section.bindItem(holder, sectionPosition);
        }
    }
}
