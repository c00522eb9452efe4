/*
 * Shows the follower list for one user. onCreateView tags the screen with the follower page name
 * and inflates the layout. onViewCreated then reads the user id from the arguments, sets the
 * empty-list text and builds a ProfileRelationListCV on the root view and a FanListViewModel for
 * that id. The list gets a vertical linear layout before cvProvider binds the two, and load is
 * called only after that binding.
 */
package com.dalraria.android.profile.relation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.app.common.utils.EventRegistry
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.constants.Page
import com.kwai.log.biz.setPageName
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.dalraria.android.profile.ProfileFragment
import com.dalraria.android.profile.R
import com.velbeno.gifshow.frame.RightInFrameFragment

/**
 * 粉丝列表界面
 */
class FanListFragment : RightInFrameFragment() {

    private var mTipsView: AppTipsRecyclerViewContainer? = null

    private var mRecyclerView: RecyclerView? = null

    private var mListCV: ProfileRelationListCV? = null

    private var mListVM: FanListViewModel? = null

    override fun shouldImmersive() = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setPageName(this, Page.FOLLOWER)
        return inflater.inflate(R.layout.profile_fan_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventRegistry.register(this)
        EventRegistry.attach(this)
        // Null when no arguments bundle was set or it lacks the key, and that null goes to the
        // view model unchanged.
        val userId = arguments?.getString(ProfileFragment.ARGU_USER_ID)
        mTipsView = view.findViewById(R.id.refresh_target_view)
        // The layout must contain refresh_target_view, because this non-null assertion throws when
        // the view is missing.
        mRecyclerView = mTipsView!!.recyclerView
        val emptyView = mTipsView?.emptyView
        val emptyText = emptyView?.findViewById<TextView>(R.id.tcc_emptyTextView)
        emptyText?.setText(R.string.profile_fans_empty_tips)
        mListCV = ProfileRelationListCV(view)
        mListVM = FanListViewModel(userId)
        initRecyclerView(mRecyclerView!!)
        cvProvider().bindView(
            mListCV,
            mListVM
        )
        // Runs after bindView, so loading starts only once the list view and model are paired.
        mListVM?.load()
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

}
