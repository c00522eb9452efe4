/*
 * Thin wrappers over the app's default SharedPreferences, fetched from PreferenceManager on every
 * call, plus helpers that clear any SharedPreferences instance or render its contents as text.
 * Each setter and remover edits one key and calls commit, which writes on the calling thread and
 * whose boolean result is ignored.
 */
package com.kwai.chat.components.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

/**
 * 系统sharedPreference工具类
 */
public abstract class PreferenceUtils {

    /* default shared preferences */

    /**
     * 获取默认的sharedPreference中保存的字符串准
     */
    public static String getDefaultString(Context context, String key, String defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // getString throws ClassCastException if the key holds a value of another type, and the
        // other typed getters behave the same way.
        return preferences.getString(key, defValue);
    }

    /**
     * 同步储存到默认的sharedPreference中
     */
    public static void setDefaultString(Context context, String key, String value) {
        // commit does the disk write on the calling thread before returning, unlike apply.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * 获取默认的sharedPreference中保存的boolean值
     */
    public static boolean getDefaultBoolean(Context context, String key, boolean defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(key, defValue);
    }

    /**
     * 同步储存到默认的sharedPreference中
     */
    public static void setDefaultBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 同步储存到默认的sharedPreference中
     */
    public static void setDefaultInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * 获取默认的sharedPreference中保存的int值
     */
    public static int getDefaultInt(Context context, String key, int defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, defValue);
    }

    /**
     * 同步储存到默认的sharedPreference中
     */
    public static void setDefaultFloat(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).commit();
    }

    /**
     * 获取默认的sharedPreference中保存的float值
     */
    public static float getDefaultFloat(Context context, String key, float defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getFloat(key, defValue);
    }

    /**
     * 同步储存到默认的sharedPreference中
     */
    public static void setDefaultLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    /**
     * 获取默认的sharedPreference中保存的long值
     */
    public static long getDefaultLong(Context context, String key, long defValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getLong(key, defValue);
    }

    /**
     * 检查key在默认sharedPreference中是否存在
     */
    public static boolean hasDefaultKey(Context context, String key) {
        // Checks presence only, whatever type the stored value has.
        return PreferenceManager.getDefaultSharedPreferences(context).contains(key);
    }

    /**
     * 删除默认sharedPreference中key对应的数据
     */
    public static void removeDefaultPreference(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    /**
     * Works on any SharedPreferences instance, not only the default one.
     */
    public static void clearPreference(SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取默认的sharedPreference值，格式为："default preference:\n[key]:[value]\n..."
     */
    public static String dumpDefaultPreference(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Example result for a single int key "a" holding 1: "default preference:\na:1\n".
        return dumpPreference(preferences, "default preference:");
    }

    /**
     * 将指定sharedPreference里内容转换为string
     *
     * @return string格式为：
     * [Tag]\n[key]:[value]\n...
     */
    public static String dumpPreference(SharedPreferences preferences, String tag) {

        StringBuffer s = new StringBuffer();
        s.append(tag);
        s.append("\n");

        // Entries come out in the map's iteration order, which is not sorted, and each value is
        // rendered with its toString, so a string set appears as "[x, y]".
        Map<String, ?> preferenceMap = preferences.getAll();
        Set<String> keyset = preferenceMap.keySet();
        for (String key : keyset) {
            s.append(key);
            s.append(":");
            s.append(preferenceMap.get(key));
            s.append("\n");
        }
        return s.toString();
    }
}
