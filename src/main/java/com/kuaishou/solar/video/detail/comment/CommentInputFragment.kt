/*
 * Hosts a comment editor in a fragment that floats with the keyboard, configured once in
 * onViewCreated from the Arguments passed in as mArgs. Each edit is forwarded to onEventListener
 * and sets the send button's selected state. A send click passes non-blank text to onComplete and
 * clears the editor. A back press inside the editor dismisses the fragment.
 */
package com.kuaishou.solar.video.detail.comment

import android.os.Bundle
import android.support.v4.app.FloatWithKeyboardFragment
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kuaishou.solar.video.detail.R
import com.kwai.app.common.utils.bindView

class CommentInputFragment : FloatWithKeyboardFragment() {

    internal lateinit var mEditorRoot: View
    var onEventListener: OnEventListener? = null

    internal val mEditor: BackPressedEditText by bindView(R.id.editor)

    internal val mSendBtn: TextView by bindView(R.id.iv_comment_send)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        mEditorRoot = inflater.inflate(R.layout.comment_editor, container, false)
        return mEditorRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mArgs must be an Arguments instance, or these casts throw ClassCastException.
        val hintText = (mArgs as Arguments).mHintText
        val text = (mArgs as Arguments).mText
        val maxLength = (mArgs as Arguments).mMaxLength
        val maxLines = (mArgs as Arguments).mMaxLines

        // Unset limits fall back to the defaults
        val mMaxLength = if (maxLength == 0) {
            100
        } else maxLength

        val mMaxLines = if (maxLines == 0) {
            5
        } else maxLines

        mEditor.hint = hintText
        mEditor.setText(text)
        mEditor.maxLines = mMaxLines
        mEditor.filters = arrayOf(InputFilter.LengthFilter(mMaxLength))
        // The text watcher is not attached yet, so the starting text sets the button state here.
        switchSendBtnStatus(text)

        mEditor.setOnBackPressedListener(object : BackPressedEditText.OnBackPressedListener {
            override fun onBackPressed() {
                dismiss()
            }
        })

        mEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // The `!!` throws if the editor ever reports a null Editable.
                val text = editable!!.toString()
                onEventListener?.onTextChange(text)
                switchSendBtnStatus(text)
            }
        })

        mSendBtn.setOnClickListener {
            mEditor.text?.let {
                val text = it.toString()
                // Clicks do nothing while the editor is empty. Otherwise the editor is cleared
                // even when no listener is set or nothing is sent.
                if (!TextUtils.isEmpty(text)) {
                    onEventListener?.let { listener ->
                        // Text made only of whitespace is not sent
                        if (text.trim { it <= ' ' }.isNotEmpty()) {
                            listener.onComplete(text)
                        }
                    }
                    mEditor.setText("")
                }
            }
        }
    }

    private fun switchSendBtnStatus(text: String?) {
        // Whitespace-only text counts as non-empty here, so the button can look active for text
        // that send will drop.
        mSendBtn.isSelected = text?.isNotEmpty() == true
    }

    override fun getEditor(): View? {
        return mEditor
    }

    /**
     * Zero in mMaxLength or mMaxLines means unset and gets the defaults in onViewCreated.
     */
    class Arguments : FloatWithKeyboardFragment.Arguments() {
        var mText: String? = null
        var mHintText: String? = null
        var mMaxLength: Int = 0
        var mMaxLines: Int = 0
    }

    interface OnEventListener {
        /**
         * onComplete receives the untrimmed text. onTextChange also fires when the editor is
         * cleared after a send.
         */
        fun onComplete(text: String)
        fun onTextChange(text: String)
    }
}
