/*
 * Maps KMAContact objects to and from the kma_contact table for greenDAO, which calls bindValues
 * on insert and update statements and readKey or readEntity on query cursors. The Properties
 * ordinals fix one column order shared by the table SQL, the 1-based statement indices and the
 * cursor offsets, so these three must change together. The primitive long id is always written,
 * the insert's row id is copied back into the entity, and hasKey refuses to answer.
 * UserBasicProfile values cross the boundary as JSON strings through UserBasicProfileConverter. A
 * unique index allows one contact per targetId and relationType pair.
 */
package com.kwai.middleware.artorias.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.middleware.artorias.db.entity.KMAContact;
import com.kwai.middleware.artorias.db.entity.UserBasicProfileConverter;
import com.kwai.middleware.ztrelation.model.UserBasicProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KMAContactDao extends AbstractDao {

  public static final String TABLENAME = "kma_contact";

  private final UserBasicProfileConverter profileConverter = new UserBasicProfileConverter();

  /**
   * Ordinal n maps to statement bind index n+1 and cursor column offset+n. Adding or reordering a
   * property therefore means updating bindValues, both readEntity overloads and createTable's
   * column list together.
   */
  public static class Properties {
    public final static Property Id = new Property(0, long.class, "id", true, "id");
    public final static Property TargetId = new Property(1, String.class, "targetId", false, "targetId");
    public final static Property RelationType = new Property(2, int.class, "relationType", false, "relationType");
    public final static Property BizData = new Property(3, String.class, "bizData", false, "bizData");
    public final static Property CreateTime = new Property(4, long.class, "createTime", false, "createTime");
    public final static Property FindWay = new Property(5, int.class, "findWay", false, "findWay");
    public final static Property FindWayExtra = new Property(6, String.class, "findWayExtra", false, "findWayExtra");
    public final static Property GroupId = new Property(7, long.class, "groupId", false, "groupId");
    public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "updateTime");
    public final static Property Alias = new Property(9, String.class, "alias", false, "alias");
    public final static Property AliasPinyin = new Property(10, String.class, "aliasPinyin", false, "aliasPinyin");
    public final static Property NamePinyin = new Property(11, String.class, "namePinyin", false, "namePinyin");
    /**
     * The entity field mProfile lives in the column named profile, stored as JSON text produced by
     * UserBasicProfileConverter.
     */
    public final static Property MProfile = new Property(12, String.class, "mProfile", false, "profile");
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

  @Override
  protected void bindValues(SQLiteStatement stmt, Object entity) {
    final KMAContact contact = (KMAContact) entity;
    // Clearing first means a string skipped below for being null binds as NULL, rather than
    // keeping a value from an earlier use of the statement.
    stmt.clearBindings();
    // The id is primitive, so it is always bound, even when 0. The primitive getters for
    // relationType, createTime, findWay, groupId and updateTime likewise always fill their NOT
    // NULL columns.
    stmt.bindLong(1, contact.getId());
    String mTargetId = contact.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    stmt.bindLong(3, contact.getRelationType());
    String mBizData = contact.getBizData();
    if (mBizData != null) {
      stmt.bindString(4, mBizData);
    }
    stmt.bindLong(5, contact.getCreateTime());
    stmt.bindLong(6, contact.getFindWay());
    String mFindWayExtra = contact.getFindWayExtra();
    if (mFindWayExtra != null) {
      stmt.bindString(7, mFindWayExtra);
    }
    stmt.bindLong(8, contact.getGroupId());
    stmt.bindLong(9, contact.getUpdateTime());
    String mAlias = contact.getAlias();
    if (mAlias != null) {
      stmt.bindString(10, mAlias);
    }
    String mAliasPinyin = contact.getAliasPinyin();
    if (mAliasPinyin != null) {
      stmt.bindString(11, mAliasPinyin);
    }
    String mNamePinyin = contact.getNamePinyin();
    if (mNamePinyin != null) {
      stmt.bindString(12, mNamePinyin);
    }
    UserBasicProfile mProfile = contact.getMProfile();
    if (mProfile != null) {
      // The profile is serialized to JSON text. A null profile leaves column 13 NULL, which
      // readEntity turns back into null.
      stmt.bindString(13, UserBasicProfileConverter.toJson(mProfile));
    }
  }

  @Override
  protected void bindValues(DatabaseStatement stmt, Object entity) {
    final KMAContact contact = (KMAContact) entity;
    stmt.clearBindings();
    stmt.bindLong(1, contact.getId());
    String mTargetId = contact.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    stmt.bindLong(3, contact.getRelationType());
    String mBizData = contact.getBizData();
    if (mBizData != null) {
      stmt.bindString(4, mBizData);
    }
    stmt.bindLong(5, contact.getCreateTime());
    stmt.bindLong(6, contact.getFindWay());
    String mFindWayExtra = contact.getFindWayExtra();
    if (mFindWayExtra != null) {
      stmt.bindString(7, mFindWayExtra);
    }
    stmt.bindLong(8, contact.getGroupId());
    stmt.bindLong(9, contact.getUpdateTime());
    String mAlias = contact.getAlias();
    if (mAlias != null) {
      stmt.bindString(10, mAlias);
    }
    String mAliasPinyin = contact.getAliasPinyin();
    if (mAliasPinyin != null) {
      stmt.bindString(11, mAliasPinyin);
    }
    String mNamePinyin = contact.getNamePinyin();
    if (mNamePinyin != null) {
      stmt.bindString(12, mNamePinyin);
    }
    UserBasicProfile mProfile = contact.getMProfile();
    if (mProfile != null) {
      stmt.bindString(13, UserBasicProfileConverter.toJson(mProfile));
    }
  }

  @Override
  public Object readKey(Cursor cursor, int offset) {
    // Column 0 of this table's slice of the row is the primary key.
    return cursor.getLong(offset + 0);
  }

  @Override
  public Object readEntity(Cursor cursor, int offset) {
    // offset is where this table's columns start in the cursor, so they can sit after other
    // columns in a wider row. TEXT columns are null-checked, while the integer columns are NOT
    // NULL in the schema and are read directly. Example: with offset 3, targetId comes from cursor
    // column 4 and the profile JSON from column 15.
    KMAContact contact = new KMAContact(
        cursor.getLong(offset + 0),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.getInt(offset + 2),
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
        cursor.getLong(offset + 4),
        cursor.getInt(offset + 5),
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
        cursor.getLong(offset + 7),
        cursor.getLong(offset + 8),
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
        cursor.isNull(offset + 12) ? null : UserBasicProfileConverter.parseProfile(cursor.getString(offset + 12))
    );
    return contact;
  }

  @Override
  public void readEntity(Cursor cursor, Object entity, int offset) {
    // Overwrites every field of an existing entity, using the same column mapping as the
    // constructing overload.
    KMAContact contact = (KMAContact) entity;
    contact.setId(cursor.getLong(offset + 0));
    contact.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    contact.setRelationType(cursor.getInt(offset + 2));
    contact.setBizData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    contact.setCreateTime(cursor.getLong(offset + 4));
    contact.setFindWay(cursor.getInt(offset + 5));
    contact.setFindWayExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    contact.setGroupId(cursor.getLong(offset + 7));
    contact.setUpdateTime(cursor.getLong(offset + 8));
    contact.setAlias(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    contact.setAliasPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    contact.setNamePinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    contact.setMProfile(cursor.isNull(offset + 12) ? null : UserBasicProfileConverter.parseProfile(cursor.getString(offset + 12)));
  }

  @Override
  protected Object updateKeyAfterInsert(Object entity, long rowId) {
    KMAContact contact = (KMAContact) entity;
    // id is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so the row id
    // returned by the insert is the stored id.
    contact.setId(rowId);
    return rowId;
  }

  @Override
  public Object getKey(Object entity) {
    // A null entity yields a null key rather than failing; otherwise the primitive id is boxed
    // into a Long.
    if (entity != null) {
      KMAContact contact = (KMAContact) entity;
      return contact.getId();
    } else {
      return null;
    }
  }

  @Override
  public boolean hasKey(Object entity) {
    // The id is a primitive long and so always has a value; this method throws on every call
    // instead of answering.
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

  private KMAContactDao(DaoConfig config) {
    super(config);
  }

  public KMAContactDao(DaoConfig config, ArtoriasDaoSession daoSession) {
    super(config, daoSession);
  }

  public static void createTable(Database db) {
    String constraint = "";
    // Integer columns are NOT NULL and TEXT columns are nullable, mirroring which values
    // bindValues always binds and which it skips when null.
    db.execSQL("CREATE TABLE " + constraint + "\"kma_contact\" (\"id\" INTEGER PRIMARY KEY NOT NULL ,\"targetId\" TEXT,\"relationType\" INTEGER NOT NULL ,\"bizData\" TEXT,\"createTime\" INTEGER NOT NULL ,\"findWay\" INTEGER NOT NULL ,\"findWayExtra\" TEXT,\"groupId\" INTEGER NOT NULL ,\"updateTime\" INTEGER NOT NULL ,\"alias\" TEXT,\"aliasPinyin\" TEXT,\"namePinyin\" TEXT,\"profile\" TEXT);");
    // At most one row may exist per (targetId, relationType) pair, so inserting a second contact
    // with the same pair violates the index. Rows whose targetId is NULL never collide, since
    // SQLite treats NULLs as distinct in unique indexes.
    db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_kma_contact_targetId_relationType ON \"kma_contact\" (\"targetId\" ASC,\"relationType\" ASC);");
  }

  public static void dropTable(Database db) {
    String sql = "DROP TABLE IF EXISTS \"kma_contact\"";
    // IF EXISTS means a missing table is not an error.
    db.execSQL(sql);
  }

  // Typed variants of the overrides above; not referenced.
  private static void bindStatement(DatabaseStatement stmt, KMAContact contact) {
    stmt.clearBindings();
    // Binds the same thirteen columns in the same order as bindValues, so any column change has to
    // be repeated here.
    stmt.bindLong(1, contact.getId());
    String mTargetId = contact.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    stmt.bindLong(3, contact.getRelationType());
    String mBizData = contact.getBizData();
    if (mBizData != null) {
      stmt.bindString(4, mBizData);
    }
    stmt.bindLong(5, contact.getCreateTime());
    stmt.bindLong(6, contact.getFindWay());
    String mFindWayExtra = contact.getFindWayExtra();
    if (mFindWayExtra != null) {
      stmt.bindString(7, mFindWayExtra);
    }
    stmt.bindLong(8, contact.getGroupId());
    stmt.bindLong(9, contact.getUpdateTime());
    String mAlias = contact.getAlias();
    if (mAlias != null) {
      stmt.bindString(10, mAlias);
    }
    String mAliasPinyin = contact.getAliasPinyin();
    if (mAliasPinyin != null) {
      stmt.bindString(11, mAliasPinyin);
    }
    String mNamePinyin = contact.getNamePinyin();
    if (mNamePinyin != null) {
      stmt.bindString(12, mNamePinyin);
    }
    UserBasicProfile mProfile = contact.getMProfile();
    if (mProfile != null) {
      stmt.bindString(13, UserBasicProfileConverter.toJson(mProfile));
    }
  }

  private static void bindSqliteStatement(SQLiteStatement stmt, KMAContact contact) {
    // Same column binding as bindStatement, applied to a platform SQLiteStatement.
    stmt.clearBindings();
    stmt.bindLong(1, contact.getId());
    String mTargetId = contact.getTargetId();
    if (mTargetId != null) {
      stmt.bindString(2, mTargetId);
    }
    stmt.bindLong(3, contact.getRelationType());
    String mBizData = contact.getBizData();
    if (mBizData != null) {
      stmt.bindString(4, mBizData);
    }
    stmt.bindLong(5, contact.getCreateTime());
    stmt.bindLong(6, contact.getFindWay());
    String mFindWayExtra = contact.getFindWayExtra();
    if (mFindWayExtra != null) {
      stmt.bindString(7, mFindWayExtra);
    }
    stmt.bindLong(8, contact.getGroupId());
    stmt.bindLong(9, contact.getUpdateTime());
    String mAlias = contact.getAlias();
    if (mAlias != null) {
      stmt.bindString(10, mAlias);
    }
    String mAliasPinyin = contact.getAliasPinyin();
    if (mAliasPinyin != null) {
      stmt.bindString(11, mAliasPinyin);
    }
    String mNamePinyin = contact.getNamePinyin();
    if (mNamePinyin != null) {
      stmt.bindString(12, mNamePinyin);
    }
    UserBasicProfile mProfile = contact.getMProfile();
    if (mProfile != null) {
      stmt.bindString(13, UserBasicProfileConverter.toJson(mProfile));
    }
  }

  private static Long readIdKey(Cursor cursor, int offset) {
    // Returns the boxed primitive id; the NOT NULL id column leaves no null case to check.
    return cursor.getLong(offset + 0);
  }

  private static KMAContact readContact(Cursor cursor, int offset) {
    // Same offset-relative mapping as readEntity, so the column order must match Properties.
    return new KMAContact(
        cursor.getLong(offset + 0),
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
        cursor.getInt(offset + 2),
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
        cursor.getLong(offset + 4),
        cursor.getInt(offset + 5),
        cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
        cursor.getLong(offset + 7),
        cursor.getLong(offset + 8),
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
        cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
        cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
        cursor.isNull(offset + 12) ? null : UserBasicProfileConverter.parseProfile(cursor.getString(offset + 12))
    );
  }

  private static void readContactInto(Cursor cursor, KMAContact contact, int offset) {
    // Overwrites every field of the given contact from the cursor, as readEntity(Cursor, Object,
    // int) does.
    contact.setId(cursor.getLong(offset + 0));
    contact.setTargetId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    contact.setRelationType(cursor.getInt(offset + 2));
    contact.setBizData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    contact.setCreateTime(cursor.getLong(offset + 4));
    contact.setFindWay(cursor.getInt(offset + 5));
    contact.setFindWayExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    contact.setGroupId(cursor.getLong(offset + 7));
    contact.setUpdateTime(cursor.getLong(offset + 8));
    contact.setAlias(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    contact.setAliasPinyin(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    contact.setNamePinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    contact.setMProfile(cursor.isNull(offset + 12) ? null : UserBasicProfileConverter.parseProfile(cursor.getString(offset + 12)));
  }

  private static Long updateContactKey(KMAContact contact, long rowId) {
    // Same rowid-to-id step as updateKeyAfterInsert.
    contact.setId(rowId);
    return rowId;
  }

  private static Long getContactKey(KMAContact contact) {
    // A null contact gives null; otherwise the primitive id is boxed.
    return contact != null ? Long.valueOf(contact.getId()) : null;
  }

  private static boolean hasContactKey() {
    // Throws on every call, like hasKey, since a primitive id has no absent state.
    throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
  }

}
