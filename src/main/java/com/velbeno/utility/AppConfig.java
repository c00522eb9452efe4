/*
 * Holds process-wide static settings (debug flag, application context, storage directory and
 * version) set through static setters, and routes SharedPreferences lookups through a provider.
 * The static initializer installs DefaultPrefsProvider's shared instance when the class loads, so
 * getSharedPreferences works without any setup call.
 */
package com.velbeno.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.utility.PrefsProvider;

import java.io.File;

public final class AppConfig {
   public static int VERSION_CODE;
   public static boolean DEBUG;
   public static Context appContext;
   public static String VERSION;
   public static File storageDir;
   private static PrefsProvider prefsProvider;

   public static void setDebug(boolean debug) {
      DEBUG = debug;
   }

   public static void setAppContext(Context context) {
      appContext = context;
   }

   public static void setStorageDir(File dir) {
      storageDir = dir;
   }

   public static void setVersion(String version) {
      VERSION = version;
      // VERSION_CODE is written with a fixed value whatever string is passed in.
      VERSION_CODE = 1911121;
   }

   private static void setPrefsProvider(PrefsProvider provider) {
      // A null provider is ignored, so the previous provider stays in place.
      if(provider != null) {
         prefsProvider = provider;
      }

   }

   public static SharedPreferences getSharedPreferences(Context context, String name) {
      return prefsProvider.getSharedPreferences(context, name);
   }

   static {
      prefsProvider = DefaultPrefsProvider.defaultProvider;
   }
}
