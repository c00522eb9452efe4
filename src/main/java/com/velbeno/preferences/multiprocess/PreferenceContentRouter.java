/*
 * Dispatches preference content URIs to named backends. The first path segment selects the
 * backend, and a longer path is decoded by PreferenceCodec into a single key entry. update writes
 * either that one entry, or a batch of ContentValues wrapped in a backend transaction when there
 * is more than one, and then notifies observers for each change that took effect. insert replaces
 * a store's whole contents, and query returns either every value or one key as a cursor. Backends
 * must be added with registerBackend before requests for their name can do anything.
 */
package com.velbeno.preferences.multiprocess;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PreferenceContentRouter {

  private static final int DIR_CODE = 1048576;
  private static final int ITEM_CODE = 1 << 16;
  /**
   * ConcurrentHashMap rejects null keys, so registering under a null name throws.
   */
  final Map<String, PreferenceBackend> backends;
  private Uri baseUri;
  private Context mContext;
  UriMatcher uriMatcher;
  String mAuthority;
  private PreferenceCodec codec = new PreferenceCodec();

  public PreferenceContentRouter(Context context, String authority) {
    this.backends = new ConcurrentHashMap<String, PreferenceBackend>();
    this.mContext = context;
    this.mAuthority = authority;
    this.baseUri = Uri.parse("content://" + authority);
    this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // Each * matches one segment: two segments give the item code, one gives the directory code,
    // and anything else is unmatched.
    uriMatcher.addURI(authority, "*/*", PreferenceContentRouter.ITEM_CODE);
    uriMatcher.addURI(authority, "*", PreferenceContentRouter.DIR_CODE);
  }

  public final void registerBackend(String name, PreferenceBackend backend) {
    this.backends.put(name, backend);
  }

  private String getType(Uri uri) {
    String type = null;
    switch (uriMatcher.match(uri)) {
      case PreferenceContentRouter.DIR_CODE:
        type = "vnd.android.cursor.dir/vnd." + mAuthority + ".dir";
        break;
      case PreferenceContentRouter.ITEM_CODE:
        type = "vnd.android.cursor.item/vnd." + mAuthority + ".item";
        break;
      default:
        break;
    }
    // Null for any URI that neither pattern matches.
    return type;
  }

  public final int update(Uri uri, ContentValues values) {
    int updateCount = 0;
    // Throws IllegalArgumentException for an empty path or an undecodable entry, and that
    // propagates out of update.
    ParsedUri parsedUri = new ParsedUri(uri);
    PreferenceBackend backend = backends.get(parsedUri.prefName);
    if (backend != null) {
      // An entry encoded in the URI takes precedence, and the ContentValues are then ignored.
      if (parsedUri.entry != null) {
        if (parsedUri.entry.isDelete()) {
          if (backend.removeKey(parsedUri.entry.key)) {
            ++updateCount;
          }
        } else {
          if (backend.putValue(parsedUri.entry.key, parsedUri.entry.value)) {
            ++updateCount;
          }
        }

        if (updateCount > 0) {
          // The single-entry case notifies the request URI itself, and only when the write or
          // removal succeeded.
          notifyChange2(uri);
        }
      } else if (values != null && values.size() != 0) {
        // A single value goes straight through the backend's immediate path; two or more are
        // staged and applied together.
        boolean shouldSupportTransaction = values.size() > 1;
        // Only successful changes are collected, so removing a key that never existed sends no
        // notification.
        List<PreferenceCodec.PreferenceEntry> updated = new ArrayList<PreferenceCodec.PreferenceEntry>(values.size());
        try {
          if (shouldSupportTransaction) {
            backend.beginTransaction();
          }
          for (PreferenceCodec.PreferenceEntry item : PreferenceCodec.fromContentValues(values)) {
            if (item.isDelete()) {
              if (backend.removeKey(item.key)) {
                ++updateCount;
                updated.add(item);
              }
              continue;
            }
            if (backend.putValue(item.key, item.value)) {
              ++updateCount;
              updated.add(item);
            }
          }
        } finally {
          // Ending in finally applies the edits staged before a thrown exception, and it does not
          // leave the backend's editor open for later calls.
          if (shouldSupportTransaction) {
            backend.endTransaction();
          }
        }
        // Notifications are sent only after the batch has been applied, one per changed key, each
        // with its own URI built from the key and value.
        for (PreferenceCodec.PreferenceEntry item : updated) {
          notifyChange2(PreferenceCodec.buildUri(uri, item.key, item.value));
        }
      }
    }
    return updateCount;
  }

  private Uri insert(Uri uri, ContentValues values) {
    // Empty or missing values return null without clearing the store.
    if (values == null || values.size() == 0) {
      return null;
    }
    ParsedUri parsedUri = new ParsedUri(uri);
    PreferenceBackend backend = backends.get(parsedUri.prefName);
    if (backend == null) {
      return null;
    }
    Map<String, Object> data = new HashMap<String, Object>(values.size());
    for (String key : values.keySet()) {
      data.put(key, values.get(key));
    }
    // Clearing first drops keys absent from the new values; entries of unsupported types are then
    // skipped by putAll, so they end up missing.
    backend.clear();
    backend.putAll(data);
    notifyChange2(uri);
    return uri;
  }

  private Cursor query(Uri uri) {
    ParsedUri parsedUri = new ParsedUri(uri);
    PreferenceBackend backend = backends.get(parsedUri.prefName);
    if (backend == null) {
      return null;
    }
    if (parsedUri.entry == null) {
      // No entry in the path means the cursor holds every stored key.
      Map<String, ?> data = backend.getAll();
      return PreferenceCodec.toCursor(data);
    }
    Map<String, ?> data = backend.getAll();
    Map<String, Object> filteredData = new HashMap<String, Object>(1);
    // A key that is not stored still produces a row, with a null value.
    filteredData.put(parsedUri.entry.key, data.get(parsedUri.entry.key));
    return PreferenceCodec.toCursor(filteredData);
  }

  final void notifyChange2(Uri uri) {
    try {
      // Notification failures are swallowed, so a write that already happened is still reported as
      // done.
      mContext.getContentResolver().notifyChange(uri, null);
    } catch (Exception ignored) {
    }
  }

  final class ParsedUri {
    String prefName;
    PreferenceCodec.PreferenceEntry entry;

    ParsedUri(Uri uri) {
      List<String> segs = uri.getPathSegments();
      int sz = segs.size();
      if (sz > 0) {
        prefName = segs.get(0);
        if (sz > 1) {
          // The entry is decoded from the whole URI, not just the second segment.
          entry = PreferenceCodec.fromUri(uri);
          if (entry == null) {
            throw new IllegalArgumentException("Malformed uri");
          }
        }
      } else {
        throw new IllegalArgumentException("Malformed uri");
      }
    }
  }

  /**
   * putValue reports whether the value was stored, putAll how many were, and removeKey whether the
   * key existed. Calls between beginTransaction and endTransaction form one batch.
   */
  public interface PreferenceBackend {
    Map<String, ?> getAll();

    boolean putValue(String key, Object value);

    int putAll(Map<String, Object> mutations);

    boolean removeKey(String key);

    void clear();

    void beginTransaction();

    void endTransaction();
  }
}
