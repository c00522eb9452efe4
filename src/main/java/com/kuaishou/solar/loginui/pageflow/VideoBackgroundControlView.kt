/*
 * Plays a looping raw video resource as a background inside the given TextureView. Binding creates
 * the MediaPlayer and registers this object as the surface listener. Each time a surface texture
 * becomes available, it is wrapped in a Surface, the player is reset and prepared asynchronously,
 * and once prepared the view is resized and playback starts. A destroyed texture releases only the
 * Surface wrapper, while reset releases the player.
 */
package com.kuaishou.solar.loginui.pageflow

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.view.Surface
import android.view.TextureView
import android.view.View
import com.kuaishou.solar.loginui.vm.LoginViewModel
import com.velbeno.mvvm.BaseControlView
import com.velbeno.utility.ViewUtil

class VideoBackgroundControlView constructor(
    private val textureView: TextureView
) : BaseControlView<LoginViewModel, View>(), TextureView.SurfaceTextureListener {
  private var mediaPlayer: MediaPlayer? = null
  private var playerSurface: Surface? = null

  override fun onBind(vm: LoginViewModel) {
    super.onBind(vm)
    mediaPlayer = MediaPlayer()
    textureView.surfaceTextureListener = this
  }

  override fun createDependencyView(): View = textureView

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int,
      height: Int) {
  }

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

  }

  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    playerSurface?.release()
    playerSurface = null
    // Returning true lets the TextureView release the SurfaceTexture itself after this callback.
    return true
  }

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int,
      height: Int) {
    // Drops the wrapper from an earlier texture so each new texture gets exactly one Surface.
    playerSurface?.release()
    val newSurface = Surface(surface)
    playerSurface = newSurface
    try {
      // Resetting puts the player back to idle, which setDataSource needs when the texture is
      // re-created on an already configured player.
      mediaPlayer?.reset()
      mediaPlayer?.setSurface(newSurface)
      mediaPlayer?.setDataSource(rootView.context, Uri.parse("android.resource://${rootView.context.packageName}/raw/login_background"))
      mediaPlayer?.isLooping = true
      mediaPlayer?.prepareAsync()
      mediaPlayer?.setOnPreparedListener {
        adjustVideoLayout()
        mediaPlayer?.start()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  // Stretches the texture view to the display width while keeping the video's aspect ratio.
  private fun adjustVideoLayout() {
    // The elvis only returns when the player is null, since videoWidth and videoHeight are plain
    // Ints.
    val videoWidth = mediaPlayer?.videoWidth ?: return
    val videoHeight = mediaPlayer?.videoHeight ?: return
    val screenWidth = ViewUtil.getDisplayWidth(rootView.context)
    // Example: a 1280x720 video on a 1080-pixel display gives 720 * 1080 / 1280 = 607.5, truncated
    // to 607.
    val screenHeight = (videoHeight * screenWidth * 1f / videoWidth).toInt()
    (textureView.layoutParams as ConstraintLayout.LayoutParams).apply {
      width = screenWidth
      height = screenHeight
    }.apply {
      textureView.layoutParams = this
    }
  }

  override fun reset() {
    super.reset()
    // Releases the player created in onBind.
    mediaPlayer?.release()
  }
}
