package com.kwai.imsdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.VisibilityListener;
import com.kwai.imsdk.internal.cache.ConversationManager;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.client.MessageSDKClient;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.RangeListener;
import com.kwai.imsdk.internal.util.AppLog;
import com.kwai.imsdk.internal.util.ThreadPools;

import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One instance per sub-business, created through BizDispatcher. It keeps one conversation cache
 * per target type and dispatches on the main thread.
 */
public final class ChatDispatcher implements RangeListener {
    private static final int MSG_SCHEDULE = 1;
    private static final int MSG_DISPATCH = 3;
    private static final int DEFAULT_DELAY_MS = 1000;
    private static MessageConverter converter;
    /**
     * Reads the static field on each call, so setConverter still reaches caches that were built
     * earlier.
     */
    private static Supplier<MessageConverter> converterSupplier = () -> ChatDispatcher.converter;
    private static final BizDispatcher<ChatDispatcher> mDispatcher = new BizDispatcher<ChatDispatcher>() {
        @Override
        protected final ChatDispatcher create(String subBiz) {
            return new ChatDispatcher(subBiz);
        }
    };
    public final String mSubBiz;
    public final List<VisibilityListener> listeners = new CopyOnWriteArrayList<>();
    private final ConcurrentHashMap<Integer, ConversationManager> caches = new ConcurrentHashMap<>();
    private long nextDispatchTime = 0;
    /**
     * Bound to the main looper, so scheduling and dispatching always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SCHEDULE:
                    // Coalesces requests: no dispatch is added while one is pending. Example: a
                    // dispatch at t=5000 sets the next time to 6000, so a schedule at 5400 waits
                    // 600 ms.
                    if (!mHandler.hasMessages(MSG_DISPATCH)) {
                        long delay = nextDispatchTime - System.currentTimeMillis();
                        if (delay <= 0) {
                            mHandler.sendEmptyMessage(MSG_DISPATCH);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_DISPATCH, delay);
                        }
                    }
                    break;
                case MSG_DISPATCH:
                    // Set before dispatching, so any schedule within the next 1000 ms is delayed.
                    nextDispatchTime = System.currentTimeMillis() + DEFAULT_DELAY_MS;
                    dispatchMessages(msg.arg1, (List<Conversation>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    private static ChatDispatcher getDefaultDispatcher() {
        return mDispatcher.get(null);
    }

    public static ChatDispatcher forSubBiz(String subBiz) {
        return mDispatcher.get(subBiz);
    }

    private ChatDispatcher(String subBiz) {
        mSubBiz = subBiz;
    }

    public static void setConverter(MessageConverter converter) {
        ChatDispatcher.converter = converter;
    }

    public final void initCache(int targetType) {
        caches.put(targetType, new ConversationManager(mSubBiz, targetType, converterSupplier));
    }

    @Override
    public final void onRangeResult(int action, int targetType, List<Conversation> result) {
        // Null results are ignored, and results for a target type with no cache are dropped
        // without dispatch.
        if (result != null) {

            ConversationManager cache = caches.get(targetType);
            if (cache != null) {
                cache.onRangeResult(action, targetType, result);
                Message msg = new Message();
                msg.what = MSG_DISPATCH;
                msg.arg1 = action;
                msg.arg2 = targetType;
                msg.obj = result;
                // Posted directly, so it skips MSG_SCHEDULE coalescing but still resets the
                // throttle window.
                mHandler.sendMessage(msg);
            }
        }
    }


    public final List<TargetEntry> getMessages(int targetType) {
        // An empty list when no cache exists for the type.
        return caches != null && caches.get(targetType) != null ? caches.get(targetType).getConversations() : Collections.emptyList();
    }

    private Single<Conversation> fetchSession(final String targetId, final int targetType) {
        // Runs the fetch on the IO scheduler and delivers on the trampoline scheduler.
        return Single.create(new SessionFetcher(this, targetId, targetType))
                .subscribeOn(ThreadPools.IO_SCHEDULER)
                .observeOn(ThreadPools.TRAMPOLINE_SCHEDULER);
    }


    public final boolean tryReadMessage(int targetType, int count) throws Exception {
        // Creates the cache on first use, so loading works before register.
        if (caches.get(targetType) == null) {
            initCache(targetType);
        }
        return caches.get(targetType).loadConversations(count);
    }


    private boolean updateUnread(String targetId, int targetType, int type) throws Exception {

        return MessageClient.getInstance(mSubBiz).removeSession(targetId, targetType, type, true);
    }

    private boolean removeSession(String targetId, int targetType) throws Exception {

        return MessageClient.getInstance(mSubBiz).cleanSession(targetId, targetType);
    }

    private void cleanUnreadCount(final String targetId, final int targetType, final boolean isDelete) {
        // Runs on the IO scheduler, off the calling thread.
        ThreadPools.IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                AppLog.logDebug("cleanUnreadCount " + mSubBiz + " : " + targetId + " : " + targetType);
                MessageClient.getInstance(mSubBiz).notifyConversationChanged(targetId, targetType, isDelete);
            }
        });
    }

    private void clearUnread(int targetType) {
        ConversationManager cache = caches.get(targetType);
        if (cache != null) {
            // Locks the conversation list so the reset does not overlap other code synchronized on
            // it.
            synchronized (cache.conversations) {
                for (TargetEntry entry : cache.conversations) {
                    if (entry.entry != null) {
                        entry.entry.setUnreadCount(0);
                    }
                }
            }
            // The refresh goes through MSG_SCHEDULE, so it is throttled like other scheduled
            // dispatches.
            mHandler.sendEmptyMessage(MSG_SCHEDULE);
        }
    }

    private void addListener(VisibilityListener listener) {
        // The contains check keeps each listener registered once. CopyOnWriteArrayList allows
        // iteration while listeners change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void removeListener(VisibilityListener listener) {
        listeners.remove(listener);
    }

    private void dispatchMessages(int action, List<Conversation> messages) {
        for (Object obj : listeners) {
            if (action == 2) {
                Observable.fromIterable(messages)
                        .map(TargetEntry::new)
                        .toList()
                        .blockingGet();
            } else if (action == 3) {
                Observable.fromIterable(messages)
                        .map(TargetEntry::new)
                        .toList()
                        .blockingGet();
            }
        }
    }

    private void register() {
        // Only the cache for target type 0 is created on registration.
        initCache(0);
        MessageSDKClient.addRangeListener(mSubBiz, this);
    }

    public final void logout() {
        // Caches are cleared first. Range results arriving before unregistration then find no
        // cache and are dropped.
        caches.clear();
        MessageSDKClient.removeRangeListener(mSubBiz, this);
    }
}
