/*
 * Open helper that resets the schema whenever the database version changes in either direction. It
 * drops every DAO table and recreates them instead of migrating, so stored rows are discarded.
 * Both constructors are private.
 */
package com.kwai.middleware.artorias.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.middleware.artorias.db.dao.DaoMaster2;

import org.greenrobot.greendao.database.Database;

/**
 * KmaOpenHelper
 */
public final class KmaOpenHelper extends DaoMaster2.OpenHelper {

  private KmaOpenHelper(Context context, String name) {
    super(context, name);
  }

  private KmaOpenHelper(Context context,
                        String name,
                        SQLiteDatabase.CursorFactory factory) {
    super(context, name, factory);
  }

  @Override
  public void onUpgrade(Database db, int oldVersion, int newVersion) {
    DaoMaster2.dropAllTables(db);
    onCreate(db);
  }

  @Override
  public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // wrap adapts the raw SQLiteDatabase to the greenDAO Database type that dropAllTables and
    // onCreate expect.
    DaoMaster2.dropAllTables(wrap(sqLiteDatabase));
    onCreate(wrap(sqLiteDatabase));
  }
}
