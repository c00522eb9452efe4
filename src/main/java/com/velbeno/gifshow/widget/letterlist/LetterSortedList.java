/*
 * Combines a list, a vertical letter bar and a large letter overlay into an indexed name picker.
 * setData turns raw names into items, files each under the first letter of its pinyin or '#',
 * sorts them with '#' first and installs a new adapter. filter narrows that adapter's list in
 * place by substring match on name or pinyin. Touching the bar shows the touched letter in the
 * overlay and scrolls to that section's first row; ending the touch hides the overlay. Each
 * constructor runs init to inflate the layout and find the children, swallowing any exception it
 * throws.
 */
package com.velbeno.gifshow.widget.letterlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velbeno.utility.MessageCache;
import com.velbeno.utility.StringUtils2;
import com.velbeno.widget.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LetterSortedList extends FrameLayout {
    ListView mListView;
    private ListLetterBar letterBar;
    TextView selectedLetterView;
    private List<LetterItem> items;
    /**
     * filteredItems and filterKey hold the last filter's matches and its query, so a longer query
     * that extends the old one can search only those matches.
     */
    private List<LetterItem> filteredItems;
    private String filterKey;
    LetterAdapter adapter;

    public LetterSortedList(Context context) {
        super(context);
        try {
            init(context);
        } catch (Exception e) {
        }
    }

    public LetterSortedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            init(context);
        } catch (Exception e) {
        }
    }

    public LetterSortedList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            init(context);
        } catch (Exception e) {
        }
    }

    public ListView getListView() {
        return this.mListView;
    }

    public synchronized void setData(String[] names) {
        // Cached filter results refer to the old items, so they are dropped before the list is
        // rebuilt.
        filterKey = null;
        filteredItems = null;
        List<LetterItem> itemList = new ArrayList();
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                LetterItem item = new LetterItem();
                // Entries of the form "#group name" carry a group before the first space
                if (names[i].startsWith("#") && names[i].indexOf(" ") != -1) {
                    int index = names[i].indexOf(" ");
                    item.mName = names[i].substring(index + 1);
                    // The group is the text between '#' and the first space, e.g. "#hot Beijing"
                    // gives group "hot" and name "Beijing".
                    item.group = names[i].substring(1, index);
                } else {
                    item.mName = names[i];
                }

                String pingyin = MessageCache.getPinyin(item.mName);
                item.pinyin = pingyin;
                // Only a pinyin starting with A to Z after uppercasing gives a letter section;
                // anything else, such as a digit, goes under '#'.
                String firstLetter = StringUtils2.toUpperCase(item.pinyin.substring(0, 1));
                if (firstLetter.matches("[A-Z]")) {
                    item.sectionLetter = StringUtils2.toUpperCase(firstLetter);
                } else {
                    item.sectionLetter = "#";
                }
                itemList.add(item);
            }
        }

        items = itemList;
        // After sorting, each section's items are contiguous and the '#' section comes first,
        // which the adapter's header logic and letter lookup need.
        Collections.sort(items, new LetterItem.LetterComparator());

        // A fresh adapter holds the full sorted list, so any earlier filter stops showing.
        adapter = new LetterAdapter(getContext(), items);
        mListView.setAdapter(adapter);
    }

    /**
     * An empty or null query restores the full list. Otherwise an item is kept when its name or
     * pinyin contains the query, matched case-sensitively. When the query extends the previous
     * one, e.g. "be" after "b", every match must already be among the previous matches, so only
     * those are searched. The result is a subsequence of the sorted list, so section order and
     * headers stay correct.
     */
    private synchronized void filter(String filterStr) {
        List<LetterItem> filterItems = new ArrayList();
        if (TextUtils.isEmpty(filterStr)) {
            filterItems = items;
            filterKey = null;
            filteredItems = null;
        } else {
            List<LetterItem> searchItems = items;
            if (this.filterKey != null && filterStr.startsWith(this.filterKey) && filteredItems != null) {
                searchItems = filteredItems;
            }
            for (LetterItem item : searchItems) {
                if (((item.mName == null) || !item.mName.contains(filterStr)) &&
                    (item.pinyin == null || !item.pinyin.contains(filterStr))) {
                    continue;
                }
                filterItems.add(item);
            }
            filterKey = filterStr;
            filteredItems = filterItems;
        }
        // Reuses the adapter created by setData, so setData must have run before filtering.
        LetterAdapter currentAdapter = adapter;
        currentAdapter.items = filterItems;
        currentAdapter.notifyDataSetChanged();
    }

    private String getNameAt(int position) {
        LetterItem letterItem = (LetterItem) adapter.getItem(position);
        if (letterItem != null) return letterItem.mName;
        else return "";
    }

    private LetterItem getItemAt(int position) {
        return (LetterItem) adapter.getItem(position);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.letter_sorted_list, this, true);
        letterBar = (ListLetterBar) findViewById(R.id.letters_bar);
        selectedLetterView = (TextView) findViewById(R.id.selected_letter_tv);
        mListView = (ListView) findViewById(R.id.list);
        letterBar.setOnLetterChangedListener(new ListLetterBar.OnLetterChangedListener() {
            public final void onLetterChanged(String letter) {
                if (TextUtils.isEmpty(letter)) {
                    // The bar reports a null letter when the touch ends, which hides the overlay.
                    selectedLetterView.setVisibility(View.INVISIBLE);
                } else {
                    selectedLetterView.setText(letter);
                    selectedLetterView.setVisibility(View.VISIBLE);
                    // The bar sends '#' or an uppercase letter, the same form section letters are
                    // stored in; -1 means no item has that section, so the list stays where it is.
                    int i = adapter == null ? -1 : adapter.getPositionForSection(letter.charAt(0));
                    if (i != -1) mListView.setSelection(i);
                }
            }
        });
    }

    private static List<LetterItem> parseItems(String[] citiesName) {
        List<LetterItem> itemList = new ArrayList();
        if (citiesName != null) {
            for (int i = 0; i < citiesName.length; i++) {
                LetterItem item = new LetterItem();
                if (citiesName[i].startsWith("#")) {
                    int index = citiesName[i].indexOf(" ");
                    item.mName = citiesName[i].substring(index + 1);
                    item.group = citiesName[i].substring(1, index);
                } else {
                    item.mName = citiesName[i];
                }

                String pinyin = MessageCache.getPinyin(item.mName);
                item.pinyin = pinyin;
                String firstLetter = StringUtils2.toUpperCase(item.pinyin.substring(0, 1));
                if (firstLetter.matches("[A-Z]")) {
                    item.sectionLetter = StringUtils2.toUpperCase(firstLetter);
                } else {
                    item.sectionLetter = "#";
                }
                itemList.add(item);
            }
        }
        return itemList;
    }
}
