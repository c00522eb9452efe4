/*
 * Turns the relation client's delete-relation reply into one FollowResponse on an Rx emitter, or
 * forwards its failure as the stream's error.
 */
package com.dalraria.android.profile.follow

import com.kwai.middleware.azeroth.device.Callback
import com.kwai.middleware.azeroth.network.EmptyResponse
import io.reactivex.ObservableEmitter

class DeleteRelationCallback(private val emitter: ObservableEmitter<FollowResponse>) :
    Callback<EmptyResponse> {
    override fun onSuccess(data: EmptyResponse) {
        postDeleteSuccess(data)
    }

    /**
     * Success always reports not followed and not mutual; the reply carries no data.
     */
    private fun postDeleteSuccess(data: EmptyResponse) {
        // Emits nothing once the subscriber has disposed, so a reply arriving after disposal is
        // dropped instead of going to a finished stream.
        if (!emitter.isDisposed) {
            val isFollow = false
            val isMutual = false
            emitter.onNext(FollowResponse(isFollow, isMutual))
            emitter.onComplete()
        }
    }

    override fun onError(throwable: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }
}
