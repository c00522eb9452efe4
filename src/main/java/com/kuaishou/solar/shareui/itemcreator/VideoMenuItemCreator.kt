/*
 * Builds the same five share ids in the same order as the profile creator, but every icon here
 * comes from loadDrawable with a different set of drawables; the list is emitted once through
 * Observable.just, and the function list is always empty.
 */
package com.kuaishou.solar.shareui.itemcreator

import android.annotation.SuppressLint
import com.kuaishou.solar.shareui.R
import com.kuaishou.solar.shareui.view.ShareFragment
import io.reactivex.Observable

object VideoMenuItemCreator : MenuItemCreator() {
    override fun createShareMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        val shareMenuItems = mutableListOf<ShareFragment.MenuItem>()
        shareMenuItems.add(
            createMenuItem(
                R.id.share_wechat,
                loadDrawable(R.drawable.icon_share_wechcat)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_timeline,
                loadDrawable(R.drawable.icon_share_moments)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_qq,
                loadDrawable(R.drawable.icon_share_qq)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_qqzone,
                loadDrawable(R.drawable.icon_share_qqspace)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_copy_link,
                loadDrawable(R.drawable.icon_share_copy)
            )
        )
        // The list is built when this method runs, not on subscription, so each call makes a new
        // list.
        return Observable.just(shareMenuItems)
    }

    @SuppressLint("RxJavaEmptyErrorConsumer")
    override fun createFunctionMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        // Emitting an empty list lets subscribers receive a value and completion.
        return Observable.just(arrayListOf())
    }
}
