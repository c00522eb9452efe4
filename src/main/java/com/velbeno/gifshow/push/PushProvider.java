/*
 * Exposes the push SharedPreferences as a string key-value store through a ContentProvider, so any
 * code holding a Context can reach it via the ContentResolver. The static helpers build URIs on
 * the authority PUSH_PROVIDER.<package name>. Reads carry the key as the "key" query parameter and
 * writes carry it in ContentValues. Resolver failures are reported to the push logger and then
 * swallowed. The provider side reads and writes the preferences held by PushPreferences and
 * answers reads with a one-column cursor.
 */
package com.velbeno.gifshow.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Locale;

/**
 * Key-value store backed by the push SharedPreferences.
 */

public class PushProvider extends ContentProvider {

    public static final String AUTHORITY_FORMAT = "content://PUSH_PROVIDER.%s";

    public static final String KEY_PARAM = "key";


    private static Uri buildAuthorityUri(Context context) {
        String authority = String.format(Locale.US, AUTHORITY_FORMAT, context.getPackageName());
        return Uri.parse(authority);
    }

    private static Cursor queryValueCursor(Context context, String key) {
        Uri.Builder builder = buildAuthorityUri(context).buildUpon().appendQueryParameter(KEY_PARAM, key);
        Uri authority = builder.build();
        Cursor result = null;
        try {
            // Any exception from the resolver is reported through onError and becomes a null
            // cursor.
            result = context.getContentResolver().query(authority, null, null, null, null);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().onError();
        }

        return result;
    }

    /**
     * Returns defaultValue when the query fails, yields no row or yields an empty string. A stored
     * "" therefore reads back as defaultValue.
     */
    static String getStoredValue(Context context, String key, String defaultValue) {
        Cursor cursor = queryValueCursor(context, key);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String value = cursor.getString(0);
                if (!TextUtils.isEmpty(value)) {
                    defaultValue = value;
                }
            }

            // Closed here because the caller only receives the string.
            cursor.close();
        }

        return defaultValue;
    }

    private static Uri insertValues(Context context, ContentValues values) {
        Uri result = null;
        try {
            result = context.getContentResolver().insert(buildAuthorityUri(context), values);
        } catch (Exception e) {
            PushManager.getInstance().getPushLogger().onError();
        }

        return result;
    }

    /**
     * Returns the URI from insert, which this provider echoes back, or null when the resolver call
     * threw.
     */
    static Uri putStoredValue(Context context, String key, String value) {

        ContentValues values = new ContentValues(1);
        values.put(key, value);
        return insertValues(context, values);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        MatrixCursor matrixCursor;
        // Reads the literal "key", the same name as KEY_PARAM used by queryValueCursor.
        String key = uri.getQueryParameter("key");
        String result = null;
        if (!TextUtils.isEmpty(key)) {
            result = getStoredString(key);
        }

        matrixCursor = createSingleRowCursor(key, result);
        return matrixCursor;
    }

    /**
     * The single column is named after the key. No row is added for a missing or empty value, so
     * moveToNext in getStoredValue finds nothing and the default is used.
     */
    private static MatrixCursor createSingleRowCursor(String key, String value) {
        MatrixCursor cursor = new MatrixCursor(new String[]{key}, 1);
        if (!TextUtils.isEmpty(value)) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (values != null && values.size() > 0) {
            saveValues(values);
        }

        // The URI is returned even when values is null or empty and nothing was written.
        return uri;
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        int result = 0;
        if (values != null && values.size() > 0) {
            saveValues(values);
            // Counts every entry passed in, including any with an empty key that saveValues skips.
            // For {"a": "1", "": "x"} the result is 2, while only "a" is written.
            result = values.size();
        }

        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String key = null;
        // The key comes from the URI, but only when some selection is passed. With a null
        // selection nothing is removed and 0 is returned.
        if (selection != null) {
            key = uri.getQueryParameter("key");
        }

        int result = 0;

        if (!TextUtils.isEmpty(key)) {
            remove(key);
            result = 1;
        }

        return result;
    }

    private SharedPreferences getPrefs() {
        Context context = getContext();
        return PushPreferences.getInstance(context).preferences;
    }

    private String getStoredString(String key) {
        return getPrefs().getString(key, null);
    }

    /**
     * All changes share one editor. A null value removes the key instead of storing it, and
     * getAsString converts non-string values to their string form.
     */
    private void saveValues(ContentValues values) {
        Iterator<String> iterator = values.keySet().iterator();
        SharedPreferences.Editor editor = getPrefs().edit();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = values.getAsString(key);
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    editor.putString(key, value);
                } else {
                    editor.remove(key);
                }
            }
        }

        // commit writes synchronously, so the change is on disk before insert or update returns.
        editor.commit();

    }

    private void remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.commit();
    }
}
