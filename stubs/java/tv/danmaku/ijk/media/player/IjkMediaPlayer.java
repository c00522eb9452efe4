package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the vendor player SDK (a private ijkplayer fork whose decoders are native, not
 * obtainable). Called members only. It decodes nothing: it keeps the player's state machine
 * (idle, preparing, prepared, playing, paused, released), answers prepareAsync, seekTo and the end
 * of the clip through the listeners on the main thread, and moves the position with the clock
 * while playing. The clip's length is 0 unless setOption("player", "duration-ms", n) gives one.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public interface OnVideoTextureListener {
        void onVideoTextureAvailable(IMediaPlayer mp, SurfaceTexture surface, int what);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder enableCache(boolean enable) {
            return this;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer();
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private boolean looping;
    private long positionMs;
    private long playStartedAt;
    private long durationMs;
    private long downloadBytes;
    private KwaiPlayerConfig config;
    private String configJson;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBuffering;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSize;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnLogEventListener onLogEvent;
    private OnQosStatListener onQosStat;
    private OnVideoTextureListener onVideoTexture;

    @Override
    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        dataSource = path;
        prepared = false;
        positionMs = 0;
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(path);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri == null ? null : uri.toString());
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (dataSource == null || released) {
            main.post(() -> {
                if (onError != null) {
                    onError.onError(this, 1, 0);
                }
            });
            return;
        }
        main.post(() -> {
            if (released) {
                return;
            }
            prepared = true;
            if (onBuffering != null) {
                onBuffering.onBufferingUpdate(this, 100);
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
    }

    public boolean isMediaPlayerValid() {
        return !released;
    }

    @Override
    public void start() {
        if (prepared && !playing && !released) {
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            main.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void seekTo(long msec) {
        if (!prepared || released) {
            return;
        }
        positionMs = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        playStartedAt = SystemClock.uptimeMillis();
        if (playing) {
            main.removeCallbacksAndMessages(null);
            scheduleCompletion();
        }
        main.post(() -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
        });
    }

    private void scheduleCompletion() {
        if (durationMs <= 0) {
            return;
        }
        main.postDelayed(() -> {
            if (looping) {
                positionMs = 0;
                playStartedAt = SystemClock.uptimeMillis();
                scheduleCompletion();
            } else {
                positionMs = durationMs;
                playing = false;
                if (onCompletion != null) {
                    onCompletion.onCompletion(this);
                }
            }
        }, Math.max(0, durationMs - positionMs));
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        long position = playing ? positionMs + SystemClock.uptimeMillis() - playStartedAt : positionMs;
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        main.removeCallbacksAndMessages(null);
        dataSource = null;
        prepared = false;
        playing = false;
        positionMs = 0;
    }

    /**
     * Only the name "duration-ms" has any effect and the category is ignored, whereas the real
     * ijkplayer hands every option to its native core.
     */
    public void setOption(int category, String name, long value) {
        if ("duration-ms".equals(name)) {
            durationMs = value;
        }
    }

    /**
     * Ignored in this stub, while the real ijkplayer passes string options on to its native core.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Volume is ignored here; the real player applies it to its audio output.
     */
    @Override
    public void setVolume(float left, float right) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    /**
     * Ignored in this stub, whereas the real player keeps the screen on through the surface holder
     * while it plays.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Nothing is drawn on the surface in this stub, unlike the real player, which renders decoded
     * video to it.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setConfig(KwaiPlayerConfig config) {
        this.config = config;
    }

    public void setConfigJson(String json) {
        this.configJson = json;
    }

    public void updateCurrentWallClock(long wallClock) {
    }

    /**
     * Width and height are always 0 in this stub, where the real player reports the decoded
     * video's size.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public StreamQosInfo getStreamQosInfo() {
        StreamQosInfo info = new StreamQosInfo();
        info.downloadBytes = downloadBytes;
        info.positionMs = getCurrentPosition();
        return info;
    }

    public String getStatJson() {
        return "{\"position\":" + getCurrentPosition() + ",\"duration\":" + durationMs + "}";
    }

    /**
     * Holds only "duration_us", whereas the real player's meta bundle carries the stream details
     * its native core probed.
     */
    public Bundle getMediaMeta() {
        Bundle meta = new Bundle();
        meta.putLong("duration_us", durationMs * 1000);
        return meta;
    }

    public float getVideoAvgFps() { return 0f; }
    public float getProbeFps() { return 0f; }
    public long getBitrate() { return 0L; }
    public long getDownloadDataSize() { return downloadBytes; }
    public long bufferEmptyDuration() { return 0L; }
    public int bufferEmptyCount() { return 0; }
    public String getServerAddress() { return ""; }
    public float getVideoOutputFramesPerSecond() { return 0f; }
    public float getVideoDecodeFramesPerSecond() { return 0f; }
    public long getDecodedDataSize() { return 0L; }
    public long getDtsDuration() { return durationMs; }

    @Override public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }
    @Override public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }
    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBuffering = l; }
    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }
    /**
     * The size-changed and info listeners, like the log, QoS and texture ones below, are kept but
     * never called in this stub, while the real player fires size and info events as decoding
     * proceeds.
     */
    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSize = l; }
    @Override public void setOnErrorListener(OnErrorListener l) { onError = l; }
    @Override public void setOnInfoListener(OnInfoListener l) { onInfo = l; }
    public void setOnLogEventListener(OnLogEventListener l) { onLogEvent = l; }
    public void setOnPeriodicalQosStatListener(OnQosStatListener l) { onQosStat = l; }
    public void setOnVideoTextureListener(OnVideoTextureListener l) { onVideoTexture = l; }
}
