/*
 * Keeps one greenDAO session per sub-business key. Each session uses its own SQLite file, named
 * from that key and the current user id, and is reopened when the user id changes. getInstance
 * returns a cached manager for each key through BizDispatcher. The constructor and both DAO
 * getters call ensureDatabase. That method compares the expected file name with the current
 * helper's name and, under a lock, opens a new helper, swaps in a new session and closes the
 * previous session's database. DAOs are therefore taken from the session that matches the user id
 * read at each call.
 */
package com.kwai.middleware.artorias.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.middleware.artorias.db.dao.ArtoriasDaoSession;
import com.kwai.middleware.artorias.db.dao.DaoMaster2;
import com.kwai.middleware.artorias.db.dao.KMAContactDao;
import com.kwai.middleware.artorias.db.dao.KMAliasDao;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.bizbase.BizDispatcher;

/**
 * Database
 */
public final class KmaDbManager {

  private static final BizDispatcher<KmaDbManager> bizInstances = new BizDispatcher<KmaDbManager>() {
    @Override
    protected KmaDbManager create(String key) {
      return new KmaDbManager(key);
    }
  };

  private final String mSubBiz;

  private String dbName = null;
  private volatile DaoMaster2.OpenHelper openHelper;
  private volatile ArtoriasDaoSession daoSession;

  private final Object lock = new Object();

  public static KmaDbManager getInstance(String biz) {
    return bizInstances.get(biz);
  }

  private KmaDbManager(String bizName) {
    mSubBiz = bizName;
    ensureDatabase(Azeroth.get().getContext(),
        Azeroth.get().getCommonParams().getUserId());
  }

  private boolean ensureDatabase(Context context, String userId) {
    // The file name combines key and user, so biz "im" with user "42" gives
    // "im_kma_relation_db_42.db", and each user gets a separate file.
    String dbName = mSubBiz + "_kma_relation_db_" + userId + ".db";

    // Double-checked locking: the volatile fields let the unlocked check see a fully published
    // helper, and the second check inside the lock stops two threads from both opening a database.
    if (openHelper == null || !openHelper.getDatabaseName().equals(dbName)) {
      synchronized (lock) {
        if (openHelper == null || !openHelper.getDatabaseName().equals(dbName)) {
          DaoMaster2.OpenHelper helper = new DaoMaster2.DevOpenHelper(context, dbName);
          SQLiteDatabase db = helper.getWritableDatabase();

          DaoMaster2 daoMaster = new DaoMaster2(db);
          // The previous session's database is closed only after the new one is open, so a user
          // switch replaces the file rather than reusing it.
          if (daoSession != null) {
            daoSession.getDatabase().close();
          }
          daoSession = daoMaster.newSessionWithSessionScope();
          openHelper = helper;

          // Returns false when a database was newly opened and true when the existing one already
          // matched; the shown callers ignore the result.
          return false;
        }
      }
    }
    return true;
  }

  public KMAContactDao getContactDao() {
    // check account
    ensureDatabase(Azeroth.get().getContext(),
        Azeroth.get().getCommonParams().getUserId());
    return daoSession.contactDao;
  }

  public KMAliasDao getAliasDao() {
    // check account
    ensureDatabase(Azeroth.get().getContext(),
        Azeroth.get().getCommonParams().getUserId());
    return daoSession.aliasDao;
  }
}
