/*
 * Routes signal traffic for one sub-business. Pushed commands are checked against the ids that
 * registered listeners asked for, then delivered on an executor thread to every listener whose id
 * set contains the command. Outgoing requests are wrapped into PacketData tagged with the
 * sub-business and handed to a process-wide PacketSender installed by init, which must run before
 * sending or receiving pushes. Asynchronous sends that ask for a response record a send time in a
 * map shared by all instances, and onReceive uses it to log the round-trip cost before passing
 * packets on to the client packet listener. Listener registration and the accepted-command set are
 * guarded by the lock on the listener map.
 */
package com.kwai.chat.sdk.signal;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.kwai.chat.kwailink.client.PacketReceiveListener;
import com.kwai.chat.kwailink.client.SendPacketListener;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.client.LinkStateListener;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.PushHandler;
import com.kwai.chat.sdk.logreport.config.LogConstants;
import com.kwai.chat.sdk.logreport.utils.GsonUtil;
import com.kwai.chat.sdk.logreport.utils.LogProvider;
import com.kwai.chat.sdk.utils.PacketDataUtils;
import com.kwai.chat.sdk.utils.Supplier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class KwaiSignalDispatcher {
    private static final int INIT_CAPACITY_NUM = 2;
    /**
     * Factory hook handed to BizDispatcher; get(subBiz) delegates to it, so instances are only
     * made through the private constructor here.
     */
    private static final BizDispatcher<KwaiSignalDispatcher> mDispatcher = new BizDispatcher<KwaiSignalDispatcher>() {
        @Override
        protected final KwaiSignalDispatcher create(String arg) {
            return new KwaiSignalDispatcher(arg);
        }
    };
    /**
     * Keyed by command only, not by sub-business, and shared by every instance. A later send of
     * the same command overwrites the earlier time, so the logged cost is measured from the most
     * recent send.
     */
    private static Map<String,Long> mSendAsyncTimeMap=Collections.synchronizedMap(new HashMap<>(INIT_CAPACITY_NUM));

    private static Supplier<ClientUserInfo> sUserInfoSupplier;
    private static Supplier<ClientAppInfo> sAppInfoSupplier;
    private static PacketSender mPacketSender;

    static KwaiSignalDispatcher get(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    /**
     * Static wiring for all instances. sendSync, sendAsync and push delivery dereference these
     * fields, so this must be called before any of them.
     */
    static void init(Supplier<ClientUserInfo> userInfoSupplier,
                     Supplier<ClientAppInfo> appInfoSupplier,
                     PacketSender packetSender) {
        sUserInfoSupplier = userInfoSupplier;
        sAppInfoSupplier = appInfoSupplier;
        mPacketSender = packetSender;
    }

    private final String mSubBiz;
    /**
     * Maps each listener to the ids it wants. A set stored here is never changed after being put,
     * because registration stores a fresh copy, so getFilterSignalListeners can read the sets
     * without taking the lock.
     */
    private final Map<KwaiSignalListener, Set<String>> mSignalListeners = new ConcurrentHashMap<>();
    private final Map<NoticeAcceptListener, Set<String>> mNoticeListeners = new ConcurrentHashMap<>();
    /**
     * Plain HashSet touched only under the lock on mSignalListeners; it holds the union of all
     * registered ids and is what isAcceptCmd consults.
     */
    private final Set<String> mSupportSignals = new HashSet<>();
    private LinkStateListener mSyncSessionFinishListener;
    private PacketReceiveListener mClientPacketListener = null;

    // 共用的信令超时时间
    static final int COMMON_TIMEOUT = 10000;
    /**
     * isAcceptCmd decides whether a push belongs to this instance. handlePush hops to the async
     * executor so listeners run off the caller's thread, and it reads the current user id at
     * dispatch time to use as the target.
     */
    private PushHandler mKwaiPushDataListener = new PushHandler() {
        @Override
        public boolean isAcceptCmd(String command) {
            synchronized (mSignalListeners) {
                return mSupportSignals.contains(command);
            }
        }

        @Override
        public void handlePush(final String command, final byte[] data) {
            // 分发到异步线程中处理
            AsyncExecutors.getExecutor().submit(() -> {
                dispatchSignal(sUserInfoSupplier.get().getUserId(), command, data);
            });
        }
    };

    private KwaiSignalDispatcher(String subBiz) {
        mSubBiz = subBiz;
    }

    boolean isAcceptCmd(String command) {
        return mKwaiPushDataListener.isAcceptCmd(command);
    }

    void handlePush(String command, byte[] data) {
        mKwaiPushDataListener.handlePush(command, data);
    }

    /**
     * Timing is logged before delegating. Packets still reach mClientPacketListener when none of
     * them was timed, and they go nowhere when no listener has been set.
     */
    void onReceive(List<PacketData> packetDatas) {
        logAsyncCommandReceive(packetDatas);

        if (mClientPacketListener != null) {
            mClientPacketListener.onReceive(packetDatas);
        }
    }

    private void logAsyncCommandReceive(List<PacketData> packetDatas) {
        if (packetDatas != null) {
            for (PacketData packetData : packetDatas) {
                if (packetData != null && !TextUtils.isEmpty(packetData.getCommand()) && mSendAsyncTimeMap != null) {
                    // Only commands sent through sendAsync(cmd, data, respond) have an entry.
                    // Example: sent at 1000 ms and received at 1350 ms gives a timeCost of 350. An
                    // errorCode of 0 logs the success event; any other code logs the failure event
                    // with the code attached.
                    Long sendTimestamp=mSendAsyncTimeMap.get(packetData.getCommand());
                    if(sendTimestamp!=null){
                        long timeCost=System.currentTimeMillis()-sendTimestamp.longValue();
                        Map<String, Object> extra = LogProvider.getCommonParams();
                        extra.put("timeCost", timeCost);
                        extra.put("command", packetData.getCommand());
                        if(packetData.getErrorCode()==0){
                            com.kwai.middleware.azeroth.Azeroth.get().getLogger().logCustomEvent("pigeon", mSubBiz, LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_SUCCESS.getEventKey(), GsonUtil.toJson(extra));
                        }else {
                            extra.put("errorCode", packetData.getErrorCode());
                            com.kwai.middleware.azeroth.Azeroth.get().getLogger().logCustomEvent("pigeon", mSubBiz, LogConstants.LogEventKey.IMSDK_TCPLINK_MESSAGESEND_FAILED.getEventKey(), GsonUtil.toJson(extra));
                        }
                    }
                }
            }
        }
    }

    private void dispatchSignal(String target, String command, byte[] data) {
        List<KwaiSignalListener> listeners = getFilterSignalListeners(command);
        for (KwaiSignalListener listener : listeners) {
            listener.onSignalReceive(target, command, data);
        }
    }

    /**
     * Builds a snapshot at call time, so a listener registered while a dispatch is running may or
     * may not be included.
     */
    private List<KwaiSignalListener> getFilterSignalListeners(String signalId) {
        List<KwaiSignalListener> result = new ArrayList<>();
        for (Map.Entry<KwaiSignalListener, Set<String>> entry : mSignalListeners.entrySet()) {
            if (entry.getValue().contains(signalId)) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /**
     * signalIds must not be null. If the listener is already registered, the new ids are added to
     * its existing id set and to mSupportSignals.
     */
    public void registerSignalListener(@NonNull KwaiSignalListener signalListener, String... signalIds) {
        if (signalListener == null) {
            return;
        }
        synchronized (mSignalListeners) {
            // If any id is new, the whole array is added. Because the target is a set, ids that
            // were already present are left unchanged.
            for (String signalId : signalIds) {
                if (!mSupportSignals.contains(signalId)) {
                    mSupportSignals.addAll(Arrays.asList(signalIds));
                }
            }
            Set<String> signalSets = mSignalListeners.get(signalListener);
            if (signalSets == null) {
                // If it return null, we should add this listener
                signalSets = new HashSet<>(2);
                signalSets.addAll(Arrays.asList(signalIds));
                mSignalListeners.put(signalListener, signalSets);
            } else {
                // Copies the stored set instead of adding to it, so sets already visible to
                // lock-free readers are never modified.
                Set<String> merged = new HashSet<>(signalSets);
                merged.addAll(Arrays.asList(signalIds));
                mSignalListeners.put(signalListener, merged);
            }
        }
    }

    /**
     * A listener that is not registered (never, or no longer) is ignored.
     * Every id it used that no remaining listener uses is dropped from mSupportSignals.
     */
    public void unRegisterSignalListener(KwaiSignalListener signalListener) {
        // 单个listener可以注册多个signal，这里直接删除整个listener
        synchronized (mSignalListeners) {
            Set<String> signalIds = mSignalListeners.remove(signalListener);
            if (signalIds == null) {
                return;
            }
            // Runs after the removal, so the removed listener's own set does not count. An id
            // shared with another listener stays accepted. Example: with A{x,y} and B{y}, removing
            // A drops x and keeps y.
            for (String signalId : signalIds) {
                boolean signalIsExist = false;
                for (Map.Entry<KwaiSignalListener, Set<String>> entry : mSignalListeners.entrySet()) {
                    Set<String> signalIdSet = entry.getValue();
                    if (signalIdSet.contains(signalId)) {
                        signalIsExist = true;
                    }
                }
                if (!signalIsExist) {
                    if (mSupportSignals.size() > 0) {
                        mSupportSignals.remove(signalId);
                    }
                }
            }
        }
    }

    public LinkStateListener getSyncSessionFinishListener() {
        return mSyncSessionFinishListener;
    }

    public void setSyncSessionFinishListener(LinkStateListener mSyncSessionFinishListener) {
        this.mSyncSessionFinishListener = mSyncSessionFinishListener;
    }

    /**
     * Blocks until the sender returns a result, so it must be called from a background thread.
     */
    @WorkerThread
    public PacketData sendSync(String cmd, byte[] data, int timeout) {
        return mPacketSender.sendSync(build(cmd, data), timeout);
    }

    @WorkerThread
    public PacketData sendSync(String cmd, byte[] data) {
        return sendSync(cmd, data, COMMON_TIMEOUT);
    }

    /**
     * Unlike the boolean overload, this one records no send time, so its replies are never timed
     * in onReceive.
     */
    public void sendAsync(String cmd, byte[] data, SendPacketListener listener) {
        mPacketSender.sendAsync(build(cmd, data), listener);
    }

    public void sendAsync(String cmd, byte[] data, boolean respond){
        mSendAsyncTimeMap.put(cmd,System.currentTimeMillis());
        mPacketSender.sendAsync(build(cmd, data), respond);
    }

    /**
     * The builder only carries the values here; the PacketData is filled directly from its fields.
     */
    private PacketData build(String cmd, byte[] data) {
        PacketDataUtils.PacketDataBuilder packetDataBuilder = new PacketDataUtils.PacketDataBuilder();
        packetDataBuilder.subBiz = BizDispatcher.getNonMainOrNull(mSubBiz);
        packetDataBuilder.command = cmd;
        packetDataBuilder.data = data;
        PacketData packetData = new PacketData();
        packetData.setCommand(packetDataBuilder.command);
        packetData.setData(packetDataBuilder.data);
        packetData.setSubBiz(packetDataBuilder.subBiz);
        return packetData;
    }

    /**
     * Replaces any previous listener. Passing null turns off forwarding in onReceive.
     */
    public void setPushPacketListener(PacketReceiveListener listener) {
        mClientPacketListener = listener;
    }


    /**
     * Transport supplied through init; its two sendAsync forms match the two public sendAsync
     * overloads of the dispatcher.
     */
    interface PacketSender {
        PacketData sendSync(PacketData data, int timeout);

        void sendAsync(PacketData data, SendPacketListener listener);

        void sendAsync(PacketData data, boolean needAck);
    }

}
