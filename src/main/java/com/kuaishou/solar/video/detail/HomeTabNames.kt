package com.kuaishou.solar.video.detail

/** The home pager's names for the video stream tab and its selection callback. */
typealias VideoPageFragment = SlideVideoStreamFragment

typealias PagerSelectionListener = IPagerFragment
