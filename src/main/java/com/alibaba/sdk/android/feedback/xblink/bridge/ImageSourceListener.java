/*
 * Handles a choice in the image-source dialog, where option 0 means camera and option 1 means
 * gallery; any other index does nothing. For the camera it prepares the image directory, stores a
 * new hashed file path in owner.imagePath and puts an output URI for that file on the capture
 * intent. Each branch hands its intent to ImageChooser.dispatchResult along with the option index.
 * The camera intent is also started for request code 4001 when the context is an Activity, while
 * the gallery branch never starts its intent itself.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.alibaba.sdk.android.feedback.util.FeedbackPaths;
import com.alibaba.sdk.android.feedback.xblink.util.StringHasher;

import java.io.File;

/**
 * Image source listener
 */
final class ImageSourceListener implements android.content.DialogInterface.OnClickListener {

    final ImageChooser owner;

    ImageSourceListener(ImageChooser owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) { //camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            //Create image cache directory
            File imageDir = new File(FeedbackPaths.imageDir);
            // An existing non-directory at the path is removed so mkdirs can create the directory.
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            } else if (!imageDir.isDirectory()) {
                imageDir.delete();
                imageDir.mkdirs();
            }

            // Two choices within the same millisecond hash to the same file name.
            owner.imagePath = FeedbackPaths.imageDir + File.separator + StringHasher.hash(System.currentTimeMillis() + "");

            // API 24+ lets no file URI out of the app; the camera gets a content URI of the app's
            // FileProvider there.
            File output = new File(owner.imagePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(owner.context, "com.kuaishou.android.solar.FileProvider", output)
                    : Uri.fromFile(output));
            ImageChooser.dispatchResult(owner, 0, intent);
            if (owner.context instanceof Activity) {
                ((Activity) owner.context).startActivityForResult(intent, 4001);
                // The listener is notified only after the camera starts, so a non-Activity context
                // leaves it untold.
                if (owner.chooserListener != null) {
                    owner.chooserListener.onImageSourceChosen();
                }
            }
        } else if (which == 1) { //gallery
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            ImageChooser.dispatchResult(owner, 1, intent);
            // Here the listener is notified whether or not anything was started.
            if (owner.chooserListener != null) {
                owner.chooserListener.onImageSourceChosen();
            }
        }
    }
}
