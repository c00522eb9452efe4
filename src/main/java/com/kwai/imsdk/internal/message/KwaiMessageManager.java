/*
 * Sends this IM SDK's signal requests and applies what the server sends back. The requests cover
 * read acks, session-list sync, message pull, send, delete and recall, receipts, pass-through,
 * channel calls and group administration. One instance exists per sub-business key, and each owns
 * one MessageProcessor thread. Incoming packets enter through processPackets, which queues each
 * known command as a handler message. processMessage then parses the protobuf payload and updates
 * MsgSeqCache, MessageBiz and the conversation data, or posts EventBus requests. The per-target
 * max and read seqs in MsgSeqCache are the shared state. Session sync and pushes advance the max
 * seq and call autoPullOld to fill gaps. Failed read acks are recorded in KvtBiz and resent by
 * resendReadAcksAndSyncSessions.
 */
package com.kwai.imsdk.internal.message;

import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.Size;
import android.text.TextUtils;
import android.util.Pair;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.ProtoMessages.AppUser;
import com.kuaishou.proto.ProtoMessages.TimeValue;
import com.kuaishou.proto.Messages.AttachedNotice;
import com.kuaishou.proto.Messages.FeedEntry;
import com.kuaishou.proto.Messages.FeedItem;
import com.kuaishou.proto.Messages.SeqRangeInfo;
import com.kuaishou.proto.Messages.FlaggedTarget;
import com.kuaishou.proto.Messages.HandleBatch;
import com.kuaishou.proto.Messages.IdList;
import com.kuaishou.proto.Messages.IntValue;
import com.kuaishou.proto.Messages.ItemBatch;
import com.kuaishou.proto.Messages.ItemFeed;
import com.kuaishou.proto.Messages.Message2;
import com.kuaishou.proto.Messages.Meta;
import com.kuaishou.proto.Messages.PayloadHolder;
import com.kuaishou.proto.Messages.ReadBatch;
import com.kuaishou.proto.Messages.ReadMarker;
import com.kuaishou.im.proto.message.ReceiptDetailRequest;
import com.kuaishou.proto.Messages.SeqAttachment;
import com.kuaishou.proto.Messages.SeqTarget;
import com.kuaishou.proto.Messages.Target2;
import com.kuaishou.proto.Messages.TargetOnly;
import com.kuaishou.proto.Messages.TimedIds;
import com.kuaishou.proto.Messages.Window2;
import com.kuaishou.player.proto.PlayerMessages.VersionInfo;
import com.kuaishou.im.service.channel.proto.nano.ChannelBasicInfoPush;
import com.kuaishou.stats.proto.StatsProto.Keys;
import com.kuaishou.stats.proto.StatsProto.Names;
import com.kuaishou.stats.proto.StatsProto.Text;
import com.kuaishou.stats.proto.StatsProto.Title;
import com.kuaishou.stats.proto.StatsProto.Toggle;
import com.kuaishou.sync.protocol.SyncProtocol.GroupInfo;
import com.kuaishou.sync.protocol.SyncProtocol.GroupReply;
import com.kuaishou.im.service.data.update.proto.nano.GroupRequestPush;
import com.kuaishou.im.service.data.update.proto.nano.Payload;
import com.kuaishou.sync.protocol.SyncProtocol.SessionSnapshot;
import com.kuaishou.sync.protocol.SyncProtocol.SyncRecord;
import com.kuaishou.im.service.profile.proto.nano.BatchOnlineTimeRequest;
import com.kuaishou.group.proto.GroupProtocol.ActiveFlag;
import com.kuaishou.group.proto.GroupProtocol.DescriptionMessage;
import com.kuaishou.group.proto.GroupProtocol.EnabledFlag;
import com.kuaishou.group.proto.GroupProtocol.FlagMessage;
import com.kuaishou.group.proto.GroupProtocol.GroupEvent;
import com.kuaishou.group.proto.GroupProtocol.GroupIdRequest;
import com.kuaishou.group.proto.GroupProtocol.GroupKeyMessage;
import com.kuaishou.group.proto.GroupProtocol.GroupMembersMessage;
import com.kuaishou.group.proto.GroupProtocol.GroupPayload;
import com.kuaishou.group.proto.GroupProtocol.GroupProfileMessage;
import com.kuaishou.group.proto.GroupProtocol.GroupProfileResponse;
import com.kuaishou.group.proto.GroupProtocol.ItemCountMessage;
import com.kuaishou.group.proto.GroupProtocol.ItemListMessage;
import com.kuaishou.group.proto.GroupProtocol.UserItem;
import com.kuaishou.im.service.social.group.MemberGet;
import com.kuaishou.group.proto.GroupProtocol.MemberProfileList;
import com.kuaishou.group.proto.GroupProtocol.MemberResponse;
import com.kuaishou.group.proto.GroupProtocol.NameMessage;
import com.kuaishou.group.proto.GroupProtocol.ProfileListMessage;
import com.kuaishou.group.proto.GroupProtocol.ProfileWrapper;
import com.kuaishou.group.proto.GroupProtocol.StatusMessage;
import com.kuaishou.group.proto.GroupProtocol.StringListMessage;
import com.kuaishou.group.proto.GroupProtocol.StringMessage;
import com.kuaishou.group.proto.Feedback.Counter;
import com.kuaishou.group.proto.Feedback.Envelope;
import com.kwai.chat.components.clogic.async.CustomHandlerThread;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.conversation.MessageEntity;
import com.kwai.imsdk.internal.conversation.ReminderItem;
import com.kwai.imsdk.internal.data.ConversationInfo;
import com.kwai.imsdk.internal.data.MessageReceipt;
import com.kwai.imsdk.internal.data.MsgSeqInfo;
import com.kwai.imsdk.internal.data.TargetInfo;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.group.KvtBiz;
import com.kwai.imsdk.internal.group.MessageBiz;
import com.kwai.imsdk.internal.group.TargetBiz;
import com.kwai.imsdk.internal.request.CacheRequest;
import com.kwai.imsdk.internal.request.ContentRequest;
import com.kwai.imsdk.internal.request.GroupRequest;
import com.kwai.imsdk.internal.request.OutboundRequest;
import com.kwai.imsdk.internal.request.TargetSeqRequest;
import com.kwai.imsdk.internal.signal.SignalClient;
import com.kwai.imsdk.internal.util.ClassMarker;
import com.kwai.imsdk.internal.util.CollectionUtils2;

import com.kwai.imsdk.internal.util.SessionSyncUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class of handling all cmds affecting messages.
 *
 */
public final class KwaiMessageManager {
  private static final String TAG = "KwaiMessageManager";

  /**
   * The maximum of pulled messages at one time.
   */
  private static final int MAX_AUTO_PULL_COUNT = 20;

  /**
   * Lazily builds one KwaiMessageManager per sub-business key through create. getInstance returns
   * the instance for a key, and syncAllSessions walks every instance built so far through all().
   */
  private static final BizDispatcher<KwaiMessageManager> mDispatcher = new BizDispatcher<KwaiMessageManager>() {
    @Override
    protected final KwaiMessageManager create(String subBiz) {
      return new KwaiMessageManager(subBiz);
    }
  };

  /**
   * Uses the null key, so callers that pass no sub-business all share this one default instance.
   */
  public static KwaiMessageManager getInstance() {
    return getInstance(null);
  }

  public static KwaiMessageManager getInstance(String subBiz) {
    return mDispatcher.get(subBiz);
  }

  /**
   * Chooses the per-biz MsgSeqCache, MessageBiz, BizPreferences and KwaiSignalManager instances
   * used by most calls. The appId lookups, batchSend and getBatchOnlineTime use the parameterless
   * KwaiSignalManager.getInstance() instead.
   */
  public final String mSubBiz;

  /**
   * The field initializer `messageProcessor = null` runs before this constructor body, so the
   * assignment made here is the value that remains.
   */
  private KwaiMessageManager(String subBiz) {
    mSubBiz = subBiz;
    messageProcessor = new MessageProcessor();
  }

  public static void reset() {
    MyLog.v("KwaiMessageManagerreset kwiMessageManager");
  }

  /**
   * Send message read seq notice.
   *
   * @param target     target
   * @param targetType target type
   * @param readSeq    read seq
   */
  public final void sendReadAck(String target, int targetType, long readSeq) {
    // Whether the send succeeded is judged only by a non-null response with error code 0. A
    // readSeq of 0 or below sends nothing and returns null, so it goes down the failure branch and
    // is stored as pending. Success clears the pending KvtBiz record; failure writes one.
    // resendReadAcksAndSyncSessions retries the targets whose flag is false.
    PacketData data = sendReadAckSync(target, targetType, readSeq);

    if (data != null
        && data.getErrorCode() == 0) {
      // The success flag is persisted in MsgSeqCache, where sendReadAckIfNeeded and the resend
      // loop read it through isSendReadAckSuccess.
      MsgSeqInfo info = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType);
      info.setSendReadAckSuccess(true);
      MsgSeqCache.getInstance(mSubBiz).saveSeqInfo(info);
      TargetBiz targetBiz = TargetBiz.getInstance(mSubBiz);
      // KvtBiz errors are logged and swallowed, so a storage failure never undoes the seq flag
      // already saved above.
      try {
        KvtBiz.deleteEntry(3003, TargetBiz.buildKey(new TargetInfo(targetBiz.mSubBiz, target, targetType)));
      } catch (Throwable e) {
        MyLog.e(e);
      }
    } else {
      // try send next time.
      MsgSeqInfo info = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType);
      info.setSendReadAckSuccess(false);
      MsgSeqCache.getInstance(mSubBiz).saveSeqInfo(info);
      TargetBiz targetBiz = TargetBiz.getInstance(mSubBiz);
      try {
        TargetInfo targetInfo = new TargetInfo(targetBiz.mSubBiz, target, targetType);
        // The record uses the same TargetBiz.buildKey key and type 3003 that the success branch
        // deletes. A later successful ack for this target therefore removes it.
        KvtBiz.insert(new KeyValueRecord(TargetBiz.buildKey(targetInfo),
            targetInfo.toJSONString(), 3003));
      } catch (Throwable e) {
        MyLog.e(e);
      }
    }
  }

  /**
   * Builds an AttachedNotice for the target. Type 0 carries an AppUser whose uid is parsed from
   * target, so a non-numeric target throws NumberFormatException out of this method. Types 4 and 5
   * carry the target as text. Any other type sets neither field but still sends the type and
   * readSeq.
   */
  private PacketData sendReadAckSync(String target, int targetType, long readSeq) {
    PacketData data = null;
    if (readSeq > 0) {
      MyLog.v("sendReadAck readSeq=" + readSeq
          + ", target=" + target
          + ", targetType=" + targetType);
      // send to signal
      data = new PacketData();
      AttachedNotice notice = new AttachedNotice();
      switch (targetType) {
        case 4:
          notice.text = target;
          break;
        case 0:
          AppUser appUser = new AppUser();
          appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
          appUser.uid = Long.parseLong(target);
          notice.attachment = appUser;
          break;
        case 5:
          notice.text = target;
          break;
      }
      notice.type = targetType;
      data.setCommand("Message.Read");
      notice.readSeq = readSeq;
      // The PacketData built above is replaced here by whatever sendSync returns, which may be
      // null.
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Message.Read", AttachedNotice.toByteArray(notice));
    }
    return data;
  }


  /**
   * A null or empty list does nothing. Packets whose command isKnownCommand rejects are dropped
   * before dispatchPacket sees them, and that includes packets with a null or empty command.
   */
  public final void processPackets(List<PacketData> datas) {
    if (datas != null && !datas.isEmpty()) {
      int size = datas.size();
      for (int i = 0; i < size; i++) {
        if (messageProcessor.isKnownCommand(datas.get(i))) {
          messageProcessor.dispatchPacket(datas.get(i));
        }
      }
    }
  }

  /**
   * Send read seq through conversation if needed.
   *
   * @param target          target
   * @param targetType      target type
   * @param forceToUpdateOK force to update
   */
  public final void sendReadAckIfNeeded(String target, int targetType, boolean forceToUpdateOK) {
    // Runs when there are unread messages (max > read), when forced, or when the last ack failed.
    // It moves the read seq up to the max seq and saves it, blocks on sendReadAck, then marks
    // local messages read. Example: max 12, read 9 → read becomes 12, an ack with 12 is sent, and
    // markMessagesRead gets 12. With max 12, read 12 and the last ack succeeded, nothing happens
    // unless forced.
    MsgSeqInfo info = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, targetType);
    if (info != null) {
      MyLog.v("KwaiMessageManagersendReadAck target:" + target + " info maxSeq:" + info.getMaxSeq() + " info readSeq:" + info.getReadSeq() + " isAggregateSession:" + forceToUpdateOK + " info.isSendReadAckSuccess:" + info.isSendReadAckSuccess());
      if (info.getMaxSeq() > info.getReadSeq() || forceToUpdateOK || !info.isSendReadAckSuccess()) {
        info.setReadSeq(info.getMaxSeq());
        MsgSeqCache.getInstance(mSubBiz).saveSeqInfo(info);
        sendReadAck(target, targetType, info.getReadSeq());
        MessageBiz.getInstance(mSubBiz).markMessagesRead(target, targetType, info.getReadSeq());
      }
    }
  }

  /**
   * Synchronize messages comprising of conversations.
   */
  public static void syncAllSessions() {
    // Only instances the dispatcher has already created are synced; no new one is built here.
    for (KwaiMessageManager kwaiMessageManager : mDispatcher.all()) {
      kwaiMessageManager.asyncSessionList();
    }
  }

  /**
   * Synchronize messages comprising of conversations.
   */
  public final void asyncSessionList() {

    // In the background, the sync goes ahead only when SessionSyncUtils reports that it is needed.
    // In the foreground it always goes ahead.
    if (!SignalClient.getDefaultInstance().isAppForeground()) {
      boolean needSyncSession = SessionSyncUtils.isSyncSessionNeeded();
      MyLog.v("KwaiMessageManager asyncSessionList AppIsNotInForeground"
          + " , needSyncSessionIs:" + needSyncSession);
      if (!needSyncSession) {
        return;
      }
    }
    // The request window carries the stored sync offset as a timestamp and the stored fold-session
    // status as limit. No reply is read here. A Message.Session packet later given to
    // processPackets is put at the front of the processor queue.
    long offset = SessionSyncUtils.getSessionListSyncOffset(mSubBiz);
    TimeValue author = new TimeValue();
    author.timestamp = offset;
    Window2 item = new Window2();
    item.author = author;
    item.limit = SessionSyncUtils.getFoldSessionStatus(mSubBiz);
    PacketData data = new PacketData();
    data.setCommand("Message.Session");
    data.setData(Window2.toByteArray(item));
    KwaiSignalManager.getInstance(mSubBiz).sendAsync("Message.Session", Window2.toByteArray(item), false);
    MyLog.v("asyncSessionList offset=" + offset);
  }

  /**
   * Synchronize messages comprising of conversations.
   *
   * @return response data
   */
  private Pair<Integer, String> syncSessionList() {
    // Blocking variant of asyncSessionList. It returns (code, message). With no network it returns
    // the NO_NETWORK pair without sending, and a null response gives (-1, "UNKNOWN: response
    // null"). The reply body is parsed on the calling thread rather than on the processor thread,
    // whatever the error code.
    PacketData data;
    if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return new Pair<Integer, String>(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
    }
    long offset = SessionSyncUtils.getSessionListSyncOffset(mSubBiz);
    TimeValue author = new TimeValue();
    author.timestamp = offset;
    Window2 window2 = new Window2();
    window2.author = author;
    window2.limit = SessionSyncUtils.getFoldSessionStatus(mSubBiz);
    MyLog.v("syncSessionList offset=" + offset + " foldSessionStatus: " + window2.limit);
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Message.Session", Window2.toByteArray(window2));
    if (data == null) {
      return new Pair<Integer, String>(-1 ,"UNKNOWN: response null");
    }
    messageProcessor.processSessionMsg(data.getData());
    return new Pair<Integer, String>(data.getErrorCode() ,data.getErrorMsg());
  }

  /**
   * Applies one session entry, using the entry's offset as the status/category. Exceptions are
   * logged, not rethrown.
   */
  private void applySession(FeedEntry newSession) {
    try {
      messageProcessor.processSessionList(Collections.singletonList(newSession), newSession.offset);
    } catch (Exception e) {
      MyLog.e(e);
    }
  }

  /**
   * Builds the removal request per target type: 4 and 5 put the id in text, and 0 parses it into
   * timestamp, so a non-numeric id throws. Any other type returns a local packet with error 1004
   * and nothing is sent. status goes into offset, and enabled is the negation of forceToUpdateOK.
   */
  private PacketData sessionRemove(String target, int targetType, int status, boolean forceToUpdateOK) {
    PacketData data;
    Message2 message2 = new Message2();
    switch (targetType) {
      case 4:
        message2.text = target;
        message2.type = 4;
        break;
      case 5:
        message2.text = target;
        message2.type = 5;
        break;
      case 0:
        message2.type = 0;
        message2.timestamp = Long.parseLong(target);
        break;
      default:
        data = new PacketData();
        data.setErrorCode(1004);
        data.setErrorMsg("targetType not support");
        return data;
    }
    message2.offset = status;
    message2.enabled = !forceToUpdateOK;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Message.SessionRemove", MessageNano.toByteArray(message2));
    return data;
  }

  /**
   * Sends the clean request only when SessionSyncUtils.isNormalSessionStatus accepts targetType.
   * Otherwise it returns a local packet with error 1004 and sends nothing.
   */
  private PacketData sessionClean(String target, int targetType) {
    PacketData data;
    TargetOnly targetOnly = new TargetOnly();
    if (SessionSyncUtils.isNormalSessionStatus(targetType)) {
      targetOnly.target = new Target2();
      targetOnly.target.targetType = targetType;
      targetOnly.target.targetId = target;
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Message.SessionClean", MessageNano.toByteArray(targetOnly));
    } else {
      data = new PacketData();
      data.setErrorCode(1004);
      data.setErrorMsg("targetType not support");
    }
    return data;
  }


  /**
   * Delete a selected message.
   *
   * @param targetId   message target id
   * @param targetType message target type
   * @param deleteId   message id to be deleted
   * @return response of deletion
   */
  private PacketData deleteMessage(String targetId, int targetType, long deleteId) {
    // The command is chosen by target type, and the request always holds exactly one id. For type
    // 0 the target id is parsed as a long, so a non-numeric id throws.
    PacketData data = new PacketData();
    TimedIds timedIds = new TimedIds();
    switch (targetType) {
      case 4:
        timedIds.text = targetId;
        timedIds.type = 4;
        data.setCommand("Message.Group.Delete");
        break;
      case 0:
        timedIds.type = 0;
        timedIds.timestamp = Long.parseLong(targetId);
        data.setCommand("Message.Delete");
        break;
      case 5:
        timedIds.text = targetId;
        timedIds.type = 5;
        data.setCommand("Message.Channel.Delete");
        break;
      default:
        break;
    }
    timedIds.ids = new long[]{deleteId};
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(), TimedIds.toByteArray(timedIds));
    return data;
  }

  /**
   * Channel heartbeat.
   *
   * @param localKey channel keys
   * @return response
   */
  private PacketData channelHeartbeat(String[] localKey) {
    // Sends the given keys array as is in a Keys message; the server response is returned
    // unchanged.
    PacketData data;
    Keys keysi = new Keys();
    keysi.values = localKey;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Channel.Heartbeat", Keys.toByteArray(keysi));
    return data;
  }

  /**
   * Channel subscribe.
   *
   * @return response from server.
   */
  private PacketData channelSubscribe(String text, boolean flag) {
    // The text becomes the Toggle label and flag its enabled field.
    PacketData data;
    Toggle toggle = new Toggle();
    toggle.label = text;
    toggle.enabled = flag;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Channel.Subscribe", Toggle.toByteArray(toggle));
    return data;
  }

  /**
   * Channel unsubscribe.
   *
   * @param text text to be unsubscribed.
   * @return response from server.
   */
  private PacketData channelUnsubscribe(String text) {
    PacketData data;
    Title title = new Title();
    title.text = text;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Channel.Unsubscribe", Title.toByteArray(title));
    return data;
  }

  /**
   * Channel get subscribers.
   *
   * @return response from server.
   */
  private PacketData channelSubscribersGet(String text) {
    PacketData data;
    Text text1 = new Text();
    text1.value = text;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Channel.Subscribers.Get", Text.toByteArray(text1));
    return data;
  }

  /**
   * Batch send messages.
   *
   * @param handles handles
   * @return response from server.
   */
  public static PacketData batchSend(int type, FeedItem[] handles) {
    // Static, so it always goes through the default signal instance, whatever the caller's
    // sub-business. Type 0 maps to Message.BatchSend, 4 to the Group variant and 5 to the Channel
    // variant. Any other type leaves command null and returns null without sending.
    PacketData data = null;
    HandleBatch handleBatch = new HandleBatch();
    handleBatch.handles = handles;
    String command = null;
    if (type == 0) {
      command = "Message.BatchSend";
    } else if (4 == type) {
      command = "Message.Group.BatchSend";
    } else if (5 == type) {
      command = "Message.Channel.BatchSend";
    }
    if (!TextUtils.isEmpty(command)) {
      data = KwaiSignalManager.getInstance().sendSync(command, MessageNano.toByteArray(handleBatch));
    }
    return data;
  }

  /**
   * Get basic information of serval channels.
   *
   * @param channelIds all channel Ids whose information to be fetched.
   * @return channel information with specific cmd.
   */
  private PacketData channelBasicInfoGet(String[] channelIds) {
    // All ids go out in one Names request; the response packet is returned unchanged.
    PacketData data;
    Names names = new Names();
    names.values = channelIds;
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Channel.BasicInfo.Get", Names.toByteArray(names));
    return data;
  }

  /**
   * Produces a local response with error 1004 and the exception's message. The group methods below
   * use it so that bad input, such as a non-numeric user id, comes back as a packet instead of
   * being thrown.
   */
  private static PacketData errorPacket(@NonNull Exception exception) {
    PacketData packetData = new PacketData();
    packetData.setErrorCode(1004);
    packetData.setErrorMsg(exception.getMessage());
    return packetData;
  }

  /**
   * 创建群聊
   *
   * @param userIds 初始群聊用户列表 @Size(min = 2)
   * @return from server
   */
  public final PacketData createGroup(final @Size(min = 2) List<String> userIds) {
    // Each id is parsed with Long.valueOf and paired with the default instance's appId. Example:
    // ["12", "34"] → two AppUser entries with uids 12 and 34. Any non-numeric id aborts before
    // sending and returns errorPacket. Like most group calls it passes the extra argument 10000 to
    // sendSync.
    try {
      MemberProfileList profileList = new MemberProfileList();
      List<AppUser> appUserList = new ArrayList<>();
      for (String userId : userIds) {
        AppUser appUser = new AppUser();
        appUser.uid = Long.valueOf(userId);
        appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        appUserList.add(appUser);
      }
      profileList.profiles = appUserList.toArray(new AppUser[0]);
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Create", MemberProfileList.toByteArray(profileList), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 删除群聊
   *
   * @param groupId 群 Id @NonNull
   * @return from server
   */
  public final PacketData deleteGroup(final @NonNull String groupId) {
    try {
      GroupIdRequest groupIdRequest = new GroupIdRequest();
      groupIdRequest.groupId = groupId;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Delete", GroupIdRequest.toByteArray(groupIdRequest), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群名
   *
   * @param groupId 群 ID @NonNull
   * @param name 群名 @NonNull
   * @return from server
   */
  public final PacketData setGroupName(final @NonNull String groupId, final @NonNull String name) {
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      NameMessage nameMessage = new NameMessage();
      nameMessage.name = name;
      // Group.Setting requests share one GroupEvent and are told apart by payloadCase_. The values
      // used in this class are 2 for name, 3 for description, 4 for status, 6 for the member item
      // list, 7 for owner, 8 for ActiveFlag and 9 for EnabledFlag. Case and payload type must be
      // changed together.
      groupEvent.payloadCase_ = 2;
      groupEvent.payload = nameMessage;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", GroupEvent.toByteArray(groupEvent), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群描述
   *
   * @param groupId 群 ID @NonNull
   * @param desc 群描述 @NonNull
   * @return from server
   */
  public final PacketData setGroupDesc(final @NonNull String groupId, final @NonNull String desc) {
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      DescriptionMessage descriptionMessage = new DescriptionMessage();
      descriptionMessage.desc = desc;
      groupEvent.payloadCase_ = 3;
      groupEvent.payload = descriptionMessage;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", GroupEvent.toByteArray(groupEvent), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群聊状态
   *
   * @param groupId 群 ID @NonNull
   * @param status 群状态 @NonNull
   * @return from server
   */
  public final PacketData setGroupStatus(final @NonNull String groupId, final @NonNull boolean status) {
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      StatusMessage statusMessage = new StatusMessage();
      // The boolean is encoded as 2 for true and 1 for false, not as 1 and 0.
      statusMessage.status = status ? 2 : 1;
      groupEvent.payloadCase_ = 4;
      groupEvent.payload = statusMessage;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", GroupEvent.toByteArray(groupEvent), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 请求加入群聊
   *
   * @param groupId 群 ID @NonNull
   * @param inviter 邀请人，为空时不设置
   * @param type 加群方式
   * @param text 申请人/邀请人 认证信息
   * @return from server
   */
  public final PacketData joinGroup(final @NonNull String groupId, String inviter, int type, String text) {
    // Optional parts are added only when non-empty. If the inviter id fails to parse, only that is
    // logged and the join is still sent without a profile. Other failures return errorPacket.
    try {
      GroupProfileMessage joinMessage = new GroupProfileMessage();
      joinMessage.groupId = groupId;
      joinMessage.level = type;
      if (!TextUtils.isEmpty(text)) {
        joinMessage.text = text;
      }
      if (!TextUtils.isEmpty(inviter)) {
        try {
          AppUser appUser = new AppUser();
          appUser.uid = Long.valueOf(inviter);
          appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
          joinMessage.profile = appUser;
        } catch (Exception e) {
          MyLog.e("joinGroup inviter error=" + e.getMessage());
        }
      }
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Join", GroupProfileMessage.toByteArray(joinMessage), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群成员的群昵称
   *
   * @param groupId 群 ID @NonNull
   * @param nickname 昵称 @NonNull
   * @return from server
   */
  public final PacketData setGroupNickname(final @NonNull String groupId, final @NonNull String nickname) {
    try {
      GroupPayload groupPayload = new GroupPayload();
      groupPayload.groupId = groupId;
      StringMessage nameMessage = new StringMessage();
      nameMessage.value = nickname;
      // Group.MemberSetting uses GroupPayload with its own case numbers: 2 carries the nickname
      // string here, and 3 carries the mute flag in setMemberMute.
      groupPayload.payloadCase_ = 2;
      groupPayload.payload = nameMessage;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.MemberSetting", GroupPayload.toByteArray(groupPayload), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群成员是否禁言
   *
   * @param groupId 群 ID @NonNull
   * @param mute 是否禁言 @NonNull
   * @return from server
   */
  public final PacketData setMemberMute(final @NonNull String groupId, final @NonNull boolean mute) {
    try {
      GroupPayload groupPayload = new GroupPayload();
      groupPayload.groupId = groupId;
      FlagMessage muteMessage = new FlagMessage();
      muteMessage.flag = mute;
      groupPayload.payloadCase_ = 3;
      groupPayload.payload = muteMessage;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.MemberSetting", GroupPayload.toByteArray(groupPayload), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 邀请人加入群聊
   *
   * @param groupId 群 ID @NonNull
   * @param userIds 邀请人列表 @Size(min = 1)
   * @param text 验证信息
   * @return from server
   */
  public final PacketData inviteToGroup(final @NonNull String groupId, final @Size(min = 1) List<String> userIds, final String text) {
    try {
      ProfileListMessage inviteMessage = new ProfileListMessage();
      inviteMessage.groupId = groupId;
      List<AppUser> appUserList = new ArrayList<>();
      for (String userId : userIds) {
        AppUser appUser = new AppUser();
        appUser.uid = Long.valueOf(userId);
        appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        appUserList.add(appUser);
      }
      inviteMessage.profiles = appUserList.toArray(new AppUser[0]);
      // A null or empty text is sent as "", so the field is never left null.
      inviteMessage.text = TextUtils.isEmpty(text) ? "" : text;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Invite", ProfileListMessage.toByteArray(inviteMessage), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 请求加群时，更新操作标识
   *
   * @param groupId 群 ID @NonNull
   * @param action 更新操作标识 @NonNull
   * @param type 请求类型
   * @return from server
   */
  public final PacketData acknowledgeJoinRequest(final @NonNull String groupId, final @NonNull long action, final int type) {
    // The action value travels in the count field of an ItemCountMessage, next to the request
    // type.
    try {
      ItemCountMessage countMessage = new ItemCountMessage();
      countMessage.groupId = groupId;
      countMessage.type = type;
      countMessage.count = action;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.JoinRequestAck", ItemCountMessage.toByteArray(countMessage), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 踢群成员
   *
   * @param groupId 群 ID @NonNull
   * @param userIds 踢人列表 @Size(min = 1)
   * @return from server
   */
  public final PacketData kickGroupMembers(final @NonNull String groupId, final @Size(min = 1) List<String> userIds) {
    // Every id must parse as a long. One bad id returns errorPacket and nobody is kicked.
    GroupMembersMessage kickMessage = new GroupMembersMessage();
    kickMessage.groupId = groupId;
    try {
      List<AppUser> appUserList = new ArrayList<>();
      for (String userId : userIds) {
        AppUser appUser = new AppUser();
        appUser.uid = Long.valueOf(userId);
        appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        appUserList.add(appUser);
      }
      kickMessage.members = appUserList.toArray(new AppUser[0]);
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Kick", GroupMembersMessage.toByteArray(kickMessage), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 退出群聊
   *
   * @param groupId 群 ID @NonNull
   * @return from server
   */
  public final PacketData quitGroup(final @NonNull String groupId) {
    try {
      GroupKeyMessage quitMessage = new GroupKeyMessage();
      quitMessage.groupId = groupId;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Quit", GroupKeyMessage.toByteArray(quitMessage), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 用户群聊列表
   *
   * @return from server
   */
  public final PacketData getUserGroupList(final @NonNull long timestamp) {
    // The caller's timestamp is wrapped in a TimeValue inside MemberResponse.
    try {
      MemberResponse memberResponse = new MemberResponse();
      TimeValue timeValue = new TimeValue();
      timeValue.timestamp = timestamp;
      memberResponse.profile = timeValue;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.UserGroupList", MemberResponse.toByteArray(memberResponse), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 群成员列表
   *
   * @return from server
   */
  public final PacketData getGroupMemberList(final @NonNull String groupId) {
    try {
      GroupProfileResponse groupProfileResponse = new GroupProfileResponse();
      groupProfileResponse.groupId = groupId;
      TimeValue timeValue = new TimeValue();
      // The sync offset is read per group from BizPreferences and defaults to -1 when no value is
      // stored for that group.
      long lastTimeStamp = BizPreferences.getInstance(mSubBiz).getLong(String.format("key_group_member_list_sync_offset_%s", groupId), -1L);
      timeValue.timestamp = lastTimeStamp;
      groupProfileResponse.profile = timeValue;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.MemberListGet", GroupProfileResponse.toByteArray(groupProfileResponse), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 批量获取群聊
   *
   * @param groupIds 群列表 @Size(min = 1)
   * @return from server
   */
  public final PacketData getUserGroups(final @Size(min = 1) List<String> groupIds) {
    // Sends the ids in list order as a string array. A null list throws inside the try and returns
    // errorPacket.
    try {
      StringListMessage stringList = new StringListMessage();
      stringList.values = groupIds.toArray(new String[0]);
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.UserGroupGet", StringListMessage.toByteArray(stringList), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 设置群聊成员配置
   *
   * @param groupId 群 ID @NonNull
   * @param flag 配置标识
   * @param itemWrappers 用户列表，可为空 @Nullable
   * @return from server
   */
  public final PacketData setGroupMembersConfig(final @NonNull String groupId,
                                                final boolean flag,
                                                final List<String> itemWrappers) {
    PacketData data;
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      ItemListMessage itemListMessage = new ItemListMessage();
      itemListMessage.flag = flag;

      // Starts as an empty array, so a null or empty list sends zero items rather than a null
      // field. Example: ["7"] → one UserItem whose user has uid 7.
      UserItem[] items = new UserItem[0];
      if (itemWrappers != null && itemWrappers.size() > 0) {

        items = new UserItem[itemWrappers.size()];
        for (int i = 0; i < itemWrappers.size(); i++) {
          UserItem item = new UserItem();
          AppUser profile = new AppUser();
          profile.uid = Long.valueOf(itemWrappers.get(i));
          profile.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
          item.user = profile;
          items[i] = item;
        }
      }
      itemListMessage.items = items;
      groupEvent.payloadCase_ = 6;
      groupEvent.payload = itemListMessage;
      // This call and the other payloadCase_ 6 to 9 setters use the two-argument sendSync, without
      // the 10000 argument passed by the other group calls.
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", MessageNano.toByteArray(groupEvent));
    } catch (Exception e) {
      data = errorPacket(e);
    }
    return data;
  }

  /**
   * 设置群主
   *
   * @param groupId 群 ID @NonNull
   * @param userId 要指定为群主的 userId @NonNull
   * @return from server
   */
  public final PacketData setGroupOwner(final @NonNull String groupId,
                                        final @NonNull String userId) {
    PacketData data;
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      ProfileWrapper profileWrapper = new ProfileWrapper();
      AppUser profile = new AppUser();
      profile.uid = Long.valueOf(userId);
      profile.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
      profileWrapper.profile = profile;
      groupEvent.payloadCase_ = 7;
      groupEvent.payload = profileWrapper;
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", MessageNano.toByteArray(groupEvent));
    } catch (Exception e) {
      data = errorPacket(e);
    }
    return data;
  }

  /**
   * 设置群标识
   *
   * @param groupId 群 ID @NonNull
   * @param flag 标识
   * @return from server
   */
  public final PacketData setGroupFlag(final @NonNull String groupId,
                                       final boolean flag) {
    PacketData data;
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      EnabledFlag enabledFlag = new EnabledFlag();
      enabledFlag.enabled = flag;
      groupEvent.payloadCase_ = 9;
      groupEvent.payload = enabledFlag;
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", MessageNano.toByteArray(groupEvent));
    } catch (Exception e) {
      data = errorPacket(e);
    }
    return data;
  }

  /**
   * 设置群成员管理标识
   *
   * @param groupId 群 ID @NonNull
   * @param active 标识
   * @return from server
   */
  public final PacketData setGroupMemberVerify(final @NonNull String groupId,
                                               final boolean active) {
    PacketData data;
    try {
      GroupEvent groupEvent = new GroupEvent();
      groupEvent.groupId = groupId;
      ActiveFlag activeFlag = new ActiveFlag();
      activeFlag.active = active;
      groupEvent.payloadCase_ = 8;
      groupEvent.payload = activeFlag;
      data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.Setting", MessageNano.toByteArray(groupEvent));
    } catch (Exception e) {
      data = errorPacket(e);
    }
    return data;
  }

  /**
   * 群列表
   *
   * @param groupIds 批量群列表 @Size(min = 1)
   * @return from server
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public final PacketData getUserGroupsInternal(final @Size(min = 1) List<String> groupIds) {
    // Builds the same Group.UserGroupGet request as getUserGroups; its use is restricted to the
    // library group by the annotation.
    try {
      StringListMessage stringList = new StringListMessage();
      stringList.values = groupIds.toArray(new String[0]);
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.UserGroupGet", StringListMessage.toByteArray(stringList), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * 获取群成员
   *
   * @param groupId 群 ID @NonNull
   * @param userId 群成员 ID @NonNull
   * @return from server
   */
  public final PacketData getGroupMember(final @NonNull String groupId, final @NonNull String userId) {
    // Looks up one member by group id and a user id parsed as a long. A non-numeric id returns
    // errorPacket.
    try {
      MemberGet memberGet = new MemberGet();
      memberGet.groupId = groupId;
      AppUser appUser = new AppUser();
      appUser.uid = Long.valueOf(userId);
      appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
      memberGet.user = appUser;
      return KwaiSignalManager.getInstance(mSubBiz).sendSync("Group.MemberGet", MemberGet.toByteArray(memberGet), 10000);
    } catch (Exception e) {
      return errorPacket(e);
    }
  }

  /**
   * Runs packet handling on its own CustomHandlerThread. dispatchPacket turns command strings into
   * what codes and queues them, and processMessage handles one at a time, so the seq and message
   * updates below never run in parallel with each other. Inner class: each processor acts on its
   * owning manager's mSubBiz.
   */
  public final class MessageProcessor extends CustomHandlerThread {
    private static final String TAG = "MessageProcessor";

    /**
     * This message stands for normal message received from user.
     */
    private static final int WHAT_PUSH_MESSAGE = 0x01;
    /**
     * This message stands for message of group received from others
     */
    private static final int WHAT_PUSH_GROUP_MESSAGE = 0x02;
    /**
     * This message stands for session list data received from server.
     */
    private static final int WHAT_SESSION = 0x03;

    /**
     * This message stands for read notice.
     */
    private static final int WHAT_READ = 0x04;
    private static final int WHAT_READ_DISCUSSION = 0x05;
    /**
     * This message stands for group message pulling from server.
     */
    private static final int WHAT_GROUP_PULL_OLD = 0x06;
    /**
     * This message stands for message pulling from server.
     */
    private static final int WHAT_PULL_OLD = 0x07;

    /**
     * This message stands for conversation sync.
     */
    private static final int WHAT_SYNC_SESSION = 0x08;
    /**
     * Carries a boxed Long seq rather than a PacketData; it is posted by sendDelayedRemove.
     */
    private static final int WHAT_CLEAR_PENDING = 0x09;

    private static final int WHAT_CHANNEL_PUSH_MESSAGE = 0x0A;

    private static final int WHAT_CHANNEL_PULL_OLD = 0x0B;
    private static final int WHAT_CHANNEL_BASIC_INFO = 0x0C;

    /**
     * The code used for Push.DataUpdate packets, handled by processDataUpdateMsg.
     */
    private static final int WHAT_DATA_UPDATE_DUP = 0x0D;
    private static final int WHAT_DATA_UPDATE = 13;

    /**
     * The code used for Push.Message.PassThrough packets.
     */
    private static final int WHAT_PASS_THROUGH = 0x0E;

    public MessageProcessor() {
      super("MessageProcessor");
    }

    /**
     * Each packet case skips a null or empty payload. The push and pull cases pass target type 0
     * for single chat, 4 for the Group commands and 5 for the Channel commands, so the same parser
     * serves all three.
     */
    @Override
    protected final void processMessage(Message message) {
      PacketData packetData;
      switch (message.what) {
        case WHAT_PUSH_MESSAGE: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPushMsg(packetData.getData(), 0);
          }
          break;
        }
        case WHAT_CHANNEL_PUSH_MESSAGE: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPushMsg(packetData.getData(), 5);
          }
          break;
        }
        case WHAT_PUSH_GROUP_MESSAGE: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPushMsg(packetData.getData(), 4);
          }
          break;
        }
        case WHAT_CHANNEL_BASIC_INFO: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processChannelBasicInfoMsg(packetData.getData());
          }
          break;
        }
        case WHAT_SESSION: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processSessionMsg(packetData.getData());
          }
          break;
        }
        case WHAT_READ: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processReadMsg(packetData.getData(), false);
          }
          break;
        }
        case WHAT_READ_DISCUSSION: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processReadMsg(packetData.getData(), true);
          }
          break;
        }
        case WHAT_PULL_OLD: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPullOldMsg(packetData.getData(), 0);
          }
          break;
        }

        case WHAT_GROUP_PULL_OLD: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPullOldMsg(packetData.getData(), 4);
          }
          break;
        }
        case WHAT_CHANNEL_PULL_OLD: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPullOldMsg(packetData.getData(), 5);
          }
          break;
        }
        // A Push.SyncSession triggers a session sync when the app is in the foreground or a sync
        // is flagged as needed. Otherwise only the relogin counter is bumped.
        case WHAT_SYNC_SESSION: {
          if (SignalClient.getDefaultInstance().isAppForeground()
              || SessionSyncUtils.isSyncSessionNeeded()) {
            KwaiMessageManager.this.asyncSessionList();
          } else {
            SessionSyncUtils.incrementReloginTimes();
          }
          break;
        }
        case WHAT_CLEAR_PENDING: {
          // Unboxes the seq posted by sendDelayedRemove. Any other object type here would throw
          // ClassCastException on the processor thread.
          long clearSeq = (Long) message.obj;
          SeqRecordManager.getInstance().remove(clearSeq);
          break;
        }
        case WHAT_DATA_UPDATE_DUP: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processDataUpdateMsg(packetData.getData());
          }
          break;
        }
        case WHAT_PASS_THROUGH: {
          packetData = (PacketData) message.obj;
          if (packetData.getData() != null && packetData.getData().length > 0) {
            processPassThroughMsg(packetData.getData());
          }
          break;
        }
        default: {
          break;
        }
      }
    }

    /**
     * Maps command strings to what codes. A command that matches no case is silently ignored. A
     * null command would throw in the string switch, which is why processPackets checks
     * isKnownCommand first.
     */
    private void dispatchPacket(PacketData data) {
      MyLog.v("processPacketData data.getCommand=" + data.getCommand());
      switch (data.getCommand()) {
        case "Push.Message":
          enqueue(data, WHAT_PUSH_MESSAGE);
          break;
        case "Push.Group.Message":
          enqueue(data, WHAT_PUSH_GROUP_MESSAGE);
          break;
        case "Push.Channel.Message":
          enqueue(data, WHAT_CHANNEL_PUSH_MESSAGE);
          break;
        case "Push.Channel.BasicInfo.Changed":
          enqueue(data, WHAT_CHANNEL_BASIC_INFO);
          break;
        // Session lists jump ahead of pushes and pulls that are already queued, so conversation
        // and seq state is applied before those older packets run.
        case "Message.Session": {
          Message message = obtainMessage();
          message.what = WHAT_SESSION;
          message.obj = data;
          sendMessageAtFrontOfQueue(message);
          break;
        }
        case "Message.PullOld":
          enqueue(data, WHAT_PULL_OLD);
          break;
        case "Message.Group.PullOld":
          enqueue(data, WHAT_GROUP_PULL_OLD);
          break;
        case "Message.Channel.PullOld":
          enqueue(data, WHAT_CHANNEL_PULL_OLD);
          break;
        case "Message.Read":
          enqueue(data, WHAT_READ);
          break;
        case "Push.SyncSession":
          enqueue(data, WHAT_SYNC_SESSION);
          break;
        case "Push.DataUpdate":
          enqueue(data, WHAT_DATA_UPDATE_DUP);
          break;
        case "Push.Message.PassThrough":
          enqueue(data, WHAT_PASS_THROUGH);
          break;
      }
    }

    /**
     * Must list exactly the commands dispatchPacket handles. A command added there but not here is
     * dropped by processPackets. Null or empty commands return false.
     */
    private boolean isKnownCommand(PacketData data) {
      if (data != null && !TextUtils.isEmpty(data.getCommand())) {
        switch (data.getCommand()) {
          case "Push.Message":
          case "Push.Group.Message":
          case "Push.Channel.Message":
          case "Push.Channel.BasicInfo.Changed":
          case "Message.Session":
          case "Message.Read":
          case "Message.Group.PullOld":
          case "Message.Channel.PullOld":
          case "Message.PullOld":
          case "Push.SyncSession":
          case "Push.DataUpdate":
          case "Push.Message.PassThrough": {
            return true;
          }
          default:
            break;
        }
      }
      return false;
    }

    /**
     * Puts a session packet at the front of the queue, the same way dispatchPacket handles
     * Message.Session.
     */
    private void sendSessionMessage(PacketData packetData) {
      Message message = obtainMessage();
      message.what = WHAT_SESSION;
      message.obj = packetData;
      sendMessageAtFrontOfQueue(message);
    }

    /**
     * Appends to the back of the queue, so packets of the same kind are handled in arrival order.
     */
    private void enqueue(PacketData packetData, int what) {
      Message message = obtainMessage();
      message.what = what;
      message.obj = packetData;
      sendMessage(message);
    }

    /**
     * Reconciles one status/category worth of session entries with local state. For each entry it
     * builds a ConversationInfo, reconciles the local seqs with the server's, and converts the
     * preview messages. It then saves all seq changes, inserts the messages, posts one
     * CacheRequest and refreshes the category. A null or empty list returns early with no side
     * effects.
     */
    final void processSessionList(List<FeedEntry> items, int status) throws Exception {
      if (items == null || items.isEmpty()) {
        return;
      }

      HashMap<Pair<Integer, String>, ConversationInfo> conversationInfoMap = new HashMap<>();
      List<MessageEntity> messageEntities = new ArrayList<>();
      List<MsgSeqInfo> seqInfos = new ArrayList<>(items.size());
      int pullOldCount = 0;

      for (int i = 0; i < items.size(); i++) {
        FeedEntry session = items.get(i);
        if (session == null) {
          continue;
        }
        String target = "";
        int subBiz = -1;
        // Only type 4 (target taken from text) and type 0 with an attachment (target is the uid)
        // are handled. Every other entry, including type 5, is skipped entirely.
        if (session.type == 4) {
          target = session.text;
          subBiz = 4;
        } else if (session.type == 0 && session.attachment != null) {
          target = String.valueOf(session.attachment.uid);
          subBiz = 0;
        }
        if (subBiz < 0) {
          continue;
        }

        // In these entries toSeq is treated as the server read seq and fromSeq as the server max
        // seq.
        long serverReadSeq = session.toSeq;
        long serverMaxSeq = session.fromSeq;

        ConversationInfo conversationInfo = new ConversationInfo();
        conversationInfo.unreadCount = session.batchSize;
        conversationInfo.cursor = session.cursor;
        conversationInfo.updatedTime = session.updatedAt;
        conversationInfo.setPriority(session.priority);
        conversationInfo.accountType = session.accountType;
        conversationInfo.lastSeq = session.extraId;
        if (session.metas != null && session.metas.length > 0) {
          List<ReminderItem> reminderItems = new ArrayList<>();
          // Each Meta becomes a ReminderItem, with the timestamp field turned into the target id
          // string. An entry with no metas gets an empty list, so reminders are never left null.
          for (Meta meta : session.metas) {
            ReminderItem reminderItem = new ReminderItem();
            reminderItem.mType = meta.kind;
            reminderItem.mMsgId = meta.seqId;
            reminderItem.mTargetId = String.valueOf(meta.timestamp);
            reminderItem.startIndex = meta.level;
            reminderItem.mLength = meta.length;
            reminderItems.add(reminderItem);
          }
          conversationInfo.setReminders(reminderItems);
        } else {
          conversationInfo.setReminders(Collections.<ReminderItem>emptyList());
        }

        MyLog.v("start processSessionMsg unreadCount=" + session.batchSize + " target:" + target);
        MyLog.v("start processSessionMsg serverReadSeq=" + serverReadSeq
            + ", serverMaxSeq=" + serverMaxSeq);

        MsgSeqInfo seqInfo = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(target, subBiz);
        if (seqInfo == null) {
          seqInfo = new MsgSeqInfo(target, subBiz);
        }
        MyLog.v("start processSessionMsg localReadSeq=" + seqInfo.getReadSeq()
            + ", localMaxSeq=" + seqInfo.getMaxSeq());

        // Example: local max 10, server max 15 → autoPullOld(15, 10, target, type, 0) pulls in the
        // background and the max becomes 15. pullOldCount caps the pulls started by one call at
        // MAX_AUTO_PULL_COUNT targets. Targets past the cap still get their max advanced, but no
        // pull is started for them.
        if (seqInfo.getMaxSeq() < serverMaxSeq
            || seqInfo.getReadSeq() != serverReadSeq) {
          boolean updateSeqInfo = false;
          if (seqInfo.getMaxSeq() < serverMaxSeq) {
            if (pullOldCount < MAX_AUTO_PULL_COUNT) {
              autoPullOld(serverMaxSeq, seqInfo.getMaxSeq(), target, subBiz, 0);
              pullOldCount++;
            }
            seqInfo.setMaxSeq(serverMaxSeq);
            updateSeqInfo = true;
          }
          // If the local read seq is ahead, for example local 8 against server 6, local 8 is kept
          // and re-acked on a background executor. Otherwise the server value is adopted, even
          // when it is higher than the local one.
          if (seqInfo.getReadSeq() > serverReadSeq) {
            // the local read seq is ahead of the server, report it again
            final long finalReadSeq = seqInfo.getReadSeq();
            final String finalTarget = target;
            final int finalSubBiz = subBiz;
            AsyncExecutors.getExecutor().execute(new Runnable() {
              @Override
              public void run() {
                sendReadAck(finalTarget, finalSubBiz, finalReadSeq);
              }
            });
          } else {
            seqInfo.setReadSeq(serverReadSeq);
            updateSeqInfo = true;
          }
          // Changed seqs are only collected here and saved in one batch after the loop.
          if (updateSeqInfo) {
            seqInfos.add(seqInfo);
          }
        }

        if (session.items != null && session.items.length > 0) {
          MyLog.v("start processSessionMsg target=" + session.attachment
              + " latesetMessage:" + session.items.length);
          for (int j = 0; j < session.items.length; j++) {
            // Conversions that return null are skipped. Preview messages get impactUnread 0 and
            // this call's status as category id. Their read state comes from the seqInfo read seq
            // that was just reconciled above.
            MessageEntity messageEntity = MessageUtils.convertToMessage(mSubBiz, session.items[j], target, subBiz);
            if (messageEntity != null) {
              messageEntity.setImpactUnread(0);
              messageEntity.setTarget(target);
              messageEntity.setAccountType(session.accountType);
              messageEntity.setCategoryId(status);
              MessageUtils.updateReadStatus(seqInfo.getReadSeq(), messageEntity);
              messageEntities.add(messageEntity);
            }
            // The last item sets latestMessage, which can be null if that item failed to convert.
            if (j == session.items.length - 1) {
              conversationInfo.latestMessage = messageEntity;
            }
          }
        }
        // Keyed by (type, target), so a second entry for the same conversation in one list
        // replaces the first.
        conversationInfoMap.put(Pair.create(subBiz, target), conversationInfo);
      }
      // Seqs are saved first, then messages are inserted, and only then is the CacheRequest
      // posted. Listeners of that event therefore find the new seqs and messages already stored.
      MsgSeqCache.getInstance(mSubBiz).saveSeqInfos(seqInfos);
      MessageBiz.getInstance(mSubBiz).insertMessages(messageEntities, false);
      EventBus.getDefault().post(new CacheRequest(conversationInfoMap, status).setSubBiz(mSubBiz));
      Set<Integer> changedStatuses = new HashSet<>(2);
      changedStatuses.add(status);
      KwaiConversationManager.getInstance(mSubBiz).refreshCategories(changedStatuses);
    }

    /**
     * Processing session list messages comprising of conversations received from server.
     *
     * @param data data
     */
    public final void processSessionMsg(byte[] data) {
      // Splits the feed's entries by their offset field, used as status, and processes each group
      // with processSessionList. Example: entries with offsets 0, 0, 1 → status 0 gets two entries
      // and status 1 gets one. HashMap iteration means the groups are not processed in any fixed
      // order. Parse and processing errors are logged and the rest is skipped.
      long now = System.currentTimeMillis();
      MyLog.v("start processSessionMsg data.length=" + data.length + ", time=" + now);

      try {
        ItemFeed itemFeed = ItemFeed.parseFrom(data);
        Map<Integer, List<FeedEntry>> sessionForStatus = new HashMap<>(2);
        if (itemFeed.items != null && itemFeed.items.length > 0) {
          for (int i = 0; i < itemFeed.items.length; i++) {
            List<FeedEntry> feedEntryList = sessionForStatus.get(itemFeed.items[i].offset);
            if (feedEntryList == null) {
              feedEntryList = new ArrayList<>();
              sessionForStatus.put(itemFeed.items[i].offset, feedEntryList);
            }
            feedEntryList.add(itemFeed.items[i]);
          }
        }
        // A hidden feed resets the sync offset and deletes every local conversation before the new
        // entries are applied, so this feed rebuilds the list.
        if (itemFeed.hidden) {
          SessionSyncUtils.resetSessionListSyncOffset(mSubBiz);
          ConversationBiz.getInstance(mSubBiz).deleteAllConversations();
        }
        for (Integer status : sessionForStatus.keySet()) {
          processSessionList(sessionForStatus.get(status), status);
        }

        // The returned timestamp is stored under a key built from the default instance's user id.
        // It is stored only when the feed carries one.
        if (itemFeed.author != null) {
          BizPreferences.getInstance(mSubBiz).putLong(String.format("key_session_list_sync_offset_%s",
              "" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId()), itemFeed.author.timestamp);
        }

        SessionSyncUtils.setFoldSessionStatus(mSubBiz, itemFeed.size);
        // The finish listener is called only after the whole feed has been applied, and only if
        // one is registered.
        if (SignalClient.getInstance(mSubBiz).getSyncSessionFinishListener() != null) {
          SignalClient.getInstance(mSubBiz).getSyncSessionFinishListener().onLinkStateChanged();
        }
        MyLog.v("processSessionMsg end without exception.");
      }  catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }catch (Exception e) {
        MyLog.e(e);
      }
      long cost = System.currentTimeMillis() - now;
      MyLog.v("processSessionMsg cost(ms): " + cost);
    }

    /**
     * Process a pushed message.
     *
     * @param data message data
     */
    private void processPushMsg(byte[] data, int subBiz) {
      // The message is converted with an empty target, so the target comes from the converted
      // entity. Its read state comes from the local read seq. If the pushed seq is beyond the
      // local max, the gap is pulled with delta 1 and the max is saved before the insert. Example:
      // local max 10, pushed seq 14 → intervalCount 14 − 10 − 1 = 3, and pullOldAsync asks for 3
      // messages starting at seq 13.
      long now = System.currentTimeMillis();
      MyLog.v("processPushMsg data.length=" + data.length + ", targetType=" + subBiz);
      try {
        FeedItem feedItem = FeedItem.parseFrom(data);
        MessageEntity messageEntity = MessageUtils.convertToMessage(mSubBiz, feedItem, "", subBiz);
        if (messageEntity != null) {
          MyLog.v("processPushMsg seq=" + messageEntity.getSeq()
              + ", clientSeq=" + messageEntity.getClientSeq()
              + ",id=" + messageEntity.getId());
          //Get seq in local cache
          MsgSeqInfo seqInfo = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(messageEntity.getTarget(), subBiz);
          if (seqInfo == null) {
            seqInfo = new MsgSeqInfo(messageEntity.getTarget(), subBiz);
          }
          MessageUtils.updateReadStatus(seqInfo.getReadSeq(), messageEntity);
          //if the pushed message is newer than the local max seq, pull the missing ones.
          if (seqInfo.getMaxSeq() < messageEntity.getSeq()) {
            autoPullOld(messageEntity.getSeq(), seqInfo.getMaxSeq(), messageEntity.getTarget(), subBiz, 1);
            seqInfo.setMaxSeq(messageEntity.getSeq());
            MsgSeqCache.getInstance(mSubBiz).saveSeqInfo(seqInfo);
          }
          MessageBiz.getInstance(mSubBiz).insertMessage(messageEntity, true);
        }
        MyLog.v("processPushMsg end without exception.");
      } catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      } catch (Exception e) {
        MyLog.e(e);
      }
      long cost = System.currentTimeMillis() - now;
      MyLog.v("processPushMsg cost(ms): " + cost);
    }

    /**
     * Process pulled old messages from server.
     *
     * @param data message data
     */
    private void processPullOldMsg(byte[] data, int subBiz) {
      // Converts the ItemBatch and saves the entities with saveMessages only when at least one
      // survives the filter in parsePullOldMessages.
      long now = System.currentTimeMillis();
      MyLog.v("start processPullOldMsg data.length=" + data.length + ", time=" + now);
      try {
        ItemBatch itemBatch = ItemBatch.parseFrom(data);
        List<MessageEntity> messageEntities = parsePullOldMessages(itemBatch.items, subBiz);

        if (!messageEntities.isEmpty()) {
          MyLog.v("start processPullOldMsgEnd target="
              + messageEntities.get(0).getTarget() + " size " + messageEntities.size());
          MessageBiz.getInstance(mSubBiz).saveMessages(messageEntities);
        }
      } catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      } catch (Exception e) {
        MyLog.e(e);
      }
      long cost = System.currentTimeMillis() - now;
      MyLog.v("processPullOldMsg cost(ms): " + cost);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private List<MessageEntity> parsePullOldMessages(FeedItem[] items, int subBiz) {
      List<MessageEntity> messageEntities = new ArrayList<>();
      if (items != null && items.length > 0) {
        MsgSeqInfo oldSeqInfo = MsgSeqCache.getInstance(mSubBiz).getSeqInfo(items[0].text, subBiz);
        MessageEntity messageEntity;
        for (int i = 0; i < items.length; i++) {
          messageEntity = MessageUtils.convertToMessage(mSubBiz, items[i], "", subBiz);
          if (messageEntity != null) {
            if (ImConstants.isCode100(messageEntity.getMsgType())) {
              if (messageEntity.getPlaceHolder() != null && messageEntity.getPlaceHolder().isValid() && !messageEntity.getPlaceHolder().isEmpty()) {
                messageEntities.add(messageEntity);
              }
            } else {
              messageEntities.add(messageEntity);
            }
            if (oldSeqInfo != null) {
              MessageUtils.updateReadStatus(oldSeqInfo.getReadSeq(), messageEntity);
            }
            messageEntity.setReadStatus(0);
            messageEntity.setAccountType(0);
            if (items[i] != null) {
              MyLog.i("pullOldMsg of:[" + i + "]", "seqId:" + items[i].seqId + ", contentType:" + items[i].contentType);
            }
          }
        }
      }
      return messageEntities;
    }


    /**
     * Process data update message from server.
     *
     * @param data message data
     */
    private void processDataUpdateMsg(byte[] data) {
      // Payload types 1 to 3 parse different group protos only to read groupId, then post a
      // GroupRequest built from the type. Type 4 is handled as a read sync and 5 as a receipt;
      // other types are ignored. Only protobuf parse errors are caught.
      long now = System.currentTimeMillis();
      MyLog.v("start processDataUpdateMsg data.length=" + data.length + ", time=" + now);
      try {
        Payload payload = Payload.parseFrom(data);
        if (payload != null && payload.content != null) {
          GroupRequest request = new GroupRequest(payload.type);
          request.setSubBiz(mSubBiz);
          switch (payload.type) {
            case 1: {
              GroupReply groupReply = GroupReply.parseFrom(payload.content);
              request.setGroupId(groupReply.groupId);
              EventBus.getDefault().post(request);
            }
            break;
            case 2:
              GroupInfo groupInfo = GroupInfo.parseFrom(payload.content);
              request.setGroupId(groupInfo.groupId);
              EventBus.getDefault().post(request);
              break;
            case 3:
              GroupRequestPush groupRequest = GroupRequestPush.parseFrom(payload.content);
              request.setGroupId(groupRequest.groupId);
              EventBus.getDefault().post(request);
              break;
            case 4:
              processReadMsg(payload.content, false);
              break;
            case 5:
              processReceiptMsg(payload.content);
              break;
            default:
              break;
          }
        }
      }  catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }

    /**
     * Process pass through message from server.
     *
     * @param data message data
     */
    private void processPassThroughMsg(byte[] data) {
      // The envelope's content is parsed again as a Counter and posted with the envelope's
      // attributes, header and content type in one ContentRequest.
      MyLog.v("processPassThroughMsg data.length=" + data.length);
      try {
        Envelope envelope = Envelope.parseFrom(data);
        if (envelope != null) {
          Counter counter = Counter.parseFrom(envelope.content);
          EventBus.getDefault().post(new ContentRequest(envelope.attributes,
              envelope.header, envelope.contentType, counter));
        }
      }  catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }

    /**
     * Process read messages from server.
     *
     * @param data         message data
     * @param isDiscussion if is discussion
     */
    private void processReadMsg(byte[] data, boolean isDiscussion) {
      // A TargetSeqRequest is posted only when setReadTime reports a change. isDiscussion is used
      // only in the log line.
      MyLog.v("processReadMsg data.length=" + data.length + ", isDiscussion=" + isDiscussion);

      try {
        SyncRecord record = SyncRecord.parseFrom(data);
        if (KwaiConversationManager.getInstance(mSubBiz).setReadTime(record.sessionId, record.status, record.readSeq)) {
          EventBus.getDefault().post(new TargetSeqRequest(record.sessionId, record.status, record.readSeq).setSubBiz(mSubBiz));
        }
      }  catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }

    /**
     * Process receipt messages from server.
     *
     * @param data message data
     */
    private void processReceiptMsg(byte[] data) {
      // Turns the snapshot's target and group into a MessageReceipt and saves it with false as the
      // second argument.
      MyLog.v("processReceiptMsg data.length=" + data.length);

      try {
        SessionSnapshot snapshot = SessionSnapshot.parseFrom(data);
        MessageReceipt receipt = ReceiptManager.fromProtoWithTarget(snapshot.target, snapshot.group);
        ReceiptManager.getDefaultInstance().saveReceipt(receipt, false);
      } catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }

    /**
     * Process channel basic information data from server.
     *
     * @param data message data
     */
    private void processChannelBasicInfoMsg(byte[] data) {
      // Posts an OutboundRequest only when the push has an item. It is tagged with the owning
      // manager's sub-business.
      long now = System.currentTimeMillis();
      MyLog.v("start processChannelBasicInfoMsg data.length=" + data.length
          + ", time=" + now);

      try {
        ChannelBasicInfoPush basicInfoPush = ChannelBasicInfoPush.parseFrom(data);
        if (basicInfoPush != null && basicInfoPush.item != null) {
          EventBus.getDefault().post(new OutboundRequest(basicInfoPush.item, basicInfoPush.event).setSubBiz(KwaiMessageManager.this.mSubBiz));
        }
      }  catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
    }

  }

  /**
   * Set in the constructor. Public methods such as syncSessionList and setStickyOnTop call it
   * directly on the caller's thread, outside the processor's queue.
   */
  public MessageProcessor messageProcessor = null;

  /**
   * Resend the read seqs whose last report failed, then synchronize the session list.
   *
   * @return always null
   */
  private PacketData resendReadAcksAndSyncSessions() {
    // Collects the seq info of every stored target and skips targets without one. It resends a
    // read ack, one blocking call each, for every target whose last ack failed. Each resend
    // updates the flag and the pending KvtBiz record through sendReadAck. A session sync is then
    // started and null is returned in every case.
    List<TargetInfo> targetInfos = TargetBiz.getInstance(mSubBiz).getAllTargets();
    MsgSeqCache seqCache = MsgSeqCache.getInstance(mSubBiz);
    List<MsgSeqInfo> seqInfos;
    if (targetInfos != null && targetInfos.size() != 0) {
      seqInfos = new ArrayList<>(targetInfos.size());
      for (TargetInfo targetInfo : targetInfos) {
        MsgSeqInfo seqInfo = seqCache.getSeqInfo(targetInfo.getTarget(), targetInfo.getTargetType());
        if (seqInfo != null) {
          seqInfos.add(seqInfo);
        }
      }
    } else {
      seqInfos = null;
    }
    if (seqInfos != null && !seqInfos.isEmpty()) {
      int size = seqInfos.size();
      for (int i = 0; i < size; i++) {
        MsgSeqInfo seqInfo = seqInfos.get(i);
        if (!seqInfo.isSendReadAckSuccess()) {
          sendReadAck(seqInfo.getTarget(), seqInfo.getTargetType(), seqInfo.getReadSeq());
        }
      }
    }
    asyncSessionList();
    return null;
  }

  /**
   * Fetch client config of the given version.
   *
   * @param version config version
   * @return from server, null without network
   */
  @ClassMarker
  private PacketData getClientConfig(int version) {
    // Returns null without network. Otherwise it sends the version in a VersionInfo and returns
    // the response.
    PacketData data = null;
    if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return data;
    }

    VersionInfo versionInfo = new VersionInfo();

    versionInfo.version = version;
    data = new PacketData();
    data.setCommand("Basic.ClientConfigGet");
    data.setData(MessageNano.toByteArray(versionInfo));
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(),
        data.getData());
    return data;
  }

  /**
   * 发送消息（含响应）
   *
   * @param message message
   * @param targetType message target type
   * @return from server
   */
  private PacketData sendMessageWithResponse(MessageEntity message, int targetType) {
    // Returns null without sending when the message is null, has no target, or has clientSeq ≤ 0.
    // The proto comes from the util package's MessageUtils.toProto, not the MessageUtils used
    // elsewhere in this class. The command is picked by target type.
    PacketData data = null;
    if (message == null || TextUtils.isEmpty(message.getTarget())
        || message.getClientSeq() <= 0) {
      return data;
    }

    data = new PacketData();
    FeedItem feedItem = com.kwai.imsdk.internal.util.MessageUtils.toProto(message, targetType);
    switch (targetType) {
      case 0:
        data.setCommand("Message.Send");
        break;
      case 4:
        data.setCommand("Message.Group.Send");
        break;
      case 5:
        data.setCommand("Message.Channel.Send");
        break;
      default:
        break;

    }
    data.setData(FeedItem.toByteArray(feedItem));
    MyLog.v("sendKwaiMessageWithResponse clientSeq=" + message.getClientSeq()
        + ", target=" + message.getTarget()
        + ", targetType=" + targetType);
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(), data.getData());
    return data;
  }

  /**
   * Pulling old messages (containing response).
   *
   * @param clientSeq  clientSeq
   * @param seq        seq
   * @param count      count
   * @param target     target
   * @param targetType message target type
   * @return from server
   */
  public final PacketData pullOldWithResponse(long clientSeq,
                                        long seq, int count, @NonNull String target, int targetType) {
    // Never sends when the target is empty or seq ≤ 0; each case returns a local packet with error
    // 1004 and its own message. The request body comes from MessageUtils.buildPullOldRequest.
    // Example: seq 0 → error 1004 "... param maxSeq must >0".
    PacketData data = new PacketData();
    switch (targetType) {
      case 0:
        data.setCommand("Message.PullOld");
        break;
      case 4:
        data.setCommand("Message.Group.PullOld");
        break;
      case 5:
        data.setCommand("Message.Channel.PullOld");
        break;
      default:
        break;

    }
    PacketData response;
    if (TextUtils.isEmpty(target)) {
      response = new PacketData();
      response.setErrorCode(1004);
      response.setErrorMsg("target is empty");
    } else {
      SeqRangeInfo feedRange =
          MessageUtils.buildPullOldRequest(clientSeq, seq, count, target, targetType);
      data.setData(SeqRangeInfo.toByteArray(feedRange));
      MyLog.v("sendPullOldWithResponse maxSeq=" + seq
          + ", minSeq=" + clientSeq + ", target=" + target
          + ", targetType=" + targetType + ", count=" + count);
      if (seq > 0) {
        response = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(), data.getData());
      } else {
        response = new PacketData();
        response.setErrorCode(1004);
        response.setErrorMsg("command is " + data.getCommand() + "param maxSeq must >0");
      }

    }
    return response;
  }

  /**
   * A negative seq is clamped to 0, so -1 requests from seq 0. Type 0 parses the target as a uid,
   * and 4 and 5 send it as text.
   */
  private PacketData pullNewWithResponse(long seq, int count, String target, int targetType) {
    PacketData data = new PacketData();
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
    SeqAttachment attachment = new SeqAttachment();
    switch (targetType) {
      case 4:
        attachment.text = target;
        break;
      case 0:
        AppUser appUser = new AppUser();
        appUser.appId = KwaiSignalManager.getInstance().getClientAppInfo().getAppId();
        appUser.uid = Long.parseLong(target);
        attachment.attachment = appUser;
        break;
      case 5:
        attachment.text = target;
        break;
    }
    long startSeq = seq >= 0 ? seq : 0;
    attachment.count = count;
    attachment.seq = startSeq;

    data.setData(SeqAttachment.toByteArray(attachment));
    MyLog.v("sendPullNewWithResponse minSeq=" + seq
        + ", target=" + target
        + ", targetType=" + targetType
        + ", count=" + count);
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(), data.getData());
    return data;
  }

  /**
   * Pulling old messages.
   *
   * @param clientSeq  clientSeq
   * @param seq        seq
   * @param count      count
   * @param target     target
   * @param targetType message target type
   */
  public final void pullOldAsync(long clientSeq, long seq, int count,
                           @NonNull String target, int targetType) {
    // Asynchronous twin of pullOldWithResponse. An empty target or seq ≤ 0 is only logged. The
    // reply comes back as a PullOld command, which processPackets routes to processPullOldMsg.
    PacketData data = new PacketData();
    switch (targetType) {
      case 0:
        data.setCommand("Message.PullOld");
        break;
      case 4:
        data.setCommand("Message.Group.PullOld");
        break;
      case 5:
        data.setCommand("Message.Channel.PullOld");
        break;
      default:
        break;
    }
    if (TextUtils.isEmpty(target)) {
      MyLog.e("target is empty");
      return;
    }
    SeqRangeInfo feedRange =
        MessageUtils.buildPullOldRequest(clientSeq, seq, count, target, targetType);
    data.setData(SeqRangeInfo.toByteArray(feedRange));
    MyLog.v("sendPullOld maxSeq=" + seq
        + ", minSeq=" + clientSeq + ", count=" + count
        + ", target=" + target + ", targetType=" + targetType);
    if (seq > 0) {
      KwaiSignalManager.getInstance(mSubBiz).sendAsync(data.getCommand(), data.getData(), true);
    } else {
      MyLog.e("maxSeq value must > 0");
    }
  }

  /**
   * Auto pull messages if needed.
   *
   * @param maxServerSeq the max seq from server feeds.
   * @param maxLocalSeq  local maxSeq
   * @param target       target
   * @param targetType   target type
   * @param delta        delta
   */
  public final void autoPullOld(final long maxServerSeq,
                           final long maxLocalSeq, final String target, final int targetType, final int delta) {
    // delta is 0 from session sync, where the server max itself is missing locally, and 1 from a
    // push, where the pushed message is already in hand. The pull starts at maxServerSeq − delta
    // with at most 20 messages and clientSeq -1. Example: server 50, local 10, delta 0 →
    // intervalCount 40, start 50, count 20, so only the newest 20 of the gap are requested.
    final long intervalCount = (maxServerSeq - maxLocalSeq) - delta;
    if (intervalCount > 0) {

      AsyncExecutors.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          MyLog.v("start auto pull old"
              + " intervalCount=" + intervalCount);
          long startSeq = maxServerSeq - delta;
          long count = intervalCount > MAX_AUTO_PULL_COUNT
              ? MAX_AUTO_PULL_COUNT : intervalCount;
          KwaiMessageManager.this.pullOldAsync(-1, startSeq, (int) count
              , target, targetType);

        }
      });

    }
  }

  /**
   * 全部标记已读
   *
   * @param categoryId 消息 categoryID @NonNull
   * @return if success
   */
  private Pair<Integer, String> readAll(int categoryId) {
    // Returns (-1, "") when there is no network or no response. Local conversations in the
    // category are marked read only when the server answers with error code 0.
    if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return new Pair<>(-1, "");
    }
    PacketData data;

    IntValue intValue = new IntValue();

    intValue.code = categoryId;

    data = new PacketData();
    data.setCommand("Message.ReadAll");
    data.setData(MessageNano.toByteArray(intValue));
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(),
        data.getData());
    if (data != null) {
      if (data.getErrorCode() == 0) {
        KwaiConversationManager.getInstance(mSubBiz).markAllRead(categoryId);
      }
      return new Pair<>(data.getErrorCode(), data.getErrorMsg());
    } else {
      return new Pair<>(-1, "");
    }
  }

  /**
   * Get batch user online time.
   *
   * @param userInfos userInfos
   * @return from signal server
   */
  @ClassMarker
  public static PacketData getBatchOnlineTime(List<AppUser> userInfos) {
    // Static, using the default signal instance. It returns null without network and otherwise
    // sends all users in one request.
    PacketData data = null;
    if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      return data;
    }

    BatchOnlineTimeRequest item = new BatchOnlineTimeRequest();

    item.users = userInfos.toArray(new AppUser[userInfos.size()]);

    data = new PacketData();
    data.setCommand("Profile.BatchOnlineTime");
    data.setData(MessageNano.toByteArray(item));

    data = KwaiSignalManager.getInstance().sendSync(data.getCommand(), data.getData());
    return data;
  }

  /**
   * 消息撤回
   *
   * @param target 消息 target @NonNull
   * @param seqId 消息 Id @NonNull
   * @return from server
   */
  @Nullable
  private PacketData recallMessage(@NonNull Target2 target, long seqId) {
    // Unknown target types are logged and return null without sending. Otherwise the seq id goes
    // to the Recall command chosen by target type.
    SeqTarget seqTarget = new SeqTarget();
    seqTarget.target = target;
    seqTarget.seqId = seqId;
    PacketData data = new PacketData();
    switch (target.targetType) {
      case 0:
        data.setCommand("Message.Recall");
        break;
      case 4:
        data.setCommand("Message.Group.Recall");
        break;
      case 5:
        data.setCommand("Message.Channel.Recall");
        break;
      default:
        MyLog.e(TAG,"recallMessage: bad targetType="+target.targetType);
        return null;
    }
    data.setData(MessageNano.toByteArray(seqTarget));
    data = KwaiSignalManager.getInstance(mSubBiz).sendSync(data.getCommand(),
        data.getData());
    return data;
  }

  /**
   * A null or empty list returns null without sending. Each seq becomes one ReadMarker in list
   * order. An unsupported target type returns null after the request was built.
   */
  public final PacketData sendReceipt(@NonNull Target2 target, @NonNull List<Long> seqList) {
    if (CollectionUtils2.isEmpty(seqList)) {
      return null;
    }
    ReadBatch readBatch = new ReadBatch();
    readBatch.target = target;
    readBatch.markers = new ReadMarker[seqList.size()];
    for (int i = 0; i < readBatch.markers.length; i++) {
      readBatch.markers[i] = new ReadMarker();
      readBatch.markers[i].readSeq = seqList.get(i);
    }
    String command;
    switch (target.targetType) {
      case 0:
        command = "Message.Receipt";
        break;
      case 4:
        command = "Message.Group.Receipt";
        break;
      case 5:
        command = "Message.Channel.Receipt";
        break;
      default:
        return null;
    }
    return KwaiSignalManager.getInstance(mSubBiz).sendSync(command, MessageNano.toByteArray(readBatch));
  }

  /**
   * Only a null list returns null; an empty list is still sent with an empty id array. Unsupported
   * target types return null.
   */
  private PacketData getReceiptCount(@NonNull Target2 target, @NonNull List<Long> seqList) {
    if (seqList == null) {
      return null;
    }
    IdList idList = new IdList();
    idList.target = target;
    idList.ids = new long[seqList.size()];
    for (int i = 0; i < idList.ids.length; i++) {
      idList.ids[i] = seqList.get(i);
    }
    String command;
    switch (target.targetType) {
      case 0:
        command = "Message.ReceiptCount";
        break;
      case 4:
        command = "Message.Group.ReceiptCount";
        break;
      case 5:
        command = "Message.CHANNEL.ReceiptCount";
        break;
      default:
        return null;
    }
    return KwaiSignalManager.getInstance(mSubBiz).sendSync(command, MessageNano.toByteArray(idList));
  }

  /**
   * One seq id per request; unsupported target types return null without sending.
   */
  private PacketData getReceiptDetail(@NonNull Target2 target, long seqId) {
    ReceiptDetailRequest detailRequest = new ReceiptDetailRequest();
    detailRequest.target = target;
    detailRequest.seqId = seqId;
    String command;
    switch (target.targetType) {
      case 0:
        command = "Message.ReceiptDetail";
        break;
      case 4:
        command = "Message.Group.ReceiptDetail";
        break;
      case 5:
        command = "Message.CHANNEL.ReceiptDetail";
        break;
      default:
        return null;
    }
    return KwaiSignalManager.getInstance(mSubBiz).sendSync(command, MessageNano.toByteArray(detailRequest));
  }

  /**
   * 透传
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private PacketData sendPassThrough(String targetId, byte[] content, int contentType) {
    // The target type is always 0, so pass-through data is addressed to a single user id.
    com.kuaishou.group.proto.Feedback.Payload passThroughRequest = new com.kuaishou.group.proto.Feedback.Payload();
    Target2 target = new Target2();
    target.targetId = targetId;
    target.targetType = 0;
    passThroughRequest.attributes = target;
    passThroughRequest.content = content;
    passThroughRequest.contentType = contentType;
    return KwaiSignalManager.getInstance(mSubBiz).sendSync("Message.PassThrough", com.kuaishou.group.proto.Feedback.Payload.toByteArray(passThroughRequest));
  }

  /**
   * 会话置顶
   */
  public final boolean setStickyOnTop(@NonNull Target2 target, boolean enable) {
    // Returns true only when the server accepts and its reply holds a session. That session is
    // then applied locally through processSessionList under its own offset. Error 85000 while
    // unsetting still resets the local priority through postStickyOnTopEvent. Every other outcome,
    // including a null response, returns false.
    FlaggedTarget flaggedTarget = new FlaggedTarget();
    flaggedTarget.target = target;
    flaggedTarget.flag = enable;
    PacketData data = KwaiSignalManager.getInstance(mSubBiz).sendSync("Session.StickyOnTop", MessageNano.toByteArray(flaggedTarget));
    if (data == null) {
      return false;
    }
    if (data.getErrorCode() == 0) {
      PayloadHolder holder = null;
      try {
        // A parse failure leaves holder null, which is logged below and gives false.
        holder = PayloadHolder.parseFrom(data.getData());
      } catch (InvalidProtocolBufferNanoException e) {
        MyLog.e(e);
      }
      if (holder == null || holder.payload == null) {
        MyLog.e("SessionStickyOnTopResponse session null");
      } else {
        FeedEntry session = holder.payload;
        int offset = session.offset;
        try {
          messageProcessor.processSessionList(Collections.singletonList(session), offset);
        } catch (Exception e) {
          MyLog.e(e);
        }
        return true;
      }
    } else {
      if (data.getErrorCode() == 85000 && !enable) {
        postStickyOnTopEvent(target);
      } else {
        MyLog.e("SessionStickyOnTopResponse " + data.getErrorCode() + data.getErrorMsg());
      }
    }
    return false;
  }

  /**
   * Posts a CacheRequest for one conversation, with priority 0 and the fixed status value used
   * here, so the local sticky state is cleared without a server session.
   */
  private void postStickyOnTopEvent(Target2 target) {
    ConversationInfo conversationInfo = new ConversationInfo();
    conversationInfo.setPriority(0);
    HashMap<Pair<Integer, String>, ConversationInfo> conversationInfoMap = new HashMap<>();
    conversationInfoMap.put(Pair.create(target.targetType, target.targetId), conversationInfo);
    EventBus.getDefault().post(new CacheRequest(conversationInfoMap, -2147389650).setSubBiz(mSubBiz));
  }

  /**
   * Posts WHAT_CLEAR_PENDING with the seq to the processor, delayed by 15 * 1000. When it is
   * handled, processMessage removes that seq from SeqRecordManager.
   */
  private void sendDelayedRemove(long clearSeq) {
    Message message = Message.obtain();
    message.what = MessageProcessor.WHAT_CLEAR_PENDING;
    message.obj = clearSeq;
    messageProcessor.sendMessageDelayed(message, 15 * 1000);
  }
}
