package com.kuaishou.solar.userinfo_edit.view

import android.view.View
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.kuaishou.solar.userinfo_edit.R
import java.util.Comparator

/** Orders provinces and cities by their codes. */
class BeanComparator : Comparator<AddressPickerView.Bean> {
    override fun compare(o1: AddressPickerView.Bean, o2: AddressPickerView.Bean): Int = o1.mCode.compareTo(o2.mCode)
}

/** Reports the chosen city code with the province and city names shown for it. */
class OptionsSelectListener(private val picker: AddressPickerView) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val province = picker.cityList.getOrNull(options1) ?: return
        val city = picker.cityListsByProvince.getOrNull(options1)?.getOrNull(options2) ?: return
        picker.selected = true
        picker.cityCode = city.mCode
        picker.initProvincePosition = options1
        picker.initCityPosition = options2
        picker.titleClickListener?.onSelected(city.mCode, displayName(province), displayName(city))
    }

    private fun displayName(bean: AddressPickerView.Bean): String {
        val name = bean.mName.split(AddressPickerView.SPLIT_STR).getOrElse(1) { "" }
        return if (name == AddressPickerView.EMPTY_CITY_NAME) "" else name
    }
}

/** The finish button returns the selection; the close button only dismisses. */
class OptionsLayoutListener(private val picker: AddressPickerView) : CustomListener {
    override fun customLayout(v: View) {
        v.findViewById<View>(R.id.finish)!!.setOnClickListener {
            picker.optionsPickerView?.returnData()
            picker.optionsPickerView?.dismiss()
        }
        v.findViewById<View>(R.id.closeView)!!.setOnClickListener {
            picker.optionsPickerView?.dismiss()
        }
    }
}

/** Keeps the wheels' positions, so the picker reopens where it was left. */
class OptionsSelectChangeListener(private val picker: AddressPickerView) : OnOptionsSelectChangeListener {
    override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
        picker.initProvincePosition = options1
        picker.initCityPosition = options2
    }
}

/** A dismissal without a selection counts as cancel. */
class OptionsDismissListener(private val picker: AddressPickerView) : OnDismissListener {
    override fun onDismiss(o: Any?) {
        if (!picker.selected) {
            picker.titleClickListener?.onCancel()
        }
        picker.selected = false
    }
}
