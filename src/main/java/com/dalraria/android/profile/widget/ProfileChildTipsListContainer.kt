/*
 * Stacks a tips container and a list inside the inherited container, then moves the tips
 * vertically as pages scroll.
 */
package com.dalraria.android.profile.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.kwai.widget.common.AppTipsRecyclerViewContainer
import com.dalraria.android.profile.R

class ProfileChildTipsListContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppTipsRecyclerViewContainer(context, attrs, defStyleAttr) {
    /**
     * Resolved on first use, so inflateChildren must have run first; otherwise the non-null
     * assertion throws.
     */
    private val mTipsContainer: ViewGroup by lazy(LazyThreadSafetyMode.NONE) {
        findViewById<ViewGroup>(R.id.profile_tips_container)!!
    }

    override fun inflateChildren() {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.profile_tips_container, this, true)
        layoutInflater.inflate(R.layout.profile_recyclerview, this, true)
    }

    fun onPageOffset(offset: Int, total: Float) {
        // Scrolls to the average of the two values: offset 100 and total 300 give y 200.
        mTipsContainer.scrollTo(0, ((offset + total) / 2.0f).toInt())
    }
}
