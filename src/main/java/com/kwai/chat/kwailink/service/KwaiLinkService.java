package com.kwai.chat.kwailink.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;
import com.kwai.chat.kwailink.session.KwaiLinkPacketDispatcher;
import com.kwai.chat.kwailink.session.SessionManager;

/**
 * The link service the client binds (KwaiLinkServiceConnector). It runs in the app's process,
 * where KwaiSignalManager.init has set up KwaiLinkGlobal; it starts the session manager and hands
 * out KwaiLinkServiceBinder.
 */
public class KwaiLinkService extends Service {

    private static final String TAG = "KLService";

    @Override
    public void onCreate() {
        super.onCreate();
        if (KwaiLinkGlobal.getContext() == null) {
            KwaiLinkGlobal.setContext(getApplicationContext());
        }
        KwaiLinkLog.w(TAG, "onCreate, init=" + KwaiLinkGlobal.isInit());
        if (KwaiLinkGlobal.isInit()) {
            SessionManager.getInstance();
            KwaiLinkPacketDispatcher.getInstance();
            KwaiLinkServiceBinder.getInstance().callbackServiceCreated();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return KwaiLinkServiceBinder.getInstance();
    }
}
