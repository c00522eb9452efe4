/*
 * Routes group operations for one sub-biz key to that key's ImManagerInternal. Most operations
 * wrap a request callable in an RxJava Observable that runs it on the IO scheduler, raises a
 * timeout if it has not returned within 10 seconds, and delivers the outcome on the trampoline
 * scheduler to a paired success consumer and error consumer, both built with the caller's listener
 * or callback. Admin, owner, verification and flag changes go through
 * ImManagerInternal.runCallableAsync instead, and member listing, cache sync and sync observers
 * are forwarded to other helpers. Each instance holds only its sub-biz key, fixed at construction
 * and used by every call.
 */
package com.kwai.imsdk.group;

import android.support.annotation.NonNull;
import android.support.annotation.Size;

import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.CompletionListener;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.GroupDetail;
import com.kwai.imsdk.internal.data.GroupInfo;
import com.kwai.imsdk.internal.data.GroupMember;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.internal.AddAdminsCallable;
import com.kwai.imsdk.internal.AddMemberCallable;
import com.kwai.imsdk.internal.AddMemberErrorConsumer;
import com.kwai.imsdk.internal.AddMemberSuccessConsumer;
import com.kwai.imsdk.internal.InviteToGroupCallable;
import com.kwai.imsdk.internal.InviteToGroupErrorConsumer;
import com.kwai.imsdk.internal.InviteToGroupResultConsumer;
import com.kwai.imsdk.internal.ClearCacheRunnable;
import com.kwai.imsdk.internal.ClearCachedChannelConsumer;
import com.kwai.imsdk.internal.ClearCachedChannelErrorConsumer;
import com.kwai.imsdk.internal.CreateGroupCallable;
import com.kwai.imsdk.internal.QuitGroupCallable;
import com.kwai.imsdk.internal.GroupCreateErrorConsumer;
import com.kwai.imsdk.internal.GroupCreateResultMapper;
import com.kwai.imsdk.internal.GroupCreateSuccessConsumer;
import com.kwai.imsdk.internal.GroupDetailCallable;
import com.kwai.imsdk.internal.GroupInfoErrorConsumer;
import com.kwai.imsdk.internal.GroupInfoListCallable;
import com.kwai.imsdk.internal.GroupInfoListErrorConsumer;
import com.kwai.imsdk.internal.GroupInfoListSuccessConsumer;
import com.kwai.imsdk.internal.GroupInfoResultConsumer;
import com.kwai.imsdk.internal.GroupInfoSyncMapper;
import com.kwai.imsdk.internal.QuitGroupSuccessConsumer;
import com.kwai.imsdk.internal.QuitGroupErrorConsumer;
import com.kwai.imsdk.internal.QuitGroupResultMapper;
import com.kwai.imsdk.internal.QueryByPairCallable;
import com.kwai.imsdk.internal.DeleteGroupCallable;
import com.kwai.imsdk.internal.RemoveAdminsCallable;
import com.kwai.imsdk.internal.SetGroupNicknameCallable;
import com.kwai.imsdk.internal.SetGroupNicknameErrorConsumer;
import com.kwai.imsdk.internal.SetGroupNicknameSuccessConsumer;
import com.kwai.imsdk.internal.RemoveMembersCallable;
import com.kwai.imsdk.internal.RemoveMembersErrorConsumer;
import com.kwai.imsdk.internal.RemoveMembersResultConsumer;
import com.kwai.imsdk.internal.SetGroupMemberVerifyCallable;
import com.kwai.imsdk.internal.SetGroupOwnerCallable;
import com.kwai.imsdk.internal.SetGroupStatusCallable;
import com.kwai.imsdk.internal.SetGroupStatusErrorConsumer;
import com.kwai.imsdk.internal.SetGroupStatusSuccessConsumer;
import com.kwai.imsdk.internal.SetMemberMuteCallable;
import com.kwai.imsdk.internal.SetMemberMuteErrorConsumer;
import com.kwai.imsdk.internal.SetMemberMuteSuccessConsumer;
import com.kwai.imsdk.internal.SetGroupFlagCallable;
import com.kwai.imsdk.internal.AcknowledgeJoinRequestCallable;
import com.kwai.imsdk.internal.AcknowledgeJoinRequestErrorConsumer;
import com.kwai.imsdk.internal.AcknowledgeJoinRequestSuccessConsumer;
import com.kwai.imsdk.internal.UpdateGroupNameCallable;
import com.kwai.imsdk.internal.UpdateGroupNameErrorConsumer;
import com.kwai.imsdk.internal.UpdateGroupNameSuccessConsumer;
import com.kwai.imsdk.internal.UpdateGroupNoticeCallable;
import com.kwai.imsdk.internal.UpdateGroupNoticeErrorConsumer;
import com.kwai.imsdk.internal.UpdateGroupNoticeSuccessConsumer;
import com.kwai.imsdk.internal.UserInfoErrorConsumer;
import com.kwai.imsdk.internal.UserInfoResultConsumer;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GroupManager {
    /**
     * Supplies GroupManager instances by sub-biz key: whenever the dispatcher needs a new one,
     * create wraps the requested key in a fresh manager.
     */
    private static final BizDispatcher<GroupManager> mDispatcher = new BizDispatcher<GroupManager>() {
        @Override
        protected GroupManager create(String subBiz) {
            return new GroupManager(subBiz);
        }
    };


    /**
     * Passed to ImManagerInternal.getInstance and MessageSDKClient on every call, so all work from
     * one manager goes to the same sub-biz; set once by the constructor.
     */
    private final String mSubBiz;

    /**
     * Private, so code outside this class reaches instances only through the dispatcher-backed
     * accessors.
     */
    private GroupManager(String subBiz) {
        mSubBiz = subBiz;
    }

    /**
     * Asks the dispatcher for the null key; getInstance below makes the same call, so the two
     * accessors are interchangeable.
     */
    private static GroupManager get() {
        return mDispatcher.get(null);
    }

    private static GroupManager getInstance() {
        return mDispatcher.get(null);
    }

    private void createGroup(@Size(min = 2) List<String> memberList, final ResultCallback<KwaiGroupCreateResponse> callback) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        CreateGroupCallable packet = new CreateGroupCallable(managerInternal, memberList);
        // fromCallable defers the request until subscribe, and subscribeOn moves it onto the IO
        // scheduler, so the caller's thread returns at once. The 10000 ms timeout counts from
        // subscription: if the callable is still running at 10 s, the error consumer gets a
        // TimeoutException, and a value returned at, say, 12 s never reaches the success consumer.
        // A null return also becomes an error, since RxJava 2 rejects null items. The flatMap sits
        // after timeout, so the mapper's own time is not bounded by it.
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .flatMap(new GroupCreateResultMapper(managerInternal))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new GroupCreateSuccessConsumer(managerInternal, callback), new GroupCreateErrorConsumer(managerInternal, callback));
    }

    /**
     * Deletes groupId. ClearCachedChannelConsumer is also given groupId, so the success path knows
     * which group to act on; failures and timeouts go to ClearCachedChannelErrorConsumer with the
     * same listener.
     */
    private void deleteGroup(@NonNull String groupId, CompletionListener listener) {
        ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        DeleteGroupCallable packet = new DeleteGroupCallable(managerInternal, groupId);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new ClearCachedChannelConsumer(managerInternal, listener, groupId), new ClearCachedChannelErrorConsumer(managerInternal, listener));
    }

    /**
     * Same chain shape as deleteGroup without a mapper step. The listener goes to both consumers;
     * which one runs depends on whether the callable returns a value within the timeout.
     */
    private void updateGroupName(@NonNull String groupId, @NonNull String name, final CompletionListener listener) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        UpdateGroupNameCallable packet = new UpdateGroupNameCallable(imManagerInternal, groupId, name);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new UpdateGroupNameSuccessConsumer(imManagerInternal, listener), new UpdateGroupNameErrorConsumer(imManagerInternal, listener));
    }

    /**
     * Mirrors updateGroupName with the notice text; nothing here checks the notice before it
     * reaches UpdateGroupNoticeCallable.
     */
    private void updateGroupNotice(@NonNull String groupId, @NonNull String notice, final CompletionListener listener) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        UpdateGroupNoticeCallable packet = new UpdateGroupNoticeCallable(imManagerInternal, groupId, notice);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new UpdateGroupNoticeSuccessConsumer(imManagerInternal, listener), new UpdateGroupNoticeErrorConsumer(imManagerInternal, listener));
    }

    /**
     * status is forwarded unchecked; no range is enforced here.
     */
    private void setGroupStatus(@NonNull String groupId, int status, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetGroupStatusCallable packet = new SetGroupStatusCallable(imManagerInternal, groupId, status);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SetGroupStatusSuccessConsumer(imManagerInternal, listener), new SetGroupStatusErrorConsumer(imManagerInternal, listener));
    }

    /**
     * Asks to add memberId to groupId, passing source and description to AddMemberCallable
     * unchanged. The callback is a raw ResultCallback, so its value type is whatever
     * AddMemberSuccessConsumer passes on.
     */
    private void addMember(@NonNull final String groupId, final String memberId, final int source, final String description, final ResultCallback callback) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        AddMemberCallable packet = new AddMemberCallable(imManagerInternal, groupId, memberId, source, description);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new AddMemberSuccessConsumer(imManagerInternal, callback), new AddMemberErrorConsumer(imManagerInternal, callback));
    }

    /**
     * Sets the group nickname; the value goes to KwaiMessageManager.setGroupNickname unchecked.
     */
    private void setGroupNickname(@NonNull String groupId, @NonNull String nickname, CompletionListener listener) {
        // The listener goes to both consumers; a call still running at 10 s ends in
        // SetGroupNicknameErrorConsumer like any other failure.
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetGroupNicknameCallable packet = new SetGroupNicknameCallable(imManagerInternal, groupId, nickname);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SetGroupNicknameSuccessConsumer(imManagerInternal, listener), new SetGroupNicknameErrorConsumer(imManagerInternal, listener));
    }

    /**
     * Takes no member id; only groupId and the state reach SetMemberMuteCallable.
     */
    private void setMemberMute(@NonNull String groupId, @NonNull int state, CompletionListener listener) {
        // Completion or failure, including the 10 s timeout, reaches the listener only through the
        // two SetMemberMute consumers.
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetMemberMuteCallable packet = new SetMemberMuteCallable(imManagerInternal, groupId, state);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new SetMemberMuteSuccessConsumer(imManagerInternal, listener), new SetMemberMuteErrorConsumer(imManagerInternal, listener));
    }

    private void inviteToGroup(@NonNull String groupId, @Size(min = 1) List<String> users, String notify, final ResultCallback<Integer> callback) {
        final ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        InviteToGroupCallable packet = new InviteToGroupCallable(managerInternal, groupId, users, notify);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new InviteToGroupResultConsumer(managerInternal, callback), new InviteToGroupErrorConsumer(managerInternal, callback));
    }

    /**
     * Builds AcknowledgeJoinRequestCallable from groupId, timestamp and offlinePush, all forwarded
     * unchanged, and subscribes it once with the listener on both consumers.
     */
    private void acknowledgeJoinRequest(@NonNull final String groupId, @NonNull final long timestamp, final int offlinePush, final CompletionListener listener) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        final AcknowledgeJoinRequestCallable packet = new AcknowledgeJoinRequestCallable(imManagerInternal, groupId, timestamp, offlinePush);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new AcknowledgeJoinRequestSuccessConsumer(imManagerInternal, listener), new AcknowledgeJoinRequestErrorConsumer(imManagerInternal, listener));
    }

    /**
     * Removes members from groupId. RemoveMembersResultConsumer is also given groupId and the
     * members list, so the success path knows which ids were removed; an empty list is not
     * rejected here.
     */
    private void removeMembers(@NonNull String groupId, @Size(min = 1) List<String> members, final CompletionListener listener) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        RemoveMembersCallable packet = new RemoveMembersCallable(imManagerInternal, groupId, members);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new RemoveMembersResultConsumer(imManagerInternal, listener, groupId, members), new RemoveMembersErrorConsumer(imManagerInternal, listener));
    }

    /**
     * The timeout covers only QuitGroupCallable. QuitGroupResultMapper runs after it with
     * no limit from this chain.
     */
    private void quitGroup(@NonNull String groupId, final CompletionListener listener) {
        // QuitGroupResultMapper also gets groupId, so the step after the request knows which group
        // was left, and QuitGroupSuccessConsumer receives whatever the mapper emits.
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        QuitGroupCallable packet = new QuitGroupCallable(imManagerInternal, groupId);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .flatMap(new QuitGroupResultMapper(imManagerInternal, groupId))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new QuitGroupSuccessConsumer(imManagerInternal, listener), new QuitGroupErrorConsumer(imManagerInternal, listener));
    }

    /**
     * Fire-and-forget: ClearCacheRunnable for groupId is submitted to AsyncExecutors and the
     * method returns at once, with no listener, so the caller cannot tell when the work finishes
     * or whether it failed.
     */
    private void syncGroup(@NonNull String groupId) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        AsyncExecutors.submit(new ClearCacheRunnable(imManagerInternal, groupId));
    }

    /**
     * Delegates straight to fetchGroupMemberList with the caller's callback; no timeout or
     * scheduler is set in this class for this call.
     */
    private void getMemberList(@NonNull final String groupId, final ResultCallback<List<GroupMember>> callback) {
        ImManagerInternal managerInternal = ImManagerInternal.getInstance(mSubBiz);
        managerInternal.fetchGroupMemberList(groupId, callback);
    }

    /**
     * Looks up one member by the groupId and memberId pair. UserInfoResultConsumer also receives
     * groupId; if the callable returns null, RxJava turns that into an error for
     * UserInfoErrorConsumer.
     */
    private void getMember(@NonNull final String groupId, @NonNull String memberId, final ResultCallback<GroupMember> callback) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        QueryByPairCallable packet = new QueryByPairCallable(imManagerInternal, groupId, memberId);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new UserInfoResultConsumer(imManagerInternal, callback, groupId), new UserInfoErrorConsumer(imManagerInternal, callback));
    }

    /**
     * Loads the group list, then flatMaps it through GroupInfoSyncMapper. The timeout sits before
     * flatMap, so only the list request is limited to 10 s, not the sync step.
     */
    private void getGroupList(final ResultCallback<List<GroupInfo>> callback) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        GroupInfoListCallable packet = new GroupInfoListCallable(imManagerInternal);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .flatMap(new GroupInfoSyncMapper(imManagerInternal))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new GroupInfoListSuccessConsumer(imManagerInternal, callback), new GroupInfoListErrorConsumer(imManagerInternal, callback));
    }

    private void getGroupInfos(@Size(min = 1) List<String> groupIds, final ResultCallback<List<GroupDetail>> callback) {
        final ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        GroupDetailCallable packet = new GroupDetailCallable(imManagerInternal, groupIds);
        Observable.fromCallable(packet)
                .timeout(10000, TimeUnit.MILLISECONDS)
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
                .subscribe(new GroupInfoResultConsumer(imManagerInternal, callback), new GroupInfoErrorConsumer(imManagerInternal, callback));
    }

    /**
     * Unlike the Rx-based methods, this hands the callable and listener to runCallableAsync, so
     * threading, timeout and how the listener is called are up to ImManagerInternal rather than
     * this class.
     */
    private void addAdmins(@NonNull String groupId, @Size(min = 1) List<String> adminIds, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        AddAdminsCallable packet = new AddAdminsCallable(imManagerInternal, groupId, adminIds);
        imManagerInternal.runCallableAsync(packet, listener);
    }

    /**
     * Same path as addAdmins; adminIds has no size hint here and is passed on as given.
     */
    private void removeAdmins(@NonNull String groupId, List<String> adminIds, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        RemoveAdminsCallable packet = new RemoveAdminsCallable(imManagerInternal, groupId, adminIds);
        imManagerInternal.runCallableAsync(packet, listener);
    }

    /**
     * Passes targetUid to SetGroupOwnerCallable through the runCallableAsync path; targetUid is
     * not checked for null or emptiness here.
     */
    private void setGroupOwner(@NonNull String groupId, String targetUid, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetGroupOwnerCallable packet = new SetGroupOwnerCallable(imManagerInternal, groupId, targetUid);
        imManagerInternal.runCallableAsync(packet, listener);
    }

    /**
     * verify is forwarded as a boolean to SetGroupMemberVerifyCallable, and the listener goes to
     * runCallableAsync along with it.
     */
    private void setGroupMemberVerify(@NonNull String groupId, boolean verify, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetGroupMemberVerifyCallable packet = new SetGroupMemberVerifyCallable(imManagerInternal, groupId, verify);
        imManagerInternal.runCallableAsync(packet, listener);
    }

    /**
     * Same runCallableAsync path, with flag passed to SetGroupFlagCallable unchanged.
     */
    private void setGroupFlag(@NonNull String groupId, boolean flag, CompletionListener listener) {
        ImManagerInternal imManagerInternal = ImManagerInternal.getInstance(mSubBiz);
        SetGroupFlagCallable packet = new SetGroupFlagCallable(imManagerInternal, groupId, flag);
        imManagerInternal.runCallableAsync(packet, listener);
    }

    /**
     * Registers listener with MessageSDKClient under this manager's sub-biz key; removeListener
     * uses the same key, so a listener added through one manager is removed through a manager
     * built for the same key.
     */
    private void addListener(com.kwai.imsdk.internal.conversation.ConversationCallback listener) {
        MessageSDKClient.addSyncObserver(mSubBiz, listener);
    }

    private void removeListener(com.kwai.imsdk.internal.conversation.ConversationCallback listener) {
        MessageSDKClient.removeSyncObserver(mSubBiz, listener);
    }
}
