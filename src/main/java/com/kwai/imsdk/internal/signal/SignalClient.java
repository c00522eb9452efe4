/*
 * Receives events posted on the default EventBus for one sub-business and passes them on to the
 * listeners registered on this instance, and also exposes static link-state calls on the signal
 * manager. Instances come from a BizDispatcher keyed by sub-business, and getDefaultInstance uses
 * the null key. An instance must call registerEventBus before any of its @Subscribe handlers run,
 * and each handler first drops requests whose sub-business differs from mSubBiz. Database changes
 * and message-list requests are grouped by category id into delete and update maps, reported to
 * range listeners with codes 3 and 2, and the touched categories are then refreshed through the
 * conversation manager. Send-availability listeners are static, shared by all instances and
 * guarded by a lock on their set.
 */
package com.kwai.imsdk.internal.signal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kuaishou.group.proto.GroupProtocol;
import com.kwai.chat.components.mydao.event.DatabaseChangedEvent;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.LinkStateListener;
import com.kwai.chat.sdk.client.NoticeAcceptListener;
import com.kwai.chat.sdk.client.SendAvailableListener;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.ResultCallback;
import com.kwai.imsdk.internal.ErrorCallbackConsumer;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.SendResultConsumer;
import com.kwai.imsdk.internal.client.ChangeListener;
import com.kwai.imsdk.internal.client.FinishCallback;
import com.kwai.imsdk.internal.client.StatusListener;
import com.kwai.imsdk.internal.client.SyncCallback;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.ConversationCallback;
import com.kwai.imsdk.internal.conversation.MessageCallback;
import com.kwai.imsdk.internal.conversation.RangeListener;
import com.kwai.imsdk.internal.conversation.ResponseHandler;
import com.kwai.imsdk.internal.dao.ConversationDao;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.request.BizRequest;
import com.kwai.imsdk.internal.request.ContentRequest;
import com.kwai.imsdk.internal.request.EventRequest;
import com.kwai.imsdk.internal.request.GroupRequest;
import com.kwai.imsdk.internal.request.MessageListRequest;
import com.kwai.imsdk.internal.request.OutboundRequest;
import com.kwai.imsdk.internal.request.RecordListRequest;
import com.kwai.imsdk.internal.request.TargetSeqRequest;
import com.kwai.imsdk.internal.request.TypedRequest;
import com.kwai.imsdk.internal.util.ClassMarker;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.internal.utils.GroupConverter;
import com.kwai.imsdk.internal.data.TypedMessage;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SignalClient {

  /**
   * Initial capacity of the subscriber and send-availability sets; the lazily built listener lists
   * use half of it, which is 2.
   */
  private static final int DEFAULT_CAPACITY = 4;
  /**
   * Status listeners notified by the TargetSeqRequest and RecordListRequest handlers. It is a
   * HashSet, so adding an equal listener twice keeps one entry. The constructor creates it, so
   * unlike the two lists below it is never null.
   */
  public Set<StatusListener> mEventSubscribers;
  /**
   * Stays null until the first add, which is why every handler checks it for null before
   * iterating.
   */
  public List<RangeListener> mDbChangeListeners;
  public List<ConversationCallback> mGroupListeners;
  private static final String TAG = "KwaiSignalClient";
  /**
   * Called by the dispatcher to build the client for a key it has no instance for; the key becomes
   * mSubBiz.
   */
  private static BizDispatcher<SignalClient> mDispatcher = new BizDispatcher<SignalClient>() {
    @Override
    protected SignalClient create(String key) {
      return new SignalClient(key);
    }
  };

  /**
   * Sub-business key this instance serves. It is compared with each BizRequest's sub-business and
   * passed to the DAO, conversation manager and ImManagerInternal lookups.
   */
  private final String mSubBiz;
  private ChangeListener mEventListener;
  private ResponseHandler mCallbackListener;
  private MessageCallback mMessageListener;
  private FinishCallback mSignalListener;
  private NoticeAcceptListener mKwaiNoticeListener;

  private SyncCallback mInternalClient;

  private SignalClient(String subBiz) {
    mSubBiz = subBiz;
    mEventSubscribers = new HashSet<>(DEFAULT_CAPACITY);
  }

  public static SignalClient getDefaultInstance() {
    return mDispatcher.get(null);
  }

  public static SignalClient getInstance(String target) {
    return mDispatcher.get(target);
  }

  /**
   * EventBus rejects registering the same subscriber twice, so the isRegistered check lets this be
   * called repeatedly.
   */
  public void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * The check makes this a no-op when the instance is not registered, so teardown can call it
   * unconditionally.
   */
  public void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * These static link calls act on the manager's shared instance and do not depend on any
   * sub-business, unlike the session-finish listener accessors below.
   */
  @ClassMarker
  public static void resetKwaiLink() {
    KwaiSignalManager.getInstance().getKwaiLinkClient().resetKwaiLink();
  }

  @ClassMarker
  public static void forceReconnect() {
    KwaiSignalManager.getInstance().getKwaiLinkClient().forceReconnet();
  }

  @ClassMarker
  public static boolean isAppForeground() {
    return KwaiSignalManager.getInstance().mAppForegroundStatus;
  }

  @ClassMarker
  public static void setAppForegroundStatus(boolean isForeground) {
    KwaiSignalManager.getInstance().setAppForegroundStatus(isForeground);
  }

  @ClassMarker
  public static boolean isSendAvailableState() {
    return KwaiSignalManager.getInstance().isSendAvailableState();
  }

  @ClassMarker
  public static int getKwaiLinkCurrentConnectState() {
    return KwaiSignalManager.getInstance().getKwaiLinkCurrentConnectState();
  }

  /**
   * Reads from the manager instance for this client's sub-business, not from the shared default
   * one.
   */
  public LinkStateListener getSyncSessionFinishListener() {
    return KwaiSignalManager.getInstance(mSubBiz).getSyncSessionFinishListener();
  }

  private void setSyncSessionFinishListener(LinkStateListener mSyncSessionFinishListener) {
    KwaiSignalManager.getInstance(mSubBiz).setSyncSessionFinishListener(mSyncSessionFinishListener);
  }

  /**
   * The contains check keeps each listener at most once, by equals. Without it a listener would
   * receive every range result twice.
   */
  private void addDbChangeListener(RangeListener listener) {
    if (mDbChangeListeners == null) {
      // create db change list
      mDbChangeListeners = new ArrayList<>(DEFAULT_CAPACITY / 2);
    }

    //noinspection ConstantConditions
    if (!mDbChangeListeners.contains(listener)) {
      mDbChangeListeners.add(listener);
    }
  }

  /**
   * No-op if no listener was ever added, because the list is still null.
   */
  private void removeDbChangeListener(RangeListener listener) {
    if (mDbChangeListeners != null) {
      mDbChangeListeners.remove(listener);
    }
  }

  private void clearDbChangeListeners() {
    if (mDbChangeListeners != null) {
      mDbChangeListeners.clear();
    }
  }

  private void addGroupListener(ConversationCallback listener) {
    if (mGroupListeners == null) {
      // create group listener list
      mGroupListeners = new ArrayList<>(DEFAULT_CAPACITY / 2);
    }
    //noinspection ConstantConditions
    if (!mGroupListeners.contains(listener)) {
      mGroupListeners.add(listener);
    }
  }

  private void removeGroupListener(ConversationCallback listener) {
    if (mGroupListeners != null) {
      mGroupListeners.remove(listener);
    }
  }

  private void clearGroupListeners() {
    if (mGroupListeners != null) {
      mGroupListeners.clear();
    }
  }


  public void setEventListener(ChangeListener listener) {
    mEventListener = listener;
  }

  public void setCallbackListener(ResponseHandler listener) {
    mCallbackListener = listener;
  }

  public void setMessageListener(MessageCallback listener) {
    mMessageListener = listener;
  }

  /**
   * Listeners added here are shared by every SignalClient and are called only through sNotifier. A
   * null is ignored, and an equal listener added again is kept once by the set.
   */
  @ClassMarker
  public static void setSendAvailableStateChangeListener(@NonNull SendAvailableListener listener) {
    if (listener != null) {
      synchronized (SendAvailableHolder.sListeners) {
        SendAvailableHolder.sListeners.add(listener);
      }
    }
  }

  /**
   * A null argument clears every registered send-availability listener instead of removing one.
   */
  @ClassMarker
  public static void removeSendAvailableStateChangeListener(
      @Nullable SendAvailableListener listener) {
    synchronized (SendAvailableHolder.sListeners) {
      if (listener != null) {
        SendAvailableHolder.sListeners.remove(listener);
      } else {
        SendAvailableHolder.sListeners.clear();
      }
    }
  }

  /**
   * Returns the single notifier; calling it forwards the state to every listener added through
   * setSendAvailableStateChangeListener.
   */
  @ClassMarker
  public static SendAvailableListener getSendAvailableStateListener() {
    return SendAvailableHolder.sNotifier;
  }

  private void setInternalClient(SyncCallback internalClient) {
    mInternalClient = internalClient;
  }

  private void setSignalListener(FinishCallback signalListener) {
    mSignalListener = signalListener;
  }

  private void addEventSubscriber(StatusListener subscriber) {
    if (subscriber != null) {
      mEventSubscribers.add(subscriber);
    }
  }

  /**
   * Same convention as the static remove: a null subscriber clears the whole set.
   */
  private void removeEventSubscriber(StatusListener subscriber) {
    if (subscriber != null) {
      mEventSubscribers.remove(subscriber);
    } else {
      mEventSubscribers.clear();
    }
  }


  /**
   * Runs on the posting thread. Only changes to this sub-business's conversation table pass: both
   * the database name and the first table's name must match, otherwise the event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(DatabaseChangedEvent event) {
    if (!event.getDbName()
        .equals(ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().getDatabaseName())) {
      return;
    }
    if (!event.getTableName()
        .equals(ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().getFirstTableProperty()
            .getTableName())) {
      return;
    }
    // Inserts and updates share updateMap. For example, an insert and an update in category 5 plus
    // a delete in category 7 give updateMap {5: [a, b]} and deleteMap {7: [c]}.
    Map<Integer, List<Conversation>> deleteMap = new HashMap<>();
    Map<Integer, List<Conversation>> updateMap = new HashMap<>();
    // Each change list is null-checked because an event may carry only some kinds of change. The
    // unchecked cast relies on the table check above.
    if (event.getInsertChangedDataList() != null) {
      for (Conversation conversation : (List<Conversation>) event.getInsertChangedDataList()) {
        List<Conversation> list = updateMap.get(conversation.getCategoryId());
        if (list == null) {
          list = new ArrayList<>();
        }
        list.add(conversation);
        updateMap.put(conversation.getCategoryId(), list);
      }
    }

    if (event.getUpdateChangedDataList() != null) {
      for (Conversation conversation : (List<Conversation>) event.getUpdateChangedDataList()) {
        List<Conversation> list = updateMap.get(conversation.getCategoryId());
        if (list == null) {
          list = new ArrayList<>();
        }
        list.add(conversation);
        updateMap.put(conversation.getCategoryId(), list);
      }
    }

    if (event.getDeleteChangedDataList() != null) {
      for (Conversation conversation : (List<Conversation>) event.getDeleteChangedDataList()) {
        List<Conversation> list = deleteMap.get(conversation.getCategoryId());
        if (list == null) {
          list = new ArrayList<>();
        }
        list.add(conversation);
        deleteMap.put(conversation.getCategoryId(), list);
      }
    }

    // Each listener gets all delete groups first and then all update groups, one call per
    // category. Category order follows HashMap iteration and is not fixed.
    if (mDbChangeListeners != null) {
      for (RangeListener listener : mDbChangeListeners) {
        // operation type 3: deleted entries, 2: inserted or updated entries
        for (int categoryId : deleteMap.keySet()) {
          List<Conversation> list = deleteMap.get(categoryId);
          listener.onRangeResult(3, categoryId, list);
        }

        for (int categoryId : updateMap.keySet()) {
          List<Conversation> list = updateMap.get(categoryId);
          listener.onRangeResult(2, categoryId, list);
        }
      }
    }
    // The refresh set starts with every delete category. The addAll further down also adds every
    // update key, so the set passed on is the union of both maps' keys.
    Set<Integer> refreshCategories = new HashSet<>(deleteMap.keySet());
    for (int key : updateMap.keySet()) {
      // blockingGet evaluates the any check on this thread. It is true when at least one
      // conversation in the list has a non-zero category id, so key 0 never passes this test.
      Boolean any = Observable.fromIterable(updateMap.get(key)).any(nonZeroIdPredicate).blockingGet();
      if (any) {
        refreshCategories.add(key);
      }
    }

    refreshCategories.addAll(updateMap.keySet());

    // Receives an empty set when the event carried no matching rows.
    KwaiConversationManager.getInstance(mSubBiz).refreshCategories(refreshCategories);

  }

  /**
   * Shared stateless predicate; it is true for any conversation outside category 0.
   */
  private static final Predicate<Conversation> nonZeroIdPredicate = new Predicate<Conversation>() {
    @Override
    public boolean test(@NonNull Conversation conversation) throws Exception {
      return conversation.getCategoryId() != 0;
    }
  };


  /**
   * Does nothing unless there is at least one range listener and a non-empty message list, so no
   * categories are refreshed when nobody listens.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(MessageListRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    if (mDbChangeListeners != null && mDbChangeListeners.size() > 0) {
      if (request.messages != null && request.messages.size() > 0) {
        Map<Integer, List<Conversation>> deleteMap = new HashMap<>();
        Map<Integer, List<Conversation>> updateMap = new HashMap<>();
        for (TypedMessage message : request.messages) {
          // Messages of type 3 are grouped as deletes and all others as updates, both by the
          // message's category id.
          Map<Integer, List<Conversation>> targetMap = message.type == 3 ? deleteMap : updateMap;
          List<Conversation> list = targetMap.get(message.message.getCategoryId());
          if (list == null) {
            list = new ArrayList<>();
          }
          list.add(message.message);
          targetMap.put(message.message.getCategoryId(), list);
        }

        // Same delivery order as the database handler: deletes with code 3 first, then updates
        // with code 2, once per category per listener.
        for (RangeListener listener : mDbChangeListeners) {
          for (int categoryId : deleteMap.keySet()) {
            List<Conversation> list = deleteMap.get(categoryId);
            listener.onRangeResult(3, categoryId, list);
          }

          for (int categoryId : updateMap.keySet()) {
            List<Conversation> list = updateMap.get(categoryId);
            listener.onRangeResult(2, categoryId, list);
          }
        }
        // Every category that had a delete or an update is passed on for refresh.
        Set<Integer> refreshCategories = new HashSet<>(deleteMap.keySet());
        refreshCategories.addAll(updateMap.keySet());
        KwaiConversationManager.getInstance(mSubBiz).refreshCategories(refreshCategories);

      }

    }
  }

  /**
   * Forwards the context and operation to the single response handler; with no handler set, the
   * event is dropped.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(OutboundRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    if (mCallbackListener != null && request != null) {
      mCallbackListener.handleResponse(request.context, request.operation);
    }
  }

  /**
   * Passes session, zone, content type and content info to the single message callback if one is
   * set.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(ContentRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    if (mMessageListener != null && request != null) {
      mMessageListener.onResult(request.sessionRef, request.zoneRef, request.mContentType,
          request.contentInfo);
    }
  }

  /**
   * Returns early while no group listener has been added. Type 1 fetches the group's details and
   * type 2 its member list; any other type does nothing.
   */
  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(GroupRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }

    if (mGroupListeners == null) {
      return;
    }


    // A one-element list, because the detail callable takes a list of group ids.
    final ArrayList<String> groupIds = new ArrayList<>();
    groupIds.add(request.getGroupId());
    if (request.getType() == 1) {

      ResultCallback<GroupProtocol.SyncItemList> fetchGroupDetailCallback =
          new ResultCallback<GroupProtocol.SyncItemList>() {
        @Override
        public void onSuccess(GroupProtocol.SyncItemList syncItemList) {
          handleSyncedGroups(syncItemList);
        }

        @Override
        public void onError(final int errorCode, final String reason) {
          MyLog.d(TAG, errorCode + "," + reason);
        }

        // Converts the synced items to group details and reads the first entry, once for each
        // group listener.
        private void handleSyncedGroups(final GroupProtocol.SyncItemList response) {
          for (final ConversationCallback listener : mGroupListeners) {
            GroupConverter.toGroupDetails(response.items).get(0);
          }
        }
      };

      // 如果拉取指定群组信息
      ImManagerInternal internal = ImManagerInternal.getInstance(mSubBiz);
      // The callable runs on the IO scheduler and its result is delivered on the trampoline
      // scheduler. The 10000 ms timeout turns a slow fetch into an error, which goes to the error
      // consumer built on the same callback; onError only logs it.
      Observable.fromCallable(new ImManagerInternal.GroupDetailCallable(internal, groupIds))
          .timeout(10000L, TimeUnit.MILLISECONDS).subscribeOn(ThreadPools.IO_SCHEDULER)
          .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
          .subscribe(new SendResultConsumer(internal, fetchGroupDetailCallback),
              new ErrorCallbackConsumer(fetchGroupDetailCallback));

    }

    if (request.getType() == 2) {

      // 拉取指定群所有成员信息
      ResultCallback memberListener = new ResultCallback() {
        @Override
        public void onSuccess(final Object users) {
          for (final ConversationCallback listener : mGroupListeners) {
          }
        }

        @Override
        public void onError(final int errorCode, final String reason) {
          MyLog.d(TAG, errorCode + "," + reason);
        }
      };
      ImManagerInternal internal = ImManagerInternal.getInstance(mSubBiz);
      // The member list arrives through memberListener; a failure is only logged under TAG.
      internal.fetchGroupMemberList(request.getGroupId(), memberListener);
    }
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(EventRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    if (mEventListener != null) {
      // Forwards the event type and its messages to the single change listener if one is set.
      mEventListener.onChanged(request.getEventType(), request.getMessages());
    }
  }

  /**
   * Only BizRequest events carry a sub-business; any other object passes. TextUtils.equals treats
   * two nulls as equal, so the default instance with the null key matches requests whose
   * sub-business is null.
   */
  private boolean matchesSubBiz(Object event) {
    if (event instanceof BizRequest) {
      BizRequest bizRequest = (BizRequest) event;
      return TextUtils.equals(bizRequest.getSubBiz(), mSubBiz);
    }
    return true;
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(TypedRequest request) {
  }

  @Subscribe(threadMode = ThreadMode.POSTING)
  public void onEvent(TargetSeqRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    // Tells every status subscriber the target id and target type, on the posting thread.
    for (StatusListener listener : mEventSubscribers) {
      listener.onStatusChanged(request.mTargetId, request.mTargetType);
    }
  }

  /**
   * EventBus delivers this on a background thread: the posting thread itself if that is not the
   * main thread, otherwise a background one. A request with null records notifies no one.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onEvent(RecordListRequest request) {
    if (!matchesSubBiz(request)) {
      return;
    }
    if (request.records != null) {
      for (StatusListener listener : mEventSubscribers) {
        listener.onMessages(request.records);
      }
    }
  }

  // SendAvailableListener相关
  private static final class SendAvailableHolder {
    /**
     * The lock on this set guards every add, remove, clear and notification in this class.
     */
    static final Set<SendAvailableListener> sListeners = new HashSet<>(DEFAULT_CAPACITY);
    /**
     * Each notification holds the lock on sListeners for the whole loop, so adds and removes from
     * other threads wait until every listener has been called.
     */
    static final SendAvailableListener sNotifier = new SendAvailableListener() {
      @Override
      public void onSendAvailableStateChanged(boolean readyToSend) {
        synchronized (sListeners) {
          for (SendAvailableListener listener : sListeners) {
            listener.onSendAvailableStateChanged(readyToSend);
          }
        }
      }

      // Forwarded under the same lock and in the same way as the state-changed call above.
      @Override
      public void onSendAvailableStateUpdated(boolean readyToSend) {
        synchronized (sListeners) {
          for (SendAvailableListener listener : sListeners) {
            listener.onSendAvailableStateUpdated(readyToSend);
          }
        }
      }
    };
  }

}
