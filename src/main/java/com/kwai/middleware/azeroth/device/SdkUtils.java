/*
 * Shared statics: a configured Gson, runtime generic types for string maps and upgrade lists, a
 * main-thread handler, and a digit-run extractor.
 */
package com.kwai.middleware.azeroth.device;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kwai.middleware.azeroth.configs.SdkConfigResponse;
import com.kwai.middleware.azeroth.configs.SdkConfigDeserializer;
import com.kwai.middleware.azeroth.upgrade.SdkUpgradeInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkUtils {

  private static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

  /**
   * Nulls are written out, HTML characters stay unescaped, and SdkConfigResponse is parsed through
   * SdkConfigDeserializer.
   */
  public static final Gson GSON = new GsonBuilder()
      .serializeNulls()
      .disableHtmlEscaping()
      .registerTypeAdapter(SdkConfigResponse.class, new SdkConfigDeserializer())
      .create();

  /**
   * The anonymous TypeToken subclass keeps the generic arguments at runtime, which Gson needs to
   * build a Map<String, String> rather than a raw map.
   */
  public static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>() {
  }.getType();

  public static final Type UPGRADE_LIST_TYPE = new TypeToken<List<SdkUpgradeInfo>>() {
  }.getType();

  /**
   * Bound to the main looper when the class loads, so posted work runs on the UI thread whichever
   * thread loaded the class.
   */
  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  /**
   * Each maximal run of digits becomes one integer, and signs and dots are ignored, so "v1.12-3"
   * gives [1, 12, 3]. A run beyond int range makes Integer.valueOf throw NumberFormatException.
   */
  public static List<Integer> extractIntegers(String in) {
    final List<Integer> result = new ArrayList<>();
    final Matcher m = DIGITS_PATTERN.matcher(in);
    while (m.find()) {
      String digitsString = m.group(0);
      if (digitsString != null) {
        final Integer digits = Integer.valueOf(digitsString);
        result.add(digits);
      }
    }
    return result;
  }
}
