package com.dalraria.android.profile.follow

import com.kwai.middleware.ztrelation.RelationBiz
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FollowRequestEmitter(
    private val isFollow: Boolean,
    private val userId: String
) : ObservableOnSubscribe<FollowResponse> {

    /**
     * The relation client answers through the callbacks, which emit and complete. Only an
     * exception thrown while starting the call is reported here.
     */
    override fun subscribe(emitter: ObservableEmitter<FollowResponse>) {
        try {
            val addCallback = AddRelationCallback(emitter)
            val delCallback = DeleteRelationCallback(emitter)
            // The relation client of the "video" sub-biz: a follow is relation type 4, an
            // unfollow removes type 1, as the relation manager (artorias) sends them.
            val client = RelationBiz.getInstance("video").client
            if (isFollow) {
                client.addRelation(4, userId, 0, "", "", "", mapOf(), addCallback)
            } else {
                client.deleteRelation(0, 1, userId, null, delCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
}
