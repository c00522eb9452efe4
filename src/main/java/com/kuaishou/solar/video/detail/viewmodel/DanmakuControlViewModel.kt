/*
 * Holds a live, initially empty comment list for a video item, and loads that video's first
 * comment page merged with the comments its page loader already holds.
 */
package com.kuaishou.solar.video.detail.viewmodel

import com.kuaishou.solar.video.detail.CommentRepository
import com.kwai.app.common.utils.NonNullLiveData
import com.kwai.middleware.imp.model.Comment
import com.velbeno.mvvm.SimpleItemViewModel
import com.velbeno.solar.entity.VideoInfo
import io.reactivex.Observable
import java.util.ArrayList

class DanmakuControlViewModel(item: VideoInfo) : SimpleItemViewModel<VideoInfo>(item) {
    private val dataSource: NonNullLiveData<List<Comment>> =
        NonNullLiveData(ArrayList())

    fun getDataSource(): NonNullLiveData<List<Comment>> {
        return dataSource
    }

    fun loadComments(): Observable<List<Comment>> {
        val pageLoader = CommentRepository.getPageLoader(item.videoId)
        val initPageObs =
            pageLoader
                .loadFirstPage()
                .map(CommentMerger(pageLoader));
        return initPageObs;
    }

}
