/*
 * Shows the followers of the user named in the launch intent, with an empty-state message when
 * there are none. open() stores the id under ProfileActivity's key and starts the screen with a
 * slide-in animation. onCreate reads the id back, binds a ProfileRelationListCV to a
 * FanListViewModel through cvProvider, and triggers the first load.
 */
package com.dalraria.android.profile.relation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.kwai.app.common.utils.statusBarLight
import com.kwai.app.controlviews.SafeLinearLayoutManager
import com.kwai.kt.extensions.cvProvider
import com.kwai.log.biz.constants.PageNames
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.dalraria.android.profile.ProfileActivity
import com.dalraria.android.profile.R
import com.velbeno.gifshow.fragment.common.RightInActivity

class FanListActivity : RightInActivity() {
    companion object {
        fun open(activity: Activity, userId: String?) {
            val intent = Intent(activity, FanListActivity::class.java)
            intent.putExtra(ProfileActivity.getUserIdKey(), userId)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private var mListVM: FanListViewModel? = null
    private var mListCV: ProfileRelationListCV? = null

    private var mTipsView: AppTipsRecyclerViewContainer? = null
    private var mRecyclerView: RecyclerView? = null

    override fun getPageName() = PageNames.FOLLOWER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLight()
        setContentView(R.layout.profile_fan_list)
        // A null or empty id is allowed here; getProfileTargetId later swaps it for the signed-in
        // account.
        val userId = intent?.getStringExtra(ProfileActivity.getUserIdKey())

        mTipsView = findViewById(R.id.refresh_target_view)
        // The recycler view is taken from the tips container, so the container must be found
        // first.
        mRecyclerView = mTipsView!!.recyclerView

        mTipsView?.emptyView?.findViewById<TextView>(R.id.tcc_emptyTextView)?.setText(R.string.profile_fans_empty_tips)

        mListCV = ProfileRelationListCV(findViewById<View>(R.id.root)!!)
        mListVM = FanListViewModel(userId)

        // The layout manager is set before binding and loading, since a RecyclerView shows no rows
        // without one.
        initRecyclerView(mRecyclerView!!)
        cvProvider().bindView(mListCV, mListVM)
        mListVM?.load()

    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = SafeLinearLayoutManager(recyclerView.context)
    }
}
