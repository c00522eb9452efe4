/*
 * Defines the per-user SQLite database file "KwaiReceipt.db" with a single "kwai_receipt" table of
 * receipt rows. Each row holds a target, its type, a seq, read and unread counts and a server
 * time. The constructor builds the table description and registers it with BizDatabaseHelper,
 * which owns creating and opening the database.
 */
package com.kwai.imsdk.internal.database;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.components.mydao.constraint.TableUniqueConstraint;
import com.kwai.chat.components.mydao.property.TableProperty;

public final class ReceiptDatabaseHelper extends BizDatabaseHelper {
  private static final String TAG = "KwaiReceiptDatabaseHelper";
  private static final String TABLE_NAME = "kwai_receipt";
  private static final String DATABASE_NAME = "KwaiReceipt.db";
  private static final int DATABASE_VERSION = 1;

  public static final String COLUMN_TARGET = "target";
  public static final String COLUMN_TARGET_TYPE = "targetType";
  public static final String COLUMN_SEQ = "seq";
  public static final String COLUMN_READ_COUNT = "readCount";
  public static final String COLUMN_UNREAD_COUNT = "unreadCount";
  public static final String COLUMN_SERVER_TIME = "serverTime";

  public ReceiptDatabaseHelper(String uid) {
    super(uid);
    TableProperty tableProperty = new TableProperty(TABLE_NAME);
    tableProperty.addColumnProperty(COLUMN_TARGET, " TEXT ");
    tableProperty.addColumnProperty(COLUMN_TARGET_TYPE, " TEXT ");
    tableProperty.addColumnProperty(COLUMN_SEQ, " TEXT ");
    // Both counts default to 0, so a row inserted without them reads as zero rather than null.
    tableProperty.addColumnProperty(COLUMN_READ_COUNT, " INTEGER DEFAULT 0 ");
    tableProperty.addColumnProperty(COLUMN_UNREAD_COUNT, " INTEGER DEFAULT 0 ");
    tableProperty.addColumnProperty(COLUMN_SERVER_TIME, " TEXT ");


    // The unique constraint covers the three columns together, so one target may hold many rows
    // with different seq values, but a repeated (target, targetType, seq) triple conflicts.
    TableUniqueConstraint uniqueConstraint = new TableUniqueConstraint();
    uniqueConstraint.addUniqueColumnName(COLUMN_TARGET);
    uniqueConstraint.addUniqueColumnName(COLUMN_TARGET_TYPE);
    uniqueConstraint.addUniqueColumnName(COLUMN_SEQ);
    tableProperty.addTableConstraint(uniqueConstraint);

    addTableProperty(tableProperty);
  }

  @Override
  public final String getDbFileName() {
    return DATABASE_NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return DATABASE_VERSION;
  }

  /**
   * With the version fixed at 1 there is no older schema to move from; a raised version would
   * reach this method with no migration steps run.
   */
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
