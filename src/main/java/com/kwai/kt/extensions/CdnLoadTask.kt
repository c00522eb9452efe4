/*
 * Loads an image into a KwaiImageView from a list of CDN nodes, one node per attempt. The task
 * runs on a background executor, reads the node at the shared index and binds it on the UI thread.
 * A failure advances that same AtomicInteger and calls doBind, which schedules a new task for the
 * next node.
 */
package com.kwai.kt.extensions

import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.drawee.controller.BaseControllerListener
import com.velbeno.utility.ThreadUtils
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.solar.entity.CdnNode
import java.util.concurrent.atomic.AtomicInteger

internal class CdnLoadTask(
    private val view: KwaiImageView,
    private val cdnNodes: List<CdnNode>,
    private val cdnIndex: AtomicInteger,
    private val resizeWidth: Int,
    private val resizeHeight: Int,
    private val playAnimation : Boolean,
    private val delayPlayAnimationTime:Long
) :
    Runnable {
    override fun run() {
        // The index is read at run time, so a retry picks up the value the failure handler
        // advanced.
        val uri = Uri.parse(cdnNodes[cdnIndex.get()].url)
        ThreadUtils.runOnUiThread(Runnable {
            view.bindUri(uri, resizeWidth, resizeHeight, object : BaseControllerListener<Any?>() {
                override fun onFailure(id: String?, throwable: Throwable?) {
                    // 加载失败时尝试下一个 cdn 节点
                    cdnIndex.incrementAndGet()
                    view.doBind(cdnNodes, cdnIndex, resizeWidth, resizeHeight)
                }

                override fun onFinalImageSet(id: String?, imageInfo: Any?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    // Only animated results are started, and only when the caller asked for it.
                    if (animatable != null && playAnimation){
                        ThreadUtils.postOnMainDelayed(
                            Runnable { animatable.start() },
                            delayPlayAnimationTime
                        )
                    }
                }
            })
        })
    }
}
