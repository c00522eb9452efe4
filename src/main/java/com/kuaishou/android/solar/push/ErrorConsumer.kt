package com.kuaishou.android.solar.push

import com.velbeno.gifshow.push.callback.PushCallback
import io.reactivex.functions.Consumer

/**
 * Used as the registration error consumer, so failures end in this no-op.
 */
class ErrorConsumer<T>(private val listener: PushCallback.PushRegisterListener?) : Consumer<T> {
    // Registration errors are ignored; the listener is not notified.
    override fun accept(t: T) {
    }
}
