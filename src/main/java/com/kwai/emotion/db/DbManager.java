/*
 * Process-wide holder of one greenDAO session, opened on a database file named per storage. The
 * session is rebuilt only when a different storage name is requested, and getSession returns
 * whichever session was built last.
 */
package com.kwai.emotion.db;

import android.content.Context;
import android.text.TextUtils;

import com.kwai.emotion.db.dao.DaoMaster;
import com.kwai.emotion.db.dao.DaoSession;
import com.kwai.emotion.util.Verify;

import org.greenrobot.greendao.database.Database;

public final class DbManager {

    private static final DbManager instance = new DbManager();

    public DaoSession session;
    public String currentStorageName = null;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * Locks on the singleton so two threads can't build sessions at once; asking for the current
     * name again does nothing. For storageName "a" the file is "kwai_emotionPackage_a.db".
     */
    private void initSession(Context context, String storageName) {
        synchronized (this) {
            if (TextUtils.isEmpty(currentStorageName)
                    || !currentStorageName.equals(storageName)) {
                //create DB
                EmotionDbOpenHelper helper = new EmotionDbOpenHelper(context,
                        "kwai_emotionPackage_" + storageName + ".db");
                Database db = helper.getWritableDb();

                //create DaoSession for opening DAOs
                session = new DaoMaster(db).newSession();

                // Verify the session could be created.
                Verify.verifyNotNull(session, "check storage Permission!");
                // Recorded only after the session is created and checked, so a later call with
                // this name reuses it.
                currentStorageName = storageName;
            }
        }

    }

    /**
     * Null until a session has been built.
     */
    public final DaoSession getSession() {
        return session;
    }
}
