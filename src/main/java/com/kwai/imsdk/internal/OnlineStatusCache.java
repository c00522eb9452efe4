/*
 * Caches users' online state in an LRU of up to 200 entries keyed by user id, behind a lazily
 * built singleton. fetchOnlineStatus returns an entry for each non-empty uid and queries
 * MessageSDKClient only for uids that are missing from the cache or older than the expiry. It
 * stores the fresh results with the current time.
 */
package com.kwai.imsdk.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.LruCache;

import com.kuaishou.player.proto.PlayerMessages.PlayerInfo;
import com.kuaishou.protocol.im.online.nano.ImUserOnline;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.imsdk.ExpirableEntry;
import com.kwai.imsdk.internal.client.MessageSDKClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OnlineStatusCache {
  private static final int MAX_BATCH = 200;
  private static final long DEFAULT_EXPIRE_MS = 10 * 1000; // 默认10s，超过后要重新获取
  public final LruCache<String/*用户id*/, ExpirableEntry/*线上状态*/> cache = new LruCache<>(MAX_BATCH);
  public long expireMillis = DEFAULT_EXPIRE_MS;

  private OnlineStatusCache() {
  }

  public static OnlineStatusCache getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * A positive errorCode in the client config is read as seconds, so 30 gives 30000 ms; otherwise
   * expireMillis, 10000 by default, is used.
   */
  private long getConfiguredExpireMillis() {
    final PlayerInfo config = MessageSDKClient.getConfig();
    new StringBuilder().append("config is ").append(config);
    if (config == null || config.errorCode <= 0) {
      return this.expireMillis;
    } else {
      return 1000L * config.errorCode;
    }
  }

  @WorkerThread
  @NonNull
  private Map<String, ExpirableEntry> fetchOnlineStatus(@NonNull @Size(value = MAX_BATCH) List<String> uids) {
    if (uids == null) {
      throw new IllegalArgumentException("uids is null");
    }
    final Map<String, ExpirableEntry> results = new HashMap<>();
    final List<String> victims = new ArrayList<>();
    for (String uid : uids) {
      if (!TextUtils.isEmpty(uid)) {
        ExpirableEntry entry = cache.get(uid);
        // Example with a 10 s expiry: an entry stored 12 s ago is fetched again; because of abs, a
        // timestamp more than 10 s ahead of the clock counts as expired too.
        if (entry != null) {
          // if it is too old, update it
          boolean expired = Math.abs(System.currentTimeMillis() - entry.timestamp) > getInstance().getConfiguredExpireMillis();//判断线上状态是否过期,>就是过期数据
          if (expired) {
            victims.add(uid);
          }
        } else {
          victims.add(uid);
        }
        // Stale or null entries are put first and refreshed ones overwrite them below; a uid the
        // query leaves out keeps its old or null value.
        results.put(uid, entry);
      }
    }
    if (!victims.isEmpty()) { // 重新查询过期或不在缓存中的用户
      final List<ImUserOnline.UserInfo2> infos = MessageSDKClient.queryUserInfos(victims);
      final long now = System.currentTimeMillis();
      MyLog.d("updateOnlineStatus");
      // Every entry from one query gets the same timestamp, now.
      for (ImUserOnline.UserInfo2 info : infos) {
        final String uid = String.valueOf(info.user.uid);
        final ExpirableEntry freshEntry = new ExpirableEntry(uid, info.lastOfflineTime, now/*新的时间*/, mapStatus(info.status));
        cache.put(uid, freshEntry); // 更新cache的时间
        results.put(uid, freshEntry); // 更新result, update or new
      }
    }
    return results;
  }

  /**
   * Keeps 1 and 2 and maps every other status to 0.
   */
  private static int mapStatus(int status) {
    switch (status) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        return 0;
    }
  }

  /**
   * The holder class builds the instance on the first getInstance call.
   */
  private static final class InstanceHolder {
    static final OnlineStatusCache INSTANCE = new OnlineStatusCache();
  }
}
