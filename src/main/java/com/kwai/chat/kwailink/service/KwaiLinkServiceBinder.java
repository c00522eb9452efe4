/*
 * Implements the IService Binder interface that the client calls, as one instance per process that
 * the service code also uses to report events. Client calls are forwarded to SessionManager,
 * KwaiLinkAccountManager, RuntimeManager and KwaiLinkPacketDispatcher; init runs on the session
 * manager's own queue. Events go out through the stored ILinkEventCallback. When no callback is
 * set, or its call throws RemoteException, the field is cleared and the event goes out as an
 * explicit broadcast stamped with elapsed realtime. callbackServiceCreated always broadcasts, and
 * callbackAppIdUpdated never does.
 */
package com.kwai.chat.kwailink.service;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.kwai.chat.kwailink.ILinkEventCallback;
import com.kwai.chat.kwailink.IPacketReceiveCallback;
import com.kwai.chat.kwailink.IPushNotifierCallback;
import com.kwai.chat.kwailink.ISendPacketCallback;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.account.KwaiLinkAccountManager;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.base.RuntimeManager;
import com.kwai.chat.kwailink.client.ClientConstants;
import com.kwai.chat.kwailink.client.KwaiLinkNotifyClientBroadcastReceiver;
import com.kwai.chat.kwailink.data.ClientAppInfo;
import com.kwai.chat.kwailink.data.PacketData;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.monitor.MonitorAgent;
import com.kwai.chat.kwailink.session.KwaiLinkPacketDispatcher;
import com.kwai.chat.kwailink.session.ResponseListener;
import com.kwai.chat.kwailink.session.SessionManager;

/**
 * The link service's Binder: carries the client's calls to the session manager, and the session
 * manager's events back to the client, through its link-event callback or, without one, as a
 * broadcast to KwaiLinkNotifyClientBroadcastReceiver.
 */
public class KwaiLinkServiceBinder extends IService.Stub {

    private static final String TAG = "KLBinder";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built binder.
     */
    private static volatile KwaiLinkServiceBinder sInstance;

    /**
     * Set from Binder threads and read or cleared by whichever thread reports an event. Each
     * callback method copies it into a local first, so a concurrent clear cannot null it between
     * the check and the call.
     */
    private volatile ILinkEventCallback mLinkEventCallback;

    public static KwaiLinkServiceBinder getInstance() {
        if (sInstance == null) {
            synchronized (KwaiLinkServiceBinder.class) {
                if (sInstance == null) {
                    sInstance = new KwaiLinkServiceBinder();
                }
            }
        }
        return sInstance;
    }

    private KwaiLinkServiceBinder() {
    }

    @Override
    public int getPid() {
        // Pid of the process in which this binder runs.
        return Process.myPid();
    }

    @Override
    public void init(final String userId, final String serviceToken, final String sSecurity) {
        // Queued behind the session manager's own init, so its account listener sees the login.
        SessionManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Login runs before MonitorAgent.init, so the getUserId call below reads the
                // account state after this login.
                KwaiLinkAccountManager.getInstance().login(userId, serviceToken, sSecurity);
                // Link quality reports go to the monitor URL, when one is set.
                String monitorUrl = KwaiLinkGlobal.getMonitorUrl();
                if (!TextUtils.isEmpty(monitorUrl)) {
                    ClientAppInfo appInfo = KwaiLinkGlobal.getClientAppInfo();
                    // The user id passed here is the account manager's long value, not the userId
                    // string argument.
                    MonitorAgent.init(KwaiLinkGlobal.getAppId(), appInfo.getAppReleaseChannel(), appInfo.getDeviceId(),
                            KwaiLinkAccountManager.getInstance().getUserId(), appInfo.getAppVersionName(), monitorUrl);
                }
            }
        });
    }

    @Override
    public void sendAsync(PacketData data, int sentTimeout, int respTimeout, final ISendPacketCallback callback,
                          boolean isUDPFailure) {
        // A null packet is dropped, and the callback is never called.
        if (data == null) {
            return;
        }
        // Without a callback the listener stays null, and the session manager sends with no one to
        // notify.
        ResponseListener listener = null;
        if (callback != null) {
            listener = new ResponseListener() {
                @Override
                public void onResponseReceived(PacketData packetData) {
                    try {
                        callback.onResponse(packetData);
                    } catch (RemoteException e) {
                        KwaiLinkLog.w(TAG, "send callback dead");
                    }
                }

                @Override
                public void onResponseFailed(int errCode, PacketData packetData) {
                    try {
                        // Only the error message crosses the Binder, not the packet itself; it is
                        // null when there is no packet.
                        callback.onFailed(errCode, packetData != null ? packetData.getErrorMsg() : null);
                    } catch (RemoteException e) {
                        KwaiLinkLog.w(TAG, "send callback dead");
                    }
                }
            };
        }
        SessionManager.getInstance().sendData(data, sentTimeout, respTimeout, listener, isUDPFailure);
    }

    @Override
    public void logoff() {
        SessionManager.getInstance().logoff();
    }

    @Override
    public void setBackground(boolean background) {
        RuntimeManager.setBackground(background);
    }

    @Override
    public void forceReconnect() {
        // This calls forceOpen, the same call resetKwaiLink makes below.
        SessionManager.getInstance().forceOpen();
    }

    @Override
    public void resetKwaiLink() {
        SessionManager.getInstance().forceOpen();
    }

    @Override
    public int getKwaiLinkConnectState() {
        return SessionManager.getInstance().getSessionManagerConnectedState();
    }

    @Override
    public boolean hasServiceTokeAndSessionKey() {
        // Both must be present; the session key is checked only when a service token exists.
        return KwaiLinkAccountManager.getInstance().hasServiceToken()
                && KwaiLinkAccountManager.getInstance().hasSessionKey();
    }

    @Override
    public String getMasterSessionServerAddress() {
        Pair<String, Integer> address = SessionManager.getInstance().getMasterSessionServerAddress();
        return address == null ? null : address.first + ":" + address.second;
    }

    @Override
    public void setPacketReceiveCallback(IPacketReceiveCallback callback) {
        KwaiLinkPacketDispatcher.getInstance().setCallback(callback);
    }

    @Override
    public void setLinkEventCallback(ILinkEventCallback callback) {
        // Passing null makes every later event go out as a broadcast instead.
        mLinkEventCallback = callback;
    }

    @Override
    public void setPushNotifierCallback(IPushNotifierCallback callback) {
        KwaiLinkPacketDispatcher.getInstance().setPushNotifierCallback(callback);
    }

    private Intent fallbackIntent(String action) {
        Context context = KwaiLinkGlobal.getContext();
        Intent intent = new Intent(action);
        // The component is set explicitly to this app's package and receiver class, so only that
        // receiver gets the broadcast.
        intent.setClassName(context.getPackageName(), KwaiLinkNotifyClientBroadcastReceiver.class.getName());
        // elapsedRealtime counts from boot and does not change when the wall clock is reset, so
        // receivers can order events by it.
        intent.putExtra(ClientConstants.EXTRA_ACTION_TIME, SystemClock.elapsedRealtime());
        return intent;
    }

    private void broadcast(Intent intent) {
        Context context = KwaiLinkGlobal.getContext();
        // When there is no context the event is dropped without notice.
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    /** Told when the link service is created; the client hears it as a broadcast. */
    public void callbackServiceCreated() {
        broadcast(fallbackIntent(ClientConstants.ACTION_LINK_SERVICE_CREATED));
    }

    public void callbackSessionManagerStateChanged(int oldState, int newState) {
        // After the callback succeeds the method returns, so a delivered event is never also
        // broadcast.
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventConnectStateChanged(oldState, newState);
                return;
            } catch (RemoteException e) {
                // A dead client clears the callback for all later events as well, and this event
                // still goes out as a broadcast below.
                mLinkEventCallback = null;
            }
        }
        Intent intent = fallbackIntent(ClientConstants.ACTION_SESSION_MANAGER_STATE_CHANGED);
        // The receiver reads both states from these extras; they are the same two values the
        // callback would have received.
        intent.putExtra(ClientConstants.EXTRA_OLD_STATE, oldState);
        intent.putExtra(ClientConstants.EXTRA_NEW_STATE, newState);
        broadcast(intent);
    }

    public void callbackGetServiceToken() {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventGetServiceToken();
                return;
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
        broadcast(fallbackIntent(ClientConstants.ACTION_GET_SERVICE_TOKEN));
    }

    public void callbackInvalidServiceToken() {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventInvalidServiceToken();
                return;
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
        broadcast(fallbackIntent(ClientConstants.ACTION_INVALID_SERVICE_TOKEN));
    }

    public void callbackRelogin(int code, String message) {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventRelogin(code, message);
                return;
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
        // The code and message travel as extras; the message may be null.
        Intent intent = fallbackIntent(ClientConstants.ACTION_RELOGIN);
        intent.putExtra(ClientConstants.EXTRA_CODE, code);
        intent.putExtra(ClientConstants.EXTRA_MSG, message);
        broadcast(intent);
    }

    public void callbackInvalidPacket() {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventInvalidPacket();
                return;
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
        broadcast(fallbackIntent(ClientConstants.ACTION_INVALID_PACKET));
    }

    public void callbackIgnoreActionDueToLogoff() {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                callback.onLinkEventIgnoreActionDueToLogoff();
                return;
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
        broadcast(fallbackIntent(ClientConstants.ACTION_IGNORE_ACTION_DUE_TO_LOGOFF));
    }

    public void callbackAppIdUpdated(int appId) {
        ILinkEventCallback callback = mLinkEventCallback;
        if (callback != null) {
            try {
                // There is no broadcast fallback here: without a callback, or after it fails, the
                // app id update is lost.
                callback.onLinkEventAppIdUpdated(appId);
            } catch (RemoteException e) {
                mLinkEventCallback = null;
            }
        }
    }
}
