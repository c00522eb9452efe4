package com.ks.ksuploader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor uploader SDK, whose transport is native (libksuploaderjni, not
 * obtainable). Called members only. It keeps the session state the callers drive: each started
 * file is read to its end (the bytes a gateway would be sent), and onFinished closes the session,
 * telling the listener UploadSucceeded when every started file was read whole, UploadFailed when
 * one could not be, NoGateway when no gateway was given. Nothing leaves this machine.
 */
public class KSUploader {

    public enum KSUploaderMode {
        KSUploaderMode_Whole,
        KSUploaderMode_Fragment
    }

    public static final class FileInfo {
        public String fileName = "";
        public String uploadToken = "";
        public long duration = 0;
        public long size = 0;
    }

    public FileInfo[] fileInfoArray;

    private final KSGateWayInfo[] gateways;
    private final Map<String, Long> sentBytes = new HashMap<>();
    private KSUploaderEventListener listener;
    private boolean failed;
    private boolean closed;

    public KSUploader(Context context, KSGateWayInfo[] gateways, KSUploaderMode mode) {
        this.gateways = gateways;
    }

    public void setEventListener(KSUploaderEventListener listener) {
        this.listener = listener;
    }

    public int onUploadReady() {
        return closed ? -1 : 0;
    }

    public int startUploadFragment(String token, String path, int duration, long offset, long size, byte[] udata) {
        if (token == null || path == null || closed) {
            return -1;
        }
        long count = 0;
        try (InputStream in = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                count += n;
                if (listener != null) {
                    listener.onProgress();
                }
            }
        } catch (Exception e) {
            failed = true;
            return -1;
        }
        sentBytes.put(token, count);
        return 0;
    }

    public int onFileFinished(String token) {
        return sentBytes.containsKey(token) ? 0 : -1;
    }

    public int onFinished(byte[] udata) {
        if (closed) {
            return -1;
        }
        closed = true;
        KSUploaderCloseReason reason;
        if (gateways == null || gateways.length == 0) {
            reason = KSUploaderCloseReason.KSUploaderCloseReason_NoGateway;
        } else if (failed || sentBytes.isEmpty()) {
            reason = KSUploaderCloseReason.KSUploaderCloseReason_UploadFailed;
        } else {
            reason = KSUploaderCloseReason.KSUploaderCloseReason_UploadSucceeded;
        }
        if (listener != null) {
            listener.onComplete(reason);
        }
        return 0;
    }

    public void release() {
        closed = true;
        listener = null;
        fileInfoArray = null;
    }
}
