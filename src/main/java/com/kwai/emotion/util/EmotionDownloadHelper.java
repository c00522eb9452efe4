package com.kwai.emotion.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.emotion.data.CDNUrl;
import com.kwai.emotion.db.entity.EmotionInfo;
import com.kwai.emotion.executor.EmotionExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one emoji image (big or small) from its CDN list, trying the nodes in order, into the
 * emoji cache; and reads cached images back as bitmaps.
 */
public final class EmotionDownloadHelper {
    private static OkHttpClient sClient;

    public interface DownLoadListenner {
        void onSuccess(String filePath);

        void onError();
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * The cached image decoded, or null when the file is missing or unreadable.
     */
    public static Bitmap getEmotionBitmap(String key, boolean big) {
        String path = EmojiFileCacheManager.getInstance().getCacheFile(key, big);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Runs in the background; the listener hears onSuccess with the file's path, or onError once
     * every CDN node has failed (or there is none).
     */
    public void downLoadEmoji(final EmotionInfo info, final boolean big, final DownLoadListenner listener) {
        EmotionExecutor.submit(new Runnable() {
            @Override
            public void run() {
                List<CDNUrl> urls = big ? info.mEmotionImageBigUrl : info.mEmotionImageSmallUrl;
                File target = new File(EmotionFileHelper.getEmojiImgPath(info.mId, big));
                if (urls != null) {
                    for (CDNUrl url : urls) {
                        if (url != null && url.getUrl() != null && download(url.getUrl(), target)) {
                            listener.onSuccess(target.getAbsolutePath());
                            return;
                        }
                    }
                }
                listener.onError();
            }
        });
    }

    private static boolean download(String url, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            return false;
        }
        File tmp = new File(target.getPath() + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return tmp.renameTo(target);
        } catch (IOException | IllegalArgumentException e) {
            tmp.delete();
            return false;
        }
    }
}
