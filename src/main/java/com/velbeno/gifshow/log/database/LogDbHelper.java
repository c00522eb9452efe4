/*
 * Opens the log database through greenDAO's development helper, and on a schema downgrade drops
 * every table and builds the schema again; created records that onCreate ran.
 */
package com.velbeno.gifshow.log.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velbeno.gifshow.log.db.greendao.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Log db helper
 */
public final class LogDbHelper extends DaoMaster.DevOpenHelper {
  private boolean created;

  public LogDbHelper(Context context, String name) {
    super(context, name, null);
  }

  @Override
  public void onCreate(Database database) {
    super.onCreate(database);
    this.created = true;
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // 降级时删表重建
    DaoMaster.dropAllTables(wrap(db), true);
    // dropAllTables with ifExists set skips missing tables; onCreate then rebuilds them empty, so
    // all stored logs are lost on a downgrade.
    onCreate(db);
  }

  private boolean isCreated() {
    return created;
  }
}
