package com.kuaishou.solar.video.detail.controlview

import android.view.View
import com.kuaishou.solar.video.detail.comment.AuthorPanelControlView

/** The author row of a video page (avatar, name, follow). */
class AuthorControlView(authorView: View) : AuthorPanelControlView(authorView)
