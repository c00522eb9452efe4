/*
 * Builds and launches intents to pick an image from the gallery, capture one with the camera or
 * crop one, and maps picker URIs back to file paths. Gallery and crop intents are wrapped in an
 * intent to OuterActivityStarter that carries the request code and the inner intent, while the
 * camera intent is started directly. Each launcher registers the listener on the BaseActivity
 * before starting, so the result reaches that listener under the matching request code.
 */
package com.kuaishou.solar.userinfo_edit.util

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import com.kuaishou.solar.userinfo_edit.OuterActivityStarter
import com.velbeno.app.activity.ActivityResultListener
import com.velbeno.app.activity.BaseActivity
import java.io.File

object ImagePickUtils {
    /**
     * 16 * 136 = 2176. startImageClipper sends this code, while startImageSelector sends
     * REQUEST_CODE_CLIP, and the accessors below follow that pairing.
     */
    val REQUEST_CODE_SELECTOR = 16 * 136
    val REQUEST_CODE_CAMERA = 2168
    val REQUEST_CODE_CLIP = 2169

    private val IMAGE_UNSPECIFIED = "image/*"

    // The names ImageFilePickManager uses for the calls and request codes below.
    val CAMERA_REQUEST_CODE = REQUEST_CODE_CAMERA

    /**
     * Returns 2169, the code startImageSelector sends, so album results arrive under it.
     */
    fun albumResultCode() = REQUEST_CODE_CLIP

    fun cameraResultCode() = REQUEST_CODE_CAMERA

    /**
     * Returns 2176, the code startImageClipper sends.
     */
    fun cropResultCode() = REQUEST_CODE_SELECTOR

    fun pickAlbum(activity: BaseActivity, listener: ActivityResultListener) = startImageSelector(activity, listener)

    fun cropImage(activity: BaseActivity, aspectX: Int, aspectY: Int, srcUri: Uri, dstUri: Uri, activityResultListener: ActivityResultListener) =
        startImageClipper(activity, aspectX, aspectY, srcUri, dstUri, activityResultListener)

    fun toUri(context: Context?, file: File?): Uri = getUriForFile(context, file)

    fun startImageSelector(activity: BaseActivity, activityResultListener: ActivityResultListener) {
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED)
        activity.addActivityResultListener(activityResultListener)
        val starterIntent = Intent(activity, OuterActivityStarter::class.java)
        starterIntent.putExtra(OuterActivityStarter.ActivityExtraKeys.requestCodeKey(), REQUEST_CODE_CLIP)
        starterIntent.putExtra(OuterActivityStarter.ActivityExtraKeys.intentKey(), intent)
        activity.startActivityForResult(starterIntent, REQUEST_CODE_CLIP)
    }

    private fun startCamera(activity: BaseActivity, output: File, activityResultListener: ActivityResultListener) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the photo to this URI instead of returning it in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, output))
        activity.addActivityResultListener(activityResultListener)
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    fun startImageClipper(activity: BaseActivity, aspectX: Int, aspectY: Int, srcUri: Uri, dstUri: Uri, activityResultListener: ActivityResultListener) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.setDataAndType(srcUri, IMAGE_UNSPECIFIED)
        intent.putExtra("crop", "true")

        intent.putExtra("aspectX", aspectX)
        intent.putExtra("aspectY", aspectY)

        // The output size reuses the aspect values, so cropImage(activity, 400, 300, ...) yields a
        // 4:3 crop scaled to 400x300 pixels.
        intent.putExtra("outputX", aspectX)
        intent.putExtra("outputY", aspectY)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("noFaceDetection", true)
        // With return-data false, the cropped image is written to dstUri and not returned in the
        // result; the grant flags above let the crop app read srcUri and write dstUri.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        activity.addActivityResultListener(activityResultListener)
        val starterIntent = Intent(activity, OuterActivityStarter::class.java)
        starterIntent.putExtra(OuterActivityStarter.ActivityExtraKeys.requestCodeKey(), REQUEST_CODE_SELECTOR)
        starterIntent.putExtra(OuterActivityStarter.ActivityExtraKeys.intentKey(), intent)
        activity.startActivityForResult(starterIntent, REQUEST_CODE_SELECTOR)
    }

    // Resolves a file system path for an image URI returned by a picker
    private fun resolveImagePath(activity: Activity, data: Intent): String? {
        var imagePath: String? = null
        // Throws if the result intent carries no URI.
        val uri = data.getData()!!
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if (uri.getAuthority() == "com.android.providers.media.documents") {
                // A media document id has the form type:id, so "image:42" splits into [image, 42]
                // and the selection becomes _id=42; an id without a colon throws.
                val id = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                val uriC = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                imagePath = getImagePath(activity, uriC, selection)
            } else if (uri.getAuthority() == "com.android.providers.downloads.documents") {
                // Download document ids are numeric and are appended to the public downloads URI;
                // a non-numeric id throws NumberFormatException.
                val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(docId))
                imagePath = getImagePath(activity, contentUri, null)
            }
        } else {
            // A content URI is queried and a file URI gives its path directly; any other scheme or
            // document authority leaves the result null.
            if (uri.getScheme()!!.equals("content", ignoreCase = true)) {
                imagePath = getImagePath(activity, uri, null)
            } else if (uri.getScheme()!!.equals("file", ignoreCase = true)) {
                imagePath = uri.getPath()
            }
        }

        return imagePath
    }

    fun getImagePath(activity: Activity, uri: Uri, selection: String?): String? {
        var path: String? = null
        // Reads the DATA column of the first matching row. It returns null when there is no cursor
        // or no row, and the cursor is closed either way.
        val cursor = activity.getContentResolver().query(uri, null, selection, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
            }
            cursor.close()
        }

        return path
    }

    fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }

        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context.getApplicationContext(),
                "com.kuaishou.android.solar.FileProvider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
}
