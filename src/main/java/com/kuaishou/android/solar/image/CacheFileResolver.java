/*
 * Returns the given file if it exists; otherwise returns the cache file named from the hash of its
 * absolute path plus ".jpg".
 */
package com.kuaishou.android.solar.image;

import com.lsjwzh.common.util.FileUtils;
import com.velbeno.gifshow.cache.CacheManager;

import java.io.File;

public final class CacheFileResolver {

  private static File resolveCacheFile(File file) {
    if (!FileUtils.exists(file)) {
      String name = file.getAbsolutePath().hashCode() + ".jpg";
      file = CacheManager.getInstance().getCacheFile(name);
    }
    return file;
  }

}
