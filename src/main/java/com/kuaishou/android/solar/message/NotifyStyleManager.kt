package com.kuaishou.android.solar.message

import com.kwai.middleware.notify.model.NotifyStyleConfig

/** The text styles of the notifications (by style key), as the first page of the list gave them. */
object NotifyStyleManager {
    private var styleMap: Map<String, NotifyStyleConfig> = emptyMap()

    fun updateStyleMap(map: Map<String, NotifyStyleConfig>?) {
        styleMap = map ?: emptyMap()
    }

    fun getStyle(styleKey: String?): NotifyStyleConfig? = styleMap[styleKey]
}
