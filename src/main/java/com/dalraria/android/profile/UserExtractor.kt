/*
 * Maps a ProfileApiResponse to its UserProfile as an RxJava Function, so it can be passed to
 * operators such as map.
 */
package com.dalraria.android.profile

import com.velbeno.solar.entity.ProfileApiResponse
import com.velbeno.solar.entity.UserProfile
import io.reactivex.functions.Function

/**
 * 从response中拿到user对象
 *
 */
internal object UserExtractor : Function<ProfileApiResponse, UserProfile> {

    @Throws(Exception::class)
    override fun apply(profileApiResponse: ProfileApiResponse): UserProfile {
        return extractUser(profileApiResponse)
    }

    private fun extractUser(profileApiResponse: ProfileApiResponse): UserProfile {
        // A response without a user throws NullPointerException here, which an Rx stream delivers
        // as an error.
        val user = profileApiResponse.user!!
        return user
    }
}
