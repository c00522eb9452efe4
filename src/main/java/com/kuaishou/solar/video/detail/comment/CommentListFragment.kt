package com.kuaishou.solar.video.detail.comment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kuaishou.solar.video.detail.R
import com.kwai.kt.extensions.cvProvider
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo

/**
 * The comment sheet of a video: the author (with follow), the comments with their replies (from
 * the given comment when one is set) and the bar to write a comment.
 */
class CommentListFragment : DialogFragment() {

    private var videoInfo: VideoInfo? = null
    private var commentId: String? = null

    /** The list's log id, sent along with the comments the user posts here. */
    var llsid: String? = null

    fun setVideoInfo(video: VideoInfo) {
        videoInfo = video
        llsid = video.llsid
    }

    fun setCommentId(id: String?) {
        commentId = id
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the video lives in this instance only: a recreated sheet has nothing to show
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.comment_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val video = videoInfo ?: return
        (view.findViewById<View>(R.id.commentTitleView)!! as TextView).text = video.commentCount.toString()
        view.findViewById<View>(R.id.commentCloseView)!!.setOnClickListener { dismissAllowingStateLoss() }
        val provider = cvProvider()
        provider.bindView(AuthorPanelControlView(view.findViewById<View>(R.id.authorPanel)!!), SimpleItemViewModel(video))
        provider.bindView(CommentsListControlView(view.findViewById<View>(R.id.commentListContainer)!! as AppTipsRecyclerViewContainer),
            CommentsListControlViewModel(video, commentId))
        provider.bindView(SendCommentControlView(view.findViewById<View>(R.id.sendCommentView)!!), SendCommentControlViewModel(video))
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.7f).toInt())
        }
    }

    companion object {
        const val TAG = "CommentListFragment"
    }
}
