/*
 * Measures the app's cache usage on the io thread and saves the results in ConfigStore. There are
 * two values: the system or cache-directory size, and the size of AppDirs' cache and files
 * directories. updateCacheSize returns a cold Observable whose task starts a package size query.
 * The results are written by the stats callback, not by the task itself. getFileCacheSize reads
 * back the stored directory size.
 */
package com.kuaishou.solar.setting.cache

import android.content.pm.IPackageStatsObserver
import android.content.pm.PackageStats
import com.kwai.app.common.utils.AppDirs
import com.kwai.app.common.utils.DeviceId
import com.lsjwzh.utils.file.FileSizeUtils
import com.velbeno.ringtone.ConfigStore
import com.velbeno.utility.AppConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

object CacheUtils {

    private val fileCacheSizeKey = "FileCacheSize"
    private val calculateCacheSizeKey = "CalculateCacheSize"

    @JvmStatic
    fun getFileCacheSize(): Long {
        // Returns 0 until a stats callback has stored a value.
        return ConfigStore.getObject(fileCacheSizeKey, Long::class.java, 0)
    }

    @JvmStatic
    fun updateCacheSize(): Observable<Boolean> {
        // Nothing is measured until something subscribes, and each subscription runs the query
        // again. The result is delivered on the main thread.
        return Observable.fromCallable(CacheSizeTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private object  CacheSizeTask : Callable<Boolean> {
        override fun call(): Boolean  {
            computeCacheSize()
            // Always emits true, whatever the query outcome.
            return true
        }

        private fun computeCacheSize(): Boolean  {
            DeviceId.queryPackageSize(AppConfig.appContext, CacheSizeObserver())
            return true
        }



        private class CacheSizeObserver : IPackageStatsObserver.Stub() {
            override fun onGetStatsCompleted(pStats: PackageStats?, succeeded: Boolean) {
                // The system cache size is used only when the query succeeded and returned stats.
                if (succeeded && pStats != null) {
                    ConfigStore.setValue(calculateCacheSizeKey, pStats.cacheSize)
                } else {
                    // Without package stats, measure the cache directories directly
                    ConfigStore.setValue(calculateCacheSizeKey, FileSizeUtils.calculateSize(AppConfig.appContext.cacheDir, AppConfig.appContext.externalCacheDir))
                }
                // Written in both branches, and measured from AppDirs alone, so it does not depend
                // on the package stats query.
                ConfigStore.setValue(fileCacheSizeKey, FileSizeUtils.calculateSize(AppDirs.getCacheDir(), AppDirs.getFilesDir()))

            }

        }
    }



}
