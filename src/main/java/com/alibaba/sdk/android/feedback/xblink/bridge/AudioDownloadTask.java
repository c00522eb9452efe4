/*
 * Downloads an audio clip off the main thread, then caches it under the feedback audio directory
 * and plays it through the player's shared MediaPlayerHelper. It then posts a success or failure
 * notifier to the main looper, so the script callback is answered on the UI thread.
 */
package com.alibaba.sdk.android.feedback.xblink.bridge;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.feedback.util.FeedbackPaths;
import com.alibaba.sdk.android.feedback.util.MediaPlayerHelper;
import com.alibaba.sdk.android.feedback.util.net.Downloader;

import java.io.File;

final class AudioDownloadTask implements Runnable {
    final AudioPlayer audioPlayer;
    final String url;
    final String fileName;

    AudioDownloadTask(AudioPlayer audioPlayer, String url, String fileName) {
        this.audioPlayer = audioPlayer;
        this.url = url;
        this.fileName = fileName;
    }

    @Override

    public final void run() {
        // A null result from the downloader is the only failure path, and it skips caching and
        // playback.
        byte[] mp3SoundByteArray = new Downloader(url).download();
        Handler handler = new Handler(Looper.getMainLooper());
        if (mp3SoundByteArray != null) {
            AudioPlayer.saveToFile(FeedbackPaths.audioCacheDir, fileName, mp3SoundByteArray);
            // The helper is created lazily and kept on the player, so later tasks reuse it.
            if (audioPlayer.playerHelper == null) {
                audioPlayer.playerHelper = new MediaPlayerHelper();
            }
            // Stopping first leaves only the newly downloaded clip playing on the shared helper.
            if (audioPlayer.playerHelper.isPlaying()) {
                audioPlayer.playerHelper.stop();
            }
            // The path is rebuilt from the directory and name given to saveToFile, so playback
            // reads the file just written.
            File mp3File = new File(FeedbackPaths.audioCacheDir + File.separator + fileName);
            audioPlayer.playerHelper.play(mp3File.getAbsolutePath(), audioPlayer.completionListener);
            handler.post(new PlaySuccessNotifier(this));
            return;
        }
        handler.post(new PlayFailureNotifier(this));
    }
}
