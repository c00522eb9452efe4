package com.dalraria.android.profile.follow

/** The outcome of a follow or unfollow: following now, and whether the follow is mutual. */
data class FollowResponse(val isFollow: Boolean, val isMutual: Boolean)
