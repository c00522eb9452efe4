package com.kwai.widget.common

import android.graphics.Typeface
import com.velbeno.utility.GlobalConfig

/**
 * Loaded from assets once, on first access. GlobalConfig.CONTEXT must be set before then.
 */
val NUM_FONT: Typeface by lazy {
    Typeface.createFromAsset(GlobalConfig.CONTEXT.assets, "DIN_BlackItalic.otf")
}
