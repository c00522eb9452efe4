/*
 * Shows a user's profile tags in a three-column grid inside a tips container whose empty view gets
 * its own text. Once the view exists, the fragment builds a list view from the layout and a view
 * model from the user id argument, binds the two, starts loading and registers an observer. On a
 * first-load refresh the observer clears the cover-show logger's state, and the logger is started
 * each time the fragment becomes visible. A span lookup sets each item's width, and an item
 * decoration uses the same lookup to choose that item's spacing.
 */
package com.dalraria.android.profile.tag

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.kt.extensions.cvProvider
import com.kwai.net.observer.ControlEventObserver
import com.dalraria.android.profile.ProfileActivity
import com.dalraria.android.profile.ProfileChild
import com.dalraria.android.profile.R
import com.dalraria.android.profile.log.TagCoverElementShowLogger
import com.dalraria.android.profile.widget.ProfileChildTipsListContainer
import com.velbeno.utility.ViewUtil

class ProfileTagFragment : Fragment(), ProfileChild {
    private var mListCV: ProfileTagListCV? = null
    private var mListVM: ProfileTagViewModel? = null
    private var mTipsView: ProfileChildTipsListContainer? = null
    private var mRecyclerView: RecyclerView? = null
    val tagCoverElementShowLogger = TagCoverElementShowLogger()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.profile_tag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The id is null if there are no arguments or the key is absent, and it is passed to the
        // view model either way.
        val userId = arguments?.getString(ProfileActivity.getUserIdKey())
        this.mTipsView = view.findViewById<ProfileChildTipsListContainer>(R.id.refresh_target_view)
        mTipsView?.emptyView
            ?.findViewById<TextView>(R.id.tcc_emptyTextView)
            ?.setText(R.string.profile_info_no_agreement)
        // The layout must contain this container, or the double-bang throws here.
        this.mRecyclerView = mTipsView!!.recyclerView
        // Must be set before the grid is laid out, because the span lookup reads the adapter
        // through this field.
        mListCV = ProfileTagListCV(view)
        mListVM = ProfileTagViewModel(userId)
        initRecyclerView(this.mRecyclerView!!)
        cvProvider().bindView(mListCV, mListVM)
        mListVM?.load()
        mListVM?.observers?.add(object : ControlEventObserver {
            override fun onPageStart(refresh: Boolean, cancelled: Boolean) {
            }

            override fun onPageEnd(success: Boolean, error: Throwable?) {
            }

            override fun onPageRefreshStart(refresh: Boolean, cancelled: Boolean) {
                // Emptying both collections only on a first load lets items shown before a reload
                // be logged again.
                if (mListVM?.isFirstLoad == true) {
                    tagCoverElementShowLogger.shownItems.clear()
                    tagCoverElementShowLogger.pendingPairs.clear()
                }
            }
        })
    }

    /**
     * The logger is started on every visible hint; nothing in this fragment stops it when the
     * fragment is hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            tagCoverElementShowLogger.start()
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        val spanLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (mListCV == null) {
                    throw Exception("mListCV cannot be null")
                }
                // For example, an item of the grid view type returns 3 and fills the whole row,
                // while any other type returns 1, so three of them share a row.
                return if (mListCV!!.adapter.getItemViewType(position) == mListCV!!.gridViewType) {
                    3
                } else {
                    1
                }
            }
        }

        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3).apply {
            spanSizeLookup = spanLookup
        }

        val itemSpacing = ViewUtil.dip2px(recyclerView.context, 4f)
        val titleTop = ViewUtil.dip2px(recyclerView.context, 7f)
        val rowTop = ViewUtil.dip2px(recyclerView.context, 21f)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Must equal the 3 spans given to the GridLayoutManager, or full-width items would not
            // match this check.
            private val spanCount = 3
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Views being removed report a negative position; they are skipped and keep zero
                // offsets.
                val index = parent.getChildAdapterPosition(view)
                if (index >= 0) {
                    val itemSpanSize = spanLookup.getSpanSize(index)
                    // Full-width items get only a top offset: 7dp for the first item and 21dp for
                    // any later one.
                    if (itemSpanSize == spanCount) {
                        //头部
                        if (index == 0) {
                            outRect.top = titleTop
                        } else {
                            outRect.top = rowTop
                        }
                    } else if (itemSpanSize == 1) {
                        // Adjacent cells each add 4dp, so neighbouring items end up 8dp apart.
                        outRect.also {
                            it.left = itemSpacing
                            it.right = itemSpacing
                            it.top = itemSpacing
                            it.bottom = itemSpacing
                        }
                    }
                }
            }
        })
    }

    override fun getRecyclerView(): RecyclerView? {
        return mRecyclerView
    }

    override fun onPageOffset(offset: Int, total: Float) {
        // Returns before the view is created or after it is destroyed, so the tips container is
        // only told about offsets while a view exists.
        this.view ?: return
        mTipsView?.onPageOffset(offset, total)
    }
}
