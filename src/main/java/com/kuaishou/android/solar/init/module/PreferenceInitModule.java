/*
 * When the base context is attached, installs a Store as StorageFacade's delegate, so it is in
 * place before application creation runs. The Store converts values to JSON and back with the
 * shared Gson instance. It also opens named SharedPreferences and caches one per name in a
 * concurrent map.
 */
package com.kuaishou.android.solar.init.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.solar.api.GsonHolder;
import com.kwai.app.lifecycle.AppModule;
import com.smile.gifshow.annotation.store.StorageFacade;
import com.smile.gifshow.annotation.store.Store;
import com.velbeno.preferences.PreferenceFactory;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PreferenceInitModule extends AppModule {

  @Override
  public final void onAttachBaseContext(Context base) {
    super.onAttachBaseContext(base);
    StorageFacade.delegate = new Store() {

      private final Map<String, SharedPreferences> preferencesByName = new ConcurrentHashMap<>();

      @Override
      public final String getId() {
        // Every caller gets the empty string as the store id.
        return "";
      }

      @Override
      public final String toJson(Object createValue) {
        // A null value returns null, while a serialization failure leaves json at "" and returns
        // that.
        String json = "";
        try {
          json = createValue == null ? null : GsonHolder.gson.toJson(createValue);
        } catch (Throwable t) {
          t.printStackTrace();
        }
        return json;
      }

      @Override
      public final <D> D read(String data, Type type) {
        D result = null;
        try {
          // A parse failure is printed and null is returned.
          result = GsonHolder.gson.fromJson(data, type);
        } catch (Throwable t) {
          t.printStackTrace();
        }
        return result;
      }

      @Override
      public final Object load(String name) {
        return loadPreferences(name);
      }

      private SharedPreferences loadPreferences(String name) {
        // One instance is kept per name. Later calls with the same name return the same
        // preferences.
        SharedPreferences prefs = preferencesByName.get(name);
        if (prefs == null) {
          // The base context captured from onAttachBaseContext is used, and files open private and
          // multi-process.
          prefs = PreferenceFactory.getPreferences(base, name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
          preferencesByName.put(name, prefs);
        }
        return prefs;
      }
    };
  }
}
