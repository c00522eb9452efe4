/*
 * Coordinates push setup as a lazily created singleton. init stores the config, starts a "push"
 * worker thread and a main-thread handler, registers four push channels, replays calls queued
 * before init and registers activity lifecycle callbacks. startPushService then starts
 * PushSdkService, posts PushInitTask to the worker and initializes each supported channel handler.
 * Token registration goes through the worker thread: register and registerAll post tasks that call
 * registerChannel. registerChannel throttles by a stored interval and token, asks the PushCallback
 * to register the device, and on success posts SaveRegisterResultTask to persist the result in
 * PushPreferences.
 */
package com.velbeno.gifshow.push;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.velbeno.gifshow.push.callback.PushCallback;
import com.velbeno.gifshow.push.callback.PushComponent;
import com.velbeno.gifshow.push.callback.PushConfig;
import com.velbeno.gifshow.push.callback.PushErrorReporter;
import com.velbeno.gifshow.push.callback.PushNotificationManager;
import com.velbeno.gifshow.push.huawei.HuaweiPushChannel;
import com.velbeno.gifshow.push.model.PushMessageData;
import com.velbeno.gifshow.push.model.PushRegisterResponse;
import com.velbeno.gifshow.push.oppo.OppoPushChannel;
import com.velbeno.gifshow.push.util.AppUtils;
import com.velbeno.gifshow.push.vivo.VivoPushInitializer;
import com.velbeno.gifshow.push.xiaomi.XiaomiPushInitializer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PushManager {

    /**
     * Only the initial capacity of channelHandlers; it does not limit how many channels can be
     * added.
     */
    private static final int CHANNEL_MAP_CAPACITY = 16;
    /**
     * Set at the start of init and checked by startPushService and registerAll; while it is false,
     * registerAll queues itself in pendingTasks instead of posting to workHandler.
     */
    private boolean initialized = false;
    PushConfig pushConfig;
    private PushErrorReporter pushLogger;
    PushCallback pushApiService;
    /**
     * Handlers keyed by channel; each fan-out below skips entries whose channel the config reports
     * as unsupported, or whose handler is null.
     */
    final Map<PushChannel, PushNotificationManager> channelHandlers = new HashMap<>(CHANNEL_MAP_CAPACITY);
    /**
     * Bound to the main looper in init; RegisterLifecycleTask posts through it so the observer is
     * added on the main thread.
     */
    Handler mUiHandler;
    /**
     * Bound to the single "push" HandlerThread created in init, so tasks posted here run one at a
     * time in posting order. This keeps their storage read-modify-write steps from interleaving
     * with each other.
     */
    Handler workHandler;
    private NotificationChannel notificationChannel;
    private Gson gson;
    /**
     * Calls made before init; init runs them in order after the handlers exist.
     */
    private List<Runnable> pendingTasks = new LinkedList<>();
    /**
     * Created at the end of init and registered there for activity callbacks;
     * RegisterLifecycleTask later adds it as a process lifecycle observer.
     */
    PushSdkLifecycleCallbacks lifecycleCallbacks;

    private PushManager() {
    }

    /**
     * The JVM initializes InstanceHolder on first access, so the instance is created lazily and
     * only once, without explicit locking.
     */
    public static PushManager getInstance() {
        return PushManager.InstanceHolder.instance;
    }

    /**
     * Must run before startPushService. If the config supplies no PushCallback, this throws
     * IllegalStateException, but only after the worker thread has started and the channels have
     * been registered.
     */
    public final void init(@NonNull PushConfig pushConfig) {
        this.initialized = true;
        this.pushConfig = pushConfig;
        this.gson = this.pushConfig.getGson();
        // The logger is reset and then replaced by EmptyPushListener, so getPushLogger returns
        // that listener after init.
        this.pushLogger = null;
        if (this.pushLogger == null) {
            this.pushLogger = new EmptyPushListener();
        }
        // Assigned to a static field, so the adapter is shared by every PushNotifier use in the
        // process.
        PushNotifier.messageAdapter = this.pushConfig.getMessageAdapter();

        HandlerThread handlerThread = new HandlerThread("push");
        handlerThread.start();
        this.workHandler = new Handler(handlerThread.getLooper());

        this.mUiHandler = new Handler(Looper.getMainLooper());

        // Registers the four push channels, two through PushInitializer.registerChannel and two
        // through their own register methods.
        HuaweiPushChannel.register();
        PushInitializer.registerChannel(PushChannel.OPPO, new OppoPushChannel());
        VivoPushInitializer.register();
        PushInitializer.registerChannel(PushChannel.XIAOMI, new XiaomiPushInitializer());
        // Nothing is done per channel here; the handlers are initialized in startPushService().
        Iterator<PushChannel> channelIterator = this.channelHandlers.keySet().iterator();

        while (channelIterator.hasNext()) {
            channelIterator.next();
        }

        // A non-null callback from the config replaces the current one; a null one keeps whatever
        // is set, and if nothing is set the check below throws.
        PushCallback callback = this.pushConfig.getPushCallback();
        if (callback != null) {
            this.pushApiService = callback;
        }

        if (this.pushApiService == null) {
            throw new IllegalStateException("Must depends on push-api-retrofit aar, or implements PushInitConfig.getPushApiService()");
        } else {

            // At this point initialized is true and workHandler exists, so a replayed registerAll
            // posts RegisterAllTask instead of queueing itself again.
            Iterator<Runnable> taskIterator = this.pendingTasks.iterator();

            while (taskIterator.hasNext()) {
                Runnable task = taskIterator.next();
                task.run();
            }

            // The callbacks are registered on the Application resolved from the config's context.
            this.lifecycleCallbacks = new PushSdkLifecycleCallbacks();
            PushConfig config = this.pushConfig;
            Application app = AppUtils.getApplication(config.getContext());
            app.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    @NonNull
    public final PushConfig getPushConfig() {
        return this.pushConfig;
    }

    @NonNull
    public final PushErrorReporter getPushLogger() {
        return this.pushLogger;
    }

    /**
     * Throws IllegalStateException while no PushCallback is set, so callers such as handleIntent
     * and registerChannel fail at once instead of getting null.
     */
    public final PushCallback getPushApiService() {
        if (this.pushApiService == null) {
            throw new IllegalStateException("请添加PushApiService的实现");
        } else {
            return this.pushApiService;
        }
    }

    private PushManager setPushApiService(PushCallback pushApiService) {
        this.pushApiService = pushApiService;
        return this;
    }

    private PushManager registerChannelHandler(PushChannel channel, PushNotificationManager handler) {
        this.channelHandlers.put(channel, handler);
        return this;
    }

    public final Context getContext() {
        return this.pushConfig.getApplicationContext();
    }

    /**
     * Throws IllegalStateException unless init has run. Channel handlers are initialized on the
     * calling thread after PushInitTask has been posted, so that task may run before or after
     * them.
     */
    public final void startPushService(Application application) {
        if (!this.initialized) {
            throw new IllegalStateException("must invoke init() before");
        } else {
            Context context = application;
            Intent intent = new Intent(context, PushSdkService.class);

            try {
                // From Android O the service is started with startForegroundService because
                // background service starts are restricted there. A failure is reported through
                // the logger and setup continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    application.startForegroundService(intent);
                } else {
                    application.startService(intent);
                }
            } catch (Exception e) {
                PushErrorReporter logger = this.getPushLogger();
                PushChannel channel = PushChannel.UNKNOWN;
                new Exception("startPushService Failed", e);
                logger.reportError();
            }

            // Moves the storage write in PushInitTask off the calling thread.
            workHandler.post(new PushInitTask(this));
            Iterator<Map.Entry<PushChannel, PushNotificationManager>> entryIterator =
                    this.channelHandlers.entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry<PushChannel, PushNotificationManager> entry = entryIterator.next();
                if (this.pushConfig.isChannelSupported(entry.getKey())) {
                    PushNotificationManager channelManager = entry.getValue();
                    if (channelManager != null) {
                        PushConfig config = this.pushConfig;
                        entry.getKey();
                        channelManager.init(config.getApplicationContext());
                    }
                }
            }

        }
    }

    /**
     * Does inline what PushInitTask.run does: in the main process it stores the background flag as
     * true, then posts observer registration to the main thread.
     */
    private void getStorageAndRegisterBackground() {
        if (AppUtils.isInMainProcess(this.pushConfig.getContext())) {
            this.getStorage().setBackground(true);
        }

        this.mUiHandler.post(new RegisterLifecycleTask(this));
    }

    /**
     * Same step as RegisterLifecycleTask; lifecycleCallbacks must already have been set by init.
     */
    private void addLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this.lifecycleCallbacks);
    }

    /**
     * Passes the activity to each supported, non-null channel handler in HashMap iteration order,
     * which has no fixed sequence.
     */
    private void onHomeActivityCreated(Activity activity) {
        Iterator<Map.Entry<PushChannel, PushNotificationManager>> entryIterator =
                this.channelHandlers.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<PushChannel, PushNotificationManager> entry = entryIterator.next();
            if (this.pushConfig.isChannelSupported(entry.getKey())) {
                PushNotificationManager channelManager = entry.getValue();
                if (channelManager != null) {
                    channelManager.onHomeActivityCreated(activity);
                }
            }
        }

    }

    /**
     * Same fan-out as onHomeActivityCreated, for destruction.
     */
    private void onHomeActivityDestroyed(Activity activity) {
        Iterator<Map.Entry<PushChannel, PushNotificationManager>> entryIterator =
                this.channelHandlers.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<PushChannel, PushNotificationManager> entry = entryIterator.next();
            if (this.pushConfig.isChannelSupported(entry.getKey())) {
                PushNotificationManager channelManager = entry.getValue();
                if (channelManager != null) {
                    channelManager.onHomeActivityDestroyed(activity);
                }
            }
        }

    }

    private static void emptyInitHook() {
    }

    /**
     * Same service start as in startPushService, but from any Context, without the init check and
     * without channel setup.
     */
    private void startPushServiceWithContext(Context context) {
        Intent intent = new Intent(context, PushSdkService.class);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            PushErrorReporter logger = this.getPushLogger();
            PushChannel channel = PushChannel.UNKNOWN;
            new Exception("startPushService Failed", e);
            logger.reportError();
        }

    }

    /**
     * Before init, queues a method reference to itself for init to replay; after init, posts one
     * RegisterAllTask to the worker thread.
     */
    public final void registerAll() {
        if (!this.initialized) {
            this.pendingTasks.add((Runnable) this::registerAll);
        } else {
            this.workHandler.post(new RegisterAllTask(this));
        }
    }

    /**
     * Runs the RegisterAllTask loop on the calling thread: each stored name is parsed to a channel
     * and re-registered with needReport true, which bypasses the throttle.
     */
    private void registerAllFromStorage() {
        Map<String, String> providerTokens = this.getProviderTokens();
        Iterator<Map.Entry<String, String>> entryIterator = providerTokens.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            PushChannel provider = PushChannel.parsePushChannel(entry.getKey());
            String token = entry.getValue();
            this.registerChannel(provider, token, true);
        }

    }

    private static void emptyNotificationHook() {
    }

    /**
     * Null when no token is stored under the channel's mName.
     */
    private String getStoredToken(PushChannel channel) {
        return this.getProviderTokens().get(channel.mName);
    }

    /**
     * First cancels all of the app's notifications through the system NotificationManager, then
     * lets each supported channel handler clear its own.
     */
    private void clearAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        Iterator<Map.Entry<PushChannel, PushNotificationManager>> entryIterator =
                this.channelHandlers.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry<PushChannel, PushNotificationManager> entry = entryIterator.next();
            if (this.pushConfig.isChannelSupported(entry.getKey())) {
                PushNotificationManager channelManager = entry.getValue();
                if (channelManager != null) {
                    channelManager.clearAllNotification(context);
                }
            }
        }

    }

    private static final class InstanceHolder {
        private static final PushManager instance = new PushManager();
    }

    /**
     * Deserializes into the config's message class using the config's Gson. Malformed JSON yields
     * null instead of throwing, and a null message string also yields null, so callers must handle
     * null.
     */
    public final PushMessageData parseMessage(String message) {
        PushMessageData msg = null;

        try {
            msg = (PushMessageData) this.gson.fromJson(message, this.pushConfig.getMessageDataClass());
        } catch (JsonSyntaxException e) {
            getInstance();
            getInstance();
            msg = null;
        }

        return msg;
    }

    /**
     * A null intent does nothing. The message is reported only when both the provider and message
     * id extras are non-empty. The reported message can still be null if PUSH_MSG_DATA is absent,
     * and reporting throws if no PushCallback is set.
     */
    public void handleIntent(Intent intent) {
        PushMessageData message;
        String messageId;
        if (intent != null) {
            message = (PushMessageData) intent.getSerializableExtra("PUSH_MSG_DATA");
            messageId = intent.getStringExtra(PushSdkConstants.MESSAGE_ID);
            String provider = intent.getStringExtra(PushSdkConstants.PROVIDER);
            if (!TextUtils.isEmpty(provider) && !TextUtils.isEmpty(messageId)) {
                PushChannel channel = PushChannel.parsePushChannel(provider);
                getInstance().getPushApiService().reportMessage(channel, message);
            }
        }

    }

    private static void emptyResponseHook() {
    }

    private static boolean isDebug() {
        return false;
    }

    private static PushComponent getNullPushLogger() {
        return null;
    }

    private static int getDefaultCount() {
        return 10;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationChannel = new NotificationChannel("default_push_sdk_notify_channel", this.pushConfig.getContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager =
                    (NotificationManager) this.pushConfig.getContext().getSystemService("notification");
            notificationManager.createNotificationChannel(this.notificationChannel);
        }
    }

    /**
     * Creates the channel lazily and caches it, only on Android O and later, named after the
     * app_name resource with high importance; below O it returns null.
     */
    public final NotificationChannel getNotificationChannel() {
        if (this.notificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationChannel = new NotificationChannel("default_push_sdk_notify_channel", this.pushConfig.getContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager =
                    (NotificationManager) this.pushConfig.getContext().getSystemService("notification");
            notificationManager.createNotificationChannel(this.notificationChannel);
        }

        return this.notificationChannel;
    }

    /**
     * The flag is stored as text; a missing key counts as true (background).
     */
    @WorkerThread
    private boolean isBackground() {
        return Boolean.parseBoolean(this.getStorage().getString("push_is_background", Boolean.TRUE.toString()));
    }

    /**
     * Never null: a null map from storage becomes Collections.emptyMap, which is immutable, so
     * callers must not put into the result.
     */
    @NonNull
    public final Map<String, String> getProviderTokens() {
        Map<String, String> tokens = this.getStorage().getProviderTokens();
        if (tokens == null) {
            tokens = Collections.emptyMap();
        }

        return tokens;
    }

    final Handler getWorkHandler() {
        return this.workHandler;
    }

    /**
     * Returns the process-wide PushPreferences; the context of the first call decides which
     * preferences file is used.
     */
    final PushPreferences getStorage() {
        return PushPreferences.getInstance(this.pushConfig.getContext());
    }

    /**
     * Registration happens on the worker thread with needReport false, so a repeat call within the
     * interval with the same token sends nothing.
     */
    public final void register(@NonNull PushChannel channel, String token) {
        workHandler.post(new RegisterChannelTask(this, channel, token));
    }

    private void registerIfNeeded(@NonNull PushChannel channel, String token) {
        this.registerChannel(channel, token, false);
    }

    /**
     * Must run on the worker thread. Does nothing unless the config supports the channel, the
     * channel is non-null and the token is non-empty. On success the result is posted to be saved;
     * failure leaves storage unchanged, so later calls are judged against the last successful
     * registration.
     */
    @WorkerThread
    final void registerChannel(@NonNull PushChannel channel, String token, boolean needReport) {
        if (this.pushConfig.isChannelSupported(channel) && channel != null && !TextUtils.isEmpty(token)) {
            if (!needReport) {
                Long lastPushRegisterTime = this.getStorage().getLastRegisterTimes().get(channel.mName);
                boolean intervalElapsed = true;
                if (lastPushRegisterTime != null) {
                    long interval = System.currentTimeMillis() - lastPushRegisterTime;
                    String intervalStr = this.getStorage().getString("push_register_interval_string", "");
                    // The interval is in milliseconds and defaults to 1800000 (30 minutes) when
                    // none is stored. Example: last registered 600000 ms ago gives 600000 >
                    // 1800000 false, so an unchanged token returns below. Registered 2400000 ms
                    // ago, the interval has passed and the device registers again.
                    long regInterval = !TextUtils.isEmpty(intervalStr) ? Long.valueOf(intervalStr) : 1800000L;
                    intervalElapsed = interval > regInterval;
                }

                if (!intervalElapsed) {
                    String key = channel.mName;
                    // A channel with no stored token counts as changed, because the non-empty
                    // token cannot equal null; a new token therefore registers even inside the
                    // interval.
                    boolean tokenChanged = !token.equals(this.getStorage().getProviderTokens().get(key));
                    if (!tokenChanged) {
                        return;
                    }
                }
            }

            PushCallback.PushRegisterListener listener = new PushCallback.PushRegisterListener() {
                @Override
                public final void onRegisterFailed() {
                }

                @Override
                public final void onRegisterSuccess(PushRegisterResponse response) {
                    // Saving is posted to the worker thread instead of running on whatever thread
                    // calls this listener.
                    PushManager.postRegisterResponse(PushManager.this, channel, token, response);
                }
            };
            PushChannel tmpChannel = channel;
            String tmpToken = token;
            this.getPushApiService().registerDevice(tmpChannel, tmpToken, listener);
        }
    }

    /**
     * Static helper the anonymous listener uses to post SaveRegisterResultTask for the given
     * manager.
     */
    private static void postRegisterResponse(
            final PushManager pushManager, final PushChannel channel, final String token, final PushRegisterResponse response) {
        pushManager.workHandler.post(new SaveRegisterResultTask(pushManager, channel, token, response));
    }

    private static void emptyRegisterHook() {
    }

    private void saveRegisterResult(PushChannel channel, String token, PushRegisterResponse response) {
        this.workHandler.post(new SaveRegisterResultTask(this, channel, token, response));
    }

    /**
     * Inline form of SaveRegisterResultTask.run: stores the token, the current time in
     * milliseconds and the response's interval under their keys.
     */
    private void saveRegisterResultNow(PushChannel channel, String token, PushRegisterResponse response) {
        String channelName = channel.mName;
        Map<String, String> providerTokens = this.getStorage().getProviderTokens();
        providerTokens.put(channelName, token);
        this.getStorage().setString("push_register_provider_tokens", (new Gson()).toJson(providerTokens));
        Long registerTime = System.currentTimeMillis();
        Map<String, Long> lastRegisterTime = this.getStorage().getLastRegisterTimes();
        lastRegisterTime.put(channelName, registerTime);
        this.getStorage().setString("last_push_register_time", (new Gson()).toJson(lastRegisterTime));
        this.getStorage().setString("push_register_interval_string", String.valueOf(response.mPushRegisterInterval));
    }

    @WorkerThread
    private void saveLastRegisterTime(String channelName, @NonNull Long interval) {
        Map<String, Long> lastRegisterTime = this.getStorage().getLastRegisterTimes();
        lastRegisterTime.put(channelName, interval);
        this.getStorage().setString("last_push_register_time", (new Gson()).toJson(lastRegisterTime));
    }

    @WorkerThread
    private void saveToken(String channelName, @NonNull String token) {
        Map<String, String> providerTokens = this.getStorage().getProviderTokens();
        providerTokens.put(channelName, token);
        this.getStorage().setString("push_register_provider_tokens", (new Gson()).toJson(providerTokens));
    }

    @WorkerThread
    private boolean isTokenChanged(String channelName, @NonNull String token) {
        return !token.equals(this.getStorage().getProviderTokens().get(channelName));
    }

    @WorkerThread
    private boolean shouldRegister(PushChannel channel) {
        Long lastPushRegisterTime = this.getStorage().getLastRegisterTimes().get(channel.mName);
        boolean shouldReport = true;
        if (lastPushRegisterTime != null) {
            long interval = System.currentTimeMillis() - lastPushRegisterTime;
            String intervalStr = this.getStorage().getString("push_register_interval_string", "");
            long regInterval = !TextUtils.isEmpty(intervalStr) ? Long.valueOf(intervalStr) : 1800000L;
            shouldReport = interval > regInterval;
        }

        return shouldReport;
    }
}
