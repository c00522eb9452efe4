package com.kwai.yoda.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.model.AppConfigParams;
import com.kwai.yoda.model.HybridPackageInfo;

import java.util.Map;

/**
 * 混合包管理基类
 */
public abstract class HybridManagerBase {

    /**
     * 管理管理单例
     *
     * @return HybridManagerImpl 的单例
     */
    private static HybridManagerBase getManagerInstance() {
        // Always the HybridManagerImpl singleton.
        return HybridManagerImpl.getInstance();
    }


    /**
     * 给YodaBridge 设置 appConfig
     *
     * @param appConfig app配置
     */
    private static void setAppConfig(AppConfigParams appConfig) {
        // Writes the static field on YodaBridge, which is process-wide state also replaced by
        // checkBizUpdate.
        YodaBridge.sAppConfigParams = appConfig;
    }


    /**
     * 给 YodaBridge 设置 hybrid 配置
     *
     * @param packageConfigs 离线包配置
     */
    private static void setPackageConfigs(Map<String, HybridPackageInfo> packageConfigs) {
        // Replaces the package config map YodaBridge uses; checkPackageUpdate and clearCache
        // modify that same map.
        YodaBridge.get().setPackageConfigMap(packageConfigs);
    }


    /**
     * 获取 biz 配置
     *
     * @return `AppConfigParams` 对象
     */
    private static AppConfigParams getAppConfig() {
        return YodaBridge.sAppConfigParams;
    }


    /**
     * 获取离线包配置
     *
     * @return `HybridPackageInfo` 集合对象
     */
    private static Map<String, HybridPackageInfo> getPackageConfigs() {
        // Returns the live map held by YodaBridge, not a copy made here; changes to it affect the
        // manager directly.
        return YodaBridge.get().getHybridConfigMap();
    }


    /**
     * 给 `HybridManager` 添加 `HybridListener` 的监听器
     *
     * @param listener 混合包回调
     */
    public abstract void addListener(HybridListener listener);


    /**
     * 检查 BizInfoList 是否更新
     */
    public abstract void checkBizUpdate();


    /**
     * 离线包信息更新检测
     */
    public abstract void checkPackageUpdate();


    /**
     * 离线包下载
     *
     * @param hyId     hybrid id
     * @param url      包下载地址
     * @param wifiOnly 是否仅在 WIFI 下下载
     * @param checksum 校验值
     * @param filePath 下载文件路径(绝对路径)
     * @param callback 下载回调
     */
    public abstract void download(
            @NonNull final String hyId,
            @NonNull String url,
            boolean wifiOnly,
            @NonNull String checksum,
            @NonNull String filePath,
            @Nullable HybridDownloadCallback callback);


    /**
     * 离线包清理
     */
    public abstract void clearCache();


    /**
     * 离线包缓存大小检测
     *
     * @return key value dictionary
     */
    public abstract Map<String, Double> getCacheSizes();

}
