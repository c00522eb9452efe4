/*
 * Serializes any object to JSON through a shared Gson instance built with HTML escaping turned
 * off, so characters such as < and > are written as is.
 */
package com.kwai.chat.sdk.logreport.utils;

import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

@Keep
public class GsonUtil {
  private static Gson sGson = new GsonBuilder().disableHtmlEscaping().create();

  public static String toJson(Object o) {
    if (sGson == null) {
      sGson = new Gson();
    }
    return sGson.toJson(o);
  }
}
