/*
 * Wraps one IjkMediaPlayer at a time and exposes its operations as RxJava Observables that do
 * their work only when subscribed. Each native callback is bound to a notify method, which passes
 * it to every entry in the matching listener set; the sets are keyed by this instance, and the
 * one-shot helper listeners add themselves and remove themselves after they fire. Calls that need
 * the player wait in one of two ways. mapPlayer runs as soon as a player exists, deferring through
 * the configurator set until createConfiguredPlayer builds one, while queryStream waits for the
 * prepared callback. The preparing and prepared flags decide whether an open reuses, awaits or
 * replaces the current player, and release detaches that player before tearing it down off the
 * calling thread.
 */
package com.velbeno.player2;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;
import com.kwai.weakmultimap.WeakSetMultimap;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.build.BuildEnv;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnLogEventListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnQosStatListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OnVideoTextureListener;

@SuppressWarnings("Duplicates")
public final class KwaiMediaPlayer2 {
  private static final String TAG = "KwaiKSYMediaPlayer";

  public static final int EVENT_PROGRESS = 9999;
  public static final int EVENT_STATE = 9998;

  /**
   * Clears queued main-thread posts and stops progress polling, then nulls the field before
   * teardown, so later calls see this wrapper as released. The pause runs synchronously on the
   * caller, while callback removal and the native release run on the io scheduler, and their
   * result or error is dropped.
   */
  @MainThread private synchronized void release() {
    mMainThreadHandler.removeCallbacksAndMessages(null);

    progressPoller.stop();

    if (player != null) {
      final IjkMediaPlayer playerToRelease = player;
      this.player = null;
      playerToRelease.pause();
      // the released player and any error are ignored
      releaseAsync(playerToRelease).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .subscribe(released -> { }, throwable -> { });

    }

  }

  /**
   * Detaches every native callback before release, so late events from the old player cannot reach
   * the listener sets this wrapper keeps for its next player. It emits the released player once
   * and completes, and a failure goes through tryOnError, which does not throw when the stream is
   * already disposed.
   */
  private Observable<IjkMediaPlayer> releaseAsync(final IjkMediaPlayer playerToRelease) {
    return Observable.create(new ObservableOnSubscribe<IjkMediaPlayer>() {
      @Override public void subscribe(ObservableEmitter<IjkMediaPlayer> found) throws Exception {
        try {
          playerToRelease.setOnCompletionListener(null);
          playerToRelease.setOnPreparedListener(null);
          playerToRelease.setOnErrorListener(null);
          playerToRelease.setOnBufferingUpdateListener(null);
          playerToRelease.setOnInfoListener(null);
          playerToRelease.setOnSeekCompleteListener(null);
          playerToRelease.setOnPeriodicalQosStatListener(null);
          playerToRelease.setOnLogEventListener(null);
          playerToRelease.setOnVideoSizeChangedListener(null);
          playerToRelease.setOnVideoTextureListener(null);

          playerToRelease.release();
          found.onNext(playerToRelease);
          found.onComplete();
        } catch (Exception e) {
          e.printStackTrace();
          found.tryOnError(e);
        }
      }
    });
  }

  /**
   * Only records the flag, which createConfiguredPlayer applies to the next player it builds, so
   * the currently open player keeps its setting.
   */
  private KwaiMediaPlayer2 setLooping(boolean looping) {
    this.looping = looping;
    return this;
  }

  /**
   * Resolves as soon as a player exists, prepared or not; the && makes sure isPlaying is asked
   * only of a player that reports itself valid.
   */
  private synchronized Observable<Boolean> isPlaying() {
    return mapPlayer(new Function<IjkMediaPlayer, Boolean>() {
      @Override public Boolean apply(IjkMediaPlayer player) throws Exception {
        return player.isMediaPlayerValid() && player.isPlaying();
      }
    });
  }

  /**
   * Stored only, and applied to both channels of the next player built, not to the current one.
   */
  private KwaiMediaPlayer2 setVolume(float volume) {
    this.volume = volume;
    return this;
  }

  /**
   * Goes through queryStream, so with no player or an unprepared one the read waits for the next
   * prepared callback; every queryStream getter below behaves this way.
   */
  private synchronized Observable<Long> getDuration() {
    return queryStream(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getDuration();
      }
    });
  }

  private synchronized Observable<Long> getCurrentPosition() {
    return queryStream(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getCurrentPosition();
      }
    });
  }

  private Observable<StreamQosInfo> getStreamQosInfo() {
    return queryStream(new Function<IjkMediaPlayer, StreamQosInfo>() {
      @Override public StreamQosInfo apply(IjkMediaPlayer player) throws Exception {
        return player.getStreamQosInfo();
      }
    });
  }

  private Observable<String> getStatJson() {
    return queryStream(new Function<IjkMediaPlayer, String>() {
      @Override public String apply(IjkMediaPlayer player) throws Exception {
        return player.getStatJson();
      }
    });
  }

  private Observable<Float> getVideoAvgFps() {
    return queryStream(new Function<IjkMediaPlayer, Float>() {
      @Override public Float apply(IjkMediaPlayer player) throws Exception {
        return player.getVideoAvgFps();
      }
    });
  }

  private Observable<Float> getProbeFps() {
    return queryStream(new Function<IjkMediaPlayer, Float>() {
      @Override public Float apply(IjkMediaPlayer player) throws Exception {
        return player.getProbeFps();
      }
    });
  }

  private Observable<Long> getBitrate() {
    return queryStream(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getBitrate();
      }
    });
  }

  /**
   * Emits this wrapper when the seek completes. Before preparation the position is parked in a
   * SeekAfterPrepareListener, which seeks later. Otherwise a SeekOnceListener is registered before
   * seekTo, so a completion that arrives at once is still caught.
   */
  private synchronized Observable<KwaiMediaPlayer2> seek(final long msec) {
    return Observable.create(new ObservableOnSubscribe<KwaiMediaPlayer2>() {
      @Override
      public void subscribe(ObservableEmitter<KwaiMediaPlayer2> found) throws Exception {
        // Used only on the prepared path; the deferred path builds its own SeekOnceListener once
        // the player is prepared.
        final OnSeekCompleteListener dropAndComplete = new SeekOnceListener(KwaiMediaPlayer2.this, found);

        // A player that exists but is still preparing also takes this branch, so the position is
        // applied only after the prepared callback.
        if (player == null || !isPrepared()) {

          getPreparedListeners().put(KwaiMediaPlayer2.this,
              new SeekAfterPrepareListener(KwaiMediaPlayer2.this, msec, found));

          return;
        }
        getSeekCompleteListeners().put(KwaiMediaPlayer2.this, dropAndComplete);
        player.seekTo(msec);
      }
    });
  }

  /**
   * Runs as soon as a player exists, without waiting for preparation, like every setter built on
   * runOnPlayerWhenReady.
   */
  private Observable<KwaiMediaPlayer2> updateCurrentWallClock(final long wallClock) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.updateCurrentWallClock(wallClock);
      }
    });
  }

  private Observable<KwaiMediaPlayer2> setBufferTimeMax(final long mbufferTimeMax) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.setBufferTimeMax(mbufferTimeMax);
      }
    });
  }

  private Observable<KwaiMediaPlayer2> setScreenOnWhilePlaying(final boolean on) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.setScreenOnWhilePlaying(on);
      }
    });
  }

  private Observable<KwaiMediaPlayer2> setOption(final int category,
                                               final String name,
                                               final String value) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.setOption(category, name, value);
      }
    });
  }

  /**
   * Reads through mapPlayer, so it may run on a player that is built but not yet prepared. With no
   * player at all, it runs inside createConfiguredPlayer before any data source is set. The other
   * mapPlayer getters below behave the same way.
   */
  @NonNull private Observable<Bundle> getMediaMeta() {
    return mapPlayer(new Function<IjkMediaPlayer, Bundle>() {
      @Override public Bundle apply(IjkMediaPlayer player) throws Exception {
        return player.getMediaMeta();
      }
    });
  }

  private Observable<Long> getDownloadDataSize() {
    return mapPlayer(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getDownloadDataSize();
      }
    });
  }

  private Observable<Long> bufferEmptyDuration() {
    return mapPlayer(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.bufferEmptyDuration();
      }
    });
  }

  private Observable<Integer> bufferEmptyCount() {
    return mapPlayer(new Function<IjkMediaPlayer, Integer>() {
      @Override public Integer apply(IjkMediaPlayer player) throws Exception {
        return player.bufferEmptyCount();
      }
    });
  }

  private Observable<String> getDataSource() {
    return mapPlayer(new Function<IjkMediaPlayer, String>() {
      @Override public String apply(IjkMediaPlayer player) throws Exception {
        return player.getDataSource();
      }
    });
  }

  private Observable<String> getServerAddress() {
    return mapPlayer(new Function<IjkMediaPlayer, String>() {
      @Override public String apply(IjkMediaPlayer player) throws Exception {
        return player.getServerAddress();
      }
    });
  }

  private Observable<Float> getVideoOutputFramesPerSecond() {
    return mapPlayer(new Function<IjkMediaPlayer, Float>() {
      @Override public Float apply(IjkMediaPlayer player) throws Exception {
        return player.getVideoOutputFramesPerSecond();
      }
    });
  }

  private Observable<Float> getVideoDecodeFramesPerSecond() {
    return mapPlayer(new Function<IjkMediaPlayer, Float>() {
      @Override public Float apply(IjkMediaPlayer player) throws Exception {
        return player.getVideoDecodeFramesPerSecond();
      }
    });
  }

  private Observable<Long> getDecodedDataSize() {
    return mapPlayer(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getDecodedDataSize();
      }
    });
  }

  private Observable<Long> getDtsDuration() {
    return mapPlayer(new Function<IjkMediaPlayer, Long>() {
      @Override public Long apply(IjkMediaPlayer player) throws Exception {
        return player.getDtsDuration();
      }
    });
  }

  private Observable<Integer> getVideoWidth() {
    return queryStream(new Function<IjkMediaPlayer, Integer>() {
      @Override public Integer apply(IjkMediaPlayer player) throws Exception {
        return player.getVideoWidth();
      }
    });
  }

  private Observable<Integer> getVideoHeight() {
    return queryStream(new Function<IjkMediaPlayer, Integer>() {
      @Override public Integer apply(IjkMediaPlayer player) throws Exception {
        return player.getVideoHeight();
      }
    });
  }

  private Observable<KwaiMediaPlayer2> setConfigJson(final String json) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.setConfigJson(json);
      }
    });
  }

  private Observable<KwaiMediaPlayer2> setConfig(final KwaiPlayerConfig config) {
    return runOnPlayerWhenReady(new Consumer<IjkMediaPlayer>() {
      @Override public void accept(IjkMediaPlayer player) throws Exception {
        player.setConfig(config);
      }
    });
  }

  public interface ProgressListener {
    void onProgress();
  }

  public interface StartListener {
    void onStart();
  }

  /**
   * Receives each newly built player before its data source is set; mapPlayer uses it to run
   * deferred work.
   */
  public interface PlayerConfigurator {
    void onConfigure(IjkMediaPlayer player);
  }

  public interface PauseListener {
    void onPause();
  }

  /**
   * Bound to the main looper; release drops everything still queued on it.
   */
  Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

  /**
   * Listener sets keyed by this wrapper; each notify method goes through one of them for every
   * callback from the bound player.
   */
  WeakSetMultimap<OnVideoTextureListener> videoTextureListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnVideoSizeChangedListener> videoSizeChangedListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnQosStatListener> qosStatListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnLogEventListener> logEventListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnPreparedListener> preparedListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnCompletionListener> completionListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnErrorListener> errorListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnBufferingUpdateListener> bufferingUpdateListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnInfoListener> infoListeners = new WeakSetMultimap<>();
  WeakSetMultimap<OnSeekCompleteListener> seekCompleteListeners = new WeakSetMultimap<>();

  WeakSetMultimap<ProgressListener> progressListeners = new WeakSetMultimap<>();
  /**
   * Work waiting for the next player; createConfiguredPlayer runs every entry on each player it
   * builds.
   */
  WeakSetMultimap<PlayerConfigurator> playerConfigurators = new WeakSetMultimap<>();

  /**
   * Public so the one-shot seek and prepare listeners in this package can add and remove
   * themselves.
   */
  public final WeakSetMultimap<OnSeekCompleteListener> getSeekCompleteListeners() {
    return seekCompleteListeners;
  }

  public final WeakSetMultimap<OnPreparedListener> getPreparedListeners() {
    return preparedListeners;
  }

  WeakSetMultimap<StartListener> startListeners = new WeakSetMultimap<>();
  WeakSetMultimap<PauseListener> pauseListeners = new WeakSetMultimap<>();

  private WeakSetMultimap<StartListener> getStartListeners() {
    return startListeners;
  }

  private WeakSetMultimap<PauseListener> getPauseListeners() {
    return pauseListeners;
  }

  private WeakSetMultimap<ProgressListener> getProgressListeners() {
    return progressListeners;
  }

  private WeakSetMultimap<OnInfoListener> getInfoListeners() {
    return infoListeners;
  }

  private WeakSetMultimap<OnErrorListener> getErrorListeners() {
    return errorListeners;
  }

  private WeakSetMultimap<OnCompletionListener> getCompletionListeners() {
    return completionListeners;
  }

  private WeakSetMultimap<OnBufferingUpdateListener> getBufferingUpdateListeners() {
    return bufferingUpdateListeners;
  }

  private WeakSetMultimap<OnLogEventListener> getLogEventListeners() {
    return logEventListeners;
  }

  private WeakSetMultimap<OnQosStatListener> getQosStatListeners() {
    return qosStatListeners;
  }

  private WeakSetMultimap<OnVideoTextureListener> getVideoTextureListeners() {
    return videoTextureListeners;
  }

  private WeakSetMultimap<OnVideoSizeChangedListener> getVideoSizeChangedListeners() {
    return videoSizeChangedListeners;
  }

  /**
   * Applied to the current player if there is one, and always stored so the next player gets it
   * too; a stored surface takes precedence over a stored texture in createConfiguredPlayer.
   */
  private void setSurface(Surface surface) {
    if (player != null) {
      player.setSurface(surface);
    }
    this.surface = surface;
  }

  /**
   * Unlike setSurface, this keeps the texture only when no player exists; with a player present it
   * is handed over but not kept for a later player.
   */
  private synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    if (player != null) {
      player.setSurfaceTexture(surfaceTexture);
    } else {
      this.surfaceTexture = surfaceTexture;
    }
  }

  /**
   * Delegates to openSource, which decides at call time whether to reuse, await or replace the
   * current player.
   */
  public final synchronized Observable<KwaiMediaPlayer2> open(String url) {
    return openSource(url);
  }

  /**
   * Opens each url from source in order through concatMap. The flags are captured and then reset
   * at call time, so the values from before this call decide reuse. Example: the same url already
   * prepared restores the flags and emits this without touching the player. The same url
   * mid-preparation waits through awaitPrepared. Any other url, or the same url neither prepared
   * nor preparing, goes to open, which releases the player and builds a new one.
   */
  private synchronized Observable<KwaiMediaPlayer2> openDataSourceStream(Observable<String> source) {
    final boolean skipPrepare = prepared;
    final boolean isPreparing = preparing;
    prepared = false;
    preparing = true;
    return source.concatMap(url -> {
      if (player != null && url.equals(player.getDataSource())) {
        if (skipPrepare) {
          prepared = true;
          preparing = false;
          return Observable.just(this);
        }
        if (isPreparing) {
          return awaitPrepared();
        }
      }
      // Cleared so that openSource does not read this call's own preparing flag as a preparation
      // in progress and return awaitPrepared.
      preparing = false;
      return open(url);
    }).doFinally(() -> preparing = false);
  }

  /**
   * Emits this wrapper on the next prepared callback and completes, without checking the flags, so
   * on a player that is already prepared it waits for a later callback. Disposal removes the
   * listener.
   */
  final Observable<KwaiMediaPlayer2> awaitPrepared() {
    return Observable.create(emitter -> {
      OnPreparedListener listener = new PrepareOnceListener(this, emitter);
      getPreparedListeners().put(this, listener);
      emitter.setCancellable(() -> getPreparedListeners().remove(this, listener));
    });
  }

  /**
   * Waits for preparation through queryStream, then starts playback and the progress poller.
   */
  private synchronized Observable<KwaiMediaPlayer2> startPlayback() {
    return runOnPlayerStream(preparedPlayer -> {
      preparedPlayer.start();
      progressPoller.start();
      for (StartListener listener : startListeners.values()) {
      }
    });
  }

  /**
   * Waits for preparation like startPlayback, then pauses and stops the progress poller.
   */
  private synchronized Observable<KwaiMediaPlayer2> pausePlayback() {
    return runOnPlayerStream(preparedPlayer -> {
      preparedPlayer.pause();
      progressPoller.stop();
      for (PauseListener listener : pauseListeners.values()) {
      }
    });
  }

  /**
   * With a matching source, a running preparation is awaited and a finished one emits this at
   * once. Anything else releases the player and builds a new one on subscription. The flags are
   * set at call time, so once the new player exists, a second open of the same url waits on this
   * preparation instead of starting another.
   */
  @SuppressLint("CheckResult")
  private synchronized Observable<KwaiMediaPlayer2> openSource(final String dataSource) {
    if (player != null) {
      if (dataSource.equals(player.getDataSource())) {
        if (preparing) {
          return awaitPrepared();
        }
        if (prepared) {
          return Observable.just(this);
        }
      }

      // Reached for a different source, or for the same source after notifyError or a failed data
      // source left it unprepared.
      release();

    }

    prepared = false;
    preparing = true;

    // No Host override is passed, so openAndPrepare sets the url directly.
    return Observable.create(emitter -> openAndPrepare(null, dataSource, emitter));
  }

  /**
   * Builds a player with caching off and applies the stored volume, looping and surface, plus
   * fixed settings: a buffer time max of 5, screen kept on while playing, and the music audio
   * stream. Configurators run last, so deferred mapPlayer work sees all of these settings, but
   * they run before any data source is set.
   */
  private IjkMediaPlayer createConfiguredPlayer() {
    IjkMediaPlayer createdPlayer = new IjkMediaPlayer.Builder(AppConfig.appContext)
        .enableCache(false)
        .build();

    createdPlayer.setVolume(volume, volume);
    createdPlayer.setLooping(looping);
    createdPlayer.setBufferTimeMax(5f);
    createdPlayer.setScreenOnWhilePlaying(true);
    createdPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    if (surface != null) {
      createdPlayer.setSurface(surface);
    } else if (surfaceTexture != null) {
      createdPlayer.setSurfaceTexture(surfaceTexture);
    }

    for (PlayerConfigurator configurator : playerConfigurators.values()) {
      configurator.onConfigure(createdPlayer);
    }
    return createdPlayer;
  }

  /**
   * Binds each native callback to its notify method; releaseAsync clears this same set of ten
   * before release.
   */
  private void bindPlayerListeners() {
    if (player != null) {
      player.setOnCompletionListener(this::notifyCompletion);
      player.setOnPreparedListener(this::notifyPrepared);
      player.setOnErrorListener(this::notifyError);
      player.setOnBufferingUpdateListener(this::notifyBufferingUpdate);
      player.setOnInfoListener(this::notifyInfo);
      player.setOnSeekCompleteListener(this::notifySeekComplete);
      player.setOnPeriodicalQosStatListener(this::notifyQosStat);
      player.setOnLogEventListener(this::notifyLogEvent);
      player.setOnVideoSizeChangedListener(this::notifyVideoSizeChanged);
      player.setOnVideoTextureListener(this::notifyVideoTexture);
    }
  }

  /**
   * Builds and wires a new player, sets the data source and starts asynchronous preparation; found
   * emits this wrapper once the prepared callback arrives. A non-empty realHost opens newHost with
   * a Host header carrying realHost, while null or empty opens newHost as it is.
   */
  private void openAndPrepare(String realHost, String newHost, ObservableEmitter<KwaiMediaPlayer2> found) throws Exception {
    player = createConfiguredPlayer();

    if (BuildEnv.DEBUG || BuildEnv.LOG_ENABLED) {
      // log listener for debug builds; the events are not used
      logEventListeners.put(this, (mediaPlayer, log) -> { });
    }

    bindPlayerListeners();

    try {
      if (!TextUtils.isEmpty(realHost)) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("Host", realHost);
        player.setDataSource(newHost, header);
      } else {
        player.setDataSource(newHost);
      }
    } catch (IOException | IllegalStateException e) {
      e.printStackTrace();
      found.onError(e);
      for (OnErrorListener listener : errorListeners.values()) {
        listener.onError(player, 0, 0);
      }
      preparing = false;
      return;
    }

    // The relay is registered, and its removal tied to disposal, before prepareAsync is called, so
    // it is in place when the prepared callback comes.
    OnPreparedListener registeredPrepareOnceListener = new PreparedOnceRelay(this, found);

    getPreparedListeners().put(this, registeredPrepareOnceListener);
    found.setCancellable(() -> getPreparedListeners().remove(this,
      registeredPrepareOnceListener));

    player.prepareAsync();
  }

  private void notifyCompletion(IMediaPlayer mediaPlayer) {
    for (OnCompletionListener onCompletionListeners : completionListeners.values()) {
      onCompletionListeners
          .onCompletion(mediaPlayer);
    }
  }

  /**
   * The flags change before the listeners run, so a listener that queries or seeks sees a prepared
   * player and acts at once instead of deferring again.
   */
  private void notifyPrepared(IMediaPlayer iMediaPlayer) {
    this.preparing = false;
    this.prepared = true;

    for (OnPreparedListener listener : preparedListeners.values()) {
      listener.onPrepared(iMediaPlayer);
    }
  }

  /**
   * Clears both flags so that the next open of the same url builds a new player. The ||
   * short-circuits, so once a listener returns true the later ones are not called. Example:
   * listeners returning false, true, true means only the first two run, and the result is true.
   */
  private boolean notifyError(IMediaPlayer iMediaPlayer, int what, int extra) {
    this.preparing = false;
    this.prepared = false;
    boolean consumed = false;
    for (OnErrorListener listener : errorListeners.values()) {
      consumed = consumed || listener.onError(iMediaPlayer, what, extra);
    }
    return consumed;
  }

  private void notifyBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
    for (OnBufferingUpdateListener listener : bufferingUpdateListeners.values()) {
      listener.onBufferingUpdate(iMediaPlayer, percent);
    }
  }

  /**
   * Returns false whatever the info listeners do.
   */
  private boolean notifyInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
    for (OnInfoListener listener : infoListeners.values()) {
      listener.onInfo(iMediaPlayer, what, extra);
    }
    return false;
  }


  private void notifySeekComplete(IMediaPlayer iMediaPlayer) {
    for (OnSeekCompleteListener listener : seekCompleteListeners.values()) {
      listener.onSeekComplete(iMediaPlayer);
    }
  }

  private void notifyQosStat(IMediaPlayer iMediaPlayer, JSONObject jsonObject) {
    for (OnQosStatListener listener : qosStatListeners.values()) {
      listener.onQosStat(iMediaPlayer, jsonObject);
    }
  }

  private void notifyLogEvent(IMediaPlayer iMediaPlayer, String s) {
    for (OnLogEventListener listener : logEventListeners.values()) {
      listener.onLogEvent(iMediaPlayer, s);
    }
  }

  private void notifyVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                      int sarNum, int sarDen) {
    for (OnVideoSizeChangedListener listener : videoSizeChangedListeners.values()) {
      listener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
    }
  }

  private void notifyVideoTexture(IMediaPlayer mp, SurfaceTexture surface, int what) {
    for (OnVideoTextureListener listener : videoTextureListeners.values()) {
      listener.onVideoTextureAvailable(mp, surface, what);
    }
  }

  /**
   * Detaches the same ten callbacks that bindPlayerListeners sets.
   */
  private static void clearListeners(IjkMediaPlayer playerToRelease) {
    playerToRelease.setOnCompletionListener(null);
    playerToRelease.setOnPreparedListener(null);
    playerToRelease.setOnErrorListener(null);
    playerToRelease.setOnBufferingUpdateListener(null);
    playerToRelease.setOnInfoListener(null);
    playerToRelease.setOnSeekCompleteListener(null);
    playerToRelease.setOnPeriodicalQosStatListener(null);
    playerToRelease.setOnLogEventListener(null);
    playerToRelease.setOnVideoSizeChangedListener(null);
    playerToRelease.setOnVideoTextureListener(null);
  }

  /**
   * preparing is set by the open paths and cleared by the prepared callback, notifyError, a failed
   * data source and the end of openDataSourceStream. prepared is set only by the prepared callback
   * and cleared by the open paths and notifyError; release touches neither.
   */
  boolean preparing;
  boolean prepared;

  public final synchronized boolean isPrepared() {
    return prepared;
  }

  private synchronized boolean isPreparing() {
    return preparing;
  }

  /**
   * Null before the first open and after release, which is exactly what isReleased checks.
   */
  IjkMediaPlayer player;
  boolean looping;

  private boolean isReleased() {
    return player == null;
  }

  Surface surface;

  SurfaceTexture surfaceTexture;

  /**
   * Applied to both channels of each new player; the default is 1.0.
   */
  float volume = 1.0f;

  // runs the call as soon as the player exists, without waiting for preparation
  private Observable<KwaiMediaPlayer2> runOnPlayerWhenReady(Consumer<IjkMediaPlayer> call) {
    return mapPlayer(createdPlayer -> {
      call.accept(createdPlayer);
      // Emits the wrapper rather than the player, so callers can chain further calls.
      return this;
    });
  }

  // runs the call once the player is prepared
  private Observable<KwaiMediaPlayer2> runOnPlayerStream(Consumer<IjkMediaPlayer> call) {
    return queryStream(preparedPlayer -> {
      call.accept(preparedPlayer);
      return this;
    });
  }

  /**
   * With a player present, map runs at once on subscription. Otherwise a configurator is parked
   * and runs inside createConfiguredPlayer on the next player. RxJava disposes a create emitter
   * after onComplete or onError and then calls its cancellable, so the configurator is removed
   * once it has emitted, or when the subscriber disposes.
   */
  private <R> Observable<R> mapPlayer(Function<IjkMediaPlayer, R> map) {
    return Observable.create(emitter -> {
      if (player != null) {
        emitter.onNext(map.apply(player));
        emitter.onComplete();
      } else {
        PlayerConfigurator configurator = createdPlayer -> {
          // onConfigure declares no checked exceptions, so a failure of map is caught here and
          // sent to the emitter instead.
          try {
            emitter.onNext(map.apply(createdPlayer));
            emitter.onComplete();
          } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
          }
        };
        emitter.setCancellable(() -> playerConfigurators.remove(this, configurator));
        playerConfigurators.put(this, configurator);
      }
    });
  }

  /**
   * Runs the query at once on a prepared player; otherwise PrepareMapListener runs it on the next
   * prepared callback and removes itself, and disposal removes it as well. A player that exists
   * but is still preparing waits the same way.
   */
  private <R> Observable<R> queryStream(Function<IjkMediaPlayer, R> query) {
    return Observable.create(emitter -> {
      if (player != null && isPrepared()) {
        emitter.onNext(query.apply(player));
        emitter.onComplete();
      } else {
        OnPreparedListener listener = new PrepareMapListener(this, emitter, query);
        emitter.setCancellable(() -> getPreparedListeners().remove(this, listener));
        getPreparedListeners().put(this, listener);
      }
    });
  }

  /**
   * fetchValue reads position and duration as a Pair of Longs, and onValueUpdated ignores the
   * value unless there is a valid player that is playing.
   */
  ComponentBase progressPoller = new ComponentBase() {

    @Override
    protected final Object fetchValue() {
      return new Pair<>(player.getCurrentPosition(), player.getDuration());
    }

    @Override protected final void onValueUpdated(Object value) {
      if (player == null || !player.isMediaPlayerValid()) {
        return;
      }
      if (player.isPlaying()) {
        Pair pair = (Pair) value;
        for (ProgressListener checker : progressListeners.values()) {
          long position = (Long) pair.first;
          long duration = (Long) pair.second;
        }
      }
    }
  };
}
