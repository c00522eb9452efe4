/*
 * Starts, binds and holds the client's binder to KwaiLinkService in the app's own package.
 * getRemoteService loops over connectService while the binder is missing or dead, and waits on
 * serviceConnectLock for onServiceConnected to store the binder, link a death recipient and wake
 * it. Under the object lock, serviceConnecting keeps one bind in flight at a time, and stopService
 * clears the binder and the flag so the next call starts over.
 */
package com.kwai.chat.kwailink.client.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.kwailink.IService;
import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.client.KwaiLinkServiceConnectedListener;
import com.kwai.chat.kwailink.client.KwaiLinkServiceDiedListener;
import com.kwai.chat.kwailink.debug.LinkMyLogLevelControl;

public class KwaiLinkServiceConnector implements ServiceConnection {
    private static final String TAG = "KLClient";

    private KwaiLinkServiceConnectedListener serviceConnectedListener;
    private KwaiLinkServiceDiedListener serviceDiedListener;

    /**
     * Set from the remote getPid() on connect; it is Integer.MIN_VALUE until then and keeps its
     * last value after stopService.
     */
    private volatile int servicePid = Integer.MIN_VALUE;
    private Context context;

    /**
     * True from a successful bind until onServiceConnected or stopService; while it is set,
     * connectService does not bind again and getRemoteService waits for the callback.
     */
    private volatile boolean serviceConnecting = false;
    /**
     * Used only to wait and notify; getRemoteService waits on it without the object lock, so
     * onServiceConnected can hold the object lock and still take this one to wake it.
     */
    private volatile Object serviceConnectLock = new Object();
    private static final int SERVICE_CONNECT_RETRY_THRESHOLD = 5;
    private volatile IService remoteService;//加入volitile确保所有线程看到的是同一个对象

    public KwaiLinkServiceConnector(Context context, KwaiLinkServiceConnectedListener serviceConnectedListener, KwaiLinkServiceDiedListener serviceDiedListener) {
        if (context == null) {
            throw new IllegalArgumentException("Ary you kidding me? KwaiLinkServiceConnector() context is null");
        }
        this.context = context.getApplicationContext();
        this.serviceConnectedListener = serviceConnectedListener;
        this.serviceDiedListener = serviceDiedListener;
    }

    private boolean isServiceAvailable() {
        synchronized (this) {
            // A held binder whose process has died counts as unavailable, which makes callers
            // reconnect.
            return isBinded() && remoteService.asBinder() != null && remoteService.asBinder().isBinderAlive();
        }
    }

    private boolean isBinded() {
        return (remoteService != null);
    }

    private boolean bindService() {
        boolean bindService = false;
        try {
            Intent baseIntent = new Intent();
            baseIntent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            baseIntent.setPackage(context.getPackageName());
            bindService = context.bindService(baseIntent, this, KwaiLinkGlobal.getBindServiceFlag());
        } catch (Throwable e) {

        }
        return bindService;
    }

    private void startService() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
            intent.setPackage(context.getPackageName());
            // Starting as well as binding keeps the service running after an unbind, until
            // stopService.
            context.startService(intent);
        } catch (Throwable e) {

        }
    }

    private boolean connectService() {
        boolean ret = true;
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "connectService() start tid=" + Thread.currentThread().getId());
        }
        synchronized (this) {
            // A bind is already in flight, so this reports success and the caller goes on to wait
            // for its callback.
            if (serviceConnecting) {
                return ret;
            }
            startService();
            ret = bindService();
            if (!ret) {
                if (LinkMyLogLevelControl.enableDebugLog()) {
                    MyLog.d(TAG, "bindService() first time failed!!");
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                ret = bindService();
                if (!ret) {
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "bindService() second time failed too!!");
                    }
                    // After two failed binds, a synthetic callback with a null binder is posted to
                    // the main thread 200 ms later; asInterface(null) gives no service, so
                    // stopService runs and waiters on serviceConnectLock are woken.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LinkMyLogLevelControl.enableDebugLog()) {
                                MyLog.d(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                            }
                            onServiceConnected(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"), null);
                        }
                    }, 200);
                    return false;
                }
            }
            if (LinkMyLogLevelControl.enableDebugLog()) {
                MyLog.d(TAG, "bindService() success!!");
            }

            if (ret) {
                serviceConnecting = true;
            }
            return ret;
        }
    }

    private void stopService() {
        synchronized (this) {
            try {
                // Clearing the flag lets the next connectService bind again; unbindService throws
                // when nothing is bound, and the catch absorbs that.
                serviceConnecting = false;
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context, "com.kwai.chat.kwailink.service.KwaiLinkService"));
                context.stopService(intent);
                context.unbindService(this);
            } catch (Exception e) {
            }

            remoteService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "onServiceConnected tid=" + Thread.currentThread().getId());
        }

        synchronized (this) {
            try {
                if (serviceConnecting) {
                    serviceConnecting = false;
                } else {
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "Ghost's Call? Nobody binds service but Callback here. WTF!!!");
                    }
                }

                // A live binder already held is kept and the new one ignored, so no second death
                // recipient is linked.
                if (isServiceAvailable()) {
                    return;
                }

                remoteService = IService.Stub.asInterface(service);
                if (isServiceAvailable()) {
                    KwaiLinkServiceDeathRecipient recipient = new KwaiLinkServiceDeathRecipient(serviceDiedListener);
                    remoteService.asBinder().linkToDeath(recipient, 0);
                    if (LinkMyLogLevelControl.enableDebugLog()) {
                        MyLog.d(TAG, "linkToDeath deathRecipient=" + recipient);
                    }
                    servicePid = remoteService.getPid();
                    if (serviceConnectedListener != null) {
                        serviceConnectedListener.onKwaiLinkServiceConnected();
                    }
                    if (LinkMyLogLevelControl.enableWarnLog()) {
                        MyLog.w(TAG, "onServiceConnected got a available binder servicePid=" + servicePid);
                    }
                } else {
                    // A null or dead binder, or an exception from linkToDeath or getPid, tears the
                    // connection down so the next getRemoteService starts fresh.
                    stopService();
                }
            } catch (Exception e) {
                stopService();
            }

            // Runs after both success and teardown, so woken callers re-check isServiceAvailable
            // instead of trusting the wake-up.
            synchronized (serviceConnectLock) {
                serviceConnectLock.notifyAll();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (LinkMyLogLevelControl.enableDebugLog()) {
            MyLog.d(TAG, "onServiceDisconnected");
        }
    }

    public void killService() {
        if (LinkMyLogLevelControl.enableWarnLog()) {
            MyLog.w(TAG, "Service[" + servicePid + "] will be Terminated");
        }
        android.os.Process.killProcess(servicePid);
    }

    public int getServicePid() {
        return servicePid;
    }

    public Context getContext() {
        return context;
    }

    public IService getRemoteService() {
        int count = 0;
        if (!isServiceAvailable()) {
            // At most five attempts: count++ compares the old value, so when none succeeds count
            // ends at 6, the number the failure log prints. A failed connectService sleeps 1 s, an
            // exception sleeps 5 s, and a successful bind waits up to 10 s for the callback.
            while (!isServiceAvailable() && count++ < SERVICE_CONNECT_RETRY_THRESHOLD) {
                try {
                    if (!connectService()) {
                        SystemClock.sleep(1000);
                        continue;
                    }
                    synchronized (serviceConnectLock) {
                        try {
                            // The wait happens only while the callback has not yet cleared the
                            // flag, so a notify that already came is not waited for.
                            if (serviceConnecting) {
                                serviceConnectLock.wait(10000);
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Exception e) {
                    if (LinkMyLogLevelControl.enableErrorLog()) {
                        MyLog.e(TAG, "connectService() exception  :" + e.getMessage());
                    }
                    SystemClock.sleep(5000);
                }
            }

            if (!isServiceAvailable()) {
                if (LinkMyLogLevelControl.enableWarnLog()) {
                    MyLog.w(TAG, "service connect failed , connect count=" + count);
                }
                // Giving up stops and unbinds the service, which leaves remoteService null for the
                // caller.
                stopService();
            }
        }
        return remoteService;
    }
}
