package com.velbeno.mvvm

/**
 * A control view of any root view type, as callers that only care about the model name it.
 */
typealias ControlView<VM> = BaseControlView<VM, *>
