/*
 * Turns the edit box into a key source: each insertion is read, cut from the box and forwarded to
 * the listener, while the delete key is caught before any text changes. The filling flag marks
 * text changes made through setText so the watcher ignores them, and setText saves and restores
 * the flag so a nested call keeps the outer state.
 */
package com.kuaishou.solar.loginui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import com.lsjwzh.widget.KeyboardAwareEditText

/**
 * One box of VerificationInputCodeView: typed characters go to onAdd, the delete key to onDel,
 * and the box itself is filled by its parent.
 */
class CodeInputTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        KeyboardAwareEditText(context, attrs) {

    interface OnKeyEventListener {
        fun onAdd(content: String)

        fun onDel()
    }

    private var keyEventListener: OnKeyEventListener? = null
    private var filling = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // count 0 means a pure deletion and sends nothing; a paste arrives as one string,
                // e.g. "1234" with start 0 and count 4 gives onAdd("1234").
                if (filling || s == null || count == 0) {
                    return
                }
                val typed = s.subSequence(start, start + count).toString()
                // The parent decides which box shows the character, so this box is cleared.
                filling = true
                // Clearing the box re-enters onTextChanged; with filling set, that call returns at
                // once.
                setText("")
                filling = false
                keyEventListener?.onAdd(typed)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setOnKeyEventListener(listener: OnKeyEventListener) {
        keyEventListener = listener
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Restoring the saved value keeps filling true when setText runs from inside the watcher,
        // instead of clearing it early.
        val wasFilling = filling
        filling = true
        super.setText(text, type)
        filling = wasFilling
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The delete key is reported and consumed whether or not the box holds text; returning
        // true stops the default delete.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            keyEventListener?.onDel()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
