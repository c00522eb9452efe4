/*
 * Reads, inserts and deletes rows of the shared KeyValueDao table, selecting rows by an integer
 * type and a string key through parameterized selection strings. Every method with a try block
 * catches both Exception and Error, logs the tag joined with the throwable, and returns a fallback
 * instead of throwing: null for lookups, 0 for insert counts and false for deletes. Callers
 * therefore see a failure only as that fallback value.
 */
package com.kwai.imsdk.internal.group;

import com.kwai.chat.components.mydao.DaoImpl;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.internal.conversation.KeyValueRecord;
import com.kwai.imsdk.internal.dao.KeyValueDao;

import java.util.ArrayList;
import java.util.List;

public final class KvtBiz {
    private static final String TAG = "KvtBiz";

    public static List<KeyValueRecord> loadAll() {
        try {
            // Returns only rows whose type column equals 3003, passed as a string bind argument
            // rather than concatenated into the selection.
            return KeyValueDao.getInstance().queryList("type =? ", new String[]{String.valueOf(3003)}, null, null, null, null);
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return null;
    }

    public static KeyValueRecord getEntry(int type, String key) {
        try {
            List<KeyValueRecord> result = KeyValueDao.getInstance().queryList("type =? AND key =? ", new String[]{String.valueOf(type), key}, null, null, null, null);
            // A null result and an empty result both map to null. When several rows share the type
            // and key, only the first row returned is used.
            if (result == null || result.isEmpty()) {
                return null;
            }
            return result.get(0);
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return null;
    }

    private static String getStringValue(int type, String key) {
        KeyValueRecord entry = getEntry(type, key);
        if (entry == null) {
            return null;
        }
        return entry.getValue();
    }

    public static int insertAll(List<KeyValueRecord> list) {
        try {
            return doBulkInsert(list);
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return 0;
    }

    private static int doBulkInsert(List<KeyValueRecord> list) {
        try {
            return ((DaoImpl<KeyValueRecord>) KeyValueDao.getInstance()).bulkInsert(list, false);
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return 0;
    }

    public static int insert(KeyValueRecord record) {
        try {
            ArrayList<KeyValueRecord> records = new ArrayList<>();
            records.add(record);
            // A single record goes through the same bulkInsert call as insertAll, with the same
            // false flag, so the result is that call's count, or 0 on failure.
            return ((DaoImpl<KeyValueRecord>) KeyValueDao.getInstance()).bulkInsert(records, false);
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return 0;
    }

    private static boolean deleteByType(int type) {
        try {
            int count = KeyValueDao.getInstance().delete("type =? ", new String[]{String.valueOf(type)}, true);
            return count > 0;
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return false;
    }

    public static boolean deleteEntry(int type, String key) {
        try {
            // Returns true only when at least one row matched, so a missing key yields false, the
            // same value as a failure.
            int count = KeyValueDao.getInstance().delete("type =? AND key =? ", new String[]{String.valueOf(type), key}, true);
            return count > 0;
        } catch (Exception e) {
            MyLog.e(TAG + e);
        } catch (Error e) {
            MyLog.e(TAG + e);
        }
        return false;
    }
}
