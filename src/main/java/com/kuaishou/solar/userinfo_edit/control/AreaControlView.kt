/*
 * Shows the user's saved province and city as text and lets the user change it in a cascading
 * province/city picker. On bind, the profile's area code is copied into the view model's
 * editableCityCode. That code is resolved asynchronously into display text, which is written to
 * the label, and failures are logged. Each click builds a new AddressPickerView seeded with the
 * current editable code. It loads city data and works out the initial positions before building
 * and showing the options picker. A confirmed choice rewrites the label and the editable code, so
 * the next open starts from that unsaved choice.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.view.AddressPickerView
import com.kuaishou.solar.userinfo_edit.view.OptionsDismissListener
import com.kuaishou.solar.userinfo_edit.view.OptionsLayoutListener
import com.kuaishou.solar.userinfo_edit.view.OptionsSelectChangeListener
import com.kuaishou.solar.userinfo_edit.view.OptionsSelectListener
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.kwai.app.rx.utils.LayoutUtils
import com.kwai.app.rx.utils.noop
import com.kwai.kt.extensions.findView
import com.velbeno.mvvm.ViewBindingHolder
import com.velbeno.utility.ResourceUtils
import io.reactivex.functions.Consumer

class AreaControlView(rootView: View) : ViewBindingHolder<UserInfoEditControlViewModel, View>(rootView) {
    private val areaView: View = rootView
    private val areaTextView: TextView = findView(R.id.areaTextView)

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)
        // The safe-call chain yields null when there is no view model, profile or area, so both
        // the display lookup and the picker then start with no preset code.
        viewModel?.editableCityCode = viewModel?.userProfile?.value?.area
        //显示原有值
        val displayTextSubscription = AddressPickerView.Builder()
                .setCityCode(viewModel?.editableCityCode)
                .build(fragmentActivity!!)
                .areaByCityCode
                .subscribe(
                        AreaTextConsumer(), ErrorLogConsumer)

        displayTextSubscription.noop()
        // The whole root view is the tap target, not just the text label.
        areaView.setOnClickListener(AreaClickListener())
    }

    /**
     * 显示地区的回调类
     */
    inner class AreaTextConsumer : Consumer<String> {
        /**
         * Receives the text the picker builder resolved from the city code and shows it unchanged.
         */
        override fun accept(s: String) {
            setAreaText(s)
        }

        private fun setAreaText(s: String) {
            areaTextView.text = s
        }
    }

    /**
     * This is a stateless singleton shared by every instance; it gives the subscription an error
     * path, so a failed lookup is only logged and the label keeps its layout text.
     */
    object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Log.e("AreaControlView", "Failed to load area display text", throwable)
        }
    }

    /**
     * 弹出地区选择器对话框
     */
    inner class AreaClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Without an activity the picker cannot be built, so the tap does nothing.
            if (fragmentActivity != null) {
                LayoutUtils.onViewClicked(areaView)
                // Seeding with editableCityCode rather than the profile makes the picker reopen at
                // the last confirmed choice.
                val builder = AddressPickerView.Builder().setCityCode(viewModel?.editableCityCode)
                builder.setTitleClickListener(object : AddressPickerView.OnTitleClickListener {
                    override fun onSelected(selectedCityCode: String, selectedProvinceName: String, selectedCityName: String) {
                        // An empty province and city count as a cleared area, so the label is
                        // blanked, while the returned code is still stored below.
                        if (selectedProvinceName.isEmpty() && selectedCityName.isEmpty()) {
                            areaTextView.text = ""
                        } else {
                            // Names are joined by two spaces, e.g. province "P" and city "C" give
                            // "P  C".
                            areaTextView.text = selectedProvinceName + "  " + selectedCityName
                        }
                        // Only the editable code changes here; userProfile is left as it was.
                        viewModel!!.editableCityCode = selectedCityCode
                    }

                    override fun onCancel() {}
                })
                val selectPicker = builder.build(fragmentActivity!!)

                // The options picker is created only when the builder did not supply one; if
                // loadCityData returns false it stays null and the check below shows nothing.
                if (selectPicker.optionsPickerView == null) {
                    val loadResult = selectPicker.loadCityData()
                    if (loadResult) {
                        // This must run before setSelectOptions, which reads initProvincePosition
                        // and initCityPosition to preselect the current area.
                        selectPicker.resolveInitPosition()
                        // 要根据省市选中页数和坐标来设置初始选中项
                        selectPicker.optionsPickerView = OptionsPickerBuilder(selectPicker.mContext
                                , OptionsSelectListener(selectPicker))
                            .setLayoutRes(R.layout.pickerview_custom_options, OptionsLayoutListener(selectPicker))
                            .isCyclic(false)
                            .setTextColorCenter(ResourceUtils.getColor(R.color.color_7FFF23))
                            .setTextColorOut(ResourceUtils.getColor(R.color.color_FFFFFF))
                            .setDividerColor(ResourceUtils.getColor(R.color.color_transparent))
                            .setBgColor(ResourceUtils.getColor(R.color.color_222222))
                            .isCenterLabel(false)
                            .setOutSideCancelable(true)
                            .setDecorView(selectPicker.mContext.window.decorView.findViewById<ViewGroup>(android.R.id.content))
                            .setSelectOptions(selectPicker.initProvincePosition, selectPicker.initCityPosition)
                            .setOptionsSelectChangeListener(OptionsSelectChangeListener(selectPicker))
                            .build()
                        // 初始化省市级联
                        selectPicker.optionsPickerView?.setPicker(selectPicker.cityList, selectPicker.cityListsByProvince)
                        // Dismissal is handed to the listener built around this same selectPicker,
                        // like the select, layout and change listeners.
                        selectPicker.optionsPickerView?.setOnDismissListener(OptionsDismissListener(selectPicker))
                    }
                }
                // This is reached both after a fresh build and when the builder already held a
                // picker.
                if (selectPicker.optionsPickerView != null) {
                    selectPicker.optionsPickerView!!.show()
                }
            }
        }
    }

}
