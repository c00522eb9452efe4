/*
 * Shows one user's follow list as a paged list screen. open() stores the user id under
 * ProfileActivity's key and starts this screen with a slide-in animation. onCreate reads that id
 * back, inflates the layout and sets the empty-state text. It then builds ProfileRelationListCV
 * over the root view and FollowListViewModel for the id, binds them through cvProvider, and only
 * then calls load() to fetch the first page.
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

class FollowListActivity : RightInActivity() {

    private var listCV: ProfileRelationListCV? = null
    private var listVM: FollowListViewModel? = null
    private var tipsView: AppTipsRecyclerViewContainer? = null
    private var mRecyclerView: RecyclerView? = null
    override fun getPageName(): String? = PageNames.FOLLOW

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusBarLight()
        setContentView(R.layout.profile_follow_list)
        // The id may be null when the extra is absent. It is passed to the view model unchanged.
        val userId: String? = intent?.getStringExtra(ProfileActivity.getUserIdKey())
        tipsView = findViewById(R.id.refresh_target_view)
        // The list is the RecyclerView held inside the tips container, so the `!!` fails fast if
        // the layout has no refresh_target_view.
        mRecyclerView = tipsView!!.recyclerView

        // Replaces the empty view's text, so an empty result shows the follows-specific tip.
        tipsView?.emptyView?.findViewById<TextView>(R.id.tcc_emptyTextView)?.setText(R.string.profile_follows_empty_tips)

        // CV 层
        listCV = ProfileRelationListCV(findViewById<View>(R.id.root)!!)
        // BT 层
        listVM = FollowListViewModel(userId)

        // The layout manager is set before binding and loading, because a RecyclerView cannot lay
        // out rows without one.
        initRecyclerView(mRecyclerView!!)
        cvProvider().bindView(listCV, listVM)

        //开始加载
        listVM?.load()
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = SafeLinearLayoutManager(recyclerView.context)
    }

    companion object {

        fun open(activity: Activity, userId: String?) {
            val intent = Intent(activity, FollowListActivity::class.java)
            // The key must match the one onCreate reads, or the screen opens with a null id.
            intent.putExtra(ProfileActivity.getUserIdKey(), userId)
            activity.startActivity(intent)
            // Called right after startActivity so the new screen slides in from the right while
            // the old one does not animate.
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }
}
