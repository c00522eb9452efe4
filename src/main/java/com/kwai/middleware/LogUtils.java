/*
 * Private static helpers that render a JsonObject as its string, a string map as Gson JSON, and a
 * Throwable as its stack-trace text.
 */
package com.kwai.middleware;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public abstract class LogUtils {

  private static void logJsonElement(JsonObject jsonObject) {
    jsonObject.toString();
  }

  private static void logMap(Map<String, String> map) {
    new Gson().toJson(map);
  }

  private static void logThrowable(Throwable throwable) {
    Log.getStackTraceString(throwable);
  }
}
