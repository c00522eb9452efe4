/*
 * Forwards list diff updates to a RecyclerView adapter and also rebinds every row from an
 * insertion or removal point to the end. It remembers inserts at position 0. Calling
 * dispatchPendingScroll after the updates clears that flag and scrolls to the top, re-posting
 * while layout is being computed.
 */
package com.kwai.recycler.diff;

import android.support.annotation.CallSuper;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class AdapterListUpdateCallback implements ListUpdateCallback {

    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView mRecyclerView;
    private boolean insertedAtStart;

    public AdapterListUpdateCallback(RecyclerView.Adapter adapter) {
        // Without a RecyclerView, scrollToTop returns immediately.
        this(adapter, null);
    }

    public AdapterListUpdateCallback(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        mAdapter = adapter;
        mRecyclerView = recyclerView;
    }

    @Override
    public final void onInserted(int position, int count) {
        mAdapter.notifyItemRangeInserted(position, count);
        if (position < mAdapter.getItemCount()) {
            // Rows after the edit point change position, so they are rebound too; if getItemCount
            // returns 10 after an insert at 3, positions 3 through 9 (7 rows) are marked changed.
            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
        }
        if (position == 0) {
            // The flag stays set until dispatchPendingScroll clears it, so several inserts at the
            // top yield one scroll.
            insertedAtStart |= true;
        }
    }

    @Override
    public final void onRemoved(int position, int count) {
        mAdapter.notifyItemRangeRemoved(position, count);
        if (position < mAdapter.getItemCount()) {
            mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount() - position);
        }
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        mAdapter.notifyItemRangeChanged(position, count, payload);
    }

    @CallSuper
    public final void dispatchPendingScroll() {
        if (insertedAtStart) {
            insertedAtStart = false;
            // Starts at attempt 0, so the retry branch (attempt < 3) can be taken from this call.
            scrollToTop(0);
        }
    }

    private void scrollToTop(final int attempt) {

        if (mRecyclerView == null)
            return;

        if (!mRecyclerView.isComputingLayout()) {
            // scrollToPositionWithOffset(0, 0) aligns item 0 with the start edge, while
            // scrollToPosition(0) only brings it into view.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        } else if (attempt < 3) {

            // layout is being computed, retry later
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Attempts 0 to 2 each re-post, so at most four tries run; if layout is still
                    // being computed on attempt 3, the scroll is dropped.
                    scrollToTop(attempt + 1);
                }
            });
        }
    }
}
