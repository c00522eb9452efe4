/*
 * Single entry point that holds the SDK config given to init and a map of hybrid package configs.
 * The one instance is created lazily and reached through get(). Public static fields carry app and
 * hybrid config params for other code to share.
 */
package com.kwai.yoda;

import android.support.annotation.Keep;

import com.kwai.yoda.hybrid.HybridPackageManager;
import com.kwai.yoda.logger.EventReporter;
import com.kwai.yoda.logger.ResultType;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * YodaBridge
 * 初始化等接口
 *
 */
@Keep
public class YodaBridge {

    private static final class InstanceHolder {
        /**
         * Holder idiom: INSTANCE is created when get() first touches this class, and JVM class
         * initialisation ensures this happens once, even across threads.
         */
        static final YodaBridge INSTANCE = new YodaBridge();
    }

    public static YodaBridge get() {
        return InstanceHolder.INSTANCE;
    }

    public static final String SDK_NAME = "yoda";
    public static AppConfigParams sAppConfigParams;
    public static HybridConfigParams sHybridConfigParams;

    private Map<String, HybridPackageInfo> mPackageConfigMap;

    private YodaConfig mConfig;

    public Map<String, HybridPackageInfo> getHybridConfigMap() {
        return mPackageConfigMap;
    }

    public void setPackageConfigMap(Map<String, HybridPackageInfo> packageConfigMap) {
        mPackageConfigMap = packageConfigMap;
        // The map is stored before the loop, so each onPackageConfigSet call can already see it
        // through getHybridConfigMap; a null map throws a NullPointerException at keySet().
        for (String key : mPackageConfigMap.keySet()) {
            HybridPackageManager.onPackageConfigSet(key);
        }
    }

    private YodaBridge() {
    }

    /**
     * @param config Yoda's config
     */
    public void init(YodaConfig config) {
        // A null config is reported as a load error before the throw and leaves any earlier config
        // in place.
        if (config == null) {
            EventReporter.reportSdkLoad(ResultType.ERROR, "init fail config is empty");
            throw new IllegalStateException("Yoda init() fail");
        }

        mConfig = config;

    }

    public YodaConfig getConfig() {
        // Null until init succeeds.
        return mConfig;
    }

    /**
     * 日志级别
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
        /**
         * Source-only constants, from NONE at 0 and VERBOSE at 1 up to ERROR at 5.
         */
        int DEBUG = 2;
        int INFO = 3;
        int WARN = 4;
        int ERROR = 5;
        int NONE = 0;
        int VERBOSE = 1;
    }

}
