/*
 * Binds a title bar layout to TitleBarControlViewModel. A tap on the left button writes BACK into
 * the view model's actionFlow. Observers registered in onBind against lifecycleOwner keep the root
 * background color, the title text and the right-hand text in step with the view model's live
 * values.
 */
package com.kwai.app.controlviews

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.kt.extensions.findView
import com.velbeno.mvvm.StrictControlView
import android.text.TextUtils

class TitleBarControlView(rootView: View) : StrictControlView<TitleBarControlViewModel,View>(rootView){

    private val leftBtnView: ImageView = findView(R.id.leftBtnView)
    private val titleTextView: TextView? = findView(R.id.titleTextView)
    protected val rightTextView: TextView? = findView(R.id.rightTextView)

    override fun onBind() {
        leftBtnView.setOnClickListener {
            viewModel?.actionFlow?.value = TitleBarControlViewModel.ActionFlow.BACK
        }
        viewModel?.backgroundColor?.observe(lifecycleOwner, Observer<Int?> {
            rootView.setBackgroundColor(it!!)
        })

        viewModel?.title?.observe(lifecycleOwner, Observer<String?> { t ->
            titleTextView?.setText(t)
        })

        viewModel?.rightText?.observe(lifecycleOwner, Observer<String?> { t ->
            if(!TextUtils.isEmpty(t)){
                rightTextView?.visibility= View.VISIBLE
                rightTextView?.setText(t)
            }else{
                rightTextView?.visibility=View.GONE
            }
        })
    }
}
