/*
 * Binds one square-list item to a SolarTagVideoFeed: it loads the video cover and the tag's
 * emoticon, writes a count line, and shows the tag name. Whether the emoticon animates follows a
 * shared HistoryValueHolder<Boolean>. On each bind a single observer is registered with the item's
 * lifecycleOwner, and it starts or stops the emoticon's animatable whenever the value changes.
 */
package com.kuaishou.android.solar.attitude.controlviews

import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chenzhongapp.android.solar.R
import com.kwai.app.common.utils.HistoryValueHolder
import com.kwai.app.controlviews.base.SimpleItemControlView
import com.kwai.kt.extensions.bindCdnNodes
import com.kwai.kt.extensions.bindVideoCover
import com.kwai.kt.extensions.findView
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.PhotoImageSize
import com.velbeno.solar.entity.SolarTagVideoFeed
import com.velbeno.solar.url.composedCoverUrls
import com.velbeno.solar.url.composedIconUrls
import com.velbeno.utility.ViewUtil

/**
 * 广场列表普通条目
 */
class SquareListNormalItemCV(
        private val playEmoticonAnimation: HistoryValueHolder<Boolean>?,
        private val viewGroup: ViewGroup
) : SimpleItemControlView<SolarTagVideoFeed>(viewGroup) {

    private val TAG = "SquareListNormalItemCV"
    private val coverView = findView<KwaiImageView>(R.id.coverView)
    private val emoticonView = findView<KwaiImageView>(R.id.emoticonView)

    private val tagView = findView<TextView>(R.id.tagView)
    private val approvalCountView = findView<TextView>(R.id.approvalCountView)

    /**
     * Reused across binds and cleared at the start of each one, so text from the previous model
     * never carries over.
     */
    private val countViewText = SpannableStringBuilder()

    // One observer per view, so binding again does not add another.
    private val emoticonAnimationObserver = Observer<Boolean> {
        // A null or false value stops the animation.
        if (it == true) playAnimation()
        else stopAnimation()
    }


    override fun createDependencyView(): View = ViewUtil.inflateChild(viewGroup, R.layout.square_list_normal_item)

    override fun onBindModel(model: SolarTagVideoFeed) {
        coverView.bindVideoCover(model.video?.videoId, model.video?.composedCoverUrls, PhotoImageSize.MIDDLE)
        // Autoplay begins from the holder's current value, and falls back to false when there is
        // no holder or it has no value yet.
        emoticonView.bindCdnNodes(model.solarTag?.emoticon.composedIconUrls, playEmoticonAnimation?.value ?: false, 16)

        countViewText.clear()
        // A positive count picks the "today" wording. For example, 3 gives prefix, " 3 ", postfix,
        // with the 3 in white. Zero or a negative count formats update_time_postfix with
        // recentUpdateGap.
        if (model.todayNewVideoCount > 0) {
            countViewText.append(viewGroup.context.getText(R.string.today_approval_count_prefix)).append(" ")
                    .append(getSpannableString(model.todayNewVideoCount.toString(), R.color.text_white)).append(" ")
                    .append(viewGroup.context.getText(R.string.today_update_count_postfix))
        } else {
            countViewText.append(String.format(viewGroup.context.getString(R.string.update_time_postfix), model.recentUpdateGap))
        }
        approvalCountView.text = countViewText

        // Shows an empty string when the tag or its name is null.
        tagView.text = model.solarTag?.name ?: ""

        // 这里是需要监听小图标播不播放状态
        // Each observe call adds a new wrapper, so the one of the last bind is removed first.
        playEmoticonAnimation?.removeObserver(emoticonAnimationObserver)
        playEmoticonAnimation?.observe(lifecycleOwner, emoticonAnimationObserver)

    }

    /**
     * 生成带颜色（可选加粗）的文字
     */
    private fun getSpannableString(text: String, color: Int, isBold: Boolean = false): SpannableString {
        val string = SpannableString(text)
        // The color comes from fragment's context, so this needs an attached fragment; otherwise
        // !! throws. The span covers the whole text.
        string.setSpan(ForegroundColorSpan(fragment?.context?.resources?.getColor(color)!!), 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        if (isBold) {
            string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return string
    }

    private fun playAnimation() {
        // Does nothing when there is no controller or animatable yet, or when the animation is
        // already running.
        emoticonView.controller?.animatable?.takeIf { !it.isRunning }?.start()
    }

    private fun stopAnimation() {
        // Stops only a running animatable.
        emoticonView.controller?.animatable?.takeIf { it.isRunning }?.stop()
    }

}
