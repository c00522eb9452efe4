/*
 * Sets up a paged, refreshable list over SimplePageListControlViewModel that reuses a supplied
 * parent view and has no Refreshable. On bind it takes the element-show logger from the fragment
 * when that fragment implements ILogElementFragment, then ties the logger to scroll state:
 * dragging or settling pauses it, and reaching idle marks it valid and sends any pending pairs.
 */
package com.kwai.app.controlviews.base

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kwai.app.controlviews.v2.RefreshablePageListControlView2
import com.dalraria.android.profile.utils.ElementShowLogger
import com.kwai.log.biz.ILogElementFragment
import com.kwai.recycler.RefreshManager
import com.velbeno.mvvm.SimpleItemViewModel

abstract class SimpleListCV<T>(val parentView: View): RefreshablePageListControlView2<T,
        SimpleItemViewModel<out T>, SimpleItemControlView<out T>, SimplePageListControlViewModel<T>>() {

    var elementLogger: ElementShowLogger<T>? = null
        private set

    override fun createDependencyView(): View {
        return parentView
    }

    override fun createRefreshable(): RefreshManager.Refreshable? {
        return null
    }

    override fun onBind(vm: SimplePageListControlViewModel<T>) {
        super.onBind(vm)

        // Fragments that don't implement the interface leave elementLogger null, and the null-safe
        // calls in the listener then skip logging.
        if (fragment is ILogElementFragment<*>){
            try {
                this.elementLogger = (fragment as ILogElementFragment<T>).elementLogger
            } catch (ex: Exception) {
            }
        }

        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE->{
                        elementLogger?.let { data ->
                            if(data.isValid){
                            }else{
                                data.isValid=true
                            }
                            // Clearing right after logToServer sends each queued batch once, and
                            // an idle state with nothing pending sends nothing.
                            if (data.pendingPairs.isNotEmpty()) {
                                data.logToServer(data.pendingPairs)
                                data.pendingPairs.clear()
                            }
                        }
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING->{
                        elementLogger?.pause()
                    }
                    RecyclerView.SCROLL_STATE_SETTLING->{
                        elementLogger?.pause()
                    }
                }
            }

        })
    }

}
