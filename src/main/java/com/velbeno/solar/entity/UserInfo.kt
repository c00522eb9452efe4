package com.velbeno.solar.entity

import java.io.Serializable

/** A user as a video or a list names them. */
open class UserInfo : Serializable {
    var userId: String = ""
    var nickName: String = ""
    var headUrls: List<CdnNode> = ArrayList()
    var relation: UserRelation? = null

    /** The first avatar url, or null when there is none. */
    fun headUrl(): String? = headUrls.firstOrNull()?.url

    /** The nick name, never null. */
    fun safeNickName(): String = nickName ?: ""
}
