// A stand-in for the vendor video-on-demand player SDK's KSVodPlayer (closed, native decoders);
// called members only. It decodes nothing: it keeps the player's states (idle, preparing,
// prepared, playing, paused, released) and answers prepareAsync through the prepared listener on
// the main thread.
package com.kwai.video.ksvodplayerkit;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class KSVodPlayer {
  public interface OnPreparedListener {
    void onPrepared();
  }

  public interface OnErrorListener {
    void onError(int what, int extra);
  }

  public interface CacheSessionListener {
    void onDownloadProgress(long downloadedBytes, long totalBytes);
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private final List<String> dataSource;
  private final KSVodVideoContext videoContext;
  private OnPreparedListener onPrepared;
  private OnErrorListener onError;
  private CacheSessionListener cacheSessionListener;
  private Surface surface;
  private boolean preparing;
  private boolean prepared;
  private boolean playing;
  private boolean released;

  KSVodPlayer(List<String> dataSource, KSVodVideoContext videoContext) {
    this.dataSource = new ArrayList<>(dataSource);
    this.videoContext = videoContext;
  }

  public List<String> getDataSource() {
    return dataSource;
  }

  public KSVodVideoContext getVideoContext() {
    return videoContext;
  }

  public void setOnPreparedListener(OnPreparedListener listener) {
    onPrepared = listener;
  }

  public void setOnErrorListener(OnErrorListener listener) {
    onError = listener;
  }

  public void setCacheSessionListener(CacheSessionListener listener) {
    cacheSessionListener = listener;
  }

  public void setSurface(Surface surface) {
    this.surface = surface;
  }

  public Surface getSurface() {
    return surface;
  }

  public void prepareAsync() {
    if (released || prepared || preparing) {
      return;
    }
    preparing = true;
    main.post(() -> {
      if (released) {
        return;
      }
      preparing = false;
      if (dataSource.isEmpty()) {
        if (onError != null) {
          onError.onError(1, -1004);
        }
        return;
      }
      prepared = true;
      if (onPrepared != null) {
        onPrepared.onPrepared();
      }
    });
  }

  public boolean isPrepared() {
    return prepared;
  }

  public void start() {
    if (prepared && !released) {
      playing = true;
    }
  }

  public void pause() {
    playing = false;
  }

  public boolean isPlaying() {
    return playing;
  }

  public void release() {
    released = true;
    playing = false;
    prepared = false;
    surface = null;
  }

  public void releaseAsync() {
    release();
  }

  public boolean isReleased() {
    return released;
  }
}
