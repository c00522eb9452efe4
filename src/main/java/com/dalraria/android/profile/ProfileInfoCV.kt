/*
 * Drives a user profile screen: a header child view, a tab layout, a view pager of fragments and a
 * video background that fades as the app bar collapses. onBind wires the listeners, pauses and
 * resumes the background with the lifecycle and the pager, sets up error retry and event-bus
 * reloads, then calls load(false). Each request from the view model's loadingObservable is
 * subscribed on the main thread. Success shows the content, posts the profile to the header and
 * title models and rebuilds the tabs. Failure shows the error page. An empty user id means the
 * viewer's own profile, which has a separate logged-out path.
 */
package com.dalraria.android.profile

import android.arch.lifecycle.Lifecycle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.kuaishou.solar.account.AccountManager
import com.kwai.app.controlviews.base.SimpleControlView
import com.kwai.app.rx.utils.RxBus
import com.kwai.kt.extensions.bindView
import com.kwai.kt.extensions.setArg
import com.kwai.widget.common.AppTipsContentContainer
import com.kwai.widget.common.tablayout.XTabLayout
import com.dalraria.android.profile.header.ProfileHeaderCV
import com.dalraria.android.profile.tag.ProfileTagFragment
import com.dalraria.android.profile.widget.FragmentAdapter
import com.dalraria.android.profile.widget.ProfileOffsetViewPager
import com.dalraria.android.profile.widget.VideoBackgroundTextureView
import com.dalraria.android.profile.work.ProfileWorkFragment
import com.velbeno.mvvm.LifecycleOwnerRxLifecycleProvider
import com.velbeno.solar.entity.UserProfile
import com.velbeno.solar.event.LoginStateChangedEvent
import com.velbeno.solar.event.RefreshUserInfoEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileInfoCV(private val view: View) : SimpleControlView<ProfileInfoVM, View>() {
    private val mStateView: AppTipsContentContainer by bindView(R.id.state_view_container)
    private val mViewPager: ProfileOffsetViewPager by bindView(R.id.view_pager)
    private val mTabLayout: XTabLayout by bindView(R.id.tab_layout)
    private val mAppBarLayout: AppBarLayout by bindView(R.id.app_bar_layout)
    private val mBackground: VideoBackgroundTextureView by bindView(R.id.videoBackground)
    private val mHeaderView: View by bindView(R.id.profile_header)

    private var mPagerAdapter: FragmentAdapter? = null
    private val mHeaderCV: ProfileHeaderCV by lazy { ProfileHeaderCV(mHeaderView) }

    /**
     * Background alpha range: ANIM_END while the app bar is fully expanded, ANIM_START once it is
     * fully collapsed.
     */
    private val ANIM_START = 0.3f
    private val ANIM_END = 1.0f

    init {
        // The lazily built header control view is created here and registered as a child under the
        // header view's id.
        addChild(R.id.profile_header.toLong(), mHeaderCV)
    }

    override fun createDependencyView(): View {
        return view
    }

    override fun onBind(vm: ProfileInfoVM) {
        super.onBind(vm)

        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener)
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange
            // Skips the update when nothing can scroll, which also avoids dividing by zero.
            if (totalScrollRange > 0) {
                // fade the background from ANIM_END (expanded) to ANIM_START (collapsed)
                val fraction = -verticalOffset.toFloat() / totalScrollRange
                // Example: a range of 400 and an offset of -200 give a fraction of 0.5, so alpha
                // is 1.0 - 0.7 * 0.5 = 0.65; at -400 it reaches 0.3.
                mBackground.alpha = ANIM_END - (ANIM_END - ANIM_START) * fraction
            }
        })

        // Requires a non-null lifecycleOwner. The video background resumes and pauses with the
        // owner and releases its player on destroy.
        addDisposable(LifecycleOwnerRxLifecycleProvider.getInstance(lifecycleOwner!!)
                .lifecycle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> mBackground.resume()
                        Lifecycle.Event.ON_PAUSE -> mBackground.pause()
                        Lifecycle.Event.ON_DESTROY -> mBackground.releasePlayer()
                        else -> {
                        }
                    }
                }, {
                    throw it
                }))


        // Requires a FragmentActivity; the adapter starts empty until bindChildList supplies
        // fragments.
        mPagerAdapter = FragmentAdapter(fragmentActivity?.supportFragmentManager!!)
        mViewPager.adapter = mPagerAdapter
        mViewPager.addOnPageChangeListener(XTabLayout.TabLayoutOnPageChangeListener(mTabLayout))
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                // Page 0 is the videos tab only when the profile has videos; otherwise it is the
                // tag tab, which still plays the background.
                if (i == 0) {
                    mBackground.resume()
                } else {
                    mBackground.pause()
                }
            }
        })
        // This listener, the drag callback and the page change listener below keep the pager and
        // app bar scrolling in step.
        mAppBarLayout.addOnOffsetChangedListener(ProfileOffsetViewPager.AppBarOffsetListener(mViewPager))
        if (mAppBarLayout.layoutParams != null) {
            // The cast assumes the app bar sits in a CoordinatorLayout; the default behavior is
            // replaced only when layout params exist.
            val layoutParams = mAppBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val appBarLayoutBehavior = AppBarLayout.Behavior()
            appBarLayoutBehavior.setDragCallback(ProfileOffsetViewPager.PagerDragCallback(mViewPager))
            layoutParams.behavior = appBarLayoutBehavior
        }
        mViewPager.addOnPageChangeListener(ProfileOffsetViewPager.PagerPageChangeListener(mViewPager, mAppBarLayout))
        // 错误页面点击事件，重试
        val errorView = mStateView.errorView.findViewById<View>(R.id.tcc_errorRetryView)
        // onlyInfo only matters on the logged-out path, because a successful load rebuilds the
        // tabs anyway.
        errorView?.setOnClickListener { load(true) }

        // Each load hands over its request unsubscribed: its user shows the content, its error
        // the error page.
        vm.loadingObservable.observeForever { request ->
            request?.let {
                addDisposable(it.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ user -> onLoadSuccess(user) }, { onLoadFail() }))
            }
        }
        addDisposable(RxBus.toObservable(LoginStateChangedEvent::class.java)
                .subscribe(
                        {
                            // Only the viewer's own profile depends on login state, so other
                            // users' profiles are not reloaded.
                            if (isSelf()) {
                                load(true)
                            }
                        },
                        {
                            it.printStackTrace()
                        }
                )
        )


        addDisposable(RxBus.toObservable(RefreshUserInfoEvent::class.java)
                .filter { // 是登录用户，且登录用户的信息有更新
                    // Reloads only for the viewer's own profile while logged in; the logged-out
                    // prompt has no user info to refresh.
                    isSelf() && AccountManager.getInstance().hasLogin()
                }
                .subscribe(
                        {
                            load(true)
                        },
                        {
                            it.printStackTrace()
                        }))

        // The first load passes false, so the logged-out path also builds the tabs.
        load(false)
    }

    // onlyInfo: keep the current tabs instead of rebuilding them
    private fun load(onlyInfo: Boolean) {
        if (isSelf()) {
            // Logged out on one's own profile: no request is made; the header shows a login view
            // instead of user info.
            if (!AccountManager.getInstance().hasLogin()) {
                mStateView.showContent()
                mHeaderCV.userInfoView.visibility = View.GONE
                mHeaderCV.loginView.visibility = View.VISIBLE
                mHeaderCV.loginView.setOnClickListener(ProfileHeaderCV.FollowStateChangeObserver(mHeaderCV))
                if (!onlyInfo) {
                    bindChildList(false)
                }
            } else {
                // The result does not come back here; it arrives through loadingObservable and
                // reaches onLoadSuccess or onLoadFail.
                viewModel?.load()
            }
        } else {
            viewModel?.load()
        }
    }

    private fun onLoadSuccess(response: UserProfile) {
        mStateView.showContent()
        // postValue hands the profile to the header and title models asynchronously.
        viewModel?.headerViewModel?.response?.postValue(response)
        viewModel?.titleVM?.response?.postValue(response)
        bindChildList(response.hasVideos)
    }

    private fun onLoadFail() {
        mStateView.showError()
    }

    /**
     * Fragments and tabs are added in the same order, so tab positions match pager pages. With
     * videos this gives [work, tag]; without videos it gives [tag] alone.
     */
    private fun bindChildList(haveVideos: Boolean) {
        val childList = ArrayList<Fragment>()
        mTabLayout.removeAllTabs()
        if (haveVideos) {
            val fragment = ProfileWorkFragment()
            // A missing user id is passed as an empty string, which the fragments get for the
            // viewer's own profile.
            fragment.setArg(ProfileActivity.getUserIdKey(), viewModel?.userId ?: "")
            childList.add(fragment)
            mTabLayout.addTab(buildTab(view.context.getString(R.string.solar_profile_videos)))
        }
        val intimate = ProfileTagFragment()
        intimate.setArg(ProfileActivity.getUserIdKey(), viewModel?.userId ?: "")
        childList.add(intimate)
        mTabLayout.addTab(buildTab(view.context.getString(R.string.solar_profile_agreement)))

        // Safe-called because the adapter is only created in onBind.
        mPagerAdapter?.setFragments(childList)
        mPagerAdapter?.notifyDataSetChanged()


    }


    private val mOnTabSelectedListener: XTabLayout.TabSelectedListener = object : XTabLayout.TabSelectedListener {
        override fun onTabSelected(tab: XTabLayout.Tab) {
            mViewPager.currentItem = tab.position
        }

        override fun onTabUnselected(tab: XTabLayout.Tab) {

        }

        override fun onTabReselected(tab: XTabLayout.Tab) {
            // Reselecting also moves the pager, in case it was scrolled away from the tab's page.
            mViewPager.currentItem = tab.position
        }
    }

    private fun buildTab(name: String): XTabLayout.Tab {
        return mTabLayout.newTab().apply {
            this.setText(name)
        }
    }

    private fun isSelf(): Boolean {
        // True for both a null and an empty id, and also while no view model is bound.
        return viewModel?.userId.isNullOrEmpty()
    }
}
