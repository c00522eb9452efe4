package com.kwai.kt.extensions

import com.kwai.widget.common.DesignIconImageView

/**
 * @param isMale true means male else female
 */
fun DesignIconImageView.bindSex(isMale: Boolean) {
  // Only two cases: any false value selects the woman icon and its colour.
  if (isMale) {
    setTintedDrawable(R.drawable.icon_universal_man, R.color.color_A5FF32)
  } else {
    setTintedDrawable(R.drawable.icon_universal_woman, R.color.color_FF1655)
  }
}
