/*
 * Supplies the pieces of a video share: title, subtitle, share link, video link and an image file.
 * shareInfoGetter fetches a ShareUrlResponse and caches it in shareUrlResponse. mainTitle,
 * subTitle and shareUrl read that cache, so they return server values only when called after
 * shareInfoGetter has emitted; otherwise they fall back to the caption, string resources or an
 * empty link. shareFile downloads the first frame with OkHttp into the app's external "avatar"
 * directory. It emits a bundled logo image instead when the frame url is empty or the download or
 * save fails.
 */
package com.kuaishou.solar.shareui.profile

import android.graphics.BitmapFactory
import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.api.ApiManager
import com.kuaishou.solar.share.content.IShareContentSimpleImp
import com.kuaishou.solar.shareui.R
import com.kwai.app.common.utils.FileUtil
import com.kwai.app.common.utils.ImageCompressor
import com.kwai.app.common.utils.rxRenameTo
import com.kwai.app.rx.utils.async
import com.kwai.app.rx.utils.noop
import com.kwai.retrofit.response.ResponseFunction
import com.velbeno.solar.entity.VideoInfo
import com.velbeno.solar.response.ShareUrlResponse
import com.velbeno.utility.StringUtils4
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.Okio
import java.io.File
import java.io.IOException

open class VideoShareContent(
    protected val activity: FragmentActivity,
    private val videoInfo: VideoInfo,
    private val platform: Int
) : IShareContentSimpleImp() {

    /**
     * Absolute path of the app-specific external "avatar" directory; the !! makes construction
     * throw if getExternalFilesDir returns null.
     */
    protected val dirPath: String
    /**
     * One file per video, for example "123-avatar.jpeg" for video id 123, so a new download of the
     * same video replaces the earlier one.
     */
    private var fileName: String
    /**
     * Stays null until shareInfoGetter emits; the getters below treat null as having no server
     * info.
     */
    private var shareUrlResponse: ShareUrlResponse? = null

    init {
        this.dirPath = activity.getExternalFilesDir("avatar")!!.absolutePath
        this.fileName = videoInfo.videoId + "-avatar.jpeg"
    }

    /**
     * Returns at once; the emitter is completed later by DownloadCallback on OkHttp's callback
     * thread, and each call builds a new client.
     */
    private fun innerDownloadFile(url: String, emitter: ObservableEmitter<File>) {
        val request = Request.Builder().url(url).build()
        OkHttpClient().newCall(request).enqueue(DownloadCallback(emitter))
    }

    /**
     * doOnNext stores each mapped response, which makes the server title, content and link visible
     * to the other getters.
     */
    final override fun shareInfoGetter(): Observable<ShareUrlResponse> {
        return ApiManager.apiService.getShareUrl(videoInfo.videoId, platform)
                .map(ResponseFunction<ShareUrlResponse>())
                .doOnNext { shareUrlResponse = it }
    }

    /**
     * Tries the server title first, then the caption if the title is empty, then the resource
     * string if the result is shorter than 4 characters. For example, a caption "abc" (3
     * characters) yields the resource string.
     */
    final override fun mainTitle(): Observable<String> {
        var mainTitle: String? = null
        val shareInfo = shareUrlResponse?.shareInfo
        if (shareInfo != null) {
            mainTitle = shareInfo!!.title
        }
        if (StringUtils4.isEmpty(mainTitle)) {
            mainTitle = videoInfo.caption
        }

        if ((mainTitle?.length ?: 0) < 4) {
            return Observable.just<String>(activity.getString(R.string.share_video_main_title))
        }
        return Observable.just(mainTitle)
    }

    /**
     * Uses the server content or else the resource string; unlike mainTitle, it never falls back
     * to the caption.
     */
    final override fun subTitle(): Observable<String> {
        var subTitle: String? = null
        val shareInfo = shareUrlResponse?.shareInfo
        if (shareInfo != null) {
            subTitle = shareInfo!!.content
        }
        if (StringUtils4.isEmpty(subTitle)) {
            return Observable.just<String>(activity.getString(R.string.share_video_subtitle))
        }
        return Observable.just(subTitle)
    }

    override fun shareFile(): Observable<File> {
        return Observable.create(FirstFrameEmitter())
    }

    /**
     * Assumes mainVideoUrls has at least one entry; an empty list throws here when the method is
     * called, before any subscription.
     */
    final override fun shareVideoUrl(): Observable<String> {
        val videoUrl = videoInfo.mainVideoUrls[0].url
        return Observable.just(videoUrl)
    }

    /**
     * Emits an empty string when there is no cached share info or its link is null.
     */
    final override fun shareUrl(): Observable<String> {
        var shareUrl: String? = null
        val shareInfo = shareUrlResponse?.shareInfo
        if (shareInfo != null) {
            shareUrl = shareInfo!!.shareUrl
        }
        if (shareUrl == null) {
            shareUrl = ""
        }
        return Observable.just(shareUrl)
    }

    /**
     * Decodes the logo and writes it to "icon.jpeg" in destDir, replacing any earlier copy; it
     * runs on whichever thread calls it.
     */
    private fun createIconFile(destDir: String): File {
        val srcBitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.pic_logo)
        val file = File(destDir, "icon.jpeg")
        FileUtil.saveBitmap(srcBitmap, file.absolutePath)
        return file
    }

    private fun compressFile(shareFile: File): Observable<File> {
        return Observable.create(CompressFileEmitter(shareFile))
    }

    private fun firstFrameFile(): Observable<File> {
        return Observable.create(FirstFrameEmitter())
    }

    // Downloads the video's first frame; falls back to the app icon when there is no frame url
    private inner class FirstFrameEmitter : ObservableOnSubscribe<File> {

        override fun subscribe(emitter: ObservableEmitter<File>) {
            val firstFrameUrlNodes = videoInfo.firstFrameUrls
            // Only the first entry is checked, so an empty firstFrameUrls list throws instead of
            // falling back to the icon.
            if (!StringUtils4.isEmpty(firstFrameUrlNodes[0].url)) {
                val url = firstFrameUrlNodes[0].url
                innerDownloadFile(url, emitter)
            } else {
                emitter.onNext(createIconFile(dirPath))
                emitter.onComplete()
            }
        }
    }

    /**
     * Emits exactly one file and then completes: the download on success, or the icon on failure.
     */
    private inner class DownloadCallback internal constructor(private val emitter: ObservableEmitter<File>) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            emitter.onNext(createIconFile(dirPath))
            emitter.onComplete()
        }

        override fun onResponse(call: Call, response: Response) {
            var sink: BufferedSink? = null
            try {
                if (!response.isSuccessful) {
                    // Throwing here sends a non-2xx reply into the catch below, so the icon is
                    // emitted instead.
                    throw IOException("Unexpected response code " + response.code())
                }
                // Deletes any earlier download for this video, then recreates the file and its
                // parent directories before writing.
                val file = File(dirPath, fileName)
                if (file.exists()) {
                    file.delete()
                }
                file.parentFile.mkdirs()
                file.createNewFile()
                sink = Okio.buffer(Okio.sink(file))
                sink.writeAll(response.body()?.source())
                emitter.onNext(file)
                emitter.onComplete()
            } catch (e: Exception) {
                // Any failure while saving the download emits the app icon instead
                emitter.onNext(createIconFile(dirPath))
                emitter.onComplete()
            } finally {
                // Closes the sink and the response body on success and on failure alike.
                sink?.close()
                response.body()?.close()
            }
        }
    }

    /**
     * Compresses the file into the avatar directory, then renames the compressor's output onto the
     * original file. Subscribers therefore get the same path back, or the icon if compression or
     * the rename fails.
     */
    inner class CompressFileEmitter(private val file: File) : ObservableOnSubscribe<File> {

        override fun subscribe(emitter: ObservableEmitter<File>) {
            ImageCompressor.getInstance()
            ImageCompressor.compressAsync(activity,
                    activity.getExternalFilesDir("avatar"),
                    file.absolutePath,
                    CompressListener(emitter))
        }

        private inner class CompressListener(private val emitter: ObservableEmitter<File>) : ImageCompressor.CompressCallback {

            override fun onStart() {

            }

            override fun onProgress() {

            }

            // Moves the compressed output onto the target file before emitting it
            override fun onSuccess(outputPath: String?) {
                // The rename runs through async(); RenameSuccessConsumer emits the file whatever
                // Boolean the rename reports.
                File(outputPath).rxRenameTo(file).async()
                        .subscribe(RenameSuccessConsumer(), RenameErrorConsumer()).noop()
            }

            override fun onError() {
                emitter.onNext(createIconFile(dirPath))
                emitter.onComplete()
            }

            private inner class RenameSuccessConsumer : Consumer<Boolean> {

                @Throws(Exception::class)
                override fun accept(aBoolean: Boolean) {
                    emitCompressedFile()
                }

                private fun emitCompressedFile() {
                    emitter.onNext(file)
                    emitter.onComplete()
                }
            }

            private inner class RenameErrorConsumer : Consumer<Throwable> {

                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {
                    emitIconOnError()
                }

                private fun emitIconOnError() {
                    emitter.onNext(createIconFile(dirPath))
                    emitter.onComplete()
                }
            }
        }
    }
}
