/*
 * Passes shareType to VideoShareContent, then feeds each emitted file into an Observable built on
 * CompressFileEmitter rather than CompressSource. concatMap handles these one at a time, in source
 * order.
 */
package com.kuaishou.solar.shareui.profile

import android.support.v4.app.FragmentActivity
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.io.File

class WXVideoShareContent(activity: FragmentActivity, videoInfo: VideoInfo, shareType: Int) : VideoShareContent(activity, videoInfo, shareType) {
    override fun getShareFile(): Observable<File> {
        return super.getShareFile().concatMap { Observable.create(CompressFileEmitter(it)) }
    }
}
