package android.support.v7.widget;

/**
 * Creates the smooth scroller used for snapping.
 */
public interface SnapScrollerCreator {
    /**
     * Both snap helpers return the parent's scroller, which may be null.
     */
    LinearSmoothScroller createSnapScroller(RecyclerView.LayoutManager layoutManager);
}
