/*
 * Subclasses supply two item lists, and createMenuItems zips them into one list with the share
 * targets first. createMenuItem labels an item from TARGET_NAMES, and loadDrawable reads icons
 * through the app context.
 */
package com.kuaishou.solar.shareui.itemcreator

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.kuaishou.solar.shareui.R

import com.kuaishou.solar.shareui.view.ShareFragment
import com.velbeno.utility.AppConfig
import io.reactivex.Observable

/**
 * Builds the items of a share sheet: the share targets first, then the function items.
 */
abstract class MenuItemCreator {
    /**
     * zip pairs the first emission of each list; if either source completes without emitting,
     * createMenuItems emits nothing.
     */
    abstract fun createShareMenuItems(): Observable<MutableList<ShareFragment.MenuItem>>

    abstract fun createFunctionMenuItems(): Observable<MutableList<ShareFragment.MenuItem>>

    /** All the items of the sheet, share targets first. */
    fun createMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> =
        Observable.zip(createShareMenuItems(), createFunctionMenuItems(),
            io.reactivex.functions.BiFunction { share, function -> (share + function).toMutableList() })

    protected fun createMenuItem(id: Int, icon: Drawable?): ShareFragment.MenuItem {
        // An id missing from TARGET_NAMES, such as a function item's id, gets null text.
        val textRes = TARGET_NAMES[id]
        return ShareFragment.MenuItem(id, icon, if (textRes == null) null else AppConfig.appContext.getString(textRes))
    }

    protected fun loadDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(AppConfig.appContext, resId)

    companion object {
        // Maps each of the five share-target ids to its label string.
        private val TARGET_NAMES = mapOf(
            R.id.share_wechat to R.string.share_wechat,
            R.id.share_timeline to R.string.share_timeline,
            R.id.share_qq to R.string.share_qq,
            R.id.share_qqzone to R.string.share_qqzone,
            R.id.share_copy_link to R.string.share_copy_link
        )
    }
}
