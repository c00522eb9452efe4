/*
 * Caches a sub-business's conversations, loading them page by page through ConversationBiz and
 * holding them in a map keyed by target and target type. Each load or range update writes into
 * conversationMap and then calls sort(). sort() rebuilds the public conversations list, ordered by
 * priority and then by timestamp, both descending. The first loadConversations call, made while
 * the list is empty, runs the two priority queries. Later calls page backwards from the timestamp
 * of the last sorted entry, and sort() replaces the list's contents while holding the list's own
 * lock.
 */
package com.kwai.imsdk.internal.cache;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.utils.Supplier;
import com.kwai.imsdk.TargetEntry;
import com.kwai.imsdk.internal.MessageConverter;
import com.kwai.imsdk.internal.client.MessageClient;
import com.kwai.imsdk.internal.constants.ImConstants;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.conversation.RangeListener;
import com.kwai.imsdk.internal.group.ConversationBiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ConversationManager implements RangeListener {

    // 最小缓存数量
    private static final int MAX_CACHE_SIZE = 10;

    /**
     * Source of truth, keyed by appendIndex(target, targetType), for example "abc_1"; a later
     * entry with the same key replaces the earlier one, so duplicates collapse and the sorted list
     * is always rebuilt from these values.
     */
    private final ConcurrentHashMap<String, TargetEntry> conversationMap = new ConcurrentHashMap<>();

    // 排序结果
    public final List<TargetEntry> conversations = new ArrayList<>();

    private final String mSubBiz;
    private final int pageSize;
    /**
     * Called once per conversation in cacheConversations, so it must be non-null; a null converter
     * returned from it lets every conversation through.
     */
    private Supplier<MessageConverter> filterSupplier;
    // 用于排序
    private final Comparator<TargetEntry> comparator = new Comparator<TargetEntry>() {
        @Override
        public int compare(TargetEntry o1, TargetEntry o2) {
            // Higher priority sorts first: priorities 2 and 0 give 0 - 2 = -2, which puts the
            // priority-2 entry ahead; equal priorities fall back to the newer timestamp first.
            if (o1.getPriority() != o2.getPriority()) {
                return o2.getPriority() - o1.getPriority();
            } else {
                //timeline 排序模式
                return Long.compare(o2.getTimestamp(), o1.getTimestamp());
            }
        }
    };

    public ConversationManager(String subBiz, int pageSize, Supplier<MessageConverter>
            filterSupplier) {
        mSubBiz = subBiz;
        this.pageSize = pageSize;
        this.filterSupplier = filterSupplier;
    }


    /**
     * Returns the live list itself, so the lock covers only the return; callers that iterate it
     * should synchronize on the returned list, because sort() clears and refills it under that
     * lock.
     */
    public List<TargetEntry> getConversations() {
        synchronized (conversations) {
            return conversations;
        }
    }

    /**
     * Returns whether no further page is expected: always true after the first load, otherwise the
     * result of loadConversationsByTime.
     */
    public boolean loadConversations(int count) {
        if (count < MAX_CACHE_SIZE) {
            count = MAX_CACHE_SIZE;
        }

        boolean isEnd;
        int size;
        TargetEntry last = null;
        // Reads the size and the last entry under one lock so both come from the same sorted
        // snapshot.
        synchronized (conversations) {
            size = conversations.size();
            if (size > 0) {
                last = conversations.get(size - 1);
            }
        }
        // 首次拉取数据
        if (size == 0) {
            loadPriorityConversations();
            loadEqualPriorityConversations(count);
            isEnd = true;
        } else {
            // The last entry in sort order (lowest priority, then oldest) supplies the timestamp
            // that the next page is fetched before; last is non-null here because size > 0.
            long lastTime = last.getTimestamp();

            TargetEntry entry = last;
            if (entry.entry != null) {
                entry.entry.getPageCursor();
            }
            isEnd = loadConversationsByTime(lastTime, count);
        }
        return isEnd;
    }

    /**
     * 加载优先级排序数据
     */
    private void loadPriorityConversations() {
        MessageClient client = MessageClient.getInstance(mSubBiz);
        List<Conversation> list;
        // When not logged in, an empty list is cached, which adds nothing but still re-sorts.
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.w("MessageClient getGePriorityConversations cancel id <=0");
            list = new ArrayList<>();
        } else {
            list = ConversationBiz.getInstance(client.mSubBiz)
                    .getPriorityConversationList(1, pageSize);
        }
        if (list != null) {
            cacheConversations(list);
            sort();
        }
    }

    /**
     * 加载相同优先级会话
     */
    private void loadEqualPriorityConversations(int count) {
        MessageClient client = MessageClient.getInstance(mSubBiz);
        List<Conversation> list;
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.w("MessageClient getEqualPriorityConversations cancel id <=0");
            list = new ArrayList<>();
        } else {
            list = ConversationBiz.getInstance(client.mSubBiz)
                    .getConversationsByPriority(0, pageSize, count);
        }
        if (list != null) {
            cacheConversations(list);
            sort();
        }

    }

    /**
     * 通过时间拉取数据
     *
     * @param count 需要获取的条目
     */
    private boolean loadConversationsByTime(long timestamp, int count) {
        MessageClient client = MessageClient.getInstance(mSubBiz);
        boolean isEnd;
        List<Conversation> list;
        if (!KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            MyLog.w("MessageClient getConversationsOrderByTime cancel id <=0");
            list = new ArrayList<>();
            // Not being logged in counts as the end, so callers stop paging.
            isEnd = true;
        } else {
            list = ConversationBiz.getInstance(client.mSubBiz)
                    .getConversationsBefore(timestamp, pageSize, Math.max(count, count + 1));
            // Drops the extra row and reports that more remain; a shorter or null result ends
            // paging.
            if (list != null && list.size() > count) {
                list = list.subList(0, count);
                isEnd = false;
            } else {
                isEnd = true;
            }
        }
        if (list != null) {
            cacheConversations(list);
            sort();
        }
        return isEnd;
    }

    /**
     * Wraps each non-null conversation the filter accepts in a TargetEntry; it writes only to the
     * concurrent map, so sort() must run afterwards for the list to reflect the change.
     */
    private void cacheConversations(List<Conversation> conversations) {
        for (Conversation entry : conversations) {
            MessageConverter converter = filterSupplier.get();
            if (entry != null && (null == converter || converter.canHandle(entry))) {
                String key = ImConstants.appendIndex(entry.getTarget(),
                        entry.getTargetType());
                conversationMap.put(key, new TargetEntry(entry));
            }
        }
    }

    private void sort() {
        // Copies the map values first so that sorting happens outside the lock; only the
        // clear-and-refill is locked, so readers holding the lock never see a half-filled list.
        List<TargetEntry> list = new ArrayList<>(conversationMap.values());
        Collections.sort(list, comparator);
        synchronized (conversations) {
            this.conversations.clear();
            this.conversations.addAll(list);
        }
    }

    /**
     * Zeroes the unread count on each cached entry that wraps a conversation, holding the list
     * lock while it iterates.
     */
    private void resetUnreadCount() {
        synchronized (conversations) {
            for (TargetEntry targetEntry : conversations) {
                if (targetEntry.entry != null) {
                    targetEntry.entry.setUnreadCount(0);
                }
            }
        }
    }

    /**
     * rangeType 2 adds or replaces entries through the filter, 3 removes them by key, and any
     * other type only re-sorts; list must be non-null for types 2 and 3.
     */
    @Override
    public void onRangeResult(int rangeType, int totalCount, List<Conversation> list) {
        // add
        if (rangeType == 2) {
            cacheConversations(list);
        } else if (rangeType == 3) {
            for (Conversation entry : list) {
                if (entry != null) {
                    String key = ImConstants.appendIndex(entry.getTarget(),
                            entry.getTargetType());
                    conversationMap.remove(key);
                }
            }
        }
        sort();
    }

    /**
     * Removes entries by the same target_type key that cacheConversations writes, without
     * re-sorting.
     */
    private void removeConversations(List<Conversation> list) {
        for (Conversation entry : list) {
            if (entry != null) {
                String key = ImConstants.appendIndex(entry.getTarget(),
                        entry.getTargetType());
                conversationMap.remove(key);
            }
        }
    }

    private void clear() {
        conversationMap.clear();
        conversations.clear();
    }
}
