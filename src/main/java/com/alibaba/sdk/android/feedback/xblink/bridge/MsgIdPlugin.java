/*
 * Answers the JavaScript action "getMsgId" with a 64-bit id, returned as a decimal string. The id
 * is built from the fixed high byte 0x57, the current Unix seconds shifted left by 16, and a
 * process-wide 16-bit counter in the low bits.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import com.alibaba.sdk.android.feedback.xblink.bridge.JsCallback;
import com.alibaba.sdk.android.feedback.xblink.bridge.JsPlugin;
import com.alibaba.sdk.android.feedback.xblink.bridge.JsResult2;

public class MsgIdPlugin extends JsPlugin {

    /**
     * The short counter wraps past 32767 into negative values; only its low 16 bits are used, so
     * ids repeat after 65536 calls within one second.
     */
    private static short number = 0;

    private static int toUnsignedInt(short v) {
        return 0xFFFF & v;
    }

    private synchronized void sendMsgId(JsCallback callback) {
        JsResult2 jsResult = new JsResult2();
        jsResult.put("msgId", String.valueOf(generateMsgId()));
        if (callback != null) {
            callback.complete(jsResult);
        }
    }

    /**
     * Being static synchronized, this locks on the class, which guards the shared counter across
     * all plugin instances.
     */
    private static synchronized long generateMsgId() {
        long now = System.currentTimeMillis() / 1000;
        long msgId = 0x5700000000000000L; //拼装协议开头
        // For example, now = 1000 shifts to 0x3E80000; after the OR the id reads
        // 0x5700000003E80000.
        msgId |= (now << 16); //拼装协议时间
        // A counter of -1 masks to 0xFFFF, so the low field always stays within 0 to 65535.
        msgId |= (number++ & 0xFFFF);
        return msgId;
    }

    @Override
    public final boolean handleAction(String method, String json, JsCallback callback) {
        boolean ret;
        if ("getMsgId".equals(method)) {
            sendMsgId(callback);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }
}
