/*
 * Resolves a profile's target user, where a null or empty id means the signed-in AccountManager
 * user.
 */
package com.dalraria.android.profile.utils

import com.kuaishou.solar.account.AccountManager

fun getProfileTargetId(userId: String?): String {
    return if (userId.isNullOrEmpty()) AccountManager.getInstance().userId else userId
}

fun isSelf(userId: String?): Boolean {
    if (!userId.isNullOrEmpty() && userId != AccountManager.getInstance().userId) {
        //目标id有传值，但不等于自己的userId，所以不是自己
        return false
    }
    // Null or empty ids also reach here, matching getProfileTargetId's fallback to the signed-in
    // user.
    return true
}
