/*
 * Android SQLiteOpenHelper that hands schema work to a DatabaseHelper, taking its name and version
 * from it. onCreate builds every registered table and its indexes, while upgrade and downgrade are
 * forwarded to the helper. Bit flags, checked and set under the instance monitor, let each
 * callback run at most once per instance. dropAllTables takes the helper's write lock and removes
 * all registered tables and their indexes in one transaction.
 */
package com.kwai.chat.components.mydao.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwai.chat.components.mydao.DaoLogLevelControl;
import com.kwai.chat.components.mydao.property.TableProperty;
import com.kwai.chat.components.mylogger.MyAssert;
import com.kwai.chat.components.mylogger.MyLog;

public class SQLiteOpenHelperImpl extends SQLiteOpenHelper {
    /**
     * Bits 1, 2 and 4 mark onCreate, onUpgrade and onDowngrade; they are ORed in and never
     * cleared, so e.g. 3 means create and upgrade have both run.
     */
    private volatile byte mCallStatus = 0;//0:未调用onCreate,1:onCreate调用过,2:onUpgrade调用过,4:onDowngrade调用过
    private DatabaseHelper mDbHelper;

    public SQLiteOpenHelperImpl(DatabaseHelper dbHelper, Context context) {
        super(context, dbHelper.getDatabaseName(), null, dbHelper.getDatabaseVersion());

        mDbHelper = dbHelper;
        MyAssert.forceAssert(mDbHelper != null, "DatabaseHelper is null");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        int uuid = -1;
        if (DaoLogLevelControl.enableDebugLog()) {
            // The id from psd is passed to ped once the callback finishes; it stays -1 when debug
            // logging is off.
            uuid = MyLog.psd(" db onCreate " + mDbHelper.getClass().getName());
        }
        synchronized (this) {
            // Each CREATE goes through safeExecuteSQL, which swallows its own SQLException, so a
            // failing table or index does not stop the rest and the transaction is still marked
            // successful; this catch sees SQLException from the other calls in the block.
            if ((mCallStatus & 1) != 1) {
                try {
                    sqLiteDatabase.beginTransaction();
                    if (mDbHelper.getTablePropertyList() != null) {
                        for (int i = 0; i < mDbHelper.getTablePropertyList().size(); i++) {
                            TableProperty tableProperty = mDbHelper.getTablePropertyList().get(i);
                            if (tableProperty != null) {
                                DBUtils.safeExecuteSQL(sqLiteDatabase, tableProperty.getCreateTableSql());
                                if (tableProperty.getIndexPropertyList() != null) {
                                    for (int j = 0; j < tableProperty.getIndexPropertyList().size(); j++) {
                                        DBUtils.safeExecuteSQL(sqLiteDatabase,
                                                tableProperty.getCreateIndexSql(tableProperty.getIndexPropertyList().get(j)));
                                    }
                                }
                            }
                        }
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                } catch (SQLException e) {
                    if (DaoLogLevelControl.enableErrorLog()) {
                        MyLog.e(e);
                    }
                } finally {
                    sqLiteDatabase.endTransaction();
                }
                // Set even after a caught failure, so this instance never retries onCreate.
                mCallStatus |= 1;
            }
        }
        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.ped(uuid);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        int uuid = -1;
        if (DaoLogLevelControl.enableDebugLog()) {
            uuid = MyLog.psd(" db onUpgrade " + mDbHelper.getClass().getName());
        }
        synchronized (this) {
            if ((mCallStatus & 2) != 2) {
                try {
                    // An SQLException is logged and rethrown; any exception from the subclass
                    // propagates out of the database open and leaves the bit unset.
                    mDbHelper.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
                } catch (SQLException e) {
                    if (DaoLogLevelControl.enableErrorLog()) {
                        MyLog.e(e);
                    }
                    throw e;
                }
                // Set only after success, so later version changes seen by
                // this instance skip onUpgrade.
                mCallStatus |= 2;
            }
        }
        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.ped(uuid);
        }
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default, which throws when the stored version is
     * higher; here the helper's onDowngrade runs, an SQLException from it is logged and swallowed,
     * and the open continues.
     */
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        int uuid = -1;
        if (DaoLogLevelControl.enableDebugLog()) {
            uuid = MyLog.psd(" db onDowngrade " + mDbHelper.getClass().getName());
        }
        synchronized (this) {
            if ((mCallStatus & 4) != 4) {
                try {
                    mDbHelper.onDowngrade(sqLiteDatabase, oldVersion, newVersion);
                } catch (SQLException e) {
                    if (DaoLogLevelControl.enableErrorLog()) {
                        MyLog.e(e);
                    }
                }
                // Unlike onUpgrade, the bit is set even when the helper failed.
                mCallStatus |= 4;
            }
        }
        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.ped(uuid);
        }

    }

    /**
     * Only drops; this method recreates no table.
     */
    public void dropAllTables() {
        int uuid = -1;
        if (DaoLogLevelControl.enableDebugLog()) {
            uuid = MyLog.psd(" dropAllTables " + mDbHelper.getClass().getName());
        }

        SQLiteDatabase sqLiteDatabase = null;
        try {
            // The write lock is taken before the database is opened and released in finally, so
            // others using this helper's lock wait for the whole drop.
            mDbHelper.tryLockWrite();
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (TableProperty tableProperty : mDbHelper.getTablePropertyList()) {
                if (tableProperty != null) {
                    // These execSQL calls are not guarded, so the first failing statement skips
                    // setTransactionSuccessful and endTransaction rolls back every drop done so
                    // far.
                    sqLiteDatabase.execSQL(tableProperty.getDropTableSql());
                    if (tableProperty.getIndexPropertyList() != null) {
                        for (int i = 0; i < tableProperty.getIndexPropertyList().size(); i++) {
                            String tmpSql = tableProperty.getDropIndexSql(tableProperty.getIndexPropertyList().get(i));
                            if (tmpSql != null) {
                                sqLiteDatabase.execSQL(tmpSql);
                            }
                        }
                    }
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            if (DaoLogLevelControl.enableErrorLog()) {
                MyLog.e(e);
            }
        } finally {
            // Null when getWritableDatabase failed, in which case no transaction was begun.
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
            mDbHelper.tryUnlockWrite();
        }

        if (DaoLogLevelControl.enableDebugLog()) {
            MyLog.ped(uuid);
        }
    }
}
