/*
 * A Gson deserializer for push messages. It first maps the JSON with a plain Gson into the message
 * class named by the push config. It then fills a missing title or body from the nested
 * push_notification object. optElement accepts that object either as JSON or as a string
 * containing JSON, which it parses again.
 */
package com.velbeno.gifshow.push.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.velbeno.gifshow.push.PushManager;

import java.lang.reflect.Type;

public class PushMessageDataDeserializer implements JsonDeserializer<PushMessageData> {
    private static final Gson GSON_PARSER = new Gson();
    private static final JsonParser JSON_PARSER = new JsonParser();

    private static boolean hasValue(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }

    @Override
    public PushMessageData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A separate default Gson is used, so this call does not recurse into deserialize(). The
        // configured class must be PushMessageData or a subclass for the field access below to
        // work.
        PushMessageData pushMessageData = GSON_PARSER.fromJson(json, PushManager.getInstance().getPushConfig().getMessageDataClass());
        // Fall back to the nested notification content when title or body is missing
        if (TextUtils.isEmpty(pushMessageData.mTitle) || TextUtils.isEmpty(pushMessageData.mBody)) {
            // The cast requires the message to be a JSON object. An array or primitive here throws
            // ClassCastException.
            JsonObject jsonObject = (JsonObject) json;
            // An mPushContent that is already set is kept. Otherwise push_notification is parsed
            // only when it is present and not JSON null.
            if (pushMessageData.mPushContent == null && hasValue(jsonObject, PushMessageData.PUSH_CONTENT)) {
                pushMessageData.mPushContent = GSON_PARSER.fromJson(optElement(jsonObject, PushMessageData.PUSH_CONTENT), PushMessageData.Content.class);
            }
            // Only empty fields are overwritten. With title "A", an empty body and content {title
            // "B", body "C"}, the result keeps title "A" and takes body "C".
            if (pushMessageData.mPushContent != null && TextUtils.isEmpty(pushMessageData.mTitle)) {
                pushMessageData.mTitle = pushMessageData.mPushContent.mTitle;
            }
            if (pushMessageData.mPushContent != null && TextUtils.isEmpty(pushMessageData.mBody)) {
                pushMessageData.mBody = pushMessageData.mPushContent.mBody;
            }
        }
        return pushMessageData;
    }

    // Returns the element for the key, parsing it as JSON when it is stored as a string
    private static JsonElement optElement(JsonObject jsonObject, String key) {
        JsonElement result = null;
        if (jsonObject.has(key)) {
            JsonElement element = jsonObject.get(key);
            if (element.isJsonNull()) {
                return null;
            }
            // A string value such as "{\"title\":\"T\"}" is parsed as JSON text into an object.
            // Any other primitive is also parsed from its string form.
            if (element instanceof JsonPrimitive) {
                return JSON_PARSER.parse(element.getAsString());
            }
            result = element;
        }
        return result;
    }
}
