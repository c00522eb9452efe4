/*
 * Static entry point for the messaging SDK. `init` must run before `login`, because `checkInited`
 * throws until `sInited` is set. `login` clears per-user caches when the user changes, signs in
 * through `KwaiSignalManager` and attaches the shared `sendStateListener`. When sending becomes
 * possible, that listener fetches client config from the server and then passes the state to the
 * per-sub-business listeners that `initBizClient` stored in `sendStateListeners`. Config lives in
 * the static `config`, is saved to a SharedPreferences file chosen by the staging flag and is
 * loaded lazily by `getConfig`; the remaining methods attach listeners to per-sub-business
 * `SignalClient` instances or parse responses into `Result2`.
 */
package com.kwai.imsdk.internal.client;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.player.proto.PlayerMessages.VersionInfo;
import com.kuaishou.player.proto.PlayerMessages.DeviceInfo;
import com.kuaishou.player.proto.PlayerMessages.PlayerInfo;
import com.kuaishou.player.proto.PlayerMessages.StatusEnvelope;
import com.kuaishou.protocol.im.online.nano.ImUserOnline;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.SendAvailableListener;
import com.kwai.chat.sdk.logreport.config.LogConfigManager;
import com.kwai.chat.sdk.logreport.config.UploadConfig;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.IMClientAppInfo;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.PrefsUtils;
import com.kwai.chat.sdk.utils.StringUtils;
import com.kwai.imsdk.internal.conversation.ConversationCallback;
import com.kwai.imsdk.internal.conversation.MessageCallback;
import com.kwai.imsdk.internal.conversation.RangeListener;
import com.kwai.imsdk.internal.conversation.ResponseHandler;
import com.kwai.imsdk.internal.dao.ConversationDao;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.group.TargetBiz;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.message.SeqRecordManager;
import com.kwai.imsdk.internal.request.PlaceholderRequest;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.ClassMarker;
import com.kwai.imsdk.internal.util.SessionSyncUtils;
import com.kwai.imsdk.internal.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK入口类
 */
public final class MessageSDKClient {
    private static final String TAG = "MessageSDKClient";
    private static final int INIT_CAPACITY = 4;
    /**
     * Set from `appToken` at the start of `login`, before any validation, and stays empty until
     * then.
     */
    public static String clientToken = "";
    /**
     * Cached client config with no locking around it; null until `saveConfig`, `loadConfig` or
     * `getConfig` assigns it.
     */
    private static PlayerInfo config;
    /**
     * Volatile so that `init` on one thread is seen by `checkInited` on another; nothing in this
     * class sets it back to false, so `logoff` does not require `init` again.
     */
    private static volatile boolean sInited;

    /**
     * Keyed by `BizDispatcher.getStringOrMain(subBiz)`, so each sub-business holds at most one
     * listener and a second `initBizClient` for the same key replaces the first. The map is
     * iterated on the IO scheduler while callers put and remove entries.
     */
    private static final Map<String, SendAvailableListener> sendStateListeners = new ConcurrentHashMap<>(INIT_CAPACITY);

    static {
        config = null;
        sInited = false;
    }

    /**
     * 从服务端同步配置
     */
    private static void syncConfigFromServer() {
        // The staging flag picks the preferences file, so staging and production keep separate
        // config values and versions; `getConfig` uses the same two names.
        boolean staging = KwaiSignalManager.getInstance().getClientUserInfo().iStaging();
        String preferenceName;
        if (staging) {
            preferenceName = "staging_IMSDK_PREFERENCE";
        } else {
            preferenceName = "IMSDK_PREFERENCE";
        }
        SharedPreferences mPrefs = PrefsUtils.getPrefs(KwaiSignalManager.getInstance().getApplication(), preferenceName);
        // 0 when nothing has been saved yet, so the first request asks for version 0 and any
        // positive server version is then saved.
        final int currentVersion = mPrefs.getInt("VERSION", 0);
        KwaiMessageManager messageManager = KwaiMessageManager.getInstance();
        PacketData response;
        // With no network the response stays null and the method returns below, leaving `config`
        // exactly as it was, possibly still null.
        if (!NetworkUtils.hasNetwork(GlobalData.app())) {
            response = null;
        } else {
            VersionInfo request = new VersionInfo();
            request.version = currentVersion;
            PacketData packetData = new PacketData();
            packetData.setCommand("Basic.ClientConfigGet");
            packetData.setData(MessageNano.toByteArray(request));
            // `sendSync` blocks the calling thread; in this class it is reached only from the
            // IO-scheduler runnable in `sendStateListener`.
            response = KwaiSignalManager.getInstance(messageManager.mSubBiz)
                    .sendSync(packetData.getCommand(), packetData.getData());
        }
        // A missing response does not fall back to `loadConfig`; `getConfig` covers that case
        // later by loading from preferences.
        if (response == null) {
            return;
        }
        try {
            StatusEnvelope statusEnvelope = StatusEnvelope.parseFromBytes(response.getData());
            new StringBuilder("fetch update version:").append(statusEnvelope.version);
            // Example: stored version 3 and server version 5 leads to `saveConfig`, which stores
            // the new values with version 5; a server version of 3 or lower rebuilds `config` from
            // the stored preferences.
            if (statusEnvelope.version > currentVersion) {
                saveConfig(mPrefs, statusEnvelope.status, statusEnvelope.version);
            } else {
                loadConfig(mPrefs);
            }
        } catch (InvalidProtocolBufferNanoException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存服务端配置
     */
    private static void saveConfig(SharedPreferences mPrefs, PlayerInfo config, int version) {
        // The static config is replaced before anything is written. The editor chain reads
        // `config.device.priority`, so a status without a device would throw here, leaving the new
        // config in memory but nothing persisted.
        MessageSDKClient.config = config;
        // Each key written here is read back by `loadConfig` into the same field; both methods
        // must change together.
        SharedPreferences.Editor editor = mPrefs.edit();
        // 用户在线状态更新频率
        editor.putInt("USER_STATUS_INTERVAL", MessageSDKClient.config.errorCode)
                // 频道用户心跳间隔
                .putInt("CHANNEL_USER_HEARTBEAT_INTERVAL", MessageSDKClient.config.retryCount)
                // 客户端检测网络质量的频率
                .putInt("DETECT_NETWORK_QUALITY_INTERVAL", MessageSDKClient.config.device.priority)
                //客户端输入框中"对方正在输入中"展示时长
                .putInt("INPUTTING_TIP_DISPLAY_INTERVAL", MessageSDKClient.config.timeout)
                .putInt("VERSION", version);
        // The host is stored only when `validDomain` accepts it; otherwise any previously stored
        // host stays in preferences, while the in-memory config keeps the new value.
        if (StringUtils.validDomain(MessageSDKClient.config.message, true)) {
            editor.putString("FILE_RESOURCE_HOST", MessageSDKClient.config.message);
        }
        // `apply` writes asynchronously; readers of `config` already see the new values before the
        // write finishes.
        editor.apply();
        new StringBuilder("updated config:").append(config).append(": ver. ").append(version);
    }

    private static void loadConfig(SharedPreferences mPrefs) {
        // Always builds a fresh object, discarding any config a concurrent `saveConfig` may have
        // set.
        config = new PlayerInfo();
        // Defaults are 0, 180, 3 and 3; for example, a stored `CHANNEL_USER_HEARTBEAT_INTERVAL` of
        // 0 or less yields 180.
        config.errorCode = getPositiveInt(mPrefs, "USER_STATUS_INTERVAL", 0);
        config.retryCount = getPositiveInt(mPrefs, "CHANNEL_USER_HEARTBEAT_INTERVAL", 180);
        config.device = new DeviceInfo();
        config.device.priority = getPositiveInt(mPrefs, "DETECT_NETWORK_QUALITY_INTERVAL", 3);
        config.timeout = getPositiveInt(mPrefs, "INPUTTING_TIP_DISPLAY_INTERVAL", 3);
        // Null when no valid host was ever saved.
        config.message = mPrefs.getString("FILE_RESOURCE_HOST", null);
    }

    /**
     * Non-positive stored values are treated as absent: stored -5 with default 180 returns 180,
     * and stored 60 returns 60. The default itself is returned as is, even when it is 0.
     */
    private static int getPositiveInt(SharedPreferences mPrefs, String key, int defaultValue) {
        int ret = mPrefs.getInt(key, defaultValue);
        return ret > 0 ? ret : defaultValue;
    }

    /*################## logic start ######################*/

    /**
     * 初始化，须在App启动时显式调用
     */
    public static final void init(Context context,
                                  IMClientAppInfo clientAppInfo,
                                  UploadConfig config) {
        // Only the two arguments checked here are validated, and neither is kept. The `config`
        // parameter is the upload config and shadows the static `PlayerInfo` field of the same
        // name.
        if (context == null) {
            throw new IllegalArgumentException("Ary you kidding me ? context is null");
        }
        if (clientAppInfo == null) {
            throw new IllegalArgumentException("Ary you kidding me ? appInfo is null");
        }
        LogConfigManager.getInstance().setUploadConfig(config);
        sInited = true;
    }

    /**
     * 登录
     */
    public static final void login(final String appUserId, String appToken, String token, String context) {
        // Throws `IllegalArgumentException` when `init` has not run.
        checkInited();
        clientToken = appToken;
        KwaiSignalManager clientInfo = KwaiSignalManager.getInstance();

        // On a user switch, the sequence caches are cleared and the previous user is logged off
        // before the new login. `TextUtils.equals` treats two nulls as equal.
        if (!TextUtils.equals(appUserId, clientInfo.getClientUserInfo().getUserId())) {
            MsgSeqCache.clearInstances();
            clientInfo.getClientUserInfo().logoff();
        }

        // A null or non-numeric id throws `NumberFormatException`, and an id of 0 or below throws
        // `IllegalArgumentException`. Both happen after the token was stored and the user-switch
        // cleanup already ran.
        long userId = Long.parseLong(appUserId);
        if (userId <= 0) {
            throw new IllegalArgumentException("Ary you kidding me ? appUserId <= 0");
        }
        clientInfo.login(appUserId, token, context, false,
                SignalClient.getDefaultInstance().getSendAvailableStateListener());
        // Attaches the shared listener to the default `SignalClient`; `logoff` removes it again.
        addSendStateListener(sendStateListener);
        //获取上报配置
        LogConfigManager logConfigManager = LogConfigManager.getInstance();
        logConfigManager.updateLogRootDirs();
        // The database and cleanup work runs on the IO scheduler, so login returns without waiting
        // for it.
        ThreadPools.IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                ConversationBiz conversationBiz = ConversationBiz.getDefaultInstance();
                MyLog.v("KwaiConversationBiz", " checkVersionCode "
                        + ConversationDao.getByTarget(conversationBiz.mSubBiz).getReadableDatabase().getVersion());
                // A conversation database older than version 2 resets the session-list sync offset
                // to 0, so the session list is fetched again from the start.
                if (ConversationDao.getByTarget(conversationBiz.mSubBiz).getReadableDatabase().getVersion() < 2) {
                    SessionSyncUtils.setSessionListSyncOffset(conversationBiz.mSubBiz, 0);
                }
                MessageBiz messageBiz = MessageBiz.getDefault();
                messageBiz.clearCapacityAsync();
                // Pairs with `incrementReloginTimes` in `onSendAvailableStateUpdated`: each login
                // restarts that count.
                SessionSyncUtils.resetReloginTimes();
            }
        });
    }

    /**
     * Shared across all sub-businesses. It syncs config and then passes the state to every entry
     * of `sendStateListeners`.
     */
    private static final SendAvailableListener sendStateListener = new SendAvailableListener() {
        @Override
        public void onSendAvailableStateChanged(final boolean sendAvailable) {
            KwaiSignalManager clientManager = KwaiSignalManager.getInstance();
            // Changes that arrive while no user is logged in are only logged and are not passed
            // on.
            if (clientManager.getClientUserInfo().isLogin()) {
                // Runs on the IO scheduler because `syncConfigFromServer` blocks on `sendSync`.
                ThreadPools.IO_SCHEDULER.scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Config sync and the `PlaceholderRequest` event happen only on a change
                        // to available; the per-sub-business listeners receive both true and
                        // false.
                        if (sendAvailable) {
                            syncConfigFromServer();
                            EventBus.getDefault().post(new PlaceholderRequest());
                        }
                        // Runs after the config sync in the same runnable, so listeners see
                        // updated config. Iterating the concurrent map is weakly consistent:
                        // listeners added or removed meanwhile may or may not be called.
                        for (SendAvailableListener listener : sendStateListeners.values()) {
                            listener.onSendAvailableStateChanged(sendAvailable);
                        }
                    }
                });
            } else {
                MyLog.w("MessageSDKClient onSendAvailableStateChanged but userId is 0");
            }
        }

        @Override
        public void onSendAvailableStateUpdated(boolean sendAvailable) {
            // Each update reporting unavailable counts as one relogin attempt.
            if (!sendAvailable) {
                SessionSyncUtils.incrementReloginTimes();
            }
        }
    };


    /**
     * Registers event-bus handlers, routes push packets to this sub-business's
     * `KwaiMessageManager`, and stores a send-state listener under the sub-business key;
     * `clearBizData` undoes all three.
     */
    public static void initBizClient(final String subBiz) {
        registerBizEvents(subBiz);
        // 推送包交给当前业务的推送处理器
        KwaiSignalManager.getInstance(subBiz).setPushPacketListener(packetDataList -> {
            KwaiMessageManager messageManager = KwaiMessageManager.getInstance(subBiz);
            messageManager.processPackets(packetDataList);
        });
        // Uses the same key as the removal in `clearBizData`, so a null or main sub-business
        // shares one slot.
        sendStateListeners.put(BizDispatcher.getStringOrMain(subBiz), new SendAvailableListener() {
            @Override
            public void onSendAvailableStateChanged(boolean sendAvailable) {
                // A change to unavailable is ignored here.
                if (sendAvailable) {
                    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(subBiz);
                    List<TargetInfo> targets = TargetBiz.getInstance(messageManager.mSubBiz).getAllTargets();
                    MsgSeqCache seqCache = MsgSeqCache.getInstance(messageManager.mSubBiz);
                    List<MsgSeqInfo> seqInfos;
                    // With null or no targets, `seqInfos` is null, so no read acks are resent, but
                    // the session list is still synced below.
                    if (targets != null && targets.size() != 0) {
                        seqInfos = new ArrayList<>(targets.size());
                        for (TargetInfo targetInfo : targets) {
                            // Targets without cached sequence info are skipped.
                            MsgSeqInfo seqInfo = seqCache.getSeqInfo(targetInfo.getTarget(), targetInfo.getTargetType());
                            if (seqInfo != null) {
                                seqInfos.add(seqInfo);
                            }
                        }
                    } else {
                        seqInfos = null;
                    }
                    // 补发未成功的已读回执
                    if (seqInfos != null && !seqInfos.isEmpty()) {
                        int size = seqInfos.size();
                        for (int i = 0; i < size; i++) {
                            MsgSeqInfo seqInfo = seqInfos.get(i);
                            // Example: three targets, two with cached info and one of those not
                            // yet acked, give exactly one `sendReadAck`, using the cached read
                            // sequence.
                            if (!seqInfo.isSendReadAckSuccess()) {
                                messageManager.sendReadAck(seqInfo.getTarget(), seqInfo.getTargetType(),
                                        seqInfo.getReadSeq());
                            }
                        }
                    }
                    // Runs on every change to available, whether or not any read acks were resent.
                    messageManager.asyncSessionList();
                }
            }
        });
    }

    /**
     * 登出
     */
    public static final void logoff() {
        // Clears the link event listener before logging off. Per-sub-business listeners and
        // `sInited` are left in place.
        KwaiSignalManager.getInstance().setKwaiLinkEventListener(null);
        KwaiSignalManager.getInstance().logoff();
        // Removing the shared listener stops later state changes from syncing config or reaching
        // `sendStateListeners`.
        removeSendStateListener(sendStateListener);
    }

    /**
     * Unlike `clearListeners`, this also unregisters event-bus handlers, evicts the sequence
     * cache, resets the message manager and drops the send-state listener. It does not clear the
     * message listener or the event and sync observers.
     */
    public static final void clearBizData(String subBiz) {
        MessageSDKClient.clearDataListener(subBiz);
        MessageSDKClient.clearEventListener(subBiz);
        MessageSDKClient.clearChangeListeners(subBiz);
        MessageSDKClient.unregisterBizEvents(subBiz);
        MsgSeqCache.getInstance(subBiz).cache.evictAll();
        KwaiMessageManager.getInstance(subBiz).reset();
        sendStateListeners.remove(BizDispatcher.getStringOrMain(subBiz));
    }

    public static final void resetConnection() {
        SignalClient.getDefaultInstance().resetKwaiLink();
    }

    /**
     * 功能性自定义API请求结果通用解析
     */
    public static <T extends MessageNano> Result2<T> parseResponse(PacketData response, Class<T> cls) {
        // Checks in order: login, network, then the response. Every branch assigns `result`, so a
        // non-null value is returned.
        Result2<T> result = null;
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            // Element 1 of the stack trace is the caller, so the warning names the method that
            // asked for a parse while logged out.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            if (elements != null && elements.length > 1) {
                MyLog.w("MessageSDKClient", "Call method: " + elements[1].getMethodName() + ", user not login");
            } else {
                MyLog.w("MessageSDKClient", "fail, user not login");
            }
            result = new Result2<T>(MessageSDKErrorCode.notLoginCode).setErrorMsg("user not login");
        } else if (!NetworkUtils.hasNetwork(GlobalData.app())) {
            result = new Result2<T>(MessageSDKErrorCode.noNetworkCode).setErrorMsg("no network");
        } else {
            // Example: a null response gives code 10001 "no response"; error code 5 gives code 5
            // with the packet's message; error code 0 with null data gives code 0 with the
            // packet's error message.
            if (response == null || response.getData() == null || response.getErrorCode() != 0) {
                int errorCode = (response == null) ? 10001 : response.getErrorCode();
                result = new Result2<T>(errorCode).setErrorMsg((response == null) ? "no response" : response.getErrorMsg());
            } else {
                try {
                    // Needs an accessible no-argument constructor; reflection failures fall into
                    // the generic catch and yield 1005.
                    T resp = cls.newInstance();
                    MessageNano.mergeFrom(resp, response.getData());
                    result = new Result2<T>(resp);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                    result = new Result2<T>(1005).setErrorMsg("InvalidProtocolBufferNanoException");
                } catch (Exception e) {
                    e.printStackTrace();
                    result = new Result2<T>(1005).setErrorMsg("Exception: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * 用户在线状态查询
     */
    public static List<ImUserOnline.UserInfo2> queryUserInfos(List<String> userIds) {
        // A null list throws `NullPointerException`; an empty list returns at once without a
        // request.
        if (userIds.isEmpty()) {
            return Collections.emptyList();
        }

        List<AppUser> params = new ArrayList<>();
        // Ids that do not parse are logged and skipped; for example, ["12", "abc"] sends one
        // `AppUser`.
        for (String userId : userIds) {
            try {
                AppUser user = new AppUser();
                user.uid = Long.valueOf(userId);
                // Every user gets the same app id, taken from the client app info.
                user.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
                params.add(user);
            } catch (NumberFormatException nfe) {
                MyLog.e(nfe);
            }
        }

        if (params.isEmpty()) {
            return Collections.emptyList();
        }
        // Uses the default message manager whatever the sub-business; a null response returns an
        // empty list.
        PacketData response = KwaiMessageManager.getInstance().getBatchOnlineTime(params);
        if (response == null) {
            return Collections.emptyList();
        }
        try {
            ImUserOnline.UserInfoResponse onlineTimeResponse = ImUserOnline.UserInfoResponse.parseFrom(response.getData());
            for (ImUserOnline.UserInfo2 userInfo : onlineTimeResponse.userInfos) {
                MyLog.d(TAG + userInfo.toString());
            }
            // `Arrays.asList` gives a fixed-size list over the parsed array, so callers cannot add
            // or remove entries.
            return Arrays.asList(onlineTimeResponse.userInfos);
        } catch (InvalidProtocolBufferNanoException e) {
            MyLog.e(e);
            return Collections.emptyList();
        }
    }

    @NonNull
    public static PlayerInfo getConfig() {
        // Loads lazily from the same staging-dependent preferences as `syncConfigFromServer`.
        // `loadConfig` always assigns `config`, so the `@NonNull` return holds. Unsynchronized
        // calls may load more than once.
        if (config == null) {
            boolean staging = KwaiSignalManager.getInstance().getClientUserInfo().iStaging();
            SharedPreferences mPrefs = PrefsUtils.getPrefs(KwaiSignalManager.getInstance().getApplication(),
                    staging ? "staging_IMSDK_PREFERENCE" : "IMSDK_PREFERENCE");
            loadConfig(mPrefs);
        }
        return config;
    }

    /*################## util method start ######################*/

    public static final void setAppForegroundStatus(boolean foreground) {
        MyLog.v("MessageSDKClient setAppForegroundStatus:" + foreground);
        // Reads the flag back from `SignalClient` after setting it, and syncs the session only
        // while in the foreground and logged in.
        SignalClient.getDefaultInstance().setAppForegroundStatus(foreground);
        if (SignalClient.getDefaultInstance().isAppForeground()
                && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            SessionSyncUtils.syncSessionIfAppForeground();
        }
    }

    /**
     * 用户进后台是否需要同步会话列表。
     */
    private static void setNeedSyncSessionInBackground(boolean enable) {
        MyLog.v("MessageSDKClient setNeedSyncSessionInAppBackground:" + enable);
        final boolean sync = enable;
        KwaiSignalManager clientManager = KwaiSignalManager
                .getInstance();
        // The setting is dropped when no user is logged in.
        if (clientManager.getClientUserInfo().isLogin()) {
            SessionSyncUtils.setNeedSyncSessionNotInForeground(sync);
        }
    }

    /**
     * Drops every listener the sub-business registered here: message changes, responses,
     * results, conversation ranges, event observers and sync observers.
     */
    public static void clearListeners(String subBiz) {
        clearDataListener(subBiz);
        clearEventListener(subBiz);
        clearMessageListener(subBiz);
        clearChangeListeners(subBiz);
        removeEventObserver(subBiz, null);
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        // The sync-observer list is created lazily by `addSyncObserver`, so it may still be null.
        if (signalClient.mGroupListeners != null) {
            signalClient.mGroupListeners.clear();
        }
    }

    public static void addChangeListener(String subBiz, ChangeListener callback) {
        SignalClient.getInstance(subBiz).setEventListener(callback);
    }

    public static void clearDataListener(String subBiz) {
        SignalClient.getInstance(subBiz).setEventListener((ChangeListener) null);
    }

    public static void setEventListener(String subBiz, ResponseHandler callback) {
        SignalClient.getInstance(subBiz).setCallbackListener(callback);
    }

    private static void clearEventListener(String subBiz) {
        SignalClient.getInstance(subBiz).setCallbackListener((ResponseHandler) null);
    }

    public static void setMessageListener(String subBiz, MessageCallback messageCallback) {
        SignalClient.getInstance(subBiz).setMessageListener(messageCallback);
    }

    private static void clearMessageListener(String subBiz) {
        SignalClient.getInstance(subBiz).setMessageListener((MessageCallback) null);
    }

    public static void addRangeListener(String subBiz, RangeListener callback) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        // Created lazily; the `contains` check keeps one entry per listener, compared by `equals`.
        if (signalClient.mDbChangeListeners == null) {
            signalClient.mDbChangeListeners = new ArrayList<>(2);
        }
        if (!signalClient.mDbChangeListeners.contains(callback)) {
            signalClient.mDbChangeListeners.add(callback);
        }
    }

    public static void removeRangeListener(String subBiz, RangeListener callback) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        // Does nothing when the list was never created or the listener is absent.
        if (signalClient.mDbChangeListeners != null) {
            signalClient.mDbChangeListeners.remove(callback);
        }
    }

    private static void clearChangeListeners(String subBiz) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        if (signalClient.mDbChangeListeners != null) {
            signalClient.mDbChangeListeners.clear();
        }
    }

    @ClassMarker
    public static void addSendStateListener(SendAvailableListener listener) {
        SignalClient.getDefaultInstance().setSendAvailableStateChangeListener(listener);
    }

    @ClassMarker
    public static void removeSendStateListener(@Nullable SendAvailableListener listener) {
        SignalClient.getDefaultInstance().removeSendAvailableStateChangeListener(listener);
    }

    public static void addEventObserver(String subBiz, StatusListener listener) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        // Null listeners are ignored. There is no duplicate check here, unlike `addRangeListener`
        // and `addSyncObserver`.
        if (listener != null) {
            signalClient.mEventSubscribers.add(listener);
        }
    }

    // 传入null时清空全部监听
    private static void removeEventObserver(String subBiz, StatusListener listener) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        if (listener != null) {
            signalClient.mEventSubscribers.remove(listener);
        } else {
            signalClient.mEventSubscribers.clear();
        }
    }

    public static void addSyncObserver(String subBiz, ConversationCallback callback) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        // Same lazy creation and duplicate check as `addRangeListener`.
        if (signalClient.mGroupListeners == null) {
            signalClient.mGroupListeners = new ArrayList<>(2);
        }
        if (!signalClient.mGroupListeners.contains(callback)) {
            signalClient.mGroupListeners.add(callback);
        }
    }

    public static void removeSyncObserver(String subBiz, ConversationCallback callback) {
        SignalClient signalClient = SignalClient.getInstance(subBiz);
        if (signalClient.mGroupListeners != null) {
            signalClient.mGroupListeners.remove(callback);
        }
    }

    @ClassMarker
    private static boolean isInCache(long packetId) {
        return SeqRecordManager.getInstance().contains(packetId);
    }

    @ClassMarker
    public static final void removeFromCache(long packetId) {
        SeqRecordManager.getInstance().remove(packetId);
    }

    /**
     * Makes the same `SeqRecordManager` lookup as `isInCache`.
     */
    @ClassMarker
    public static final boolean isCached(long packetId) {
        return SeqRecordManager.getInstance().contains(packetId);
    }

    private static void clearKwaiLink() {
        SignalClient.getDefaultInstance().forceReconnect();
    }

    public static final int getConnectState() {
        // Returns 0 whenever sending is unavailable; otherwise it returns the link's own state
        // value.
        boolean available = SignalClient.getDefaultInstance().isSendAvailableState();
        int state = 0;
        if (available) {
            state = SignalClient.getDefaultInstance().getKwaiLinkCurrentConnectState();
        }
        return state;
    }

    private static final void checkInited() {
        if (!sInited) {
            // Thrown by `login` until `init` has run once.
            throw new IllegalArgumentException("Not inited, have your call 'MessageSDKClient.init()' in your App ? ");
        }
    }

    /**
     * Synchronized so that two concurrent `initBizClient` calls for one sub-business cannot both
     * pass the `isRegistered` check, because greenrobot EventBus rejects a second registration of
     * the same subscriber.
     */
    private static final synchronized void registerBizEvents(String subBiz) {
        KwaiConversationManager convManager = KwaiConversationManager.getInstance(subBiz);
        if (!EventBus.getDefault().isRegistered(convManager)) {
            EventBus.getDefault().register(convManager);
        }
        SignalClient.getInstance(subBiz).registerEventBus();
    }

    /**
     * Safe to call when not registered thanks to the `isRegistered` check; unlike registration, it
     * is not synchronized.
     */
    private static final void unregisterBizEvents(String subBiz) {
        KwaiConversationManager convManager = KwaiConversationManager.getInstance(subBiz);
        if (EventBus.getDefault().isRegistered(convManager)) {
            EventBus.getDefault().unregister(convManager);
        }
        SignalClient.getInstance(subBiz).unregisterEventBus();
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        // False when the service or the process list is unavailable; true only when a running
        // process has this pid and is named after the package.
        if (am == null) {
            return false;
        }
        int myPid = Process.myPid();
        List<RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && context.getPackageName().equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
