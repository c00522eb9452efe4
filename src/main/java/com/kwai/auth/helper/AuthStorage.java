/*
 * Stores auth and user data in SharedPreferences under three file schemes. Tokens go in appId +
 * "_open_sdk". Per-user values go in appId + "_open_sdk_store", with keys ending in the openId.
 * The device id and server time go in fixed files shared by every appId. Every write goes through
 * an Editor and commit(), which writes synchronously before returning. Most methods check context
 * for null and return a default (null, "", 0 or false) instead of touching storage. The
 * other_token, clearStore and device id methods use context directly.
 */
package com.kwai.auth.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class AuthStorage {

  private static void saveOtherToken(Context context, String appId, String other_token,
      String other_s) {
    SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("other_token", other_token);
    editor.putString("other_s", other_s);
    editor.commit();
  }

  /**
   * Clears every key in the appId + "_open_sdk" file, which holds other_token, other_s and
   * refreshToken together. The _open_sdk_store file with per-user values is left untouched.
   */
  private static void clearStore(Context context, String appId) {
    SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.clear();
    editor.commit();
  }

  /**
   * Returns null when nothing has been saved for this appId.
   */
  @Nullable
  private static String getOtherToken(Context context, String appId) {
    SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk", Context.MODE_PRIVATE);
    return sp.getString("other_token", null);
  }

  /**
   * 设置设备id
   */
  private static void saveDeviceId(Context context, String deviceId) {
    // The file name does not include appId, so a single device id serves every appId.
    SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("DeviceId", deviceId);
    editor.commit();
  }

  private static String getDeviceId(Context context) {
    SharedPreferences sp = context.getSharedPreferences("all_in_sdk", Context.MODE_PRIVATE);
    return sp.getString("DeviceId", null);
  }

  /**
   * Skips a null context and a null or empty token, so an earlier refresh token is never
   * overwritten with an empty value.
   */
  private static void saveRefreshToken(Context context, String token, String appId) {
    if (context != null) {
      if (!TextUtils.isEmpty(token)) {
        SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("refreshToken", token);
        editor.commit();
      }
    }
  }

  /**
   * Turns an empty stored string into null, so callers need only one null check.
   */
  private static String getRefreshToken(Context context, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk", Context.MODE_PRIVATE);
      String refreshToken = sp.getString("refreshToken", null);
      if (!TextUtils.isEmpty(refreshToken)) {
        return refreshToken;
      }
    }
    return null;
  }

  /**
   * The key is "userGameTime" + openId, giving one entry per user. For example, openId u1 reads
   * key userGameTimeu1. A missing or empty value comes back as "", not null.
   */
  private static String getUserGameTime(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      String userGameTime = sp.getString("userGameTime" + openId, null);
      if (!TextUtils.isEmpty(userGameTime)) {
        return userGameTime;
      }
    }
    return "";
  }

  private static void saveUserGameTime(Context context, String openId, String userGameTime,
      String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("userGameTime" + openId, userGameTime);
      editor.commit();
    }
  }

  /**
   * Returns 0 both when nothing is stored and when context is null, so neither case can be told
   * apart from a stored 0.
   */
  private static long getRelaxTime(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      return sp.getLong("relaxTime" + openId, 0);
    }
    return 0;
  }

  private static void saveRelaxTime(Context context, String openId, long relaxTime, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putLong("relaxTime" + openId, relaxTime);
      editor.commit();
    }
  }

  private static boolean isRealNameRegistered(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      return sp.getBoolean("realNameRegister" + openId, false);
    }
    return false;
  }

  /**
   * Only ever writes true. No method in this class clears the flag, and clearStore targets the
   * other file.
   */
  private static void setRealNameRegistered(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("realNameRegister" + openId, true);
      editor.commit();
    }
  }

  /**
   * A missing record reads as false, the same as a stored false. hasAdultsRecord tells the two
   * apart by checking whether the key is present.
   */
  private static boolean isAdults(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      return sp.getBoolean("isAdults" + openId, false);
    }
    return false;
  }

  private static void saveAdults(Context context, String openId, boolean isAdults, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean("isAdults" + openId, isAdults);
      editor.commit();
    }
  }

  private static boolean hasAdultsRecord(Context context, String openId, String appId) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences(appId + "_open_sdk_store", Context.MODE_PRIVATE);
      return sp.contains("isAdults" + openId);
    }
    return false;
  }

  /**
   * The value is kept in a file not tied to appId, so it is shared across every appId. A missing
   * value reads as "".
   */
  private static String getServerTime(Context context) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences("open_sdk_store_common", Context.MODE_PRIVATE);
      return sp.getString("servert_time", "");
    }
    return "";
  }

  private static void saveServerTime(Context context, String serverTime) {
    if (context != null) {
      SharedPreferences sp = context.getSharedPreferences("open_sdk_store_common", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("servert_time", serverTime);
      editor.commit();
    }
  }
}
