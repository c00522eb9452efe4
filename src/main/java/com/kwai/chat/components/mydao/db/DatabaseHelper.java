/*
 * Abstract base that a subclass fills with a database name, version and upgrade logic. It keeps
 * the TableProperty list that SQLiteOpenHelperImpl reads to create and drop tables, and one
 * non-fair ReentrantReadWriteLock that callers take and release through the try* methods.
 */
package com.kwai.chat.components.mydao.db;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kwai.chat.components.mydao.DaoLogLevelControl;
import com.kwai.chat.components.mydao.property.TableProperty;
import com.kwai.chat.components.mylogger.MyLog;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class DatabaseHelper {
    private final ArrayList<TableProperty> mTablePropertyList = new ArrayList<TableProperty>();
    private final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock(false);

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    public abstract void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion);

    /**
     * The default only logs a warning and changes no schema.
     */
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (DaoLogLevelControl.enableWarnLog()) {
            MyLog.w("try downgrade database " + getDatabaseName() + " from " + oldVersion + " to " + newVersion);
        }
    }

    public final ArrayList<TableProperty> getTablePropertyList() {
        return mTablePropertyList;
    }

    /**
     * Ignores null and any property already present by equals, so registering the same one twice
     * keeps one entry.
     */
    public final void addTableProperty(TableProperty tableProperty) {
        if (tableProperty != null && !mTablePropertyList.contains(tableProperty)) {
            mTablePropertyList.add(tableProperty);
        }
    }

    public final TableProperty getFirstTableProperty() {
        if (!mTablePropertyList.isEmpty()) {
            return mTablePropertyList.get(0);
        }

        return null;
    }

    public final TableProperty getTableProperty(String tableName) {
        if (!TextUtils.isEmpty(tableName)) {
            for (TableProperty tableProperty : mTablePropertyList) {
                if (tableName.equals(tableProperty.getTableName())) {
                    return tableProperty;
                }
            }
        }

        return null;
    }

    /**
     * Looks only at the first registered table and returns -1 when none is registered.
     */
    public final int getColumnIndex(String columnName) {
        if (getFirstTableProperty() != null) {
            return getFirstTableProperty().getColumnIndex(columnName);
        }

        return -1;
    }

    /**
     * 读写锁
     */
    public void tryUnlockRead() {
        try {
            readWriteLock.readLock().unlock();
        } catch (Exception ex) {
            //不打印
        }
    }

    /**
     * Drops one read hold first, so repeated calls from one thread keep a single hold; when the
     * thread holds none, unlock throws IllegalMonitorStateException, which the catch swallows.
     */
    public void tryLockRead() {
        try {
            tryUnlockRead();
            readWriteLock.readLock().lock();
        } catch (Exception ex) {
            //不打印
        }
    }

    public void tryUnlockWrite() {
        try {
            if (readWriteLock.isWriteLockedByCurrentThread()) {
                readWriteLock.writeLock().unlock();
            }
        } catch (Exception ex) {
            //不打印
        }
    }

    /**
     * Releases a read hold first, because ReentrantReadWriteLock cannot upgrade a read hold to the
     * write lock and the lock call would block; a thread that already owns the write lock does not
     * take it again.
     */
    public void tryLockWrite() {
        try {
            tryUnlockRead();
            if (!readWriteLock.isWriteLockedByCurrentThread()) {
                readWriteLock.writeLock().lock();
            }
        } catch (Exception ex) {
            //不打印
        }
    }
}
