/*
 * Persists one crash-count record as a JSON string in a private, multi-process shared-preferences
 * file, and reads it back only if it belongs to the current day. Saving a null info stores an
 * empty string, which the reader treats as no record. Both paths do nothing when the global
 * context is missing, and they log any thrown error instead of propagating it.
 */
package com.kwai.chat.kwailink.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.CrashCountInfo;
import com.kwai.chat.kwailink.debug.KwaiLinkLog;

import org.json.JSONObject;

public class CrashCountUtils {
  private static final String TAG = "CrashCUtils";
  private static final String PREF_FILE_NAME = "kwailink_crash_record";
  private static final String KEY_CRASH_RECORD = "pref_key_crash_count";

  public static void saveCrashCountInfo(CrashCountInfo info) {
    saveCrashRecord(info != null ? info.toJSONObject().toString() : "");
  }

  public static void saveCrashRecord(String strCrashRecord) {
    Context context = KwaiLinkGlobal.getContext();
    if (context != null) {
      try {
        SharedPreferences sharedPreferences = context.
            getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CRASH_RECORD, strCrashRecord);
        // commit writes synchronously, so the record is stored before this method returns.
        editor.commit();
      } catch (Throwable e) {
        KwaiLinkLog.e(TAG, e);
      }
    }
  }

  public static CrashCountInfo getTodayCrashInfo() {
    CrashCountInfo crashCountInfo = null;
    Context context = KwaiLinkGlobal.getContext();
    if (context != null) {
      try {
        SharedPreferences sharedPreferences = context
            .getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        String record = sharedPreferences.getString(KEY_CRASH_RECORD, "");
        if (!TextUtils.isEmpty(record)) {
          try {
            JSONObject jsonObject = new JSONObject(record);
            CrashCountInfo storedInfo = new CrashCountInfo(jsonObject);
            // A record stored on another day yields null, so callers see no crashes for today.
            crashCountInfo = storedInfo.isToday() ? storedInfo : null;
          } catch (Throwable e) {
            KwaiLinkLog.e(TAG, e);
          }
        }
      } catch (Throwable e) {
        KwaiLinkLog.e(TAG, e);
      }
    }
    return crashCountInfo;
  }
}
