/*
 * Keeps the heartbeat switch and interval in static volatile fields, read from and written through
 * to the shared preferences of KanasConfig's storage. Until load runs, the values are the
 * defaults: off and 5000.
 */
package com.kwai.kanas.storage;

import android.content.SharedPreferences;

/**
 * 心跳配置
 */
public final class HeartbeatConfig {
    private static final int MIN_INTERVAL = 1000;
    // 缓存参数
    private static volatile boolean heartbeatEnabled = false;
    private static volatile int heartbeatInterval = 5000;

    /**
     * 从缓存加载配置
     */
    public static void load() {
        final SharedPreferences sp = KanasConfig.getStorage().getSharedPreferences();
        heartbeatEnabled = sp.getBoolean("enable_heartbeat", false);
        heartbeatInterval = sp.getInt("heartbeat_interval", 5000);
    }

    /**
     * @return 是否启动心跳
     */
    public static boolean isHeartbeatEnabled() {
        // A positive interval is required as well, so a stored interval of 0 keeps the heartbeat
        // off.
        return heartbeatEnabled && heartbeatInterval > 0;
    }

    /**
     * @return 心跳间隔
     */
    public static int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /**
     * 配置是否启动心跳
     *
     * @param enable   是否启动心跳
     * @param interval 心跳间隔
     */
    public static void setHeartbeat(boolean enable, int interval) {
        if (interval != heartbeatInterval || heartbeatEnabled != enable) {
            final SharedPreferences.Editor editor = KanasConfig.getStorage().getEditor();
            if (heartbeatEnabled != enable) {
                heartbeatEnabled = enable;
                editor.putBoolean("enable_heartbeat", heartbeatEnabled);
            }

            // A non-positive interval keeps the old one; a positive value below MIN_INTERVAL is
            // raised to it, so 300 is stored as 1000.
            if (interval > 0 && heartbeatInterval != interval) {
                heartbeatInterval = Math.max(MIN_INTERVAL, interval);
                editor.putInt("heartbeat_interval", heartbeatInterval);
            }

            editor.apply();
        }
    }
}
