package com.kwai.app.controlviews

import android.arch.lifecycle.Observer
import android.support.v4.app.FragmentActivity

/** A title bar with a fixed title whose back button goes back in the given activity. */
class SimpleTitleBarControlViewModel(title: String?) : TitleBarControlViewModel() {

    init {
        this.title.value = title
    }

    /** The back action acts as the activity's back press while the activity lives. */
    fun withActivity(activity: FragmentActivity): SimpleTitleBarControlViewModel {
        actionFlow.observe(activity, Observer { action ->
            if (action == ActionFlow.BACK) {
                activity.onBackPressed()
            }
        })
        return this
    }
}
