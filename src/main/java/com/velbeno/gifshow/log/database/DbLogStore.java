/*
 * Stores client log events as serialized protobuf blobs in a greenDAO table and reads them back
 * with each row id copied into clientIncrementId. The constructor opens the database once; if that
 * fails, every method does nothing and returns null, 0 or -1. Inserts follow the policy from
 * setSavePolicy, which marks rows as normal or delayed, and the load methods select rows by that
 * flag, by id or all together. Deletion and failure tracking key on the row id, so callers pass
 * back events obtained from the load methods.
 */
package com.velbeno.gifshow.log.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.LogRecord;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao;
import com.velbeno.gifshow.log.policy.LogPolicy.Save;
import com.velbeno.utility.AppConfig;

import java.util.List;

/**
 * Log store backed by a greenDAO table. Every public method that touches recordDao first checks
 * isReady, because recordDao stays null when the database could not be opened.
 */
public final class DbLogStore implements LogStore {
  private final Context mContext;
  private LogRecordDao recordDao;
  /**
   * Null until setSavePolicy is called; a null policy saves normally, neither dropping nor
   * delaying.
   */
  private Save          mSavePolicy;

  public DbLogStore(Context context, String dbName) {
    this.mContext = context;

    // 使用LogDbHelper
    LogDbHelper openHelper = new LogDbHelper(this.mContext, dbName);
    try {
      // getWritableDatabase is where the helper creates, upgrades or downgrades the schema, so a
      // failure at any of those steps lands in the catch below.
      SQLiteDatabase database = openHelper.getWritableDatabase();
      DaoMaster daoMaster = new DaoMaster(database);
      LogRecordDao logRecordDao = daoMaster.newSession()
          .getLogRecordDao();
      recordDao = logRecordDao;
    } catch (Exception e) {
      // 打开失败时 recordDao 保持为空
    }
  }

  private boolean isReady() {
    return recordDao != null;
  }

  @Override
  public long insertEvent(ClientLog.ReportEvent event) {
    // DROP discards the event without touching the table; -1 is also the result when not ready and
    // on failure.
    if (!isReady() || mSavePolicy == Save.DROP) {
      return -1;
    }
    try {
      LogRecord record = new LogRecord();
      // Overwrites the caller's event timestamp with the insert time before serializing, so both
      // the stored copy and the passed object carry it.
      event.clientTimestamp = System.currentTimeMillis();
      record.setLogContent(MessageNano.toByteArray(event));
      if (mSavePolicy == Save.DELAY) {
        record.setIsDelayedLog(true);
      }
      // Returns the new row id, which the load methods later put into clientIncrementId.
      return recordDao.insert(record);
    } catch (Exception e) {
      // Debug builds rethrow so storage errors surface; release builds swallow them and return -1.
      if (AppConfig.DEBUG) {
        throw e;
      }
    }
    return -1;
  }

  @Override
  public void deleteEvent(long eventId) {
    if (!isReady()) {
      return;
    }
    recordDao.deleteByKey(eventId);
  }

  @Override
  public void deleteAll() {
    if (!isReady()) {
      return;
    }
    recordDao.deleteAll();
  }

  /**
   * Returns rows whose id is strictly below lastId, or null when none match; a row that fails to
   * decode leaves its slot null and stays in the table.
   */
  @Override
  public ClientLog.ReportEvent[] loadEventsBefore(long lastId) {
    if (!isReady()) {
      return null;
    }
    ClientLog.ReportEvent[] logs = null;
    List<LogRecord> records = recordDao.queryBuilder()
        .where(LogRecordDao.Properties.Id.lt(lastId))
        .list();

    if (records != null && !records.isEmpty()) {
      logs = new ClientLog.ReportEvent[records.size()];
      for (int i = 0; i < records.size(); i++) {
        try {
          ClientLog.ReportEvent event =
              MessageNano.mergeFrom(new ClientLog.ReportEvent(), records.get(i)
                  .getLogContent());
          event.clientIncrementId = records.get(i)
              .getId();
          logs[i] = event;
        } catch (Exception e) {
          // 容错
        }
      }
    }
    return logs;
  }

  /**
   * Same decoding as loadEventsBefore but over every row, ascending by id, and null for an empty
   * table.
   */
  @Override
  public ClientLog.ReportEvent[] loadAll() {
    if (!isReady()) {
      return null;
    }

    ClientLog.ReportEvent[] logs = null;
    List<LogRecord> records = recordDao.queryBuilder()
        .orderAsc(LogRecordDao.Properties.Id)
        .list();

    if (records != null && !records.isEmpty()) {
      logs = new ClientLog.ReportEvent[records.size()];
      for (int i = 0; i < records.size(); i++) {
        try {
          ClientLog.ReportEvent event =
              MessageNano.mergeFrom(new ClientLog.ReportEvent(), records.get(i)
                  .getLogContent());
          event.clientIncrementId = records.get(i)
              .getId();
          logs[i] = event;
        } catch (Exception e) {
          // 容错
        }
      }

    }
    return logs;
  }

  /**
   * Up to 500 rows that are not delayed, a null flag counting as not delayed, with no explicit
   * order.
   */
  @Override
  public ClientLog.ReportEvent[] loadNormalEvents() {
    if (!isReady()) {
      return null;
    }

    return toEvents(recordDao.queryBuilder()
        .whereOr(LogRecordDao.Properties.IsDelayedLog.eq(false),
            LogRecordDao.Properties.IsDelayedLog.isNull())
        .limit(500)
        .list());
  }

  /**
   * Newest first: with normal ids 1 to 5 and limit 3, the result holds 5, 4, 3.
   */
  @Override
  public ClientLog.ReportEvent[] loadRecentEvents(int limit) {
    if (!isReady()) {
      return null;
    }

    return toEvents(recordDao.queryBuilder()
        .whereOr(LogRecordDao.Properties.IsDelayedLog.eq(false),
            LogRecordDao.Properties.IsDelayedLog.isNull())
        .orderDesc(LogRecordDao.Properties.Id)
        .limit(limit)
        .list());
  }

  @Override
  public ClientLog.ReportEvent[] loadDelayedEvents() {
    if (!isReady()) {
      return null;
    }

    return toEvents(recordDao.queryBuilder()
        .where(LogRecordDao.Properties.IsDelayedLog.eq(true))
        .limit(500)
        .list());
  }

  /**
   * An undecodable row is deleted and null is returned, the same result as for a missing id.
   */
  @Override
  public ClientLog.ReportEvent getEvent(long id) {
    if (!isReady()) {
      return null;
    }

    ClientLog.ReportEvent event = null;
    LogRecord record = findRecord(id);
    if (record != null) {
      try {
        event =
            MessageNano.mergeFrom(new ClientLog.ReportEvent(),
                record.getLogContent());
      } catch (Exception e) {
        // 容错
        recordDao.delete(record);
      }
    }
    return event;
  }

  /**
   * Callers check isReady first; returns the first row with that key or null.
   */
  private LogRecord findRecord(long id) {
    LogRecord record = null;
    List<LogRecord> recordList = recordDao.queryBuilder()
        .where(LogRecordDao.Properties.Id.eq(id))
        .list();

    if (recordList != null && !recordList.isEmpty()) {
      record = recordList.get(0);
    }
    return record;
  }

  /**
   * Unlike loadAll, always returns an array, empty for no rows; a row that fails to decode is
   * deleted and its slot stays null, so callers must skip nulls.
   */
  private ClientLog.ReportEvent[] toEvents(List<LogRecord> records) {
    ClientLog.ReportEvent[] events = new ClientLog.ReportEvent[records.size()];
    if (!records.isEmpty()) {
      for (int i = 0; i < records.size(); i++) {
        try {
          ClientLog.ReportEvent event =
              MessageNano.mergeFrom(new ClientLog.ReportEvent(),
                  records.get(i)
                      .getLogContent());
          event.clientIncrementId = records.get(i)
              .getId();
          events[i] = event;
        } catch (Exception e) {
          // 容错
          recordDao.delete(records.get(i));
        }
      }
    }
    return events;
  }

  @Override
  public void deleteEvents(ClientLog.ReportEvent[] events) {
    if (!isReady() || events == null || events.length == 0) {
      return;
    }

    // Ids come from clientIncrementId, which only the load methods set on events.
    Long[] ids = new Long[events.length];
    for (int i = 0; i < events.length; ++i) {
      ids[i] = events[i].clientIncrementId;
    }

    try {
      recordDao.deleteByKeyInTx(ids);
    } catch (Exception e) {
      if (AppConfig.DEBUG) {
        throw e;
      }
      // 批量删除失败时逐条删除
      for (ClientLog.ReportEvent event : events) {
        // Falls back to one delete per event when the transactional batch fails.
        deleteEvent(event.clientIncrementId);
      }

    }
    // 若仍未删除，直接执行 SQL 删除
    if (getEvent(events[0].clientIncrementId) != null) {
      // Only events[0] is probed; if it still reads back, all ids are deleted again by raw SQL
      // with the ids joined by commas, e.g. ids 4 and 9 give in (4,9).
      recordDao.getDatabase()
          .execSQL(
              "delete from LOG_RECORD"
                  + " where "
                  + LogRecordDao.Properties.Id.columnName
                  + " in ("
                  + TextUtils.join(",", ids)
                  + ")");
    }
  }

  @Override
  public void markFailed(long id) {
    if (!isReady()) {
      return;
    }

    LogRecord record = findRecord(id);
    if (record != null) {
      // A stored 0 counts as unset, so the first-failure time is written once and then kept on
      // later failures.
      if (record.getFirstFailTimestamp() == null
          || record.getFirstFailTimestamp() == 0) {
        record.setFirstFailTimestamp(System.currentTimeMillis());
      }
      // A null count counts as 0: the first call stores 1, the second 2.
      record.setFailedCount(Optional.fromNullable(record.getFailedCount())
          .or(0) + 1);
      recordDao.update(record);
    }
  }

  @Override
  public long getFirstFailTimestamp(long id) {
    if (!isReady()) {
      return 0;
    }

    LogRecord record = findRecord(id);
    // 0 covers three cases: store not ready, no such row, or no failure recorded.
    return record != null
        ? Optional.fromNullable(record.getFirstFailTimestamp())
            .or(0l)
        : 0;
  }

  @Override
  public int getFailedCount(long id) {
    if (!isReady()) {
      return 0;
    }
    LogRecord record = findRecord(id);
    return record != null
        ? Optional.fromNullable(record.getFailedCount())
            .or(0)
        : 0;
  }

  @Override
  public void setSavePolicy(Save savePolicy) {
    mSavePolicy = savePolicy;
  }
}
