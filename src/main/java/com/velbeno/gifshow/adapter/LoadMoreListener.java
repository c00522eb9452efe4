/*
 * Declares a void loadMore action and a boolean hasMore query.
 */
package com.velbeno.gifshow.adapter;

public interface LoadMoreListener {
    void loadMore();

    boolean hasMore();
}
