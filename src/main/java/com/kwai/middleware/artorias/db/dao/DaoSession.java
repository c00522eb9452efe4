package com.kwai.middleware.artorias.db.dao;

import com.kwai.middleware.artorias.db.entity.KMAlias;
import com.kwai.middleware.artorias.db.entity.KMAContact;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session that owns the contact and alias DAOs. Each DAO gets its own copy of the shared config,
 * so identity caches belong to this session only.
 */
public final class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactConfig;
    private final DaoConfig aliasConfig;

    public final KMAContactDao contactDao;
    public final KMAliasDao aliasDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned because initIdentityScope changes it. Without the clone, every
        // session built from the same map would share one cache.
        contactConfig = daoConfigMap.get(KMAContactDao.class).clone();
        contactConfig.initIdentityScope(type);

        aliasConfig = daoConfigMap.get(KMAliasDao.class).clone();
        aliasConfig.initIdentityScope(type);

        contactDao = new KMAContactDao(contactConfig, this);
        aliasDao = new KMAliasDao(aliasConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic entity methods
        // can find the right table.
        registerDao(KMAContact.class, contactDao);
        registerDao(KMAlias.class, aliasDao);
    }

    /**
     * Drops cached entities for both tables. Later reads go to the database again.
     */
    private void clear() {
        contactConfig.clearIdentityScope();
        aliasConfig.clearIdentityScope();
    }

    private KMAContactDao getContactDao() {
        return contactDao;
    }

    private KMAliasDao getAliasDao() {
        return aliasDao;
    }

}
