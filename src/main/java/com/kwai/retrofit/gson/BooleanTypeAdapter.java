/*
 * Gson adapter for Boolean that reads JSON booleans, null, and quoted strings, mapping "1" to true
 * and "0" to false. Writing goes through Gson's built-in Boolean adapter, so the output is always
 * a JSON true, false or null.
 */
package com.kwai.retrofit.gson;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <p>
 * 某些接口将1，0作为接口入参或者出参
 * </p>
 */
public final class BooleanTypeAdapter extends TypeAdapter<Boolean> {

    private static Boolean readBoolean(JsonReader reader) throws IOException {
        Boolean result = null;
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
        } else if (reader.peek() == JsonToken.STRING) {
            String jsonString = reader.nextString();
            // Any other string goes through Boolean.valueOf, which is true only for "true" in any
            // case, so "yes" and "2" both become false.
            if ("0".equals(jsonString)) {
                result = Boolean.FALSE;
            } else if ("1".equals(jsonString)) {
                result = Boolean.TRUE;
            } else {
                result = Boolean.valueOf(jsonString);
            }
        } else {
            // An unquoted number such as 1 makes nextBoolean throw, since only the quoted strings
            // are mapped.
            result = reader.nextBoolean();
        }
        return result;
    }

    @Override
    public void write(JsonWriter out, Boolean value) throws IOException {
        writeBoolean(out, value);
    }

    @Override
    public Boolean read(JsonReader in) throws IOException {
        return readBoolean(in);
    }

    private static void writeBoolean(JsonWriter out, Boolean value) throws IOException {
        TypeAdapters.BOOLEAN.write(out, value);
    }
}
