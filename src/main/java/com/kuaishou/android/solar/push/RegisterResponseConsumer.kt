/*
 * Passes each successful registration response to the optional listener, and to nobody when the
 * listener is null.
 */
package com.kuaishou.android.solar.push

import com.velbeno.gifshow.push.callback.PushCallback
import com.velbeno.gifshow.push.model.PushRegisterResponse
import io.reactivex.functions.Consumer

class RegisterResponseConsumer<T>(private val listener: PushCallback.PushRegisterListener?) : Consumer<T> {

    override fun accept(t: T) {
        // The cast throws ClassCastException if the stream emits anything other than a
        // PushRegisterResponse.
        this.onRegisterResponse(t as PushRegisterResponse)
    }

    private fun onRegisterResponse(response: PushRegisterResponse) {
        listener?.onRegisterSuccess(response)
    }

}
