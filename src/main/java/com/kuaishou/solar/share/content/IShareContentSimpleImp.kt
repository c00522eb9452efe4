package com.kuaishou.solar.share.content

import com.velbeno.solar.response.ShareUrlResponse
import io.reactivex.Observable
import java.io.File

/**
 * Share content told through plain functions (mainTitle(), shareFile(), ...): each getter of
 * [ShareContent] asks its function, and each function has a neutral default, so a subclass gives
 * only the pieces it knows.
 */
abstract class IShareContentSimpleImp : ShareContent() {
    open fun shareInfoGetter(): Observable<ShareUrlResponse> = Observable.just(ShareUrlResponse())

    open fun mainTitle(): Observable<String> = Observable.just("")

    open fun subTitle(): Observable<String> = Observable.just("")

    open fun shareFile(): Observable<File> = Observable.just(File(""))

    open fun shareUrl(): Observable<String> = Observable.just("")

    open fun shareVideoUrl(): Observable<String> = Observable.just("")

    override fun getShareInfoGetter(): Observable<ShareUrlResponse> = shareInfoGetter()

    override fun getMainTitle(): Observable<String> = mainTitle()

    override fun getSubTitle(): Observable<String> = subTitle()

    override fun getShareFile(): Observable<File> = shareFile()

    override fun getShareUrl(): Observable<String> = shareUrl()

    override fun getShareVideoUrl(): Observable<String> = shareVideoUrl()
}
