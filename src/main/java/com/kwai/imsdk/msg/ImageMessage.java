/*
 * Represents an image message whose payload is a protobuf ImageInfo holding the image location and
 * its pixel size. For sending, validateFilePath copies the local file into the configured cache
 * directory under a unique name, reads its dimensions, and rebuilds the payload and content bytes.
 * For received messages, handleContent parses the stored bytes instead. The location lives in the
 * payload's name field: setRemotePath overwrites it and reserializes, and the private url helpers
 * turn it into retry url lists.
 */
package com.kwai.imsdk.msg;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto.ImageInfo;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.LocalFileMessage;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.BitmapUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * SDK 内置消息，表示图片消息。
 */
public final class ImageMessage extends LocalFileMessage {
    private int retryCount;
    private static final int JPEG_QUALITY = 85;
    private ImageInfo imageContent;
    private static final int MAX_IMAGE_SIZE = 1280;

    /**
     * Sets type 1. The payload stays null until validateFilePath or handleContent creates it.
     */
    private ImageMessage(int targetType, String targetId, String filePath) {
        super(targetType, targetId, filePath);
        mMsgType = 1;
    }

    public ImageMessage(MessageRecord msg) {
        super(msg);
    }

    /**
     * 获取消息概要
     *
     * @return 消息概要
     */
    @Override
    public final String getSummary() {
        return ImManagerInternal.getDefaultInstance().resolveMessageName(this);
    }


    private int getRetryCount() {
        return retryCount;
    }

    private void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public final String getName() {
        return "image_msg";
    }

    @Override
    public final void handleContent(byte[] contentBytes) {
        try {
            imageContent = ImageInfo.parseFrom(contentBytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    @Override
    public final void setRemotePath(String url) {
        // Does nothing while no payload exists, so a path set before validateFilePath or
        // handleContent is dropped.
        if (imageContent != null) {
            imageContent.name = url;
            setContentBytes(MessageNano.toByteArray(imageContent));
        }
    }

    @Override
    public final String getRemotePath() {
        return imageContent != null ? imageContent.name : null;
    }

    private List<String> parseUrls() {
        final String picUrl = getRemotePath();
        // A null or empty remote path yields an empty list without building a KsUri.
        return TextUtils.isEmpty(picUrl) ? Collections.<String>emptyList() :
                ImManagerInternal.buildRetryParams(new KsUri(picUrl));
    }

    private List<String> parseKsUrls() {
        final String picUrl = getRemotePath();
        boolean isKeyUrl = !TextUtils.isEmpty(picUrl) && picUrl.startsWith("ks://");
        return isKeyUrl ? ImManagerInternal.buildRetryParams(new KsUri(picUrl))
                : Collections.<String>emptyList();
    }

    private int getWidth() {
        return imageContent != null ? imageContent.width : 0;
    }

    private int getHeight() {
        return imageContent != null ? imageContent.height : 0;
    }

    /**
     * @return 获取pb对象
     */
    private ImageInfo getImageContent() {
        return imageContent;
    }

    @Override
    public final void validateFilePath() {
        // The super validation runs before the copy. If the cache directory cannot be created, the
        // IllegalStateException from copyToCacheDir propagates from here.
        super.validateFilePath();
        final String picFile = filePath;

        File realLocalFile = copyToCacheDir(picFile);
        String realLocalPath = realLocalFile.getAbsolutePath();
        // This only writes into a payload that already exists; the fresh payload built below
        // replaces it.
        setRemotePath(realLocalPath);

        // The width and height stored in the payload are the outWidth and outHeight that
        // BitmapUtils reads from the cached copy.
        BitmapFactory.Options opts = BitmapUtils.getBitmapSize(realLocalFile);

        imageContent = new ImageInfo();
        // The name stores a file uri of the cached copy, so getRemotePath returns that uri
        // afterwards.
        imageContent.name = Uri.fromFile(realLocalFile).toString();
        imageContent.width = opts.outWidth;
        imageContent.height = opts.outHeight;
        setContentBytes(MessageNano.toByteArray(imageContent));
    }

    /**
     * Creates the cache dir when it is missing and throws IllegalStateException if it cannot be
     * created. The copy keeps the source file name behind a unique prefix, so two sources with the
     * same name map to different cache paths.
     */
    private static File copyToCacheDir(String filePath) {
        String cacheDir = ImManagerInternal.getDefaultInstance().getConfig().cacheDir;
        File destDir = new File(cacheDir);
        if (!destDir.exists() && !destDir.mkdirs()) {
            throw new IllegalStateException("Permission Denied: cannot operate file.");
        }
        // Example: a source file named a.jpg becomes a file in the cache directory named after a
        // random UUID, then an underscore, then a.jpg.
        File destFile = new File(cacheDir, UUID.randomUUID().toString() + "_" + new File(filePath).getName());
        FileUtils.copyFile(new File(filePath), destFile);
        return destFile;
    }
}
