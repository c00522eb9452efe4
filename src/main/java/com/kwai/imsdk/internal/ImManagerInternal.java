package com.kwai.imsdk.internal;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.KwaiIMConfig;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.Targetable;
import com.kwai.imsdk.internal.client.GroupClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.msg.BaseMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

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

    public final String mSubBiz;
    public KwaiIMConfig config;
    /** The chat manager of the conversation on screen (set by the facade), or null. */
    public KwaiChatManager currentChatManager;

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

    public List<String> buildUploadParams(KsUri uri) {
        return buildRetryParams(uri);
    }

    public List<String> buildUrlParams(KsUri uri) {
        return buildRetryParams(uri);
    }

    public List<String> getUrlsByKsUri(KsUri uri) {
        return buildRetryParams(uri);
    }

    public List<String> getUrlsByUri(KsUri uri) {
        return buildRetryParams(uri);
    }

    /** Messages the chat manager of the target holds in memory; empty when it is not open. */
    public List<BaseMessage> getCachedMessages(Targetable target) {
        KwaiChatManager manager = currentChatManager;
        if (manager == null || manager.getTargetType() != target.getTargetType()
                || !android.text.TextUtils.equals(manager.getTargetId(), target.getTarget())) {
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
        }).subscribeOn(com.kwai.imsdk.internal.util.ThreadPools.IO_SCHEDULER)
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

    // imanon:
    /**
     * Runs a request on the IO scheduler with a 10 s timeout; the outcome comes back on the main
     * thread, where a reply with a non-zero code ends as a logged FailureException carrying that
     * code. The listener is told nothing (it has no methods).
     */
    public void runCallableAsync(Callable<?> callable, com.kwai.imsdk.CompletionListener listener) {
        Observable.<Object>fromCallable(callable)
                .timeout(10000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .flatMap(ImManagerInternal::checkResult)
                .subscribeOn(com.kwai.imsdk.internal.util.ThreadPools.IO_SCHEDULER)
                .observeOn(com.kwai.imsdk.internal.util.ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
                        new com.kwai.imsdk.internal.util.ThrowableConsumer());
    }

    /**
     * As runCallableAsync, for a request whose reply carries a list: the list goes to onSuccess, a
     * failed reply's code and message (or -1 for any other error) to onError.
     */
    public void runListCallableAsync(Callable<?> callable, final ResultCallback callback) {
        Observable.<Object>fromCallable(callable)
                .timeout(10000, java.util.concurrent.TimeUnit.MILLISECONDS)
                .flatMap(ImManagerInternal::checkResult)
                .map(reply -> {
                    Object value = reply instanceof Result2 ? ((Result2) reply).getValue() : reply;
                    return value == null ? Collections.emptyList() : value;
                })
                .subscribeOn(com.kwai.imsdk.internal.util.ThreadPools.IO_SCHEDULER)
                .observeOn(com.kwai.imsdk.internal.util.ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(value -> {
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                }, error -> {
                    com.kwai.chat.components.mylogger.MyLog.e(error);
                    if (callback != null) {
                        if (error instanceof com.kwai.imsdk.internal.data.FailureException) {
                            callback.onError(((com.kwai.imsdk.internal.data.FailureException) error).getResultCode(),
                                    ((com.kwai.imsdk.internal.data.FailureException) error).getErrorMsg());
                        } else {
                            callback.onError(-1, error.getMessage());
                        }
                    }
                });
    }

    private static Observable<Object> checkResult(Object reply) {
        if (reply instanceof Result2 && ((Result2) reply).getResultCode() != 0) {
            return Observable.error(new com.kwai.imsdk.internal.data.FailureException(((Result2) reply).getResultCode(), ((Result2) reply).getErrorMsg()));
        }
        return Observable.just(reply);
    }

    /**
     * The uploaded resources of the file messages in the list, each uri mapped to itself, as the
     * forward request sends them; other messages and messages not uploaded yet are skipped.
     */
    public static java.util.Map<String, String> toResourceMap(List messages) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        for (Object message : messages) {
            if (message instanceof LocalFileMessage) {
                String uri = ((LocalFileMessage) message).getRemotePath();
                if (!android.text.TextUtils.isEmpty(uri)) {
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
    public static boolean checkMessageValid(BaseMessage message, com.kwai.imsdk.MessageStatusListener listener) {
        if (message == null) {
            listener.onFail(null, com.kwai.imsdk.IMConstants.ERROR_CODE_109, com.kwai.imsdk.IMConstants.ERROR_SEND_NULL_MESSAGE);
            return false;
        }
        if (android.text.TextUtils.isEmpty(message.getTarget())) {
            listener.onFail(message, com.kwai.imsdk.IMConstants.ERROR_CODE_116, com.kwai.imsdk.IMConstants.ERROR_SEND_NO_TARGET);
            return false;
        }
        int targetType = message.getTargetType();
        if (targetType != com.kwai.imsdk.IMConstants.ChatScope.SINGLE && targetType != com.kwai.imsdk.IMConstants.ChatScope.GROUP
                && targetType != com.kwai.imsdk.IMConstants.ChatScope.CHANNEL && targetType != com.kwai.imsdk.IMConstants.ChatScope.ROOM) {
            listener.onFail(message, com.kwai.imsdk.IMConstants.ERROR_CODE_116, com.kwai.imsdk.IMConstants.ERROR_SEND_ILLEGAL_TARGET_TYPE + targetType);
            return false;
        }
        return true;
    }
}
