/*
 * Converts preference values between Java objects and the text forms used at the content-provider
 * boundary: URI path segments, cursor rows of key, type and value, and ContentValues. Each value
 * travels with a type tag from typeOf, and parseValue turns the text back using that tag. A null
 * or unsupported value, or a string equal to DELETE_MARKER, is sent as the delete marker, and
 * readers treat that tag as removal.
 */
package com.velbeno.preferences.multiprocess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PreferenceCodec {
    static final String[] COLUMNS = new String[]{"key", "type", "value"};
    /**
     * Serves both as a type tag and as a value; a String preference whose text equals it cannot be
     * stored and is sent as a delete.
     */
    static final String DELETE_MARKER = "-[[delete]]-";
    static final String TYPE_BOOLEAN = "boolean";
    static final String TYPE_FLOAT = "float";
    static final String TYPE_INTEGER = "integer";
    static final String TYPE_LONG = "long";
    static final String TYPE_STRING = "string";

    public static final class PreferenceEntry {
        String key;
        String type;
        Object value;

        public final boolean isDelete() {
            return PreferenceCodec.DELETE_MARKER.equals(this.type);
        }
    }

    /**
     * Expects three or four path segments: the first is skipped, then key, type and an optional
     * value; other lengths return null. Example: /prefs/name/integer/5 gives key name, type
     * integer, value 5.
     */
    public static PreferenceEntry fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        PreferenceEntry entry = new PreferenceEntry();
        List<String> path = uri.getPathSegments();
        if (path.size() == 3 || path.size() == 4) {
            entry.key = (String) path.get(1);
            entry.type = (String) path.get(2);
            if (path.size() == 4) {
                // A malformed number makes the parse throw NumberFormatException out of this
                // method.
                entry.value = parseValue(entry.type, (String) path.get(3));
            }
            return entry;
        }
        return null;
    }

    /**
     * Same parse into a caller-supplied entry, reporting success instead of returning null.
     */
    private static boolean parseUri(Uri uri, PreferenceEntry entry) {
        if (uri != null) {
            List<String> path = uri.getPathSegments();
            if (path != null && (path.size() == 3 || path.size() == 4)) {
                entry.key = (String) path.get(1);
                entry.type = (String) path.get(2);
                if (path.size() == 4) {
                    entry.value = parseValue(entry.type, (String) path.get(3));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Unknown tags, including DELETE_MARKER itself, yield null, and a string value equal to the
     * marker also becomes null. Boolean parsing gives true only for "true" in any case.
     */
    static Object parseValue(String type, String value) {
        switch (type) {
            case TYPE_INTEGER:
                return Integer.valueOf(Integer.parseInt(value));
            case TYPE_FLOAT:
                return Float.valueOf(Float.parseFloat(value));
            case TYPE_LONG:
                return Long.valueOf(Long.parseLong(value));
            case TYPE_BOOLEAN:
                return Boolean.valueOf(Boolean.parseBoolean(value));
            case TYPE_STRING:
                return DELETE_MARKER.equals(value) ? null : value;
            default:
                return null;
        }
    }

    /**
     * Appends key, type tag and text value as path segments. A value over 1000 characters, or any
     * failure while formatting, is left off, giving the three-segment form. Example: key a with
     * Long 7 gives base/a/long/7.
     */
    public static Uri buildUri(Uri baseUri, String key, Object objectValue) {
        try {
            String stringValue = stringOf(objectValue);
            if (stringValue == null || stringValue.length() <= 1000) {
                return baseUri.buildUpon().appendPath(key).appendPath(typeOf(objectValue)).appendPath(stringValue).build();
            }
            return baseUri.buildUpon().appendPath(key).appendPath(typeOf(objectValue)).build();
        } catch (Throwable th) {
            return baseUri.buildUpon().appendPath(key).appendPath(typeOf(objectValue)).build();
        }
    }

    /**
     * Any value that is not one of the four boxed types or a String is tagged for deletion; for
     * example a Set or a Double.
     */
    private static String typeOf(Object value) {
        if (value == null) {
            return DELETE_MARKER;
        }
        if (value instanceof Integer) {
            return TYPE_INTEGER;
        }
        if (value instanceof Long) {
            return TYPE_LONG;
        }
        if (value instanceof Float) {
            return TYPE_FLOAT;
        }
        if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        }
        if (!(value instanceof String)) {
            return DELETE_MARKER;
        }
        if (DELETE_MARKER.equals(value)) {
            return DELETE_MARKER;
        }
        return TYPE_STRING;
    }

    /**
     * Null becomes the marker text, so no cursor cell is null.
     */
    private static String stringOf(Object value) {
        if (value == null) {
            return DELETE_MARKER;
        }
        return String.valueOf(value);
    }

    /**
     * One row per entry in COLUMNS order; values are written as text, so readers parse them by the
     * type column.
     */
    public static Cursor toCursor(Map<String, ?> map) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS, map.size());
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            cursor.newRow().add(key).add(typeOf(value)).add(stringOf(value));
        }
        return cursor;
    }

    /**
     * Applies rows onto result in cursor order: a delete-tagged row removes its key and any other
     * row stores its parsed value, so a later row for a key overrides an earlier one.
     */
    private static void readCursor(Cursor cursor, Map<String, Object> result) {
        if (cursor != null && result != null) {
            while (cursor.moveToNext()) {
                String key = cursor.getString(0);
                String type = cursor.getString(1);
                Object value = parseValue(type, cursor.getString(2));
                if (DELETE_MARKER.equals(type)) {
                    result.remove(key);
                    continue;
                }
                result.put(key, value);
            }
        }
    }

    /**
     * Scans from the cursor's current position to the first row with a matching key; no match, a
     * null cursor, or a matched delete row all give null.
     */
    private static Object findValue(Cursor cursor, String keyToFind) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getString(0).equals(keyToFind)) {
                    return parseValue(cursor.getString(1), cursor.getString(2));
                }
            }
        }
        return null;
    }

    /**
     * Mirrors typeOf: supported boxed types keep their type, strings stay strings, and null,
     * unsupported types or the marker string become the marker.
     */
    public static ContentValues toContentValues(Map<String, Object> map) {
        ContentValues values = new ContentValues(map.size());
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String k = (String) entry.getKey();
            Object v = entry.getValue();
            if (v == null) {
                values.put(k, DELETE_MARKER);
            } else if (v instanceof Integer) {
                values.put(k, (Integer) v);
            } else if (v instanceof Float) {
                values.put(k, (Float) v);
            } else if (v instanceof Long) {
                values.put(k, (Long) v);
            } else if (v instanceof Boolean) {
                values.put(k, (Boolean) v);
            } else if (!(v instanceof String) || DELETE_MARKER.equals(v)) {
                values.put(k, DELETE_MARKER);
            } else {
                values.put(k, (String) v);
            }
        }
        return values;
    }

    /**
     * Same per-value rule as toContentValues, for a single key.
     */
    private static void putValue(ContentValues result, String key, Object value) {
        if (value == null) {
            result.put(key, DELETE_MARKER);
        } else if (value instanceof Integer) {
            result.put(key, (Integer) value);
        } else if (value instanceof Float) {
            result.put(key, (Float) value);
        } else if (value instanceof Long) {
            result.put(key, (Long) value);
        } else if (value instanceof Boolean) {
            result.put(key, (Boolean) value);
        } else if (!(value instanceof String) || DELETE_MARKER.equals(value)) {
            result.put(key, DELETE_MARKER);
        } else {
            result.put(key, (String) value);
        }
    }

    /**
     * Builds one entry per key holding the raw object and typeOf's tag; a type typeOf does not
     * know, such as Short or byte[], is tagged as a delete while the object is kept.
     */
    public static List<PreferenceEntry> fromContentValues(ContentValues values) {
        List<PreferenceEntry> entries = new ArrayList();
        if (!(values == null || values.size() == 0)) {
            for (String key : values.keySet()) {
                Object value = values.get(key);
                PreferenceEntry entry = new PreferenceEntry();
                entry.key = key;
                entry.type = typeOf(value);
                entry.value = value;
                entries.add(entry);
            }
        }
        return entries;
    }
}
