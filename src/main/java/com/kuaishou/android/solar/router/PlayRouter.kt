/*
 * Opens the single-video screen for links routed to the "feed" segment. The first path segment is
 * taken as a video id and its details are fetched. On success, SingleVideoActivity is started with
 * the feed and an optional comment id. A link with no id gets an error toast and is reported as
 * unhandled.
 */
package com.kuaishou.android.solar.router

import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.schema.router.RoutableSegment
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.SingleVideoActivity
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.app.toast.Toasts
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.VideoInfoWrapper
import io.reactivex.functions.Consumer
import java.io.Serializable

class PlayRouter(context: FragmentActivity) : RoutableSegment<FragmentActivity>("feed", context) {

    override fun handleAction(uri: Uri): Boolean {
        // A link with no video id (no path segment) is answered with the toast.
        if (TextUtils.isEmpty(uri.pathSegments.firstOrNull())) {
            Toasts.errorText("该作品不存在")
            return false
        }

        ApiManager.apiService.getFeedDetail(uri.pathSegments[0])
                .map(ResponseFunction())
                .subscribeSafely(Consumer<VideoInfoWrapper> { t ->
                    openSingleVideo(uri, t)
                })

        // True is returned as soon as the request is started, so the caller treats the link as
        // handled even if the fetch never opens the screen.
        return true
    }

    private fun openSingleVideo(uri: Uri, wrapper: VideoInfoWrapper) {
        val activity = context
        // This is null when the link has no commentId query, and the extra is then stored as null.
        val commentId = uri.getQueryParameter("commentId")
        val feed = wrapper.feed
        val intent = Intent(activity, SingleVideoActivity::class.java)
        intent.putExtra("commentId", commentId)
        // The cast picks the Serializable overload of putExtra for the "VideoInfo" extra.
        intent.putExtra("VideoInfo", feed as Serializable?)
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }

}
