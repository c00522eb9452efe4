package com.velbeno.gifshow.frame

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

/**
 * A page fragment that slides in from the right. Unless it is immersive, its content is kept
 * below the status bar.
 */
open class RightInFrameFragment : Fragment() {

    /** True (the default) lets the content run under the status bar. */
    open fun shouldImmersive(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!shouldImmersive()) {
            view.fitsSystemWindows = true
        }
    }
}
