/*
 * Runnable that releases the given MediaPlayer on whichever thread runs it.
 */
package com.dalraria.android.profile.widget

import android.media.MediaPlayer

internal class ReleasePlayerTask internal constructor(private val mediaPlayer: MediaPlayer) : Runnable {

    override fun run() {
        mediaPlayer.release()
    }
}
