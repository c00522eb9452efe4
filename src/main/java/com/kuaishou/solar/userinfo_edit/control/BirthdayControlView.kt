/*
 * Drives the birthday row of the user-info edit screen. On bind, it copies the loaded profile's
 * birthday into the view model's editableBirthDay, shows the date and age, and opens a
 * year-month-day picker when the row is tapped. A confirmed date comes back through
 * DatePickerView's title listener, is stored in editableBirthDay and re-renders the row. Dates
 * later than the current time are rejected with a toast. The text is formatted on the io scheduler
 * and set on the main thread.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.util.BirthdayHelper
import com.kuaishou.solar.userinfo_edit.view.DatePickerView
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.rx.utils.noop
import com.kwai.app.rx.utils.preventDoubleClick
import com.kwai.app.toast.Toasts
import com.kwai.kt.extensions.findView
import com.velbeno.mvvm.ViewBindingHolder
import com.velbeno.utility.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * 生日选择控件
 */
class BirthdayControlView(rootView: View) :
    ViewBindingHolder<UserInfoEditControlViewModel, View>(rootView) {

    private val birthdayTextView: TextView = findView(R.id.birthdayTextView)

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)

        // A missing profile or birthday becomes 0, which counts as unset, so a value already held
        // in editableBirthDay is not replaced by 0.
        val birthday = viewModel?.userProfile?.value?.birthday ?: 0L
        if (birthday != 0L) {
            viewModel?.editableBirthDay = birthday
        }
        updateBirthdayTv()

        rootView.setOnClickListener(BirthdayClickListener(vm))
    }

    private fun updateBirthdayTv() {
        // The formatting runs off the main thread and only the TextView assignment is posted back.
        // Errors go to the empty consumer, which leaves the previous text in place.
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            val birthday = viewModel?.editableBirthDay ?: 0L
            val birth = BirthdayHelper.formatDate(birthday)
            val age = BirthdayHelper.formatAge(birthday)
            emitter.onNext("$birth   $age")

            emitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<String> {
                    birthdayTextView.text = it
                },
                Functions.emptyConsumer()
            ).noop()
    }

    /**
     * The initial picker date comes from the vm captured at bind time, but a selected date is
     * written through the holder's viewModel property.
     */
    private inner class BirthdayClickListener(private val vm: UserInfoEditControlViewModel) : View.OnClickListener {

        override fun onClick(v: View?) {
            preventDoubleClick(rootView)
            viewModel?.let {
                DatePickerView.Builder().apply builder@{
                    birthday = vm.editableBirthDay
                    titleClickListener = object : DatePickerView.OnTitleClickListener {
                        override fun onSelected(date: Date) {
                            // Both values are epoch milliseconds. Picking tomorrow gives a
                            // date.time greater than currentTimeMillis, so only the toast appears
                            // and editableBirthDay keeps its old value.
                            if (date.time <= System.currentTimeMillis()) {
                                viewModel?.editableBirthDay = date.time
                                updateBirthdayTv()
                            } else {
                                //> 大于今天
                                Toasts.infoRes(R.string.solar_modify_birthday_failed_toast)
                            }
                        }
                    }

                    DatePickerView(fragmentActivity as Activity).apply {
                        birthday = this@builder.birthday
                        mOnTitleClickListener = this@builder.titleClickListener

                        // The time picker is built only when mOptionsPickerView is still null.
                        // Otherwise the existing one is shown.
                        mOptionsPickerView ?: let {
                            calendar = Calendar.getInstance()
                            // When the birthday is 0, the calendar keeps the current time, so the
                            // picker opens on today.
                            if (birthday != 0L)
                                calendar!!.timeInMillis = birthday

                            val pickerBuilder = TimePickerBuilder(mContext, OnTimeSelectListener { date, _ ->
                                mOnTitleClickListener?.onSelected(date)
                            })
                                .setLayoutRes(R.layout.pickerview_custom_time, CustomListener {
                                    (it.findViewById<TextView>(R.id.tv_title))!!.setOnClickListener {
                                        // returnData makes the picker call the
                                        // OnTimeSelectListener with the date on the wheels, which
                                        // forwards it to onSelected. Dismissing afterwards closes
                                        // the picker once the value has been handed over.
                                        mOptionsPickerView?.returnData()
                                        mOptionsPickerView?.dismiss()
                                    }
                                    (it.findViewById<TextView>(R.id.iv_cancel))!!.setOnClickListener {
                                        // Cancel closes the picker without returning a date, so
                                        // editableBirthDay stays unchanged.
                                        mOptionsPickerView?.dismiss()
                                    }
                                })
                                .isCyclic(false)
                                .setDate(calendar)
                                .setType(booleanArrayOf(true, true, true, false, false, false))//分别对应年月日时分秒
                                .setLabel("", "", "",
                                    "", "", "")
                                .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
                                .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
                                .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
                                .setBgColor(ResourceUtils.getColor(R.color.color_222222))
                                .isCenterLabel(false)
                                .setOutSideCancelable(true)

                            val window = mContext.window
                            val rootView = window.decorView
                                .findViewById<ViewGroup>(android.R.id.content)
                            // Using the activity's content view as the decor view makes the picker
                            // overlay the whole screen content.
                            mOptionsPickerView = pickerBuilder.setDecorView(rootView).build()
                        }
                        // show runs on every click, whether the picker was just built or already
                        // existed.
                        mOptionsPickerView?.show()
                    }
                }
            }
        }
    }
}
