/*
 * Runs a single shared prefetcher that downloads the start of queued videos before playback. Each
 * download goes either through a hidden player that preloads a set duration or through a native
 * offline cache task. Callers configure it with init, queue work with add or addAll, and drive it
 * with start, pause and flush. One FetchThread takes idle tasks from a sorted list and waits while
 * mConCurrentCount is at concurrentLimit. mPreloadIndex splits the list into a processed prefix
 * and a pending window that ends at mPreloadTaskCount. Player and cache callbacks mark tasks
 * successful or failed, free slots and signal the conditions the thread waits on.
 */
package com.kwai.video.ksprefetcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.kwai.cache.AcCallBackInfo;
import com.kwai.cache.AwesomeCache;
import com.kwai.cache.AwesomeCacheCallback;
import com.kwai.cache.OfflineCacheTaskBuilder;
import com.kwai.cache.OfflineCacheVodAdaptiveTaskBuilder;
import com.kwai.cache.OfflineCacheVodTask;
import com.kwai.video.ksprefetcher.model.BasePrefetcherMode;
import com.kwai.video.ksprefetcher.model.MultiRatePrefetcherModel;
import com.kwai.video.ksprefetcher.model.NormalPrefetcherModel;
import com.kwai.video.ksprefetcher.model.ReportModel;
import com.kwai.video.ksprefetcher.player.SimpleCacheSessionListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import tv.danmaku.ijk.media.player.IKwaiMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.kwai_player.KwaiMediaPlayer;
import tv.danmaku.ijk.media.player.kwai_player.KwaiPlayerVodBuilder;

public class KSPrefetcher {
    public static final String TAG = "KSPrefetcher";
    public static final String FETCH_THREAD_NAME = "KSPrft_FetchThread";
    /**
     * Upper bound on how long the fetch thread sleeps on mNotPause when too many players are
     * alive; after it, the thread checks the alive count again.
     */
    private static final int PLAY_COUNT_WAIT_TIME_MS = 5 * 1000; //5s
    /**
     * Upper bound on how long finish blocks on mNotFlush waiting for the fetch thread to run its
     * cleanup; if the thread is slower, init sees the prefetcher still available and fails.
     */
    private static final int FLUSH_MAX_AWAIT_TIME_MS = 1 * 1000;  //1s
    /**
     * Socket buffer size in KB, passed both to offline cache builders and to each preload player's
     * cache.
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 128; //128kb
    /**
     * The only message code the main-thread handler reacts to; sending it rebuilds the debug text
     * for mOnDebugInfoListener.
     */
    private static final int MSG_UPDATE_DEBUG_INFO = 100;
    private KSPrefetcherConfig mConfig;
    /**
     * Set true at the end of a successful init and false only when the fetch thread finishes its
     * cleanup, so it stays true while a flush is still in progress.
     */
    private AtomicBoolean mIsAvaliable = new AtomicBoolean(false);
    private Context mContext;
    private KSPrefetcherListener mKSPrefetcherListener;
    /**
     * Shared task list, kept sorted in descending natural order of PreloadTask; all reads and
     * writes happen under mPreloadLock.
     */
    private List<PreloadTask> mPreloadTasks;
    private final Object mPreloadLock = new Object();
    /**
     * Start of the pending window: every entry before it has status 3 or 4 and is skipped by the
     * fetch thread, except when a failed task is revived.
     */
    private int mPreloadIndex;
    /**
     * Count of entries the add, addAll and remove paths have accounted for; the fetch thread only
     * scans indices below it, so it must move with every list insert and removal.
     */
    private int mPreloadTaskCount;
    /**
     * Outer lock for configuration, listeners and the four conditions; whenever both locks are
     * held it is taken before mPreloadLock.
     */
    private final ReentrantLock mLock = new ReentrantLock();
    /**
     * Signalled by startFetch and finish to wake the fetch thread from its pause wait; also used
     * as a timed sleep when the player limit is reached.
     */
    private final Condition mNotPause = mLock.newCondition();
    /**
     * Signalled whenever a preloading slot is freed or concurrentLimit changes, so the fetch
     * thread can retest mConCurrentCount.
     */
    private final Condition mNotConCurrentMax = mLock.newCondition();
    /**
     * Signalled after tasks are added, after a retry, and on pause or flush, to wake
     * getCurrentPreloadTask from its wait for an idle task.
     */
    private final Condition mNotEmpty = mLock.newCondition();
    /**
     * Signalled once by the fetch thread after its final cleanup; finish waits on it for up to
     * FLUSH_MAX_AWAIT_TIME_MS.
     */
    private final Condition mNotFlush = mLock.newCondition();
    /**
     * Number of tasks started by the fetch thread and not yet finished, failed or removed; pause
     * and flush reset it to zero.
     */
    private AtomicInteger mConCurrentCount = new AtomicInteger(0);
    private FetchThread mFetchThread;
    private NetworkChangeReceiver mNetWorkChangeReceiver;
    private OnNetWorkChangeListener mOnNetWorkChangeListener;
    private OnDebugInfoListener mOnDebugInfoListener;
    protected ExecutorService mAsyncThreadPool = Executors.newCachedThreadPool();
    /**
     * Main-looper handler, so debug text is built and handed to OnDebugInfoListener on the UI
     * thread, whichever thread sent the message.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The text is built while holding mLock and mPreloadLock so config values and the task
            // list are read as one consistent snapshot; the listener is called only after both are
            // released.
            if (msg.what == MSG_UPDATE_DEBUG_INFO && mOnDebugInfoListener != null) {
                StringBuffer debugBuffer = new StringBuffer();
                mLock.lock();
                try {
                    if (mConfig != null) {
                        debugBuffer.append("isAvaliable:").append(mIsAvaliable).append("\n");
                        debugBuffer.append("mode:").append(getDataModeDebugText()).append("\n");
                        debugBuffer.append("taskLimit:").append(mConfig.taskLimit).append("\n");
                        debugBuffer.append("queueLimit:").append(mConfig.queueLimit).append("\n");
                        debugBuffer.append("concurrentLimit:").append(mConfig.concurrentLimit).append("\n");
                        debugBuffer.append("preloadMs:").append(mConfig.preloadMs).append("\n");
                        debugBuffer.append("conCurrentCount:").append(mConCurrentCount.get()).append("\n");
                        debugBuffer.append("playerAliveCnt:").append(KwaiMediaPlayer.getPlayerAliveCnt()).append("\n");
                        synchronized (mPreloadLock) {
                            // Lists every task in its current sorted position, processed ones
                            // included, with its key, status name and priority.
                            for (PreloadTask preloadTask : mPreloadTasks) {
                                debugBuffer.append(preloadTask.getPrefetcherMode().getKey()).append(":")
                                        .append(getStatusDebugText(preloadTask.getStatus())).append(",")
                                        .append("priority:").append(preloadTask.getPrefetcherMode().getPriority()).append("\n");
                            }
                        }
                    } else {
                        // Reached when init has never stored a config, so only a short marker is
                        // shown.
                        debugBuffer.append("UnAvaiable");
                    }
                } finally {
                    mLock.unlock();
                }
                mOnDebugInfoListener.onDebugInfo(debugBuffer.toString());
            }
        }

        private String getDataModeDebugText() {
            // dataMode 1 and 2 are the only two modes the fetch thread builds tasks for; any other
            // value prints as unknown.
            return mConfig.dataMode == 1 ? "Normal Mode" : mConfig.dataMode == 2 ? "Multi Rate Mode" : "UnKnow";
        }

        // Maps task status codes to the labels used elsewhere in this class: 1 idle, 2 preloading,
        // 3 success, 4 fail; any other code prints as unknown.
        public String getStatusDebugText(int status) {
            String text = "Unknow";
            switch (status) {
                case 1: {
                    text = "Idle";
                }
                break;
                case 2: {
                    text = "Preloading";
                }
                break;
                case 3: {
                    text = "Success";
                }
                break;
                case 4: {
                    text = "Fail";
                }
                break;
            }
            return text;
        }
    };

    /**
     * Private, so the only instance is the one Holder creates; enabling the player cache globally
     * here means it is on before any preload player or offline task is built.
     */
    private KSPrefetcher() {
        //打开kwaiplayer cache模块
        AwesomeCache.globalEnableCache(true);
    }

    /**
     * Returns the lazily created singleton; the JVM initializes Holder only on first use and does
     * so thread-safely.
     */
    public static KSPrefetcher getInstance() {
        return Holder.sKsPrefecther;
    }

    /**
     * Receives the adaptive network type computed from the context each time a connectivity
     * broadcast arrives while the receiver is registered.
     */
    public static interface OnNetWorkChangeListener {
        public void onNetWorkChange(int adaptiveNetType);
    }

    public static interface OnDebugInfoListener {
        /**
         * Called on the main thread with the multi-line debug snapshot each time a debug-update
         * message is handled.
         */
        @MainThread
        public void onDebugInfo(String info);
    }

    /**
     * @param onDebugInfoListener
     */
    public void setOnDebugInfoListener(OnDebugInfoListener onDebugInfoListener) {
        // Listener setters take mLock so they do not change a listener while a locked section such
        // as the debug builder is reading it.
        mLock.lock();
        mOnDebugInfoListener = onDebugInfoListener;
        mLock.unlock();
    }

    public void setPrefetchListener(KSPrefetcherListener listener) {
        mLock.lock();
        mKSPrefetcherListener = listener;
        mLock.unlock();
    }

    public void setOnNetWorkChangeListener(OnNetWorkChangeListener listener) {
        mLock.lock();
        mOnNetWorkChangeListener = listener;
        mLock.unlock();
    }

    /**
     * Returns the listener without locking, so a caller may see a value that a concurrent
     * setPrefetchListener is replacing.
     */
    protected KSPrefetcherListener getPrefetchListener() {
        return mKSPrefetcherListener;
    }

    /**
     * 初始化
     *
     * @param prefetcherConfig
     * @param context
     * @return
     */
    public boolean init(@NonNull KSPrefetcherConfig prefetcherConfig, @NonNull Context context) {
        // Holds mLock for the whole setup, so add, start and the callbacks cannot see a
        // half-initialized config, list or thread.
        mLock.lock();
        try {
            //已初始化,先反初始化
            if (isAvaiable()) {
                KSLog.i(TAG, "init isAvaiable,wait flush");
                // A second init first tears down the old thread; if that thread has not cleared
                // mIsAvaliable within the flush wait, init refuses to continue rather than run two
                // fetch threads.
                flush();
                if (isAvaiable()) {
                    KSLog.e(TAG, "init isAvaiable,failed");
                    return false;
                }
            }

            mConfig = prefetcherConfig;
            mContext = context.getApplicationContext();
            synchronized (mPreloadLock) {
                // Fresh list with room for taskLimit plus slack; counters and the concurrency
                // count restart at zero, so nothing from an earlier run carries over.
                mPreloadTasks = new ArrayList<>(mConfig.taskLimit + 10);
                mPreloadTaskCount = 0;
                mPreloadIndex = 0;
                mConCurrentCount.set(0);
            }
            // The new thread starts with pause set, so no download begins until start() is called.
            mFetchThread = new FetchThread();
            mFetchThread.setName(FETCH_THREAD_NAME);
            mFetchThread.start();

            //register network
            mNetWorkChangeReceiver = new NetworkChangeReceiver();
            // Listens for connectivity changes on the application context so the receiver does not
            // hold an activity; flush unregisters it.
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            mContext.registerReceiver(mNetWorkChangeReceiver, intentFilter);
            // Marked available only after the thread and receiver are set up; any exception before
            // this leaves it false and init returns false.
            mIsAvaliable.set(true);
            mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
        } catch (Exception e) {
            KSLog.e(TAG, "init failed");
            mIsAvaliable.set(false);
            return false;
        } finally {
            mLock.unlock();
        }

        KSLog.d(TAG, "init success,config:" + new Gson().toJson(prefetcherConfig));
        return true;
    }

    /**
     * 更新预下载长度
     *
     * @param preloadMs
     * @return
     */
    public boolean updatePreloadMs(long preloadMs) {
        mLock.lock();
        try {
            if (!isAvaiable()) {
                KSLog.e(TAG, "updatePreloadMs failed,please call init make KSPrefetcher avaiable");
                return false;
            }
            // Rejects zero or negative values. The new duration is copied into each task when the
            // fetch thread picks it up, so only tasks started after this call use it.
            if (preloadMs <= 0) {
                KSLog.e(TAG, "updatePreloadMs failed, preloadMs should > 0");
                return false;
            }
            mConfig.preloadMs = preloadMs;
            KSLog.i(TAG, String.format("updatePreloadMs:%d", mConfig.preloadMs));
            return true;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 更新并发数,最大为5
     *
     * @param concurrentLimit
     */
    public boolean updateConCurrentLimit(int concurrentLimit) {
        mLock.lock();
        try {
            if (!isAvaiable()) {
                KSLog.e(TAG, "updateConCurrentLimit failed,please call init make KSPrefetcher avaiable");
                return false;
            }
            //必须小于队列容量
            if (concurrentLimit <= 0 || concurrentLimit >= mConfig.queueLimit) {
                KSLog.e(TAG, String.format("updateConCurrentLimit failed, concurrentLimit should be lower than %d", mConfig.queueLimit));
                return false;
            }
            //最大并发数为5
            if (concurrentLimit > 5) {
                concurrentLimit = 5;
            }

            mConfig.concurrentLimit = concurrentLimit;

            //通知，当前在下载中等待的任务
            mNotConCurrentMax.signal();
            KSLog.i(TAG, String.format("updateConCurrentLimit:%d", concurrentLimit));
            return true;
        } finally {
            mLock.unlock();
        }
    }

    /**
     * Called when an added mode matches a queued task. Caller holds mPreloadLock. Only idle (1)
     * and failed (4) tasks change; preloading and successful ones keep their priority.
     */
    private void updatePreloadTaskStatus(PreloadTask oriPreloadTask, int index, BasePrefetcherMode newMode) {
        // An idle task just takes the new priority; the caller re-sorts so it moves to its new
        // position.
        if (oriPreloadTask.getStatus() == 1) {
            //更新优先级
            int oldPri = oriPreloadTask.getPrefetcherMode().getPriority();
            oriPreloadTask.getPrefetcherMode().setPriority(newMode.getPriority());
            KSLog.i(TAG, String.format("key:%s,update priority,old:%d,current:%d", oriPreloadTask.getPrefetcherMode().getKey(), oldPri, newMode.getPriority()));
        } else if (oriPreloadTask.getStatus() == 4) {
            //更新优先级 && 更新状态
            int oldPri = oriPreloadTask.getPrefetcherMode().getPriority();
            // A failed task is revived to idle with the new priority so it can be fetched again.
            oriPreloadTask.changeStatus(1);
            oriPreloadTask.getPrefetcherMode().setPriority(newMode.getPriority());
            // A failed task before the window start was counted as processed; moving the start
            // back by one widens the pending window by one to cover the revived task.
            if (mPreloadIndex > index) {
                mPreloadIndex--; //mPreloadIndex改变了
            }
            KSLog.i(TAG, String.format("key:%s,update status from failed to idle priority,old:%d,current:%d", oriPreloadTask.getPrefetcherMode().getKey(), oldPri, newMode.getPriority()));
        }
    }

    /**
     * synchronized code block
     *
     * @param index
     */
    private void removePrleoadTask(int index) {
        PreloadTask willRemoveTask = mPreloadTasks.remove(index); //移除啦
        // Cancel reason 1 marks removal by queue trimming, unlike 2 (pause) and 3 (flush) set in
        // releasePreloadingTask.
        willRemoveTask.setCancelReason(1);
        willRemoveTask.cancel();
        // A task that was preloading held a concurrency slot, so the slot is freed and the fetch
        // thread woken.
        if (willRemoveTask.getStatus() == 2) {
            mConCurrentCount.decrementAndGet(); //并发数
            mNotConCurrentMax.signal();
        }
        String removedKey = willRemoveTask != null ? willRemoveTask.getPrefetcherMode().getKey() : "UNKNOW";
        KSLog.i(TAG, String.format("preloadTask reach queueLimit:%d,remove key:%s", mConfig.queueLimit, removedKey));
    }

    /**
     * add预加载
     *
     * @param prefetcherMode
     * @return
     */
    public boolean add(@NonNull BasePrefetcherMode prefetcherMode) {
        // Returns false when not initialized, but throws if the mode kind differs from the
        // configured dataMode; the finally block still releases mLock in that case.
        mLock.lock();
        try {
            if (!mIsAvaliable.get()) {
                KSLog.e(TAG, "add failed,please call init make KSPrefetcher avaiable");
                return false;
            }
            if (mConfig.dataMode != prefetcherMode.getMode()) {
                throw new RuntimeException(String.format("current mode is %d,but you add mode is %d", mConfig.dataMode, prefetcherMode.getMode()));
            }
            synchronized (mPreloadLock) {
                //check current contains prefetcherMode
                PreloadTask preloadTask = new PreloadTask(prefetcherMode, 1);
                int containIndex = mPreloadTasks.indexOf(preloadTask);
                if (containIndex >= 0) {
                    PreloadTask oriPreloadTask = mPreloadTasks.get(containIndex);
                    updatePreloadTaskStatus(oriPreloadTask, containIndex, prefetcherMode);
                    // Sorting after a priority change lets the updated task move to its new place;
                    // nothing is inserted and the counters stay as they were.
                    Collections.sort(mPreloadTasks, Collections.reverseOrder());
                    KSLog.i(TAG, "prefetcherMode is already in queue");
                    return true;
                }

                mPreloadTasks.add(preloadTask);
                mPreloadTaskCount = mPreloadTaskCount + 1; //need ++
                Collections.sort(mPreloadTasks, Collections.reverseOrder());
                // After sorting, finished tasks may sit where the window started, so the window
                // start is moved forward past status 3 and 4 entries.
                mPreloadIndex = findNewPreloadIndex(mPreloadIndex);
                // Keeps the pending window at most queueLimit long by dropping the last entry.
                // Example: count 6, index 2, queueLimit 3 gives 4 > 3, so index 5 is removed and
                // count becomes 5.
                if ((mPreloadTaskCount - mPreloadIndex) > mConfig.queueLimit) {
                    removePrleoadTask(mPreloadTaskCount - 1);
                    mPreloadTaskCount = mPreloadTaskCount - 1;
                }
                //预下载个数超过阈值,移除队首的任务
                if (mPreloadTaskCount > mConfig.taskLimit) {
                    PreloadTask willRemoveTask = mPreloadTasks.remove(0);
                    String removedKey = willRemoveTask != null ? willRemoveTask.getPrefetcherMode().getKey() : "UNKNOW";
                    KSLog.i(TAG, String.format("preloadTaskSize is full,fullSize:%d,removeKey:%s", mConfig.taskLimit, removedKey));
                    mPreloadIndex--; //需要--,因为所有的任务都整体向前移动了一个位置
                    mPreloadTaskCount = mPreloadTaskCount - 1; //need --
                }
            }
            // Wakes the fetch thread if it is waiting in getCurrentPreloadTask for an idle task.
            mNotEmpty.signal();
            mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
        } finally {
            mLock.unlock();
        }
        // The log runs after mLock is released, so the size it prints may already reflect later
        // changes.
        KSLog.i(TAG, String.format("add key:%s,url:%s,current preload size:%d", prefetcherMode.getKey(), prefetcherMode.getDataSource(), mPreloadTaskCount));
        return true;
    }


    /**
     * 列表模型增加预加载
     *
     * @param prefetcherModeList
     * @return
     */
    public boolean addAll(@NonNull List<BasePrefetcherMode> prefetcherModeList) {
        mLock.lock();
        try {
            if (!mIsAvaliable.get()) {
                KSLog.e(TAG, "addAll failed,please call init make KSPrefetcher avaiable");
                return false;
            }

            int realAddCount = 0;
            // All modes are checked before the queue is touched, so a mismatched entry throws
            // without leaving a partly applied batch.
            for (BasePrefetcherMode checkMode : prefetcherModeList) {
                if (checkMode != null && mConfig.dataMode != checkMode.getMode()) {
                    throw new RuntimeException(String.format("current mode is %d,but you add mode is %d", mConfig.dataMode, checkMode.getMode()));
                }
            }
            synchronized (mPreloadLock) {
                Iterator<BasePrefetcherMode> iterator = prefetcherModeList.iterator();
                while (iterator.hasNext()) {
                    BasePrefetcherMode prefetcherMode = iterator.next();

                    // Null entries are skipped, not added, and do not count toward realAddCount.
                    if (prefetcherMode == null) {
                        KSLog.w(TAG, "addAll find null prefetcherMode,it will be remove");
                        continue;
                    }
                    if (mConfig.dataMode != prefetcherMode.getMode()) {
                        throw new RuntimeException(String.format("current mode is %d,but you add mode is %d", mConfig.dataMode, prefetcherMode.getMode()));
                    }

                    PreloadTask preloadTask = new PreloadTask(prefetcherMode, 1);
                    //check current contains prefetcherMode
                    int containIndex = mPreloadTasks.indexOf(preloadTask);
                    if (containIndex >= 0) {
                        PreloadTask oriPreloadTask = mPreloadTasks.get(containIndex);
                        updatePreloadTaskStatus(oriPreloadTask, containIndex, prefetcherMode);
                        KSLog.i(TAG, "prefetcherMode is already in queue");
                        // Duplicates only update the existing task; one sort after the loop
                        // repositions everything at once.
                        continue;
                    }
                    mPreloadTasks.add(preloadTask);
                    realAddCount++;
                }
                Collections.sort(mPreloadTasks, Collections.reverseOrder());
                // The count grows only by tasks that were really inserted, so it stays in step
                // with the list.
                mPreloadTaskCount = mPreloadTaskCount + realAddCount;

                mPreloadIndex = findNewPreloadIndex(mPreloadIndex);
                if ((mPreloadTaskCount - mPreloadIndex) > mConfig.queueLimit) {
                    // All overflow is cut from the tail at once. Example: count 10, index 2,
                    // queueLimit 5 gives 3, so indices 9, 8 and 7 are removed in that order and
                    // the count becomes 7.
                    int removeCount = mPreloadTaskCount - mPreloadIndex - mConfig.queueLimit;
                    for (int i = 0; i < removeCount; i++) {
                        // Removing from the highest index down keeps each remaining index valid
                        // for the next call.
                        removePrleoadTask(mPreloadTaskCount - i - 1);
                    }
                    mPreloadTaskCount = mPreloadTaskCount - removeCount; //need --
                }

                //预下载个数超过阈值,移除队首的任务
                if (mPreloadTaskCount > mConfig.taskLimit) {
                    // The oldest head entries are dropped. Example: taskLimit 6 and count 8
                    // removes indices 0 and 1, then the window start and the count each fall by 2.
                    int removeCount = mPreloadTaskCount - mConfig.taskLimit;
                    List<PreloadTask> willRemoveTaskList = new ArrayList<>(removeCount);
                    for (int i = 0; i < removeCount; i++) {
                        willRemoveTaskList.add(mPreloadTasks.get(i));
                    }
                    mPreloadTasks.removeAll(willRemoveTaskList);
                    KSLog.i(TAG, String.format("preloadTaskSize is full,fullSize:%d,removeSize:%d", mConfig.taskLimit, removeCount));
                    mPreloadIndex = mPreloadIndex - removeCount; //需要--,因为所有的任务都整体向前移动了
                    mPreloadTaskCount = mPreloadTaskCount - removeCount; //need --
                }
            }
            mNotEmpty.signal();
            mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO); //update ui
            KSLog.i(TAG, String.format("addAll prefetcherModes size:%d,current preload size:%d", realAddCount, mPreloadTaskCount));
        } finally {
            mLock.unlock();
        }
        return true;
    }

    /**
     * 移除视频的预加载
     *
     * @param key
     * @param isPlayed 为true时也允许移除已完成的任务
     * @return
     */
    public boolean remove(@NonNull String key, boolean isPlayed) {
        // Finds the first task whose key matches. Tasks in the processed prefix are removed only
        // when isPlayed is true; pending or running ones are always removable.
        mLock.lock();
        try {
            if (!mIsAvaliable.get()) {
                KSLog.e(TAG, "remove failed,please call init make KSPrefetcher avaiable");
                return false;
            }
            synchronized (mPreloadLock) {
                int index = -1;
                for (int i = 0; i < mPreloadTasks.size(); i++) {
                    if (mPreloadTasks.get(i).getPrefetcherMode().getKey().equals(key)) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    KSLog.w(TAG, String.format("remove failed,cannot find key:%s", key));
                    return false;
                }
                if (index < mPreloadIndex) { //已处理完成的任务
                    if (!isPlayed) {
                        KSLog.w(TAG, String.format("remove failed,key:%s has been finish", key));
                        return false;
                    }
                    // The removed entry lies before the window start, so the start moves back by
                    // one to keep pointing at the same task.
                    mPreloadIndex--; //index < mPreloadIndex,
                }
                // Decremented before the list removal so the count and list size move together for
                // every path that reaches here.
                mPreloadTaskCount--; //must
                PreloadTask preloadTask = mPreloadTasks.remove(index); //移除
                preloadTask.cancel(); //取消下载
                // Only a task that was preloading holds a concurrency slot; freeing it here lets
                // the fetch thread start another download.
                if (preloadTask.getStatus() == 2) {
                    mConCurrentCount.decrementAndGet(); //取消,
                    mNotConCurrentMax.signal();
                }
                KSLog.i(TAG, String.format("remove key:%s", key));
                return true;
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 获取预加载信息
     *
     * @param key
     * @return
     */
    @Nullable
    public ReportModel getReportModel(String key) {
        // Takes only mPreloadLock and copies the task's fields into a new ReportModel, so callers
        // get a snapshot; null means no task with that key is queued.
        ReportModel report = null;
        synchronized (mPreloadLock) {
            for (PreloadTask task : mPreloadTasks) {
                if (task.getPrefetcherMode() != null && task.getPrefetcherMode().getKey().equals(key)) {
                    BasePrefetcherMode prefetcherMode = task.getPrefetcherMode();
                    report = new ReportModel(prefetcherMode.getKey(), prefetcherMode.getPriority(), task.getStatus(),
                            task.getPlayUrl(), task.getConCurrentLimit(), task.getPreloadMode(), task.getPreloadMs(),
                            task.getPreloadDataSize());
                    break;
                }
            }
        }

        return report;
    }

    /**
     * 跳过已成功和已失败的任务,返回新的预加载位置
     *
     * @param intStartIndex
     * @return
     */
    private int findNewPreloadIndex(int intStartIndex) {
        // Walks forward from the given index over status 3 and 4 entries and stops at the first
        // other status. Example: statuses from index 2 are 3, 4, 1, so it returns 4; if all are
        // done it returns mPreloadTaskCount.
        int i;
        for (i = intStartIndex; i < mPreloadTaskCount; i++) {
            PreloadTask preloadTask = mPreloadTasks.get(i);
            if (preloadTask.getStatus() == 3) {
                continue;
            }
            if (preloadTask.getStatus() == 4) {
                continue;
            }
            break;
        }
        return i;
    }


    /**
     * Registered in init and unregistered in flush; it only forwards a network type and never
     * changes queue state.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Copies the listener field once so the null check and the call use the same value
            // even if a setter runs concurrently.
            OnNetWorkChangeListener netWorkChangeListener = mOnNetWorkChangeListener;
            if (netWorkChangeListener != null) {
                netWorkChangeListener.onNetWorkChange(KSPrefetcherUtil.getAdaptiveNetType(context));
            }
        }
    }

    /**
     * 当前状态
     *
     * @return
     */
    private SparseArray<Integer> getCurrentPrefetchStatus() {
        // Builds a map from status code to task count. Example: two idle tasks and one successful
        // one give {1: 2, 3: 1}; statuses that never occur are absent.
        SparseArray<Integer> statusCount = new SparseArray<>(4);
        synchronized (mPreloadLock) {
            for (PreloadTask task : mPreloadTasks) {
                int count = statusCount.get(task.getStatus(), 0);
                statusCount.append(task.getStatus(), count + 1);
            }
        }
        return statusCount;
    }

    /**
     * pause warper
     *
     * @return
     */
    public boolean pause() {
        // The pause, start and flush wrappers hold mLock because the thread methods they call
        // signal mLock's conditions, which requires owning the lock.
        mLock.lock();
        try {
            if (mFetchThread == null) {
                return false;
            }
            return mFetchThread.pauseFetch();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * start warper
     *
     * @return
     */
    public boolean start() {
        mLock.lock();
        try {
            if (mFetchThread == null) {
                return false;
            }
            return mFetchThread.startFetch();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * flush warper
     *
     * @return
     */
    public boolean flush() {
        // Finishing the thread and unregistering the receiver both happen under mLock; finish may
        // block here for up to FLUSH_MAX_AWAIT_TIME_MS.
        mLock.lock();
        try {
            if (mFetchThread != null) {
                mFetchThread.finish(); //std finish
                // The field is cleared, so pause and start return false until init makes a new
                // thread.
                mFetchThread = null;
            }

            //unregister network
            if (mContext != null && mNetWorkChangeReceiver != null) {
                // unregisterReceiver throws if the receiver is not registered; that exception is
                // caught below and flush returns false.
                mContext.unregisterReceiver(mNetWorkChangeReceiver);
                mNetWorkChangeReceiver = null; //help gc
            }
        } catch (Exception e) {
            KSLog.e(TAG, "flush Exception", e);
            return false;
        } finally {
            mLock.unlock();
        }
        return true;
    }

    /**
     * 是否可用
     *
     * @return
     */
    public boolean isAvaiable() {
        return mIsAvaliable.get();
    }

    /**
     * Single worker loop that turns idle tasks into running downloads. The flags are atomic
     * because other threads, through the public methods, read and change them while the loop runs.
     */
    private class FetchThread extends Thread {
        private AtomicBoolean exit = new AtomicBoolean(false);
        /**
         * Starts true, so a new thread blocks until startFetch clears it.
         */
        private AtomicBoolean pause = new AtomicBoolean(true);  //是否能够进行预加载
        private AtomicBoolean isRunning = new AtomicBoolean(false);

        @Override
        public void run() {
            //设置线程优先级
            android.os.Process.setThreadPriority(mConfig.threadPriority);
            isRunning.set(true);
            KSLog.d(TAG, "FetchThread start,current threadPriority:" + mConfig.threadPriority);
            while (!exit.get()) {
                mLock.lock();
                PreloadTask currentPreloadTask = null;
                try {
                    KSLog.d(TAG, "FetchThread check pause status start");
                    // Each pass waits first for pause to clear, then for a free slot, then for an
                    // idle task; all three waits release mLock while blocked.
                    while (pause.get() && !exit.get()) {
                        mNotPause.await();
                    }
                    KSLog.d(TAG, "FetchThread check pause status end");
                    if (exit.get()) {
                        break;
                    }
                    KSLog.d(TAG, String.format("FetchThread check mConCurrentCount status start,conCurrentCount:%d,limit:%d", mConCurrentCount.get(), mConfig.concurrentLimit));
                    while (mConCurrentCount.get() >= mConfig.concurrentLimit && !exit.get()) {
                        mNotConCurrentMax.await();
                    }
                    KSLog.d(TAG, String.format("FetchThread check mConCurrentCount status end,conCurrentCount:%d,limit:%d", mConCurrentCount.get(), mConfig.concurrentLimit));
                    if (exit.get()) {
                        break;
                    }
                    // Pause may have been set again while waiting for a slot, so the pass restarts
                    // and blocks at the pause wait.
                    if (pause.get()) {
                        KSLog.d(TAG, "FetchThread is pause,continue");
                        continue;
                    }

                    KSLog.d(TAG, String.format("FetchThread getCurrentPreloadTask start,preloadIndex:%d,preloadSize:%d", mPreloadIndex, mPreloadTaskCount));
                    currentPreloadTask = getCurrentPreloadTask();
                    KSLog.d(TAG, String.format("FetchThread getCurrentPreloadTask end,preloadIndex:%d,preloadSize:%d", mPreloadIndex, mPreloadTaskCount));
                } catch (InterruptedException e) {
                    KSLog.e(TAG, "FetchThread InterruptedException", e);
                    continue;
                } finally {
                    if (currentPreloadTask != null) {
                        //update temp param
                        currentPreloadTask.setConCurrentLimit(mConfig.concurrentLimit);
                        currentPreloadTask.setPreloadMs(mConfig.preloadMs);
                    }
                    mLock.unlock();
                }
                // The task is still idle here; slow work below runs without mLock, so a pause set
                // meanwhile leaves the task untouched.
                if (currentPreloadTask == null || pause.get()) {
                    continue;
                }


                /**
                 * start player
                 */
                if (!exit.get()) {
                    //断网的时候不预加载
                    if (!KSPrefetcherUtil.isNetworkAvailable(mContext)) {
                        KSLog.e(TAG, "FetchThread No NetWork,pause");
                        notifyPauseCallback(2);
                        continue;
                    }

                    IKwaiMediaPlayer kwaiMediaPlayer = null;
                    OfflineCacheVodTask offlineCacheVodTask = null;
                    AcCallBackInfo acCallBackInfo = null;
                    //AW Player Native Cache Model
                    if (currentPreloadTask.getPreloadMode() == 2) {
                        acCallBackInfo = new AcCallBackInfo();
                        if (mConfig.dataMode == 1) {
                            NormalPrefetcherModel prefetcherMode = (NormalPrefetcherModel) currentPreloadTask.getPrefetcherMode();
                            String currentDataSource = prefetcherMode.getDataSource();
                            // The cache key comes from the configured generator, so offline data
                            // is stored under the key a player built from the same source would
                            // use.
                            String cacheKey = mConfig.cachekeyGenerateListener.getCacheKey(prefetcherMode.getDataSource());
                            String currentHost = prefetcherMode.getHost();

                            OfflineCacheTaskBuilder builder = new OfflineCacheTaskBuilder(currentDataSource, cacheKey,
                                    currentHost, new OfflineAcCallBack(acCallBackInfo));
                            // Normal mode downloads a byte range starting at 0 whose length is the
                            // mode's preload data size.
                            builder.setCacheMode(mConfig.cacheMode)
                                    .setPos(0L)
                                    .setLen(prefetcherMode.getPreloadDataSize())
                                    .setSocketBufSizeKb(DEFAULT_SOCKET_BUFFER_SIZE)
                                    .setReadTimeoutMs(mConfig.playReadTimeOut)
                                    .setConnectTimeoutMs(mConfig.playConnectTimeOut);
                            offlineCacheVodTask = builder.build();
                        } else if (mConfig.dataMode == 2) {
                            MultiRatePrefetcherModel prefetcherMode = (MultiRatePrefetcherModel) currentPreloadTask.getPrefetcherMode();
                            // Multi-rate mode passes device and network details so the cache layer
                            // can choose which rate to download; no length is set here.
                            OfflineCacheVodAdaptiveTaskBuilder.VodAdaptiveInit vodAdaptiveInit = new OfflineCacheVodAdaptiveTaskBuilder.VodAdaptiveInit();
                            vodAdaptiveInit.rateConfig = mConfig.rateConfig;
                            vodAdaptiveInit.devResWidth = KSPrefetcherUtil.getScreenWidth(mContext);
                            vodAdaptiveInit.devResHeigh = KSPrefetcherUtil.getScreenHeight(mContext);
                            vodAdaptiveInit.netType = KSPrefetcherUtil.getAdaptiveNetType(mContext);
                            vodAdaptiveInit.lowDevice = mConfig.lowDevice;
                            vodAdaptiveInit.signalStrength = 0; //0

                            OfflineCacheVodAdaptiveTaskBuilder builder = new OfflineCacheVodAdaptiveTaskBuilder(prefetcherMode.getDataSource(),
                                    vodAdaptiveInit, new OfflineAcCallBack(acCallBackInfo));

                            builder.setCacheMode(mConfig.cacheMode)
                                    .setPos(0L)
                                    .setSocketBufSizeKb(DEFAULT_SOCKET_BUFFER_SIZE)
                                    .setReadTimeoutMs(mConfig.playReadTimeOut)
                                    .setConnectTimeoutMs(mConfig.playConnectTimeOut);
                            offlineCacheVodTask = builder.build();
                        }
                    } else {
                        //check kwai play instance count
                        int playerAliveCnt = KwaiMediaPlayer.getPlayerAliveCnt();
                        // Too many live player instances: the thread sleeps up to
                        // PLAY_COUNT_WAIT_TIME_MS, or until a start or finish signals mNotPause,
                        // then begins a new pass with the same task still idle.
                        if (playerAliveCnt >= mConfig.maxPlayerInstanceCount) {
                            mLock.lock();
                            try {
                                // Leaving the outer loop from inside this try still runs the
                                // finally, so mLock is released before the cleanup code takes it
                                // again.
                                if (exit.get()) {
                                    break;
                                }
                                if (pause.get()) {
                                    continue;
                                }
                                KSLog.e(TAG, String.format("FetchThread reach max playAliveCnt,current:%d,max:%d", playerAliveCnt, mConfig.maxPlayerInstanceCount));
                                mNotPause.await(PLAY_COUNT_WAIT_TIME_MS, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                KSLog.e(TAG, "FetchThread wait InterruptedException", e);
                            } finally {
                                mLock.unlock();
                            }
                            continue;
                        }

                        try {
                            BasePrefetcherMode prefetcherMode = currentPreloadTask.getPrefetcherMode();
                            KwaiPlayerVodBuilder kwaiPlayerVodBuilder = new KwaiPlayerVodBuilder(mContext);
                            // The player is built to fill the native cache and to stay unstarted
                            // after preparing, so it only downloads up to the preload duration.
                            kwaiPlayerVodBuilder.setUseNatvieCache(true);
                            if (mConfig.dataMode == 1) {
                                // Normal mode sets an explicit cache key; multi-rate mode instead
                                // hands the player adaptive-selection inputs.
                                kwaiPlayerVodBuilder.setCacheKey(mConfig.cachekeyGenerateListener.getCacheKey(prefetcherMode.getDataSource()));
                            } else if (mConfig.dataMode == 2) {
                                kwaiPlayerVodBuilder.setVodManifest(KSPrefetcherUtil.getAdaptiveNetType(mContext),
                                        KSPrefetcherUtil.getScreenWidth(mContext),
                                        KSPrefetcherUtil.getScreenHeight(mContext),
                                        mConfig.rateConfig,
                                        mConfig.lowDevice,
                                        0
                                );
                            }
                            kwaiPlayerVodBuilder.setPreLoadDurationMs(1, currentPreloadTask.getPreloadMs());
                            kwaiPlayerVodBuilder.setStartOnPrepared(false);
                            kwaiMediaPlayer = kwaiPlayerVodBuilder.build();

                            kwaiMediaPlayer.setDataSource(prefetcherMode.getDataSource());
                            kwaiMediaPlayer.getAspectAwesomeCache().setCacheSocketBufferSizeKb(DEFAULT_SOCKET_BUFFER_SIZE);
                            kwaiMediaPlayer.getAspectAwesomeCache().setCacheDownloadConnectTimeoutMs(mConfig.playConnectTimeOut);
                            kwaiMediaPlayer.getAspectAwesomeCache().setCacheDownloadReadTimeoutMs(mConfig.playReadTimeOut);

                            PreloadTask.DownloadInfo downloadInfo = new PreloadTask.DownloadInfo();
                            // Each player gets its own DownloadInfo, so stop details from one
                            // session never mix with another.
                            kwaiMediaPlayer.getAspectAwesomeCache().setCacheSessionListener(new PlayCacheSessionListener(currentPreloadTask, downloadInfo)); //session回调
                            kwaiMediaPlayer.setOnInfoListener(new PlayOnInfoListener(currentPreloadTask));
                            kwaiMediaPlayer.setOnErrorListener(new PlayOnErrorListener(currentPreloadTask));
                        } catch (IOException e) {
                            KSLog.e(TAG, "FetchThread IOException", e);
                            if (currentPreloadTask != null) {
                                // A task whose player cannot be set up is removed outright, with
                                // isPlayed true so removal is allowed wherever the task sits.
                                remove(currentPreloadTask.getPrefetcherMode().getKey(), true);
                            }
                            releasePlayer(kwaiMediaPlayer, true);
                            continue;
                        } catch (OutOfMemoryError e) {
                            KSLog.e(TAG, "FetchThread OutOfMemory Error", e);
                            // On out-of-memory the player is released synchronously and the
                            // prefetcher pauses itself with reason 3.
                            releasePlayer(kwaiMediaPlayer, false);
                            notifyPauseCallback(3);
                            continue;
                        }
                    }

                    /**
                     * 检查当前需要预加载的生命周期
                     */
                    synchronized (mPreloadLock) {
                        if (exit.get()) {
                            if (offlineCacheVodTask != null) {
                                offlineCacheVodTask.release();
                            }
                            releasePlayer(kwaiMediaPlayer, true);
                            break;
                        }

                        // contains depends on PreloadTask equality, so a task that was removed and
                        // re-added is treated as still present.
                        if (pause.get() || !mPreloadTasks.contains(currentPreloadTask)) {
                            KSLog.d(TAG, String.format("FetchThread no need to process key:%s,continue", currentPreloadTask.getPrefetcherMode().getKey()));
                            if (offlineCacheVodTask != null) {
                                offlineCacheVodTask.release();
                            }
                            releasePlayer(kwaiMediaPlayer, true);
                            continue;
                        }

                        BasePrefetcherMode prefetcherMode = currentPreloadTask.getPrefetcherMode();
                        if (currentPreloadTask.getPreloadMode() == 2) {
                            // The offline task is stored on the task so cancellation and
                            // onComplete can reach and release it.
                            offlineCacheVodTask.start(new OfflineTaskListener(currentPreloadTask, acCallBackInfo));
                            currentPreloadTask.setOfflineTask(offlineCacheVodTask);
                            KSLog.i(TAG, String.format("FetchThread player preload start preloadDataSize,key:%s,dataSource:%s,conCurrentLimit:%d,cacheMode:%d",
                                    prefetcherMode.getKey(), prefetcherMode.getDataSource(), currentPreloadTask.getPreloadMs(), mConfig.cacheMode));
                        } else {
                            String realPlayUrl;
                            //多码率的情况下，判断播放的真实URL
                            if (mConfig.dataMode == 2) {
                                // In multi-rate mode the URL actually fetched is the one the
                                // player chose, not the manifest source.
                                realPlayUrl = kwaiMediaPlayer.getVodAdaptiveUrl();
                            } else {
                                realPlayUrl = kwaiMediaPlayer.getDataSource();
                            }
                            currentPreloadTask.setPlayUrl(realPlayUrl);
                            currentPreloadTask.setPlayer(kwaiMediaPlayer);
                            KSLog.i(TAG, String.format("FetchThread player preload start preloadMs,key:%s,playUrl:%s,preloadMs:%d,conCurrentLimit:%d",
                                    prefetcherMode.getKey(), realPlayUrl, currentPreloadTask.getPreloadMs(), currentPreloadTask.getConCurrentLimit()));
                        }
                        // The slot is counted and status 2 set before prepareAsync, so a callback
                        // that waits for mPreloadLock sees the task as preloading.
                        mConCurrentCount.incrementAndGet(); //start
                        currentPreloadTask.changeStatus(2);
                        if (currentPreloadTask.getPreloadMode() != 2) {
                            kwaiMediaPlayer.prepareAsync();
                        }
                    }
                    mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                }
            }

            // Runs once after the loop ends: clears the queue, marks the prefetcher unavailable
            // and signals mNotFlush so a waiting finish returns early.
            mLock.lock();
            try {
                synchronized (mPreloadLock) {
                    mPreloadTasks.clear();
                    mPreloadTaskCount = 0;
                    mPreloadIndex = 0;
                }

                mIsAvaliable.set(false);
                mNotFlush.signal();
                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
            } finally {
                mLock.unlock();
            }
            KSLog.d(TAG, "FetchThread end");
        }

        /**
         * Errors during release are logged and swallowed, so cleanup on a failing player never
         * stops the loop.
         */
        private void releasePlayer(IKwaiMediaPlayer kwaiMediaPlayer, boolean async) {
            try {
                if (kwaiMediaPlayer != null) {
                    if (async) { //异步
                        kwaiMediaPlayer.releaseAsync();
                    } else { //直接release
                        kwaiMediaPlayer.release();
                    }
                }
            } catch (Exception e) {
                KSLog.e(TAG, "FetchThread releasePlayer", e);
            }
        }

        /**
         * 获取当前预加载对象
         *
         * @return
         */
        private PreloadTask getCurrentPreloadTask() throws InterruptedException {
            // Caller must hold mLock, since it waits on mNotEmpty. Returns the first idle task in
            // the window, or null once exit is set; other statuses in the window are skipped.
            PreloadTask currentPreloadTask = null;
            while (currentPreloadTask == null) {
                if (exit.get()) {
                    return null;
                }
                synchronized (mPreloadLock) {
                    for (int i = mPreloadIndex; i < mPreloadTaskCount; i++) {
                        PreloadTask preloadTask = mPreloadTasks.get(i);
                        if (preloadTask.getStatus() == 1) {
                            currentPreloadTask = preloadTask;
                            break;
                        }
                    }
                }
                if (currentPreloadTask != null) {
                    break;
                }
                // Releases mLock while waiting; add, addAll, a retry, or releasePreloadingTask
                // wake it.
                mNotEmpty.await(); //等待新的任务
            }
            return currentPreloadTask;
        }

        /**
         * 暂停
         *
         * @return
         */
        protected boolean pauseFetch() {
            // Returns false only before init; pausing an already paused thread succeeds without
            // calling the listener again.
            if (!mIsAvaliable.get()) {
                KSLog.i(TAG, "pause failed,KSPrefetcher is not avaiable");
                return false;
            }
            if (pause.get()) {
                KSLog.i(TAG, "KSPrefetcher has paused");
                return true;
            } else {
                // onPause is called synchronously on the calling thread, which holds mLock, before
                // running downloads are cancelled.
                notifyPauseCallback(1); //用户设置
                //请求暂停,直接停止正在下载的
                releasePreloadingTask(false);
                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                KSLog.i(TAG, "KSPrefetcher pause");
                return true;
            }
        }

        /**
         * 通知外面暂停了
         *
         * @param pauseReason
         */
        private void notifyPauseCallback(@KSPrefetcherListener.PAUSE_REASON int pauseReason) {
            // The status counts are taken just before pause is set, so they show the queue as it
            // was at the moment of pausing.
            if (mKSPrefetcherListener != null) { //暂停回调
                SparseArray<Integer> currentStatus = getCurrentPrefetchStatus();
                mKSPrefetcherListener.onPause(currentStatus, pauseReason);
            }
            pause.set(true);
        }

        /**
         * 启动
         *
         * @return
         */
        protected boolean startFetch() {
            // Clears pause and wakes the thread; onStart is posted to the main thread with a
            // status snapshot taken now.
            if (!mIsAvaliable.get()) {
                KSLog.i(TAG, "start failed,KSPrefetcher is not avaiable");
                return false;
            }
            if (!pause.get()) {
                KSLog.i(TAG, "KSPrefetcher has started");
                return true;
            }

            pause.set(false);
            mNotPause.signal();
            if (mKSPrefetcherListener != null) { //刷新事件回调
                final SparseArray<Integer> currentStatus = getCurrentPrefetchStatus();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again on the main thread because it may have
                        // been cleared since the post.
                        if (mKSPrefetcherListener != null) {
                            mKSPrefetcherListener.onStart(currentStatus);
                        }
                    }
                });
            }
            KSLog.i(TAG, "KSPrefetcher start");
            return true;
        }

        /**
         * 终止
         */
        protected void finish() {
            // Caller must hold mLock, since it signals and awaits conditions. Posts onFlush with a
            // snapshot, sets pause and exit, then cancels work.
            try {
                KSLog.i(TAG, "KSPrefetcher finish start");
                if (mKSPrefetcherListener != null) { //刷新事件回调
                    final SparseArray<Integer> currentStatus = getCurrentPrefetchStatus();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mKSPrefetcherListener != null) {
                                mKSPrefetcherListener.onFlush(currentStatus);
                            }
                        }
                    });
                }
                pause.set(true);
                exit.set(true);
                // Wakes the thread if it sits in the pause wait; the wait in getCurrentPreloadTask
                // is woken by releasePreloadingTask.
                mNotPause.signal(); //可能处于pause中
                releasePreloadingTask(true); //release

                // Waits only if the thread has actually run and not yet cleaned up; await releases
                // mLock so the thread's final cleanup can take it.
                if (mIsAvaliable.get() && isRunning.get()) {
                    mNotFlush.await(FLUSH_MAX_AWAIT_TIME_MS, TimeUnit.MILLISECONDS);
                }
                KSLog.i(TAG, "KSPrefetcher finish end");
            } catch (InterruptedException e) {
                KSLog.e(TAG, "finish InterruptedException error", e);
            }
        }

        /**
         * 取消未完成的任务并置为空闲状态
         *
         * @param isFlush
         */
        private void releasePreloadingTask(boolean isFlush) {
            // Caller must hold mLock for the signals. Every task in the window that is not
            // finished returns to idle and is cancelled with reason 3 for flush or 2 for pause.
            synchronized (mPreloadLock) {
                //loop and clear all task
                for (int i = mPreloadIndex; i < mPreloadTaskCount; i++) {
                    PreloadTask preloadTask = mPreloadTasks.get(i);
                    if (preloadTask.getStatus() == 3 ||
                            preloadTask.getStatus() == 4) {
                        continue;
                    }
                    //暂停恢复的时候 所有的信息都从0开始
                    preloadTask.changeStatus(1);
                    preloadTask.setCancelReason(isFlush ? 3 : 2);
                    preloadTask.cancel();
                }
                if (isFlush) {
                    // On flush the window is emptied, so getCurrentPreloadTask finds nothing and
                    // only checks exit.
                    mPreloadIndex = mPreloadTaskCount;
                }
                // Every running task was just cancelled and reset to idle, so no slot is still in
                // use.
                mConCurrentCount.set(0); //防止旧任务占用并发数
                mNotConCurrentMax.signal();
                mNotEmpty.signal(); //退出阻塞
            }
        }

        /**
         * 预加载失败处理
         *
         * @param currentPreloadTask
         * @param currentPreloadPerfetcherMode
         */
        private void onPreloadFailed(PreloadTask currentPreloadTask, BasePrefetcherMode currentPreloadPerfetcherMode) {
            // Example: with maxRetryCount 2, a task whose retry count is already 2 is marked
            // failed instead of retried.
            if (currentPreloadTask.getRetryCount() >= mConfig.maxRetryCount) {
                KSLog.w(TAG, String.format("%s preloadFailed,url:%s,preloadMode:%d,reach max retry count:%d,change status failed", currentPreloadPerfetcherMode.getKey(),
                        currentPreloadTask.getPlayUrl(), currentPreloadTask.getPreloadMode(), mConfig.maxRetryCount));
                //缓存失败,主动退出保底
                currentPreloadTask.changeStatus(4);
                // The failed task may be the one at the window start, so the start moves forward
                // past finished entries.
                mPreloadIndex = findNewPreloadIndex(mPreloadIndex);
                mConCurrentCount.decrementAndGet(); //failed,减小计数,
                mNotConCurrentMax.signal();
            } else {
                currentPreloadTask.onRetry(); //重试,
                KSLog.w(TAG, String.format("%s preloadFailed,url:%s,preloadMode:%d,retry count:%d", currentPreloadPerfetcherMode.getKey(),
                        currentPreloadTask.getPlayUrl(), currentPreloadTask.getPreloadMode(), currentPreloadTask.getRetryCount()));
                // Wakes getCurrentPreloadTask so the fetch thread rescans the window for idle
                // tasks after a retry.
                mNotEmpty.signal(); //failed,通知现在有IDLE对象了（在preloadIndex < 后面有IDLE对象）
                mConCurrentCount.decrementAndGet(); //failed,减小计数,
                mNotConCurrentMax.signal(); //减小了
            }
        }

        /**
         * AW Player Preload Listener
         */
        class PlayOnErrorListener implements IMediaPlayer.OnErrorListener {
            /**
             * The mode is captured at construction so log lines keep working even after the task
             * leaves the list.
             */
            final PreloadTask preloadTask;
            final BasePrefetcherMode basePrefetcherMode;

            public PlayOnErrorListener(PreloadTask preloadTask) {
                this.preloadTask = preloadTask;
                this.basePrefetcherMode = preloadTask.getPrefetcherMode();
            }

            /**
             * Errors for tasks that are gone or not preloading are only logged; a real error
             * cancels the task and sends it through the retry or fail path. Always returns true.
             */
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int percent, int ext) {
                mLock.lock();
                try {
                    synchronized (mPreloadLock) {
                        if (!mPreloadTasks.contains(preloadTask)) {
                            return true;
                        }
                        if (preloadTask.getStatus() != 2) {
                            KSLog.e(TAG, String.format("FetchThread player preload error ignore,framework_err:%d,impl_err:%d,preloadIndex:%d,preloadSize:%d,key:%s,dataSource:%s", percent, ext,
                                    mPreloadIndex, mPreloadTaskCount, basePrefetcherMode.getKey(), basePrefetcherMode.getDataSource()));
                            return true;
                        }

                        preloadTask.cancel();
                        onPreloadFailed(preloadTask, basePrefetcherMode);
                    }

                    KSLog.e(TAG, String.format("FetchThread player preload error,framework_err:%d,impl_err:%d,preloadIndex:%d,preloadSize:%d,key:%s,dataSource:%s", percent, ext,
                            mPreloadIndex, mPreloadTaskCount, basePrefetcherMode.getKey(), basePrefetcherMode.getDataSource()));
                } finally {
                    mLock.unlock();
                }
                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                return true;
            }
        }

        /**
         * AW Player Preload Listener
         */
        class PlayOnInfoListener implements IMediaPlayer.OnInfoListener {
            final PreloadTask preloadTask;
            final BasePrefetcherMode basePrefetcherMode;

            public PlayOnInfoListener(PreloadTask preloadTask) {
                this.preloadTask = preloadTask;
                this.basePrefetcherMode = preloadTask.getPrefetcherMode();
            }

            /**
             * Only info code 10105 is handled, and only for a task still queued and preloading: it
             * becomes successful, is cancelled, and frees its slot.
             */
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                //预加载完成
                if (what == 10105) {
                    mLock.lock();
                    try {
                        synchronized (mPreloadLock) {
                            if (!mPreloadTasks.contains(preloadTask)) {
                                return false;
                            }
                            if (preloadTask.getStatus() != 2) {
                                return false;
                            }

                            preloadTask.changeStatus(3);
                            // Success can open a gap at the window start, so the start moves
                            // forward past finished entries.
                            mPreloadIndex = findNewPreloadIndex(mPreloadIndex);
                            mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                            preloadTask.cancel();
                            mConCurrentCount.decrementAndGet();
                            mNotConCurrentMax.signal(); //通知可以并发,通知有预加载成功
                            KSLog.i(TAG, String.format("FetchThread player preload finish,preloadIndex:%d,preloadSize:%d,key:%s,dataSource:%s", mPreloadIndex, mPreloadTaskCount, basePrefetcherMode.getKey(), basePrefetcherMode.getDataSource()));
                        }
                    } finally {
                        mLock.unlock();
                    }
                }
                return false;
            }
        }

        /**
         * Collects download details for one player session. It holds the task weakly, so a task
         * dropped elsewhere can be collected and later events are ignored.
         */
        class PlayCacheSessionListener extends SimpleCacheSessionListener {
            final WeakReference<PreloadTask> preloadTaskRef;
            final PreloadTask.DownloadInfo downloadInfo;

            public PlayCacheSessionListener(PreloadTask preloadTaskRef, PreloadTask.DownloadInfo downloadInfo) {
                this.preloadTaskRef = new WeakReference<>(preloadTaskRef);
                this.downloadInfo = downloadInfo;
            }

            @Override
            public void onSessionStart(String sessionId, long cachedBytes, long downLoadBytes, long totalFileSize) {
                // Keeps the first positive total size; onDownloadProgress fills it only if the
                // session start gave none.
                if (totalFileSize > 0) {
                    downloadInfo.totalFileSize = totalFileSize;
                }
            }

            @Override
            public void onDownloadProgress(long downloadedBytes, long totalFileSize) {
                if (downloadInfo.totalFileSize <= 0) {
                    downloadInfo.totalFileSize = totalFileSize;
                }
            }

            /**
             * Only stop reasons 1, 2 and 3 are recorded, and only the first one per session
             * because of isHandling. Reason 3 during preloading is treated as a failed attempt.
             */
            @Override
            public void onDownloadStopped(int stopReason, long downloadBytes, long transferredMs, String usedSession, int errorCode, String errorMsg, String ext1, String ext2, String cdnStatInfo) {
                KSLog.d(TAG, String.format("onDownloadStopped,stopReason:%d,errorcode:%d", stopReason, errorCode));
                if (stopReason != 3 &&
                        stopReason != 2 &&
                        stopReason != 1) {
                    return;
                }

                mLock.lock();
                try {
                    PreloadTask preloadTaskSnap;
                    synchronized (mPreloadLock) {
                        if (preloadTaskRef.get() == null) {
                            return;
                        }
                        if (downloadInfo.isHandling) {
                            return;
                        }
                        preloadTaskSnap = preloadTaskRef.get();
                        // A task that already succeeded is recorded with stop reason 1, whatever
                        // reason the player reported.
                        downloadInfo.stopReason = preloadTaskSnap.getStatus() == 3 ?
                                1 : stopReason;
                        downloadInfo.downloadBytes = downloadBytes;
                        downloadInfo.transferConsumeMs = transferredMs;
                        downloadInfo.isHandling = true;
                        preloadTaskSnap.setPlayDownloadInfo(downloadInfo);
                        //预加载中出错时按失败处理
                        if (stopReason == 3 &&
                                mPreloadTasks.contains(preloadTaskSnap) &&
                                preloadTaskSnap.getStatus() == 2) {
                            preloadTaskSnap.cancel();
                            //err process
                            onPreloadFailed(preloadTaskSnap, preloadTaskSnap.getPrefetcherMode());
                        }
                    }
                } finally {
                    mLock.unlock();
                }
                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
            }
        }

        /**
         * Native Prefetcher Listener
         */
        class OfflineAcCallBack extends AwesomeCacheCallback {
            final AcCallBackInfo acDownloadInfo;

            public OfflineAcCallBack(AcCallBackInfo acDownloadInfo) {
                this.acDownloadInfo = acDownloadInfo;
            }

            @Override
            public void onSessionProgress(AcCallBackInfo info) {
                //不停的收到已下载的字节数
                acDownloadInfo.downloadBytes = info.downloadBytes;
                acDownloadInfo.totalBytes = info.totalBytes;
            }

            @Override
            public void onDownloadFinish(AcCallBackInfo info) {
                acDownloadInfo.cdnStatJson = info.cdnStatJson;
                acDownloadInfo.transferConsumeMs = info.transferConsumeMs;
                acDownloadInfo.currentUri = info.currentUri;
                KSLog.i(TAG, "onDownloadFinish,cdnStatJson:" + info.cdnStatJson);
            }
        }

        /**
         * native cache listener
         */
        class OfflineTaskListener implements OfflineCacheVodTask.OfflineCacheVodTaskListener {
            final PreloadTask preloadTask;
            final AcCallBackInfo acDownloadInfo;

            public OfflineTaskListener(PreloadTask preloadTask, AcCallBackInfo acDownloadInfo) {
                this.preloadTask = preloadTask;
                this.acDownloadInfo = acDownloadInfo;
            }

            /**
             * Code 0 on a queued, preloading task is success and frees its slot. Code 5 leaves the
             * status as it is. Any other code goes through the retry or fail path. The offline
             * task is released in every case.
             */
            @Override
            public void onComplete(int i) {
                mLock.lock();
                String preloadKey;
                int preloadPriority;
                int preloadCancelReason;
                int preloadMode;
                int cacheMode;
                try {
                    // Values passed to the listener are copied while locked, so the callback after
                    // unlocking uses data that cannot change under it.
                    cacheMode = mConfig.cacheMode;
                    KSLog.i(TAG, String.format("onComplete url:%s,reason:%d,cacheMode:%d", acDownloadInfo.currentUri, i, cacheMode));
                    synchronized (mPreloadLock) {
                        preloadMode = preloadTask.getPreloadMode();
                        if (preloadTask.getStatus() == 2 &&
                                mPreloadTasks.contains(preloadTask)) {
                            if (i == 0) {
                                preloadTask.changeStatus(3);
                                mConCurrentCount.decrementAndGet();
                                mNotConCurrentMax.signal(); //通知可以并发,通知有预加载成功
                                KSLog.i(TAG, String.format("%s preloadSuccess,url:%s,cacheMode:%d", preloadTask.getPrefetcherMode().getKey(), preloadTask.getPlayUrl(), cacheMode));
                                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                            } else if (i != 5) {
                                //缓存失败,主动退出保底
                                onPreloadFailed(preloadTask, preloadTask.getPrefetcherMode());
                                mMainHandler.sendEmptyMessage(MSG_UPDATE_DEBUG_INFO);
                            }
                        }

                        preloadTask.setPlayUrl(acDownloadInfo.currentUri);
                        preloadKey = preloadTask.getPrefetcherMode().getKey(); //copy first 线程安全
                        preloadPriority = preloadTask.getPrefetcherMode().getPriority();
                        preloadCancelReason = preloadTask.getCancelReason();

                        //note!!! release offlineVodTask
                        if (preloadTask.getOfflineTask() != null) {
                            // The native task is released once it completes, whether it succeeded,
                            // failed or was stopped.
                            preloadTask.getOfflineTask().release();
                        }
                    }
                } finally {
                    mLock.unlock();
                }
                //can not callback in lock
                if (mKSPrefetcherListener != null) {
                    mKSPrefetcherListener.onPreloadStop(preloadKey, preloadPriority, acDownloadInfo.currentUri, KSPrefetcherUtil.castStopReasonFromOfflineCacheReason(i),
                            preloadCancelReason, preloadMode, KSPrefetcherDownloadInfo.buildFromPreloadDataSizeInfo(acDownloadInfo, cacheMode));
                }
            }
        }
    }

    /**
     * Lazy-holder idiom: the static field is built when Holder is first loaded, which only
     * getInstance triggers.
     */
    private static class Holder {
        private static KSPrefetcher sKsPrefecther = new KSPrefetcher();
    }
}
