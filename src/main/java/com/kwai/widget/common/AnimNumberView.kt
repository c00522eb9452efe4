/*
 * Shows a prefix followed by the digits of a Long as a row of child views, one character per
 * child, and animates each changed character vertically. Setting number keeps the old value in
 * lastNumber and inflates extra children at the front when the prefix-plus-digit length grows, and
 * onFinishInflate guarantees at least five children. startAnimation and showImmediately both call
 * initDisplayParams, which right-aligns the old and new characters onto the children so the last
 * child always holds the last digit. Set the prefix and the number before starting the animation.
 */
package com.kwai.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

class AnimNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = HORIZONTAL
    }

    /**
     * Value before the latest assignment to number; initDisplayParams treats its characters as the
     * ones currently shown.
     */
    private var lastNumber: Long = 0
    var number: Long = 0
        set(value) {
            lastNumber = field
            field = value
            // Children are only added, never removed, so the row keeps its widest length; each one
            // goes in at index 0 so the existing children stay right-aligned.
            if (getMaxViewCount() > childCount) {
                for (i in childCount until getMaxViewCount()) {
                    LayoutInflater.from(context).inflate(R.layout.anim_number_view, this, false).also {
                        addView(it, 0)
                    }
                }
            }
        }

    private var prefixStringArray: Array<String>? = arrayOf("x")
    private var prefixStr: String? = "x"

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Five slots minimum whatever the number's length; initDisplayParams gives surplus leading
        // slots empty values.
        if (childCount < 5) {
            for (i in 0 until 5 - childCount) {
                LayoutInflater.from(context).inflate(R.layout.anim_number_view, this, false).also {
                    addView(it, 0)
                }
            }
        }
    }

    fun setPrefix(prefix: String?) {
        prefix ?: return

        // Setting the same prefix again does nothing. An empty prefix leaves the old array in
        // place, but getNumberStringArray then skips the prefix because prefixStr is empty.
        if (prefixStringArray != null && prefix == prefixStr) return

        prefixStr = prefix

        if (prefixStr!!.isNotEmpty()) {
            // Splits the prefix into one-character strings, e.g. "x" becomes ["x"].
            prefixStringArray = Array(prefix.length) { "" }

            for (i in 0..prefixStr!!.length - 1) {
                prefixStringArray!![i] = prefixStr!![i].toString()
            }
        }
    }

    fun showImmediately() {
        // Assigning number to itself makes lastNumber equal number, so every child gets equal
        // current and next values and startAnimation would skip them all.
        number = this.number
        initDisplayParams()
    }

    fun startAnimation(upper: Boolean) {
        initDisplayParams()

        for (i in 0 until childCount) {
            val view = getChildAt(i) as AnimCharItemView
            if (view.nextValue == view.currentValue) continue // 没有变化，就不播放动画了

            // When upper is true the new character rises from one view-height below while the old
            // one rises out above; otherwise both move downward.
            if (upper) {
                val viewH = view.currentView.height.toFloat()

                view.nextView.apply {
                    translationY = viewH
                    text = view.nextValue
                    alpha = 0f
                }.animate().alpha(1f).translationY(0f).start()

                view.currentView.apply {
                    translationY = 0f
                    alpha = 1f
                }.animate().alpha(0f).translationY(-viewH).start()
            } else {
                val viewH = view.currentView.height.toFloat()

                view.nextView.apply {
                    translationY = -viewH
                    text = view.nextValue
                    alpha = 0f
                }.animate().alpha(1f).translationY(0f).start()

                view.currentView.apply {
                    translationY = 0f
                    alpha = 1f
                }.animate().alpha(0f).translationY(viewH).start()
            }
        }
    }

    private fun initDisplayParams() {
        var numberStringArrayA = getNumberStringArray(lastNumber)
        var numberStringArrayB = getNumberStringArray(number)

        val maxLen = Math.max(numberStringArrayA.size, numberStringArrayB.size)

        // Pads the shorter array on the left with empty strings so both line up on the right, e.g.
        // prefix "x", lastNumber 99 gives [x,9,9] and number 100 gives [x,1,0,0], so the first
        // becomes ["",x,9,9].
        if (numberStringArrayA.size < maxLen) {
            val temp = Array<String>(maxLen) { "" }
            System.arraycopy(numberStringArrayA, 0, temp, maxLen - numberStringArrayA.size, numberStringArrayA.size)
            numberStringArrayA = temp
        }

        if (numberStringArrayB.size < maxLen) {

            val temp = Array<String>(maxLen) { "" }
            System.arraycopy(numberStringArrayB, 0, temp, maxLen - numberStringArrayB.size, numberStringArrayB.size)
            numberStringArrayB = temp
        }

        // Needs childCount to be at least maxLen, which the number setter ensures; with five
        // children and maxLen 4, skipStart is 1 and child 0 gets empty values.
        val skipStart = childCount - maxLen

        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i) as AnimCharItemView
            if (i >= skipStart) {
                view.currentValue = numberStringArrayA[i - skipStart]
                view.nextValue = numberStringArrayB[i - skipStart]
            } else {
                view.currentValue = ""
                view.nextValue = ""
            }
        }
    }

    private fun getNumberStringArray(number: Long): Array<String> {

        val numberStringArray: Array<String>
        //解析前缀
        if (!prefixStr.isNullOrEmpty()) {
            // Sized as prefix length plus digit count, e.g. prefix "x" and 12 give [x,1,2];
            // prefixStringArray must hold at least prefixStr.length entries for the copy to
            // succeed.
            numberStringArray = Array((prefixStr?.length ?: 0) + number.toString().length) { "" }
            //填充前缀
            System.arraycopy(prefixStringArray, 0, numberStringArray, 0, prefixStr!!.length)
            getStringArrays(number).let {
                //填充数字
                System.arraycopy(it, 0, numberStringArray, prefixStr!!.length, number.toString().length)
                it
            }
        } else {
            numberStringArray = getStringArrays(number)
        }

        return numberStringArray
    }

    private fun getStringArrays(number: Long): Array<String> {
        val stringArray: Array<String>
        // Fills digits from the right by repeated % 10; for 0 the loop never runs, so the single
        // slot stays empty.
        stringArray = Array(number.toString().length) { "" }

        var i = stringArray.size - 1
        var numb = number

        while (numb > 0 && i >= 0) {
            stringArray[i--] = (numb % 10).toString()
            numb /= 10
        }
        return stringArray
    }

    private fun initViews() {
        if (getMaxViewCount() > childCount) {
            for (i in childCount until getMaxViewCount()) {
                addNumberItemView()
            }
        }
    }

    private fun addNumberItemView() {
        LayoutInflater.from(context).inflate(R.layout.anim_number_view, this, false).also {
            addView(it, 0)
        }
    }

    private fun getMaxViewCount(): Int {
        // E.g. lastNumber 99, number 100 and prefix "x" give max(2, 3) + 1 = 4 slots.
        return Math.max(lastNumber.toString().length, number.toString().length) + (prefixStr?.length ?: 0)
    }
}
