/*
 * Text helpers: one bolds a whole string with a span, the other substitutes a default for null or
 * empty strings.
 */
package com.kwai.app.common.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

private fun String.toBold(): SpannableString {
    val spannableString = SpannableString(this)
    val boldStyleSpan = StyleSpan(Typeface.BOLD)
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unbolded.
    spannableString.setSpan(
        boldStyleSpan,
        0,
        spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableString
}

/**
 * 字符串为null或者空时使用自定义的字符串
 * @param defStr 自定义字符串
 */
fun String?.emptyDefault(defStr: String) = if (this.isNullOrEmpty()) defStr else this
