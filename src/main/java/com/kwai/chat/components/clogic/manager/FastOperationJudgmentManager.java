/*
 * Debounces repeated actions with one shared timestamp: a call within 500 ms of the last accepted
 * call reports a double click, and any other call records its own time.
 */
package com.kwai.chat.components.clogic.manager;

/**
 * @module 快速操作判断
 */
public class FastOperationJudgmentManager {

    //快速点击的时间间隔
    private static final int FAST_DOUBLE_CLICK_INTERVAL = 500;
    //最后一次点击的时间（0-last时间）
    private static long sLastClickTime = 0;


    /**
     * 是否在0.5秒内双击
     */
    public static boolean isFastDoubleClick() {
        boolean isDoubleClick = false;
        long curTime = System.currentTimeMillis();
        long intervalTime = curTime - sLastClickTime;
        // Rejected calls do not move sLastClickTime. Taps every 300 ms are accepted at 0, 600 and
        // 1200 ms, while the taps at 300 and 900 ms count as double clicks.
        if (Math.abs(intervalTime) < FAST_DOUBLE_CLICK_INTERVAL) {
            isDoubleClick = true;
        } else {
            sLastClickTime = curTime;
        }
        return isDoubleClick;
    }
}
