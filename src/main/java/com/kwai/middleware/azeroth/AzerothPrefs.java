/*
 * Lazily created singleton over one SharedPreferences file, chosen by Azeroth's test mode on first
 * access, so Azeroth.init() must have run before any call. Maps and lists are stored as Gson JSON
 * strings, and readers turn a missing or empty value into an empty collection rather than null.
 * Writers use apply(), which updates memory at once and writes to disk in the background.
 */
package com.kwai.middleware.azeroth;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.kwai.middleware.azeroth.upgrade.SdkUpgradeInfo;
import com.kwai.middleware.azeroth.utils.AppUtils;
import com.kwai.middleware.azeroth.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AzerothPrefs {
    /**
     * Volatile so the double-checked lock below publishes a fully built instance to other threads.
     */
    private static volatile AzerothPrefs sInstance;

    private static final String PREFS_FILE = "azeroth.xml";
    private static final String TEST_PREFS_FILE = "azeroth_test.xml";

    private static final String KEY_APP_VERSION = "APP_VERSION";
    private static final String KEY_UPGRADE_ALERT_COUNT = "KEY_UPGRADE_ALERT_COUNT";
    private static final String KEY_CURRENT_SDK_INFO_MAP = "KEY_CURRENT_SDK_INFO_MAP";
    private static final String KEY_UPGRADE_INFO_LIST = "KEY_UPGRADE_INFO_LIST";
    private static final String KEY_SDK_CONFIG_MAP = "KEY_SDK_CONFIG_MAP";
    private static final String KEY_CURRENT_HOST = "KEY_CURRENT_HOST"; // 不要修改key
    private SharedPreferences prefs;

    public static AzerothPrefs getInstance() {
        if (sInstance == null) {
            synchronized (AzerothPrefs.class) {
                if (sInstance == null) {
                    sInstance = new AzerothPrefs();
                }
            }
        }
        return sInstance;
    }

    private AzerothPrefs() {
        //do nothing
    }

    /**
     * Not synchronized: two threads may race here, but Android caches SharedPreferences per file
     * name, so both get the same object. The file stays fixed once picked, even if test mode later
     * changes.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            String fileName = Azeroth.get().isTestMode() ? TEST_PREFS_FILE : PREFS_FILE;
            prefs = Azeroth.get().mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 获取上次保存的app版本号
     *
     * @return 上次版本号
     */
    private int getSavedAppVersion() {
        // Falls back to the current version, so an empty store reads as no change.
        return getPrefs().getInt(KEY_APP_VERSION, AppUtils.getVersionCode(Azeroth.get().mContext));
    }

    /**
     * 保存app版本号到本地
     */
    private void saveAppVersion() {
        getPrefs().edit().putInt(KEY_APP_VERSION, AppUtils.getVersionCode(Azeroth.get().mContext)).apply();
    }

    public int getUpgradeAlertCount() {
        return getPrefs().getInt(KEY_UPGRADE_ALERT_COUNT, 0);
    }

    public void setUpgradeAlertCount(int count) {
        getPrefs().edit().putInt(KEY_UPGRADE_ALERT_COUNT, count).apply();
    }

    private void putSdkInfo(String sdkName, String sdkVersion) {
        // Read-modify-write of the whole map: the same name overwrites its version, others stay.
        Map<String, String> map = getSdkInfoMap();
        map.put(sdkName, sdkVersion);
        getPrefs().edit().putString(KEY_CURRENT_SDK_INFO_MAP, JsonUtils.GSON.toJson(map)).apply();
    }

    public void saveSdkInfoMap(Map<String, String> sdkInfoMap) {
        // Replaces the stored map wholesale; a null map is written as the JSON text null, which
        // getSdkInfoMap() reads back as an empty map.
        getPrefs().edit().putString(KEY_CURRENT_SDK_INFO_MAP, JsonUtils.GSON.toJson(sdkInfoMap)).apply();
    }

    /**
     * 获取已经注册的SDK信息，包含SDK名称及SDK版本信息两类。
     *
     * @return 已注册的SDK Map
     */
    @NonNull
    public Map<String, String> getSdkInfoMap() {
        String sdkInfoMap = getPrefs().getString(KEY_CURRENT_SDK_INFO_MAP, "");
        Map<String, String> map = JsonUtils.GSON.fromJson(sdkInfoMap, JsonUtils.MAP_TYPE);
        // Returns a new mutable map each call; changing it touches nothing stored until a save.
        return map == null ? new HashMap<>() : map;
    }

    /**
     * 保存更新信息列表。
     *
     * @param upgradeInfoList 升级信息列表
     */
    private void saveUpgradeInfoList(List<SdkUpgradeInfo> upgradeInfoList) {
        getPrefs().edit().putString(KEY_UPGRADE_INFO_LIST, JsonUtils.GSON.toJson(upgradeInfoList)).apply();
    }

    /**
     * 获取保存的更新信息。
     *
     * @return 更新信息列表
     */
    @NonNull
    private List<SdkUpgradeInfo> getUpgradeInfoList() {
        String upgradeInfoList = getPrefs().getString(KEY_UPGRADE_INFO_LIST, "");
        List<SdkUpgradeInfo> list = JsonUtils.GSON.fromJson(upgradeInfoList, JsonUtils.UPGRADE_INFO_LIST_TYPE);
        // Same empty-list fallback as the maps above.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 保存SDK配置到本地
     */
    private void saveSdkConfigMap(Map<String, String> map) {
        getPrefs().edit().putString(KEY_SDK_CONFIG_MAP, JsonUtils.GSON.toJson(map)).apply();
    }

    /**
     * 获得SDK配置map
     */
    @NonNull
    private Map<String, String> getSdkConfigMap() {
        String sdkConfig = getPrefs().getString(KEY_SDK_CONFIG_MAP, "");
        Map<String, String> map = JsonUtils.GSON.fromJson(sdkConfig, JsonUtils.MAP_TYPE);
        return map == null ? new HashMap<>() : map;
    }

    //region 主网域名管理

    public void setCurrentHost(String host) {
        // Per SharedPreferences, a null host removes the key, after which getCurrentHost() returns
        // the empty default.
        getPrefs().edit()
                .putString(KEY_CURRENT_HOST, host)
                .apply();
    }

    private String getCurrentHost() {
        return getPrefs().getString(KEY_CURRENT_HOST, "");
    }

    //endregion
}
