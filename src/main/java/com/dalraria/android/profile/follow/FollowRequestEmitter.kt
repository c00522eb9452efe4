package com.dalraria.android.profile.follow

import com.kwai.middleware.artorias.SubBizRelationManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FollowRequestEmitter(
    private val isFollow: Boolean,
    private val userId: String
) : ObservableOnSubscribe<FollowResponse> {

    /**
     * The relation manager answers through the callbacks, which emit and complete. Only an
     * exception thrown while starting the call is reported here.
     */
    override fun subscribe(emitter: ObservableEmitter<FollowResponse>) {
        try {
            val addCallback = AddRelationCallback(emitter)
            val delCallback = DeleteRelationCallback(emitter)
            if (isFollow) {
                SubBizRelationManager.getInstance("video")
                    .addRelation(userId, 0, "", "", "", mapOf(), addCallback)
            } else {
                SubBizRelationManager.getInstance("video")
                    .queryContact(userId, delCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
}
