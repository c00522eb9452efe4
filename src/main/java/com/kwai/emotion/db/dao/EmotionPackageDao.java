/*
 * Maps EmotionPackage objects to rows of the EMOTION_PACKAGE table for greenDAO's AbstractDao,
 * keyed by the text id. Plain string and int fields go straight into columns. The five URL lists,
 * the author and the emotion list go through the static converter methods, are stored as text and
 * are rebuilt on read. AbstractDao calls the bindValues overloads when writing and readKey or
 * readEntity when reading, passing the cursor offset where this entity's columns start. Properties
 * ordinals, createTable columns, bind indexes and cursor offsets all follow the same order of 13
 * columns.
 */
package com.kwai.emotion.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.kwai.emotion.data.CDNUrl;
import com.kwai.emotion.data.EmotionAuthor;
import com.kwai.emotion.data.EmotionPackage;
import com.kwai.emotion.db.CdnUrlListConverter;
import com.kwai.emotion.db.EmotionAuthorConverter;
import com.kwai.emotion.db.EmotionInfoListConverter;
import com.kwai.emotion.db.entity.EmotionInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EmotionPackageDao extends AbstractDao<EmotionPackage, String> {

    /**
     * Used, in double quotes, as the table name by createTable and dropTable.
     */
    public static final String TABLENAME = "EMOTION_PACKAGE";

    // Properties of EmotionPackage.
    public static class Properties {
        /**
         * The ordinal is the column position, and M_ID is the only property flagged as primary
         * key. readEntity reads ordinal n at offset + n, and bindValues binds it at index n + 1.
         */
        public final static Property MId = new Property(0, String.class, "mId", true, "M_ID");
        public final static Property MName = new Property(1, String.class, "mName", false, "M_NAME");
        public final static Property MIntroduction = new Property(2, String.class, "mIntroduction", false, "M_INTRODUCTION");
        public final static Property MDescription = new Property(3, String.class, "mDescription", false, "M_DESCRIPTION");
        /**
         * The only primitive column. createTable declares it INTEGER NOT NULL, so it is bound and
         * read with no null check.
         */
        public final static Property MType = new Property(4, int.class, "mType", false, "M_TYPE");
        public final static Property MStyle = new Property(5, String.class, "mStyle", false, "M_STYLE");
        /**
         * Ordinals 6 to 12 are typed String even though the entity holds lists and an author,
         * because these columns hold text produced by the converters.
         */
        public final static Property MPackageImageSmallUrl = new Property(6, String.class, "mPackageImageSmallUrl", false, "M_PACKAGE_IMAGE_SMALL_URL");
        public final static Property MPackageImageMiddleUrl = new Property(7, String.class, "mPackageImageMiddleUrl", false, "M_PACKAGE_IMAGE_MIDDLE_URL");
        public final static Property MPackageBannerUrl = new Property(8, String.class, "mPackageBannerUrl", false, "M_PACKAGE_BANNER_URL");
        public final static Property MPackageImageBigUrl = new Property(9, String.class, "mPackageImageBigUrl", false, "M_PACKAGE_IMAGE_BIG_URL");
        public final static Property MPackageDownloadUrl = new Property(10, String.class, "mPackageDownloadUrl", false, "M_PACKAGE_DOWNLOAD_URL");
        public final static Property MEmotionAuthor = new Property(11, String.class, "mEmotionAuthor", false, "M_EMOTION_AUTHOR");
        public final static Property MEmotions = new Property(12, String.class, "mEmotions", false, "M_EMOTIONS");
    }

    private final CdnUrlListConverter mPackageImageSmallUrlConverter = new CdnUrlListConverter();
    private final CdnUrlListConverter mPackageImageMiddleUrlConverter = new CdnUrlListConverter();
    private final CdnUrlListConverter mPackageBannerUrlConverter = new CdnUrlListConverter();
    private final CdnUrlListConverter mPackageImageBigUrlConverter = new CdnUrlListConverter();
    private final CdnUrlListConverter mPackageDownloadUrlConverter = new CdnUrlListConverter();
    private final EmotionAuthorConverter mEmotionAuthorConverter = new EmotionAuthorConverter();
    private final EmotionInfoListConverter mEmotionsConverter = new EmotionInfoListConverter();

    /**
     * Both constructors only hand their arguments to AbstractDao.
     */
    public EmotionPackageDao(DaoConfig config) {
        super(config);
    }

    public EmotionPackageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "EMOTION_PACKAGE" (...), so running it against an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // M_ID is TEXT PRIMARY KEY NOT NULL, so a row with a null id is rejected and two packages
        // with the same id collide on the key.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"M_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: mId
                "\"M_NAME\" TEXT," + // 1: mName
                "\"M_INTRODUCTION\" TEXT," + // 2: mIntroduction
                "\"M_DESCRIPTION\" TEXT," + // 3: mDescription
                "\"M_TYPE\" INTEGER NOT NULL ," + // 4: mType
                "\"M_STYLE\" TEXT," + // 5: mStyle
                "\"M_PACKAGE_IMAGE_SMALL_URL\" TEXT," + // 6: mPackageImageSmallUrl
                "\"M_PACKAGE_IMAGE_MIDDLE_URL\" TEXT," + // 7: mPackageImageMiddleUrl
                "\"M_PACKAGE_BANNER_URL\" TEXT," + // 8: mPackageBannerUrl
                "\"M_PACKAGE_IMAGE_BIG_URL\" TEXT," + // 9: mPackageImageBigUrl
                "\"M_PACKAGE_DOWNLOAD_URL\" TEXT," + // 10: mPackageDownloadUrl
                "\"M_EMOTION_AUTHOR\" TEXT," + // 11: mEmotionAuthor
                "\"M_EMOTIONS\" TEXT);"); // 12: mEmotions
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite report an error; true gives
        // DROP TABLE IF EXISTS "EMOTION_PACKAGE".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EmotionPackage entity) {
        // A null field skips its bind, so clearing first keeps a previously bound value from
        // lingering in that slot when the statement is bound again; the slot stays NULL instead.
        stmt.clearBindings();

        // Bind indexes are 1-based, one more than the Properties ordinal: mId, ordinal 0, goes to
        // index 1.
        String mId = entity.getMId();
        if (mId != null) {
            stmt.bindString(1, mId);
        }

        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }

        String mIntroduction = entity.getMIntroduction();
        if (mIntroduction != null) {
            stmt.bindString(3, mIntroduction);
        }

        String mDescription = entity.getMDescription();
        if (mDescription != null) {
            stmt.bindString(4, mDescription);
        }

        // mType is a primitive int, so it is bound on every call and the NOT NULL column is always
        // filled.
        stmt.bindLong(5, entity.getMType());

        String mStyle = entity.getMStyle();
        if (mStyle != null) {
            stmt.bindString(6, mStyle);
        }

        // A non-null list is bound even when it is empty. The converter turns an empty list into
        // "", which is not NULL, yet parseCdnUrls("") returns null, so an empty list reads back as
        // null.
        List<CDNUrl> mPackageImageSmallUrl = entity.getMPackageImageSmallUrl();
        if (mPackageImageSmallUrl != null) {
            stmt.bindString(7, CdnUrlListConverter.serializeCdnUrls(mPackageImageSmallUrl));
        }

        List<CDNUrl> mPackageImageMiddleUrl = entity.getMPackageImageMiddleUrl();
        if (mPackageImageMiddleUrl != null) {
            stmt.bindString(8, CdnUrlListConverter.serializeCdnUrls(mPackageImageMiddleUrl));
        }

        List<CDNUrl> mPackageBannerUrl = entity.getMPackageBannerUrl();
        if (mPackageBannerUrl != null) {
            stmt.bindString(9, CdnUrlListConverter.serializeCdnUrls(mPackageBannerUrl));
        }

        List<CDNUrl> mPackageImageBigUrl = entity.getMPackageImageBigUrl();
        if (mPackageImageBigUrl != null) {
            stmt.bindString(10, CdnUrlListConverter.serializeCdnUrls(mPackageImageBigUrl));
        }

        List<CDNUrl> mPackageDownloadUrl = entity.getMPackageDownloadUrl();
        if (mPackageDownloadUrl != null) {
            stmt.bindString(11, CdnUrlListConverter.serializeCdnUrls(mPackageDownloadUrl));
        }

        // A null author leaves column 12 NULL; a non-null one is stored as its JSON text.
        EmotionAuthor mEmotionAuthor = entity.getMEmotionAuthor();
        if (mEmotionAuthor != null) {
            stmt.bindString(12, EmotionAuthorConverter.serializeEmotionAuthor(mEmotionAuthor));
        }

        // Only a non-null list reaches the converter; a null list leaves the last column NULL.
        List<EmotionInfo> mEmotions = entity.getMEmotions();
        if (mEmotions != null) {
            stmt.bindString(13, EmotionInfoListConverter.serializeEmotionInfos(mEmotions));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmotionPackage entity) {
        stmt.clearBindings();

        String mId = entity.getMId();
        if (mId != null) {
            stmt.bindString(1, mId);
        }

        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(2, mName);
        }

        String mIntroduction = entity.getMIntroduction();
        if (mIntroduction != null) {
            stmt.bindString(3, mIntroduction);
        }

        String mDescription = entity.getMDescription();
        if (mDescription != null) {
            stmt.bindString(4, mDescription);
        }

        stmt.bindLong(5, entity.getMType());

        String mStyle = entity.getMStyle();
        if (mStyle != null) {
            stmt.bindString(6, mStyle);
        }

        List<CDNUrl> mPackageImageSmallUrl = entity.getMPackageImageSmallUrl();
        if (mPackageImageSmallUrl != null) {
            stmt.bindString(7, CdnUrlListConverter.serializeCdnUrls(mPackageImageSmallUrl));
        }

        List<CDNUrl> mPackageImageMiddleUrl = entity.getMPackageImageMiddleUrl();
        if (mPackageImageMiddleUrl != null) {
            stmt.bindString(8, CdnUrlListConverter.serializeCdnUrls(mPackageImageMiddleUrl));
        }

        List<CDNUrl> mPackageBannerUrl = entity.getMPackageBannerUrl();
        if (mPackageBannerUrl != null) {
            stmt.bindString(9, CdnUrlListConverter.serializeCdnUrls(mPackageBannerUrl));
        }

        List<CDNUrl> mPackageImageBigUrl = entity.getMPackageImageBigUrl();
        if (mPackageImageBigUrl != null) {
            stmt.bindString(10, CdnUrlListConverter.serializeCdnUrls(mPackageImageBigUrl));
        }

        List<CDNUrl> mPackageDownloadUrl = entity.getMPackageDownloadUrl();
        if (mPackageDownloadUrl != null) {
            stmt.bindString(11, CdnUrlListConverter.serializeCdnUrls(mPackageDownloadUrl));
        }

        EmotionAuthor mEmotionAuthor = entity.getMEmotionAuthor();
        if (mEmotionAuthor != null) {
            stmt.bindString(12, EmotionAuthorConverter.serializeEmotionAuthor(mEmotionAuthor));
        }

        List<EmotionInfo> mEmotions = entity.getMEmotions();
        if (mEmotions != null) {
            stmt.bindString(13, EmotionInfoListConverter.serializeEmotionInfos(mEmotions));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, hence offset + 0; a NULL there gives
        // a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public EmotionPackage readEntity(Cursor cursor, int offset) {
        // Argument order must match both the EmotionPackage constructor and the column order. For
        // example, with offset 3, mType comes from cursor column 7. Each text column is
        // null-checked before decoding, so a NULL column gives null. An empty string is still
        // passed to the converter, which also returns null for it.
        EmotionPackage entity = new EmotionPackage( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mIntroduction
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mDescription
                cursor.getInt(offset + 4), // mType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mStyle
                cursor.isNull(offset + 6) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 6)), // mPackageImageSmallUrl
                cursor.isNull(offset + 7) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 7)), // mPackageImageMiddleUrl
                cursor.isNull(offset + 8) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 8)), // mPackageBannerUrl
                cursor.isNull(offset + 9) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 9)), // mPackageImageBigUrl
                cursor.isNull(offset + 10) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 10)), // mPackageDownloadUrl
                cursor.isNull(offset + 11) ? null : EmotionAuthorConverter.parseEmotionAuthor(cursor.getString(offset + 11)), // mEmotionAuthor
                cursor.isNull(offset + 12) ? null : EmotionInfoListConverter.parseEmotionInfos(cursor.getString(offset + 12)) // mEmotions
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, EmotionPackage entity, int offset) {
        // Fills an existing entity in place with the same per-column rules as the constructing
        // overload. Every setter is called, so a NULL column overwrites any earlier value with
        // null.
        entity.setMId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMIntroduction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMType(cursor.getInt(offset + 4));
        entity.setMStyle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMPackageImageSmallUrl(cursor.isNull(offset + 6) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 6)));
        entity.setMPackageImageMiddleUrl(cursor.isNull(offset + 7) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 7)));
        entity.setMPackageBannerUrl(cursor.isNull(offset + 8) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 8)));
        entity.setMPackageImageBigUrl(cursor.isNull(offset + 9) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 9)));
        entity.setMPackageDownloadUrl(cursor.isNull(offset + 10) ? null : CdnUrlListConverter.parseCdnUrls(cursor.getString(offset + 10)));
        entity.setMEmotionAuthor(cursor.isNull(offset + 11) ? null : EmotionAuthorConverter.parseEmotionAuthor(cursor.getString(offset + 11)));
        entity.setMEmotions(cursor.isNull(offset + 12) ? null : EmotionInfoListConverter.parseEmotionInfos(cursor.getString(offset + 12)));
    }

    @Override
    protected final String updateKeyAfterInsert(EmotionPackage entity, long rowId) {
        return entity.getMId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(EmotionPackage entity) {
        // Accepts a null entity and returns null, while hasKey needs a non-null entity.
        return entity != null ? entity.getMId() : null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(EmotionPackage entity) {
        // True whenever mId is set, including the empty string.
        return entity.getMId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true for every EmotionPackage, reported to AbstractDao.
        return true;
    }

}
