/*
 * Passes shareType unchanged to TagShareContent, then feeds each emitted file into an Observable
 * built on CompressSource. concatMap handles these one at a time, in order.
 */
package com.kuaishou.solar.shareui.profile

import android.support.v4.app.FragmentActivity
import com.velbeno.solar.entity.SolarTag
import io.reactivex.Observable
import java.io.File

class WXTagShareContent(activity: FragmentActivity, solarTag: SolarTag, shareType: Int) : TagShareContent(activity, solarTag, shareType) {
    override fun getShareFile(): Observable<File> {
        return super.getShareFile().concatMap { Observable.create(CompressSource(it)) }
    }
}
