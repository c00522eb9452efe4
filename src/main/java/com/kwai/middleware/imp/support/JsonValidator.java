/*
 * Checks JSON syntax by streaming the input through Android's JsonReader and consuming every
 * token, without building a tree. Both entry points wrap their input in a JsonReader and pass it
 * to parseJson. parseJson returns true only when it reaches the end of the document, and false
 * when the reader raises MalformedJsonException.
 */
package com.kwai.middleware.imp.support;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.MalformedJsonException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/***
 * 用于验证是否是一个合法的 json
 */
public final class JsonValidator {

    //从字符串中校验json的合法性
    private static boolean isJsonString(String jsonString) throws IOException {
        boolean ret;
        StringReader stringReader = new StringReader(jsonString);
        JsonReader jsonReader = new JsonReader(stringReader);
        ret = parseJson(jsonReader);
        return ret;
    }

    //从text中校验json的合法性
    private static boolean isJsonReader(Reader textReader) throws IOException {
        boolean ret;
        JsonReader jsonReader = new JsonReader(textReader);
        ret = parseJson(jsonReader);
        return ret;
    }

    //从jsonReader中解析json
    private static boolean parseJson(JsonReader jsonReader) throws IOException {
        // Stays false unless the loop reaches the document end, so a MalformedJsonException thrown
        // mid-stream leaves false as the result.
        boolean parseSuccess = false;
        try {
            while (true) {
                JsonToken nextToken = jsonReader.peek();
                if (nextToken == JsonToken.END_DOCUMENT || nextToken == null) {
                    parseSuccess = true;
                    break;
                }
                // Structural tokens are consumed with their matching begin or end call, which lets
                // JsonReader check the nesting. For {"a":[1]} the tokens are BEGIN_OBJECT, NAME,
                // BEGIN_ARRAY, NUMBER, END_ARRAY, END_OBJECT and END_DOCUMENT, and the result is
                // true.
                switch (nextToken) {
                    case BEGIN_ARRAY:
                        jsonReader.beginArray();
                        break;
                    case END_ARRAY:
                        jsonReader.endArray();
                        break;
                    case BEGIN_OBJECT:
                        jsonReader.beginObject();
                        break;
                    case END_OBJECT:
                        jsonReader.endObject();
                        break;
                    case NAME:
                        jsonReader.nextName();
                        break;
                    case STRING:
                    case NUMBER:
                    case BOOLEAN:
                    case NULL:
                        jsonReader.skipValue();
                        break;
                    case END_DOCUMENT:
                        parseSuccess = true;
                        break;
                    default:
                        throw new AssertionError(nextToken);
                }
            }
        } catch (MalformedJsonException ignored) {
        }
        return parseSuccess;
    }
}
