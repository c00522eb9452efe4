/*
 * Adapts one SharedPreferences file to the backend interface that the content router calls. Each
 * write method checks whether beginTransaction has opened a shared editor. If it has, the change
 * is only staged on that editor. If not, a fresh editor is created and applied at once.
 * endTransaction applies the staged edits and drops the editor. writeValue turns a boxed value
 * into the matching typed put.
 */
package com.velbeno.preferences.multiprocess;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.velbeno.preferences.PreferenceFactory;

import java.util.Map;

public final class LocalPreferenceBackend implements PreferenceContentRouter.PreferenceBackend {

  private SharedPreferences prefs;
  /**
   * Non-null only between beginTransaction and endTransaction, and its presence is what makes
   * every write method batch instead of applying immediately.
   */
  private Editor editor;

  public LocalPreferenceBackend(Context context, String name) {
    prefs = PreferenceFactory.getPreferences(context, name, Context.MODE_PRIVATE);
  }

  @Override
  public final Map<String, ?> getAll() {
    return prefs.getAll();
  }

  @Override
  public final boolean putValue(String key, Object value) {
    boolean ok = false;
    boolean inTransaction = editor != null;
    Editor intendedEditor = inTransaction ? editor : prefs.edit();
    // An unsupported value type returns false, but an unbatched editor is still applied below,
    // with nothing staged on it.
    ok = writeValue(intendedEditor, key, value);
    if (!inTransaction) {
      intendedEditor.apply();
    }
    return ok;
  }

  @Override
  public final int putAll(Map<String, Object> mutations) {
    int count = 0;
    boolean inTransaction = editor != null;
    Editor updatedEditor = inTransaction ? editor : prefs.edit();
    for (Map.Entry<String, Object> entry : mutations.entrySet()) {
      // Counts only entries whose type writeValue accepts; with three entries of which one is a
      // Double, the result is 2.
      if (writeValue(updatedEditor, entry.getKey(), entry.getValue())) {
        ++count;
      }
    }
    if (!inTransaction) {
      updatedEditor.apply();
    }
    return count;
  }

  @Override
  public final boolean removeKey(String key) {
    boolean existed = false;
    boolean inTransaction = editor != null;
    Editor intendedEditor = inTransaction ? editor : prefs.edit();
    // Reads the stored state, not pending edits, so a key put earlier in the same open transaction
    // reports false here.
    existed  = prefs.contains(key);
    intendedEditor.remove(key);
    if (!inTransaction) {
      intendedEditor.apply();
    }
    return existed;
  }

  @Override
  public final void clear() {
    boolean inTransaction = editor != null;
    Editor intendedEditor = inTransaction ? editor : prefs.edit();
    intendedEditor.clear();
    if (!inTransaction) {
      intendedEditor.apply();
    }
  }

  @Override
  public final void beginTransaction() {
    // A repeated begin keeps the existing editor, so staged edits survive and a single
    // endTransaction applies them all.
    if (editor == null) {
      editor = prefs.edit();
    }
  }

  @Override
  public final void endTransaction() {
    if (editor != null) {
      editor.apply();
      editor = null;
    }
  }

  private static boolean writeValue(Editor editor, String key, Object value) {
    boolean ok = true;
    if (value == null) {
      // Per the SharedPreferences contract, a null string acts as a removal of the key, and it
      // counts as a successful write.
      editor.putString(key, null);
      return ok;
    }
    if (value instanceof Integer) {
      editor.putInt(key, (Integer) value);
    } else if (value instanceof Float) {
      editor.putFloat(key, (Float) value);
    } else if (value instanceof Long) {
      editor.putLong(key, (Long) value);
    } else if (value instanceof Boolean) {
      editor.putBoolean(key, (Boolean) value);
    } else if (value instanceof String) {
      editor.putString(key, (String) value);
    } else {
      // Any other type, such as Double or a Set, writes nothing and is reported as not stored.
      ok = false;
    }
    return ok;
  }
}
