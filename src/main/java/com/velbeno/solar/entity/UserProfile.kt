package com.velbeno.solar.entity

/** A user's profile: the user and the counts and details the profile page shows. */
class UserProfile : UserInfo() {
    var gender: String? = null
    var birthday: Long = 0
    var description: String? = null
    var area: String? = null
    var fanCount: Long = 0
    var followCount: Long = 0
    var videoCount: Long = 0
    var likeCount: Long = 0
    var hasVideos: Boolean = false
}
