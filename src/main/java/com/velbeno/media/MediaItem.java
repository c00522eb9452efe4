/*
 * Pairs a media name with a path, orders items by name with a locale-aware Collator, and treats
 * two items as equal when both name and path match. The sort key and sort index are stored but
 * play no part in ordering or equality.
 */
package com.velbeno.media;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Objects;

public final class MediaItem implements Comparable {

    private String mName;
    private String mPath;
    private String mSortKey;
    private int mSortIndex;

    /**
     * Shared by all instances and created for the default locale when the class loads.
     */
    private static final Collator sCollator = Collator.getInstance();

    @Override
    public final int compareTo(Object o) {
        // An argument that is not a MediaItem throws ClassCastException here.
        MediaItem o1 = (MediaItem)o;

        // Only the name is compared, so items with the same name and different paths compare as 0
        // even though equals returns false.
        return compareByNameLocale(o1);
    }

    private MediaItem(String name, String path) {
        mName = name;
        mPath = path;
    }

    private void setName(String name) {
        mName = name;
    }

    private String getName() {
        return mName;
    }

    private String getPath() {
        return mPath;
    }

    private String getSortKey() {
        return mSortKey;
    }

    private void setSortKey(String sortKey) {
        mSortKey = sortKey;
    }

    private int getSortIndex() {
        return mSortIndex;
    }

    private void setSortIndex(int idx) {
        mSortIndex = idx;
    }

    @Override
    public final boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof MediaItem)) {
            return false;
        }

        MediaItem oo = (MediaItem)o;

        // TextUtils.equals treats two nulls as equal, so two items whose name and path are both
        // null are equal.
        return TextUtils.equals(mName, oo.mName)
                && TextUtils.equals(mPath, oo.mPath);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(mName, mPath);
    }

    private int compareByNameLocale(MediaItem item) {
        return sCollator.compare(mName, item.mName);
    }
}
