/*
 * Backs a SharedPreferences, built on BaseSharedPreferences, with a content provider reached
 * through a cached ContentProviderClient. init builds the store URI from authority and name, tags
 * it with this process's id in the ink query parameter, and registers an observer on the main
 * looper. loadValues reads every row into the in-memory map. commitChanges sends either the
 * changed originals as an update or the whole map as an insert. onUriChanged applies changes
 * reported for other processes: directly when the URI carries the value, by a background fetch
 * when it does not, and by a full background resync when the URI is not an item URI. A client that
 * fails is released so the next call acquires a new one.
 */
package com.velbeno.preferences.multiprocess;

import android.annotation.TargetApi;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.kwai.async.Async;

import java.util.Map;

public final class ProviderPreferences extends BaseSharedPreferences {

  /**
   * Compared against processId in onUriChanged to tell this process's own notifications apart.
   */
  private static final String PROCESS_PARAM = "ink";
  private String processId;
  private Uri uri;
  private Context mContext;
  private ContentProviderClient client;
  private PreferenceCodec codec;

  @Override
  protected final void init(Object... params) {
    this.processId = Integer.toString(android.os.Process.myPid());
    this.mContext = (Context) params[0];
    // init expects params in the order context, authority, name.
    this.uri = Uri.parse("content://" + params[1] + "/" + params[2] + "?" + "ink" + "=" + processId);
    codec = new PreferenceCodec();
    // Descendant notifications are on, so item URIs below the store URI also reach this observer.
    mContext.getContentResolver().registerContentObserver(uri, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
      @Override
      public final void onChange(boolean selfChange) {
        // The older callback forwards a null URI, which onUriChanged handles as a full resync.
        onChange(selfChange, null);
      }

      @Override
      public final void onChange(boolean selfChange, Uri uri) {
        onUriChanged(uri);
      }
    });
  }

  @Override
  @RequiresApi(value = 5)
  protected final void loadValues(Map<String, Object> values) {
    ContentProviderClient delegate = getClient();
    if (delegate != null) {
      Cursor cursor = null;
      try {
        cursor = delegate.query(this.uri, null, null, null, null);
        if (cursor != null && values != null) {
          while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            String type = cursor.getString(1);
            // Each row holds key, type name and raw value text, and the type decides how the text
            // is parsed.
            Object value = PreferenceCodec.parseValue(type, cursor.getString(2));
            // A row carrying the deletion marker as its type removes the key instead of storing a
            // value.
            if ("-[[delete]]-".equals(type)) {
              values.remove(key);
              continue;
            }
            values.put(key, value);
          }
        }
      } catch (Exception e) {
        // Releasing here makes the next getClient acquire a new client instead of reusing the one
        // that failed.
        releaseClient(delegate);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
  }

  private synchronized void releaseClient(ContentProviderClient failed) {
    // Identity check: a client already replaced by another caller is left alone.
    if (failed != null && this.client == failed) {
      releaseClient();
    }
  }

  private synchronized void releaseClient() {
    if (this.client != null) {
      this.client.release();
    }
    this.client = null;
  }

  private void onUriChanged(Uri uri) {
    // An item URI has four path segments; null or any other shape triggers the full resync below.
    if (uri != null && uri.getPathSegments().size() == 4) {
      String ink = uri.getQueryParameter(PROCESS_PARAM);
      // Changes tagged with this process's own id are ignored.
      if (!processId.equals(ink)) {
        final PreferenceCodec.PreferenceEntry entry = PreferenceCodec.fromUri(uri);
        if (entry != null) {
          // A deletion, or a change that carries its value, is applied in memory at once;
          // otherwise the value is queried off the main thread.
          if (entry.isDelete() || entry.value != null) {
            this.updateValue(entry.key, entry.value, entry.isDelete());
          } else {
            final Uri requestUri = uri;
            Async.execute(new Runnable() {
              @Override
              public final void run() {
                fetchValue(requestUri, entry);
              }
            });
          }
        }
      }
    } else {
      Async.execute(new Runnable() {
        @Override
        public final void run() {
          syncFromSource();
        }
      });
    }
  }

  final void fetchValue(Uri uri, PreferenceCodec.PreferenceEntry entry) {
    Cursor cursor = null;
    ContentProviderClient delegate = null;
    try {
      delegate = this.getClient();
      cursor = delegate.query(uri, null, null, null, null);
      Object val = null;
      String key = entry.key;
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Scans for the matching key; if no row matches, val stays null.
          if (cursor.getString(0).equals(key)) {
            val = PreferenceCodec.parseValue(cursor.getString(1), cursor.getString(2));
            break;
          }
        }
      }
      entry.value = val;
      // A null result is treated as a removal of the key.
      this.updateValue(entry.key, entry.value, entry.value == null);
    } catch (Exception e) {
      this.releaseClient(delegate);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  protected final boolean commitChanges(Map<String, Object> memValues, Map<String, Object> originals) {
    boolean ok = true;
    ContentProviderClient delegate = this.getClient();
    try {
      // The smaller payload is sent. Example: 3 originals against 10 in memory sends those 3 as an
      // update. With 12 against 10, all 10 are sent as an insert, which replaces the whole file.
      // An emptied store (clear) sends its removals as an update, since an empty insert is refused.
      if (originals.size() <= memValues.size() || memValues.isEmpty()) {
        ok = delegate.update(this.uri, PreferenceCodec.toContentValues(originals), null, null) > 0;
      } else {
        ok = delegate.insert(this.uri, PreferenceCodec.toContentValues(memValues)) != null;
      }
    } catch (Exception e) {
      this.releaseClient(delegate);
      // Any provider failure reports the commit as failed.
      ok = false;
    }
    return ok;
  }

  @TargetApi(value = 5)
  private synchronized ContentProviderClient getClient() {
    if (this.client == null) {
      // Acquired on first use and then reused; acquireContentProviderClient returns null when no
      // provider serves the URI.
      this.client = mContext.getContentResolver().acquireContentProviderClient(this.uri);
    }
    return this.client;
  }

  public ProviderPreferences(Context context, String authority, String name) {
    super(context, authority, name);
  }
}
