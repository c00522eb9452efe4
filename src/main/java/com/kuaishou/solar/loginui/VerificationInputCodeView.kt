/*
 * Builds a horizontal row of single-character CodeInputTextView cells from XML attributes and
 * treats them as one verification-code entry. Each cell reports typed text and deletions through
 * onAdd and onDel. The shared cursor position chooses which cell is written or cleared and which
 * cell takes focus next. The OnKeyEvent listener hears every single-cell edit, and it receives all
 * cells' text once the last cell is filled. Every touch on the view is consumed and turned into
 * focusing the current cell and showing the soft keyboard.
 */
package com.kuaishou.solar.loginui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import com.lsjwzh.widget.KeyboardAwareEditText

/**
 * The XML attributes are read and the cells are built once, in init, so later changes to the
 * sizing fields have no effect on existing cells.
 */
@RequiresApi(Build.VERSION_CODES.HONEYCOMB)
class VerificationInputCodeView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener, CodeInputTextView.OnKeyEventListener {

    /**
     * Every call goes through ?., so while this is null, edits and completion are silently
     * dropped.
     */
    private var keyEventListener: OnKeyEvent? = null

    /**
     * Sets how many cells initItemCode creates and is the upper bound of position, so it must
     * match inputTextViews.size.
     */
    private var codeCount: Int = 4

    /**
     * Index of the next cell to fill, kept within 0..codeCount. For example, with 4 cells and
     * three digits typed it is 3, and it is 4 once all cells are full.
     */
    var position: Int = 0
        private set

    /**
     * These per-side paddings apply only when padding is 0.
     */
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0

   /**
    * A nonzero uniform value overrides the per-side paddings. Because the default is 14, the
    * per-side values only take effect if XML sets padding to 0.
    */
   private var padding: Int = 14

   /**
    * Works like padding: a nonzero value overrides the four per-side margins.
    */
   private var margin: Int = 14
   private var leftMargin: Int = 0
   private var rightMargin: Int = 0
   private var topMargin: Int = 0
   private var bottomMargin: Int = 0


    /**
     * When true, each cell gets layout weight 1 and a minimum width of 500.
     */
    private var equalWeight: Boolean = true
    private var textColor: ColorStateList? = null
    private var inputType: Int = 0
    private var normalDrawable: Drawable? = null

    private var focusDrawable: Drawable? = null

    /**
     * Cells in left-to-right order, so an index here equals a value of position.
     */
    private val inputTextViews = ArrayList<CodeInputTextView>()

    /**
     * Reused buffer: the code getter clears and refills it, so callers holding an earlier result
     * see it change.
     */
    private val codeData = ArrayList<String>()

    private var textSize: Int = 20

    private var childWidth: Int = 120
    /**
     * -2 is the value of LayoutParams.WRAP_CONTENT.
     */
    private var childHeight: Int = -2

    /**
     * Rebuilt on every read from each cell's current text, so an empty cell yields "".
     */
    val code: List<String>
        get() {
            codeData.clear()
            inputTextViews.forEach { t -> codeData.add(t.text.toString()) }
            return codeData
        }

    init {
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.InputCode)

        // Iterates only over attributes present in XML; unset ones keep the field defaults above.
        for (i in 0 until typedArray.indexCount) {
            val index = typedArray.getIndex(i)
            when (index) {
                R.styleable.InputCode_number -> codeCount = typedArray.getInt(index, 4)

                R.styleable.InputCode_inputType -> inputType = typedArray.getInt(index, 0)

                R.styleable.InputCode_focusDrawable -> focusDrawable = typedArray.getDrawable(index)

                R.styleable.InputCode_normalDrawable -> normalDrawable = typedArray.getDrawable(index)
                
                R.styleable.InputCode_padding -> padding = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_paddingLeft -> paddingLeft = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_paddingRight -> paddingRight = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_paddingTop -> paddingTop = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_paddingBottom -> paddingBottom = typedArray.getDimensionPixelSize(index, -1)

                R.styleable.InputCode_margin -> margin = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_marginLeft -> leftMargin = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_marginRight -> rightMargin = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_marginTop -> topMargin = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_marginBottom -> bottomMargin = typedArray.getDimensionPixelSize(index, -1)
                
                R.styleable.InputCode_textColor2 -> textColor = typedArray.getColorStateList(index)
                
                // Falls back to the current default of 20 px.
                R.styleable.InputCode_textSize -> textSize = typedArray.getDimensionPixelSize(index, textSize)
                R.styleable.InputCode_childWidth -> childWidth = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_childHeight -> childHeight = typedArray.getDimensionPixelSize(index, -1)
                R.styleable.InputCode_average -> equalWeight = typedArray.getBoolean(index, true)

            }
        }
        typedArray.recycle()

        // Must run after the attributes are read, because every cell is configured from these
        // fields.
        initItemCode()
    }

    fun setOnKeyEvent(mOnKeyEvent: OnKeyEvent) {
        this.keyEventListener = mOnKeyEvent
    }

    /**
     * Reaches only cells that already exist; since initItemCode runs in init, that means all of
     * them.
     */
    fun setSoftInputListener(softInputListener: KeyboardAwareEditText.SoftInputListener) {
        for (codeInputTextView in inputTextViews) {
            codeInputTextView.setSoftInputListener(softInputListener)
        }
    }

    private fun initItemCode() {
        for (i in 0 until codeCount) {
            val editText = LayoutInflater.from(mContext).inflate(R.layout.code_input_text, this, false) as CodeInputTextView

            // 输入类型固定为数字输入，inputType 属性未被使用
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.isCursorVisible = true

            if (padding !=0) {
                editText.setPadding(padding, padding, padding, padding)
            } else {
                editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
            }

            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            editText.setTextColor(textColor ?: ColorStateList.valueOf(Color.BLACK))

            // A selector is set only when both drawables are given; otherwise the inflated
            // layout's background stays.
            if ((focusDrawable != null) and (normalDrawable != null)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    editText.background = createSelector(focusDrawable!!, normalDrawable!!)
                } else {
                    editText.setBackgroundDrawable(createSelector(focusDrawable!!, normalDrawable!!))
                }
            }

            editText.gravity = Gravity.CENTER

            val layoutParams = LayoutParams(childWidth, childHeight, if (equalWeight) 1f else 0f)
            if (margin != 0) {
                layoutParams.setMargins(margin, margin, margin, margin)
            } else {
                layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            }

            // Caps each cell at one character, matching the one-character trim in onAdd.
            editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
            editText.layoutParams = layoutParams
            if (equalWeight) {
                editText.minWidth = 500
            }

            // Routes each cell's key input to onAdd and onDel on this view.
            editText.setOnKeyEventListener(this)

            editText.isFocusable = true
            editText.isFocusableInTouchMode = true

            // Inserting at index i keeps the child order in step with inputTextViews.
            addView(editText, i)
            inputTextViews.add(editText)

        }
    }

    /**
     * Order matters here: StateListDrawable uses the first state that matches. The empty state set
     * matches every state, so it must be added after the focused one.
     */
    private fun createSelector(focusDrawable: Drawable, normalDrawable: Drawable): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), focusDrawable)
        stateListDrawable.addState(intArrayOf(), normalDrawable)
        return stateListDrawable
    }

    private fun deleteLast() {
        if (position > 0) {
            position--
            inputTextViews[position].setText("")
            inputTextViews[position].requestFocus()
            keyEventListener?.onCodeChange("")
        } else {
            position = 0
        }
    }

    private fun add(s: String) {
        var s = s
        if (s.length > 1) {
            s = s.substring(0, 1)
        }



        if (position < codeCount) {
            inputTextViews[position].setText(s)
            inputTextViews[position].setSelection(s.length)
            keyEventListener?.onCodeChange(s)
            position++
            if (position == codeCount) {
                inputTextViews[codeCount - 1].requestFocus()
                keyEventListener?.onFinishCode(code)
            } else {
                inputTextViews[position].requestFocus()
            }

        } else {
            position = codeCount
        }
    }

    override fun onClick(v: View) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When all cells are full, position equals codeCount, which is out of range, so the index
        // is clamped to the last cell. For example, with 4 cells, position 4 becomes index 3.
        val index = if (position == codeCount) position - 1 else position
        val codeInputTextView = inputTextViews[index]

        codeInputTextView.requestFocus()

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Tells the input method that this cell was tapped before the keyboard is requested.
        imm.viewClicked(codeInputTextView)
        if (codeInputTextView.shouldShowSoftInput()) {
            imm.showSoftInput(codeInputTextView, 0, KeyboardAwareEditText.softInputReceiver(codeInputTextView as KeyboardAwareEditText))
        }

        // Returning true without calling super means children never get touch events directly.
        return true
    }

    /**
     * Keeps only the first character (for example "56" becomes "5") and writes it into the cell at
     * position. The listener hears the character before position advances. Reaching codeCount
     * keeps focus on the last cell and fires onFinishCode with the shared code list.
     */
    override fun onAdd(content: String) {
        var content = content
        if (content.length > 1) {
            content = content.substring(0, 1)
        }
        if (position < codeCount) {
            inputTextViews[position].setText(content)
            inputTextViews[position].setSelection(content.length)
            keyEventListener?.onCodeChange(content)
            position++
            if (position == codeCount) {
                inputTextViews[codeCount - 1].requestFocus()
                keyEventListener?.onFinishCode(code)
            } else {
                inputTextViews[position].requestFocus()
            }

        } else {
            // Input that arrives after the cells are full is dropped, and position stays at
            // codeCount.
            position = codeCount
        }
    }

    /**
     * Clears the cell just before position and moves back to it. For example, position 2 clears
     * and focuses cell 1, leaving position at 1. At 0 nothing changes and no callback fires.
     */
    override fun onDel() {
        if (position > 0) {
            position--
            inputTextViews[position].setText("")
            inputTextViews[position].requestFocus()
            keyEventListener?.onCodeChange("")
        } else {
            position = 0
        }
    }

    interface OnKeyEvent {
        /**
         * Receives the reused codeData list, which is refilled on the next read of code.
         */
        fun onFinishCode(codeData: List<String>)

        /**
         * @param content 如果是删除键，则为 ""
         */
        fun onCodeChange(content: String)
    }

}
