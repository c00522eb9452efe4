/*
 * Shows a small dialog on top of DialogFrameFragment with an optional title, an optional
 * description and one button. The nested Builder gathers text, two alignment flags and a listener,
 * and build() copies them straight into a new fragment's fields. onCreateDialogContent inflates
 * the layout, then onViewCreated reads those fields to hide empty text views, align the
 * description and wire the button. A button press calls the listener first and then dismisses the
 * dialog.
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
import com.velbeno.gifshow.fragment.R
import com.velbeno.utility.AppConfig

/**
 * 自定义弹窗（一般用于消息提示）
 */
class CommonTipFragment : DialogFrameFragment() {

    private lateinit var titleTextView: TextView
    private lateinit var descTextView: TextView
    private lateinit var buttonView: TextView

    private var title: CharSequence? = null
    private var desc: CharSequence? = null
    /**
     * Alignment code for the description view within its parent: 0 means left, 1 means centre, and
     * any other value leaves the layout's own gravity in place.
     */
    private var descLayoutGravity = 0
    /**
     * Same codes as descLayoutGravity, but applied to the text inside the description view.
     */
    private var descContentGravity = 0
    private var btnStr: CharSequence? = null

    private var actionListener: ActionListener? = null

    override fun onCreateDialogContent(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.common_tip_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the inflated layout lacks any of these three ids.
        titleTextView = view.findViewById(R.id.titleTextView)!!
        descTextView = view.findViewById(R.id.descTextView)!!
        buttonView = view.findViewById(R.id.buttonView)!!

        // isNullOrEmpty treats null and "" alike, so the view is set to GONE and takes no space
        // instead of showing as a blank row.
        if (title.isNullOrEmpty()) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.text = title
            titleTextView.visibility = View.VISIBLE
        }

        if (desc.isNullOrEmpty()) {
            descTextView.visibility = View.GONE
        } else {
            descTextView.visibility = View.VISIBLE
            descTextView.text = desc
        }

        // The cast assumes the description's parent is a LinearLayout and throws
        // ClassCastException otherwise.
        val linearLayoutParams = descTextView.layoutParams as LinearLayout.LayoutParams
        when (descLayoutGravity) {
            0 -> linearLayoutParams.gravity = Gravity.LEFT
            1 -> linearLayoutParams.gravity = Gravity.CENTER
        }

        when (descContentGravity) {
            0 -> descTextView.gravity = Gravity.LEFT
            1 -> descTextView.gravity = Gravity.CENTER
        }

        // Only null falls back to the app's "sure" string; unlike title and description, an empty
        // label is kept and shows a blank button.
        buttonView.text = btnStr ?: AppConfig.appContext.resources.getText(R.string.sure)
        buttonView.setOnClickListener {
            // The listener runs before dismiss(), so it still sees the dialog attached.
            actionListener?.onButtonClicked()
            dismiss()
        }
    }


    /**
     * Holds the same fields as the fragment with the same defaults, so an untouched builder yields
     * left-aligned text and the default button label.
     */
    class Builder {

        private var title: CharSequence? = null
        private var desc: CharSequence? = null
        private var descLayoutGravity = 0
        private var descContentGravity = 0
        private var btnStr: CharSequence? = null

        private var actionListener: ActionListener? = null

        private fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        private fun setTitleRes(stringRes: Int): Builder {
            // The resource is resolved at once through the app context, so the stored text is
            // fixed when the setter runs, not when the dialog is shown.
            this.title = AppConfig.appContext.resources.getString(stringRes)
            return this
        }

        private fun setDesc(desc: CharSequence?): Builder {
            this.desc = desc
            return this
        }

        private fun setDescRes(stringRes: Int): Builder {
            this.desc = AppConfig.appContext.resources.getString(stringRes)
            return this
        }

        private fun setDescAlignLeft(): Builder {
            this.descLayoutGravity = 0
            return this
        }

        private fun setDescAlignCenter(): Builder {
            this.descLayoutGravity = 1
            return this
        }

        private fun setDescContentGravityLeft(): Builder {
            this.descContentGravity = 0
            return this
        }

        private fun setDescContentGravityCenter(): Builder {
            this.descContentGravity = 1
            return this
        }

        private fun setBtnStr(btnStr: CharSequence?): Builder {
            this.btnStr = btnStr
            return this
        }

        private fun setBtnStrRes(stringRes: Int): Builder {
            this.btnStr = AppConfig.appContext.resources.getString(stringRes)
            return this
        }

        private fun setActionListener(actionListener: ActionListener?): Builder {
            this.actionListener = actionListener
            return this
        }

        /**
         * Each call makes a new fragment, so one builder can produce several dialogs with
         * identical settings.
         */
        private fun build(): CommonTipFragment {
            val dialog = CommonTipFragment()
            dialog.title = title
            dialog.desc = desc
            dialog.btnStr = btnStr
            dialog.actionListener = actionListener
            dialog.descLayoutGravity = descLayoutGravity
            dialog.descContentGravity = descContentGravity
            return dialog
        }
    }

    interface ActionListener {
        fun onButtonClicked()
    }

}
