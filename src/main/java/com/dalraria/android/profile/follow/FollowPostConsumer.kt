/*
 * Rebroadcasts each follow result on the app event bus as a state-change event carrying the user
 * id and the followed and mutual flags.
 */
package com.dalraria.android.profile.follow

import com.kwai.app.rx.utils.RxBus
import com.velbeno.solar.event.FollowStateChangeEvent
import io.reactivex.functions.Consumer

class FollowPostConsumer(private val userId: String) : Consumer<FollowResponse> {
    private fun postFollowEvent(res: FollowResponse) {
        RxBus.post(FollowStateChangeEvent(userId, res.isFollow, res.isMutual))
    }

    override fun accept(res: FollowResponse) {
        postFollowEvent(res)
    }
}
