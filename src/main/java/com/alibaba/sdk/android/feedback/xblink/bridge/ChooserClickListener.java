/*
 * Handles taps on the image-source chooser view: a view tagged like owner.tags[0] starts camera
 * capture into a newly named file under the feedback image directory, one tagged like
 * owner.tags[1] opens the gallery picker, and any other view reports failure through the owner's
 * callback. It reads and writes state shared with ImageChooser (context, imagePath,
 * chooserListener, callback). Results come back to the Activity under request code 4001 for the
 * camera and 4002 for the gallery.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.config.FeedbackSettings;
import com.alibaba.sdk.android.feedback.util.FeedbackPaths;
import com.alibaba.sdk.android.feedback.xblink.bridge.JsResult2;
import com.alibaba.sdk.android.feedback.xblink.util.StringHasher;

import java.io.File;

/**
 * Chooser click listener
 */
final class ChooserClickListener implements View.OnClickListener {

    final ImageChooser owner;

    ChooserClickListener(ImageChooser owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.tags[0].equals(v.getTag())) { //camera
            // When the camera permission is missing, only a toast is shown; neither the callback
            // nor the chooser listener is told.
            if (ContextCompat.checkSelfPermission(FeedbackSettings.getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(FeedbackSettings.getContext(), "Camera Permission Denied", Toast.LENGTH_SHORT).show();

            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //Create image cache directory
                File imageDir = new File(FeedbackPaths.imageDir);
                // A plain file sitting at the directory path is deleted first, since mkdirs cannot
                // create a directory over it.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                } else if (!imageDir.isDirectory()) {
                    imageDir.delete();
                    imageDir.mkdirs();
                }

                // The name is a hash of the current milliseconds, so two captures in the same
                // millisecond get the same path; imagePath must be set before the intent starts
                // because the camera writes there.
                owner.imagePath = FeedbackPaths.imageDir + File.separator + StringHasher.hash(System.currentTimeMillis() + "");

                intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageChooser.toUri(owner.context, new File(owner.imagePath)));
                // Without an Activity context no capture starts and the listener is not notified.
                if (owner.context instanceof Activity) {
                    ((Activity) owner.context).startActivityForResult(intent, 4001);
                    if (owner.chooserListener != null) {
                        owner.chooserListener.onImageSourceChosen();
                    }
                }
            }
        } else if (owner.tags[1].equals((v.getTag()))) { //gallery
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (owner.context instanceof Activity) {
                ((Activity) owner.context).startActivityForResult(intent, 4002);
            }
            // Unlike the camera branch, the listener is notified even when the context is not an
            // Activity.
            if (owner.chooserListener != null) {
                owner.chooserListener.onImageSourceChosen();
            }
        } else {
            owner.callback.fail(new JsResult2());
        }
    }
}
