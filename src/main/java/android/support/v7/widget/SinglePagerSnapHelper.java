/*
 * Snaps a RecyclerView one page per fling, as the pager snap helper it extends does, and remembers
 * the last position it snapped to. A fling that finds no target, or the same target as before,
 * scrolls back to that remembered position. Once the velocity check passes, the fling is therefore
 * consumed, unless no scroller can be made for a new or missing target.
 */
package android.support.v7.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class SinglePagerSnapHelper extends PagerSnapHelper implements SnapScrollerCreator {
    /**
     * Position of the last started snap; it is 0 until the first snap, and a fling with no target
     * scrolls back to it.
     */
    int lastTargetPosition;

    @Nullable
    @Override
    public LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager) {
        return super.createSnapScroller(layoutManager);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int minFlingVelocity = mRecyclerView.getMinFlingVelocity();
        return (java.lang.Math.abs(velocityY) > minFlingVelocity || java.lang.Math.abs(velocityX) > minFlingVelocity)
                && snapFromFling(layoutManager, velocityX, velocityY);
    }

    private boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        }
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        //same target as before: scroll back to it instead of advancing
        if (targetPosition != RecyclerView.NO_POSITION && lastTargetPosition == targetPosition) {
            // Uses RecyclerView's own smooth scroll rather than the snap scroller; e.g. with last
            // 5 and target 5, it scrolls back to 5.
            mRecyclerView.smoothScrollToPosition(lastTargetPosition);
            return true;
        }
        final RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
        if (smoothScroller == null) {
            return false;
        }
        if (targetPosition == RecyclerView.NO_POSITION) {
            mRecyclerView.smoothScrollToPosition(lastTargetPosition);
            return true;
        } else {
            // Stored before the scroll starts, so the next fling to this position counts as a
            // repeat.
            lastTargetPosition = targetPosition;
            smoothScroller.setTargetPosition(targetPosition);
            layoutManager.startSmoothScroll(smoothScroller);
            return true;
        }
    }
}
