/*
 * Drives one video cell in a detail feed by binding a view model to a texture-backed player, a
 * cover image and child control views registered under their view ids. Touches on the player,
 * cover and container all feed one GestureDetector: a single tap toggles play and pause, a double
 * tap likes the video with an animation, a long press opens a report menu, and a leftward fling
 * opens the tag page. onBind must run before any of this works. After that, the view model's
 * selected flag switches between showing and resetting the panels, and setPlayViewSize fits player
 * and cover to the video's aspect ratio and the screen.
 */
package com.kuaishou.solar.video.detail.controlview

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.SingleVideoActivity
import com.kuaishou.solar.video.detail.SlideVideoStreamFragment
import com.kuaishou.solar.video.detail.SlideVideoWithListActivity
import com.kuaishou.solar.video.detail.TagSlideVideoActivity
import com.kuaishou.solar.video.detail.VideoDetailKeys
import com.kuaishou.solar.video.detail.comment.CommentListFragment
import com.kuaishou.solar.video.detail.likeVideo
import com.kuaishou.solar.video.detail.view.FixRatioImageView
import com.kuaishou.solar.video.detail.view.FixRatioTextureView
import com.kuaishou.solar.video.detail.view.SlidePlayVideoLoadingProgressBar
import com.kuaishou.solar.video.detail.viewmodel.VideoBoxControlViewModel
import com.kwai.kt.extensions.bindVideoCover
import com.kwai.kt.extensions.bindView
import com.kwai.kt.extensions.dpToPx
import com.kwai.log.biz.KwaiMsg
import com.kwai.log.biz.kanas.KanasLogger
import com.velbeno.gifshow.image.tools.PhotoImageSize
import com.velbeno.gifshow.widget.alert.CommonAlert
import com.velbeno.mvvm.BaseControlView
import com.velbeno.solar.url.getComposedCoverUrls
import com.velbeno.utility.ViewUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

/**
 * The constructor looks up several child views with findViewById and a non-null assertion, so
 * videoBoxView must already contain the danmaku layout and the like-animation container, or
 * construction throws.
 */
class VideoBoxControlView(private val videoBoxView: ConstraintLayout) : BaseControlView<VideoBoxControlViewModel, ConstraintLayout>() {
    private val bottomPanel: ConstraintLayout by bindView(R.id.bottomPanel)
    private val playerContainer: View by bindView(R.id.playerContainer)
    private val mPlayerView: FixRatioTextureView by bindView(R.id.player)
    private val videoCoverView: FixRatioImageView by bindView(R.id.videoCoverView)
    private val playTriggerIconView: ImageView by bindView(R.id.playTriggerIconView)
    private val loadingProgressView: SlidePlayVideoLoadingProgressBar by bindView(R.id.loadingProgressView)
    private val bottomBgView: View by bindView(R.id.bottomBgView)

    /**
     * Stays null until onBind creates it, which is why every touch listener calls it with a safe
     * call.
     */
    private var mDetector: GestureDetector? = null

    // 滑动试图打开标签页
    private lateinit var mOnGestureListener: GestureDetector.SimpleOnGestureListener

    /**
     * These child controllers are built eagerly so the gesture listener and the selection handlers
     * can reach them directly, not only through addChild.
     */
    private val shareControlView = FeedShareControlView(videoBoxView)
    private val danmakuControlView = DanmakuControlView(videoBoxView.findViewById(R.id.danmakuLayout)!!)
    private val solarTagGroupControlView = SolarTagGroupControlView(videoBoxView)
    private val dbClickControlView = DbClickControlView(videoBoxView.findViewById(R.id.likeAnimContainer)!!)
    /**
     * The like controller is given the tag controller so that a like can record whichever tag is
     * current at that moment.
     */
    private val feedLikeControlView = FeedLikeControlView(videoBoxView, solarTagGroupControlView)

    init {
        mOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // Set by onDoubleTap and read by onSingleTapConfirmed to suppress a single tap that
            // arrives within 200 ms of a double tap.
            private var lastTapTime: Long = 0L
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // 双击后短时间内忽略单击
                return if (SystemClock.elapsedRealtime() - lastTapTime < 200) {
                    false
                } else {
                    onPlayerClick()
                    true
                }
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                lastTapTime = SystemClock.elapsedRealtime()

                // 双击位置播放点赞动效
                val rawX = e.rawX
                // Raw coordinates are screen-relative, so the animation lands under the finger
                // whichever of the three touched views received the event.
                val rawY = e.rawY
                // The icon animation runs only when a tag is current (the like view loads the
                // tag's icon and plays at the tap).
                dbClickControlView.playLikeImageViewAnimator(rawX, rawY, solarTagGroupControlView.currentSolarTag())

                // 未点赞时执行点赞
                val likeViewModel = feedLikeControlView.viewModel
                if (likeViewModel != null) {
                    val item = likeViewModel.item
                    // A double tap only ever likes a video: an item that is already liked skips
                    // this block, so unliking stays on the like button.
                    if (item != null && !item.isLiked) {
                        // The tag is captured before likeVideo runs, so the logged solar name, id
                        // and count describe the tag shown at the moment of the tap.
                        feedLikeControlView.likedSolarTag = feedLikeControlView.tagGroupControlView.currentSolarTag()
                        feedLikeControlView.likeIconView.visibility = View.INVISIBLE
                        feedLikeControlView.likeAnimView.visibility = View.VISIBLE
                        feedLikeControlView.viewModel?.item?.let { likeVideo(it) }
                        feedLikeControlView.likeAnimView.cancelAnimation()
                        feedLikeControlView.likeAnimView.setAnimation(R.raw.feed_like_pressed_2)
                        feedLikeControlView.likeAnimView.playAnimation()
                        val bundle = Bundle()
                        bundle.putString("type", "1")
                        val params = Bundle()
                        // If no tag is current, videoCount is null and toString on the nullable
                        // value sends the literal text "null".
                        params.putString("solar_cnt", (feedLikeControlView.likedSolarTag?.videoCount).toString())
                        params.putString("solar_name", feedLikeControlView.likedSolarTag?.name)
                        params.putString("solar_id", feedLikeControlView.likedSolarTag?.solarTagId)
                        KanasLogger.logClick("CLICK_LIKE", bundle, params)
                        // Runs after the animation has started and the click has been logged, so
                        // the like button shows the new state.
                        feedLikeControlView.refreshLikeState()
                    }
                }

                // A double tap is reported as action type 3 whether or not it actually liked the
                // video.
                uploadRealtimeLog(3)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                KanasLogger.logEvent("LONG_PRESS_PHOTO")
                openLongPressOptions()
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A fling with no recorded down event cannot be measured, so it is ignored.
                e1 ?: return false
                // In the stream fragment horizontal flings are not handled here and are passed on
                // by returning false.
                if (fragment is SlideVideoStreamFragment) {
                    return false
                }

                // A path that drifts more than 250 px vertically counts as a vertical move, not a
                // horizontal swipe.
                if (Math.abs(e1.y - e2.y) > SWIPE_MAX_OFF_PATH) {
                    return false
                }
                // right to left swipe
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Inside the tag page itself the swipe is still consumed, but the tag page is
                    // not opened again.
                    if (fragmentActivity !is TagSlideVideoActivity) {
                        solarTagGroupControlView.swipeToOpenLabelPage()
                    }
                    return true
                }
                return false
            }
        }

        // Each child is keyed by its layout id converted to Long, the key type that addChild
        // takes.
        addChild(R.id.authorView.toLong(), AuthorControlView(videoBoxView.findViewById<View>(R.id.authorView)!!))
        addChild(R.id.praiseView.toLong(), feedLikeControlView)
        addChild(R.id.commentView.toLong(), FeedCommentControlView(videoBoxView.findViewById<View>(R.id.commentView)!!))
        addChild(R.id.shareView.toLong(), shareControlView)
        addChild(R.id.danmakuLayout.toLong(), danmakuControlView)
        addChild(R.id.solarTagStack.toLong(), solarTagGroupControlView)
        addChild(R.id.likeAnimContainer.toLong(), dbClickControlView)
    }

    /**
     * The control view reuses the layout passed in instead of inflating its own.
     */
    override fun createDependencyView(): ConstraintLayout {
        return videoBoxView
    }

    override fun onBind(vm: VideoBoxControlViewModel) {
        super.onBind(vm)
        // A new detector is created on each bind, but it wraps the same listener, so the
        // double-tap timestamp carries over between bound items.
        mDetector = GestureDetector(rootView.context, mOnGestureListener)

        // The listener returns false so the touched view still handles the event normally after
        // the detector has seen it.
        mPlayerView.setOnTouchListener { view, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }

        videoCoverView.setOnTouchListener { view, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }

        playerContainer.setOnTouchListener { view, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }

        // Called here so the player and cover have the right ratio even before the item is
        // selected. If the root has not been laid out yet, the call defers itself.
        setPlayViewSize(vm.videoInfo.w, vm.videoInfo.h)

        videoCoverView.visibility = View.VISIBLE
        videoCoverView.bindVideoCover(vm.videoInfo.videoId, vm.videoInfo.getComposedCoverUrls(), PhotoImageSize.MIDDLE, R.color.black)
        // The surface reaches the view model only through onSurfaceTextureAvailable, so playback
        // can begin rendering only once the TextureView has a texture.
        mPlayerView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                vm.attachSurface(Surface(surface))
            }
        })
        // A null value counts as not selected and resets the panels, the same as false.
        this.viewModel?.selected?.observe(lifecycleOwner, Observer<Boolean> { isSelected ->
            if (isSelected == true) {
                displayVideoInfo()
            } else {
                resetPanels()
            }
        })

        this.viewModel?.shareChangeToWeChat?.observe(lifecycleOwner, Observer<Boolean> {
            // A null value is passed on as false.
            shareControlView.onShareChangeToWeChat(it == true)
        })
    }

    private fun displayVideoInfo() {
        // Missing fields show as the word null in the debug overlay, so a partly loaded item still
        // produces three lines.
        val text = "expTag:" + (viewModel?.videoInfo?.expTag ?: "null") + '\n' +
                "videoId:" + (viewModel?.videoInfo?.videoId ?: "null") + '\n' +
                "userId:" + (viewModel?.videoInfo?.author?.userId ?: "null")
        ModuleProvider.getDebugModule()?.setDebugViewText(text)

        mPlayerView.visibility = View.VISIBLE
        // The danmaku controller is only started if its own view model has been bound; otherwise
        // its stack is left untouched.
        if (danmakuControlView.viewModel != null) {
            danmakuControlView.selected = true
            danmakuControlView.danmakuStack.adapter = DanmakuControlView.DanmakuAdapter(danmakuControlView)
            danmakuControlView.danmakuStack.startMarquee()
        }
        solarTagGroupControlView.onSelect()

        // Sizing is re-run on selection because the root may have been laid out, or the screen
        // changed, since onBind.
        setPlayViewSize(viewModel!!.videoInfo.w, viewModel!!.videoInfo.h)

        // A pending comment id from the single-video screen opens its comment dialog once. The id
        // is cleared right after, so the next selection does not show the dialog again.
        if (fragmentActivity is SingleVideoActivity) {
            val commentId = (fragmentActivity as SingleVideoActivity).commentId
            if (commentId != null) {
                val commentListDialog = CommentListFragment()
                commentListDialog.setVideoInfo(viewModel!!.videoInfo)
                commentListDialog.setCommentId(commentId)
                commentListDialog.show(fragmentActivity!!)
                (fragmentActivity as SingleVideoActivity).commentId = null
            }
        }
    }

    private fun resetPanels() {
        // Hiding the play icon here means a manual pause does not carry over when the item is
        // selected again.
        playTriggerIconView.visibility = View.GONE

        if (danmakuControlView.viewModel != null) {
            danmakuControlView.selected = false
            danmakuControlView.danmakuStack.reset()
        }
        solarTagGroupControlView.onUnSelect()
    }

    override fun reset() {
        // Setting resource 0 clears the cover image so the next bound item does not briefly show
        // the old cover.
        videoCoverView.visibility = View.INVISIBLE
        videoCoverView.setImageResource(0)
        // Removing the listener stops a texture that becomes available later from attaching a
        // surface to the view model that was just unbound.
        mPlayerView.surfaceTextureListener = null
        playTriggerIconView.visibility = View.GONE
        super.reset()
    }

    /**
     * Resumes only what a manual pause did not cause: when the play icon is showing, the user
     * paused, so the video stays paused while the danmaku and tags still resume.
     */
    private fun resumePlayback() {
        if (this.viewModel != null) {
            if (playTriggerIconView.visibility != View.VISIBLE) {
                KanasLogger.logEvent("PLAY_PHOTO")
                this.viewModel?.start()
            }

            danmakuControlView.danmakuStack.resumeMarquee()
            solarTagGroupControlView.onBeenSeen()
            setPlayViewSize(viewModel!!.videoInfo.w, viewModel!!.videoInfo.h)
        }
    }

    private fun pausePlayback() {
        KanasLogger.logEvent("PAUSE_PHOTO")
        this.viewModel?.pause()
        danmakuControlView.danmakuStack.pauseMarquee()
        solarTagGroupControlView.onNotBeenSeen()
    }

    /**
     * Opens the comment dialog for the given id and clears the pending id on the single-video
     * screen, as displayVideoInfo does.
     */
    private fun openComment(commentId: String?) {
        if (commentId != null) {
            val commentListDialog = CommentListFragment()
            commentListDialog.setVideoInfo(viewModel!!.videoInfo)
            commentListDialog.setCommentId(commentId)
            commentListDialog.show(fragmentActivity!!)
            (fragmentActivity as SingleVideoActivity).commentId = null
        }
    }

    /**
     * Sends the video id, or an empty string when there is none, together with every tag id of the
     * video, tagged with the previous page, the action type and the view model's llsid.
     */
    private fun uploadRealtimeLog(actionType: Int) {
        val data = JsonObject()
        data.addProperty(VideoDetailKeys.videoIdKey, viewModel?.videoInfo?.videoId ?: "")
        data.add(VideoDetailKeys.tagListKey, JsonArray().apply {
            // A tag entry without a solarTag adds a null id to the array instead of being skipped.
            viewModel?.videoInfo?.solarTags?.forEach { add(it.solarTag?.solarTagId) }
        })
        KwaiMsg.send(SlideVideoWithListActivity.prePage, actionType, viewModel?.getLlsid(), data)
    }

    /**
     * Reads the current play icon state: true after a manual pause, false while playing.
     */
    private val isPlayIconVisible: Boolean
        get() = playTriggerIconView.visibility == View.VISIBLE

    private fun openLongPressOptions() {
        // The menu has a single report item, so position 0 is the only choice that does anything.
        val alert = CommonAlert.Builder()
                .addItem(CommonAlert.Item(R.string.feed_comment_report))
                .setListener(object : CommonAlert.Listener {
                    override fun onItemSelected(position: Int) {
                        if (position == 0) {
                            viewModel?.report()
                        }
                    }
                })
                .build()
        alert.show(fragmentActivity!!)
    }

    private fun onPlayerClick() {
        // Loading counts as playing, so a tap while buffering pauses the video and shows the play
        // icon.
        if (this.viewModel?.isStartOrLoading() == true) {
            KanasLogger.logEvent("PAUSE_PHOTO")
            this.viewModel?.pause()
            playTriggerIconView.visibility = View.VISIBLE
            playTriggerIconView.setImageResource(R.drawable.icon_universal_play_large)
        } else {
            KanasLogger.logEvent("PLAY_PHOTO")
            this.viewModel?.start()
            // The icon is hidden while playing; the suspend image is set only so the view holds
            // the other image when it is shown again.
            playTriggerIconView.visibility = View.GONE
            playTriggerIconView.setImageResource(R.drawable.icon_universal_suspend_large)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindGesture() {
        mDetector = GestureDetector(rootView.context, mOnGestureListener)
        mPlayerView.setOnTouchListener { _, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }

        videoCoverView.setOnTouchListener { _, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }

        playerContainer.setOnTouchListener { _, motionEvent ->
            mDetector?.onTouchEvent(motionEvent)
            false
        }
    }

    /**
     * Makes the same surface wiring as onBind: the given view model receives a new Surface when
     * the texture becomes available.
     */
    private fun bindSurface(vm: VideoBoxControlViewModel) {
        mPlayerView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                vm.attachSurface(Surface(surface))
            }
        })
    }

    /**
     * Shows the cover and loads it at medium size, with black as the placeholder colour, as onBind
     * does.
     */
    private fun bindCover(vm: VideoBoxControlViewModel) {
        videoCoverView.visibility = View.VISIBLE
        videoCoverView.bindVideoCover(vm.videoInfo.videoId, vm.videoInfo.getComposedCoverUrls(), PhotoImageSize.MIDDLE, R.color.black)
    }

    /**
     * Registers the same two observers as onBind, on the selected flag and on the switch to WeChat
     * sharing.
     */
    private fun initObservers() {
        this.viewModel?.selected?.observe(lifecycleOwner, Observer<Boolean> { isSelected ->
            if (isSelected == true) {
                displayVideoInfo()
            } else {
                resetPanels()
            }
        })

        this.viewModel?.shareChangeToWeChat?.observe(lifecycleOwner, Observer<Boolean> {
            shareControlView.onShareChangeToWeChat(it == true)
        })
    }

    /**
     * The bar hides once the cache reaches the maximum. For example, 100 of 100 hides it, while 40
     * of 100 shows it at 40 percent.
     */
    private fun updateVideoLoadProgress(cachePercent: Int, maxPercent: Int) {
        loadingProgressView.setMax(maxPercent)
        loadingProgressView.setProgress(cachePercent)
        if (cachePercent >= maxPercent)
            loadingProgressView.visibility = View.GONE
        else
            loadingProgressView.visibility = View.VISIBLE
    }

    private fun setPlayViewSize(videoWidth: Int, videoHeight: Int) {
        // The ratio is width over height. For example, 720 x 1280 gives 0.5625 and 1280 x 720
        // gives about 1.78.
        val ratio = videoWidth * 1.0f / videoHeight
        mPlayerView.setSizeRatio(ratio)
        videoCoverView.setSizeRatio(ratio)
        // Before the first layout the root height is 0, so the call re-posts itself and runs again
        // once the view has been measured. The ratio has already been set above.
        if (rootView.height == 0) {
            rootView.post {
                setPlayViewSize(videoWidth, videoHeight)
            }
            return
        }
        // The root view's context is cast to Activity, so this view must be hosted directly in an
        // activity context.
        val screenWidth = ViewUtil.getScreenWidth(rootView.context as Activity)
        var screenHeight = ViewUtil.getScreenHeight(rootView.context as Activity)

        // Width and background are reset to defaults first, so each branch below only applies what
        // differs from them.
        videoCoverView.scaleType = ImageView.ScaleType.CENTER_CROP
        bottomBgView.setBackgroundResource(R.drawable.video_bottom_bar_bg1)
        mPlayerView.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        videoCoverView.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        mPlayerView.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        videoCoverView.layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT

        // Videos at least 2:3 (width over height) are centred and fill the screen width. For
        // example, a ratio of 1.78 gives a width of 1080 on a 1080 px wide screen.
        if (ratio >= 0.6666667f) {
            centerGravity(mPlayerView.layoutParams)
            centerGravity(videoCoverView.layoutParams)
            mPlayerView.layoutParams.width = screenWidth
            videoCoverView.layoutParams.width = screenWidth
        } else {
            topGravity(mPlayerView.layoutParams)
            topGravity(videoCoverView.layoutParams)
            // On screens taller than 16:9, 56 dp is kept free below the video and the taller
            // bottom background is used. For example, 2340 / 1080 is about 2.17, which is above
            // 1.78.
            if (screenHeight * 1.0f / screenWidth > 16f / 9f) {
                bottomBgView.setBackgroundResource(R.drawable.video_bottom_bar_bg2)
                screenHeight -= dpToPx(56f)
                if (ViewUtil.getDisplaySize(fragmentActivity!!).y <= 0) {
                    bottomPanel.setPadding(0, 0, 0, dpToPx(20f))
                }
            }
            // Picks the limiting side. For example, 2172 x 0.5625 is about 1222, which is not
            // below 1080, so the height is fixed at 2172 and the width follows from the view's
            // ratio. A shorter screen would fix the width instead.
            if (screenHeight * ratio < screenWidth) {
                mPlayerView.layoutParams.width = screenWidth
                videoCoverView.layoutParams.width = screenWidth
            } else {
                mPlayerView.layoutParams.height = screenHeight
                videoCoverView.layoutParams.height = screenHeight
            }
        }
        // Layout is requested on a later pass so the changed layout params take effect even when
        // this runs in the middle of a layout.
        mPlayerView.post { mPlayerView.requestLayout() }
        videoCoverView.post { videoCoverView.requestLayout() }
    }

    /**
     * The cast requires both views to sit in a FrameLayout; any other parent's params would throw
     * ClassCastException here.
     */
    private fun centerGravity(lp: ViewGroup.LayoutParams) {
        (lp as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
    }

    private fun topGravity(lp: ViewGroup.LayoutParams) {
        (lp as FrameLayout.LayoutParams).gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }

    companion object {
        const val TAG = "VideoBoxView"
        /**
         * These thresholds are raw pixels compared with MotionEvent coordinates and velocity in
         * pixels per second, so they do not scale with screen density.
         */
        private const val SWIPE_MIN_DISTANCE = 120
        private const val SWIPE_MAX_OFF_PATH = 250
        private const val SWIPE_THRESHOLD_VELOCITY = 200
    }
}
