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
}
