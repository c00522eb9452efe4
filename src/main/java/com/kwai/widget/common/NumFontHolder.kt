package com.kwai.widget.common

import android.graphics.Typeface
import com.velbeno.utility.AppConfig

/**
 * Created on first access, which needs AppConfig.appContext already set.
 */
val NUM_FONT by lazy {
    Typeface.createFromAsset(AppConfig.appContext.assets, "DIN_BlackItalic.otf")
}
