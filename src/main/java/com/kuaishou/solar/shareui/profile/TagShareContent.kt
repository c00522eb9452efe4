package com.kuaishou.solar.shareui.profile

import android.graphics.BitmapFactory
import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.share.content.IShareContentSimpleImp
import com.kuaishou.solar.shareui.R
import com.kwai.app.common.utils.FileUtil
import com.kwai.app.common.utils.ImageCompressor
import com.velbeno.solar.entity.SolarTag
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

/**
 * Share content of a tag: its name as the title, its video count below, the app logo as the
 * picture. shareType is the target's number (1 WeChat, 2 moments, 3 QQ, 4 Qzone, 99 link).
 */
open class TagShareContent(
    protected val activity: FragmentActivity,
    private val solarTag: SolarTag,
    protected val shareType: Int
) : IShareContentSimpleImp() {

    /** getExternalFilesDir is null without external storage: construction throws then. */
    protected val dirPath: String = activity.getExternalFilesDir("avatar")!!.absolutePath

    override fun mainTitle(): Observable<String> = Observable.just(solarTag.name ?: "")

    override fun subTitle(): Observable<String> = Observable.just(solarTag.videoCount.toString())

    override fun shareFile(): Observable<File> = Observable.fromCallable { saveIconFile() }

    /** Writes the app logo into the share directory as the share picture. */
    private fun saveIconFile(): File {
        val icon = BitmapFactory.decodeResource(activity.resources, R.drawable.pic_logo)
        val file = File(dirPath, "icon.jpeg")
        FileUtil.saveBitmap(icon, file.absolutePath)
        return file
    }

    /** Compresses the file in place for WeChat; a failed compress gives the logo. */
    inner class CompressSource(private val file: File) : ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            ImageCompressor.compressAsync(activity, File(dirPath), file.absolutePath, object : ImageCompressor.CompressCallback {
                override fun onStart() {}

                override fun onProgress() {}

                override fun onError() {
                    emitter.onNext(saveIconFile())
                    emitter.onComplete()
                }

                override fun onSuccess(outputPath: String?) {
                    val output = File(outputPath ?: "")
                    emitter.onNext(if (output.exists() && output.renameTo(file)) file else output)
                    emitter.onComplete()
                }
            })
        }
    }
}
