/*
 * Binds the contact and alias DAOs to one greenDAO database at schema version 1 and hands out
 * sessions over it. openSession opens a DevOpenHelper, whose first writable open of a new database
 * runs onCreate and so createAllTables. It then wraps that database in a DaoMaster2, whose
 * constructor registers both DAO classes before any session is made. Every session created here
 * shares the master's database and its daoConfigMap, and the no-argument newSession picks session
 * identity scope.
 */
package com.kwai.middleware.artorias.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class DaoMaster2 extends AbstractDaoMaster {
  /**
   * Passed both to the master and to OpenHelper. Opening a database stored at a lower version
   * makes DevOpenHelper.onUpgrade drop and recreate every table.
   */
  public static final int SCHEMA_VERSION = 1;

  public static void createAllTables(Database db) {
    KMAContactDao.createTable(db);
    KMAliasDao.createTable(db);
  }

  public static void dropAllTables(Database db) {
    KMAContactDao.dropTable(db);
    KMAliasDao.dropTable(db);
  }

  private static ArtoriasDaoSession openSession(Context context, String database) {
    DevOpenHelper helper = new DevOpenHelper(context, database);
    Database db = helper.getWritableDb();
    return new DaoMaster2(db).newSessionWithSessionScope();
  }

  public DaoMaster2(SQLiteDatabase db) {
    this(new StandardDatabase(db));
  }

  private DaoMaster2(Database db) {
    super(db, SCHEMA_VERSION);
    // Each registered class gets a DaoConfig in daoConfigMap, which every session below receives,
    // so a DAO class not listed here gets no config. The raw Class cast fits the untyped
    // AbstractDao subclasses.
    registerDaoClass((Class) KMAContactDao.class);
    registerDaoClass((Class) KMAliasDao.class);
  }

  @Override
  public final AbstractDaoSession newSession() {
    // Defaults to IdentityScopeType.Session rather than leaving the scope to the caller.
    return newSessionWithSessionScope();
  }

  @Override
  public final AbstractDaoSession newSession(IdentityScopeType type) {
    return new ArtoriasDaoSession(db, type, daoConfigMap);
  }

  public final ArtoriasDaoSession newSessionWithSessionScope() {
    return new ArtoriasDaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  private ArtoriasDaoSession newSessionWithScope(IdentityScopeType type) {
    return new ArtoriasDaoSession(db, type, daoConfigMap);
  }

  public static final class DevOpenHelper extends OpenHelper {
    public DevOpenHelper(Context context, String name) {
      super(context, name);
    }

    private DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public final void onUpgrade(Database db, int oldVersion, int newVersion) {
      new StringBuilder()
          .append("Upgrading schema from version ")
          .append(oldVersion)
          .append(" to ")
          .append(newVersion)
          .append(" by dropping all tables");
      // Drops before recreating so createAllTables starts from an empty schema. Any stored
      // contacts and aliases are lost on upgrade.
      dropAllTables(db);
      onCreate(db);
    }

  }

  public abstract static class OpenHelper extends DatabaseOpenHelper {
    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
      createAllTables(db);
    }

  }

}
