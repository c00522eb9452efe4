/*
 * Binds a comment's like button. It draws the liked or not-liked icon and the formatted count, and
 * on tap it either toggles the like through doLike/doUnlike or, for a logged-out user, opens login
 * and replays the click when login returns. It also subscribes to CommentLikeEvent on RxBus, bound
 * to the view's lifecycle. Any event for the same comment id, whether from this button or a server
 * success or error consumer, therefore redraws the icon and count.
 */
package com.kuaishou.solar.video.detail.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kuaishou.solar.account.AccountManager
import com.kuaishou.solar.arouter.provider.ModuleProvider
import com.kuaishou.solar.video.detail.comment.events.CommentLikeEvent
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.log.biz.kanas.KanasLogger
import com.kwai.middleware.imp.model.Comment
import com.kwai.widget.common.AnimIconTextButton
import com.velbeno.app.common.ActivityCallback
import com.velbeno.app.activity.BaseActivity
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.utility.StringUtils3
import io.reactivex.functions.Consumer

/**
 * 点赞功能和动画控制器
 */
class CommentLikeAnimationControlView(private val commentLikeView: AnimIconTextButton) :
        BaseControlView<SimpleItemViewModel<Comment>, View>() {

    /**
     * The controller manages the button passed to the constructor directly.
     */
    override fun createDependencyView(): View {
        return commentLikeView
    }

    override fun onBind(vm: SimpleItemViewModel<Comment>) {
        // This reads the bound view model rather than the vm parameter, and the !! throws if none
        // is set.
        val viewModel = viewModel!!
        val comment = viewModel.item
        comment?.run {

            commentLikeView.run {

                setOnClickListener {
                    // Without a host activity the tap does nothing at all: nothing is logged and
                    // the like state is not touched.
                    fragmentActivity?.run {
                        val bundle = Bundle()
                        bundle.putString("comment_id", comment.mCommentId)
                        // A LIKE_COMMENT event is logged on every tap that has an activity,
                        // whether it likes, unlikes or redirects to login.
                        KanasLogger.logEvent("LIKE_COMMENT", bundle)

                        if (AccountManager.getInstance().hasLogin()) {
                            iconView.isClickable = false
                            // If not yet liked, the tap likes and plays the icon animation. If
                            // already liked, it unlikes with no animation.
                            if (!comment.mLiked) {
                                comment.doLike()
                                // The icon is set directly here. When the subscriber below handles
                                // the event posted by doLike, mLiked already matches, so only the
                                // count text is refreshed.
                                updateLikeState(true)
                                commentLikeView.playIconAnimation()
                            } else {
                                comment.doUnlike()
                                updateLikeState(false)
                            }
                        } else {
                            // For a logged-out user the tap opens login for a result. On success,
                            // performClick runs this same handler again, now logged in.
                            ModuleProvider.getLoginModule()
                                    .openLoginActivityForResult(
                                            fragmentActivity!! as BaseActivity,
                                            10001,
                                            object : ActivityCallback {
                                                override fun onActivityCallback(requestCode: Int, resultCode: Int, data: Intent?) {
                                                    // The click is replayed only when the request code
                                                    // passed above comes back with result code 100; any
                                                    // other result leaves the like untouched.
                                                    if (requestCode == 10001 && resultCode == 100) {
                                                        commentLikeView.performClick()
                                                    }
                                                }

                                            }
                                    )
                        }
                    }

                }

                // The initial state is drawn at bind time. Later changes arrive through the event
                // subscription below.
                updateLikeState(comment.mLiked)
                setText(StringUtils3.formatCount(comment.mLikedCount.toLong()))
            }

            // 事件同步
            RxBus.toObservable(CommentLikeEvent::class.java)
                    .compose<CommentLikeEvent>(rxLifecycleProvider.bindToLifecycle<CommentLikeEvent>())
                    .subscribeSafely(Consumer<CommentLikeEvent> {
                        val currentViewModel = viewModel
                        val currentComment = currentViewModel?.item

                        currentComment?.run {
                            // Events are matched by comment id, not by instance, so an event
                            // carrying another Comment object with the same id still updates this
                            // view.
                            if (mCommentId == it.comment.mCommentId) {
                                // update like state
                                if (mLiked != it.like) {
                                    // The event's flag is copied into the bound comment. Because
                                    // the error consumers change only the count, this is how a
                                    // rollback restores mLiked.
                                    mLiked = it.like
                                    updateLikeState(mLiked)
                                }

                                // update like count
                                commentLikeView.setText(StringUtils3.formatCount(mLikedCount.toLong()))
                            }
                        }
                    })
        }
    }

    /**
     * A null value leaves the icon unchanged; true selects the liked drawable and false the
     * not-liked one.
     */
    private fun updateLikeState(like: Boolean?) {
        like?.run {
            if (this) {
                commentLikeView.setIconDrawable(likedDrawable)
            } else {
                commentLikeView.setIconDrawable(notLikeDrawable)
            }
        }
    }
}
