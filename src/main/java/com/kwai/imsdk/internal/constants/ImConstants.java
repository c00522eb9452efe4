/*
 * Collects shared constants and small helpers: timeouts, dotted command names, preference keys,
 * small integer codes and flags, static tests on codes, and builders for string keys. The
 * constants are compile-time values, so other classes that use them compile in the numbers and
 * strings directly. appendIndex builds the target_type key that ConversationManager uses for its
 * map.
 */
package com.kwai.imsdk.internal.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ImConstants {
    /**
     * 10 * 1000 evaluates to 10000, and 15 * 1000 below gives 15000.
     */
    public static final int COMMON_TIMEOUT = 10 * 1000;
    public static final int INVALID_INTEGER = -2147389650;
    public static final int DEFAULT_TIMEOUT_MS = 15 * 1000;
    public static final long SDK_VERSION_CODE = 2070000;

    /**
     * SOURCE retention means the compiler drops this annotation, so reflection cannot read it at
     * runtime and it serves only as a marker in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConstantDef {
    }

    public static final String PREFERENCE_NAME = "IMSDK_PREFERENCE";

    public static final String PUSH_MESSAGE = "Push.Message";
    public static final String PUSH_GROUP_MESSAGE = "Push.Group.Message";
    public static final String PUSH_CHANNEL_MESSAGE = "Push.Channel.Message";
    public static final String PUSH_DATA_UPDATE = "Push.DataUpdate";

    // Session
    public static final String MESSAGE_SESSION = "Message.Session";

    // Message
    public static final String MESSAGE_SEND = "Message.Send";
    public static final String MESSAGE_GROUP_SEND = "Message.Group.Send";
    public static final String MESSAGE_CHANNEL_SEND = "Message.Channel.Send";
    public static final String MESSAGE_BATCH_SEND = "Message.BatchSend";
    public static final String MESSAGE_GROUP_BATCH_SEND = "Message.Group.BatchSend";
    public static final String MESSAGE_CHANNEL_BATCH_SEND = "Message.Channel.BatchSend";
    public static final String MESSAGE_PULL_OLD = "Message.PullOld";
    public static final String MESSAGE_GROUP_PULL_OLD = "Message.Group.PullOld";

    public static final String MESSAGE_CHANNEL_PULL_OLD = "Message.Channel.PullOld";
    public static final String MESSAGE_PULL_NEW = "Message.PullNew";
    public static final String MESSAGE_GROUP_PULL_NEW = "Message.Group.PullNew";
    public static final String MESSAGE_CHANNEL_PULL_NEW = "Message.Channel.PullNew";
    public static final String MESSAGE_READ = "Message.Read";
    public static final String MESSAGE_READ_SEQ = "Message.ReadSeq";

    public static final String MESSAGE_SESSION_PAGE = "Message.SessionPage";

    // Channel
    public static final String CHANNEL_HEARTBEAT = "Channel.Heartbeat";

    // Group
    public static final String GROUP_CREATE = "Group.Create";
    public static final String GROUP_DELETE = "Group.Delete";
    public static final String GROUP_INVITE = "Group.Invite";
    public static final String GROUP_SETTING = "Group.Setting";
    public static final String GROUP_MEMBER_SETTING = "Group.MemberSetting";
    public static final String GROUP_JOIN_REQUEST_ACK = "Group.JoinRequestAck";
    public static final String GROUP_KICK = "Group.Kick";
    public static final String GROUP_JOIN = "Group.Join";
    public static final String GROUP_QUIT = "Group.Quit";
    public static final String GROUP_UPDATE = "Group.Update";
    public static final String GROUP_USER_GROUP_LIST = "Group.UserGroupList";
    public static final String GROUP_MEMBER_LIST_GET = "Group.MemberListGet";
    public static final String GROUP_GET = "Group.Get";
    public static final String GROUP_USER_GROUP_GET = "Group.UserGroupGet";
    public static final String GROUP_MEMBER_GET = "Group.MemberGet";

    public static final String PUSH_SYNC_SESSION = "Push.SyncSession";

    public static final String MESSAGE_READ_ALL = "Message.ReadAll";

    public static final String PROFILE_BATCH_ONLINE_TIME = "Profile.BatchOnlineTime";

    public static final String BASIC_CLIENT_CONFIG_GET = "Basic.ClientConfigGet";

    public static final String VERSION_KEY = "VERSION";

    public static final String USER_STATUS_INTERVAL_KEY = "USER_STATUS_INTERVAL";

    public static final String CHANNEL_USER_HEARTBEAT_INTERVAL_KEY = "CHANNEL_USER_HEARTBEAT_INTERVAL";

    public static final String DETECT_NETWORK_QUALITY_INTERVAL_KEY = "DETECT_NETWORK_QUALITY_INTERVAL";

    public static final String INPUTTING_TIP_DISPLAY_INTERVAL_KEY = "INPUTTING_TIP_DISPLAY_INTERVAL";

    public static final String FILE_RESOURCE_HOST_KEY = "FILE_RESOURCE_HOST";

    public static final String MESSAGE_SESSION_REMOVE = "Message.SessionRemove";

    public static final String MESSAGE_SESSION_CLEAN = "Message.SessionClean";

    public static final String MESSAGE_DELETE = "Message.Delete";

    public static final String MESSAGE_GROUP_DELETE = "Message.Group.Delete";

    public static final String MESSAGE_CHANNEL_DELETE = "Message.Channel.Delete";

    public static final String MESSAGE_RECALL = "Message.Recall";

    public static final String MESSAGE_GROUP_RECALL = "Message.Group.Recall";

    public static final String MESSAGE_CHANNEL_RECALL = "Message.Channel.Recall";

    public static final String MESSAGE_RECEIPT = "Message.Receipt";

    public static final String MESSAGE_GROUP_RECEIPT = "Message.Group.Receipt";

    public static final String MESSAGE_CHANNEL_RECEIPT = "Message.Channel.Receipt";

    public static final String MESSAGE_RECEIPT_COUNT = "Message.ReceiptCount";

    public static final String MESSAGE_GROUP_RECEIPT_COUNT = "Message.Group.ReceiptCount";

    /**
     * Names are matched as exact strings, so spelling and case must stay as written; this name and
     * the channel receipt-detail name spell CHANNEL in capitals, while the other channel names use
     * Channel.
     */
    public static final String MESSAGE_CHANNEL_RECEIPT_COUNT = "Message.CHANNEL.ReceiptCount";

    public static final String MESSAGE_RECEIPT_DETAIL = "Message.ReceiptDetail";

    public static final String MESSAGE_GROUP_RECEIPT_DETAIL = "Message.Group.ReceiptDetail";

    public static final String MESSAGE_CHANNEL_RECEIPT_DETAIL = "Message.CHANNEL.ReceiptDetail";

    public static final String PUSH_MESSAGE_PASS_THROUGH = "Push.Message.PassThrough";

    public static final String MESSAGE_PASS_THROUGH = "Message.PassThrough";

    public static final String SESSION_STICKY_ON_TOP = "Session.StickyOnTop";
    /**
     * Has the same value as SESSION_STICKY_ON_TOP, so the two compare equal; a string switch
     * cannot list both as case labels, because duplicate labels fail to compile.
     */
    public static final String SESSION_STICKY_ON_TOP_ALT = "Session.StickyOnTop";

    public static final String CHANNEL_SUBSCRIBE = "Channel.Subscribe";

    public static final String CHANNEL_UNSUBSCRIBE = "Channel.Unsubscribe";

    public static final String CHANNEL_SUBSCRIBERS_GET = "Channel.Subscribers.Get";

    public static final String CHANNEL_BASIC_INFO_GET = "Channel.BasicInfo.Get";

    public static final String PUSH_CHANNEL_BASIC_INFO_CHANGED = "Push.Channel.BasicInfo.Changed";

    /**
     * Plain numbered constants whose values match their names; each prefix group here (TYPE, FLAG,
     * KIND, CATEGORY, STATUS, MARK, ORDER, RESULT, ACTION, CODE) defines its own values, and equal
     * numbers across groups are not linked by any code shown.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final int DEFAULT_ZERO = 0;

    public static final long SENTINEL_LONG_VALUE = -9527;
    /**
     * appendIndex writes a literal '_' rather than this constant, so changing KEY_SEPARATOR alone
     * does not change conversation keys.
     */
    public static final String KEY_SEPARATOR = "_";
    /**
     * Formats used by coverUrlKey and uploadUrlKey, where %s takes the name; for example, "avatar"
     * gives "avatar_cover_url".
     */
    private static final String COVER_URL_FORMAT = "%s_cover_url";
    private static final String UPLOAD_URL_FORMAT = "%s_upload_url";

    public static final int KIND_ZERO = 0;

    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;

    public static final int KIND_SIX = 6;

    public static final int CATEGORY_ZERO = 0;

    public static final int CATEGORY_ONE = 1;

    public static final int CATEGORY_TWO = 2;

    public static final int CATEGORY_THREE = 3;

    public static final int STATUS_ZERO = 0;

    public static final int STATUS_ONE = 1;

    public static final int MARK_ONE = 1;

    public static final int MARK_ZERO = 0;

    public static final int ORDER_ZERO = 0;

    public static final int ORDER_ONE = 1;

    public static final int RESULT_ZERO = 0;
    public static final int RESULT_ONE = 1;
    public static final int RESULT_NEGATIVE = -1;

    public static final int ACTION_ZERO = 0;

    public static final int ACTION_ONE = 1;

    public static final int ACTION_TWO = 2;

    public static final int CODE_ZERO = 0;

    /**
     * Bounds of the range tested by isCodeInRange, but that method uses the literals 100 and 199,
     * so editing these constants does not move its bounds.
     */
    public static final int CODE_RANGE_START = 100;

    public static final int CODE_RANGE_NEXT = 101;
    public static final int CODE_RANGE_END = 199;
    public static final int BASE_ZERO = 0;

    /**
     * Each public code test is a plain equality comparison, with no range check or validation
     * beyond that.
     */
    public static boolean isCodeTwo(int code) {
        return 2 == code;
    }

    public static boolean isCodeMinusOne(int code) {
        return -1 == code;
    }

    /**
     * The private tests below can be called only within this class; isCodeZeroAlt and
     * isCodeZeroSecond make the same test as isCodeZero, and isCodeOneAlt makes the same test as
     * isCodeOne.
     */
    private static boolean isCodeOne(int code) {
        return code == 1;
    }

    private static boolean isCodeZero(int code) {
        return code == 0;
    }

    private static boolean isCodeFour(int code) {
        return code == 4;
    }

    private static boolean isCodeZeroAlt(int code) {
        return code == 0;
    }

    private static boolean isCodeOneAlt(int code) {
        return code == 1;
    }

    private static boolean isCodeZeroSecond(int code) {
        return code == 0;
    }

    public static boolean isCode100(int code) {
        return code == 100;
    }

    public static boolean isCode101(int code) {
        return code == 101;
    }

    /**
     * Inclusive on both ends: 100 and 199 return true, while 99 and 200 return false.
     */
    public static boolean isCodeInRange(int code) {
        return code >= 100 && code <= 199;
    }

    /**
     * Delegates to isCode100, so the two always agree.
     */
    private static boolean isCode100Alt(int code) {
        return isCode100(code);
    }

    /**
     * Because target is a String, '_' is appended as a character rather than added as a number:
     * appendIndex("abc", 1) gives "abc_1". A null target becomes "null_1" through string
     * concatenation.
     */
    public static String appendIndex(String target, int targetType) {
        return target + '_' + targetType;
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    private static String getStringNotNull(String name) {
        return name == null ? "" : name;
    }

    /**
     * String.format renders a null name as "null", which gives "null_cover_url".
     */
    public static String coverUrlKey(String name) {
        return String.format(COVER_URL_FORMAT, name);
    }

    /**
     * Follows the same pattern as coverUrlKey: "clip" gives "clip_upload_url".
     */
    public static String uploadUrlKey(String name) {
        return String.format(UPLOAD_URL_FORMAT, name);
    }
}
