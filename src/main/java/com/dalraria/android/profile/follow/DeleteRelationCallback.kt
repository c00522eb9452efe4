package com.dalraria.android.profile.follow

import com.kwai.middleware.artorias.db.entity.KMAContact
import com.kwai.middleware.azeroth.device.Callback
import io.reactivex.ObservableEmitter

class DeleteRelationCallback(private val emitter: ObservableEmitter<FollowResponse>) :
    Callback<KMAContact> {
    override fun onSuccess(data: KMAContact) {
        postDeleteSuccess(data)
    }

    /**
     * Success always reports not followed and not mutual; the contact data is not read.
     */
    private fun postDeleteSuccess(data: KMAContact) {
        if (!emitter.isDisposed) {
            val isFollow = false
            val isMutual = false
            emitter.onNext(FollowResponse(isFollow, isMutual))
            emitter.onComplete()
        }
    }

    /**
     * An error that arrives after disposal is dropped instead of being sent to the disposed
     * stream.
     */
    override fun onError(throwable: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }
}
