/*
 * Drives a paged comment list inside an AppTipsRecyclerViewContainer, which supplies the recycler
 * view, the empty and tips views and the load-more footer. When a view model is bound, the first
 * loaded page triggers a scroll to the view model's target comment, and that row gets a fading
 * background highlight. Bus events for inserted sub-comments and newly posted comments scroll to
 * the item or prepend it to the data source. An adapter observer returns both the list and any
 * enclosing PowerfulScrollView to the top when exactly one item is inserted at position 0.
 */
package com.kuaishou.solar.video.detail.comment

import android.animation.ObjectAnimator
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.TextView
import com.kuaishou.solar.video.detail.R
import com.kuaishou.solar.video.detail.comment.events.AddCommentEvent
import com.kwai.app.controlviews.SafeLinearLayoutManager
import com.kwai.app.controlviews.v2.ListLoadMoreManager2
import com.kwai.app.controlviews.v2.RefreshablePageListControlView2
import com.kwai.app.rx.utils.LayoutUtils
import com.kwai.app.rx.utils.RxBus
import com.kwai.app.rx.utils.subscribeSafely
import com.kwai.middleware.imp.model.Comment
import com.kwai.loadmore.EmptyNetListener
import com.kwai.recycler.RefreshManager
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.lsjwzh.widget.powerfulscrollview.PowerfulScrollView
import com.velbeno.utility.AppConfig
import io.reactivex.functions.Consumer

class CommentsListControlView(private val container: AppTipsRecyclerViewContainer) :
    RefreshablePageListControlView2<Comment, CommentListItemControlViewModel, CommentListItemControlView, CommentsListControlViewModel>() {


    override fun getRecyclerView(): RecyclerView = container.recyclerView
    override fun createDependencyView(): View = container
    /**
     * Every method of this Refreshable is empty, so the base class gets a refresh hook that never
     * starts, ends or notifies listeners.
     */
    override fun createRefreshable(): RefreshManager.Refreshable? {
        return object : RefreshManager.Refreshable {
            override fun addOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {

            }

            override fun clearOnRefreshListener() {

            }

            override fun endRefresh() {

            }

            override fun removeOnRefreshListener(onRefreshListener: RefreshManager.OnRefreshListener?) {

            }

            override fun startRefresh() {

            }

        }
    }

    override fun createTipsContainer(): AppTipsRecyclerViewContainer? {
        return container
    }

    override fun createLoadMoreTips(): ListLoadMoreManager2.LoadMoreTips? {
        return object : ListLoadMoreManager2.LoadMoreTips {
            override fun hideLoadingMore() {
                container.hideLoadingMoreView()
            }

            override fun showLoadingMore() {
                container.showLoadingMoreView()
            }

            /**
             * Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
             */
            override fun isLoadingMoreShown(): Boolean {
                val loadingMoreView = container.getLoadingMoreView()
                return loadingMoreView.visibility == View.VISIBLE
            }

            override fun showNoMore() {
                container.showNoMoreView()
            }

            override fun hideNoMore() {
                container.hideNoMoreView()
            }

        }
    }

    override fun onCreateItemControlView(vg: ViewGroup, viewType: Int): CommentListItemControlView {
        return CommentListItemControlView(vg)
    }


    /**
     * A single animator shared by all rows, holding the highlight fade while the field is
     * non-null.
     */
    private var highlightItemAnimator: ObjectAnimator? = null

    override fun onBindItem(itemCV: CommentListItemControlView, itemVM: CommentListItemControlViewModel, position: Int) {
        super.onBindItem(itemCV, itemVM, position)
        // When the view model is null the right side is null, so only an item whose id is also
        // null would match.
        if (itemVM.item.mCommentId == viewModel?.targetCommentId) {
            itemCV.rootView.setBackgroundColor(AppConfig.appContext.resources.getColor(R.color.color_2A2A2A))
            // A running fade is cancelled here, and a new one is created below only when the field
            // is null.
            if (highlightItemAnimator != null) {
                highlightItemAnimator?.cancel()
            }
            if (highlightItemAnimator == null) {
                // Animates the alpha of the row's background drawable from 0 to 255 and back to 0
                // over 2000 ms, so the colour flashes in and out once.
                highlightItemAnimator = ObjectAnimator.ofInt(itemCV.rootView.background, "alpha", 0, 255, 0).apply {
                    duration = 2000
                    start()
                    addListener(HighlightAnimatorListener(this@CommentsListControlView, itemCV))
                }
            }
        } else {
            // Rows are recycled, so non-target rows must reset to transparent or a reused row
            // could keep the highlight colour.
            itemCV.rootView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onBind(vm: CommentsListControlViewModel) {
        super.onBind(vm)
        vm.observers.add(object : EmptyNetListener() {
            override fun onPageLoaded(firstPage: Boolean, isCache: Boolean) {
                // Only the first page locates the target; later pages leave the user's scroll
                // position alone.
                if (firstPage) {
                    // The scroll waits for a global layout so the list has laid out the new items
                    // before positioning.
                    LayoutUtils.addOnGlobalLayoutListener(getRecyclerView(), object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            locateComment(vm.targetCommentId)
                        }
                    })
                }

            }

        })
        subscribeSafely(RxBus.toObservable(SubCommentInsertEvent::class.java).compose<SubCommentInsertEvent>(rxLifecycleProvider.bindToLifecycle()), object : Consumer<SubCommentInsertEvent> {
            override fun accept(t: SubCommentInsertEvent) {
                // If the view model or its data is null this falls back to position 0.
                val index: Int = viewModel?.dataSource?.value?.indexOf(t.item) ?: 0
                getRecyclerView().scrollToPosition(index)
            }

        })
        subscribeSafely(RxBus.toObservable(AddCommentEvent::class.java).compose<AddCommentEvent>(rxLifecycleProvider.bindToLifecycle()), object : Consumer<AddCommentEvent> {
            override fun accept(t: AddCommentEvent) {
                if (viewModel != null) {
                    // The list is copied, then the copy is prepended and assigned, so observers
                    // receive a new list value, e.g. [a, b] becomes [new, a, b].
                    val comments = ArrayList(viewModel!!.dataSource.value)
                    comments.add(0, t.comment)
                    viewModel!!.dataSource.value = comments
                    // Switches back from the empty or tips state, e.g. when the first comment is
                    // added to an empty list.
                    if (container.getContentView().visibility != View.VISIBLE) {
                        container.showContentView()
                    }
                }
            }

        })
    }

    /**
     * Returns early for a null or empty id or null data; otherwise it matches a top-level comment
     * or any of its sub-comments, so a reply's id locates its parent row.
     */
    private fun locateComment(targetCommentId: String?) {
        if (targetCommentId.isNullOrEmpty()) {
            return
        }
        val dataList = viewModel?.dataSource?.value ?: return
        val foundIndex = dataList.indexOfFirst { comment ->
            comment.mCommentId == targetCommentId || comment.mSubComments.any { subComment ->
                subComment.mCommentId == targetCommentId
            }
        }
        if (foundIndex >= 0) {
            // The enclosing scroll view first moves down by the author panel height plus 10 px (a
            // 300 px panel gives 310), then the matched row is pinned at offset 0.
            findMultiRVScrollView(getRecyclerView())?.run {
                val panelView = findViewById<View>(R.id.authorPanel)!!
                val newScrollY = panelView.height + 10
                scrollBy(0, newScrollY)
            }
            (getRecyclerView().layoutManager as LinearLayoutManager).scrollToPositionWithOffset(foundIndex, 0)
        }
    }

    companion object {

        /**
         * Walks up the ancestors and returns the nearest PowerfulScrollView, or null if none
         * encloses the list.
         */
        private fun findMultiRVScrollView(recyclerView: RecyclerView): PowerfulScrollView? {
            var parent: ViewParent? = recyclerView.parent
            while (parent != null) {
                if (parent is PowerfulScrollView) {
                    return parent
                }
                parent = parent.parent
            }
            return null

        }
    }


    init {
        val findViewById = container.emptyView.findViewById<TextView>(R.id.tcc_emptyTextView)!!
        findViewById.text = container.resources.getString(R.string.no_comments)
        // locateComment later casts this layout manager to LinearLayoutManager.
        getRecyclerView().layoutManager = SafeLinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        getRecyclerView().isFocusable = false
        // With no item animator, changes appear without item animations, and the only visual cue
        // is the background highlight.
        getRecyclerView().itemAnimator = null
        getRecyclerView().isFocusableInTouchMode = false
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only a single insert at the top, such as the prepend from AddCommentEvent,
                // resets both scroll positions; page loads that insert several items do not.
                if (positionStart == 0 && itemCount == 1) {
                    getRecyclerView().scrollToPosition(0)
                    findMultiRVScrollView(getRecyclerView())?.run {
                        scrollTo(0, 0)
                    }
                }
            }

        })
    }
}
