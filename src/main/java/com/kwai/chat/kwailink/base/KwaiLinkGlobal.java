/*
 * Static holder for the link layer's process-wide state. init fills in the context, app info,
 * common info, global config, log config and app id, and other code reads them through static
 * getters. It also keeps a startup timestamp, a lazily created serialized task thread, and an
 * AtomicInteger sequence counter that is reseeded per user id. init must run first: getters that
 * read linkGlobalConfig throw NullPointerException before it, and the info getters throw
 * RuntimeException. After storing the values, init submits a task that installs the runtime config
 * and logs device and client details.
 */
package com.kwai.chat.kwailink.base;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.kwai.chat.components.clogic.async.AsyncSerializedTaskHandlerThread;
import com.kwai.chat.components.clogic.async.AsyncTaskManager;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.config.KwaiLinkIpInfoManager;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.ZtCommonInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.service.KwaiLinkServiceBinder;

import java.util.concurrent.atomic.AtomicInteger;

public class KwaiLinkGlobal {
    private static final String TAG = "KLGlobal";

    private static final int KWAI_LINK_VERSION = 20216;

    /**
     * KwaiLink协议版本号
     */
    private static final byte PROTOCOL_VERSION = 1;

    /**
     * KwaiLink底层启动时的时间戳(毫秒，系统启动时的时间)
     */
    private static long startupTime = SystemClock.elapsedRealtime();

    /**
     * KwaiLink底层启动时设置的基准用户ID
     */
    private static long baseSeqUserId = 0;
    private static LinkLogConfig linkLogConfig;

    //每次程序启动时产生的验证码（非登录用户也可使用，基本可以认为是唯一的）
    private static AtomicInteger baseUniqueSeqNO = new AtomicInteger(10000000 + ((int) (System.currentTimeMillis() % 10000) * 1000));

    private static AsyncSerializedTaskHandlerThread serializedThread = null;

    private static LinkGlobalConfig linkGlobalConfig;

    /**
     * The first call creates the thread, and every later call returns that same instance.
     */
    public static AsyncSerializedTaskHandlerThread getGlobalSerializedThread() {
        if (serializedThread == null) {
            // Locks on the class object, which never changes.
            synchronized (KwaiLinkGlobal.class) {  //全局初始化同步
                if (serializedThread == null) {
                    serializedThread = new AsyncSerializedTaskHandlerThread("link_global_serialized_thread", false);
                }
            }
        }
        return serializedThread;
    }


    /**
     * 获取KwaiLink从启动到现在的时间间隔(毫秒)
     */
    public static final long startupTimespan() {
        // elapsedRealtime counts time spent in deep sleep and ignores wall-clock changes, so the
        // span stays monotonic.
        return (SystemClock.elapsedRealtime() - startupTime);
    }

    /**
     * 重置KwaiLink底层的启动时间戳
     */
    public static final void resetStartupTime() {
        startupTime = SystemClock.elapsedRealtime();
    }

    private static Context context;
    private static int appId = 0;
    private static String clientIp;

    private static ClientAppInfo clientAppInfo;
    private static ZtCommonInfo ztCommonInfo;

    /**
     * Set true once the values are stored, before the asynchronous task in init has run.
     */
    private static boolean isInit = false;

    /**
     * appId is copied straight from clientAppInfo rather than through setAppId, so no binder
     * callback fires here. A null clientAppInfo throws NullPointerException at that line, after
     * the context is already stored. The runtime config is installed on another thread, so
     * RuntimeManager may not have it yet when init returns.
     */
    public static final void init(LinkGlobalConfig linkGlobalConfig,
                            final ClientAppInfo clientAppInfo,
                            final ZtCommonInfo ztCommonInfo,
                            KwaiLinkDefaultServerInfo defServerInfo,
                            LinkLogConfig linkLogConfig,
                            final RuntimeConfig runtimeConfig) {
        KwaiLinkGlobal.setLinkLogConfig(linkLogConfig);
        KwaiLinkGlobal.linkGlobalConfig = linkGlobalConfig;
        KwaiLinkGlobal.setContext(linkGlobalConfig.getContext());
        KwaiLinkGlobal.setClientAppInfo(clientAppInfo);
        appId = clientAppInfo.getAppId();
        KwaiLinkGlobal.setZtCommonInfo(ztCommonInfo);
        KwaiLinkIpInfoManager.getInstance().setCountryCode(linkGlobalConfig.getCountryCode());
        KwaiLinkIpInfoManager.getInstance().setKwaiLinkDefaultServerInfo(defServerInfo);
        isInit = true;
        //print some info
        AsyncTaskManager.submitUrgentTask(new Runnable() {
            @Override
            public void run() {
                // Any exception is swallowed, including getClientAppInfo's RuntimeException, so a
                // failure here also skips setRuntimeConfig.
                try {
                    RuntimeManager.setRuntimeConfig(runtimeConfig);
                    KwaiLinkLog.w(TAG, "ClientAppInfo: " + getClientAppInfo().toString() +
                            ", linkVer=" + getKwaiLinkVersion() + ", bindServiceFlag=" + getBindServiceFlag());
                    KwaiLinkLog.w(TAG, "processName=" + KwaiLinkGlobal.linkGlobalConfig.getProcessName());
                    KwaiLinkLog.w(TAG, "MODEL=" + Build.MODEL + ", MANUFACTURER=" + Build.MANUFACTURER);
                } catch (Exception e) {
                    //nothing to do
                }
            }
        });
    }

    /**
     * Compares the package name with the configured process name, ignoring case. A null context or
     * config makes the call throw, and the catch turns that into false.
     */
    public static boolean isMainProcess() {
        boolean ret = false;
        try {
            ret = getContext().getPackageName().equalsIgnoreCase(linkGlobalConfig.getProcessName());
        } catch (Exception e) {
            //nothing to do
        }
        return ret;
    }

    public static void setClientIp(String ip) {
        clientIp = ip;
    }

    public static String getClientIp() {
        return clientIp;
    }

    public static boolean isInit() {
        return isInit;
    }

    public static LinkGlobalConfig getLinkGlobalConfig() {
        return linkGlobalConfig;
    }

    /**
     * 设置KwaiLink所依赖的Context
     *
     * @param context KwaiLink所依赖的Context
     */
    public static final void setContext(Context context) {
        KwaiLinkGlobal.context = context;
    }

    /**
     * 获取KwaiLink所依赖的Context
     */
    public static final Context getContext() {
        return context;
    }



    /**
     * 获取KwaiLink内部一次性的唯一整数标识
     */
    public static int getSequence() {
        // Returns the current value and then increments it. With the startup seed,
        // currentTimeMillis % 10000 = 1234 gives 10,000,000 + 1,234,000 = 11,234,000 as the first
        // value.
        return baseUniqueSeqNO.getAndIncrement();
    }

    /**
     * 获取KwaiLink版本号
     */
    public static int getKwaiLinkVersion() {
        return KWAI_LINK_VERSION;
    }

    /**
     * 获取KwaiLink的协议版本号
     *
     * @return 一个字节的无符号数
     */
    public static byte getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    /**
     * Throws rather than returning null, so a missing init fails loudly here.
     */
    public static final ClientAppInfo getClientAppInfo() {
        if (clientAppInfo == null) {
            throw new RuntimeException("KwaiLinkGlobal's clientAppInfo is NULL," +
                    " have your call 'KwaiLinkGlobal.init(this)' in your own Application ? ");
        }
        return clientAppInfo;
    }

    public static LinkLogConfig getLinkLogConfig() {
        return linkLogConfig;
    }

    public static void setLinkLogConfig(LinkLogConfig config) {
        linkLogConfig = config;
    }

    public static final void setClientAppInfo(ClientAppInfo cai) {
        clientAppInfo = cai;
    }

    public static int getBindServiceFlag() {
        return linkGlobalConfig.getBindServiceFlag();
    }

    /**
     * 根据当前用户的uid重置序列号基数
     */
    public final static void updateBaseUniqueSeqNo(final long uid) {
        // Reseeds only when the uid changes, so calling it with 0 first keeps the startup seed.
        // For example, uid 1000 gives 1000 % 213 = 148, and 148 × 10,000,000 + 1234 × 1000 =
        // 1,481,234,000. The largest base, 212 × 10,000,000 + 9,999,000 = 2,129,999,000, still
        // fits in an int. A negative uid gives a negative remainder and so a negative base.
        if (baseSeqUserId != uid) {
            baseSeqUserId = uid;
            baseUniqueSeqNO = new AtomicInteger(((int) (baseSeqUserId % 213)) * 10000000
                    + ((int) (System.currentTimeMillis() % 10000)) * 1000);
        }
    }

    /**
     * 日志上报 服务器地址
     */
    public static String getMonitorUrl() {
        return linkGlobalConfig.getMonitorUrl();
    }

    public static int getHeartBeatInterval() {
        return linkGlobalConfig.getHeartBeatInterval();
    }

    public static boolean isEnableCrashTracing() {
        return linkGlobalConfig.isEnableCrashTracing();
    }

    public static ZtCommonInfo getZtCommonInfo() {
        if (ztCommonInfo == null) {
            throw new RuntimeException("KwaiLinkGlobal's ztCommonInfo is NULL," +
                    " call 'KwaiLinkGlobal.init()' in Application ");
        }
        return ztCommonInfo;
    }

    public static void setZtCommonInfo(ZtCommonInfo zi) {
        KwaiLinkGlobal.ztCommonInfo = zi;
    }

    public static int getAppId() {
        return appId;
    }

    /**
     * Notifies the service binder only when the id actually changes.
     */
    public static void setAppId(int appId) {
        if (KwaiLinkGlobal.appId != appId) {
            KwaiLinkGlobal.appId = appId;
            KwaiLinkServiceBinder.getInstance().callbackAppIdUpdated(appId);
        }
    }
}
