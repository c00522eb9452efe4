/*
 * Extends the link library's ClientAppInfo with the app and device details the IM SDK reports,
 * plus switches for crash tracing and link logging and a link-log directory. Instances come from
 * the public no-argument constructor, where each string starts as "N/A" and the version code as 0,
 * or from Builder.build, which copies every builder field. The locale is read through a Callable
 * on each call, with the stored string as fallback. The app id is mirrored into the "imbase_kvt"
 * SharedPreferences, so it can be recovered when the superclass holds none, and parceling follows
 * one fixed field order.
 */
package com.kwai.chat.sdk.signal;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.data.ClientAppInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class IMClientAppInfo extends ClientAppInfo {

    private static final String UNKNOWN = "N/A";
    private String sid;
    private int appVersionCode;
    private String appName;
    private String appVersionName;
    private String appReleaseChannel;
    private String appPackageName;
    private String deviceId;
    private String softDid;
    private String kwaiDid;
    private String locale;
    private Map<String, String> extensionInfoMap;

    /**
     * Called on every getLocale. The default lambda reads this object's locale field at call time,
     * so setLocale changes what it returns.
     */
    private Callable<String> localeSupplier;

    private static final String APPID_SP_KEY = "KEY_APP_ID";

    public IMClientAppInfo() {
        sid = UNKNOWN;
        appVersionCode = 0;
        appName = UNKNOWN;
        appVersionName = UNKNOWN;
        appReleaseChannel = UNKNOWN;
        appPackageName = UNKNOWN;
        deviceId = UNKNOWN;
        softDid = UNKNOWN;
        kwaiDid = UNKNOWN;
        locale = UNKNOWN;
        localeSupplier = () -> locale;
        extensionInfoMap = new HashMap<>();
    }

    /**
     * Stays "N/A" on the no-argument constructor. A builder-made instance gets null here unless
     * Builder.setLinkLogFileDir was called, because the builder field has no default.
     */
    private String mLinkLogFileDir = UNKNOWN;
    public String getLinkLogFileDir() {
        return mLinkLogFileDir;
    }

    /**
     * 是否打开崩溃检测日志
     */
    private boolean mEnableCrashTracing;

    /**
     * 是否打开 linkLog 日志
     */
    private boolean mEnableLinkLog;

    /**
     * Every field is first reset to its default and then overwritten from the builder, so the
     * builder's values win. The extension map and locale supplier are the builder's own objects,
     * not copies. With the builder's default supplier, getLocale keeps returning the builder's
     * locale, and setLocale on this object only changes the fallback.
     */
    private IMClientAppInfo(Builder builder) {
        sid = UNKNOWN;
        appVersionCode = 0;
        appName = UNKNOWN;
        appVersionName = UNKNOWN;
        appReleaseChannel = UNKNOWN;
        appPackageName = UNKNOWN;
        deviceId = UNKNOWN;
        softDid = UNKNOWN;
        kwaiDid = UNKNOWN;
        locale = UNKNOWN;
        localeSupplier = () -> locale;
        extensionInfoMap = new HashMap<>();

        mLinkLogFileDir = builder.mLinkLogFileDir;
        sid = builder.sid;
        appVersionCode = builder.appVersionCode;
        appVersionName = builder.appVersionName;
        appReleaseChannel = builder.appReleaseChannel;
        appName = builder.appName;
        appPackageName = builder.appPackageName;
        deviceId = builder.deviceId;
        softDid = builder.softDid;
        kwaiDid = builder.kwaiDid;
        locale = builder.locale;
        localeSupplier = builder.localeSupplier;
        extensionInfoMap = builder.extensionInfoMap;
        mEnableCrashTracing = builder.mEnableCrashTracing;
        mEnableLinkLog = builder.mEnableLinkLog;
    }


    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public String getAppReleaseChannel() {
        return appReleaseChannel;
    }

    @Override
    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getSoftDid() {
        return softDid;
    }

    @Override
    public String getKwaiDid() {
        return kwaiDid;
    }

    @Override
    public String getLocale() {
        // Starts from the stored locale and replaces it with the supplier's result. If the
        // supplier throws, the error is logged and the stored value is returned. A supplier that
        // returns null yields null.
        String locale = this.locale;
        try {
            locale = localeSupplier.call();
        } catch (Exception e) {
            MyLog.e(e);
        }
        return locale;
    }

    @Override
    public Map<String, String> getExtensionInfoMap() {
        // The map itself is returned, so a caller's changes to it show up here and in
        // writeToParcel.
        return extensionInfoMap;
    }

    public boolean isEnableCrashTracing() {
        return mEnableCrashTracing;
    }

    public boolean isEnableLinkLog() {
        return mEnableLinkLog;
    }

    public void setLinkLogFileDir(String linkLog) {
        mLinkLogFileDir = linkLog;
    }

    @Override
    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }
    @Override
    public void setAppName(String appName) {
        this.appName = appName;
    }


    @Override
    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    @Override
    public void setAppReleaseChannel(String appReleaseChannel) {
        this.appReleaseChannel = appReleaseChannel;
    }

    @Override
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public void setSoftDid(String softDid) {
        this.softDid = softDid;
    }


    @Override
    public void setKwaiDid(String kwaiDid) {
        this.kwaiDid = kwaiDid;
    }

    @Override
    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setExtensionInfoMap(Map<String, String> extensionInfoMap) {
        this.extensionInfoMap = extensionInfoMap;
    }

    @Override
    public int getAppId() {
        // An id of zero or less counts as unset, and the value cached by setAppId is read instead,
        // defaulting to the superclass value. Example: super gives 0 and the cache holds 1234, so
        // 1234 is returned. With nothing cached, 0 stays 0 and -1 stays -1. Any exception here
        // yields 0.
        int val = super.getAppId();
        if(val<=0){
            try {
                // 未设置时从本地缓存读取
                val = KwaiSignalManager.getInstance().getApplication().getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE).getInt(APPID_SP_KEY, val);
            }catch (Exception e){
                MyLog.e(e);
                val = 0;
            }
        }
        return val;
    }

    @Override
    public void setAppId(int appId) {
        // The superclass is set first, then the id is persisted with apply(), which writes
        // asynchronously. A failure to reach the preferences is logged, and the in-memory id still
        // stands.
        super.setAppId(appId);

        try {
            KwaiSignalManager.getInstance().getApplication().getSharedPreferences("imbase_kvt", Context.MODE_PRIVATE).edit().putInt(APPID_SP_KEY, appId).apply();
        }catch (Exception e){ MyLog.e(e); }
    }

    @Override
    public void readFromParcel(Parcel in) {
        setLinkLogFileDir(in.readString());
        // Going through setAppId means unparceling also stores the id in this process's
        // SharedPreferences.
        setAppId(in.readInt());
        setSid(in.readString());
        setAppVersionCode(in.readInt());
        setAppVersionName(in.readString());
        setAppReleaseChannel(in.readString());
        setAppName(in.readString());
        setAppPackageName(in.readString());
        setDeviceId(in.readString());
        setSoftDid(in.readString());
        setKwaiDid(in.readString());
        setLocale(in.readString());
        // The map read from the parcel replaces the current one. Its entries are loaded with
        // ClientAppInfo's class loader.
        extensionInfoMap = in.readHashMap(ClientAppInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        // Fields are joined with ";" in a fixed order, leaving out the app id and the two
        // switches. A default instance prints "N/A;N/A;0;N/A;..." and ends with "{}".
        return mLinkLogFileDir + ";" +
               sid + ";" +
               appVersionCode + ";" +
               appVersionName + ";" +
               appReleaseChannel + ";" +
               appName + ";" +
               appPackageName + ";" +
               deviceId + ";" +
               softDid + ";" +
               kwaiDid + ";" +
               locale + ";" +
                (extensionInfoMap != null ? extensionInfoMap.toString() : " extensionInfoMap is null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLinkLogFileDir());
        // getAppId and getLocale are called rather than the raw fields. The parcel therefore
        // carries the cached app id when the superclass has none, and the supplier's current
        // locale.
        dest.writeInt(getAppId());
        dest.writeString(getSid());
        dest.writeInt(getAppVersionCode());
        dest.writeString(getAppVersionName());
        dest.writeString(getAppReleaseChannel());
        dest.writeString(getAppName());
        dest.writeString(getAppPackageName());
        dest.writeString(getDeviceId());
        dest.writeString(getSoftDid());
        dest.writeString(getKwaiDid());
        dest.writeString(getLocale());
        dest.writeMap(getExtensionInfoMap());
    }

    /**
     * Collects values through chained setters. A string that is never set stays "N/A" and the
     * version code stays 0, except the link-log dir, which stays null.
     */
    public static class Builder {

        private String sid;
        private int appVersionCode;
        private String appName;
        private String appVersionName;
        private String appReleaseChannel;
        private String appPackageName;
        private String deviceId;
        private String softDid;
        private String kwaiDid;
        private String locale;
        private Map<String, String> extensionInfoMap;
        private boolean mEnableCrashTracing;
        private boolean mEnableLinkLog;
        private Callable<String> localeSupplier;

        private String mLinkLogFileDir;

        public Builder setLinkLogFileDir(String mLinkLogFileDir) {
            this.mLinkLogFileDir = mLinkLogFileDir;
            return this;
        }

        public Builder() {
            sid = UNKNOWN;
            appVersionCode = 0;
            appName = UNKNOWN;
            appVersionName = UNKNOWN;
            appReleaseChannel = UNKNOWN;
            appPackageName = UNKNOWN;
            deviceId = UNKNOWN;
            softDid = UNKNOWN;
            kwaiDid = UNKNOWN;
            locale = UNKNOWN;
            extensionInfoMap = new HashMap<>();
            // Reads the builder's own locale field at call time, so the deprecated
            // setLocale(String) takes effect whenever it is called. That holds only until
            // setLocale(Callable) replaces this supplier.
            localeSupplier = () -> locale;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setAppVersionCode(int appVersionCode) {
            this.appVersionCode = appVersionCode;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public Builder setAppReleaseChannel(String appReleaseChannel) {
            this.appReleaseChannel = appReleaseChannel;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setSoftDid(String softDid) {
            this.softDid = softDid;
            return this;
        }

        public Builder setKwaiDid(String kwaiDid) {
            this.kwaiDid = kwaiDid;
            return this;
        }

        @Deprecated
        public Builder setLocale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder setEnableCrashTracing(boolean enableCrashTracing) {
            this.mEnableCrashTracing = enableCrashTracing;
            return this;
        }

        public Builder setEnableLinkLog(boolean enableLinkLog) {
            this.mEnableLinkLog = enableLinkLog;
            return this;
        }

        /**
         * The map is kept by reference and handed to the built object as is. Passing null leaves
         * it null, which toString reports in place of the map.
         */
        public Builder setExtensionInfoMap(Map<String, String> extensionInfoMap) {
            this.extensionInfoMap = extensionInfoMap;
            return this;
        }

        /**
         * Replaces the default supplier. Passing null makes getLocale on the built object catch
         * the resulting NullPointerException, log it and return the stored locale.
         */
        public Builder setLocale(Callable<String> localeSupplier) {
            this.localeSupplier = localeSupplier;
            return this;
        }

        public IMClientAppInfo build() {
            // deviceId defaults to "N/A", so this only logs when a caller explicitly set it to
            // null or "". The instance is built either way.
            if(TextUtils.isEmpty(deviceId)){
                MyLog.e("IMClientAppInfo: deviceId not init.");
            }
            return new IMClientAppInfo(this);
        }
    }
}
