/*
 * Singleton that sets up logging and the link client, logs a user in, sends packets synchronously
 * or asynchronously, and hands incoming packets and pushes to per-business dispatchers and
 * registered notice listeners. init comes first: it stores the app info, wires the dispatcher back
 * to this manager's send methods, and sets up logging and the link globals. login then stores the
 * credentials and starts the link on a background executor. Link callbacks keep a cached connect
 * state and a session-key flag; send availability is worked out from both and reported to one
 * caller listener. Received packets are processed only while the user info is marked logged in.
 */
package com.kwai.chat.sdk.signal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.mylogger.MyLogConfig;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.LinkGlobalConfig;
import com.kwai.chat.kwailink.base.RuntimeConfig;
import com.kwai.chat.kwailink.client.KwaiLinkClient;
import com.kwai.chat.kwailink.client.KwaiLinkServiceConnectedListener;
import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;
import com.kwai.chat.kwailink.client.LinkEventListener;
import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.client.PushNotifierListener;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.client.ServiceCreatedListener;
import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.config.KwaiLinkDefaultServerInfo;
import com.kwai.chat.kwailink.data.LinkLogConfig;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.AzerothCommonInfo;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.client.LinkStateListener;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.SendAvailableListener;
import com.kwai.chat.sdk.client.ServiceTokenListener;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.utils.IpAddressUtils;
import com.kwai.chat.sdk.utils.ProcessUtils;
import com.kwai.middleware.azeroth.Azeroth;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * 信令客户端, 用于跟服务器进行信令交互
 */
public class KwaiSignalManager {

    private static final String NAME = "app_config";
    @SuppressLint("SdCardPath")
    private static File TMP_DIR = new File("/mnt/sdcard/" + NAME + "/.files");
    private static final int LOG_SAVE_TIME_DAY = 3;
    /**
     * Initial capacity of each per-listener command set built in registerNoticeListener.
     */
    private static final int INIT_CAPACITY_NUM = 0x02;

    private static final int BACKUP_IP_1 = 794735535;
    private static final int BACKUP_IP_2 = 2019324435;
    private static final int TEST_BACKUP_IP_1 = 171049488;

    // default server
    private static final String BACKUP_HOST = "slink.example";
    /**
     * Production port list; buildDefaultServerInfo passes it with the backup IPs and host unless a
     * server system property overrides it.
     */
    private static final int[] PORT_ARRAY = {443, 80, 14000};
    private static final int[] TEST_PORT_ARRAY = {6443};
    public static final String LINK_SERVER_SETTING = "im.link.server";
    public static final String LINK_MONITOR_SETTING = "im.link.monitor";

    /**
     * Executor used only to hand push notices off the link callback thread before dispatchNotice
     * runs.
     */
    private static final ExecutorService KWAI_SIGNAL_THREAD_POOL =
            AsyncExecutors.getExecutor();



    private final String TAG = KwaiSignalManager.class.getSimpleName();

    private static final KwaiSignalManager INSTANCE = new KwaiSignalManager();

    private Context mApplication;

    private IMClientAppInfo mClientAppInfo;
    private ClientUserInfo mClientUserInfo;

    /**
     * Public and written by setAppForegroundStatus; the queued background task reads it when it
     * runs, so the latest value is the one applied.
     */
    public boolean mAppForegroundStatus = true;

    private KwaiLinkClient mKwaiLinkClient;

    /**
     * Maps each legacy notice listener to the actions it accepts; registration and removal lock on
     * it, while getFilterNoticeListeners reads it without the lock through the concurrent map's
     * iterator.
     */
    private final Map<NoticeAcceptListener, Set<String>> mNoticeListeners =
            new ConcurrentHashMap<>();


    /**
     * Last connect state seen from the link, either on service connect or on a state-change event;
     * isSendAvailableState reads this cached value instead of asking the client.
     */
    private int mKwaiLinkCurrentConnectState;
    private ServiceTokenListener mEventListener;
    private SendAvailableListener mSendStateChangeListener;


    /**
     * Receives every push (uploadlog included) and moves delivery to KWAI_SIGNAL_THREAD_POOL, so
     * listener code never runs on the link callback thread.
     */
    private NoticeAcceptListener mKwaiNoticeListener = new NoticeAcceptListener() {
        @Override
        public void onNoticeAccept(final String targetId, final String action,
                final String body) {
            KWAI_SIGNAL_THREAD_POOL.submit(new Runnable() {
                @Override
                public void run() {
                    // Delivery filters by action; dispatchNotice passes on the current user id as
                    // the target.
                    dispatchNotice(getClientUserInfo().getUserId(), action, body);
                }
            });
        }
    };


    /**
     * After the link service dies, listeners are attached again and login is replayed with the
     * stored user id, token, security value and send listener; login itself pushes initLink onto
     * the executor.
     */
    private KwaiLinkServiceDiedListener mServiceDiedListener = new KwaiLinkServiceDiedListener() {
        @Override
        public void onKwaiLinkServiceDied() {
            MyLog.w("kwailink service died.");
            setLinkListeners();
            login(getClientUserInfo().getUserId(), getClientUserInfo().getServiceToken(),
                    getClientUserInfo().getSSecurity(), true,
                    mSendStateChangeListener);
        }
    };

    /**
     * On service connect, the work runs on AsyncExecutors: listeners are attached again, the
     * session-key flag and connect state are refreshed from the client, and send availability is
     * re-reported.
     */
    private KwaiLinkServiceConnectedListener mServiceConnectedListener = new KwaiLinkServiceConnectedListener() {
        @Override
        public void onKwaiLinkServiceConnected() {
            MyLog.w("kwailink service connected.");
            AsyncExecutors.submit(new Runnable() {
                @Override
                public void run() {
                    setLinkListeners();
                    getClientUserInfo().setHasSessionKey(
                            getKwaiLinkClient().hasServiceTokeAndSessionKey());
                    mKwaiLinkCurrentConnectState = getKwaiLinkClient().getKwaiLinkConnectState();
                    MyLog.w("kwailink service connected, mHasSessionKey="
                            + getClientUserInfo().getHasSessionKey()
                            + ", mKwaiLinkCurrentConnectState=" + mKwaiLinkCurrentConnectState);
                    notifySendAvailableStateChangeListener();
                }
            });
        }
    };

    /**
     * Incoming packets go both to the grouped per-business onReceive path and to the per-packet
     * push path; when not logged in they are dropped after a warning.
     */
    private PacketReceiveListener mPacketReceiveListener = new PacketReceiveListener() {
        @Override
        public void onReceive(List<PacketData> packetDataList) {
            if (getClientUserInfo().isLogin()) {
                processPacketDataListener(packetDataList);
                processPushDataListener(packetDataList);
            } else {
                MyLog.w("KwaiSignalManager mPacketReceiveListener but userId is 0");
            }
        }
    };




    private ServiceCreatedListener mServiceCreatedListener = new ServiceCreatedListener() {
        @Override
        public void onServiceCreated() {
            MyLog.w("KwaiSignalManager service created");
        }
    };

    /**
     * Forwards token events to the caller's ServiceTokenListener when set, keeps the cached
     * connect state current, and starts the link again when it ignored work because of a logoff.
     */
    private LinkEventListener mLinkEventListener = new LinkEventListener() {
        @Override
        public void onLinkEventGetServiceToken() {
            MyLog.w("kwailink get servicetoken");
            if (mEventListener != null) {
                mEventListener.onLinkEventGetServiceToken();
            }
        }

        @Override
        public void onLinkEventInvalidPacket() {
            MyLog.w("kwailink invalid packet");
        }

        @Override
        public void onLinkEventConnectStateChanged(int oldState, int newState) {
            MyLog.v("onLinkEventConnectStateChanged, oldState=" + oldState + ", newState=" + newState);
            mKwaiLinkCurrentConnectState = newState;
            getClientUserInfo().setHasSessionKey(
                    getKwaiLinkClient().hasServiceTokeAndSessionKey());
            notifySendAvailableStateChangeListener();
        }

        @Override
        public void onLinkEventInvalidServiceToken() {
            if (mEventListener != null) {
                mEventListener.onLinkEventInvalidServiceToken();
            }
        }

        @Override
        public void onLinkEventRelogin(int code, String message) {
            if (mEventListener != null) {
                mEventListener.onServiceTokenUpdated();
            }
        }

        @Override
        public void onLinkEventIgnoreActionDueToLogoff() {
            boolean isLogin = getClientUserInfo().isLogin();
            MyLog.w("kwailink ignore action due to logoff, isLogin=" + isLogin);
            // Long.parseLong needs a numeric user id; the link is restarted only for a positive id
            // while the user info is still marked logged in.
            if (isLogin && Long.parseLong(getClientUserInfo().getUserId()) > 0) {
                initLink();
            }
        }

        @Override
        public void onLinkEventAppIdUpdated(int appId) {
            MyLog.w("kwailink update appid from down packet, appId=" + appId);
            // A server-assigned app id replaces the configured one, which changes what isMe
            // compares against.
            getClientAppInfo().setAppId(appId);
        }
    };

    /**
     * Upload-log requests take the same route as other pushes, with the fixed action "uploadlog",
     * so a notice listener registered for that action receives them.
     */
    private PushNotifierListener mPushNotifiterListener = new PushNotifierListener() {
        @Override
        public void onUploadLog(String par) {
            onOtherPushNotifierData("uploadlog", par);
        }

        @Override
        public void onOtherPushNotifierData(String command, String data) {
            if (mKwaiNoticeListener != null) {
                mKwaiNoticeListener.onNoticeAccept(getClientUserInfo().getUserId(), command, data);
            }
        }
    };

    private KwaiSignalManager() {
    }

    /**
     * Each packet goes to the dispatcher for its subBiz; handlePush runs only if that dispatcher
     * accepts the command. An empty or null list returns at once.
     */
    private void processPushDataListener(List<PacketData> packetDataList) {
        if (packetDataList == null || packetDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < packetDataList.size(); i++) {
            if (KwaiSignalDispatcher.get(packetDataList.get(i).getSubBiz())
                    .isAcceptCmd(packetDataList.get(i).getCommand())) {
                KwaiSignalDispatcher.get(packetDataList.get(i).getSubBiz())
                        .handlePush(packetDataList.get(i).getCommand(), packetDataList.get(i).getData());
            }
        }
    }

    /**
     * Calls onSendAvailableStateUpdated on every report but onSendAvailableStateChanged only on
     * the first report or when the value differs from the last one. For example, true, true, false
     * gives three updates but only two changes (true, then false).
     */
    private SendAvailableListener mDefaultSendStateChangeListener = new SendAvailableListener() {
        // Null until the first report, so the first value always counts as a change.
        private Boolean isSendAvailableLastRecord = null;

        @Override
        public void onSendAvailableStateChanged(boolean isKwaiLinkLoginSuccess) {
            if (mSendStateChangeListener != null) {
                mSendStateChangeListener.onSendAvailableStateUpdated(isKwaiLinkLoginSuccess);
            }
            if (isSendAvailableLastRecord != null
                    && isKwaiLinkLoginSuccess == isSendAvailableLastRecord) {
                MyLog.w("KwaiSignalManager onSendAvailableStateChanged but cancel , new is :"
                        + isKwaiLinkLoginSuccess + " old is:" +
                        isSendAvailableLastRecord);
            } else if (mSendStateChangeListener != null) {
                mSendStateChangeListener.onSendAvailableStateChanged(isKwaiLinkLoginSuccess);
            }
            isSendAvailableLastRecord = isKwaiLinkLoginSuccess;
        }
    };

    /**
     * Groups the batch by subBiz so each dispatcher gets one onReceive call with its own packets,
     * in order. Packets with subBiz A, B, A send [p1, p3] to A and [p2] to B. Errors are only
     * logged.
     */
    @SuppressLint("CheckResult")
    private void processPacketDataListener(List<PacketData> packetDataList) {
        Observable.fromIterable(packetDataList)
                .groupBy(PacketData::getSubBiz)
                .flatMapSingle(Observable::toList)
                .subscribe(list -> {
                    KwaiSignalDispatcher.get(list.get(0).getSubBiz()).onReceive(list);
                }, e -> {
                    MyLog.e(TAG, e.getMessage());
                });
    }

    public static KwaiSignalManager getInstance() {
        return INSTANCE;
    }

    /**
     * 具体业务使用到的信号分发器
     */
    public static KwaiSignalDispatcher getInstance(String subBiz) {
        return KwaiSignalDispatcher.get(subBiz);
    }

    /**
     * Order matters: the dispatcher is wired to this manager, link log settings are built before
     * MyLog so its root folder can be reused, then the link globals are set up. Existing user info
     * is kept across repeat calls; only the staging flag is reset.
     */
    @UiThread
    public void init(@NonNull Context context, @NonNull IMClientAppInfo clientAppInfo,
            boolean isTest, boolean isLongHeartBeat) {
        mApplication = context.getApplicationContext();
        mClientAppInfo = clientAppInfo;

        if (mClientUserInfo == null) {
            mClientUserInfo = new ClientUserInfo();
        }

        mClientUserInfo.setIsStaging(isTest);
        // Method references rather than values, so the dispatcher always reads the manager's
        // current user and app info and sends through the manager's own sync and async paths.
        KwaiSignalDispatcher.init(this::getClientUserInfo, this::getClientAppInfo,
                new KwaiSignalDispatcher.PacketSender() {
            @Override
            public PacketData sendSync(PacketData packetData, int timeout) {
                return KwaiSignalManager.this.sendSync(packetData, timeout);
            }

            @Override
            public void sendAsync(PacketData packetData, SendPacketListener sendPacketListener) {
                KwaiSignalManager.this.sendAsync(packetData, sendPacketListener);
            }


            @Override
            public void sendAsync(PacketData signalMessage, boolean needResp) {
                KwaiSignalManager.this.sendAsync(signalMessage, needResp);
            }

        });

        LinkLogConfig linkLogConfig = buildLinkLogConfig(clientAppInfo);

        clientAppInfo.getExtensionInfoMap().put("sdkVersion", "2.7.0");

        String processName = ProcessUtils.getProcessName(context);
        MyLogConfig config = buildLogConfig(linkLogConfig.getLogFileRootFolder(),
                clientAppInfo.getAppName());


        MyLog.init(config, processName, context);

        LinkGlobalConfig linkGlobalConfig = buildLinkGlobalConfig(
                context.getApplicationContext(), processName, isTest, isLongHeartBeat,
                clientAppInfo.isEnableCrashTracing());

        KwaiLinkGlobal.init(linkGlobalConfig, clientAppInfo, new AzerothCommonInfo(),
                buildDefaultServerInfo(isTest), linkLogConfig,
                new RuntimeConfig(false));
        // 设置上传 log 配置
        LogConfigManager.getInstance()
                .setUploadConfig(new UploadConfig("test_did", UploadSpeedLimit.LIMIT_NORMAL_S));
        GlobalData.initialize(context);
        MyLog.v(TAG + " init end sdk version:2070000,link version:" +
                KwaiLinkGlobal.getKwaiLinkVersion());
    }

    /**
     * Same as the four-argument init with the short heartbeat.
     */
    public void init(@NonNull Context context, @NonNull IMClientAppInfo clientAppInfo,
            boolean isTest) {
        init(context, clientAppInfo, isTest, false);
    }

    // 初始化SDK，建议不要随意修改
    private LinkGlobalConfig buildLinkGlobalConfig(
            @NonNull Context context, String processName, boolean isTest,
            boolean isLongHeartBeat, boolean enableCrashTracing) {
        // A system property overrides the monitor address; otherwise production uses a fixed
        // report endpoint and test builds use the test backup IP on port 8084.
        String monitorUrl = System.getProperty(LINK_MONITOR_SETTING) != null
                ? System.getProperty(LINK_MONITOR_SETTING) : !isTest ? "http://im.example/report/monitor"
                : "http://" + IpAddressUtils.intToIp(TEST_BACKUP_IP_1) + ":8084/report/monitor";

        LinkGlobalConfig config = new LinkGlobalConfig(context, processName);
        // The long-heartbeat flag picks the larger interval, 1800000 instead of 270000.
        config.setHeartBeatInterval(isLongHeartBeat ? 1800000 : 270000);
        config.setMonitorUrl(monitorUrl);
        config.setEnableCrashTracing(enableCrashTracing);
        return config;
    }

    // 初始化Log，可忽略
    private LinkLogConfig buildLinkLogConfig(@NonNull IMClientAppInfo clientAppInfo) {
        LinkLogConfig linkLogConfig = new LinkLogConfig(getLinkLogFileDir(clientAppInfo));
        linkLogConfig.setLogLevel(63);
        // Three days in milliseconds, worked in long arithmetic: 3 * 24 * 3600 * 1000 = 259200000.
        linkLogConfig.setFileKeepPeriod(LOG_SAVE_TIME_DAY * 24 * 3600 * 1000L);
        linkLogConfig.setEnableLinkLog(clientAppInfo.isEnableLinkLog());
        return linkLogConfig;
    }

    /**
     * Uses the app's directory only if the path is non-empty and either exists or can be created;
     * in every other case it returns the fallback under TMP_DIR.
     */
    private File getLinkLogFileDir(@NonNull IMClientAppInfo clientAppInfo) {
        File file;
        if (!TextUtils.isEmpty(clientAppInfo.getLinkLogFileDir())) {
            file = new File(clientAppInfo.getLinkLogFileDir());
            if (file.exists() || file.mkdirs()) {
                return file;
            }
        }
        file = new File(TMP_DIR + "/kwaiimsdk", "kwaisignal");
        return file;
    }

    // 初始化默认serverinfo，建议不要随意修改
    private KwaiLinkDefaultServerInfo buildDefaultServerInfo(boolean isTest) {
        // Test builds use one backup IP and port 6443. Production uses two backup IPs, a backup
        // host and ports 443, 80 and 14000. Setting "im.link.server" ("ip:port") points the
        // link at another server; these addresses are its default.
        String server = System.getProperty(LINK_SERVER_SETTING);
        // lastIndexOf splits at the last colon, and colon > 0 needs a non-empty host. So "h:80"
        // gives backup IP "h" with port 80, while ":80", a value with no colon, or no property all
        // fall back to the built-in defaults. A non-numeric port makes Integer.parseInt throw
        // NumberFormatException.
        int colon = server == null ? -1 : server.lastIndexOf(':');
        if (colon > 0) {
            return new KwaiLinkDefaultServerInfo().addDefaultBackupIp(server.substring(0, colon))
                    .setPortArray(new int[]{Integer.parseInt(server.substring(colon + 1))});
        }
        return isTest ? new KwaiLinkDefaultServerInfo().addDefaultBackupIp(
                IpAddressUtils.intToIp(TEST_BACKUP_IP_1)).setPortArray(TEST_PORT_ARRAY) :
                new KwaiLinkDefaultServerInfo()
                        .addDefaultBackupIp(IpAddressUtils.intToIp(BACKUP_IP_1))
                        .addDefaultBackupIp(IpAddressUtils.intToIp(BACKUP_IP_2))
                        .setDefaultBackupHost(BACKUP_HOST)
                        .setPortArray(PORT_ARRAY);
    }

    // 初始化Log，可忽略
    private MyLogConfig buildLogConfig(File file, String tag) {
        MyLogConfig config = new MyLogConfig(file, tag);
        // Two days in milliseconds (172800000); blocks are 36 MiB (37748736 bytes), and at most
        // two are kept.
        config.setFileKeepPeriod(2 * 24 * 3600 * 1000L);
        config.setFileBlockSize(36 * 1024 * 1024);
        config.setMaxFileBlockCount(2);
        config.setLogLevel(63);
        return config;
    }

    /**
     * Only listeners whose command set contains the action are called; the list is copied first,
     * so a listener may register or unregister while being called.
     */
    private void dispatchNotice(String targetId, String action, String body) {
        for (NoticeAcceptListener noticeAcceptListener : getFilterNoticeListeners(action)) {
            noticeAcceptListener.onNoticeAccept(targetId, action, body);
        }
    }

    /**
     * 注册信号
     *
     * @param signalListener 信号监听器
     * @param cmds 指定监听的信号
     */
    public void registerSignalListener(@NonNull KwaiSignalListener signalListener,
            String... cmds) {
        // Goes to the default dispatcher, the one looked up with a null subBiz.
        KwaiSignalDispatcher.get(null).registerSignalListener(signalListener, cmds);
    }

    /**
     * 注册push
     *
     * @param noticeListener NoticeAcceptListener实现
     * @param targetCmds NoticeAcceptListener接受的action
     */
    @Deprecated
    public void registerNoticeListener(@NonNull NoticeAcceptListener noticeListener,
            String... targetCmds) {
        // The lock makes get-or-create plus addAll atomic. Calling again merges actions,
        // duplicates collapse in the set, and passing no actions leaves an empty set that never
        // matches.
        if (noticeListener != null) {
            synchronized (mNoticeListeners) {
                Set<String> cmdSet = mNoticeListeners.get(noticeListener);
                if (null == cmdSet) {
                    cmdSet = new HashSet<>(INIT_CAPACITY_NUM);
                    mNoticeListeners.put(noticeListener, cmdSet);
                }
                cmdSet.addAll(Arrays.asList(targetCmds));
            }
        }
    }

    /**
     * 反注册信号
     */
    public void unRegisterSignalListener(KwaiSignalListener signalListener) {
        KwaiSignalDispatcher.get(null).unRegisterSignalListener(signalListener);
    }

    /**
     * 反注册push
     */
    @Deprecated
    public void unRegisterNoticeListener(@NonNull NoticeAcceptListener noticeListener) {
        if (noticeListener != null) {
            synchronized (mNoticeListeners) {
                mNoticeListeners.remove(noticeListener);
            }
        }
    }

    /**
     * 反注册所有push
     */
    public void unRegisterAllNoticeListener() {
        synchronized (mNoticeListeners) {
            mNoticeListeners.clear();
        }
    }

    /**
     * Builds a new list, so a later change to the map does not affect a delivery already running.
     */
    private List<NoticeAcceptListener> getFilterNoticeListeners(String command) {
        List<NoticeAcceptListener> noticeListeners = new ArrayList<>();
        for (Map.Entry<NoticeAcceptListener, Set<String>> item : mNoticeListeners.entrySet()) {
            Set<String> cmdSet = item.getValue();
            if (cmdSet.contains(command)) {
                noticeListeners.add(item.getKey());
            }
        }
        return noticeListeners;
    }

    /**
     * Created lazily on first use. Creation also installs static fallback listeners and debug,
     * warn and error logging on the client class, and these stay in place for the process.
     */
    public KwaiLinkClient getKwaiLinkClient() {
        if (null == mKwaiLinkClient) {
            mKwaiLinkClient = new KwaiLinkClient(
                    GlobalData.app(), mServiceConnectedListener, mServiceDiedListener);
            KwaiLinkClient.setInstance(mKwaiLinkClient);
            KwaiLinkClient.setEnableDebugLog(true);
            KwaiLinkClient.setEnableWarnLog(true);
            KwaiLinkClient.setEnableErrorLog(true);
            KwaiLinkClient.setServiceCreatedListener(mServiceCreatedListener);
            KwaiLinkClient.setIPCFallbackLinkEventListener(mLinkEventListener);
            KwaiLinkClient.setIPCFallbackPacketReceiveListener(mPacketReceiveListener);
            KwaiLinkClient.setIPCFallbackPushNotifierListener(mPushNotifiterListener);

        }
        return mKwaiLinkClient;
    }

    @WorkerThread
    public PacketData sendSync(String cmd, byte[] body, int timeout) {
        return sendSync(buildPacketData(cmd, body), timeout);
    }

    @WorkerThread
    public PacketData sendSync(String cmd, byte[] body) {
        // Default timeout of 10000 for the convenience overload.
        return sendSync(cmd, body, 10000);
    }


    /**
     * Wall-clock time around the blocking call is logged together with the command;
     * buildLogReportEvent decides between a success and a failure event from the returned packet.
     */
    @WorkerThread
    private PacketData sendSync(PacketData upPacket, int timeout) {
        long startSendTime = System.currentTimeMillis();
        PacketData downPacket = getKwaiLinkClient().sendSync(upPacket, timeout);
        long costTime = System.currentTimeMillis() - startSendTime;
        Map<String, Object> map = LogProvider.getCommonParams();
        map.put("timeCost", costTime);
        map.put("command", upPacket.getCommand());
        buildLogReportEvent(downPacket, map);
        return downPacket;
    }

    public void sendAsync(String cmd, byte[] body, SendPacketListener listener) {
        sendAsync(buildPacketData(cmd, body), listener);
    }

    /**
     * The caller's callback runs before the timing is logged. A failure logs the error code with
     * the up packet's subBiz, since no down packet exists.
     */
    private void sendAsync(final PacketData upPacket, SendPacketListener listener) {
        final SendPacketListener tmpListener = listener;
        final long startSendTime = System.currentTimeMillis();
        getKwaiLinkClient().sendAsync(upPacket, 10000, 0,
                new SendPacketListener() {
                    @Override
                    public void onResponse(PacketData downPacket) {
                        if (tmpListener != null) {
                            tmpListener.onResponse(downPacket);
                        }
                        long costTime = System.currentTimeMillis() - startSendTime;
                        Map<String, Object> map = LogProvider.getCommonParams();
                        map.put("timeCost", costTime);
                        map.put("command", upPacket.getCommand());
                        buildLogReportEvent(downPacket, map);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (tmpListener != null) {
                            tmpListener.onFailed(errorCode, errorMsg);
                        }
                        long costTime = System.currentTimeMillis() - startSendTime;
                        Map<String, Object> map = LogProvider.getCommonParams();
                        map.put("timeCost", costTime);
                        map.put("command", upPacket.getCommand());
                        map.put("errorCode", errorCode);
                        Azeroth.get().getLogger().logCustomEvent(
                                "pigeon",
                                upPacket.getSubBiz(),
                                LogConstants.LogEventKey
                                        .IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
                                GsonUtil.toJson(map));
                    }
                }, false);
    }

    /**
     * Fire-and-forget send with a fixed 10000 timeout; unlike the listener overload, nothing is
     * timed or logged here.
     */
    public void sendAsync(String cmd, byte[] body, boolean needResp) {
        getKwaiLinkClient().sendAsync(buildPacketData(cmd, body),
                10000, needResp);
    }

    private void sendAsync(PacketData upPacket, boolean needResp) {
        getKwaiLinkClient().sendAsync(upPacket, 10000, needResp);
    }

    private PacketData buildPacketData(String cmd, byte[] body) {
        PacketData upPacket = new PacketData();
        upPacket.setCommand(cmd);
        upPacket.setData(body);
        return upPacket;
    }

    /**
     * Returns without logging when there is no packet or its command is empty. Error code 0 logs a
     * success event; any other code is added to the map and logs a failure event under the
     * response's subBiz.
     */
    private void buildLogReportEvent(@NonNull PacketData packetData,
            Map<String, Object> map) {
        if (packetData == null || TextUtils.isEmpty(packetData.getCommand())) {
            return;
        }
        if (packetData != null && packetData.getErrorCode() == 0) {
            Azeroth.get().getLogger().logCustomEvent(
                    "pigeon",
                    packetData.getSubBiz(),
                    LogConstants.LogEventKey
                            .IMSDK_TCPLINK_MESSAGESEND_SUCCESS.getEventKey(),
                    GsonUtil.toJson(map));
        } else {
            map.put("errorCode", packetData == null ?
                    1007 : packetData.getErrorCode());
            Azeroth.get().getLogger().logCustomEvent(
                    "pigeon",
                    (packetData != null ?
                            packetData.getSubBiz() : ""),
                    LogConstants.LogEventKey
                            .IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(),
                    GsonUtil.toJson(map));
        }
    }

    public void setAppForegroundStatus(boolean appForegroundStatus) {
        this.mAppForegroundStatus = appForegroundStatus;
        // The client call is made off the calling thread, and the task reads the field when it
        // runs.
        AsyncExecutors.submit(new Runnable() {
            @Override
            public void run() {
                getKwaiLinkClient().setBackground(!mAppForegroundStatus);
            }
        });
    }

    public boolean isSendAvailableState() {
        // Both conditions must hold: the cached state counts as connected, and the link reported a
        // service token and session key.
        return KwaiLinkClient.isKwaiLinkConnected(mKwaiLinkCurrentConnectState) &&
                getClientUserInfo().getHasSessionKey();
    }

    public int getKwaiLinkCurrentConnectState() {
        return mKwaiLinkCurrentConnectState;
    }

    private void notifySendAvailableStateChangeListener() {
        mDefaultSendStateChangeListener.onSendAvailableStateChanged(isSendAvailableState());
    }

    @WorkerThread
    public void logoff() {
        // Does nothing unless user info exists and is marked logged in; local state is cleared
        // before the client logs off.
        if (mClientUserInfo != null && mClientUserInfo.isLogin()) {
            getClientUserInfo().logoff();
            getKwaiLinkClient().logoff();
        }
    }

    @UiThread
    public void login(@NonNull String userId, @NonNull String serviceToken, String securitySig,
            final boolean isNewSdkInstance, final SendAvailableListener listener) {
        // Credentials and the send listener are stored at once on the calling thread; only link
        // start-up is pushed to the executor.
        getClientUserInfo().setLogined(true);
        getClientUserInfo().setUserId(userId);

        getClientUserInfo().setServiceToken(serviceToken);
        getClientUserInfo().setSSecurity(securitySig);
        setSendAvailableStateChangeListener(listener);

        AsyncExecutors.submit(new Runnable() {
            @Override
            public void run() {
                initLink();
                MyLog.w("KwaiSignalManager setUserId :" + getClientUserInfo().getUserId()
                        + " appForeground :" + mAppForegroundStatus);

            }
        });
    }

    private void initLink() {
        // The link starts only when the user id, service token and security value are all
        // non-empty; otherwise this does nothing.
        if (!TextUtils.isEmpty(getClientUserInfo().getUserId())
                && !TextUtils.isEmpty(getClientUserInfo().getServiceToken())
                && !TextUtils.isEmpty(getClientUserInfo().getSSecurity())) {
            getKwaiLinkClient().init(getClientUserInfo().getUserId(),
                    getClientUserInfo().getServiceToken(), getClientUserInfo().getSSecurity());
        }
    }

    /**
     * Attached again after the service connects and after it dies, so the new service instance
     * sends events to this manager.
     */
    private void setLinkListeners() {
        getKwaiLinkClient().setPacketReceiveListener(mPacketReceiveListener);
        getKwaiLinkClient().setLinkEventListener(mLinkEventListener);
        getKwaiLinkClient().setPushNotifierListener(mPushNotifiterListener);
    }


    public LinkStateListener getSyncSessionFinishListener() {
        return KwaiSignalDispatcher.get(null).getSyncSessionFinishListener();
    }

    public void setSyncSessionFinishListener(LinkStateListener syncSessionFinishListener) {
        KwaiSignalDispatcher.get(null).
                setSyncSessionFinishListener(syncSessionFinishListener);
    }

    public Context getApplication() {
        return mApplication;
    }

    public void setKwaiLinkEventListener(ServiceTokenListener eventListener) {
        mEventListener = eventListener;
    }


    public void setSendAvailableStateChangeListener(
            SendAvailableListener sendStateChangeListener) {
        this.mSendStateChangeListener = sendStateChangeListener;
    }


    public void setPushPacketListener(PacketReceiveListener listener) {
        KwaiSignalDispatcher.get(null).
                setPushPacketListener(listener);
    }

    @NonNull
    public IMClientAppInfo getClientAppInfo() {
        // Before init there is no stored object, so each call returns a fresh default instance
        // that is never kept.
        return mClientAppInfo == null ? new IMClientAppInfo() : mClientAppInfo;
    }

    @NonNull
    public ClientUserInfo getClientUserInfo() {
        // Before init, each call returns a fresh default instance that is never stored.
        return mClientUserInfo == null ? new ClientUserInfo() : mClientUserInfo;
    }

    public boolean isMe(int clientAppId, String clientId) {
        // Both the app id and the user id must match; TextUtils.equals treats two nulls as equal.
        return (getClientAppInfo().getAppId() == clientAppId && TextUtils.equals(
                getClientUserInfo().getUserId(), clientId));
    }

    public long getInstanceId() {
        return ConfigManager.getInstanceId();
    }


}
