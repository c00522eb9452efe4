/*
 * Builds share content for a user profile: both titles come from the profile, while the share file
 * and URL come from the base implementation. Compression wraps the callback-based ImageCompressor
 * in an Observable. CompressSource starts the job on subscribe, and CompressResultHandler renames
 * the compressed output onto the source file away from the callback thread. A compression or
 * rename error is answered with a saved app logo, so the stream emits one file and completes
 * instead of erroring. The nested inner classes share the emitter and target file of the instances
 * that enclose them.
 */
package com.kuaishou.solar.shareui.profile

import android.graphics.BitmapFactory
import android.support.v4.app.FragmentActivity
import com.kuaishou.solar.share.content.IShareContentSimpleImp
import com.kuaishou.solar.shareui.R
import com.kwai.app.common.utils.FileUtil
import com.kwai.app.common.utils.ImageCompressor
import com.kwai.app.common.utils.rxRenameTo
import com.kwai.app.rx.utils.async
import com.kwai.app.rx.utils.noop
import com.velbeno.solar.entity.UserProfile
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException

open class ProfileShareContent(
    private val activity: FragmentActivity,
    private val userProfile: UserProfile
) : IShareContentSimpleImp() {
    /**
     * Resolved once at construction; getExternalFilesDir returns null when external storage is
     * unavailable, and the !! then throws, so constructing this class fails.
     */
    protected val dirPath: String = this.activity.getExternalFilesDir("avatar")!!.absolutePath

    final override fun mainTitle(): Observable<String> {
        return Observable.just(this.userProfile.safeNickName())
    }

    final override fun subTitle(): Observable<String> {
        return Observable.just(this.userProfile.nickName)
    }

    protected fun getActivity() = this.activity


    override fun shareFile(): Observable<File> {
        return super.shareFile()
    }

    final override fun shareUrl(): Observable<String> {
        return super.shareUrl()
    }

    // Writes the app logo into the given directory as the fallback share image.
    @Throws(IOException::class)
    private fun saveIconFile(dirPath: String): File {
        val icon = BitmapFactory.decodeResource(this.activity.resources, R.drawable.pic_logo)
        val file = File(dirPath, "icon.jpeg")
        FileUtil.saveBitmap(icon, file.absolutePath)
        return file
    }

    private fun compressFile(file: File): Observable<File> {
        // Observable.create gives a cold source, so each subscription starts its own compression
        // run.
        return Observable.create(CompressSource(file))
    }

    inner class CompressSource(private val file: File) : ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            ImageCompressor.compressAsync(
                activity,
                activity.getExternalFilesDir("avatar"),
                file.absolutePath,
                CompressResultHandler(emitter)
            )
        }

        inner class CompressResultHandler(private val emitter: ObservableEmitter<File>) : ImageCompressor.CompressCallback {
            override fun onStart() {

            }

            // Moves the compressed output onto the target file; falls back to the logo on failure.
            override fun onSuccess(outputPath: String?) {
                // async() runs the rename off the compressor's callback thread, and the success
                // consumer emits the target file whatever Boolean the rename reports.
                File(outputPath).rxRenameTo(file).async().subscribe(RenameSuccessConsumer(), RenameErrorConsumer()).noop()
            }

            override fun onProgress() {

            }

            override fun onError() {
                emitIconFile()
            }

            private fun emitIconFile() {
                // Writes icon.jpeg into the avatar directory and emits it as the only value.
                emitter.onNext(saveIconFile(this@ProfileShareContent.dirPath))
                emitter.onComplete()
            }

            inner class RenameSuccessConsumer : Consumer<Boolean> {
                override fun accept(renamed: Boolean) {
                    emitRenamedFile()
                }

                private fun emitRenamedFile() {
                    // Emits the original File object, whose path now holds the compressed bytes
                    // after the rename.
                    emitter.onNext(file)
                    emitter.onComplete()
                }

            }

            inner class RenameErrorConsumer : Consumer<Throwable> {
                override fun accept(error: Throwable) {
                    emitIconFile()
                }

            }

        }

    }
}
