/*
 * Sends a "Message.PassThrough" signal for one target, rate-limited per target through the
 * lastRequestTimes map on the MessageClient for mSubBiz. A send happens only if more than the
 * config timeout, in seconds, has passed since the last successful send for that target. Otherwise
 * the call returns code 1006 without touching the network. After a send, entries older than the
 * window are pruned and the raw response is parsed into an EmptyMessage result.
 */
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

    private Result2<Feedback.EmptyMessage> sendPassThrough() throws Exception {
        MessageClient messageClient = MessageClient.getInstance(this.manager.mSubBiz);
        // The key is the target id plus a fixed suffix, so each target has one timestamp entry.
        String requestKey = this.targetId + "-1-0";
        long currentTimeMillis = System.currentTimeMillis();
        if (messageClient.lastRequestTimes == null) {
            messageClient.lastRequestTimes = new HashMap<>();
        }
        Result2 result;
        // A missing key counts as time 0, so the first request for a target always passes the
        // check.
        long lastRequestTime = messageClient.lastRequestTimes.get(requestKey) == null ? 0L : messageClient.lastRequestTimes.get(requestKey).longValue();
        // For example, a timeout of 5 gives a 5000 ms window: a call 3000 ms after the last
        // success is refused, and a call 6000 ms after it is sent.
        if (currentTimeMillis - lastRequestTime > MessageSDKClient.getConfig().timeout * 1000L) {
            // The payload carries a Counter holding the timeout value as serialized content, with
            // content type 1 and target type 0.
            Feedback.Counter counter = new Feedback.Counter();
            counter.value = MessageSDKClient.getConfig().timeout;
            KwaiMessageManager messageManager = KwaiMessageManager.getInstance(messageClient.mSubBiz);
            byte[] content = MessageNano.toByteArray(counter);
            Feedback.Payload payload = new Feedback.Payload();
            Messages.Target2 target2 = new Messages.Target2();
            target2.targetId = this.targetId;
            target2.targetType = 0;
            payload.attributes = target2;
            payload.content = content;
            payload.contentType = 1;
            PacketData response = KwaiSignalManager.getInstance(messageManager.mSubBiz).sendSync("Message.PassThrough", Feedback.Payload.toByteArray(payload));
            // The time is recorded only for a response that has data and error code 0, so a failed
            // send does not block a retry.
            if (response != null && response.getData() != null && response.getErrorCode() == 0) {
                messageClient.lastRequestTimes.put(requestKey, currentTimeMillis);
            }
            // drop request times that are older than the allowed interval
            Iterator<String> it = messageClient.lastRequestTimes.keySet().iterator();
            long now = System.currentTimeMillis();
            while (it.hasNext()) {
                String next = it.next();
                // Removing through the iterator allows deleting entries while walking the keys.
                // Pruning runs only on the sending path.
                long requestTime = messageClient.lastRequestTimes.get(next) == null ? 0L : messageClient.lastRequestTimes.get(next).longValue();
                if (now - requestTime > MessageSDKClient.getConfig().timeout * 1000L) {
                    it.remove();
                }
            }
            // The raw response is parsed whether or not the send succeeded.
            result = MessageSDKClient.parseResponse(response, Feedback.EmptyMessage.class);
        } else {
            // A refused call leaves the map untouched.
            result = new Result2<>(1006).setErrorMsg("request too frequently");
        }
        return result;
    }

}
