/*
 * Gson adapter that flattens a Response so the payload's fields, code and message share one JSON
 * object.
 */
package com.kwai.net.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

/** Writes a Response back in the flat form ResponseDeserializer reads. */
public class ResponseSerializer implements JsonSerializer<Response<?>> {

  @Override
  public JsonElement serialize(Response<?> src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject object = new JsonObject();
    // Only an object-shaped payload is merged; a null payload or one that serializes to a
    // primitive or array writes no data.
    if (src.data != null) {
      JsonElement data = context.serialize(src.data);
      if (data.isJsonObject()) {
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
          object.add(entry.getKey(), entry.getValue());
        }
      }
    }
    // Written after the payload, so result replaces any payload field of that name; error_msg does
    // so only when the message is non-null.
    object.addProperty(Response.KEY_RESULT, src.mErrorCode);
    if (src.mErrorMessage != null) {
      object.addProperty(Response.KEY_ERROR_MESSAGE, src.mErrorMessage);
    }
    return object;
  }
}
