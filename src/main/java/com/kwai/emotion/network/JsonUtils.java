/*
 * Reads typed values out of a Gson JsonObject without throwing on a missing member or a wrong JSON
 * type. Each getter looks the member up once and checks its kind before converting, falling back
 * to null, 0 or a caller-supplied default.
 */
package com.kwai.emotion.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class JsonUtils {

    private static final JsonParser JSON_PARSER = new JsonParser();

    private static boolean hasValue(JsonObject jsonObject, String memberName) {
        return jsonObject.has(memberName) && !jsonObject.get(memberName).isJsonNull();
    }

    /**
     * Returns null for a missing or JSON-null member. A primitive is parsed again as JSON text, so
     * a string member holding {"a":1} becomes a JsonObject. Objects and arrays are returned as
     * they are.
     */
    private static JsonElement optElement(JsonObject jsonObject, String memberName) {
        if (!jsonObject.has(memberName)) {
            return null;
        }
        JsonElement element = jsonObject.get(memberName);
        if (element.isJsonNull()) {
            return null;
        } else if (element instanceof JsonPrimitive) {
            return JsonParser.parseString(element.getAsString());
        } else {
            return element;
        }
    }

    /**
     * Any primitive comes back as text, so the number 5 gives "5". A missing member, JSON null, an
     * object or an array gives null.
     */
    public static String getString(JsonObject jsonObject, String memberName) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        } else {
            return null;
        }
    }

    /**
     * Only numeric primitives are converted. A missing member, JSON null, a boolean, or a string
     * such as "5" leaves the result at 0.
     */
    public static int getInt(JsonObject jsonObject, String memberName) {
        int result = 0;
        JsonElement element = jsonObject.get(memberName);
        if (element != null) {
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isNumber()) {
                    result = element.getAsInt();
                }
            }
        }
        return result;
    }

    /**
     * Uses getInt's rules but returns a long, defaulting to 0L.
     */
    public static long getLong(JsonObject jsonObject, String memberName) {
        long result = 0L;
        JsonElement element = jsonObject.get(memberName);
        if (element != null) {
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isNumber()) {
                    result = element.getAsLong();
                }
            }
        }
        return result;
    }

    /**
     * Only a real JSON boolean counts. The string "true" is not a boolean primitive and yields
     * defaultValue.
     */
    private static boolean getBoolean(JsonObject jsonObject, String memberName, boolean defaultValue) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null) {
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isBoolean()) {
                    return element.getAsBoolean();
                }
            }
        }
        return defaultValue;
    }

    /**
     * Returns defaultValue unless the member is a numeric primitive.
     */
    private static double getDouble(JsonObject jsonObject, String memberName, double defaultValue) {
        JsonElement element = jsonObject.get(memberName);
        if (element != null) {
            if (element.isJsonPrimitive()) {
                JsonPrimitive primitive = (JsonPrimitive) element;
                if (primitive.isNumber()) {
                    return element.getAsDouble();
                }
            }
        }
        return defaultValue;
    }
}
