/*
 * Static helpers over LinkMonitorDao for the monitor table. They insert rows, read the newest
 * rows, look rows up by seqId and command, update error codes, and delete by id, by id range or
 * the whole table. Most helpers catch and log any Throwable and fall back to null or no effect, so
 * callers on the monitor thread get a missing result rather than an exception. getNewId hands out
 * ids from a counter that is seeded lazily from the table's largest id and guarded by the class
 * lock.
 */
package com.kwai.chat.kwailink.monitor;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.kwai.chat.components.mydao.db.DBUtils;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import java.util.List;

class LinkMonitorBiz {
    private static final String TAG = "LinkMonitorBiz";

    /**
     * Last id handed out; a value of -1 or 0 means the counter has not been seeded from the table
     * yet.
     */
    private static long sBaseId = -1;

    /**
     * Returns the table's largest id, raised to at least 1; a failed query leaves 0.
     */
    private synchronized static long initIdGenerator() {
        long max_id = 0;
        try {
            max_id = Math.max(LinkMonitorDao.getInstance().getMaxId(), 1);
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
        return max_id;
    }


    public synchronized static long getNewId() {
        // Example: a largest stored id of 42 seeds 42, so the first call returns 43; an empty
        // table seeds 1 and returns 2; a failed seed leaves 0, so that call returns 1.
        if (sBaseId <= 0) {
            sBaseId = initIdGenerator();
        }
        sBaseId++;
        return sBaseId;
    }

    public static int getColumnIndex(String columnName) {
        return LinkMonitorDao.getInstance().getDatabaseHelper().getColumnIndex(columnName);
    }

    public static List<LinkMonitorDataObj> getAllMonitorData() {
        String sortOrder = null;
        // The _ID != 0 filter matches every row with a nonzero id, in no set order.
        return LinkMonitorDao.getInstance().queryList(BaseColumns._ID + "!=0", null, null, null, null, sortOrder);
    }

    public static final int MAX_GET_MONITOR_DATA_SIZE = 500;

    public static List<LinkMonitorDataObj> getMonitorData(int size) {
        List<LinkMonitorDataObj> data = null;
        try {
            String sortOrder = BaseColumns._ID + " DESC ";
            String limit = String.valueOf(size);
            // Sorting by descending _ID with the limit returns the most recently inserted rows,
            // newest first.
            data = LinkMonitorDao.getInstance().queryList(BaseColumns._ID + "!=0", null, null, null, sortOrder, limit);
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
        return data;
    }

    public static LinkMonitorDataObj getMonitorData(long seqId, String command) {
        LinkMonitorDataObj data = null;
        try {
            String sortOrder = BaseColumns._ID + " DESC ";
            String selection = "seqId=? AND command =? ";
            String[] selectionArgs = new String[]{String.valueOf(seqId), command};
            List<LinkMonitorDataObj> dataList = LinkMonitorDao.getInstance().queryList(selection, selectionArgs, null, null, sortOrder, null);
            if (dataList != null && !dataList.isEmpty()) {
                // Rows come back in descending _ID order, so the first one is the latest match.
                data = dataList.get(0);
            }
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
        return data;
    }

    public static void deleteMonitorDataObjBetween(long minId, long maxId) {
        // Arguments may come in either order; (10, 3) deletes ids 3 through 10 inclusive.
        long from = Math.max(minId, maxId);
        long to = Math.min(minId, maxId);
        String selection = BaseColumns._ID + "<=" + from + " AND " + BaseColumns._ID + ">=" + to;
        LinkMonitorDao.getInstance().delete(selection, null, false);
    }

    public static void deleteAllMonitorData() {
        try {
            LinkMonitorDao.getInstance().clearTable(false);
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
    }

    public static void deleteMonitorData(List<LinkMonitorDataObj> datas) {
        if (datas != null && !datas.isEmpty()) {
            try {
                String[] ids = new String[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    ids[i] = String.valueOf(datas.get(i).getId());
                }
                // Builds an IN clause with one placeholder per id and binds the ids as the
                // arguments.
                String in = DBUtils.getInClauseWithPlaceholders(BaseColumns._ID, datas.size());
                LinkMonitorDao.getInstance().delete(in, ids);
            } catch (Throwable e) {
                KwaiLinkLog.e(TAG, e);
            }
        }
    }

    public static void deleteMonitorData(LinkMonitorDataObj data) {
        if (data != null) {
            try {
                LinkMonitorDao.getInstance().delete(data);
            } catch (Throwable e) {
                KwaiLinkLog.e(TAG, e);
            }
        }
    }

    public static void updateErrorCodeBySeqIdAndCommand(long seqId, String command, int errorCode) {
        try {
            ContentValues values = new ContentValues();
            values.put("errorCode", errorCode);
            // Every row with this seqId and command gets the new error code.
            LinkMonitorDao.getInstance().update(values, "seqId=? AND command=?",
                    new String[]{String.valueOf(seqId), command});
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
    }

    public static void insert(LinkMonitorDataObj entry) {
        try {
            LinkMonitorDao.getInstance().insert(entry);
        } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
        }
    }
}
