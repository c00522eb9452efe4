/*
 * Handles one received PacketData together with the Request it answers, which may be null, and the
 * Session it arrived on. handle reports each non-push packet to MonitorAgent and then routes it. A
 * link error code goes to the listener's onResponseFailed and then to session-level recovery. Any
 * other code goes to the request's listener if there is one, otherwise to the shared
 * KwaiLinkPacketDispatcher. The data must be set through the constructor or setData before handle
 * runs.
 */
package com.kwai.chat.kwailink.session;

import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.constants.KwaiLinkCode;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.os.Device;

public class SessionRecvPacketDataHandler {
    protected PacketData mData;
    protected Request mRequeset;
    protected Session mSession;

    public SessionRecvPacketDataHandler() {

    }

    public SessionRecvPacketDataHandler(PacketData data, Request req, Session session) {
        setData(data, req, session);
    }

    public void setData(PacketData data, Request req, Session session) {
        this.mData = data;
        this.mRequeset = req;
        this.mSession = session;
    }

    public void handle() {
        if (mData != null) {
            if (!mData.isPushPacket()) {
                // mSession is read here, so it must be set for non-push packets. The reported
                // command is the packet's own, or the request's if the packet's is empty. The
                // latency is the request's time since sending: 0 without a request, and -1 if the
                // request was never sent.
                MonitorAgent.onMonitor(KwaiLinkGlobal.getClientIp(),
                        mSession.getServerProfile().getServerIP(), mSession.getServerProfile().getServerPort(),
                        !TextUtils.isEmpty(mData.getCommand()) ? mData.getCommand() : (mRequeset != null ? mRequeset.getCommand() : null),
                        mData.getErrorCode(), mRequeset != null ? mRequeset.getTimeSpanAfterSent() : 0,
                        mData.getSeqNo(), Device.Network.getApnType(), Device.Network.getApnName());
            }
            if (KwaiLinkCode.isLinkErrorCode(mData.getErrorCode())) {
                if (mRequeset != null && mRequeset.getResponseListener() != null) {
                    mRequeset.getResponseListener().onResponseFailed(mData.getErrorCode(), mData);
                }

                handleLinkErrorCode();
            } else {
                if (mRequeset != null) {
                    if (mRequeset.getResponseListener() != null) {
                        KwaiLinkLog.v("SRPDH", "use resp listener, seq=" + mData.getSeqNo());
                        mRequeset.getResponseListener().onResponseReceived(mData);
                    } else {
                        KwaiLinkPacketDispatcher.getInstance().dispatchPacket(mData);
                    }
                } else {
                    KwaiLinkPacketDispatcher.getInstance().dispatchPacket(mData);
                }
            }
        }
    }

    /**
     * Checks the relogin, invalid service token and not-registered codes in that order and acts
     * only on the first match; other link error codes get no further handling here.
     */
    protected void handleLinkErrorCode() {
        if (KwaiLinkCode.isReloginCode(mData.getErrorCode())) {
            SessionManager.getInstance().onRelogin(mData.getErrorCode(), mData.getErrorMsg());
        } else if (KwaiLinkCode.isServiceTokenInvalidCode(mData.getErrorCode())) {
            SessionManager.getInstance().onInvalidServiceToken();
        } else if (KwaiLinkCode.isNotRegister(mData.getErrorCode())) {
            mSession.reRegister();
        }
    }
}
