/*
 * Binds one notification row: the avatar from the first head URL and a text built part by part
 * with the styles from NotifyStyleManager. A tap opens the content URL inside this app.
 */
package com.kuaishou.android.solar.message.cvvm

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kuaishou.android.solar.message.NotifyStyleManager
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.findView
import com.kwai.middleware.notify.model.NotifyView
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.utility.ViewUtil

/** One notification: the sender's avatar, its styled text; a tap opens its content link. */
class MessageListItemCV(private val viewGroup: ViewGroup) : SimpleItemControlView<NotifyView>(viewGroup) {
    private val avatarView: KwaiImageView = findView(R.id.message_avatar)
    private val textView: TextView = findView(R.id.message_text)

    override fun onBindModel(model: NotifyView) {
        // Only the first head URL is used; with none, the avatar is left as it was.
        model.mHeadUrls.firstOrNull()?.let { avatarView.setImageURI(Uri.parse(it)) }
        val text = SpannableStringBuilder()
        for (part in model.mText) {
            // The start is taken before the optional line break, so the span also covers it: after
            // "Alice", a new-line part "liked" spans 5 to 11, the break included.
            val start = text.length
            val style = NotifyStyleManager.getStyle(part.mStyleKey)
            // The break is skipped for the first part, so the text never opens with an empty line.
            if (style?.mNewLine == true && start > 0) text.append('\n')
            text.append(part.mText)
            // A part whose style key is unknown stays plain text.
            if (style == null) continue
            if (style.mBold) text.setSpan(StyleSpan(Typeface.BOLD), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            try {
                // A colour string that parseColor rejects leaves the part uncoloured but still
                // bold if its style says so.
                text.setSpan(ForegroundColorSpan(Color.parseColor(style.mColor)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: IllegalArgumentException) {
            }
        }
        textView.text = text
        // The listener is replaced on each bind; with an empty URL a tap does nothing, and
        // setPackage keeps the link to this app's own activities.
        getRootView2().setOnClickListener {
            if (model.mContentUrl.isNotEmpty()) {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.mContentUrl)).setPackage(it.context.packageName))
            }
        }
    }

    override fun createDependencyView(): View = ViewUtil.inflateChild(viewGroup, R.layout.message_item_notify)
}
