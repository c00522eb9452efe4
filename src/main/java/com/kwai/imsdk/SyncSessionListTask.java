/*
 * Fetches the session list from the server in a blocking call and hands the reply to the message
 * processor, returning a Pair of error code and message. call() stops early with the no-network
 * code when there is no network. Otherwise it builds a Window2 request from the stored
 * session-list offset and fold status, sends it on the Message.Session command and reports the
 * response's code and message.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kuaishou.proto.Messages;
import com.kuaishou.proto.ProtoMessages;
import com.kwai.chat.components.clogic.data.GlobalData;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.NetworkUtils;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.client.MessageSDKErrorCode;
import com.kwai.imsdk.internal.util.SessionSyncUtils;

import java.util.concurrent.Callable;

final class SyncSessionListTask implements Callable<Object> {

    private final IMManager manager;

    SyncSessionListTask(IMManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object call() {
        final com.kwai.imsdk.internal.message.KwaiMessageManager messageManager = com.kwai.imsdk.internal.message.KwaiMessageManager.getInstance(com.kwai.imsdk.internal.client.MessageClient.getInstance(manager.mSubBiz).mSubBiz);
        if (!NetworkUtils.hasNetwork(GlobalData.app())) {
            return new Pair<>(MessageSDKErrorCode.ERROR.NO_NETWORK.code, MessageSDKErrorCode.ERROR.NO_NETWORK.msg);
        }
        final long offset = SessionSyncUtils.getSessionListSyncOffset(messageManager.mSubBiz);

        final Messages.Window2 request = new Messages.Window2();
        request.author = new ProtoMessages.TimeValue();
        request.author.timestamp = offset;

        // The fold session status travels in the request's limit field; it is not a page size.
        request.limit = SessionSyncUtils.getFoldSessionStatus(messageManager.mSubBiz);
        MyLog.v("syncSessionList offset=" + offset + " foldSessionStatus: " + request.limit);

        final PacketData response = KwaiSignalManager.getInstance(messageManager.mSubBiz).sendSync("Message.Session", Messages.Window2.toByteArray(request));
        // A null response yields -1 and leaves the processor untouched.
        if (response == null) {
            return new Pair<>(-1, "UNKNOWN: response null");
        }
        // The reply is processed before the pair is built, whatever the response's error code is.
        messageManager.messageProcessor.processSessionMsg(response.getData());
        return new Pair<>(response.getErrorCode(), response.getErrorMsg());

    }
}
