/*
 * Snaps a RecyclerView to an item after a fast fling, as the linear snap helper it extends does,
 * but skips a fling whose target is the item it last snapped to. It keeps that last target in a
 * field, which changes only when a snap scroll starts. It also exposes the inherited snap scroller
 * through the shared creator interface.
 */
package android.support.v7.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LinearPagerSnapHelper extends LinearSnapHelper implements SnapScrollerCreator {
    /**
     * Position of the last item a fling snapped to; it starts at 0, so a first fling that targets
     * item 0 also counts as a repeat.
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
        // NO_POSITION means no snap target was found.
        int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
        //ignore scroll to position again
        if (targetPosition == RecyclerView.NO_POSITION || lastTargetPosition != targetPosition) {
            final RecyclerView.SmoothScroller smoothScroller = createScroller(layoutManager);
            // The scroller is created before the NO_POSITION check, so a missing target returns
            // false even when a scroller exists.
            if (smoothScroller == null || targetPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            lastTargetPosition = targetPosition;
            smoothScroller.setTargetPosition(targetPosition);
            layoutManager.startSmoothScroll(smoothScroller);
            return true;
        }
        // A repeated target returns false, which leaves the fling to RecyclerView's own handling;
        // e.g. with last 3, target 3 gives false, while target 4 snaps and stores 4.
        return false;
    }
}
