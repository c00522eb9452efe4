/*
 * Sends channel requests (heartbeat, subscribe, unsubscribe, member list, basic info) as
 * protobuf-nano bodies through a synchronous signal call, and turns each reply into a Result2. One
 * ChannelClient is held per sub-business and obtained through forSubBiz. Each call looks up the
 * KwaiMessageManager and KwaiSignalManager for that same sub-business. Heartbeat, subscribe and
 * unsubscribe leave reply decoding to MessageSDKClient.parseResponse. getChannelMembers and
 * getChannelBasicInfo first check login and network, then decode the reply themselves. Empty ids,
 * missing login and missing network come back as Result2 error codes instead of exceptions.
 */
package com.kwai.imsdk.internal.client;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.proto.ProtoMessages;
import com.kuaishou.stats.proto.StatsProto;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.Arrays;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ChannelClient {
  private final static String TAG = "ChannelClient";
  /**
   * Supplies ChannelClient instances keyed by sub-business string; create is the factory the
   * dispatcher uses to build the instance for a key.
   */
  private static final BizDispatcher<ChannelClient> mDispatcher =
      new BizDispatcher<ChannelClient>() {
        @Override
        protected ChannelClient create(String subBiz) {
          return new ChannelClient(subBiz);
        }
      };

  /**
   * The private constructor makes this the only way for callers to get an instance.
   */
  public static ChannelClient forSubBiz(String subBiz) {
    return mDispatcher.get(subBiz);
  }

  /**
   * Sub-business key this client was built for; every request is routed through managers looked up
   * with it.
   */
  public final String mSubBiz;

  private ChannelClient(String subBiz) {
    mSubBiz = subBiz;
  }

  /**
   * send channel heartbeat
   *
   * @param channelIds channel ids
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  private Result2<StatsProto.Tags> sendHeartbeat(final String[] channelIds) {
    // A null or zero-length array is rejected before any request is built, with MSG_BODY_WRONGFUL
    // (1004).
    if (channelIds == null || channelIds.length == 0) {
      return new Result2<StatsProto.Tags>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code)
          .setErrorMsg("channel ids is empty");
    }

    // The message manager serves here only to supply mSubBiz, which picks the signal manager that
    // sends the request; every method in this class repeats this pattern.
    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);

    StatsProto.Keys keys = new StatsProto.Keys();
    // The ids array is assigned as is into the Keys message, which is then serialized into the
    // request body.
    keys.values = channelIds;
    byte[] requestData = StatsProto.Keys.toByteArray(keys);

    PacketData responseData =
        KwaiSignalManager.getInstance(messageManager.mSubBiz)
            .sendSync("Channel.Heartbeat", requestData);

    // Turning the raw reply into a Tags-typed Result2, including any error case, is left to
    // MessageSDKClient.parseResponse.
    return MessageSDKClient.parseResponse(responseData, StatsProto.Tags.class);
  }

  /**
   * subscribe channel
   *
   * @param channelId channel id
   * @param status flag sent with the subscribe request
   */
  public Result2<StatsProto.Ack> subscribe(final String channelId, boolean status) {
    // TextUtils.isEmpty treats both null and "" as empty, so either one returns MSG_BODY_WRONGFUL
    // without sending anything.
    if (TextUtils.isEmpty(channelId)) {
      return new Result2<StatsProto.Ack>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code)
          .setErrorMsg("channel id is empty");
    }

    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    StatsProto.Toggle toggle = new StatsProto.Toggle();
    // The channel id travels as the Toggle label and the status flag as enabled, so one method
    // sends both true and false requests.
    toggle.label = channelId;
    toggle.enabled = status;
    byte[] requestData = StatsProto.Toggle.toByteArray(toggle);
    PacketData responseData =
        KwaiSignalManager.getInstance(messageManager.mSubBiz)
            .sendSync("Channel.Subscribe", requestData);
    return MessageSDKClient.parseResponse(responseData, StatsProto.Ack.class);
  }

  /**
   * unsubscribe channel
   *
   * @param channelId channel id
   */
  public Result2<StatsProto.Heartbeat> unsubscribe(String channelId) {
    if (TextUtils.isEmpty(channelId)) {
      return new Result2<StatsProto.Heartbeat>(MessageSDKErrorCode.ERROR.MSG_BODY_WRONGFUL.code)
          .setErrorMsg("channel id is empty");
    }

    KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
    // Unsubscribe sends only the channel id, wrapped in a Title message, with no flag.
    StatsProto.Title title = new StatsProto.Title();
    title.text = channelId;
    byte[] requestData = StatsProto.Title.toByteArray(title);
    PacketData responseData =
        KwaiSignalManager.getInstance(messageManager.mSubBiz)
            .sendSync("Channel.Unsubscribe", requestData);
    return MessageSDKClient.parseResponse(responseData, StatsProto.Heartbeat.class);
  }

  /**
   * getChannelMembers
   *
   * @param channelId channel id
   * @return the member list of the channel
   */
  public final Result2<List<ProtoMessages.AppUser>> getChannelMembers(String channelId) {
    Result2<List<ProtoMessages.AppUser>> result;

    // Login is checked first, then connectivity. Failing either returns NOT_LOGIN (1000) or
    // NO_NETWORK (1002) without sending a request.
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("ChannelClientgetChannelMembers user not login");
      result =
          new Result2<List<ProtoMessages.AppUser>>(MessageSDKErrorCode.ERROR.NOT_LOGIN.code)
              .setErrorMsg("user not login");
    } else if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      result =
          new Result2<List<ProtoMessages.AppUser>>(MessageSDKErrorCode.ERROR.NO_NETWORK.code)
              .setErrorMsg("no network");
    } else {
      KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);

      // The channel id is wrapped in a Text message and sent as Channel.Subscribers.Get.
      StatsProto.Text data = new StatsProto.Text();
      data.value = channelId;
      byte[] requestData = StatsProto.Text.toByteArray(data);
      PacketData response =
          KwaiSignalManager.getInstance(messageManager.mSubBiz)
              .sendSync("Channel.Subscribers.Get", requestData);

      // A null reply, a reply without payload or a nonzero error code each return the fixed code
      // 10001 at once. The message is "no response" only for a null reply; otherwise it is the
      // reply's own error message.
      if (response == null
          || response.getData() == null
          || response.getErrorCode() != 0) {
        result =
            new Result2<List<ProtoMessages.AppUser>>(10001)
                .setErrorMsg(response == null ? "no response" : response.getErrorMsg());
        return result;
      }
      // Malformed payload bytes and any other exception during decoding both produce
      // DATABASE_UPDATE_FAIL (1005), told apart only by their error messages.
      try {
        StatsProto.Events events = StatsProto.Events.parseFrom(response.getData());
        if (events != null) {
          // Arrays.asList wraps the decoded values array, so callers get a fixed-size list that
          // can't be added to or removed from.
          result = new Result2<>(Arrays.asList(events.values));
        } else {
          MyLog.w("ChannelClientresponse parseFrom is empty");
          result =
              new Result2<List<ProtoMessages.AppUser>>(MessageSDKErrorCode.ERROR.NOT_LOGIN.code)
                  .setErrorMsg("response parseFrom is empty");
        }
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
        result =
            new Result2<List<ProtoMessages.AppUser>>(
                    MessageSDKErrorCode.ERROR.DATABASE_UPDATE_FAIL.code)
                .setErrorMsg("InvalidProtocolBufferNanoException");
      } catch (Exception e) {
        e.printStackTrace();
        result =
            new Result2<List<ProtoMessages.AppUser>>(
                    MessageSDKErrorCode.ERROR.DATABASE_UPDATE_FAIL.code)
                .setErrorMsg("Exception: " + e.getMessage());
      }
    }
    // Single exit for every path except the early 10001 return above.
    return result;
  }

  /**
   * getChannelBasicInfo
   *
   * @param channelIds channel ids
   * @return the basic information entry list of the channels
   */
  public final Result2<List<StatsProto.Item>> getChannelBasicInfo(String[] channelIds) {
    Result2<List<StatsProto.Item>> result;

    // Same login-then-network gate as getChannelMembers, with the same error codes.
    if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      MyLog.w("ChannelClientgetChannelMembers user not login");
      result =
          new Result2<List<StatsProto.Item>>(MessageSDKErrorCode.ERROR.NOT_LOGIN.code)
              .setErrorMsg("user not login");
    } else if (!NetworkUtils.hasNetwork(GlobalData.app())) {
      result =
          new Result2<List<StatsProto.Item>>(MessageSDKErrorCode.ERROR.NO_NETWORK.code)
              .setErrorMsg("no network");
    } else {
      KwaiMessageManager messageManager = KwaiMessageManager.getInstance(mSubBiz);
      // The ids array goes into a Names message and is sent as Channel.BasicInfo.Get.
      StatsProto.Names data = new StatsProto.Names();
      data.values = channelIds;

      byte[] requestData = StatsProto.Names.toByteArray(data);
      PacketData response =
          KwaiSignalManager.getInstance(messageManager.mSubBiz)
              .sendSync("Channel.BasicInfo.Get", requestData);
      // Same early 10001 return as getChannelMembers when the reply, its payload or its error code
      // shows failure.
      if (response == null
          || response.getData() == null
          || response.getErrorCode() != 0) {
        result =
            new Result2<List<StatsProto.Item>>(10001)
                .setErrorMsg(response == null ? "no response" : response.getErrorMsg());
        return result;
      }
      try {
        // The payload is decoded as Entries, and its values become the returned list of Item
        // records. Decoding failures follow the same DATABASE_UPDATE_FAIL mapping as
        // getChannelMembers.
        StatsProto.Entries entries = StatsProto.Entries.parseFrom(response.getData());
        if (entries != null) {
          result = new Result2<>(Arrays.asList(entries.values));
        } else {
          MyLog.w("ChannelClientresponse parseFrom is empty");
          result =
              new Result2<List<StatsProto.Item>>(MessageSDKErrorCode.ERROR.NOT_LOGIN.code)
                  .setErrorMsg("response parseFrom is empty");
        }
      } catch (InvalidProtocolBufferNanoException e) {
        e.printStackTrace();
        result =
            new Result2<List<StatsProto.Item>>(
                    MessageSDKErrorCode.ERROR.DATABASE_UPDATE_FAIL.code)
                .setErrorMsg("InvalidProtocolBufferNanoException");
      } catch (Exception e) {
        e.printStackTrace();
        result =
            new Result2<List<StatsProto.Item>>(
                    MessageSDKErrorCode.ERROR.DATABASE_UPDATE_FAIL.code)
                .setErrorMsg("Exception: " + e.getMessage());
      }
    }
    return result;
  }
}
