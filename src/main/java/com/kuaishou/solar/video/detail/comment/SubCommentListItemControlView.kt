/*
 * Builds one row of a sub-comment list: the commenter's avatar, name, an author badge and a text
 * line that joins the comment body with its relative time. When the sub-comment replies to another
 * user, the body starts with a reply prefix whose user name opens that user's profile. onBind
 * fills every view from the view model's item, and getContentWithTime wraps getContentString to
 * build the text line. Taps on the avatar, the name and the reply name all go through openProfile,
 * which logs an event and then opens the profile page.
 */
package com.kuaishou.solar.video.detail.comment

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kwai.app.common.utils.RelativeTimeUtils
import com.kwai.kt.extensions.bindAvatar
import com.kwai.kt.extensions.color
import com.kwai.kt.extensions.dpToPx
import com.kwai.kt.extensions.findView
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.middleware.imp.model.CommentUser
import com.kwai.middleware.imp.model.SubComment
import com.kwai.widget.common.AnimIconTextButton
import com.kwai.widget.common.span.ColorSizeSpan
import com.kwai.widget.common.span.SpaceSpan
import com.lsjwzh.widget.text.FastTextView
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.mvvm.BaseControlView
import com.velbeno.utility.ViewUtil
import com.velbeno.utility.ResourceUtils

class SubCommentListItemControlView(private val parent: ViewGroup) : BaseControlView<SubCommentListItemControlViewModel, View>() {

	val avatarView: KwaiImageView = findView<KwaiImageView>(R.id.avatarView)
	val isAuthorView: TextView = findView<TextView>(R.id.isAuthorView)
	val userNameView: TextView = findView<TextView>(R.id.userNameView)
	val likeStateView: AnimIconTextButton = findView<AnimIconTextButton>(R.id.likeStateView)
	val commentContentView: FastTextView = findView<FastTextView>(R.id.commentContentView)

	init {
		// The like button gets its own child control view, keyed by the button's view id, so the
		// like animation is handled outside this class.
		addChild(R.id.likeStateView.toLong(), CommentLikeAnimationControlView(likeStateView))
	}

	override fun createDependencyView(): View {
		return ViewUtil.inflateChild(parent, R.layout.list_item_sub_comment)
	}

	override fun onBind(vm: SubCommentListItemControlViewModel) {
		val comment = viewModel!!.item

		commentContentView.text = this.getContentWithTime(comment)
		userNameView.text = comment.mCommentUser.mUserName

		isAuthorView.background = is_author_bg
		// The badge shows only when the commenter's id matches the video author's id; INVISIBLE
		// rather than GONE keeps the badge's space, so the name does not shift between rows.
		if (comment.mCommentUser.mUserId == viewModel?.parentViewModel?.getVideoInfo()?.author?.userId) {
			isAuthorView.visibility = View.VISIBLE
		} else {
			isAuthorView.visibility = View.INVISIBLE
		}

		avatarView.setPlaceHolderImage(R.drawable.ic_user)
		avatarView.bindAvatar(
			comment.mCommentUser.mUserId,
			comment.mCommentUser.mAvatar,
			AvatarSize.SMALL
		)
		avatarView.setOnClickListener {
			openProfile(comment.mCommentUser)
		}

		userNameView.setOnClickListener {
			openProfile(comment.mCommentUser)
		}
	}

	private fun getContentString(
		comment: SubComment
	): CharSequence {
		val replyUser = comment.mReplyToUser
		val content = ModuleProvider.getAppModule().parseEmotion(
			comment.mContent,
			commentContentView.textSize.toInt(),
			commentContentView
		)
		return if (replyUser != null) {
			// A reply user with no name still gets a prefix, using this fixed fallback name.
			val replyUserName = replyUser.mUserName ?: "神秘人"
			val replyPrefix = "回复 $replyUserName: "
			val replyBuilt = SpannableString(replyPrefix)
			// Only the user name after the 3-character prefix is clickable
			replyBuilt.setSpan(
				ReplyUserClickableSpan(comment),
				3,
				3 + replyUserName.length,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE
			)
			// The result is the prefix followed by the emotion-parsed body; for example, with the
			// name "Ann" the clickable span covers characters 3 to 6.
			SpannableStringBuilder().apply {
				append(replyBuilt)
				append(content)
			}
		} else {
			content
		}
	}

	private fun getContentWithTime(
		comment: SubComment
	): CharSequence {
		val stringBuilder = SpannableStringBuilder()
		stringBuilder.append(getContentString(comment))

		// A 7dp space span separates the body from the timestamp.
		stringBuilder.append(SpaceSpan.create(dpToPx(7f)))
		val timestamp = RelativeTimeUtils.formatRelativeTime(comment.mTimestamp)
		// Only the timestamp span is drawn grey at 10dp, so the body keeps the view's own text
		// style.
		SpannableString(timestamp).also {
			it.setSpan(
				ColorSizeSpan(this.color(R.color.color_777777), dpToPx(10f)),
				0,
				timestamp.length,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
			)
		}.also(stringBuilder::append)

		return stringBuilder
	}

	private fun openProfile(userProfile: CommentUser) {
		// Without a hosting activity the call does nothing, so no event is logged either.
		if (fragmentActivity != null) {
			val params = Bundle()
			params.putString("type", "0")
			val extras = Bundle()
			extras.putString("target_user_id", userProfile.mUserId)
			KanasLogger.logEvent("ENTER_PROFILE", params, extras)
			ModuleProvider.getProfileModule().openProfile(fragmentActivity!!, userProfile.mUserId)
		}
	}

	/**
	 * Drawn in the same grey as the timestamp and without the default link underline, so the reply
	 * name looks like plain text but still responds to taps.
	 */
	private inner class ReplyUserClickableSpan(
		private val comment: SubComment
	) : ClickableSpan() {
		override fun onClick(widget: View) {
			openProfile(comment.mReplyToUser)
		}

		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			ds.color = ResourceUtils.getColor(R.color.color_777777)
			ds.isUnderlineText = false
		}
	}

}
