/*
 * Maps KMAlias objects to the kma_alias table, which holds one alias string per targetId. Unlike
 * the contact DAO, the key is a nullable Long stored in an AUTOINCREMENT _id column. bindValues
 * leaves the id unbound when it is null so SQLite assigns one, updateKeyAfterInsert copies that
 * row id back, and hasKey reports whether an id exists. The Properties ordinals set the shared
 * order of the SQL columns, statement indices and cursor offsets.
 */
package com.kwai.middleware.artorias.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.middleware.artorias.db.entity.KMAlias;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KMAliasDao extends AbstractDao {

  public static final String TABLENAME = "kma_alias";

  public static class Properties {
    /**
     * Property id maps to column _id; its Long type lets a new alias carry no key until it is
     * inserted.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property TargetId = new Property(1, String.class, "targetId", false, "targetId");
    public final static Property Alias = new Property(2, String.class, "alias", false, "alias");
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  @Override
  protected void bindValues(SQLiteStatement stmt, Object entity) {
    final KMAlias mAlias = (KMAlias) entity;
    stmt.clearBindings();
    Long mId = mAlias.getId();
    // A null id stays unbound, so it is NULL after clearBindings and the insert gets a fresh id
    // from SQLite's AUTOINCREMENT. An id that is already set is written as given.
    if (mId != null) {
      stmt.bindLong(1, mId);
    }
    String mTargetId = mAlias.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    String aliasText = mAlias.getAlias();
    if (aliasText != null) {
      stmt.bindString(3, aliasText);
    }
  }

  @Override
  protected void bindValues(DatabaseStatement stmt, Object entity) {
    final KMAlias mAlias = (KMAlias) entity;
    stmt.clearBindings();
    Long mId = mAlias.getId();
    if (mId != null) {
      stmt.bindLong(1, mId);
    }
    String mTargetId = mAlias.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    String aliasText = mAlias.getAlias();
    if (aliasText != null) {
      stmt.bindString(3, aliasText);
    }
  }

  @Override
  public Object readKey(Cursor cursor, int offset) {
    // Checks for NULL before reading, so an absent key comes back as null.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }

  @Override
  public Object readEntity(Cursor cursor, int offset) {
    KMAlias mAlias = new KMAlias(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
    );
    return mAlias;
  }

  @Override
  public void readEntity(Cursor cursor, Object entity, int offset) {
    KMAlias mAlias = (KMAlias) entity;
    // The id goes through setId, while targetId and alias are written straight to the entity's
    // fields.
    mAlias.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    mAlias.targetId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    mAlias.alias = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
  }

  @Override
  protected Object updateKeyAfterInsert(Object entity, long rowId) {
    KMAlias mAlias = (KMAlias) entity;
    // _id is INTEGER PRIMARY KEY, so the row id from the insert is the id itself. For example,
    // inserting into a table whose highest id ever used was 7 sets id 8.
    mAlias.setId(rowId);
    return rowId;
  }

  @Override
  public Object getKey(Object entity) {
    if (entity != null) {
      KMAlias mAlias = (KMAlias) entity;
      return mAlias.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(Object entity) {
    KMAlias mAlias = (KMAlias) entity;
    // True once the alias has an id, whether it was set before insert or copied back by
    // updateKeyAfterInsert.
    return mAlias.getId() != null;
  }

  private KMAliasDao(DaoConfig config) {
    super(config);
  }

  public KMAliasDao(DaoConfig config, ArtoriasDaoSession daoSession) {
    super(config, daoSession);
  }

  public static void createTable(Database db) {
    String constraint = "";
    // targetId is UNIQUE, so a second alias for the same targetId violates the constraint, while
    // NULL targetIds are treated as distinct by SQLite. AUTOINCREMENT keeps ids from being reused
    // after deletes.
    db.execSQL("CREATE TABLE " + constraint + "\"kma_alias\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"targetId\" TEXT UNIQUE ,\"alias\" TEXT);");
  }

  public static void dropTable(Database db) {
    String sql = "DROP TABLE IF EXISTS \"kma_alias\"";
    // IF EXISTS means a missing table is not an error.
    db.execSQL(sql);
  }

  // Typed variants of the overrides above; not referenced.
  private static void bindStatement(DatabaseStatement stmt, KMAlias mAlias) {
    stmt.clearBindings();
    // Same null-id rule as bindValues: a null id stays unbound.
    Long mId = mAlias.getId();
    if (mId != null) {
      stmt.bindLong(1, mId);
    }
    String mTargetId = mAlias.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    String aliasText = mAlias.getAlias();
    if (aliasText != null) {
      stmt.bindString(3, aliasText);
    }
  }

  private static void bindSqliteStatement(SQLiteStatement stmt, KMAlias mAlias) {
    stmt.clearBindings();
    Long mId = mAlias.getId();
    if (mId != null) {
      stmt.bindLong(1, mId);
    }
    String mTargetId = mAlias.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    String aliasText = mAlias.getAlias();
    if (aliasText != null) {
      stmt.bindString(3, aliasText);
    }
  }

  private static Long readIdKey(Cursor cursor, int offset) {
    // The same NULL-aware key read as readKey, with explicit boxing.
    return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
  }

  private static KMAlias readAlias(Cursor cursor, int offset) {
    return new KMAlias(
        cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
    );
  }

  private static void readAliasInto(Cursor cursor, KMAlias mAlias, int offset) {
    mAlias.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
    // Writes targetId and alias directly to the fields, as readEntity(Cursor, Object, int) does.
    mAlias.targetId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    mAlias.alias = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
  }

  private static Long updateAliasKey(KMAlias mAlias, long rowId) {
    mAlias.setId(rowId);
    return rowId;
  }

  private static Long getAliasKey(KMAlias mAlias) {
    return mAlias != null ? mAlias.getId() : null;
  }

  private static boolean hasAliasKey(KMAlias mAlias) {
    // Unlike the contact DAO's variant, this answers from the nullable id.
    return mAlias.getId() != null;
  }

}
