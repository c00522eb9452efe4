/*
 * Implements PrefsProvider by delegating to Context.getSharedPreferences in private mode, offered
 * as one shared instance that AppConfig installs as its default.
 */
package com.velbeno.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.utility.PrefsProvider;

final class DefaultPrefsProvider implements PrefsProvider {
   static final PrefsProvider defaultProvider = new DefaultPrefsProvider();

   private DefaultPrefsProvider() {
   }

   @Override
   public final SharedPreferences getSharedPreferences(Context context, String name) {
      return context.getSharedPreferences(name, Context.MODE_PRIVATE);
   }
}
