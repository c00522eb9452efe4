package android.support.v7.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SafeRecyclerView extends RecyclerView {
    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean mIngoreTmpDetachedFlag;

    /**
     * if set this flag true, detached views are only removed when they have no view holder,
     * are temporarily detached ({@link ViewHolder#isTmpDetached()}) or are ignored.
     */
    public void setIngoreTmpDetachedFlag(boolean ingore) {
        mIngoreTmpDetachedFlag = ingore;
    }

    /**
     * With the flag off, the default removal runs.
     */
    @Override
    protected void removeDetachedView(View child, boolean animate) {
        if (!mIngoreTmpDetachedFlag) {
            super.removeDetachedView(child, animate);
        } else {
            ViewHolder vh = getChildViewHolderInt(child);
            // Other detached views stay attached to the ViewGroup, so that removal is skipped.
            if (vh == null || vh.isTmpDetached() || vh.shouldIgnore()) {
                super.removeDetachedView(child, animate);
            }
        }
    }
}
