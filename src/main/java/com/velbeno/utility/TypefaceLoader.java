/*
 * Loads typefaces from app assets or from files and caches them in a static HashMap, keyed by
 * asset path or by absolute file path, so repeated requests return the same Typeface. A load
 * failure returns null and is not cached, so a later call tries again.
 */
package com.velbeno.utility;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class TypefaceLoader {
   private static Map<String, Typeface> typefaceCache = new HashMap<>();

   private static Typeface loadAssetTypeface(String path, Context context) {
      Typeface typeface = typefaceCache.get(path);
      if(typeface == null) {
         typeface = null;

         try {
            typeface = Typeface.createFromAsset(context.getAssets(), path);
         } catch (Exception e) {
            return typeface;
         }

         typefaceCache.put(path, typeface);
      }

      return typeface;
   }

   private static Typeface loadFileTypeface(File file) {
      // Keying by absolute path lets relative and absolute File objects for the same location
      // share one cache entry.
      String absolutePath = file.getAbsolutePath();
      Typeface typeface = typefaceCache.get(absolutePath);
      if(typeface == null) {
         typeface = null;

         try {
            // A missing file returns null before any load is attempted, and nothing is cached for
            // it.
            if(!file.exists()) {
               return null;
            }

            typeface = Typeface.createFromFile(file);
         } catch (Exception e) {
            return typeface;
         }

         typefaceCache.put(absolutePath, typeface);
      }

      return typeface;
   }

   private static Typeface createMediumTypeface() {
      // This result is not cached.
      return Typeface.create("sans-serif-medium", Typeface.NORMAL);
   }

   private static Typeface loadDinTypeface(Context context) {
      // Going through loadAssetTypeface means this font shares the asset cache.
      return loadAssetTypeface("osp_din.ttf", context);
   }
}
