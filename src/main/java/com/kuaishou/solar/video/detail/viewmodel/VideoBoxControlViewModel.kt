/*
 * Drives playback for one video page. It builds a player for the video's URLs on the player
 * executor, prepares it, and starts or pauses it when the page asks. It also registers child view
 * models for the page's overlays. Both buildPlayer and prepareAsync either use the holder's
 * current player or wait for a PlayerBuildCompleteEvent on RxBus, so a prepare can be requested
 * before the build has finished. prepareState goes from IDLE to PREPARING to PREPARED and back to
 * IDLE on clear. prepareGeneration, raised by every clear and prepare, lets late results see that
 * the model was cleared meanwhile.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.kuaishou.solar.video.detail.PlayerHolder
import com.kuaishou.solar.video.detail.PlayerThreadHolder
import com.kuaishou.solar.video.detail.PrepareState
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.constants.PlayLogger
import com.kwai.app.common.utils.NonNullLiveData
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.cast
import com.kwai.app.rx.utils.noop
import com.kwai.app.rx.utils.subscribeQuietly
import com.kwai.app.toast.Toasts
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.video.ksvodplayerkit.KSVodPlayer
import com.kwai.video.ksvodplayerkit.KSVodPlayerBuilder
import com.kwai.video.ksvodplayerkit.KSVodVideoContext
import com.kwai.video.ksvodplayerkit.Utils.VodPlayerUtils
import android.os.Bundle
import android.view.Surface
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.mvvm.EmptyViewModel
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.utility.AppConfig
import com.velbeno.utility.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger

/**
 * fromTagIdStrategy and fromTagId are used only to build the tag group child in init.
 */
class VideoBoxControlViewModel(
    fromTagIdStrategy: Int,
    fromTagId: String,
    val videoInfo: VideoInfo
) : BaseViewModel() {

    companion object {
        val TAG = VideoBoxControlViewModel::class.java.simpleName
        /**
         * Shared by all instances and used only for logging: playerCount rises each time a built
         * player reaches buildPlayer's subscriber, and preparedPlayerCount rises when a prepare
         * gets its player and falls when a non-IDLE model is cleared.
         */
        val playerCount = AtomicInteger(0)
        private val preparedPlayerCount = AtomicInteger(0)
    }


    /**
     * Gates start(): from IDLE it prepares, from PREPARED it plays, and from PREPARING it waits
     * for the prepared callback.
     */
    internal val prepareState: NonNullLiveData<PrepareState> = NonNullLiveData(PrepareState.IDLE)

    val playLogger = PlayLogger()

    /**
     * Nonzero from start() until pause(); the prepared callback reads it through isStartOrLoading
     * to decide whether to resume playback.
     */
    var callStartTime: Long = 0
        private set

    private var prepareStartTime: Long = 0

    var prepareEndTime: Long = 0
        private set

    var playCount = 0

    private var llsid: String? = null

    private var selectedObserved = false

    /**
     * Volatile because the RxBus filter in prepareAsync reads it on whatever thread posts the
     * build event, which is the player executor in buildPlayer.
     */
    @Volatile
    private var prepareGeneration = 0

    val playerHolder = PlayerHolder()

    val selected = NonNullLiveData(false)

    val shareChangeToWeChat = NonNullLiveData(false)

    /**
     * Children are keyed by the ids of the views they back; all share the same videoInfo.
     */
    init {
        addChild(R.id.authorView.toLong(), SimpleItemViewModel(videoInfo))
        addChild(R.id.praiseView.toLong(), SimpleItemViewModel(videoInfo))
        addChild(R.id.commentView.toLong(), SimpleItemViewModel(videoInfo))
        addChild(R.id.shareView.toLong(), SimpleItemViewModel(videoInfo))
        addChild(R.id.danmakuLayout.toLong(), DanmakuControlViewModel(videoInfo))
        addChild(R.id.solarTagStack.toLong(), SolarTagGroupControlViewModel(fromTagIdStrategy, fromTagId, videoInfo))
        addChild(R.id.likeAnimContainer.toLong(), EmptyViewModel())
    }

    public fun getLlsid(): String? {
        // Requires the parent to be a VideoPageListControlViewModel; with any other parent the
        // cast throws.
        return (parentVM as VideoPageListControlViewModel).getLLSID()
    }

    override fun onCleared() {
        playCount = 0
        // The logger is paused first so that playTotalTime includes the last play span before it
        // is written into the bundle.
        playLogger.onPlayPause()
        playLogger.statBundle.putString("play_time", playLogger.playTotalTime.toString())
        KanasLogger.logCustomEvent("PHOTO_PLAY_TIME", playLogger.statBundle)
        clearPlayer()
        super.onCleared()
    }

    private fun clearPlayer() {

        playLogger.onPlayPause()
        Log.d(TAG, "clearPlayer")
        // Only a prepared or preparing model took a count in prepareAsync, so only those give it
        // back.
        if (prepareState.value != PrepareState.IDLE) {
            Log.d(TAG, "preparedPlayerCount remain ${preparedPlayerCount.decrementAndGet()}")
        }
        playerHolder.surfaceSetDone = false
        val player = playerHolder.player
        if (player != null) {
            // The surface and listeners are detached before the asynchronous release, so callbacks
            // no longer reach this model; the prepared listener is replaced so that a prepare
            // still in flight only pauses.
            player.setSurface(null)
            player.pause()
            player.setOnErrorListener(null)
            player.setCacheSessionListener(null)
            player.setOnPreparedListener { player.pause() }
            // the player is released off the main thread
            PlayerThreadHolder.getExecutor().submit(Runnable { player.release() })
        }
        // Raising the generation makes pending waits in prepareAsync and the build filter in
        // buildPlayer ignore results that belong to the cleared player.
        playerHolder.player = null
        prepareGeneration++
        prepareState.value = PrepareState.IDLE
    }

    override fun onBind() {
        super.onBind()

        playLogger.videoInfo = videoInfo
        playLogger.statBundle.putString("photo_id", videoInfo.videoId)
        playLogger.statBundle.putString("author_id", videoInfo.author?.userId)
        playLogger.statBundle.putString("duration", videoInfo.duration.toString())
        playLogger.llsid = getLlsid()

        // The player is built on bind so that it is ready, or being built, before start().
        if (playerHolder.player == null) {
            buildPlayer()
        }

        // onBind can run again, but the observer must be registered only once per instance;
        // observeForever is not tied to a lifecycle.
        if (selectedObserved) return
        selectedObserved = true
        // Deselecting a page that has started preparing releases its player; selecting it resets
        // playCount.
        selected.observeForever { candidate ->
            if (candidate == false) {
                shareChangeToWeChat.value = false
                if (prepareState.value != PrepareState.IDLE) {
                    Log.d(TAG, "clearPlayer preparing")
                    clearPlayer()
                }
            } else {
                playCount = 0
            }
        }

    }


    /** The surface of the page's texture view; the player draws on it once built. */
    private var attachedSurface: Surface? = null

    /**
     * If no player exists yet, buildPlayer's subscriber applies attachedSurface once the build
     * completes.
     */
    fun attachSurface(surface: Surface) {
        attachedSurface = surface
        playerHolder.player?.let {
            it.setSurface(surface)
            playerHolder.surfaceSetDone = true
        }
    }

    /** The user reports this video (long press): logged for review, confirmed with a toast. */
    fun report() {
        KanasLogger.logCustomEvent("REPORT_PHOTO", Bundle().apply { putString("photo_id", videoInfo.videoId) })
        Toasts.infoRes(R.string.feed_report_done)
    }

    fun isStartOrLoading(): Boolean {
        return callStartTime > 0
    }

    interface ReadyToLoadNext {
        fun onReady()
    }

    var readyToLoadNextListener: ReadyToLoadNext? = null

    /**
     * Recording callStartTime first lets a prepare that is still running start playback when it
     * completes.
     */
    fun start() {
        callStartTime = System.currentTimeMillis()
        if (playerHolder.player == null) {
            buildPlayer()
        }
        playerHolder.ensureSurface()
        if (prepareState.value == PrepareState.IDLE) {
            prepareAsync()
        } else if (prepareState.value == PrepareState.PREPARED) {
            playerHolder.player?.start()
            playLogger.onCallPlayStart()
            // The next-item listener is notified 100 ms after playback starts, on the UI handler.
            VideoDetailConstants.uiHandler.postDelayed({
                readyToLoadNextListener?.onReady()
            }, 100)
            Log.d(TAG, "callStart cost 0")
        } else {
            // While PREPARING, the prepared listener calls start() again because callStartTime is
            // still set.
            Log.d(TAG, "callStart cost 0 but wait prepared")
        }
    }

    fun pause() {
        // Zeroing callStartTime keeps a later prepared callback from restarting playback.
        callStartTime = 0
        playerHolder.player?.pause()
        playLogger.onPlayPause()
    }

    private fun getVideoCacheKey(): String {
        // The cache key comes from the first main URL only; with an empty URL list, get(0) throws.
        return VodPlayerUtils.getCacheKey(getVideoUrlList().get(0))
    }

    private fun getVideoUrlList(): ArrayList<String> {
        val urlList = ArrayList<String>()
        for (mainVideoUrl in videoInfo.mainVideoUrls) {
            urlList.add(mainVideoUrl.url)
        }
        return urlList
    }


    private fun warmup() {
        if (prepareState.value == PrepareState.IDLE) {
            Log.d(TAG, "try warmup ")
            if (playerHolder.player == null) {
                Log.d(TAG, "vodPlayer null ")
                buildPlayer()
            }
            prepareAsync()
        }
    }

    internal fun prepareAsync() {
        prepareStartTime = System.currentTimeMillis()
        prepareState.value = PrepareState.PREPARING
        // The generation is captured for the RxBus filter. For example, a prepare takes 3, a clear
        // raises it to 4, and the later build event is then ignored because 3 ≠ 4.
        val generation = ++prepareGeneration
        val currentPlayer = playerHolder.player
        val playerObservable: Observable<KSVodPlayer> = if (currentPlayer != null) {
            Observable.just(currentPlayer)
        } else {
            // wait until the holder has built its player
            RxBus.toObservable(PlayerHolder.PlayerBuildCompleteEvent::class.java)
                    .filter { it.source == playerHolder && playerHolder.player != null && generation == prepareGeneration }
                    .take(1)
                    .map { playerHolder.player!! }
        }
        playerObservable.subscribeQuietly(Consumer { player ->
            Log.d(TAG, "preparedPlayerCount ${preparedPlayerCount.incrementAndGet()}")
            // The listener is set before prepareAsync so the callback cannot be missed; it records
            // the end time, marks PREPARED, and resumes if start() was called meanwhile.
            player.setOnPreparedListener {
                prepareEndTime = System.currentTimeMillis()
                prepareState.value = PrepareState.PREPARED
                if (isStartOrLoading()) {
                    start()
                }
            }
            player.prepareAsync()
        })
    }

    internal fun buildPlayer() {
        // Captured before the build so the filter below can tell whether a clear happened while
        // building.
        val generation = prepareGeneration
        val builder = KSVodPlayerBuilder(AppConfig.appContext)
        val vodVideoContext = KSVodVideoContext()
        vodVideoContext.mVideoId = videoInfo.videoId
        vodVideoContext.mEnterAction = "slide_show"
        vodVideoContext.mClickTime = System.currentTimeMillis()
        builder.setDataSource(getVideoUrlList())
                .setPlayVideoContext(vodVideoContext)
        val currentPlayer = playerHolder.player
        // Uses the existing player, waits for a build already running, or starts a new build on
        // the player executor.
        val playerObservable: Observable<KSVodPlayer> = if (currentPlayer != null) {
            Observable.just(currentPlayer)
        } else if (playerHolder.building.get()) {
            // another build is running, wait for its result
            RxBus.toObservable(PlayerHolder.PlayerBuildCompleteEvent::class.java)
                    .filter { it.source == playerHolder && playerHolder.player != null }
                    .take(1)
                    .map { playerHolder.player!! }
        } else {
            // The flag is set before scheduling so that a second call made during this build waits
            // instead of building again.
            playerHolder.building.set(true)
            Observable.fromCallable {
                val builtPlayer = try {
                    builder.build()
                } catch (e: Throwable) {
                    // a failed build must not leave later calls waiting on the flag
                    playerHolder.building.set(false)
                    throw e
                }
                // The player is stored and the flag cleared before posting, because the waiters'
                // filters check that playerHolder.player is non-null.
                playerHolder.player = builtPlayer
                playerHolder.building.set(false)
                RxBus.post(PlayerHolder.PlayerBuildCompleteEvent(playerHolder))
                builtPlayer
            }
                    .subscribeOn(Schedulers.from(PlayerThreadHolder.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    // A clear during the build moved the generation on and left the model IDLE:
                    // unless a prepare has asked for the player since, it is released, not kept.
                    .filter { player ->
                        val cleared = generation != prepareGeneration && prepareState.value == PrepareState.IDLE
                                && playerHolder.player === player
                        // For example, a build starts at generation 2, a clear raises it to 3 and
                        // leaves IDLE, and the holder still references this player, so it is
                        // released and dropped; a prepare in between would have left PREPARING and
                        // kept it.
                        if (cleared) clearPlayer()
                        !cleared
                    }
                    .cast<Observable<KSVodPlayer>>()
        }
        // Runs on the main thread for a fresh build and applies a surface attached while the
        // player was still being built.
        playerObservable.subscribe({ player ->
            attachedSurface?.let { surface ->
                player.setSurface(surface)
                playerHolder.surfaceSetDone = true
            }
            Log.d(TAG, "playerCount ${playerCount.incrementAndGet()}")
        }, { Log.d(TAG, "buildPlayer failed: $it") }).noop()
    }

}
