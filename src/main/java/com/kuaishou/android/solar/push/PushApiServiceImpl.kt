/*
 * Reports push events to the server as the PushCallback that the push library calls, using
 * ApiManager.pushApiService. A message that was received but not opened is reported as a receipt,
 * a clicked message as a click, and a non-empty provider token is registered for its channel. The
 * receipt and click requests are subscribed with empty consumers. The registration response passes
 * through ResponseFunction to RegisterResponseConsumer, and its errors go to ErrorConsumer.
 */
package com.kuaishou.android.solar.push

import android.text.TextUtils
import com.kuaishou.solar.api.ApiManager
import com.kwai.app.rx.utils.noop
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.gifshow.push.PushManager as KwaiPushManager
import com.velbeno.gifshow.push.PushChannel
import com.velbeno.gifshow.push.callback.PushCallback
import com.velbeno.gifshow.push.model.PushMessageData
import io.reactivex.internal.functions.Functions

object PushApiServiceImpl : PushCallback {

    override fun reportMessageResult(pushChannel: PushChannel, data: PushMessageData?, status: String, opened: Boolean) {
        // A receipt is sent only when data has a non-empty mPushInfo and opened is false, so
        // opened messages are not reported here.
        if (data != null && !TextUtils.isEmpty(data.mPushInfo) && !opened) {
            ApiManager.pushApiService.reportPushReceive(data.mPushInfo)
                    .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()).noop()
        } else {
            KwaiPushManager.getInstance()
        }
    }

    override fun reportMessage(pushChannel: PushChannel, data: PushMessageData?) {
        if (data != null && !TextUtils.isEmpty(data.mPushInfo)) {
            // Both handlers are empty, so the outcome of the click report, success or failure, is
            // dropped.
            ApiManager.pushApiService.reportPushClick(data.mPushInfo).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer()).noop()
        } else {
            KwaiPushManager.getInstance()
        }
    }

    override fun registerDevice(pushChannel: PushChannel, providerToken: String, listener: PushCallback.PushRegisterListener?) {
        if (TextUtils.isEmpty(providerToken)) {
            KwaiPushManager.getInstance()
        } else {
            // The channel's mType goes with the token so the server knows which provider issued
            // it.
            ApiManager.pushApiService.registerPushToken(pushChannel.mType, providerToken)
                    .map(ResponseFunction())
                    .subscribe(RegisterResponseConsumer(listener), ErrorConsumer(listener))
                    .noop()
        }
    }
}
