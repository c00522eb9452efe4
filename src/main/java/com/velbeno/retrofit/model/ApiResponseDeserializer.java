/*
 * Builds an ApiResponse from a JSON reply envelope for Gson. It reads the code, the error message
 * and the data part, and parses data as the first type argument of the requested type.
 */
package com.velbeno.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Reads the envelope: "result", "error_msg", and "data" as the type argument of ApiResponse. */
public class ApiResponseDeserializer implements JsonDeserializer<ApiResponse<?>> {

  @Override
  public ApiResponse<?> deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    if (!json.isJsonObject()) {
      throw new JsonParseException("reply is not a JSON object: " + json);
    }
    JsonObject object = json.getAsJsonObject();
    // A missing "result" gives code 0, which never counts as the success code 1.
    int code = object.has("result") ? object.get("result").getAsInt() : 0;
    JsonElement message = object.get("error_msg");
    JsonElement data = object.get("data");
    Object value = null;
    // Data stays null when it is absent or JSON null, or when the requested type is a raw
    // ApiResponse with no type argument to parse it as.
    if (data != null && !data.isJsonNull() && typeOfT instanceof ParameterizedType) {
      value = context.deserialize(data, ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
    }
    return new ApiResponse<>(code,
        message == null || message.isJsonNull() ? null : message.getAsString(), value);
  }
}
