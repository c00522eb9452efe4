/*
 * Keeps a string-keyed map in an OkHttp request's tag, so several values can travel with one
 * request.
 */
package com.kwai.net.retrofit.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public final class RequestTags {
  @SuppressWarnings("unchecked")
  private static <T> T getTag(Request request, String key) {
    Object tag = request.tag();
    if (tag instanceof Map) {
      return (T) ((Map) tag).get(key);
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public static Request withTag(Request request, String key, Object value) {
    Object tag = request.tag();
    Map<String, Object> tags;
    if (tag instanceof Map) {
      tags = ((Map<String, Object>) tag);
    } else {
      tags = new HashMap<>();
    }
    tags.put(key, value);
    return request.newBuilder()
            .tag(tags)
        .build();
  }
}
