/*
 * Wraps a TimePickerView into a year-month-day picker shown over the given Activity's content
 * view. The picker is built lazily on the first show(), starting from birthday. Pressing the
 * layout's title view reports the chosen date through mOnTitleClickListener and closes the picker,
 * while the cancel view only closes it. Builder copies a birthday and a listener into a new
 * instance.
 */
package com.kuaishou.solar.userinfo_edit.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.kuaishou.solar.userinfo_edit.R
import com.velbeno.utility.ResourceUtils
import java.util.Calendar
import java.util.Date

class DatePickerView(val mContext: Activity) {
    /**
     * Stays null until the first show(), and the click listeners inside the custom layout
     * dereference it with !!.
     */
    var mOptionsPickerView: TimePickerView? = null
    var calendar: Calendar? = null
    var mOnTitleClickListener: OnTitleClickListener? = null
    /**
     * Epoch milliseconds used as the picker's start date, where 0 means the current time. It is
     * read only when the picker is first built, so later changes do not move an already built
     * picker.
     */
    var birthday: Long = 0

    interface OnTitleClickListener {
        fun onSelected(date: Date)
    }

    /**
     * The first call builds the picker and later calls reuse it, so birthday and listener changes
     * made after that are not picked up by the start date.
     */
    fun show() {
        if (mOptionsPickerView == null) {
            init()
        }
        mOptionsPickerView?.let {
            it.show()
        }
    }

    /**
     * With birthday 0 the calendar keeps Calendar.getInstance()'s current time. The type array
     * shows only year, month and day and hides hour, minute and second, and the empty labels drop
     * the unit text after each wheel.
     */
    private fun init() {
        calendar = Calendar.getInstance()
        if (birthday != 0L) {
            calendar!!.setTimeInMillis(birthday)
        }
        //时间选择器
        mOptionsPickerView = TimePickerBuilder(mContext, OnTimeSelectListener(this))
            .setLayoutRes(R.layout.pickerview_custom_time, CustomLayoutListener(this))
            .isCyclic(false)
            .setDate(calendar)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
            .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
            .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
            .setBgColor(ResourceUtils.getColor(R.color.color_222222))
            .isCenterLabel(false)
            .setOutSideCancelable(true)
            .setDecorView(mContext.getWindow().getDecorView().findViewById<ViewGroup>(android.R.id.content))
            .build();
    }

    private fun initView() {
        mOptionsPickerView = TimePickerBuilder(mContext, OnTimeSelectListener(this))
            .setLayoutRes(R.layout.pickerview_custom_time, CustomLayoutListener(this))
            .isCyclic(false)
            .setDate(calendar)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "")
            .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
            .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
            .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
            .setBgColor(ResourceUtils.getColor(R.color.color_222222))
            .isCenterLabel(false)
            .setOutSideCancelable(true)
            .setDecorView(mContext.getWindow().getDecorView().findViewById<ViewGroup>(android.R.id.content))
            .build()
    }

    /**
     * Reads mOnTitleClickListener at selection time, so a listener set after show() still receives
     * the date, and a null listener makes the selection do nothing.
     */
    class OnTimeSelectListener(private val datePickerView: DatePickerView) : com.bigkoo.pickerview.listener.OnTimeSelectListener {
        override fun onTimeSelect(date: Date, v: View?) {
            datePickerView.mOnTitleClickListener?.let {
                it.onSelected(date)
            }
        }
    }

    class CustomLayoutListener(private val datePickerView: DatePickerView) : CustomListener {
        override fun customLayout(v: View) {
            // The custom layout must contain tv_title and iv_cancel, or !! throws here while the
            // picker is being built.
            val finish = v.findViewById<View>(R.id.tv_title)!!
            finish.setOnClickListener(FinishClickListener(this))
            val closeView = v.findViewById<View>(R.id.iv_cancel)!!
            closeView.setOnClickListener(CloseClickListener(this))
        }

        class FinishClickListener(private val customLayoutListener: CustomLayoutListener) : View.OnClickListener {
            override fun onClick(v: View?) {
                // returnData() makes the picker call OnTimeSelectListener with the wheels' current
                // date, so it runs before dismiss().
                customLayoutListener.datePickerView.mOptionsPickerView!!.returnData()
                customLayoutListener.datePickerView.mOptionsPickerView!!.dismiss()
            }
        }

        class CloseClickListener(private val customLayoutListener: CustomLayoutListener) : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes without returnData(), so no date reaches the listener.
                customLayoutListener.datePickerView.mOptionsPickerView!!.dismiss()
            }
        }
    }

    /**
     * Each build() makes a fresh DatePickerView whose picker is built only on its own first
     * show().
     */
    class Builder {
        var titleClickListener: OnTitleClickListener? = null
        var birthday: Long = 0

        private fun setBirthday(birthday: Long): Builder {
            this.birthday = birthday
            return this
        }

        private fun setTitleClickListener(titleClickListener: OnTitleClickListener): Builder {
            this.titleClickListener = titleClickListener
            return this
        }

        private fun build(context: Activity): DatePickerView {
            val datePickerView = DatePickerView(context)
            datePickerView.birthday = birthday
            datePickerView.mOnTitleClickListener = this.titleClickListener
            return datePickerView
        }
    }
}
