/*
 * Gives TextView its own ClickableSpan dispatch. When canHandleSpans holds, onTouchEvent handles
 * the gesture itself: DOWN selects a touched span and arms a delayed long press, UP clicks the
 * span, or the view if the press was short, and CANCEL undoes the press. Otherwise TextView's
 * normal handling runs. The posted LongPressRunnable and lastDownTime carry state from DOWN to UP.
 */
package com.velbeno.widget.text;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * better ClickableSpan support.
 */
public class MovementTextView extends TextView {
    /**
     * Posted on DOWN and removed on UP or CANCEL; if it runs first, the press becomes a long
     * click.
     */
    private Runnable longPressRunnable = new LongPressRunnable(this);
    private long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Wall-clock time of the DOWN that armed a long press, reset to 0 on UP and CANCEL.
     */
    private long lastDownTime;
    private int[] pressedState = {
            android.R.attr.state_pressed
    };

    private int[] unpressedState = {
            -android.R.attr.state_pressed
    };

    public MovementTextView(Context context) {
        this(context, null);
    }

    public MovementTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MovementTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void performLongPress() {
        clearSelection();
        setPressedState(true, true);
        performLongClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (canHandleSpans()) {
            // Taken on every event, so on UP the difference from lastDownTime is the press length.
            // Example: timeout 500, DOWN at 1000, UP at 1300 gives 300, so a click is dispatched.
            long thisDownTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // should set pressed state when canHandleSpans
                    boolean handledBySpan = handleSpanTouch(event, getText());
                    // Missing every span on a view that is neither clickable nor long-clickable
                    // returns false, so the rest of the gesture goes elsewhere.
                    if (!handledBySpan && (!isClickable() && !isLongClickable())) {
                        return handled;
                    }
                    // A span hit passes false, which marks the view pressed but gives the
                    // background the unpressed state set.
                    setPressedState(true, handledBySpan ? false : true);
                    if (isLongClickable()) {
                        postDelayed(longPressRunnable, longPressTimeout);
                        lastDownTime = thisDownTime;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    clearSelection();
                    removeCallbacks(longPressRunnable);
                    setPressed(false);
                    lastDownTime = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    clearSelection();
                    removeCallbacks(longPressRunnable);
                    setPressedState(false, true);

                    // A release after the timeout skips the click, since the long press has
                    // already run.
                    if (!isLongClickable() || (thisDownTime - lastDownTime < longPressTimeout)) {
                        // The span is hit-tested again at the release point; if no span is there,
                        // the view's own click runs.
                        if (!handleSpanTouch(event, getText())) {
                            performClick();
                        }
                    }
                    lastDownTime = 0;
                    break;
                default:
                    break;
            }
            // Once the span path is taken, every action counts as handled, MOVE included.
            handled = true;
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * getLayout() is null before the first layout pass, and handleSpanTouch needs the layout to
     * map touches to text offsets.
     */
    private boolean canHandleSpans() {
        return ((this.getMovementMethod() != null) || this.onCheckIsTextEditor()) &&
                this.isEnabled() && (this.getText() instanceof Spannable) && this.getLayout() != null;
    }

    /**
     * Guess which span is been clicked and then trigger the span.
     */
    private boolean handleSpanTouch(MotionEvent event, CharSequence text) {
        if (!canHandleSpans() || !(text instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) text;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates by removing padding and adding the
            // scroll offset.
            x -= this.getTotalPaddingLeft();
            y -= this.getTotalPaddingTop();
            x += this.getScrollX();
            y += this.getScrollY();
            Layout layout = this.getLayout();
            int line = layout.getLineForVertical(y);
            int off;
            try {
                off = layout.getOffsetForHorizontal(line, x);
            } catch (ArrayIndexOutOfBoundsException ex) {
                return false;
            }

            // A zero-width query returns spans covering the offset; if several overlap, only the
            // first one returned is used.
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(this);
                } else {
                    // On DOWN the span's range is selected rather than clicked; clearSelection on
                    // UP or CANCEL removes it.
                    Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(link[0]),
                            spannable.getSpanEnd(link[0]));
                }
                return true;
            }
            this.clearSelection();
            return false;
        }
        return false;
    }

    final void clearSelection() {
        if (getText() instanceof Spannable) {
            Selection.removeSelection((Spannable) getText());
        }
    }

    /**
     * With setPressed true the background gets the state set matching pressedState; with false it
     * gets the opposite set.
     */
    final void setPressedState(boolean pressedState, boolean setPressed) {
        this.setPressed(pressedState);
        if (getBackground() != null) {
            if (setPressed) {
                getBackground().setState(pressedState ? this.pressedState : this.unpressedState);
            } else {
                getBackground().setState(pressedState ? this.unpressedState : this.pressedState);
            }
        }
    }


}
