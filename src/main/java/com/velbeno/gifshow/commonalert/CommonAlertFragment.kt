/*
 * Shows a modal alert with an optional title, an optional description and two buttons, configured
 * through the nested Builder. Builder collects text, alignment codes and a listener, and build
 * copies them straight into a new fragment's fields. The fragment inflates its layout in
 * onCreateDialogContent, then onViewCreated reads those fields to fill, hide and align the views
 * and wire the buttons. Each button click calls the matching listener method and then dismisses
 * the dialog.
 */
package com.velbeno.gifshow.commonalert

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lsjwzh.app.fragment.DialogFrameFragment
import com.velbeno.gifshow.drawable.DrawableFactory
import com.velbeno.gifshow.fragment.R
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ViewUtil

class CommonAlertFragment : DialogFrameFragment() {

    private var title: CharSequence? = null
    private var desc: CharSequence? = null
    private var leftBtnStr: CharSequence? = null
    private var rightBtnStr: CharSequence? = null
    private var actionListener: ActionListener? = null

    private lateinit var rootView: View
    private lateinit var titleTextView: TextView
    private lateinit var descTextView: TextView
    private lateinit var leftBtnView: TextView
    private lateinit var rightBtnView: TextView

    /**
     * Alignment codes: 0 means left and 1 means center. Any other value matches no branch below,
     * so the gravity from the layout XML stays untouched.
     */
    private var titleLayoutGravity: Int = 0
    private var descLayoutGravity: Int = 0
    private var descContentGravity: Int =0

    override fun onCreateDialogContent(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false so the dialog frame attaches the view itself; rootView is kept
        // because onViewCreated sets its background, which relies on this method having run first.
        rootView = inflater.inflate(R.layout.common_alert_fragment, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the dialog a rounded dark background whose 12dp corner radius is converted for the
        // current screen.
        rootView.background = DrawableFactory.createRoundRectDrawable(R.color
                .color_222222,ViewUtil.dip2px(view.context,12f))
        // The !! makes a missing view id fail here with an exception instead of later at first
        // use.
        titleTextView = view.findViewById(R.id.titleTextView)!!
        descTextView = view.findViewById(R.id.descTextView)!!
        leftBtnView = view.findViewById(R.id.leftBtnView)!!
        rightBtnView = view.findViewById(R.id.rightBtnView)!!
        // A null or empty title collapses the view with GONE so it takes no space; otherwise the
        // text is set and visibility restored.
        if(title.isNullOrEmpty()) {
            titleTextView.visibility = View.GONE
        }else {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        }
        if(desc.isNullOrEmpty()) {
            descTextView.visibility = View.GONE
        }else {
            descTextView.visibility = View.VISIBLE
            descTextView.text = desc
        }

        //设置Layout Gravity
        var titleLayoutParams = titleTextView.layoutParams as LinearLayout.LayoutParams
        // Layout gravity positions the TextView itself inside its parent; the cast above assumes
        // that parent is a LinearLayout and throws ClassCastException otherwise.
        when(titleLayoutGravity) {
            0 ->{
                titleLayoutParams.gravity = Gravity.LEFT
            }

            1 ->{
                titleLayoutParams.gravity = Gravity.CENTER
            }
        }
        var descLayoutParams = descTextView.layoutParams as LinearLayout.LayoutParams
        when(descLayoutGravity) {
            0 ->{
                descLayoutParams.gravity = Gravity.LEFT
            }

            1 ->{
                descLayoutParams.gravity = Gravity.CENTER
            }
        }

        //设置子内容 Gravity
        when(descContentGravity) {
            // Unlike the layout gravity above, this aligns the text lines inside descTextView, so
            // a multi-line description can be left-aligned while the view itself is centered.
            0 -> descTextView.gravity = Gravity.LEFT
            1 -> descTextView.gravity = Gravity.CENTER
        }

        //设置btn文字
        leftBtnView.text = leftBtnStr ?: AppConfig.appContext.resources.getText(R.string.cancel)
        // Null labels fall back to the app's cancel and sure strings, while an empty but non-null
        // label is kept and shows a blank button.
        rightBtnView.setText(rightBtnStr ?: AppConfig.appContext.resources.getText(R.string.sure))

        // With no listener set, a click only dismisses; when one is set it is called before
        // dismiss().
        leftBtnView.setOnClickListener {
            actionListener?.onLeftBtnClicked()
            dismiss()
        }
        rightBtnView.setOnClickListener {
            actionListener?.onRightBtnClicked()
            dismiss()
        }
    }
    /**
     * Callback for the two buttons, invoked once per click just before the dialog closes.
     */
    interface ActionListener{
         fun onLeftBtnClicked()
         fun onRightBtnClicked()
    }
    /**
     * An unconfigured Builder yields a dialog with hidden title and description and the default
     * button labels.
     */
    class Builder{
        private var title: CharSequence? = null
        private var desc: CharSequence? = null
        private var leftBtnStr: CharSequence? = null
        private var rightBtnStr: CharSequence? = null
        private var actionListener: ActionListener? = null
        /**
         * The title defaults to centered (1) here, while the description view and its text default
         * to left (0).
         */
        private var titleLayoutGravity: Int = 1
        private var descLayoutGravity: Int = 0
        private var descContentGravity: Int =0

        private fun setTitle(title: CharSequence?): Builder{
            this.title = title
            return this
        }
        /**
         * Resolves the resource to a String right away using the application context.
         */
        fun setTitle(resId:Int):Builder{
            this.title = AppConfig.appContext.getResources().getString(resId)
            return this
        }
        private fun setTitleAlignLeft() : Builder{
            this.titleLayoutGravity = 0
            return this
        }
        private fun setTitleAlignCenter() : Builder {
            this.titleLayoutGravity = 1
            return this
        }
        private fun setDesc(desc: CharSequence?) : Builder{
            this.desc = desc
            return this
        }
        private fun setDesc(resId:Int) : Builder{
            this.desc = AppConfig.appContext.getResources().getString(resId)
            return this
        }
        private fun setDescAlignLeft() : Builder{
            this.descLayoutGravity = 0
            return this
        }
        private fun setDescAlignCenter() : Builder{
            this.descLayoutGravity = 1
            return this
        }
        private fun setDescContentGravityLeft() : Builder{
            this.descContentGravity = 0
            return this
        }
        private fun setDescContentGravityCenter() : Builder{
            this.descContentGravity = 1
            return this
        }
        private fun setLeftBtnStr(leftBtnStr: CharSequence?) : Builder {
            this.leftBtnStr = leftBtnStr
            return this
        }
        fun setLeftBtnStr(resId: Int) : Builder {
            this.leftBtnStr = AppConfig.appContext.getResources().getString(resId)
            return this
        }

        private fun setRightBtnStr(rightBtnStr: CharSequence?) : Builder {
            this.rightBtnStr = rightBtnStr
            return this
        }
        fun setRightBtnStr(resId: Int) : Builder {
            this.rightBtnStr = AppConfig.appContext.getResources().getString(resId)
            return this
        }
        /**
         * Passing null clears a previously set listener.
         */
        fun setActionListener(listener: ActionListener?) : Builder {
            this.actionListener = listener
            return this
        }

        /**
         * Creates a fresh fragment on each call and copies the current values, so one Builder can
         * produce several dialogs with identical settings.
         */
        fun build() : CommonAlertFragment{
            var commonFragment = CommonAlertFragment()
            commonFragment.title = title
            commonFragment.desc = desc
            commonFragment.leftBtnStr = leftBtnStr
            commonFragment.rightBtnStr = rightBtnStr
            commonFragment.actionListener = actionListener
            commonFragment.titleLayoutGravity = titleLayoutGravity
            commonFragment.descLayoutGravity = descLayoutGravity
            commonFragment.descContentGravity = descContentGravity
            return commonFragment
        }
    }
}
