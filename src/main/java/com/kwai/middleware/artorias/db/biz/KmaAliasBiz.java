/*
 * Saves and looks up alias rows for one sub-business through the KmaDbManager of the same key, so
 * reads and writes follow the current user's database file. The public calls block on the database
 * and are meant for worker threads. Failures are swallowed and reported as false or an empty list
 * rather than thrown. saveAliasInfos maps model AliasInfo items to KMAlias entities with toEntity
 * and then hands the list to saveAliases.
 */
package com.kwai.middleware.artorias.db.biz;

import android.annotation.SuppressLint;
import android.support.annotation.WorkerThread;

import com.kwai.middleware.artorias.db.KmaDbManager;
import com.kwai.middleware.artorias.db.dao.KMAliasDao;
import com.kwai.middleware.artorias.db.entity.KMAlias;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.ztrelation.model.AliasInfo;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class KmaAliasBiz {

  private static final String TAG = "KmaAliasBiz";
  private static final BizDispatcher<KmaAliasBiz> instances = new BizDispatcher<KmaAliasBiz>() {
    @Override
    protected KmaAliasBiz create(String subBiz) {
      return new KmaAliasBiz(subBiz);
    }
  };

  public static KmaAliasBiz getInstance(String biz) {
    return instances.get(biz);
  }

  private final String mSubBiz;

  private KmaAliasBiz(String bizName) {
    mSubBiz = bizName;
  }

  @WorkerThread
  public boolean saveAliases(final List<KMAlias> aliases) {
    try {
      // insertOrReplaceInTx writes the whole list in one transaction, overwriting rows whose key
      // already exists; any exception yields false.
      KmaDbManager.getInstance(mSubBiz).getAliasDao()
          .insertOrReplaceInTx(aliases);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  @SuppressLint("CheckResult")
  @WorkerThread
  private boolean saveAliasInfos(final List<AliasInfo> aliasInfoList) {
    // blockingGet collects the mapped entities synchronously on the calling thread before the save
    // runs.
    return saveAliases(Observable.fromIterable(aliasInfoList)
        .map(KmaAliasBiz::toEntity).toList().blockingGet());
  }

  public static final KMAlias toEntity(AliasInfo aliasInfo) throws Exception {
    // The first constructor argument is left null; target id and alias text come straight from the
    // AliasInfo.
    return new KMAlias(null, aliasInfo.mTargetId, aliasInfo.mAlias);
  }

  @WorkerThread
  public List<KMAlias> queryAliases(final Collection<String> targetIds) {
    try {
      // The target ids become a single IN clause, so one query returns the alias rows for all
      // requested targets.
      return KmaDbManager.getInstance(mSubBiz).getAliasDao().queryBuilder()
          .where(KMAliasDao.Properties.TargetId.in(targetIds.toArray())).build()
          .list();
    } catch (Exception e) {
    }
    return Collections.emptyList();
  }
}
