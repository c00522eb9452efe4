/*
 * Reads typed values out of Gson JsonObject members and deep-merges two objects. Each getter
 * fetches the member once and checks its JSON kind before converting, so a missing member, a JSON
 * null or a value of the wrong kind yields null, 0 or the caller's default.
 */
package com.velbeno.utility;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Set;

public final class JsonUtils {

    private static final JsonParser JSON_PARSER = new JsonParser();

    private JsonUtils() {
    }

    private static boolean hasValue(JsonObject obj, String memberName) {
        return obj.has(memberName) && !obj.get(memberName).isJsonNull();
    }

    /**
     * Returns the member, or null if it is missing or JSON null; a primitive is parsed as JSON text.
     */
    public static JsonElement optElement(JsonObject obj, String memberName) {
        JsonElement result = obj.has(memberName) ? obj.get(memberName) : null;
        if (result != null) {
            if (result.isJsonNull()) {
                result = null;
            } else if (result instanceof JsonPrimitive) {
                // The primitive's text is parsed again as JSON, so a string member holding {"a":1}
                // becomes a JsonObject and the number 5 comes back as a primitive 5. Text that
                // Gson cannot parse makes parseString throw.
                result = JsonParser.parseString(result.getAsString());
            }
        }
        return result;
    }

    public static String getString(JsonObject obj, String memberName) {
        JsonElement elm = obj.get(memberName);
        // Any primitive is returned as text, so 5 gives "5" and true gives "true"; objects,
        // arrays, JSON null and missing members give null.
        return elm != null && elm.isJsonPrimitive() ? elm.getAsString() : null;
    }

    public static int getInt(JsonObject obj, String memberName) {
        int result = 0;
        JsonElement elm = obj.get(memberName);
        if (elm != null) {
            // Strings are not converted, so "5" stored as a JSON string yields 0, the same as a
            // missing member.
            if (elm.isJsonPrimitive() && ((JsonPrimitive) elm).isNumber()) {
                result = elm.getAsInt();
            }
        }
        return result;
    }

    public static long getLong(JsonObject obj, String memberName) {
        long result = 0;
        JsonElement elm = obj.get(memberName);
        if (elm != null) {
            if (elm.isJsonPrimitive() && ((JsonPrimitive) elm).isNumber()) {
                result = elm.getAsLong();
            }
        }
        return result;
    }

    private static boolean getBoolean(JsonObject obj, String memberName, boolean defValue) {
        JsonElement elm = obj.get(memberName);
        // Only a real JSON boolean counts; the string "true" or the number 1 returns defValue.
        return elm != null && elm.isJsonPrimitive() && ((JsonPrimitive) elm).isBoolean() ?
                elm.getAsBoolean() : defValue;
    }

    private static double getDouble(JsonObject obj, String memberName, double defValue) {
        JsonElement elm = obj.get(memberName);
        return elm != null && elm.isJsonPrimitive() && ((JsonPrimitive) elm).isNumber() ?
                elm.getAsDouble() : defValue;
    }

    /**
     * 深度合并2个JsonObject， 后者属性将覆盖前者的属性值
     */
    private static void merge(JsonObject target, JsonObject source) {
        Set<String> keys = source.keySet();
        for (String key : keys) {
            // The target is changed in place, and its keys that the source lacks are kept. When
            // the target's value is an object, the source's value must be an object too, because
            // getAsJsonObject throws otherwise. Example: target {"a":{"x":1,"y":2},"b":1} merged
            // with source {"a":{"y":3},"b":{"z":1}} gives {"a":{"x":1,"y":3},"b":{"z":1}}.
            if (target.has(key) && target.get(key).isJsonObject()) {
                merge(target.getAsJsonObject(key), source.getAsJsonObject(key));
            } else {
                target.add(key, source.get(key));
            }
        }
    }
}
