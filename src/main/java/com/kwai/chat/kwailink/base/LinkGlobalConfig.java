/*
 * Builder-style settings object passed to KwaiLinkGlobal.init. Each setter returns this so calls
 * can chain. It stores the application context, falls back to the current pid's process name when
 * none is given, and accepts a heartbeat interval only within fixed bounds.
 */
package com.kwai.chat.kwailink.base;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.chat.components.utils.AndroidUtils;

public class LinkGlobalConfig {
    /**
     * 27 × 10000 = 270,000 ms (4.5 minutes). The maximum is 1,800,000 ms (30 minutes).
     */
    static final int MIN_HEART_BEAT_INTERVAL = 27 * 10000;
    static final int MAX_HEART_BEAT_INTERVAL = 30 * 60 * 1000;

    private Context context;
    private String processName;
    private int bindServiceFlag = 4;
    private String monitorUrl;
    private int heartBeatInterval = MIN_HEART_BEAT_INTERVAL;
    private boolean enableCrashTracing = true;
    private String countryCode;



    public LinkGlobalConfig(Context context, String processName) {
        // Must be assigned before setProcessName, because its fallback reads this context. A null
        // context throws NullPointerException here.
        this.context = context.getApplicationContext();
        setProcessName(processName);
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnableCrashTracing() {
        return enableCrashTracing;
    }

    public LinkGlobalConfig setEnableCrashTracing(boolean enableCrashTracing) {
        this.enableCrashTracing = enableCrashTracing;
        return this;
    }

    public int getBindServiceFlag() {
        return bindServiceFlag;
    }

    public LinkGlobalConfig setBindServiceFlag(int bindServiceFlag) {
        this.bindServiceFlag = bindServiceFlag;
        return this;
    }

    public String getProcessName() {
        return processName;
    }

    /**
     * A null or empty name makes AndroidUtils look up the name for this process's pid.
     */
    public LinkGlobalConfig setProcessName(String processName) {
        if (!TextUtils.isEmpty(processName)) {
            this.processName = processName;
        } else {
            this.processName = AndroidUtils.getProcessName(context, android.os.Process.myPid());
        }
        return this;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public LinkGlobalConfig setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
        return this;
    }

    public int getHeartBeatInterval() {
        return heartBeatInterval;
    }

    /**
     * Out-of-range values are ignored and the previous interval is kept. For example, 60,000 is
     * rejected and 300,000 is accepted.
     */
    public LinkGlobalConfig setHeartBeatInterval(int heartBeatInterval) {
        if (heartBeatInterval >= MIN_HEART_BEAT_INTERVAL &&
                heartBeatInterval <= MAX_HEART_BEAT_INTERVAL) {
            this.heartBeatInterval = heartBeatInterval;
        }
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public LinkGlobalConfig setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

}
