/*
 * Builds the item lists for a share sheet: createShareMenuItems adds five items, each an id paired
 * with an icon, and emits the finished list once through Observable.just, while
 * createFunctionMenuItems emits an empty list.
 */
package com.kuaishou.solar.shareui.itemcreator

import android.annotation.SuppressLint
import com.kuaishou.solar.shareui.R
import com.kuaishou.solar.shareui.view.ShareFragment
import com.velbeno.gifshow.drawable.DrawableFactory
import io.reactivex.Observable

object ProfileMenuItemCreator : MenuItemCreator() {
    override fun createShareMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        // Items are appended in a fixed order, and that order is the order of the emitted list.
        val shareMenuItems = mutableListOf<ShareFragment.MenuItem>()
        shareMenuItems.add(
            createMenuItem(
                R.id.share_wechat,
                loadDrawable(R.drawable.icon_social_wechat)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_timeline,
                loadDrawable(R.drawable.icon_social_pyquan_normal)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_qq,
                loadDrawable(R.drawable.icon_social_qq)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                R.id.share_qqzone,
                loadDrawable(R.drawable.icon_social_qqzone)
            )
        )
        // Unlike the four entries above, this icon comes from DrawableFactory.createButtonState
        // with an icon, a color resource and a third argument rather than from loadDrawable.
        shareMenuItems.add(
            createMenuItem(
                R.id.share_copy_link,
                DrawableFactory.createButtonState(
                    R.drawable.icon_social_link,
                    R.color.color_7FFF23,
                    0
                )
            )
        )
        return Observable.just(shareMenuItems)
    }

    @SuppressLint("RxJavaEmptyErrorConsumer")
    override fun createFunctionMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        return Observable.just(arrayListOf())
    }
}
