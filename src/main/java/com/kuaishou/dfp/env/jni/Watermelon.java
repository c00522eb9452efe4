/*
 * Declares the native functions and loads the "ksse" library once, when the singleton is first
 * created. sLibLoadFail starts true and becomes false only after a successful load with settings
 * enabled. If settings are disabled at that moment, the flag stays true for the life of the
 * process, and EnvInfoProvider returns empty results.
 */
package com.kuaishou.dfp.env.jni;

import android.content.Context;

import com.kuaishou.dfp.device.SettingsStore;
import com.kuaishou.dfp.common.log.ErrorLogger;

/**
 * native 层函数声明
 */
public class Watermelon {
    //检查是否加载so失败
    public static boolean sLibLoadFail = true;

    public native String ksdgt(String path);

    public native String kxtmp(String path);

    public native String kskz();

    public native String ttkz();

    public native String csys();

    public native String nn8(String data);

    public native String rdd();

    public native String ndxp();

    public native String mmcc();

    public native String crtt();

    /**
     * oper selects the mode; EnvInfoProvider passes 0, 1, 2 or 3.
     */
    public native byte[] ksec(byte[] indata, byte[] seedId, int oper);

    private static volatile Watermelon singleton;

    private SettingsStore mPre;

    /**
     * 构造器
     */
    private Watermelon(Context context) {
        mPre = new SettingsStore(context);
        loadSoLib();
    }

    /**
     * Double-checked locking on a volatile field, so the library load in the constructor runs at
     * most once. The context matters only on the first call.
     */
    public static Watermelon getInstance(Context context) {
        if (singleton == null) {
            synchronized (Watermelon.class) {
                if (singleton == null) {
                    singleton = new Watermelon(context);
                }
            }
        }
        return singleton;
    }

    /**
     * 加载so库
     */
    private void loadSoLib() {
        // Both a disabled setting and a thrown load error leave the flag true. Catching Throwable
        // covers UnsatisfiedLinkError, which is an Error and not an Exception.
        try {
            if (mPre.isEnabled()) {
                System.loadLibrary("ksse");
                sLibLoadFail = false;
            }
        } catch (Throwable e) {
            sLibLoadFail = true;
            ErrorLogger.log(e);
        }
    }
}
