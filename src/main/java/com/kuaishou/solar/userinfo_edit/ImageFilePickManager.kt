/*
 * Lets a user take a photo or choose one from the album, then crops it into a file the receiver
 * supplies. showOptionsFragment opens a two-option bottom sheet. The chosen option asks for a
 * permission, and once it is granted the camera or album activity starts with a result listener
 * registered on the BaseActivity. A successful result leads to cropImage, which copies the source
 * image on an io thread into a fixed staging file and hands that copy to the crop screen. Only a
 * successful crop result calls the receiver's onPickComplete.
 */
package com.kuaishou.solar.userinfo_edit

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.kuaishou.solar.userinfo_edit.util.ImagePickUtils
import com.kwai.app.rx.utils.noop
import com.kwai.app.toast.Toasts
import com.lsjwzh.common.util.FileUtils
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.BaseActivity
import com.velbeno.app.activity.RxErrorConsumer
import com.velbeno.gifshow.fragment.dialog.BottomOptionFragment
import com.velbeno.gifshow.util.PermissionUtils
import com.velbeno.utility.AppConfig
import com.velbeno.utility.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Every entry point does nothing when fragmentActivity is null, so the null assertion in
 * CropResultConsumer holds on the paths started here.
 */
class ImageFilePickManager(
        private val fragmentActivity: BaseActivity?,
        val imagePickReceiver: ImagePickReceiver
) {

    fun showOptionsFragment() {
        if (fragmentActivity != null) {
            BottomOptionFragment.Builder()
                    .addOption(BottomOptionFragment.OptionItem(R.string.solar_profile_capture))
                    .addOption(BottomOptionFragment.OptionItem(R.string.solar_profile_select_album))
                    .setOnOptionItemClickListener(OptionItemClickListener(this))
                    .build()
                    .show(fragmentActivity)
        }
    }

    private fun pickFromAlbum() {
        if (fragmentActivity != null) {
            val baseActivity = fragmentActivity
            // A denied storage permission shows a toast in AlbumPermissionConsumer, and a stream
            // error goes to RxErrorConsumer.
            val subscription = PermissionUtils
                    .requestPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(AlbumPermissionConsumer(this, baseActivity), RxErrorConsumer(baseActivity))
            subscription.noop()
        }
    }

    private fun pickFromCamera() {
        if (fragmentActivity != null) {
            val baseActivity = fragmentActivity
            val subscription = PermissionUtils
                    .requestPermission(baseActivity, Manifest.permission.CAMERA)
                    .subscribe(CameraPermissionConsumer(this, baseActivity), RxErrorConsumer(baseActivity))
            subscription.noop()
        }
    }

    private fun cropImage(path: String?) {
        if (fragmentActivity != null) {
            // The copy runs on an io thread because it touches files. Results come back on the
            // main thread because CropResultConsumer starts the crop activity.
            val subscription = Observable.create(CropImageOnSubscribe(path)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CropResultConsumer(this), CropErrorConsumer)
            subscription.noop()
        }
    }

    data class OptionItemClickListener(val manager: ImageFilePickManager) :
            BottomOptionFragment.OnOptionItemClickListener {
        /**
         * Any id other than the two option strings is ignored.
         */
        override fun onItemClicked(id: Int) {
            if (id == R.string.solar_profile_capture) {
                manager.pickFromCamera()
            } else if (id == R.string.solar_profile_select_album) {
                manager.pickFromAlbum()
            }
        }
    }

    object CropErrorConsumer : Consumer<Throwable> {
        /**
         * The throwable is ignored and a fixed info toast is shown, so the user never sees the
         * cause of a failed staging copy.
         */
        override fun accept(throwable: Throwable) {
            logCropError()
        }

        private fun logCropError() {
            Toasts.info("调起剪裁界面失败")
        }
    }

    data class CropResultConsumer(val manager: ImageFilePickManager) : Consumer<File> {
        override fun accept(file: File) {
            processCroppedFile(file)
        }

        private fun processCroppedFile(croppedFile: File) {
            val baseActivity = manager.fragmentActivity!!
            val targetFile = manager.imagePickReceiver.getTargetFile()
            // Clears any earlier result at the target path before the crop writes its output
            // there.
            if (targetFile.exists()) {
                targetFile.delete()
            }
            // The crop reads the staging copy rather than the file the user picked.
            val fromUri = ImagePickUtils.toUri(baseActivity, croppedFile)
            // getTargetFile is called again here instead of reusing targetFile, so the receiver
            // must return the same path on each call for the cleared file and the crop output to
            // match.
            val toUri = Uri.fromFile(manager.imagePickReceiver.getTargetFile())
            // The output size comes from outPutWidth and outPutHeight, 750 by 750.
            // CropActivityCallback receives the crop result.
            ImagePickUtils.cropImage(baseActivity, manager.outPutWidth, manager.outPutHeight, fromUri, toUri,
                    CropActivityCallback(manager, baseActivity))
        }
    }

    data class CropActivityCallback(
            val manager: ImageFilePickManager,
            val activity: BaseActivity
    ) : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // The listener is removed when the result for its request code arrives, so it runs at
            // most once.
            if (requestCode != ImagePickUtils.cropResultCode()) return
            activity.removeActivityResultListener(this)
            // A cancelled crop ends the flow without any call to the receiver.
            if (resultCode == Activity.RESULT_OK) {
                manager.imagePickReceiver.onPickComplete()
            }
        }
    }

    data class CameraPermissionConsumer(
            val manager: ImageFilePickManager,
            val activity: BaseActivity
    ) : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            onPermissionResult(t)
        }

        private fun onPermissionResult(granted: Boolean?) {
            if (granted!!) {
                val cameraFile = manager.imagePickReceiver.getCameraFile()
                val callback = CameraActivityCallback(manager, activity)
                // Let the camera app write the photo straight into the receiver's camera file
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                intent.putExtra("output", ImagePickUtils.toUri(activity, cameraFile))
                // The listener is added before the camera activity starts, so it is already in
                // place when the result is delivered.
                activity.addActivityResultListener(callback)
                activity.startActivityForResult(intent, ImagePickUtils.CAMERA_REQUEST_CODE)
            } else {
                Toasts.errorText(ResourceUtils.getString(R.string.solar_open_camera_permission_toast))
            }
        }
    }

    data class CameraActivityCallback(
            val manager: ImageFilePickManager,
            val activity: BaseActivity
    ) : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results with other request codes are ignored and leave this listener registered. The
            // matching result removes it whether or not it succeeded.
            if (requestCode != ImagePickUtils.cameraResultCode()) return
            activity.removeActivityResultListener(this)
            if (resultCode == Activity.RESULT_OK) {
                // The crop reads the camera file, the same path the output extra pointed the
                // camera app at.
                manager.cropImage(manager.imagePickReceiver.getCameraFile().absolutePath)
            }
        }
    }

    data class AlbumPermissionConsumer(
            val manager: ImageFilePickManager,
            val activity: BaseActivity
    ) : Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            onPermissionResult(t)
        }

        private fun onPermissionResult(granted: Boolean?) {
            if (granted!!) {
                ImagePickUtils.pickAlbum(activity, AlbumActivityCallback(manager, activity))
            } else {
                Toasts.errorText(ResourceUtils.getString(R.string.solar_open_storage_permission_toast))
            }
        }
    }

    data class AlbumActivityCallback(
            val manager: ImageFilePickManager,
            val activity: BaseActivity
    ) : ActivityResultListener {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != ImagePickUtils.albumResultCode()) return
            activity.removeActivityResultListener(this)
            // A cancelled pick, or a result without data, removes the listener and stops there.
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Resolve a file path from a document, content or file uri
                val uri = data.data
                val selectedAlbumImagePath = if (DocumentsContract.isDocumentUri(activity, uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    if ("com.android.providers.media.documents" == uri!!.authority) {
                        // A media document id of the form prefix:42 splits into prefix and 42,
                        // which gives the selection _id=42 against the external images table.
                        val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val selection = "_id=" + split[1]
                        ImagePickUtils.getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection)
                    } else if ("com.android.providers.downloads.documents" == uri.authority) {
                        // This document id must be numeric, because it is parsed as a Long and
                        // appended as the row id under the public downloads uri.
                        val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId))
                        ImagePickUtils.getImagePath(activity, contentUri, null)
                    } else {
                        // Other document authorities yield null, as do schemes other than content
                        // and file, and that null is still passed to cropImage.
                        null
                    }
                } else if ("content".equals(uri!!.scheme!!, ignoreCase = true)) {
                    ImagePickUtils.getImagePath(activity, uri, null)
                } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                    uri.path
                } else {
                    null
                }
                manager.cropImage(selectedAlbumImagePath)
            }
        }
    }

    data class CropImageOnSubscribe(private val path: String?) :
            ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            val imageFile = File(path)
            try {
                // Every crop stages its copy under the same name in the app's external cropImage
                // directory. The previous copy is deleted and a new empty file created before the
                // copy is written over it.
                val waitCropFile = File(AppConfig.appContext.getExternalFilesDir("cropImage"), "waitCropImage.jpeg")
                if (waitCropFile.exists()) {
                    waitCropFile.delete()
                }
                waitCropFile.createNewFile()
                FileUtils.copyFile(imageFile, waitCropFile)
                emitter.onNext(waitCropFile)
                emitter.onComplete()
            } catch (e: Exception) {
                // Any failure while creating or copying becomes a RuntimeException with a fixed
                // message, so the original exception is not passed on.
                emitter.onError(RuntimeException("cropImage copyImage filed"))
            }
        }
    }

    /**
     * Ignores the boolean it receives and, through the album callback's manager, tells the
     * receiver the pick is complete.
     */
    data class PickCompleteConsumer(val callback: AlbumActivityCallback) :
            Consumer<Boolean> {
        override fun accept(t: Boolean?) {
            notifyPickComplete()
        }

        private fun notifyPickComplete() {
            callback.manager.imagePickReceiver.onPickComplete()
        }
    }

    /**
     * The camera writes its photo to getCameraFile, which is also the crop source after a capture.
     * getTargetFile receives the crop output, and onPickComplete runs after a successful crop.
     */
    interface ImagePickReceiver {
        fun onPickComplete()
        fun needCrop(): Boolean
        fun getCameraFile(): File
        fun getTargetFile(): File
    }

    /**
     * Width and height requested from the crop screen.
     */
    private val outPutWidth = 750
    private val outPutHeight = 750
}
