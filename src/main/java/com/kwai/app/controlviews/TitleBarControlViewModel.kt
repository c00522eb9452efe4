package com.kwai.app.controlviews

import android.arch.lifecycle.MutableLiveData
import com.velbeno.mvvm.BaseViewModel

/** The state of a title bar: its title, right text and background colour, and the user's action. */
open class TitleBarControlViewModel : BaseViewModel() {

    enum class ActionFlow { BACK }

    val actionFlow = MutableLiveData<ActionFlow>()
    val title = MutableLiveData<String?>()
    val rightText = MutableLiveData<String?>()
    val backgroundColor = MutableLiveData<Int?>()
}
