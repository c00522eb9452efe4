/*
 * Gathers the SDK's shared constants: int code sets grouped inside annotation types, numeric
 * result and error codes, error message strings, and two checks built on them. The annotation
 * types have SOURCE retention, so they are dropped from class files and only their int values
 * reach callers. The same number can mean different things in different sets, such as GROUP being
 * 1 as a conversation type but 4 as a chat scope.
 */
package com.kwai.imsdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定义 SDK 相关的常量
 */
public final class IMConstants {

  /**
   * 会话
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ConversationType {
    /**
     * 单聊
     */
    int SINGLE = 0;
    /**
     * 群聊
     */
    int GROUP = 1;
    /**
     * 频道
     */
    int CHANNEL = 2;
  }

  /**
   * 聊天域
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChatScope {
    /**
     * 单聊
     */
    int SINGLE = 0;
    /**
     * 频道
     */
    int CHANNEL = 5;
    /**
     * 群聊
     */
    int GROUP = 4;

    /**
     * 直播聊天室
     */
    int ROOM = 6;
  }

  /**
   * 消息类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MessageType {
    /**
     * 所有类型
     */
    int ALL = -1;
    /**
     * 文字
     */
    int TEXT = 0;
    /**
     * 图片
     */
    int IMAGE = 1;
    /**
     * 自定义
     */
    int CUSTOM = 2;
    /**
     * 语音
     */
    int AUDIO = 3;
    /**
     * 视频
     */
    int VIDEO = 4;

    /**
     * 表情
     */
    int EMOJI = 5;
    /**
     * 文件
     */
    int FILE = 6;

    /**
     * 通知消息
     */
    int NOTICE = 10;

    /**
     * 语音视频通话消息
     */
    int CALL = 11;

    /**
     * 链接信息
     */
    int LINK = 12;

    /**
     * 直播类型消息
     */
    int LIVE = 13;

    /**
     * 最大消息类型
     */
    int LIMIT = 200;

  }

  /**
   * 消息状态
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MessageStatus {
    /**
     * Equal to RESULT_OK, so isSuccess(0) is true even when 0 is read as this unknown status.
     */
    int UNKNOWN = 0;
    /**
     * 发送中
     */
    int SENDING = 1;
    /**
     * 已发出
     */
    int SENT = 2;
    /**
     * 发送失败
     */
    int FAILED = 3;
    /**
     * 撤回
     */
    int RECALLED = 4;
    /**
     * 删除
     */
    int DELETED = 5;
  }

  /**
   * 消息标记
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MessageFlag {
    /**
     * 正常
     */
    int NORMAL = 0;
  }

  /**
   * 消息优先级
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PriorityMode {
    /**
     * 普通优先级
     */
    int NORMAL = 0;
    /**
     * 长连接优先发送
     */
    int LONG = 1;
  }

  /**
   * 消息变更类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ChangeType {
    /**
     * 新增数据
     */
    int NEW = 1;
    /**
     * 更新数据
     */
    int UPDATE = 2;
    /**
     * 删除数据
     */
    int DELETE = 3;
  }

  /**
   * 消息修改类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ModifyType {
    /**
     * 更新数据
     */
    int UPDATE = 2;
    /**
     * 删除数据
     */
    int DELETE = 3;
  }

  /**
   * 连接状态
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ConnectState {
    /**
     * 已连接
     */
    int CONNECTED = 0;
    /**
     * 连接中
     */
    int CONNECTING = 1;
    /**
     * 已断开连接
     */
    int DISCONNECTED = 2;
  }

  /**
   * 拉取历史消息的方向
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Direction {
    int BEFORE = 0;
    int AFTER = 1;
    /**
     * 获取某条消息附近的消息
     */
    int AROUND = 2;
    /**
     * 获取最近的消息
     */
    int LATEST = 3;
  }

  /**
   * 同步信令类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface SyncType {
    /**
     * 未知
     */
    int UNKNOWN = 0;
    /**
     * 不拉取离线消息
     */
    int ONLINE = 1;
    /**
     * 拉取离线消息
     */
    int OFFLINE = 2;
  }

  /**
   * 下载状态
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DownloadState {
    /**
     * 状态未知
     */
    int UNKNOWN = 0;
    /**
     * 下载中
     */
    int DOWNLOADING = 1;
    /**
     * Code 2, between DOWNLOADING 1 and FAILED 3.
     */
    int NORMAL = 2;
    /**
     * 下载失败
     */
    int FAILED = 3;
  }

  /**
   * Levels are plain ints ordered by value: DEBUG 0, INFO 1, ERROR 2.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LogLevel {
    int DEBUG = 0;

    int INFO = 1;

    int ERROR = 2;
  }

  /**
   * 消息是否被编码
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface EncodingFlag {
    /**
     * 未被编码
     */
    int NONE = 0;

    /**
     * The only value in this set other than NONE 0.
     */
    int ENCODED = 1;
  }

  /**
   * Zero is the success result, and isSuccess also accepts the message status values RECALLED 4
   * and DELETED 5, so those numbers cannot serve as failure codes.
   */
  public static final int RESULT_OK = 0;
  /**
   * These strings are message text for errors, separate from the int codes that isSuccess checks.
   */
  public static final String ERROR_REQUEST_FAILED = "request failed";
  public static final String ERROR_UPDATE_FAILED = "update failed";
  public static final String ERROR_WRONG_INPUT = "wrong input value";
  public static final String ERROR_REQUEST_NO_VALUE = "request failed, no value return";
  /**
   * Numbered codes are negative and each equals minus its number, running from -102 to -118 here
   * and continuing with -100, -101 and -1 below.
   */
  public static final int ERROR_CODE_102 = -102;
  public static final int ERROR_CODE_103 = -103;
  public static final int ERROR_CODE_104 = -104;
  public static final int ERROR_CODE_105 = -105;
  public static final int ERROR_CODE_106 = -106;
  public static final int ERROR_CODE_107 = -107;
  public static final int ERROR_CODE_108 = -108;
  public static final int ERROR_CODE_109 = -109;
  public static final int ERROR_CODE_110 = -110;
  public static final int ERROR_CODE_111 = -111;
  public static final int ERROR_CODE_112 = -112;
  public static final int ERROR_CODE_113 = -113;
  public static final int ERROR_CODE_114 = -114;
  public static final int ERROR_CODE_115 = -115;
  public static final int ERROR_CODE_116 = -116;
  public static final int ERROR_CODE_117 = -117;
  public static final int ERROR_CODE_118 = -118;
  public static final String ERROR_SEND_NULL_MESSAGE = "sendMessage with null KwaiMsg";
  public static final String ERROR_SEND_NO_TARGET = "sendMessage without target";
  /**
   * Ends with a colon and a space so that the rejected type value can be appended to it.
   */
  public static final String ERROR_SEND_ILLEGAL_TARGET_TYPE =
          "sendMessage with illegal @TargetType: ";
  /**
   * -2 keeps internal errors apart from -1 and from the -100 to -118 range, and isSuccess rejects
   * it like every negative code.
   */
  public static final int ERROR_INTERNAL = -2;
  public static final String ERROR_PERMISSION_DENIED_FILE =
          "Permission Denied: cannot operate file.";
    public static final int ERROR_CODE_MINUS_1 = -1;
    public static final int ERROR_CODE_100 = -100;
    public static final int ERROR_CODE_101 = -101;

  /**
   * For example, isSuccess(5) is true, while isSuccess(1) and isSuccess(3), the SENDING and FAILED
   * status values, return false, as does any negative error code.
   */
  public static boolean isSuccess(int resultCode) {
    // Recalled 和 Deleted 状态的消息当成发送成功处理
    return resultCode == RESULT_OK ||
            resultCode == MessageStatus.RECALLED ||
            resultCode == MessageStatus.DELETED;
  }

  /**
   * True for the chat scopes a conversation target can have (ChatScope: 0, 4, 5, 6).
   */
  public static boolean isValidTargetType(int targetType) {
    // Compares against ChatScope, not ConversationType, so isValidTargetType(4) is true for a
    // group but isValidTargetType(1), the ConversationType group value, is false. Only these four
    // values pass.
    return targetType == ChatScope.SINGLE || targetType == ChatScope.GROUP
            || targetType == ChatScope.CHANNEL || targetType == ChatScope.ROOM;
  }

  /**
   * SDK 版本号
   */
  static final String SDK_VERSION = "2.7.0";
}
