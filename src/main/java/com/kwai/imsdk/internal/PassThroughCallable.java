package com.kwai.imsdk.internal;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.Messages;
import com.kuaishou.group.proto.Feedback;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.data.Result2;
import com.kwai.imsdk.internal.message.KwaiMessageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class PassThroughCallable implements Callable {
    final ImManagerInternal manager;
    final String targetId;

    public PassThroughCallable(ImManagerInternal manager, String targetId) {
        this.manager = manager;
        this.targetId = targetId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        return sendPassThrough();
    }

    /**
     * Sends a pass-through signal to the target at most once per configured interval. A throttled
     * call returns error 1006 without sending.
     */
    private Result2<Feedback.EmptyMessage> sendPassThrough() throws Exception {
        MessageClient messageClient = MessageClient.getInstance(this.manager.mSubBiz);
        String str = this.targetId;
        // The key combines the target id with a fixed suffix, so each target is throttled
        // separately.
        String str2 = str + "-1-0";
        long currentTimeMillis = System.currentTimeMillis();
        if (messageClient.lastRequestTimes == null) {
            messageClient.lastRequestTimes = new HashMap<>();
        }
        Result2 result2;
        // A target with no recorded send counts as time 0, so its first request always passes.
        long longValue = messageClient.lastRequestTimes.get(str2) == null ? 0L : messageClient.lastRequestTimes.get(str2).longValue();
        // The interval is in seconds, so 30 gives a 30000 ms window.
        if (currentTimeMillis - longValue > MessageSDKClient.getConfig().timeout * 1000L) {
            Feedback.Counter counter = new Feedback.Counter();
            // The payload carries the interval itself as its counter value.
            counter.value = MessageSDKClient.getConfig().timeout;
            KwaiMessageManager instance = KwaiMessageManager.getInstance(messageClient.mSubBiz);
            byte[] byteArray = MessageNano.toByteArray(counter);
            Feedback.Payload payload = new Feedback.Payload();
            Messages.Target2 target2 = new Messages.Target2();
            target2.targetId = str;
            target2.targetType = 0;
            payload.attributes = target2;
            payload.content = byteArray;
            payload.contentType = 1;
            PacketData sendSync = KwaiSignalManager.getInstance(instance.mSubBiz).sendSync("Message.PassThrough", Feedback.Payload.toByteArray(payload));
            // The time is recorded only for a successful reply with data, so a failed send can be
            // retried at once.
            if (sendSync != null && sendSync.getData() != null && sendSync.getErrorCode() == 0) {
                messageClient.lastRequestTimes.put(str2, currentTimeMillis);
            }
            // drop request times that are older than the allowed interval
            Iterator<String> it = messageClient.lastRequestTimes.keySet().iterator();
            // Removing through the iterator avoids a ConcurrentModificationException while the map
            // is being walked.
            long currentTimeMillis2 = System.currentTimeMillis();
            while (it.hasNext()) {
                String next = it.next();
                long longValue2 = messageClient.lastRequestTimes.get(next) == null ? 0L : messageClient.lastRequestTimes.get(next).longValue();
                if (currentTimeMillis2 - longValue2 > MessageSDKClient.getConfig().timeout * 1000L) {
                    it.remove();
                }
            }
            result2 = MessageSDKClient.parseResponse(sendSync, Feedback.EmptyMessage.class);
        } else {
            result2 = new Result2<>(1006).setErrorMsg("request too frequently");
        }
        return result2;
    }

}
