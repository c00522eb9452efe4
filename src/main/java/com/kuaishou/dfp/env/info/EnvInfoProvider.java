/*
 * Wraps the native functions of Watermelon behind a lazily created singleton that returns strings
 * or byte arrays to callers. Every public method follows the same gate: if the native library did
 * not load or the settings store reports the feature disabled, it returns "" (or null for the
 * byte-array methods) without touching native code. Otherwise it calls one native function and
 * returns its result, and any Throwable is logged and swallowed so the caller gets the same empty
 * value. The constructor obtains the Watermelon singleton, which loads the library, so the load
 * flag is settled before any method reads it.
 */
package com.kuaishou.dfp.env.info;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.dfp.device.SettingsStore;
import com.kuaishou.dfp.common.log.ErrorLogger;
import com.kuaishou.dfp.env.jni.Watermelon;

import java.io.File;

import org.json.JSONObject;

/**
 * 环境相关特征获取类
 *
 */
public class EnvInfoProvider {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * provider.
     */
    private static volatile EnvInfoProvider mProvider;

    private Context appContext;

    private Watermelon watermelon;

    private SettingsStore settings;

    /**
     * Keeps the application context rather than the caller's, so the process-wide singleton does
     * not hold on to a short-lived context.
     */
    private EnvInfoProvider(Context context) {
        appContext = context.getApplicationContext();
        settings = new SettingsStore(appContext);
        // Obtaining Watermelon here runs its one-time library load, which sets
        // Watermelon.sLibLoadFail before any getter checks it.
        watermelon = Watermelon.getInstance(appContext);
    }

    /**
     * 获取单例
     */
    public static EnvInfoProvider getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (mProvider == null) {
            synchronized (EnvInfoProvider.class) {
                if (mProvider == null) {
                    mProvider = new EnvInfoProvider(context);
                }
            }
        }
        return mProvider;
    }

    /**
     * 以 DFP 目录路径调用 native ksdgt
     */
    public final String getFilesInfo() {
        String env = "";
        try {
            // These two checks are the same as isUnavailable(), written inline.
            if (Watermelon.sLibLoadFail) {
                return "";
            }
            if (!settings.isEnabled()) {
                return "";
            }
            // Native code receives the absolute path of a "DFP" folder under the app's internal
            // files directory, which is created first if it does not exist.
            File dfpPath = new File(appContext.getFilesDir(), "DFP");
            if (!dfpPath.exists()) {
                dfpPath.mkdirs();
            }
            String filePath = dfpPath.getAbsolutePath();
            env = watermelon.ksdgt(filePath);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return env;
    }

    /**
     * 以 DFP 目录路径调用 native kxtmp
     */
    public final String getTempInfo() {
        String env = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            File dfpPath = new File(appContext.getFilesDir(), "DFP");
            if (!dfpPath.exists()) {
                dfpPath.mkdirs();
            }
            String filePath = dfpPath.getAbsolutePath();
            env = watermelon.kxtmp(filePath);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return env;
    }

    /**
     * Same gate as the others: "" when unavailable or when kskz throws.
     */
    public final String getSignInfo() {
        String env = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            env = watermelon.kskz();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return env;
    }

    public final String getTtInfo() {
        String env = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            env = watermelon.ttkz();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return env;
    }

    /**
     * 获取csys
     */
    public final String getCsysInfo() {
        String csys = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            csys = watermelon.csys();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return csys;
    }

    /**
     * Passes str unchanged to native nn8 and returns its output, or "" when unavailable or on any
     * Throwable.
     */
    public final String transform(String str) {
        String result = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            result = watermelon.nn8(str);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    public final String getRddInfo() {
        String result = "";
        try {
            if (Watermelon.sLibLoadFail) {
                return "";
            }
            if (!settings.isEnabled()) {
                return "";
            }
            result = watermelon.rdd();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    // 未使用，始终返回空串
    private static String emptyResult() {
        return "";
    }

    // 未使用，始终返回空串
    private static String emptyFallback() {
        return "";
    }

    public final String getMmccInfo() {
        String result = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            result = watermelon.mmcc();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    public final String getCrttInfo() {
        String result = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            result = watermelon.crtt();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    public final String getNdxpInfo() {
        String result = "";
        try {
            if (isUnavailable()) {
                return "";
            }
            result = watermelon.ndxp();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * Library failure is checked first, so settings are read only once the library is known to be
     * loaded.
     */
    private boolean isUnavailable() {
        if (Watermelon.sLibLoadFail) {
            return true;
        }
        return !settings.isEnabled();
    }

    /**
     * Reads the JSON string stored under "na_m_cr_co" in the settings preferences and returns null
     * when it is empty or does not parse, logging the parse error.
     */
    private JSONObject loadCachedJson() {
        String json = settings.preferences.getString("na_m_cr_co", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
        return null;
    }

    /**
     * Keys are 1-based positions and values are each char minus '0', so "102" becomes
     * {"1":1,"2":0,"3":2}; a non-digit such as 'a' yields 49. A failing put is logged and the
     * remaining chars are still added.
     */
    private static JSONObject charsToJson(char[] chars) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < chars.length; i++) {
            try {
                json.put(String.valueOf(i + 1), chars[i] - '0');
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
        return json;
    }

    /**
     * 调用 native ksec，模式 0
     *
     * @param input  输入数据
     * @param seedId 传给 ksec 的第二个参数
     * @return 结果，不可用时为 null
     */
    public final byte[] encrypt(byte[] input, byte[] seedId) {
        // The four byte-array methods differ only in the mode passed to ksec: 0 here, then 1, 2
        // and 3. Unlike the string getters, they return null rather than "" when unavailable or on
        // error.
        byte[] result = null;
        try {
            if (isUnavailable()) {
                return null;
            }
            result = watermelon.ksec(input, seedId, 0);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * 调用 native ksec，模式 1
     *
     * @param input  输入数据
     * @param seedId 传给 ksec 的第二个参数
     * @return 结果，不可用时为 null
     */
    public final byte[] decrypt(byte[] input, byte[] seedId) {
        byte[] result = null;
        try {
            if (isUnavailable()) {
                return null;
            }
            result = watermelon.ksec(input, seedId, 1);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * 调用 native ksec，模式 2
     *
     * @param input  输入数据
     * @param seedId 传给 ksec 的第二个参数
     * @return 结果，不可用时为 null
     */
    public final byte[] sign(byte[] input, byte[] seedId) {
        byte[] result = null;
        try {
            if (isUnavailable()) {
                return null;
            }
            result = watermelon.ksec(input, seedId, 2);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    /**
     * 调用 native ksec，模式 3
     *
     * @param input  输入数据
     * @param seedId 传给 ksec 的第二个参数
     * @return 结果，不可用时为 null
     */
    public final byte[] verify(byte[] input, byte[] seedId) {
        byte[] result = null;
        try {
            if (isUnavailable()) {
                return null;
            }
            result = watermelon.ksec(input, seedId, 3);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return result;
    }
}
