/*
 * At application creation, points CacheManager at the AppDirs cache directory. Five seconds later,
 * on the main thread, it starts a cache-size update and ignores both its result and any error.
 */
package com.kuaishou.android.solar.init.module;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.kuaishou.solar.setting.cache.CacheUtils;
import com.kwai.app.common.utils.AppDirs;
import com.kwai.app.lifecycle.AppModule;
import com.kwai.app.lifecycle.WrappedRunnable;
import com.velbeno.gifshow.cache.CacheManager;

import io.reactivex.internal.functions.Functions;

public final class CacheCleanInitModule extends AppModule {

  @Override
  @SuppressLint("RxJavaEmptyErrorConsumer")
  public final void onApplicationCreate(Application app) {
    CacheManager.setCacheDir(AppDirs.getCacheDir());
    new Handler(Looper.getMainLooper()).postDelayed(new WrappedRunnable(() -> {
      // Passing an error consumer keeps RxJava from treating a failed update as unhandled; the
      // isDisposed() result is not used.
      CacheUtils.INSTANCE.updateCacheSize().subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()).isDisposed();
    }), 5000);
  }
}
