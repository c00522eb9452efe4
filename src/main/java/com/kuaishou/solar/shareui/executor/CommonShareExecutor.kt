package com.kuaishou.solar.shareui.executor

import android.support.v4.app.FragmentActivity
import android.util.SparseArray
import android.widget.Toast
import com.kuaishou.solar.share.QqShareHelper
import com.kuaishou.solar.share.RxWeChatShare
import com.kuaishou.solar.share.WeChatShareHelper
import com.kuaishou.solar.share.content.ShareContent
import com.kuaishou.solar.shareui.R

import com.kuaishou.solar.shareui.itemcreator.MenuItemCreator
import com.kuaishou.solar.shareui.view.ShareFragment
import com.kuaishou.solar.video.detail.ClipboardMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Shares one thing (a video, a tag, a profile): shows the share sheet, builds the content for the
 * chosen target ([bindExecutor]) and hands it to that target's sender (WeChat chat or moments,
 * QQ or Qzone, or the clipboard for the link).
 */
abstract class CommonShareExecutor(open val fragmentActivity: FragmentActivity) {

    private val contents = SparseArray<ShareContent>()

    /** Builds and stores the content for one share target; returns this executor. */
    abstract fun bindExecutor(shareTarget: Int): CommonShareExecutor

    protected fun putShareContent(shareTarget: Int, content: ShareContent) {
        contents.put(shareTarget, content)
    }

    fun getShareContent(shareTarget: Int): ShareContent? = contents.get(shareTarget)

    /** Shows the share sheet with the creator's items; a tap shares to that target. */
    fun share(menuItemCreator: MenuItemCreator): Disposable {
        return menuItemCreator.createMenuItems()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                val sheet = ShareFragment()
                sheet.menuItems = items
                sheet.onMenuItemClickListener = object : ShareFragment.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: ShareFragment.MenuItem) {
                        shareTo(item.id)
                    }
                }
                sheet.show(fragmentActivity)
            }, { it.printStackTrace() })
    }

    /** Shares to one target at once, without the sheet. */
    fun shareTo(shareTarget: Int) {
        bindExecutor(shareTarget)
        val content = contents.get(shareTarget) ?: return
        when (shareTarget) {
            R.id.share_wechat -> WeChatShareHelper(fragmentActivity).shareToWeChat(content)
            R.id.share_timeline -> RxWeChatShare(fragmentActivity).share(content)
            R.id.share_qq -> QqShareHelper(fragmentActivity, content).shareToQQ()
            R.id.share_qqzone -> QqShareHelper(fragmentActivity, content).shareToQzone()
            R.id.share_copy_link -> copyLink(content)
        }
    }

    /** Asks the server for the share url, then puts it on the clipboard (the clipboard monitor). */
    private fun copyLink(content: ShareContent) {
        val context = fragmentActivity.applicationContext
        content.shareInfoGetter
            .concatMap { content.shareUrl }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url -> ClipboardMonitor.getInstance().copyText(url) }, {
                Toast.makeText(context, R.string.copy_failed, Toast.LENGTH_SHORT).show()
            })
    }
}
