/*
 * Turns the relation client's add-relation reply into one FollowResponse on an Rx emitter, or
 * forwards its failure as the stream's error. A successful add always reports followed.
 */
package com.dalraria.android.profile.follow

import com.kwai.middleware.azeroth.device.Callback
import com.kwai.middleware.ztrelation.model.RelationAddResponse
import io.reactivex.ObservableEmitter

class AddRelationCallback(private val emitter: ObservableEmitter<FollowResponse>) :
    Callback<RelationAddResponse> {

    override fun onSuccess(data: RelationAddResponse) {
        postAddSuccess(data)
    }

    private fun postAddSuccess(data: RelationAddResponse) {
        if (!emitter.isDisposed) {
            val isFollow = true
            // Mutual only when the reply's relation type is 2; any other type gives followed but
            // not mutual.
            val isMutual = data.mRelationType == 2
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
