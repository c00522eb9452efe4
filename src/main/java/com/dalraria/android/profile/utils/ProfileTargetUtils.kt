/*
 * Resolve whose profile is meant, where a null or empty id stands for the signed-in account.
 */
package com.dalraria.android.profile.utils

import com.kuaishou.solar.account.AccountManager

fun getProfileTargetId(userId: String?) = userId.takeUnless { it.isNullOrEmpty() } ?: AccountManager.getInstance().userId

fun isSelf(userId: String?): Boolean {
    if (!userId.isNullOrEmpty()) {
        return userId == AccountManager.getInstance().userId
    }
    // A null or empty id counts as self, which matches the fallback in getProfileTargetId.
    return true
}
