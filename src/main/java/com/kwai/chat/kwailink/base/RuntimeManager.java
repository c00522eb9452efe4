/*
 * Tracks whether the process is in the foreground, background or power-save state, and runs two
 * timer checks around that state. setBackground builds a new RuntimeState, and setRuntimeState
 * swaps it in under a lock, notifies the single registered listener, then starts or cancels the
 * power-save clock. That clock calls checkPowerSaveState, which promotes a background state to
 * power save once the configured timespan has passed. A separate fake-connection clock runs while
 * the config flag is on; it calls the listener's onCheckFakeConnection when
 * updateLastReceivedDataTime has not been called recently.
 */
package com.kwai.chat.kwailink.base;

import android.os.SystemClock;

import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.os.timer.Clock;
import com.kwai.chat.kwailink.os.timer.OnClockListener;
import com.kwai.chat.kwailink.os.timer.SimpleClock;

public class RuntimeManager {
    private static final String TAG = "RuntimeManager";

    // 设置为 volatile 只能保证数据可见性，不能修改操作的原子性，依然有线程安全问题
    private static volatile RuntimeConfig sConfig = new RuntimeConfig(false);

    // 设置为 volatile 只能保证数据可见性，不能修改操作的原子性，依然有线程安全问题
    private static volatile RuntimeState sCurrentState;
    /**
     * Guards state replacement and the check-then-promote step in checkPowerSaveState; it is
     * declared before the static block, which already synchronizes on it through setBackground.
     */
    private static final Object RUNTIME_STATE_LOCK = new Object();

    // 上次接收数据的时间，每次接收数据的时候都需要更新
    private static volatile long sLastReceivedDataTime = 0;
    /**
     * Serializes fake-connection checks and the lazy creation of their clock listener.
     */
    private static final Object CHECK_FAKE_CONNECTION_LOCK = new Object();


    private static volatile SimpleClock sCheckPowerSaveClock;
    private static volatile OnClockListener sCheckPowerSaveClockListener;

    private static volatile SimpleClock sCheckFakeConnectionClock;
    private static volatile OnClockListener sCheckFakeConnectionClockListener;

    // interface on runtime state changed
    public interface RuntimeListener {
        void onRuntimeStateChanged(RuntimeState oldState, RuntimeState newState);

        void onCheckFakeConnection();
    }

    /**
     * Only one listener is held; a second setRuntimeListener call replaces the first.
     */
    private static volatile RuntimeListener sRuntimeListener;

    public static void setRuntimeListener(RuntimeListener listener) {
        sRuntimeListener = listener;
    }

    public static void removeRuntimeListener() {
        sRuntimeListener = null;
    }

    public static class RuntimeState {
        public static final int STATE_FOREGROUND = 0;
        public static final int STATE_BACKGROUND = 1;
        public static final int STATE_POWER_SAVE = 2;

        private int state;
        private long beginTime;

        public RuntimeState(int state) {
            setState(state);
        }

        public int getState() {
            return state;
        }

        /**
         * beginTime comes from elapsedRealtime, which counts from boot and ignores wall-clock
         * changes, so durations measured from it stay correct if the user changes the time.
         */
        public void setState(int state) {
            this.state = state;
            beginTime = SystemClock.elapsedRealtime();
        }

        public long getBeginTime() {
            return beginTime;
        }

        public boolean isForegroundState() {
            return state == STATE_FOREGROUND;
        }

        public boolean isBackroundState() {
            return state == STATE_BACKGROUND;
        }

        public boolean isPowerSaveState() {
            return state == STATE_POWER_SAVE;
        }

        public String getStateString() {
            // Any value other than 0 or 2 is reported as BACKGROUND.
            return isForegroundState() ? "FOREGROUND" : isPowerSaveState() ? "POWERSAVE" : "BACKGROUND";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RuntimeState that = (RuntimeState) o;

            // Equality compares only the state kind and ignores beginTime, so two BACKGROUND
            // states created at different times are equal.
            return state == that.state;
        }

        @Override
        public int hashCode() {
            return 527 + ((int) (state ^ (state >>> 32)));
        }

        @Override
        public String toString() {
            return "RuntimeState{" +
                    "state=" + getStateString() +
                    ", beginTime=" + beginTime +
                    '}';
        }
    }

    static {
        // 初始状态为后台
        setBackground(true);
    }

    /**
     * 更新上次接收数据时间
     * <p>
     * 注意：需要在接收到数据之后立刻更新
     */
    public static void updateLastReceivedDataTime() {
        sLastReceivedDataTime = SystemClock.elapsedRealtime();
    }

    /**
     * 设置运行时配置参数，如果假连接检测开关与之前设置不一样，则更新检测任务。
     */
    public static void setRuntimeConfig(RuntimeConfig config) {
        // A null config is ignored. The clock is only rescheduled when the enable flag flips, so
        // replacing an enabled config with another enabled one that has a new interval leaves the
        // running clock as it was.
        if (config != null) {
            boolean enableCheckFakeConnection = sConfig.isEnableCheckFakeConnection();
            sConfig = config;
            if (sConfig.isEnableCheckFakeConnection() != enableCheckFakeConnection) {
                setCheckFakeConnection();
            }
        }
    }

    /**
     * 是否启动省电机制
     */
    public static boolean isEnablePowerSave() {
        return sConfig.isEnablePowerSave();
    }

    /**
     * 是否启动假连接检测机制
     */
    public static boolean isEnableCheckFakeConnection() {
        return sConfig.isEnableCheckFakeConnection();
    }

    /**
     * 设置强制打开/关闭假连接检测开关以及单独制定假连接检测间隔
     *
     * @param enableCheckFakeConnection     是否打开假链接探测
     * @param checkFakeConnectionTimespanMs 假链接探测的时间间隔
     */
    public static void setCheckFakeConnection(boolean enableCheckFakeConnection, int checkFakeConnectionTimespanMs) {
        // Edits the shared config in place, and stores the interval only when enabling. If the
        // flag was already on, the clock keeps its old schedule, and the new interval only changes
        // the threshold used in checkFakeConnection.
        boolean old = sConfig.isEnableCheckFakeConnection();
        sConfig.setEnableCheckFakeConnection(enableCheckFakeConnection);
        if (enableCheckFakeConnection) {
            sConfig.setCheckFakeConnectionTimespanMillis(checkFakeConnectionTimespanMs);
        }
        if (enableCheckFakeConnection != old) {
            setCheckFakeConnection();
        }
    }

    /**
     * 在前台
     */
    public static final boolean isForeground() {
        return sCurrentState.isForegroundState();
    }

    /**
     * 在后台
     */
    public static final boolean isBackground() {
        // Power save counts as background here, so isBackground and isPowerSave can both be true.
        return sCurrentState.isBackroundState() || sCurrentState.isPowerSaveState();
    }

    /**
     * 进入省电模式
     */
    public static final boolean isPowerSave() {
        // Answers without waiting for the timer. For example, with a 300000 ms timespan and a
        // BACKGROUND state that began 310000 ms ago, this returns true even though the state has
        // not yet been promoted.
        boolean result = false;
        if (sConfig.isEnablePowerSave()) {
            if (sCurrentState.isPowerSaveState()) {
                result = true;
            } else if (sCurrentState.isBackroundState()) {
                // 一段时间之后进入省电模式
                result = SystemClock.elapsedRealtime() - sCurrentState.getBeginTime() >= sConfig.getPowersaveTimespanMillis();
            }
        }

        return result;
    }

    public static void setBackground(boolean background) {
        // Each call creates a new state with a new beginTime, so calling setBackground(true) twice
        // restarts the power-save countdown.
        setRuntimeState(new RuntimeState(background ? RuntimeState.STATE_BACKGROUND : RuntimeState.STATE_FOREGROUND));
    }

    // 设置/取消假连接检测任务
    private static void setCheckFakeConnection() {
        if (isEnableCheckFakeConnection()) {
            // The clock fires the shared listener, which calls checkFakeConnection.
            sCheckFakeConnectionClock = SimpleClock.set(
                    sConfig.getCheckFakeConnectionTimespanMillis(),
                    0,
                    getCheckConnectionClockListener());
        } else {
            SimpleClock.cancel(sCheckFakeConnectionClock);
        }
    }

    private static void setRuntimeState(RuntimeState state) {
        synchronized (RUNTIME_STATE_LOCK) {
            // The listener is called while RUNTIME_STATE_LOCK is held, so its callback runs under
            // that lock.
            KwaiLinkLog.w(TAG, "Runtime State Changed from " + (sCurrentState != null ? sCurrentState.getStateString() : "INIT BACKGROUND") + " → " + state.getStateString());
            RuntimeState oldState = sCurrentState;
            sCurrentState = state;
            // notify listeners
            if (sRuntimeListener != null) {
                sRuntimeListener.onRuntimeStateChanged(oldState, sCurrentState);
            }
        }

        // 开启/取消省电任务
        if (sCurrentState.isBackroundState()) {
            if (isEnablePowerSave()) {
                // Cancelling the previous clock before setting a new one stops repeated background
                // transitions from piling up several power-save clocks.
                SimpleClock.cancel(sCheckPowerSaveClock);
                sCheckPowerSaveClock = SimpleClock.set(
                        1000 * 50,
                        1000 * 30,
                        getCheckPowerSaveClockListener());
            }
        } else {
            // Foreground and power-save states both cancel the clock, so a promotion to power save
            // stops its own periodic check.
            SimpleClock.cancel(sCheckPowerSaveClock);
        }
    }

    // 进入后台状态下一段时间之后强制切换到省电模式，减少耗电量
    // 注意：为了解决时间回跳问题，每隔30秒执行一次定时器，但是不通过定时器时间进行计算
    private static void checkPowerSaveState() {
        if (isEnablePowerSave()) {
            // The check and the promotion share one lock, so the state cannot change between them.
            // The nested setRuntimeState call re-enters the same monitor, which Java allows.
            synchronized (RUNTIME_STATE_LOCK) {
                if (sCurrentState.isBackroundState()
                        // 一段时间之后进入省电模式
                        && (SystemClock.elapsedRealtime() - sCurrentState.getBeginTime() >= sConfig.getPowersaveTimespanMillis())) {
                    setRuntimeState(new RuntimeState(RuntimeState.STATE_POWER_SAVE));
                }
            }
        }
    }

    // 假连接检测，如果指定时间没有收到数据，给客户端添加假连接检测事件。
    private static void checkFakeConnection() {
        if (isEnableCheckFakeConnection()) {
            synchronized (CHECK_FAKE_CONNECTION_LOCK) {
                // 超过规定时间没有收到数据
                if ((SystemClock.elapsedRealtime() - sLastReceivedDataTime + 3000) >= sConfig.getCheckFakeConnectionTimespanMillis()) {
                    if (sRuntimeListener != null) {
                        sRuntimeListener.onCheckFakeConnection();
                    }
                }
            }
        }
    }

    private static OnClockListener getCheckPowerSaveClockListener() {
        // Double-checked lazy creation, so every power-save clock reuses one listener instance.
        if (sCheckPowerSaveClockListener == null) {
            synchronized (RUNTIME_STATE_LOCK) {
                if (sCheckPowerSaveClockListener == null) {
                    sCheckPowerSaveClockListener = new OnClockListener() {
                        @Override
                        public boolean onClockArrived(Clock clock) {
                            checkPowerSaveState();
                            return true;
                        }
                    };
                }
            }
        }
        return sCheckPowerSaveClockListener;
    }

    private static OnClockListener getCheckConnectionClockListener() {
        // Same lazy pattern as above, but under the fake-connection lock.
        if (sCheckFakeConnectionClockListener == null) {
            synchronized (CHECK_FAKE_CONNECTION_LOCK) {
                if (sCheckFakeConnectionClockListener == null) {
                    sCheckFakeConnectionClockListener = new OnClockListener() {
                        @Override
                        public boolean onClockArrived(Clock clock) {
                            checkFakeConnection();
                            return true;
                        }
                    };
                }
            }
        }
        return sCheckFakeConnectionClockListener;
    }

}
