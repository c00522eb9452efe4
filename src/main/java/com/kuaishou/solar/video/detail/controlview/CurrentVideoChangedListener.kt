package com.kuaishou.solar.video.detail.controlview

/** Told when the slide list settles on another video (for the page's log params). */
interface CurrentVideoChangedListener {
    fun onVideoChanged(photoId: String?, authorId: String?, duration: String?)
}
