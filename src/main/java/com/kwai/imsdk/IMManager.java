/*
 * Exposes the instant-messaging operations of one sub-business. A BizDispatcher makes one instance
 * per sub-business key, and the null key gives the default one. initialize wires the signal,
 * message-client and downloader layers for the process, login attaches listeners and connects, and
 * logout or logoutLocal detach them again. Most other methods look up the ImManagerInternal,
 * MessageClient or ChatDispatcher for mSubBiz, run the work as an RxJava Callable on a background
 * scheduler, and hand results to consumer adapters that call the caller's listener. Login state
 * lives partly here (loginState, userId) and partly in static ImManagerInternal fields that every
 * sub-business shares. login reads the appInfoProvider that initialize assigns, so initialize must
 * run first in that process.
 */
package com.kwai.imsdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.stats.proto.StatsProto;
import com.kuaishou.player.proto.PlayerMessages.PlayerInfo;
import com.kuaishou.protocol.im.online.nano.ImUserOnline;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.Messages.Target2;
import com.kuaishou.proto.Messages.SeqTarget;
import com.kuaishou.proto.Messages.Window2;
import com.kuaishou.proto.ProtoMessages.TimeValue;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.logreport.config.UploadSpeedLimit;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.BatchCallable;
import com.kwai.imsdk.internal.BooleanResultConsumer;
import com.kwai.imsdk.internal.ChatDispatcher;
import com.kwai.imsdk.internal.ClientSeqMessageMapper;
import com.kwai.imsdk.internal.DeleteMessageBySeqCallable;
import com.kwai.imsdk.internal.ErrorCallbackConsumer;
import com.kwai.imsdk.internal.ErrorLogConsumer;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.PassThroughResultConsumer;
import com.kwai.imsdk.internal.DeleteMessagesCallable;
import com.kwai.imsdk.internal.DeleteMessageCallable;
import com.kwai.imsdk.internal.SubscribeChannelCallable;
import com.kwai.imsdk.internal.UnsubscribeChannelCallable;
import com.kwai.imsdk.internal.ChannelMembersCallable;
import com.kwai.imsdk.internal.ChannelBasicInfoCallable;
import com.kwai.imsdk.internal.TargetEntryConsumer;
import com.kwai.imsdk.internal.PrepareMessagesObserver;
import com.kwai.imsdk.internal.ForwardResourcesSource;
import com.kwai.imsdk.internal.ServiceTokenEventListener;
import com.kwai.imsdk.internal.ValidMessageFilter;
import com.kwai.imsdk.internal.SendAvailableStateListener;
import com.kwai.imsdk.internal.CombineOrForwardCallback;
import com.kwai.imsdk.internal.PassThroughSignalCallable;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.BatchSendRunnable;
import com.kwai.imsdk.internal.LocalFileMessage;
import com.kwai.imsdk.internal.LocaleCodeCallable;
import com.kwai.imsdk.internal.MessageCache;
import com.kwai.imsdk.internal.MessageFactory2;
import com.kwai.imsdk.internal.NetworkPingService;
import com.kwai.imsdk.internal.OnlineStatusCache;
import com.kwai.imsdk.internal.PassThroughCallable;
import com.kwai.imsdk.internal.ResourceConfigListener;
import com.kwai.imsdk.internal.ResourceConfigManager;
import com.kwai.imsdk.internal.ResponseMapper;
import com.kwai.imsdk.internal.ResponseMapperAlt;
import com.kwai.imsdk.internal.SeqMessageMapper;
import com.kwai.imsdk.internal.SessionFetcher;
import com.kwai.imsdk.internal.SuccessCallbackConsumer;
import com.kwai.imsdk.internal.TestEnvSyncTask;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.client.ConnectionListener;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.download.DownloadConnection;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.message.PendingReceiptFilter;
import com.kwai.imsdk.internal.message.ReceiptManager;
import com.kwai.imsdk.internal.message.SeqCollector;
import com.kwai.imsdk.internal.request.EmptyInfo;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.AppLog;
import com.kwai.imsdk.internal.util.ClassMarker;
import com.kwai.imsdk.internal.util.CollectionUtils2;
import com.kwai.imsdk.internal.util.MessageSendLogger;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.velbeno.download.NetworkInterceptor;
import com.kwai.imsdk.internal.util.Optional2;
import com.kwai.imsdk.internal.util.Preconditions2;
import com.kwai.imsdk.internal.util.ProcessUtil;
import com.kwai.imsdk.internal.util.ResourceApi;
import com.kwai.imsdk.internal.util.SessionSyncUtils;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.internal.util.ThrowableConsumer;
import com.kwai.imsdk.msg.BaseMessage;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 即时通信SDK KwaiIMManager
 */
public final class IMManager {
    /**
     * Factory that BizDispatcher calls with a sub-business key; each call of create builds a new
     * IMManager bound to that key, which may be null.
     */
    private static final BizDispatcher<IMManager> mDispatcher = new BizDispatcher<IMManager>() {
        @Override
        protected IMManager create(@Nullable String subBiz) {
            return new IMManager(subBiz);
        }
    };

    /**
     * 获取默认的IMManager
     *
     * @return IMManager实例.
     */
    public static IMManager getInstance() {
        // The null key selects the default sub-business.
        return mDispatcher.get(null);
    }

    /**
     * 获取默认的IMManager
     *
     * @return IMManager实例.
     */
    private static IMManager obtainInstance() {
        // Asks the dispatcher for the same null key as getInstance.
        return mDispatcher.get(null);
    }

    public static final String TAG = "KwaiIMManager";
    /**
     * 未登录状态.
     */
    public static final int STATE_LOGGED_OUT = 0;
    /**
     * 已登录状态.
     */
    public static final int LOGIN = 1;
    /**
     * 子业务标识.
     */
    final String mSubBiz;
    /**
     * 登录状态.
     */
    private volatile int loginState = STATE_LOGGED_OUT;
    /**
     * 用户ID
     */
    private String  userId;

    /**
     * @param subBiz 子业务标识.
     */
    private IMManager(@Nullable String subBiz) {
        // Only the dispatcher's create calls this constructor, so every instance keeps the key it
        // was made for, and that key is fixed for its lifetime.
        mSubBiz = subBiz;
    }

    /**
     * 初始化IMManager
     *
     * @param context Application
     * @param config  启动配置
     */
    @ClassMarker
    private void initialize(@NonNull Application context, @NonNull KwaiIMConfig config) {
        BizDispatcher.isMainBiz(mSubBiz);
        // This runs before the checks below because those checks read ProcessUtil.processName and
        // ProcessUtil.mContext.
        ProcessUtil.getProcessName(context.getApplicationContext());
        // Messaging setup runs only in the main process or in the process named after the package
        // plus ":messagesdk". In any other process neither this block nor the heartbeat block
        // below runs, so initialize only reads the process name there.
        if (ProcessUtil.isMainProcess()
                || TextUtils.equals(ProcessUtil.processName, ProcessUtil.mContext.getPackageName() + ":messagesdk")
                ) {
            // The config is stored on this sub-business's internal manager before any of the
            // layers below are built from it.
            ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
            Context appContext = context.getApplicationContext();
            imManagerInternal.config = config;
            PackageManager manager = appContext.getPackageManager();
            String appVersionName = "";
            // Left unassigned so that every branch below must set it. If getPackageInfo throws,
            // the name stays empty and the code becomes 0, which is the same result as a null
            // PackageInfo.
            int appVersionCode;
            try {
                PackageInfo info = manager.getPackageInfo(
                        appContext.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info != null) {
                    appVersionName = info.versionName;
                    appVersionCode = info.versionCode;
                } else {
                    appVersionName = "";
                    appVersionCode = 0;
                }
            } catch (Throwable ignore) {
                appVersionCode = 0;
            }
            // The extension header carries the same version string that getVersion returns.
            Map<String, String> extentionHeaderPack = new HashMap<>();
            extentionHeaderPack.put("imsdkVersion", "2.7.0");
            // One device id fills all three device-id fields of the client info, and the release
            // channel is taken from config.appVersion.
            IMClientAppInfo clientAppInfo = new IMClientAppInfo.Builder()
                    .setSid(config.sid)
                    .setAppName(config.appName)
                    .setAppPackageName(appContext.getPackageName())
                    .setAppVersionCode(appVersionCode)
                    .setAppVersionName(appVersionName)
                    .setAppReleaseChannel(config.appVersion)
                    .setKwaiDid(KwaiIMConfig.getDeviceId())
                    .setSoftDid(KwaiIMConfig.getDeviceId())
                    .setDeviceId(KwaiIMConfig.getDeviceId())
                    .setLinkLogFileDir(config.logDir)
                    .setLocale(LocaleCodeCallable.INSTANCE)
                    .setExtensionInfoMap(extentionHeaderPack)
                    .setEnableCrashTracing(config.mEnableCrashTracing)
                    .setEnableLinkLog(config.mEnableLinkLog)
                    .build();
            // The last argument is true only when config.retryCount is exactly 1, so a count of 0
            // or 3 both pass false.
            KwaiSignalManager.getInstance().init(appContext, clientAppInfo, config.debugMode, config.retryCount == 1);
            // The message client receives the same client info as the signal manager, plus an
            // upload config at the normal speed limit.
            MessageSDKClient.init(appContext, clientAppInfo, new UploadConfig("YOUR_LOG_APP_KEY", UploadSpeedLimit.LIMIT_NORMAL_S));
            // The converter is static on ChatDispatcher, so every sub-business shares it.
            ChatDispatcher.setConverter(ImManagerInternal.messageConverter);
            // login and loginWithSubBiz read appInfoProvider.mVersion for their resource check, so
            // they depend on this assignment having run.
            ImManagerInternal.appInfoProvider = new ResourceConfigManager(appContext);
            // Downloads go through an OkHttp client with a 10 s connect timeout and a read timeout
            // of 0, which OkHttp treats as no read timeout. Its pool keeps up to 6 idle
            // connections for 60 s each. The cast assumes the application context is the
            // Application.
            FileDownloader.setupOnApplicationOnCreate((Application) (appContext))
                    .connectionCreator(new DownloadConnection.ConnectionFactory(
                            new OkHttpClient.Builder()
                                    .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                                    .addNetworkInterceptor(new NetworkInterceptor())
                                    .readTimeout(0L, TimeUnit.MILLISECONDS)
                                    .connectionPool(new ConnectionPool(6, 60 * 1000L, TimeUnit.MILLISECONDS))
                                    .build()
                    ))
                    .commit();
            // The link event listener is bound to this sub-business's internal manager. logout
            // replaces it with null when a logged-in connection is torn down.
            KwaiSignalManager.getInstance().setKwaiLinkEventListener(new ServiceTokenEventListener(imManagerInternal));
        }
        // Heartbeat tracking is main-process only, and every call of initialize registers one more
        // ActivityCallbacks instance with the application.
        if (ProcessUtil.isMainProcess()) {
            HeartbeatManager heartbeatManager = HeartbeatManager.getInstance();
            context.registerActivityLifecycleCallbacks(new HeartbeatManager.ActivityCallbacks(heartbeatManager));
        }
    }

    /**
     * Only fills ProcessUtil's cached process name; the returned name is not used.
     */
    private static void checkProcess(Context context) {
        ProcessUtil.getProcessName(context);
    }

    /**
     * The ReadyCheck is stored statically in MessageFactory2, so it applies to every sub-business.
     * Null is rejected before the store.
     */
    private static void setOptionalInitializer(@NonNull ReadyCheck filter) {
        Preconditions2.checkNotNull(filter, "可选的初始化过程.");
        MessageFactory2.setFilter(filter);
    }

    /**
     * Works like setOptionalInitializer but stores a MessageFactory as the factory instead of a
     * filter.
     */
    private static void setOptionalInitializerAlt(@NonNull MessageFactory filter) {
        Preconditions2.checkNotNull(filter, "可选的初始化过程.");
        MessageFactory2.setFactory(filter);
    }

    /**
     * 登录账户.
     *
     * @param uid      用户ID
     * @param token    用于鉴权.
     * @param sid      服务标识.
     * @param extra    连接时附带的参数.
     * @param callback 登录的结果回调.
     */
    @Deprecated
    private void loginWithSubBiz(String uid, String token,
                                 String sid, String extra, LoginCallback callback) {
        // Runs exactly the same steps as login below. Outside the main process it does nothing,
        // and callback is never called.
        if (ProcessUtil.isMainProcess()) {
            // The internal manager for this sub-business owns the chat-manager cache and the
            // listeners registered below.
            final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
            AppLog.logDebug("login on subBiz: mSubBiz=" + managerInternal.mSubBiz);
            managerInternal.currentChatManager = null;
            managerInternal.chatManagerCache.clear();
            SignalClient.getInstance(managerInternal.mSubBiz).registerEventBus();
            ChatDispatcher.forSubBiz(managerInternal.mSubBiz).logout();
            ChatDispatcher dispatcher = ChatDispatcher.forSubBiz(managerInternal.mSubBiz);
            dispatcher.initCache(0);
            MessageSDKClient.addRangeListener(dispatcher.mSubBiz, dispatcher);
            MessageSDKClient.initBizClient(managerInternal.mSubBiz);
            /* 注册各种监听 */
            MessageSDKClient.addSyncObserver(managerInternal.mSubBiz, managerInternal.syncListener);
            MessageSDKClient.addEventObserver(managerInternal.mSubBiz, managerInternal.clientListener);
            MessageSDKClient.setEventListener(managerInternal.mSubBiz, managerInternal.signalListener);
            MessageSDKClient.addChangeListener(managerInternal.mSubBiz, managerInternal.pushListener);
            loginState = LOGIN;
            /* 登录 */
            userId = uid;
            // The send-state and resource-config listeners below are bound to the default internal
            // manager, whatever mSubBiz is.
            final ImManagerInternal managerFallback = ImManagerInternal.getDefaultInstance();
            ImManagerInternal.currentUid = uid;
            ImManagerInternal.currentSid = sid;
            ImManagerInternal.loginCallback = callback;
            ImManagerInternal.mToken = token;
            AppLog.logDebug("connect: uid=" + uid);
            MessageSDKClient.login(ImManagerInternal.currentUid, sid, token, extra);
            MessageSDKClient.addSendStateListener(new SendAvailableStateListener(managerFallback));
            ResourceApi.checkResourceConfig(ImManagerInternal.appInfoProvider.mVersion,
                    ImManagerInternal.getAppId(),
                    "", uid,
                    KwaiIMConfig.getDeviceId(), new ResourceConfigListener(managerFallback));
        }
    }

    private void login(String uid, String token,
                       String sid, String extra, LoginCallback callback) {
        // Outside the main process nothing happens and callback is never called, so a caller in
        // another process gets no result at all.
        if (ProcessUtil.isMainProcess()) {
            final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
            AppLog.logDebug("login on subBiz: mSubBiz=" + managerInternal.mSubBiz);
            // The current chat manager and its cache are dropped so that no conversation state
            // from a previous account survives into this login.
            managerInternal.currentChatManager = null;
            managerInternal.chatManagerCache.clear();
            SignalClient.getInstance(managerInternal.mSubBiz).registerEventBus();
            // The dispatcher is logged out and its cache re-initialised with 0 before the range
            // listener is attached, so it starts empty for the new account.
            ChatDispatcher.forSubBiz(managerInternal.mSubBiz).logout();
            ChatDispatcher dispatcher = ChatDispatcher.forSubBiz(managerInternal.mSubBiz);
            dispatcher.initCache(0);
            MessageSDKClient.addRangeListener(dispatcher.mSubBiz, dispatcher);
            MessageSDKClient.initBizClient(managerInternal.mSubBiz);
            /* 注册各种监听 */
            MessageSDKClient.addSyncObserver(managerInternal.mSubBiz, managerInternal.syncListener);
            MessageSDKClient.addEventObserver(managerInternal.mSubBiz, managerInternal.clientListener);
            MessageSDKClient.setEventListener(managerInternal.mSubBiz, managerInternal.signalListener);
            MessageSDKClient.addChangeListener(managerInternal.mSubBiz, managerInternal.pushListener);
            // loginState becomes LOGIN here, before MessageSDKClient.login is called.
            // getLoginState therefore reports LOGIN while the connection is still being made, and
            // also if the connection later fails.
            loginState = LOGIN;
            /* 登录 */
            userId = uid;
            // Like loginWithSubBiz, the listeners below use the default internal manager rather
            // than the one for mSubBiz.
            final ImManagerInternal managerFallback = ImManagerInternal.getDefaultInstance();
            // These are static fields of ImManagerInternal. A login on any sub-business overwrites
            // the uid, sid, token and pending callback seen by every other sub-business.
            ImManagerInternal.currentUid = uid;
            ImManagerInternal.currentSid = sid;
            ImManagerInternal.loginCallback = callback;
            ImManagerInternal.mToken = token;
            AppLog.logDebug("connect: uid=" + uid);
            // The uid is read back from the static field that was just written, so it equals the
            // uid argument.
            MessageSDKClient.login(ImManagerInternal.currentUid, sid, token, extra);
            // A new SendAvailableStateListener is created and registered on every call.
            MessageSDKClient.addSendStateListener(new SendAvailableStateListener(managerFallback));
            // The resource check sends the provider version assigned in initialize, the app id, an
            // empty string, the uid and the device id, and it reports to a ResourceConfigListener.
            ResourceApi.checkResourceConfig(ImManagerInternal.appInfoProvider.mVersion,
                    ImManagerInternal.getAppId(),
                    "", uid,
                    KwaiIMConfig.getDeviceId(), new ResourceConfigListener(managerFallback));
        }
    }

    /**
     * Repeats the listener-wiring half of login: cache reset, event-bus registration, dispatcher
     * reset and listener registration. It does not store credentials or connect, yet still ends by
     * setting loginState to LOGIN.
     */
    private void clearLoginState() {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        AppLog.logDebug("login on subBiz: mSubBiz=" + managerInternal.mSubBiz);
        managerInternal.currentChatManager = null;
        managerInternal.chatManagerCache.clear();
        SignalClient.getInstance(managerInternal.mSubBiz).registerEventBus();
        ChatDispatcher.forSubBiz(managerInternal.mSubBiz).logout();
        ChatDispatcher dispatcher = ChatDispatcher.forSubBiz(managerInternal.mSubBiz);
        dispatcher.initCache(0);
        MessageSDKClient.addRangeListener(dispatcher.mSubBiz, dispatcher);
        MessageSDKClient.initBizClient(managerInternal.mSubBiz);
        /* 注册各种监听 */
        MessageSDKClient.addSyncObserver(managerInternal.mSubBiz, managerInternal.syncListener);
        MessageSDKClient.addEventObserver(managerInternal.mSubBiz, managerInternal.clientListener);
        MessageSDKClient.setEventListener(managerInternal.mSubBiz, managerInternal.signalListener);
        MessageSDKClient.addChangeListener(managerInternal.mSubBiz, managerInternal.pushListener);
        loginState = LOGIN;
    }

    /**
     * 登出账户, 清理各项监听.
     */
    @ClassMarker
    private void logout() {
        // The local teardown always runs. The connection-level part below runs only if the signal
        // manager's client info reports a logged-in user.
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        AppLog.logDebug("logout on subBiz: mSubBiz=" + managerInternal.mSubBiz);
        SignalClient.getInstance(managerInternal.mSubBiz).unregisterEventBus();
        //清理缓存chatManger
        managerInternal.currentChatManager = null;
        managerInternal.chatManagerCache.clear();
        // Listeners are cleared and the range listener removed before the sub-business data is
        // cleared, and the dispatcher is logged out last among the local steps.
        MessageSDKClient.clearListeners(managerInternal.mSubBiz);
        MessageSDKClient.removeRangeListener(managerInternal.mSubBiz, ChatDispatcher.forSubBiz(managerInternal.mSubBiz));
        MessageSDKClient.clearBizData(managerInternal.mSubBiz);
        ChatDispatcher.forSubBiz(managerInternal.mSubBiz).logout();
        // loginState drops to STATE_LOGGED_OUT even when the remote logoff below is skipped, while
        // userId keeps the last uid.
        loginState = STATE_LOGGED_OUT;
        // When no user is reported as logged in, the static uid, token and login callback keep
        // their old values.
        if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            // Unlike login, this branch uses the internal manager for mSubBiz rather than the
            // default one.
            ImManagerInternal managerFallback = ImManagerInternal.getInstance(mSubBiz);
            AppLog.logDebug("logout: previous uid=" + ImManagerInternal.currentUid);
            // An EmptyInfo event is posted on the default EventBus before the static credentials
            // are cleared.
            EventBus.getDefault().post(new EmptyInfo());
            ImManagerInternal.currentUid = "";
            ImManagerInternal.mToken = "";
            ImManagerInternal.loginCallback = null;
            // TestEnvSyncTask is only scheduled on the IO scheduler, so it may run after
            // MessageSDKClient.logoff below has been called.
            ThreadPools.IO_SCHEDULER.scheduleDirect(new TestEnvSyncTask(managerFallback));
            // Removes the link event listener set by initialize before the client logs off.
            KwaiSignalManager.getInstance().setKwaiLinkEventListener(null);
            MessageSDKClient.logoff();
        }
    }

    /**
     * Runs only the local half of logout: listeners, caches, sub-business data and the dispatcher
     * are reset, and loginState becomes STATE_LOGGED_OUT. The connection, the EventBus event and
     * the static credentials are left as they are.
     */
    private void logoutLocal() {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        AppLog.logDebug("logout on subBiz: mSubBiz=" + managerInternal.mSubBiz);
        SignalClient.getInstance(managerInternal.mSubBiz).unregisterEventBus();
        //清理缓存chatManger
        managerInternal.currentChatManager = null;
        managerInternal.chatManagerCache.clear();
        MessageSDKClient.clearListeners(managerInternal.mSubBiz);
        MessageSDKClient.removeRangeListener(managerInternal.mSubBiz, ChatDispatcher.forSubBiz(managerInternal.mSubBiz));
        MessageSDKClient.clearBizData(managerInternal.mSubBiz);
        ChatDispatcher.forSubBiz(managerInternal.mSubBiz).logout();
        loginState = STATE_LOGGED_OUT;
    }

    private void addConnectListener(VisibilityListener listener) {
        // The dispatcher is looked up through the internal manager's mSubBiz, which is the same
        // key this instance holds. The contains check keeps a listener from being added twice.
        final ChatDispatcher dispatcher = ChatDispatcher.forSubBiz(ImManagerInternal.getInstance(mSubBiz).mSubBiz);
        if (!dispatcher.listeners.contains(listener)) {
            dispatcher.listeners.add(listener);
        }
    }

    private void removeConnectListener(VisibilityListener listener) {
        // Removes the listener if present; an absent listener leaves the list unchanged.
        ChatDispatcher.forSubBiz(ImManagerInternal.getInstance(mSubBiz).mSubBiz).listeners.remove(listener);
    }

    /**
     * Message listeners live on the internal manager for mSubBiz, so each sub-business keeps its
     * own list. Adding a listener that is already present does nothing.
     */
    private void addMessageListener(MessageBatchListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        if (!managerInternal.messageListeners.contains(listener)) {
            managerInternal.messageListeners.add(listener);
        }
    }

    private void removeMessageListener(MessageBatchListener listener) {
        ImManagerInternal.getInstance(mSubBiz).messageListeners.remove(listener);
    }

    /**
     * ConnectionListener objects are kept in the internal manager's conversationListeners list.
     */
    private void removeGroupListener(ConnectionListener listener) {
        ImManagerInternal.getInstance(mSubBiz).conversationListeners.remove(listener);
    }

    private void addGroupListener(ConnectionListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        if (!managerInternal.conversationListeners.contains(listener)) {
            managerInternal.conversationListeners.add(listener);
        }
    }

    /**
     * TickListener objects go into groupEventListeners; the add method below skips one that is
     * already present.
     */
    private void removeSessionListener(TickListener listener) {
        ImManagerInternal.getInstance(mSubBiz).groupEventListeners.remove(listener);
    }

    private void addSessionListener(TickListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        if (!managerInternal.groupEventListeners.contains(listener)) {
            managerInternal.groupEventListeners.add(listener);
        }
    }

    /**
     * Only one ClientHelper is held per sub-business. Each call replaces the previous one, and
     * clearFilter sets it back to null.
     */
    private void setFilter(ClientHelper filter) {
        ImManagerInternal.getInstance(mSubBiz).eventCallback = filter;
    }

    private void clearFilter() {
        ImManagerInternal.getInstance(mSubBiz).eventCallback = null;
    }

    /**
     * PING
     */
    @ClassMarker
    private static void addPingHandler(NetworkPingService.PingHandler keepAliveHandler) {
        // The ping service is a process-wide singleton shared by all sub-businesses, which is why
        // these two methods are static.
        final NetworkPingService keepAliveManager = NetworkPingService.getInstance();
        // A null handler is logged as an IllegalArgumentException and ignored, without throwing.
        if (keepAliveHandler == null) {
            AppLog.logError("KwaiIMNetService", new IllegalArgumentException("KwaiIMPingHandler"));
        } else {
            // start runs only when the list is empty before the add, so adding a handler after all
            // handlers were removed starts the service again.
            if (keepAliveManager.pingHandlers.isEmpty()) {//只有第一次需要
                keepAliveManager.start();
            }
            keepAliveManager.pingHandlers.add(keepAliveHandler);
        }
    }

    /**
     * PING
     */
    @ClassMarker
    private static void removePingHandler(NetworkPingService.PingHandler keepAliveHandler) {
        final NetworkPingService keepAliveManager = NetworkPingService.getInstance();
        if (keepAliveHandler == null) {
            AppLog.logError("KwaiIMNetService", new IllegalArgumentException("KwaiIMPingHandler"));
        } else {
            // stop is also called when a handler that was never added is removed from an already
            // empty list.
            keepAliveManager.pingHandlers.remove(keepAliveHandler);
            if (keepAliveManager.pingHandlers.isEmpty()) {//只有最后一次需要
                keepAliveManager.stop();
            }
        }
    }

    /**
     * 手动完成一次会话列表同步
     */
    @SuppressLint("CheckResult")
    private void runFetch(final CompletionListener listener) {
        // SyncSessionListTask runs on the IO scheduler. ResultConsumer receives its result, and
        // ErrorLogConsumer handles a thrown error, both bound to listener.
        Observable.fromCallable(new SyncSessionListTask(this))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new ResultConsumer(listener), new ErrorLogConsumer(listener));
    }

    /**
     * 手动完成一次会话列表同步.
     *
     * @return 错误码与错误信息.
     */
    private Pair syncSessionList() throws Exception {
        // Returns a Pair of Integer code and String message, which checkSyncResult casts back to
        // those types.
        final KwaiMessageManager manager = KwaiMessageManager.getInstance(MessageClient.getInstance(mSubBiz).mSubBiz);
        final Pair result;
        // Without a network no request is sent, and the NO_NETWORK code and message are returned.
        if (!NetworkUtils.hasNetwork(GlobalData.app())) {
            result = new Pair<>(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
        } else {
            // The request starts from the sync offset stored for this sub-business, set as the
            // author's timestamp, and it carries the fold-session status in limit.
            final long sessionListSyncOffset = SessionSyncUtils.getSessionListSyncOffset(manager.mSubBiz);
            final TimeValue begin = new TimeValue();
            begin.timestamp = sessionListSyncOffset;
            final Window2 request = new Window2();
            request.author = begin;
            request.limit = SessionSyncUtils.getFoldSessionStatus(manager.mSubBiz);
            MyLog.v("syncSessionList offset=" + sessionListSyncOffset + " foldSessionStatus: " + request.limit);
            // sendSync returns the response directly, so the calling thread waits until
            // "Message.Session" answers or fails.
            final PacketData response = KwaiSignalManager.getInstance(manager.mSubBiz).sendSync("Message.Session",
                    Window2.toByteArray(request));
            // A null response maps to code -1 without touching the session data.
            if (response == null) {
                result = new Pair<>(-1, "UNKNOWN: response null");
            } else {
                // The session payload is processed before the error code is read, so a response
                // with a nonzero code still has its data passed to processSessionMsg.
                manager.messageProcessor.processSessionMsg(response.getData());
                result = new Pair<>(response.getErrorCode(), response.getErrorMsg());
            }
        }
        return result;
    }

    /**
     * 检查会话列表同步结果.
     *
     * @param listener 同步结果监听, 可为空
     * @param result 同步结果
     */
    static final void checkSyncResult(CompletionListener listener, Pair result) throws Exception {
        // A null listener makes this a no-op. Code 0 calls onSuccess, and any other code goes to
        // onError with the message. For example, the pair (-1, "UNKNOWN: response null") gives
        // onError(-1, "UNKNOWN: response null").
        if (listener != null) {
            if (((Integer) result.first).intValue() != 0) {
                listener.onError(((Integer) result.first).intValue(), (String) result.second);
            } else {
                listener.onSuccess();
            }
        }
    }

    /**
     * 加载指定分类的会话列表.
     */
    @SuppressLint("CheckResult")
    private void getUnreadCountAsync(final int type, final ResultCallback<List<TargetEntry>> callback) {
        // Runs FetchMessageListTask for the given type on the IO scheduler and delivers its list,
        // or its error, to callback.
        Observable.fromCallable(new FetchMessageListTask(this, type))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback), new ErrorCallbackConsumer(callback));
    }

    private List loadSessions(int type) throws Exception {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        // tryReadMessage gets type and Integer.MAX_VALUE, the same two argument positions that
        // loadSessionRange fills with begin and end.
        ChatDispatcher.forSubBiz(mgr.mSubBiz).tryReadMessage(type, Integer.MAX_VALUE);
        List list = ChatDispatcher.forSubBiz(mgr.mSubBiz).getMessages(type);
        // A null list stays null. Otherwise a shallow copy is returned, so later changes to the
        // dispatcher's list do not show in the result.
        return list == null ? null : new ArrayList(list);
    }

    @SuppressLint("CheckResult")
    private void loadSessionsRangeAsync(final int begin, final int end, final ResultCallback<List<TargetEntry>> callback) {
        // RangeQueryTask carries begin and end to the IO scheduler, and callback gets the list or
        // the error.
        Observable.fromCallable(new RangeQueryTask(this, begin, end))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback), new ErrorCallbackConsumer(callback));
    }

    private List loadSessionRange(int begin, int end) throws Exception {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        ChatDispatcher.forSubBiz(mgr.mSubBiz).tryReadMessage(begin, end);
        // The list is read with begin alone and returned without copying, unlike loadSessions.
        return ChatDispatcher.forSubBiz(mgr.mSubBiz).getMessages(begin);
    }

    /**
     * 根据会话ID加载特定会话.
     *
     * @param keySet 会话ID集合.
     */
    @SuppressLint("CheckResult")
    private void loadSessionsByIds(final Set<String> keySet, final int categoryId, final ResultCallback<List<TargetEntry>> callback) {
        // FetchConversationsTask carries keySet and categoryId to the IO scheduler, and callback
        // gets the list or the error.
        Observable.fromCallable(new FetchConversationsTask(this, keySet, categoryId))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback), new ErrorCallbackConsumer(callback));
    }

    private List getSessionsByIds(Set keySet, int categoryId) throws Exception {
        // The key set is copied into a new list because getConversationMap takes a list.
        final Map<String, Conversation> onScreenSessions = ConversationBiz.getInstance(MessageClient.getInstance(mSubBiz).mSubBiz)
                .getConversationMap(new ArrayList<>(keySet),
                        categoryId);
        final List entry;
        // An empty map yields the immutable Collections.emptyList. Otherwise one TargetEntry is
        // built per map value, in the map's key iteration order.
        if (onScreenSessions.isEmpty()) {
            entry = Collections.emptyList();
        } else {
            final ArrayList<TargetEntry> results = new ArrayList<>();
            for (String targetId : onScreenSessions.keySet()) {
                results.add(new TargetEntry(onScreenSessions.get(targetId)));
            }
            entry = results;
        }
        return entry;
    }

    /**
     * 根据会话ID加载单个会话.
     *
     * @param categoryId 会话分类.
     * @param targetId   目标ID.
     * @param targetType 会话类型.
     */
    private void findSession(int categoryId, String targetId, int targetType, @NonNull final ResultCallback<TargetEntry> callback) {
        // The in-memory pass calls onSuccess for every entry whose target and type both match, so
        // duplicate entries give several calls. Any exception goes to onError with -115.
        try {
            final List<TargetEntry> onScreenSessions = ImManagerInternal.getInstance(mSubBiz).getSessionList(categoryId);
            for (TargetEntry tmp : onScreenSessions) {
                if (TextUtils.equals(tmp.getTarget(), targetId) && tmp.getTargetType() == targetType && callback != null) {
                    callback.onSuccess(tmp);
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
            if (callback != null)
                callback.onError(-115, e.getMessage());
        }
        // The fetch below runs regardless of the in-memory pass and reports to the same callback
        // through TargetEntryConsumer.
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        final ChatDispatcher dispatcher = ChatDispatcher.forSubBiz(managerInternal.mSubBiz);
        // The fetch also reports to callback, so a caller can hear once from memory and again from
        // SessionFetcher, or get an error followed by a success.
        Single.create(new SessionFetcher(dispatcher, targetId, targetType))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new TargetEntryConsumer(managerInternal, callback), new ErrorCallbackConsumer(callback));
    }

    /**
     * 从内存加载会话列表.
     */
    @Deprecated
    private void loadSessionsDeprecated(int categoryId, final ResultCallback<List<TargetEntry>> callback) throws Exception {
        // Runs synchronously on the caller's thread, and an exception from getSessionList is
        // thrown to the caller instead of reaching callback.
        final List<TargetEntry> onScreenSessions = ImManagerInternal.getInstance(mSubBiz).getSessionList(categoryId);
        callback.onSuccess(onScreenSessions);
    }

    private List<TargetEntry> getSessionList(int categoryId) throws Exception {
        return ImManagerInternal.getInstance(mSubBiz).getSessionList(categoryId);
    }

    /**
     * 删除会话.
     *
     * @param targetId 会话
     */
    @SuppressLint("CheckResult")
    private void removeTargetAsync(final TargetEntry targetId, final CompletionListener callback) {
        // RemoveTargetTask runs on the IO scheduler. BooleanResultConsumer gets its Boolean, and
        // ErrorLogConsumer gets any error.
        Observable.fromCallable(new RemoveTargetTask(this, targetId))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(callback), new ErrorLogConsumer(callback));
    }

    /**
     * 删除会话.
     *
     * @param targetId 会话对象
     * @param clear    是否清空数据库中的条目
     * @return 删除结果
     */
    private Boolean removeSession(TargetEntry targetId, boolean clear) throws Exception {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // When the TargetEntry has no inner entry, a fixed constant is sent in place of the
        // category id.
        final boolean success = MessageClient.getInstance(managerInternal.mSubBiz).removeSession(
                targetId.getTarget(), targetId.getTargetType(),
                targetId.entry != null ? targetId.entry.getCategoryId() : -2147389650,
                clear);
        // Only a successful removal touches the cache, and currentChatManager is cleared whatever
        // conversation it held.
        if (success) {
            /* 清理缓存 */
            managerInternal.currentChatManager = null;
            // The cache key is the target type concatenated with the target string, so type 0 and
            // target "123" give the key "0123".
            managerInternal.chatManagerCache.remove(targetId.getTargetType() + targetId.getTarget());
        }
        return success;
    }

    /**
     * 删除会话.
     *
     * @param targetId 会话对象
     */
    @Deprecated
    private void removeTargetLegacy(final TargetEntry targetId, final CompletionListener callback) {
        // Does the same as removeTargetAsync, with the same task and consumers.
        Observable.fromCallable(new RemoveTargetTask(this, targetId))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(callback), new ErrorLogConsumer(callback));
    }

    @SuppressLint("CheckResult")
    private void getOrCreateConversation(final String target, final int targetType, final int categoryId, final ResultCallback<TargetEntry> callback) {
        // Only target, type and category are set on the conversation, and the conversation
        // returned by updateConversation is wrapped as the result.
        Observable.fromCallable(new Callable<TargetEntry>() {
            @Override
            public TargetEntry call() throws Exception {
                final Conversation conversation = new Conversation();
                conversation.setTarget(target);
                conversation.setTargetType(targetType);
                conversation.setCategoryId(categoryId);
                return new TargetEntry(MessageClient.getInstance(mSubBiz).updateConversation(conversation));
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<TargetEntry>() {
                    @Override
                    public void accept(TargetEntry targetEntry) throws Exception {
                        // A null callback is skipped on success.
                        if (callback != null)
                            callback.onSuccess(targetEntry);
                    }
                }, new ErrorCallbackConsumer(callback));
    }

    @Deprecated
    private void getUnreadCountLegacy(final ResultCallback<Integer> callback) {
        // Runs the same FetchSummaryTask with the same consumers as getTotalUnreadAsync.
        Observable.fromCallable(new FetchSummaryTask(this))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback), new ErrorCallbackConsumer(callback));
    }

    @SuppressLint("CheckResult")
    private void getTotalUnreadAsync(final ResultCallback<Integer> callback) {
        Observable.fromCallable(new FetchSummaryTask(this))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback), new ErrorCallbackConsumer(callback));
    }

    /**
     * @param categoryId 分类ID.
     */
    private Integer getSessionCount(int categoryId) throws Exception {
        // Counts through this sub-business's message client for the given category.
        return MessageClient.getInstance(mSubBiz).getSessionCount(categoryId);
    }

    /**
     * 发送消息.
     */
    private void sendMessage(@NonNull final BaseMessage message, @NonNull final MessageStatusListener listener) {
        // A null message is rejected, and a null listener is replaced by a MessageSendLogger so
        // the internal send always has a listener.
        Preconditions2.checkNotNull(message);
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        mgr.sendMessage(message, Optional2.fromNullable(listener).or(new MessageSendLogger()));
    }

    /**
     * 根据seq找到会话缓存中的消息并发送.
     */
    private void sendMessageBySeq(@NonNull final Targetable target, @NonNull long seq, @NonNull final MessageStatusListener listener) {
        Preconditions2.checkNotNull(target);
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        final String targetId = target.getTarget();
        // ensureChatManager makes currentChatManager the manager for this target, and its loaded
        // messages are then searched for the seq.
        mgr.ensureChatManager(target.getTargetType(), targetId);
        // blockingGet blocks the caller and yields null when no loaded message has the seq.
        final BaseMessage kwaiMsg = Observable.fromIterable(mgr.currentChatManager.getMessages())
                .filter(message -> ImManagerInternal.matchesSeq(seq, message))
                .firstElement()
                .blockingGet();
        if (kwaiMsg != null) {
            mgr.sendMessage(kwaiMsg, listener);
        } else {
            // Unlike sendMessage, listener is used here without a null fallback. When nothing
            // matches, onFail gets a null message and code -109.
            listener.onFail(null, -109, "sendMessage with null KwaiMsg");
        }
    }

    private void subscribeChannel(final String channelId, final boolean status, final CompletionListener callback) {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        // A null or empty channelId does nothing, so callback is never called. unsubscribeChannel
        // has no such check.
        if (!TextUtils.isEmpty(channelId)) {
            mgr.runCallableAsync(new SubscribeChannelCallable(mgr, channelId, status), callback);
        }
    }

    private void unsubscribeChannel(final String channelId, final CompletionListener callback) {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        mgr.runCallableAsync(new UnsubscribeChannelCallable(mgr, channelId), callback);
    }

    /**
     * Member lists and basic info both go through runListCallableAsync, with callables bound to
     * this sub-business's internal manager.
     */
    private void getChannelMembers(final String channelId, final ResultCallback<List<AppUser>> callback) {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        mgr.runListCallableAsync(new ChannelMembersCallable(mgr, channelId), callback);
    }

    private void getChannelBasicInfo(final String[] ids, final ResultCallback<List<StatsProto.Item>> callback) {
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        mgr.runListCallableAsync(new ChannelBasicInfoCallable(mgr, ids), callback);
    }

    /**
     * 批量发送消息.
     *
     * @param messageCollection 消息集合.
     * @param targetEntry       会话目标.
     * @param listener          回调
     */
    private static void sendMessageList(final List<BaseMessage> messageCollection, @NonNull final TargetEntry targetEntry,
                                        final int priority, LifecycleListener listener) {
        // This method is static and always uses the default internal manager, whatever
        // sub-business the messages belong to.
        final ImManagerInternal mgr = ImManagerInternal.getDefaultInstance();
        // CombineOrForwardCallback receives the prepared messages together with listener, the
        // original list, priority and the target.
        ResourceApi.ResultCallback<List<BaseMessage>> callback = new CombineOrForwardCallback(mgr, listener, messageCollection,
                priority, targetEntry);
        boolean sendable = false;
        // A batch passes only when it is non-empty and either priority is nonzero or it holds at
        // most 50 messages. For example, 51 messages at priority 0 are refused, while 51 at
        // priority 1 go on to the per-message checks.
        if (!CollectionUtils2.isEmpty(messageCollection)
                && (priority != 0 || (messageCollection.size() <= 50 && messageCollection.size() > 0))) {
            sendable = true;
            // A single message can refuse the whole batch: an empty target or type 100, 200, 11 or
            // 10 always does. At priority 0, type 3 also does, and at priority 1 a message state
            // of 0 or 2 does.
            for (BaseMessage message : messageCollection) {
                if (TextUtils.isEmpty(message.getTarget())) {
                    sendable = false;
                    break;
                }
                /* 不允许发送的消息类型 */
                final int msgType = message.getMsgType();
                if (100 == msgType || 200 == msgType || 11 == msgType || 10 == msgType) {
                    sendable = false;
                    break;
                }
                if (priority == 0 && 3 == msgType) {
                    sendable = false;
                    break;
                }
                if (priority == 1 && (message.getMessageState() == 2 || message.getMessageState() == 0)) {
                    sendable = false;
                    break;
                }
            }
        }
        // A refused batch returns silently, without calling callback or listener.
        if (sendable) {
            mgr.ensureChatManager(targetEntry.getTargetType(), targetEntry.getTarget());
            boolean hasMediaMessage = false;
            // One LocalFileMessage is enough to send the whole batch down the asynchronous
            // resource path.
            for (BaseMessage message : messageCollection) {
                if (message instanceof LocalFileMessage) {
                    hasMediaMessage = true;
                    break;
                }
            }
            if (hasMediaMessage) {
                // ForwardResourcesSource emits on the IO scheduler, and PrepareMessagesObserver
                // receives its items along with the priority, callback and listener.
                Observable.create(new ForwardResourcesSource(mgr, messageCollection, targetEntry))
                        .subscribeOn(ThreadPools.IO_SCHEDULER)
                        .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                        .subscribe(new PrepareMessagesObserver(mgr, targetEntry, messageCollection, priority, callback, listener));
                return;
            }
            // Without file messages, preparation runs synchronously on the caller's thread, and
            // any exception is reported as onFailure(-1).
            try {
                callback.onSuccess(mgr.prepareMessages(targetEntry, messageCollection, null, priority));
            } catch (Exception e) {
                callback.onFailure(-1);
            }
        }
    }

    /**
     * 通过消息seq查询消息, 缓存中没有的再去拉取.
     *
     * @param conversation Targetable
     * @param seqList      待查询的seq列表.
     */
    @SuppressLint("CheckResult")
    private void queryMessagesBySeqAsync(Targetable conversation, final List<Long> seqList, boolean localOnly, ResultCallback<List<BaseMessage>> callback) {
        // needFetchList starts as a copy of seqList and loses each seq found in the cache, so only
        // missing seqs are fetched. For seqList [5, 7] and a cache holding seq 5, it ends as [7].
        final List<Long> needFetchList = new ArrayList<>(seqList);
        final List<BaseMessage> localMsgFounds = Observable.fromIterable(getCachedMessages(conversation))
                .filter(msg -> {
                    final boolean contain = seqList.contains(msg.getSeq());
                    if (contain) {
                        // Long.valueOf makes this List.remove(Object), which removes one equal
                        // value rather than an element at an index. If seqList holds a seq twice,
                        // one cache hit removes only one copy, so that seq is still fetched.
                        needFetchList.remove(Long.valueOf(msg.getSeq()));
                    }
                    return contain;
                }).toList().blockingGet();
        // When every seq was found, or localOnly is set, onSuccess is called synchronously on the
        // caller's thread with the cached hits only.
        if (needFetchList.isEmpty() || localOnly) {
            callback.onSuccess(localMsgFounds);
        } else {
            final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
            // SeqMessageMapper turns the missing seqs into a list that is flattened into single
            // items. subscribeOn applies to the source, so this mapping runs on the IO scheduler.
            Observable fetched = Observable.just(needFetchList)
                    .map(new SeqMessageMapper(managerInternal, conversation, needFetchList))
                    .flatMap(Observable::fromIterable);
            // Each fetched item is converted by ResponseMapperAlt and collected. The cached hits
            // are then appended, so fetched messages come first in the delivered list.
            fetched.map(new ResponseMapperAlt(ImManagerInternal.messageConverter))
                    .toList()
                    .toObservable()
                    .subscribeOn(ThreadPools.IO_SCHEDULER)
                    .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                    .doOnNext(l -> ((List) l).addAll(localMsgFounds))
                    .subscribe(new SuccessCallbackConsumer(callback),
                            new ErrorCallbackConsumer(callback));
        }
    }

    /**
     * 通过消息clientSeq查询消息, 缓存中没有的再去拉取.
     *
     * @param conversation Targetable
     * @param seqList      待查询的clientSeq列表.
     */
    @SuppressLint("CheckResult")
    private void queryMessagesByClientSeqAsync(Targetable conversation, final List<Long> seqList, boolean localOnly, ResultCallback<List<BaseMessage>> callback) {
        // Follows the same flow as queryMessagesBySeqAsync, matching on client seq instead of seq
        // and converting with ResponseMapper instead of ResponseMapperAlt.
        final List<Long> needFetchList = new ArrayList<>(seqList);
        final List<BaseMessage> localMsgFounds = Observable.fromIterable(getCachedMessages(conversation))
                .filter(msg -> {
                    final boolean contain = seqList.contains(msg.getClientSeq());
                    if (contain) {
                        needFetchList.remove(Long.valueOf(msg.getClientSeq()));
                    }
                    return contain;
                }).toList().blockingGet();
        if (needFetchList.isEmpty() || localOnly) {
            callback.onSuccess(localMsgFounds);
        } else {
            final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
            Observable fetched = Observable.just(needFetchList)
                    .map(new ClientSeqMessageMapper(managerInternal, conversation, needFetchList))
                    .flatMap(Observable::fromIterable);
            fetched.map(new ResponseMapper(ImManagerInternal.messageConverter))
                    .toList()
                    .toObservable()
                    .subscribeOn(ThreadPools.IO_SCHEDULER)
                    .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                    .doOnNext(l -> ((List) l).addAll(localMsgFounds))
                    .subscribe(new SuccessCallbackConsumer(callback),
                            new ErrorCallbackConsumer(callback));
        }
    }

    private void sendMessages(@NonNull List<BaseMessage> messageList, final MessageStatusListener listener) {
        // A null list is rejected here. A null listener becomes a MessageSendLogger, so
        // statusListener is never null below.
        Preconditions2.checkNotNull(messageList);
        final ImManagerInternal mgr = ImManagerInternal.getInstance(mSubBiz);
        final MessageStatusListener statusListener = Optional2.fromNullable(listener).or(new MessageSendLogger());
        // An empty list gets onFail with a null message and code -113.
        if (messageList != null && !messageList.isEmpty()) {
            // The ValidMessageFilter filter runs synchronously on the caller's thread. If it
            // drops every message, nothing is reported.
            final List<BaseMessage> processList = Observable.fromIterable(messageList).filter(new ValidMessageFilter(mgr, statusListener)).toList().blockingGet();
            if (!processList.isEmpty()) {
                // The chat manager is chosen from the first kept message's target type and target,
                // and the whole batch is sent through it.
                mgr.ensureChatManager(processList.get(0).getTargetType(), processList.get(0).getTarget());
                /* 发送失败的消息先从会话中删除 */
                for (BaseMessage message : processList) {
                    // A message in state 2 is deleted from the conversation before it is resent.
                    // If that delete throws, onFail reports code -110 for the message, but it
                    // stays in the batch and is still sent.
                    if (message != null && message.getMessageState() == 2) {
                        try {
                            mgr.currentChatManager.deleteMessage(message);
                        } catch (Exception e) {
                            if (null != statusListener)
                                statusListener.onFail(message, -110, e.getMessage());
                        }
                    }
                }
                // The chat manager is captured now, so the runnable keeps it even if a later call
                // replaces currentChatManager before the IO task starts.
                final KwaiChatManager chatManager = mgr.currentChatManager;
                ThreadPools.IO_SCHEDULER.scheduleDirect(new BatchSendRunnable(chatManager, processList, statusListener));
            }
        } else {
            statusListener.onFail(null, -113, "sendMessage with null KwaiMsg");
        }
    }

    /**
     * 删除消息.
     *
     * @param listener 删除结果.
     */
    private void deleteMessage(final BaseMessage message, CompletionListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // DeleteMessageCallable runs on the IO scheduler, and BooleanResultConsumer and
        // ErrorLogConsumer report to listener.
        Observable.fromCallable(new DeleteMessageCallable(managerInternal, message))
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(listener), new ErrorLogConsumer(listener));
    }

    /**
     * 批量删除接口
     *
     * @param messages 待删除的消息列表
     * @param listener 删除结果
     */
    private void deleteMessages(final List<BaseMessage> messages, CompletionListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // Same pattern as deleteMessage, with DeleteMessagesCallable taking the whole list.
        Observable.fromCallable(new DeleteMessagesCallable(managerInternal, messages))
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(listener), new ErrorLogConsumer(listener));
    }

    /**
     * 根据消息序列删除消息.
     *
     * @param seq      删除的消息序列.
     * @param listener 删除的回调.
     */
    private void deleteMessageBySeq(final Targetable target, final long seq, CompletionListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // DeleteMessageBySeqCallable receives the target and the single seq.
        Observable.fromCallable(new DeleteMessageBySeqCallable(managerInternal, target, seq))
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(listener), new ErrorLogConsumer(listener));
    }

    /**
     * 批量删除接口
     *
     * @param seqs     序列数组
     * @param listener 删除结果监听
     */
    private void deleteMessagesBySeqs(final Targetable target, final long[] seqs, CompletionListener listener) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // BatchCallable receives the target and the seq array.
        Observable.fromCallable(new BatchCallable(managerInternal, target, seqs))
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(listener), new ErrorLogConsumer(listener));
    }

    /**
     * 消息拉取功能.
     *
     * @param entry    会话
     * @param anchor   锚点消息.
     * @param count    拉取数量.
     * @param callback 回调.
     */
    private void loadHistory(@NonNull final TargetEntry entry, @Nullable final BaseMessage anchor, final int count, final boolean header, @NonNull final ActionListener callback) {
        // History loads run on MESSAGE_SCHEDULER, not on the IO scheduler that most other calls
        // use.
        Observable.fromCallable(new HistoryByMessageTask(this, entry, anchor, count, header))
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(createResultConsumer(callback), createErrorConsumer(callback));
    }

    /**
     * 以本地缓存的首条或末条消息为锚点拉取消息.
     */
    private void loadHistoryForTarget(@NonNull final TargetEntry entry, final int count, final boolean header, @NonNull final ActionListener callback) {
        // The entry's cached messages supply the anchor for the load.
        List<BaseMessage> localCache = ImManagerInternal.getInstance(mSubBiz).getCachedMessages(entry);
        final BaseMessage anchor;
        // An empty cache gives a null anchor. With header set the last cached message is used,
        // otherwise the first, so for a cache [m1, m2, m3] header picks m3 and no header picks m1.
        if (CollectionUtils2.isEmpty(localCache)) {
            anchor = null;
        } else if(header) {
            anchor = localCache.get(localCache.size() - 1);
        } else {
            anchor = localCache.get(0);
        }
        Observable.fromCallable(new HistoryByMessageTask(this, entry, anchor, count, header))
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(createResultConsumer(callback), createErrorConsumer(callback));
    }

    /**
     * 消息拉取功能.
     *
     * @param entry  会话
     * @param anchor 锚点seq.
     * @param count  拉取数量.
     * @return 返回拉取结果.
     */
    private Pair queryHistoryInternal(@NonNull final TargetEntry entry, final long anchor, final int count, final boolean header) throws Exception {
        // The last argument to loadMessages is -1, as in queryReceiptPair.
        return ImManagerInternal.getInstance(mSubBiz).loadMessages(entry, anchor, count, header, -1);
    }

    /**
     * 消息拉取功能.
     *
     * @param entry    会话
     * @param anchor   锚点seq.
     * @param count    拉取数量.
     * @param callback 回调.
     */
    @SuppressLint("CheckResult")
    private void loadHistoryBySeq(@NonNull final TargetEntry entry, final long anchor, final int count, final boolean header, @NonNull final ActionListener callback) {
        // HistoryBySeqTask takes the raw seq anchor instead of a message.
        Observable.fromCallable(new HistoryBySeqTask(this, entry, anchor, count, header))
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(createResultConsumer(callback), createErrorConsumer(callback));
    }

    private Pair queryHistoryPairByMessage(@NonNull final TargetEntry entry, @Nullable final BaseMessage anchor, final int count, final boolean header, final int status) throws Exception {
        // A null anchor becomes a fixed constant seq; otherwise the anchor's own seq is used.
        return ImManagerInternal.getInstance(mSubBiz).loadMessages(entry, anchor != null ? anchor.getSeq() : -2147389650L, count, header, status);
    }

    @SuppressLint("CheckResult")
    private void loadHistoryLegacy(final TargetEntry entry, final BaseMessage anchor, final int count, final boolean header, ActionListener callback) {
        // Uses the same task and consumers as loadHistory.
        Observable.fromCallable(new HistoryByMessageTask(this, entry, anchor, count, header))
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(createResultConsumer(callback), createErrorConsumer(callback));
    }

    private static Consumer<Pair<Boolean, List<BaseMessage>>> createResultConsumer(ActionListener callback) {
        return input -> {
            if (null != callback) {
                input.first.booleanValue();
                Object second = input.second;
            }
        };
    }

    private ThrowableConsumer createErrorConsumer(ActionListener callback) {
        // The base ThrowableConsumer handles the error first, and then a non-null callback gets
        // code -1 with the throwable's message.
        return new ThrowableConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                if (null != callback)
                    callback.onError(-1, throwable.getMessage());
            }
        };
    }

    /**
     * @param conversation 会话
     * @return 缓存消息列表.
     */
    private List<BaseMessage> getCachedMessages(@NonNull Targetable conversation) {
        // A null conversation is rejected before the cache is read.
        Preconditions2.checkNotNull(conversation);
        return ImManagerInternal.getInstance(mSubBiz).getCachedMessages(conversation);
    }

    /**
     * 从指定消息开始拉取列表, 结果按消息顺序排序.
     *
     * @param entry          会话
     * @param begin          起始锚点消息.
     * @param count          拉取数量.
     * @param previous       拉取方向
     * @param status         消息状态
     * @param actionListener 回调.
     */
    private void queryHistoryPair(@NonNull final TargetEntry entry, final BaseMessage begin, final int count, final boolean previous, final int status, @NonNull final ActionListener actionListener) {
        // The seq is read through the static BaseMessage.getSeq, not through a call on begin.
        final long anchor = BaseMessage.getSeq(begin);
        // previous and status go into MessageQueryCallable's ascending and limit arguments.
        Observable.fromCallable(new MessageQueryCallable(this, entry, anchor, count, previous, status))
                .map(new Function<Pair<Boolean, List<BaseMessage>>, Pair<Boolean, List<BaseMessage>>>() {
                    @Override
                    public Pair<Boolean, List<BaseMessage>> apply(Pair<Boolean, List<BaseMessage>> input) throws Exception {
                        // The message list is sorted in place with
                        // MessageCache.localSortComparator. map sits before observeOn, so the sort
                        // runs on MESSAGE_SCHEDULER before delivery.
                        Collections.sort((List) input.second, MessageCache.localSortComparator);
                        return input;
                    }
                })
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<Pair<Boolean, List<BaseMessage>>>() {
                    @Override
                    public void accept(Pair<Boolean, List<BaseMessage>> input) throws Exception {
                        if (actionListener != null) {
                            input.first.booleanValue();
                            Object second = input.second;
                        }
                    }
                }, new SendErrorHandler(this, actionListener));
    }

    /**
     * 从指定seq开始拉取列表, 结果按消息顺序排序.
     *
     * @param entry          会话
     * @param begin          起始seq.
     * @param count          拉取数量.
     * @param previous       拉取方向
     * @param status         消息状态
     * @param actionListener 回调.
     */
    @SuppressLint("CheckResult")
    private void loadHistoryFromMessage(@NonNull final TargetEntry entry, final long begin, final int count, final boolean previous, final int status, @NonNull final ActionListener actionListener) {
        // Uses the same pipeline as queryHistoryPair, but the seq is given directly instead of
        // being read from a message.
        Observable.fromCallable(new MessageQueryCallable(this, entry, begin, count, previous, status))
                .map(new Function<Pair<Boolean, List<BaseMessage>>, Pair<Boolean, List<BaseMessage>>>() {
                    @Override
                    public Pair<Boolean, List<BaseMessage>> apply(Pair<Boolean, List<BaseMessage>> input) throws Exception {
                        Collections.sort((List) input.second, MessageCache.localSortComparator);
                        return input;
                    }
                })
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<Pair<Boolean, List<BaseMessage>>>() {
                    @Override
                    public void accept(Pair<Boolean, List<BaseMessage>> input) throws Exception {
                        if (actionListener != null) {
                            input.first.booleanValue();
                            Object second = input.second;
                        }
                    }
                }, new SendErrorHandler(this, actionListener));
    }

    /**
     * 清理会话消息
     *
     * @param targetEntry 会话
     */
    private void clearSession(@NonNull final TargetEntry targetEntry) {
        // The last argument to clearMessages is true.
        ImManagerInternal.getInstance(mSubBiz).clearMessages(targetEntry.getTargetType(), targetEntry.getTarget(), true);
    }

    /**
     * 查询符合条件的消息
     *
     * @param target     目标
     * @param targetType 目标类型
     * @param keywords   以 OR 连接的条件
     * @param windows    以 AND 连接的条件
     * @param offset     偏移量
     * @param count      查询数量
     * @param callback   查询结果回调
     */
    @SuppressLint("CheckResult")
    private void queryMessagesByFilter(final String target, final int targetType,
                                       final Set<Integer> keywords,
                                       final Set<Integer> windows,
                                       final long offset,
                                       final int count,
                                       final ResultCallback<List<MessageEntity>> callback) {
        // QueryConditionTask carries every filter argument to the IO scheduler.
        Observable.fromCallable(new QueryConditionTask(this,
                target, targetType, keywords, windows, offset, count))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SuccessCallbackConsumer(callback),
                        new ErrorCallbackConsumer(callback));
    }

    private List queryMessagesByFilterInternal(final String target, final int targetType,
                                               final Set keywords,
                                               final Set windows,
                                               final long offset,
                                               final int count) throws Exception {
        final MessageClient messageClient = MessageClient.getInstance(mSubBiz);
        // Keyword conditions are joined with OR inside parentheses, window conditions with AND
        // inside parentheses, and the two groups with AND. Keywords {1,2} and windows {3} give
        // "(inc1 OR inc2) AND (exc3)". When both sets are empty, an empty string is passed on.
        final StringBuilder sql = new StringBuilder();
        new ArrayList<>();
        if (!CollectionUtils2.isEmpty(keywords)) {
            sql.append("(").append(StringUtils.join((Collection)
                    Observable.fromIterable(keywords)
                            .map(MessageClient::msgTypeEquals).toList().blockingGet(), " OR "))
                    .append(")");
        }
        if (!CollectionUtils2.isEmpty(windows)) {
            // " AND " is added only when a keyword group already precedes the window group.
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append("(").append(StringUtils.join((Collection)
                    Observable.fromIterable(windows)
                            .map(MessageClient::msgTypeNotEquals).toList().blockingGet(), " AND "))
                    .append(")");
            sql.toString().getBytes();
        }
        // The built condition, which is empty when both sets are empty, goes to searchMessages
        // with offset and count for this sub-business.
        return MessageBiz.getInstance(messageClient.mSubBiz).searchMessages(target, targetType, sql.toString(), offset, count);
    }

    /**
     * @param targetEntry    会话.
     * @param resultCallback 回调.
     */
    @SuppressLint("CheckResult")
    private void queryReadCount(@NonNull final TargetEntry targetEntry, @NonNull final ResultCallback<Long> resultCallback) {
        // The read seq for the target is fetched on the IO scheduler, and a null resultCallback is
        // skipped on success.
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
                return MessageClient.getInstance(managerInternal.mSubBiz).getReadSeq(targetEntry.getTarget(), targetEntry.getTargetType());
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(aLong);
                        }
                    }
                }, new ErrorCallbackConsumer(resultCallback));
    }

    private boolean isLoadedToEnd(@NonNull final TargetEntry entry) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // Runs synchronously and, as a side effect, switches currentChatManager to this entry's
        // conversation.
        managerInternal.ensureChatManager(entry.getTargetType(), entry.getTarget());
        return managerInternal.currentChatManager.isLoadedToEnd();
    }

    private void sendPassThrough(final TargetEntry entry, final CompletionListener callback) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        final String target = entry.getTarget();
        // The callable gets only the target; targetType goes to PassThroughResultConsumer.
        final int targetType = entry.getTargetType();
        // Errors go to ErrorLogConsumer, which logs them and tells callback.
        Observable.fromCallable(new PassThroughCallable(managerInternal, target))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new PassThroughResultConsumer(managerInternal, targetType, target, callback),
                        new ErrorLogConsumer(callback));
    }

    /**
     * 已读接口
     *
     * @param entry session
     */
    @SuppressLint("CheckResult")
    private void markRead(final TargetEntry entry, CompletionListener callback) {
        // MessageSDKClientCallable runs on the IO scheduler with the entry.
        Observable.fromCallable(new MessageSDKClientCallable(this, entry))
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(callback), new ErrorLogConsumer(callback));
    }

    private Boolean markReadInternal(TargetEntry entry) throws Exception {
        // Notifies a change for the conversation with false, and returns true whenever that call
        // does not throw.
        MessageClient.getInstance(mSubBiz).notifyConversationChanged(entry.getTarget(), entry.getTargetType(), false);
        return true;
    }

    @Deprecated
    private void loadSessionReceipts(@NonNull final Targetable targetEntry, @Nullable final BaseMessage anchor, final int count, final ActionListener callback) {
        // ReceiptCallable runs on MESSAGE_SCHEDULER. Its error handler matches
        // createErrorConsumer, reporting -1 with the message.
        Observable.fromCallable(new ReceiptCallable(this, targetEntry, anchor, count))
                .subscribeOn(ThreadPools.MESSAGE_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(
                        new Consumer<Pair<Boolean, List<BaseMessage>>>() {
                            @Override
                            public void accept(Pair<Boolean, List<BaseMessage>> booleanListPair) throws Exception {
                                if (null != callback) {
                                    booleanListPair.first.booleanValue();
                                    Object second = booleanListPair.second;
                                }
                            }
                        },
                        new ThrowableConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                if (null != callback)
                                    callback.onError(-1, throwable.getMessage());
                            }
                        }
                );
    }

    private Pair queryReceiptPair(@NonNull final Targetable conversation, @Nullable final BaseMessage anchor, final int count) throws Exception {
        // Loads with header true and status -1, using a fixed constant seq when anchor is null.
        return ImManagerInternal.getInstance(mSubBiz).loadMessages(conversation, anchor != null ? anchor.getSeq() : -2147389650L, count, true, -1);
    }

    private void recallMessage(@NonNull final TargetEntry entry, @NonNull final BaseMessage message, CompletionListener callback) {
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // Validation and the request both run inside the callable on the IO
                        // scheduler, so bad input reaches callback through the error consumer
                        // rather than being thrown to the caller.
                        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
                        final String target = entry.getTarget();
                        final int targetType = entry.getTargetType();
                        // Only a message with a positive seq, sent by the current static uid and
                        // with an outbound status other than 2, may be recalled. Anything else
                        // throws IllegalArgumentException.
                        if (message == null
                                || message.getSeq() <= 0L
                                || !TextUtils.equals(message.getSender(), ImManagerInternal.currentUid)
                                || message.getOutboundStatus() == 2) {
                            throw new IllegalArgumentException("msg shold from yourself and be sent successfully.");
                        }
                        final int msgType = message.getMsgType();
                        // Types in the ImConstants code range and type 11 are refused with
                        // IllegalStateException.
                        if (ImConstants.isCodeInRange(msgType) || msgType == 11) {
                            throw new IllegalStateException("bad msg type. KwaiIMConstants.MstType except RECALLED");
                        }
                        if (TextUtils.isEmpty(target)) {
                            throw new IllegalArgumentException("chat target not specified.");
                        }
                        final MessageClient messageClient = MessageClient.getInstance(managerInternal.mSubBiz);
                        final long seq = message.getSeq();
                        final Target2 chatTarget = new Target2();
                        chatTarget.targetId = target;
                        chatTarget.targetType = targetType;
                        final KwaiMessageManager messageManager = KwaiMessageManager.getInstance(messageClient.mSubBiz);
                        final SeqTarget request = new SeqTarget();
                        request.target = chatTarget;
                        request.seqId = seq;
                        // The PacketData only carries the command and payload into sendSync; the
                        // same SeqTarget bytes are sent for every target type.
                        final PacketData packet = new PacketData();
                        final PacketData response;
                        // Target type 0 uses "Message.Recall", 4 uses "Message.Group.Recall" and 5
                        // uses "Message.Channel.Recall". Any other type is logged and treated as a
                        // null response.
                        switch (chatTarget.targetType) {
                            case 0:
                                packet.setCommand("Message.Recall");
                                packet.setData(MessageNano.toByteArray(request));
                                response = KwaiSignalManager.getInstance(messageManager.mSubBiz).sendSync(packet.getCommand(), packet.getData());
                                break;
                            case 4:
                                packet.setCommand("Message.Group.Recall");
                                packet.setData(MessageNano.toByteArray(request));
                                response = KwaiSignalManager.getInstance(messageManager.mSubBiz).sendSync(packet.getCommand(), packet.getData());
                                break;
                            case 5:
                                packet.setCommand("Message.Channel.Recall");
                                packet.setData(MessageNano.toByteArray(request));
                                response = KwaiSignalManager.getInstance(messageManager.mSubBiz).sendSync(packet.getCommand(), packet.getData());
                                break;
                            default:
                                MyLog.e("KwaiMessageManager", "recallMessage: bad targetType=" + chatTarget.targetType);
                                response = null;
                                break;
                        }
                        // A null response returns false, which reaches only the empty success
                        // consumer, so callback hears nothing in that case.
                        if (response == null) {
                            return false;
                        }
                        // A nonzero error code becomes a MessageSDKException carrying the server's
                        // code and message.
                        if (response.getErrorCode() != 0) {
                            throw new MessageSDKException(response.getErrorCode(), response.getErrorMsg());
                        }
                        return true;
                    }
                }
        )
                .subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A MessageSDKException keeps its code and message; any other
                                // error is reported as -1 with its message.
                                if (null != callback) {
                                    if (throwable instanceof MessageSDKException) {
                                        callback.onError(((MessageSDKException) throwable).getErrorCode(),
                                                ((MessageSDKException) throwable).getErrorMsg());
                                    } else {
                                        callback.onError(-1, throwable.getMessage());
                                    }
                                }
                            }
                        }
                );
    }

    @SuppressLint("CheckResult")
    private void sendReceiptsForList(@NonNull final TargetEntry entry, @NonNull final List<BaseMessage> messages, final CompletionListener callback) {
        // This filter runs synchronously on the caller's thread before anything is scheduled.
        final List<BaseMessage> filterList = Observable.fromIterable(messages)
                .filter(new Predicate<BaseMessage>() {
                    @Override
                    public boolean test(BaseMessage message) throws Exception {
                        return MessageUtils.shouldFetchReceipt(entry.getTarget(), entry.getTargetType(), message);
                    }
                }).toList().blockingGet();
        filterList.isEmpty();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The default ReceiptManager is used, not one for mSubBiz.
                final ReceiptManager receiptManager = ReceiptManager.getDefaultInstance();
                final String target = entry.getTarget();
                final int targetType = entry.getTargetType();
                // collected is handed to SeqCollector and read again after a successful send, to
                // store receipts for those messages.
                final List<BaseMessage> collected = new ArrayList<>();
                final List pendingList = Observable.fromIterable(filterList)
                        .filter(new PendingReceiptFilter(receiptManager, target, targetType))
                        .map(new SeqCollector(receiptManager, collected))
                        .toList().blockingGet();
                // With nothing pending no request is sent, and the result is true.
                if (pendingList.isEmpty()) {
                    return true;
                }
                final MessageClient messageClient = MessageClient.getInstance(receiptManager.mSubBiz);
                final Target2 chatTarget = new Target2();
                chatTarget.targetId = target;
                chatTarget.targetType = targetType;
                final PacketData responseData = KwaiMessageManager.getInstance(messageClient.mSubBiz).sendReceipt(chatTarget, pendingList);
                final boolean success;
                // A null response gives false. A nonzero error code throws, and the error consumer
                // then reports the server's code and message.
                if (responseData == null) {
                    success = false;
                } else {
                    if (responseData.getErrorCode() != 0) {
                        throw new MessageSDKException(responseData.getErrorCode(), responseData.getErrorMsg());
                    }
                    success = true;
                }

                if (success) {
                    // Each collected message gets a receipt built from its seq and the target,
                    // saved through MessageBiz, and the result of the save becomes its receipt
                    // status.
                    for (BaseMessage message : collected) {
                        MessageReceipt messageReceipt = ReceiptManager.createReceipt(message.getSeq(), target, targetType, true);
                        message.setReceiptStatus(MessageBiz.getInstance(receiptManager.mSubBiz).saveReceipt(messageReceipt, false));
                    }
                }
                return success;
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (null != callback) {
                                    aBoolean.booleanValue();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are mapped the same way as in recallMessage: the SDK code
                                // when present, otherwise -1.
                                if (null != callback) {
                                    if (throwable instanceof MessageSDKException) {
                                        callback.onError(((MessageSDKException) throwable).getErrorCode(),
                                                ((MessageSDKException) throwable).getErrorMsg());
                                    } else {
                                        callback.onError(-1, throwable.getMessage());
                                    }
                                }
                            }
                        }
                );
    }

    private void submitUserRequest(@NonNull final String userId, final CompletionListener callback) {
        ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        // PassThroughSignalCallable gets the internal manager and userId, and runCallableAsync
        // reports its outcome to callback.
        managerInternal.runCallableAsync(new PassThroughSignalCallable(managerInternal, userId), callback);
    }

    /**
     * 拉取消息的回执详情.
     */
    @SuppressLint("CheckResult")
    @Nullable
    private void fetchReceiptStatus(@NonNull final TargetEntry entry, @NonNull final BaseMessage message, final ResultCallback<ReceiptDetails> callback) {
        // When shouldFetchReceipt is false nothing is scheduled and callback is never called.
        if (MessageUtils.shouldFetchReceipt(entry.getTarget(), entry.getTargetType(), message)) {
            Observable.fromCallable(new ReceiptDetailCallable(this, entry, message))
                    .subscribeOn(ThreadPools.IO_SCHEDULER)
                    .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                    .subscribe(new SuccessCallbackConsumer(callback),
                            new ErrorCallbackConsumer(callback));
        }
    }

    private ReceiptDetails fetchReceiptDetails(@NonNull final TargetEntry entry, @NonNull final BaseMessage message) throws Exception {
        final ReceiptManager receiptManager = ReceiptManager.getInstance(mSubBiz);
        final int targetType = entry.getTargetType();
        final String target = entry.getTarget();
        // The first array of the response is counted as read users and the second as unread users.
        final Pair response
                = MessageClient.getInstance(receiptManager.mSubBiz).getReceiptDetails(target, targetType, Long.valueOf(message.getSeq()));
        // Two empty arrays are treated as a bad server result and thrown as a MessageSDKException
        // with code -1.
        if (((AppUser[]) response.first).length == 0 && ((AppUser[]) response.second).length == 0) {
            MyLog.e("MessageSDKClient.fetchMessageReceiptDetailWithResponse return empty");
            throw new MessageSDKException(-1, "server bad result.");
        }
        // The counts are the array lengths, so three read users and two unread users give a read
        // count of 3 and an unread count of 2.
        MessageReceipt receipt = new MessageReceipt(target, targetType, message.getSeq())
                .setReadCount(((AppUser[]) response.first).length)
                .setUnreadCount(((AppUser[]) response.second).length);
        // If saving fails, the error is only logged. The message keeps its old receipt status, and
        // the details are still returned.
        if (receiptManager.saveReceipt(receipt, true)) {
            message.setReceiptStatus(receipt);
        } else {
            MyLog.e("KwaiMessageReceiptManager.fetchReceiptMessageStatus update DB after fetch detail failed!");
        }
        // Both user arrays are mapped to strings with ReceiptManager.UID_TO_STRING, with the read
        // list first.
        return new ReceiptDetails(
                (List) Observable.fromArray((AppUser[]) response.first).map(ReceiptManager.UID_TO_STRING).toList().blockingGet(),
                (List) Observable.fromArray((AppUser[]) response.second).map(ReceiptManager.UID_TO_STRING).toList().blockingGet()
        );
    }

    @Deprecated
    private void fetchDraft(final TargetEntry entry, final ResultCallback<String> callback) {
        // ConversationDraftCallable runs on the IO scheduler.
        Observable.fromCallable(new ConversationDraftCallable(this, entry))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(
                        new SuccessCallbackConsumer(callback),
                        new ErrorCallbackConsumer(callback)
                );
    }

    private String getDraftText(final TargetEntry entry) throws Exception {
        Conversation conversationValue = MessageClient.getInstance(mSubBiz).getConversation(entry.getTarget(), entry.getTargetType());
        // A missing conversation gives an empty draft.
        return conversationValue != null ? conversationValue.getDraft() : "";
    }

    private void setDraft(final TargetEntry entry, final String draft, final CompletionListener callback) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final MessageClient messageClient = MessageClient.getInstance(mSubBiz);
                final String target = entry.getTarget();
                final int targetType = entry.getTargetType();
                // An empty or null draft is cleared only on an existing conversation; if none
                // exists, nothing is written.
                if (TextUtils.isEmpty(draft)) {
                    final Conversation conversation = ConversationBiz.getInstance(messageClient.mSubBiz).getConversation(target, targetType);
                    final List<Conversation> insertBatch = new ArrayList<>();
                    if (conversation != null) {
                        conversation.setDraft("");
                        insertBatch.add(conversation);
                        // The conversation is written back through insertConversationValues with
                        // true as the second argument.
                        ConversationBiz.getInstance(messageClient.mSubBiz).insertConversationValues(insertBatch, true);
                    }
                } else {
                    // A non-empty draft goes on a new Conversation that carries only target, type
                    // and draft, which is then passed to updateConversation.
                    final Conversation conversation = new Conversation();
                    conversation.setTarget(target);
                    conversation.setTargetType(targetType);
                    conversation.setDraft(draft);
                    messageClient.updateConversation(conversation);
                }
                // true is returned whenever no exception occurs.
                return true;
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (callback != null) {
                            result.booleanValue();
                        }
                    }
                }, new ErrorLogConsumer(callback));
    }

    @SuppressLint("CheckResult")
    private void setStickyOnTop(final TargetEntry entry, final boolean enable, final CompletionListener callback) {
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final String target = entry.getTarget();
                final int targetType = entry.getTargetType();
                // Validation runs on the IO thread, so an empty target or an invalid type reaches
                // callback through ErrorLogConsumer.
                if (TextUtils.isEmpty(target) || !IMConstants.isValidTargetType(targetType)) {
                    throw new IllegalArgumentException("target empty or type invalid");
                }
                MessageClient messageClient = MessageClient.getInstance(mSubBiz);
                final Target2 chatTarget = new Target2();
                chatTarget.targetId = target;
                chatTarget.targetType = targetType;
                // The Boolean from the message manager's setStickyOnTop is delivered as the
                // result.
                return KwaiMessageManager.getInstance(messageClient.mSubBiz).setStickyOnTop(chatTarget, enable);
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new BooleanResultConsumer(callback), new ErrorLogConsumer(callback));
    }

    @SuppressLint("CheckResult")
    private void fetchOnlineStatus(final List<String> uids, @Nullable final ResultCallback<Map<String, ExpirableEntry>> callback) {
        Observable.fromCallable(new Callable<Map<String, ExpirableEntry>>() {
            @Override
            public Map<String, ExpirableEntry> call() throws Exception {
                final OnlineStatusCache inMemoryCache = OnlineStatusCache.getInstance();
                // A null list throws inside the callable, so the error goes to callback's error
                // path.
                if (null == uids)
                    throw new IllegalArgumentException("uids is null");
                final Map<String, ExpirableEntry> results = new HashMap<>();
                final List<String> fetchCatch = new ArrayList<>();
                for (String uid : uids) {
                    // Empty uids are skipped and do not appear in the result map.
                    if (!TextUtils.isEmpty(uid)) {
                        final ExpirableEntry entry = inMemoryCache.cache.get(uid);
                        if (entry != null) {
                            // Math.abs makes a cached timestamp in the future count as age too.
                            final long diff = Math.abs(System.currentTimeMillis() - entry.timestamp);
                            final OnlineStatusCache statusCache = OnlineStatusCache.getInstance();
                            // Expiry prefers the server config: a positive config.errorCode is
                            // read as seconds, otherwise the cache's own expireMillis applies.
                            // With a value of 30, a cached entry 45 s old exceeds 30000 ms and is
                            // refetched.
                            final PlayerInfo config = MessageSDKClient.getConfig();
                            new StringBuilder("config is ").append(config);
                            /* 优先使用服务端配置的过期时间(秒) */
                            final long expireMillis = config != null && config.errorCode > 0
                                    ? config.errorCode * 1000L : statusCache.expireMillis;
                            if (diff > expireMillis) {
                                fetchCatch.add(uid);
                            }
                        } else {
                            fetchCatch.add(uid);
                        }
                        // The cached entry, which may be null or stale, is stored first and
                        // overwritten by fresh data below. A uid the server does not return keeps
                        // that value.
                        results.put(uid, entry);
                    }
                }
                if (!fetchCatch.isEmpty()) {
                    final List<ImUserOnline.UserInfo2> responses = MessageSDKClient.queryUserInfos(fetchCatch);
                    final long timestamp = System.currentTimeMillis();
                    MyLog.d("updateOnlineStatus");
                    // All fresh entries share one timestamp. Statuses 1 and 2 keep their value,
                    // and any other status becomes 0.
                    for (ImUserOnline.UserInfo2 rtn : responses) {
                        final String uid = String.valueOf(rtn.user.uid);
                        final int status = rtn.status;
                        final ExpirableEntry entry = new ExpirableEntry(
                                uid,
                                rtn.lastOfflineTime,
                                timestamp,
                                status == 1 ? 1 : (status == 2 ? 2 : 0));
                        // Fresh entries are written to the shared in-memory cache as well as to
                        // the result.
                        inMemoryCache.cache.put(uid, entry);
                        results.put(uid, entry);
                    }
                }
                return results;
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER).observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new Consumer<Map<String, ExpirableEntry>>() {
                    @Override
                    public void accept(Map<String, ExpirableEntry> stringExpirableEntryMap) throws Exception {
                        if (callback != null)
                            callback.onSuccess(stringExpirableEntryMap);
                    }
                }, new ErrorCallbackConsumer(callback));
    }

    /**
     * Passes the foreground flag straight to MessageSDKClient for the whole process.
     */
    public static void setAppForegroundStatus(boolean foreground) {
        MessageSDKClient.setAppForegroundStatus(foreground);
    }

    private static int getLinkState() {
        // Reads the connection state from MessageSDKClient, which is process-wide rather than per
        // sub-business.
        return MessageSDKClient.getConnectState();
    }

    private int getLoginState() {
        // loginState is volatile, so a value set on one thread is seen here from another.
        return loginState;
    }

    /**
     * 用于展示当前版本号.
     *
     * @return 版本号.
     */
    private static String getVersion() {
        // Returns the same string that initialize sends in the extension header.
        return "2.7.0";
    }

    /**
     * @return 用户ID.
     */
    private String getUserId() {
        // Holds the uid of the last login on this instance; logout leaves it unchanged.
        return userId;
    }
}
