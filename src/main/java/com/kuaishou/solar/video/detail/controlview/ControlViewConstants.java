/*
 * Holds three private numeric constants, two ints and one float, in a final class.
 */
package com.kuaishou.solar.video.detail.controlview;

public final class ControlViewConstants {
    private static final int START_DEGREE = -26;
    private static final int DEGREE_COUNT = 53;
    private static final float OFFSET_Y_RATIO = (float) 0.68;
}
