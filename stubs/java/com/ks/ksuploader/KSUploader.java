package com.ks.ksuploader;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor uploader SDK, whose transport is native (libksuploaderjni, not
 * obtainable). Called members only. It keeps the session state the callers drive: each started
 * file (or its part from offset, size bytes; -1: all) is sent to the first gateway the caller
 * was given, over HTTP: POST http://ip:port/upload/file?upload_token=..&offset=.., the body being
 * the bytes. onFinished closes the session, telling the listener UploadSucceeded when every
 * started file was sent whole, UploadFailed when one could not be read or sent, NoGateway when
 * no gateway was given.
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
        if (token == null || path == null || closed || gateways == null || gateways.length == 0) {
            return -1;
        }
        long from = Math.max(offset, 0);
        long count = 0;
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(new File(path))) {
            URL url = new URL("http://" + gateways[0].ip + ":" + gateways[0].port + "/upload/file?upload_token="
                    + URLEncoder.encode(token, "UTF-8") + "&offset=" + from);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            in.skip(from);
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((size < 0 || count < size)
                        && (n = in.read(buffer, 0, (int) (size < 0 ? buffer.length : Math.min(buffer.length, size - count)))) > 0) {
                    out.write(buffer, 0, n);
                    count += n;
                    if (listener != null) {
                        listener.onProgress();
                    }
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK
                    || new JSONObject(read(connection.getInputStream())).getInt("result") != 1) {
                failed = true;
                return -1;
            }
        } catch (Exception e) {
            failed = true;
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        sentBytes.put(token, count);
        return 0;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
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
