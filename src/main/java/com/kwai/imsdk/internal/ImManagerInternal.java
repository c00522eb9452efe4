package com.kwai.imsdk.internal;

import android.text.TextUtils;
import android.util.Pair;

import com.kuaishou.group.proto.GroupProtocol;
import com.kuaishou.stats.proto.StatsProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ClientHelper;
import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.IMConstants;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.LifecycleListener;
import com.kwai.imsdk.LoginCallback;
import com.kwai.imsdk.MessageBatchListener;
import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.Targetable;
import com.kwai.imsdk.TickListener;
import com.kwai.imsdk.internal.client.ChangeListener;
import com.kwai.imsdk.internal.client.ConnectionListener;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.StatusListener;
import com.kwai.imsdk.internal.conversation.ConversationCallback;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ResponseHandler;
import com.kwai.imsdk.internal.data.FailureException;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.MessageSendLogger;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.internal.util.ThrowableConsumer;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * The IM SDK's per-sub-business state behind the public facades: the login of the current user
 * (static, shared by all sub-businesses), the app's config, the resource URL resolver, and the
 * open chat managers. Written from its callers in the tree (messages, engine, resource API).
 */
public final class ImManagerInternal {
    private static final BizDispatcher<ImManagerInternal> sDispatcher = new BizDispatcher<ImManagerInternal>() {
        @Override
        protected ImManagerInternal create(String subBiz) {
            return new ImManagerInternal(subBiz);
        }
    };

    public static String currentUid = "";
    public static String currentSid = "";
    public static String mToken = "";
    public static ResourceConfigManager appInfoProvider;
    /** The app's callback of the latest login (shared by all sub-businesses). */
    public static LoginCallback loginCallback;
    /** Turns stored messages into message objects (ChatDispatcher and the message listeners use it). */
    public static final MessageConverter messageConverter = new MessageFactory();

    public final String mSubBiz;
    public KwaiIMConfig config;
    /** The chat manager of the conversation on screen (set by the facade), or null. */
    public KwaiChatManager currentChatManager;
    /** Open chat managers, keyed by target type followed by target id ("0" + "123" gives "0123"). */
    public final Map<String, KwaiChatManager> chatManagerCache = new ConcurrentHashMap<>();
    /** The app's message listeners of this sub-business; pushListener hands them every message change. */
    public final List<MessageBatchListener> messageListeners = new CopyOnWriteArrayList<>();
    public final List<ConnectionListener> conversationListeners = new CopyOnWriteArrayList<>();
    public final List<TickListener> groupEventListeners = new CopyOnWriteArrayList<>();
    /** The app's filter slot (IMManager.setFilter). */
    public ClientHelper eventCallback;

    /**
     * Message changes of this sub-business (inserted 1, updated 2, deleted 3): they reach the chat
     * manager on screen and every message listener as message objects.
     */
    public final ChangeListener pushListener = (type, entityList) -> {
        if (entityList == null || entityList.isEmpty()) {
            return;
        }
        final List<BaseMessage> messages = new ArrayList<>(entityList.size());
        for (MessageEntity entity : entityList) {
            BaseMessage message = messageConverter.toMessage(entity);
            if (message != null) {
                messages.add(message);
            }
        }
        final KwaiChatManager chatManager = currentChatManager;
        if (chatManager != null) {
            chatManager.onMessages(type, messages);
        }
        for (MessageBatchListener listener : messageListeners) {
            listener.onMessages(type, messages);
        }
    };

    /** Group data changes; the app's listeners of them (groupEventListeners) take no calls. */
    public final ConversationCallback syncListener = new SyncListener();
    /** Conversation status and receipt events; the app's listeners of them take no calls. */
    public final StatusListener clientListener = new ClientListener();
    /** Signal responses; the app's filter (eventCallback) takes no calls. */
    public final ResponseHandler signalListener = new SignalListener();

    private static final class SyncListener implements ConversationCallback {
        @Override
        public void onDataChanged() {
        }

        @Override
        public void onDataCleared() {
        }
    }

    private static final class ClientListener implements StatusListener {
        @Override
        public void onStatusChanged(String errMsg, int errorCode) {
        }

        @Override
        public void onMessages(List<MessageReceipt> receipts) {
        }
    }

    private static final class SignalListener implements ResponseHandler {
        @Override
        public void handleResponse(StatsProto.Item item, StatsProto.Event event) {
        }

        @Override
        public void onNamesUpdated(String[] names) {
        }
    }

    private ImManagerInternal(String subBiz) {
        mSubBiz = subBiz;
    }

    public static ImManagerInternal getInstance(String subBiz) {
        return sDispatcher.get(subBiz);
    }

    public static ImManagerInternal getDefaultInstance() {
        return getInstance(null);
    }

    public KwaiIMConfig getConfig() {
        return config;
    }

    public boolean isTestEnv() {
        return KwaiSignalManager.getInstance().getClientUserInfo().iStaging();
    }

    public static String getAppId() {
        return String.valueOf(KwaiSignalManager.getInstance().getClientAppInfo().getAppId());
    }

    public static String getSid() {
        return currentSid;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeviceId() {
        return KwaiSignalManager.getInstance().getClientAppInfo().getDeviceId();
    }

    public String getCurrentUid() {
        return currentUid;
    }

    /** The shown name of a message type, from the app's string resources. */
    public static String resolveMessageName(BaseMessage message) {
        return appInfoProvider == null ? "" : appInfoProvider.getLocalizedName(message);
    }

    public static List<String> buildRetryParams(KsUri uri) {
        return appInfoProvider == null ? Collections.<String>emptyList() : appInfoProvider.getAllUrls(uri);
    }

    /** Messages the chat manager of the target holds in memory; empty when it is not open. */
    public List<BaseMessage> getCachedMessages(Targetable target) {
        KwaiChatManager manager = chatManagerCache.get(target.getTargetType() + target.getTarget());
        if (manager == null || manager.getTargetType() != target.getTargetType()
                || !TextUtils.equals(manager.getTargetId(), target.getTarget())) {
            return Collections.emptyList();
        }
        return manager.getMessages();
    }

    /** Fetches the members of a group and hands them to the callback (on the IO scheduler). */
    public void fetchGroupMemberList(final String groupId, final ResultCallback callback) {
        Observable.fromCallable(new Callable<Result2<GroupProtocol.MembersResponse>>() {
            @Override
            public Result2<GroupProtocol.MembersResponse> call() {
                return GroupClient.forSubBiz(mSubBiz).getGroupBrief(groupId);
            }
        }).subscribeOn(ThreadPools.IO_SCHEDULER)
                .subscribe(new Consumer<Result2<GroupProtocol.MembersResponse>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void accept(Result2<GroupProtocol.MembersResponse> result) {
                        if (callback == null) {
                            return;
                        }
                        if (result.getResultCode() == 0 && result.getValue() != null) {
                            callback.onSuccess(result.getValue());
                        } else {
                            callback.onError(result.getResultCode(), result.getErrorMsg());
                        }
                    }
                }, new ErrorCallbackConsumer(callback));
    }

    /** True when the message has the given seq. */
    public static boolean matchesSeq(long seq, BaseMessage message) {
        return message != null && message.getSeq() == seq;
    }

    /**
     * Makes the chat manager of the target the one on screen, opening it on first use (the
     * current user's, in this sub-business).
     */
    public void ensureChatManager(int targetType, String target) {
        final String key = targetType + target;
        KwaiChatManager chatManager = chatManagerCache.get(key);
        if (chatManager == null) {
            chatManager = new KwaiChatManager(currentUid, mSubBiz, targetType, target);
            chatManagerCache.put(key, chatManager);
        }
        currentChatManager = chatManager;
    }

    /** Sends the message through the chat manager of its conversation. */
    public void sendMessage(BaseMessage message, MessageStatusListener listener) {
        ensureChatManager(message.getTargetType(), message.getTarget());
        currentChatManager.sendMessage(message, listener);
    }

    /** The conversations of the category the dispatcher holds in memory (a copy; empty when none). */
    public List<TargetEntry> getSessionList(int categoryId) throws Exception {
        final List<TargetEntry> sessions = ChatDispatcher.forSubBiz(mSubBiz).getMessages(categoryId);
        return sessions == null ? new ArrayList<TargetEntry>() : new ArrayList<>(sessions);
    }

    /**
     * Copies of the messages ready to send to the target. In mode 0 (each sent on its own) a copy
     * is addressed to the target; in mode 1 (one forward message) it keeps its own. A file
     * message takes the resource uri that forwarded maps its remote uri to, when there is one.
     */
    public List<BaseMessage> prepareMessages(Targetable target, List<BaseMessage> messages,
            Map<String, String> forwarded, int mode) {
        final List<BaseMessage> prepared = new ArrayList<>(messages.size());
        for (BaseMessage message : messages) {
            final BaseMessage copy = message.clone();
            if (mode == 0) {
                copy.setTargetType(target.getTargetType());
                copy.setTargetId(target.getTarget());
            }
            if (forwarded != null && copy instanceof LocalFileMessage) {
                final String uri = forwarded.get(((LocalFileMessage) copy).getRemotePath());
                if (uri != null) {
                    ((LocalFileMessage) copy).setRemotePath(uri);
                }
            }
            prepared.add(copy);
        }
        return prepared;
    }

    /**
     * A page of the target's messages from seq on (older ones when header is true): whether more
     * remain, and the messages. msgType -1 takes every type through the chat manager; another
     * type reads only stored messages of that type.
     */
    public Pair<Boolean, List<BaseMessage>> loadMessages(Targetable target, long seq, int count,
            boolean header, int msgType) throws Exception {
        ensureChatManager(target.getTargetType(), target.getTarget());
        if (msgType == -1) {
            return currentChatManager.loadMessages(seq, count, header);
        }
        final MessageClient client = MessageClient.getInstance(mSubBiz);
        final List<MessageEntity> entities = header
                ? client.getLocalMessagesDesc(target.getTarget(), target.getTargetType(), msgType,
                        seq >= 0 ? seq - 1 : Long.MAX_VALUE, count)
                : client.getLocalMessagesAsc(target.getTarget(), target.getTargetType(), msgType,
                        seq >= 0 ? seq + 1 : 0, count);
        final List<BaseMessage> messages = new ArrayList<>();
        if (entities != null) {
            for (MessageEntity entity : entities) {
                BaseMessage message = messageConverter.toMessage(entity);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        return new Pair<>(entities != null && entities.size() >= count, messages);
    }

    /**
     * Deletes the stored messages of the conversation (notify: announce the deletion) and drops
     * its chat manager.
     */
    public void clearMessages(int targetType, String target, boolean notify) {
        try {
            MessageBiz.getInstance(mSubBiz).deleteMessages(target, targetType, notify);
        } catch (Exception e) {
            MyLog.e(e);
        }
        final KwaiChatManager chatManager = chatManagerCache.remove(targetType + target);
        if (chatManager != null && chatManager == currentChatManager) {
            currentChatManager = null;
        }
    }

    /** The server's details of the given groups (handed on to SendResultConsumer). */
    public static final class GroupDetailCallable implements Callable<Result2<GroupProtocol.SyncItemList>> {
        private final ImManagerInternal manager;
        private final List<String> groupIds;

        public GroupDetailCallable(ImManagerInternal manager, List<String> groupIds) {
            this.manager = manager;
            this.groupIds = groupIds;
        }

        @Override
        public Result2<GroupProtocol.SyncItemList> call() {
            return GroupClient.forSubBiz(manager.mSubBiz).getGroupInfos(groupIds);
        }
    }

    /** Re-login attempts since the link was last usable (RetryCounterRunnable caps them at 4). */
    public final AtomicInteger requestCounter = new AtomicInteger();

    /**
     * A link or login event for the re-login counter, on the IO scheduler: 2 counts a retry (the
     * link asks for a service token or finds it invalid), 0 resets the counter (sending is
     * available again); other values change nothing.
     */
    public void handleServiceTokenEvent(int action) {
        ThreadPools.IO_SCHEDULER.scheduleDirect(new RetryCounterRunnable(this, action));
    }

    /**
     * Sends the messages to the target in one batch: stored and announced together, then each
     * sent on its own, through the target's chat manager. The lifecycle listener has no methods,
     * so each message's outcome is only logged.
     */
    public void combineMessages(TargetEntry target, List<BaseMessage> messages,
            LifecycleListener listener) {
        ensureChatManager(target.getTargetType(), target.getTarget());
        ThreadPools.IO_SCHEDULER.scheduleDirect(
                new BatchSendRunnable(currentChatManager, messages, new MessageSendLogger()));
    }

    /**
     * Runs a request on the IO scheduler with a 10 s timeout; the outcome comes back on the main
     * thread, where a failure (a reply with a non-zero code becomes a FailureException carrying
     * it) ends in a ThrowableConsumer. The listener is told nothing.
     */
    public void runCallableAsync(Callable<?> callable, CompletionListener listener) {
        Observable.<Object>fromCallable(callable)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .flatMap(ImManagerInternal::checkResult)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(reply -> { },
                        new ThrowableConsumer());
    }

    /**
     * As runCallableAsync, for a request whose reply carries a list: the list goes to onSuccess, a
     * failed reply's code and message (or -1 for any other error) to onError.
     */
    public void runListCallableAsync(Callable<?> callable, final ResultCallback callback) {
        Observable.<Object>fromCallable(callable)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .flatMap(ImManagerInternal::checkResult)
                .map(reply -> {
                    Object value = reply instanceof Result2 ? ((Result2) reply).getValue() : reply;
                    return value == null ? Collections.emptyList() : value;
                })
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(value -> {
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                }, error -> {
                    MyLog.e(error);
                    if (callback != null) {
                        if (error instanceof FailureException) {
                            callback.onError(((FailureException) error).getResultCode(),
                                    ((FailureException) error).getErrorMsg());
                        } else {
                            callback.onError(-1, error.getMessage());
                        }
                    }
                });
    }

    private static Observable<Object> checkResult(Object reply) {
        if (reply instanceof Result2 && ((Result2) reply).getResultCode() != 0) {
            return Observable.error(new FailureException(((Result2) reply).getResultCode(), ((Result2) reply).getErrorMsg()));
        }
        return Observable.just(reply);
    }

    /**
     * The uploaded resources of the file messages in the list, each uri mapped to itself, as the
     * forward request sends them; other messages and messages not uploaded yet are skipped.
     */
    public static Map<String, String> toResourceMap(List messages) {
        Map<String, String> map = new HashMap<>();
        for (Object message : messages) {
            if (message instanceof LocalFileMessage) {
                String uri = ((LocalFileMessage) message).getRemotePath();
                if (!TextUtils.isEmpty(uri)) {
                    map.put(uri, uri);
                }
            }
        }
        return map;
    }

    /**
     * Whether the message may be sent: it must exist, name a target and use a known chat scope
     * (single 0, group 4, channel 5, room 6). A rejected message is reported to the listener.
     */
    public static boolean checkMessageValid(BaseMessage message, MessageStatusListener listener) {
        if (message == null) {
            listener.onFail(null, IMConstants.ERROR_CODE_109, IMConstants.ERROR_SEND_NULL_MESSAGE);
            return false;
        }
        if (TextUtils.isEmpty(message.getTarget())) {
            listener.onFail(message, IMConstants.ERROR_CODE_116, IMConstants.ERROR_SEND_NO_TARGET);
            return false;
        }
        if (!IMConstants.isValidTargetType(message.getTargetType())) {
            listener.onFail(message, IMConstants.ERROR_CODE_116, IMConstants.ERROR_SEND_ILLEGAL_TARGET_TYPE + message.getTargetType());
            return false;
        }
        return true;
    }
}
