/*
 * Kotlin extensions that bind images to a KwaiImageView. bindCdnNodes walks the CDN nodes in
 * order: doBind submits a CdnLoadTask to a shared executor, and each failed load calls doBind
 * again with the next index. The bindAvatar and bindVideoCover variants instead build one request
 * per URL through KwaiImageViewUtil, set a colour placeholder and install the controller from
 * applyRequests. A null URL input leaves the view untouched.
 */
package com.kwai.kt.extensions

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import com.kwai.app.base.controlviews.R
import com.kwai.middleware.azeroth.thread.ExecutorFactory
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.gifshow.image.tools.PhotoImageSize
import com.velbeno.solar.entity.CdnNode
import com.velbeno.utility.AppConfig
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

// 队列中最多保留 30 个任务，超出时丢弃最早提交的任务
internal val kwaiImageExecutor = ExecutorFactory.newExecutor("kwaiImageExecutor" , object : LinkedBlockingQueue<Runnable>() {
    override val size: Int
        get() = super.size

    // Trimming happens on each enqueue: remove() takes the head, which is the oldest waiting task,
    // before the new one is added, so under bursts newer images win over stale ones.
    override fun offer(runnable: Runnable?): Boolean {
        while (size > 30) {
            remove()
        }
        return super.offer(runnable)
    }
})

// 从 cdnIndex 指向的节点开始加载，失败时由 CdnLoadTask 继续尝试下一个节点
internal fun KwaiImageView.doBind(cdnNodes: List<CdnNode>, cdnIndex: AtomicInteger, resizeWidth: Int, resizeHeight: Int, playAnimation : Boolean = false,delayPlayAnimationTime:Long = 0L) {
    // This check ends the chain once every node has failed. With 3 nodes, indexes 0, 1 and 2 are
    // tried and index 3 submits nothing, and an empty list submits nothing at all.
    if (cdnIndex.get() < cdnNodes.size) {
        kwaiImageExecutor.submit(CdnLoadTask(this, cdnNodes, cdnIndex, resizeWidth, resizeHeight,playAnimation,delayPlayAnimationTime))
    }
}

/**
 * @param playAnimation 是否播放动画
 * @param delayPlayAnimationTime how long the animation waits before it plays, in ms
 */
fun KwaiImageView.bindCdnNodes(cdnNodes: List<CdnNode>,playAnimation : Boolean = false, delayPlayAnimationTime: Long = 0L) {
    // Each call gets its own counter starting at the first node, so separate bindings never share
    // progress.
    doBind(cdnNodes, AtomicInteger(0), 0, 0,playAnimation, delayPlayAnimationTime)
}

/**
 * @param placeHolderColorResId 当前占位图颜色的资源 id
 */
fun KwaiImageView.bindAvatar(userId: String?, urls: Array<String>?, avatarSize: AvatarSize, placeHolderColorResId: Int = R.color.color_222222) {
    if (urls == null) return
    val id = userId ?: ""
    val requests = KwaiImageViewUtil.buildUrlRequest(id, urls, avatarSize.size, avatarSize.size)
    setPlaceHolderImage(ColorDrawable(ContextCompat.getColor(AppConfig.appContext, placeHolderColorResId)))
    // All requests go to applyRequests together. If it returns null, setController is called with
    // null.
    val controller = applyRequests(null, requests)
    setController(controller?.build())

}

fun KwaiImageView.bindAvatar(userId: String?, url: String?, avatarSize: AvatarSize, placeHolderColorResId: Int = R.color.color_222222) {
    if (url == null) return
    // The single URL is wrapped so it follows the array path, placeholder included.
    bindAvatar(userId, arrayOf(url), avatarSize,placeHolderColorResId)
}

fun KwaiImageView.bindVideoCover(videoId: String?, cdnUrls: List<CdnNode>?, imageSize: PhotoImageSize, placeHolderColorResId: Int = R.color.color_222222) {
    if (cdnUrls == null) return
    val id = videoId ?: ""
    val requests = KwaiImageViewUtil.buildCdnRequest(id, cdnUrls.toTypedArray(), imageSize.requiredWidth, imageSize.requiredHeight)
    setPlaceHolderImage(ColorDrawable(ContextCompat.getColor(AppConfig.appContext, placeHolderColorResId)))
    val controller = applyRequests(null, requests)
    setController(controller?.build())

}

/**
 * @param placeHolderColorResId 当前占位图颜色的资源 id
 */
fun KwaiImageView.bindAvatar(userId: String?, cdnUrls: List<CdnNode>?, avatarSize: AvatarSize, placeHolderColorResId: Int = R.color.color_222222) {
    if (cdnUrls == null) return
    val id = userId ?: ""
    val requests = KwaiImageViewUtil.buildCdnRequest(id, cdnUrls.toTypedArray(), avatarSize.size, avatarSize.size)
    setPlaceHolderImage(ColorDrawable(ContextCompat.getColor(AppConfig.appContext, placeHolderColorResId)))
    val controller = applyRequests(null, requests)
    setController(controller?.build())
}
