/*
 * Sends messages for one chat target and loads pages of its history, keeping one shared
 * MessageCache in step with both. A send runs as an RxJava Observable on the IO scheduler: the
 * message is inserted locally under mInsertLock, files are uploaded first when the message holds
 * any, and the send itself runs under mSendLock. SendMsgObserver then turns the emitted progress,
 * error and completion into MessageStatusListener calls. The load methods combine local reads
 * (getLocalMessagesAsc, getLatestLocalMessages) with pulls (pullHistoryMessages, pullNewMessages)
 * when a gap or a short page is found. They set mNoMoreNewer, mNoMoreOlder and mFirstLoad, which
 * later loads read. As a MessageBatchListener it keeps only incoming messages for its own target
 * and applies them to the cache.
 */
package com.kwai.imsdk.internal;

import android.net.Uri;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.MessageBatchListener;
import com.kwai.imsdk.MessageStatusListener;
import com.kwai.imsdk.Targetable;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.conversation.Reminders;
import com.kwai.imsdk.internal.data.ListResult;
import com.kwai.imsdk.internal.data.SdkResult;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.request.EventRequest;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.message.SeqRecordManager;
import com.kwai.imsdk.internal.util.CollectionUtils2;
import com.kwai.imsdk.internal.util.MediaUriCache;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.ResourceApi;
import com.kwai.imsdk.internal.util.ThreadPools;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class KwaiChatManager implements MessageBatchListener {

  /**
   * Carries an error code and text through the Rx error channel; SendMsgObserver.onError unpacks
   * both for onFail, while any other Throwable is reported with code -103.
   */
  static class SendMsgThrowable extends Throwable {
    public final int mErrorCode;
    public final String mErrorMessage;

    SendMsgThrowable(int code, String msg) {
      mErrorCode = code;
      mErrorMessage = msg;
    }
  }

  /**
   * Shared by every instance; the lists are immutable, so loadMessages filters result.second only
   * when it is non-empty and never touches these. A false first element makes loadMessagesWithFill
   * and the older-direction branch of loadMessages go on to a pull.
   */
  private static final Pair<Boolean, List<BaseMessage>> EMPTY_RESULT_FALSE = new Pair<>(false, Collections.<BaseMessage>emptyList());
  private static final Pair<Boolean, List<BaseMessage>> EMPTY_RESULT_TRUE = new Pair<>(true, Collections.<BaseMessage>emptyList());

  /**
   * Only used for the per-file success progress in uploadMultiFile.
   */
  private static final int SEND_SUCCESS_PROGRESS = 100;
  private static final MessageConverter sNoopDelegate = new MessageFactory();
  /**
   * mInsertLock makes id allocation, seq assignment and the database insert one step per manager,
   * so two inserts cannot read the same max seq; mSendLock lets this manager run one MessageClient
   * send at a time.
   */
  private final Object mInsertLock = new Object();
  private final Object mSendLock = new Object();
  private final String mUserId;
  final String mSubBiz;
  final String mTargetId;
  private final int mTargetType;
  @Deprecated
  @Nullable
  private MessageBatchListener mListener;

  /**
   * Set by the load paths; when both are true, loadMessagesWithFill returns an empty result
   * without reading anything. mFirstLoad stays true until the first non-empty local page, and
   * while it is true a short page is not topped up by a pull.
   */
  volatile boolean mNoMoreNewer = false;
  volatile boolean mNoMoreOlder = false;
  private volatile boolean mFirstLoad = true;

  /**
   * mConversationSeq is -1 until initConversationSeq sets it; the older-direction branch of
   * loadMessages starts from it when no anchor seq is given. mPendingSeq holds the highest
   * incoming seq seen while the list is not loaded to the end, and -1 otherwise.
   */
  private long mConversationSeq = -1;
  long mPendingSeq = -1;
  final MessageCache mMessageCache = new MessageCache();

  /**
   * Only stores the identifiers; nothing is read or loaded until a load method runs.
   */
  public KwaiChatManager(String userId, String subBiz, int targetType, String targetId) {
    mUserId = userId;
    mSubBiz = subBiz;
    mTargetId = targetId;
    mTargetType = targetType;
  }

  /**
   * Get target id
   *
   * @return target id
   */
  public final String getTargetId() {
    return mTargetId;
  }

  /**
   * @return conversation type
   */
  public final int getTargetType() {
    return mTargetType;
  }

  private String getSubBiz() {
    return mSubBiz;
  }

  /**
   * Set message listener to receive messages changes
   *
   * @param listener message listener
   */
  private void setListener(MessageBatchListener listener) {
    // mListener is the only receiver that onMessages forwards filtered batches to.
    mListener = listener;
  }

  private void sendMessages(final List<BaseMessage> messages, final MessageStatusListener listener) {
    // Returns at once; BatchSendRunnable does the whole batch on the IO scheduler.
    ThreadPools.IO_SCHEDULER.scheduleDirect(new BatchSendRunnable(this, messages, listener));
  }

  /**
   * async Send message
   *
   * @param message  message
   * @param listener callback for UI
   */
  void sendMessage(final BaseMessage message, final MessageStatusListener listener) {
    // Nothing happens until subscribe; the work runs on the IO scheduler and the observer is
    // called on the trampoline scheduler, on the thread that delivers each emission. A null
    // message fails with -109 before anything is inserted, and a LocalFileMessage takes the upload
    // path through insertUploadable.
    Observable.create(new ObservableOnSubscribe<Integer>() {
      @Override
      public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        if (message == null) {
          emitter.onError(new SendMsgThrowable(-109, "msg is null"));
        } else if (message instanceof LocalFileMessage) {
          sendUploadable((LocalFileMessage) message, emitter);
        } else {
          sendWithObserver(message, emitter);
        }
      }
    })
        .subscribeOn(ThreadPools.IO_SCHEDULER)
        .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
        .subscribe(new SendMsgObserver(mSubBiz, message, listener));
  }

  // resend message
  private void sendAndNotify(BaseMessage message, MessageStatusListener listener) {
    final BaseMessage finalMessage = message;
    Observable.create(new ObservableOnSubscribe<Integer>() {
      @Override
      public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        if (finalMessage == null) {
          emitter.onError(new SendMsgThrowable(-109, "msg is null"));
        } else {
          deleteMessage(finalMessage);

          if (finalMessage instanceof LocalFileMessage) { // file
            if (((LocalFileMessage) finalMessage).getRemotePath().startsWith("ks://")) {
              sendWithObserver(finalMessage, emitter);
            } else { // upload first
              sendUploadableAsMessage((LocalFileMessage) finalMessage, emitter);
            }
          } else if (finalMessage instanceof BaseMessage) {
            sendWithObserver(finalMessage, emitter);
          }
        }
      }
    })
        .subscribeOn(ThreadPools.IO_SCHEDULER)
        .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER)
        .subscribe(new SendMsgObserver(mSubBiz, message, listener));
  }

  /**
   * Remove message from cache
   *
   */
  public final void deleteMessage(BaseMessage message) throws MessageSDKException {
    // Removes the message from the in-memory cache only; the stored row stays, and deleteFromDb or
    // deleteMessages remove rows.
    mMessageCache.removeMessage(message, true);
  }

  private void sendWithObserver(@NonNull BaseMessage message, ObservableEmitter<Integer> emitter) {
    // Insert comes before send; a null entity from insertMessage is reported as -110 and no send
    // is made.
    MyLog.d("KwaiChatManager", "before any:" + message.getText());

    MessageEntity insertedEntity = insertMessage(message, true);
    if (insertedEntity == null) {
      emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
    } else {
      sendInserted(message, insertedEntity, emitter);
    }
  }

  private void sendWithObserverRetry(@NonNull BaseMessage message, ObservableEmitter<Integer> emitter) {
    MyLog.d("KwaiChatManager", "before any:" + message.getText());

    MessageEntity insertedEntity = insertMessage(message, true);
    if (insertedEntity == null) {
      emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
    } else {
      sendInserted(message, insertedEntity, emitter);
    }
  }

  MessageEntity insertMessage(@NonNull BaseMessage message, boolean mergeCache) {
    // beforeInsert runs outside the lock; everything from the receipt reminder to the cache put
    // runs under mInsertLock.
    message.beforeInsert(mSubBiz);

    synchronized (mInsertLock) {
      // A receipt reminder item is appended only if the message holds none yet, so inserting the
      // same message object again adds no more.
      if (message.receiptRequired()) {
        if (message.getReminder() == null) {
          message.setReminder(new Reminders());
        }
        boolean hasReceiptItem = false;
        for (ReminderItem existing : message.getReminder().items) {
          hasReceiptItem |= existing.mType == 4;
        }
        if (!hasReceiptItem) {
          ReminderItem item = new ReminderItem();
          item.mType = 4;
          message.getReminder().items.add(item);
        }
      }

      // The converted entity is copied field by field through content values into a new entity
      // that carries a fresh id from MessageBiz. The local fields are then forced: sender is the
      // signed-in client user, read status 0, outbound status 2, impact-unread 0 and priority -1.
      MessageEntity entity = MessageUtils.toData(message);
      MessageClient client = MessageClient.getInstance(mSubBiz);

      MessageEntity newEntity = new MessageEntity(MessageBiz.getInstance(client.mSubBiz).getNewId());
      newEntity.updateByContentValues(entity.toContentValues());

      newEntity.setSender(
          KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
      newEntity.setReadStatus(0);
      newEntity.setOutboundStatus(2);
      newEntity.setImpactUnread(0);
      // A client seq still holding -2147389650 takes the newly allocated id.
      if (newEntity.getClientSeq() == -2147389650L) {
        newEntity.setClientSeq(newEntity.getId());
      }
      if (newEntity.getSentTime() <= 0) {
        newEntity.setSentTime(System.currentTimeMillis());
      }
      newEntity.setPriority(-1);

      // The seq comes from the highest seq cached for the target: with max 41, a seq still at
      // -2147389650 becomes 42, and the local sort seq also becomes 42. With max 0 or below, the
      // sort seq is left as it is.
      long seq = MsgSeqCache.getInstance(client.mSubBiz)
          .getMaxSeq(newEntity.getTarget(), newEntity.getTargetType());
      if (newEntity.getSeq() == -2147389650L) {
        newEntity.setSeq(seq + 1);
      }
      // The client seq is recorded before the insert and removed again if the insert fails, so
      // SeqRecordManager keeps only client seqs of rows that were inserted.
      SeqRecordManager.getInstance().add(newEntity.getClientSeq());
      if (seq > 0) {
        newEntity.setLocalSortSeq(seq + 1);
      }

      // A return above zero counts as a successful insert; a failure leaves newEntity null, which
      // every caller reports as -110.
      if (MessageBiz.getInstance(client.mSubBiz).insertMessage(newEntity, mergeCache)
          > 0) {
        // hand the client seq to the message manager after 15 seconds
        KwaiMessageManager messageManager = KwaiMessageManager.getInstance(client.mSubBiz);
        long clientSeq = newEntity.getClientSeq();
        // An Android Handler message with what 9 and the client seq as obj; it reaches
        // messageProcessor 15000 ms later.
        Message timeoutMessage = Message.obtain();
        timeoutMessage.what = 9;
        timeoutMessage.obj = clientSeq;
        messageManager.messageProcessor.sendMessageDelayed(timeoutMessage, 15000L);
      } else {
        SeqRecordManager.getInstance().remove(newEntity.getClientSeq());
        newEntity = null;
      }

      MyLog.d("KwaiChatManager", "after insert:" + message.getText());
      // setData also runs with null, so after a failed insert the message holds no entity; the
      // cache is only updated when the insert succeeded and mergeCache is true.
      message.setData(newEntity);
      if (newEntity != null && mergeCache) {
        mMessageCache.putMessage(message, true, false);
      }
      return newEntity;
    }
  }

  void sendInserted(@NonNull BaseMessage message, MessageEntity entity, ObservableEmitter<Integer> emitter) {
    // Runs on the caller's thread and blocks while another send of this manager holds mSendLock.
    // Result code 0 copies the returned seq info into the message, emits 100 and completes. For
    // code 24100 the error text is the error data bytes, decoded with the platform default
    // charset, when there are any, and otherwise getErrorMsg().
    SdkResult result;
    synchronized (mSendLock) {
      result = MessageClient.getInstance(mSubBiz).sendMessage(entity, entity.getTargetType());
    }
    MyLog.d("KwaiChatManager", "after send:" + message.getText());
    if (result.getResultCode() == 0) {
      applySendResult(message, result.sendInfo);

      emitter.onNext(100);
      emitter.onComplete();
    } else {
      if (24100 == result.getResultCode()) {
        byte[] errorData = result.getErrorData();
        String errMsg = (errorData == null || errorData.length == 0) ? result.getErrorMsg()
            : new String(result.getErrorData());
        emitter.onError(new SendMsgThrowable(result.getResultCode(), errMsg));
      } else {
        emitter.onError(new SendMsgThrowable(result.getResultCode(), result.getErrorMsg()));
      }
    }
  }

  private static void applySendResult(BaseMessage message, SdkResult.SeqInfo info) {
    // A null info leaves the message unchanged; the code copies cmdId to the client seq, ackType
    // to the account type, flag to the priority and status to the category id.
    if (info != null) {
      message.setSeqId(info.seqId);
      message.setClientSeq(info.cmdId);
      message.setSentTime(info.timestamp);
      message.setAccountType(info.ackType);
      message.setPriority(info.flag);
      message.setCategoryId(info.status);
    }
  }

  /**
   * Send Uploadable for resend.
   *
   * @param message message instance
   */
  private void sendUploadableAsMessage(@NonNull LocalFileMessage message, ObservableEmitter<Integer> emitter) {
    // Used by the resend path; it inserts through insertMessage directly, so the local file is not
    // validated or size-checked again.
    final MessageEntity entity = insertMessage((BaseMessage) message, true);
    if (entity == null) {
      emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
    } else {
      uploadAndSend(message, entity, emitter);
    }
  }

  private void sendUploadable(@NonNull LocalFileMessage message, ObservableEmitter<Integer> emitter) {
    // insertUploadable may validate the local path and check file sizes; a null entity, for
    // example after a missing file path, becomes error -110.
    final MessageEntity entity = insertUploadable(message, true);
    if (entity == null) {
      emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
    } else {
      uploadAndSend(message, entity, emitter);
    }
  }

  private void sendUploadableRetry(@NonNull LocalFileMessage message, ObservableEmitter<Integer> emitter) {
    final MessageEntity entity = insertUploadable(message, true);
    if (entity == null) {
      emitter.onError(new SendMsgThrowable(-110, "message is inserted Failedis"));
    } else {
      uploadAndSend(message, entity, emitter);
    }
  }

  void uploadAndSend(@NonNull final LocalFileMessage message, final MessageEntity entity,
      final ObservableEmitter<Integer> emitter) {
    // Single file: the remote path is parsed as a Uri and stored in MediaUriCache under the
    // entity's key, and progress starts at 0. Upload progress is scaled into 0–95 so the last 5 is
    // the send: 50 of 200 bytes is 25%, then 23.75, emitted as 23. On success, the returned path
    // is stored in the message, the cache and the entity's content bytes, 95 is emitted and the
    // send starts. On failure, outbound status 2 is saved on both objects and the upload code
    // becomes the error.
    if (message instanceof MultiFileMessage) {
      uploadMultiFile((MultiFileMessage) message, entity, emitter);
    } else {
      MediaUriCache.getInstance().uriMap.put(MessageUtils.keyOfData(entity),
          Uri.parse(message.getRemotePath()));
      UploadManager.getInstance().setTaskProgress(entity, 0f);
      emitter.onNext(0);

      ResourceApi.uploadFile(
          toUploadType(message.getMsgType()),
          message.getRemotePath(),
          ImManagerInternal.getDefaultInstance().getToken(), this.mUserId, entity,
          ImManagerInternal.getDefaultInstance().getDeviceId(), new ResourceApi.UploadCallback() {
            @Override
            public void onProgress(long max, long progress) {
              float percentage = progress * 100f / max;
              float globalProgress = percentage * 0.95f;
              UploadManager.getInstance().setTaskProgress(entity, globalProgress);
              emitter.onNext(((int) globalProgress));
            }

            @Override
            public void onSuccess(String remotePath) {
              UploadManager.getInstance().removeTaskProgress(entity);
              message.setRemotePath(remotePath);
              mMessageCache.putMessage(message, true, true);
              entity.setContentBytes(message.getContentBytes());
              MessageBiz.getInstance(MessageClient.getInstance(mSubBiz).mSubBiz).updateMessage(entity, false);
              emitter.onNext(95); // 95%
              sendInserted(message, entity, emitter);
            }

            @Override
            public void onFailure(int code) {
              UploadManager.getInstance().removeTaskProgress(entity);
              MessageSDKClient.removeFromCache(message.getClientSeq());

              message.setOutboundStatus(2);
              entity.setOutboundStatus(2);
              MessageClient.getInstance(mSubBiz).updateMessage(entity);

              emitter.onError(new SendMsgThrowable(code, ""));
            }

            @Override
            public void onUnauthorized() {
              UploadManager.getInstance().removeTaskProgress(entity);
              // onUnauthorized reports -112 only if the subscriber has not disposed the emitter.
              if (!emitter.isDisposed()) {
                emitter.onError(new SendMsgThrowable(-112, ""));
              }
            }
          });
    }
  }

  private void uploadMultiFile(@NonNull final MultiFileMessage message, final MessageEntity entity,
      final ObservableEmitter<Integer> emitter) {
    UploadManager.getInstance().setTaskProgress(entity, 0f);
    emitter.onNext(0);
    int index = 1;
    Map<String, File> map = message.getFiles();
    final AtomicInteger remaining = new AtomicInteger();
    for (File file : map.values()) {
      if (file != null) {
        remaining.incrementAndGet();
      }
    }

    // With no files to upload, progress jumps to 95 and the message is sent immediately.
    if (remaining.get() == 0) {
      emitter.onNext(95);
      sendInserted(message, entity, emitter);
    } else {
      for (final String type : map.keySet()) {
        final int finalIndex = index;
        // Once the subscriber disposes, no further uploads are started; uploads already started
        // keep running.
        if (emitter.isDisposed()) {
          return;
        }
        final File value = map.get(type);

        float indexFloat = finalIndex * 1f / map.size();
        final float finalPercentage = indexFloat;
        if (value != null) {
          MediaUriCache.getInstance().uriMap.put(MessageUtils.keyOfData(entity) + type,
              Uri.fromFile(value));
          ResourceApi.uploadFile(
              toUploadType(message.getMsgType()),
              value.getAbsolutePath(),
              ImManagerInternal.getDefaultInstance().getToken(),
              this.mUserId,
              entity,
              ImManagerInternal.getDefaultInstance().getDeviceId(),
              new ResourceApi.UploadCallback() {
                @Override
                public void onProgress(long max, long progress) {
                  float percent = progress * 100f / max;
                  float globalProgress = percent * finalPercentage * 0.95f;
                  UploadManager.getInstance().setTaskProgress(entity, globalProgress);
                  emitter.onNext((int) globalProgress);
                  MyLog.d("KWaiChatManager",
                      String.format("uploadMultiFileAndSend onProgress:%d/%d global: %s",
                          progress, max, globalProgress));
                }

                @Override
                public void onSuccess(String remotePath) {
                  UploadManager.getInstance().removeTaskProgress(entity);
                  message.addFile(type, remotePath);
                  entity.setContentBytes(message.getContentBytes());
                  MessageClient.getInstance(mSubBiz).updateMessage(entity);
                  // Emits the end of this file's share, for example index 3 of 3 gives 100 × 1 ×
                  // 0.95 = 95.
                  emitter.onNext((int) (SEND_SUCCESS_PROGRESS * finalPercentage * 0.95f));
                  MyLog.d("KWaiChatManager", "uploadMultiFileAndSend one done:" + value.toString());
                  // Only the callback of the last upload to finish starts the send, so the send
                  // waits for every upload.
                  if (remaining.decrementAndGet() == 0) {
                    sendInserted(message, entity, emitter);
                  }
                }

                @Override
                public void onFailure(int code) {
                  UploadManager.getInstance().removeTaskProgress(entity);
                  MessageSDKClient.removeFromCache(message.getClientSeq());

                  message.setOutboundStatus(2);
                  entity.setOutboundStatus(2);
                  MessageClient.getInstance(mSubBiz).updateMessage(entity);

                  // An RxJava create emitter is disposed after its first onError, so a second
                  // failing upload only logs and saves the status.
                  if (!emitter.isDisposed()) {
                    emitter.onError(new SendMsgThrowable(code, ""));
                  }
                  MyLog.e("KWaiChatManager", "uploadMultiFileAndSend fail:" + code);
                }

                @Override
                public void onUnauthorized() {
                  UploadManager.getInstance().removeTaskProgress(entity);
                  if (!emitter.isDisposed()) {
                    emitter.onError(new SendMsgThrowable(-112, ""));
                  }
                }
              });
        }
        index++;
      }
    }
  }

  private static int toUploadType(int msgType) {
    // Maps message type 0 to 1 and 4 to 2; any other type is sent with 0.
    int type = 0;
    switch (msgType) {
      case 0:
        type = 1;
        break;
      case 4:
        type = 2;
        break;
    }
    return type;
  }

  MessageEntity insertUploadable(@NonNull LocalFileMessage message, boolean mergeCache) {
    // A non-empty remote path is inserted as it is. Otherwise the local path is validated first,
    // and a null file path after validateFilePath yields null, which the caller reports as -110.
    // For a multi-file message each file is size-checked, and then the main file, whose path is
    // taken from its parsed Uri.
    MessageEntity entity;
    if (!TextUtils.isEmpty(message.getRemotePath())) {
      entity = insertMessage(message, mergeCache);
    } else {
      // local path
      // File upload
      message.validateFilePath();
      if (message.getFilePath() == null) {
        entity = null;
      } else {
        if (message instanceof MultiFileMessage) {
          Map<String, File> files = ((MultiFileMessage) message).getFiles();
          for (File file : files.values()) {
            UploadManager.checkFileSize(file);
          }
        }
        UploadManager.checkFileSize(new File(Uri.parse(message.getFilePath()).getPath()));
        entity = insertMessage(message, mergeCache);
      }
    }
    return entity;
  }

  /**
   * list result instance, do not change the list content outside
   */
  public final List<BaseMessage> getMessages() {
    // Returns the cache's displayMessages list itself, not a copy, or an immutable empty list when
    // the cache has none.
    List<BaseMessage> messages;
    if (mMessageCache != null) {
      messages = mMessageCache.displayMessages;
      if (messages == null) {
        messages = Collections.emptyList();
      }
    } else {
      messages = Collections.emptyList();
    }
    return messages;
  }

  final long getMinSeq() {
    // Takes the min seq of the last entry in seqRanges and the seq of the last deduped message. If
    // both are positive it returns the smaller, otherwise the larger, so a missing side (-1) is
    // ignored. Range 120 and local 130 give 120; range -1 and local 130 give 130; both -1 give -1.
    long localMinSeq = -1;
    MessageCache cache = mMessageCache;
    MessageCache.SeqRangeSet missingRanges = cache.seqRanges;
    long rangeMinSeq;
    if (missingRanges.ranges != null && !missingRanges.ranges.isEmpty()) {
      rangeMinSeq = missingRanges.ranges.get(missingRanges.ranges.size() - 1).getMinSeq();
    } else {
      rangeMinSeq = -1;
    }
    if (cache.dedupedMessages != null && !cache.dedupedMessages.isEmpty()) {
      localMinSeq = cache.dedupedMessages.get(cache.dedupedMessages.size() - 1).getSeq();
    }
    return rangeMinSeq > 0 && localMinSeq > 0 ? Math.min(rangeMinSeq, localMinSeq)
        : Math.max(rangeMinSeq, localMinSeq);
  }

  final long getMaxSeq() {
    // Uses the first entry of each list: the larger of the first range's max seq and the first
    // deduped message's seq, or -1 when both are empty.
    MessageCache cache = mMessageCache;
    MessageCache.SeqRangeSet missingRanges = cache.seqRanges;
    return Math.max(
        missingRanges.ranges != null && !missingRanges.ranges.isEmpty()
            ? missingRanges.ranges.get(0).getMaxSeq() : -1,
        cache.dedupedMessages != null && !cache.dedupedMessages.isEmpty()
            ? cache.dedupedMessages.get(0).getSeq() : -1);
  }

  private void setNoMoreNewer(boolean value) {
    // Keeps cache.ascending equal to the flag; the direct writes to mNoMoreNewer in
    // loadMessagesWithFill and loadMessagesPage leave ascending unchanged.
    mNoMoreNewer = value;
    mMessageCache.ascending = mNoMoreNewer;
  }

  private void initConversationSeq() {
    // Runs its body only while mConversationSeq is negative. With no unread messages it takes the
    // cache's max seq, otherwise the stored read seq. A failed conversation lookup is logged and
    // counted as zero unread. If getMaxSeq returns -1, the field stays negative and the next load
    // tries again.
    if (mConversationSeq < 0) {
      Conversation conversation = null;
      try {
        conversation = MessageClient.getInstance(getSubBiz())
            .getConversation(mTargetId, mTargetType);
      } catch (Exception e) {
        MyLog.e("getKwaiConversation", e.getMessage());
      }
      int unread =
          (conversation != null ? conversation.getUnreadCount() : 0);
      mConversationSeq = unread <= 0 ? getMaxSeq()
          : MessageClient.getInstance(getSubBiz()).getReadSeq(mTargetId, mTargetType);
      mMessageCache.bound = mConversationSeq;
    }
  }

  /**
   * whether message is loaded to latest
   */
  public final boolean isLoadedToEnd() {
    // True when nothing is loaded, no max seq is known, nothing is pending, or the max seq has
    // reached the pending one: pending 50 with max 48 gives false.
    return (getMessages().isEmpty() || getMaxSeq() < 0 || mPendingSeq <= 0 || getMaxSeq()
        >= mPendingSeq);
  }

  private Pair<Boolean, List<BaseMessage>> loadOlderMessages() {
    // Loads up to 10 messages at or before the current min seq, then makes sure the conversation
    // seq is set.
    Pair<Boolean, List<BaseMessage>> result;

    result = loadMessagesWithFill(getMinSeq(), 10);
    initConversationSeq();

    return result;
  }

  private Pair<Boolean, List<BaseMessage>> loadHistoryByMessage(@Nullable BaseMessage message, int count, boolean ascending) {
    // A null message passes -2147389650, which is negative, so loadMessages starts from
    // Long.MAX_VALUE or from mConversationSeq.
    final long seq = message != null ? message.getSeq() : -2147389650L;
    return loadMessages(seq, count, ascending);
  }

  public final Pair<Boolean, List<BaseMessage>> loadMessages(
      final long seq, int count, boolean loadNewer) {
    // With loadNewer true, the anchor becomes seq - 1, or Long.MAX_VALUE when seq is negative, and
    // loadMessagesWithFill does the work. Otherwise an ascending local read starts at seq + 1, or
    // at mConversationSeq, and must be gap-free: seqs 11, 12, 14 stop at 14 and count as a hole. A
    // hole, a page that starts above the anchor, or an empty page falls back to pullNewMessages,
    // which always asks for 10, not count.
    Pair<Boolean, List<BaseMessage>> result;

    if (loadNewer) {
      long loadSeq;
      if (seq >= 0) {
        loadSeq = seq - 1;
      } else {
        loadSeq = Long.MAX_VALUE;
      }
      result = loadMessagesWithFill(loadSeq, count);
    } else {
      long loadSeq = seq >= 0 ? (seq + 1) : mConversationSeq;

      List<MessageEntity> entityList =
          MessageClient.getInstance(getSubBiz()).getLocalMessagesAsc(
              mTargetId, mTargetType, -1, loadSeq, count);

      if (!CollectionUtils2.isEmpty(entityList)) {
        long minSeq = entityList.get(0).getSeq();
        long preSeq = -1;
        boolean hole = false;
        for (MessageEntity entity : entityList) {
          minSeq = Math.min(minSeq, entity.getSeq());
          if (preSeq != -1 && (entity.getSeq() - preSeq) > 1) {
            hole = true;
            break;
          }
          preSeq = entity.getSeq();
        }

        // A page that starts above the anchor counts as a gap: loadSeq 20 with seqs 22, 23 gives
        // minSeq 22 > 20.
        if (hole || minSeq > loadSeq) { // hole
          result = EMPTY_RESULT_FALSE;
        } else {
          List<BaseMessage> messages =
              MessageUtils.convertReplaceList(getSubBiz(), entityList);
          MessageUtils.attachReceiptFromDb(messages);
          MessageUtils.postReceiptStatus(messages);
          mMessageCache.putMessages(messages);

          result = new Pair<>(true, messages);
        }
      } else {
        result = EMPTY_RESULT_FALSE;
      }

      if (!result.first || CollectionUtils2.isEmpty(result.second)) { // hole or empty result
        List<MessageEntity> messages =
            MessageClient.getInstance(getSubBiz()).pullNewMessages(
                mTargetId, mTargetType, loadSeq, 10);

        result = new Pair<>(true, toMessageList(messages));
      }
    }

    // Runs on both branches, after the first page, so getMaxSeq can already see loaded messages.
    initConversationSeq();

    if (!CollectionUtils2.isEmpty(result.second)) {
      CollectionUtils2.filterInPlace(result.second, MessageUtils.messageFilter);
    }
    return result;
  }

  /**
   * @param seq      min seq of older message to query
   * @param maxCount max count of older message to query
   */
  @NonNull
  private Pair<Boolean, List<BaseMessage>> loadMessagesWithFill(long seq, int maxCount) {
    Pair<Boolean, List<BaseMessage>> result;

    boolean hasGaps = mMessageCache.missingRange != null;
    if (hasGaps) {
      ConversationPlaceholder fillRange = mMessageCache.missingRange;
      ListResult listResult =
          MessageClient.getInstance(getSubBiz()).pullHistoryMessages(
              fillRange.getMinSeq(), fillRange.getMaxSeq(),
              0, mTargetId, mTargetType);
      if (listResult.getResultCode() >= 0) {
        mMessageCache.resetMissingRange();
        if (1 == listResult.getResultCode()) {
          setNoMoreNewer(true);
        }
      }
      result = new Pair<>(true, toMessageList(listResult.getMembers()));
    } else {
      result = EMPTY_RESULT_FALSE;
    }

    if (!result.first) {
      if (mNoMoreOlder && mNoMoreNewer) {
        return EMPTY_RESULT_FALSE;
      }

      result = null;
      if (!mNoMoreOlder) {
        // The page size is raised to at least 10: a count of 5 asks for 10.
        maxCount = maxCount >= 10 ? maxCount : 10;
        final List<MessageEntity> messageEntities =
            MessageClient.getInstance(getSubBiz()).getLatestLocalMessages(mTargetId, mTargetType,
                seq, maxCount);

        if (messageEntities != null && !messageEntities.isEmpty()) {
          if (seq < 0) {
            // A negative seq means the newest page, whose first row's id is stored as the cache's
            // syncCursor.
            mMessageCache.syncCursor = messageEntities.get(0).getId();
          }
          boolean hasMore;
          if (!mFirstLoad && messageEntities.size() < maxCount) { // less than request, try fill mock range
            // The pull resumes below the last row, or below its placeholder's min seq when the row
            // has type 100 and carries a placeholder; max 10 with 6 local rows asks for 4 more.
            MessageEntity lastMessage = messageEntities.get(messageEntities.size() - 1);
            long seqBound =
                lastMessage.getMsgType() == 100 && lastMessage.getPlaceHolder() != null ? lastMessage.getPlaceHolder().getMinSeq()
                    : lastMessage.getSeq();
            ListResult listResult = MessageClient.getInstance(getSubBiz())
                .pullHistoryMessages(-1, seqBound, maxCount - messageEntities.size(), mTargetId,
                    mTargetType);
            if (listResult.getResultCode() >= 0) {
              messageEntities.addAll(listResult.getMembers());
              // Code 1 marks no newer messages and a false first element, and an empty pull marks
              // no older ones. A negative code marks no older messages but keeps the first element
              // true.
              mNoMoreNewer =
                  listResult.getResultCode() == 1;
              hasMore = !mNoMoreNewer;
              mNoMoreOlder = listResult.getMembers().isEmpty();
            } else {
              mNoMoreOlder = true;
              hasMore = true;
            }
          } else {
            hasMore = true;
          }

          mFirstLoad = false; // set first load false when got first and older message
          List<BaseMessage> messages =
              MessageUtils.convertReplaceList(getSubBiz(), messageEntities);
          MessageUtils.attachReceiptFromDb(messages);
          MessageUtils.postReceiptStatus(messages);
          mMessageCache.putMessages(messages);
          result = new Pair<>(hasMore, messages);
        } else { // empty
          mNoMoreOlder = true;
          result = EMPTY_RESULT_TRUE;
        }
      }

      // still nothing: request the range before seq
      if (result == null || (result.second != null && result.second.size() == 0)) {
        // Also reached when mNoMoreOlder was already true and no local read ran. The first element
        // is false only for result code 1, and setNoMoreNewer records its inverse.
        maxCount = maxCount >= 10 ? maxCount : 10;
        ListResult listResult = MessageClient.getInstance(getSubBiz())
            .pullHistoryMessages(-1, seq, maxCount, mTargetId,
                mTargetType);
        result = new Pair<>(
            listResult.getResultCode() != 1,
            toMessageList(listResult.getMembers()));
        setNoMoreNewer(!result.first);
      }
    }
    return result;
  }

  @NonNull
  private Pair<Boolean, List<BaseMessage>> loadMessagesFallback(long seq, int count) {
    // Same gap check and pullNewMessages fallback as the older-direction branch of loadMessages,
    // but starting at the caller's seq itself, without the conversation seq or the final message
    // filter.
    List<MessageEntity> entityList =
        MessageClient.getInstance(getSubBiz()).getLocalMessagesAsc(
            mTargetId, mTargetType, -1, seq, count);
    Pair<Boolean, List<BaseMessage>> result;
    if (!CollectionUtils2.isEmpty(entityList)) {
      long minSeq = entityList.get(0).getSeq();
      long preSeq = -1;
      boolean hole = false;
      for (MessageEntity entity : entityList) {
        minSeq = Math.min(minSeq, entity.getSeq());
        if (preSeq != -1 && (entity.getSeq() - preSeq) > 1) {
          hole = true;
          break;
        }
        preSeq = entity.getSeq();
      }

      if (hole || minSeq > seq) {
        result = EMPTY_RESULT_FALSE;
      } else {
        List<BaseMessage> messages =
            MessageUtils.convertReplaceList(getSubBiz(), entityList);
        MessageUtils.attachReceiptFromDb(messages);
        MessageUtils.postReceiptStatus(messages);
        mMessageCache.putMessages(messages);

        result = new Pair<>(true, messages);
      }
    } else {
      result = EMPTY_RESULT_FALSE;
    }

    if (!result.first || CollectionUtils2.isEmpty(result.second)) {
      List<MessageEntity> messages =
          MessageClient.getInstance(getSubBiz()).pullNewMessages(
              mTargetId, mTargetType, seq, 10);

      result = new Pair<>(true, toMessageList(messages));
    }

    return result;
  }

  private Pair<Boolean, List<BaseMessage>> loadCachedNewer() {
    // load missing range
    Pair<Boolean, List<BaseMessage>> result;
    // Only the missing-range step of loadMessagesWithFill; with no gap recorded it returns
    // EMPTY_RESULT_FALSE without reading anything.
    boolean hasGap = mMessageCache.missingRange != null;
    if (hasGap) {
      ConversationPlaceholder seqRange = mMessageCache.missingRange;
      ListResult listResult = MessageClient.getInstance(getSubBiz())
          .pullHistoryMessages(seqRange.getMinSeq(), seqRange.getMaxSeq(),
              0, mTargetId, mTargetType);
      if (listResult.getResultCode() >= 0) {
        mMessageCache.resetMissingRange();
        if (1 == listResult.getResultCode()) {
          setNoMoreNewer(true);
        }
      }
      result = new Pair<>(true, toMessageList(listResult.getMembers()));
    } else {
      result = EMPTY_RESULT_FALSE;
    }

    return result;
  }

  private void reset(boolean preservePending) {
    // The pending seq must be taken before the clearing, since getMaxSeq reads the lists cleared
    // below. The deduped and display lists become null, so afterwards getMessages is empty and
    // both seq bounds are -1. mFirstLoad and mConversationSeq are not reset.
    if (preservePending) {
      mPendingSeq = getMaxSeq();
    }
    mNoMoreNewer = false;
    mNoMoreOlder = false;
    MessageCache cache = mMessageCache;
    cache.messageMap.clear();
    cache.messageKeys.clear();
    MessageCache.SeqRangeSet missingRanges = cache.seqRanges;
    if (missingRanges.ranges != null) {
      missingRanges.ranges.clear();
    }
    if (cache.dedupedMessages != null) {
      cache.dedupedMessages.clear();
      cache.dedupedMessages = null;
    }
    if (cache.displayMessages != null) {
      cache.displayMessages.clear();
      cache.displayMessages = null;
    }
    cache.resetMissingRange();
  }

  private Pair<Boolean, List<BaseMessage>> loadMessagesStrict(long seq, int count) {
    // Same ascending gap check as loadMessages, but it returns EMPTY_RESULT_FALSE at the first
    // hole and never pulls.
    List<MessageEntity> entityList = MessageClient.getInstance(getSubBiz()).getLocalMessagesAsc(
        mTargetId, mTargetType, -1, seq, count);
    if (!CollectionUtils2.isEmpty(entityList)) {
      long minSeq = entityList.get(0).getSeq();
      long preSeq = -1;
      for (MessageEntity entity : entityList) {
        minSeq = Math.min(minSeq, entity.getSeq());
        if (preSeq != -1 && (entity.getSeq() - preSeq) > 1) {
          return EMPTY_RESULT_FALSE;
        }
        preSeq = entity.getSeq();
      }

      if (minSeq > seq) {
        return EMPTY_RESULT_FALSE;
      }

      List<BaseMessage> messages =
          MessageUtils.convertReplaceList(getSubBiz(), entityList);
      MessageUtils.attachReceiptFromDb(messages);
      MessageUtils.postReceiptStatus(messages);
      mMessageCache.putMessages(messages);

      return new Pair<>(true, messages);
    } else {
      return EMPTY_RESULT_FALSE;
    }
  }

  private Pair<Boolean, List<BaseMessage>> loadMessagesPage(long seq, int count) {
    // The local-page step of loadMessagesWithFill on its own: the first element starts true,
    // becomes !mNoMoreNewer only after a successful top-up, and stays true when the pull fails.
    // messageEntities already holds local rows at the top-up, so mNoMoreOlder is set to false
    // there.
    boolean hasGaps = true;
    count = count >= 10 ? count : 10;
    final List<MessageEntity> messageEntities =
        MessageClient.getInstance(getSubBiz()).getLatestLocalMessages(
            mTargetId, mTargetType, seq, count);

    final Pair<Boolean, List<BaseMessage>> result;
    if (messageEntities != null && !messageEntities.isEmpty()) {
      if (seq < 0) {
        mMessageCache.syncCursor = messageEntities.get(0).getId();
      }
      if (!mFirstLoad && messageEntities.size() < count) { // less than request, try fill mock range
        MessageEntity lastMessage = messageEntities.get(messageEntities.size() - 1);
        long seqBound = lastMessage.getMsgType() == 100
            && lastMessage.getPlaceHolder() != null
            ? lastMessage.getPlaceHolder().getMinSeq() : lastMessage.getSeq();
        ListResult listResult = MessageClient.getInstance(getSubBiz())
            .pullHistoryMessages(-1, seqBound, count - messageEntities.size(), mTargetId,
                mTargetType);
        if (listResult.getResultCode() >= 0) {
          messageEntities.addAll(listResult.getMembers());
          mNoMoreNewer = listResult.getResultCode() == 1;
          hasGaps = !mNoMoreNewer;
          mNoMoreOlder = messageEntities.isEmpty();
        } else {
          mNoMoreOlder = true;
        }
      }

      mFirstLoad = false; // set first load false when got first and older message
      List<BaseMessage> messages =
          MessageUtils.convertReplaceList(getSubBiz(), messageEntities);
      MessageUtils.attachReceiptFromDb(messages);
      MessageUtils.postReceiptStatus(messages);
      mMessageCache.putMessages(messages);
      result = new Pair<>(hasGaps, messages);
    } else { // empty
      mNoMoreOlder = true;
      result = EMPTY_RESULT_TRUE;
    }
    return result;
  }

  private static long getEffectiveSeq(MessageEntity entity) {
    // The seq a row stands for when paging: the placeholder's min seq for a type-100 row with a
    // placeholder, otherwise its own seq.
    return entity.getMsgType() == 100
        && entity.getPlaceHolder() != null
        ? entity.getPlaceHolder().getMinSeq() : entity.getSeq();
  }

  private Pair<Boolean, List<BaseMessage>> loadMessagesFromDb(long seq, int count) {
    // Reads through pullHistoryMessages, not a local query, asking for at least 10 before seq; the
    // first element is false only for result code 1.
    count = count >= 10 ? count : 10;
    final ListResult listResult = MessageClient.getInstance(getSubBiz())
        .pullHistoryMessages(-1, seq, count, mTargetId, mTargetType);
    return new Pair<>(
        listResult.getResultCode() != 1,
        toMessageList(listResult.getMembers()));
  }

  private Pair<Boolean, List<BaseMessage>> loadMessagesAfter(long seq) {
    // Pulls up to 10 messages after seq and always reports true.
    List<MessageEntity> messages =
        MessageClient.getInstance(getSubBiz()).pullNewMessages(
            mTargetId, mTargetType, seq, 10);

    return new Pair<>(true, toMessageList(messages));
  }

  private List<BaseMessage> toMessageList(List<MessageEntity> newMessages) {
    // A null list gives an immutable empty list and caches nothing. Otherwise each converted list
    // gets receipt status fetched, not read from the database as on the local paths, and is merged
    // into the cache, so every pulled page is cached as well.
    List<BaseMessage> messages;
    if (newMessages == null) {
      messages = Collections.emptyList();
    } else {
      messages = MessageUtils.convertReplaceList(getSubBiz(), newMessages);
      MessageUtils.fetchReceiptStatus(messages);
      mMessageCache.putMessages(messages);
    }
    return messages;
  }

  @WorkerThread
  private boolean deleteFromDb(BaseMessage message) throws MessageSDKException {
    // Null returns false without a call; the row is looked up by this manager's target id, but
    // with the message's own target type and client seq.
    return message != null && MessageClient.getInstance(getSubBiz())
        .deleteMessage(mTargetId, message.getTargetType(), message.getClientSeq());
  }

  @WorkerThread
  final boolean deleteMessages(List<BaseMessage> messageList) {
    boolean ret = false;
    if (messageList != null && !messageList.isEmpty()) {
      for (BaseMessage msg : messageList) {
        try {
          if (MessageClient.getInstance(getSubBiz())
              .deleteMessage(msg.getTarget(), msg.getTargetType(), msg.getClientSeq())) {
            ret = true;
          } else {
            MyLog.e("delete msg fail: clientType=" + msg.getClientSeq());
          }
        } catch (MessageSDKException e) {
          MyLog.e(e);
        }
      }
    }
    return ret;
  }

  final boolean deleteByClientSeqs(Targetable targetable, long[] clientSeqs) {
    // Null or empty input counts as success. The delete call comes before || res, so it still runs
    // for every id after an earlier success.
    boolean res = true;
    boolean isEmpty = clientSeqs == null || clientSeqs.length == 0;
    if (!isEmpty) {
      res = false;
      for (long id : clientSeqs) {
        try {
          // true once any message was deleted
          res = MessageClient.getInstance(getSubBiz()).deleteMessage(
              targetable.getTarget(), targetable.getTargetType(), id) || res;
        } catch (MessageSDKException e) {
          MyLog.e(e);
        }
      }
    }
    return res;
  }

  @Override
  public final void onMessages(int changedType, List<BaseMessage> messages) {
    if (messages == null || messages.isEmpty()) {
      return;
    }

    long maxSeq = -1;
    List<BaseMessage> targetMessages = new ArrayList<>();
    for (BaseMessage message : messages) {
      if (mTargetType == message.getTargetType() && mTargetId.equals(message.getTarget())) {
        targetMessages.add(message);
        maxSeq = Math.max(maxSeq, message.getSeq());
      }
    }
    for (BaseMessage m : targetMessages) {
      MyLog.e("messagelist : onKwaiMessageChanged " + changedType + " : " + m.getSeq());
    }
    if (isLoadedToEnd()) {
      mPendingSeq = -1;
    } else {
      mPendingSeq = Math.max(mPendingSeq, maxSeq);
      if (maxSeq > getMaxSeq()) {
        return;
      }
    }

    switch (changedType) {
      case 1: // add or replace
        mMessageCache.putMessages(targetMessages);
        break;
      case 2: // update
        mMessageCache.updateMessages(targetMessages);
        break;
      case 3:// del
        mMessageCache.removeMessages(targetMessages);
        break;
      default:
        return;
    }
    if (mListener != null) {
      mListener.onMessages(changedType, targetMessages);
    }
  }

  /**
   * Forwards progress only for LocalFileMessage, so plain messages never see the 100 emitted on a
   * successful send. An error first drops the client seq from MessageSDKClient's cache and then
   * calls onFail; completion calls onSuccess.
   */
  static final class SendMsgObserver implements Observer<Integer> {
    private final String mSubBiz;
    final MessageStatusListener mCallback;
    final BaseMessage mMessage;

    SendMsgObserver(String subBiz, BaseMessage message, MessageStatusListener callback) {
      mSubBiz = subBiz;
      mCallback = callback;
      mMessage = message;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer value) {
      if (mCallback != null && mMessage instanceof LocalFileMessage) {
        mCallback.onProgress((LocalFileMessage) mMessage, value);
      }
    }

    @Override
    public void onError(Throwable e) {
      MyLog.e("SendMsgObserver", "send msg onError", e);
      if (mMessage != null) {
        MessageSDKClient.removeFromCache(mMessage.getClientSeq());
      }

      if (mCallback != null) {
        if (e instanceof SendMsgThrowable) {
          SendMsgThrowable throwable = (SendMsgThrowable) e;
          mCallback.onFail(mMessage, throwable.mErrorCode, throwable.mErrorMessage);

        } else {
          mCallback.onFail(mMessage, -103, e.getMessage());
        }
      }
    }

    @Override
    public void onComplete() {
      if (mCallback != null) {
        mCallback.onSuccess(mMessage);
      }
    }
  }

}
