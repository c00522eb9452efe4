/*
 * Holds the power-save and fake-connection-check settings that init hands to RuntimeManager. Every
 * constructor funnels into the four-argument one. That constructor routes both intervals through
 * the validating setters, so rejected values keep the defaults: 3 minutes for power save and 1
 * minute for checks, with both features off unless enabled.
 */
package com.kwai.chat.kwailink.base;

public final class RuntimeConfig {

    /**
     * 1 × 60 × 1000 = 60,000 ms. The power-save default below is 180,000 ms.
     */
    private static final int CHECK_FAKE_CONNECTION_TIMESPAN = 1 * 60 * 1000;
    private static final int POWERSAVE_TIMESPAN = 3 * 60 * 1000;

    private boolean enablePowerSave = false;
    private int powersaveTimespanMillis = POWERSAVE_TIMESPAN;

    private boolean enableCheckFakeConnection = false;
    private int checkFakeConnectionTimespanMillis = CHECK_FAKE_CONNECTION_TIMESPAN;

    /**
     * 初始化运行时环境配置
     * @param enablePowerSave 启用省电模式
     */
    public RuntimeConfig(boolean enablePowerSave) {
        this(enablePowerSave, POWERSAVE_TIMESPAN, false, CHECK_FAKE_CONNECTION_TIMESPAN);
    }
    /**
     * 初始化运行时环境配置
     * @param enablePowerSave 启用省电模式
     * @param powersaveTimespanMillis 省电模式的时间间隔（单位：ms）
     */
    public RuntimeConfig(boolean enablePowerSave, int powersaveTimespanMillis) {
        this(enablePowerSave, powersaveTimespanMillis, false, CHECK_FAKE_CONNECTION_TIMESPAN);
    }

    /**
     * 初始化运行时环境配置
     * @param enablePowerSave 启用省电模式
     * @param powersaveTimespanMillis 省电模式的时间间隔（单位：ms）
     * @param enableCheckFakeConnection 启用假连接检测
     * @param checkFakeConnectionTimespanMillis 假连接检测的周期（单位：ms）
     */
    public RuntimeConfig(boolean enablePowerSave, int powersaveTimespanMillis,
                         boolean enableCheckFakeConnection, int checkFakeConnectionTimespanMillis) {
        this.enablePowerSave = enablePowerSave;
        // The field initializers have already run by this point, so a value the setter rejects
        // leaves the default in place.
        this.setPowersaveTimespanMillis(powersaveTimespanMillis);
        this.enableCheckFakeConnection = enableCheckFakeConnection;
        this.setCheckFakeConnectionTimespanMillis(checkFakeConnectionTimespanMillis);
    }
    public final boolean isEnablePowerSave() {
        return enablePowerSave;
    }

    public final RuntimeConfig setEnablePowerSave(boolean enablePowerSave) {
        this.enablePowerSave = enablePowerSave;
        return this;
    }

    public final int getPowersaveTimespanMillis() {
        return powersaveTimespanMillis;
    }

    public final RuntimeConfig setPowersaveTimespanMillis(int powersaveTimespanMillis) {
        // The floor is the 60,000 ms check constant, not the power-save default. For example,
        // 90,000 is accepted and 30,000 keeps the previous value.
        if (powersaveTimespanMillis >= CHECK_FAKE_CONNECTION_TIMESPAN) {
            this.powersaveTimespanMillis = powersaveTimespanMillis;
        }
        return this;
    }


    public final boolean isEnableCheckFakeConnection() {
        return enableCheckFakeConnection;
    }

    public final RuntimeConfig setEnableCheckFakeConnection(boolean enableCheckFakeConnection) {
        this.enableCheckFakeConnection = enableCheckFakeConnection;
        return this;
    }

    public final int getCheckFakeConnectionTimespanMillis() {
        return checkFakeConnectionTimespanMillis;
    }

    public final RuntimeConfig setCheckFakeConnectionTimespanMillis(int checkFakeConnectionTimespanMillis) {
        // Values under 10,000 ms are ignored. For example, 5,000 keeps the previous period.
        if (checkFakeConnectionTimespanMillis >= 10000) {
            this.checkFakeConnectionTimespanMillis = checkFakeConnectionTimespanMillis;
        }
        return this;
    }
}
