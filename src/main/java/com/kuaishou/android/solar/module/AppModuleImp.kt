/*
 * Lets other modules, which find it by its ARouter path, reach app-level features. It opens
 * screens through intents with a slide-in transition, shares the red-dot state kept in
 * RedDotManager, and renders emoji in arbitrary text as images.
 */
package com.kuaishou.android.solar.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.app.ex.R
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.kuaishou.android.solar.api.AppConsts
import com.kuaishou.android.solar.attitude.SolarTagLabelActivity
import com.kuaishou.android.solar.message.MessageActivity
import com.kuaishou.android.solar.message.RedDotManager
import com.kuaishou.android.solar.webview.SolarWebViewActivity
import com.kuaishou.solar.arouter.IAppModule
import com.kwai.app.common.utils.UiThreadUtils
import com.kwai.emotion.EmojiDrawable
import com.kwai.emotion.EmojiSpan
import com.kwai.emotion.core.EmojiDisplay
import com.kwai.emotion.core.EmojiManager
import com.velbeno.solar.entity.SolarTag

import io.reactivex.Observable

@Route(path = "/solar/app/inject")
class AppModuleImp : IAppModule {

    /**
     * clearMessageDot pushes 0 into this same subject, so subscribers see the reset.
     */
    override fun subscribeNewMessageRedDot(): Observable<Long> {
        return RedDotManager.mNewMessageSubject
    }

    override fun getVersionCode(): String {
        return AppConsts.appVersionName
    }

    override fun clearMessageDot() {
        // The flag is set before checkProfileRedDot, so that check runs with the message dot
        // already marked cleared.
        RedDotManager.mNewMessageSubject.onNext(0L)
        RedDotManager.mIsNewMessageDotClear = true
        RedDotManager.checkProfileRedDot()
    }

    override fun init(context: Context) {

    }

    override fun openTagDetailActivity(solarTag: SolarTag, activity: FragmentActivity) {
        // Posting to the UI thread lets callers use this from any thread. The tag id and name
        // travel as the extras solar_id and solar_name.
        UiThreadUtils.runOnUiThread(Runnable {
            val tagId = solarTag.solarTagId
            val tagName = solarTag.name

            val intent = Intent(activity, SolarTagLabelActivity::class.java)
            intent.putExtra("solar_id", tagId)
            intent.putExtra("solar_name", tagName)
            activity.startActivity(intent)
            // Called right after startActivity so that this transition gets the slide-in
            // animation.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        })
    }

    /**
     * Unlike openTagDetailActivity, this starts the activity on the calling thread.
     */
    override fun openMessageActivity(activity: FragmentActivity) {
        val i = Intent(activity, MessageActivity::class.java)
        activity.startActivity(i)
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }

    override fun openWebView(activity: Activity, url: String) {
        SolarWebViewActivity.startWebViewActivity(activity, url)
    }

    override fun parseEmotion(text: String, size: Int, view: View): CharSequence? {
        return filterEmoji(text, size, view)
    }

    /**
     * 过滤emoji
     */
    private fun filterEmoji(emoji: String, textSize: Int, textView: View): CharSequence? {
        // Empty text is returned unchanged. Otherwise each recognised emoji match is covered by an
        // EmojiSpan whose drawable is textSize by textSize pixels.
        val statusTextLen = emoji.length
        if (statusTextLen > 0) {
            val statusSpanText = SpannableStringBuilder.valueOf(emoji)
            val matcher = EmojiDisplay.getMatcher(emoji.subSequence(0, statusTextLen))
            var emojiCount = 0
            while (matcher.find()) {
                val matchStr = matcher.group()
                // Only matches that EmojiManager knows are counted and replaced, and all other
                // matches stay as plain text.
                if (EmojiManager.getInstance().containsEmoji(matchStr)) {
                    // The counter is incremented before the check, so at most 299 emoji get spans.
                    // The 300th known match ends the loop before it is replaced.
                    if (++emojiCount >= 300)
                        break
                    val start = matcher.start()
                    val end = matcher.end()
                    val drawable = EmojiDrawable()
                    drawable.setBounds(0, 0, textSize, textSize)
                    drawable.setBitmap(EmojiManager.getInstance().getImage(textView.context, matchStr,
                            com.chenzhongapp.android.solar.R.drawable.pic_emoji))
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the
                    // span, but text inserted at its end does not.
                    statusSpanText.setSpan(EmojiSpan(drawable, matchStr, textView), start, end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            return statusSpanText
        }
        return emoji
    }
}
