/*
 * Carries out message and conversation operations for one sub-business. Each call either works on
 * local storage through ConversationBiz, MessageBiz and MsgSeqCache, or sends a synchronous
 * request through KwaiSignalManager and then applies the reply locally. Clients come per subBiz
 * from getInstance, and the delegates are looked up with mSubBiz on each call. Sending ties
 * SeqRecordManager, which holds client seqs while a send is in flight, to the stored outbound
 * status; a successful reply moves the cached max and read seqs forward and may first pull a
 * missing range. Server requests choose their command from the target type and cover types 0, 4
 * and 5.
 */
package com.kwai.imsdk.internal.client;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;
import com.kuaishou.proto.Messages.Ack;
import com.kuaishou.proto.Messages.AckList;
import com.kuaishou.im.proto.message.DeleteMessageRequest;
import com.kuaishou.proto.Messages.EntryBatch;
import com.kuaishou.proto.Messages.FeedItem;
import com.kuaishou.proto.Messages.IdList;
import com.kuaishou.proto.Messages.IntValue;
import com.kuaishou.im.proto.message.PullNewRequest;
import com.kuaishou.proto.Messages.ReadBatch;
import com.kuaishou.proto.Messages.ReadMarker;
import com.kuaishou.im.proto.message.ReceiptDetailRequest;
import com.kuaishou.proto.Messages.SeqTarget;
import com.kuaishou.im.proto.message.SessionCleanRequest;
import com.kuaishou.im.proto.message.SessionRemoveRequest;
import com.kuaishou.proto.Messages.SyncPair;
import com.kuaishou.proto.Messages.Target2;
import com.kuaishou.proto.Messages.Window2;
import com.kuaishou.group.proto.GroupProtocol;
import com.kuaishou.group.proto.GroupProtocol.MemberInfo;
import com.kuaishou.group.proto.GroupProtocol.SyncItemList;
import com.kuaishou.group.proto.Feedback.Counter;
import com.kuaishou.group.proto.GroupProtocol.EmptyMessage;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.client.MessageException;
import com.kwai.chat.sdk.client.MessageSDKException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.data.ListResult;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.data.SdkResult;
import com.kwai.imsdk.internal.data.ConversationPlaceholder;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.group.GroupBiz;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.message.KwaiConversationManager;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.message.MessageUtils;
import com.kwai.imsdk.internal.message.MsgSeqCache;
import com.kwai.imsdk.internal.message.SeqRecordManager;
import com.kwai.imsdk.internal.request.TargetInfo2;
import com.kwai.imsdk.internal.util.CollectionUtils2;
import com.google.common.collect.ImmutableMap;

import com.kwai.imsdk.internal.util.SessionSyncUtils;
import com.kwai.imsdk.internal.utils.GroupConverter;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides methods for users to manipulate messages/conversations, which would communicate with server through the lower layer directly.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MessageClient {
  private static final String TAG = "MessageClient";
  /**
   * Key for this client; every ConversationBiz, MessageBiz, MsgSeqCache and KwaiMessageManager
   * lookup in this class passes it, so two clients with different keys work on separate stores.
   */
  public final String mSubBiz;
  /**
   * Time in milliseconds of the last successful pass-through request for each throttle key, read
   * and pruned only by requestPassThrough; the field is public and mutable, so that method
   * recreates it when it finds null.
   */
  public Map<String, Long> lastRequestTimes = new HashMap<>();
  /**
   * Builds a client for a sub-business key when getInstance asks the dispatcher for one; the
   * constructor is private, so getInstance is the only way to get a client.
   */
  private static final BizDispatcher<MessageClient> mDispatcher = new BizDispatcher<MessageClient>() {
    @Override
    protected final MessageClient create(String subBiz) {
      return new MessageClient(subBiz);
    }
  };

  /**
   * Hands the key to the dispatcher, whose create method builds the client through the private
   * constructor.
   */
  public static MessageClient getInstance(String subBiz) {
    return mDispatcher.get(subBiz);
  }

  private MessageClient(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * Gets the conversation of a target.
   */
  public final Conversation getConversation(String target, int targetType) throws Exception {
    return ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);
  }

  /**
   * Gets the conversations of the given targets.
   *
   * @return {@link Conversation}
   */
  private Map<String, Conversation> getConversations(Set<String> targets, int targetType) throws Exception {
    return ConversationBiz.getInstance(mSubBiz).getConversationMap(new ArrayList<String>(targets), targetType);
  }

  /**
   * Getting conversations ordered by `updatedTime` earlier than or at specific time point.
   *
   * @param count the count limitation of conversations returned.
   *
   * @param limit the count limitation of conversation matching.
   *
   * @param updatedTime Time point in milliseconds
   *
   * @return first: hasMore, indicates whether more conversations are left.
   * second: {@link Conversation} list.
   */
  private Pair<Boolean, List<Conversation>> getConversationsOrderByTime(long updatedTime,
      int limit, int count) {
    // Result pair is first hasMore, then the page; both branches below set it, so it is never
    // returned as null.
    Pair<Boolean, List<Conversation>> result = null;
    // When no user is logged in, the result is an empty list with hasMore set to true rather than
    // false, so a caller paging on hasMore alone would keep asking.
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getConversationsOrderByTime cancel id <=0");
      List<Conversation> conversations = new ArrayList<>();
      result = new Pair<>(true, conversations);
    } else {
      // One more row than count is requested so the extra row shows whether more remain: with
      // count 20 up to 21 rows come back, 21 rows give the first 20 and true, 20 or fewer give all
      // rows and false. Math.max keeps count itself when count + 1 overflows at Integer.MAX_VALUE.
      List<Conversation> conversations = ConversationBiz.getInstance(mSubBiz).getConversationsBefore(updatedTime,
          limit, Math.max(count, count + 1));
      if (conversations != null && conversations.size() > count) {
        // subList returns a view backed by the list returned from ConversationBiz, not a separate
        // copy.
        List<Conversation> list = conversations.subList(0, count);
        result = new Pair<>(true, list);
      } else {
        result = new Pair<>(false, conversations);
      }
    }
    return result;
  }

  /**
   * Returns an empty list when no user is logged in; otherwise asks ConversationBiz for its
   * priority list, passing a fixed first argument of 1 and the given priority.
   */
  private List<Conversation> getGePriorityConversations(int priority) {
    List<Conversation> conversations;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getGePriorityConversations cancel id <=0");
      conversations = new ArrayList<>();
    } else {
      conversations =
          ConversationBiz.getInstance(mSubBiz).getPriorityConversationList(1, priority);
    }
    return conversations;
  }

  /**
   * Like the other priority helpers, an empty mutable list stands in for the query result when no
   * user is logged in; the three bounds are passed to getRecentConversations unchanged.
   */
  private List<Conversation> getEqualPriorityConversations(int gt_priority, int lt_priority,
      int updatedTime) {
    List<Conversation> conversations;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getEqualPriorityConversations cancel id <=0");
      conversations = new ArrayList<>();
    } else {
      conversations =
          ConversationBiz.getInstance(mSubBiz).getRecentConversations(gt_priority, lt_priority, updatedTime);
    }
    return conversations;
  }

  /**
   * Same login guard; here count caps how many conversations getPriorityConversations returns for
   * the given priority bounds.
   */
  private List<Conversation> getGePriorityConversationsLocate(int gt_priority, int lt_priority,
      int count) {
    List<Conversation> conversations;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getGePriorityConversations4Locate cancel id <=0");
      conversations = new ArrayList<>();
    } else {
      conversations =
          ConversationBiz.getInstance(mSubBiz).getPriorityConversations(gt_priority, lt_priority, count);
    }
    return conversations;
  }

  /**
   * Same login guard; the priority bounds and updatedTime go to getConversationsByPriority
   * unchanged.
   */
  private List<Conversation> getEqualPriorityConversationsLocate(int gt_priority, int lt_priority,
      int updatedTime) {
    List<Conversation> conversations;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getEqualPriorityConversations4Locate cancel id <=0");
      conversations = new ArrayList<>();
    } else {
      conversations =
          ConversationBiz.getInstance(mSubBiz).getConversationsByPriority(gt_priority, lt_priority,
              updatedTime);
    }
    return conversations;
  }

  /**
   * Stores a new local copy of an outbound message and returns it, or null when the insert fails.
   * The copy gets a fresh row id, the current user as sender, read status 0, outbound status 2,
   * impact-unread 0 and priority -1.
   */
  private MessageEntity insertOutboundMessage(MessageEntity copied, boolean resend) {
    MessageEntity msg = new MessageEntity(MessageBiz.getInstance(mSubBiz).getNewId());
    // Content values of the caller's entity are copied onto the entity built with the new id, so
    // every field of the argument is carried over before the overrides below.
    msg.updateByContentValues(copied.toContentValues());
    msg.setSender(KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
    //init client local message.
    msg.setReadStatus(0);
    msg.setOutboundStatus(2);
    msg.setImpactUnread(0);
    //set client sequence here.
    if (msg.getClientSeq() == -2147389650L) {
      // A client seq still equal to -2147389650 is replaced by the new row id, so the inserted row
      // always ends up with a concrete client seq.
      msg.setClientSeq(msg.getId());
    }

    // A sent time of 0 or below is replaced with the current wall clock time; a positive time from
    // the caller is kept.
    if (msg.getSentTime() <= 0) {
      msg.setSentTime(System.currentTimeMillis());
    }

    msg.setPriority(-1);

    // Cached max seq for the target decides the new seq and sort seq: with a cached max of 41, a
    // seq still equal to -2147389650 becomes 42 and, because 41 > 0, the local sort seq also
    // becomes 42. With a max of 0 or below the sort seq keeps its copied value.
    long localMaxSeq = MsgSeqCache.getInstance(mSubBiz).getMaxSeq(msg.getTarget(), msg.getTargetType());
    if (msg.getSeq() == -2147389650L) {
      msg.setSeq(localMaxSeq + 1);
    }
    // The client seq is registered as pending before the insert, so deleteMessageBySeq already
    // sees the message as in flight; a failed insert removes it again in the else branch.
    SeqRecordManager.getInstance().add(msg.getClientSeq());
    if (localMaxSeq > 0) {
      msg.setLocalSortSeq(localMaxSeq + 1);
    }
    long returnID = MessageBiz.getInstance(mSubBiz).insertMessage(msg, resend);
    if (returnID > 0) {
      //15 seconds timeout handling.
      KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
      long clientSeq = msg.getClientSeq();
      Message message = Message.obtain();
      message.what = 9;
      message.obj = clientSeq;
      // Message what 9 carrying the client seq is handed to the message processor's handler with a
      // 15000 ms delay; it is posted only when insertMessage returned an id above 0.
      manager.messageProcessor.sendMessageDelayed(message, 15000L);
    } else {
      SeqRecordManager.getInstance().remove(msg.getClientSeq());
      msg = null;
    }
    return msg;
  }

  public final boolean updateMessage(MessageEntity value) {
    // Persists through MessageBiz.updateMessageDefault, the same call sendMessage uses to record
    // outbound status changes.
    return MessageBiz.getInstance(mSubBiz).updateMessageDefault(value);
  }

  private boolean discardMessage(MessageEntity messageEntity) {
    // Writes the entity through MessageBiz.updateMessage with the flag false, a different call
    // from the updateMessageDefault used by updateMessage.
    return MessageBiz.getInstance(mSubBiz).updateMessage(messageEntity, false);
  }

  private SdkResult buildSendResult(MessageEntity copied) {
    // Both send builders use the entity's own target type, so their result is exactly what
    // sendMessage returns for that entity.
    return sendMessage(copied, copied.getTargetType());
  }

  private SdkResult buildSendResultFromCopy(MessageEntity copied) {
    return sendMessage(copied, copied.getTargetType());
  }

  public final boolean deleteMessage(String target, int targetType, long clientSeq) throws MessageSDKException {
    // Deletes with exitChat true; deleteMessageBySeq decides whether the server is asked first.
    return deleteMessageBySeq(target, targetType, clientSeq, true);
  }

  /**
   *  删除消息
   * Own messages with outbound status 2 that are not pending, and local-only message types,
   * are deleted locally; otherwise the server is told first.
   */
  public final boolean deleteMessageBySeq(String target, int targetType, long clientSeq, boolean exitChat)
      throws MessageSDKException {
    // Stays false when no local message has this client seq, in which case no request is sent.
    boolean result = false;
    //Gets kwaiMessageDataObj first.
    MessageEntity messageToDelete = MessageBiz.getInstance(mSubBiz).getMessageByClientSeq(target, targetType,
        clientSeq);
    if (null != messageToDelete) {
      //1.local handling.
      boolean needInformServer = messageToDelete.getSender().equals(KwaiSignalManager.getInstance()
          .getClientUserInfo().getUserId())
          && (messageToDelete.getOutboundStatus() == 2
          && !SeqRecordManager.getInstance().contains(clientSeq));
      boolean localMsgType = ImConstants.isCodeInRange(messageToDelete.getMsgType());

      long seq = messageToDelete.getSeq();

      if (needInformServer || localMsgType) {
        // Local-only branch: recallMessage in MessageBiz is called without any network request, so
        // the result depends only on local storage.
        result = MessageBiz.getInstance(mSubBiz)
            .recallMessage(target, messageToDelete.getTargetType(),
                clientSeq, messageToDelete.getSeq(), exitChat);
      } else {
        //2.发送删除消息的命令
        KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
        PacketData data = new PacketData();
        DeleteMessageRequest request = new DeleteMessageRequest();
        // Type 0 parses the target as a numeric uid, so a non-numeric target throws
        // NumberFormatException; types 4 and 5 send the target as a string id with their own
        // command names.
        switch (targetType) {
          case 0:
            request.targetType = 0;
            request.targetUid = Long.parseLong(target);
            data.setCommand("Message.Delete");
            break;
          case 4:
            request.targetType = 4;
            request.targetId = target;
            data.setCommand("Message.Group.Delete");
            break;
          case 5:
            request.targetType = 5;
            request.targetId = target;
            data.setCommand("Message.Channel.Delete");
            break;
          default:
            break;
        }
        // Only the seq of the message found locally is sent, as a single-element array.
        request.seqIds = new long[]{seq};
        PacketData response = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(data.getCommand(), DeleteMessageRequest.toByteArray(request));
        // A null response becomes the NO_NETWORK error and a nonzero code is thrown with the
        // server's code and message; either way the local row stays, since the local recall below
        // runs only after the server accepted the delete.
        if (response == null || response.getErrorCode() != 0) {
          if (response != null) {
            throw new MessageSDKException(response.getErrorCode(), response.getErrorMsg());
          }
          throw new MessageSDKException(MessageSDKErrorCode.ERROR.NO_NETWORK.code,
              MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
        }
        result = MessageBiz.getInstance(mSubBiz).recallMessage(target, messageToDelete.getTargetType(),
            clientSeq, messageToDelete.getSeq(), exitChat);
      }
    }
    return result;
  }

  /**
   * Computes the condition that deleteMessageBySeq builds inline to choose its local-only branch:
   * an own message with outbound status 2 that is not pending, or a message type in the
   * ImConstants range.
   */
  private static boolean needsServerDelete(MessageEntity message, long clientSeq) {
    boolean ownUnconfirmed = message.getSender().equals(KwaiSignalManager.getInstance().getClientUserInfo().getUserId())
        && (message.getOutboundStatus() == 2)
        && !SeqRecordManager.getInstance().contains(clientSeq);
    boolean localMsgType = ImConstants.isCodeInRange(message.getMsgType());
    return ownUnconfirmed || localMsgType;
  }

  public final boolean cleanSession(String target, int targetType) throws Exception {
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    SessionCleanRequest request = new SessionCleanRequest();
    PacketData data;
    // Only types accepted by SessionSyncUtils.isNormalSessionStatus are sent to the server; any
    // other type gets a locally made reply with code 1004 and the method returns false without a
    // request.
    if (SessionSyncUtils.isNormalSessionStatus(targetType)) {
      request.target = new Target2();
      request.target.targetType = targetType;
      request.target.targetId = target;
      data = KwaiSignalManager.getInstance(manager.mSubBiz)
          .sendSync("Message.SessionClean", MessageNano.toByteArray(request));
    } else {
      data = new PacketData();
      data.setErrorCode(1004);
      data.setErrorMsg("targetType not support");
    }
    // Local messages are deleted, with the flag true, only after the server reports code 0, and
    // that deletion's result becomes the return value.
    boolean resultSucc = data != null && data.getErrorCode() == 0;
    if (resultSucc) {
      resultSucc =
          MessageBiz.getInstance(mSubBiz).deleteMessages(target, targetType, true);
    }
    return resultSucc;
  }

  private boolean clearChannelMessages(String target) throws Exception {
    // Deletes local messages of a type-5 target with the flag false; no request is sent to the
    // server.
    boolean deleteMessages =
        MessageBiz.getInstance(mSubBiz).deleteMessages(target, 5, false);
    return deleteMessages;
  }

  public final boolean removeSession(String target, int targetType, int removeType, boolean resetRemoteReadOffset) throws Exception{
    boolean resultSucc = false;
    List<Pair<Integer, String>> deleteTargets = new ArrayList<>();
    deleteTargets.add(Pair.create(targetType, target));
    // Type 6 never reaches the server: only the local conversation row is deleted and that result
    // is returned.
    if (targetType == 6) {
      resultSucc = ConversationBiz.getInstance(mSubBiz).deleteByTargets(deleteTargets);
      return resultSucc;
    }

    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    SessionRemoveRequest request = new SessionRemoveRequest();
    PacketData data;
    switch (targetType) {
      case 0:
        request.targetType = 0;
        request.targetUid = Long.parseLong(target);
        request.removeType = removeType;
        // keepReadOffset is the inverse of resetRemoteReadOffset, so asking for a reset tells the
        // server not to keep the read offset; types 0, 4 and 5 all send the same
        // Message.SessionRemove command.
        request.keepReadOffset = !resetRemoteReadOffset;
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync("Message.SessionRemove", MessageNano.toByteArray(request));
        break;
      case 4:
        request.targetType = 4;
        request.targetId = target;
        request.removeType = removeType;
        request.keepReadOffset = !resetRemoteReadOffset;
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync("Message.SessionRemove", MessageNano.toByteArray(request));
        break;
      case 5:
        request.targetType = 5;
        request.targetId = target;
        request.removeType = removeType;
        request.keepReadOffset = !resetRemoteReadOffset;
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync("Message.SessionRemove", MessageNano.toByteArray(request));
        break;
      // Any other type gets a locally made reply with code 1004, so resultSucc stays false and
      // nothing local is deleted.
      default:
        data = new PacketData();
        data.setErrorCode(1004);
        data.setErrorMsg("targetType not support");
        break;
    }
    if (data != null && data.getErrorCode() == 0) {
      // 先删除本地所有消息，再删除会话
      if (resetRemoteReadOffset) {
        // Local messages are removed only when the read offset is reset; without a reset they stay
        // in storage while the conversation row below is deleted.
        MessageBiz.getInstance(mSubBiz).deleteMessages(target, targetType, false);
      }

      resultSucc = ConversationBiz.getInstance(mSubBiz).deleteByTargets(deleteTargets);
    }
    return resultSucc;
  }

  public final void notifyConversationChanged(String target, int targetType, boolean reset) {
    //1. greenrobot event bus notify.
    EventBus.getDefault().post(new TargetInfo2(target, targetType));
    //2. do send read ack
    KwaiMessageManager.getInstance(mSubBiz).sendReadAckIfNeeded(target, targetType, reset);
  }

  /**
   * Reads local messages of a target in ascending seq order starting at seq, optionally limited to
   * one msgType (-1 means any type). Returns an empty list when no user is logged in.
   */
  public final List<MessageEntity> getLocalMessagesAsc(
      final String target, final int targetType, int msgType, long seq, int limit) {
    List<MessageEntity> resultList;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getLocalKwaiMessageDataObjOrderBySeqAsc cancel id <=0");
      resultList = new ArrayList<>();
    } else {
      // With seq 0 or below, a msgType other than -1 queries by type alone with no seq bound,
      // while -1 goes through queryMessagesAroundSeq with that seq and the ascending order.
      if (seq <= 0) {
        if (msgType != -1) {
          resultList = MessageBiz.getInstance(mSubBiz).queryMessagesByMsgType(target, targetType, msgType,
              "seq ASC , _id ASC ", String.valueOf(limit));
        } else {
          resultList = MessageBiz.getInstance(mSubBiz).queryMessagesAroundSeq(target, targetType, seq,
                  "seq ASC , _id ASC ", limit, false);
        }
      } else {
        // The condition binds targetType and target as the two arguments, in that order, while seq
        // and msgType are appended as literal numbers.
        StringBuilder condition =
            new StringBuilder(0x37).append("targetType =? AND target =? "
                + " AND seq>=").append(seq);
        if (msgType != -1) {
          condition.append(" AND msgType=").append(msgType);
          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessageList(condition.toString(),
                  new String[]{String.valueOf(targetType), String.valueOf(target)}, "seq ASC , _id ASC ",
                  String.valueOf(limit));
        } else {
          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessagesAroundSeq(target, targetType, seq, "seq ASC , _id ASC ", limit, false);
        }
        // If the last row returned sits exactly at the start seq, the query is repeated without a
        // row limit over seq to seq + 1: for seq 100 this returns every row with seq 100 or 101,
        // still filtered by msgType when one was given. The re-query always uses queryMessageList,
        // even when the first page came from queryMessagesAroundSeq.
        if (resultList != null
            && !resultList.isEmpty()
            && (resultList.get(resultList.size() - 1).getSeq()
            == seq)) {
          StringBuilder seqConditionMore =
              new StringBuilder(0x4b).append(condition).append(" AND seq<=")
                  .append(seq + 1);
          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessageList(seqConditionMore.toString(),
                  new String[]{String.valueOf(targetType), String.valueOf(target)}, "seq ASC , _id ASC ",
                  null);
        }
      }
    }
    return resultList;
  }

  public final List<MessageEntity> getLatestLocalMessages(final String target,
      final int targetType, long seq, int limit) {
    // Descending read with no msgType filter; seq 0 or below gives an empty list.
    return getLocalMessagesDesc(target, targetType, -1, seq, limit);
  }

  /**
   * @param limit      maximum returned message count.
   */
  public final List<MessageEntity> getLocalMessagesDesc(
      final String target,
      final int targetType,
      int msgType,
      long seq,
      int limit) {
    List<MessageEntity> resultList;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getLocalKwaiMessageDataObjOrderBySeqDesc cancel id <=0");
      resultList = new ArrayList<>();
    } else {
      // Unlike the ascending read, seq 0 or below returns an immutable empty list without any
      // query.
      if (seq <= 0) {
        resultList = Collections.<MessageEntity>emptyList();
      } else {
        // Same condition layout as the ascending read, with an upper seq bound instead of a lower
        // one; with seq 80 the re-query below covers seq 79 and 80 with no row limit.
        StringBuilder condition =
            new StringBuilder(0x37).append("targetType =? AND target =? "
                + " AND seq<=").append(seq);
        if (msgType != -1) {
          condition.append(" AND msgType=").append(msgType);
          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessageList(condition.toString(),
                  new String[]{String.valueOf(targetType), String.valueOf(target)},
                  "seq DESC , _id DESC ", String.valueOf(limit));
        } else {
          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessagesAroundSeq(target, targetType, seq, "seq DESC , _id DESC ", limit,
                      true);
        }
        //if the last message sits exactly at seq, query again down to seq - 1
        //without a limit so neighbouring messages are included.
        if (resultList != null && !resultList.isEmpty() && resultList.get(resultList.size() - 1).getSeq()
            == seq) {
          StringBuilder seqConditionMore =
              new StringBuilder(0x4b).append(condition).append(" AND seq>=")
                  .append(seq - 1);

          resultList = MessageBiz.getInstance(mSubBiz)
              .queryMessageList(seqConditionMore.toString(),
                  new String[]{String.valueOf(targetType), String.valueOf(target)},
                  "seq DESC , _id DESC ", null);
        }
      }
    }
    return resultList;
  }

  public final ListResult pullHistoryMessages(long startSeq, long endSeq,
      int limit,
      @NonNull String target, int targetType) {
    ListResult result;
    // ListResult codes: endSeq 0 or below gives 1 with an empty list and no request; no network,
    // or a reply with no data, gives -1; otherwise MessageUtils.handlePullOldResponse builds the
    // result with the flag false.
    if (endSeq <= 0) {
      result = new ListResult(1, Collections.<MessageEntity>emptyList());
    } else if (!NetworkUtils.hasNetwork(KwaiSignalManager.getInstance().getApplication())) {
      result = new ListResult(-1, Collections.<MessageEntity>emptyList());
    } else {
      PacketData data = KwaiMessageManager.getInstance(mSubBiz)
          .pullOldWithResponse(startSeq, endSeq, limit, target, targetType);
      if (data != null && data.getData() != null) {
        result = MessageUtils.handlePullOldResponse(data, target, targetType, false);
      } else {
        result = new ListResult(-1, Collections.<MessageEntity>emptyList());
      }
    }
    return result;
  }

  /**
   * Sends one pass-through request for a target, throttled per target: within the configured
   * timeout window after a successful request it returns code 1006 without sending anything.
   */
  private Result2<EmptyMessage> requestPassThrough(@NonNull String targetId) {
    // Throttle key is the target id plus the fixed suffix, so each target id has its own window.
    String key = targetId + "-1-0";

    long now = System.currentTimeMillis();
    Result2<EmptyMessage> result;
    // The map is public and may have been set to null from outside, so it is recreated before use.
    if (lastRequestTimes == null) {
      lastRequestTimes = new HashMap<>();
    }
    long there = lastRequestTimes.get(key) == null ? 0 : lastRequestTimes.get(key);
    // The window is the configured timeout in seconds times 1000: with timeout 30, a second call
    // for the same target within 30000 ms of the last successful send is refused, and one after
    // 30001 ms is sent.
    if (now - there > MessageSDKClient.getConfig().timeout * 1000L) {
      Counter counter = new Counter();
      // The Counter payload carries the timeout value itself; it is wrapped in a Payload with
      // content type 1 and a target of type 0.
      counter.value = MessageSDKClient.getConfig().timeout;
      KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
      byte[] content = MessageNano.toByteArray(counter);
      com.kuaishou.group.proto.Feedback.Payload request = new com.kuaishou.group.proto.Feedback.Payload();
      Target2 target2 = new Target2();
      target2.targetId = targetId;
      target2.targetType = 0;
      request.attributes = target2;
      request.content = content;
      request.contentType = 1;
      PacketData data = KwaiSignalManager.getInstance(manager.mSubBiz)
          .sendSync("Message.PassThrough", com.kuaishou.group.proto.Feedback.Payload.toByteArray(request));
      // Only a reply with data and code 0 records the time, so a failed or empty reply does not
      // start a window and the next call is sent again.
      if (data != null && data.getData() != null && data.getErrorCode() == 0) {
        lastRequestTimes.put(key, now);
      }

      // After each send attempt, entries of every target older than the same window are removed,
      // so the map only keeps recent successes.
      Iterator<String> iterator = lastRequestTimes.keySet().iterator();
      long currentTimeMillis = System.currentTimeMillis();
      while (iterator.hasNext()) {
        String k = iterator.next();
        long t = lastRequestTimes.get(k) == null ? 0 : lastRequestTimes.get(k);
        if (currentTimeMillis - t > MessageSDKClient.getConfig().timeout * 1000L) {
          iterator.remove();
        }
      }

      // MessageSDKClient.parseResponse turns the reply, including a null one, into the returned
      // result.
      result = MessageSDKClient.parseResponse(data, EmptyMessage.class);
    } else {
      result = new Result2<EmptyMessage>(1006)
          .setErrorMsg("request too frequently");
    }

    return result;
  }

  /**
   * Returns the local page starting at minSeq when it has no unexplained gaps, otherwise the
   * result of pullNewMessages for the same range. A seq jump counts as explained only when the
   * later row carries a placeholder range that touches the last seq seen.
   */
  private List<MessageEntity> getMessagesFillGaps(
      final String target, final int targetType, long minSeq, int count) {
    // A count of 0 or below falls back to 10 for both the local read and a possible pull.
    if (count <= 0) {
      count = 10;
    }
    final List<MessageEntity> messages =
        getLocalMessagesAsc(target, targetType, -1, minSeq, count);

    boolean needPull = false;
    if (messages == null || messages.size() == 0) {
      needPull = true;
    }

    if (messages != null && messages.size() > 0) {
      long lowestSeq = messages.get(0).getSeq();
      long lastSeq = -1;
      for (int i = 0; i < messages.size(); i++) {
        MessageEntity message = messages.get(i);
        lowestSeq = Math.min(lowestSeq, message.getSeq());
        // Rows with seq 0 whose outbound status passes ImConstants.isCodeTwo are skipped entirely,
        // so they neither break continuity nor move lastSeq.
        if (message.getSeq() != 0
            || !ImConstants.isCodeTwo(message.getOutboundStatus())) {
          // Consecutive seqs just move lastSeq; any jump of more than 1 needs a placeholder on the
          // later row, otherwise a pull is forced and the scan stops.
          if (lastSeq != -1 && message.getSeq() - lastSeq > 1) {
            if (message.getPlaceHolder() != null) {
              // Maybe a gap
              ConversationPlaceholder range = message.getPlaceHolder();
              long from = range.getMinSeq();
              long to = range.getMaxSeq();

              boolean isGapSeq = false;
              // Placeholder test example: lastSeq 5, next row seq 9 with placeholder 6 to 8. From
              // 6 is positive, so the allowed range for lastSeq is 5 to 9; 5 fits, and lastSeq
              // moves to the placeholder max 8 rather than to 9.
              if (from > 0) {
                if ((lastSeq >= from - 1 && lastSeq <= to + 1)) {
                  isGapSeq = true;
                } else {
                  isGapSeq = false;
                }
              } else {
                // When the placeholder's min is 0 or below, the lower bound is the min itself
                // instead of min - 1.
                if ((lastSeq >= from && lastSeq <= to + 1)) {
                  isGapSeq = true;
                } else {
                  isGapSeq = false;
                }
              }

              if (isGapSeq) {
                lastSeq = message.getPlaceHolder().getMaxSeq();
              } else {
                needPull = true;
                break;
              }
            } else {
              needPull = true;
              break;
            }
          } else {
            lastSeq = message.getSeq();
          }
        }
      }

      // A page whose lowest seq is above minSeq is still pulled: with minSeq 3 and rows starting
      // at 5, rows 3 and 4 are not stored locally.
      if (lowestSeq > minSeq) {
        needPull = true;
      }
    }

    if (needPull) {
      // The pulled list replaces the local page completely, and it can be null when the server
      // gave no reply.
      return pullNewMessages(target, targetType, minSeq, count);
    } else {
      return messages;
    }
  }

  public final List<MessageEntity> pullNewMessages(String target, int targetType,
      long minSeq, int count) {
    // Stands in for a negative minSeq, so a request never carries a minSeq below 0.
    long defaultMinSeq = 0L;
    if (count <= 0) {
      count = 10;
    }
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    PacketData data = new PacketData();
    // Command and request fields depend on the target type: type 0 sends an AppUser built from the
    // app id and the target parsed as a numeric uid, types 4 and 5 send the target as a string id.
    switch (targetType) {
      case 0:
        data.setCommand("Message.PullNew");
        break;
      case 4:
        data.setCommand("Message.Group.PullNew");
        break;
      case 5:
        data.setCommand("Message.Channel.PullNew");
        break;
      default:
        break;
    }
    PullNewRequest request = new PullNewRequest();
    switch (targetType) {
      case 0: {
        AppUser user = new AppUser();
        user.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        user.uid = Long.parseLong(target);
        request.user = user;
        break;
      }
      case 4:
        request.targetId = target;
        break;
      case 5:
        request.targetId = target;
        break;
      default:
        break;
    }
    long requestMinSeq = minSeq >= 0L ? minSeq : defaultMinSeq;
    // count was already replaced by 10 when it was 0 or below.
    request.count = count;
    request.minSeq = requestMinSeq;
    data.setData(MessageNano.toByteArray(request));
    MyLog.v("sendPullNewWithResponse minSeq=" + minSeq + ", target=" + target + ", targetType=" + targetType
        + ", count=" + count);
    PacketData response = KwaiSignalManager.getInstance(manager.mSubBiz).sendSync(data.getCommand(), data.getData());
    List<MessageEntity> resultList = null;
    // A null response returns null rather than an empty list; otherwise
    // MessageUtils.handlePullNewResponse turns the reply into messages.
    if (response != null) {
      resultList = MessageUtils.handlePullNewResponse(response, target, targetType);
    }
    return resultList;
  }

  /**
   * Starts asynchronous history pulls when the latest local messages of a target look incomplete.
   * The conversation's unread count decides how strict the checks are, and count, which falls back
   * to 20, limits both the local read and each pull.
   */
  private void syncMessageHoles(final String target, final int targetType, int count)
      throws Exception {
    if (count <= 0) {
      count = 20;
    }
    final Conversation kwaiConversationDataObj =
        ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);
    // Latest rows come in descending seq order, so index 0 is the newest row and the last index
    // the oldest.
    final List<MessageEntity> messages =
        MessageBiz.getInstance(mSubBiz)
            .queryAllMessagesByTarget(target, targetType, "seq DESC , _id DESC ",
                String.valueOf(count));

    if (kwaiConversationDataObj != null
        && (kwaiConversationDataObj.getUnreadCount() > 0)) {
      if ((messages == null) || (messages.size() <= 1)) {
        // With one stored row or none, everything from 0 to Long.MAX_VALUE is requested.
        KwaiMessageManager.getInstance(mSubBiz).pullOldAsync(0, Long.MAX_VALUE, count, target,
            targetType);
      } else {
        // A non-continuous page pulls the range between its oldest and newest seq, handing the
        // oldest as the first bound.
        if (!MessageBiz.getInstance(mSubBiz).isSeqContinuous(messages)) {
          KwaiMessageManager.getInstance(mSubBiz).pullOldAsync(messages.get(messages.size()
                  - 1).getSeq(), messages.get(0).getSeq(),
              count, target,
              targetType);
        } else if ((MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType) != null)
            && MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType)
            .getMaxSeq() > messages.get(0).getSeq()) {
          // For a continuous page that the cached max seq has passed, pulls from the newest row up
          // to that max: newest 120 and cached max 130 request 120 to 130.
          KwaiMessageManager.getInstance(mSubBiz).pullOldAsync(messages.get(0)
                  .getSeq(), MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType)
                  .getMaxSeq(), count,
              target, targetType);
        } else {
          // No need pull history
        }
      }
    } else {
      // With no unread messages, only a page of one row or none triggers the full pull; any gaps
      // are left as they are.
      if ((messages == null) || (messages.size() <= 1)) {
        KwaiMessageManager.getInstance(mSubBiz).pullOldAsync(0, Long.MAX_VALUE, count, target,
            targetType);
      } else {
        //Doing nothing
      }
    }
  }

  /**
   * Builds a msgType filter from the two sets and passes it with minSeq and limit to
   * queryMessagesBeforeSeq; with both sets empty the filter is an empty string. The args list is
   * never filled.
   */
  @WorkerThread
  private List<MessageEntity> queryMessagesByMsgTypes(String target, int targetType, final Set<Integer> includedTypes,
                                                      Set<Integer> excludeTypes, long minSeq, int limit) {
    StringBuilder where = new StringBuilder();
    List<String> args = new ArrayList<>();
    // Included types are joined with OR. The excluded group is joined with AND and attached with
    // AND. For example, includes {1, 2} and excludes {3} give "(msgType=1 OR msgType=2) AND
    // (msgType!=3)".
    if (!CollectionUtils2.isEmpty(includedTypes)) {
      List<String> conditions =
          Observable.fromIterable(includedTypes).map(MessageClient::msgTypeEquals)
              .toList().blockingGet();
      where.append("(").append(StringUtils.join(conditions, " OR ")).append(")");
    }

    if (!CollectionUtils2.isEmpty(excludeTypes)) {
      if (where.length() > 0) {
        where.append(" AND ");
      }
      List<String> conditions =
          Observable.fromIterable(excludeTypes).map(MessageClient::msgTypeNotEquals)
              .toList().blockingGet();
      where.append("(").append(StringUtils.join(conditions, " AND ")).append(")");
      where.toString().getBytes();
    }

    List<MessageEntity> rsList = MessageBiz.getInstance(mSubBiz)
        .queryMessagesBeforeSeq(target, targetType,
            where.toString(), minSeq, limit);

    return rsList;
  }

  public static final String msgTypeEquals(Object msgType) throws Exception {
    // Mapper used by queryMessagesByMsgTypes; the value is concatenated as text through its string
    // form.
    return "msgType=" + msgType;
  }

  public static final String msgTypeNotEquals(Object msgType) throws Exception {
    // Counterpart of msgTypeEquals for excluded types, joined with AND by the caller.
    return "msgType!=" + msgType;
  }

  private List<MessageEntity> getMessagesBySeqs(String target, int targetType, Collection<Long> seqs) {
    // Matches the stored seq column of the target against the given values.
    return getMessagesByColumnIn(target, targetType, seqs, "seq");
  }

  private List<MessageEntity> getMessagesByClientSeqs(String target, int targetType, Collection<Long> clientSeqs) {
    // Matches the stored clientSeq column of the target against the given values.
    return getMessagesByColumnIn(target, targetType, clientSeqs, "clientSeq");
  }

  /**
   * Loads the target's messages whose column value is in keys, with the default ordering and no
   * row limit.
   */
  public final List<MessageEntity> getMessagesByColumnIn(final String target, final int targetType,
                                                         final Collection<Long> keys, String column) {
    List<MessageEntity> result = Collections.emptyList();
    try {
      StringBuilder condition = new StringBuilder();
      // Two leading arguments for targetType and target plus one per key: keys {7, 9} give
      // arguments [type, target, "7", "9"] and the clause IN (?,?) once the trailing comma is
      // removed.
      String[] args = new String[2 + keys.size()];
      int arg_index = 0;
      args[arg_index++] = String.valueOf(targetType);
      args[arg_index++] = target;
      condition.append("targetType =? AND target =? ");
      // The column name is appended as text, not bound as an argument, so it must be a real column
      // name; the two wrappers above pass seq and clientSeq.
      condition.append(" AND ").append(column).append(" IN (");
      for (Iterator<Long> iterator = keys.iterator(); iterator.hasNext(); ) {
        Long key = iterator.next();
        condition.append("?,");
        args[arg_index++] = String.valueOf(key);
      }
      condition.deleteCharAt(condition.length() - 1);
      condition.append(")");
      result = MessageBiz.getInstance(mSubBiz)
          .queryMessageList(condition.toString(), args, null, null);
    } catch (Exception e) {
      MyLog.e(TAG, e);
      result = Collections.emptyList();
    }
    return result;
  }

  @WorkerThread
  private Pair<Integer, String> syncSessionList() {
    Pair<Integer, String> result;
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    Context context = GlobalData.app();
    if (!NetworkUtils.hasNetwork(context)) {
      result = new Pair<>(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
    } else {
      // The stored sync offset is sent as the window's timestamp and the fold-session status as
      // its limit.
      long offset = SessionSyncUtils.getSessionListSyncOffset(manager.mSubBiz);
      TimeValue timeValue = new TimeValue();
      timeValue.timestamp = offset;
      Window2 window = new Window2();
      window.author = timeValue;
      window.limit = SessionSyncUtils.getFoldSessionStatus(manager.mSubBiz);
      MyLog.v("syncSessionList offset=" + offset + " foldSessionStatus: " + window.limit);
      PacketData data = KwaiSignalManager.getInstance(manager.mSubBiz)
          .sendSync("Message.Session", Window2.toByteArray(window));
      if (data == null) {
        result = new Pair<>(-1, "UNKNOWN: response null");
      } else {
        // The payload reaches processSessionMsg before the error code is looked at, so it is
        // processed even when the server returned a nonzero code.
        manager.messageProcessor.processSessionMsg(data.getData());
        result = new Pair<>(data.getErrorCode(), data.getErrorMsg());
      }
    }
    return result;
  }

  /**
   * 获取指定会话的草稿内容
   *
   * @param target     会话ID
   * @param targetType 会话类型
   */
  private String getConversationSummary(String target, int targetType) throws Exception {
    Conversation conversation = ConversationBiz.getInstance(mSubBiz)
        .getConversation(target, targetType);

    // Returns null when no local conversation exists for the target.
    return conversation != null ? conversation.getDraft() : null;
  }

  /**
   * Update the target conversation, creating it when it does not exist yet.
   *
   * @return the stored conversation.
   */
  @NonNull
  @WorkerThread
  public final Conversation updateConversation(Conversation conversation) throws Exception {
    String target = conversation.getTarget();
    int targetType = conversation.getTargetType();
    // An empty target or a type that SessionSyncUtils.isNormalSessionStatus rejects throws -113
    // before storage is touched.
    if (TextUtils.isEmpty(target) || !SessionSyncUtils.isNormalSessionStatus(targetType)) {
      throw new MessageException(-113, "updateConversation nonnull");
    }
    Conversation existing =
        ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);
    Conversation result = null;
    // An existing row is merged with the caller's content values and restamped with the current
    // time; the permission check applies only when no row exists yet.
    if (existing != null) {
      existing.updateByContentValues(conversation
          .toContentValues());
      existing.setUpdatedTime(System.currentTimeMillis());
      result = existing;
    } else {
      // A new conversation needs checkConversationPermission, which accepts type 0, accepts type 4
      // only for group members, and rejects every other type with -114.
      if (!checkConversationPermission(target, targetType)) {
        throw new MessageException(-114, "无权创建此会话.");
      } else {
        result = conversation;
        // Fields still equal to -2147389650 get defaults: the priority is reset, and account type,
        // category id and unread count become 0.
        if (result.getPriority() == -2147389650) {
          result.resetPriority();
        }
        if (result.getAccountType() == -2147389650) {
          result.setAccountType(0);
        }
        if (result.getCategoryId() == -2147389650) {
          result.setCategoryId(0);
        }
        if (result.getUnreadCount() == -2147389650) {
          result.setUnreadCount(0);
        }
        result.setAggregateSession(false);
        result.setPageCursor("");
        result.setUpdatedTime(System.currentTimeMillis());
        //Query the last message of the session.
        List<MessageEntity> list =
            MessageBiz.getInstance(KwaiConversationManager.getInstance(mSubBiz)
                .mSubBiz).queryMessagesByTarget(
                result.getTarget(), result.getTargetType(), "seq DESC , _id DESC ",
                "1");
        // The newest stored message of the target, if any, becomes the last message of the new
        // conversation.
        if (list.size() > 0) {
          result.setLastMessage(KwaiConversationManager.toMessageRecord(list.get(0)));
        }
      }
    }

    // Both paths save through insertConversationValues with the flag true; a count of 0 or below
    // throws -1, so callers get either a stored conversation or an exception.
    if (result == null
        || ConversationBiz.getInstance(mSubBiz).insertConversationValues(Collections.singletonList(result), true) <= 0) {
      throw new MessageException(-1, "unexpected exception.");
    }
    return result;
  }

  /**
   * Decides whether a new conversation may be created: type 0 always, type 4 only when the
   * logged-in user is among the group's members, every other type never.
   */
  private boolean checkConversationPermission(String target, int targetType) throws MessageException {
    if (targetType == 4) {
      try {
        // A null brief value or member list surfaces as a NullPointerException, which is turned
        // into MessageException -115.
        boolean isInGroup = Observable.fromArray(GroupClient.forSubBiz(mSubBiz).getGroupBrief(target)
            .getValue().members)
            .any(new Predicate<MemberInfo>() {
              @Override
              public final boolean test(MemberInfo member) throws Exception {
                return isCurrentUserUid(member);
              }
            }).blockingGet();
        // For a member, the group's info is fetched and bulk-inserted into local storage before
        // true is returned; a non-member falls through to false.
        if (isInGroup) {
          //1. Synchronize the group to local db.
          SyncItemList syncItemList = GroupClient.forSubBiz(mSubBiz)
              .getGroupInfos(Collections.singletonList
                  (target))
              .getValue();
          GroupBiz.getInstance(mSubBiz).bulkInsertGroupInfoList(GroupConverter.toGroupInfos(syncItemList.items));
          return true;
        }
      } catch (NullPointerException e) {
        throw new MessageException(-115, "无法获取群信息，可能不存在.");
      }
    } else if(targetType == 0){
        return true;
    }
    else{
       return false;
    }
    return false;
  }

  private static boolean isCurrentUserUid(MemberInfo t) throws Exception {
    // Compares the member's uid, written as a decimal string, with the logged-in user id.
    return TextUtils.equals(String.valueOf(t.profile.uid),
        KwaiSignalManager.getInstance().getClientUserInfo().getUserId());
  }

  /**
   * An empty or null draft only clears the draft of an existing row and returns null when there is
   * none; a non-empty draft goes through updateConversation, which may create the conversation and
   * runs its checks and exceptions.
   */
  private Conversation setConversationDraft(String target, int targetType, String draft) throws Exception {
    Conversation kwaiConversationDataObj = null;
    if (TextUtils.isEmpty(draft)) {
      kwaiConversationDataObj = ConversationBiz.getInstance(mSubBiz)
          .getConversation(target, targetType);

      List<Conversation> list = new ArrayList<>();
      if (kwaiConversationDataObj != null) {
        kwaiConversationDataObj.setDraft("");
        list.add(kwaiConversationDataObj);
        ConversationBiz.getInstance(mSubBiz)
            .insertConversationValues(list, true);
      }
    } else {
      // 新建对象，更新草稿
      Conversation messageConversationDataObj = new Conversation();
      messageConversationDataObj.setTarget(target);
      messageConversationDataObj.setTargetType(targetType);
      messageConversationDataObj.setDraft(draft);
      kwaiConversationDataObj = updateConversation(messageConversationDataObj);
    }
    return kwaiConversationDataObj;
  }

  /**
   * Clears the draft to an empty string and saves the row with the flag true; returns null and
   * writes nothing when the conversation does not exist.
   */
  private Conversation clearConversationDraft(String target, int targetType) throws Exception {
    Conversation kwaiConversationDataObj =
        ConversationBiz.getInstance(mSubBiz).getConversation(target, targetType);

    List<Conversation> list = new ArrayList<>();
    if (kwaiConversationDataObj != null) {
      kwaiConversationDataObj.setDraft("");
      list.add(kwaiConversationDataObj);
      ConversationBiz.getInstance(mSubBiz).insertConversationValues(list, true);
    }
    return kwaiConversationDataObj;
  }

  @WorkerThread
  private Pair<Integer, String> markAllRead(int categoryId) {
    Pair<Integer, String> result;
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    Context context = GlobalData.app();
    if (!NetworkUtils.hasNetwork(context)) {
      result = new Pair<>(-1, "");
    } else {
      IntValue intValue = new IntValue();
      intValue.code = categoryId;

      PacketData data = new PacketData();
      data.setCommand("Message.ReadAll");
      data.setData(MessageNano.toByteArray(intValue));

      PacketData packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
          .sendSync(data.getCommand(), data.getData());
      if (packetData != null) {
        if (packetData.getErrorCode() == 0) {
          //Necessary local ops.
          KwaiConversationManager.getInstance(manager.mSubBiz).clearUnreadByCategory(categoryId);
        }
        result = new Pair<>(packetData.getErrorCode(),
            packetData.getErrorMsg());
      } else {
        result = new Pair<>(-1, "");
      }
    }
    return result;
  }


  /**
   * Asks the server to recall the message with the given seq; nothing local is changed here. An
   * unknown target type logs an error and returns false without a request.
   */
  private boolean recallMessage(String targetId, int targetType, long seq) throws Exception {
    Target2 target2 = new Target2();
    target2.targetId = targetId;
    target2.targetType = targetType;

    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    SeqTarget seqTarget = new SeqTarget();
    seqTarget.target = target2;
    seqTarget.seqId = seq;

    PacketData data = new PacketData();

    PacketData packetData = null;
    switch (target2.targetType) {
      case 0:
        data.setCommand("Message.Recall");
        data.setData(MessageNano.toByteArray(seqTarget));
        packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(data.getCommand(), data.getData());
        break;
      case 4:
        data.setCommand("Message.Group.Recall");
        data.setData(MessageNano.toByteArray(seqTarget));
        packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(data.getCommand(), data.getData());
        break;
      case 5:
        data.setCommand("Message.Channel.Recall");
        data.setData(MessageNano.toByteArray(seqTarget));
        packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(data.getCommand(), data.getData());
        break;
      default:
        MyLog.e("KwaiMessageManager", "recallMessage: bad targetType=" + target2.targetType);
        packetData = null;
        break;
    }

    boolean success = false;
    // A null reply returns false, a nonzero code throws MessageSDKException with the server's code
    // and message, and only code 0 returns true.
    if (packetData == null) {
      success = false;
    } else if (packetData.getErrorCode() != 0) {
      throw new MessageSDKException(packetData.getErrorCode(), packetData.getErrorMsg());
    } else {
      success = true;
    }
    return success;
  }

  /**
   * Sends read receipts for the given seqs, one ReadMarker per seq in list order. An empty list or
   * an unsupported type sends nothing and returns false; a nonzero reply code throws
   * MessageSDKException.
   */
  public final boolean sendReceipt(@NonNull String targetId, int targetType, @NonNull List<Long> seqIds) throws MessageSDKException {
    boolean resBool = false;
    Target2 target2 = new Target2();
    target2.targetId = targetId;
    target2.targetType = targetType;

    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    PacketData packetData = null;
    if (!CollectionUtils2.isEmpty(seqIds)) {
      ReadBatch batch = new ReadBatch();
      batch.target = target2;
      batch.markers = new ReadMarker[seqIds.size()];
      for (int i = 0; i < batch.markers.length; i++) {
        batch.markers[i] = new ReadMarker();
        batch.markers[i].readSeq = seqIds.get(i);
      }

      String cmd = "";
      switch (target2.targetType) {
        case 0:
          cmd = "Message.Receipt";
          packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(batch));
          break;
        case 4:
          cmd = "Message.Group.Receipt";
          packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(batch));
          break;
        case 5:
          cmd = "Message.Channel.Receipt";
          packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(batch));
          break;
        default:
          packetData = null;
          break;
      }
    }

    if (packetData != null) {
      if (packetData.getErrorCode() != 0) {
        throw new MessageSDKException(packetData.getErrorCode(),
            packetData.getErrorMsg());
      }
      resBool = true;
    }
    return resBool;
  }

  /**
   * 获取给定seq消息列表的每条消息的回执次数
   *
   */
  @NonNull
  public final List<Ack> getReceiptCounts(@NonNull String targetId, int targetType, @NonNull List<Long> seqIds) {
    // Gets a receipt count for each seq. Seqs are copied in order into one id array; type 5 uses a
    // command spelled with an upper-case CHANNEL.
    Target2 target2 = new Target2();
    target2.targetId = targetId;
    target2.targetType = targetType;
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);

    PacketData data = null;
    if (seqIds != null) {
      IdList idList = new IdList();
      idList.target = target2;
      long[] ids = new long[seqIds.size()];
      for (int i = 0; i < ids.length; i++) {
        ids[i] = seqIds.get(i);
      }
      idList.ids = ids;
      String cmd = null;
      switch (target2.targetType) {
        case 0:
          cmd = "Message.ReceiptCount";
          data = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(idList));
          break;
        case 4:
          cmd = "Message.Group.ReceiptCount";
          data = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(idList));
          break;
        case 5:
          cmd = "Message.CHANNEL.ReceiptCount";
          data = KwaiSignalManager.getInstance(manager.mSubBiz)
              .sendSync(cmd, MessageNano.toByteArray(idList));
          break;
        default:
          data = null;
          break;
      }
    }
    // The reply is parsed as an AckList and every ack is logged; the returned list is a fixed-size
    // view of the parsed array. A null seq list, an unsupported type, no reply or a parse failure
    // gives an empty list.
    if (data != null) {
      try {
        AckList ackList = AckList.parseFrom(data.getData());
        Ack[] acks = ackList.acks;
        for (Ack ack : acks) {
          MyLog.d("MessageSDKClient" + ack.toString());
        }
        return Arrays.asList(ackList.acks);
      } catch (NullPointerException | InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }
    return Collections.emptyList();
  }

  /**
   * 拉取指定Target和SeqId的消息回执详细
   *
   */
  @NonNull
  public final Pair<AppUser[], AppUser[]> getReceiptDetails(@NonNull String targetId,
                                                            int targetType,
                                                            @NonNull Long seqId) {
    Target2 target2 = new Target2();
    target2.targetId = targetId;
    target2.targetType = targetType;
    KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
    // Unboxing here throws NullPointerException when seqId is null.
    long longValue = seqId;
    ReceiptDetailRequest request = new ReceiptDetailRequest();
    request.target = target2;
    request.seqId = longValue;
    PacketData data = null;
    String cmd = null;
    switch (target2.targetType) {
      case 0:
        cmd = "Message.ReceiptDetail";
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(cmd, MessageNano.toByteArray(request));
        break;
      case 4:
        cmd = "Message.Group.ReceiptDetail";
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(cmd, MessageNano.toByteArray(request));
        break;
      case 5:
        cmd = "Message.CHANNEL.ReceiptDetail";
        data = KwaiSignalManager.getInstance(manager.mSubBiz)
            .sendSync(cmd, MessageNano.toByteArray(request));
        break;
      default:
        data = null;
        break;
    }
    // The reply is parsed as a SyncPair whose primary and secondary arrays become the pair's first
    // and second; an unsupported type, no reply or a parse failure gives a pair of two empty
    // arrays.
    if (data != null) {
      try {
        SyncPair syncPair = SyncPair.parseFrom(data.getData());
        MyLog.d("MessageSDKClient" + syncPair.toString());
        return new Pair<>(syncPair.primary, syncPair.secondary);
      } catch (NullPointerException | InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }
    return new Pair<>(new AppUser[0], new AppUser[0]);
  }

  /**
   * Returns an empty list when no user is logged in, otherwise every conversation known to
   * ConversationBiz.
   */
  private List<Conversation> getAllConversations() {
    List<Conversation> conversations;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getAllKwaiConversation cancel id <=0");
      conversations = new ArrayList<>();
    } else {
      conversations =
          ConversationBiz.getInstance(mSubBiz)
              .getAllConversations();
    }
    return conversations;
  }

  /** The number of sessions (conversations) of the category in the local store. */
  public final int getSessionCount(int categoryId) {
    return ConversationBiz.getInstance(mSubBiz).getSessionCount(categoryId);
  }

  /**
   * 获取所有会话未读数之和
   */
  public final int getUnreadCount(int categoryId) {
    // Stays 0 when no user is logged in, and also when either count query throws any Exception or
    // Error, since the sum is assigned only after both succeed.
    int resultCount = 0;
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("MessageClient getAllKwaiConversationUnreadCount cancel id <=0");
    } else {
      try {
        ConversationBiz biz =
            ConversationBiz.getInstance(mSubBiz);
        StringBuilder selections = new StringBuilder();
        // Only two counts are added, one built with targetType 0 and one with targetType 4 for the
        // same category; conversations of other types are not counted.
        selections.append(ConversationBiz.buildUnreadCountSql(ImmutableMap.of("categoryId",
            String.valueOf(categoryId), "targetType", "0")));
        int unreadCount = biz.queryCount(selections.toString());
        StringBuilder groupUnreadSelection = new StringBuilder();
        groupUnreadSelection.append(ConversationBiz.buildUnreadCountSql(ImmutableMap.of("categoryId",
            String.valueOf(categoryId), "targetType", "4")));
        int unreadAggregateCount = biz.queryCount(groupUnreadSelection.toString());
        resultCount = unreadCount + unreadAggregateCount;
      } catch (Exception e) {

      } catch (Error e) {

      }
    }
    return resultCount;
  }

  public final long getReadSeq(String target, int targetType) {
      MsgSeqInfo info = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType);
      // Returns 0 when no seq info is cached for the target.
      return info == null ? 0 : info.getReadSeq();
  }

  private boolean setStickyOnTop(@NonNull String target, int targetType, boolean enable) {
    Target2 target2 = new Target2();
    target2.targetId = target;
    target2.targetType = targetType;

    // The sticky flag is applied through KwaiMessageManager.setStickyOnTop, and its return value
    // is passed through.
    return KwaiMessageManager.getInstance(mSubBiz).setStickyOnTop(target2, enable);
  }

  /**
   * 批量发送消息
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private Result2<EntryBatch> sendMessageBatch(int targetType, FeedItem[] feedItems) {
    Result2<EntryBatch> result = null;
    //send intended message to server.
    if (feedItems == null || feedItems.length == 0) {
      // A null or empty item array returns msgBodyWrongfulCode without sending anything.
      result = new Result2<EntryBatch>(MessageSDKErrorCode.msgBodyWrongfulCode)
          .setErrorMsg("message list is empty");
    } else {
      KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
      PacketData data =
          KwaiMessageManager.batchSend(targetType, feedItems);
      result = MessageSDKClient.parseResponse(data, EntryBatch.class);
    }
    return result;
  }


  /**
   * Sends one stored message and returns the server's result. The client seq counts as pending in
   * SeqRecordManager during the send; on failure the pending entry is removed and outbound status
   * 2 is saved. On success the cached seq info is advanced, the stored message is marked sent, and
   * the client seq moves to the recent list.
   */
  public final SdkResult sendMessage(MessageEntity copied, int targetType) {
      SdkResult result;
      if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
        MyLog.w("MessageClient sendImMessageSync cancel id <=0");
        result = new SdkResult(MessageSDKErrorCode.ERROR.NOT_LOGIN);
      } else {
        //track the message as pending while it is being sent.
        SeqRecordManager.getInstance().add(copied.getClientSeq());
        // Without network the pending entry is removed again and outbound status 2 is saved before
        // returning NO_NETWORK, so the row is not left looking in flight.
        if (!NetworkUtils.hasNetwork(GlobalData.app())) {
          SeqRecordManager.getInstance().remove(copied.getClientSeq());
          copied.setOutboundStatus(2);
          MessageBiz.getInstance(mSubBiz).updateMessageDefault(copied);
          result = new SdkResult(MessageSDKErrorCode.ERROR.NO_NETWORK);
        } else {
          KwaiMessageManager manager = KwaiMessageManager.getInstance(mSubBiz);
          PacketData packetData;
          // A request is built only for a non-empty target and a positive client seq; otherwise
          // packetData stays null and the result below reports MSG_BODY_WRONGFUL.
          if (copied != null && !TextUtils.isEmpty(copied.getTarget()) && copied.getClientSeq() > 0L) {
            PacketData request = new PacketData();
            FeedItem feedItem = com.kwai.imsdk.internal.util.MessageUtils.toProto(copied, targetType);
            // Type 0, 4 and 5 pick their send commands; the FeedItem is built from the entity and
            // the same target type.
            switch (targetType) {
              case 0:
                request.setCommand("Message.Send");
                break;
              case 4:
                request.setCommand("Message.Group.Send");
                break;
              case 5:
                request.setCommand("Message.Channel.Send");
                break;
              default:
                break;
            }
            request.setData(FeedItem.toByteArray(feedItem));
            MyLog.v("sendKwaiMessageWithResponse clientSeq=" + copied.getClientSeq() + ", target="
                + copied.getTarget() + ", targetType=" + targetType);
            packetData = KwaiSignalManager.getInstance(manager.mSubBiz)
                .sendSync(request.getCommand(), request.getData());
          } else {
            packetData = null;
          }

          SdkResult.SeqInfo seqInfo = null;
          boolean success = false;
          // Success needs a reply with data and a code that KwaiLinkCode.isSuccessCode accepts;
          // the data is then parsed as a SeqRange.
          if (packetData != null && packetData.getData() != null
              && KwaiLinkCode.isSuccessCode(packetData.getErrorCode())) {
            try {
              com.kuaishou.proto.Messages.SeqRange response = com.kuaishou.proto.Messages.SeqRange.parseFrom(packetData.getData());
              if (response != null) {
                MsgSeqInfo localSeq =  MsgSeqCache.getInstance(mSubBiz)
                    .getSeqInfo(copied.getTarget(), targetType);
                // With no cached seq info a fresh MsgSeqInfo for the target is used, so the
                // updates below create the cache entry.
                if (localSeq == null) {
                  localSeq = new MsgSeqInfo(copied.getTarget(), targetType);
                }

                boolean updated = false;
                if (localSeq.getMaxSeq() > localSeq.getReadSeq()) {
                  // we have unread msgs, send a read ack.
                  KwaiMessageManager.getInstance(mSubBiz).sendReadAckIfNeeded(localSeq.getTarget(),
                      localSeq.getTargetType(), /* needResetReadOffset */false);
                }

                //Case 1: the sequence just retrieved from server is greater than the local max sequence.
                if (response.seqId > localSeq.getMaxSeq()) {
                  // Gap fill example: cached max 10 and server seqId 14 give 14 - 10 - 1 = 3
                  // missing seqs, so up to 20 messages from 10 to 13 are pulled and applied before
                  // the max moves to 14. A cached max of 0 skips the pull.
                  if (localSeq.getMaxSeq() > 0 && (response.seqId - localSeq.getMaxSeq() - 1) > 0) {
                    PacketData data =
                        KwaiMessageManager.getInstance(mSubBiz).pullOldWithResponse(localSeq.getMaxSeq(),
                            response.seqId - 1, 20, copied.getTarget(), targetType);
                    if (data != null && data.getData() != null) {
                      MessageUtils.handlePullOldResponse(data, copied.getTarget(), targetType, true);
                    }
                  }

                  // 2.1 update local max seq
                  localSeq.setMaxSeq(response.seqId);

                  // 2.2 mark the seq info to be saved.
                  updated = true;
                }

                //Case 2: the read sequence falls behind the server sequence.
                if(response.seqId > localSeq.getReadSeq()){
                  // After a successful send, the read seq is never below the returned seqId, so
                  // the user's own message does not count as unread.
                  localSeq.setReadSeq(response.seqId);
                  updated = true;
                }

                if (updated) {
                  // Seq info is written back only when the max or the read seq actually changed.
                  MsgSeqCache.getInstance(mSubBiz).saveSeqInfo(localSeq);
                }
                // The stored message is updated with the range, status, kind and retry count that
                // the server returned, and the same values go into the result's SeqInfo.
                MessageBiz.getInstance(mSubBiz).markMessageSent(
                    copied.getTarget(),
                    targetType,
                    response.startSeq,
                    response.seqId,
                    response.endSeq,
                    response.status,
                    response.kind,
                    response.retryCount);

                seqInfo = new SdkResult.SeqInfo(response.startSeq,
                    response.seqId,
                    response.endSeq,
                    response.status, response.kind, response.retryCount);
                success = true;
              } else {
                seqInfo = null;
              }
            } catch (InvalidProtocolBufferNanoException e) {
              // A parse failure is only logged; success stays false, so the failure path below
              // marks the message.
              MyLog.e(e);
            }
          }
          // Failure path: pending entry removed and outbound status 2 saved, matching the
          // no-network path above.
          if (!success) {
            SeqRecordManager.getInstance().remove(copied.getClientSeq());
            copied.setOutboundStatus(2);
            MessageBiz.getInstance(mSubBiz).updateMessageDefault(copied);
          } else {
            //keep the last sent client sequences, at most about 50 of them.
            SeqRecordManager recordManager = SeqRecordManager.getInstance();
            long clientSeq = copied.getClientSeq();
            // When the list holds more than 50 entries, its oldest entry is dropped before each
            // add, so this path alone never grows it beyond 51.
            if (recordManager.recentIds.size() > 50) {
              recordManager.recentIds.remove(0);
            }
            recordManager.recentIds.add(Long.valueOf(clientSeq));
            recordManager.remove(clientSeq);
          }

          // Whenever a reply arrived, the result carries its code, message and error data, with
          // seqInfo null unless parsing succeeded.
          if (packetData != null) {
            result = new SdkResult(packetData.getErrorCode(),
                packetData.getErrorMsg(), packetData.getErrorData(), seqInfo);
          } else {
            // Without a reply, invalid input is reported as MSG_BODY_WRONGFUL and anything else as
            // SEND_MSG_TIMEOUT.
            if (copied == null || TextUtils.isEmpty(copied.getTarget())
                || copied.getClientSeq() <= 0L) {
              result = new SdkResult(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL);
            } else {
              result = new SdkResult(MessageSDKErrorCode.ERROR.SEND_MSG_TIMEOUT);
            }
          }
        }
      }
    return result;
    }
}
