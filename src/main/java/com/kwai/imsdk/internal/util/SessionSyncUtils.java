/*
 * Keeps per-user session-sync bookkeeping in BizPreferences: the session-list sync offset, a
 * fold-status flag, whether a session sync is pending, and a count of relogins that happened while
 * the app was in the background. incrementReloginTimes records background relogins. When
 * syncSessionIfAppForeground later runs in the foreground with a nonzero count, it triggers
 * KwaiMessageManager.syncAllSessions and clears the count. The relogin and pending-sync methods
 * check login state before touching storage.
 */
package com.kwai.imsdk.internal.util;

import android.support.annotation.Nullable;

import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.sdk.async.AsyncExecutors;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.imsdk.internal.conversation.Conversation;
import com.kwai.imsdk.internal.data.JsonSerializable;
import com.kwai.imsdk.internal.group.BizPreferences;
import com.kwai.imsdk.internal.group.ConversationBiz;
import com.kwai.imsdk.internal.message.KwaiMessageManager;
import com.kwai.imsdk.internal.signal.SignalClient;

import java.util.List;

import org.json.JSONArray;

/**
 * @description 会话同步
 */
public final class SessionSyncUtils {
  public static final int LEGACY_VERSION = 1832;

  /**
   * A stored check_version below this value runs the migration in upgradeSessionSyncState. That
   * migration then stores 2070000, which is above the threshold, so it runs once per user store.
   */
  private static final long CHECK_VERSION_THRESHOLD = 1071L;

  public static final String KEY_SESSION_LIST_SYNC_OFFSET = "key_session_list_sync_offset_%s";
  public static final String CHECK_VERSION_KEY = "check_version";

  public static final String KEY_SUPPORT_FOLD_SESSION_STATUS = "key_support_fold_session_status";

  public static int getFoldSessionStatus(@Nullable String myUserId) {
    return BizPreferences.getInstance(myUserId).getInt(KEY_SUPPORT_FOLD_SESSION_STATUS, 0);
  }

  public static void setFoldSessionStatus(@Nullable String myUserId, int status) {
    BizPreferences.getInstance(myUserId).putGlobalInt(KEY_SUPPORT_FOLD_SESSION_STATUS, status);
  }

  /**
   * myUserId only selects the preferences store. The key embeds the signal manager's current
   * client user id, so user 42 gives key_session_list_sync_offset_42.
   */
  public static long getSessionListSyncOffset(@Nullable String myUserId) {
    return BizPreferences.getInstance(myUserId)
        .getLong(String.format(KEY_SESSION_LIST_SYNC_OFFSET,
            KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + ""), 0);
  }

  public static void setSessionListSyncOffset(@Nullable String myUserId, long syncOffset) {
    BizPreferences.getInstance(myUserId).putLong(
        String.format(KEY_SESSION_LIST_SYNC_OFFSET,
            KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + ""), syncOffset);
  }

  public static void resetSessionListSyncOffset(@Nullable String myUserId) {
    // offset为0
    setSessionListSyncOffset(myUserId, 0);
  }

  private static void reset() {
  }

  private static void upgradeSessionSyncState(String myUserId) {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      long checkVersion = BizPreferences.getInstance(myUserId).getLong(CHECK_VERSION_KEY, 0L);

      if (checkVersion < CHECK_VERSION_THRESHOLD) {
        Conversation lastTime = ConversationBiz.getInstance(myUserId).getLatestConversation();

        long syncOffset = BizPreferences.getInstance(myUserId)
                .getLong(String.format(KEY_SESSION_LIST_SYNC_OFFSET,
                        KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + ""), 0);

        // 本地最后更新时间 < 会话同步时间
        if (lastTime != null && lastTime.getUpdatedTime() < syncOffset) {
          // Pulls the offset back to the newest local conversation's update time: an offset of
          // 5000 with a latest update of 3000 stores 3000. A null latest conversation leaves the
          // offset untouched.
          BizPreferences.getInstance(myUserId)
                  .putLong(
                          String.format(KEY_SESSION_LIST_SYNC_OFFSET,
                                  KwaiSignalManager.getInstance().getClientUserInfo().getUserId() + ""),
                          lastTime.getUpdatedTime());
        }
        BizPreferences.getInstance(myUserId).putLong(CHECK_VERSION_KEY,
                2070000L);
      }
    }
  }

  /**
   * 是否需要拉取会话列表
   */
  public static final String KEY_NEED_SYNC_NOT_IN_FOREGROUND = "key_need_sync_session_not_in_app_foreground";

  /**
   * The default of 1 makes a sync count as needed until a 0 is stored, and it always counts as
   * needed while logged out.
   */
  public static boolean isSyncSessionNeeded() {
    /*登录完成前或者没有退出登录的情况下，获取本地缓存的会话同步状态*/
    return !KwaiSignalManager.getInstance().getClientUserInfo().isLogin() || BizPreferences.getDefault().getInt(KEY_NEED_SYNC_NOT_IN_FOREGROUND, 1) > 0;
  }


  // 链路重登录之后不在前台过程中，设置会话同步的状态
  public static void setNeedSyncSessionNotInForeground(final boolean needSync) {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      // The write runs on the async executor and checks login again inside, because logout can
      // happen before the task runs.
      AsyncExecutors.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            BizPreferences.getDefault().putGlobalInt(KEY_NEED_SYNC_NOT_IN_FOREGROUND, needSync ? 1 : 0);
          }
        }
      });
    }
  }

  /**
   * 记录链路重登录次数
   */
  public static final String KEY_RELOGIN_TIMES_NOT_IN_FOREGROUND = "key_link_relogin_times_not_in_app_foreground";

  public static void incrementReloginTimes() {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      // Only relogins made in the background while no sync is already pending are counted.
      if (!SignalClient.getDefaultInstance().isAppForeground() && !isSyncSessionNeeded()) {
        long reloginTimes = BizPreferences.getDefault().getLong(KEY_RELOGIN_TIMES_NOT_IN_FOREGROUND, 0);
        BizPreferences.getDefault().putLong(KEY_RELOGIN_TIMES_NOT_IN_FOREGROUND, reloginTimes + 1);
      }
    }
  }

  private static long getReloginTimes() {
    return KwaiSignalManager.getInstance().getClientUserInfo().isLogin() ? BizPreferences.getDefault().getLong(KEY_RELOGIN_TIMES_NOT_IN_FOREGROUND, 0) : 0;
  }

  /**
   * Called while logged out, this leaves the stored count as it is.
   */
  public static void resetReloginTimes() {
    if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      BizPreferences.getDefault().putLong(KEY_RELOGIN_TIMES_NOT_IN_FOREGROUND, 0);
    }
  }

  // 切换到前台后，拉取会话
  public static void syncSessionIfAppForeground() {
    if (SignalClient.getDefaultInstance().isAppForeground()
        && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
      // All sessions are synced only when at least one background relogin was recorded, and the
      // count is zeroed after the sync call returns.
      AsyncExecutors.getExecutor().execute(new Runnable() {
        @Override
        public void run() {
          if (KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
            long reloginTimes = getReloginTimes();
            MyLog.v(" syncSessionIfAppForeground:" + reloginTimes);
            if (reloginTimes > 0) {
              KwaiMessageManager.syncAllSessions();
              resetReloginTimes();
            }
          }

        }
      });
    }
  }

  // 状态相同返回0, 否则依次按状态2、状态1决定结果
  private static int compareSessionStatus(int status1, int status2) {

    // Orders status 2 first, then 1, and treats every other differing pair as equal: (2,1) gives
    // -1, (1,3) gives -1, (3,4) gives 0.
    if (status1 == status2) {
      return 0;
    }
    if (status1 == 2 || status2 == 2) {
      return status1 == 2 ? -1 : 1;
    }
    if (status1 == 1 || status2 == 1) {
      return status1 == 1 ? -1 : 1;
    }

    return 0;
  }

  public static boolean isNormalSessionStatus(int status) {
    return status == 0 || status == 4 || status == 5;
  }

  public static String sessionsToJson(List<? extends JsonSerializable> sessions) {
    String res = "";
    // A null or empty list yields an empty string rather than "[]". Otherwise each element's
    // toJSONObject is added to one JSONArray.
    if (sessions != null && sessions.size() > 0) {
      JSONArray jsonArray = new JSONArray();
      for (JsonSerializable session : sessions) {
        jsonArray.put(session.toJSONObject());
      }
      res = jsonArray.toString();
    }
    return res;
  }
}
