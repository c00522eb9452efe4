/*
 * Builds the settings screen in onCreate and shows the cache size at once, then again each time
 * CacheUtils.updateCacheSize emits. Cleaning empties three cache folders on the io scheduler,
 * recomputes the size and reports on the main thread. All subscriptions share one
 * CompositeDisposable, cleared in onDestroy so their callbacks stop once the screen goes.
 */
package com.kuaishou.solar.setting

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.setting.cache.CacheUtils
import com.kwai.app.common.utils.AppDirs
import com.kwai.app.toast.Toasts
import com.velbeno.gifshow.fragment.common.RightInActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * The settings page that SettingAppEntry opens: account safety, cache size and cleaning, and
 * logout.
 */
class SettingActivity : RightInActivity() {

    private val disposables = CompositeDisposable()
    private lateinit var cacheSizeView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity)
        cacheSizeView = findViewById<TextView>(R.id.cacheSizeView)!!

        findViewById<View>(R.id.backView)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.accountSafeView)!!.setOnClickListener { SettingAccountSafeActivity.open(this) }
        findViewById<View>(R.id.clearCacheView)!!.setOnClickListener { clearCache() }
        val logoutView = findViewById<View>(R.id.logoutView)!!
        // Only a logged-in user can log out.
        logoutView.visibility = if (AccountManager.getInstance().hasLogin()) View.VISIBLE else View.GONE
        logoutView.setOnClickListener {
            // The page closes right after logout returns; nothing waits on a result.
            AccountManager.getInstance().logout()
            finish()
        }

        showCacheSize()
        // Errors go to the empty consumer, leaving the size first shown in place.
        disposables.add(CacheUtils.updateCacheSize().subscribe({ showCacheSize() }, Functions.emptyConsumer()))
    }

    private fun showCacheSize() {
        cacheSizeView.text = Formatter.formatFileSize(this, CacheUtils.getFileCacheSize())
    }

    private fun clearCache() {
        disposables.add(Observable.fromCallable {
            // Any folder may be null, such as externalCacheDir without external storage, and
            // listFiles returns null for an unreadable folder; the ?. calls skip those. Only
            // contents are deleted, and the folders stay.
            for (dir in listOf(AppDirs.getCacheDir(), cacheDir, externalCacheDir)) {
                dir?.listFiles()?.forEach { deleteRecursively(it) }
            }
            // The value only gives concatMap an item to map over.
            true
        }
                .concatMap { CacheUtils.updateCacheSize() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showCacheSize()
                    Toasts.infoRes(R.string.solar_setting_cache_cleared)
                }, Functions.emptyConsumer()))
    }

    private fun deleteRecursively(file: File) {
        // Children go first because File.delete removes a directory only when it is empty; a
        // failed delete is ignored.
        file.listFiles()?.forEach { deleteRecursively(it) }
        file.delete()
    }

    override fun onDestroy() {
        // clear disposes running work but leaves the composite able to take new subscriptions.
        disposables.clear()
        super.onDestroy()
    }

    override fun getPageName() = "SETTING"
}
