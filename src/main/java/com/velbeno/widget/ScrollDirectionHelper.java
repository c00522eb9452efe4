package com.velbeno.widget;

/**
 * Utility class to help detecting scrolling direction
 */
public final class ScrollDirectionHelper {
    /**
     * Scroll listener that can receive scroll forward / backward callback
     */
    public interface ScrollListener {
        /**
         * Called when the view scrolled forward
         */
        void onScrollForward();

        /**
         * Called when the view scrolled backward
         */
        void onScrollBackward();
    }

    /**
     * Total scroll accumulated until now
     */
    private int totalScroll = 0;
    /**
     * Number of continuous rolls in the same direction.
     * Reset if scroll direction is changed.
     */
    private int streakCount = 0;
    /**
     * Current scroll direction. Can be 1 for backward, 2 for forward
     */
    private int mDirection = 0;
    /**
     * True once a streak in the current direction has been detected.
     * This will be reset when the direction changes.
     */
    private boolean mCalled = false;
    /**
     * Listener for forward/backward scroll.
     */
    private ScrollListener listener;

    /**
     * Adds scroll difference to detector.
     *
     * @param dy Difference between the last call of this method.
     */
    private void addScroll(int dy) {
        // Every dy is summed, including 0; the int total can overflow on an extremely long scroll.
        totalScroll += dy;
        // A dy of 0 changes neither the direction nor the streak.
        if (dy > 0) { // scroll forward
            if (mDirection == 2) {// we previously scrolled forward
                streakCount++;
                // The first dy in a new direction only switches mDirection, so the third
                // consecutive forward step reaches 2. Example: +5, +3, +4 sets mCalled on +4 and
                // zeroes the streak. Without a listener the streak keeps growing.
                if (streakCount >= 2) { // two consecutive scrolls in the same direction
                    if (listener != null) {
                        streakCount = 0; // reset streak count
                        mCalled = true;
                    }
                }
            } else { // direction change, reset count
                streakCount = 0;
                mDirection = 2;
                mCalled = false;
            }
        } else if (dy < 0) { // scroll backward
            if (mDirection == 1) {// we previously scrolled backwards
                streakCount++;
                if (streakCount >= 2) {
                    if (listener != null) {
                        // Unlike forward, a backward run triggers only once until the direction
                        // changes; after that the streak keeps counting past 2.
                        if (!mCalled) {
                            mCalled = true;
                            streakCount = 0;
                        }
                    }
                }
            } else {
                streakCount = 0;
                mDirection = 1;
                mCalled = false;
            }
        }
    }

    /**
     * Sets the listener for the scroll events
     *
     * @param listener The listener to set
     */
    private void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Checks current scroll difference and updates scroll direction
     *
     * @param dy Scroll amount in pixels
     */
    private void updateDirection(int dy) {
        // Same state machine as addScroll, but totalScroll is left unchanged.
        if (dy > 0) { // scroll forward
            if (mDirection == 2) {// we previously scrolled forward
                streakCount++;
                if (streakCount >= 2) { // two consecutive scrolls in the same direction
                    if (listener != null) {
                        streakCount = 0; // reset streak count
                        mCalled = true;
                    }
                }
            } else { // direction change, reset count
                streakCount = 0;
                mDirection = 2;
                mCalled = false;
            }
        } else if (dy < 0) { // scroll backward
            if (mDirection == 1) {// we previously scrolled backwards
                streakCount++;
                if (streakCount >= 2) {
                    if (listener != null) {
                        if (!mCalled) {
                            mCalled = true;
                            streakCount = 0;
                        }
                    }
                }
            } else {
                streakCount = 0;
                mDirection = 1;
                mCalled = false;
            }
        }
    }

    private int getTotalScroll() {
        return totalScroll;
    }
}
