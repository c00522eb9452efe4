/*
 * Downloads message media into the directory given by MediaUriCache through FileDownloader, which
 * can be set up to use DownloadConnection over a tuned OkHttp client. A resource URI is parsed
 * into an origin URL and a file name under that cache directory. startDownload skips the download
 * when a non-empty file is already there; otherwise it tags the task with the message, stores the
 * caller's callback under the task id, adds session cookie headers and starts the task.
 * TaskListener, shared by all tasks, records the finished file's Uri in the cache under the
 * message key and fires and removes the callback on completion; on error it only removes it.
 */
package com.kwai.imsdk.internal.download;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.LocalFileMessage;
import com.kwai.imsdk.internal.ResourceConfigManager;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.AppLog;
import com.kwai.imsdk.internal.util.MediaUriCache;
import com.kwai.imsdk.internal.util.MessageUtils;
import com.kwai.imsdk.internal.util.NetworkInterceptor;
import com.kwai.imsdk.msg.BaseMessage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class DownloadManager2 {

  private static DownloadManager2 instance;
  private static FileDownloadListener taskListener;
  /**
   * Keyed by FileDownloader task id and touched from both the starting thread and listener
   * callbacks, so every access locks the map itself.
   */
  private static SparseArray<DownloadCallback> pendingCallbacks;

  /**
   * The context is cast to Application, so passing any other Context fails with
   * ClassCastException.
   */
  private static void init(Context application) {
    FileDownloader.setupOnApplicationOnCreate((Application) application)
        .connectionCreator(new DownloadConnection.ConnectionFactory(createHttpClientBuilder()))
        .commit();
  }

  /**
   * startDownload calls this before it uses the shared listener and the callback map, which are
   * created here.
   */
  private static synchronized DownloadManager2 getInstance() {
    if (instance == null) {
      instance = new DownloadManager2();
      taskListener = new TaskListener();
      pendingCallbacks = new SparseArray<>();
    }
    return instance;
  }

  private static OkHttpClient.Builder createHttpClientBuilder() {
    // Connect timeout is 10 s and a read timeout of 0 means OkHttp never times out a slow read;
    // the pool keeps up to 6 idle connections for 60 s.
    return new OkHttpClient.Builder()
        .connectTimeout(10000, TimeUnit.MILLISECONDS)
        .addNetworkInterceptor(new NetworkInterceptor())
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .connectionPool(new ConnectionPool(6, 60000, TimeUnit.MILLISECONDS))
        .bVI();
  }

  /**
   * 下载KwaiUri
   */
  private static void downloadFromUri(BaseMessage message, String url, boolean needProgress, boolean forceDownload, @NonNull DownloadCallback callback) {
    // An empty URI is logged and dropped without invoking the callback.
    if (TextUtils.isEmpty(url)) {
      MyLog.e(new IllegalArgumentException("uri empty."));
      return;
    }

    // The origin is the first retry URL for the URI and the second value, the URI's biz name,
    // becomes the file name inside the cache directory.
    Pair<String, String> result = parseResourceUrl(url);
    String origin = result.first;
    url = result.second;
    File target = new File(MediaUriCache.getInstance().getCachePath(), url);
    startDownload(message, origin, target, needProgress, forceDownload, callback);
  }

  private static void downloadFile(BaseMessage message, String uri, String fileName, boolean needProgress, boolean forceDownload, @NonNull DownloadCallback callback) {
    // Local paths are rejected with a log and the callback is never called.
    if (ResourceConfigManager.isLocalPath(uri)) {
      AppLog.logError("local file.", new IllegalArgumentException(uri));
      return;
    }

    File target = new File(MediaUriCache.getInstance().getCachePath(), fileName);
    startDownload(message, uri, target, needProgress, forceDownload, callback);
  }

  @WorkerThread
  private static void startDownload(BaseMessage message, String origin, File target, boolean needProgress, boolean forceDownload, DownloadCallback callback) {
    String path = target.getAbsolutePath();
    // 文件已存在且不强制下载时不再下载
    if (!forceDownload && target.canRead() && target.length() > 0) {
      FileDownloadUtils.generateId(origin, path);
      callback.onComplete();
      return;
    }

    // Must run before pendingCallbacks is locked below, because the map and taskListener are only
    // created inside getInstance.
    getInstance();
    BaseDownloadTask task = FileDownloader.getImpl().create(origin)
        .setTag(message)
        .setPath(path)
        .setListener(taskListener);
    // FileDownloader derives the id from origin and path, so a second request for the same file
    // gets the same id and its put replaces the earlier callback.
    int downloadId = task.getId();
    synchronized (pendingCallbacks) {
      pendingCallbacks.put(downloadId, callback);
    }

    Map<String, String> headers = new HashMap<>();
    // The cookie takes the form "<sid>_st=<token>; userId=<id>; did=<device>", carrying the
    // session token, user id and device id to the server.
    String cookie = String.format("%s_st=", ImManagerInternal.getDefaultInstance().getSid()) + KwaiSignalManager.getInstance().getClientUserInfo().getServiceToken() + "; " +
        "userId=" + KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + "; " +
        "did=" + ImManagerInternal.getDefaultInstance().getDeviceId();
    headers.put("Cookie", cookie);
    String appId = ImManagerInternal.getDefaultInstance().getAppId();
    headers.put("app-id", appId);
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      task.addHeader(entry.getKey(), entry.getValue());
    }


    // With progress wanted, progress callbacks come at most once every 200 ms; otherwise progress
    // is not reported at all.
    if (needProgress) {
      task.setCallbackProgressMinInterval(200);
    }else {
      task.setCallbackProgressIgnored();
    }
    task.start();
  }

  private static void pauseTask(LocalFileMessage message) {
    Pair<String, String> url = parseResourceUrl(message.getRemotePath());
    // Rebuilds the id from the parsed origin and cache path, so it matches a task started by
    // downloadFromUri for the same URI.
    FileDownloader.getImpl().pause(FileDownloadUtils.generateId(url.first,
        new File(MediaUriCache.getInstance().getCachePath(), url.second).getAbsolutePath()));
  }

  private static void pauseByUrl(String uri) {
    Pair<String, String> url = parseResourceUrl(uri);
    FileDownloader.getImpl().pause(FileDownloadUtils.generateId(url.first,
        new File(MediaUriCache.getInstance().getCachePath(), url.second).getAbsolutePath()));
  }

  private static void clearTask (LocalFileMessage message) {
    Pair<String, String> url = parseResourceUrl(message.getRemotePath());
    String path = new File(MediaUriCache.getInstance().getCachePath(), url.second).getAbsolutePath();
    // Clears the task by the same origin-and-path id, passing the target path along with it.
    FileDownloader.getImpl().clear(FileDownloadUtils.generateId(url.first, path), path);
  }

  private static void clear(String kwaiuri) {
    Pair<String, String> url = parseResourceUrl(kwaiuri);
    String path = new File(MediaUriCache.getInstance().getCachePath(), url.second).getAbsolutePath();
    FileDownloader.getImpl().clear(FileDownloadUtils.generateId(url.first, path), path);
  }

  /**
   * Throws IllegalStateException when the URI yields no retry URLs.
   */
  private static Pair<String, String> parseResourceUrl(String rawUrl) {
    KsUri ksUri = new KsUri(rawUrl);
    String path = ksUri.getBizName();
    List<String> urls = ImManagerInternal.buildRetryParams(ksUri);
    if (urls.isEmpty())
      throw new IllegalStateException("resource origin url is null.");
    String origin = urls.get(0);
    return new Pair<>(origin, path);
  }

  private static final class TaskListener extends FileDownloadListener {
    /**
     * Returned for ids with no registered callback so lookups never yield null.
     */
    private static final DownloadCallback NO_OP_CALLBACK = new DownloadCallback() {
      @Override
      public void onComplete() {
        // Do nothing
      }
    };

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      AppLog.logDebug("DownloadManager onStart, key: " + task.getId());
      DownloadCallback callback;
      synchronized (pendingCallbacks) {
        callback = pendingCallbacks.get(task.getId(), NO_OP_CALLBACK);
      }
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      // Integer percentage, for example 512 of 2048 bytes gives 25.
      int percent = soFarBytes * 100 / totalBytes;
      AppLog.logDebug("DownloadManager onRunning, key: " + task.getId() + " percent: " + percent);


      DownloadCallback callback;
      synchronized (pendingCallbacks) {
        callback = pendingCallbacks.get(task.getId(), NO_OP_CALLBACK);
      }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
      AppLog.logDebug("DownloadManager onComplete, key: " + task.getId());

      if (task.getTag() != null) {
        MediaUriCache cache = MediaUriCache.getInstance();
        // The tag is the message set in startDownload; its key now maps to the downloaded file's
        // Uri in the cache.
        BaseMessage message = (BaseMessage) task.getTag();
        Uri uri = Uri.fromFile(new File(task.getTargetFilePath()));
        cache.uriCache.put(MessageUtils.getMessageKey(message), uri);
      }

      DownloadCallback callback;
      synchronized (pendingCallbacks) {
        // Reading and removing under one lock means a completed id's callback is handed out once;
        // onComplete then runs outside the lock.
        callback = pendingCallbacks.get(task.getId(), NO_OP_CALLBACK);

        pendingCallbacks.remove(task.getId());
      }
      callback.onComplete();
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
      AppLog.logDebug("DownloadManager onPaused, key: " + task.getId());
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
      AppLog.logDebug("DownloadManager onFail, key: " + task.getId() + e.getMessage());

      // The callback is dropped without being invoked, so callers learn of no failure.
      synchronized (pendingCallbacks) {
        pendingCallbacks.remove(task.getId());
      }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
      AppLog.logDebug("DownloadManager onPaused, key: " + task.getId());
    }
  }

  /**
   * Only onComplete is visible to subclasses and called by this class, either after a finished
   * task or when the file already exists.
   */
  public abstract static class DownloadCallback {
    private static void onStart() {}
    private static void onProgress() {}
    private static void onFail() {}
    public abstract void onComplete();
  }

  /**
   * Private so the single instance is created only through getInstance, together with the shared
   * listener and map.
   */
  private DownloadManager2() {

  }
}
