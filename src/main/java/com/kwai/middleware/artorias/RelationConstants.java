/*
 * Shared constants: a database name, negative error codes, message texts, a sync-offset key
 * format, offset and result values, and int or String constant groups held in annotation types.
 * All except SUCCESS_RESULT are compile-time constants, inlined where used.
 */
package com.kwai.middleware.artorias;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RelationConstants {
    public static final String DATABASE_NAME = "kma_relation_db";
    /**
     * Error codes run from -100 down to -103, one apart, and none equals ZERO_CODE.
     */
    public static final int ERROR_CODE_1 = -100;
    public static final int ERROR_CODE_2 = -101;
    public static final int ERROR_CODE_3 = -102;
    public static final int ERROR_CODE_4 = -103;
    /**
     * Differs from ZERO_OFFSET, so comparisons can tell the two apart.
     */
    public static final long INVALID_OFFSET = -1;
    public static final String MESSAGE_1 = "没有更多数据";
    public static final String MESSAGE_2 = "返回内容为空";
    public static final String MESSAGE_3 = "数据库操作异常";
    public static final String MESSAGE_4 = "非法入参";
    /**
     * Takes three arguments: String.format(SYNC_OFFSET_KEY_FORMAT, "a", "b", "c") yields
     * "sync_offset_a_b_c".
     */
    public static final String SYNC_OFFSET_KEY_FORMAT = "sync_offset_%s_%s_%s";
    /**
     * Not a compile-time constant, since Integer.valueOf(1) runs at class initialization;
     * IntegerSuccessRunnable passes this value to onSuccess.
     */
    public static final Integer SUCCESS_RESULT = Integer.valueOf(1);
    public static final int ZERO_CODE = 0;
    public static final long ZERO_OFFSET = 0;

    /**
     * SOURCE retention means the compiler discards uses of this annotation; its fields serve only
     * as constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactFieldNames {
        public static final String ALIAS_PINYIN_FIELD = "aliasPinyin";
        public static final String CREATE_TIME_FIELD = "createTime";
        public static final String NAME_PINYIN_FIELD = "namePinyin";
        public static final String UPDATE_TIME_FIELD = "updateTime";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GenderType {
        public static final int FEMALE = 1;
        public static final int MALE = 2;
        public static final int UNKNOWN = 0;
    }

    /**
     * OrderType and RequestType each use 0 for INVALID and 1 to 3 for their other values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int INVALID = 0;
    }

    /**
     * Names every int from 0 to 9 once, with 0 as INVALID.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RelationType {
        public static final int BLACK = 7;
        public static final int FOLLOW = 1;
        public static final int FRIEND = 5;
        public static final int INVALID = 0;
        public static final int RELATION_2 = 2;
        public static final int RELATION_3 = 3;
        public static final int RELATION_4 = 4;
        public static final int RELATION_6 = 6;
        public static final int RELATION_8 = 8;
        public static final int RELATION_9 = 9;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestType {
        public static final int REQUEST_1 = 1;
        public static final int REQUEST_2 = 2;
        public static final int REQUEST_3 = 3;
        public static final int INVALID = 0;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
        public static final int CODE_6 = 6;
        public static final int CODE_7 = 7;
    }
}
