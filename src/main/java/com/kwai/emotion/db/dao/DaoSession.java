/*
 * Holds one EmotionPackageDao per session. It copies the master's config, gives the copy an
 * identity scope of the requested type, and registers the DAO for EmotionPackage entities.
 */
package com.kwai.emotion.db.dao;

import com.kwai.emotion.data.EmotionPackage;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session over the emotion database, giving the EmotionPackageDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig emotionPackageDaoConfig;
    private final EmotionPackageDao emotionPackageDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions.
        emotionPackageDaoConfig = daoConfigMap.get(EmotionPackageDao.class).clone();
        emotionPackageDaoConfig.initIdentityScope(type);
        emotionPackageDao = new EmotionPackageDao(emotionPackageDaoConfig, this);
        registerDao(EmotionPackage.class, emotionPackageDao);
    }

    public void clear() {
        // Empties the cached entities only; rows in the table are untouched.
        emotionPackageDaoConfig.clearIdentityScope();
    }

    public EmotionPackageDao getEmotionPackageDao() {
        return emotionPackageDao;
    }
}
