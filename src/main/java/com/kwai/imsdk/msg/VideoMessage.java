package com.kwai.imsdk.msg;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.MediaProto;
import com.kwai.chat.components.mylogger.MyLog;
import com.kwai.chat.components.utils.FileUtils;
import com.kwai.imsdk.internal.ImManagerInternal;
import com.kwai.imsdk.internal.ResourceConfigManager;
import com.kwai.imsdk.internal.MultiFileMessage;
import com.kwai.imsdk.internal.conversation.MessageRecord;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.Optional2;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final public class VideoMessage extends MultiFileMessage {
    /**
     * Keys of the files map and of addFile, one for the cover and one for the video; they are
     * mutable statics, so reassigning one changes the key used by every instance.
     */
    public static String coverKey = "_cover";
    public static String videoKey = "_video";
    /**
     * Null until handleContent parses bytes or validateFilePath runs; while null, the m* fields
     * and defaultCoverUrl answer the getters instead.
     */
    private MediaProto.VideoInfo2 contentProto;
    private String defaultCoverUrl;
    private String mType;
    private int mWidth;
    private int mHeight;
    private int mDuration;

    /**
     * These values only seed the proto built by validateFilePath and serve as the getters'
     * fallbacks before any proto exists.
     */
    private VideoMessage(int target, String targetId, String subBiz, String cover, String type,
                         int width, int height, int duration) {
        super(target, targetId, subBiz);
        this.mMsgType = 4;
        this.defaultCoverUrl = cover;
        this.mType = type;
        this.mWidth = width;
        this.mHeight = height;
        this.mDuration = duration;
    }

    public VideoMessage(MessageRecord prototype) {
        super(prototype);
    }

    @Override
    public final void setRemotePath(String path) {
        // Without a proto there is nothing to write into, so the path is dropped silently;
        // setCoverUrl behaves the same way.
        if (contentProto != null) {
            contentProto.uri = path;
            setContentBytes(MessageNano.toByteArray(contentProto));
        }
    }

    @Override
    public final String getRemotePath() {
        return contentProto != null ? contentProto.uri : null;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    final public void validateFilePath() {
        MediaProto.VideoInfo2 videoInfo = new MediaProto.VideoInfo2();
        // Clearing first leaves only the files resolved in this call; the video comes from
        // getFilePath and the cover from getCoverUrl, and a null result from either is stored as
        // an empty string.
        files.clear();
        videoInfo.uri = Optional2.fromNullable(resolveLocalFile(videoKey, getFilePath())).or("");
        videoInfo.name = Optional2.fromNullable(resolveLocalFile(coverKey, getCoverUrl())).or("");
        // Size and duration carry over from an existing proto, so a message that already has
        // content keeps those values rather than the constructor's.
        videoInfo.width = contentProto != null ? contentProto.width : mWidth;
        videoInfo.height = contentProto != null ? contentProto.height : mHeight;
        videoInfo.duration = contentProto != null ? contentProto.duration : mDuration;
        // A non-empty mType wins; otherwise the type is taken from the extension of filePath.
        videoInfo.type = TextUtils.isEmpty(mType) ? FileUtils.getFileExt(filePath) : mType;
        contentProto = videoInfo;
        setContentBytes(MessageNano.toByteArray(contentProto));
    }

    /**
     * For a local path, reduces it to its file-system path, checks it with validateFile, records
     * the File under key and returns it as a file-scheme URI; any other url comes back unchanged
     * and adds nothing to files.
     */
    private String resolveLocalFile(String key, String url) {
        if (ResourceConfigManager.isLocalPath(url)) {
            String path = Uri.parse(url).getPath();
            validateFile(path);
            File localFile = new File(path);
            files.put(key, localFile);
            url = Uri.fromFile(localFile).toString();
        }
        return url;
    }

    @NonNull
    @Override
    public final Map<String, File> getFiles() {
        // Fills the map lazily and only when it is empty; here the video is taken from the proto's
        // remote path rather than from getFilePath.
        if (files.isEmpty()) {
            resolveLocalFile(videoKey, getRemotePath());
            resolveLocalFile(coverKey, getCoverUrl());
        }
        return files;
    }

    @Override
    public final String getSummary() {
        return ImManagerInternal.getDefaultInstance().resolveMessageName(this);
    }

    @Override
    public final void handleContent(byte[] bytes) {
        // A parse failure is only logged, and contentProto keeps its previous value, which may be
        // null.
        try {
            contentProto = MediaProto.VideoInfo2.parseFrom(bytes);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    public final void setCoverUrl(String coverUrl) {
        if (contentProto != null) {
            contentProto.name = coverUrl;
            setContentBytes(MessageNano.toByteArray(contentProto));
        }
    }

    public final String getCoverUrl() {
        return contentProto != null ? contentProto.name : defaultCoverUrl;
    }

    private String getType() {
        return contentProto != null ? contentProto.type : mType;
    }

    private int getHeight() {
        return contentProto != null ? contentProto.height : mHeight;
    }

    private int getWidth() {
        return contentProto != null ? contentProto.width : mWidth;
    }

    private int getDuration() {
        return contentProto != null ? contentProto.duration : mDuration;
    }

    private static List<String> parseUrlList(final String url) {
        if (TextUtils.isEmpty(url)) {
            return Collections.emptyList();
        }
        if (url.startsWith("ks://")) {
            return ImManagerInternal.buildRetryParams(new KsUri(url));
        } else {
            return Collections.singletonList(url);
        }
    }

    private List<String> getCoverUrls() {
        return parseUrlList(getCoverUrl());
    }

    private List<String> getVideoUrls() {
        return parseUrlList(getRemotePath());
    }

    @Override
    public final void addFile(String key, String src) {
        // Unknown keys are logged and ignored; each accepted key writes only into an existing
        // proto.
        if (TextUtils.equals(key, coverKey)) {
            setCoverUrl(src);
        } else if (TextUtils.equals(key, videoKey)) {
            setRemotePath(src);
        } else {
            MyLog.e("path key not support.");
        }
    }

    @Override
    public final String getName() {
        return "video_msg";
    }
}
