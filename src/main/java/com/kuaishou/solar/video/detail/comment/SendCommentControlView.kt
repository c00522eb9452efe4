/*
 * Lets the user write and send a comment on a video by tapping the bound root view, which opens a
 * comment input dialog. The dialog reports finished text to a nested listener. If the user is not
 * logged in, the listener shows the login dialog first and sends the kept text after a login-state
 * event reports a login. Sending builds a Comment and chains the user profile, send, id update and
 * return steps, showing a success toast at the end.
 */
package com.kuaishou.solar.video.detail.comment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.SlideVideoWithListActivity
import com.kuaishou.solar.video.detail.VideoDetailKeys
import com.kwai.app.rx.utils.RxBus
import com.kwai.rx.utils.disposable.keepDisposable
import com.kwai.app.rx.utils.subscribeOnce
import com.kwai.app.toast.Toasts
import com.kwai.kt.extensions.findView
import com.kwai.log.biz.KwaiMsg
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.middleware.imp.model.Comment
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.app.activity.toBaseActivity
import com.velbeno.app.rx.dialog.RxLoadingTransformer
import com.velbeno.mvvm.StrictControlView
import com.velbeno.solar.event.LoginStateChangedEvent
import com.velbeno.utility.AppConfig
import io.reactivex.functions.Consumer

class SendCommentControlView(view: View) : StrictControlView<SendCommentControlViewModel, View>(view) {

    private val tipsView: TextView? = findView(R.id.sendCommentTipsView) as TextView?

    override fun onBind() {
        rootView.setOnClickListener {
            openInputCommentDialog()
        }
    }

    private fun openInputCommentDialog() {
        // The click is logged with type "2" when the host fragment is a CommentListFragment and
        // "1" otherwise; this line reads the host property because the local val below is not yet
        // declared.
        KanasLogger.logEvent("CLICK_COMMENT_INPUT", Bundle().apply { if (fragment is CommentListFragment) putString("type", "2") else putString("type", "1") })
        val fragment = CommentInputFragment()
        // Input is capped at 255 characters and 1000 lines, and the dialog closes when the
        // keyboard hides.
        fragment.arguments = CommentInputFragment.Arguments().apply {
            mMaxLength = 255
            mMaxLines = 1000
            mHintText = AppConfig.appContext.getString(R.string.hint_say_something)
            cancelWhileKeyboardHidden = true
        }.build()
        fragment.onEventListener = SendCommentEventListener(this, fragment)
        // The owner must be a Fragment, or this cast throws; its fragment manager hosts the
        // dialog.
        fragment.show((lifecycleOwner as Fragment).fragmentManager, javaClass.name)
    }

    private fun uploadRealtimeLog() {
        val params = JsonObject().apply {
            // A missing item or video id is logged as an empty string.
            addProperty(VideoDetailKeys.videoIdKey, viewModel?.item?.videoId ?: "")
            val tagListJson: JsonElement = JsonArray().apply {
                viewModel?.item?.solarTags?.let { list ->
                    for (tag in list) add(tag.solarTag?.solarTagId)
                }
            }
            add(VideoDetailKeys.tagListKey, tagListJson)
        }
        // Sent only when the host fragment is a CommentListFragment, which supplies the llsid.
        (fragment as? CommentListFragment)?.let { KwaiMsg.send(SlideVideoWithListActivity.prePage, 6, it.llsid, params) }
    }

    private class SendCommentEventListener(private val control: SendCommentControlView, private val fragment: CommentInputFragment) : CommentInputFragment.OnEventListener {

        override fun onComplete(text: String) {
            // Logged-out users get the login dialog instead, and their text waits for the login
            // event.
            if (!AccountManager.getInstance().hasLogin()) {
                fragment.dismiss()
                // The control view must be attached to an activity here, or this throws.
                AccountManager.getInstance().showLoginDialog(control.fragmentActivity!!)
                RxBus.toObservable(LoginStateChangedEvent::class.java)
                        .subscribeOnce(CommentLoginConsumer(this, text), RxErrorConsumer(null))
            } else {
                requestComment(text)
                fragment.dismiss()
            }
        }

        private fun requestComment(text: String) {
            // The realtime log is uploaded even when the text is empty and nothing is sent.
            control.uploadRealtimeLog()
            if (!TextUtils.isEmpty(text)) {
                // Nothing is sent if no view model is bound.
                val viewModel = control.viewModel ?: return
                val comment = Comment()
                comment.mObjectId = viewModel.item.videoId
                comment.mTimestamp = System.currentTimeMillis()
                // Line breaks become spaces, so "a\nb" is stored as "a b"; the untouched text
                // still goes to the sender.
                comment.mContent = text.replace('\n', ' ')

                // The request is tied to the control view's lifecycle and shows a loading dialog
                // while it runs; errors go to the activity's error consumer.
                AccountManager.getInstance().userInfo
                        .concatMap(SendCommentControlViewModel.UserProfileCommentSender(viewModel, comment, text))
                        .map(SendCommentControlViewModel.CommentIdUpdater(comment))
                        .map(SendCommentControlViewModel.CommentReturner(comment))
                        .compose(control.rxLifecycleProvider.bindToLifecycle())
                        .compose(RxLoadingTransformer(RxLoadingTransformer.Builder(control.fragmentActivity!!.toBaseActivity())))
                        .subscribe(SendSuccessConsumer.successConsumer, RxErrorConsumer(control.fragmentActivity))
                        .keepDisposable()
            }
        }

        override fun onTextChange(text: String) {

        }

        // Sends the pending comment once the user has logged in
        private class CommentLoginConsumer(private val listener: SendCommentEventListener,
                                           private val text: String): Consumer<Any> {

            /**
             * A logout event does nothing; only a login sends the kept text.
             */
            override fun accept(event: Any) = if ((event as LoginStateChangedEvent).login) listener.requestComment(text) else run {}
        }

        private class SendSuccessConsumer: Consumer<Any> {
            companion object {
                /**
                 * One shared instance serves every successful send.
                 */
                val successConsumer = SendSuccessConsumer()
            }

            override fun accept(result: Any) = Toasts.info("发送成功")
        }

    }

}
