package com.velbeno.solar.entity

import java.io.Serializable

/** How the signed-in user relates to another user. */
class UserRelation : Serializable {
    var isFollowing: Boolean = false
    var isFollowed: Boolean = false
}
