/*
 * Collects analytics events from the app's own report methods and from the Azeroth logger
 * interface. Each one becomes a JSON event stamped with the current and refer page names, a
 * per-process session id and two clocks, then goes to a single background thread. That thread
 * stores the event and, once BATCH_SIZE or more are pending, uploads them oldest first in batches
 * until the store is empty or a post fails. init must run first: until it creates the store,
 * events are dropped. The upload host is a time-limited debug host if one is set, else the
 * configured setting.
 */
package com.kwai.kanas;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.chenzhongapp.android.solar.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.kanas.event.Task;
import com.kwai.kanas.interfaces.Element;
import com.kwai.kanas.interfaces.Page;
import com.kwai.kanas.model.KanasConfig;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.configs.AppInfo;
import com.kwai.middleware.azeroth.logger.AzerothLogger;
import com.kwai.middleware.azeroth.logger.BinaryLog;
import com.kwai.middleware.azeroth.logger.BundleLog;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.ExceptionLog;
import com.kwai.middleware.azeroth.logger.KeyValueLog;
import com.kwai.middleware.azeroth.logger.LogEvent;
import com.kwai.middleware.azeroth.logger.TaskLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's analytics logger. Page shows, element shows, task/stat events and custom events are
 * stored (with the current and referring page, the session and the time) and uploaded in batches
 * to the log collector: {@code POST <log host>/rest/log/kanas/upload} with a JSON body
 * {"common": {...}, "events": [...]}; a reply {"result": 1} removes the batch. The log host is a
 * setting: the system property {@value #LOG_HOST_PROPERTY}, else the string resource
 * {@code middleware_log_host}.
 */
public final class KanasLogger implements AzerothLogger {
  public static final String LOG_HOST_PROPERTY = "middleware.log.host";
  public static final String UPLOAD_PATH = "/rest/log/kanas/upload";
  /**
   * Serves both as the pending count that starts an upload and as the most rows sent in one
   * request.
   */
  static final int BATCH_SIZE = 50;
  private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

  /**
   * One thread runs every insert, count and upload in submission order, so a batch is never read
   * while another is being deleted, and flush waits behind events already queued.
   */
  private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
  private final OkHttpClient mClient = new OkHttpClient.Builder()
      .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
  private Context mContext;
  private KanasEventStore mStore;
  /**
   * Random per logger, and the logger is a process-wide singleton; it goes into every event and
   * into each batch's common block.
   */
  private final String mSessionId = UUID.randomUUID().toString();
  /**
   * Volatile because reportPage may write these on one thread while addEvent reads them on
   * another.
   */
  @Nullable private volatile Page mCurrentPage;
  @Nullable private volatile Page mReferPage;
  @Nullable private volatile String mDebugHost;
  @Nullable private DebugViewRefresher mDebugView;
  /**
   * A wall-clock time in milliseconds, compared with System.currentTimeMillis in logHost.
   */
  private volatile long mDebugHostUntil;

  private KanasLogger() {
  }

  /**
   * The JVM creates INSTANCE on the first getInstance call, and class initialisation makes that
   * creation happen once even across threads.
   */
  private static final class Holder {
    static final KanasLogger INSTANCE = new KanasLogger();
  }

  public static KanasLogger getInstance() {
    return Holder.INSTANCE;
  }

  public synchronized void init(Context context) {
    // The store is rebuilt only on the first init or for a different application context. A repeat
    // init with the same application keeps both the store and any registered overlay.
    if (mStore == null || mContext != context.getApplicationContext()) {
      mContext = context.getApplicationContext();
      mStore = new KanasEventStore(mContext);
      mDebugView = null;
    }
    // A later init (after Azeroth has the app's final config) may still turn the overlay on.
    if (mDebugView == null && getConfig().isDebugEnabled() && mContext instanceof Application) {
      mDebugView = new DebugViewRefresher();
      ((Application) mContext).registerActivityLifecycleCallbacks(mDebugView);
    }
  }

  public boolean isInitialized() {
    return mStore != null;
  }

  @Nullable
  public Page getCurrentPage() {
    return mCurrentPage;
  }

  @Nullable
  public Page getReferPage() {
    return mReferPage;
  }

  /** A page is shown: it becomes the current page and the one before becomes the refer page. */
  public void reportPage(Page page) {
    Page current = mCurrentPage;
    // The refer page moves only when the name changes. For example, home then detail gives
    // refer=home, current=detail; showing detail again keeps refer=home. The first page leaves
    // refer null.
    if (current != null && !TextUtils.equals(current.name(), page.name())) {
      mReferPage = current;
    }
    mCurrentPage = page;
    // Sent after the current page is updated, so PAGE_SHOW carries its own name as "page" and the
    // previous page as "referPage".
    addEvent("PAGE_SHOW", page.name(), page.params());
    if (mDebugView != null) {
      mDebugView.refresh();
    }
  }

  /** An element of the current page is shown. */
  public void reportElementShow(Element element) {
    addEvent("ELEMENT_SHOW", element.name(), element.params());
  }

  /** A task (stat) event. */
  public void reportStat(Task task) {
    JsonObject params = new JsonObject();
    params.addProperty("type", task.type());
    params.addProperty("status", task.getStatus());
    params.addProperty("operationType", task.getOperationType());
    params.addProperty("operationDirection", task.getOperationDirection());
    params.addProperty("sessionId", task.getSessionId());
    params.addProperty("details", task.getDetails());
    // Task params are nested as JSON when Gson can parse them, wrapped as {"text": ...} otherwise,
    // and sent as {} when null.
    params.add("params", parseOrString(task.getParams()));
    addEvent("TASK", task.getAction(), params.toString());
  }

  /** A custom stat event: {@code key} with its JSON value. */
  public void setUserProperty(String key, @Nullable String json) {
    addEvent("CUSTOM_STAT", key, json);
  }

  /** A user action (click, gesture) on the current page. */
  public void reportAction(String action, @Nullable String params) {
    addEvent("ACTION", action, params);
  }

  @Override
  public void logCustomEvent(String sdkName, String subBiz, String key, String value) {
    JsonObject params = new JsonObject();
    params.addProperty("sdkName", sdkName);
    params.addProperty("subBiz", subBiz);
    params.add("value", parseOrString(value));
    addEvent("CUSTOM", key, params.toString());
  }

  @Override
  public void logCustomEvent(String sdkName, String subBiz, String key, Map<String, String> value) {
    // Each map value becomes a string property; a null map is sent as "{}".
    JsonObject map = new JsonObject();
    if (value != null) {
      for (Map.Entry<String, String> e : value.entrySet()) {
        map.addProperty(e.getKey(), e.getValue());
      }
    }
    logCustomEvent(sdkName, subBiz, key, map.toString());
  }

  @Override
  public void addCustomEvent(String sdkName, String key, String value) {
    logCustomEvent(sdkName, "", key, value);
  }

  /**
   * Puts the common params' app id under "sdkName" and its user id under "subBiz"; null params
   * give an empty object.
   */
  private static JsonObject sdk(@Nullable CommonParams params) {
    JsonObject json = new JsonObject();
    if (params != null) {
      json.addProperty("sdkName", params.getAppId());
      json.addProperty("subBiz", params.getUserId());
    }
    return json;
  }

  @Override
  public void log(ExceptionLog log) {
    JsonObject params = sdk(log.getCommonParams());
    params.addProperty("message", log.message());
    addEvent("EXCEPTION", log.type(), params.toString());
  }

  @Override
  public void log(TaskLog log) {
    JsonObject params = sdk(log.getCommonParams());
    params.addProperty("type", log.type());
    params.addProperty("status", log.getStatus());
    params.addProperty("operationType", log.getOperationType());
    params.addProperty("operationDirection", log.getOperationDirection());
    params.addProperty("sessionId", log.getSessionId());
    params.addProperty("details", log.getDetails());
    params.add("params", parseOrString(log.getParams()));
    addEvent("TASK", log.getAction(), params.toString());
  }

  @Override
  public void log(KeyValueLog log) {
    JsonObject params = sdk(log.getCommonParams());
    params.add("value", parseOrString(log.value()));
    addEvent("CUSTOM_STAT", log.key(), params.toString());
  }

  @Override
  public void log(BinaryLog log) {
    JsonObject params = sdk(log.getCommonParams());
    // NO_WRAP keeps the base64 payload free of line breaks inside the JSON string.
    params.addProperty("payload", Base64.encodeToString(log.payload(), Base64.NO_WRAP));
    addEvent("CUSTOM_PROTO", log.type(), params.toString());
  }

  @Override
  public void log(BundleLog log) {
    JsonObject params = sdk(log.getCommonParams());
    params.add("params", parseOrString(log.getParams()));
    params.add("details", parseOrString(log.getDetails()));
    addEvent("ELEMENT_SHOW", log.getAction(), params.toString());
  }

  /** A page of an SDK (a web page shown through the JS bridge) becomes the current page. */
  @Override
  public void log(LogEvent logEvent) {
    // Goes through reportPage, so an SDK page also shifts the refer page, sends PAGE_SHOW and
    // refreshes the overlay.
    reportPage(Page.builder().setElementName(logEvent.name()).setParams(logEvent.params()).build());
  }

  @Override
  public void logMessage(@Nullable String tag, String userId, String message) {
    JsonObject params = new JsonObject();
    params.addProperty("userId", userId);
    params.addProperty("message", message);
    addEvent("MESSAGE", tag == null ? "" : tag, params.toString());
  }

  @Override
  public void logMap(@Nullable String appId, @Nullable String userId, String key, Map<String, String> value) {
    logCustomEvent(appId == null ? "" : appId, userId == null ? "" : userId, key, value);
  }

  @Override
  public void logText(@Nullable String appId, @Nullable String userId, String key, String value) {
    logCustomEvent(appId == null ? "" : appId, userId == null ? "" : userId, key, value);
  }

  @Override
  public void logJsonElement(@Nullable String appId, @Nullable String userId, String key, JsonObject value) {
    logCustomEvent(appId == null ? "" : appId, userId == null ? "" : userId, key, String.valueOf(value));
  }

  @Override
  public void logStackTraceString(@Nullable String appId, @Nullable String userId, String stackTrace) {
    JsonObject params = new JsonObject();
    params.addProperty("sdkName", appId);
    params.addProperty("userId", userId);
    params.addProperty("message", stackTrace);
    addEvent("EXCEPTION", "EXCEPTION", params.toString());
  }

  @Override
  public void logThrowableWithName(@Nullable String appId, @Nullable String userId, Throwable t) {
    logStackTraceString(appId, userId, Log.getStackTraceString(t));
  }

  @Override
  public void logThrowable(@Nullable String appId, Throwable t) {
    logStackTraceString(appId, null, Log.getStackTraceString(t));
  }

  /**
   * Gson throws a RuntimeException on text it cannot parse, and the catch turns that text into a
   * {"text": ...} object instead, so a bad params string never loses the event.
   */
  private static JsonElement parseOrString(@Nullable String text) {
    if (text == null) {
      return new JsonObject();
    }
    try {
      return new JsonParser().parse(text);
    } catch (RuntimeException e) {
      JsonObject wrapper = new JsonObject();
      wrapper.addProperty("text", text);
      return wrapper;
    }
  }

  /**
   * Stores one event (on the logger's thread); a full batch starts an upload. Before init the
   * event is dropped.
   */
  public void addEvent(final String type, final String name, @Nullable final String params) {
    // Checked on the caller's thread before any work, so events reported before init are lost, not
    // queued.
    if (mStore == null) {
      return;
    }
    final JsonObject event = new JsonObject();
    event.addProperty("type", type);
    event.addProperty("name", name);
    event.add("params", parseOrString(params));
    // Page names are read at report time, so the event shows the page that was current when it was
    // reported, not when the thread stored it.
    Page page = mCurrentPage;
    Page refer = mReferPage;
    event.addProperty("page", page == null ? "" : page.name());
    event.addProperty("referPage", refer == null ? "" : refer.name());
    event.addProperty("sessionId", mSessionId);
    // clientTimestamp is the wall clock; elapsedRealtime counts from boot and is unaffected by
    // clock changes, so the two can be compared across events.
    event.addProperty("clientTimestamp", System.currentTimeMillis());
    event.addProperty("elapsedRealtime", SystemClock.elapsedRealtime());
    mExecutor.execute(new Runnable() {
      @Override
      public void run() {
        mStore.insert(event.toString());
        // The test is >= rather than ==. After a failed upload leaves 50 or more rows, every later
        // event retries the upload.
        if (mStore.count() >= BATCH_SIZE) {
          uploadPending();
        }
      }
    });
  }

  /** Uploads the pending events; the future gives how many the collector accepted. */
  public Future<Integer> flush() {
    // Runs on the logger's thread after every event already queued; the future's value is the
    // number of events the collector accepted in this call.
    return mExecutor.submit(this::uploadPending);
  }

  /** Runs on the logger's thread. */
  int uploadPending() {
    if (mStore == null) {
      return 0;
    }
    int sent = 0;
    // Sends batch after batch until the store is empty or a post fails; a failed batch stays
    // stored for the next attempt. With 120 pending: 50, 50, then 20, then an empty read returns
    // 120.
    while (true) {
      List<KanasEventStore.Row> rows = mStore.oldest(BATCH_SIZE);
      if (rows.isEmpty()) {
        return sent;
      }
      JsonArray events = new JsonArray();
      for (KanasEventStore.Row row : rows) {
        // Rows are parsed back so "events" holds JSON objects rather than quoted strings.
        events.add(new JsonParser().parse(row.json));
      }
      JsonObject body = new JsonObject();
      // Rebuilt for each batch, so the user id and app info are read as of the upload, not as of
      // the event.
      body.add("common", commonParams());
      body.add("events", events);
      if (!post(body.toString())) {
        return sent;
      }
      // The rows are the oldest in ascending id order, so deleting up to the last one removes
      // exactly this batch; events stored since have larger ids and stay.
      mStore.deleteUpTo(rows.get(rows.size() - 1).id);
      sent += rows.size();
    }
  }

  private boolean post(String body) {
    Request request = new Request.Builder()
        .url(logHost() + UPLOAD_PATH)
        .post(RequestBody.create(JSON, body))
        .build();
    try (Response response = mClient.newCall(request).execute()) {
      // A non-2xx status or a missing body counts as a rejection, so the batch is kept.
      if (!response.isSuccessful() || response.body() == null) {
        return false;
      }
      JsonElement reply = new JsonParser().parse(response.body().string());
      // Only an object whose "result" is 1 counts as accepted. {"result": 0}, an array, or a reply
      // without "result" all return false. A non-numeric result throws inside getAsInt and is
      // caught below.
      return reply.isJsonObject() && reply.getAsJsonObject().has("result")
          && reply.getAsJsonObject().get("result").getAsInt() == 1;
    } catch (IOException | RuntimeException e) {
      return false;
    }
  }

  public KanasConfig getConfig() {
    // Built on each call from Azeroth's log-enabled flag, so it reflects Azeroth's current state.
    return new KanasConfig(Azeroth.get().isLogEnabled());
  }

  /** Uploads go to {@code baseUrl} until {@code untilMillis} (wall clock), then back to the setting. */
  public void setDebugHost(String baseUrl, long untilMillis) {
    mDebugHost = baseUrl;
    mDebugHostUntil = untilMillis;
  }

  String logHost() {
    String debugHost = mDebugHost;
    // Used only while the wall clock is before the end time; after that the setting applies again,
    // though the debug host stays stored.
    if (debugHost != null && System.currentTimeMillis() < mDebugHostUntil) {
      return debugHost;
    }
    String host = System.getProperty(LOG_HOST_PROPERTY);
    // isEmpty covers both an unset property (null) and an empty one.
    if (TextUtils.isEmpty(host)) {
      host = mContext.getString(R.string.middleware_log_host);
    }
    return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
  }

  private JsonObject commonParams() {
    JsonObject common = new JsonObject();
    common.addProperty("sessionId", mSessionId);
    try {
      // Azeroth throws IllegalStateException here until it is set up, which the catch below
      // absorbs.
      AppInfo info = Azeroth.get().getCommonParams();
      common.addProperty("deviceId", info.getDeviceId());
      common.addProperty("userId", info.getUserId());
      common.addProperty("productName", info.getProductName());
      common.addProperty("appVersion", info.getAppVersion());
      common.addProperty("platform", info.getPlatform());
      common.addProperty("channel", info.getChannel());
    } catch (IllegalStateException notInitialised) {
      // Azeroth is set up before Kanas by BizlogInitializer; without it only the session is sent.
    }
    return common;
  }
}
