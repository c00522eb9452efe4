/*
 * Gson adapter that turns a flat reply object into a Response, rejecting anything that is not a
 * JSON object.
 */
package com.kwai.net.retrofit.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a flat reply: "result" and "error_msg" give the code and message, and the whole object is
 * read again as the payload type T.
 */
public class ResponseDeserializer implements JsonDeserializer<Response<?>> {

  @Override
  public Response<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    if (!json.isJsonObject()) {
      throw new JsonParseException("reply is not a JSON object: " + json);
    }
    JsonObject object = json.getAsJsonObject();
    // A missing result key reads as code 0; a missing or JSON null error_msg gives a null message.
    int code = object.has(Response.KEY_RESULT) ? object.get(Response.KEY_RESULT).getAsInt() : 0;
    String message = object.has(Response.KEY_ERROR_MESSAGE)
        && !object.get(Response.KEY_ERROR_MESSAGE).isJsonNull()
        ? object.get(Response.KEY_ERROR_MESSAGE).getAsString() : null;
    Object data = null;
    // The payload type is the first type argument, and a raw Response type leaves data null; the
    // same object, code keys included, is read as the payload.
    if (typeOfT instanceof ParameterizedType) {
      Type dataType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
      data = context.deserialize(object, dataType);
    }
    return new Response<>(data, code, message);
  }
}
