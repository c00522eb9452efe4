package com.kwai.widget.common

import android.graphics.Typeface
import com.velbeno.utility.GlobalConfig

/**
 * Created on first access, which needs GlobalConfig.CONTEXT already set.
 */
val NUM_FONT by lazy {
    Typeface.createFromAsset(GlobalConfig.CONTEXT.assets, "DIN_BlackItalic.otf")
}
