/*
 * Exposes registered preference backends to other processes as a ContentProvider, routing each URI
 * by name to a backend held in one static PreferenceContentRouter. onCreate and register both
 * create the router lazily under LOCK, so whichever runs first builds it; onCreate adds an
 * in-memory backend named "transient" and register adds one backend per name. insert replaces a
 * backend's contents, query returns every entry or one as a cursor, and update defers to the
 * router.
 */
package com.velbeno.preferences.multiprocess;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class KwaiPreferenceProvider extends ContentProvider {
    public static final String AUTHORITY = "KWAI_PROVIDER_AUTHORITY";
    /**
     * Guards creation of store and registration of backends.
     */
    private static final Object LOCK = new Object();
    private static PreferenceContentRouter store;

    @Override
    public boolean onCreate() {
        synchronized (KwaiPreferenceProvider.LOCK) {
            if (KwaiPreferenceProvider.store == null) {
                // The authority is the constant with the package name appended, so each app gets
                // its own.
                KwaiPreferenceProvider.store = new PreferenceContentRouter(this.getContext(), AUTHORITY + "." + this.getContext().getPackageName());
                KwaiPreferenceProvider.store.registerBackend("transient", new MapPreferenceStore());
            }
            return true;
        }
    }

    /**
     * Builds the router from the application context if onCreate has not, then registers a backend
     * under name; registering the same name again hands registerBackend a fresh backend.
     */
    public static void register(final Context context, final String name) {
        synchronized (KwaiPreferenceProvider.LOCK) {
            if (KwaiPreferenceProvider.store == null) {
                KwaiPreferenceProvider.store = new PreferenceContentRouter(context.getApplicationContext(), AUTHORITY + "." + context.getPackageName());
            }
            KwaiPreferenceProvider.store.registerBackend(name, new LocalPreferenceBackend(context, name));
        }
    }

    @Override
    public String getType(final Uri uri) {
        final PreferenceContentRouter router = KwaiPreferenceProvider.store;
        // match codes for a single item and for a whole directory
        switch (router.uriMatcher.match(uri)) {
            case 65536:
                return "vnd.android.cursor.item/vnd." + router.mAuthority + ".item";
            case 1048576:
                return "vnd.android.cursor.dir/vnd." + router.mAuthority + ".dir";
            // Any other URI has no type.
            default:
                return null;
        }
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Deletion is not served here; callers always get 0 rows.
        return 0;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        final PreferenceContentRouter router = KwaiPreferenceProvider.store;
        // Empty or missing values are ignored instead of wiping the backend.
        if (values == null || values.size() == 0) {
            return null;
        }
        final PreferenceContentRouter.ParsedUri parsed = router.new ParsedUri(uri);
        final PreferenceContentRouter.PreferenceBackend backend = router.backends.get(parsed.prefName);
        if (backend == null) {
            return null;
        }
        final Map<String, Object> map = new HashMap<>(values.size());
        for (String key : values.keySet()) {
            map.put(key, values.get(key));
        }
        // Clear followed by putAll makes insert a full replacement: keys absent from values
        // disappear.
        backend.clear();
        backend.putAll(map);
        router.notifyChange2(uri);
        return uri;
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        final PreferenceContentRouter router = KwaiPreferenceProvider.store;
        final PreferenceContentRouter.ParsedUri parsed = router.new ParsedUri(uri);
        final PreferenceContentRouter.PreferenceBackend backend = router.backends.get(parsed.prefName);
        if (backend == null) {
            return null;
        }
        // With no parsed entry every key is returned; otherwise a one-row cursor for that key,
        // where a missing key becomes a row tagged with the delete marker.
        if (parsed.entry == null) {
            return PreferenceCodec.toCursor(backend.getAll());
        }
        final Map<String, ?> all = backend.getAll();
        final Map<String, Object> single = new HashMap<>(1);
        single.put(parsed.entry.key, all.get(parsed.entry.key));
        return PreferenceCodec.toCursor(single);
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return KwaiPreferenceProvider.store.update(uri, values);
    }
}
