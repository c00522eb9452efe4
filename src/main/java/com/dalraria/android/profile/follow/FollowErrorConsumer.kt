/*
 * Rebroadcasts a failed follow change on the app event bus, tagged with the user id.
 */
package com.dalraria.android.profile.follow

import com.kwai.app.rx.utils.RxBus
import com.velbeno.solar.event.FollowErrorEvent
import io.reactivex.functions.Consumer

class FollowErrorConsumer(private val userId: String) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        RxBus.post(FollowErrorEvent(userId, t))
    }
}
