/*
 * Public entry point to hybrid package management. getInstance hands out the lazily created
 * HybridManagerImpl singleton. The static helpers read and write state kept on YodaBridge: a
 * static AppConfigParams field and the package config map reached through YodaBridge.get(). The
 * abstract methods cover update checks against the server, package downloads and the on-disk
 * package cache.
 */
package com.kwai.yoda.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.util.Map;

/**
 * Abstract so that the only shown subclass, HybridManagerImpl, whose constructor is private, can
 * supply the behaviour behind getInstance.
 */
public abstract class HybridManager {

    /**
     * 获取Hybrid 消息管理实例
     *
     * @return HybridManager
     */
    public static HybridManager getInstance() {
        // The first call builds the implementation, which reloads persisted config and overwrites
        // both the app config params and the package map on YodaBridge.
        return HybridManagerImpl.getSharedInstance();
    }

    /**
     * App 配置信息
     */
    public static void setAppConfigParams(AppConfigParams appConfigParams) {
        // Writes a process-wide static field, so the latest caller wins; the implementation also
        // calls this with each biz config response and with the stored config at startup.
        YodaBridge.sAppConfigParams = appConfigParams;
    }

    /**
     * Hybrid 应用集合配置信息
     */
    private static void applyPackageConfig(Map<String, HybridPackageInfo> packageInfoMap) {
        // Replaces the whole package map on YodaBridge rather than merging into it.
        YodaBridge.get().setPackageConfigMap(packageInfoMap);
    }

    /**
     * 获取全局配置信息
     */
    public static AppConfigParams getAppConfigParams() {
        return YodaBridge.sAppConfigParams;
    }

    /**
     * 获取所有离线包
     */
    public static Map<String, HybridPackageInfo> getHybridPackages() {
        // The implementation adds, removes and clears entries through this return value and
        // persists it, so it relies on this being the shared map held by YodaBridge.
        return YodaBridge.get().getHybridConfigMap();
    }

    /**
     * 添加消息管理监听
     */
    public abstract void addListener(HybridListener listener);

    /**
     * 检查业务更新
     */
    public abstract void checkBizUpdate();

    /**
     * 检查离线包更新
     */
    public abstract void checkPackageUpdate();

    /**
     * 下载离线包
     *
     * @param hyId        hyId
     * @param url         url
     * @param checkSum    checkSum
     * @param filePath    filePath
     * @param callback    callback
     */
    public abstract void downloadPackage(@NonNull String hyId,
                                         @NonNull String url,
                                         boolean wifiRequired,
                                         @NonNull String checkSum,
                                         @NonNull String filePath,
                                         @Nullable HybridCallback callback);

    /**
     * 清空离线包
     */
    public abstract void clearCache();

    /**
     * 获取离线包缓存大小
     */
    public abstract Map<String, Double> getCacheSizes();
}
