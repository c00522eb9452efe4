/*
 * Supplies a ShareContent whose getters each emit one placeholder item immediately. These are an
 * empty ShareUrlResponse, empty strings for the video URL, titles and share URL, and a File built
 * from an empty path. Subclasses can override only the getters they need.
 */
package com.kuaishou.solar.share.content

import com.velbeno.solar.response.ShareUrlResponse

import io.reactivex.Observable

import java.io.File

/**
 * desc: 分享内容的空实现
 **/
open class SimpleShareContent(): ShareContent() {
    override fun getShareInfoGetter(): Observable<ShareUrlResponse?> {
        return Observable.just(ShareUrlResponse())
    }

    override fun getShareVideoUrl(): Observable<String?> {
        return Observable.just("")
    }

    override fun getMainTitle(): Observable<String?> {
        return Observable.just("")
    }

    override fun getSubTitle(): Observable<String?> {
        return Observable.just("")
    }

    override fun getShareFile(): Observable<File?> {
        return Observable.just(File(""))
    }

    override fun getShareUrl(): Observable<String?> {
        return Observable.just("")
    }
}
