/*
 * Collects client log events, wraps each in a report with a common package describing identity,
 * app, device, network, location, experiments and time, and hands the serialized report to a bound
 * log service. Page lifecycle is tracked through an ActivityLifecycleCallbacks instance; most
 * public log methods resolve URL and refer packages from its current page node on the caller's
 * thread, then post the work to one background handler thread, so reports are built in posting
 * order. sendReportEvent is the common exit: it waits for a real device id, stamps the session id,
 * and sends over the binder or, failing that, through a started service intent. Page state fields
 * such as inPage, pageStarting, pageShowCount and pendingClickEvents are shared between the page
 * show logic and the click path. The configuration is a static field set by the constructor, which
 * the static package builders read.
 */
package com.velbeno.gifshow.log;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.bg;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.packages.nano.ClientBase;
import com.kuaishou.client.log.packages.nano.ClientCommon;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.collector.DeviceStatCollector;
import com.velbeno.gifshow.log.collector.InstalledAppCollector;
import com.velbeno.gifshow.log.event.LocationInfo;
import com.velbeno.gifshow.log.event.LogEventFactory;
import com.velbeno.gifshow.log.event.LogPage;
import com.velbeno.gifshow.log.service.LogService;
import com.velbeno.gifshow.log.service.RemoteLogBinder;
import com.velbeno.gifshow.log.util.EventLogFormatter;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.NetworkUtils2;
import com.velbeno.utility.reflect.FieldSetter;
import com.velbeno.utility.StringUtils3;
import com.velbeno.utility.StringUtils4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class LogManager implements EventSink {

    /**
     * Static so the static package builders can read it; each constructor call overwrites it, so
     * the most recently created manager's config is the one all builders use.
     */
    public static LogConfig sConfig;
    /**
     * Matched in the page show switch: the page source becomes the name of the page being shown.
     */
    public static final String CURRENT_PAGE_KEY = "CURRENT_PAGE";// 代表以当前界面为入口
    /**
     * Matched in the page show switch: the page source becomes the page of the activity one step
     * back in the task, or the page's refer page.
     */
    public static final String REFERER_PAGE_KEY = "REFERER_PAGE";// 代表以上一个界面为入口

    /**
     * Null until onServiceConnected and again after a disconnect; every caller checks it and falls
     * back to starting the service with an intent.
     */
    RemoteLogBinder logService;
    ActivityLifecycleCallbacks lifecycleCallbacks;
    DeviceStatCollector deviceStatManager;
    InstalledAppCollector appStatManager;
    /**
     * Looper of the background log-manager thread; posted tasks run there one at a time in posting
     * order.
     */
    Handler handler;
    String sessionId;// 上报日志所使用的sessionId
    private Context mContext;
    String currentPageName;
    String pageSourceKey;
    String pageSource;
    /**
     * Cached once buildNetworkPackage finds a non-empty value; empty means it is looked up again
     * on the next build.
     */
    private String isp = "";//运营商
    /**
     * Copied into the next action 1 or 3 show event and then reset to 1; an action 2 show stores
     * the page's type here for the following show.
     */
    int showType = 1;
    /**
     * Set by markPageStartingNow or setPageStarting and cleared by action 1 or 3; an action 2 show
     * gets sub-action 2 while it is set and 4 otherwise.
     */
    boolean pageStarting = false;
    /**
     * Increased for each action 1 or 3 show and written as its pageShowSeq, so the first such show
     * reports 1.
     */
    int pageShowCount = 0;
    /**
     * Increased only on action 1; a page node whose pageSeq is still -1 takes the new value.
     */
    int pageSeqCounter = 0;
    /**
     * Filled lazily from the default zone; reset to empty if that throws, so the next build tries
     * again.
     */
    private String timeZoneName;
    /**
     * Set by setSessionId; the next action 1 or 3 show consumes it to recompute currentPageName
     * and pageSource.
     */
    boolean pageUpdatePending = false;
    /**
     * True after onPageEvent or an action 1 or 3 show and false after action 2; clicks arriving
     * while false are queued, and checkEventTime rejects show, task and search events.
     */
    boolean inPage = false;
    /**
     * Clicks with an element package that were logged while inPage was false; the next action 1 or
     * 3 show replays them through EventDispatch and clears the list.
     */
    ArrayList<ClientEvent.ClickEvent> pendingClickEvents = new ArrayList<ClientEvent.ClickEvent>();
    /**
     * Notified only after a report has been sent successfully over the binder, never on the intent
     * fallback.
     */
    private EventSink.EventAddedListener eventAddedListener;
    /**
     * Limits the unknown-network exception event to one per manager instance.
     */
    private boolean unknownNetworkReported;

    private static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    private LogManager(Context context, LogConfig config, Application application) {
        sConfig = config;
        mContext = context;
        // Collectors are created here but started only by registerStatListeners or
        // registerCallbacks.
        deviceStatManager = new DeviceStatCollector(context, config);
        appStatManager = new InstalledAppCollector(context);
        // The lifecycle callbacks get listeners wrapping this manager and a reference to
        // sendEventPackage, so page events they raise come back through this class.
        lifecycleCallbacks = new ActivityLifecycleCallbacks(new PageShowListener(this), new FinishListener(this), this::sendEventPackage, new ListenerRegistrar(this), new SessionIdListener(this), new FlushListener(this));
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Started before its looper is read, since an unstarted HandlerThread has no looper to
        // hand out.
        HandlerThread thread = new HandlerThread("log-manager", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        handler = new Handler(thread.getLooper());
        // The session id and handler exist before binding, because the connection callback posts
        // to the handler.
        renewSessionId();
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later through
        // serviceConnection, so logService is still null when the constructor returns.
        context.bindService(new Intent(context, LogService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Resets all page tracking state to its starting values, most of which already match the
        // field initializers.
        pageSeqCounter = 0;
        pageShowCount = 0;
        currentPageName = null;
        pageUpdatePending = false;
        pageStarting = false;
        inPage = false;
        pendingClickEvents.clear();
        pageSourceKey = null;
        pageSource = null;
    }

    private void flushPendingEvents() {
        // Drains EventLogger's queue on the calling thread. Each queued report gets a fresh common
        // package replacing whatever it held and is sent with its queued flag, where a null flag
        // counts as false.
        while (!EventLogger.reportQueue.isEmpty()) {
            Pair<ClientLog.ReportEvent, Boolean> pair =  EventLogger.reportQueue.poll();
            pair.first.commonPackage = buildCommonPackage(false);
            sendReportEvent(pair.first, pair.second == null ? false : pair.second);
        }
    }

    /**
     * Build experiment array form a prepared map, which maps experiment key to its value.
     */
    private static ClientBase.Experiment[] buildExperiments(Map<String, String> experiments) {
        // A null or empty map yields a zero-length array rather than null, so
        // commonPackage.experiment is always set; for example, a map holding a=1 gives one
        // Experiment named a with value 1.
        List<ClientBase.Experiment> experimentList = new ArrayList<ClientBase.Experiment>();
        if (experiments != null && !experiments.isEmpty()) {
            for (Map.Entry<String, String> entry : experiments.entrySet()) {
                ClientBase.Experiment experiment = new ClientBase.Experiment();
                experiment.name = entry.getKey();
                experiment.value = entry.getValue();
                experimentList.add(experiment);
            }
        }
        ClientBase.Experiment[] result = new ClientBase.Experiment[0];
        return experimentList.toArray(result);
    }

    /**
     * Stores the remote interface when the service connects. When EventLogger has recorded a fatal
     * event, the queued reports are flushed at once on the callback thread. Otherwise a
     * PageStopTask is put at the front of the handler queue, so it runs before any work already
     * queued.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            logService = RemoteLogBinder.RemoteLogBinderStub.asInterface(service);

            if (EventLogger.hasFatalEvent) {
                flushPendingEventsOnConnect();
            } else {
                handler.postAtFrontOfQueue(new PageStopTask(this));
            }
        }

        private void flushPendingEventsOnConnect() {
            flushPendingEvents();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // With the field cleared, later reports go through sendReportToService, which also
            // binds again.
            logService = null;
        }
    };

    private void renewSessionId() {
        // Every report sent afterwards carries the new id, because sendReportEvent stamps
        // sessionId at send time, not when the report is built.
        sessionId = generateSessionId();
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void setSessionId(String pageSourceKey) {
        if (!StringUtils4.isEmpty(pageSourceKey)) {
            this.pageSourceKey = pageSourceKey;
        }
        pageUpdatePending = true;
    }

    @Override
    public void onPageEvent(LogPage logPage) {
        // A page or category of 0 is rejected with an exception before any state changes.
        if (logPage.getPage().intValue() == 0 || logPage.getCategory().intValue() == 0) {
            throw new RuntimeException("set error page or category");
        }
        // pages reported before the callbacks are ready are kept until then
        if (!lifecycleCallbacks.ready) {
            lifecycleCallbacks.pendingPages.add(Optional.fromNullable(logPage));
        }
        // The page is still added to the current activity node even when it was also queued above,
        // and inPage becomes true whenever this point is reached.
        if (lifecycleCallbacks.currentActivityNode != null) {
            lifecycleCallbacks.currentActivityNode.addPage(logPage);
        }
        inPage = true;
    }

    @Override
    public PageNode getCurrentPage() {
        return lifecycleCallbacks.getCurrentPageNode();
    }

    private static LogPage toLogPage(ClientEvent.UrlPackage up) {
        // Copies params, sub pages, category and page into a LogPage, which serves as the lookup
        // key into an activity node's page map.
        return LogPage.builder()
                .setParams(up.params)
                .setSubPages(up.subPages)
                .setCategory(Integer.valueOf(up.category))
                .setPage(up.page)
                .build();
    }

    static ClientEvent.UrlPackage toUrlPackage(PageNode page) {
        // A null page gives a null URL package, so refer fields stay null for pages without a
        // referrer.
        return page == null ? null : page.buildUrlPackage();
    }

    @Override
    public void flushEvents() {
        // Uses the binder when connected; when it is not connected, or the binder call throws, the
        // notice is sent by starting the service with a beforePageCreate extra.
        try {
            if (logService != null) {
                logService.beforePageCreate();
            } else {
                notifyBeforePageCreate();
            }
        } catch (Exception e) {
            notifyBeforePageCreate();
        }
    }

    private void notifyBeforePageCreate() {
        // Any exception from startService is caught and dropped, so the caller never sees a
        // failure.
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("beforePageCreate", true);
            mContext.startService(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Activity activity) {
        // The activity's hashCode as text is the key; onPageLeave removes the same key, so both
        // calls must receive the same activity instance, e.g. hashCode 12345 registers "12345".
        String pageKey = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.addKeyPage(pageKey);
            } else {
                notifyKeyPage(pageKey);
            }
        } catch (Exception e) {
            notifyKeyPage(pageKey);
        }
    }

    private void notifyKeyPage(String pageKey) {
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("keyPage", pageKey);
            mContext.startService(intent);
        } catch (Exception e) {
        }
    }

    private void notifyDestroyCreate(String pageKey) {
        // Fallback for onPageLeave: the key travels in a destroyCreate extra instead of a binder
        // call.
        try {
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("destroyCreate", pageKey);
            mContext.startService(intent);
        } catch (Exception e) {
        }
    }

    private LogManager markPageStartingNow() {
        // Returns this for chaining; the flag only changes the sub-action of the next action 2
        // show.
        pageStarting = true;
        return this;
    }

    @Override
    public void onPageLeave(Activity activity) {
        String pageKey = String.valueOf(activity.hashCode());
        try {
            if (logService != null) {
                logService.removeKeyPage(pageKey);
            } else {
                notifyDestroyCreate(pageKey);
            }
        } catch (Exception e) {
            notifyDestroyCreate(pageKey);
        }
    }

    @Override
    public boolean isRemoteDisabled() throws RemoteException {
        // True while unbound or when the service refuses uploads; a RemoteException from the query
        // reaches the caller.
        return logService == null || !logService.isUploadAllowed();
    }

    private void registerStatListeners() {
        // Results come back through the two callbacks, which repost them onto the handler.
        deviceStatManager.start(new DeviceStatCallback(this));
        appStatManager.start(new AppStatCallback(this));
    }

    void sendReportEvent(ClientLog.ReportEvent event, boolean processNow) {
        // Nothing is sent unless logging is enabled in the config or the build is a debug build.
        if (sConfig.isLogEnabled() || AppConfig.DEBUG) {
            // A report without a usable device id is not sent now; isDeviceIdReady schedules a
            // retry, or throws in debug builds.
            if (!isDeviceIdReady(event, processNow)) {
                return;
            }

            // The session id is set here at send time, so a report deferred across renewSessionId
            // carries the newer id.
            event.sessionId = sessionId;

            if (logService != null) {
                try {
                    // processNow is passed as the first argument of the service's sendEvent,
                    // together with the serialized report.
                    logService.sendEvent(processNow, MessageNano.toByteArray(event));
                    if (eventAddedListener != null) {
                        this.eventAddedListener.onEventAddedListener(event);
                    }
                    // Returning here skips the intent fallback, so each report takes only one of
                    // the two routes.
                    return;
                } catch (Exception ignored) {
                }
            }

            // Reached when unbound or when the binder call threw.
            sendReportToService(event);
        }
    }

    private boolean isDeviceIdReady(ClientLog.ReportEvent event, boolean limitPower) {
        if (event != null) {
            // A missing common or identity package, a null device id, or the literal
            // ANDROID_UNKNOWN counts as not ready; a null event counts as ready.
            if (event.commonPackage == null || event.commonPackage.identityPackage == null || event.commonPackage.identityPackage.deviceId == null
                    || "ANDROID_UNKNOWN".equals(event.commonPackage.identityPackage.deviceId)) {
                if (AppConfig.DEBUG) {
                    throw new IllegalStateException("too early to report log before deviceId is set");
                } else {
                    // In release builds a DeviceIdUpdater runs on the handler 100 ms later,
                    // carrying the report and its flag, and false makes the caller drop this
                    // attempt.
                    handler.postDelayed(new DeviceIdUpdater(this, event, limitPower), 100L);
                    return false;
                }
            }
        }
        return true;
    }

    private void fillDeviceIdAndSend(ClientLog.ReportEvent event, boolean limitPower) {
        // The configured id is copied only when it is not ANDROID_UNKNOWN; sendReportEvent then
        // checks again and defers once more if the id is still unknown.
        if (!"ANDROID_UNKNOWN".equals(sConfig.getDeviceId())) {
            event.commonPackage.identityPackage.deviceId = sConfig.getDeviceId();
        }
        sendReportEvent(event, limitPower);
    }

    private void sendReportToService(ClientLog.ReportEvent event) {
        try {
            // Binds again so later reports can use the binder, then delivers this report by
            // starting the service with its bytes in a log extra.
            mContext.bindService(new Intent(mContext, LogService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            Intent intent = new Intent(mContext, LogService.class);
            intent.putExtra("log", MessageNano.toByteArray(event));
            mContext.startService(intent);
        } catch(Exception e) {
            // The exception goes to two static handlers that are looked up by class name; debug
            // builds then rethrow it.
            FieldSetter.callStaticMethod("com.velbeno.bugly.Bugly", "postCatchedException", e);
            FieldSetter.callStaticMethod("com.velbeno.gifshow.util.ExceptionHandler", "handleCaughtException", e);
            if (AppConfig.DEBUG) {
                event.toString();
                throw e;
            }
        }
    }

    private static ClientBase.IdentityPackage buildIdentityPackage() {
        ClientBase.IdentityPackage identityPackage = new ClientBase.IdentityPackage();
        // A null user id becomes 0, and a null user flag or global id becomes an empty string; the
        // device id is copied unchanged, and isDeviceIdReady checks it later.
        identityPackage.userId = (Long) Optional.fromNullable(sConfig.getUserId()).or(Long.valueOf(0L));
        identityPackage.deviceId = sConfig.getDeviceId();
        identityPackage.userFlag = StringUtils3.nullToEmpty(sConfig.getUserFlag());
        identityPackage.globalId = StringUtils3.nullToEmpty(sConfig.getGlobalId());
        return identityPackage;
    }

    private static ClientBase.DevicePackage buildDevicePackage() {
        ClientBase.DevicePackage devicePackage = new ClientBase.DevicePackage();
        // osVersion is the SDK level as text, and model wraps the model in parentheses after the
        // manufacturer, e.g. manufacturer X and model Y give X(Y).
        devicePackage.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        devicePackage.model = Build.MANUFACTURER + "(" + Build.MODEL + ")";
        return devicePackage;
    }

    private static ClientCommon.AppPackage buildAppPackage() {
        // Read from the config on every call; language comes from the default locale at build
        // time, and a null hotfix version or package name becomes an empty string.
        ClientCommon.AppPackage appPackage = new ClientCommon.AppPackage();
        appPackage.versionName = sConfig.getVersionName();
        appPackage.versionCode = sConfig.getVersionCode();
        appPackage.hotfixPatchVersion = StringUtils3.nullToEmpty(sConfig.getHotfixPatchVersion());
        appPackage.channel = sConfig.getChannel();
        appPackage.language = Locale.getDefault().getLanguage();
        appPackage.platform = sConfig.getPlatform();
        appPackage.product = sConfig.getProduct();
        appPackage.packageName = StringUtils3.nullToEmpty(sConfig.getPackageName());
        appPackage.buildType = sConfig.getBuildType();
        return appPackage;
    }

    private static ClientBase.LocationPackage buildLocationPackage() {
        // Without a configured location, an empty package is returned rather than null; null
        // string fields become empty strings.
        ClientBase.LocationPackage locationPackage = new ClientBase.LocationPackage();
        LocationInfo locationInfo = sConfig.getLocation();
        if (locationInfo != null) {
            locationPackage.city = StringUtils3.nullToEmpty(locationInfo.city);
            locationPackage.country = StringUtils3.nullToEmpty(locationInfo.country);
            locationPackage.latitude = locationInfo.latitude;
            locationPackage.longitude = locationInfo.longitude;
            locationPackage.province = StringUtils3.nullToEmpty(locationInfo.province);
            locationPackage.street = StringUtils3.nullToEmpty(locationInfo.street);
            locationPackage.unnormalized = StringUtils3.nullToEmpty(locationInfo.unnormalized);
        }
        return locationPackage;
    }

    private ClientBase.TimePackage buildTimePackage() {
        ClientBase.TimePackage timePackage = new ClientBase.TimePackage();
        Long timeDiff = sConfig.getClientTimeDifference();
        // syncStatus 1 and the difference are set only when the config has a difference; otherwise
        // both keep their defaults.
        if (timeDiff != null) {
            timePackage.syncStatus = 1;
            timePackage.clientTimeDifference = timeDiff;
        }
        if (StringUtils4.isEmpty(timeZoneName)) {
            TimeZone timeZone = TimeZone.getDefault();
            try {
                // Short display name, a space, then the zone ID, e.g. short name CET and ID
                // Europe/Paris give "CET Europe/Paris".
                timeZoneName = timeZone.getDisplayName(false, TimeZone.SHORT)
                                + " " + timeZone.getID();
            } catch(Throwable e){
                timeZoneName = "";
            }
        }
        timePackage.timeZone = timeZoneName;
        return timePackage;
    }

    private ClientBase.NetworkPackage buildNetworkPackage() {
        ClientBase.NetworkPackage networkPackage = new ClientBase.NetworkPackage();
        networkPackage.ip = "";
        Context context = mContext;
        // Type codes are chosen in a fixed order: not connected gives 1, no active network info
        // gives 0, Wi-Fi gives 2, and then the network type string decides, so a connected
        // cellular network reporting 3g gives 4.
        if (!NetworkUtils2.isNetworkConnected(context)) {
            networkPackage.type = 1;
        } else if (NetworkUtils2.getActiveNetworkInfo(context) == null) {
            networkPackage.type = 0;
        } else if (NetworkUtils2.isWifiConnected(context)) {
            networkPackage.type = 2;
        } else {
            switch (NetworkUtils2.getNetworkType(context)) {
                case "2g":
                    networkPackage.type = 5;
                    break;
                case "3g":
                    networkPackage.type = 4;
                    break;
                case "4g":
                    networkPackage.type = 3;
                    break;
                // Any other string, including one for a newer generation, gives 6 and triggers the
                // one-time exception event below.
                default:
                    networkPackage.type = 6;
            }
        }

        // report an unknown network type only once
        if (networkPackage.type == 6 && !unknownNetworkReported) {
            unknownNetworkReported = true;
            // Posted as an ordinary event package, so it is sent by a later handler task; that
            // task's own common package skips this branch because the flag is already set.
            ClientEvent.ExceptionEvent exceptionEvent = new ClientEvent.ExceptionEvent();
            exceptionEvent.flag = "UNKNOWN_NETWORK";

            TelephonyManager androidTM = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            if (androidTM != null) {
                // The message holds the raw number from TelephonyManager; without a telephony
                // service it stays unset.
                exceptionEvent.message = "Unknown type, Android API returns: " + androidTM.getNetworkType();
            }
            exceptionEvent.type = 2;
            ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
            eventPackage.exceptionEvent = exceptionEvent;
            sendEventPackageWithUrl(eventPackage);
        }
        if (StringUtils4.isEmpty(isp)) {
            isp = NetworkUtils2.getIsp(mContext);
        }
        networkPackage.isp = isp;
        return networkPackage;
    }

    @NonNull
    ClientCommon.CommonPackage buildCommonPackage(boolean fillExperiment) {
        // All seven parts are rebuilt on each call. fillExperiment only chooses between the
        // config's experiments and an empty array; launch events and app usage stats pass true.
        ClientCommon.CommonPackage commonPackage = new ClientCommon.CommonPackage();
        commonPackage.identityPackage = buildIdentityPackage();
        commonPackage.appPackage = buildAppPackage();
        commonPackage.devicePackage = buildDevicePackage();
        commonPackage.networkPackage = buildNetworkPackage();
        commonPackage.locationPackage = buildLocationPackage();
        commonPackage.experiment = buildExperiments(fillExperiment ? sConfig.getExperiments() : null);
        commonPackage.timePackage = buildTimePackage();
        return commonPackage;
    }

    private ClientEvent.UrlPackage fillUrlPackage(ClientEvent.UrlPackage textUrlPage) {
        // A null package is returned as null. A missing entry page id is filled from the current
        // activity node's page node matching this package's LogPage. Then a non-positive pageSeq
        // is replaced by getPageType when that is positive, e.g. pageSeq 0 with a lookup of 3
        // leaves with pageSeq 3.
        if (textUrlPage != null) {
            if (StringUtils4.isEmpty(textUrlPage.entryPageId)) {
                String id = null;
                LogPage idPage = toLogPage(textUrlPage);
                if (lifecycleCallbacks.currentActivityNode != null) {
                    ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                    if (activityNode.pageNodes.containsKey(ActivityPageNode.pageKey(idPage))) {
                        id = activityNode.pageNodes.get(ActivityPageNode.pageKey(idPage)).entryPageId;
                    }
                }
                String source = null;
                LogPage sourcePage = toLogPage(textUrlPage);
                if (lifecycleCallbacks.currentActivityNode != null) {
                    ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                    if (activityNode.pageNodes.containsKey(ActivityPageNode.pageKey(sourcePage))) {
                        source = activityNode.pageNodes.get(ActivityPageNode.pageKey(sourcePage)).entryPageSource;
                    }
                }
                // The source is copied only together with a found id, so an entry page source
                // never appears without an entry page id.
                if (!StringUtils4.isEmpty(id)) {
                    textUrlPage.entryPageId = id;
                    if (!StringUtils4.isEmpty(source)) {
                        textUrlPage.entryPageSource = source;
                    }
                }
            }

            if (textUrlPage.pageSeq <= 0 && lifecycleCallbacks.getPageType(toLogPage(textUrlPage)) > 0) {
                textUrlPage.pageSeq = lifecycleCallbacks.getPageType(toLogPage(textUrlPage));
            }
        }
        return textUrlPage;
    }

    private ClientEvent.UrlPackage fillEntryPage(ClientEvent.UrlPackage textUrlPage) {
        // Same entry-page fill as the first half of fillUrlPackage but without its null check, so
        // a null package throws here.
        if (StringUtils4.isEmpty(textUrlPage.entryPageId)) {
            String id = null;
            LogPage idPage = toLogPage(textUrlPage);
            if (lifecycleCallbacks.currentActivityNode != null) {
                ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                if (activityNode.pageNodes.containsKey(ActivityPageNode.pageKey(idPage))) {
                    id = activityNode.pageNodes.get(ActivityPageNode.pageKey(idPage)).entryPageId;
                }
            }
            String source = null;
            LogPage sourcePage = toLogPage(textUrlPage);
            if (lifecycleCallbacks.currentActivityNode != null) {
                ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                if (activityNode.pageNodes.containsKey(ActivityPageNode.pageKey(sourcePage))) {
                    source = activityNode.pageNodes.get(ActivityPageNode.pageKey(sourcePage)).entryPageSource;
                }
            }
            if (!StringUtils4.isEmpty(id)) {
                textUrlPage.entryPageId = id;
                if (!StringUtils4.isEmpty(source)) {
                    textUrlPage.entryPageSource = source;
                }
            }
        }
        return textUrlPage;
    }

    private ClientEvent.UrlPackage fillPageSeq(ClientEvent.UrlPackage textUrlPage) {
        // Same pageSeq rule as fillUrlPackage: a positive pageSeq already present is never
        // overwritten.
        if (textUrlPage.pageSeq <= 0 && lifecycleCallbacks.getPageType(toLogPage(textUrlPage)) > 0) {
            textUrlPage.pageSeq = lifecycleCallbacks.getPageType(toLogPage(textUrlPage));
        }
        return textUrlPage;
    }

    private ClientEvent.UrlPackage currentUrlPackage() {
        // Null when no page node is current; otherwise a fresh URL package built from that node.
        if (lifecycleCallbacks.getCurrentPageNode() == null) {
            return null;
        }
        return toUrlPackage(lifecycleCallbacks.getCurrentPageNode());
    }

    private ClientEvent.ElementPackage currentElementPackage() {
        if (currentUrlPackage() == null) {
            return null;
        }
        // The element package last stored on the current page node, which logClickEvent updates on
        // each click.
        return lifecycleCallbacks.getCurrentPageNode().elementPackage;
    }

    private ClientEvent.UrlPackage referUrlPackage() {
        // Null when there is no current page or when that page has no refer page.
        if (lifecycleCallbacks.getCurrentPageNode() == null) {
            return null;
        }
        return toUrlPackage(lifecycleCallbacks.getCurrentPageNode().referPage);
    }

    private ClientEvent.ElementPackage referElementPackage() {
        if (referUrlPackage() == null) {
            return null;
        }
        // Read from the refer page itself, so the click that led away from that page becomes the
        // refer element of the next one.
        return lifecycleCallbacks.getCurrentPageNode().referPage.elementPackage;
    }

    /**
     * Builds one show event for page action 1, 2 or 3 and posts it. Actions 1 and 3 clear
     * pageStarting, increase pageShowCount, apply any pending page-source update, set inPage and
     * replay queued clicks. Action 2 records stay length and page type, keeps that type for the
     * next show and clears inPage. Any other value gets sub-action 0 and only the shared fields.
     */
    private void logPageShow(PageNode page, final int event) {
        ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
        // type is 1 for a page without sub pages and 2 for one with them.
        if (StringUtils4.isEmpty(page.getSubPages())) {
            showEvent.type = 1;
        } else {
            showEvent.type = 2;
        }
        showEvent.action = event;
        // Action 2 always reports status 1; other actions report the page's referSeq, or 1 when
        // that is null.
        if (event == 2) {
            showEvent.status = 1;
        } else {
            showEvent.status = (Integer) Optional.fromNullable(page.referSeq).or(1);
        }
        int status = 0;
        // Sub-action follows the action: 1 gives 1, 3 gives 3, and 2 gives 2 when pageStarting was
        // set and 4 otherwise, e.g. action 2 right after markPageStartingNow gives 2.
        if (event == 1) {
            pageStarting = false;
            status = 1;
        } else if (event == 3) {
            pageStarting = false;
            status = 3;
        } else if (event == 2) {
            status = pageStarting ? 2 : 4;
        }

        if (event == 1) {
            showEvent.timeCost = page.getCreateCost();
            // Pre-increment, so the first action 1 produces seq 1; a node already holding a seq
            // other than -1 keeps it.
            int seq = ++pageSeqCounter;
            if (lifecycleCallbacks.currentActivityNode != null) {
                ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                if (activityNode.pageNodes.containsKey(ActivityPageNode.nodeKey(page))
                        && activityNode.pageNodes.get(ActivityPageNode.nodeKey(page)).pageSeq == -1) {
                    activityNode.pageNodes.get(ActivityPageNode.nodeKey(page)).pageSeq = seq;
                }
            }
        }

        if (event == 1 || event == 3) {
            showEvent.showType = showType;
            pageShowCount++;
            showEvent.pageShowSeq = pageShowCount;
            // Runs once per setSessionId call, because the flag is cleared here.
            if (pageUpdatePending) {
                currentPageName = page.identity;
                pageUpdatePending = false;
                // A null key is treated as empty so the switch cannot throw; it falls to default,
                // which sets pageSource to null.
                switch (pageSourceKey == null ? "" : pageSourceKey) {
                    case CURRENT_PAGE_KEY:
                        if (page != null) {
                            pageSource = EventLogFormatter.getPageName(page.page);
                        }
                        break;
                    case REFERER_PAGE_KEY:
                        // Uses the pages of the current task stack or, when there is none, of the
                        // result of bg.J over taskStacks.
                        Collection<ActivityPageNode> taskInfos = (lifecycleCallbacks.currentTaskStack == null
                                ? (TaskStack) bg.J(lifecycleCallbacks.taskStacks.values())
                                : lifecycleCallbacks.currentTaskStack).pagesByActivity.values();
                        ImmutableList<ActivityPageNode> logPages = ImmutableList.copyOf(taskInfos);
                        int entryPage = 0;
                        // With at least two activity nodes, the entry page comes from the
                        // second-to-last node, e.g. for nodes A, B, C it reads B; a node without
                        // URL packages yields page 0.
                        if (logPages.size() >= 2) {
                            ActivityPageNode lastStack = logPages.get(logPages.size() - 2);
                            ClientEvent.UrlPackage taskBuilder =
                                    lastStack.urlPackages.isEmpty() ? new ClientEvent.UrlPackage() :
                                            bg.J(lastStack.urlPackages.values());
                            entryPage = taskBuilder.page;
                        }
                        // Falls back to the refer page only when the task lookup gave 0; with no
                        // refer page either, the source is the name for page 0.
                        if (entryPage == 0 && page.referPage != null) {
                            entryPage = page.referPage.page;
                        }
                        pageSource = EventLogFormatter.getPageName(entryPage);
                        break;
                    default:
                        // Any other key is used as the source text itself, e.g. key search makes
                        // pageSource search.
                        pageSource = pageSourceKey;
                        break;
                }
            }
            // Cleared on every action 1 or 3, whether or not an update was pending.
            pageSourceKey = null;
            inPage = true;
            showType = 1;

            // inPage was set just above, so logClickEvent no longer queues clicks into this list
            // while it is replayed.
            if (!pendingClickEvents.isEmpty()) {
                // consume all could-be lost clicks.
                for (ClientEvent.ClickEvent clickEvent : pendingClickEvents) {
                    EventDispatch.dispatchClick(this, clickEvent);
                }
                pendingClickEvents.clear();
            }
        }
        // Every action, 2 included, writes the current entry page id and source onto the matching
        // page node, which fillUrlPackage later reads for caller-supplied URL packages.
        if (lifecycleCallbacks.currentActivityNode != null) {
            ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
            String nodeKey = ActivityPageNode.nodeKey(page);
            if (activityNode.pageNodes.containsKey(nodeKey)) {
                activityNode.pageNodes.get(nodeKey).entryPageId = currentPageName;
                activityNode.pageNodes.get(nodeKey).entryPageSource = pageSource;
            }
        }
        if (event == 2) {
            showEvent.stayLength = page.getStayLength();
            showEvent.showType = page.getPageType();
            showType = page.getPageType();
            if (page.elementPackage != null) {
                showEvent.elementPackage = page.elementPackage;
            }
            inPage = false;
        }
        showEvent.subAction = status;
        showEvent.urlPackage = toUrlPackage(page);
        showEvent.referUrlPackage = toUrlPackage(page.referPage);
        if (page.referPage != null) {
            showEvent.referElementPackage = page.referPage.elementPackage;
        }
        // Action 2 prefers the page's extra content package and falls back to its regular one.
        if (event == 2) {
            showEvent.contentPackage = page.extraContentPackage;
            if (showEvent.contentPackage == null) {
                showEvent.contentPackage = page.contentPackage;
            }
        } else {
            showEvent.contentPackage = page.contentPackage;
        }

        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.showEvent = showEvent;
        // Posted like other event packages, so the report's common package reflects the moment the
        // handler runs it.
        sendEventPackage(eventPackage);
    }

    @Override
    public List<TaskStack> getTasks() {
        // An immutable copy, so later changes to taskStacks do not show up in the returned list.
        return ImmutableList.copyOf(lifecycleCallbacks.taskStacks.values());
    }

    @Override
    public TaskStack getCurrentTask() {
        // Same fallback as the page source lookup: bg.J over taskStacks when no current stack is
        // set.
        return lifecycleCallbacks.currentTaskStack == null ? bg.J(lifecycleCallbacks.taskStacks.values()) : lifecycleCallbacks.currentTaskStack;
    }

    private void fillEventUrls(ClientEvent.EventPackage eventPackage) {
        // Only the first non-null event in the order show, task, click, search is filled, and
        // search events get just their URL package.
        if (eventPackage.showEvent != null) {
            eventPackage.showEvent.urlPackage = currentUrlPackage();
            eventPackage.showEvent.referUrlPackage = referUrlPackage();
            eventPackage.showEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.taskEvent != null) {
            eventPackage.taskEvent.urlPackage = currentUrlPackage();
            eventPackage.taskEvent.referUrlPackage = referUrlPackage();
            eventPackage.taskEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.clickEvent != null) {
            eventPackage.clickEvent.urlPackage = currentUrlPackage();
            eventPackage.clickEvent.referUrlPackage = referUrlPackage();
            eventPackage.clickEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.searchEvent != null) {
            eventPackage.searchEvent.urlPackage = currentUrlPackage();
        }

    }

    private void checkEventTime(ClientEvent.EventPackage eventPackage) {
        // While inPage is false, show, task and search events throw; click and all other event
        // types pass.
        if (!inPage) {
            if (eventPackage.showEvent != null) {
                throw new RuntimeException("log showEvent in wrong time");
            } else if (eventPackage.taskEvent != null) {
                throw new RuntimeException("log taskEvent in wrong time");
            } else if (eventPackage.searchEvent != null) {
                throw new RuntimeException("log searchEvent in wrong time");
            }
        }
    }

    private void flushServiceLog() {
        if (logService != null) {
            try {
                // Asks the connected service to upload with the argument 500; it does nothing when
                // unbound and ignores any error.
                logService.uploadEvents(500);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dispatchStatPackage(final ClientStat.StatPackage statPackage) {
        // Same path as logStatPackage.
        logStatPackage(statPackage);
    }

    @Override
    public void logLaunchEvent(final ClientEvent.LaunchEvent launchEvent) {
        // Built inline on the handler rather than through EventPostTask, and its common package
        // includes experiments.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
                ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
                eventPackage.launchEvent = launchEvent;
                reportEvent.eventPackage = eventPackage;
                reportEvent.commonPackage = buildCommonPackage(true);
                reportEvent.clientTimestamp = System.currentTimeMillis();
                sendReportEvent(reportEvent, false);
            }
        });
    }

    @Override
    public void logShareEvent(ClientEvent.ShareEvent shareEvent) {
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.shareEvent = shareEvent;
        // Posted to the handler with URL fields left as the caller set them.
        sendEventPackageWithUrl(eventPackage);
    }

    @Override
    public void logStatPackage(final ClientStat.StatPackage statPackage) {
        // StatPostTask decides on the handler thread whether experiments are included.
        handler.post(new StatPostTask(this, statPackage));
    }

    @Override
    public void logTaskEvent(@NonNull LogEventFactory.TaskEventBuilder taskEventBuilder) {
        // URL, refer and element packages are resolved on the caller's thread before posting, so
        // they describe the page at call time; caller-supplied URL packages are completed through
        // fillUrlPackage, and the builder's isEnabled value becomes the immediate flag.
        final ClientEvent.TaskEvent taskEvent = LogEventFactory.buildTaskEvent(taskEventBuilder);
        final boolean immediate = taskEventBuilder.isEnabled();
        taskEvent.urlPackage = taskEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(taskEvent.urlPackage);
        taskEvent.referUrlPackage = taskEvent.referUrlPackage == null ? referUrlPackage() : fillUrlPackage(taskEvent.referUrlPackage);
        taskEvent.referElementPackage = taskEvent.referElementPackage == null ? referElementPackage() : taskEvent.referElementPackage;
        // Missing content is taken from the current page when there is one.
        if (taskEvent.contentPackage == null && getCurrentPage() != null) {
            taskEvent.contentPackage = getCurrentPage().contentPackage;
        }
        handler.post(new TaskEventPostTask(this, taskEvent, immediate));
    }

    private void postTaskEvent(final ClientEvent.TaskEvent taskEvent, boolean immediate) {
        // Same resolution as logTaskEvent for an event that is already built.
        taskEvent.urlPackage = taskEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(taskEvent.urlPackage);
        taskEvent.referUrlPackage = taskEvent.referUrlPackage == null ? referUrlPackage() : fillUrlPackage(taskEvent.referUrlPackage);
        taskEvent.referElementPackage = taskEvent.referElementPackage == null ? referElementPackage() : taskEvent.referElementPackage;
        if (taskEvent.contentPackage == null && getCurrentPage() != null) {
            taskEvent.contentPackage = getCurrentPage().contentPackage;
        }
        handler.post(new TaskEventPostTask(this, taskEvent, immediate));
    }

    @Override
    public void logCustomEvent(String key, String event) {
        // Key and value are stored as given, with no null handling.
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.customEvent = new ClientEvent.CustomEvent();
        eventPackage.customEvent.key = key;
        eventPackage.customEvent.value = event;
        sendEventPackageWithUrl(eventPackage);
    }

    @Override
    public void logSearchEvent(LogEventFactory.SearchEventBuilder searchEventBuilder) {
        // A null builder logs nothing; refer packages are not filled for search events, only the
        // URL package.
        if (searchEventBuilder != null) {
            ClientEvent.SearchEvent searchEvent = new ClientEvent.SearchEvent();

            searchEvent.keyword = StringUtils3.nullToEmpty(searchEventBuilder.keyword);
            searchEvent.type = searchEventBuilder.mType;
            searchEvent.source = searchEventBuilder.mSource;
            searchEvent.searchResultPackage = searchEventBuilder.searchResultPackages;
            searchEvent.urlPackage = searchEventBuilder.urlPackage;

            final boolean immediate = searchEventBuilder.enabled;
            searchEvent.urlPackage = searchEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(searchEvent.urlPackage);

            handler.post(new SearchEventPostTask(this, searchEvent, immediate));
        }
    }

    private void postSearchEvent(ClientEvent.SearchEvent searchEvent, boolean immediate) {
        // Same URL resolution as logSearchEvent for an event that is already built.
        searchEvent.urlPackage = searchEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(searchEvent.urlPackage);
        handler.post(new SearchEventPostTask(this, searchEvent, immediate));
    }

    @Override
    public void logClickEvent(final ClientEvent.ClickEvent clickEvent) {
        // Clicks without an element package are dropped. While inPage is false the click is queued
        // unchanged for replay on the next action 1 or 3 show.
        if (clickEvent.elementPackage != null) {
            if (!inPage) {
                pendingClickEvents.add(clickEvent);
                return;
            }
            clickEvent.urlPackage = clickEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(clickEvent.urlPackage);
            clickEvent.referUrlPackage = clickEvent.referUrlPackage == null ? referUrlPackage() : fillUrlPackage(clickEvent.referUrlPackage);
            clickEvent.referElementPackage = clickEvent.referElementPackage == null ? referElementPackage() : clickEvent.referElementPackage;
            // Storing the element package on the current page node makes it the refer element of
            // whichever page this click leads to.
            if (lifecycleCallbacks.getCurrentPageNode() != null) {
                lifecycleCallbacks.getCurrentPageNode().elementPackage = clickEvent.elementPackage;
            }

            ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
            eventPackage.clickEvent = clickEvent;
            postEventPackage(eventPackage);
        }
    }

    @Override
    public void logExceptionEvent(ClientEvent.ExceptionEvent exceptionEvent) {
        // Posted to the handler with its fields unchanged.
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.exceptionEvent = exceptionEvent;
        sendEventPackageWithUrl(eventPackage);
    }

    @Override
    public void logFatalException(ClientEvent.ExceptionEvent exceptionEvent) {
        // Built and sent on the caller's thread rather than posted, so it does not wait behind
        // queued handler tasks.
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.exceptionEvent = exceptionEvent;
        sendReportEvent(buildReportEvent(eventPackage), false);
    }

    @Override
    public void logFixAppEvent(ClientEvent.FixAppEvent fixAppEvent) {
        // Also sent on the caller's thread, with processNow true.
        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.fixAppEvent = fixAppEvent;
        sendReportEvent(buildReportEvent(eventPackage), true);
    }

    @Override
    public void logShowEvent(ClientEvent.ShowEvent showEvent) {
        // Action and sub-action are overwritten with 0 whatever the caller set, unlike the page
        // show events from logPageShow.
        showEvent.action = 0;
        showEvent.subAction = 0;
        showEvent.urlPackage = showEvent.urlPackage == null ? currentUrlPackage() : fillUrlPackage(showEvent.urlPackage);
        showEvent.referUrlPackage = showEvent.referUrlPackage == null ? referUrlPackage() : fillUrlPackage(showEvent.referUrlPackage);
        showEvent.referElementPackage = showEvent.referElementPackage == null ? referElementPackage() : showEvent.referElementPackage;

        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.showEvent = showEvent;
        sendEventPackageAsync(eventPackage);
    }

    private void sendEventPackageWithUrl(ClientEvent.EventPackage eventPackage) {
        // Each of these wrappers reaches postEventPackage, so all of them send asynchronously.
        sendEventPackageAsync(eventPackage);
    }

    private void sendEventPackageAsync(final ClientEvent.EventPackage eventPackage) {
        postEventPackage(eventPackage);
    }

    void sendEventPackage(final ClientEvent.EventPackage eventPackage) {
        postEventPackage(eventPackage);
    }

    private void postEventPackage(final ClientEvent.EventPackage eventPackage) {
        // The asynchronous event-package paths end here, with the report built later on the
        // handler thread.
        handler.post(new EventPostTask(this, eventPackage));
    }


    ClientLog.ReportEvent buildReportEvent(ClientEvent.EventPackage eventPackage) {
        // The timestamp is taken when the report is built, which for posted events is when the
        // handler runs the task; the common package never includes experiments.
        ClientLog.ReportEvent reportEvent = new ClientLog.ReportEvent();
        reportEvent.clientTimestamp = System.currentTimeMillis();
        reportEvent.commonPackage = buildCommonPackage(false);
        reportEvent.eventPackage = eventPackage;
        return reportEvent;
    }

    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void addEventPackage(final String packageId, final ClientEvent.EventPackage eventPackage) {
        // Fills URL fields in the same order as fillEventUrls. It then stores the package under
        // packageId on the current activity node, replacing any package with that id; it sends
        // nothing, and the package is only filled when there is no activity node.
        if (eventPackage.showEvent != null) {
            eventPackage.showEvent.urlPackage = currentUrlPackage();
            eventPackage.showEvent.referUrlPackage = referUrlPackage();
            eventPackage.showEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.taskEvent != null) {
            eventPackage.taskEvent.urlPackage = currentUrlPackage();
            eventPackage.taskEvent.referUrlPackage = referUrlPackage();
            eventPackage.taskEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.clickEvent != null) {
            eventPackage.clickEvent.urlPackage = currentUrlPackage();
            eventPackage.clickEvent.referUrlPackage = referUrlPackage();
            eventPackage.clickEvent.referElementPackage = referElementPackage();
        } else if (eventPackage.searchEvent != null) {
            eventPackage.searchEvent.urlPackage = currentUrlPackage();
        }
        if (lifecycleCallbacks.currentActivityNode != null) {
            lifecycleCallbacks.currentActivityNode.eventPackages.put(packageId, eventPackage);
        }
    }

    @Override
    public void setEventListener(EventSink.EventAddedListener listener) {
        // Holds one listener; a new call replaces the previous one, and null stops notifications.
        this.eventAddedListener = listener;
    }

    private LogManager setPageStarting() {
        // Same effect as markPageStartingNow.
        pageStarting = true;
        return this;
    }

    private void registerCallbacks() {
        // Each call starts both collectors with new callback instances.
        deviceStatManager.start(new DeviceStatCallback(this));
        appStatManager.start(new AppStatCallback(this));
    }

    private void resetSessionId() {
        // Same as renewSessionId: reports sent afterwards carry the new id.
        sessionId = generateSessionId();
    }

    private void flushServiceLogNow() {
        if (logService != null) {
            // Same behaviour as flushServiceLog.
            try {
                logService.uploadEvents(500);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same steps as logPageShow with the action passed as action; the rules there hold here too,
     * including the sub-action mapping and the click replay.
     */
    private void logPageAction(PageNode page, final int action) {
        ClientEvent.ShowEvent showEvent = new ClientEvent.ShowEvent();
        if (StringUtils4.isEmpty(page.getSubPages())) {
            showEvent.type = 1;
        } else {
            showEvent.type = 2;
        }
        showEvent.action = action;
        if (action == 2) {
            showEvent.status = 1;
        } else {
            showEvent.status = (Integer) Optional.fromNullable(page.referSeq).or(1);
        }
        int status = 0;
        if (action == 1) {
            pageStarting = false;
            status = 1;
        } else if (action == 3) {
            pageStarting = false;
            status = 3;
        } else if (action == 2) {
            status = pageStarting ? 2 : 4;
        }

        if (action == 1) {
            showEvent.timeCost = page.getCreateCost();
            // The first action 1 produces seq 1, and only a node still at -1 takes it.
            int seq = ++pageSeqCounter;
            if (lifecycleCallbacks.currentActivityNode != null) {
                ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
                if (activityNode.pageNodes.containsKey(ActivityPageNode.nodeKey(page))
                        && activityNode.pageNodes.get(ActivityPageNode.nodeKey(page)).pageSeq == -1) {
                    activityNode.pageNodes.get(ActivityPageNode.nodeKey(page)).pageSeq = seq;
                }
            }
        }

        if (action == 1 || action == 3) {
            showEvent.showType = showType;
            pageShowCount++;
            showEvent.pageShowSeq = pageShowCount;
            if (pageUpdatePending) {
                currentPageName = page.identity;
                pageUpdatePending = false;
                switch (pageSourceKey == null ? "" : pageSourceKey) {
                    case CURRENT_PAGE_KEY:
                        if (page != null) {
                            pageSource = EventLogFormatter.getPageName(page.page);
                        }
                        break;
                    case REFERER_PAGE_KEY:
                        Collection<ActivityPageNode> taskInfos = (lifecycleCallbacks.currentTaskStack == null
                                ? (TaskStack) bg.J(lifecycleCallbacks.taskStacks.values())
                                : lifecycleCallbacks.currentTaskStack).pagesByActivity.values();
                        ImmutableList<ActivityPageNode> logPages = ImmutableList.copyOf(taskInfos);
                        int entryPage = 0;
                        // As in logPageShow, with nodes A, B, C the entry page comes from B.
                        if (logPages.size() >= 2) {
                            ActivityPageNode lastStack = logPages.get(logPages.size() - 2);
                            ClientEvent.UrlPackage taskBuilder =
                                    lastStack.urlPackages.isEmpty() ? new ClientEvent.UrlPackage() :
                                            bg.J(lastStack.urlPackages.values());
                            entryPage = taskBuilder.page;
                        }
                        if (entryPage == 0 && page.referPage != null) {
                            entryPage = page.referPage.page;
                        }
                        pageSource = EventLogFormatter.getPageName(entryPage);
                        break;
                    default:
                        pageSource = pageSourceKey;
                        break;
                }
            }
            pageSourceKey = null;
            inPage = true;
            showType = 1;

            if (!pendingClickEvents.isEmpty()) {
                // consume all could-be lost clicks.
                for (ClientEvent.ClickEvent clickEvent : pendingClickEvents) {
                    EventDispatch.dispatchClick(this, clickEvent);
                }
                pendingClickEvents.clear();
            }
        }
        if (lifecycleCallbacks.currentActivityNode != null) {
            ActivityPageNode activityNode = lifecycleCallbacks.currentActivityNode;
            String nodeKey = ActivityPageNode.nodeKey(page);
            if (activityNode.pageNodes.containsKey(nodeKey)) {
                activityNode.pageNodes.get(nodeKey).entryPageId = currentPageName;
                activityNode.pageNodes.get(nodeKey).entryPageSource = pageSource;
            }
        }
        // Action 2 keeps the page type for the next show and clears inPage, so later clicks are
        // queued.
        if (action == 2) {
            showEvent.stayLength = page.getStayLength();
            showEvent.showType = page.getPageType();
            showType = page.getPageType();
            if (page.elementPackage != null) {
                showEvent.elementPackage = page.elementPackage;
            }
            inPage = false;
        }
        showEvent.subAction = status;
        showEvent.urlPackage = toUrlPackage(page);
        showEvent.referUrlPackage = toUrlPackage(page.referPage);
        if (page.referPage != null) {
            showEvent.referElementPackage = page.referPage.elementPackage;
        }
        if (action == 2) {
            showEvent.contentPackage = page.extraContentPackage;
            if (showEvent.contentPackage == null) {
                showEvent.contentPackage = page.contentPackage;
            }
        } else {
            showEvent.contentPackage = page.contentPackage;
        }

        ClientEvent.EventPackage eventPackage = new ClientEvent.EventPackage();
        eventPackage.showEvent = showEvent;
        sendEventPackage(eventPackage);
    }

    private void sendEventPackageNow(final ClientEvent.EventPackage eventPackage) {
        // Posts asynchronously, exactly like sendEventPackage.
        sendEventPackage(eventPackage);
    }

    @Override
    public void dispatchClickEvent(final ClientEvent.ClickEvent clickEvent) {
        // Handing the click to EventDispatch is also how queued clicks are replayed after an
        // action 1 or 3 show.
        EventDispatch.dispatchClick(this, clickEvent);
    }

    @Override
    public void dispatchShowEvent(final ClientEvent.ShowEvent showEvent) {
        EventDispatch.dispatchShow(this, showEvent);
    }

}
