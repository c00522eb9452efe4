package com.kuaishou.solar.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kuaishou.android.solar.init.module.AppDirInitModule;
import com.kuaishou.android.solar.init.module.VersionInitModule;
import com.kuaishou.solar.setting.cache.CacheUtils;
import com.kwai.app.common.utils.AppDirs;
import com.lsjwzh.utils.file.FileSizeUtils;
import com.velbeno.utility.AppConfig;

import io.reactivex.observers.TestObserver;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache size the settings page shows follows what the app keeps in its cache and files
 * directories (the package-stats route is not there, so the directories are measured).
 */
@RunWith(RobolectricTestRunner.class)
public class CacheSizeTest {

  /**
   * Runs the size update, as the settings page does each time it opens, until the stored size is
   * the expected one. The store is shared through the preference provider: a resync that reads the
   * provider before the newest write has reached it puts the earlier size back in memory.
   */
  private static void assertMeasured(long expected) {
    long end = System.currentTimeMillis() + 10000;
    long size;
    do {
      TestObserver<Boolean> observer = CacheUtils.updateCacheSize().test();
      while (observer.valueCount() == 0 && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle();
      }
      observer.assertValue(true);
      shadowOf(Looper.getMainLooper()).idle();
      size = CacheUtils.getFileCacheSize();
    } while (size != expected && System.currentTimeMillis() < end);
    assertEquals(expected, size);
  }

  @Test
  public void sizeFollowsTheCacheFiles() throws Exception {
    // The app's own version and directory modules, until SolarApplication registers them.
    if (AppConfig.appContext == null) {
      new VersionInitModule().onApplicationCreate(RuntimeEnvironment.getApplication());
    }
    if (AppDirs.cacheDir == null) {
      new AppDirInitModule().onApplicationCreate(RuntimeEnvironment.getApplication());
    }
    long before = FileSizeUtils.calculateSize(AppDirs.getCacheDir(), AppDirs.getFilesDir());
    assertMeasured(before);
    File file = new File(AppDirs.getCacheDir(), "cache-size-test.bin");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[1234]);
    }
    assertMeasured(before + 1234);
    file.delete();
    assertMeasured(before);
  }
}
