/*
 * Holds one shared Gson, built with HTML escaping disabled so characters such as <, > and = are
 * written literally, and uses it to convert objects to and from JSON.
 */
package com.kwai.yoda.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class JsonUtils {
  private static Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

  public static Gson getGson() {
    return sGson;
  }

  public static String toJson(Object obj) {
    if (sGson == null) {
      sGson = new Gson();
    }
    return sGson.toJson(obj);
  }

  public static <T> T fromJson(String json, Class<T> classOfT) {
    if (sGson == null) {
      sGson = new Gson();
    }
    return sGson.fromJson(json, classOfT);
  }

}
