/*
 * Feeds each file from ProfileShareContent into an Observable built on CompressSource. concatMap
 * subscribes to these one at a time and keeps source order.
 */
package com.kuaishou.solar.shareui.profile

import android.support.v4.app.FragmentActivity
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable
import java.io.File

class WXProfileShareContent(activity: FragmentActivity, userProfile: UserProfile) : ProfileShareContent(activity, userProfile) {
    override fun getShareFile(): Observable<File> {
        return super.getShareFile().concatMap { Observable.create(CompressSource(it)) }
    }
}
