/*
 * On Lollipop and later, lays the window out behind a transparent status bar once the activity is
 * created.
 */
package com.velbeno.gifshow.fragment.common

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.kwai.log.biz.activity.LoggerActivity

/**
 * A full-screen page drawn under a transparent status bar.
 */
open class ImmersiveActivity : LoggerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be off and the window must draw the system bar
            // backgrounds, or statusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_STABLE keeps the insets fixed as the bars show and hide.
            window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        }
    }
}
