/*
 * Builds one greenDAO session with a DAO for contacts and one for aliases. Each DAO works from its
 * own copy of the shared per-DAO configuration, with an identity scope of the requested type, and
 * each is registered under its entity class so the base session can route entity-based calls to
 * it.
 */
package com.kwai.middleware.artorias.db.dao;

import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.db.entity.KMAlias;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class ArtoriasDaoSession extends AbstractDaoSession {

  private final DaoConfig contactDaoConfig;
  private final DaoConfig aliasDaoConfig;

  public final KMAContactDao contactDao;
  public final KMAliasDao aliasDao;

  public ArtoriasDaoSession(Database db, IdentityScopeType type,
      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
    super(db);

    // The map must hold an entry for both DAO classes or this throws. Cloning keeps the identity
    // scope made here inside this session instead of the shared config.
    contactDaoConfig = daoConfigMap.get(KMAContactDao.class).clone();
    contactDaoConfig.initIdentityScope(type);

    aliasDaoConfig = daoConfigMap.get(KMAliasDao.class).clone();
    aliasDaoConfig.initIdentityScope(type);

    contactDao = new KMAContactDao(contactDaoConfig, this);
    aliasDao = new KMAliasDao(aliasDaoConfig, this);

    registerDao(KMAContact.class, contactDao);
    registerDao(KMAlias.class, aliasDao);
  }

  /**
   * Empties both identity scopes, so later loads build fresh entities instead of returning cached
   * ones.
   */
  private void clear() {
    contactDaoConfig.clearIdentityScope();
    aliasDaoConfig.clearIdentityScope();
  }

  private KMAContactDao getContactDao() {
    return contactDao;
  }

  private KMAliasDao getAliasDao() {
    return aliasDao;
  }

}
