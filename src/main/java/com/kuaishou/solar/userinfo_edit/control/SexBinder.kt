/*
 * Binds the two gender views to the view model's editableSex. It seeds that value from the loaded
 * profile and updates it on each tap.
 */
package com.kuaishou.solar.userinfo_edit.control

import android.view.View
import com.kuaishou.solar.userinfo_edit.R
import com.kuaishou.solar.userinfo_edit.vm.UserInfoEditControlViewModel
import com.velbeno.mvvm.ViewBindingHolder

/**
 * The gender choice: "M" or "F" as the server takes it, "U" while none is chosen.
 */
class SexBinder(sexView: View) : ViewBindingHolder<UserInfoEditControlViewModel, View>(sexView) {
    private val maleView: View = sexView.findViewById(R.id.maleView)!!
    private val femaleView: View = sexView.findViewById(R.id.femaleView)!!

    override fun onBind(vm: UserInfoEditControlViewModel) {
        super.onBind(vm)
        // A null or empty profile gender leaves editableSex unchanged.
        vm.userProfile.value?.gender?.takeIf { it.isNotEmpty() }?.let { vm.editableSex = it }
        showSex(vm.editableSex)
        maleView.setOnClickListener { choose(vm, "M") }
        femaleView.setOnClickListener { choose(vm, "F") }
    }

    private fun choose(vm: UserInfoEditControlViewModel, sex: String) {
        // Nothing is sent to the server from here; the choice stays in editableSex.
        vm.editableSex = sex
        showSex(sex)
    }

    private fun showSex(sex: String?) {
        // Any other value, such as "U" or null, selects neither view.
        maleView.isSelected = sex == "M"
        femaleView.isSelected = sex == "F"
    }
}
