/*
 * Fills one square-list header item from a SolarTagVideoFeed: a cover image, an emoticon image, an
 * update-count line, the tag name and today's date. onBindModel sets every view on each bind and
 * builds the styled text with the two span helpers. A HistoryValueHolder<Boolean> is passed in and
 * drives the emoticon animation. observedOwner keeps the observer on it to one per lifecycle owner
 * across rebinds.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kwai.app.common.utils.HistoryValueHolder
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.bindCdnNodes
import com.kwai.kt.extensions.bindView
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.solar.entity.SolarTagVideoFeed
import com.velbeno.solar.url.getComposedCoverUrls
import com.velbeno.solar.url.getComposedIconUrls
import com.velbeno.utility.ViewUtil
import java.util.Calendar

class SquareListHeaderItemCV(private val playEmoticonAnimation: HistoryValueHolder<Boolean>?, val viewGroup: ViewGroup) : SimpleItemControlView<SolarTagVideoFeed>(viewGroup) {
    val coverView: KwaiImageView by bindView(R.id.coverView)
    val emoticonView: KwaiImageView by bindView(R.id.emoticonView)
    val approvalCountView: TextView by bindView(R.id.approvalCountView)
    val titleView: TextView by bindView(R.id.titleView)
    val dateView: TextView by bindView(R.id.dateView)
    /**
     * Holds the lifecycle owner the animation observer was last registered with, and is compared
     * by identity.
     */
    private var observedOwner: Any? = null

    /**
     * The color is resolved through fragment's context and the result is forced with !!, so this
     * throws when the fragment or its context is null. Both spans cover the whole text.
     */
    private fun getSpannableString(text: String, color: Int, isBold: Boolean = false): SpannableString {
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(fragment?.context?.resources?.getColor(color)!!), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (isBold) {
                setSpan(StyleSpan(Typeface.BOLD), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    /**
     * The month's digit count decides where the separator starts. For month 12 and day 5, "12 / 5"
     * shrinks indices 2 to 5 to 10dp. For month 3, "3 / 5" shrinks indices 1 to 4.
     */
    private fun getDateStr(month: Int, day: Int): SpannableString {
        return SpannableString("$month / $day").apply {
            // shrink the " / " separator that follows the month digits
            val spanStart = if (month > 9) 2 else 1
            setSpan(AbsoluteSizeSpan(10, true), spanStart, spanStart + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Does nothing when the emoticon has no controller or animatable yet, and skips start if it is
     * already running.
     */
    private fun startEmoticonAnimation() {
        emoticonView.controller?.animatable?.apply {
            if (!isRunning) start()
        }
    }

    private fun stopEmoticonAnimation() {
        emoticonView.controller?.animatable?.apply {
            if (isRunning) stop()
        }
    }

    override fun createDependencyView(): View {
        return ViewUtil.inflateChild(viewGroup, R.layout.square_list_header_item)
    }

    override fun onBindModel(feed: SolarTagVideoFeed) {
        coverView.bindCdnNodes(getComposedCoverUrls(feed.video), false, 30)
        // Passes the holder's current value, or false when there is no holder or no value.
        emoticonView.bindCdnNodes(getComposedIconUrls(feed.solarTag?.emoticon), playEmoticonAnimation?.value
                ?: false, 16)
        approvalCountView.text = SpannableStringBuilder().apply {
            // A positive count for today gives prefix, count in white and postfix. Zero or less
            // falls back to the formatted recentUpdateGap text.
            when {
                feed.todayNewVideoCount > 0 -> {
                    append(viewGroup.context.getText(R.string.today_approval_count_prefix)).append(" ")
                            .append(getSpannableString("${feed.todayNewVideoCount}", R.color.white))
                            .append(" ").append(this@SquareListHeaderItemCV.viewGroup.context.getText(R.string.today_update_count_postfix))
                }

                else -> append(String.format(this@SquareListHeaderItemCV.viewGroup.context.getString(R.string.update_time_postfix), feed.recentUpdateGap))
            }
        }
        titleView.text = feed.solarTag?.name ?: ""
        // Calendar.MONTH is zero-based, so January becomes 1.
        Calendar.getInstance().run { dateView.text = getDateStr(get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH)) }
        // Rebinding under the same owner skips this step, so no second observer is added.
        if (playEmoticonAnimation != null && observedOwner !== lifecycleOwner) {
            observedOwner = lifecycleOwner
            playEmoticonAnimation.observe(lifecycleOwner, Observer<Boolean> {
                // A null value stops the animation, the same as false.
                if (it == true) {
                    startEmoticonAnimation()
                } else {
                    stopEmoticonAnimation()
                }
            })
        }
    }
}
