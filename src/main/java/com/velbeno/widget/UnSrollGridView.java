/*
 * A GridView that measures tall enough to show all of its rows, with a long-press preview gesture
 * added. When a press is held past the system long-press timeout, the grid takes over the touch
 * stream and tells a LongPressPreviewListener when a preview starts, is cancelled or ends.
 * onInterceptTouchEvent records the down time and arms a delayed runnable with the item under the
 * finger. cancelLongPressIfMoved disarms that runnable when the finger leaves every item or the
 * gesture ends. After the timeout, onTouchEvent tracks the item under the finger through
 * mOldPosition and reports changes.
 */
package com.velbeno.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class UnSrollGridView extends GridView {
    private static final String TAG = "UnSrollGridView";

    /**
     * Read once when the class loads, in milliseconds; it serves both as the runnable delay and as
     * the threshold for preview mode.
     */
    private static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();//获取长按时间
    private LongPressRunnable longPressRunnable;
    private boolean longPressPending;
    private LongPressPreviewListener previewListener;
    /**
     * The last item reported to the listener; -1, the same value as INVALID_POSITION, means no
     * preview is active.
     */
    private int mOldPosition = -1;
    private long downTime;
    /**
     * True from onMeasure until the next onLayout.
     */
    private boolean measuring;
    private Context mContext;

    public UnSrollGridView(Context context) {
        super(context);
        longPressRunnable = new LongPressRunnable();
        this.mContext = context;
    }

    public UnSrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        longPressRunnable = new LongPressRunnable();
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring = true;
        //设置完全展开
        int specWidth = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, specWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    private boolean isMeasuring() {
        return measuring;
    }


    public void setOnLongClickPreviewListener(LongPressPreviewListener longPressListener) {
        previewListener = longPressListener;
    }

    public interface LongPressPreviewListener {
        void onPreviewStart();

        void onPreviewEnd();

        void onPreviewCancel();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        new StringBuilder("onInterceptTouchEvent:").append(ev.getAction());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Both intercept and touch handling measure the hold time from this moment.
                downTime = SystemClock.elapsedRealtime();
                mOldPosition = -1;

                int position = pointToPosition(ev);
                longPressRunnable.setPosition(position);
                // If the press does not start on an item, the runnable later reports -1; that
                // matches the reset mOldPosition, so no callback fires.
                postDelayed(longPressRunnable, longPressTimeout);
                longPressPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                cancelLongPressIfMoved(ev);
                long delta = SystemClock.elapsedRealtime() - downTime;
                if (delta > longPressTimeout) {//预览模式
                    // Once the hold passes the timeout, the grid claims the rest of the gesture
                    // and stops the parent from intercepting, for example a scrolling container.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPressIfMoved(ev);
                getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 获取坐标所在的位置
     */
    private int pointToPosition(MotionEvent ev) {
        // Compares raw screen coordinates with each child's on-screen location, so the grid's own
        // offset does not matter. The result is a child index, which equals the adapter position
        // only when the first child shows item 0.
        float x = ev.getRawX();
        float y = ev.getRawY();
        int count = getChildCount();

        int[] locations = new int[2];

        if (count == 0) {
            return -1;
        }
        // Every cell is assumed to have the first child's size. The left edge counts as inside but
        // the top edge does not, so for a 50x50 child at (0, 100), y = 100 misses and y = 150
        // hits.
        int width = getChildAt(0).getWidth();
        int height = getChildAt(0).getHeight();
        int position = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(locations);
            if ((x >= locations[0] && x <= (locations[0] + width)) && (y > locations[1] && y <= (locations[1] + height))) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void notifyPositionChanged(int position) {
        // A change from -1 to an item starts a preview, and a change from an item to -1 cancels
        // it. Moving from one item to another only updates mOldPosition, and an unchanged position
        // fires nothing.
        if (previewListener != null && position != mOldPosition) {
            if (position == INVALID_POSITION) {
                previewListener.onPreviewCancel();
            } else if (mOldPosition == INVALID_POSITION) {
                previewListener.onPreviewStart();
            }
            mOldPosition = position;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
         new StringBuilder("onTouchEvent:").append(ev.getAction());
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                cancelLongPressIfMoved(ev);
                // Before the timeout, moves get normal GridView handling and return at once; after
                // it, the item under the finger is reported first.
                if (SystemClock.elapsedRealtime() - downTime < longPressTimeout) {
                    return super.onTouchEvent(ev);
                }
                //达到预览的条件需要通知position变化
                notifyPositionChanged(pointToPosition(ev));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPressIfMoved(ev);
                // Callbacks fire only while a preview is active: lifting the finger ends it, a
                // cancel event cancels it, and the state is then reset.
                if (previewListener != null && mOldPosition != INVALID_POSITION) {
                    if (action == MotionEvent.ACTION_UP) {
                        previewListener.onPreviewEnd();
                    } else {
                        previewListener.onPreviewCancel();
                    }
                    mOldPosition = INVALID_POSITION;
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    private void cancelLongPressIfMoved(MotionEvent event) {
        if (longPressPending) {
            int position = pointToPosition(event);
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // Moving between items keeps the pending runnable with the item from the down event;
            // only leaving all items, or the end of the gesture, removes it.
            if (position == INVALID_POSITION || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                removeCallbacks(longPressRunnable);
                longPressPending = false;
            }
        }
    }


    /**
     * One instance is reused for every gesture, with its position overwritten on each ACTION_DOWN.
     */
    private final class LongPressRunnable implements Runnable {
        int position;

        @Override
        public final void run() {
            new StringBuilder("run:").append(position);
            notifyPositionChanged(position);
        }

        private void setPosition(int pos) {
            position = pos;
        }
    }


}
