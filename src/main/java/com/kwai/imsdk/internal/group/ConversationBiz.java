package com.kwai.imsdk.internal.group;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.StringUtils;
import com.kwai.chat.sdk.client.MessageException;
import com.kwai.chat.sdk.signal.BizDispatcher;
import com.kwai.imsdk.internal.dao.ConversationDao;
import com.kwai.imsdk.internal.helper.KeyHelper;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.google.common.collect.ImmutableMap;
import com.kwai.imsdk.internal.util.SessionSyncUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConversationBiz {
    private static final String TAG = "KwaiConversationBiz";
    private static final int DEFAULT_LIMIT = 10;
    /**
     * One dispatcher creates a ConversationBiz per sub-biz key. getDefaultInstance passes a null
     * key.
     */
    private static final BizDispatcher<ConversationBiz> mDispatcher = new BizDispatcher<ConversationBiz>() {
        @Override
        protected final ConversationBiz create(String subBiz) {
            return new ConversationBiz(subBiz);
        }
    };
    public static ConversationBiz getDefaultInstance() {
        return getInstance(null);
    }
    public static ConversationBiz getInstance(String subBiz) {
        return mDispatcher.get(subBiz);
    }
    public final String mSubBiz;
    public ConversationBiz(String subBiz) {
        mSubBiz = subBiz;
    }

    public final List<Conversation> getAllConversations() {
        List<Conversation> conversationList;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            // "_id!=0" matches every row with a non-zero id. Failures return an empty list, not
            // null.
            conversationList = dao.queryList("_id!=0",null, null,null,null,null);
            return conversationList;
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return new ArrayList<>();
    }

    /**
     * bulkInsert takes Conversation objects here. The method returns true only when at least one
     * row was written. Null input or any failure gives false.
     */
    public final boolean insertConversations(List<Conversation> conversations) {
        int rows = 0;
        if (conversations != null) {
            try {
                ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                rows += dao.bulkInsert(conversations);
            } catch (Exception e) {
                MyLog.e(TAG + e);
            } catch (Error e) {
                MyLog.e(TAG + e);
            }
        }
        return rows > 0;
    }

    public final boolean insertConversation(Conversation conversation) {
        int rows = 0;
        if (conversation != null) {
            try {
                ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                // Goes through updateData, not an insert call. The return follows the same rows >
                // 0 rule as insertConversations.
                rows += dao.updateData(conversation);
            } catch (Exception e) {
                MyLog.e(TAG + e);
            } catch (Error e) {
                MyLog.e(TAG + e);
            }
        }
        return rows > 0;
    }

    public final int insertConversationValues(List<Conversation> conversations, boolean notifyChanged) {
        int count = 0;
        if (conversations != null && !conversations.isEmpty()) {
            // valuess[i] is built from conversations.get(i), so the array keeps list order. Null,
            // empty or failing input returns 0.
            ContentValues[] valuess = new ContentValues[conversations.size()];
            for (int i = 0; i < conversations.size(); i++) {
                valuess[i] = conversations.get(i).toContentValues();
            }
            try {
                ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                count = dao.bulkInsert(valuess,notifyChanged);
            } catch (Exception e) {
                MyLog.e(TAG + e);
            } catch (Error e) {
                MyLog.e(TAG + e);
            }
        }
        return count;
    }


    /**
     * Each session adds one clause and two arguments, in the order targetType then target,
     * matching the placeholders. Two sessions give "(targetType =? AND target =? ) OR (targetType
     * =? AND target =? )" with four arguments. Clauses are joined with OR, so a row matching any
     * pair is deleted. A null or empty list deletes nothing and returns false.
     */
    public final boolean deleteByTargets(List<Pair<Integer, String>> delSessions) {
        int deleted = 0;
        List<String> selectionArgs = new ArrayList<String>(CollectionUtils.size(delSessions) * 2);
        if (delSessions != null && !delSessions.isEmpty()) {
            try {
                StringBuilder selections = new StringBuilder(delSessions.size() * 35);
                for (int i = 0; i < delSessions.size(); i++) {
                    if (i > 0) {
                        selections.append(" OR ");
                    }
                    selections.append("(targetType =? AND target =? )");
                    selectionArgs.add(String.valueOf(delSessions.get(i).first));
                    selectionArgs.add(delSessions.get(i).second);
                }
                ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                deleted +=
                        dao.delete(selections.toString(), selectionArgs.toArray(new String[0]), true);
            } catch (Throwable e) {
                MyLog.e(TAG + e);
            }
        }
        return deleted > 0;
    }

    /**
     * A lookup failure is swallowed and treated as no conversation. The update rewrites every
     * column from the stored row with lastContent emptied.
     */
    private void clearLastContent(String target, int targetType) {
        Conversation conversation = null;
        try {
            conversation = getConversation(target, targetType);
        } catch (Exception e) {
            e.getMessage();
        }
        if (conversation != null) {
            ContentValues cv = conversation.toContentValues();
            cv.put("lastContent", "");
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            dao.update(cv, "target=? AND targetType=? ", new String[] {
                    target, String.valueOf(targetType)
            }, true);
        }
    }

    public final boolean deleteAllConversations() {
        int deleted = 0;
        boolean suc;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            deleted += dao.delete("_id!=0", null, true);
            suc = deleted > 0;
        } catch (Throwable e) {
            MyLog.e(TAG + e);
            suc = false;
        }
        return suc;
    }

    /**
     * Returns false both when nothing matched and on failure.
     */
    private boolean deleteByCategory(int categoryId) {
        int deleted = 0;
        boolean suc;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            deleted += dao.delete("categoryId=? AND _id!=0",
                    new String[] { String.valueOf(categoryId) },  true);
            suc = deleted > 0;
        } catch (Throwable e) {
            MyLog.e(TAG + e);
            suc = false;
        }
        return suc;
    }

    public final boolean deleteByTarget(String target) {
        int deleted = 0;
        boolean suc;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            // targetType is fixed at 4, so only type 4 rows with this target are removed.
            deleted += dao.delete("target=? AND targetType=? ", new String[] {
                    target, String.valueOf(4)
            }, true);
            suc = deleted > 0;
        } catch (Throwable e) {
            MyLog.e(TAG + e);
            suc = false;
        }
        return suc;
    }

    @Nullable
    public final Conversation getConversation(String target, int targetType) throws Exception {
        List<Conversation> ret;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            ret = dao.queryList("target=? AND targetType=? ", new String[] {
                    String.valueOf(target), String.valueOf(targetType)
            }, null, null, null,null);
            if (ret != null && ret.size() > 0) {
                return ret.get(0);
            }
            return null;
        } catch (Throwable e) {
            throw new MessageException(1001, e.getMessage());
        }
    }

    /**
     * Targets are queried in batches of 100 so each statement stays within the bound-argument
     * count. For 250 targets, size is 3 and the batches are [0,100), [100,200) and [200,250). Map
     * keys come from KeyHelper.appendIndex(target, targetType), not the raw target, so look up
     * entries the same way. An empty list throws MessageException 1004. A failing batch ends the
     * loop, so the caller gets only the rows from the batches before it.
     */
    public final Map<String, Conversation> getConversationMap(List<String> targets, int targetType)
            throws Exception {
        Map<String, Conversation> conversationMap = new HashMap<>();
        if (targets.size() > 0) {
            List<String> selectionArgs = new ArrayList<String>(CollectionUtils.size(targets) * 2);
            int step = 100;
            int size = targets.size() % step == 0 ? targets.size() / step : (targets.size() / step) + 1;
            for (int index = 0; index < size; index++) {
                try {
                    // each batch binds only its own arguments
                    selectionArgs.clear();
                    StringBuilder selection = new StringBuilder();
                    selection.append("targetType=? AND ");
                    selectionArgs.add(String.valueOf(targetType));
                    selection.append("target in (");
                    int start = index * step;
                    int end = (targets.size() >= (start + step)) ? (start + step) : targets.size();
                    if (start == end) {
                        break;
                    }
                    for (int i = start; i < end; i++) {
                        selection.append("?,");
                        selectionArgs.add(targets.get(i));
                    }
                    selection.deleteCharAt(selection.length() - 1).append(" )");
                    ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                    List<Conversation> ret = dao.queryList(selection.toString(), selectionArgs.toArray(new String[0]), null,
                            null, null,null);
                    if (ret != null && ret.size() > 0) {
                        for (Conversation conversation : ret) {
                            conversationMap.put(KeyHelper.appendIndex(conversation.getTarget(),
                                            conversation.getTargetType()),
                                    conversation);
                        }
                    }
                } catch (Throwable e) {
                    MyLog.e(TAG + e);
                    break;
                }
            }
            return conversationMap;
        } else {
            throw new MessageException(1004);
        }
    }

    /**
     * Same batching as getConversationMap, but with no targetType filter. One target stored under
     * several types yields one entry per type. An empty list returns null rather than an empty
     * map.
     */
    public final Map<String, Conversation> queryConversationMap(List<String> targets) {
        Map<String, Conversation> conversationMap = null;
        if (targets.size() > 0) {
            conversationMap = new HashMap<>();
            int step = 100;
            int size = targets.size() % step == 0 ? targets.size() / step : (targets.size() / step) + 1;
            for (int index = 0; index < size; index++) {
                try {
                    List<String> selectionArgs = new ArrayList<>();
                    StringBuilder selection = new StringBuilder();
                    selection.append("target in (");
                    int start = index * step;
                    int end = (targets.size() >= (start + step)) ? (start + step) : targets.size();
                    if (start == end) {
                        break;
                    }
                    for (int i = start; i < end; i++) {
                        selection.append("?,");
                        selectionArgs.add(targets.get(i));
                    }
                    selection.deleteCharAt(selection.length() - 1).append(" )");
                    ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
                    List<Conversation> ret = dao.queryList(selection.toString(),
                            selectionArgs.toArray(new String[0]),null,null,null, null);
                    if (ret != null && ret.size() > 0) {
                        for (Conversation conversation : ret) {
                            conversationMap.put(KeyHelper.appendIndex(conversation.getTarget(), conversation.getTargetType()), conversation);
                        }
                    }
                } catch (Throwable e) {
                    MyLog.e(TAG + e);
                    break;
                }
            }
        }
        return conversationMap;
    }

    public final List<Conversation> getConversationsBefore(long updatedTime, int categoryId, int limit) {
        if (limit <= 0) {
            limit = DEFAULT_LIMIT;
        }
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations = dao.queryList("categoryId=? AND priority=? AND updatedTime<=? ", new String[] {
                            String.valueOf(categoryId), "0", String.valueOf(updatedTime)
                    }, null, null, "updatedTime DESC ",
                    String.valueOf(limit));
            // Replaced only when more than one row came back, the page is full (size equals limit)
            // and the first and last rows share one updatedTime. With updatedTime DESC ordering,
            // that means every row on the page has the same time.
            if (conversations != null && conversations.size() > 1 && conversations.size() == limit &&
                    conversations.get(0).getUpdatedTime() == conversations.get(conversations.size() - 1).getUpdatedTime()) {
                conversations = queryConversationsInRange(0, updatedTime, updatedTime - 1, categoryId);
            }
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    public final List<Conversation> getPriorityConversations(int priority, int categoryId, int limit) {
        if (limit <= 0) {
            limit = 20;
        }
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            // The query always reads every row at or above the priority. The limit, defaulted to
            // 20, is never bound here; it only decides whether the unread check runs, and
            // Integer.MAX_VALUE switches that check off. contains() relies on Conversation.equals.
            conversations = dao.queryList("categoryId=? AND priority>=? ", new String[] {
                            String.valueOf(categoryId), String.valueOf(priority)
                    }, null, null, "priority DESC , updatedTime DESC ",
                    String.valueOf(Integer.MAX_VALUE));
            if (conversations != null && !conversations.isEmpty() && limit != Integer.MAX_VALUE) {
                Conversation firstUnread = getFirstUnreadConversation(priority, categoryId);
                if (firstUnread != null && !conversations.contains(firstUnread)) {
                    conversations = queryConversationsBefore(priority, firstUnread.getUpdatedTime(), categoryId);
                }
            }
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    public final List<Conversation> getPriorityConversationList(int priority, int categoryId) {
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations = dao.queryList("categoryId=? AND priority>=? ", new String[] {
                            String.valueOf(categoryId), String.valueOf(priority)
                    }, null, null, "priority DESC , updatedTime DESC ",
                    String.valueOf(Integer.MAX_VALUE));
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    public final List<Conversation> getConversationsByPriority(int priority, int categoryId, final int userLimit) {
        int defaultLimit = userLimit;
        if (defaultLimit <= 0) {
            defaultLimit = 20;
        }
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations = dao.queryList("categoryId=? AND priority=? ", new String[] {
                            String.valueOf(categoryId), String.valueOf(priority)
                    }, null, null, "updatedTime DESC ",
                    String.valueOf(defaultLimit));
            if (conversations != null && !conversations.isEmpty() && defaultLimit !=
                    Integer.MAX_VALUE) {
                Conversation firstUnread = getFirstUnreadConversation(priority, categoryId);
                if (firstUnread != null && !conversations.contains(firstUnread)) {
                    // The upper bound t+1 with a strict "<" makes firstUnread's own updatedTime
                    // inclusive. For t=500 this selects 1..500 at this exact priority, with no row
                    // limit.
                    conversations = queryConversationsInRange(priority, 1 +
                            firstUnread.getUpdatedTime(), 0, categoryId);
                }
            }
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    public final List<Conversation> getRecentConversations(int priority, int categoryId,
                                                           int limit) {
        List<Conversation> conversations = null;
        try {
            if (limit <= 0) {
                limit = 20;
            }
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations = dao.queryList("categoryId=? AND priority=? ", new String[] {
                            String.valueOf(categoryId), String.valueOf(priority)
                    }, null, null, "updatedTime DESC ",
                    String.valueOf(limit));
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    public final Conversation getAggregateConversation(int categoryId) {
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations = dao.queryList("aggregateSession=? AND jumpCategoryId=? ", new String[]
                {
                    "1", String.valueOf(categoryId)
                },
                null, null, null, "1");
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        // The query is limited to one row, so the last element is also the first.
        return (conversations == null || conversations.size() == 0) ?
                null : conversations.get(conversations.size() - 1);
    }


    /**
     * Total is the type 0 sum plus the type 4 sum, excluding the noCountUids targets. Only the
     * "not in" list uses placeholders, so selectionArgs must stay the same length as the "?"
     * count. For [a,b] the suffix is " AND target not in(?,?)".
     */
    public final int getUnreadCount(int categoryId, List<String> noCountUids) {
        int unreadCount = queryCount(buildUnreadCountSql(ImmutableMap.of(
                "categoryId", String.valueOf(categoryId),
                "targetType", "0")));

        StringBuilder sql = new StringBuilder(buildUnreadCountSql(ImmutableMap.of(
                "categoryId", String.valueOf(categoryId),
                "targetType", "4")));
        String[] selectionArgs = null;
        if (noCountUids != null && noCountUids.size() != 0) {
            selectionArgs = new String[noCountUids.size()];
            sql.append(" AND target").append(" not in(");
            for (int i = 0; i < noCountUids.size(); i++) {
                sql.append("?");
                selectionArgs[i] = noCountUids.get(i);
                if (i != noCountUids.size() - 1) {
                    sql.append(",");
                }
            }
            sql.append(")");
        }

        return unreadCount + queryCount(sql.toString(), selectionArgs);
    }

    /**
     * Values are concatenated into the SQL text as they are, not bound, so only plain numeric
     * strings belong here. {categoryId=3, targetType=0} gives "SELECT SUM(unreadCount) FROM
     * <table> WHERE categoryId=3 AND targetType=0", with conditions in map iteration order. A null
     * or empty map returns "". The table name comes from ConversationDao.getInstance(), not from
     * this instance's sub-biz.
     */
    public static String buildUnreadCountSql(Map<String, String> sessionMap) {
        String buildCountSql = "";
        if (sessionMap != null && !CollectionUtils.isEmpty(sessionMap.entrySet())) {
            String tableName = ConversationDao.getInstance().getDatabaseHelper().getFirstTableProperty().getTableName();
            List<String> conditions = Observable.fromIterable(sessionMap.entrySet()).
                    map(stringStringEntry -> stringStringEntry.getKey() +
                            "=" + stringStringEntry.getValue()).toList().blockingGet();
            buildCountSql = "SELECT SUM(unreadCount) FROM " + tableName +
                    " WHERE " + StringUtils.join(conditions, " AND ");
        }
        return buildCountSql;
    }
    /** The number of conversations of the category. */
    public final int getSessionCount(int categoryId) {
        String tableName = ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().getFirstTableProperty().getTableName();
        return queryCount("SELECT COUNT(*) FROM " + tableName + " WHERE categoryId=?",
                new String[] {String.valueOf(categoryId)});
    }

    public final int queryCount(String sql) {
        return queryCount(sql, null);
    }

    /**
     * The read lock is taken before the query and released in finally even when the query throws.
     * The cursor is closed before the unlock. Timing and SQL reporting run after the finally, so
     * failed queries are reported too. Returns 0 when no row comes back or the query fails.
     */
    private int queryCount(String sql, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        int result = 0;
        try {
            ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().tryLockRead();
            cursor =
                    ConversationDao.getByTarget(mSubBiz).getReadableDatabase().rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }
        } catch (Throwable e) {
            MyLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            try {
                ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().tryUnlockRead();
            } catch (Throwable e) {
                MyLog.e(TAG, e);
            }
        }
        long time = System.currentTimeMillis() - startTime;
        Map<String, Object> logMap =
                ConversationDao.getByTarget(mSubBiz).createPerfMap();
        logMap.put("sqlAction", "query");
        logMap.put("sql", sql);
        logMap.put("sqlTime", time);
        ConversationDao.getByTarget(mSubBiz).reportSql(logMap);
        return result;
    }

    public final Conversation getLatestConversation() {
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            // An empty selection places no filter. Two rows are fetched, but only the newest is
            // returned.
            conversations = dao.queryList("", null, null, null,
                    "updatedTime DESC ", "2");
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations == null || conversations.size() == 0 ?
                null : conversations.get(0);
    }

    public final void clearUnreadCount(int category) {
        try {
            String tableName =
                    ConversationDao.getByTarget(mSubBiz).getDatabaseHelper().getFirstTableProperty().getTableName();
            String sql =
                    " UPDATE " + tableName + " SET unreadCount = 0 WHERE categoryId=" + category;
            ConversationDao.getByTarget(mSubBiz).getWritableDatabase().execSQL(sql);
        } catch (Throwable e) {
            MyLog.e(e);
        }
    }

    /**
     * Oldest unread row (updatedTime ASC, limit 1) at exactly this priority, or null when none
     * exist or the query fails.
     */
    private Conversation getFirstUnreadConversation(int priority, int category) {
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            final List<Conversation> conversations =
                    dao.queryList("categoryId=? AND priority=? AND unreadCount>0 ",
                            new String[] {
                                    String.valueOf(category), String.valueOf(priority)
                            }, null, null,
                            "updatedTime ASC ", "1");
            if (conversations != null && !conversations.isEmpty()) {
                return conversations.get(0);
            }
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return null;
    }

    /**
     * Both bounds are exclusive: rows with lower < updatedTime < upper.
     */
    private List<Conversation> queryConversationsInRange(int priority, long upper, long lower,
                                                         int category) {
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations =
                    dao.queryList("categoryId=? AND priority=? AND updatedTime<?  "
                                    + "AND updatedTime>? ", new String[] {
                                    String.valueOf(category), String.valueOf(priority), String.valueOf(
                                    upper)
                                    ,
                                    String.valueOf(lower)
                            }, null, null,
                            "updatedTime DESC ", null);
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    /**
     * Priority is "at or above", and updatedTime is inclusive on both ends, from 0 to upper. There
     * is no row limit.
     */
    private List<Conversation> queryConversationsBefore(int priority, long upper, int category) {
        List<Conversation> conversations = null;
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            conversations =
                    dao.queryList("categoryId=? AND priority>=? AND updatedTime<=?  "
                                    + "AND updatedTime>=? ", new String[] {
                                    String.valueOf(category), String.valueOf(priority), String.valueOf(
                                    upper)
                                    , "0"
                            }, null, null,
                            "priority DESC , updatedTime DESC ", null);
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    private List<Conversation> getUnreadConversations(int category) {
        List<Conversation> conversations = new ArrayList<>();
        try {
            ConversationDao dao = ConversationDao.getByTarget(mSubBiz);
            // Failures return null, not the empty list created above.
            conversations = dao.queryList("categoryId=? AND unreadCount>0 ",
                    new String[] { String.valueOf(category) }, null, null,
                    null, String.valueOf(Integer.MAX_VALUE));
        } catch (Throwable e) {
            MyLog.e(TAG + e);
        }
        return conversations;
    }

    private void checkVersionCode() {
        MyLog.v(TAG, " checkVersionCode " + ConversationDao.getByTarget(mSubBiz).getReadableDatabase().getVersion());
        // A database version below 2 resets the fold session status for this sub-biz to 0.
        if (ConversationDao.getByTarget(mSubBiz).getReadableDatabase().getVersion() < 2) {
            SessionSyncUtils.setFoldSessionStatus(mSubBiz, 0);
        }
    }
}
