/*
 * Backs an alphabetic list in which each row shows an item's name, and the first row of each
 * section also shows that section's letter as a header. A section is keyed by the first character
 * of an item's section letter. getPositionForSection scans from the top for the first match, so
 * headers appear in the right places only when items of one section are contiguous, as they are in
 * a sorted list. The item list is shared by reference with the owning view, which may swap it and
 * then call notifyDataSetChanged.
 */
package com.velbeno.gifshow.widget.letterlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velbeno.gifshow.adapter.AuthorPanelControlView;
import com.velbeno.gifshow.util.ViewHolder;
import com.velbeno.utility.StringUtils2;
import com.velbeno.widget.R;

import java.util.List;

final class LetterAdapter extends AuthorPanelControlView implements SectionIndexer {
    /**
     * Package-visible so the owning list can put a filtered list in its place; null is reported by
     * getCount as zero rows.
     */
    List<LetterItem> items = null;
    private Context mContext;

    LetterAdapter(Context context, List<LetterItem> items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
        // Out-of-range positions or a null list give null, which getView shows as an empty name
        // with the header hidden.
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int index, View v, ViewGroup r) {
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.select_country_list_item, null);
        }
        // The tag caches a ViewHolder so that recycled rows reuse their child lookups instead of
        // searching the view tree again.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }

        TextView sectionTV = (TextView) viewHolder.findViewById(R.id.section_tv);

        LetterItem letterItem = (LetterItem) getItem(index);
        int sectionLetter = getSectionForPosition(index);
        // Only the first item of each section shows the section header
        if ((letterItem != null) && (index == getPositionForSection(sectionLetter))) {
            sectionTV.setVisibility(View.VISIBLE);
            sectionTV.setText(letterItem.sectionLetter);
        } else {
            sectionTV.setVisibility(View.GONE);
        }

        ((TextView) viewHolder.findViewById(R.id.name_tv)).setText(letterItem != null ? letterItem.mName : "");
        return v;
    }

    /**
     * Returns the char code of the item's first section character, e.g. 'B' gives 66; the owning
     * list stores section letters already uppercased, or '#'.
     */
    public final int getSectionForPosition(int position) {
        return this.items.get(position).sectionLetter.charAt(0);
    }

    /**
     * Returns the first index whose uppercased section letter begins with the given code, or -1 if
     * none does, e.g. for 'C' in [#, A, A, C, C] it returns 3.
     */
    public final int getPositionForSection(int char2Match) {
        for (int i = 0; i < getCount(); i++) {
            if (StringUtils2.toUpperCase(this.items.get(i).sectionLetter).charAt(0) == char2Match) {
                return i;
            }
        }
        return -1;
    }

    public final Object[] getSections() {
        return null;
    }

    private void setItems(List<LetterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
