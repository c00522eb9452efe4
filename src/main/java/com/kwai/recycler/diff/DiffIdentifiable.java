package com.kwai.recycler.diff;

/**
 * For items implementing this, DiffCallback uses isSameItem() instead of equals() in both
 * comparisons.
 */
public interface DiffIdentifiable {

    /**
     * Returns whether this item is to be treated as the same item in a
     * {@link android.support.v7.util.DiffUtil.Callback callback}.
     *
     * @return the result used for both
     * {@link android.support.v7.util.DiffUtil.Callback#areItemsTheSame areItemsTheSame} and
     * {@link android.support.v7.util.DiffUtil.Callback#areContentsTheSame areContentsTheSame}.
     */
    boolean isSameItem();
}
