/*
 * Wraps the bound link service so that app code calls plain methods. Each call looks up the
 * current IService from the connector, skips the work or returns a default when there is none, and
 * turns a RemoteException into a log line or a listener failure. The three callback objects are
 * made once and handed to the service in init. The listener setters only swap the listener inside
 * them, so changing a listener needs no IPC. Static fields hold a shared instance and the fallback
 * listeners, which are only stored and returned here. sendSync builds a blocking call on top of
 * sendAsync.
 */
package com.kwai.chat.kwailink.client;

import android.content.Context;
import android.os.RemoteException;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.ISendPacketCallback;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.client.internal.ClientLinkEventCallback;
import com.kwai.chat.kwailink.client.internal.ClientPacketCallback;
import com.kwai.chat.kwailink.client.internal.ClientPushNotifierCallback;
import com.kwai.chat.kwailink.client.internal.ClientSendPacketCallback;
import com.kwai.chat.kwailink.client.internal.KwaiLinkServiceConnector;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;

import java.util.concurrent.TimeUnit;

/**
 * The client side of the link: binds the link service (KwaiLinkServiceConnector) and passes the
 * app's calls to it. Events come back through the callbacks set here; while no callback reaches
 * the client, the service broadcasts them and KwaiLinkNotifyClientBroadcastReceiver hands them to
 * the IPC-fallback listeners.
 */
public class KwaiLinkClient {

    private static final String TAG = "KLClient";

    /** Connect states reported by the service: not connected, connecting, registered. */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * These statics are volatile, so a value set on one thread is seen by others, but there is no
     * locking. getInstance returns null until setInstance has run.
     */
    private static volatile KwaiLinkClient sInstance;
    private static volatile ServiceCreatedListener sServiceCreatedListener;
    private static volatile LinkEventListener sIPCFallbackLinkEventListener;
    private static volatile PacketReceiveListener sIPCFallbackPacketReceiveListener;
    private static volatile PushNotifierListener sIPCFallbackPushNotifierListener;

    private final KwaiLinkServiceConnector mConnector;
    /**
     * Created with no listener and reused across every init. A listener set later is placed inside
     * these same objects.
     */
    private final ClientPacketCallback mPacketCallback = new ClientPacketCallback(null);
    private final ClientLinkEventCallback mLinkEventCallback = new ClientLinkEventCallback(null);
    private final ClientPushNotifierCallback mPushNotifierCallback = new ClientPushNotifierCallback(null);

    public KwaiLinkClient(Context context, KwaiLinkServiceConnectedListener connectedListener,
                          KwaiLinkServiceDiedListener diedListener) {
        // The connector owns the binding. Its remote service is null before the bind completes and
        // may change after the service dies and is bound again.
        mConnector = new KwaiLinkServiceConnector(context, connectedListener, diedListener);
    }

    public static KwaiLinkClient getInstance() { return sInstance; }
    public static void setInstance(KwaiLinkClient client) { sInstance = client; }

    public static void setEnableDebugLog(boolean enable) { LinkMyLogLevelControl.setEnableDebugLog(enable); }
    public static void setEnableWarnLog(boolean enable) { LinkMyLogLevelControl.setEnableWarnLog(enable); }
    public static void setEnableErrorLog(boolean enable) { LinkMyLogLevelControl.setEnableErrorLog(enable); }

    public static ServiceCreatedListener getServiceCreatedListener() { return sServiceCreatedListener; }
    public static void setServiceCreatedListener(ServiceCreatedListener l) { sServiceCreatedListener = l; }
    public static LinkEventListener getIPCFallbackLinkEventListener() { return sIPCFallbackLinkEventListener; }
    public static void setIPCFallbackLinkEventListener(LinkEventListener l) { sIPCFallbackLinkEventListener = l; }
    public static PacketReceiveListener getIPCFallbackPacketReceiveListener() { return sIPCFallbackPacketReceiveListener; }
    public static void setIPCFallbackPacketReceiveListener(PacketReceiveListener l) { sIPCFallbackPacketReceiveListener = l; }
    public static PushNotifierListener getIPCFallbackPushNotifierListener() { return sIPCFallbackPushNotifierListener; }
    public static void setIPCFallbackPushNotifierListener(PushNotifierListener l) { sIPCFallbackPushNotifierListener = l; }

    /**
     * Only STATE_CONNECTED counts: STATE_CONNECTING (1) returns false, like STATE_DISCONNECTED
     * (0).
     */
    public static boolean isKwaiLinkConnected(int state) {
        return state == STATE_CONNECTED;
    }

    /**
     * Called fresh at the start of each method rather than cached, so a rebound service is picked
     * up and a lost one shows up as null.
     */
    private IService service() {
        return mConnector.getRemoteService();
    }

    /** Logs the user in to the link; the service connects and registers. */
    public void init(String userId, String serviceToken, String sSecurity) {
        // With no bound service, init only logs and returns, so nothing is registered or sent.
        IService service = service();
        if (service == null) {
            MyLog.w(TAG, "init but service is null");
            return;
        }
        try {
            // All three callbacks are registered before service.init, so they are in place before
            // the service starts connecting.
            service.setPacketReceiveCallback(mPacketCallback);
            service.setLinkEventCallback(mLinkEventCallback);
            service.setPushNotifierCallback(mPushNotifierCallback);
            service.init(userId, serviceToken, sSecurity);
        } catch (RemoteException e) {
            MyLog.e(TAG, "init failed", e);
        }
    }

    /**
     * Sends a packet and waits for its reply up to timeout ms; null when it fails or times out. Not
     * on the main thread.
     */
    public PacketData sendSync(final PacketData data, final int timeout) {
        // The task sends with sentTimeout set to timeout and respTimeout set to 0. Both outcomes
        // call set, so getResult returns either the reply or a failure packet. For example, with
        // timeout 5000 the caller blocks up to 5000 ms.
        PacketDataSendTask task = new PacketDataSendTask() {
            @Override
            public void doSendWork() {
                sendAsync(data, timeout, 0, new SendPacketListener() {
                    @Override
                    public void onResponse(PacketData response) {
                        set(response);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        // A failure comes back as a packet carrying the request's command and
                        // sequence number plus the error code and message. The caller must check
                        // the error code to tell it from a reply.
                        PacketData packet = new PacketData();
                        packet.setCommand(data.getCommand());
                        packet.setSeqNo(data.getSeqNo());
                        packet.setErrorCode(errorCode);
                        packet.setErrorMsg(errorMsg);
                        set(packet);
                    }
                }, false);
            }
        }.start();
        try {
            // Any exception thrown while waiting is logged and turned into null. So null means no
            // result was obtained, as distinct from a failure packet.
            return task.getResult(timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            MyLog.w(TAG, "sendSync " + data.getCommand() + " failed: " + e);
            return null;
        }
    }

    /** Sends a packet; the listener hears the reply or the failure. */
    public void sendAsync(PacketData data, int sentTimeout, int respTimeout, SendPacketListener listener,
                          boolean isUDPFailure) {
        IService service = service();
        if (service == null) {
            // With no service, the listener fails at once on the calling thread with code -1.
            if (listener != null) {
                listener.onFailed(-1, "link service not available");
            }
            return;
        }
        try {
            service.sendAsync(data, sentTimeout, respTimeout,
                    listener != null ? new ClientSendPacketCallback(listener) : null, isUDPFailure);
        } catch (RemoteException e) {
            if (listener != null) {
                // A RemoteException also reports -1, with the exception's message, which may be
                // null.
                listener.onFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * Sends a packet without a listener: a reply comes to the packet receive listener like any
     * received packet (the chat engine sends its session sync and history pulls this way, with
     * needResp false and true, and handles both replies there).
     */
    public void sendAsync(PacketData data, int timeout, boolean needResp) {
        IService service = service();
        if (service == null) {
            return;
        }
        try {
            // No callback and a respTimeout of 0 are sent, so this call hears no per-packet
            // outcome, and transport failures are only logged.
            service.sendAsync(data, timeout, 0, null, false);
        } catch (RemoteException e) {
            MyLog.w(TAG, "sendAsync failed: " + e);
        }
    }

    public void logoff() {
        IService service = service();
        if (service != null) {
            try {
                service.logoff();
            } catch (RemoteException e) {
                MyLog.w(TAG, "logoff failed: " + e);
            }
        }
    }

    public void setBackground(boolean background) {
        IService service = service();
        if (service != null) {
            try {
                service.setBackground(background);
            } catch (RemoteException e) {
                MyLog.w(TAG, "setBackground failed: " + e);
            }
        }
    }

    public void forceReconnet() {
        IService service = service();
        if (service != null) {
            try {
                service.forceReconnect();
            } catch (RemoteException e) {
                MyLog.w(TAG, "forceReconnect failed: " + e);
            }
        }
    }

    public void resetKwaiLink() {
        IService service = service();
        if (service != null) {
            try {
                service.resetKwaiLink();
            } catch (RemoteException e) {
                MyLog.w(TAG, "resetKwaiLink failed: " + e);
            }
        }
    }

    /**
     * Returns STATE_DISCONNECTED both when the service is unbound and when the call fails, so
     * callers cannot tell those cases from a real disconnect.
     */
    public int getKwaiLinkConnectState() {
        IService service = service();
        if (service != null) {
            try {
                return service.getKwaiLinkConnectState();
            } catch (RemoteException e) {
                MyLog.w(TAG, "getKwaiLinkConnectState failed: " + e);
            }
        }
        return STATE_DISCONNECTED;
    }

    public boolean hasServiceTokeAndSessionKey() {
        IService service = service();
        if (service != null) {
            try {
                return service.hasServiceTokeAndSessionKey();
            } catch (RemoteException e) {
                MyLog.w(TAG, "hasServiceTokeAndSessionKey failed: " + e);
            }
        }
        // Returns false whenever the service cannot be asked.
        return false;
    }

    public String getMasterSessionServerAddress() {
        IService service = service();
        if (service != null) {
            try {
                return service.getMasterSessionServerAddress();
            } catch (RemoteException e) {
                MyLog.w(TAG, "getMasterSessionServerAddress failed: " + e);
            }
        }
        // Null covers three cases: no service, a failed call, and a service that returned null.
        return null;
    }

    public void setPacketReceiveListener(PacketReceiveListener listener) {
        // Only replaces the listener inside the callback object, with no IPC. It can be set before
        // the service is bound, and the service reaches it once init has registered that callback.
        mPacketCallback.setListener(listener);
    }

    public void setLinkEventListener(LinkEventListener listener) {
        mLinkEventCallback.setListener(listener);
    }

    public void setPushNotifierListener(PushNotifierListener listener) {
        mPushNotifierCallback.setListener(listener);
    }
}
