package com.kwai.widget.common

import android.graphics.Typeface
import com.velbeno.utility.AppConfig

/**
 * Loaded from assets once, on first access. AppConfig.appContext must be set before then.
 */
val NUM_FONT: Typeface by lazy {
    Typeface.createFromAsset(AppConfig.appContext.assets, "DIN_BlackItalic.otf")
}
