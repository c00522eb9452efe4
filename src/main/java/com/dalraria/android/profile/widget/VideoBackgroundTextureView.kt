/*
 * Plays a looping raw video resource as a background on a TextureView's surface. A player is
 * created when the surface becomes available and is prepared asynchronously. Playback starts only
 * once the player is prepared and resume has set the playing flag; refreshPlayingState joins the
 * two. The player is released when the surface is destroyed or the view detaches, and the release
 * itself is handed to a shared executor.
 */
package com.dalraria.android.profile.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import com.kwai.async.Async

class VideoBackgroundTextureView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {
    private var mediaPlayer:MediaPlayer? = null
    private var playerSurface: Surface? = null
    /**
     * isReady is set once the current player is prepared, and isPlaying records resume and pause
     * calls.
     */
    private var isReady = false
    private var isPlaying = false
    override fun onFinishInflate() {
        super.onFinishInflate()

        surfaceTextureListener = object : SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

            }

            // Returning true tells the TextureView it may release the SurfaceTexture; the Surface
            // wrapping it is released here as well.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releasePlayer();
                playerSurface?.release()
                playerSurface = null
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                val surface = Surface(surface)
                playerSurface = surface
                mediaPlayer = MediaPlayer()
                mediaPlayer?.isLooping = true
                mediaPlayer?.setSurface(surface)
                mediaPlayer?.setDataSource(
                        rootView.context,
                        Uri.parse("android.resource://${rootView.context.packageName}/raw/login_background")
                )
                mediaPlayer?.prepareAsync()
                mediaPlayer?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        // Ignores a callback from a player that has since been replaced or
                        // released.
                        if (mp == null || mp !== mediaPlayer) return
                        isReady = true
                        refreshPlayingState()
                    }
                })
            }

        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releasePlayer()
    }

    fun resume() {
        if (!isPlaying) {
            isPlaying = true
            refreshPlayingState()
        }
    }

    fun pause() {
        if (isPlaying) {
            isPlaying = false
            refreshPlayingState()
        }
    }

    private fun onShow() {
        refreshPlayingState()
    }

    private fun onHide() {
        mediaPlayer?.pause()
    }

    /**
     * Does nothing until the player is prepared; the prepared callback calls it again, so a resume
     * made earlier still takes effect.
     */
    fun refreshPlayingState() {
        if (isReady) {
            if (isPlaying)
                mediaPlayer?.start()
            else
                mediaPlayer?.pause()
        }
    }

    fun releasePlayer() {
        mediaPlayer?.run {
            // Clears isPlaying, so a new player stays paused until resume is called again.
            this@VideoBackgroundTextureView.pause()
            // The player is released off the calling thread
            Async.sharedExecutor().execute(ReleasePlayerTask(this))
            // Clearing the field and isReady makes stale prepared callbacks and later start or
            // pause calls do nothing.
            mediaPlayer = null
            isReady = false
        }
    }
}
