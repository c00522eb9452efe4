/*
 * Holds fixed layout values for the control view as private static fields exposed through static
 * getters; nothing in the class assigns them afterwards, so each getter returns its initial value.
 */
package com.kuaishou.solar.video.detail.controlview;

public final class ControlViewConfig {
    private static int startDegree = -26;
    private static int degreeCount = 53;
    private static float offsetYRatio = 0.68f;
    private static final float maxScale = 1.3f;
    private static int maxLikeCount = 16;

    public static final int getDegreeCount() {
        return degreeCount;
    }

    public static final int getStartDegree() {
        return startDegree;
    }

    public static final int getMaxLikeCount() {
        return maxLikeCount;
    }

    public static final float getOffsetYRatio() {
        return offsetYRatio;
    }

}
