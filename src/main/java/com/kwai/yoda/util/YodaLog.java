/*
 * Formats each log call as "tag : message", colors it by level, and forwards it to the floating
 * logcat view when one exists. The public level methods take strings. The JSONObject overloads
 * convert with toString and delegate to them. Nothing in this class writes to Android's system
 * log.
 */
package com.kwai.yoda.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.kwai.middleware.azeroth.device.CommonUtils;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.tool.FloatingViewManager;
import com.kwai.yoda.tool.LogInfoItem;
import com.kwai.yoda.tool.LogcatFloatingView;

import java.util.Locale;

import org.json.JSONObject;

public final class YodaLog {
  /**
   * ARGB ints parsed once at class load; each level tints its whole line with one of these in the
   * floating view.
   */
  @ColorInt
  private static final int COLOR_ERROR = Color.parseColor("#FF0006");
  @ColorInt
  private static final int COLOR_VERBOSE = Color.parseColor("#BBBBBB");
  @ColorInt
  private static final int COLOR_DEBUG = Color.parseColor("#0070BB");
  @ColorInt
  private static final int COLOR_INFO = Color.parseColor("#48BB31");
  @ColorInt
  private static final int COLOR_WARN = Color.parseColor("#BBBB23");

  /**
   * Tag first, then message, joined by " : ".
   */
  private static final String LOG_FORMAT = "%s : %s";

  /**
   * Calls jsonObject.toString(), so a null object throws NullPointerException.
   */
  private static void error(String methodName, JSONObject jsonObject) {
    error(methodName, jsonObject.toString());
  }

  private static void verbose(String methodName, JSONObject jsonObject) {
    verbose(methodName, jsonObject.toString());
  }

  private static void info(String methodName, JSONObject jsonObject) {
    info(methodName, jsonObject.toString());
  }

  private static void debug(String methodName, JSONObject jsonObject) {
    debug(methodName, jsonObject.toString());
  }

  private static void warn(String methodName, JSONObject jsonObject) {
    warn(methodName, jsonObject.toString());
  }

  public static void verbose(String methodName, String msg) {
    logWithColor(COLOR_VERBOSE, methodName, msg);
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig().getDebugLevel() > 0) {
      int level = YodaBridge.get().getConfig().getDebugLevel();
    }
  }

  public static void debug(String methodName, String msg) {
    logWithColor(COLOR_DEBUG, methodName, msg);
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig().getDebugLevel() > 0) {
      int level = YodaBridge.get().getConfig().getDebugLevel();
    }
  }

  public static void info(String methodName, String msg) {
    logWithColor(COLOR_INFO, methodName, msg);
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig().getDebugLevel() > 0) {
      int level = YodaBridge.get().getConfig().getDebugLevel();
    }
  }

  private static void warn(String methodName, String msg) {
    logWithColor(COLOR_WARN, methodName, msg);
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig().getDebugLevel() > 0) {
      int level = YodaBridge.get().getConfig().getDebugLevel();
    }
  }

  public static void error(String methodName, String msg) {
    logWithColor(COLOR_ERROR, methodName, msg);
    if (YodaBridge.get().getConfig() != null && YodaBridge.get().getConfig().getDebugLevel() > 0) {
      int level = YodaBridge.get().getConfig().getDebugLevel();
    }
  }

  private static void logWithColor(@ColorInt int color, String tag, String msg) {
    // Locale.US fixes the formatting; a null tag or message is printed as "null".
    String content = String.format(Locale.US, LOG_FORMAT, tag, msg);
    SpannableString spannableString = new SpannableString(content);
    // The span covers the whole line, and EXCLUSIVE_INCLUSIVE lets text appended at the end keep
    // the same color.
    spannableString.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    FloatingViewManager manager = FloatingViewManager.getInstance();
    // forward the line to the floating logcat view when it is shown
    if (manager.floatingView != null) {
      // The view is captured in a local so the lambda handed to runOnUiThread keeps this view even
      // if manager.floatingView changes before the lambda runs.
      LogcatFloatingView logcatView = manager.floatingView;
      LogInfoItem item = new LogInfoItem(content, color);
      CommonUtils.runOnUiThread(() -> logcatView.addLogItem(item));
    }
  }
}
