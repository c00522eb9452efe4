package com.kuaishou.solar.userinfo_edit.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.a.a.d.a_2
import com.a.a.d.g
import com.a.a.f.c
import com.kuaishou.solar.userinfo_edit.R
import com.velbeno.utility.ResourceUtils
import java.util.Calendar
import java.util.Date

/**
 * The constructor is private, so instances come only from Builder.build, which copies in the
 * birthday and the listener.
 */
class DatePickerView private constructor(val mContext: Activity) {
    private var mOptionsPickerView: c? = null
    private var calendar: Calendar? = null
    private var mOnTitleClickListener: OnTitleClickListener? = null
    /**
     * Milliseconds since the epoch, passed to Calendar.setTimeInMillis; 0 means no birthday was
     * given.
     */
    private var birthday: Long = 0

    interface OnTitleClickListener {
        fun onSelected(date: Date)
    }

    private fun show() {
        // The picker is built once and reused. Changing birthday after the first show does not
        // move the preselected date.
        if (mOptionsPickerView == null) {
            init()
        }
        mOptionsPickerView?.let {
            it.show()
        }
    }

    private fun init() {
        calendar = Calendar.getInstance()
        // A birthday of 0 counts as unset, so the picker opens on the current date. A real
        // birthday at exactly epoch 0 gets the same treatment.
        if (birthday != 0L) {
            calendar!!.setTimeInMillis(birthday)
        }
        //时间选择器
        mOptionsPickerView = com.a.a.b.b(mContext, OnTimeSelectListener(this))
            .b(R.layout.pickerview_custom_time, CustomLayoutListener(this))
            .mB()
            .a(calendar)
            .a(booleanArrayOf(true, true, true, false, false, false))
            .b("", "", "", "", "", "")
            .aM(ResourceUtils.getColor(R.color.color_7FFF23))
            .aN(ResourceUtils.getColor(R.color.color_FFFFFF))
            .aF(ResourceUtils.getColor(R.color.color_transparent))
            .aK(ResourceUtils.getColor(R.color.color_222222))
            .mC()
            .mD()
            .b(mContext.getWindow().getDecorView().findViewById<ViewGroup>(android.R.id.content))
            .mE();
    }

    private fun initView() {
        mOptionsPickerView = com.a.a.b.b(mContext, OnTimeSelectListener(this))
            .b(R.layout.pickerview_custom_time, CustomLayoutListener(this))
            .mB()
            .a(calendar)
            .a(booleanArrayOf(true, true, true, false, false, false))
            .b("", "", "", "", "", "")
            .aM(ResourceUtils.getColor(R.color.color_7FFF23))
            .aN(ResourceUtils.getColor(R.color.color_FFFFFF))
            .aF(ResourceUtils.getColor(R.color.color_transparent))
            .aK(ResourceUtils.getColor(R.color.color_222222))
            .mC()
            .mD()
            .b(mContext.getWindow().getDecorView().findViewById<ViewGroup>(android.R.id.content))
            .mE()
    }

    /**
     * This nested class is not inner, so it holds the view explicitly to reach its private
     * listener field.
     */
    class OnTimeSelectListener(private val datePickerView: DatePickerView) : g {
        override fun b(date: Date) {
            // With no listener set, the chosen date is dropped without notice.
            datePickerView.mOnTitleClickListener?.let {
                it.onSelected(date)
            }
        }
    }

    class CustomLayoutListener(private val datePickerView: DatePickerView) : a_2 {
        override fun d(v: View) {
            val finish = v.findViewById<View>(R.id.finish)
            finish.setOnClickListener(FinishClickListener(this))
            val closeView = v.findViewById<View>(R.id.closeView)
            closeView.setOnClickListener(CloseClickListener(this))
        }

        class FinishClickListener(private val customLayoutListener: CustomLayoutListener) : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picker must already exist here, because the non-null assertion throws
                // otherwise; init assigns it before show.
                customLayoutListener.datePickerView.mOptionsPickerView!!.mT()
                customLayoutListener.datePickerView.mOptionsPickerView!!.dismiss()
            }
        }

        class CloseClickListener(private val customLayoutListener: CustomLayoutListener) : View.OnClickListener {
            override fun onClick(v: View?) {
                customLayoutListener.datePickerView.mOptionsPickerView!!.dismiss()
            }
        }
    }

    class Builder {
        private var titleClickListener: OnTitleClickListener? = null
        private var birthday: Long = 0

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
