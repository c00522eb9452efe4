package com.kwai.middleware.azeroth.device;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Lenient reads of JSON object members: a missing or mistyped member gives the default.
 */
public final class JsonUtils {
  public static final JsonParser JSON_PARSER = new JsonParser();

  private JsonUtils() {
  }

  /** The member, or JsonNull when absent. */
  public static JsonElement optElement(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null ? JsonNull.INSTANCE : element;
  }

  public static String optString(JsonObject object, String key, @Nullable String defaultValue) {
    JsonElement element = object.get(key);
    if (element == null || !element.isJsonPrimitive()) {
      return defaultValue;
    }
    return element.getAsString();
  }

  /** A string member as is; an object or array member as its JSON text. */
  public static String optJsonString(JsonObject object, String key, @Nullable String defaultValue) {
    JsonElement element = object.get(key);
    if (element == null || element.isJsonNull()) {
      return defaultValue;
    }
    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
  }

  public static boolean optBoolean(JsonObject object, String key) {
    JsonElement element = object.get(key);
    try {
      return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    } catch (RuntimeException e) {
      return false;
    }
  }

  public static long optLong(JsonObject object, String key) {
    JsonElement element = object.get(key);
    try {
      return element != null && element.isJsonPrimitive() ? element.getAsLong() : 0L;
    } catch (RuntimeException e) {
      return 0L;
    }
  }
}
