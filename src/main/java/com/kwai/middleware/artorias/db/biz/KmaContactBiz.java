/*
 * Reads, writes and deletes contact rows for one sub-business. Each call takes its DAO fresh from
 * KmaDbManager, so it follows the current user's database. Writes use insert-or-replace. Deletes
 * either remove given entities or run bulk DELETE statements matched on target id and relation
 * type. Reads build greenDAO queries filtered by one or several relation types, with optional
 * ordering and paging. Most methods catch exceptions and return false, null or an empty list.
 * queryRecentContacts and the two query-builder helpers let exceptions propagate to their callers.
 */
package com.kwai.middleware.artorias.db.biz;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;

import com.kwai.middleware.artorias.db.KmaDbManager;
import com.kwai.middleware.artorias.db.dao.KMAContactDao;
import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.bizbase.BizDispatcher;
import com.kwai.middleware.bizbase.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Query Biz
 */
public final class KmaContactBiz {

  private static final String TAG = "KmaContactBiz";

  private static final BizDispatcher<KmaContactBiz> instances = new BizDispatcher<KmaContactBiz>() {
    @Override
    protected KmaContactBiz create(String subBiz) {
      return new KmaContactBiz(subBiz);
    }
  };

  public static KmaContactBiz getInstance(String biz) {
    return instances.get(biz);
  }

  private final String mSubBiz;

  private KmaContactBiz(String bizName) {
    mSubBiz = bizName;
  }

  @WorkerThread
  public boolean saveContacts(final List<KMAContact> contacts) {
    try {
      // One transaction upserts every contact; a row with an existing key is replaced.
      KmaDbManager.getInstance(mSubBiz).getContactDao().
          insertOrReplaceInTx(contacts);
      return true;
    } catch (Exception e) { }
    return false;
  }

  @WorkerThread
  public boolean deleteContacts(final List<KMAContact> contacts) {
    try {
      // deleteInTx removes each passed entity by its key within one transaction.
      KmaDbManager.getInstance(mSubBiz).getContactDao().deleteInTx(contacts);
      return true;
    } catch (Exception e) { }
    return false;
  }

  public boolean deleteContact(final KMAContact contact) {
    // A null contact returns false without touching the database.
    if (contact == null) {
      return false;
    }

    try {
      // Deletes every row matching both the relation type and the target id in one DELETE
      // statement; executeDeleteWithoutDetachingEntities leaves already-loaded entity objects
      // attached to the session.
      KmaDbManager.getInstance(mSubBiz).getContactDao()
          .queryBuilder()
          .where(
              KMAContactDao.Properties.RelationType.eq(contact.getRelationType()),
              KMAContactDao.Properties.TargetId.eq(contact.getTargetId())
          )
          .buildDelete()
          .executeDeleteWithoutDetachingEntities();
      return true;
    } catch (Exception e) { }
    return false;
  }

  @WorkerThread
  public boolean deleteContactsByTargetId(final String uid) {
    try {
      // Matches on target id only, so rows of every relation type for that user are removed.
      KmaDbManager.getInstance(mSubBiz).getContactDao()
          .queryBuilder()
          .where(KMAContactDao.Properties.TargetId.eq(uid))
          .buildDelete()
          .executeDeleteWithoutDetachingEntities();
      return true;
    } catch (Exception e) { }
    return false;
  }

  @WorkerThread
  private List<KMAContact> queryRecentContacts(int pageIndex, int pageSize) {
    // Orders by BizData descending and passes pageIndex straight to offset, so it counts rows
    // rather than pages: pageIndex 2 with pageSize 20 skips two rows and returns up to 20.
    return KmaDbManager.getInstance(mSubBiz).getContactDao()
        .queryBuilder()
        .orderDesc(KMAContactDao.Properties.BizData)
        .offset(pageIndex)
        .limit(pageSize)
        .list();
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  private boolean updateRelationType(@NonNull final KMAContact contact) {
    try {
      final List<KMAContact> contacts = KmaDbManager.getInstance(mSubBiz)
          .getContactDao()
          .queryBuilder()
          .where(KMAContactDao.Properties.TargetId.eq(contact.getTargetId()))
          .list();
      // If the target already has rows, every one of them is set to relation type 7 and rewritten
      // in one transaction; otherwise the passed contact itself is changed to 7 and inserted.
      if (contacts != null && contacts.size() > 0) {
        for (KMAContact item : contacts) {
          item.setRelationType(7);
        }

        KmaDbManager.getInstance(mSubBiz).getContactDao()
            .insertOrReplaceInTx(contacts);
      } else {
        contact.setRelationType(7);
        KmaDbManager.getInstance(mSubBiz).getContactDao().insertOrReplace(contact);
      }
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  private boolean saveContact(final KMAContact contact) {
    try {
      // Single-row upsert; a failure returns false.
      KmaDbManager.getInstance(mSubBiz).getContactDao().insertOrReplace(contact);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  @NonNull
  public List<KMAContact> queryContactsByTargetIds(List<String> uids) {
    try {
      // One IN query returns the rows for all given target ids across every relation type.
      return KmaDbManager.getInstance(mSubBiz).getContactDao().queryBuilder()
          .where(
              KMAContactDao.Properties.TargetId.in(uids)
          ).build().list();
    } catch (Exception e) {
    }
    return Collections.emptyList();
  }

  @Nullable
  public KMAContact getContactByTargetId(String targetId) {
    try {
      // Searches only relation type 2 and takes at most one row, returning null when nothing
      // matches or the query fails.
      List<KMAContact> contacts = buildRelationTypeQuery(2)
          .where(
              KMAContactDao.Properties.TargetId.eq(targetId)
          )
          .limit(1)
          .build()
          .list();
      return CollectionUtils.isEmpty(contacts) ? null : contacts.get(0);
    } catch (Exception e) {
    }
    return null;
  }

  @Nullable
  public KMAContact findContact(List<Integer> relationType, String uid) {
    try {
      // Like the single-type lookup, but accepts a row of any listed relation type and returns the
      // first one found.
      List<KMAContact> contacts = buildRelationTypesQuery(relationType)
          .where(
              KMAContactDao.Properties.TargetId.eq(uid)
          )
          .limit(1)
          .build()
          .list();
      return CollectionUtils.isEmpty(contacts) ? null : contacts.get(0);
    } catch (Exception e) {
    }
    return null;
  }

  public List<KMAContact> queryContacts(final int relationType,
                                        final int pageIndex,
                                        final int pageSize,
                                        final boolean desc,
                                        final Property... properties) {
    try {
      // Every given property is sorted in the same direction; as in queryRecentContacts, pageIndex
      // is a row offset, so paging callers must pass index times size.
      QueryBuilder<KMAContact> builder = buildRelationTypeQuery(relationType);
      if (desc) {
        builder.orderDesc(properties);
      } else {
        builder.orderAsc(properties);
      }
      return builder
          .offset(pageIndex)
          .limit(pageSize)
          .build()
          .list();
    } catch (Exception e) {
    }
    return Collections.emptyList();
  }

  public List<KMAContact> queryContactsByRelationTypes(final Collection<Integer> relationTypes,
                                                       final int pageIndex,
                                                       final int pageSize,
                                                       final boolean desc,
                                                       final Property... properties) {

    try {
      // Same paging and ordering as queryContacts, with the filter widened to an IN over several
      // relation types.
      QueryBuilder<KMAContact> builder = buildRelationTypesQuery(relationTypes);
      if (desc) {
        builder.orderDesc(properties);
      } else {
        builder.orderAsc(properties);
      }

      return builder
          .offset(pageIndex)
          .limit(pageSize)
          .build()
          .list();
    } catch (Exception e) {
    }
    return Collections.emptyList();
  }

  /**
   * Each helper starts a fresh builder from the current DAO; conditions that callers add with
   * where are ANDed with this relation-type filter.
   */
  private QueryBuilder<KMAContact> buildRelationTypesQuery(final Collection<Integer> relationTypes) {
    return KmaDbManager.getInstance(mSubBiz)
        .getContactDao().queryBuilder()
        .where(KMAContactDao.Properties.RelationType.in(relationTypes));
  }

  private QueryBuilder<KMAContact> buildRelationTypeQuery(final int relationType) {
    return KmaDbManager.getInstance(mSubBiz)
        .getContactDao().queryBuilder()
        .where(KMAContactDao.Properties.RelationType.eq(relationType));
  }
}
