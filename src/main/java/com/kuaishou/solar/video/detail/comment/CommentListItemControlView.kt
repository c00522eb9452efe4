/*
 * Binds one comment to a list row: the emotion-parsed text followed by a styled relative time, the
 * commenter's avatar and name, an author badge, a like button and a nested sub-comment list.
 * onBind wires the taps. The avatar, name and sex-age label open the profile, a tap opens a reply
 * dialog, and a long press opens a bottom menu handled by OptionClickListener. One shared observer
 * follows the sub-comment list's LiveData and is moved to the new source on each bind. Deletes and
 * replies run through the view model's Rx calls, with results observed on the main thread.
 */
package com.kuaishou.solar.video.detail.comment

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.api.ApiConfig
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.comment.events.DeleteCommentEvent
import com.kuaishou.solar.video.detail.view.LinearListView
import com.kwai.app.common.utils.RelativeTimeUtils
import com.kwai.app.rx.utils.RxBus
import com.kwai.rx.utils.disposable.keepDisposable
import com.kwai.kt.extensions.bindAvatar
import com.kwai.kt.extensions.dpToPx
import com.kwai.kt.extensions.findView
import com.kwai.kt.extensions.color
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.middleware.imp.model.Comment
import com.kwai.middleware.imp.model.SubComment
import com.kwai.widget.common.AnimIconTextButton
import com.kwai.widget.common.IconTextButton
import com.kwai.widget.common.span.ColorSizeSpan
import com.kwai.widget.common.span.SpaceSpan
import com.lsjwzh.widget.text.FastTextView
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.gifshow.fragment.dialog.BottomOptionFragment
import com.velbeno.gifshow.image.KwaiImageView
import com.velbeno.gifshow.image.tools.AvatarSize
import com.velbeno.mvvm.BaseControlView
import com.velbeno.utility.ViewUtil
import com.velbeno.utility.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class CommentListItemControlView(private val parent: ViewGroup) : BaseControlView<CommentListItemControlViewModel, View>() {

    val avatarView = findView<KwaiImageView>(R.id.avatarView)
    val isAuthorView = findView<TextView>(R.id.isAuthorView)
    val userNameView = findView<TextView>(R.id.userNameView)
    val sexAgeTextView = findView<TextView>(R.id.sexAgeTextView)
    val likeStateView = findView<AnimIconTextButton>(R.id.likeStateView)
    val commentContentView = findView<FastTextView>(R.id.commentContentView)
    val showMoreSubComments = findView<IconTextButton>(R.id.showMoreSubComments)
    val subCommentsListView = findView<LinearListView>(R.id.subCommentsListView)

    /**
     * Child controller for the nested replies; its view model supplies the dataSource and the
     * paging calls (hasMore, loadMore, reload) used below.
     */
    private val subCommentsListCV = SubCommentsListControlView(subCommentsListView)
    private val subCommentsObserver = SubCommentsObserver(this)
    /**
     * The LiveData the observer is currently registered on, kept so the next bind can unregister
     * it before switching to the new comment's source.
     */
    private var observedSubComments: LiveData<MutableList<SubComment>>? = null

    /**
     * Children are keyed by their view ids, converted to Long.
     */
    init {
        addChild(R.id.subCommentsListView.toLong(), subCommentsListCV)
        addChild(R.id.likeStateView.toLong(), CommentLikeAnimationControlView(likeStateView))
    }

    override fun createDependencyView(): View = ViewUtil.inflateChild(parent, R.layout.list_item_comment)

    /**
     * Reads the comment from viewModel.item rather than from vm, so both must be non-null here or
     * the !! throws.
     */
    override fun onBind(vm: CommentListItemControlViewModel) {
        val comment = viewModel!!.item!!
        commentContentView.text = getContentWithTime(comment, commentContentView.textSize.toInt())
        userNameView.text = comment.mCommentUser.mUserName
        isAuthorView.background = is_author_bg
        // INVISIBLE rather than GONE keeps the badge's space. The badge shows only when the
        // commenter's id equals the id of the video's author.
        isAuthorView.visibility = (if (comment.mCommentUser.mUserId == viewModel?.parentViewModel?.video?.author?.userId) View.VISIBLE else View.INVISIBLE)
        avatarView.setPlaceHolderImage(R.drawable.ic_user)
        avatarView.bindAvatar(comment.mCommentUser.mUserId,
                comment.mCommentUser.mAvatar,
                AvatarSize.MIDDLE)

        avatarView.setOnClickListener { openProfile(comment) }
        userNameView.setOnClickListener { openProfile(comment) }
        sexAgeTextView.setOnClickListener { openProfile(comment) }
        // Tapping anywhere else on the row logs a reply click with type "2" and opens the reply
        // input.
        rootView.setOnClickListener {
            KanasLogger.logClick("REPLAY_COMMENT", Bundle().apply {
                putString("comment_id", comment.mCommentId)
                putString("type", "2")
            })
            openInputCommentDialog()
        }
        // Returning true consumes the long press, so the row's click listener does not also fire
        // and open the reply dialog.
        rootView.setOnLongClickListener {
            KanasLogger.logClick("LONG_PRESS_COMMENT", Bundle().apply {
                putString("comment_id", comment.mCommentId)
            })
            showOptionsFragment(comment)
            true
        }

        // The button is shown when sub-comments are loaded or more pages exist, but
        // initMoreSubAction may hide it again. Example: two sub-comments and hasMore() false give
        // VISIBLE here, then GONE there.
        if (comment.mSubComments.isEmpty() && !(viewModel!!.subCommentsListCVM.hasMore())) {
            showMoreSubComments.visibility = View.GONE
        } else {
            showMoreSubComments.visibility = View.VISIBLE
            initMoreSubAction()
        }
    }

    /**
     * 构造包含内容和时间的 Text
     */
    private fun getContentWithTime(comment: Comment, size: Int): CharSequence {
        val builder = SpannableStringBuilder()
        // The size passed in is the content view's text size in pixels, truncated to Int, and
        // parseEmotion uses it for the emotion images.
        builder.append(ModuleProvider.getAppModule().parseEmotion(comment.mContent,
                size,
                commentContentView))
        // A 7dp gap separates the text from the time.
        builder.append(SpaceSpan.create(dpToPx(7f)))
        val time = RelativeTimeUtils.formatRelativeTime(comment.mTimestamp)
        val timeText = SpannableString(time)
        // The colour and the 10dp size cover the whole time string, from 0 to its length, so only
        // the time is restyled.
        timeText.setSpan(ColorSizeSpan(color(R.color.color_777777), dpToPx(10f)),
                0, time.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(timeText)
        return builder
    }

    private fun openProfile(comment: Comment) {
        // Without an activity the profile is not opened and nothing is logged.
        if (fragmentActivity != null) {
            KanasLogger.logEvent(
                    "ENTER_PROFILE",
                    Bundle().apply { putString("type", "0") },
                    Bundle().apply { putString("target_user_id", comment.mCommentUser.mUserId) }
            )
            ModuleProvider.getProfileModule().openProfile(fragmentActivity!!, comment.mCommentUser.mUserId)
        }
    }

    private fun initMoreSubAction() {
        // Unregistering first keeps a reused row from staying subscribed to an earlier comment's
        // sub-comments and from holding the same observer on two sources.
        observedSubComments?.removeObserver(subCommentsObserver)
        observedSubComments = subCommentsListCV.viewModel?.dataSource
        // LiveData ties delivery to lifecycleOwner, so updates stop once that owner is destroyed.
        observedSubComments?.observe(lifecycleOwner, subCommentsObserver)
        showMoreSubComments.setOnClickListener(ShowMoreClickListener(this))
        // A null sub-list view model leaves the button visible, because null == false is false.
        if (subCommentsListCV.viewModel?.hasMore() == false) {
            showMoreSubComments.visibility = View.GONE
        }
    }

    /**
     * Asks the sub-comment list to load its next page on each tap; nothing happens if that list
     * has no view model yet.
     */
    private class ShowMoreClickListener(val commentControlView: CommentListItemControlView) : View.OnClickListener {
        override fun onClick(v: View) {
            commentControlView.subCommentsListCV.viewModel?.loadMore()
        }
    }

    /**
     * Runs on every change of the observed sub-comment list; it only ever hides the button and
     * never shows it again.
     */
    private class SubCommentsObserver(val commentControlView: CommentListItemControlView) : Observer<MutableList<SubComment>> {
        override fun onChanged(data: MutableList<SubComment>?) {
            // A null list counts as empty.
            val subComments = data.orEmpty()
            if (subComments.isEmpty() && commentControlView.subCommentsListCV.viewModel?.hasMore() == false) {
                commentControlView.showMoreSubComments.visibility = View.GONE
            }
        }
    }

    private fun showOptionsFragment(comment: Comment) {
        // The menu is only shown when the root view has a context.
        if (rootView.context != null) {
            buildOptionMenu(comment)
                    .setOnOptionClickListener(OptionClickListener(this, comment))
                    .build()
                    .show(rootView.context!!)
        }
    }

    /**
     * Option ids are the string resource ids themselves, which is how OptionClickListener tells
     * the choices apart. Example: on their own video, the current user sees report, copy and
     * delete for another person's comment. On someone else's video they see only report and copy,
     * and for their own comment copy and delete.
     */
    fun buildOptionMenu(comment: Comment): BottomOptionFragment.Builder {
        // The delete label gets color_FF1655 over its full length.
        val deleteText = SpannableString(ResourceUtils.getString(R.string.comment_action_delete))
        deleteText.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_FF1655)),
                0, deleteText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = BottomOptionFragment.Builder()
        if (comment.mCommentUser.mUserId != AccountManager.getInstance().userId) {
            builder.addOption(BottomOptionFragment.Option(R.string.feed_comment_report))
        }
        builder.addOption(BottomOptionFragment.Option(R.string.comment_action_copy))
        // Only the comment's author or the video's author may delete it
        if (comment.mCommentUser.mUserId != AccountManager.getInstance().userId
                && viewModel?.parentViewModel?.video?.author?.userId != AccountManager.getInstance().userId) {
            return builder
        }
        builder.addOption(BottomOptionFragment.Option(R.string.comment_action_delete, deleteText))
        return builder
    }

    fun onCommentDelete(comment: Comment) {
        if (viewModel != null) {
            // Deleted on the server; the row leaves the list at once.
            viewModel!!.deleteComment(comment).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.emptyConsumer(), RxErrorConsumer(fragmentActivity)).keepDisposable()
            // A new ArrayList is built and assigned, so the LiveData emits a different list
            // instance. remove drops the first element equal to comment, and this local change
            // does not wait for the server call.
            val list = ArrayList<Comment>(viewModel!!.parentViewModel.dataSource.value)
            list.remove(comment)
            viewModel!!.parentViewModel.dataSource.value = list
            // Other subscribers learn of the deletion through the bus.
            RxBus.post(DeleteCommentEvent(comment))
        }
    }

    private fun openInputCommentDialog() {
        if (viewModel != null) {
            val inputDialog = CommentInputFragment()
            inputDialog.arguments = CommentInputFragment.Arguments().apply {
                // Replies are limited to 255 characters and 1000 lines, the hint names the user
                // being replied to, and cancelWhileKeyboardHidden is set to true.
                mMaxLength = 255
                mMaxLines = 1000
                mHintText = "回复给: ${viewModel!!.item!!.mCommentUser.mUserName}"
                cancelWhileKeyboardHidden = true
            }.build()
            inputDialog.onEventListener = ReplyInputListener(this, inputDialog)
            // lifecycleOwner must be a Fragment here, since its fragmentManager hosts the dialog,
            // tagged with this class's name.
            inputDialog.show((lifecycleOwner as Fragment).fragmentManager, javaClass.name)
        }
    }

    /**
     * Bridges the input dialog back to this row; text changes are ignored and only the finished
     * text is used.
     */
    private class ReplyInputListener(val commentListItemControlView: CommentListItemControlView, val dialog: CommentInputFragment)
        : CommentInputFragment.OnEventListener {
        override fun onTextChange(text: String) {
        }

        override fun onComplete(text: String) {
            val viewModel = commentListItemControlView.viewModel
            if (viewModel != null) {
                // The reply is posted; once the server took it, the sub-comments are reloaded.
                viewModel.replyComment(text, viewModel.item!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { commentListItemControlView.subCommentsListCV.viewModel?.reload() },
                                RxErrorConsumer(commentListItemControlView.fragmentActivity))
                        .keepDisposable()
            }
            // The dialog is dismissed right away, whether or not a view model exists and before
            // the post's result arrives.
            dialog.dismiss()
        }
    }

    private class OptionClickListener(val commentControlView: CommentListItemControlView, val comment: Comment) : BottomOptionFragment.OnOptionClickListener {
        override fun onOptionClick(optionId: Int) {
            when (optionId) {
                R.string.comment_action_copy -> {
                    // The comment text is copied as plain text with a null label. Nothing happens
                    // if there is no context or the service is not a ClipboardManager.
                    commentControlView.rootView.context?.getSystemService(Context.CLIPBOARD_SERVICE)?.let {
                        if (it is ClipboardManager) {
                            it.setPrimaryClip(ClipData.newPlainText(null, comment.mContent))
                        }
                    }
                }
                R.string.comment_action_delete -> {
                    // Delete goes through onCommentDelete, which removes the row locally and asks
                    // the server to delete.
                    commentControlView.onCommentDelete(comment)
                }
                R.string.feed_comment_report -> {
                    // The report page takes the comment's id as the reported object.
                    commentControlView.fragmentActivity?.let {
                        ModuleProvider.getAppModule().openWebView(it, ApiConfig.commentReportUrl() + comment.mCommentId)
                    }
                }
            }
        }
    }

}
