/*
 * Writes an ApiResponse as a JSON object. "result" is always present, and "error_msg" and "data"
 * appear only when non-null; these are the keys ApiResponseDeserializer reads back.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** Writes an ApiResponse in the envelope ApiResponseDeserializer reads. */
public class ApiResponseSerializer implements JsonSerializer<ApiResponse<?>> {

  @Override
  public JsonElement serialize(ApiResponse<?> src, Type typeOfSrc,
      JsonSerializationContext context) {
    JsonObject object = new JsonObject();
    object.addProperty("result", src.mErrorCode);
    if (src.mErrorMessage != null) {
      object.addProperty("error_msg", src.mErrorMessage);
    }
    if (src.mData != null) {
      // The context serializes mData by its runtime class, since the element type is not known
      // here.
      object.add("data", context.serialize(src.mData));
    }
    return object;
  }
}
