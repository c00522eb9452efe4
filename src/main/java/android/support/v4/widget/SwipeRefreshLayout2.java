package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout that keeps its own listener type; it sits in the support package, as its
 * base's listener field is package-private there.
 */
public class SwipeRefreshLayout2 extends SwipeRefreshLayout {

    OnRefreshListener mListener;

    public SwipeRefreshLayout2(Context context) {
        super(context);
    }

    public SwipeRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        super.setOnRefreshListener(listener);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
