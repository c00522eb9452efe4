/*
 * Keeps one KSVodPlayer per holder. build creates it on the shared player thread and delivers it
 * on the main thread, while callers that arrive during a build, or that call getPlayer, wait for
 * this holder's PlayerBuildCompleteEvent on RxBus. Assigning surfaceTexture attaches it to an
 * existing player, and release detaches the surface, pauses the player and frees it on the player
 * thread.
 */
package com.kuaishou.solar.video.detail

import android.graphics.SurfaceTexture
import android.support.annotation.CheckResult
import android.view.Surface
import com.kuaishou.solar.video.detail.viewmodel.VideoBoxControlViewModel
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.cast
import com.kwai.async.Async
import com.kwai.video.ksvodplayerkit.KSVodPlayer
import com.kwai.video.ksvodplayerkit.KSVodPlayerBuilder
import com.velbeno.utility.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class PlayerHolder {
    @Volatile
    var player: KSVodPlayer? = null
    /**
     * True from the start of build until builder.build() returns or throws, so callers in between
     * wait for the event instead of building a second player.
     */
    val building = AtomicBoolean(false)
    var surfaceSetDone = false

    var surfaceTexture: SurfaceTexture? = null
        set(value) {
            field = value
            // A null texture only resets the flag; it does not detach the surface from the player.
            if (value == null) {
                surfaceSetDone = false
            } else {
                ensureSurface()
            }
        }

    data class PlayerBuildCompleteEvent(val source: PlayerHolder)

    @CheckResult
    fun build(builder: KSVodPlayerBuilder): Observable<KSVodPlayer> {
        return when {
            player != null -> Observable.just(player!!)
            building.get() -> RxBus.toObservable(PlayerBuildCompleteEvent::class.java)
                    .filter { it.source == this }
                    .map { player!! }
            else -> {
                building.set(true)
                // The building flag is set at once, but builder.build() runs only when the
                // returned Observable is subscribed.
                Observable.fromCallable {
                    try {
                        player = builder.build()
                    } finally {
                        building.set(false)
                    }
                    // Posted after player is assigned, so waiting callers read a non-null player
                    // in map.
                    RxBus.post(PlayerBuildCompleteEvent(this))
                    player
                }.subscribeOn(Schedulers.from(PlayerThreadHolder.playerThread))
                    .observeOn(AndroidSchedulers.mainThread())
                    .cast()
            }
        }
    }

    @CheckResult
    fun getPlayer(): Observable<KSVodPlayer> {
        return when {
            // Never starts a build, so without one this never emits.
            player != null -> Observable.just(player!!)
            else -> RxBus.toObservable(PlayerBuildCompleteEvent::class.java)
                    .filter { it.source == this }
                    .map { player!! }
        }
    }

    fun ensureSurface() {
        player?.let {
            if (surfaceTexture == null) {
                it.setSurface(null)
            } else {
                Async.submit(Runnable {
                    // Re-read inside the task so that a texture cleared before the task runs is
                    // skipped.
                    val texture = surfaceTexture ?: return@Runnable
                    val surface = Surface(texture)
                    it.setSurface(surface)
                    surface.release()
                    surfaceSetDone = true
                })
            }
        }
    }

    fun release() {
        surfaceSetDone = false
        player?.run {
            setSurface(null)
            pause()
            setOnErrorListener(null)
            setCacheSessionListener(null)
            // If preparing completes after release, the prepared callback also releases; the
            // player-thread task releases and decrements the shared playerCount.
            setOnPreparedListener {
                releaseAsync()
            }
            PlayerThreadHolder.playerThread.submit {
                releaseAsync()
                Log.d(VideoBoxControlViewModel.TAG, "releaseAsync remain ${VideoBoxControlViewModel.playerCount.decrementAndGet()}")
            }
        }

        // Cleared at once, so a later build makes a new player while this one is still being
        // freed.
        player = null
    }
}
