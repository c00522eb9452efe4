/*
 * Gson deserializer that builds an SdkConfigResponse and then replaces its map with the top-level
 * members of the JSON object. ConfigParser can later parse each stored value into a concrete type.
 */
package com.kwai.middleware.azeroth.configs;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class SdkConfigDeserializer implements JsonDeserializer {
  private static final Gson gson = new Gson();

  @Override
  public final Object deserialize(JsonElement element, Type type,
                                 JsonDeserializationContext context)
    throws JsonParseException {
    return parseSdkConfig(element);
  }

  // Each top-level member is stored as its raw JSON text.
  private static SdkConfigResponse parseSdkConfig(JsonElement json) throws JsonParseException {
    // A non-object element, such as an array, makes this cast throw ClassCastException, not
    // JsonParseException.
    JsonObject jsonObject = (JsonObject) json;
    // A plain Gson without this deserializer registered is used, so this call does not recurse
    // back into deserialize.
    SdkConfigResponse response = gson.fromJson(json, SdkConfigResponse.class);
    response.mSdkConfigMap = new HashMap<>();
    if (jsonObject != null) {
      for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
        try {
          // toString gives JSON text, so string members keep their quotes. For example,
          // {"a":"x","b":{"c":1}} stores a as "\"x\"" and b as "{\"c\":1}".
          response.mSdkConfigMap.put(entry.getKey(), entry.getValue().toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return response;
  }
}
