package com.kuaishou.solar.shareui.itemcreator

import android.annotation.SuppressLint
import com.kuaishou.solar.shareui.ShareIds
import com.kuaishou.solar.shareui.view.ShareFragment
import com.velbeno.gifshow.drawable.DrawableFactory
import io.reactivex.Observable

/**
 * Builds the profile share sheet: five share targets, no function items.
 */
object ProfileMenuItemCreator : MenuItemCreator() {
    override fun createShareMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        val shareMenuItems = mutableListOf<ShareFragment.MenuItem>()
        shareMenuItems.add(
            createMenuItem(
                ShareIds.ShareTargets.share_wechat,
                loadDrawable(ShareIds.Drawables.icon_social_wechat)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                ShareIds.ShareTargets.share_timeline,
                loadDrawable(ShareIds.Drawables.icon_social_pyquan_normal)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                ShareIds.ShareTargets.share_qq,
                loadDrawable(ShareIds.Drawables.icon_social_qq)
            )
        )
        shareMenuItems.add(
            createMenuItem(
                ShareIds.ShareTargets.share_qqzone,
                loadDrawable(ShareIds.Drawables.icon_social_qqzone)
            )
        )
        // Unlike the other targets, the copy-link icon comes from
        // DrawableFactory.createButtonState with a color, not from loadDrawable.
        shareMenuItems.add(
            createMenuItem(
                ShareIds.ShareTargets.share_copy_link,
                DrawableFactory.createButtonState(
                    ShareIds.Drawables.icon_social_link,
                    ShareIds.Colors.color_7FFF23,
                    0
                )
            )
        )
        // Observable.just emits this one list and completes, so subscribers get the items in
        // insertion order.
        return Observable.just(shareMenuItems)
    }

    @SuppressLint("RxJavaEmptyErrorConsumer")
    override fun createFunctionMenuItems(): Observable<MutableList<ShareFragment.MenuItem>> {
        // Emits a single empty list rather than no value, so subscribers still receive one
        // emission.
        return Observable.just(arrayListOf())
    }
}
