/*
 * Fans out AbsListView scroll callbacks to several listeners, so one list view can serve many
 * observers through a single scroll listener. Adding and removing assert that the caller is on the
 * main thread. Listeners are compared by identity, each is held once, and they are called in the
 * order they were added.
 */
package com.velbeno.gifshow.widget;

import android.widget.AbsListView;

import com.velbeno.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScrollListenerGroup implements AbsListView.OnScrollListener {

    private final List<AbsListView.OnScrollListener> mListeners = new ArrayList<>();

    public void addListener(AbsListView.OnScrollListener listener) {
        ThreadUtils.assertOnMainThread();

        // A null listener is ignored, and adding one that is already present is a no-op.
        if (listener != null) {
            for (AbsListView.OnScrollListener tmp : mListeners) {
                if (listener == tmp)
                    return;
            }

            mListeners.add(listener);
        }
    }

    public void removeListener(AbsListView.OnScrollListener listener) {
        ThreadUtils.assertOnMainThread();

        if (listener != null) {
            Iterator<AbsListView.OnScrollListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                AbsListView.OnScrollListener l = iterator.next();
                // Only the first identity match is removed; addListener keeps entries unique, so
                // there is no second match.
                if (listener == l) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView l, int state) {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException on the backing list.
        for (AbsListView.OnScrollListener listener : new ArrayList<>(mListeners))
            listener.onScrollStateChanged(l, state);
    }

    @Override
    public final void onScroll(AbsListView l, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : new ArrayList<>(mListeners))
            listener.onScroll(l, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
