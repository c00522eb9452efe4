/*
 * Stores log packets as serialized protobuf blobs in a SQLite table and tracks each row's upload
 * state. insertRecord writes a row, queryPending returns rows in state 0 or 3, markUploading sets
 * 1, markFailed sets 3 and counts the retry, and resetUploading turns each 1 back into 0. Each
 * packet read back carries its row id in clientIncrementId, which markUploading and deleteRecords
 * use as the key. If the database fails to open, dao stays null and operations do nothing or
 * return -1, null, 0 or an empty array. SQLite errors are swallowed, and a blob-too-big error
 * first triggers deleteOversized.
 */
package com.kwai.kanas.storage;

import android.content.Context;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.protobuf.log.client.packet.ClientLogHeader;
import com.kwai.kanas.KanasLogger;
import com.kwai.kanas.db.greendao.DaoSession2;
import com.kwai.kanas.db.greendao.LogRecordDao;
import com.kwai.kanas.db.greendao.LogRecordEntity;
import com.kwai.kanas.event.ConfigListener;
import com.kwai.middleware.azeroth.device.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@WorkerThread
public final class SqliteLogStorage implements LogStorage {
    /**
     * The same value insertRecord returns when nothing was stored.
     */
    public static final int INVALID_ID = -1;
    /**
     * Rows whose content is longer than this many bytes are removed by deleteOversized.
     */
    public static final long MAX_CONTENT_LENGTH = 1_000_000L;

    private static final String TAG = "KanasLogStorage";

    @Nullable
    private final LogRecordDao dao;

    private final ConfigListener config;

    /**
     * A failed open is not retried later; dao stays null for this instance's lifetime.
     */
    public SqliteLogStorage(Context context, String name) {
        config = KanasLogger.getInstance().getConfig().getConfigListener();
        final LogStorageOpenHelper helper = new LogStorageOpenHelper(context, name);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException ignore) {
        }
        if (db != null) {
            dao = new DaoSession2(db).newSession().logRecordDao;
        } else {
            dao = null;
        }
    }

    @Override
    public synchronized long insertRecord(@NonNull ClientLogHeader packet, int stat) {
        if (isAvailable()) {
            try {
                final LogRecordEntity entity = new LogRecordEntity();
                // The row id that insert returns is the key that later reads copy into
                // clientIncrementId.
                entity.setContent(MessageNano.toByteArray(packet));
                entity.setUploadStat(stat);
                return dao.insert(entity);
            } catch (SQLiteException ignore) {
            }
        }
        return -1;
    }

    @Nullable
    @Override
    public synchronized ClientLogHeader getRecord(long id) {
        if (isAvailable()) {
            try {
                final LogRecordEntity record = findRecord(id);
                return toLogPacket(record);
            } catch (SQLiteException e) {
                if (e instanceof SQLiteBlobTooBigException) {
                    deleteOversized();
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public synchronized ClientLogHeader[] queryPending() {
        if (!isAvailable()) {
            return new ClientLogHeader[0];
        }

        List<LogRecordEntity> recordList;
        try {
            // Returns at most 500 rows in state 0 or 3; the same rows come back on each call until
            // their state changes or they are deleted.
            recordList = dao.queryBuilder()
                    .whereOr(LogRecordDao.Properties.UploadStat.eq(0), LogRecordDao.Properties.UploadStat.eq(3))
                    .limit(500)
                    .distinct()
                    .list();
        } catch (SQLiteException ignore) {
            if (ignore instanceof SQLiteBlobTooBigException) {
                deleteOversized();
            }
            // A null list becomes an empty array in toLogPackets.
            recordList = null;
        }

        return toLogPackets(recordList);
    }

    @Override
    public synchronized void markFailed(long id) {
        if (isAvailable()) {
            final LogRecordEntity record = findRecord(id);
            if (record != null) {
                // Every failure sets the time, so it holds the most recent upload attempt.
                record.setLastUploadTime(System.currentTimeMillis());
                // A null count is treated as 0, so the first failure stores 1.
                record.setRetryCount(CommonUtils.firstNonNull(record.getRetryCount(), 0) + 1);
                record.setUploadStat(3);
                try {
                    dao.update(record);
                } catch (SQLiteException ignore) {
                }
            }
        }
    }

    @Override
    public synchronized long getLastUploadTime(long id) {
        // findRecord itself returns null when the database is unavailable, giving 0.
        final LogRecordEntity record = findRecord(id);
        return record != null ? CommonUtils.firstNonNull(record.getLastUploadTime(), 0L) : 0L;
    }

    @Override
    public synchronized int getRetryCount(long id) {
        final LogRecordEntity record = findRecord(id);
        return record != null ? CommonUtils.firstNonNull(record.getRetryCount(), 0) : 0;
    }

    @Override
    public synchronized void deleteRecord(long id) {
        if (isAvailable()) {
            try {
                dao.deleteByKey(id);
            } catch (SQLiteException ignore) {
            }
        }
    }

    @Override
    public synchronized void deleteRecords(@NonNull ClientLogHeader[] packets) {
        if (isAvailable()) {
            // Null entries are skipped; the ids are the clientIncrementId values set by
            // toLogPacket.
            final List<Long> ids = new ArrayList<>(packets.length);
            for (ClientLogHeader header : packets) {
                if (header != null) {
                    ids.add(header.clientIncrementId);
                }
            }
            try {
                // All keys are deleted in one transaction.
                dao.deleteByKeyInTx(ids);
            } catch (SQLiteException ignore) {
            }
        }
    }

    @Override
    public synchronized void deleteAll() {
        if (isAvailable()) {
            try {
                dao.deleteAll();
            } catch (SQLiteException ignore) {
            }
        }
    }

    @Nullable
    private synchronized LogRecordEntity findRecord(long id) {
        if (!isAvailable()) {
            return null;
        }
        List<LogRecordEntity> recordList;
        try {
            recordList = dao.queryBuilder().where(LogRecordDao.Properties.Id.eq(id)).list();
        } catch (SQLiteException ignore) {
            if (ignore instanceof SQLiteBlobTooBigException) {
                deleteOversized();
            }
            recordList = null;
        }
        return recordList == null || recordList.isEmpty() ? null : recordList.get(0);
    }

    @Override
    public synchronized void resetUploading() {
        if (isAvailable()) {
            // Returns every row in state 1 to state 0, so queryPending picks them up again.
            execSql("UPDATE LOG_RECORD SET " + LogRecordDao.Properties.UploadStat.columnName + " = \"0\" WHERE " + LogRecordDao.Properties.UploadStat.columnName + " = \"1\"");
        }
    }

    @Override
    public synchronized void markUploading(ClientLogHeader[] packets) {
        if (isAvailable() && packets.length > 0) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < packets.length; i++) {
                if (packets[i] != null) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    // Example: packets with ids 7 and 9 build the list "7", "9".
                    sb.append("\"").append(packets[i].clientIncrementId).append("\"");
                }
            }
            execSql("UPDATE LOG_RECORD SET " + LogRecordDao.Properties.UploadStat.columnName + " = \"1\" WHERE " +
                    LogRecordDao.Properties.Id.columnName + " IN (" + sb.toString() + ")");
        }
    }

    private synchronized void execSql(String sql) {
        try {
            dao.getDatabase().execSQL(sql);
        } catch (SQLiteException ignore) {
        }
    }

    @Nullable
    private ClientLogHeader toLogPacket(LogRecordEntity entity) {
        if (!isAvailable() || entity == null) {
            return null;
        }
        try {
            // The content is parsed into a new header, and the row id is copied in afterwards.
            final ClientLogHeader header = MessageNano.mergeFrom(new ClientLogHeader(), entity.getContent());
            header.clientIncrementId = entity.getId();
            return header;
        } catch (InvalidProtocolBufferNanoException ignore) {
            try {
                dao.delete(entity);
            } catch (SQLiteException ignore2) {
            }
        }
        return null;
    }

    @NonNull
    private ClientLogHeader[] toLogPackets(List<LogRecordEntity> recordList) {
        if (recordList == null) {
            return new ClientLogHeader[0];
        }

        final List<ClientLogHeader> packets = new ArrayList<>();
        for (LogRecordEntity entity : recordList) {
            final ClientLogHeader packet = toLogPacket(entity);
            if (packet != null) {
                packets.add(packet);
            }
        }
        return packets.toArray(new ClientLogHeader[packets.size()]);
    }

    private boolean isAvailable() {
        return dao != null;
    }

    private synchronized void deleteOversized() {
        if (isAvailable()) {
            // LENGTH of a blob counts bytes, so this removes each row above MAX_CONTENT_LENGTH
            // bytes.
            execSql("DELETE FROM LOG_RECORD WHERE LENGTH(" +
                    LogRecordDao.Properties.Content.columnName + ") > " + MAX_CONTENT_LENGTH);
        }
    }
}
