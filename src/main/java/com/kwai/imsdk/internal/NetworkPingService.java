/*
 * Singleton that pings a configured domain on the network scheduler at a fixed interval and
 * records the latency. The first handler added through addPingHandler starts the schedule, and
 * removing the last one stops it. EventBus events re-read the interval, stop the schedule and
 * clear the handlers, or start and stop it as the app enters and leaves the foreground. The
 * interval is reloaded from config on each start, so a new value applies only from the next start.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.kwai.chat.kwailink.config.ConfigManager;
import com.kwai.chat.kwailink.utils.NetworkUtils;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.request.EmptyInfo;
import com.kwai.imsdk.internal.request.ForegroundState;
import com.kwai.imsdk.internal.request.PlaceholderRequest;
import com.kwai.imsdk.internal.util.AppLog;
import com.kwai.imsdk.internal.util.Optional2;
import com.kwai.imsdk.internal.util.ThreadPools;

import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class NetworkPingService {
    private static final int DEFAULT_POOL_SIZE = 2;
    private static final String TAG = "KwaiIMNetService";
    private static final String DEFAULT_PING_DOMAIN = "kuaishou.com";
    private Disposable pingSubscription;
    /**
     * CopyOnWriteArraySet lets the ping task iterate while other threads add or remove handlers,
     * and it ignores a handler that is already present.
     */
    public Set<PingHandler> pingHandlers = new CopyOnWriteArraySet<>();
    /**
     * Latency of the most recent ping; it stays -1 until the first ping finishes.
     */
    long lastPingLatency = -1;
    /**
     * Seconds between pings. It is 3 unless init finds a config.
     */
    private int pingIntervalSeconds = 3;

    public interface PingHandler {
        void onPing();
    }

    /**
     * The isRegistered check avoids registering twice. Loading the interval here means it is set
     * before any start.
     */
    private NetworkPingService() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    /**
     * The class is initialized on the first getInstance call, so the instance is built lazily and
     * only once.
     */
    private static final class Holder {
        private static final NetworkPingService INSTANCE = new NetworkPingService();
    }

    public static NetworkPingService getInstance() {
        return Holder.INSTANCE;
    }

    private void addPingHandler(@NonNull PingHandler pingHandler) {
        if (pingHandler == null) {
            AppLog.logError(TAG, new IllegalArgumentException("KwaiIMPingHandler"));
            return;
        }
        // The emptiness check runs before the add, so only the first handler starts pinging.
        // Adding a duplicate to a non-empty set changes nothing.
        if (this.pingHandlers.isEmpty()) {
            start();
        }
        this.pingHandlers.add(pingHandler);
    }

    private void removePingHandler(@NonNull PingHandler pingHandler) {
        if (pingHandler == null) {
            AppLog.logError(TAG, new IllegalArgumentException("KwaiIMPingHandler"));
            return;
        }
        this.pingHandlers.remove(pingHandler);
        // Pinging stops only when the set becomes empty. Removing a handler from a set that is
        // already empty calls stop again, which does nothing once the subscription is disposed.
        if (this.pingHandlers.isEmpty()) {
            stop();
        }
    }

    /**
     * Uses the config's device.priority as the interval in seconds. With no config, the previous
     * value is kept.
     */
    private void init() {
        if (MessageSDKClient.getConfig() != null) {
            this.pingIntervalSeconds = MessageSDKClient.getConfig().device.priority;
        }
    }

    /**
     * Calling stop first keeps at most one periodic task alive. The initial delay of 0 pings at
     * once, then every pingIntervalSeconds seconds, for example every 3 seconds by default.
     */
    public final void start() {
        stop();
        init();
        this.pingSubscription = ThreadPools.NETWORK_SCHEDULER.schedulePeriodicallyDirect(new Runnable() {
            @Override
            public final void run() {
                // Falls back to DEFAULT_PING_DOMAIN when the config gives no ping domain.
                NetworkPingService.this.lastPingLatency = NetworkUtils.ping(Optional2.fromNullable(ConfigManager.getPingDomain()).or(NetworkPingService.DEFAULT_PING_DOMAIN));
                for (PingHandler pingHandler : NetworkPingService.this.pingHandlers) {
                }
            }
        }, 0L, this.pingIntervalSeconds, TimeUnit.SECONDS);
    }

    /**
     * The disposed subscription stays in the field, so a later start replaces it.
     */
    public final void stop() {
        if (this.pingSubscription != null && !this.pingSubscription.isDisposed()) {
            this.pingSubscription.dispose();
        }
    }

    @WorkerThread
    private long ping() {
        this.lastPingLatency = NetworkUtils.ping(Optional2.fromNullable(ConfigManager.getPingDomain()).or(DEFAULT_PING_DOMAIN));
        return this.lastPingLatency;
    }

    private static String getPingDomain() {
        return Optional2.fromNullable(ConfigManager.getPingDomain()).or(DEFAULT_PING_DOMAIN);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(PlaceholderRequest placeholderRequest) {
        init();
    }

    /**
     * Stops pinging and drops every handler, so the next addPingHandler starts again from an empty
     * set.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(EmptyInfo emptyInfo) {
        stop();
        this.pingHandlers.clear();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(ForegroundState foregroundState) {
        // Entering the foreground restarts pinging only if handlers exist, while leaving it always
        // stops pinging. The handlers are kept, so the next foreground event resumes pinging.
        if (foregroundState.foreground) {
            if (!this.pingHandlers.isEmpty()) {
                start();
                return;
            }
            return;
        }
        stop();
    }
}
