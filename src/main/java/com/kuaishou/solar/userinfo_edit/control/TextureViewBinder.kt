/*
 * Plays a looping raw video resource in a TextureView and sizes the view to the screen width.
 * onBind creates the MediaPlayer and registers this binder as the surface listener. When the
 * texture becomes available, a Surface wrapping it goes to the player, the resource is prepared
 * asynchronously, and once prepared the view is resized and playback starts. The Surface is
 * released when the texture is destroyed or on reset, but the player is released only in reset.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.velbeno.mvvm.BaseControlView
import com.velbeno.utility.ViewUtil

class TextureViewBinder(private val textureView: TextureView) : BaseControlView<UserInfoEditControlViewModel, View>(), TextureView.SurfaceTextureListener {

    /**
     * Created in onBind and released in reset, so every use goes through a safe call.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)
        mediaPlayer = MediaPlayer()
        textureView.surfaceTextureListener = this
    }

    override fun createDependencyView(): View {
        return textureView
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself once this callback
        // returns.
        return true
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // Any earlier Surface is released first, so a re-created texture does not leave the old
        // wrapper alive.
        surface?.release()
        surface = Surface(surfaceTexture)
        mediaPlayer?.setSurface(surface)
        try {
            // reset returns the player to the idle state, where setDataSource is accepted even if
            // an earlier texture already prepared it.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(rootView.context, Uri.parse("android.resource://${rootView.context.packageName}/raw/login_background"))
            mediaPlayer?.isLooping = true
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener {
                adjustVideoSize()
                mediaPlayer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Stretches the view to the display width, keeping the video's aspect ratio
    private fun adjustVideoSize() {
        mediaPlayer?.let { mediaPlayer ->
            val videoWidth = mediaPlayer.videoWidth
            val videoHeight = mediaPlayer.videoHeight

            val displayWidth = ViewUtil.getDisplayWidth(rootView.context)
            // Float math keeps the ratio: a 720x1280 video on a 1080-wide display gives
            // 1280*1080/720 = 1920.
            val displayHeight = (videoHeight * displayWidth * 1f / videoWidth).toInt()

            // The cast requires the TextureView's parent to be a FrameLayout; any other parent
            // type throws ClassCastException.
            val layoutParams = textureView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = displayWidth
            layoutParams.height = displayHeight
            textureView.layoutParams = layoutParams
        }
    }

    override fun reset() {
        super.reset()
        mediaPlayer?.release()
        surface?.release()
        surface = null
    }
}
