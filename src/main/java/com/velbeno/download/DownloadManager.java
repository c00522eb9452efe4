/*
 * Keeps one process-wide registry of download tasks, indexed both by numeric id and by URL, and
 * connects FileDownloader to OkHttp-based connections that all share one static ThrottleConfig.
 * init must run first: it stores the application context and download directory, sets the
 * dispatcher listener and creates connectionConfig, which every connection creator built later
 * reuses. Single submissions go through submitTask, which picks the task kind, switches the
 * connection factory between the default client and an HTTP/1.1-only one, then either reuses a
 * registered task or registers and submits a new one. Batches skip the registry and run through a
 * FileDownloadQueueSet, while pause, resume, cancel and listener calls look tasks up by id and do
 * nothing for unknown ids.
 */
package com.velbeno.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.database.FileDownloadDatabase;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.model.FileDownloadModel;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.velbeno.download.listener.DownloadListenerAdapter;
import com.velbeno.download.throttle.ThrottleConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

/**
 * A singleton download manager
 */

public final class DownloadManager {

    public static final int MIN_INT_VALUE = Integer.MIN_VALUE;

    private static final int MAX_INT_VALUE = Integer.MAX_VALUE;

    private final static String UC_GAME_HOST = "downali.game.uc.cn";

    /**
     * Used for the connect, read and write timeouts and as the idle keep-alive of the connection
     * pool, all in seconds.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /**
     * Static and shared: created by init and passed to every OkHttpConnectionCreator built here,
     * and changed in place by the setters below; it is null until init runs.
     */
    public static ThrottleConfig connectionConfig;
    private WifiMonitorReceiver wifiMonitorReceiver;
    private Context mContext;

    /**
     * Each put or remove in this class touches both maps together. Concurrent maps let
     * WifiMonitorReceiver and finalize iterate without ConcurrentModificationException while tasks
     * are added or removed.
     */
    public final Map<Integer, DownloadTask> tasksById = new ConcurrentHashMap<>();
    /**
     * A later task with the same URL overwrites the earlier entry, so only the newest id per URL
     * is kept.
     */
    public final Map<String, Integer> taskIdsByUrl = new ConcurrentHashMap<>();

    /**
     * Marks that the HTTP/1.1-only factory is installed; submitTask and startBatch read it to
     * reinstall the default factory. Nothing in this class sets it back to false.
     */
    public boolean forceHttp11 = false;

    /**
     * Must run before any other call here. The application context, not the caller's, is stored.
     * maxNetworkThreadCount of Integer.MAX_VALUE lifts FileDownloader's cap on parallel network
     * threads.
     */
    public static void init(@NonNull Context context, @NonNull File downloadDir, @Nullable TaskStatusListener listener) {
        AppContext.sContext = context.getApplicationContext();
        AppContext.downloadDir = downloadDir;

        DownloadDispatcher.getInstance().listener = listener;
        connectionConfig = new ThrottleConfig();
        FileDownloader.init(context, new DownloadMgrInitialParams.InitCustomMaker()
                .maxNetworkThreadCount(Integer.MAX_VALUE)
                .connectionCreator(new OkHttpDownloadConnection
                        .OkHttpConnectionCreator(defaultClientBuilder(), connectionConfig)));

    }

    public static DownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static OkHttpClient.Builder defaultClientBuilder() {
        return createClientBuilder();
    }

    /**
     * Same settings as createClientBuilder, but offering only HTTP/1.1, so OkHttp will not
     * negotiate HTTP/2.
     */
    private static OkHttpClient.Builder http11ClientBuilder() {
        OkHttpClient.Builder clientBuilder = createClientBuilder()
                .protocols(Util.immutableList(Protocol.HTTP_1_1));
        return clientBuilder;
    }

    /**
     * Each call returns a fresh builder with its own NetworkInterceptor and a pool of at most 6
     * idle connections kept for 60 seconds. Callers can add settings such as protocols before
     * building.
     */
    public static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new NetworkInterceptor())
                .connectionPool(new okhttp3.ConnectionPool(6, TIMEOUT_SECONDS, TimeUnit.SECONDS));
    }

    /**
     * CustomComponentHolder replaces the maker FileDownloader uses to create connections, so the
     * HTTP/1.1-only client takes effect for connections created after this call.
     */
    private void applyHttp11Config() {
        CustomComponentHolder.getImpl().setInitCustomMaker(
                new DownloadMgrInitialParams.InitCustomMaker()
                        .maxNetworkThreadCount(Integer.MAX_VALUE)
                        .connectionCreator(
                                new OkHttpDownloadConnection.OkHttpConnectionCreator(
                                        createClientBuilder()
                                                .protocols(Util.immutableList(Protocol.HTTP_1_1)), connectionConfig)));
        forceHttp11 = true;
    }

    /**
     * Reset config
     */
    public static void resetDefaultConfig() {
        // Static, so it cannot clear forceHttp11; it only reinstalls the default factory.
        CustomComponentHolder.getImpl().setInitCustomMaker(
                new DownloadMgrInitialParams.InitCustomMaker()
                        .maxNetworkThreadCount(Integer.MAX_VALUE)
                        .connectionCreator(new OkHttpDownloadConnection.OkHttpConnectionCreator(defaultClientBuilder(), connectionConfig)));
    }

    /**
     * Returns the task id. Example: a URL containing UC_GAME_HOST installs the HTTP/1.1 factory
     * and sets forceHttp11, and a later ordinary URL sees the flag and reinstalls the default
     * factory.
     */
    private int submitTask(@NonNull final DownloadTask.DownloadRequest request, BaseDownloadListener... listeners) {
        final DownloadTask task;
        // Photo ad requests get the PhotoAdDownloadTask subtype; both kinds share the same maps.
        if (request.isPhotoAdDownloadRequest()) {
            task = new PhotoAdDownloadTask(request);
        } else {
            task = new DownloadTask(request);
        }
        if (request.getDownloadUrl().contains(UC_GAME_HOST)) {
            // reset client builder when uc game task submit
            CustomComponentHolder.getImpl().setInitCustomMaker(
                    new DownloadMgrInitialParams.InitCustomMaker()
                            .maxNetworkThreadCount(Integer.MAX_VALUE)
                            .connectionCreator(
                                    new OkHttpDownloadConnection.OkHttpConnectionCreator(
                                            createClientBuilder()
                                                    .protocols(Util.immutableList(Protocol.HTTP_1_1)), connectionConfig)));
            forceHttp11 = true;
        } else if (forceHttp11) {
            resetDefaultConfig();
        }

        // A registered id means the download is already known. The existing task is resumed with
        // the new request and its listeners are replaced, and the task just built is dropped
        // without being submitted.
        if (tasksById.get(task.getId()) != null) {
            resumeRequest(task.getId(), request);
            clearListeners(task.getId());
            addListeners(task.getId(), listeners);
            return task.getId();
        }
        // Registered in both maps before submit so lookups by id find it; listeners are attached
        // afterwards.
        tasksById.put(task.getId(), task);
        taskIdsByUrl.put(task.getUrl(), task.getId());
        task.submit();
        addListeners(task.getId(), listeners);
        return task.getId();
    }


    public final DownloadTask getTask(int taskId) {
        return tasksById.get(taskId);
    }

    public final void removeListener(int currentDownloadTaskId, @Nullable BaseDownloadListener listener) {
        final DownloadTask task = tasksById.get(currentDownloadTaskId);
        if (task != null) {
            task.removeListener(listener);
        }
    }

    private Integer getTaskIdByUrl(String url) {
        return taskIdsByUrl.get(url);
    }

    public final void clearListeners(int id) {
        final DownloadTask task = tasksById.get(id);
        if (task != null) {
            task.clearListener();
        }
    }

    public final void addListeners(int id, BaseDownloadListener... listeners) {
        DownloadTask task = tasksById.get(id);
        // A null array is ignored, but every element must be non-null, since setId is called on
        // it.
        if (task != null && listeners != null) {
            for (BaseDownloadListener listener : listeners) {
                listener.setId(id);
                task.addListener(listener);
            }
        }
    }

    /**
     * The tasks built here are never put into tasksById or taskIdsByUrl, so getTask, pause and
     * cancel cannot reach them. All their events go to the single listener through
     * DownloadListenerAdapter.
     */
    private void startBatch(@NonNull final List<DownloadTask.DownloadRequest> requests,
                            @Nullable final BaseDownloadListener listener,
                            final boolean serial,
                            final boolean runInCurrentThread) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        final List<DownloadTask> downloadTasks = new ArrayList<>();
        if (forceHttp11) {
            resetDefaultConfig();
        }
        for (DownloadTask.DownloadRequest request : requests) {
            DownloadTask task = new DownloadTask(request);
            downloadTasks.add(task);
            tasks.add(task.unwrap());
        }
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new DownloadListenerAdapter(listener, downloadTasks));
        if (runInCurrentThread) {
            // Turns off periodic progress callbacks for the whole queue.
            queueSet.disableCallbackProgressTimes();
        }
        // serial runs the tasks one after another; otherwise they start together.
        if (serial) {
            queueSet.downloadSequentially(tasks).start();
        } else {
            queueSet.downloadTogether(tasks).start();
        }
    }


    /**
     * An unknown id does nothing; a known task is cancelled first, then dropped from both maps.
     */
    public final void cancel(int currentDownloadTaskId) {
        final DownloadTask task = tasksById.get(currentDownloadTaskId);
        if (task != null) {
            task.cancel();

            tasksById.remove(task.getId());
            taskIdsByUrl.remove(task.getUrl());
        }
    }


    private void removeTask(@NonNull DownloadTask task) {
        tasksById.remove(task.getId());
        taskIdsByUrl.remove(task.getUrl());
    }

    private void pause(int taskId) {
        final DownloadTask task = tasksById.get(taskId);
        if (task != null) {
            task.userPause();
        }
    }

    private void resume(int taskId) {
        resumeRequest(taskId, null);
    }

    private boolean isPaused(int taskId) {
        if (tasksById == null) {
            return false;
        }

        final DownloadTask task = tasksById.get(taskId);
        return task != null && task.isPaused();
    }

    /**
     * Unlike submitTask, this registers the task and its listeners without calling submit, and it
     * replaces any existing entry with the same id.
     */
    private void enqueueTask(DownloadTask.DownloadRequest request, BaseDownloadListener... listeners) {
        final DownloadTask task = new DownloadTask(request);
        tasksById.put(task.getId(), task);
        taskIdsByUrl.put(task.getUrl(), task.getId());
        clearListeners(task.getId());
        addListeners(task.getId(), listeners);
    }

    /**
     * Returns (bytes so far, total bytes). A live, valid task answers from memory. A missing or
     * invalid one falls back to FileDownloader's database row for the id, and null means neither
     * has it.
     */
    @Nullable
    private Pair<Long, Long> getProgressPair(int currentDownloadTaskId) {
        DownloadTask task = getTask(currentDownloadTaskId);

        Pair<Long, Long> pair;
        if (task == null || task.isInvalid()) {
            final FileDownloadModel downloadModel = CustomComponentHolder
                    .getImpl()
                    .getDatabaseInstance()
                    .find(currentDownloadTaskId);

            if (downloadModel != null) {
                pair = new Pair<>(downloadModel.getSoFar(), downloadModel.getTotal());
            } else {
                pair = null;
            }
        } else {
            pair = new Pair<>(task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        }
        return pair;
    }

    @Nullable
    private static void updateProgressInDb(int currentDownloadTaskId, long currentBytes) {
        FileDownloadDatabase db = CustomComponentHolder
                .getImpl()
                .getDatabaseInstance();
        // The progress is written only when a row already exists for the id; otherwise nothing
        // changes.
        FileDownloadModel model = db.find(currentDownloadTaskId);
        if (model != null) {
            db.updateProgress(model.getId(), currentBytes);
        }
    }

    /**
     * request may be null, as resume and DownloadReceiver pass it.
     */
    public final void resumeRequest(int taskId, DownloadTask.DownloadRequest request) {
        final DownloadTask task = tasksById.get(taskId);
        if (task != null) {
            task.resume(request);
        }
    }

    private boolean isTaskRunning(int taskId) {
        final DownloadTask task = tasksById.get(taskId);
        return task != null && task.isRunning();
    }


    @Override
    protected final void finalize() throws Throwable {
        // Cancels and removes every task through the iterator, clears the URL map and unregisters
        // the receiver. Errors are printed rather than thrown, so super.finalize still runs.
        try {
            Iterator<Map.Entry<Integer, DownloadTask>> it = tasksById.entrySet().iterator();
            while (it.hasNext()) {
                it.next().getValue().cancel();
                it.remove();
            }
            taskIdsByUrl.clear();
            if (wifiMonitorReceiver != null) {
                try {
                    // Unregister wifi monitor.
                    mContext.unregisterReceiver(wifiMonitorReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }

    /**
     * Register wifi monitor.
     */
    private void registerWifiMonitor(Context context) {
        // Only the first context given is kept, as its application context.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }

        if (wifiMonitorReceiver == null) {
            wifiMonitorReceiver = new WifiMonitorReceiver();
        }

        // Listens for connectivity changes; every call registers the same receiver object again.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(wifiMonitorReceiver, intentFilter);
    }

    private void unregisterWifiMonitor() {
        // Unregister wifi monitor.
        if (wifiMonitorReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which is caught here.
            try {
                mContext.unregisterReceiver(wifiMonitorReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setRetryEnabled(boolean enabled) {
        // Requires init to have run, since connectionConfig is null before it.
        connectionConfig.enabled = enabled;
    }

    private static void setDelaySeconds(int delaySeconds) {
        // Integer division: 2500 gives 2, and anything below 1000 gives 0.
        connectionConfig.limitKbps = delaySeconds / 1000;
    }

    /**
     * Put task url into active task urls {@link ThrottleConfig#urls}.
     */
    private void addActiveUrl(int taskId) {
        connectionConfig.urls.add(getTaskUrl(taskId));
    }

    /**
     * Remove task url from active task urls {@link ThrottleConfig#urls}.
     */
    private void removeActiveUrl(int taskId) {
        connectionConfig.urls.remove(getTaskUrl(taskId));
    }

    /**
     * Throws NullPointerException for an id not in tasksById, so addActiveUrl and removeActiveUrl
     * need a registered id.
     */
    private String getTaskUrl(int taskId) {
        return tasksById.get(taskId).getUrl();
    }

    /**
     * INSTANCE is created on the first getInstance call, and class initialization makes it one
     * instance across threads.
     */
    private static final class SingletonHolder {
        private static final DownloadManager INSTANCE = new DownloadManager();
    }

    public class WifiMonitorReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network means there is nothing to check.
            if (activeNetworkInfo == null) {
                return;
            }
            int type = activeNetworkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                // on wifi, resume tasks that failed because wifi was required.
                for (int taskId : tasksById.keySet()) {
                    // get can return null if the task was removed after the key set was read.
                    DownloadTask task = tasksById.get(taskId);
                    if (task != null && task.isErrorBecauseWifiRequired()) {
                        task.resume(null);
                    }
                }
            }
        }
    }
}
